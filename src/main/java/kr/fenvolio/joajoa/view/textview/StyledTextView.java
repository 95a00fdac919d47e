/*
 * A TextView whose two attribute-taking constructors call applyTypeface after the superclass
 * constructor. That method has an empty body, so the view draws text exactly as a plain TextView
 * does.
 */
package kr.fenvolio.joajoa.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public StyledTextView(Context context) {
        super(context);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
    }
}
