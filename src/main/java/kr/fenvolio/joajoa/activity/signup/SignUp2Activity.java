/*
 * Collects the second page of profile details, then either passes them to the next sign-up screen
 * or saves them as a profile edit. The boolean extra "Flag" picks the mode. When it is true, the
 * activity hides the flag-marked sections, loads the current profile with the stored session, and
 * saves through setMember. When it is false, it takes a Member from the intent, requires a phone
 * verification round trip, and starts SignUp3Activity with the filled Member. Pickers and
 * tap-to-expand lists fill the form fields, and the next button copies every field into the shared
 * member before either path runs.
 */
package kr.fenvolio.joajoa.activity.signup;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.CheckResponse;
import kr.fenvolio.joajoa.entity.Member;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.utils.AppUtils;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Listeners and network callbacks all share state through the fields below, so the order of user
 * actions matters: check the nickname, verify the phone when not editing, and only then press
 * next.
 */
public class SignUp2Activity extends AppCompatActivity {

    /**
     * Formats the chosen birth date as a zero-padded year-month-day text joined by hyphens; that
     * exact text is what ends up in memberBirthDay.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Region labels turned into tappable rows by areaInit, in this order; the 17 entries give 9
     * rows at even indices that get a bottom border.
     */
    private final String[] AREA_NAME = { "서울","경기","강원","경남","경북","광주","대구","대전","부산","울산","인천","전남","전북","제주","충남","충북","해외" };

    private EditText AuthNumberTxt, checkPhoneTxt, tallEditTxt, nickNameEditTxt, jobEditTxt, jobWhereEditTxt, schoolEditTxt, specialtyEditTxt, dateOfBirthEditTxt, formEditTxt, areaEditTxt;
    private Button confirmAuthPhoneBtn, checkPhoneBtn, nextBtn, nickNameCheckBtn;
    private LinearLayout form_linear, area_linear, form_selectbox_linear, area_selectbox_linear, select_bodytall, selectDatesClick;
    private NumberPicker picker;
    /**
     * Both services are built from the same Retrofit instance: apiService handles checks and
     * saves, and apiService2 only loads the profile in edit mode.
     */
    private ApiService apiService, apiService2;
    private Retrofit retrofit;
    /**
     * Created on the first opening of the date picker and kept afterwards, so the wheel reopens at
     * the last chosen date.
     */
    private Calendar selectedDate;
    private Intent intent;

    /**
     * The record being filled; taken from the intent in sign-up mode, and replaced by a fresh
     * Member in edit mode.
     */
    private Member member;
    /**
     * True means profile edit mode; false means sign-up mode. It is read once in onCreate and
     * decides branches in several listeners.
     */
    private boolean Flag;

    /**
     * Request code returned by checkPhone, which confirmPhone needs together with the typed
     * verification digits.
     */
    private String reqCode;

    /**
     * Raised by the validation loop or by errorToast to stop the next button; it is cleared right
     * before that early return so the next tap starts fresh.
     */
    private boolean errorCheck = false;
    /**
     * True only after the server accepts the nickname or after the profile loads in edit mode; any
     * edit to the nickname text resets it.
     */
    private boolean nickNameCheck = false;

