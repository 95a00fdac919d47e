/*
 * Custom roulette button that inflates its own layout into this RelativeLayout, reads a title and
 * a best icon from XML attributes, and lets callers change the label and icon at run time. Both
 * constructors run the no-argument init first, so the child views exist before any attribute is
 * applied or any draw or getText call reaches them.
 */
package kr.fenvolio.joajoa.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.fenvolio.joajoa.R;

public class StyleRouletteButtonComponent extends RelativeLayout {

    private String stringHeader; // 텍스트
    private TextView rouletteBtnName; // 텍스트뷰
    private Drawable drawableBestIcon; // 이미지
    private ImageView bestIcon, background; // 이미지뷰

    /**
     * context, attrs 인자
     */
    public StyleRouletteButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * context 인자
     */
    public StyleRouletteButtonComponent(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.custom_roulette_button, this);

        rouletteBtnName = findViewById(R.id.roulette_title);
        bestIcon = findViewById(R.id.bestIcon);
        background = findViewById(R.id.rouletteBackground);

        // 당첨 아이콘은 처음에 숨김
        bestIcon.setVisibility(GONE);
    }

    private void init(Context context, AttributeSet attrs) {
        init();

        // Reads from the RouletteButtonView styleable; with defStyleAttr and defStyleRes both 0,
        // only the XML attributes and the theme supply values, and a missing attribute yields
        // null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RouletteButtonView, 0, 0);

        try {
            // The icon is only stored in drawableBestIcon, not shown.
            stringHeader = a.getString(R.styleable.RouletteButtonView_rouletteTitle);
            drawableBestIcon = a.getDrawable(R.styleable.RouletteButtonView_rouletteBestIcon);
        } finally {
            // Recycling in finally returns the pooled TypedArray even if a read throws.
            a.recycle();
        }

        // 리소스 연결
        rouletteBtnName.setText(stringHeader);
    }

    // 클릭시 - 동작 없음
    public void click (int currentIdx) {
    }

    // 당첨시 - 동작 없음
    public void best (int currentIdx) {
    }


    // 텍스트만 설정하기
    public void draw(String text) {
        rouletteBtnName.setText(text);
    }

    // 텍스트와 아이콘 설정하기
    public void draw(String text, Drawable icon) {
        rouletteBtnName.setText(text);
        // Only the drawable changes here; the icon was set GONE in init and this method leaves its
        // visibility as it is.
        bestIcon.setImageDrawable(icon);
    }

    // 텍스트 얻기
    public String getText() {
        // getText gives a CharSequence, so toString turns it into plain text for the caller.
        return rouletteBtnName.getText().toString();
    }

}
