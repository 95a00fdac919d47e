/*
 * Runs the main screen after login. It builds a Retrofit client, then memberCheck refreshes the
 * alarm and chat marks, caches pay amounts from getPayInfo in the SESSION_ID preferences and
 * chains into memberGet. memberGet loads the member, fills the drawer header and, on its first
 * success only, builds the four bottom tabs through init and may show the event popup. The Auth
 * flag that init sets decides which fragments the tabs hold, whether the store and chat open, and
 * whether onStop closes the whole task. finishStop suspends that close while a drawer entry opens
 * another screen, and onResume clears it again. Static helpers post push and chat updates onto the
 * main thread.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.setting.SettingActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.entity.PayInfo;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.entity.Tab;
import kr.fenvolio.joajoa.fragment.AppealFragment;
import kr.fenvolio.joajoa.fragment.ListKkelrimFragment;
import kr.fenvolio.joajoa.fragment.RandomMadeFragment;
import kr.fenvolio.joajoa.fragment.RequestApprovalFragment;
import kr.fenvolio.joajoa.fragment.TodayKkelrimFragment;
import kr.fenvolio.joajoa.stopit.StopitMainActivity;
import kr.fenvolio.joajoa.talk.base.BaseApplication;
import kr.fenvolio.joajoa.talk.ui.BuddyListActivity;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KkelrimMainActivity extends AppCompatActivity {

    /**
     * Three proxies of the same ApiService over one Retrofit instance: apiService serves
     * memberGet, apiService2 the pay info, logout and sign-out calls, and apiService3 the
     * attendance check in onResume.
     */
    private ApiService apiService;
    private ApiService apiService2;
    private ApiService apiService3;
    private Retrofit retrofit;

    /**
     * Assigned the newest instance in onCreate; nothing in this class resets it, so it keeps
     * pointing at the last instance created.
     */
    public static KkelrimMainActivity publicContext;
    private RelativeLayout leftMenu01;
    private RelativeLayout leftMenu02;
    private RelativeLayout leftMenu03;
    private RelativeLayout leftMenu04;
    private RelativeLayout leftMenu05;
    private RelativeLayout leftMenu06;
    private RelativeLayout leftMenu07;
    private RelativeLayout leftMenu08;
    private RelativeLayout leftMenu09;
    private RelativeLayout leftMenu10;
    private RelativeLayout leftMenu11;
    private RelativeLayout leftMenu12;
    private final String TAG = KkelrimMainActivity.class.getSimpleName();

    /**
     * Shared by most drawer listeners; each click overwrites it just before startActivity, so it
     * only holds the last screen launched.
     */
    private Intent intent;
    /**
     * Read once from the launch intent and cleared by showEventPopup, so the event popup gets at
     * most one chance per instance.
     */
    private boolean showEventPop;
    /**
     * Overlay made visible behind the event popup and hidden again by the popup's dismiss
     * listener.
     */
    private View dim;
    private PopupWindow mPopupWindow;

    private DrawerLayout drawerLayout;
    private TextView user_nick_name;
    /**
     * Null until the first successful memberGet; onResume uses null to tell that member data has
     * not arrived yet.
     */
    private String gender;
    private String memberImage;
    private Toolbar toolbar;
    /**
     * Starts at 0 and is only overwritten by a positive level from memberGet; init turns levels 2
     * and 4 into Auth true.
     */
    private Integer AuthLevel = 0;


    /**
     * refresh turns true after the first successful memberGet or on a 1004 result, which stops
     * init and the event popup from running again; Auth stays false until init sees level 2 or 4.
     */
    private boolean refresh = false, Auth;


    private LayoutInflater mInflater;
    private FragmentTabHost mTablehost;
    /**
     * Tab descriptors filled by init, four entries in either branch, then turned into tab specs in
     * the same order.
     */
    private List<Tab> mTab;
    public String userNick;
    public String userMail;
    /**
     * Copied from the member reply and handed to every tab fragment through its bundle.
     */
    private String adminMemo;

    //    다른 화면으로 이동할 때 onStop 에서 앱이 종료되지 않도록 함
    public boolean finishStop=false;

    @Override
    protected void onStop() {
        super.onStop();
        // While Auth is false, any stop not flagged by finishStop ends every activity of the task.
        // For example, pressing Home before member data arrives, or with a level other than 2 or
        // 4, closes the app, while a drawer launch that set finishStop survives.
        if(!Auth && !finishStop) {
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets code elsewhere reach this screen through the static field; it is set before any
        // request is made.
        publicContext = this;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when TAG is loggable at DEBUG;
        // otherwise the interceptor is still added but logs nothing.
        interceptor.setLevel(Log.isLoggable(TAG, Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        // Retrofit resolves each ApiService path against this base, which must end in a slash for
        // relative paths to be appended after App/.
        retrofit = new Retrofit.Builder().baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        apiService3 = retrofit.create(ApiService.class);

        // The extra defaults to false, so only a launch that asks for it can ever show the event
        // popup.
        Intent oIntent = getIntent();
        if (oIntent != null)
            showEventPop = oIntent.getBooleanExtra("showEventPop", false);

        // Called before the views below are looked up. The requests it enqueues answer through
        // callbacks delivered later on the main thread, after onCreate has returned, so init and
        // showEventPopup find the toolbar and drawer already set. onResume calls memberCheck
        // again, so a fresh launch sends two rounds of requests.
        memberCheck();
        dim = findViewById(R.id.dim);
        toolbar = findViewById(R.id.custom_tool_bar);
        setSupportActionBar(toolbar);

        // initNavigationDrawer needs toolbar assigned above, and setEvent needs the rows that
        // setUI looks up, so these three calls must stay in this order.
        initNavigationDrawer();
        setUI();
        setEvent();

    }

    private void setUI() {
        leftMenu01 = findViewById(R.id.leftMenu01);
        leftMenu02 = findViewById(R.id.leftMenu02);
        leftMenu03 = findViewById(R.id.leftMenu03);
        leftMenu04 = findViewById(R.id.leftMenu04);
        leftMenu05 = findViewById(R.id.leftMenu05);
        leftMenu06 = findViewById(R.id.leftMenu06);
        leftMenu07 = findViewById(R.id.leftMenu07);
        leftMenu08 = findViewById(R.id.leftMenu08);
        leftMenu09 = findViewById(R.id.leftMenu09);
        leftMenu10 = findViewById(R.id.leftMenu10);
        leftMenu11 = findViewById(R.id.leftMenu11);
        leftMenu12 = findViewById(R.id.leftMenu12);
    }

    private void setEvent() {
        //  상점
        leftMenu01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finishStop flag is set for the store; activityUpStore only starts anything
                // while Auth is true, and in that case onStop never finishes the task anyway.
                activityUpStore(v);
            }
        });
        //  다이아 상점
        leftMenu02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, DiaStoreActivity.class);
                // Marks the coming stop as intended, so onStop keeps the task alive even when Auth
                // is false; onResume resets the flag on return.
                finishStop = true;
                startActivity(intent);
            }
        });

        // 데이트 장소
        leftMenu03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, Activity_DatePlace.class);
                finishStop = true;
                startActivity(intent);
            }
        });

        // 공지사항
        leftMenu04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, WebviewAcitiviy.class);
                intent.putExtra("title", "공지사항");
                // The URL extra is a server path, not a full address, passed to the web view
                // screen together with its title.
                intent.putExtra("URL", "webPage/noticerenew");
                finishStop = true;
                startActivity(intent);
            }
        });

        // 고객센터
        leftMenu05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an email chooser addressed to support, with the nickname and email from
                // the last memberGet; both print as null until that call succeeds. finishStop is
                // not set here, so the onStop rule applies unchanged.
                intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:support@app-server.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, userNick + "님이 고객센터에 문의합니다.");
                intent.putExtra(Intent.EXTRA_TEXT, "※ 채팅환불의 경우 반드시 채팅방화면을 캡쳐하여 첨부해주셔야 처리가 가능합니다.\n\n조아조아 닉네임 : " + userNick + "\n조아조아 이메일 : " + userMail + "\n\n\n");
                startActivity(Intent.createChooser(intent, null));
            }
        });

        // 알림창
        leftMenu06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, WebViewActivityClose.class);
                intent.putExtra("title", "알림창");
                intent.putExtra("URL", "webPage/notification");
                finishStop = true;
                startActivity(intent);
            }
        });

        // 이벤트
        leftMenu07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KkelrimMainActivity.this, Activity_Event.class);
                finishStop = true;
                startActivity(intent);
            }
        });

        // 스톱잇
        leftMenu08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KkelrimMainActivity.this, StopitMainActivity.class);
                finishStop = true;
                startActivity(intent);
            }
        });

        // 설정
        leftMenu09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, SettingActivity.class);
                finishStop = true;
                startActivity(intent);
            }
        });

        // 로그아웃하기
        leftMenu10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConfirm confirm = new DialogConfirm(KkelrimMainActivity.this) {

                    @Override
                    public void onClickOK() {
                        // Sends the current session with an empty pushToken through setMember
                        // before the local session is dropped.
                        SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                        String session = pref.getString("session", "");
                        Map<String, String> params = new HashMap<>();
                        params.put("SESSION_ID", session);
                        params.put("pushToken", "");
                        Call<Response> call = apiService2.setMember(params);
                        call.enqueue(new Callback<Response>() {
                            @Override
                            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                                // Runs for any HTTP response, whatever its status or body, and
                                // wipes the entire SESSION_ID file: session, idx, cached pay
                                // amounts, gender and the event popup date. If the request fails,
                                // onFailure does nothing and the user stays logged in on this
                                // screen.
                                pref.edit().clear().apply();
                                // finishAffinity closes this task's activities, then LoginActivity
                                // is started from this instance before it finishes itself.
                                finishAffinity();
                                startActivity(new Intent(KkelrimMainActivity.this, LoginActivity.class));
                                finish();
                            }

                            @Override
                            public void onFailure(Call<Response> call, Throwable t) {
                            }
                        });

                    }
                };
                confirm.show();
                confirm.setTitle("조아조아");
                confirm.setContents("정말로 로그아웃하시겠어요?");

            }
        });
        // 회원 탈퇴
        leftMenu11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConfirm confirm = new DialogConfirm(KkelrimMainActivity.this) {

                    @Override
                    public void onClickOK() {
                        String session = getSharedPreferences("SESSION_ID", MODE_PRIVATE).getString("session", "");
                        Map<String, String> params = new HashMap<>();
                        params.put("SESSION_ID", session);
                        Call<Response> call = apiService2.setSignOut(params);
                        // Shows the progress indicator before the request is enqueued; both
                        // callbacks below hide it again.
                        CommonUtils.process(KkelrimMainActivity.this, true);
                        call.enqueue(new Callback<Response>() {
                            @Override
                            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                                CommonUtils.process(KkelrimMainActivity.this, false);
                                // Local data is cleared only when the server reports success; any
                                // other response just hides the progress indicator and shows no
                                // message.
                                if (response.body() != null && response.body().isResult()) {
                                    getSharedPreferences("SESSION_ID", MODE_PRIVATE).edit().clear().apply();
                                    DialogAlert alert = new DialogAlert(KkelrimMainActivity.this) {
                                        @Override
                                        public void onClickDismiss() {
                                            super.onClickDismiss();

                                            // The screen is left when the alert is dismissed, not
                                            // when it appears, so the user reads the confirmation
                                            // first.
                                            finishAffinity();
                                            startActivity(new Intent(KkelrimMainActivity.this, LoginActivity.class));
                                            finish();
                                        }
                                    };
                                    alert.show();
                                    alert.setTitle("조아조아");
                                    alert.setContents("탈퇴되었습니다");
                                }
                            }

                            @Override
                            public void onFailure(Call<Response> call, Throwable t) {
                                CommonUtils.process(KkelrimMainActivity.this, false);
                                CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "인터넷 상태를 확인하시고 재시도 해주세요");
                            }
                        });
                        super.onClickOK();
                    }
                };
                confirm.show();
                confirm.setTitle("조아조아");
                confirm.setContents("정말로 탈퇴하시겠어요?");

            }
        });
        // 대화종료
        leftMenu12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, TalkCloseActivity.class);
                finishStop = true;
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return, so a later stop such as Home falls under the onStop rule again.
        finishStop = false;

        if (getApplication() instanceof BaseApplication) {
            BaseApplication application = (BaseApplication) getApplication();
            // Attendance is checked only when BaseApplication reports that the app came back to
            // the foreground.
            if (application.isReturnedForground()) {
                SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                String session = pref.getString("session", "");
                apiService3.checkAttend(session).enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        if (response.body() != null && response.body().isResult()) {
                            // If memberGet has not filled gender yet, the alert is deferred by
                            // marking this activity's intent with itemUpdated, which memberGet
                            // reads on its first success.
                            if (gender == null) { // 회원 정보를 아직 못 받았으면 회원 정보 응답 후 알림
                                getIntent().putExtra("itemUpdated", true);
                                return;
                            }
                            // Both branches show the same bonus amount from
                            // CommonUtils.getPayInfo; only the item word differs, with the gender
                            // value 여자 getting the diamond wording.
                            if (gender.equals("여자")) {
                                CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "출석 보너스 다이아 " + CommonUtils.getPayInfo(KkelrimMainActivity.this, CommonUtils.bonusItem) + "개가 지급되었습니다.");
                            } else {
                                CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "출석 보너스 조아조아 " + CommonUtils.getPayInfo(KkelrimMainActivity.this, CommonUtils.bonusItem) + "개가 지급되었습니다.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {

                    }
                });
            }
        }
        // Refreshes marks, pay info and member data on every resume, including the one right after
        // onCreate.
        memberCheck();
    }

    /**
     * Called only from the first successful memberGet, guarded by refresh. It decides Auth from
     * AuthLevel, updates push topic subscriptions, and builds the four tabs with their indicators
     * and change listener.
     */
    private void init() {
        mInflater = LayoutInflater.from(this);

        mTablehost = findViewById(android.R.id.tabhost);
        // Fragments for the tabs are swapped into the fragment_content container through this
        // activity's fragment manager.
        mTablehost.setup(this, getSupportFragmentManager(), R.id.fragment_content);

        mTab = new ArrayList<Tab>(5);

        // Worked cases: AuthLevel 2 subscribes to all and normal and drops good; 4 subscribes to
        // all and good and drops normal; 1 or 3 set Auth false; 0 or empty shows a toast and
        // leaves Auth unchanged, which is false on the first run.
        if (CommonUtils.notEmpty(AuthLevel) && AuthLevel > 0) {
            switch (AuthLevel) {
                case 2:
                    FirebaseMessaging.getInstance().subscribeToTopic("all");
                    FirebaseMessaging.getInstance().subscribeToTopic("normal");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("good");
                    Auth = true;
                    break;
                case 4:
                    FirebaseMessaging.getInstance().subscribeToTopic("all");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("normal");
                    FirebaseMessaging.getInstance().subscribeToTopic("good");
                    Auth = true;
                    break;
                default:
                    Auth = false;
                    break;
            }
        } else {
            Toast.makeText(getBaseContext(), "정상적인 접근이 아닙니다", Toast.LENGTH_SHORT).show();
        }

        // With Auth, the four tabs hold the real fragments and take their new marks from
        // CommonUtils.getMenuNew for indexes 0 to 3; without it, every tab shows
        // RequestApprovalFragment with no new mark.
        if (Auth) {
            Tab tab1 = new Tab(R.string.tab_menu1, R.drawable.tab_home_btn, TodayKkelrimFragment.class, CommonUtils.getMenuNew(this, 0));
            Tab tab2 = new Tab(R.string.tab_menu2, R.drawable.tab_style_btn, RandomMadeFragment.class, CommonUtils.getMenuNew(this, 1));
            Tab tab3 = new Tab(R.string.tab_menu3, R.drawable.tab_random_btn, AppealFragment.class, CommonUtils.getMenuNew(this, 2));
            Tab tab4 = new Tab(R.string.tab_menu4, R.drawable.tab_list_btn, ListKkelrimFragment.class, CommonUtils.getMenuNew(this, 3));

            mTab.add(tab1);
            mTab.add(tab2);
            mTab.add(tab3);
            mTab.add(tab4);
        } else {
            Tab tab1 = new Tab(R.string.tab_menu1, R.drawable.tab_home_btn, RequestApprovalFragment.class, false);
            Tab tab2 = new Tab(R.string.tab_menu2, R.drawable.tab_style_btn, RequestApprovalFragment.class, false);
            Tab tab3 = new Tab(R.string.tab_menu3, R.drawable.tab_random_btn, RequestApprovalFragment.class, false);
            Tab tab4 = new Tab(R.string.tab_menu4, R.drawable.tab_list_btn, RequestApprovalFragment.class, false);

            mTab.add(tab1);
            mTab.add(tab2);
            mTab.add(tab3);
            mTab.add(tab4);
        }

        for (Tab tab : mTab) {
            // Each tab's id is its title text.
            TabHost.TabSpec tabSpec = mTablehost.newTabSpec(getString(tab.getTitle()));
            Bundle bundle = new Bundle();
            // Each fragment gets the gender, image and admin memo held at this moment. Strings are
            // immutable, so a later memberGet that reassigns these fields does not change the
            // bundles already given.
            bundle.putString("Gender",gender); //사용자 성별
            bundle.putString("memberImage", memberImage); // 사용자 이미지
            bundle.putString("adminMemo", adminMemo); // 관리자 메모
            tabSpec.setIndicator(buildIndicator(tab));
            mTablehost.addTab(tabSpec, tab.getFragment(), bundle);
        }

        // A divider is drawn between neighboring tab buttons only, not at the ends.
        mTablehost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTablehost.getTabWidget().setDividerDrawable(R.drawable.divider);
        mTablehost.getTabWidget().setDividerPadding(10);


        // Tab 0 is selected before the change listener is attached, so the listener does not run
        // for it, and the first tab's red title is applied by hand next.
        mTablehost.setCurrentTab(0); // 처음 화면 설정.

        // 시작 탭 표시 변경
        ((TextView) mTablehost.getTabWidget().getChildAt(0).findViewById(R.id.tv_tab_main)).setTextColor(getResources().getColor(R.color.commonPointRed));


        // 체인지 리스너 설정
        mTablehost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                // Every tab is first reset to gray text, then only the current one is turned red,
                // so exactly one title stays highlighted.
                for (int i = 0; i < mTablehost.getTabWidget().getChildCount(); i++) {
                    mTablehost.getTabWidget().getChildAt(i).setPadding(0, 10, 0, 10);
                    ((TextView) mTablehost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab_main)).setTextColor(Color.parseColor("#b5b5b5"));
                }

                mTablehost.getTabWidget().getChildAt(mTablehost.getCurrentTab()).setPadding(0, 10, 0, 10);
                // Records the tab as seen through CommonUtils.setMenuNew and hides its newMark,
                // which stays hidden until memberCheck(int[]) marks it again while another tab is
                // open.
                CommonUtils.setMenuNew(KkelrimMainActivity.this, mTablehost.getCurrentTab(), false);
                TextView textView = (TextView) mTablehost.getTabWidget().getChildAt(mTablehost.getCurrentTab()).findViewById(R.id.tv_tab_main);
                mTablehost.getTabWidget().getChildAt(mTablehost.getCurrentTab()).findViewById(R.id.newMark).setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.commonPointRed));

            }
        });
    }


    /**
     * Inflates one tab button from view_tabhost, with the icon shrunk to 70% and a 10sp gray
     * title. The newMark is shown only if the Tab reports it as new, and the red selected color is
     * applied later by init and the change listener.
     */
    private View buildIndicator(Tab tab) {

        View view = mInflater.inflate(R.layout.view_tabhost, null);
        view.setBackgroundResource(R.drawable.tab_background);

        if(!tab.isThisNew()) {
            view.findViewById(R.id.newMark).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.newMark).setVisibility(View.VISIBLE);
        }

        view.setPadding(0, 10, 0, 10);

        ImageView iv = view.findViewById(R.id.iv_tab_main);
        TextView tv = view.findViewById(R.id.tv_tab_main);
        iv.setScaleX(0.7f);
        iv.setScaleY(0.7f);
        iv.setBackgroundResource(tab.getIcon());
        tv.setText(tab.getTitle());
        tv.setTextSize(10);
        tv.setTextColor(Color.parseColor("#b5b5b5"));

        return view;
    }


    /**
     * Wires the drawer: menu items and the close button only close it, the profile row opens
     * MyProfileActivity for a result, and the toolbar icon opens it from the left. toolbar must
     * already be set when this runs.
     */
    public void initNavigationDrawer() {
        drawerLayout = findViewById(R.id.drawer);

        NavigationView navigationView = findViewById(R.id.navi_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

//                메뉴 아이템 클릭시 이벤트 처리부분
                drawerLayout.closeDrawers();
                return true;
            }
        });

        navigationView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        RelativeLayout profile_edit_btn = navigationView.findViewById(R.id.profile_edit_btn);
        profile_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(KkelrimMainActivity.this, MyProfileActivity.class);
                finishStop = true;
                // Uses request code 0; onActivityResult ignores the code and refreshes only on
                // result code 1004.
                startActivityForResult(intent, 0);
            }
        });

        ImageView imgview = toolbar.findViewById(R.id.naviOpen);
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    //  메인 스레드에서 채팅 알림 마크를 표시함
    public static void chatNoti(final KkelrimMainActivity context) {
        // Posting to the main looper lets callers on any thread change the view; context must be
        // an instance whose layout contains chatMark.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("Handler","Run");
                Log.d("View",context.findViewById(R.id.chatMark).toString());
                context.findViewById(R.id.chatMark).setVisibility(View.VISIBLE);
            }
        });
    }

    //  PUSH 데이터를 확인 후 업데이트 시켜줌
    public static void pushNoti(final KkelrimMainActivity context, final int[] newIndex) {
        // memberCheck touches views and enqueues requests, so it is posted to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.memberCheck(newIndex);
            }
        });
    }

    // 각 NEW 마크에 반영 후 회원조회
    public void memberCheck(int[] newIndex) {
        // Before init has built the tabs, mTablehost is null and the marks are skipped, but the
        // member refresh below still runs.
        if(mTablehost!=null) {
            for (int i = 0; i < newIndex.length; i++) {
                // Example: with four tabs, tab 0 open and newIndex {0, 2, 7}, only tab 2 gets its
                // mark, because 0 is the open tab and 7 is out of range.
                if (mTablehost.getCurrentTab() != newIndex[i] && newIndex[i] >= 0 && newIndex[i] < mTablehost.getTabWidget().getChildCount()) {
                    mTablehost.getTabWidget().getChildAt(newIndex[i]).findViewById(R.id.newMark).setVisibility(View.VISIBLE);
                }
            }
        }
        memberCheck();
    }

    //    알림 마크 갱신 및 각자의 다이아 값들을 체크함
    public void memberCheck() {
        SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        SharedPreferences badgePref = getSharedPreferences("badgeData",MODE_PRIVATE);
        // Both counts are read here, but only badgeCount is reset below, so the chat mark keeps
        // following the stored talkCount.
        int alarmCount = badgePref.getInt("badgeCount", 0);
        int talkCount = badgePref.getInt("talkCount", 0);

        if(alarmCount>0) {
            findViewById(R.id.alarmMark).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alarmMark).setVisibility(View.GONE);
        }

        if(talkCount>0) {
            findViewById(R.id.chatMark).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chatMark).setVisibility(View.GONE);
        }


        // Clears the launcher badge and the stored alarm count after the mark is set. For example,
        // a stored count of 3 shows alarmMark now, and the next call hides it unless the count
        // rises again.
        ShortcutBadger.applyCount(getApplicationContext(), 0);
        CommonUtils.setBadge(getApplicationContext(), 0);
        badgePref.edit().putInt("badgeCount",0).apply();
        // 상점 정보 받아옴

        Call<List<PayInfo>> call2 = apiService2.getPayInfo();
        // The indicator shown here is hidden in both callbacks; memberGet then shows its own while
        // the member request runs.
        CommonUtils.process(KkelrimMainActivity.this, true);
        call2.enqueue(new Callback<List<PayInfo>>() {
            @Override
            public void onResponse(Call<List<PayInfo>> call, retrofit2.Response<List<PayInfo>> response) {
                CommonUtils.process(KkelrimMainActivity.this, false);
                List<PayInfo> payInfo = response.body();

                // A null or empty list raises a connection alert, but memberGet still runs with
                // whatever amounts were cached earlier.
                if (payInfo == null || payInfo.size() == 0) {
                    CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "인터넷 연결 상태를 확인해주세요");
                } else {
                    Log.d("========", ">>>>>>>>>>>>>");
                    for (int i = 0; i < payInfo.size(); i++) {
                        Log.d("kind", String.valueOf(payInfo.get(i).kind));
                        Log.d("Amount", String.valueOf(payInfo.get(i).Amount));
                        // Each PayInfo is stored as an int under its kind name in the SESSION_ID
                        // file; if a kind repeats, the last Amount wins.
                        pref.edit().putInt(payInfo.get(i).kind, payInfo.get(i).Amount).apply();
                    }
                    Log.d("========", "<<<<<<<<<<<<<<");
                }
                // 다이아 처리 완료했으면 회원 정보 가지고옴
                memberGet(pref);
            }

            @Override
            public void onFailure(Call<List<PayInfo>> call, Throwable t) {
                CommonUtils.process(KkelrimMainActivity.this, false);
                // On a failed call memberGet is not reached, so member data is not refreshed this
                // round.
                CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "인터넷 연결 상태를 확인해주세요");
            }

        });

    }

    //    회원정보 고유번호(idx)를 이용한 회원 정보 조회
    private void memberGet(SharedPreferences pref) {
        // With no stored idx (0), no request is sent and init never runs, so the tabs stay
        // unbuilt.
        int idx = pref.getInt("idx", 0);
        String session_id = pref.getString("session", "");
        if (CommonUtils.notEmpty(idx) && idx != 0) {
            Call<List<MemberResponse>> memberInfo = apiService.getMember(String.valueOf(idx), session_id);
            CommonUtils.process(KkelrimMainActivity.this, true);
            memberInfo.enqueue(new Callback<List<MemberResponse>>() {
                @Override
                public void onResponse(Call<List<MemberResponse>> call, retrofit2.Response<List<MemberResponse>> response) {
                    CommonUtils.process(KkelrimMainActivity.this, false);
                    // Only the first element of the returned list is used.
                    if (response.body() == null || response.body().isEmpty()) return;
                    MemberResponse memberInfo = response.body().get(0);
                    if (memberInfo.isResult()) {
                        Integer authLevel = memberInfo.getAuthLevel();
                        // A missing or non-positive level keeps the previous AuthLevel, so a value
                        // once granted is not lowered by this reply.
                        if(CommonUtils.notEmpty(authLevel) && authLevel>0) {
                            AuthLevel = authLevel;
                        }
                        String[] imageURL = memberInfo.getMemberImg();
                        // A null image array falls back to a fixed placeholder address, so
                        // memberImage always gets a value from the first element.
                        if (imageURL == null) {
                            imageURL = new String[]{"http://vignette3.wikia.nocookie.net/lego/images/a/ac/No-Image-Basic.png"};
                        }

                        memberImage = imageURL[0];
                        CircleImageView profile_image = findViewById(R.id.profile_image);

                        TextView countView = findViewById(R.id.count);
                        userMail = memberInfo.getMemberEmail();
                        userNick = memberInfo.getMemberNick();
                        user_nick_name = findViewById(R.id.user_nick_name);
                        user_nick_name.setText( memberInfo.getMemberNick()+"님");
                        // The header shows the item count as x followed by the number, for example
                        // x12; activityUpStore strips the x back off.
                        countView.setText( "x" + memberInfo.getMemberitemCount());

                        //받아온 데이터 들고 있게 함
                        gender = memberInfo.getMemberGender();
                        // Same SESSION_ID file as the parameter; each value is written with its
                        // own edit and apply.
                        SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                        pref.edit().putString("gender",gender).apply();

                        pref.edit().putInt("itemCount", memberInfo.getMemberitemCount()).apply();
                        pref.edit().putInt("styleCount", memberInfo.getMemberStyleUse()).apply();

                        adminMemo = memberInfo.getAdminMemo();
                        pref.edit().putInt("pushTrigger", memberInfo.getPushTrigger()).apply();


                        // The attendance alert deferred by onResume is shown only on the first
                        // successful load; once refresh is true the flag is ignored. With the two
                        // loads at launch, from onCreate and onResume, only the first reply can
                        // alert.
                        if (getIntent().getBooleanExtra("itemUpdated", false)) {
                            if (!refresh) {
                                if (gender.equals("여자")) {
                                    CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "출석 보너스 다이아 " + CommonUtils.getPayInfo(KkelrimMainActivity.this, CommonUtils.bonusItem) + "개가 지급되었습니다.");
                                } else {
                                    CommonUtils.alert(KkelrimMainActivity.this, "조아조아", "출석 보너스 조아조아 " + CommonUtils.getPayInfo(KkelrimMainActivity.this, CommonUtils.bonusItem) + "개가 지급되었습니다.");
                                }
                            }
                        }

                        // Both memory and network caches are skipped, so the profile picture is
                        // downloaded again on every load and a replaced image at the same address
                        // shows up.
                        Picasso.with(getBaseContext()).load(memberImage).memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE).into(profile_image);
                        Log.d(TAG, memberImage);
                        // The first success builds the tabs and may show the event popup; later
                        // loads, and any load after a 1004 result, only update the header and
                        // cached values.
                        if (!refresh) {
                            refresh = true;
                            init();
                            showEventPopup();
                        }
                    } else {
                        // A false result only logs the server message; views and cached values
                        // stay as they were.
                        Log.d("Failure_Reason", memberInfo.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                    // The progress indicator is hidden first, then the failure text is shown as a
                    // toast.
                    CommonUtils.process(KkelrimMainActivity.this, false);
                    Toast.makeText(KkelrimMainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    //    최초 진입 시에만 이벤트 화면을 보여줌
    private void showEventPopup(){
        // Ends early if a popup is already visible or the launch did not ask for it.
        if(mPopupWindow != null && mPopupWindow.isShowing())
            return;
        if(!showEventPop)
            return;
        // The flag is cleared before the date test, so even a same-day skip uses up this
        // instance's one chance.
        showEventPop = false;
        SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        long eventTime = pref.getLong("event",0);

        if(eventTime>0){
            Date pastDate = new Date(eventTime);
            Date currentDate = new Date(System.currentTimeMillis());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

            // Compares calendar days in the device time zone. A close-today tap at 23:50 hides the
            // popup for the rest of that day, and a launch ten minutes later, on the next date,
            // shows it again.
            if(simpleDateFormat.format(pastDate).equals(simpleDateFormat.format(currentDate)))
                return;
        }

        dim.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_event,null);

        // Width is the screen width in pixels minus 200, and height wraps the content.
        mPopupWindow = new PopupWindow(
                v,
                getResources().getDisplayMetrics().widthPixels-200,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Every way of dismissing the popup hides the dim overlay shown above.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dim.setVisibility(View.GONE);
            }
        });
        // Set an elevation value for popup window
        mPopupWindow.setElevation(5.0f);

        ImageView ivContent = v.findViewById(R.id.ivContent);
        Button btnCloseToday = v.findViewById(R.id.btnCloseToday);
        Button btnClose = v.findViewById(R.id.btnClose);
        Button btnDetail = v.findViewById(R.id.btnDetail);

        btnClose.setOnClickListener(eventListener);
        btnCloseToday.setOnClickListener(eventListener);
        btnDetail.setOnClickListener(eventListener);

        // The placeholder color fills ivContent until the image arrives.
        Picasso.with(this).load("http://app-server.example/bower_components/images/event_popup.jpg")
                .placeholder(R.color.commonLittleGray)
                .into(ivContent);

        // Anchored on the drawer layout, which initNavigationDrawer set in onCreate before
        // memberGet can call this.
        mPopupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
    }

    // 이벤트 팝업 버튼 클릭 처리
    View.OnClickListener eventListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Close only dismisses. Close-today also saves the current time under event, which the
            // day comparison above reads. Detail opens the event web page with finishStop set and
            // does not dismiss the popup.
            switch (v.getId()){
                case R.id.btnClose :
                    mPopupWindow.dismiss();
                    break;
                case R.id.btnCloseToday:
                    SharedPreferences pref = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("event",System.currentTimeMillis());
                    editor.apply();
                    mPopupWindow.dismiss();
                    break;
                case R.id.btnDetail :
                    Intent intent = new Intent(KkelrimMainActivity.this, WebviewAcitiviy.class);
                    intent.putExtra("title","이벤트 상세보기");
                    intent.putExtra("URL","webPage/event");
                    finishStop = true;
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    };

    //    채팅 목록 열기
    public void onClickImageButtonChat(View v) {
        // The chat list opens only once Auth is true; otherwise the tap does nothing.
        if(Auth) {
            Log.d(TAG, "onClickImageButtonChat() called.");
        Intent intent = new Intent(this, BuddyListActivity.class);
        startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise a confirmation dialog decides whether to
        // finish this activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            DialogConfirm confirm = new DialogConfirm(this) {

                @Override
                public void onClickOK() {
                    finish();
                    super.onClickOK();
                }

            };
            confirm.show();
            confirm.setTitle("조아조아");
            confirm.setContents("조아조아를 종료하시겠습니까?");
        }
    }

    /**
     * All three ViewPager callbacks are empty, so attaching this listener has no effect on paging.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Log.d(TAG,"Result Send");
        // Any request code is accepted. Result code 1004 marks the data as loaded and refreshes
        // marks, pay info and member data without rebuilding the tabs or showing the popup.
        if(resultCode==1004){
            refresh = true;
            memberCheck();
        }
    }

    //    상점 화면 열기
    public void activityUpStore(View view) {
        // Passes the item count taken from the header text, for example x12 becomes 12, and needs
        // Auth, so onStop's finish never applies to this launch.
        if(Auth) {
            TextView countView = findViewById(R.id.count);
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra("itemCount", countView.getText().toString().replace("x", ""));
            startActivityForResult(intent, 0);
        }
    }


}
