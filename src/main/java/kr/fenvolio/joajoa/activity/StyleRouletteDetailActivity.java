/*
 * Shows one member profile that matches a style keyword passed in the launching intent. onCreate
 * reads the keyword, sets up the toolbar, builds a Retrofit client and posts the stored session id
 * and the keyword to payGetStyle, with a progress indicator showing while the request runs. The
 * callback uses only the first element of the returned list. On success it fills the image and
 * text views and makes the image open that member's screen. On an empty body, a false result flag
 * or a network failure it shows an alert and closes the activity.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StyleRouletteDetailActivity extends AppCompatActivity {
    /**
     * Style keyword from the "SeletedString" extra; it is sent to the server and also shown as the
     * screen title.
     */
    private String keyword;
    /**
     * Profile image view; its click listener is attached only after a successful response.
     */
    ImageView user_profile_img;

    private Retrofit retrofit;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_roulette_detail);
        keyword = getIntent().getStringExtra("SeletedString");
        Log.d("StyleRoulette",keyword);
        toolbarInit();

        user_profile_img = findViewById(R.id.user_profile_img);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds; release builds log nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        // 서버와 연결을 위한 레트로핏 구성
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        // The session id comes from the "SESSION_ID" preferences file under the key "session";
        // when it is absent, an empty string is sent.
        SharedPreferences sp = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        String sessionId = sp.getString("session", "");
        Map<String, String> param = new HashMap<>();
        param.put("SESSION_ID",sessionId);
        param.put("selectedStyle", keyword);

        Call<List<MemberResponse>> call = apiService.payGetStyle(param);

        // Progress is switched on here and off in both callback branches, so it is hidden whatever
        // the outcome.
        CommonUtils.process(StyleRouletteDetailActivity.this, true);
        call.enqueue(new Callback<List<MemberResponse>>() {
            @Override
            public void onResponse(Call<List<MemberResponse>> call, Response<List<MemberResponse>> response) {
                CommonUtils.process(StyleRouletteDetailActivity.this, false);
                // A null body and an empty list both count as no data; from a non-empty list only
                // index 0 is used.
                final MemberResponse resultData = response.body() == null || response.body().isEmpty() ? null : response.body().get(0);
                if(resultData == null) {
                    CommonUtils.alert(StyleRouletteDetailActivity.this, "에러", "서버 데이터가 이상합니다 재시도 바랍니다");
                    // The activity closes right after the alert is requested, without waiting for
                    // dismissal, unlike the failure path below.
                    StyleRouletteDetailActivity.this.finish();
                }else {
                    if (resultData.isResult()) {

                        Log.d("StyleRoulette", "resultTrue");
                        // Only the first URL in the member image array is loaded into the profile
                        // view.
                        Picasso.with(StyleRouletteDetailActivity.this).load(resultData.getMemberImg()[0]).into(user_profile_img);
                        TextView TVTitle = findViewById(R.id.TVtitle);
                        TextView randomNickname = findViewById(R.id.randomNickname);
                        TextView randomAgeZone = findViewById(R.id.randomAgeZone);
                        TextView SchoolAndSpecialty = findViewById(R.id.SchoolAndSpecialty);
                        TextView BodyAndTall = findViewById(R.id.BodyAndTall);

                        TVTitle.setText(keyword);
                        randomNickname.setText(resultData.getMemberNick());
                        // Age and zone are joined inside parentheses, e.g. age 25 and zone Seoul
                        // give "(25, Seoul)".
                        randomAgeZone.setText("("+resultData.getMemberAge() + ", " +resultData.getMemberZone()+")");
                        // Job, body and height are joined with " / ", e.g. student, slim and 170
                        // give "student / slim / 170".
                        SchoolAndSpecialty.setText(resultData.getMemberJob() + " / " + resultData.getMemberBody() + " / " + resultData.getMemberBodytall());
                        user_profile_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), MemberNickNameActivity.class);
                                // The member index goes as a string extra named "targetIdx" to the
                                // member screen.
                                intent.putExtra("targetIdx", String.valueOf(resultData.getMemberIdx()));
                                startActivity(intent);
                            }
                        });

                    }else{
                        // A false result flag comes with a server message, which is shown before
                        // the activity closes.
                        CommonUtils.alert(StyleRouletteDetailActivity.this, "조아조아", resultData.getMsg());
                        finish();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                CommonUtils.process(StyleRouletteDetailActivity.this, false);
                // On a network failure the activity closes only when the alert is dismissed, so
                // the user can read the message first.
                CommonUtils.alert(StyleRouletteDetailActivity.this, "조아조아", "해당 회원은 아직 준비 중입니다\n다시 \"스타일 조아조아\"을 해보세요.")
                        .setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                }
                        );
            }
        });
    }


    /**
     * Puts the title in the toolbar's own text view and hides the action bar title; the back arrow
     * closes the activity.
     */
    public void toolbarInit(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        toolbar_title.setText("스타일 조아조아");
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
