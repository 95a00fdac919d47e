/*
 * Builds the date-place list screen from a JSON array in the app's assets and shows it in a
 * vertical RecyclerView. onCreate reads the file through readAsset, turns each object into an
 * Item_DatePlace_Recycler, and hands the finished list to the adapter. readAsset and toolbarInit
 * are package-level helpers that Activity_DatePlace_Detail and Activity_Event also call.
 */
package kr.fenvolio.joajoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.adapter.Adapter_DatePlace_Recycler;
import kr.fenvolio.joajoa.activity.item.Item_DatePlace_Recycler;

/**
 * 데이트 장소 목록 (assets/date_places.json). 장소를 누르면 상세 화면이 열린다.
 */
public class Activity_DatePlace extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dateplace);
        toolbarInit(this, "데이트 장소");

        ArrayList<Item_DatePlace_Recycler> list = new ArrayList<>();
        // A read or parse failure is only logged. Items added before it stay in the list, and the
        // screen still opens, possibly with no rows.
        try {
            JSONArray places = new JSONArray(readAsset(this, "date_places.json"));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                Item_DatePlace_Recycler item = new Item_DatePlace_Recycler();
                // The image field holds a drawable name that is resolved to an id at runtime; an
                // unknown name yields 0.
                item.setImgDatePlace(getResources().getIdentifier(place.getString("image"), "drawable", getPackageName()));
                item.setStrTitle(place.getString("title"));
                item.setStrDesc(place.getString("desc"));
                item.setStrLocation(place.getString("location"));
                // count and like are read with getString and shown as text, so numeric JSON values
                // arrive in their string form.
                item.setStrCount(place.getString("count"));
                item.setStrLike(place.getString("like"));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter_DatePlace_Recycler(this, list, R.layout.item_dateplace));
    }

    static String readAsset(AppCompatActivity activity, String name) throws java.io.IOException {
        InputStream in = activity.getAssets().open(name);
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty file skips next() and returns empty text.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return text;
    }

    static void toolbarInit(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The back arrow only finishes the given activity, returning to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
