/*
 * Verifies a phone number with a server-issued request code and then shows which account, if any,
 * is registered to it. onCreate builds a Retrofit client, binds the views and wires the two
 * buttons through phoneNumberSend. Send validates the number and calls checkPhone; on success it
 * stores the returned reqCode and the number and reveals the code-entry layout. SendAuth needs
 * that stored reqCode, so Send must have succeeded first; it sends the typed code to confirmEmail
 * and picks a message from the reply.
 */
package kr.fenvolio.joajoa.activity;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.CheckEmailResponse;
import kr.fenvolio.joajoa.entity.CheckResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgetIdActivity extends AppCompatActivity {
    Button Send;
    Button SendAuth;
    TextView phoneNumber;
    TextView checkPhoneNumber;
    TextView emailview;
    ApiService apiService;
    Retrofit retrofit;

    /**
     * Stays null until a checkPhone response with a body arrives; SendAuth treats null as "step
     * one not done". A later Send tap overwrites it.
     */
    String strReqCode;
    /**
     * Saved alongside strReqCode, so confirmEmail sends this stored number rather than whatever
     * the field holds when SendAuth is tapped.
     */
    String strPhoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_id);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bit test on the application flags: request and response bodies are logged only in
        // debuggable builds and nothing is logged otherwise.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);


        // Relative paths declared in ApiService resolve against this base URL, and Gson maps the
        // JSON replies onto the entity classes.
        retrofit = new Retrofit.Builder()
                .baseUrl( "https://api.example/App/" )
                .addConverterFactory( GsonConverterFactory.create() )
                .client( httpClient.build() )
                .build();

        apiService = retrofit.create(ApiService.class);

        phoneNumber = findViewById(R.id.phoneNumber);
        checkPhoneNumber = findViewById(R.id.checkPhoneNumber);
        emailview = findViewById(R.id.emailview);
        Send = findViewById(R.id.Send);
        SendAuth = findViewById(R.id.SendAuth);

        // Must come after the findViewById calls, because it sets listeners on Send and SendAuth.
        phoneNumberSend();

        // The "SignUp" extra defaults to false, so only the header text changes; the verification
        // flow is the same.
        if(getIntent().getBooleanExtra("SignUp",false)){
            emailview.setText("회원가입을 위해 본인인증을 진행합니다");
        }
    }

    /**
     * Only registers the two click listeners; no request is made until a button is tapped.
     */
    private void phoneNumberSend(){
        Send.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty.
                if(phoneNumber.getText().toString().trim().length() == 0){
                    CommonUtils.alert(ForgetIdActivity.this,"","인증에 필요한 핸드폰 번호를 입력해주세요");
                    return;
                }

                // Checks the untrimmed text: it must start with "010" and be 10 or 11 characters
                // long. "01012345678" (11) passes, "010-1234-5678" (13) fails, and " 01012345678"
                // fails the prefix test.
                if(!phoneNumber.getText().toString().startsWith("010") || (!(phoneNumber.getText().toString().length() == 10) && !(phoneNumber.getText().toString().length() == 11))){
                    CommonUtils.alert(ForgetIdActivity.this,"올바른 휴대폰 번호를 입력해주세요","");
                    return;
                }

                // enqueue is asynchronous, and Retrofit on Android delivers these callbacks on the
                // main thread, so they can update views directly.
                apiService.checkPhone(phoneNumber.getText().toString(),false).enqueue(new Callback<CheckResponse>() {
                    @Override
                    public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                        // A null body means a non-2xx or empty reply; no reqCode is stored and the
                        // code layout is not shown.
                        if(response.body() == null){
                            CommonUtils.alert(ForgetIdActivity.this,"통신에러가 발생했습니다. 관리자에게 문의해주세요.","");
                            return;
                        }

                        CommonUtils.alert(ForgetIdActivity.this, "조아조아", "인증번호를 전송했습니다. 전송된 번호를 입력해주세요");
                        findViewById(R.id.AuthLayout).setVisibility(View.VISIBLE);
                        strReqCode = response.body().reqCode;
                        strPhoneNumber = phoneNumber.getText().toString();
                    }

                    @Override
                    public void onFailure(Call<CheckResponse> call, Throwable t) {
                        CommonUtils.alert(ForgetIdActivity.this,"","");
                    }
                });
            }
        });

        SendAuth.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(strReqCode == null){
                    CommonUtils.alert(ForgetIdActivity.this, "조아조아", "먼저 인증을 진행해주세요");
                    return;
                }

                // Sends the request code from step one, the code the user typed into
                // checkPhoneNumber and the stored phone number.
                apiService.confirmEmail(strReqCode, checkPhoneNumber.getText().toString(),strPhoneNumber).enqueue(new Callback<CheckEmailResponse>() {
                    @Override
                    public void onResponse(Call<CheckEmailResponse> call, Response<CheckEmailResponse> response) {
                        if(response.body() == null){
                            CommonUtils.alert(ForgetIdActivity.this,"","");
                            return;
                        }

                        // A true result means the code matched. The social-login value is checked
                        // first, then a plain email, else "no account". With snsLogin "kakao" the
                        // second message is shown; with snsLogin and email both null, the last one
                        // is.
                        if(response.body().isResult()) {
                            // The null check comes before equals; the match is exact and
                            // case-sensitive.
                            if(response.body().snsLogin != null&&response.body().snsLogin.equals("facebook")){
                                CommonUtils.alert(ForgetIdActivity.this, "조아조아", "페이스북으로 가입된 회원입니다.\n등록된 페이스북 이메일은 "+response.body().email + " 입니다.");
                            } else if(response.body().snsLogin != null&&response.body().snsLogin.equals("kakao")){
                                CommonUtils.alert(ForgetIdActivity.this, "조아조아", "카카오 계정으로 가입된 회원입니다.\n등록된 카카오 이메일은 "+response.body().email + " 입니다.");
                            } else if(response.body().email != null) {
                                CommonUtils.alert(ForgetIdActivity.this, "조아조아", "가입하신 이메일 ID는\n" + response.body().email + " 입니다.");
                            } else {
                                CommonUtils.alert(ForgetIdActivity.this, "조아조아", "입력하신 휴대폰 번호로 가입된 계정이 없습니다.");
                            }
                        } else {
                            // Any false result is reported as a code mismatch.
                            CommonUtils.alert(ForgetIdActivity.this,"","인증번호가 일치하지 않습니다.");
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckEmailResponse> call, Throwable t) {
                        CommonUtils.alert(ForgetIdActivity.this,"","");
                    }
                });
            }
        });
    }
}
