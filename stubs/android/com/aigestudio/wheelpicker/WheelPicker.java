/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which is not served here.
 * A vertical wheel of items: the middle row is the selected item. Dragging moves the wheel one
 * row per row height; releasing with speed (at most the system's fling velocity, as a fling is
 * on a device) spins it on by further rows, one row per step, and
 * then reports the item it stops on to OnWheelChangeListener.onWheelSelected and
 * OnItemSelectedListener.onItemSelected.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** rows moved per pixel/ms of release speed */
    private static final float SPIN_PER_SPEED = 4f;
    private static final long STEP_MILLIS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int selected;
    private int visibleItemCount = 7;
    private int selectedItemTextColor = Color.BLACK;
    private boolean cyclic;
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    private float downY;
    private float lastY;
    private long lastTime;
    private float speed;
    private int dragStart;
    private int remaining;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            invalidate();
        }
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    /**
     * Empty here, so the wheel always draws flat. In the WheelPicker library, setCurved(true)
     * draws the items bent as on a cylinder.
     */
    public void setCurved(boolean curved) {
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    private int rowHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight() * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = visibleItemCount / 2;
        for (int i = -half; i <= half; i++) {
            int position = wrap(selected + i);
            if (position < 0) {
                continue;
            }
            paint.setColor(i == 0 ? selectedItemTextColor : Color.GRAY);
            float y = getHeight() / 2f + i * rowHeight() + paint.getTextSize() / 3;
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, y, paint);
        }
    }

    private int wrap(int position) {
        int size = data.size();
        if (size == 0) {
            return -1;
        }
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return position < 0 || position >= size ? -1 : position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                downY = lastY = event.getY();
                lastTime = event.getEventTime();
                speed = 0;
                dragStart = selected;
                stateChanged(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event);
                moveTo(dragStart + (int) ((downY - event.getY()) / rowHeight()));
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrolled((int) (downY - event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(event);
                remaining = (int) Math.abs(speed * SPIN_PER_SPEED);
                final int direction = speed > 0 ? -1 : 1;
                stateChanged(SCROLL_STATE_SCROLLING);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remaining-- > 0) {
                            moveTo(selected + direction);
                            handler.postDelayed(this, STEP_MILLIS);
                        } else {
                            stateChanged(SCROLL_STATE_IDLE);
                            select();
                        }
                    }
                });
                return true;
        }
        return false;
    }

    private void move(MotionEvent event) {
        long dt = Math.max(1, event.getEventTime() - lastTime);
        float maxSpeed = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity() / 1000f;
        speed = Math.max(-maxSpeed, Math.min(maxSpeed, (event.getY() - lastY) / dt));
        lastY = event.getY();
        lastTime = event.getEventTime();
    }

    private void moveTo(int position) {
        int target = cyclic ? wrap(position) : Math.max(0, Math.min(position, data.size() - 1));
        if (target != selected) {
            selected = target;
            invalidate();
        }
    }

    private void stateChanged(int state) {
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrollStateChanged(state);
        }
    }

    private void select() {
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(selected);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(selected), selected);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
