/*
 * Shows a paged grid of appeal images fetched from the server, opening the detail screen for a
 * tapped entry or the edit screen from a button. onCreateView builds the Retrofit client and
 * starts the first request; each response appends its entries to thisDataList, which the inner
 * adapter reads directly. The scroll listener asks for a page only when the grid's count equals
 * loadCount, so paging stops after a short page and never overlaps a pending request.
 */
package kr.fenvolio.joajoa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.AppealDetailActivity;
import kr.fenvolio.joajoa.activity.AppealEditActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppealFragment extends Fragment {
    private ApiService apiService;
    private Retrofit retrofit;
    private AppealAdapter adapter;
    private GridView gridView;


    /**
     * Backing list shared with AppealAdapter; it only grows by appending pages and is replaced
     * with an empty list on each onCreateView.
     */
    private List<TodayKkelrim> thisDataList;

    /**
     * Item count expected once the latest request completes: dataLoad sets it to start plus page
     * size before sending.
     */
    private int loadCount;
    private final int LOAD_COUNT = 5;
    private LinearLayout btnAppeal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        thisDataList = new ArrayList<>();
        CommonUtils.setMenuNew(getActivity(), 2, false);

        View view = inflater.inflate(R.layout.appeal_fragment, container, false);
        // BASIC level logs request and response lines with size and timing, without headers or
        // bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);

        btnAppeal = view.findViewById(R.id.btnAppeal);
        btnAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AppealEditActivity.class);
                startActivity(intent);
            }
        });

        gridView = view.findViewById(R.id.gridView);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the last item is visible and the previous page has arrived
                if (totalItemCount > 0 && totalItemCount <= (firstVisibleItem + visibleItemCount)) {
                    // Worked case: dataLoad(0, 5) sets loadCount to 5; five items arrive, the end
                    // shows, 5 == 5 and dataLoad(5, 5) makes it 10. While that request is pending
                    // the grid still has 5 items, so no second call fires; if that page returns
                    // only 3, the count stays 8 against 10 and loading ends.
                    if (totalItemCount == loadCount) {
                        dataLoad(loadCount, LOAD_COUNT);
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TodayKkelrim single = (TodayKkelrim) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), AppealDetailActivity.class);
                // A missing PaidMember is sent as -1 so the extra is always a plain int.
                intent.putExtra("PaidMember", (single.PaidMember == null ? -1 : single.PaidMember.intValue()));
                intent.putExtra("memberIdx", single.getMemberIdx());
                intent.putExtra("memberNick", single.getMemberNick());
                intent.putExtra("memberAge", single.getMemberAge());
                intent.putExtra("memberJob", single.getMemberJob());
                intent.putExtra("memberZone", single.getMemberZone());
                intent.putExtra("memberImg", single.getMemberImg());
                intent.putExtra("memberAppeal", single.getAppealMessage());
                intent.putExtra("memberAppealImg", single.getAppealImg());
                startActivity(intent);
            }
        });

        //아이템 불러오기
        dataLoad(0, LOAD_COUNT);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Requests total entries starting at offset idx; limit_e carries the page size, not an end
     * index, so the second page sends limit_s 5 and limit_e 5.
     */
    private void dataLoad(int idx, int total) {
        // Set before the request so the scroll check sees the new target at once and cannot ask
        // for the same page twice.
        loadCount = idx + total;
        CommonUtils.process(getActivity(), true);
        // Session token saved under key session in the SESSION_ID preferences, falling back to an
        // empty string when none is stored.
        String strSessionID = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("SESSION_ID", strSessionID);
        jsonParams.put("limit_s", String.valueOf(idx));
        jsonParams.put("limit_e", String.valueOf(total));

        Call<TodayKkelrimResponse> call = apiService.getAppeal(jsonParams);
        call.enqueue(new Callback<TodayKkelrimResponse>() {
            @Override
            public void onResponse(Call<TodayKkelrimResponse> call, Response<TodayKkelrimResponse> response) {
                // A null body or a detached fragment ends the callback here, before any list or
                // grid change, since getActivity() is needed for the adapter below.
                if (response.body() == null || getActivity() == null) return;
                List<TodayKkelrim> aryData = response.body().getData();

                // Inserting at the current size appends the new page after the existing entries,
                // keeping server order.
                thisDataList.addAll(thisDataList.size(), aryData);
                if (adapter == null) {
                    adapter = new AppealAdapter(getActivity());
                }
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                CommonUtils.process(getActivity(), false);
            }

            @Override
            public void onFailure(Call<TodayKkelrimResponse> call, Throwable t) {
                // A failed request leaves the list and loadCount as they are, so the scroll check
                // stays unmatched and no further page is requested from this view.
                CommonUtils.process(getActivity(), false);
            }

        });

    }

    /**
     * Inner class reading the fragment's thisDataList directly, so count and items follow the
     * current list without copying.
     */
    public class AppealAdapter extends BaseAdapter {
        private Context context;

        public AppealAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return thisDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return thisDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.griditem_appeal, parent, false);
            }

            TodayKkelrim single = thisDataList.get(position);
            ImageView ivPicture = convertView.findViewById(R.id.ivPicture);
            // Loads the appeal image, not the member image, each time a cell is bound; Picasso's
            // into() also drops any earlier load for the same recycled ImageView.
            Picasso.with(context).load(single.getAppealImg())
                    .into(ivPicture);
            return convertView;
        }
    }
}
