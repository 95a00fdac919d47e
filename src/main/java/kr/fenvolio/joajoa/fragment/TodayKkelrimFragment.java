/*
 * Builds the screen that shows today's two profile cards, a banner pager and two three-column
 * grids of member cards, and opens a member's profile when a card is tapped. onCreateView binds
 * the views, wires the two buttons, creates one Retrofit client whose service proxies the other
 * methods share, loads the banner once, and computes the seconds left until the next 07:00. Each
 * onResume fetches today's cards, new members and passed members again; each callback draws into
 * its own layouts. Taps that cost something go through CommonUtils.CallPay and a DialogConfirm
 * before a profile opens. A successful payToday request calls onResume again so all three sections
 * reload.
 */
package kr.fenvolio.joajoa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.CustomMadeActivity;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.activity.MemberNickNameActivity;
import kr.fenvolio.joajoa.adapter.Adapter_MainBanner;
import kr.fenvolio.joajoa.adapter.PassedGridAdapter;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.MainBanner;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.entity.getRecentMember;
import kr.fenvolio.joajoa.entity.getRecentMembers;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.cardview.CardViewComponent;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The host activity must be a KkelrimMainActivity, because the pay callbacks cast getActivity() to
 * that type to call memberCheck().
 */
public class TodayKkelrimFragment extends Fragment {
    private RelativeLayout mainBannerView;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Proxy used only for the today-cards request; it and the other proxies all come from the same
     * Retrofit instance.
     */
    private ApiService apiService;

    //todayLinear1은 왼쪽꺼, 2는 오른쪽꺼
    private LinearLayout todayLayout1, todayLayout2;
    /**
     * Arrow images around today's cards. Their visibility depends on how many of the two cards are
     * already paid, as set in todayKkelrimInit and in the card dialogs.
     */
    private ImageView left, right;
    /**
     * Kept as a field so todayOnceMore and todayOncemoreGood can create apiService2 from it when
     * they are called.
     */
    private Retrofit retrofit;
    private ApiService apiService2; //유료결제시 사용빈
    private ApiService apiService3; //신규회원, 지나간인연
    private ApiService asMainBanner;
    private String TAG = "TodayKkelrimFragment";
    private boolean todayClick = false;

    /**
     * linearLayout1 and linearLayout2 are the outer section containers that are shown or hidden as
     * a whole. linearLayoutC1 and linearLayoutC2 receive the card rows built by newCardViewDraw
     * and cardViewDraw.
     */
    private LinearLayout linearLayout1, linearLayoutC1, linearLayout2, linearLayoutC2;
    PassedGridAdapter gridAdapter;
    GridView gridView;
    private Button todayOnceMore;
    private Button todayOnceMoreGood;
    /**
     * Holds the text of the "show again" dialog. It is set before the dialog contents are filled
     * and cleared when OK is pressed.
     */
    String ConfirmString;

    /**
     * A new dialog replaces this field on every tap of todayOnceMore, so it always refers to the
     * most recent one.
     */
    private DialogConfirm confirmDialog;
    private boolean bHandler = false;

