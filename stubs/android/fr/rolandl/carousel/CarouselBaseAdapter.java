/*
 * Stand-in for the fr.rolandl Carousel library, which is not served here: the adapter-backed view
 * with its selection, its listeners and its items as children in adapter order.
 */
package fr.rolandl.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class CarouselBaseAdapter<T extends Adapter> extends ViewGroup {

    protected T adapter;
    protected int selected;
    protected OnItemSelectedListener onItemSelectedListener;
    protected OnItemClickListener onItemClickListener;

    public CarouselBaseAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public Object getSelectedItem() {
        return getCount() == 0 ? null : adapter.getItem(selected);
    }

    public long getSelectedItemId() {
        return getCount() == 0 ? -1 : adapter.getItemId(selected);
    }

    public View getSelectedView() {
        return getChildAt(selected);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselBaseAdapter<?> parent, View view, int position, long id);

        void onNothingSelected(CarouselBaseAdapter<?> parent);
    }

    public interface OnItemClickListener {
        void onItemClick(CarouselBaseAdapter<?> parent, View view, int position, long id);
    }
}
