/*
 * Shows the signed-in email from the "SESSION_ID" preferences and offers two account actions sent
 * through Retrofit: a password change and a switch to a dormant account. onCreate builds the API
 * client, binds the three password fields and wires both buttons. changePassword and sleep can
 * only run after that, since they use those fields and the client. Both requests carry the stored
 * session token from sessionParams, and their replies arrive on Retrofit callbacks. A successful
 * dormant switch wipes the whole preference file, finishes this task's activities and opens
 * LoginActivity.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 로그인 정보: 로그인 이메일, 비밀번호 변경(set/password), 휴면 계정 전환(set/signSleep)
 */
public class LoginInfoActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and shared by both requests. The base URL ends with a slash, as
     * Retrofit requires for relative endpoint paths.
     */
    private ApiService apiService;
    private EditText passwordEditTxt;
    private EditText newPasswordEditTxt;
    private EditText newPasswordConfirmEditTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("로그인 정보");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's own title view already shows the screen name, so the action bar title
            // is hidden to avoid showing it twice.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apiService = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // The same preference file holds the login email and the session token. A missing email
        // shows as an empty label.
        SharedPreferences pref = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tvLoginEmail)).setText(pref.getString("loginEmail", ""));
        passwordEditTxt = findViewById(R.id.password);
        newPasswordEditTxt = findViewById(R.id.newPassword);
        newPasswordConfirmEditTxt = findViewById(R.id.newPasswordConfirm);

        findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        findViewById(R.id.btnSleep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after the user confirms. onClickOK runs sleep first and
                // then the base onClickOK.
                DialogConfirm confirm = new DialogConfirm(LoginInfoActivity.this) {
                    @Override
                    public void onClickOK() {
                        sleep();
                        super.onClickOK();
                    }
                };
                confirm.show();
                confirm.setTitle("휴면 계정");
                confirm.setContents("휴면 계정으로 전환할까요?\n다시 로그인하면 휴면이 풀립니다.");
            }
        });
    }

    /**
     * Returns a new mutable map on each call, holding only the session token (an empty string if
     * none is stored). Callers can add their own fields without affecting any other request.
     */
    private Map<String, String> sessionParams() {
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        return params;
    }

    /**
     * Checks the form locally and returns with an alert at the first failing check, so at most one
     * message shows and nothing is sent. Both passwords must pass CommonUtils.empty, the new one
     * needs at least 4 characters, and it must equal the confirmation exactly. For example, a new
     * password "abc" stops at the length check even when the confirmation matches.
     */
    private void changePassword() {
        String password = passwordEditTxt.getText().toString();
        String newPassword = newPasswordEditTxt.getText().toString();
        if (CommonUtils.empty(password) || CommonUtils.empty(newPassword)) {
            CommonUtils.alert(this, "비밀번호를 입력해주세요.", "");
            return;
        }
        if (newPassword.length() < 4) {
            CommonUtils.alert(this, "비밀번호를 4글자 이상 입력해주세요", "");
            return;
        }
        if (!newPassword.equals(newPasswordConfirmEditTxt.getText().toString())) {
            CommonUtils.alert(this, "비밀번호가 일치하지 않습니다", "");
            return;
        }
        Map<String, String> params = sessionParams();
        params.put("password", password);
        params.put("newPassword", newPassword);
        // The call is asynchronous. Field values were read into locals before enqueue, so later
        // edits do not change what was sent.
        apiService.setPassword(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response body = response.body();
                // Retrofit gives a null body for an HTTP error status. That case gets the same
                // generic alert as a network failure.
                if (body == null) {
                    CommonUtils.alert(LoginInfoActivity.this, "", "");
                    return;
                }
                // The fields are cleared only on success, so after a rejection the user can
                // correct the input and resubmit. The server's message is shown in both cases.
                if (body.isResult()) {
                    passwordEditTxt.setText("");
                    newPasswordEditTxt.setText("");
                    newPasswordConfirmEditTxt.setText("");
                }
                CommonUtils.alert(LoginInfoActivity.this, "조아조아", body.getMsg());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.alert(LoginInfoActivity.this, "", "");
            }
        });
    }

    /**
     * Sends only the session token, so the switch applies to whichever account that token belongs
     * to.
     */
    private void sleep() {
        apiService.setSignSleep(sessionParams()).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response body = response.body();
                // On a null body or a false result the session is kept and the user stays on this
                // screen. The server's message is shown when there is a body.
                if (body == null || !body.isResult()) {
                    CommonUtils.alert(LoginInfoActivity.this, "", body == null ? "" : body.getMsg());
                    return;
                }
                // Clears every key in the session file, including the email and the token, before
                // the dialog appears. The session is therefore gone even if the dialog is never
                // dismissed.
                getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).edit().clear().apply();
                // Navigation waits until the user dismisses the message. finishAffinity then
                // closes this and the earlier activities of the task, so Back cannot return to a
                // signed-in screen, and LoginActivity starts.
                DialogAlert alert = new DialogAlert(LoginInfoActivity.this) {
                    @Override
                    public void onClickDismiss() {
                        super.onClickDismiss();
                        finishAffinity();
                        startActivity(new Intent(LoginInfoActivity.this, LoginActivity.class));
                    }
                };
                alert.show();
                alert.setTitle("조아조아");
                alert.setContents(body.getMsg());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.alert(LoginInfoActivity.this, "", "");
            }
        });
    }
}
