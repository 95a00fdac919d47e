/*
 * Builds a grid of tag buttons from buttonName, QUARTER_CNT per row, each row a horizontal
 * LinearLayout appended to the given container. A button whose text appears in Selected gets the
 * bold selected background and the view tag "SELECTED"; the others get "DESELECTED", so callers
 * can read and flip state from the tag. Each button's id is its index, and tagDraw returns the
 * array so the caller can attach click handling. QUARTER_CNT must be above zero, since it divides
 * the tag count.
 */
package kr.fenvolio.joajoa.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import kr.fenvolio.joajoa.R;

public class TagViewComponent {
    private final String[] buttonName;
    private final Activity activity;
    private final Integer QUARTER_CNT;
    private final String[] Selected;
    LinearLayout.LayoutParams params;
    /**
     * params and temp are scratch fields rewritten for every button; the placeholders reuse
     * whatever params the last button received.
     */
    Drawable temp;

    public TagViewComponent(String[] buttonName, Activity activity, Integer QUARTER_CNT) {
        this.buttonName = buttonName;
        this.activity = activity;
        this.QUARTER_CNT = QUARTER_CNT;
        // With only an empty string in Selected, no tag starts selected unless one of the names is
        // itself "".
        this.Selected = new String[]{""};
    }

    public TagViewComponent(String[] buttonName, Activity activity, Integer QUARTER_CNT, String[] Selected) {
        this.buttonName = buttonName;
        this.activity = activity;
        this.QUARTER_CNT = QUARTER_CNT;
        this.Selected = Selected;
    }

    public Button[] tagDraw(LinearLayout container) {
        Button[] button;
        button = new Button[buttonName.length];
        // Row count is the tag count divided by QUARTER_CNT, rounded up: 10 tags at 4 per row give
        // 2 full rows plus 1 partial, so 3 rows. An empty name array makes no rows and adds
        // nothing to the container.
        LinearLayout[] Lv = new LinearLayout[(buttonName.length / QUARTER_CNT + (buttonName.length % QUARTER_CNT == 0 ? 0 : 1))];

        for (int i = 0; i < Lv.length; i++) {
            Lv[i] = new LinearLayout(activity);
            Lv[i].setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            Lv[i].setLayoutParams(params);
        }

        int linearCount = 0;
        for (int j = 0; j < buttonName.length; j++) {
            button[j] = new Button(activity);
            button[j].setText(buttonName[j]);
            button[j].setTextSize(15);
            button[j].setId(j);
            button[j].setPadding(0, 5, 0, 8);
            // Weight 1 with width MATCH_PARENT makes every slot in a row take an equal share of
            // the width.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(5, 10, 10, 5);
            button[j].setLayoutParams(params);

                if (Arrays.asList(Selected).contains(buttonName[j])) {
                    temp = ContextCompat.getDrawable(activity,  R.drawable.radius_5_button_selected_bold);
                    button[j].setTextColor(ContextCompat.getColor(activity, R.color.deselectedColor));
                    button[j].setTag("SELECTED");
                } else {
                    temp = ContextCompat.getDrawable(activity,  R.drawable.radius_5_button_deselected);
                    button[j].setTextColor(ContextCompat.getColor(activity, R.color.deselectedColor));
                    button[j].setTag("DESELECTED");

                }

                button[j].setBackground(temp);

            if (j == 0) {
                Lv[linearCount].addView(button[j]);
                // a single tag still needs its row attached
                if (j == buttonName.length - 1) container.addView(Lv[linearCount]);
            }
            else if (j == buttonName.length - 1) {
                // A row is attached to the container only when the next row begins or the last tag
                // is placed, so each row appears once and in order. If the last tag starts a new
                // row, the finished row and the new single-tag row are both attached here.
                if (j % QUARTER_CNT == 0) {
                    container.addView(Lv[linearCount]);
                    linearCount++;
                    Lv[linearCount].addView(button[j]);
                    container.addView(Lv[linearCount]);

                } else {
                    Lv[linearCount].addView(button[j]);
                    // fill the rest of the last row with invisible placeholders
                    for (int k = j + 1; k % QUARTER_CNT != 0; k++) {
                        Button emptyButton = new Button(activity);
                        emptyButton.setLayoutParams(params);
                        emptyButton.setVisibility(View.INVISIBLE);
                        emptyButton.setPadding(0, 0, 0, 10);
                        emptyButton.setTextSize(15);
                        Lv[linearCount].addView(emptyButton);
                    }
                    container.addView(Lv[linearCount]);
                }
            } else {
                // Index j starting a new row (j a multiple of QUARTER_CNT) attaches the row just
                // filled before moving on; the j == 0 case is handled above so the first row is
                // not attached while still empty.
                if (j % QUARTER_CNT == 0) {
                    container.addView(Lv[linearCount]);
                    linearCount++;
                    Lv[linearCount].addView(button[j]);
                } else {
                    Lv[linearCount].addView(button[j]);
                }
            }
        }

        return button;
    }
}
