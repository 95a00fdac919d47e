/*
 * Custom RelativeLayout that inflates custom_primary_button into itself and shows a title. Both
 * constructors run the shared init, which inflates and finds the TextView. The attribute
 * constructor then reads primaryTitle from the XML attributes and sets it on that text view.
 */
package kr.fenvolio.joajoa.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.fenvolio.joajoa.R;

/**
 * 약관 동의 버튼 컴포넌트 클래스: 체크 아이콘(checkIcon), 제목, 약관 보기 아이콘(termsIcon)
 */
public class PrimaryButtonComponent extends RelativeLayout {

    private String primaryTitle;// 텍스트
    private TextView textView;

    public PrimaryButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument init calls the plain init first, so textView is set before setText.
        init(context, attrs);
    }

    public PrimaryButtonComponent(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaches the inflated layout as children of this view.
        inflate(getContext(), R.layout.custom_primary_button, this);

        textView = findViewById(R.id.title);// 텍스트뷰 객체 생성
    }

    private void init(Context context, AttributeSet attrs) {
        init();

        // Reads the PrimaryButtonView attributes without a default style or style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PrimaryButtonView, 0, 0);

        try {
            primaryTitle = a.getString(R.styleable.PrimaryButtonView_primaryTitle);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            a.recycle();
        }

        // If primaryTitle is absent from XML, getString returns null and the text is left empty.
        textView.setText(primaryTitle);
    }
}