    /**
     * Only binds views and sets up listeners and the network client here; the three member
     * sections are loaded in onResume, so they also refresh when the user returns to this screen.
     */
    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_today_kkelrim, container, false);

        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);

        CommonUtils.setMenuNew(getActivity(), 0, false);

        linearLayout1 = view.findViewById(R.id.linearLayout1);
        linearLayoutC1 = view.findViewById(R.id.linearLayoutC1);

        linearLayout2 = view.findViewById(R.id.linearLayout2);
        linearLayoutC2 = view.findViewById(R.id.linearLayoutC2);

        todayLayout1 = view.findViewById(R.id.todayLinear1);
        todayLayout2 = view.findViewById(R.id.todayLinear2);

        todayOnceMore = view.findViewById(R.id.todayOnceMore);
        todayOnceMoreGood = view.findViewById(R.id.todayOnceMoreGood);

        // The dialog object is built on every tap but is shown only if CallPay returns true;
        // otherwise the tap has no visible effect from this code.
        todayOnceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On OK, the paid request is sent first and super.onClickOK() runs last, so
                // whatever the base class does on OK happens after the request is queued.
                confirmDialog = new DialogConfirm(getActivity()){
                    @Override
                    public void onClickOK() {
                        ConfirmString =null;
                        todayOnceMore();
                        super.onClickOK();
                    }
                };

                // show() is called before setTitle and setContents, so the texts are filled in on
                // a dialog that is already showing.
                if(CommonUtils.CallPay(getActivity(), CommonUtils.itemToday)){
                    confirmDialog.show();
                    confirmDialog.setTitle("오늘의 카드를 한번 더 볼까요?");

                    String pushAlarmTime = getActivity().getSharedPreferences("SESSION_ID", 0).getString("todayTime", "7시");

                    // The price in the message is read from getPayInfo for itemToday at the moment
                    // of the tap, so a price change shows up without reopening the screen.
                    ConfirmString = " 조아조아 "+ CommonUtils.getPayInfo(getActivity(), CommonUtils.itemToday)+"개를 사용합니다. \n 오늘의 카드는 매일 오후12시에 \n 리셋됩니다.";

                    bHandler = true;
                    confirmDialog.setContents(ConfirmString);

                }

            }
        });

        // This button only opens CustomMadeActivity; it sends no request and shows no payment
        // dialog.
        todayOnceMoreGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CustomMadeActivity.class);
                startActivity(in);
            }
        });

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //세션값이 로그에 남지 않도록 본문은 기록하지 않는다
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(httpLoggingInterceptor);

        // GsonConverterFactory maps the JSON replies onto the entity classes used in the
        // callbacks, such as TodayKkelrimResponse and getRecentMembers.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();

        // All three proxies come from one Retrofit instance, so they share the same OkHttpClient,
        // base URL and converter.
        apiService = retrofit.create(ApiService.class);
        apiService3 = retrofit.create(ApiService.class);
        asMainBanner = retrofit.create(ApiService.class);

        mainBannerView = view.findViewById(R.id.mainBannerView);
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);

        // The banner is fetched only when the view is created, while the member sections are
        // fetched again on every resume.
        getMainBanner();

        // Builds 07:00:00 of today's date; milliseconds are not cleared, so they carry over from
        // the current time.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date());
        cal1.set(Calendar.HOUR_OF_DAY, 7);
        cal1.set(Calendar.MINUTE, 0);  //00분으로 세팅
        cal1.set(Calendar.SECOND, 0);

        // Example: at 06:30 the target stays today 07:00, giving 1800 seconds; at 09:00 the target
        // moves to tomorrow 07:00, giving 79200 seconds (22 hours).
        Date curData = new Date();

        if(cal1.getTimeInMillis() < curData.getTime() ){
            //오전 7시가 이미 지났으면 다음날 오전 7시로 세팅
            cal1.add(Calendar.DAY_OF_MONTH, 1);
        }

        //다음 오전 7시까지 남은 시간(초)
        mainTime = (cal1.getTimeInMillis()-curData.getTime())/ 1000;
        Log.d(TAG, ""+mainTime);

        return view;
    }

    /**
     * Seconds from view creation until the next 07:00; it is computed once in onCreateView and
     * only logged in the code shown here.
     */
    long mainTime = 0;

    /**
     * The three loads run in parallel, and their callbacks may arrive in any order, because each
     * one draws into its own separate layouts.
     */
    @Override
    public void onResume() {
        super.onResume();
        todayKkelrimInit();
        newMemberInit();
        passedMemberInit();
    }


    //오늘의카드
    public void todayKkelrimInit(){
        Log.d(TAG, "initLoad");
        // An empty string is the fallback when no session is stored; the notEmpty check below then
        // skips the request entirely.
        String session = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");


        // Both arrows are hidden before the request, so the arrows from an earlier load never stay
        // visible while new data is pending.
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);

        if(CommonUtils.notEmpty(session)) {
            Map<String, String> params = new HashMap<>();
            params.put("SESSION_ID", session);
            Call<TodayKkelrimResponse> call = apiService.getTodayKkelrimMember(
                    params
            );
            // Called with true before the request is queued and with false as the first step of
            // both callbacks.
            CommonUtils.process(getActivity(), true);
            call.enqueue(new Callback<TodayKkelrimResponse>() {
                @Override
                public void onResponse(Call<TodayKkelrimResponse> call, Response<TodayKkelrimResponse> response) {
                    CommonUtils.process(getActivity(), false);
                    TodayKkelrimResponse resultData = response.body();
                    // A reply without a parsable body stops here after process(false), leaving the
                    // cards as they were.
                    if (resultData == null) return;

                    if(resultData.isResult()){
                        List<TodayKkelrim> itemList = resultData.getData();

                        if(itemList.size() <2){
                            //카드가 두 장이 아니면 그리지 않는다
                            return;
                        }
                        // Index 0 always fills the left card layout and index 1 the right one; any
                        // items after the second are ignored.
                        final TodayKkelrim todayLeftData = itemList.get(0);
                        final TodayKkelrim todayRightData = itemList.get(1);

                        profileDraw(todayLayout1, todayLeftData);
                        profileDraw(todayLayout2, todayRightData);


                        // Arrow rules: if the one-card price is 0, both arrows stay hidden. If
                        // both cards are paid, both are hidden. If only the left card is paid, the
                        // right arrow shows; if only the right is paid, the left arrow shows. If
                        // neither is paid, both stay hidden from the reset above.
                        int payMoney = CommonUtils.getPayInfo(getActivity(), CommonUtils.itemTodayOnce);
                        if(payMoney == 0){
                            left.setVisibility(View.GONE);
                            right.setVisibility(View.GONE);
                        }else{
                            if(todayLeftData.PaidMember!=null && todayRightData.PaidMember!=null){
                                left.setVisibility(View.GONE);
                                right.setVisibility(View.GONE);
                            }else{
                                if(todayLeftData.PaidMember!=null){
                                    right.setVisibility(View.VISIBLE);
                                    left.setVisibility(View.GONE);
                                }
                                if(todayRightData.PaidMember!=null){
                                    left.setVisibility(View.VISIBLE);
                                    right.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The listener captures the final todayLeftData and todayRightData, so
                        // later taps see any change made to those objects, such as the PaidMember
                        // flag set in the right card's dialog.
                        todayLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-null PaidMember means this card is already open, so the
                                // profile starts without any dialog or CallPay check.
                                if(todayLeftData.PaidMember!=null){
                                    Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                    intent1.putExtra("targetIdx", todayLeftData.getMemberIdx());
                                    startActivity(intent1);
                                }else{
                                    int payMoney = CommonUtils.getPayInfo(getActivity(), CommonUtils.itemTodayOnce);

                                    // When the one-card price is 0, every card opens directly,
                                    // matching the hidden arrows set above.
                                    if(payMoney == 0){
                                        Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                        intent1.putExtra("targetIdx", todayLeftData.getMemberIdx());
                                        startActivity(intent1);
                                    }else {
                                        // On OK, the arrow on the other side becomes visible only
                                        // if that card is still unpaid; if the other card is
                                        // already paid, both arrows are hidden.
                                        DialogConfirm confirm = new DialogConfirm(getActivity()) {
                                            @Override
                                            public void onClickOK() {
                                                Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                                intent1.putExtra("targetIdx", todayLeftData.getMemberIdx());

                                                if(todayRightData.PaidMember!=null){
                                                    left.setVisibility(View.GONE);
                                                    right.setVisibility(View.GONE);
                                                }else{
                                                    right.setVisibility(View.VISIBLE);
                                                }

                                                startActivity(intent1);
                                                super.onClickOK();
                                            }
                                        };
                                        // If the other card is already paid, this one costs
                                        // itemTodayOnce, so CallPay must return true before the
                                        // dialog appears. If the other card is unpaid, the dialog
                                        // opens with no CallPay check and offers this card as the
                                        // free pick.
                                        if(todayRightData.PaidMember!=null) {
                                            if (CommonUtils.CallPay(getActivity(), CommonUtils.itemTodayOnce)) {
                                                confirm.show();
                                                confirm.setTitle("오늘의 카드를 한 장 더 열어볼까요?");
                                                confirm.setContents("조아조아 "+CommonUtils.getPayInfo(getActivity(), CommonUtils.itemTodayOnce)+"개를 사용합니다.");
                                            }
                                        }else {
                                            confirm.show();
                                            confirm.setTitle("오늘의 카드를 선택할까요?");
                                            confirm.setContents("오늘의 카드 프로필 중 하나의\n" +
                                                    "프로필만 '무료'로 볼수 있습니다.");
                                        }
                                    }
                                }
                            }
                        });

                        // Mirrors the left card's listener with the sides swapped.
                        todayLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(todayRightData.PaidMember!=null){
                                    Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                    intent1.putExtra("targetIdx", todayRightData.getMemberIdx());
                                    startActivity(intent1);
                                }else{
                                    int payMoney = CommonUtils.getPayInfo(getActivity(), CommonUtils.itemTodayOnce);

                                    if(payMoney == 0){
                                        Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                        intent1.putExtra("targetIdx", todayRightData.getMemberIdx());
                                        startActivity(intent1);
                                    }else {
                                        DialogConfirm confirm = new DialogConfirm(getActivity()) {
                                            @Override
                                            public void onClickOK() {
                                                // Sets the right card's PaidMember locally, with no
                                                // server call, so the next tap on either card treats
                                                // the right one as opened.
                                                todayRightData.PaidMember = 1;

                                                if(todayLeftData.PaidMember!=null){
                                                    left.setVisibility(View.GONE);
                                                    right.setVisibility(View.GONE);
                                                }else{
                                                    left.setVisibility(View.VISIBLE);
                                                }

                                                Intent intent1 = new Intent(getActivity(), MemberNickNameActivity.class);
                                                intent1.putExtra("targetIdx", todayRightData.getMemberIdx());
                                                startActivity(intent1);
                                                super.onClickOK();
                                            }

                                        };

                                        // Same gate as on the left: a CallPay check only when the
                                        // opposite card is already paid, otherwise the free-pick
                                        // dialog.
                                        if(todayLeftData.PaidMember!=null) {
                                            if (CommonUtils.CallPay(getActivity(), CommonUtils.itemTodayOnce)) {
                                                confirm.show();
                                                confirm.setTitle("오늘의 카드를 한 장 더 열어볼까요?");
                                                confirm.setContents("조아조아 "+CommonUtils.getPayInfo(getActivity(), CommonUtils.itemTodayOnce)+"개를 사용합니다.");
                                            }
                                        }else {
                                            confirm.show();
                                            confirm.setTitle("오늘의 카드를 선택할까요?");
                                            confirm.setContents("오늘의 카드 프로필 중 하나의\n" +
                                                    "프로필만 '무료'로 볼수 있습니다.");
                                        }
                                    }
                                }
                            }
                        });
                    }

                }

                // A network or parse failure shows the exception's message in a toast and leaves
                // the cards and arrows in their reset state.
                @Override
                public void onFailure(Call<TodayKkelrimResponse> call, Throwable t) {
                    CommonUtils.process(getActivity(), false);
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });
        }
    }


    /**
     * Fills one card layout by walking its direct children by type: ImageView gets the photo,
     * LinearLayout gets the text rows, RelativeLayout gets a background colour. The layout's child
     * order and nesting therefore define which field goes where.
     */
    public void profileDraw(LinearLayout todayData, final TodayKkelrim item){

        int todayDataChildCount = todayData.getChildCount()-1; //마지막 자식 뷰는 제외한다
        for(int i=0; i<todayDataChildCount; i++) {
            View todaychildView = todayData.getChildAt(i);
            if(todaychildView instanceof  ImageView){
                ImageView todayImg = (ImageView)todaychildView;
                // Every ImageView found among the card's children gets the same member image, with
                // the placeholder drawable shown until the image is loaded.
                Picasso.with(getActivity()).load(item.getMemberImg()).placeholder(R.drawable.border_transparent_my_profile).into(todayImg);
            }
            //회원정보들이 담겨있는 레이아웃
            if(todaychildView instanceof LinearLayout) {
                LinearLayout todayInfo = (LinearLayout)todaychildView;
                int CardInfoChildCount = todayInfo.getChildCount();
                for (int k = 0; k < CardInfoChildCount; k++) {
                    //회원정보의 자식 (이름, 상세, 부가)
                    View CardInfoChild = todayInfo.getChildAt(k);

                    //회원이름
                    if(k == 0 && CardInfoChild instanceof LinearLayout){
                        // The first info row: child 0 is the nickname TextView, and every later
                        // child is cast to TextView and gets the zone and age text.
                        LinearLayout subInfo = (LinearLayout)CardInfoChild;
                        int subInfoChildCount = subInfo.getChildCount(); //회원이름 + 지역, 나이

                        for(int s = 0; s<subInfoChildCount; s++){
                            View subInfoChild = subInfo.getChildAt(s);
                            // A new buffer is created for each child, so text from one TextView
                            // never leaks into the next.
                            StringBuffer nick = new StringBuffer();
                            if(s==0 && subInfoChild instanceof TextView){ //회원이름
                                TextView memberNick = (TextView)subInfoChild;
                                String memberNickName = item.getMemberNick();
                                if(CommonUtils.notEmpty(memberNickName)){
                                    nick.append(memberNickName);
                                }

                                memberNick.setText(nick.toString());
                            }else{//회원상세설명
                                TextView info = (TextView)subInfoChild;
                                // Example: zone "Seoul" and age 27 give "(Seoul, 27세)"; an empty
                                // zone leaves the TextView blank, so the age is not shown either.
                                String age = item.getMemberAge()+"세";
                                String zone = item.getMemberZone();
                                StringBuffer memberBody = new StringBuffer();

                                if(CommonUtils.notEmpty(zone)){
                                    memberBody.append("("+zone);
                                    if(CommonUtils.notEmpty(age)){
                                        memberBody.append(", "+age+")");
                                    }else{
                                        memberBody.append(")");
                                    }
                                }

                                info.setText(memberBody.toString());
                            }
                        }

                    }else if(k== 1 && CardInfoChild instanceof LinearLayout){ //회원 대학명, 직업명
                        LinearLayout subInfo = (LinearLayout)CardInfoChild;
                        int subInfoChildCount = subInfo.getChildCount();

                        for(int u =0; u<subInfoChildCount; u++){
                            View subInfoChild = subInfo.getChildAt(u);
                            StringBuffer others = new StringBuffer();
                            //회원 대학명 직업명
                            if(u == 0 && subInfoChild instanceof TextView){
                                // Example: school "A" and job "B" give "A | B"; an empty school
                                // shows the job alone.
                                String memberSchool = item.getMemberSchool();
                                String memberJob = item.getMemberJob();

                                if(CommonUtils.notEmpty(memberSchool)){
                                    others.append(memberSchool);

                                    if(CommonUtils.notEmpty(memberJob)){
                                        others.append(" | "+memberJob);
                                    }
                                }else{
                                    others.append(memberJob);
                                }
                                TextView othersText = (TextView)subInfoChild;

                                othersText.setText(others.toString());
                            }else{ //회원 키, 체형
                                // Example: height 175 and body "slim" give "175 | slim"; the body
                                // type is shown only when the height text is not empty.
                                String memberBodytall = item.getMemberBodytall().toString();
                                String memberBody = item.getMemberBody();

                                if(CommonUtils.notEmpty(memberBodytall)){
                                    others.append(memberBodytall);

                                    if(CommonUtils.notEmpty(memberBody)) {
                                        others.append(" | " + memberBody);
                                    }
                                }

                                ((TextView) subInfoChild).setText(others.toString());
                            }
                        }
                    }
                }
            }

            // The colour follows getMemberGood(): true gives darkBlueButtonColor, false gives
            // commonRed.
            if(todaychildView instanceof RelativeLayout){
                RelativeLayout goodAdd = (RelativeLayout)todaychildView;

                if(item.getMemberGood()){
                    goodAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBlueButtonColor));
                }else{
                    goodAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.commonRed));
                }
            }
        }
    }

    /**
     * Loads the banner list and fills the pager with one image URL and one link per banner, in the
     * order the server returns them.
     */
    private void getMainBanner(){
        asMainBanner.getMainBanner().enqueue(new Callback<List<MainBanner>>() {
            @Override
            public void onResponse(Call<List<MainBanner>> call, Response<List<MainBanner>> response) {
                // process(false) is called without a matching process(true) in this method.
                CommonUtils.process(getActivity(), false);
                List<MainBanner> bannerArray = response.body();
                mainBannerView.setVisibility(View.VISIBLE);
                // A null body makes bannerArray.size() throw a NullPointerException; the catch
                // below handles it by hiding the whole banner area that was just made visible.
                try {
                    // An empty list keeps the banner area visible but with no adapter, and shows
                    // the connection alert.
                    if(bannerArray.size() == 0){
                        CommonUtils.alert(getActivity(), "조아조아", "인터넷 연결 상태를 확인해주세요");
                    }else{
                        ArrayList CodeListData = new ArrayList();
                        ArrayList LinkData = new ArrayList<>();
                        Log.d("========", ">>>>>>>>>>>>>");
                        for (int i = 0; i < bannerArray.size(); i++) {
                            // getFile1() returns a path that is appended to a fixed host prefix.
                            // The two lists stay index-aligned, so page i's image and link come
                            // from the same banner.
                            CodeListData.add("http://api.example" + bannerArray.get(i).getFile1());
                            LinkData.add(bannerArray.get(i).getUrl());
                        }
                        // Binding the indicator after setAdapter lets it show one dot per page of
                        // the adapter just set.
                        Adapter_MainBanner adapter = new Adapter_MainBanner(getContext(), CodeListData, LinkData);
                        viewPager.setAdapter(adapter);
                        indicator.setViewPager(viewPager);
                        Log.d("========", "<<<<<<<<<<<<<<");
                    }
                }catch (NullPointerException E){
                    mainBannerView.setVisibility(View.GONE);
                }
            }

            // A failure is only logged; the banner area keeps its layout visibility.
            @Override
            public void onFailure(Call<List<MainBanner>> call, Throwable t) {
                Log.d("MainBanner", "11111"); }
        });
    }

    /**
     * Unlike todayKkelrimInit, this sends the request even when the stored session is empty.
     */
    public void newMemberInit(){
        CommonUtils.process(getActivity(), true);
        String session = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", session);
        apiService3.getNew(params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, Response<getRecentMembers> response) {
                CommonUtils.process(getActivity(), false);
                getRecentMembers recentMembers = response.body();
                if (recentMembers == null) return;
                List<getRecentMember> memberList = recentMembers.getData();
                // New members are drawn three per row into linearLayoutC1, with at most six cards
                // until the "more" text is tapped.
                newCardViewDraw(3, memberList, linearLayout1, linearLayoutC1, false);
            }
            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    /**
     * Same flow as newMemberInit, but with getIpassed, drawn by cardViewDraw into the second
     * section.
     */
    public void passedMemberInit(){
        CommonUtils.process(getActivity(), true);
        String session = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");
        Map<String, String> params = new HashMap<>();

        params.put("SESSION_ID", session);

        apiService3.getIpassed(params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, Response<getRecentMembers> response) {
                CommonUtils.process(getActivity(), false);
                getRecentMembers recentMembers = response.body();
                if (recentMembers == null) return;
                List<getRecentMember> memberList = recentMembers.getData();
                cardViewDraw(3, memberList, linearLayout2, linearLayoutC2, false);

            }
            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    /**
     * Creates a new apiService2 proxy on every call from the shared Retrofit instance and sends
     * the session as the only parameter.
     */
    private void todayOnceMore(){
        apiService2 = retrofit.create(ApiService.class);

        String session = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");
        Map<String, String> params = new HashMap<>();

        params.put("SESSION_ID", session);
        CommonUtils.process(getActivity(), true);

        apiService2.payToday(params).enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {
                CommonUtils.process(getActivity(), false);
                kr.fenvolio.joajoa.entity.Response resultData = response.body();
                if (resultData == null) return;
                // On success, onResume() is called directly to fetch the three sections again, and
                // memberCheck() runs on the host activity.
                if(resultData.isResult()) {
                    onResume();
                    ((KkelrimMainActivity)getActivity()).memberCheck();
                }else{
                    // When the server reports failure, its message is shown in an alert and
                    // nothing is reloaded.
                    CommonUtils.alert(getActivity(), "조아조아", resultData.getMsg());
                }
            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    /**
     * Like todayOnceMore but sends payTodayGood, makes no process calls, and reloads on any HTTP
     * reply without reading the body.
     */
    private void todayOncemoreGood(){
        apiService2 = retrofit.create(ApiService.class);

        String session = getActivity().getSharedPreferences("SESSION_ID", 0).getString("session", "");
        Map<String, String> params = new HashMap<>();

        params.put("SESSION_ID", session);

        apiService2.payTodayGood(params).enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {
                onResume();
                ((KkelrimMainActivity)getActivity()).memberCheck();

            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {

            }
        });
    }

    /**
     * Lays out cards in rows of CardNumber equal-weight cells. Partial rows are padded with
     * invisible placeholders, so the last row keeps the same cell widths. Unless bViewAll is set,
     * at most six cells are drawn and a "more" text is appended to redraw everything.
     */
    public void cardViewDraw(int CardNumber, List<getRecentMember> thisMemberData, LinearLayout linearLayout, LinearLayout drawLinear, boolean bViewAll){
        int i=0;
        // Clears rows left by an earlier draw, so each call, including the redraw from "more",
        // rebuilds the section from scratch.
        drawLinear.removeAllViewsInLayout();
        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout linear = null;
        boolean addLayout = false;

        // Trace with CardNumber 3 and 4 members: i=0 to 2 fill row one and add it at j=2; i=3 is a
        // card; i=4 and 5 are placeholders, and row two is added at i=5; at i=6 both 6 ≥ 4 and 6 %
        // 3 == 0 hold, so the loop stops.
        while (true){
            // Stopping only at a multiple of CardNumber is what forces the placeholder padding,
            // even after the data has run out.
            if(i >= thisMemberData.size() && i % CardNumber == 0){
                break;
            }
            // Without bViewAll, the loop stops at six cells, which is two full rows when
            // CardNumber is 3.
            if(!bViewAll && i>=6){
                break;
            }
            int j = i%CardNumber;
            // A new row starts at each multiple of CardNumber; addLayout remembers that this row
            // has not been attached to drawLinear yet.
            if(j==0){
                linear = new LinearLayout(getActivity());
                linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linear.setOrientation(LinearLayout.HORIZONTAL);
                linear.setPadding(0, 0, 0, 0);
                Log.d("cardView", i+": DrawLinear");
                addLayout = true;
            }

            CardViewComponent cardViewComponent;
            if(i<thisMemberData.size()){
                cardViewComponent = new CardViewComponent(getActivity(), false);
                // All cells use the same weight of 0.1, so the cells in a row share its width
                // equally.
                cardViewComponent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.1));
                // The rounded drawable plus setClipToOutline clips the photo to the drawable's
                // outline.
                GradientDrawable shape = (GradientDrawable) getActivity().getDrawable(R.drawable.image_radius);
                cardViewComponent.getImageView().setBackground(shape);
                cardViewComponent.getImageView().setClipToOutline(true);
                Picasso.with(getActivity()).load(thisMemberData.get(i).getMemberImg()).into(cardViewComponent.getImageView());
                cardViewComponent.getTextView().setText(thisMemberData.get(i).getMemberNick());
                cardViewComponent.getDday().setText("D - "+thisMemberData.get(i).getMemberDday());
                final int finalI = i;
                // A card opens directly when the member is already paid or when the favOpen price
                // is 0; otherwise the tap goes through CallPay and a price dialog.
                if(thisMemberData.get(i).getPaidMember() > 0 || CommonUtils.getPayInfo(getActivity(), CommonUtils.favOpen) == 0){
                    cardViewComponent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                            intent.putExtra("targetIdx", ""+thisMemberData.get(finalI).getMemberIdx());
                            Log.d(getClass().getSimpleName(), ""+thisMemberData.get(finalI).getMemberIdx());
                            startActivity(intent);
                        }
                    });
                    // InvLock is called only on cards that open directly.
                    cardViewComponent.InvLock();
                }else{
                    // If CallPay returns false, the tap ends without a dialog and the profile does
                    // not open.
                    cardViewComponent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(CommonUtils.CallPay(getActivity(), CommonUtils.favOpen)){
                                DialogConfirm confirm = new DialogConfirm(getActivity()){
                                    @Override
                                    public void onClickOK() {
                                        Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                                        intent.putExtra("targetIdx", ""+thisMemberData.get(finalI).getMemberIdx());
                                        Log.d(getClass().getSimpleName(), ""+thisMemberData.get(finalI).getMemberIdx());
                                        startActivity(intent);
                                        super.onClickOK();
                                    }
                                };

                                confirm.show();
                                confirm.setTitle("프로필을 열어 볼까요?");
                                confirm.setContents("조아조아 "+CommonUtils.getPayInfo(getActivity(), CommonUtils.favOpen)+"개를 사용합니다.");
                            }
                        }
                    });

                }

                // Height is 43% of the container's current width; for example, a width of 1000 px
                // gives a 430 px card.
                int linearWidth = drawLinear.getWidth();
                cardViewComponent.getLayoutParams().height = (int) (linearWidth*0.43);
                cardViewComponent.requestLayout();

                linear.addView(cardViewComponent);
            }else{
                // Placeholder cell with the same weight as a real card; INVISIBLE keeps its space,
                // so real cards do not stretch to fill the row.
                cardViewComponent = new CardViewComponent(getActivity(), false);
                cardViewComponent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.1));
                cardViewComponent.setVisibility(View.INVISIBLE);
                linear.addView(cardViewComponent);
            }
            // A row is attached once its last cell (j == CardNumber-1) is added, then addLayout is
            // cleared.
            if(j==CardNumber-1) {
                drawLinear.addView(linear);
                Log.d("cardView", i+": addLinear");
                addLayout = false;
            }
            ++i;
        }

        // With an empty list, the loop stops at i=0 and the whole section is hidden.
        if(i==0){
            linearLayout.setVisibility(View.GONE);
        }else{
            // Attaches a row that is still pending only when the loop has stopped with exactly
            // CardNumber cells and that row was never added.
            if(i==CardNumber && addLayout == true){
                Log.d("cardViewDraw",""+i);
                drawLinear.addView(linear);
            }
        }

        // The "more" text appears only in the limited view and only when there are more than six
        // members; the redraw with bViewAll set never adds it again.
        if(!bViewAll && thisMemberData.size()>6) {
            TextView moreView = new TextView(getActivity());
            moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1));
            moreView.setText("더 보기");
            moreView.setTextColor(getResources().getColor(R.color.white));
            moreView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            moreView.setPadding(0, 20, 0, 20);
            moreView.setPaintFlags(moreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // On API 23 and later, the themed gray colour overrides the white set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                moreView.setTextColor(getResources().getColor(R.color.gray, getActivity().getTheme()));
            }
            moreView.setTextSize(17);
            // The click listener redraws the same list with bViewAll true, which clears the
            // section and lists every member.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardViewDraw(CardNumber, thisMemberData, linearLayout, drawLinear, true);
                }
            });

            drawLinear.addView(moreView);
        }
    }

    /**
     * Same layout algorithm as cardViewDraw. The differences are that cards are created with true
     * as the second argument, the label reads "NEW" instead of a D-day, and "more" redraws through
     * this method.
     */
    public void newCardViewDraw(int CardNumber, List<getRecentMember> thisMemberData, LinearLayout linearLayout, LinearLayout drawLinear, boolean bViewAll){
        int i=0;
        drawLinear.removeAllViewsInLayout();
        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout linear = null;
        boolean addLayout = false;

        while (true){
            if(i >= thisMemberData.size() && i % CardNumber == 0){
                break;
            }
            if(!bViewAll && i>=6){
                break;
            }
            int j = i%CardNumber;
            if(j==0){
                linear = new LinearLayout(getActivity());
                linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linear.setOrientation(LinearLayout.HORIZONTAL);
                linear.setPadding(0, 0, 0, 0);
                Log.d("cardView", i+": DrawLinear");
                addLayout = true;
            }

            CardViewComponent cardViewComponent;
            if(i<thisMemberData.size()){
                cardViewComponent = new CardViewComponent(getActivity(), true);
                cardViewComponent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.1));
                GradientDrawable shape = (GradientDrawable) getActivity().getDrawable(R.drawable.image_radius);
                cardViewComponent.getImageView().setBackground(shape);
                cardViewComponent.getImageView().setClipToOutline(true);
                Picasso.with(getActivity()).load(thisMemberData.get(i).getMemberImg()).into(cardViewComponent.getImageView());
                cardViewComponent.getTextView().setText(thisMemberData.get(i).getMemberNick());
                // Every card here gets the fixed "NEW" label instead of the member's D-day value.
                cardViewComponent.getDday().setText("NEW");
                final int finalI = i;
                // Uses the same open-or-pay rule as cardViewDraw, based on getPaidMember() and the
                // favOpen price.
                if(thisMemberData.get(i).getPaidMember() > 0 || CommonUtils.getPayInfo(getActivity(), CommonUtils.favOpen) == 0){
                    cardViewComponent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                            intent.putExtra("targetIdx", ""+thisMemberData.get(finalI).getMemberIdx());
                            Log.d(getClass().getSimpleName(), ""+thisMemberData.get(finalI).getMemberIdx());
                            startActivity(intent);
                        }
                    });
                    cardViewComponent.InvLock();
                }else{
                    cardViewComponent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(CommonUtils.CallPay(getActivity(), CommonUtils.favOpen)){
                                DialogConfirm confirm = new DialogConfirm(getActivity()){
                                    @Override
                                    public void onClickOK() {
                                        Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                                        intent.putExtra("targetIdx", ""+thisMemberData.get(finalI).getMemberIdx());
                                        Log.d(getClass().getSimpleName(), ""+thisMemberData.get(finalI).getMemberIdx());
                                        startActivity(intent);
                                        super.onClickOK();
                                    }
                                };

                                confirm.show();
                                confirm.setTitle("프로필을 열어 볼까요?");
                                confirm.setContents("조아조아 "+CommonUtils.getPayInfo(getActivity(), CommonUtils.favOpen)+"개를 사용합니다.");
                            }
                        }
                    });

                }

                // Same sizing as cardViewDraw: 43% of drawLinear's current width.
                int linearWidth = drawLinear.getWidth();
                cardViewComponent.getLayoutParams().height = (int) (linearWidth*0.43);
                cardViewComponent.requestLayout();

                linear.addView(cardViewComponent);
            }else{
                cardViewComponent = new CardViewComponent(getActivity(), true);
                cardViewComponent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.1));
                cardViewComponent.setVisibility(View.INVISIBLE);
                linear.addView(cardViewComponent);
            }
            if(j==CardNumber-1) {
                drawLinear.addView(linear);
                Log.d("cardView", i+": addLinear");
                addLayout = false;
            }
            ++i;
        }

        if(i==0){
            linearLayout.setVisibility(View.GONE);
        }else{
            if(i==CardNumber && addLayout == true){
                Log.d("cardViewDraw",""+i);
                drawLinear.addView(linear);
            }
        }

        if(!bViewAll && thisMemberData.size()>6) {
            TextView moreView = new TextView(getActivity());
            moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1));
            moreView.setText("더 보기");
            moreView.setTextColor(getResources().getColor(R.color.white));
            moreView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            moreView.setPadding(0, 20, 0, 20);
            moreView.setPaintFlags(moreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                moreView.setTextColor(getResources().getColor(R.color.gray, getActivity().getTheme()));
            }
            moreView.setTextSize(17);
            // Redraws through newCardViewDraw, so the expanded list keeps the "NEW" styling.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newCardViewDraw(CardNumber, thisMemberData, linearLayout, drawLinear, true);
                }
            });

            drawLinear.addView(moreView);
        }
    }

}
