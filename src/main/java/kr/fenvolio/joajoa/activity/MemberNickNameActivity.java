/*
 * Shows another member's profile, chosen by the "targetIdx" intent extra, and lets the user rate
 * it with stars, send a like, or accept or reject a like that member sent. onCreate builds the
 * Retrofit ApiService and wires the click listeners, then calls toolbarInit and profileInit.
 * profileInit fetches the member asynchronously, and its callback fills the text fields,
 * thumbnails, like button state and stars. The like button's Boolean tag and the favorated and
 * selectStar fields are the shared state: the tag decides whether a like can be sent and which
 * panel likeButtonInit shows, and selectStar blocks a second rating. sendJoajoa, acceptJoajoa and
 * starProcess each post the stored session and the target index, and log their parameters without
 * the session.
 */
package kr.fenvolio.joajoa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.talk.ui.BuddyListActivity;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;
import kr.fenvolio.joajoa.view.dialog.DialogSendJoajoa;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener so that all five star image views share the single onClick
 * handler below, while every other view gets its own anonymous listener.
 */
public class MemberNickNameActivity extends AppCompatActivity implements View.OnClickListener{

    private String TAG = "MemberNickNameActivity";
    /**
     * Shared layout params for every thumbnail that imageDraw creates: 200 by 200 pixels with
     * weight 1, plus a 10dp right margin that onCreate adds.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Its tag holds the like state as a Boolean: null until the profile loads, false when no like
     * has been sent, and true once a like is sent or accepted.
     */
    private LinearLayout likeButton;
    private RelativeLayout mainRelativeLayout;
    private Button btnCancel, btnOk;
    private TextView likeTextView;
    private LinearLayout profile_linear, star_linear;
    /**
     * Its tag stays null unless the user confirms a rejection, which sets it to "1"; starProcess
     * reads the tag to add the accept parameter and to decide whether to close.
     */
    private LinearLayout star_layout, accept_layout;

    private DialogSendJoajoa dialogSendJoajoa;
    private LinearLayout btnDatePlace;
    private LinearLayout btnRequestTalk;
    private LinearLayout nicknameToReport;

    private ImageView btnReport;

    private ApiService apiService;
    private Retrofit retrofit;

    /**
     * Copied from isFavorated in the profile response. When it is true and no like has been sent
     * yet, likeButtonInit shows the accept/reject panel, and the like button skips the CallPay
     * check.
     */
    private boolean favorated;
    private boolean bLike;

