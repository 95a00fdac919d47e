/*
 * Stand-in for the fr.rolandl Carousel library, which is not served here: the adapter. An item's
 * value (getItem) is its position; getCarouselItem makes the view, which then gets the entry.
 */
package fr.rolandl.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CarouselAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public CarouselAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract CarouselItem<T> getCarouselItem(Context context);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        CarouselItem<T> item;
        if (convertView instanceof CarouselItem) {
            item = (CarouselItem<T>) convertView;
        } else {
            item = getCarouselItem(context);
            item.extractView(item.getChildAt(0));
        }
        item.update(items.get(position));
        return item;
    }
}
