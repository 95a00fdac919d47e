/*
 * Signs a member in with email and password through getLogin and stores the returned session for
 * later calls. login validates both fields, adds the current Firebase push token, and sends the
 * request. On success it writes session, idx and loginEmail to the SESSION_ID preferences, starts
 * KkelrimMainActivity and finishes itself. The other three buttons only open SignUp1Activity,
 * ForgetActivity and ForgetIdActivity.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.signup.SignUp1Activity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 로그인: 이메일과 비밀번호로 getLogin, 성공하면 세션을 저장하고 메인 화면으로 간다.
 * 회원가입, 비밀번호 찾기, 아이디 찾기로 이동할 수 있다.
 */
public class LoginActivity extends AppCompatActivity {
    private ApiService apiService;
    private EditText emailEditTxt;
    private EditText passwordEditTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Unlike the other clients shown, this one logs each request and response line through
        // OkHttp at BASIC level, which leaves out headers and bodies.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        apiService = retrofit.create(ApiService.class);

        emailEditTxt = findViewById(R.id.loginEmail);
        passwordEditTxt = findViewById(R.id.loginPassword);
        Button loginBtn = findViewById(R.id.loginBtn);
        TextView signUpBtn = findViewById(R.id.signUpBtn);
        TextView forgetBtn = findViewById(R.id.forgetBtn);
        TextView forgetIdBtn = findViewById(R.id.forgetIdBtn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUp1Activity.class));
            }
        });
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
            }
        });
        forgetIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetIdActivity.class));
            }
        });
    }

    private void login() {
        // The email is trimmed but the password is not, so spaces in a password are sent as typed.
        final String email = emailEditTxt.getText().toString().trim();
        String password = passwordEditTxt.getText().toString();
        // The email is checked first; when both fields are empty, only the email prompt shows.
        if (CommonUtils.empty(email)) {
            CommonUtils.alert(this, "이메일을 입력해주세요.", "");
            return;
        }
        if (CommonUtils.empty(password)) {
            CommonUtils.alert(this, "비밀번호를 입력해주세요.", "");
            return;
        }

        // getToken can return null before a token exists; in that case an empty pushToken is sent
        // rather than leaving the key out.
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("memberEmail", email);
        params.put("password", password);
        params.put("pushToken", pushToken == null ? "" : pushToken);
        params.put("pushType", "A");

        CommonUtils.process(this, true);
        apiService.getLogin(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(LoginActivity.this, false);
                Response body = response.body();
                // A null body, for example from a non-2xx reply, shows a blank alert and keeps the
                // user on this screen.
                if (body == null) {
                    CommonUtils.alert(LoginActivity.this, "", "");
                    return;
                }
                if (body.isResult()) {
                    // The other screens read the session from these same keys: the session string
                    // under "session" in the SESSION_ID preferences file.
                    SharedPreferences.Editor editor = getSharedPreferences("SESSION_ID", MODE_PRIVATE).edit();
                    editor.putString("session", body.getSession());
                    editor.putInt("idx", body.getIdx());
                    editor.putString("loginEmail", email);
                    // apply writes to disk asynchronously, but the in-memory preferences update at
                    // once, so the next screen can read the session immediately.
                    editor.apply();

                    startActivity(new Intent(LoginActivity.this, KkelrimMainActivity.class));
                    // Finishing removes the login screen, so pressing back from the main screen
                    // does not return to it.
                    finish();
                } else {
                    CommonUtils.alert(LoginActivity.this, "조아조아", body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.process(LoginActivity.this, false);
                CommonUtils.alert(LoginActivity.this, "", "");
            }
        });
    }
}
