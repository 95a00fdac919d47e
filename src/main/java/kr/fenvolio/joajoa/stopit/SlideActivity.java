/*
 * Tutorial screen that pages through six fixed drawable images in a slider with a custom page
 * indicator and closes when the next button is pressed. ListenJSBridge.showTutorial starts it, and
 * finishing it returns to the activity below.
 */
package kr.fenvolio.joajoa.stopit;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import kr.fenvolio.joajoa.R;

public class SlideActivity extends AppCompatActivity {
    SliderLayout sliderLayout;
    boolean endReached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_slide);

        sliderLayout = findViewById(R.id.slider);
        // The slider uses the layout's custom_indicator instead of its built-in indicator, so that
        // view must exist in activity_slide.
        sliderLayout.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));

        endReached = false;

        // Slides appear in the order they are added, t1 through t6. CenterInside scales each image
        // down to fit without cropping and never enlarges it.
        DefaultSliderView slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t1)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

        slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t2)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

        slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t3)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

        slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t4)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

        slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t5)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

        slider = (DefaultSliderView) new DefaultSliderView(this)
                .image(R.drawable.t6)
                .setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderLayout.addSlider(slider);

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
                // Closes from any page, so the user can leave before reaching the last slide.
                finish();
            }
        });
    }
}
