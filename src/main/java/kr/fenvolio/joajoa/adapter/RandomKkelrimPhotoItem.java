/*
 * Renders one carousel card. extractView looks up the child views of item_carousel once, and
 * update then fills them from a RandomKkelrimPhoto, so extractView must run first. An empty name
 * hides the text overlay and the search icon. update always hides the lock sign, and setLockVis
 * can show it again afterwards.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.rolandl.carousel.CarouselItem;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.entity.RandomKkelrimPhoto;

public class RandomKkelrimPhotoItem extends CarouselItem<RandomKkelrimPhoto> {

    private Context context;
    private LinearLayout randomLayout;
    private TextView Name;
    private TextView Bodytall;
    private TextView SchoolJob;
    private ImageView image;
    private ImageView searchPlus;
    private ImageView signLock;

    public RandomKkelrimPhotoItem(Context context) {
        super(context, R.layout.item_carousel);
        this.context = context;
    }

    @Override
    public void extractView(View view) {
        randomLayout = view.findViewById(R.id.randomLayout);
        image = view.findViewById(R.id.image);
        Name = view.findViewById(R.id.randomNickname);
        Bodytall = view.findViewById(R.id.randomBodytall);
        searchPlus = view.findViewById(R.id.searchPlus);
        signLock = view.findViewById(R.id.signLock);
    }

    @Override
    public void update(final RandomKkelrimPhoto photo) {

        image.setImageBitmap(photo.image);

        // Only the name decides whether the overlay is shown; the other fields are not checked for
        // emptiness.
        if (photo.name.equals("")) {
            randomLayout.setVisibility(View.INVISIBLE);
            searchPlus.setVisibility(View.INVISIBLE);
        } else {
            randomLayout.setVisibility(View.VISIBLE);
            Name.setText(photo.name);
            // The line reads age with the Korean age suffix, then school or job, then height. For
            // example, an AgeZone of 25 gives "25세, " followed by the other two values.
            Bodytall.setText(photo.AgeZone + "세, " + photo.SchoolJob + ", " + photo.Bodytall);
        }
        signLock.setVisibility(View.GONE);
    }

    public void setLockVis(int visibility) {
        signLock.setVisibility(visibility);
    }

    /**
     * This returns the name text currently on screen. After an update with an empty name, it still
     * holds the previous card's name, because that branch does not reset the text.
     */
    public String getName() {
        return Name.getText().toString();
    }
}
