/*
 * Shows the diamond exchange item list and the user's current diamond count. onCreate builds a
 * Retrofit client, creates two ApiService proxies from it, and requests the store items with the
 * stored session id. The items are bound to the ListView through DiaStoreAdapter only when the
 * body arrives with a true result. toolbarInit runs on every onResume, so the toolbar is set up
 * again and the diamond count is fetched again each time the screen comes back to the foreground.
 * Failed requests leave the screen as it was.
 */
package kr.fenvolio.joajoa.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.adapter.DiaStoreAdapter;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.DiaStoreItem;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DiaStoreActivity extends AppCompatActivity {

    private DiaStoreAdapter adapter;
    private ListView listView;
    private Retrofit retrofit;
    /**
     * Both proxies come from the same Retrofit: apiService fetches the count and apiService2 the
     * item list.
     */
    ApiService apiService;
    ApiService apiService2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dia_store);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Bodies are logged only in debug builds.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(httpLoggingInterceptor);

        retrofit = new Retrofit.Builder()
                .baseUrl("https://api-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        // The session id comes from the private SESSION_ID preferences and is empty when none was
        // stored.
        SharedPreferences sharedPref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        HashMap<String, String> query = new HashMap<>();
        query.put("SESSION_ID", sharedPref.getString("session", ""));

        Call<DiaStoreItem> call = apiService2.getDiaStoreItems(query);

        call.enqueue(
                new Callback<DiaStoreItem>() {
                    @Override
                    public void onResponse(Call<DiaStoreItem> call, Response<DiaStoreItem> response) {
                        DiaStoreItem diaStoreItem = response.body();
                        // A null body (for example an HTTP error) or a false result leaves the
                        // ListView without an adapter, so it shows no rows.
                        if (diaStoreItem != null && diaStoreItem.isResult()) {

                            adapter = new DiaStoreAdapter(DiaStoreActivity.this, diaStoreItem);
                            // The ListView is looked up only when data arrives; Retrofit delivers
                            // callbacks on the Android main thread, so views can be changed here.
                            listView = findViewById(R.id.listView);
                            listView.setAdapter(adapter);
                        }
                    }

                    // Network errors are ignored and no message is shown.
                    @Override
                    public void onFailure(Call<DiaStoreItem> call, Throwable t) {

                    }
                }
        );
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the count is fetched again each time the user returns to this
        // screen.
        toolbarInit();
        super.onResume();
    }

    public void toolbarInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        titleTV.setText("다이아 교환소");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Result code 1004 is returned to the caller before the screen closes.
                        setResult(1004);
                        finish();
                    }
                }
        );

        // The dia_state block is shown at once and its count is filled in later, when the reply
        // arrives; until then it keeps its previous text.
        findViewById(R.id.dia_state).setVisibility(View.VISIBLE);
        TextView tvDiaCount = findViewById(R.id.tvItemCount);
        SharedPreferences sharedPref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        String sessionId = sharedPref.getString("session", "");

        Map<String, String> query = new HashMap<>();
        query.put("SESSION_ID", sessionId);
        apiService.getDiaCount(query).enqueue(
                new Callback<kr.fenvolio.joajoa.entity.Response>() {
                    @Override
                    public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                        kr.fenvolio.joajoa.entity.Response result = response.body();
                        if (result != null) {
                            // The text is the count followed by 개, e.g. 12 becomes "12개"; only a
                            // non-null body is required here, and isResult is not consulted.
                            tvDiaCount.setText(result.getCount() + "개");
                        }
                    }

                    @Override
                    public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {

                    }
                }
        );
    }

}
