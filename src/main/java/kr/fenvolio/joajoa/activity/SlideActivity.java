/*
 * Shows a full-screen image slider with no title bar, using the custom page indicator from its
 * layout, and closes when the next button is tapped. All three callbacks of the page-change
 * listener are empty, so changing pages triggers nothing here.
 */
package kr.fenvolio.joajoa.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import kr.fenvolio.joajoa.R;

public class SlideActivity extends AppCompatActivity {

    SliderLayout sliderLayout;

    boolean endReached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the request has no
        // effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_slide);

        sliderLayout = findViewById(R.id.slider);
        // The indicator view from this layout replaces the slider's default indicator.
        sliderLayout.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));

        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
