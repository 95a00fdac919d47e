/*
 * Stand-in for the fr.rolandl Carousel library, which is not served here. The selected item sits
 * in the middle and the others fan out to both sides, smaller. scrollToChild moves the selection
 * to an item after the animation duration and then reports it to the OnItemSelectedListener;
 * calls made while a move is under way are taken in turn. A tap on an item reports it to the
 * OnItemClickListener.
 */
package fr.rolandl.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayDeque;

public class Carousel extends CarouselBaseAdapter<CarouselAdapter<?>> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Integer> targets = new ArrayDeque<>();
    private int animationDuration = 400;
    private int gravity = Gravity.CENTER_VERTICAL;
    private boolean moving;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CarouselAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        targets.clear();
        selected = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(Carousel.this, child, position, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    public void setSelection(int position, boolean animate) {
        if (position >= 0 && position < getCount()) {
            selected = position;
            requestLayout();
        }
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * The selection jumps after animationDuration with no motion in between, unlike the library,
     * which animates the scroll to the item.
     */
    public void scrollToChild(int position) {
        int last = targets.isEmpty() ? selected : targets.peekLast();
        if (position < 0 || position >= getCount() || position == last) {
            return;
        }
        targets.add(position);
        if (!moving) {
            next();
        }
    }

    private void next() {
        moving = !targets.isEmpty();
        if (!moving) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selected = targets.poll();
                requestLayout();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(Carousel.this, getSelectedView(), selected, selected);
                }
                next();
            }
        }, animationDuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width * 3 / 5, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = i - selected;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = (width - childWidth) / 2 + offset * childWidth * 3 / 5;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (b - t - childHeight) / 2;
            child.layout(left, top, left + childWidth, top + childHeight);
            float scale = 1f / (1 + Math.abs(offset) * 0.25f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setZ(-Math.abs(offset));
        }
    }
}
