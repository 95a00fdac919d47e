/*
 * Card view that inflates one of two layouts, chosen by the isNew flag, into this RelativeLayout
 * and exposes its nickName, image and Dday views so callers can fill them in. The lock overlay can
 * be hidden alone with InvLock, or together with both texts through setOnlyImageView.
 */
package kr.fenvolio.joajoa.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.fenvolio.joajoa.R;

/**
 * 카드뷰 컴포넌트 클래스
 */
public class CardViewComponent extends RelativeLayout {

    private TextView nickName, Dday; // 닉네임, Dday 텍스트
    private ImageView cardImg; // 이미지
    /**
     * Must be set before init runs, which is why the boolean constructor assigns it first; the XML
     * constructor leaves it false, so that path always inflates the regular card layout.
     */
    private boolean IS_NEW = false;
    private RelativeLayout signLock; // 잠금 표시

    public TextView getTextView() {
        return nickName;
    }
    public ImageView getImageView() {
        return cardImg;
    }

    public TextView getDday() { return Dday; }

    public void InvLock () {
        signLock.setVisibility(GONE);
    }

    public void setOnlyImageView() {
        nickName.setVisibility(GONE);
        Dday.setVisibility(GONE);
        signLock.setVisibility(GONE);
    }

    /**
     * context, attrs 인자
     */
    public CardViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * context 인자
     */
    public CardViewComponent(Context context, boolean isNew) {
        super(context);
        IS_NEW = isNew;
        init();
    }

    private void init() {
        if(IS_NEW){
            inflate(getContext(), R.layout.custom_new_card_view, this);
        }
        else{
            inflate(getContext(), R.layout.custom_card_view, this);
        }

        // Both layouts need these ids; if one is missing, its field stays null and the matching
        // getter or visibility method ends in a NullPointerException.
        nickName = findViewById(R.id.nickName);// 닉네임 텍스트뷰 객체 생성
        cardImg = findViewById(R.id.cardImg);// 이미지뷰 객체 생성
        Dday = findViewById(R.id.day); // 디데이 객체 생성
        signLock = findViewById(R.id.signLock); // 가림
    }

    private void init(Context context, AttributeSet attrs){
        init();

        context.getTheme().obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
    }
}