    private ImageView star1, star2, star3, star4, star5;
    private TextView mTitle, tvFrom;
    /**
     * Member index from the "targetIdx" extra; it is sent as targetMemberIdx in every request and
     * passed on to ReportActivity.
     */
    String targetMember;
    /**
     * Number of lit stars, written only by drawStar; any value above zero makes star taps return
     * early.
     */
    int selectStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_nickname);

        /* retrofit 설정*/
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds; in release builds the
        // interceptor logs nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // apiService is created once here and is used by profileInit, sendJoajoa, acceptJoajoa and
        // starProcess, so it must exist before profileInit runs at the end of onCreate.
        retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/App/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        apiService = retrofit.create(ApiService.class);

        profile_linear = findViewById(R.id.profile_linear);
        nicknameToReport = findViewById(R.id.nicknameToReport);
        star_linear = findViewById(R.id.star_linear);

        btnRequestTalk = findViewById(R.id.btnRequestTalk);
        // Opens the buddy list. profileInit and the accept confirmation make this button visible
        // only after both sides have liked each other.
        btnRequestTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberNickNameActivity.this, BuddyListActivity.class);
                startActivity(intent);
            }
        });

        star_layout = findViewById(R.id.star_layout);
        accept_layout = findViewById(R.id.accept_layout);
        btnOk = findViewById(R.id.btnOk);
        btnCancel = findViewById(R.id.btnCancel);
        tvFrom = findViewById(R.id.tvFrom);

        mainRelativeLayout = findViewById(R.id.user_info_relative_layout);
        int uiWidth = getResources().getDisplayMetrics().widthPixels;
        // Sets the photo area's minimum height to the screen width so it is at least square; on a
        // screen 1080 px wide it is at least 1080 px tall.
        mainRelativeLayout.setMinimumHeight(uiWidth);

        likeButton = findViewById(R.id.likeButton);
        btnDatePlace = findViewById(R.id.btnDatePlace);
        likeTextView = findViewById(R.id.tvLike);

        //date 데이트 장소 추천 눌렀을시 이벤트
        btnDatePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberNickNameActivity.this, Activity_DatePlace.class);
                startActivity(intent);
            }
        });

        // One dialog instance is reused. The three branches below open it and install the same
        // dismiss listener; they differ only in the condition that allows the dialog to open.
        dialogSendJoajoa = new DialogSendJoajoa(this);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the tag is explicitly false, meaning the profile has loaded with
                // no like sent. A null tag (profile not loaded) or true (already sent) does
                // nothing, and checking for null first avoids unboxing a null tag.
                if( likeButton.getTag()!=null && (boolean)likeButton.getTag() == false ){
                    //passed 지나갔다면 바로 팝업을 호출한다.
                    if (getIntent().getBooleanExtra("passed", false)) {
                        dialogSendJoajoa.open();
                        dialogSendJoajoa.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // isCheck reports whether the user confirmed in the dialog. Only
                                // then is the button greyed, its tag set to true and the request
                                // sent with the amount from getStrPay. Dismissing without
                                // confirming leaves the tag false, so the button can be tapped
                                // again.
                                if (dialogSendJoajoa.isCheck()) {
                                    likeButton.setTag(true);
                                    likeButton.setBackgroundResource(R.color.commonGrayColor);
                                    likeTextView.setText("좋아요를 보냈습니다.");

                                    DialogAlert alert = new DialogAlert(MemberNickNameActivity.this) {
                                    };
                                    alert.show();
                                    alert.setTitle("좋아요를 보냈습니다.");
                                    alert.setContents("상대가 좋아요를 수락하면\n 대화를 나눌 수 있습니다.");
                                    sendJoajoa(dialogSendJoajoa.getStrPay());
                                }
                            }
                        });
                    } else if (favorated) {
                        dialogSendJoajoa.open();
                        dialogSendJoajoa.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (dialogSendJoajoa.isCheck()) {
                                    likeButton.setTag(true);
                                    likeButton.setBackgroundResource(R.color.commonGrayColor);
                                    likeTextView.setText("좋아요를 보냈습니다.");

                                    DialogAlert alert = new DialogAlert(MemberNickNameActivity.this) {
                                    };
                                    alert.show();
                                    alert.setTitle("좋아요를 보냈습니다.");
                                    alert.setContents("상대가 좋아요를 수락하면\n 대화를 나눌 수 있습니다.");
                                    sendJoajoa(dialogSendJoajoa.getStrPay());
                                }
                            }
                        });
                    } else if( CommonUtils.CallPay(MemberNickNameActivity.this, CommonUtils.addFavorate) == true ){

                        dialogSendJoajoa.open();
                        dialogSendJoajoa.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (dialogSendJoajoa.isCheck()) {
                                    likeButton.setTag(true);
                                    likeButton.setBackgroundResource(R.color.commonGrayColor);
                                    likeTextView.setText("좋아요를 보냈습니다.");

                                    DialogAlert alert = new DialogAlert(MemberNickNameActivity.this) {
                                    };
                                    alert.show();
                                    alert.setTitle("좋아요를 보냈습니다.");
                                    alert.setContents("상대가 좋아요를 수락하면\n 대화를 나눌 수 있습니다.");
                                    sendJoajoa(dialogSendJoajoa.getStrPay());
                                }
                            }
                        });

                    }
                }
            }
        });

        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        // Width and height are in raw pixels, so thumbnails are 200 px square before the weight
        // shares out spare row width.
        params = new LinearLayout.LayoutParams(200, 200, 1);
        params.rightMargin = (int) CommonUtils.convertDpToPixel(10, MemberNickNameActivity.this);

        // When the extra is missing, a toast is shown and finish is called. finish only requests
        // closing, so the setup below still runs, and profileInit returns without a request when
        // notEmpty rejects the index.
        targetMember = getIntent().getExtras().getString("targetIdx");

        if( targetMember == null ){
            Toast.makeText(MemberNickNameActivity.this,"회원 번호가 수신되지 않았습니다.",Toast.LENGTH_SHORT).show();
            MemberNickNameActivity.this.finish();
        }
        // The report link and the toolbar report icon both open ReportActivity with the same
        // targetIdx.
        nicknameToReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberNickNameActivity.this, ReportActivity.class);
                intent.putExtra("targetIdx", targetMember);
                startActivity(intent);
            }
        });

        // toolbarInit must run before profileInit, because the profile callback overwrites mTitle
        // with the nickname and likeButtonInit reads it back.
        toolbarInit();
        profileInit();
    }

    @Override
    public void onClick(View v) {
        // All five star views arrive here, and the star count comes from each view's tag.
        switch (v.getId()) {
            case R.id.star1:
            case R.id.star2:
            case R.id.star3:
            case R.id.star4:
            case R.id.star5:

                // 별점은 한 번만 주도록....
                if (selectStar > 0)
                    return;

                // The tag must be a string holding an integer; a tag of "3" lights three stars and
                // later posts star "3".
                int star = Integer.valueOf(v.getTag().toString()) ;

                // Stars are drawn immediately, which also sets selectStar and blocks further taps
                // before any request is made.
                drawStar(star);

                // The rating is posted only when the alert is dismissed, with setStar "Y".
                // starProcess is called before super.onClickDismiss.
                DialogAlert alert = new DialogAlert(MemberNickNameActivity.this) {
                    @Override
                    public void onClickDismiss() {
                        starProcess(true);
                        super.onClickDismiss();
                    }
                };
                alert.show();
                alert.setTitle("평가완료");
                alert.setContents("감사합니다.");
                alert.setSubContents("오늘의 카드를 평가하면 조아조아 1개가 지급됩니다.\n4점이상인 카드는 카드리스트에 보관됩니다.");
                break;
        }
    }

    /**
     * Posts a like with the pay value from the dialog. The response body is only logged and
     * failures are ignored; the button has already been greyed, so nothing is rolled back if the
     * call fails.
     */
    private void sendJoajoa(String pay){
        // The session string lives under key "session" in the "SESSION_ID" preferences, and an
        // empty string is sent when it is absent.
        SharedPreferences pref = getSharedPreferences("SESSION_ID",MODE_PRIVATE);
        String session = pref.getString("session", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("SESSION_ID",session);
        params.put("targetMemberIdx", targetMember);
        params.put("pay", pay);

        // 세션 값은 로그에 남기지 않는다.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("SESSION_ID");
        Log.d("params",String.valueOf(logParams));

        // enqueue runs the request off the main thread and delivers the callbacks back on
        // Android's main thread.
        Call<Response> responseCall = apiService.sendJoajoa(params);
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response result = response.body();
                Log.d("Response",String.valueOf(result));
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
            }
        });
    }

    /**
     * Posts acceptance of the target's like. It is called only from the accept confirmation, after
     * the screen has already switched to the accepted state, and the response is only logged.
     */
    private void acceptJoajoa(){
        SharedPreferences pref = getSharedPreferences("SESSION_ID",MODE_PRIVATE);
        String session = pref.getString("session", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("SESSION_ID",session);
        params.put("targetMemberIdx", targetMember);

        // 세션 값은 로그에 남기지 않는다.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("SESSION_ID");
        Log.d("params",String.valueOf(logParams));

        Call<Response> responseCall = apiService.acceptJoajoa(params);
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response result = response.body();
                Log.d("Response",String.valueOf(result));

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the rating and like state together. "favorate" is the string form of the button tag,
     * so it is "true", "false", or "null" if the profile never loaded. "accept" is the
     * accept_layout tag, sent only when the reject path has set it to "1".
     */
    private void starProcess(boolean bSetStar){
        SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        String session = pref.getString("session", "");

        Map<String, String> params = new HashMap<String, String>();

        params.put("SESSION_ID", session);
        params.put("targetMemberIdx", targetMember);
        // Sends whatever drawStar last stored: after tapping the third star this is "3", and on
        // the reject path it is the server's earlier rating, or "0".
        params.put("star", String.valueOf(selectStar));
        params.put("favorate", String.valueOf(likeButton.getTag()));
        // "Y" comes from the star rating alert and "N" from the reject confirmation, which sends
        // no new rating.
        params.put("setStar", bSetStar ? "Y" : "N");

        // The tag is read once into a final local, so both callbacks see the value as it was when
        // the request was built.
        final String accept = (String) accept_layout.getTag();

        if (accept != null) {
            params.put("accept", accept);
        }

        // 세션 값은 로그에 남기지 않는다.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("SESSION_ID");
        Log.d("params", String.valueOf(logParams));

        Call<Response> responseCall = apiService.setStar(params);

        responseCall.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response result = response.body();

                // The activity closes after a rejection whether the call succeeds or fails; a
                // plain rating leaves the screen open.
                if ("1".equals(accept)) {
                    MemberNickNameActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                if ("1".equals(accept)) {
                    MemberNickNameActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only logs that the activity is being destroyed; no requests or listeners are cancelled
        // here.
        Log.d("onPostCreate", "onDestroy");

    }

    /**
     * Finds the title and report icon inside the toolbar and installs the toolbar as the action
     * bar. The placeholder title set here is replaced by the nickname once the profile loads.
     */
    public void toolbarInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);

        btnReport = toolbar.findViewById(R.id.btnReport);
        btnReport.setVisibility(View.VISIBLE);
        // Same target as the report link wired in onCreate, so both entry points open the same
        // report screen.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberNickNameActivity.this, ReportActivity.class);
                intent.putExtra("targetIdx", targetMember);
                startActivity(intent);
            }
        });


        setSupportActionBar(toolbar);

        mTitle.setText("회원닉네임");

        // getSupportActionBar is checked for null before the up button is enabled and the built-in
        // title is hidden; the custom mTitle view shows the title instead.
        if(getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The navigation arrow closes this activity rather than navigating up to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //프로파일을 셋팅한다.
    public void profileInit(){
        SharedPreferences pref = getSharedPreferences("SESSION_ID",MODE_PRIVATE);
        String session = pref.getString("session", "");
        String memIdx = null;

        // memIdx stays null unless notEmpty accepts targetMember, and in that case the method
        // returns before any request or loading indicator.
        if( CommonUtils.notEmpty(targetMember) ){
            memIdx = targetMember;
        }

        if( memIdx == null ){
            return;
        }

        //프로파일 리스트 정보를 가져온다.
        Call<List<MemberResponse>> memberResponse = apiService.getMember(memIdx, session);

        // process is called with true before enqueue and with false at the start of both
        // callbacks, so every loading call is paired with a closing one.
        CommonUtils.process(MemberNickNameActivity.this, true);
        memberResponse.enqueue(new Callback<List<MemberResponse>>() {
            @Override
            public void onResponse(Call<List<MemberResponse>> call, retrofit2.Response<List<MemberResponse>> response) {

                CommonUtils.process(MemberNickNameActivity.this, false);
                // A null or empty body returns silently, and only the first element of the list is
                // used.
                if (response.body() == null || response.body().isEmpty()) return;
                MemberResponse memResp = response.body().get(0);

                // When isResult is false nothing on screen changes and only the server message is
                // logged.
                if (memResp.isResult()) {

                    defaultInfoSetting(memResp);
                    // getFavorate marks that this user has already sent a like, giving a grey
                    // button with tag true; isFavorated on top of that means mutual liking and
                    // reveals the talk button. Otherwise the button is red with tag false.
                    if(memResp.getFavorate()) {
                        likeButton.setBackgroundResource(R.color.commonGrayColor);
                        likeTextView.setText("좋아요를 보냈습니다.");
                        likeButton.setTag(true);

                        if (memResp.isFavorated()) {
                            //대화하기 버튼을 보여준다.
                            btnRequestTalk.setVisibility(View.VISIBLE);
                        }
                    }else{
                        likeButton.setBackgroundResource(R.color.commonPointRed);
                        likeTextView.setText("좋아요 보내기");
                        likeButton.setTag(false);

                    }

                    // The nickname must be in mTitle before likeButtonInit, which copies the title
                    // into tvFrom.
                    mTitle.setText(memResp.getMemberNick());

                    String[] picPath = memResp.getMemberImg();
                    int picLength = memResp.getMemberImg().length;

                    // The first image becomes the large background through mTarget, and every
                    // path, the first included, also becomes a thumbnail whose view id equals its
                    // index.
                    Picasso.with(MemberNickNameActivity.this)
                        .load(picPath[0])
                        .into(mTarget);

                    for (int i = 0; i < picLength; i++) {
                        profile_linear.addView(imageDraw(i, picPath[i]));
                    }

                    Log.d(TAG, memResp.getStar()+"");

                    // favorated and the like button tag are both set before likeButtonInit, which
                    // reads both of them.
                    favorated = memResp.isFavorated();

                    likeButtonInit(memResp.getMadelike());
                    // Draws the server's rating and stores it in selectStar, which blocks
                    // re-rating whenever the value is above zero.
                    drawStar(memResp.getStar());

                }else{
                    Log.d("Failure_Reason", memResp.getMsg());
                }

            }

            @Override
            public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                CommonUtils.process(MemberNickNameActivity.this, false);
                Toast.makeText(MemberNickNameActivity.this, t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                Log.d("Failure_Reason", String.valueOf(t.getMessage()));
            }
        });


    }

    /**
     * Does nothing when the tag is true. With tag false there are three cases: the "passed" extra
     * or neither flag shows the like button and stars, while favorated shows the accept/reject
     * panel. madelike is the count shown in the accept dialogs.
     */
    public void likeButtonInit(String madelike) {

        if( (Boolean)likeButton.getTag()==false ){
            if ( getIntent().getBooleanExtra("passed",false) ) {
                likeButton.setVisibility(View.VISIBLE);
                btnRequestTalk.setVisibility(View.GONE);
                star_layout.setVisibility(View.VISIBLE);
                accept_layout.setVisibility(View.GONE);
            }
            else if ( favorated ){
                // Prefixes the panel text with the nickname held in mTitle.
                tvFrom.setText("" + mTitle.getText() + "님께서");
                likeButton.setVisibility(View.GONE);
                btnRequestTalk.setVisibility(View.GONE);
                star_layout.setVisibility(View.GONE);
                accept_layout.setVisibility(View.VISIBLE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DialogConfirm confirm = new DialogConfirm(MemberNickNameActivity.this) {
                            @Override
                            public void onClickOK() {
                                // Accepting switches to the liked state first, with the tag true,
                                // the talk button and stars shown and the accept panel hidden, and
                                // only then calls acceptJoajoa, so the screen does not wait for
                                // the server.
                                btnRequestTalk.setVisibility(View.VISIBLE);
                                likeButton.setVisibility(View.VISIBLE);
                                star_layout.setVisibility(View.VISIBLE);
                                accept_layout.setVisibility(View.GONE);
                                likeButton.setTag(true);
                                likeButton.setBackgroundResource(R.color.commonGrayColor);
                                likeTextView.setText("좋아요를 보냈습니다.");

                                DialogAlert alert = new DialogAlert(MemberNickNameActivity.this) {

                                };
                                alert.show();
                                alert.setTitle("좋아요를 수락했습니다.");
                                alert.setContents("이제 대화를 나눌 수 있습니다");
                                alert.setSubContents("다이아 " + madelike + "개가 지급되었습니다.");
                                acceptJoajoa();

                                //방금 대화한 사람이 있기 때문에 Notification을 띄어주도록 한다.
                                SharedPreferences pref = getSharedPreferences("badgeData", MODE_PRIVATE);
                                // talkCount in the "badgeData" preferences goes up by one, for
                                // example from 2 to 3. chatNoti runs only while
                                // KkelrimMainActivity.publicContext is non-null.
                                int talkCount = pref.getInt("talkCount", 0);
                                talkCount += 1;
                                pref.edit().putInt("talkCount", talkCount).apply();
                                if( kr.fenvolio.joajoa.activity.KkelrimMainActivity.publicContext != null )
                                    KkelrimMainActivity.chatNoti(KkelrimMainActivity.publicContext);

                                super.onClickOK();
                            }
                        };
                        confirm.show();
                        confirm.setTitle("수락");
                        confirm.setContents("좋아요를 수락 시 상대방이 보낸\n다이아를 받을 수 있으며\n대화를 할 수 있게 됩니다.");
                        confirm.setSubContents( "※ " + madelike + "개의 다이아가 지급됩니다.");
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DialogConfirm confirm = new DialogConfirm(MemberNickNameActivity.this) {
                            @Override
                            public void onClickOK() {
                                // The tag must be set before starProcess, which reads it to send
                                // accept "1" and to close the activity after the response.
                                accept_layout.setTag("1");
                                starProcess(false);
                            }
                        };
                        confirm.show();
                        confirm.setTitle("거절");
                        confirm.setContents("좋아요를 거절하고\n상대방의 프로필을 다시 볼 수 없습니다.");
                        confirm.setSubContents("※ 다이아가 지급되지 않습니다.");
                    }
                });

            } else {
                likeButton.setVisibility(View.VISIBLE);
                btnRequestTalk.setVisibility(View.GONE);
                star_layout.setVisibility(View.VISIBLE);
                accept_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one thumbnail whose view id is its index in the image list; the image click listener
     * relies on those ids to find and highlight thumbnails.
     */
    public ImageView imageDraw(int id, String imgPath){
        ImageView profileImage = new ImageView(this);
        profileImage.setId(id);
        profileImage.setPadding(3,3,3,3);
        profileImage.setLayoutParams(params);

        // The first thumbnail starts selected with a red border; the rest are dimmed to alpha 80
        // out of 255.
        if(id!=0){
            profileImage.setAlpha(80);
        }else{
            profileImage.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.border_red));
        }

        if (CommonUtils.notEmpty(imgPath)) {

            // NO_CACHE makes Picasso skip its disk cache lookup for this load; the main background
            // load through mTarget uses the default policy.
            Picasso.with(MemberNickNameActivity.this)
                    .load(imgPath)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(profileImage);

            profileImage.setScaleType(ImageView.ScaleType.FIT_XY);

        }else{

            // An empty path gives a grey tile with the plus image instead of a network load.
            profileImage.setBackgroundColor(Color.parseColor("#686868"));
            profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.plus02));

        }
        // Every thumbnail shares the same listener, which tells them apart by view id.
        profileImage.setOnClickListener(onclickImageViewlistener);

        return profileImage;
    }

    /**
     * Copies profile fields into the detail views, turning null fields into "" first and writing a
     * view only when its value is non-empty, so missing fields leave the layout's default text.
     */
    public void defaultInfoSetting(final MemberResponse memberResponse){

        TextView memberNickTxt = findViewById(R.id.memberNickTxt);
        TextView memberZoneJobStyleTxt = findViewById(R.id.memberZoneJobStyleTxt);
        TextView memberJobWhereTxt = findViewById(R.id.memberJobWhereTxt);
        TextView memberJobTxt = findViewById(R.id.memberJobTxt);
        TextView memberSchoolSpecialtyTxt = findViewById(R.id.memberSchoolSpecialtyTxt);
        TextView memberBodyTallTxt = findViewById(R.id.memberBodytallTxt);
        TextView memberBodyTxt = findViewById(R.id.memberBodyTxt);
        TextView memberDrinkTxt = findViewById(R.id.memberDrinkTxt);
        TextView memberSmokingTxt = findViewById(R.id.memberSmokingTxt);
        TextView memberReligionTxt = findViewById(R.id.memberReligionTxt);
        TextView memberBloodTyoeTxt = findViewById(R.id.memberBloodTypeTxt);
        TextView memberNickComment = findViewById(R.id.nickComment);

        TextView memberZoneTxt = findViewById(R.id.memberZoneTxt);

        TextView age = findViewById(R.id.age);

        //사용자의 정보를 뿌려줍니다.
        String memberNick = ((memberResponse).getMemberNick() == null ? "" : (memberResponse).getMemberNick());
        String bodyTall = ((memberResponse).getMemberBodytall() == null ? "" : ((memberResponse).getMemberBodytall().toString() + "cm"));

        //오른쪽 위 주거지역
        String memberZone = ((memberResponse).getMemberZone() == null ? "" : (memberResponse).getMemberZone());

        String[] memberStyle = (memberResponse).getMemberStyle();

        //왼쪽 나이, 주거지
        StringBuffer tagLine1 = new StringBuffer();

        //왼쪽 거주지역, 최종학력
        String memberJobWhere = ((memberResponse.getMemberJobWhere() == null ? "" : memberResponse.getMemberJobWhere()));
        String memberJob = ((memberResponse.getMemberJob() == null ? "" : memberResponse.getMemberJob()));

        String memberSchool = ((memberResponse.getMemberSchool() == null ? "" : memberResponse.getMemberSchool()));
        String memberSpecialty = ((memberResponse.getMemberSpecialty() == null ? "" : memberResponse.getMemberSpecialty()));

        // birthDay is used only when the server age is zero or below, and it must then start with
        // a four-digit year or parseInt throws.
        String birthDay = memberResponse.getMemberBirthDay()==null ? "" : memberResponse.getMemberBirthDay();


        int memberAge = ((memberResponse).getMemberAge());
        int memberBodyTall = ((memberResponse).getMemberBodytall() == null ? 0 : (memberResponse).getMemberBodytall());
        String memberBody = ((memberResponse).getMemberBody() == null ? "" : (memberResponse).getMemberBody());
        String memberDrink = ((memberResponse).getMemberDrink() == null ? "" : (memberResponse).getMemberDrink());
        String memberSmoking = ((memberResponse).getMemberSmoking() == null ? "" : (memberResponse).getMemberSmoking());
        String memberReligion = ((memberResponse).getMemberReligion() == null ? "" : (memberResponse).getMemberReligion());
        String memberBloodType = ((memberResponse).getMemberBloodType() == null ? "" : (memberResponse).getMemberBloodType());

        String memberComment = ((memberResponse).getMemberComment() == null ? "" : (memberResponse).getMemberComment());

        if (CommonUtils.notEmpty(memberNick)) {
            memberNickTxt.setText(memberNick);
        }

        if (CommonUtils.notEmpty(bodyTall)) {
        }

        // 나이 값이 없으면 생년으로 계산한다.
        if( memberAge <= 0 ){
            if (CommonUtils.notEmpty(birthDay)) {
                Calendar calendar = Calendar.getInstance();
                int birth = Integer.parseInt(birthDay.substring(0,4));
                // Counts the birth year as age 1, so a birth year one before the current year
                // gives an age of 2.
                memberAge = calendar.get(Calendar.YEAR) - birth + 1;
            } else {
                memberAge = 0;
            }
        }

        age.setText(memberAge + "세");
        // The tag line starts with the age and a comma, then adds the zone and job when present;
        // age 28, zone "A" and job "B" give "28세, A, B".
        tagLine1.append(memberAge + "세, ");

        if (CommonUtils.notEmpty(memberZone)) {

            //거주지역을 태그라인에 넣는다.
            tagLine1.append(memberZone + ", ");

            memberZoneTxt.setText(memberZone);
        }

        if (CommonUtils.notEmpty(memberJob)) {
        }

        if( CommonUtils.notEmpty(memberJob) )
            tagLine1.append( memberJob );

        if( memberStyle.length > 0 ){
            String memberStyleStr = "";

            for (int i = 0; i < memberStyle.length; i++) {
                memberStyleStr = memberStyle[i] + ",";
            }
            memberStyleStr.substring(0, memberStyleStr.length()-1);
        }

        if( CommonUtils.notEmpty(tagLine1.toString()) )
            memberZoneJobStyleTxt.setText(tagLine1);

        if( CommonUtils.notEmpty(memberSpecialty) ){
            // School and specialty are joined with a comma; an empty school with specialty "S"
            // gives ",S", which the leading-comma strip below turns into "S".
            memberSchool +=","+memberSpecialty;
        }
        if (CommonUtils.notEmpty(memberJobWhere)) {
            memberJobWhereTxt.setText(memberJobWhere);
        } else {
            // An empty job place hides both its text view and the separator view next to it.
            findViewById(R.id.memberJobWhereTxt).setVisibility(View.GONE);
            findViewById(R.id.memberJobWhereTxtBridge).setVisibility(View.GONE);
        }

        if (CommonUtils.notEmpty(memberJob)) {
            memberJobTxt.setText(memberJob);
        }

        if (CommonUtils.notEmpty(memberSchool)) {
            if( memberSchool.startsWith(",") ){
                memberSchool = memberSchool.substring(1);
            }
            memberSchoolSpecialtyTxt.setText(memberSchool);
        }

        if (CommonUtils.notEmpty(memberBodyTall)) {
            memberBodyTallTxt.setText(String.valueOf(memberBodyTall) + "cm");
        }

        if (CommonUtils.notEmpty(memberBody)){
            memberBodyTxt.setText(memberBody);
        }

        if (CommonUtils.notEmpty(memberDrink)) {
            memberDrinkTxt.setText(memberDrink);
        }

        if (CommonUtils.notEmpty(memberSmoking)) {
            memberSmokingTxt.setText(memberSmoking);
        }


        if (CommonUtils.notEmpty(memberReligion)) {
            memberReligionTxt.setText(memberReligion);
        }

        if (CommonUtils.notEmpty(memberBloodType)) {
            memberBloodTyoeTxt.setText(memberBloodType);
        }

        if (CommonUtils.notEmpty(memberComment)) {
            memberNickComment.setText(memberComment);
        }

        String styles[] = (memberResponse).getMemberStyle();

        Log.d(TAG,styles.toString());

        String[] memberHobbies = (memberResponse).getMemberHobby();
        String[] memberSexyies = (memberResponse).getMemberSexy();

        // Each group fills its text views in order and makes them visible; views beyond the
        // array's length are left as they were.
        tagTextDraw(styles, new int[]{R.id.memberStyle1Txt,R.id.memberStyle2Txt,R.id.memberStyle3Txt,R.id.memberStyle4Txt,R.id.memberStyle5Txt});
        tagTextDraw(memberHobbies, new int[]{R.id.memberHobby1Txt,R.id.memberHobby2Txt,R.id.memberHobby3Txt,R.id.memberHobby4Txt,R.id.memberHobby5Txt});
        tagTextDraw(memberSexyies, new int[]{R.id.memberSexy1Txt,R.id.memberSexy2Txt,R.id.memberSexy3Txt,R.id.memberSexy4Txt,R.id.memberSexy5Txt});

    }

    /**
     * Writes arrayStr[i] into the view with id textViewId[i], so arrayStr must be no longer than
     * textViewId.
     */
    public void tagTextDraw(String[] arrayStr, int[] textViewId) {
        //이상형, 성격, 취미 태그
        TextView memberBtiTxt;

        for (int i = 0; i < arrayStr.length; i++) {
            memberBtiTxt = findViewById(textViewId[i]);
            memberBtiTxt.setText(arrayStr[i]);
            memberBtiTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tapped thumbnail's bitmap as the large background, then gives that thumbnail the
     * red border at full alpha and dims all the others.
     */
    View.OnClickListener onclickImageViewlistener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            /* 이미지 클릭시 받은 id값이 들어옴*/
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView)findViewById(v.getId())).getDrawable();

            // A thumbnail whose image has not loaded yet has no drawable, so the tap is ignored.
            if(bitmapDrawable == null){
                return;
            }else{

                Bitmap bmp = bitmapDrawable.getBitmap();
                BitmapDrawable res = new BitmapDrawable(bmp);
                mainRelativeLayout.setBackgroundDrawable(res);

                int childrenCount = v.getId(); //보여지게 될 썸네일 순서

                LinearLayout linearLayout = profile_linear; 	    //가져오고자하는 linearLayout 선언

                // Thumbnail ids equal their list index from imageDraw, so comparing ids picks out
                // the tapped child.
                for (int i = 0; i <linearLayout.getChildCount(); i++) // 해당 linearLayout 의 자식갯수 만큼 반복
                {
                    ImageView clickImageView = (ImageView)linearLayout.getChildAt(i);     //자식 각각의 view 정보를 가져옴
                    if(clickImageView.getId() == childrenCount){
                        clickImageView.setBackground(ContextCompat.getDrawable(MemberNickNameActivity.this, R.drawable.border_red));
                        clickImageView.setAlpha(255);
                    }else{
                        clickImageView.setAlpha(80);
                        clickImageView.setBackground(ContextCompat.getDrawable(MemberNickNameActivity.this,R.drawable.border_transparent_my_profile));
                    }
                }

            }
        }
    };


    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a local target
     * could be collected before the image arrives. On failure only a log line is written.
     */
    private Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

            mainRelativeLayout.setBackground(bitmapDrawable);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.d("TAG", "FAILED");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.d("TAG", "Prepare Load");
        }
    };

    /*
    * 별을 그려주는 함수.
    *
    * @param selectStar 선택한 별의 개수
    * */
    public void drawStar(int selectStar){
        this.selectStar = selectStar;

        for (int i =0; i < star_linear.getChildCount(); i++ ) {
            ImageView imgStar = (ImageView) star_linear.getChildAt(i);

            if (i < selectStar) {
                imgStar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_on));
            }else{
                imgStar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_off));
            }

        }
    }

}
