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
 * 사진 추가 버튼 컴포넌트 클래스
 */
public class AddPicButtonComponent extends RelativeLayout {

    private Drawable drawableLikeIcon;// 이미지
    private String likeTitle;// 텍스트
    private TextView textView;
    private ImageView imageView;

    /**
     * context, attrs 인자
     * @param context
     * @param attrs
     */
    public AddPicButtonComponent(Context context, AttributeSet attrs) {
        // The attribute constructor inflates through init(context, attrs), which calls init()
        // first, so the child views exist before any attribute is read.
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * context 인자
     * @param context
     */
    public AddPicButtonComponent(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's children directly under this
        // RelativeLayout, so findViewById below searches them.
        inflate(getContext(), R.layout.custom_add_pic_button, this);

        textView = findViewById(R.id.title);// 텍스트뷰 객체 생성
        imageView = findViewById(R.id.imageHeart);// 이미지뷰 객체 생성
    }

    // TypedArray : xml 인자 값 가져오고 할당하기 위해 사용하는 클래스
    // 클래스 변수를 넘어온 인자값에 따라 할당해 줌
    private void init(Context context, AttributeSet attrs){
        init();

        // 속성(attribute)의 값을 리소스와 연결
        // styleable로 styleable 항목 생성해 두었어야 사용할 수 있음.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LikeView, 0, 0);

        try{
            likeTitle = a.getString(R.styleable.LikeView_likeTitle);
            drawableLikeIcon = a.getDrawable(R.styleable.LikeView_likeIcon);

        }finally {
            // Recycling in finally returns the TypedArray even if a getter throws. The array must
            // not be used after this.
            a.recycle();
        }

        // 리소스 연결
        textView.setText(likeTitle);
        imageView.setImageDrawable(drawableLikeIcon);

    }
}
