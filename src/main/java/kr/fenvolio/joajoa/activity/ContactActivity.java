/*
 * Lets the signed-in user submit a one-to-one inquiry. onCreate builds a Retrofit client and wires
 * the title and contents fields to a button handler, which checks both fields and then sends them
 * with the stored session id through insertQna. A progress indicator is shown through
 * CommonUtils.process while the request runs and is cleared in both callbacks. On success a dialog
 * appears and closing it closes the screen; on any failure a retry alert appears and the typed
 * text stays in place. The toolbar's back arrow also finishes the activity.
 */
package kr.fenvolio.joajoa.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactActivity extends AppCompatActivity {

    /**
     * Built in onCreate; apiService is the ApiService proxy it creates, and only the submit
     * handler uses it.
     */
    Retrofit retrofit;
    ApiService apiService;
    Button nextBtn;
    EditText title;
    EditText contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debug builds; release builds log
        // nothing.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(httpLoggingInterceptor);

        // Every endpoint resolves against this base URL, and Gson converts JSON bodies into entity
        // classes such as Response.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);

        // The network client above touches no views, so it can be built before super.onCreate; the
        // view lookups below must follow setContentView or findViewById returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concat);
        title = findViewById(R.id.title);
        contents = findViewById(R.id.contents);
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is trimmed first, so whitespace-only input counts as empty: "
                        // " has length 0 and stops here with an alert.
                        if (title.getText().toString().trim().length() == 0) {
                            CommonUtils.alert(ContactActivity.this, "조아조아", "제목을 입력해주세요");
                            return;
                        }

                        // Contents get the same trimmed check; the title check runs first, so when
                        // both are empty only the title alert appears.
                        if (contents.getText().toString().trim().length() == 0) {
                            CommonUtils.alert(ContactActivity.this, "조아조아", "내용을 입력해주세요");
                            return;
                        }


                        // The session id comes from the private SESSION_ID preferences; if none
                        // was stored, the empty default is sent.
                        SharedPreferences sharedPref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);

                        String sessionId = sharedPref.getString("session", "");

                        Map<String, String> query = new HashMap<>();
                        query.put("SESSION_ID", sessionId);

                        // The server receives the same trimmed values that were checked above.
                        query.put("title", title.getText().toString().trim());
                        query.put("contents", contents.getText().toString().trim());

                        Call<kr.fenvolio.joajoa.entity.Response> call = apiService.insertQna(query);

                        // The indicator is turned on before enqueue and turned off in each
                        // callback, so it is hidden whatever the outcome.
                        CommonUtils.process(ContactActivity.this, true);
                        call.enqueue(
                                new Callback<kr.fenvolio.joajoa.entity.Response>() {
                                    @Override
                                    public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, retrofit2.Response<Response> response) {
                                        CommonUtils.process(ContactActivity.this, false);
                                        // A missing body (Retrofit returns null for non-2xx
                                        // replies) or a false result is sent to onFailure with a
                                        // null Throwable, which that handler never reads.
                                        if (response.body() == null || !response.body().isResult()) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        // Anonymous subclass with no overrides; it is shown first
                                        // and then given its title and message.
                                        DialogAlert dialog = new DialogAlert(ContactActivity.this) {

                                        };

                                        dialog.show();
                                        dialog.setTitle("조아조아");
                                        dialog.setContents("저장되었습니다");
                                        // Closing the confirmation in any way finishes this
                                        // screen.
                                        dialog.setOnDismissListener(
                                                new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {

                                                        finish();
                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                                        // Runs for network errors and, through onResponse, for
                                        // rejected results; the fields keep their text so the user
                                        // can press the button again.
                                        CommonUtils.process(ContactActivity.this, false);

                                        CommonUtils.alert(ContactActivity.this, "조아조아", "정상적으로 저장되지 못했습니다.\n인터넷을 확인하고 재시도해주세요");
                                    }
                                }
                        );


                    }
                }
        );


        // The title goes into the toolbar's own TextView, which is why the action bar's built-in
        // title is hidden below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        titleTV.setText("1:1 문의하기");

        // getSupportActionBar can return null, so these options are set only when one is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );


    }
}
