/*
 * Stand-in for the fr.rolandl Carousel library, which is not served here: one item view, built
 * from a layout; extractView finds its views and update fills them with an entry.
 */
package fr.rolandl.carousel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CarouselItem<T> extends FrameLayout {

    public CarouselItem(Context context, int layout) {
        super(context);
        inflate(context, layout, this);
    }

    public abstract void extractView(View view);

    public abstract void update(T item);
}