    /**
     * True once a code request has been sent for the current phone text; the confirm button
     * refuses to run before that.
     */
    private boolean phoneAuthing = false;
    /**
     * True after the server confirms the typed code; required by the next button in sign-up mode
     * unless AppUtils.DEBUG_PHONE_AUTH is set.
     */
    private boolean phoneAuthComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup2);
        // Flag must be read before toolbarInit, because the toolbar title depends on it.
        Flag = getIntent().getBooleanExtra("Flag", false);
        toolbarInit();

        // retrofit2 초기 설정
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debug builds; release builds log
        // nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);

        // 컴포넌트 선언
        nextBtn = findViewById(R.id.nextBtn);
        nickNameCheckBtn = findViewById(R.id.nickNameCheckBtn);
        nickNameEditTxt = findViewById(R.id.nickName);
        nickNameEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one that restores the same text, forces a new server nickname
                // check before next is accepted.
                nickNameCheck = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        jobEditTxt = findViewById(R.id.job);
        jobWhereEditTxt = findViewById(R.id.job_where);
        schoolEditTxt = findViewById(R.id.school);
        specialtyEditTxt = findViewById(R.id.specialty);
        selectDatesClick = findViewById(R.id.selectDatesClick);
        dateOfBirthEditTxt = findViewById(R.id.date_of_birth);
        areaEditTxt = findViewById(R.id.area);
        formEditTxt = findViewById(R.id.form);
        tallEditTxt = findViewById(R.id.tall);
        form_linear = findViewById(R.id.form_linear);
        select_bodytall = findViewById(R.id.select_bodytall);

        area_linear = findViewById(R.id.area_linear);

        form_selectbox_linear = findViewById(R.id.form_selectbox_linear);
        // Both option lists start hidden; tapping their trigger rows reveals them.
        form_selectbox_linear.setVisibility(View.GONE);

        area_selectbox_linear = findViewById(R.id.area_selectbox_linear);
        area_selectbox_linear.setVisibility(View.GONE);
        // Must run after area_selectbox_linear is found, since it adds its rows to that container.
        areaInit();

        //set member info
        intent = getIntent();
        // In edit mode this value is discarded a few lines below.
        member = (Member)intent.getSerializableExtra("member");

        // The row and the birth-date field both open the same wheel date picker.
        selectDatesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dateOfBirthEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // 닉네임체크이벤트
        nickNameCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickNameCheck();
            }
        });

        if(Flag) {
            // Edit mode starts from an empty Member; only the fields gathered by the next button,
            // plus the gender used for filtering, get filled.
            member = new Member();

            LinearLayout flagInput = findViewById(R.id.flagInput);
            LinearLayout flagInput2 = findViewById(R.id.flagInput2);
            LinearLayout flagInput3 = findViewById(R.id.flagInput3);
            LinearLayout flagInput4 = findViewById(R.id.flagInput4);
            LinearLayout flagInput5 = findViewById(R.id.flagInput5);

            flagInput.setVisibility(View.GONE);
            flagInput2.setVisibility(View.GONE);
            flagInput3.setVisibility(View.GONE);
            flagInput4.setVisibility(View.GONE);
            flagInput5.setVisibility(View.GONE);

            SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
            int id = pref.getInt("idx", 0);
            String session = pref.getString("session", "");

            // A stored idx of 0, the default when no session is saved, skips the fetch and leaves
            // the form blank.
            if(CommonUtils.notEmpty(id) && (id != 0)) {

                Call<List<MemberResponse>> call = apiService2.getMember(String.valueOf(id), session);

                // The progress indicator is switched on here and switched off first thing in both
                // callbacks.
                CommonUtils.process(this, true);

                call.enqueue(new Callback<List<MemberResponse>>() {
                    @Override
                    public void onResponse(Call<List<MemberResponse>> call, Response<List<MemberResponse>> response) {
                        CommonUtils.process(SignUp2Activity.this, false);
                        // A missing or empty list leaves the form blank; only the first element is
                        // ever read.
                        if (response.body() == null || response.body().isEmpty()) return;
                        MemberResponse data = response.body().get(0);
                        if(data.isResult()) {
                            // Gender is kept only so the body-type list can filter by it; the
                            // update map built on OK has no gender key.
                            member.setMemberGender(data.getMemberGender());   //성별은 버림 임시로 사용 후 저장안함

                            nickNameEditTxt.setText(data.getMemberNick());
                            jobEditTxt.setText(data.getMemberJob());
                            jobWhereEditTxt.setText(data.getMemberJobWhere());
                            schoolEditTxt.setText(data.getMemberSchool());
                            specialtyEditTxt.setText(data.getMemberSpecialty());
                            dateOfBirthEditTxt.setText(data.getMemberBirthDay());
                            areaEditTxt.setText(data.getMemberZone());
                            // Stored body text carries a suffix after a space; getBodyString
                            // strips it so the field shows only the type.
                            formEditTxt.setText(getBodyString(data.getMemberBody()));
                            tallEditTxt.setText(data.getMemberBodytall().toString());

                            // The loaded nickname counts as already checked, and in edit mode it
                            // is never written to member or sent back.
                            nickNameCheck = true;
                            nextBtn.setText("수정");
                        } else {
                            Log.d("Failure_Reason", data.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                        CommonUtils.process(SignUp2Activity.this, false);
                        Toast.makeText(getBaseContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                    }
                });
            }
        } else {
            // These views exist only in sign-up mode; in edit mode these fields stay null and are
            // never touched.
            checkPhoneBtn = findViewById(R.id.checkPhone);
            confirmAuthPhoneBtn = findViewById(R.id.confirmPhone);
            AuthNumberTxt = findViewById(R.id.AuthNumber);
            checkPhoneTxt = findViewById(R.id.phoneNumber);

            checkPhoneTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A new number needs a fresh verification, asked for that number.
                    phoneAuthComplete = false;
                    phoneAuthing = false;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // 휴대폰 인증이벤트
            checkPhoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = checkPhoneTxt.getText().toString();

                    // Blank or whitespace-only input is rejected before any format check.
                    if (phone.trim().length() == 0) {
                        CommonUtils.alert(SignUp2Activity.this, "", "인증에 필요한 핸드폰 번호를 입력해주세요");
                        return;
                    }

                    // Accepts only 10 or 11 characters starting with 010; for example, 01012345678
                    // passes, while 0212345678 and 010123 fail.
                    if (!(phone.startsWith("010") && (phone.length() == 10 || phone.length() == 11))) {
                        CommonUtils.alert(SignUp2Activity.this, "올바른 휴대폰 번호를 입력해주세요", "");
                        return;
                    }

                    // Set as soon as the request is sent, not when the reply arrives.
                    phoneAuthing = true;

                    apiService.checkPhone(phone, true).enqueue(new Callback<CheckResponse>() {
                        @Override
                        public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                            if (response.body() == null) {
                                CommonUtils.alert(SignUp2Activity.this, "서버 오류가 발생하였습니다", "");
                            } else {
                                Log.d("TAG", "TAG");
                                // The request code is stored even when the number is already
                                // registered.
                                reqCode = response.body().reqCode;
                                if (response.body().alreadyJoined) {
                                    CommonUtils.alert(SignUp2Activity.this, "이미 가입된 휴대폰 번호입니다.", "");
                                } else {
                                    // In the debug phone-auth setting, a notice tells the user to
                                    // go on without a code; the next button also skips the
                                    // verification gate then.
                                    if (!AppUtils.DEBUG_PHONE_AUTH) {
                                        CommonUtils.alert(SignUp2Activity.this, "인증번호가 전송되었습니다.\n180초 내에 입력해주세요", "");
                                    } else {
                                        CommonUtils.alert(SignUp2Activity.this, "데모버전입니다. 휴대폰인증 없이 진행해주세요.", "");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckResponse> call, Throwable t) {
                            CommonUtils.alert(SignUp2Activity.this, "서버 오류가 발생하였습니다", "");
                        }
                    });
                }
            });

            confirmAuthPhoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local holds the digits the user typed; the field of the same name,
                    // reached through SignUp2Activity.this, holds the server's request code.
                    String reqCode = AuthNumberTxt.getText().toString();

                    if (!phoneAuthing) {
                        CommonUtils.alert(SignUp2Activity.this, "먼저 인증요청을 진행해주세요", "");
                        return;
                    }

                    if (reqCode.trim().length() == 0) {
                        CommonUtils.alert(SignUp2Activity.this, "인증번호를 입력해주세요", "");
                        return;
                    }

                    // Sends the server's request code first and the typed code second.
                    apiService.confirmPhone(SignUp2Activity.this.reqCode, reqCode).enqueue(new Callback<CheckResponse>() {
                        @Override
                        public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                            if (response.body() == null) {
                                CommonUtils.alert(SignUp2Activity.this, "서버 오류가 발생하였습니다", "");
                            } else if (response.body().isResult()) {
                                // Stays true until the phone text changes, which clears it through
                                // the watcher above.
                                phoneAuthComplete = true;
                                CommonUtils.alert(SignUp2Activity.this, "조아조아", "인증되었습니다.");
                            } else {
                                CommonUtils.alert(SignUp2Activity.this, "인증번호가 일치하지 않습니다.", "");
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckResponse> call, Throwable t) {
                            CommonUtils.alert(SignUp2Activity.this, "서버 오류가 발생하였습니다", "");
                        }
                    });
                }
            });
        }

        //필수항목은 멤버에 셋업
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = nickNameEditTxt.getText().toString();
                // Index order is load-bearing: each position matches a switch case below and a
                // label in errorToast's NAME array.
                String[]  input = {  nickName, jobEditTxt.getText().toString(),
                                     jobWhereEditTxt.getText().toString(),
                                     schoolEditTxt.getText().toString(),
                                     specialtyEditTxt.getText().toString(),
                                     dateOfBirthEditTxt.getText().toString(),
                                     areaEditTxt.getText().toString(),
                                     formEditTxt.getText().toString(),
                                     tallEditTxt.getText().toString() };

                // The nickname check flag is tested before any field, so an unchecked nickname
                // always produces this alert first.
                if(!nickNameCheck || nickName.length()==0){
                    CommonUtils.alert(SignUp2Activity.this, "닉네임 중복체크를 해주세요.", "");
                    return;
                }
                for(int i = 0 ; i < input.length; i++){
                    // A nickname shorter than two characters stops the loop and sets errorCheck
                    // directly, without errorToast.
                    if(i == 0 && input[i].length() < 2){
                        CommonUtils.alert(SignUp2Activity.this, "닉네임을 확인해주세요.", "");
                        errorCheck = true;
                        break;
                    }
                    // Indices 2 and 4 may be empty; any other empty value shows its own alert
                    // through errorToast, which also sets errorCheck.
                    if(!CommonUtils.notEmpty(input[i]) && i != 2 && i != 4) {
                        errorToast(i);
                        break;
                    }

                    // Values are written into member while looping, so fields before a failing
                    // index are already updated when the loop breaks.
                    switch (i){
                        case 0:
                            // The nickname is written only in sign-up mode.
                            if(!Flag)
                                member.setMemberNick(input[i]);
                            break;
                        case 1:
                            member.setMemberJob(input[i]);
                            break;
                        case 2:
                            member.setMemberJobWhere(input[i]);
                            break;
                        case 3:
                            member.setMemberSchool(input[i]);
                            break;
                        case 4:
                            member.setMemberSpecialty(input[i]);
                            break;
                        case 5:
                            member.setMemberBirthDay(input[i]);
                            break;
                        case 6:
                            member.setMemberZone(input[i]);
                            break;
                        case 7:
                            // Appends the suffix that getBodyString removes on load, so a picked
                            // type "A" is saved as "A" followed by a space and the suffix.
                            member.setMemberBody(input[i]+" 체형");
                            break;
                        case 8:
                            // A non-numeric height shows the height alert through errorToast,
                            // which sets errorCheck; this is the last index, so the loop ends
                            // anyway.
                            try {
                                member.setMemberBodytall(Integer.parseInt(input[i]));
                            } catch(NumberFormatException e) {
                                errorToast(i);
                            }
                            break;
                    }
                }
                // Reset before returning so the flag does not block a later, valid tap.
                if(errorCheck) {
                    errorCheck = false;
                    return;
                }

                if(Flag){
                    // In edit mode nothing is sent until the user presses OK in the confirmation
                    // dialog.
                    final DialogConfirm dialogConfirm = new DialogConfirm(SignUp2Activity.this){
                        @Override
                        public void onClickOK(){
                            SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                            String session = pref.getString("session", "");
                            // Keys the save endpoint receives; nickname, gender and phone are not
                            // part of an edit.
                            Map<String, String> map = new HashMap<String, String>();

                            map.put("SESSION_ID", session);
                            map.put("memberJob", member.getMemberJob());
                            map.put("memberJobWhere", member.getMemberJobWhere());
                            map.put("memberSchool", member.getMemberSchool());
                            map.put("memberSpecialty", member.getMemberSpecialty());
                            map.put("memberBirthDay", member.getMemberBirthDay());
                            map.put("memberZone", member.getMemberZone());
                            map.put("memberBody", member.getMemberBody());
                            map.put("memberBodytall", member.getMemberBodytall().toString());

                            Call<kr.fenvolio.joajoa.entity.Response> call = apiService.setMember(map);

                            DialogAlert dialog = new DialogAlert(SignUp2Activity.this) {
                            };

                            // The success alert appears as soon as OK is pressed, before the
                            // server replies.
                            dialog.show();
                            dialog.setTitle("끌");
                            dialog.setContents("프로필이 수정되었습니다.");

                            CommonUtils.process(SignUp2Activity.this, true);

                            call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                                @Override
                                public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                                    CommonUtils.process(SignUp2Activity.this, false);
                                    if(response.body() == null){
                                        Toast.makeText(SignUp2Activity.this,R.string.noConnection, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    kr.fenvolio.joajoa.entity.Response data = response.body();
                                    // A result of true closes the activity; otherwise the server's
                                    // message is shown and the user stays on the form.
                                    if(data.isResult()) {
                                        finish();
                                    } else Toast.makeText(SignUp2Activity.this, data.getMsg(), Toast.LENGTH_LONG).show();
                                }
                                @Override
                                public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                                    CommonUtils.process(SignUp2Activity.this, false);
                                    Toast.makeText(SignUp2Activity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                                }
                            });
                        }
                    };

                    dialogConfirm.show();
                    dialogConfirm.setTitle("조아조아");
                    dialogConfirm.setContents("프로필을 수정하시겠습니까?");
                } else {
                    // Sign-up cannot continue without a confirmed phone unless the debug
                    // phone-auth setting is on.
                    if(!phoneAuthComplete && !AppUtils.DEBUG_PHONE_AUTH) {
                        CommonUtils.alert(SignUp2Activity.this, "본인인증을 해주세요", "");
                        return;
                    }

                    // Stored trimmed, while the format check at the request button tested the
                    // untrimmed text.
                    member.setMemberPhone(checkPhoneTxt.getText().toString().trim());

                    intent = new Intent(SignUp2Activity.this, SignUp3Activity.class);
                    // The member travels as a Serializable extra, the same way this screen
                    // received it.
                    intent.putExtra("member", member);
                    startActivity(intent);
                }
            }
        });
        select_bodytall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBodytallPicker();
            }
        });

        form_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals only options whose String tag equals the member's gender or the shared
                // tag; every child must be a TextView with a String tag, or the casts fail.
                for(int i=0;i<form_selectbox_linear.getChildCount();i++){
                    TextView textView = (TextView) form_selectbox_linear.getChildAt(i);
                    String gender = (String) textView.getTag();
                    Log.d("this", String.valueOf(member.getMemberGender()));
                    if(gender.equals(member.getMemberGender()) || gender.equals("모두")) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(onclickFormTextViewlistener);
                    }
                }
                // The trigger row is swapped for the option list, which gets a 30-pixel bottom
                // margin; picking an option swaps them back.
                form_linear.setVisibility(View.INVISIBLE);
                form_selectbox_linear.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)form_selectbox_linear.getLayoutParams();
                layoutParams.bottomMargin = 30;
                form_selectbox_linear.setLayoutParams(layoutParams);
                form_linear.setVisibility(View.GONE);
            }
        });

        area_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike body types, every region row is shown with no filter.
                for(int i=0;i<area_selectbox_linear.getChildCount();i++){
                    TextView textView = (TextView) area_selectbox_linear.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(onclickAreaTextViewlistener);
                }
                area_linear.setVisibility(View.INVISIBLE);
                area_selectbox_linear.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)area_selectbox_linear.getLayoutParams();
                layoutParams.bottomMargin = 30;
                area_selectbox_linear.setLayoutParams(layoutParams);

                area_linear.setVisibility(View.GONE);
            }
        });
    }

        /**
         * Builds one centered, padded TextView per region label and adds it hidden to the area
         * list; area_linear's click handler reveals the rows and attaches the pick listener.
         */
        public void areaInit(){
        int count = AREA_NAME.length;
        for(int i=0; i<count;i++){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(this);
            textView.setText(AREA_NAME[i]);
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            textView.setTextSize(15f);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(View.GONE);
            // The same value is used for all four paddings; it is whatever
            // CommonUtils.convertPixelsToDp returns for 10 in this context.
            int n = (int) CommonUtils.convertPixelsToDp(10, this);
            textView.setPadding(n, n, n, n);
            // Only even-indexed rows (0, 2, 4 and so on) get the bottom border drawable.
            if(i%2 == 0)
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom_line));

            area_selectbox_linear.addView(textView);
        }
    }

    /**
     * Installs the toolbar as the action bar, titles it by mode, and makes its navigation icon
     * close the activity.
     */
    public void toolbarInit(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);

        // 툴바 설정
        setSupportActionBar(toolbar);
        if(Flag)
            title.setText("정보수정");
        else title.setText("회원가입");

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the missing-field alert for position i of the input array and sets errorCheck so the
     * next button stops; NAME must stay in the same order as that array.
     */
    public void errorToast(int i){
        String[] NAME = {"닉네임", "직업", "직장", "학교", "전공", "생년월일", "지역", "체형", "키"};
        // Labels 3 and 8 end in a vowel, so they take the particle that fits that ending; all
        // others take the other form.
        if(i == 3 || i == 8)
            CommonUtils.alert(this, NAME[i].concat("를 입력해주세요."), "");
        else CommonUtils.alert(this, NAME[i].concat("을 입력해주세요."), "");
        errorCheck =true;
    }


    /**
     * Checks that the nickname is at least 2 characters, then asks the server; a result of true
     * sets nickNameCheck, false clears it, and a null body leaves it unchanged.
     */
    public void nickNameCheck(){
        String nickName = nickNameEditTxt.getText().toString();
        if(CommonUtils.notEmpty(nickName)) {
            if(nickName.length()<2) {
                CommonUtils.alert(this, "닉네임은 2자이상 작성해주세요.", "");
                return;
            }

            Map<String, String> params = new HashMap<String,String>();
            params.put("memberNick", nickName);
            Call<kr.fenvolio.joajoa.entity.Response> call = apiService.checkNick(params);

            CommonUtils.process(this, true);

            call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                @Override
                public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                    CommonUtils.process(SignUp2Activity.this, false);
                    kr.fenvolio.joajoa.entity.Response data = response.body();
                    // The progress indicator is already off here, so a null body ends silently
                    // with no alert.
                    if (data == null) return;
                    if (data.isResult()) {
                        nickNameCheck = true;
                    } else nickNameCheck = false;
                    CommonUtils.alert(SignUp2Activity.this, data.getMsg(), "");

                }
                @Override
                public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                    CommonUtils.process(SignUp2Activity.this, false);
                    Toast.makeText(SignUp2Activity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });
        } else CommonUtils.alert(this, "닉네임을 입력해주세요.", "");
    }

    /**
     * Opens a wheel date dialog whose every scroll writes the birth-date field at once; the
     * dialog's button only closes it.
     */
    private void showDatePicker() {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }

        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance();
        int Year = c.get(Calendar.YEAR);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wheelpicker_date);

        WheelDatePicker datePicker = dialog.findViewById(R.id.wheelPicker);

        // With a current calendar year Y, the wheel offers years Y-42 through Y-17.
        datePicker.setYearStart(Year-42);
        datePicker.setYearEnd(Year-17);
        // Starts at selectedDate, which is today on the first opening and the last picked date
        // afterwards.
        datePicker.setYear(year);
        datePicker.setMonth(month);
        datePicker.setSelectedDay(day);
        datePicker.setSelectedItemTextColor(Color.BLACK);
        datePicker.setCurved(true);
        datePicker.setCyclic(true);

        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                // selectedDate is updated too, so the next opening starts from this choice.
                selectedDate.setTime(date);
                dateOfBirthEditTxt.setText(dateFormat.format(selectedDate.getTime()));
            }
        });

        dialog.show();

        dialog.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens a wheel of heights from 140 to 220 and writes each selected value straight into the
     * height field.
     */
    private void showBodytallPicker() {
        final String tall = tallEditTxt.getText().toString();
        // An empty field becomes 0, which matches no entry, so the default position is used.
        Integer tall2 = Integer.parseInt((tall.equals("")) ? "0" : tall );
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wheelpicker_number);

        List <Integer> data = new ArrayList<>();
        Integer nowHeight = null;
        // Builds 81 entries; nowHeight is the matching offset, so a stored 172 gives position 32.
        for(int i=140; i< 221; i++){
            data.add(i);
            if(i == tall2) nowHeight = i-140;
        }

        WheelPicker picker = dialog.findViewById(R.id.wheelPicker);
        picker.setData(data);
        // Position 25 is 165, the starting point when no stored height matches.
        picker.setSelectedItemPosition(25);
        if(nowHeight != null)
            picker.setSelectedItemPosition(nowHeight);
        picker.setVisibleItemCount(5);

        picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                // The field updates on every selection; the dialog's button only closes the
                // dialog.
                String tall = data.get(position).toString();
                tallEditTxt.setText(tall);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        dialog.show();

        dialog.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();

    }
    /**
     * Returns the text before the first space (character code 32), so "A" followed by a space and
     * a suffix gives "A"; null passes through unchanged.
     */
    private String getBodyString(String body){
        if(body == null) return body;
        return body.substring(0, body.indexOf(32));
    }

    /**
     * Handles a tap on a body-type option: it brings back the trigger row, hides the list, and
     * copies the option's text into the form field.
     */
    View.OnClickListener onclickFormTextViewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            form_linear.setVisibility(View.VISIBLE);
            form_selectbox_linear.setVisibility(View.GONE);
            TextView textView = (TextView)v;
            formEditTxt.setText(textView.getText().toString());

        }
    };

    /**
     * Handles a tap on a region row: it brings back the trigger row, hides the list, and copies
     * the region label into the area field.
     */
    View.OnClickListener onclickAreaTextViewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            area_linear.setVisibility(View.VISIBLE);
            area_selectbox_linear.setVisibility(View.GONE);
            TextView textView = (TextView)v;
            areaEditTxt.setText(textView.getText().toString());
        }
    };

}
