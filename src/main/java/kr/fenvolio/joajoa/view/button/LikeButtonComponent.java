package kr.fenvolio.joajoa.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.fenvolio.joajoa.R;

/**
 * 좋아요 버튼 컴포넌트 클래스
 */
public class LikeButtonComponent extends RelativeLayout {

    private Drawable drawableLikeIcon;// 이미지
    private String likeTitle;// 텍스트
    private TextView textView;
    private ImageView imageView;

    /**
     * context, attrs 인자
     * @param context
     * @param attrs
     */
    public LikeButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * context 인자
     * @param context
     */
    public LikeButtonComponent(Context context) {
        super(context);
        // Without attributes no text or icon is applied; the layout's defaults remain.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.custom_like_button, this);

        textView = findViewById(R.id.title);// 텍스트뷰 객체 생성
        imageView = findViewById(R.id.imageHeart);// 이미지뷰 객체 생성
    }

    // TypedArray : xml 인자 값 가져오고 할당하기 위해 사용하는 클래스
    // 클래스 변수를 넘어온 인자값에 따라 할당해 줌
    private void init(Context context, AttributeSet attrs){
        // The views are looked up first because the values read below are pushed into them at the
        // end.
        init();

        // 속성(attribute)의 값을 리소스와 연결
        // styleable로 styleable 항목 생성해 두었어야 사용할 수 있음.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LikeView, 0, 0);

        try{
            likeTitle = a.getString(R.styleable.LikeView_likeTitle);
            drawableLikeIcon = a.getDrawable(R.styleable.LikeView_likeIcon);

        }finally {
            a.recycle();
        }

        // 리소스 연결
        textView.setText(likeTitle);
        imageView.setImageDrawable(drawableLikeIcon);

    }
}
