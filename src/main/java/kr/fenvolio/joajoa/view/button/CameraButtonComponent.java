package kr.fenvolio.joajoa.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.fenvolio.joajoa.R;

public class CameraButtonComponent extends RelativeLayout {
    private ImageView cameraImageView; // 카메라 이미지
    private Drawable drawableStyleIcon; // 선택된 스타일 이미지
    private Drawable drawableCameraButtonIcon; // 카메라 버튼 이미지
    private String styleTitle; // 스타일 이름
    private TextView styleTextView; // 스타일 텍스트뷰
    private ImageView styleIconView; // 스타일 이미지뷰

    /**
     * context, attrs 인자
     * @param context
     * @param attrs
     */
    public CameraButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * context 인자
     * @param context
     */
    public CameraButtonComponent(Context context) {
        super(context);
        // The code-only constructor skips attribute reading, so title and icons stay null until
        // set elsewhere.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.custom_camera_button, this);

        // 각 위젯 id 값을 변수에 할당
        styleTextView = findViewById(R.id.style_txt);
        cameraImageView = findViewById(R.id.camera_img_btn);
        styleIconView = findViewById(R.id.style_icon);
    }

    private void init(Context context, AttributeSet attrs){
        // The views must be found before the attribute values are applied to them below.
        init();

        // 속성(attribute)의 값을 리소스와 연결
        // styleable로 styleable 항목 생성해 두었어야 사용할 수 있음.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CameraButtonView, 0, 0);

        try{
            styleTitle = a.getString(R.styleable.CameraButtonView_cameraTitle);
            drawableStyleIcon = a.getDrawable(R.styleable.CameraButtonView_cameraStyleIcon);
            drawableCameraButtonIcon = a.getDrawable(R.styleable.CameraButtonView_cameraIcon);

        }finally {
            a.recycle();
        }

        // 리소스 연결
        styleTextView.setText(styleTitle);
        styleIconView.setImageDrawable(drawableStyleIcon);
        cameraImageView.setImageDrawable(drawableCameraButtonIcon);
    }
}
