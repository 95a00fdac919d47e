/*
 * First step of member sign-up: collects email, password, gender and two consent check marks,
 * verifies the email against the server, and on "next" builds a Member and starts SignUp2Activity
 * with it. onCreate wires every view and listener. emailCheck posts the email through Retrofit and
 * sets emailCheckType from the reply, while the email field's watcher clears that flag on any
 * edit, so "next" proceeds only after a check of the current text. Consent flags are toggled by
 * the check icons and gender by two buttons. With a "snsLogin" extra of facebook or kakao, the
 * email is prefilled and checked silently, the profile layout is hidden, and later the password
 * rules are skipped.
 */
package kr.fenvolio.joajoa.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.terms.PrivacyStatementActivity;
import kr.fenvolio.joajoa.activity.terms.TermsOfUseActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Member;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.utils.RegularCheckUtils;
import kr.fenvolio.joajoa.view.button.PrimaryButtonComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUp1Activity extends AppCompatActivity {
    private ApiService apiService;
    private Retrofit retrofit;

    //회원가입 버튼
    private Button checkEmailBtn;
    private Button nextBtn;
    private EditText emailEditTxt;
    private EditText passwordEditTxt;
    private EditText passwordComfirmEditTxt;

    //성별 버튼
    private Button manBtn;
    private Button girlBtn;
    /**
     * True only after the server accepted the email currently in emailEditTxt; every text change
     * resets it to false, and the next button refuses to continue while it is false.
     */
    private boolean emailCheckType = false;
    /**
     * Starts as true, so if neither gender button is pressed the Member is sent with the male
     * value.
     */
    private boolean genderType = true; //true 남성, false 녀성

    /**
     * These two fields and privacyStatementTypeBtn/termsOfUseBtn are looked up from the same ids,
     * so each pair refers to the same view; click listeners are set through the first pair and
     * child icons are found through the second.
     */
    private PrimaryButtonComponent privacy_statement_type_btn;
    private PrimaryButtonComponent terms_of_use_btn;
    private PrimaryButtonComponent privacyStatementTypeBtn;
    private PrimaryButtonComponent termsOfUseBtn;
    /**
     * Check icons keep a "TRUE"/"FALSE" string tag that mirrors the matching boolean consent flag;
     * the click handlers read the tag to decide which way to toggle.
     */
    private ImageView primaryCheckImageView;
    private ImageView primaryPlusImageView;
    private ImageView termsOfUseCheckImageView;
    private ImageView termsOfUsePlusImageView;

    /**
     * Both must be true before the next button opens step two.
     */
    private boolean privacyStatementType = false; // 개인정보동의
    private boolean termsOfUse = false; // 이용약관동의

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The Gson converter parses the JSON reply into the Response entity read in emailCheck.
        retrofit = new Retrofit.Builder().baseUrl("https://signup.example/App/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        apiService = retrofit.create(ApiService.class);

        toolbarInit();

        checkEmailBtn = findViewById(R.id.checkEmailBtn);
        nextBtn = findViewById(R.id.nextBtn);
        manBtn = findViewById(R.id.manBtn);
        girlBtn = findViewById(R.id.girlBtn);
        privacy_statement_type_btn = findViewById(R.id.privacy_statement_type_btn);
        terms_of_use_btn = findViewById(R.id.terms_of_use_btn);
        emailEditTxt = findViewById(R.id.email);
        // onTextChanged fires for typing and for programmatic setText alike, so any change
        // invalidates an earlier successful check.
        emailEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailCheckType = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditTxt = findViewById(R.id.password);
        passwordComfirmEditTxt = findViewById(R.id.password_comfirm);

        privacyStatementTypeBtn = findViewById(R.id.privacy_statement_type_btn);
        termsOfUseBtn = findViewById(R.id.terms_of_use_btn);
        // Both consent icons start unchecked, with the "FALSE" tag and the check_off image,
        // matching the false initial flags.
        primaryCheckImageView = privacyStatementTypeBtn.findViewById(R.id.checkIcon);
        primaryCheckImageView.setImageResource(R.drawable.check_off);
        primaryCheckImageView.setPadding(5, 5, 5, 5);
        primaryCheckImageView.setTag("FALSE");
        primaryPlusImageView = privacyStatementTypeBtn.findViewById(R.id.termsIcon);

        termsOfUseCheckImageView = termsOfUseBtn.findViewById(R.id.checkIcon);
        termsOfUseCheckImageView.setImageResource(R.drawable.check_off);
        termsOfUseCheckImageView.setPadding(5, 5, 5, 5);
        termsOfUseCheckImageView.setTag("FALSE");

        termsOfUsePlusImageView = termsOfUseBtn.findViewById(R.id.termsIcon);

        String snsLogin;

        // SNS 로그인
        if(getIntent().getStringExtra("snsLogin") == null) snsLogin = "";
        else snsLogin = getIntent().getStringExtra("snsLogin");

        // Only these two values prefill the form; any other non-empty value still counts as SNS in
        // the next handler but leaves the email field and profile layout as they are.
        if(snsLogin.equals("facebook") || snsLogin.equals("kakao")) {
            String email = getIntent().getStringExtra("email");
            String snsToken = getIntent().getStringExtra("snsToken");
            String gender = getIntent().getStringExtra("gender");
            String name = getIntent().getStringExtra("name");

            emailEditTxt.setText(email);
            // Must run after setText, because the watcher clears emailCheckType on that change;
            // false suppresses the alert, and the flag is set only when the asynchronous reply
            // arrives, so pressing next earlier shows the duplicate-check alert.
            emailCheck(false);
            findViewById(R.id.layout_profile).setVisibility(View.GONE);
        }

        checkEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual check passes true so the server's message is shown whatever the result.
                emailCheck(true);
            }
        });

        privacy_statement_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp1Activity.this, PrivacyStatementActivity.class);
                startActivity(intent);
            }
        });

        terms_of_use_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp1Activity.this, TermsOfUseActivity.class);
                startActivity(intent);
            }
        });

        // Checks run in a fixed order: email verified, email non-empty, email format, then
        // password rules for non-SNS users, then both consents; the first failure shows one alert
        // and nothing is started.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = new Member();

                String semail = emailEditTxt.getText().toString();
                String spassword = passwordEditTxt.getText().toString();
                // The phone number comes from the "memberPhone" extra set by the screen that
                // opened this one; without it the Member gets null.
                member.setMemberPhone(getIntent().getStringExtra("memberPhone")); // 전화번호
                String spassword_comfirm = passwordComfirmEditTxt.getText().toString();

                if(emailCheckType) {
                    if(CommonUtils.notEmpty(semail)) {
                        if(RegularCheckUtils.emailCheck(semail)) {
                            // Any non-empty snsLogin counts as an SNS sign-up, not just facebook
                            // or kakao.
                            boolean isSns = snsLogin.equals("") ? false : true;

                            member.setMemberEmail(semail);
                            // An empty confirmation is reported first, so with password "abcd" and
                            // confirmation "" (or both empty) the user sees the "enter once more"
                            // alert.
                            if(isSns == false && !CommonUtils.notEmpty(spassword_comfirm)) {
                                CommonUtils.alert(SignUp1Activity.this, "비밀번호를 한번 더 입력해주세요.", "");
                                return;
                            } else if(isSns == false && (!CommonUtils.notEmpty(spassword) || !CommonUtils.notEmpty(spassword_comfirm))) {
                                CommonUtils.alert(SignUp1Activity.this, "비밀번호를 입력해주세요.", "");
                            } else if(isSns == false && !spassword.equals(spassword_comfirm)) {
                                CommonUtils.alert(SignUp1Activity.this, "비밀번호가 일치하지 않습니다", "");
                            } else {
                                // Minimum length for non-SNS users: "abc" (3) is rejected and
                                // "abcd" (4) accepted; SNS users skip this and may carry an empty
                                // password.
                                if(isSns == false && spassword.length() < 4) {
                                    CommonUtils.alert(SignUp1Activity.this, "비밀번호를 4글자 이상 입력해주세요", "");
                                    return;
                                }
                                member.setSnsLogin(snsLogin);
                                member.setPassword(spassword);

                                if(genderType) {
                                    member.setMemberGender("남자");
                                } else {
                                    member.setMemberGender("여자");
                                }

                                // When both consents are missing, the else branch raises both
                                // alerts one after another.
                                if (privacyStatementType && termsOfUse) {
                                    Intent intent = new Intent(SignUp1Activity.this, SignUp2Activity.class);
                                    // Intent extras take only Serializable or Parcelable objects,
                                    // so Member must be one of these for this to compile.
                                    intent.putExtra("member", member);
                                    startActivity(intent);
                                } else {
                                    if(privacyStatementType == false) {
                                        CommonUtils.alert(SignUp1Activity.this, "개인정보취급방침을 확인해주세요.", "");
                                    }

                                    if(termsOfUse == false) {
                                        CommonUtils.alert(SignUp1Activity.this, "이용약관을 확인해주세요.", "");
                                    }
                                }
                            }
                        } else {
                            CommonUtils.alert(SignUp1Activity.this, "이메일 형식이 아닙니다.", "");
                        }
                    } else {
                        CommonUtils.alert(SignUp1Activity.this, "이메일을 입력해주세요", "");
                    }
                } else {
                    CommonUtils.alert(SignUp1Activity.this, "이메일 중복확인을 해주세요", "");
                }
            }
        });

        // Each gender button gives itself the selected background with white text and resets the
        // other to the bordered red style, so exactly one looks selected.
        manBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manBtn.setBackgroundResource(R.drawable.common_button_select);
                manBtn.setTextColor(ContextCompat.getColor(SignUp1Activity.this, R.color.fontWhite));
                girlBtn.setBackgroundResource(R.drawable.common_button_normal_border);
                girlBtn.setTextColor(ContextCompat.getColor(SignUp1Activity.this, R.color.commonPointRed));
                genderType = true;
            }
        });

        girlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                girlBtn.setBackgroundResource(R.drawable.common_button_select);
                girlBtn.setTextColor(ContextCompat.getColor(SignUp1Activity.this, R.color.fontWhite));
                manBtn.setBackgroundResource(R.drawable.common_button_normal_border);
                manBtn.setTextColor(ContextCompat.getColor(SignUp1Activity.this, R.color.commonPointRed));
                genderType = false;
            }
        });

        // The tag, image and flag change together; the padding is reapplied after each image swap.
        primaryCheckImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(primaryCheckImageView.getTag().toString().equals("FALSE")) {
                    primaryCheckImageView.setImageResource(R.drawable.check_on);
                    primaryCheckImageView.setPadding(5, 5, 5, 5);
                    primaryCheckImageView.setTag("TRUE");
                    privacyStatementType = true;
                } else {
                    primaryCheckImageView.setImageResource(R.drawable.check_off);
                    primaryCheckImageView.setPadding(5, 5, 5, 5);
                    primaryCheckImageView.setTag("FALSE");
                    privacyStatementType = false;
                }
            }
        });

        // Opening the full text only shows it; consent still needs the check icon.
        primaryPlusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp1Activity.this, PrivacyStatementActivity.class);
                startActivity(intent);
            }
        });

        termsOfUseCheckImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termsOfUseCheckImageView.getTag().toString().equals("FALSE")) {
                    termsOfUseCheckImageView.setImageResource(R.drawable.check_on);
                    termsOfUseCheckImageView.setPadding(5, 5, 5, 5);
                    termsOfUseCheckImageView.setTag("TRUE");
                    termsOfUse = true;
                } else {
                    termsOfUseCheckImageView.setImageResource(R.drawable.check_off);
                    termsOfUseCheckImageView.setPadding(5, 5, 5, 5);
                    termsOfUseCheckImageView.setTag("FALSE");
                    termsOfUse = false;
                }
            }
        });

        termsOfUsePlusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp1Activity.this, TermsOfUseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Method - toolbar Init
     */
    public void toolbarInit(){
        // The toolbar title view is a child of the layout's toolbar, and the default action-bar
        // title is hidden below so only this text shows.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        toolbar_title.setText("회원가입");
        // getSupportActionBar can return null, so the display options are set only when a bar is
        // present.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The back arrow finishes this activity, returning to whatever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * Sends the current email text to the checkEmail endpoint; isBtnClick decides whether the
     * outcome is shown to the user.
     */
    public void emailCheck(boolean isBtnClick) {
        String semail = emailEditTxt.getText().toString();

        // An empty field skips the network call and leaves emailCheckType unchanged.
        if (CommonUtils.notEmpty(semail)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("memberEmail", semail);

            Call<Response> call = apiService.checkEmail(param);
            // Called with true just before the request and with false first in both callbacks, so
            // every request is paired whether it succeeds or fails.
            CommonUtils.process(this, true);
            // enqueue runs the request off the main thread; Retrofit on Android delivers these
            // callbacks on the main thread, so views and fields can be touched here.
            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, final retrofit2.Response<Response> response) {
                    CommonUtils.process(SignUp1Activity.this, false);
                    Response getData = response.body();
                    // Retrofit gives a null body for non-2xx replies; the method then returns
                    // without changing the flag or alerting.
                    if (getData == null) return;
                    if(getData.isResult()) {
                        emailCheckType = true;
                    } else {
                        emailCheckType = false;
                    }

                    // The server's message is shown only for manual checks, so the silent SNS
                    // check produces no dialog.
                    if(isBtnClick)
                        CommonUtils.alert(SignUp1Activity.this, getData.getMsg(), "");
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    // A network failure leaves emailCheckType as it was, shows the error as a
                    // toast and logs it.
                    CommonUtils.process(SignUp1Activity.this, false);
                    Toast.makeText(SignUp1Activity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });
        } else {
            if(isBtnClick)
                CommonUtils.alert(SignUp1Activity.this, "이메일을 입력해주세요.", "");
        }
    }
}
