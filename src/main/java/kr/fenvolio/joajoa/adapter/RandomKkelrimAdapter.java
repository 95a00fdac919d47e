/*
 * Connects a list of RandomKkelrimPhoto items to the carousel library, which calls getCarouselItem
 * whenever it needs a new RandomKkelrimPhotoItem card to display one item.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;

import fr.rolandl.carousel.CarouselAdapter;
import fr.rolandl.carousel.CarouselItem;

import java.util.List;

import kr.fenvolio.joajoa.entity.RandomKkelrimPhoto;

public class RandomKkelrimAdapter extends CarouselAdapter<RandomKkelrimPhoto> {
    public RandomKkelrimAdapter(Context context, List<RandomKkelrimPhoto> items) {
        super(context, items);
    }

    @Override
    public CarouselItem<RandomKkelrimPhoto> getCarouselItem(Context context) {
        return new RandomKkelrimPhotoItem(context);
    }
}
