/*
 * Shows a fixed list of ideal-type categories that depends on the gender stored in the SESSION_ID
 * preferences. onCreate creates sixteen CustomMade entries and gives them names and icons from one
 * of two hard-coded sets. It adds them to a list in display order, with one extra entry only when
 * the stored value is exactly 여자, and binds that list to the ListView through CustomMadeAdapter.
 * toolbarInit sets the toolbar title and subtitle and a back arrow that finishes with result code
 * 1004.
 */
package kr.fenvolio.joajoa.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.adapter.CustomMadeAdapter;
import kr.fenvolio.joajoa.entity.CustomMade;

public class CustomMadeActivity extends AppCompatActivity {
    private CustomMadeAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_made);
        // Toolbar setup looks up views, so it must run after setContentView.
        toolbarInit();
        // Sixteen entries are created up front and filled by one of the two branches below, so the
        // same index can mean a different category for each gender.
        ArrayList<CustomMade> customMades = new ArrayList<>();
        CustomMade customMade = new CustomMade();
        CustomMade customMade1 = new CustomMade();
        CustomMade customMade2 = new CustomMade();
        CustomMade customMade3 = new CustomMade();
        CustomMade customMade4 = new CustomMade();
        CustomMade customMade5 = new CustomMade();
        CustomMade customMade6 = new CustomMade();
        CustomMade customMade7 = new CustomMade();
        CustomMade customMade8 = new CustomMade();
        CustomMade customMade9 = new CustomMade();
        CustomMade customMade10 = new CustomMade();
        CustomMade customMade11 = new CustomMade();
        CustomMade customMade12 = new CustomMade();
        CustomMade customMade13 = new CustomMade();
        CustomMade customMade14 = new CustomMade();
        CustomMade customMade15 = new CustomMade();
        // A missing gender defaults to 남자, so a user with no stored value sees the first set.
        SharedPreferences sharedPref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        // Any value other than 남자, including unexpected ones, takes the else branch.
        if (sharedPref.getString("gender", "남자").equals("남자")) {
            customMade.setName("상위10% 인기녀");
            customMade1.setName("볼륨감 있는 그녀");
            customMade2.setName("궁합도 안보는 네살차이");
            customMade3.setName("피부가 좋은 그녀");
            customMade4.setName("강아지상의 그녀");
            customMade5.setName("고양이상의 그녀");
            customMade6.setName("1인 가구인 그녀");
            customMade7.setName("술한잔을 즐기는 그녀");
            customMade8.setName("승무원인 그녀");
            customMade9.setName("교사인 그녀");
            customMade10.setName("165cm이상의 키 큰 그녀");
            customMade11.setName("160cm이하의 아담한 그녀");
            customMade12.setName("외국어 능력자");
            customMade13.setName("낮져밤이");
            customMade14.setName("낮이밤져");
            customMade15.setName("종교가 같은 그녀");

            // Icons pair with the names above by variable, so edit a name and its icon together.
            customMade.setIcon(R.drawable.best);
            customMade1.setIcon(R.drawable.bikini);
            customMade2.setIcon(R.drawable.four);
            customMade3.setIcon(R.drawable.water);
            customMade4.setIcon(R.drawable.dogface);
            customMade5.setIcon(R.drawable.catface);
            customMade6.setIcon(R.drawable.home);
            customMade7.setIcon(R.drawable.drink);
            customMade8.setIcon(R.drawable.trip);
            customMade9.setIcon(R.drawable.suit);
            customMade10.setIcon(R.drawable.heeled);
            customMade11.setIcon(R.drawable.shoese);
            customMade12.setIcon(R.drawable.english);
            customMade13.setIcon(R.drawable.sun);
            customMade14.setIcon(R.drawable.sunset);
            customMade15.setIcon(R.drawable.pray);
        } else {
            customMade.setName("상위10% 인기남");
            customMade1.setName("180이상 훈남");
            customMade2.setName("몸매가 좋은 남자");
            customMade3.setName("궁합도 안보는 네살차이");
            customMade4.setName("흰 가운을 입은 의사");
            customMade5.setName("법조계에서 일하는 남자");
            customMade6.setName("공무원인 남자");
            customMade7.setName("교사인 남자");
            customMade8.setName("넓은 어깨를 가진 남자");
            customMade9.setName("술한잔을 즐기는 남자");
            customMade10.setName("담배를 피지 않는 남자");
            customMade11.setName("경제력이 빵빵한 남자");
            customMade12.setName("외국어 능력자");
            customMade13.setName("낮져밤이");
            customMade14.setName("낮이밤져");
            customMade15.setName("종교가 같은 남자");

            customMade.setIcon(R.drawable.best);
            customMade1.setIcon(R.drawable.shoese);
            customMade2.setIcon(R.drawable.muscle);
            customMade3.setIcon(R.drawable.four);
            customMade4.setIcon(R.drawable.pill);
            customMade5.setIcon(R.drawable.raw);
            customMade6.setIcon(R.drawable.officials);
            customMade7.setIcon(R.drawable.teacher);
            customMade8.setIcon(R.drawable.suit);
            customMade9.setIcon(R.drawable.drink);
            customMade10.setIcon(R.drawable.nsmoke);
            customMade11.setIcon(R.drawable.money);
            customMade12.setIcon(R.drawable.english);
            customMade13.setIcon(R.drawable.sun);
            customMade14.setIcon(R.drawable.sunset);
            customMade15.setIcon(R.drawable.pray);
        }

        // The order of these adds is the display order; customMade through customMade12 come
        // first.
        customMades.add(customMade);
        customMades.add(customMade1);
        customMades.add(customMade2);
        customMades.add(customMade3);
        customMades.add(customMade4);
        customMades.add(customMade5);
        customMades.add(customMade6);
        customMades.add(customMade7);
        customMades.add(customMade8);
        customMades.add(customMade9);
        customMades.add(customMade10);
        customMades.add(customMade11);
        customMades.add(customMade12);
        // female users get one extra entry
        if (sharedPref.getString("gender", "남자").equals("여자")) {
            // Added after customMade12 and before the last three entries, so it lands at index 13
            // and pushes those three down by one.
            CustomMade customMade16 = new CustomMade();
            customMade16.setName("1인가구인 남자");
            customMade16.setIcon(R.drawable.home);
            customMades.add(customMade16);
        }
        customMades.add(customMade13);
        customMades.add(customMade14);
        customMades.add(customMade15);
        // The adapter receives the list only after every entry is added, so the order is fixed by
        // this point.
        adapter = new CustomMadeAdapter(this, customMades);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }


    /**
     * Public, but it depends on setContentView having run, because it looks up the toolbar and its
     * title and subtitle views.
     */
    public void toolbarInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        TextView subTitleTV = toolbar.findViewById(R.id.toolbar_sub_title);

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        titleTV.setText("맞춤 조아조아");
        // The subtitle is made visible here before its text is set.
        subTitleTV.setVisibility(View.VISIBLE);
        subTitleTV.setText("(이상형 찾기)");

        // getSupportActionBar can be null, so these options are applied only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Result code 1004 is set before finish so the caller receives it. A
                        // system back press doesn't run this listener and returns the default
                        // result.
                        setResult(1004);
                        finish();
                    }
                }
        );
    }
}
