/*
 * Handles a forgotten password. The user's email is first checked locally and then sent to
 * confirmPassword. The server's reqCode chooses the alert: Facebook or Kakao accounts are told to
 * use that login, success says a mail with a temporary password was sent, and any other code says
 * no account uses that address. onCreate builds the Retrofit client and wires the send button, and
 * nothing is kept between clicks.
 */
package kr.fenvolio.joajoa.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.CheckResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.utils.RegularCheckUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgetActivity extends AppCompatActivity {
    /**
     * Built once in onCreate; apiService carries the confirmPassword request for each click.
     */
    Retrofit retrofit;
    ApiService apiService;
    Button mailSend;
    TextView Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivityOn", "Splash");
        setContentView(R.layout.activity_forget);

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

        // The send button handler reads this view again on each click.
        Email = findViewById(R.id.forgetemail);
        mailSend = findViewById(R.id.mailSend);
        mailSend.setOnClickListener(
                new Button.OnClickListener() {

                    public void onClick(View v) {

                           // The raw, untrimmed text is checked here, and the format test runs
                           // first. A failed format test or empty input shows the alert and sends
                           // nothing.
                           if(!RegularCheckUtils.emailCheck(Email.getText().toString())|| CommonUtils.empty(Email.getText().toString())){
                                CommonUtils.alert(ForgetActivity.this, "이메일 형식이 아닙니다", "");
                                                   return;
                        }

                            // The same untrimmed address that passed the check is sent to the
                            // server.
                            apiService.confirmPassword(Email.getText().toString())
                                    .enqueue(
                                            new Callback<CheckResponse>() {
                                                @Override
                                                public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                                                        // A null body, such as an HTTP error reply, shows an
                                                        // alert with empty strings and returns before
                                                        // reqCode is read.
                                                        if(response.body() == null){
                                                            CommonUtils.alert(ForgetActivity.this, "", "");
                                                            return;
                                                        }

                                                        // reqCode tells how the account was registered
                                                        if("facebook".equals(response.body().reqCode)){
                                                            CommonUtils.alert(ForgetActivity.this, "페이스북으로 가입된 회원입니다.\n페이스북 로그인을 이용해주세요." , "");
                                                        }else if("kakao".equals(response.body().reqCode)){
                                                            CommonUtils.alert(ForgetActivity.this, "카카오 가입된 회원입니다.\n카카 로그인을 이용해주세요." , "");
                                                        }else if("success".equals(response.body().reqCode)){
                                                            CommonUtils.alert(ForgetActivity.this, "임시 암호가 적힌 메일을 발송하여 드렸습니다." , "");
                                                        }else{
                                                            // Reached for any other reqCode, including null,
                                                            // because each test calls equals on the constant
                                                            // string.
                                                            CommonUtils.alert(ForgetActivity.this, "입력하신 이메일로 가입된 계정이 없습니다." , "");
                                                        }
                                                }

                                                @Override
                                                public void onFailure(Call<CheckResponse> call, Throwable t) {
                                                }

                                            }
                                    );
                    }
                }
        );
    }
}
