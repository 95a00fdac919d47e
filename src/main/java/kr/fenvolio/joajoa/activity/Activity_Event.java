/*
 * Lists events read from a JSON array asset, each object supplying a title and a date, in a
 * vertical RecyclerView. It reuses readAsset and toolbarInit from Activity_DatePlace.
 */
package kr.fenvolio.joajoa.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.adapter.Adapter_Event_Recycler;
import kr.fenvolio.joajoa.activity.item.Item_Event_Recycler;

/**
 * 이벤트 목록 (assets/events.json)
 */
public class Activity_Event extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        Activity_DatePlace.toolbarInit(this, "이벤트");

        ArrayList<Item_Event_Recycler> list = new ArrayList<>();
        // A malformed file or a missing key ends the loop and is only logged; items parsed before
        // the failure are still shown.
        try {
            JSONArray events = new JSONArray(Activity_DatePlace.readAsset(this, "events.json"));
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                Item_Event_Recycler item = new Item_Event_Recycler();
                item.setStrTitle(event.getString("title"));
                item.setStrDate(event.getString("date"));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list even when it is empty, so the screen opens with no rows
        // instead of failing.
        recyclerView.setAdapter(new Adapter_Event_Recycler(this, list, R.layout.item_event));
    }
}
