/*
 * Settings screen with a push-notification switch and links to the talk-closing and login-info
 * screens. On creation it builds a Retrofit client with basic HTTP logging, then draws the switch
 * from the stored pushTrigger value. A tap sends the stored session id to the server and, only on
 * a successful reply, flips the switch, saving 1 for on or 0 for off. The view tag, image and
 * label are always changed together, and the tag is what the next flip reads.
 */
package kr.fenvolio.joajoa.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.LoginInfoActivity;
import kr.fenvolio.joajoa.activity.TalkCloseActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingActivity extends AppCompatActivity {

    /**
     * Shared by both navigation listeners; each click replaces it with a fresh intent.
     */
    private Intent intent;

    private ImageView toggleImageView;
    private LinearLayout toggleLinearLayout;
    private LinearLayout loginInfoLinearLayout;
    private TextView toggleTextView;

    /**
     * Serves both as the tag value that records the switch state and as the visible label.
     */
    private final String TOGGLE_ON = "ON";
    private final String TOGGLE_OFF = "OFF";

    private Retrofit retrofit;
    private ApiService apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbarInit();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Retrofit needs the base URL to end in a slash so that relative endpoint paths resolve
        // under it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        apiService = retrofit.create(ApiService.class);


        toggleLinearLayout = findViewById(R.id.pushToggleLinear);
        loginInfoLinearLayout = findViewById(R.id.loginInfoLinearLayout);
        // Placeholder tag; the preference branch below always overwrites it.
        toggleLinearLayout.setTag("ON");

        toggleImageView = findViewById(R.id.toggleImage);
        toggleTextView = findViewById(R.id.toggleLabel);

        SharedPreferences getPref = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        // A missing key reads as 0, so with nothing stored the switch starts off.
        int pushTrigger = getPref.getInt("pushTrigger", 0);

        //0:OFF / 1:ON
        if (pushTrigger == 1) {
            toggleImageView.setImageResource(R.drawable.check_on);
            toggleLinearLayout.setTag(TOGGLE_ON);
            toggleTextView.setText(TOGGLE_ON);

        } else {
            toggleImageView.setImageResource(R.drawable.check_off);
            toggleLinearLayout.setTag(TOGGLE_OFF);
            toggleTextView.setText(TOGGLE_OFF);
        }

        //푸쉬 ON/OFF 토글 버튼
        toggleLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SharedPreferences sharedPref = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
                // Read on each tap, so a session saved after this screen opened is used; an empty
                // string is sent when none is stored.
                final String sessionId = sharedPref.getString("session", "");
                Map<String, String> sessionMap = new HashMap<>();
                sessionMap.put("SESSION_ID", sessionId);

                // Runs asynchronously; on Android, Retrofit delivers the callbacks on the main
                // thread, so the views can be changed in them directly.
                apiService.setTrigger(sessionMap).enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        // Only a switch the server made flips the local state, from the state shown
                        // when the answer arrives, so taps answered one by one stay in step.
                        if (response.body() == null || !response.body().isResult()) return;
                        // The current tag picks the direction: with tag ON it writes 0 and shows
                        // OFF, and with anything else it writes 1 and shows ON.
                        if (toggleLinearLayout.getTag().toString().equals(TOGGLE_ON)) {
                            sharedPref.edit().putInt("pushTrigger", 0).apply();
                            toggleImageView.setImageResource(R.drawable.check_off);
                            toggleLinearLayout.setTag(TOGGLE_OFF);
                            toggleTextView.setText(TOGGLE_OFF);
                        } else {
                            sharedPref.edit().putInt("pushTrigger", 1).apply();
                            toggleImageView.setImageResource(R.drawable.check_on);
                            toggleLinearLayout.setTag(TOGGLE_ON);
                            toggleTextView.setText(TOGGLE_ON);

                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                        // A network failure only shows an alert; the tag, image, label and stored
                        // value stay as they were.
                        CommonUtils.alert(SettingActivity.this, "조아조아", "인터넷 연결을 확인해주세요");
                    }
                });

            }
        });

        findViewById(R.id.closeTalk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(SettingActivity.this, TalkCloseActivity.class);
                startActivity(intent);
            }
        });

        loginInfoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(SettingActivity.this, LoginInfoActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Must run after setContentView, since it looks the toolbar up in the inflated layout.
     */
    public void toolbarInit() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.toolbar_title);

        title.setText("설정");
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);

        setSupportActionBar(mToolbar);
        // The action bar can be null, so these options are set only when it exists; the built-in
        // title is hidden because the toolbar's own title view shows the text.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to the screen beneath it.
                finish();
            }
        });

    }

}
