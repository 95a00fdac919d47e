package kr.fenvolio.joajoa.view.carousel;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 스크롤뷰 설정 클래스
 * 스크롤 효과 변경용 Scroller를 상속받아 구현
 */
public class SpeedScroller extends Scroller {
    /**
     * A factor of 1 keeps the duration the caller passed in.
     */
    private double mScrollFactor = 1;

    // Context, Interpolator, Boolean 인자들을 통해 부모 생성자 호출
    public SpeedScroller(Context context) {
        super(context);
    }

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public SpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    // 스크롤 동작시간 배율 설정
    public void setScrollDurationFactor(double scrollFactor) {
        // For example, 2.0 doubles a 250 ms scroll to 500 ms and 0.5 halves it to 125 ms.
        mScrollFactor = scrollFactor;
    }

    @Override
    // Duration에 Factor 를 곱해 스크롤 속도 조정
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated toward zero by the int cast, so 0.1 × 5 ms becomes 0 ms.
        super.startScroll(startX, startY, dx, dy, (int)(duration * mScrollFactor));
    }
}
