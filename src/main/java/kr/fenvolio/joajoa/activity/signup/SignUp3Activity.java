/*
 * Runs one step of a profile form in two modes, chosen by the boolean "Flag" intent extra. The
 * user picks one option each for blood type, religion, smoking and drinking, and between two and
 * five tags in each of three tag groups that are drawn from server-supplied options. Single-choice
 * click handlers write the chosen value into fields. The tag listeners keep a count and a Vector
 * of labels in step, and the next button checks all of this and copies it into the Member. In
 * sign-up mode the Member is passed on to SignUp4Activity. In edit mode the member's current
 * values are fetched first, and the button posts the changes instead. Handlers must be registered
 * before edit mode replays clicks on them.
 */
package kr.fenvolio.joajoa.activity.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Member;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.entity.OptionResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.TagViewComponent;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUp3Activity extends AppCompatActivity {
    /**
     * Containers that the TagViewComponent instances draw their tag buttons into, once the options
     * response arrives.
     */
    private LinearLayout styleLayout, hobbiesLayout, allureLayout;

    private Button nextBtn;
    private ImageButton bloodType_A_Btn, bloodType_B_Btn, bloodType_O_Btn, bloodType_AB_Btn;
    private Button atheismBtn, buddhismBtn, catholicBtn, christianBtn, etcBtn;
    private Button smokingOnBtn, smokingOffBtn;
    private Button drinkingDoNotBtn, drinkingSometimesBtn, drinkingUsuallyBtn, drinkingOftenBtn;

    private Member member;

    /**
     * Button arrays returned by tagDraw. They stay null until the options response arrives, and
     * the three tag listeners are attached to every button in them.
     */
    private Button[] styleButtons;
    private Button[] hobbyButtons;
    private Button[] sexyButtons;

    /**
     * Labels of the currently selected tags, in the order they were selected. The next button
     * joins these with commas, so they must match what the buttons show.
     */
    private Vector<String> styleString;
    private Vector<String> hobbyString;
    private Vector<String> sexyString;

    /**
     * Selected-tag counts that mirror the Vector sizes. statusChange compares them against the
     * limit of five, so each listener must change the count and the Vector together.
     */
    private int styleCount;
    private int hobbyCount;
    private int sexyCount;

    /**
     * Return codes of statusChange: selected, refused because five are already chosen, or
     * deselected.
     */
    private final int BUTTON_STATUS_CHANGE_ENABLE = 1;
    private final int BUTTON_STATUS_CHANGE_NO = 2;
    private final int BUTTON_STATUS_CHANGE_DISABLE = 3;

    /**
     * Starts as an empty string rather than null. The next button refuses to continue until a
     * blood type handler has replaced it with a value.
     */
    private String bloodType = "";
    private String religionType;
    private String drinkingType;

    /**
     * A false smokingType alone cannot tell non-smoking apart from nothing chosen yet, so
     * smokingChecked records whether any smoking choice has been made.
     */
    private boolean smokingType;
    private boolean smokingChecked;
    /**
     * True for the edit mode, which loads the current member and submits changes, rather than
     * continuing the sign-up flow.
     */
    private boolean Flag;

    /**
     * The single-choice text buttons whose padding buttonPaddingSet restores. The blood type
     * ImageButtons are not in it.
     */
    private Button[] AllButtons;

    /**
     * Top padding of the first button in AllButtons, captured once. It is reused on all four sides
     * whenever a selection changes a background.
     */
    private int buttonPadding = 0;

    private ApiService apiService;
    private ApiService apiService2;
    private ApiService apiService3;
    private Intent intent;

    /**
     * Kept as a field so the edit submit in the next button handler can create another service
     * from it.
     */
    private Retrofit retrofit;
    /**
     * The member's current tag values from the edit-mode fetch. The options callback reads them
     * later to seed the Vectors and counts.
     */
    private String[] Hobby;
    private String[] Sexy;
    private String[] Style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup3);

        // Counts start at zero for sign up. Edit mode later overwrites them with the lengths of
        // the member's existing tag arrays.
        sexyCount = 0; hobbyCount = 0; styleCount = 0;

        styleString = new Vector<String>();
        hobbyString = new Vector<String>();
        sexyString = new Vector<String>();

        // Read before toolbarInit, because toolbarInit picks the title from Flag.
        Flag = getIntent().getBooleanExtra("Flag", false);
        toolbarInit();

        intent = getIntent();
        member = (Member)intent.getSerializableExtra("member");
        // Without a member extra, a fresh Member is used, so the setters in the next button
        // handler always have a target.
        if(CommonUtils.empty(member)) member = new Member();

        //통신설정
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logging records each request and response line on the shared OkHttp client.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        // Both services come from the same Retrofit instance and share its client and base URL.
        // apiService2 serves the member fetch, and apiService serves options and updates.
        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        //통신설정


        styleLayout = findViewById(R.id.styleLayout);
        hobbiesLayout = findViewById(R.id.hobbiesLayout);
        allureLayout = findViewById(R.id.allureLayout);

        nextBtn = findViewById(R.id.nextBtn);

        bloodType_A_Btn = findViewById(R.id.blood_type_a);
        bloodType_B_Btn = findViewById(R.id.blood_type_b);
        bloodType_O_Btn = findViewById(R.id.blood_type_o);
        bloodType_AB_Btn = findViewById(R.id.blood_type_ab);

        atheismBtn = findViewById(R.id.atheism);
        buddhismBtn = findViewById(R.id.buddhism);
        catholicBtn = findViewById(R.id.catholic);
        christianBtn = findViewById(R.id.christian);
        etcBtn = findViewById(R.id.etc);

        smokingOnBtn = findViewById(R.id.smokingOnBtn);
        smokingOffBtn = findViewById(R.id.smokingOffBtn);

        drinkingDoNotBtn = findViewById(R.id.drinking_do_not);
        drinkingSometimesBtn = findViewById(R.id.drinking_sometimes);
        drinkingUsuallyBtn = findViewById(R.id.drinking_usually);
        drinkingOftenBtn = findViewById(R.id.drinking_often);

        // Registering these handlers before the edit-mode fetch matters, because the fetch
        // callback selects saved values with callOnClick, which runs exactly these listeners.
        bloodTypeInit();
        religionInit();
        smokingBtnInit();
        drinkingBtnInit();

        if(Flag){
            // Set up front, so the smoking check in the next button handler passes in edit mode
            // even if no smoking button gets replayed. In that case smokingType keeps false, and
            // the submit records non-smoking.
            smokingChecked = true;
            SharedPreferences sf = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
            // An idx of 0 (the default when nothing is stored) skips both requests. The tag
            // layouts then stay empty, the Vectors stay empty, and the next button's
            // minimum-of-two checks refuse.
            int idx = sf.getInt("idx", 0);
            String session = sf.getString("session", "");
            if(CommonUtils.notEmpty(idx) && idx != 0) {
                Call<List<MemberResponse>> call = apiService2.getMember(String.valueOf(idx), session);
                // Paired with process(..., false) at the start of each callback, so the true call
                // is matched on success, on an empty body and on failure.
                CommonUtils.process(this, true);
                call.enqueue(new Callback<List<MemberResponse>>() {
                    @Override
                    public void onResponse(Call<List<MemberResponse>> call, Response<List<MemberResponse>> response) {
                        CommonUtils.process(SignUp3Activity.this, false);
                        // A null or empty list ends handling silently after process has already
                        // been switched back off.
                        if (response.body() == null || response.body().isEmpty()) return;
                        final MemberResponse memberResponse = response.body().get(0);
                        if(memberResponse.isResult()){
                            String smoking = memberResponse.getMemberSmoking();
                            String bloodType = memberResponse.getMemberBloodType();
                            String religionType = memberResponse.getMemberReligion();
                            String drinking = memberResponse.getMemberDrink();
                            Button[] smokingType = {smokingOnBtn, smokingOffBtn};
                            ImageButton[] bloodType_Check = {bloodType_A_Btn, bloodType_B_Btn, bloodType_O_Btn, bloodType_AB_Btn};
                            Button[] drinkingType = {drinkingDoNotBtn, drinkingSometimesBtn, drinkingUsuallyBtn, drinkingOftenBtn};
                            Button[] religionType_Check = {atheismBtn, buddhismBtn, catholicBtn, christianBtn, etcBtn};
                            String[] smokingTypeArr = {"흡연", "비흡연"};
                            String[] bloodTypeArr = {"A형", "B형", "O형", "AB형"};
                            String[] drinkingTypeArr = {"안", "가끔", "평범하게", "자주"};
                            String[] religionTypeArr = {"무교", "불교", "천주교", "기독교", "기타"};
                            // Each server string is looked up in a label array whose order matches
                            // the button array beside it. For example, a blood type of "B형" gives
                            // index 1 and clicks bloodType_B_Btn. Reordering either array breaks
                            // this mapping.
                            List list = Arrays.asList(smokingTypeArr);
                            int Index_S = list.indexOf(smoking);
                            list = Arrays.asList(bloodTypeArr);
                            int Index_B = list.indexOf(bloodType);
                            list = Arrays.asList(religionTypeArr);
                            int Index_R = list.indexOf(religionType);
                            list = Arrays.asList(drinkingTypeArr);
                            int Index_D = list.indexOf(drinking);

                            // callOnClick runs the registered handler just as a tap would. This
                            // sets the same fields, backgrounds and padding, so the saved values
                            // pass validation without any user input. A value not found in its
                            // array (index -1) leaves that group unselected.
                            if (Index_S > -1) smokingType[Index_S].callOnClick();
                            if (Index_B > -1) bloodType_Check[Index_B].callOnClick();
                            if (Index_R > -1) religionType_Check[Index_R].callOnClick();
                            if (Index_D > -1) drinkingType[Index_D].callOnClick();

                            Sexy = memberResponse.getMemberSexy();
                            Hobby = memberResponse.getMemberHobby();
                            Style = memberResponse.getMemberStyle();
                            nextBtn.setText("수정");
                            Map<String, String> map = new HashMap<String, String>();
                            // In edit mode the gender sent to the options request comes from the
                            // fetched member, not from the intent's Member.
                            map.put("gender", memberResponse.getMemberGender());
                            // The options request is nested inside the member callback because it
                            // needs the gender, and because it reads the Sexy, Hobby and Style
                            // arrays assigned just above.
                            Call<OptionResponse> optionCall = apiService.getOptions(map);
                            CommonUtils.process(SignUp3Activity.this, true);
                            optionCall.enqueue(new Callback<OptionResponse>() {
                                @Override
                                public void onResponse(Call<OptionResponse> call, Response<OptionResponse> response) {
                                    CommonUtils.process(SignUp3Activity.this, false);
                                    OptionResponse res = response.body();
                                    if(res != null){
                                        // The member's current style values are passed as a fourth
                                        // argument to the constructor. The sign-up branch builds
                                        // these components without it.
                                        TagViewComponent tagViewStyle = new TagViewComponent(res.style, SignUp3Activity.this, 4, Style);
                                        styleButtons = tagViewStyle.tagDraw(styleLayout);
                                        // Seeding the Vector with the existing values lets an
                                        // unchanged edit pass the minimum-of-two checks and keeps
                                        // the saved tags in the submission.
                                        for(int i = 0; i < Style.length; i++){
                                            styleString.add(Style[i]);
                                        }

                                        TagViewComponent tagViewHobbies = new TagViewComponent(res.hobby, SignUp3Activity.this, 4, Hobby);
                                        hobbyButtons = tagViewHobbies.tagDraw(hobbiesLayout);
                                        for(int i = 0; i < Hobby.length; i++){
                                            hobbyString.add(Hobby[i]);
                                        }

                                        TagViewComponent tagViewAllure = new TagViewComponent(res.sexy, SignUp3Activity.this, 4, Sexy);
                                        sexyButtons = tagViewAllure.tagDraw(allureLayout);
                                        for(int i = 0; i < Sexy.length; i++){
                                            sexyString.add(Sexy[i]);
                                        }

                                        // Listeners are attached only after drawing, since tagDraw
                                        // produces the buttons.
                                        for (int i = 0; i < styleButtons.length; i++) {
                                            styleButtons[i].setOnClickListener(styleListener);
                                        }
                                        for (int i = 0; i < hobbyButtons.length; i++) {
                                            hobbyButtons[i].setOnClickListener(hobbyListener);
                                        }
                                        for (int i = 0; i < sexyButtons.length; i++) {
                                            sexyButtons[i].setOnClickListener(sexyListener);
                                        }

                                        // Counts start from the existing lengths, so the five-item
                                        // limit and the increment and decrement in the listeners
                                        // match the seeded Vectors. For example, with 3 saved
                                        // styles, two more selections reach the limit.
                                        styleCount = Style.length;
                                        hobbyCount = Hobby.length;
                                        sexyCount = Sexy.length;
                                    }
                                    else{
                                        Toast.makeText(SignUp3Activity.this, "통신 에러가 발생했습니다. 재시도해주세요", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<OptionResponse> call, Throwable t) {
                                    // Only resets process; a failed options request shows no
                                    // message in edit mode.
                                    CommonUtils.process(SignUp3Activity.this, false);

                                }
                            });

                        }
                        else{
                            // A result of false from the member fetch is only logged, and the form
                            // stays unfilled.
                            Log.d("Failure_Reason", memberResponse.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                        CommonUtils.process(SignUp3Activity.this, false);
                        Toast.makeText(getBaseContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                    }
                });
            }
        }
        else{
            // In sign-up mode the gender comes from the Member handed over by the previous step.
            Map<String, String> map = new HashMap<String, String>();
            map.put("gender", member.getMemberGender());
            Call<OptionResponse> call = apiService.getOptions(map);
            CommonUtils.process(this, true);
            call.enqueue(new Callback<OptionResponse>() {
                @Override
                public void onResponse(Call<OptionResponse> call, Response<OptionResponse> response) {
                    CommonUtils.process(SignUp3Activity.this, false);
                    OptionResponse res = response.body();
                    if(res != null){
                        // No fourth argument is passed here, so the Vectors and counts keep their
                        // starting values of empty and zero.
                        TagViewComponent tagViewStyle = new TagViewComponent(res.style, SignUp3Activity.this, 4);
                        styleButtons = tagViewStyle.tagDraw(styleLayout);

                        TagViewComponent tagViewHobbies = new TagViewComponent(res.hobby, SignUp3Activity.this, 4);
                        hobbyButtons = tagViewHobbies.tagDraw(hobbiesLayout);

                        TagViewComponent tagViewAllure = new TagViewComponent(res.sexy, SignUp3Activity.this, 4);
                        sexyButtons = tagViewAllure.tagDraw(allureLayout);

                        for (int i = 0; i < styleButtons.length; i++) {
                            styleButtons[i].setOnClickListener(styleListener);
                        }
                        for (int i = 0; i < hobbyButtons.length; i++) {
                            hobbyButtons[i].setOnClickListener(hobbyListener);
                        }
                        for (int i = 0; i < sexyButtons.length; i++) {
                            sexyButtons[i].setOnClickListener(sexyListener);
                        }
                    }
                    else{
                        Toast.makeText(SignUp3Activity.this, "통신 에러가 발생했습니다. 재시도해주세요", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<OptionResponse> call, Throwable t) {
                    // As in edit mode, a failed options request only resets process.
                    CommonUtils.process(SignUp3Activity.this, false);
                }
            });
        }

        // This runs synchronously in onCreate, before any click handler can run. The edit-mode
        // replay happens in a network callback, after onCreate has returned on the main thread, so
        // buttonPaddingSet always finds AllButtons set.
        AllButtons = new Button[]{smokingOffBtn, smokingOnBtn,
                                  drinkingDoNotBtn, drinkingSometimesBtn, drinkingUsuallyBtn, drinkingOftenBtn,
                                  atheismBtn, buddhismBtn, catholicBtn, christianBtn, etcBtn};
        // Padding is captured before any selection handler has replaced a background.
        buttonPadding = AllButtons[0].getPaddingTop();
        for(int i=0; i < AllButtons.length; i++){
            // Every text option starts in the deselected color. The handlers switch only the
            // chosen button to black.
            AllButtons[i].setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
        }

        // Checks the groups in a fixed order: blood type, religion, smoking, drinking, then the
        // three tag groups. The first missing item alerts and returns, so the Member is modified
        // only up to that point.
        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(CommonUtils.notEmpty(bloodType)){
                    member.setMemberBloodType(bloodType);
                }else{
                    errorToast("선택 항목을 확인해주세요.");
                    return;
                }
                if(CommonUtils.notEmpty(religionType)){
                    member.setMemberReligion(religionType);
                }else{
                    errorToast("선택 항목을 확인해주세요.");
                    return;
                }

                // smokingChecked separates a made choice from the default false, and smokingType
                // then picks which label is stored.
                if(smokingChecked){
                    if (smokingType){
                        member.setMemberSmoking("흡연");
                    }else{
                        member.setMemberSmoking("비흡연");
                    }
                }else{
                    errorToast("선택 항목을 확인해주세요.");
                    return;
                }

                if(CommonUtils.notEmpty(drinkingType)){
                    member.setMemberDrink(drinkingType);
                }else{
                    errorToast("선택 항목을 확인해주세요.");
                    return;
                }


                // Each tag group needs at least two selections; statusChange caps them at five.
                if(styleString.size() < 2) {
                    CommonUtils.alert(SignUp3Activity.this, "성격/스타일은 최소 2개 이상 선택해야합니다.", "");
                    return;
                }
                if(hobbyString.size() < 2) {
                    CommonUtils.alert(SignUp3Activity.this, "취미/관심사는 최소 2개 이상 선택해야합니다.", "");
                    return;
                }
                if(sexyString.size() < 2){
                    CommonUtils.alert(SignUp3Activity.this, "매력발산은 최소 2개 이상 선택해야합니다.", "");
                    return;
                }

                // Builds a comma-separated string with commas only between items, e.g.
                // ["a","b","c"] becomes "a,b,c" and a single item has no comma.
                StringBuilder tempString = new StringBuilder();
                for(int i =0; i < styleString.size(); i++){
                    tempString.append(styleString.get(i));
                    if (i != styleString.size()-1) tempString.append(",");
                }
                member.setMemberStyle(tempString.toString());

                tempString = new StringBuilder();
                for(int i =0; i < hobbyString.size(); i++){
                    tempString.append(hobbyString.get(i));
                    if (i != hobbyString.size()-1) tempString.append(",");
                }
                member.setMemberHobby(tempString.toString());

                tempString = new StringBuilder();
                for(int i =0; i < sexyString.size(); i++){
                    tempString.append(sexyString.get(i));
                    if (i != sexyString.size()-1) tempString.append(",");
                }
                member.setMemberSexy(tempString.toString());

                // Edit mode sends only the seven fields set above plus the stored session. Sign-up
                // mode instead forwards the whole Member to the next screen.
                if(Flag){
                    apiService3 = retrofit.create(ApiService.class);
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("memberBloodType", member.getMemberBloodType());
                    map.put("memberReligion", member.getMemberReligion());
                    map.put("memberSmoking", member.getMemberSmoking());
                    map.put("memberDrink", member.getMemberDrink());
                    map.put("memberStyle", member.getMemberStyle());
                    map.put("memberHobby", member.getMemberHobby());
                    map.put("memberSexy", member.getMemberSexy());

                    SharedPreferences sf = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                    int idx = sf.getInt("idx", 0);
                    String session = sf.getString("session", "");
                    map.put("SESSION_ID", session);

                    // The update goes through apiService, the same instance used for the options
                    // request.
                    Call<kr.fenvolio.joajoa.entity.Response> call = apiService.setMember(map);
                    CommonUtils.process(SignUp3Activity.this, true);
                    call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                        @Override
                        public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                            CommonUtils.process(SignUp3Activity.this, false);
                            // A null body shows the noConnection string resource and leaves the
                            // screen open for a retry.
                            if(response.body() == null){
                                Toast.makeText(SignUp3Activity.this, R.string.noConnection, Toast.LENGTH_LONG).show();
                            }else{
                                kr.fenvolio.joajoa.entity.Response resp = response.body();
                                if (resp.isResult()) {
                                    // Closing on success returns to whatever screen opened this
                                    // one in edit mode.
                                    finish();
                                } else {
                                    // A result of false shows the server's message, and the
                                    // entered values stay on screen.
                                    Toast.makeText(SignUp3Activity.this, resp.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                            CommonUtils.process(SignUp3Activity.this, false);
                            Toast.makeText(SignUp3Activity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                        }
                    });
                }else{
                    // The Member travels in the intent extra, and this activity is not finished,
                    // so going back returns here with the selections intact.
                    Intent intent = new Intent(SignUp3Activity.this, SignUp4Activity.class);
                    intent.putExtra("member", member);
                    SignUp3Activity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * statusChange does the visual toggle and reports what happened. This listener then keeps
     * styleCount and styleString in step with that outcome. A refusal at the limit changes
     * neither.
     */
    View.OnClickListener styleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button clickButton = (Button) v;
            int returnInt = statusChange(clickButton, styleCount);
            // Read after statusChange, which changes only the background and tag, not the text, so
            // the label matches the one added on selection.
            String tempString = clickButton.getText().toString();
            switch (returnInt){
                case BUTTON_STATUS_CHANGE_ENABLE:
                    styleCount++;
                    styleString.add(clickButton.getText().toString());
                    break;
                case BUTTON_STATUS_CHANGE_DISABLE:
                    styleCount--;
                    // Vector.remove(Object) drops the first equal label. If two buttons had the
                    // same text, deselecting either would remove the same entry.
                    styleString.remove(tempString);
                    break;
            }
        }
    };

    /**
     * Same bookkeeping as styleListener, for hobbyCount and hobbyString.
     */
    View.OnClickListener hobbyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button clickButton = (Button) v;
            int returnInt = statusChange(clickButton, hobbyCount);
            String tempString = clickButton.getText().toString();

            switch (returnInt){
                case BUTTON_STATUS_CHANGE_ENABLE:
                    hobbyCount++;
                    hobbyString.add(clickButton.getText().toString());
                    break;
                case BUTTON_STATUS_CHANGE_DISABLE:
                    hobbyCount--;
                    hobbyString.remove(tempString);
                    break;
            }
        }
    };

    /**
     * Same bookkeeping as styleListener, for sexyCount and sexyString.
     */
    View.OnClickListener sexyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button clickButton = (Button) v;
            int returnInt = statusChange(clickButton, sexyCount);
            String tempString = clickButton.getText().toString();
            switch (returnInt){
                case BUTTON_STATUS_CHANGE_ENABLE:
                    sexyCount++;
                    sexyString.add(clickButton.getText().toString());
                    break;
                case BUTTON_STATUS_CHANGE_DISABLE:
                    sexyCount--;
                    sexyString.remove(tempString);
                    break;
            }
        }
    };

    /**
     * Shows a custom title view chosen by Flag instead of the action bar title, and makes the
     * navigation icon close the screen.
     */
    public void toolbarInit(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        if(Flag){
            title.setText("정보수정");
        }else{
            title.setText("회원가입");
        }
        // The support action bar can be null, so the display options are set only when it exists.
        if (getSupportActionBar() != null) {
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
     * Makes the four blood type ImageButtons behave as one single-choice group. Each handler gives
     * the chosen button the selected background and the other three the deselected one, with no
     * text color change. The stored strings match bloodTypeArr, so values saved here can be
     * reselected in edit mode.
     */
    public void bloodTypeInit(){
        bloodType_A_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodType_A_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                bloodType_B_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_O_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_AB_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType = "A형";
                // setBackground can replace a view's padding with the drawable's padding, so every
                // single-choice handler restores the captured padding afterwards.
                buttonPaddingSet();
            }
        });

        bloodType_B_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodType_A_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_B_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                bloodType_O_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_AB_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType = "B형";
                buttonPaddingSet();
            }
        });

        bloodType_O_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodType_A_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_B_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_O_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                bloodType_AB_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType = "O형";
                buttonPaddingSet();
            }
        });

        bloodType_AB_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodType_A_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_B_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_O_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                bloodType_AB_Btn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                bloodType = "AB형";
                buttonPaddingSet();
            }
        });
    }

    /**
     * Single-choice group for religion. Each handler sets the background and text color of all
     * five buttons, and the stored strings match religionTypeArr for the edit-mode lookup.
     */
    public void religionInit(){
        atheismBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atheismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                atheismBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                buddhismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                buddhismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                catholicBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                catholicBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                christianBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                christianBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                etcBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                etcBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                religionType = "무교";
                buttonPaddingSet();
            }
        });

        buddhismBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atheismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                atheismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                buddhismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                buddhismBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                catholicBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                catholicBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                christianBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                christianBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                etcBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                etcBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                religionType = "불교";
                buttonPaddingSet();
            }
        });

        catholicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atheismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                atheismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                buddhismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                buddhismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                catholicBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                catholicBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                christianBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                christianBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                etcBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                etcBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                religionType = "천주교";
                buttonPaddingSet();
            }
        });

        christianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atheismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                atheismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                buddhismBtn .setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                buddhismBtn .setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                catholicBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                catholicBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                christianBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                christianBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                etcBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                etcBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                religionType = "기독교";
                buttonPaddingSet();
            }
        });

        etcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atheismBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                atheismBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                buddhismBtn .setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                buddhismBtn .setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                catholicBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                catholicBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                christianBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                christianBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                etcBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                etcBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                religionType = "기타";
                buttonPaddingSet();
            }
        });
    }

    /**
     * Both handlers set smokingChecked, so either choice satisfies the next button's smoking
     * check. smokingType records which one was chosen.
     */
    public void smokingBtnInit(){
        smokingOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smokingOnBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                smokingOnBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                smokingOffBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                smokingOffBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                smokingType = true;
                smokingChecked = true;
                buttonPaddingSet();
            }
        });

        smokingOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smokingOnBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                smokingOnBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                smokingOffBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                smokingOffBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                smokingChecked = true;
                smokingType = false;

                buttonPaddingSet();
            }
        });
    }

    /**
     * Single-choice group for drinking. The stored strings match drinkingTypeArr, so a saved value
     * maps back to its button in edit mode.
     */
    public void drinkingBtnInit(){
        drinkingDoNotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drinkingDoNotBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                drinkingDoNotBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                drinkingSometimesBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingSometimesBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingUsuallyBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingUsuallyBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingOftenBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingOftenBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));

                drinkingType = "안";
                buttonPaddingSet();
            }
        });

        drinkingSometimesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drinkingDoNotBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingDoNotBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingSometimesBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                drinkingSometimesBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                drinkingUsuallyBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingUsuallyBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingOftenBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingOftenBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));

                drinkingType = "가끔";

                buttonPaddingSet();
            }
        });

        drinkingUsuallyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drinkingDoNotBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingDoNotBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingSometimesBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingSometimesBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingUsuallyBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                drinkingUsuallyBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));
                drinkingOftenBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingOftenBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));

                drinkingType = "평범하게";
                buttonPaddingSet();
            }
        });

        drinkingOftenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drinkingDoNotBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingDoNotBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingSometimesBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingSometimesBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingUsuallyBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_deselected));
                drinkingUsuallyBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.deselectedColor));
                drinkingOftenBtn.setBackground(ContextCompat.getDrawable(SignUp3Activity.this, R.drawable.radius_5_button_selected_bold));
                drinkingOftenBtn.setTextColor(ContextCompat.getColor(SignUp3Activity.this, R.color.black));

                drinkingType = "자주";
                buttonPaddingSet();
            }
        });
    }

    /**
     * Despite its name, sends messages through CommonUtils.alert with an empty second argument,
     * the same call the tag minimum checks make directly.
     */
    public void errorToast(String errMsg){
        CommonUtils.alert(this, errMsg, "");
    }

    /**
     * Uses the button's tag string as its selection state, so every tag button needs a non-null
     * tag whose text is "SELECTED" when chosen. A selected button is always released. An
     * unselected one is refused once count is exactly 5, otherwise it is selected. The caller
     * passes the group's current count and applies the returned code to its own state.
     */
    public int statusChange(Button btn, int count){
        if(btn.getTag().toString().equals("SELECTED")){
            btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.radius_5_button_deselected));
            btn.setTag("DESELECTED");
            return BUTTON_STATUS_CHANGE_DISABLE;
        }else{
            // With count at 5, a sixth selection shows an alert and returns
            // BUTTON_STATUS_CHANGE_NO, leaving the button and all state unchanged.
            if(count == 5){
                errorToast("5개를 이미 선택하셨습니다");
                return BUTTON_STATUS_CHANGE_NO;
            }
            btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.radius_5_button_selected_bold));
            btn.setTag("SELECTED");
            return BUTTON_STATUS_CHANGE_ENABLE;
        }
    }

    /**
     * Applies buttonPadding to all four sides of every button in AllButtons, undoing padding
     * changes that setBackground may make. Tag buttons and blood type buttons are not covered.
     */
    private void buttonPaddingSet(){
        for (int i=0; i<AllButtons.length; i++){
            AllButtons[i].setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }
    }
}
