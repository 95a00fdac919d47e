/*
 * Shows four lists of members, each loaded from the server and drawn as a grid of cards. Every
 * time the fragment resumes, dataLoad reads the stored session ID and sends four asynchronous
 * Retrofit requests. Each response fills its own pair of layouts through cardViewDraw, so the
 * callbacks can finish in any order without affecting each other. Two of the lists are first
 * sorted by their D-day text. cardViewDraw shows six cards at first plus a "more" link that
 * redraws the full list, and it gives each card a click handler that opens the member's profile,
 * sometimes behind a payment confirmation.
 */
package kr.fenvolio.joajoa.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.MemberNickNameActivity;
import kr.fenvolio.joajoa.activity.util.RoundedTransformation;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.getRecentMember;
import kr.fenvolio.joajoa.entity.getRecentMembers;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.cardview.CardViewComponent;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListKkelrimFragment extends Fragment{

    /**
     * Outer section containers; cardViewDraw makes each one visible, or hides it with GONE when
     * its list is empty.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    private LinearLayout linearLayout7;

    /**
     * Inner layouts that receive the rows of cards, one per outer container with the matching
     * number.
     */
    private LinearLayout linearLayoutC1;
    private LinearLayout linearLayoutC2;
    private LinearLayout linearLayoutC3;
    private LinearLayout linearLayoutC4;
    private LinearLayout linearLayoutC5;
    private LinearLayout linearLayoutC7;


    private boolean thisCreated;
    private boolean firstOpened;

    private ArrayList<Integer> memberIdxs;

    /**
     * All of these services are created from the same Retrofit instance in onCreateView, and none
     * are usable before it runs.
     */
    private ApiService apiService;
    private ApiService apiService2;
    private ApiService apiService3;
    private ApiService apiService4;
    private ApiService apiService5;
    private ApiService apiService7;

    private Retrofit retrofit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reset on every view creation, so a recreated view starts with an empty list.
        memberIdxs = new ArrayList<>();

        CommonUtils.setMenuNew(getActivity(),3,false);

        View view = inflater.inflate(R.layout.fragment_list_kkelrim,container,false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing about requests or responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        // The Gson converter parses each JSON response body into the getRecentMembers type the
        // callbacks expect.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        apiService3 = retrofit.create(ApiService.class);
        apiService4 = retrofit.create(ApiService.class);
        apiService5 = retrofit.create(ApiService.class);
        apiService7 = retrofit.create(ApiService.class);

        linearLayout1 = view.findViewById(R.id.linearLayout1);
        linearLayout2 = view.findViewById(R.id.linearLayout2);
        linearLayout3 = view.findViewById(R.id.linearLayout3);
        linearLayout4 = view.findViewById(R.id.linearLayout4);
        linearLayout5 = view.findViewById(R.id.linearLayout5);
        linearLayout7 = view.findViewById(R.id.linearLayout7);

        linearLayoutC1 = view.findViewById(R.id.linearLayoutC1);
        linearLayoutC2 = view.findViewById(R.id.linearLayoutC2);
        linearLayoutC3 = view.findViewById(R.id.linearLayoutC3);
        linearLayoutC4 = view.findViewById(R.id.linearLayoutC4);
        linearLayoutC5 = view.findViewById(R.id.linearLayoutC5);
        linearLayoutC7 = view.findViewById(R.id.linearLayoutC7);

        return view;
    }

    /**
     * Reloading here rather than in onCreateView refreshes every list each time the fragment comes
     * back to the foreground, for example after a profile activity is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataLoad();
    }

    /**
     * Each request carries only the session ID and writes into a fixed section: getIlike into 1,
     * getLiked into 2, getIinterest into 3 and getIinterested into 4.
     */
    private void dataLoad(){
        CommonUtils.process(getActivity(),true);
        // The session comes from the "SESSION_ID" preferences file under the key "session", and an
        // empty string is sent when none is stored.
        String session = getActivity().getSharedPreferences("SESSION_ID",0).getString("session","");
        Map<String,String> Params = new HashMap<>();
        Params.put("SESSION_ID",session);

        apiService2.getLiked(Params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, final Response<getRecentMembers> response) {
                getRecentMembers thisResponse = response.body();
                // A missing body or a fragment no longer attached to an activity ends the callback
                // before any view is touched.
                if(thisResponse == null || getActivity() == null) return;
                List<getRecentMember> thisData = thisResponse.getData();
                cardViewDraw(2,thisData,linearLayout2,linearLayoutC2,false);
                Log.d("WTF",linearLayout2.getVisibility()+"0");


            }

            // A network failure leaves this section as it was last drawn.
            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {

            }
        });
        apiService.getIlike(Params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, final Response<getRecentMembers> response) {
                getRecentMembers thisResponse = response.body();
                if(thisResponse == null || getActivity() == null) return;
                List<getRecentMember> thisData = thisResponse.getData();

                cardViewDraw(2,thisData,linearLayout1,linearLayoutC1,false);

            }

            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {

            }
        });
        apiService4.getIinterested(Params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, final Response<getRecentMembers> response) {
                getRecentMembers thisResponse = response.body();
                if(thisResponse == null || getActivity() == null) return;
                List<getRecentMember> thisData = thisResponse.getData();
                // Sorts the received list in place, in descending D-day order (see myComparator),
                // before it is drawn.
                Collections.sort(thisData,myComparator);
                cardViewDraw(2,thisData,linearLayout4,linearLayoutC4,false);


            }

            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {

            }
        });
        apiService3.getIinterest(Params).enqueue(new Callback<getRecentMembers>() {
            @Override
            public void onResponse(Call<getRecentMembers> call, final Response<getRecentMembers> response) {
                getRecentMembers thisResponse = response.body();
                if(thisResponse == null || getActivity() == null) return;
                List<getRecentMember> thisData = thisResponse.getData();

                Collections.sort(thisData,myComparator);
                cardViewDraw(2,thisData,linearLayout3,linearLayoutC3,false);


            }

            @Override
            public void onFailure(Call<getRecentMembers> call, Throwable t) {

            }
        });

        CommonUtils.process(getActivity(),false);

    }

    /**
     * Lays out cards in horizontal rows of CardNumber cards inside drawLinear. When showAll is
     * false, at most six cards are drawn and a "more" link is added if the list is longer.
     */
    public void cardViewDraw(final int CardNumber, final List<getRecentMember> thisMemberData, final LinearLayout ContainerLinear, final LinearLayout drawLinear, boolean showAll){

        // Clearing first means a redraw, such as the one started by "more", replaces the cards
        // instead of appending to them.
        drawLinear.removeAllViewsInLayout();
        ContainerLinear.setVisibility(View.VISIBLE);


        // Only a placeholder; the loop assigns a fresh row whenever j is 0, before anything is
        // added.
        LinearLayout DrawLinear = new LinearLayout(getActivity());


        boolean openDLinear =false;
        int i = 0;

        // Lay out cards in rows of CardNumber, padding the last row with invisible cards; at most 6 unless showAll
        while(i<thisMemberData.size() || i%CardNumber != 0){

            // Trace with CardNumber 2 and 3 members: i=0 opens a row, i=1 closes it, i=2 opens
            // another, and i=3 (past the list but odd) adds an invisible filler and closes it; at
            // i=4 the loop stops.
            int j = i%CardNumber;

            // Stops at six cards when showAll is false. With CardNumber 2 the break comes at i=6,
            // where a row boundary falls, so the last row is complete.
            if(!showAll && !(i<6)){
                break;
            }

            // Column 0 starts a new horizontal row that fills the parent's width.
            if(j==0){
                DrawLinear = new LinearLayout(getActivity());
                DrawLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                DrawLinear.setOrientation(LinearLayout.HORIZONTAL);
                DrawLinear.setPadding(0,0,0,0);
                Log.d("cardView",i+": DrawLinear");
                openDLinear = true;
            }

            if(i<thisMemberData.size()){
                final CardViewComponent componentCard = new CardViewComponent(getActivity(),false);
                // Every card and filler has the same weight of 0.1, so the cards in a row share
                // its width equally.
                componentCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,(float)0.1));
                componentCard.getImageView().setClipToOutline(true);
                Picasso.with(getActivity()).load(thisMemberData.get(i).getMemberImg()).transform(new RoundedTransformation(50, 0)).into(componentCard.getImageView());
                componentCard.getTextView().setText(thisMemberData.get(i).getMemberNick());
                componentCard.getDday().setText("D - " + thisMemberData.get(i).getMemberDday());
                // Members without PaidMember, while getPayInfo for favOpen is non-zero, get the
                // payment-gated handler; all others get a direct open and InvLock.
                if(thisMemberData.get(i).PaidMember == null && CommonUtils.getPayInfo(getActivity(),CommonUtils.favOpen)!=0) {
                    final int finalI = i;
                    componentCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When CallPay for listOpen returns true and the favOpen value is
                            // positive, a confirmation dialog opens first. Otherwise the profile
                            // opens directly with the member index passed as the string extra
                            // "targetIdx".
                            if(CommonUtils.CallPay(getActivity(), CommonUtils.listOpen) && CommonUtils.getPayInfo(getActivity(),CommonUtils.favOpen)>0){
                                DialogConfirm dialogConfirm = new DialogConfirm(getActivity()){
                                    @Override
                                    public void onClickOK() {
                                        Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                                        intent.putExtra("targetIdx",""+thisMemberData.get(finalI).getMemberIdx());
                                        Log.d(getClass().getSimpleName(),""+thisMemberData.get(finalI).getMemberIdx());
                                        startActivity(intent);
                                        super.onClickOK();
                                    }
                                };
                                // The title and contents are set after show(); the contents
                                // include the getPayInfo value for listOpen.
                                dialogConfirm.show();
                                dialogConfirm.setTitle("프로필을 열어 볼까요?");
                                dialogConfirm.setContents("조아조아 "+CommonUtils.getPayInfo(getActivity(),CommonUtils.listOpen)+"개를 사용합니다.");

                            }else{
                                Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                                intent.putExtra("targetIdx",""+thisMemberData.get(finalI).getMemberIdx());
                                Log.d(getClass().getSimpleName(),""+thisMemberData.get(finalI).getMemberIdx());
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    final int finalI = i;
                    componentCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MemberNickNameActivity.class);
                            intent.putExtra("targetIdx",""+thisMemberData.get(finalI).getMemberIdx());
                            // Compares by reference, so the "passed" extra is set only when this
                            // call was drawing into linearLayoutC5.
                            if(drawLinear == linearLayoutC5){
                                Log.d("TAG","passed True");
                                intent.putExtra("passed",true);
                            }
                            Log.d(getClass().getSimpleName(),""+thisMemberData.get(finalI).getMemberIdx());
                            startActivity(intent);
                        }
                    });
                    componentCard.InvLock();
                }
                // The height is 43% of drawLinear's current width, for example a width of 1000 px
                // gives 430 px; a width of 0 gives a height of 0.
                int w = drawLinear.getWidth();
                componentCard.getLayoutParams().height = (int)(w*0.43);
                componentCard.requestLayout();
                DrawLinear.addView(componentCard);
            }else{
                // Invisible fillers keep their layout space, so the last short row keeps the same
                // column widths as full rows.
                CardViewComponent componentCard = new CardViewComponent(getActivity(),false);
                componentCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,(float)0.1));
                componentCard.setVisibility(View.INVISIBLE);
                DrawLinear.addView(componentCard);
            }

            // The last column completes the row, which is only then attached to drawLinear.
            if(j==CardNumber-1){

                drawLinear.addView(DrawLinear);


                Log.d("cardView",i+": addLinear");
                openDLinear = false;

            }
            i++;

        }
        // i stays 0 only when the list is empty, and in that case the whole section is hidden.
        if(i==0){
            ContainerLinear.setVisibility(View.GONE);

        }else if(i==CardNumber&&openDLinear) {
            Log.d("cardViewDraw", "" + i);
            drawLinear.addView(DrawLinear);
        }
        // The link appears only in the capped view and only when there are more than six members,
        // so the full redraw (showAll true) never adds it again.
        if(!showAll && thisMemberData.size()>6){
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
            textView.setText("더 보기");
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setPadding(0,20,0,20);
            textView.setPaintFlags(textView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
            // The theme-aware getColor overload exists from API 23 on, so there gray replaces the
            // white set above.
            if(Build.VERSION.SDK_INT>22){
                textView.setTextColor(getResources().getColor(R.color.gray,getActivity().getTheme()));

            }
            textView.setTextSize(17);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the same list and layouts; because the method clears drawLinear
                    // first, every card is redrawn without the six-card limit.
                    cardViewDraw(CardNumber,thisMemberData,ContainerLinear,drawLinear,true);
                }
            });

            drawLinear.addView(textView);

        }
    }
    /**
     * Orders members by D-day text from highest to lowest by passing o2 before o1. The values are
     * compared as text by a Collator for the default locale, not as numbers.
     */
    private static final Comparator<getRecentMember> myComparator  = new Comparator<getRecentMember>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(getRecentMember o1, getRecentMember o2) {
            return collator.compare(o2.getMemberDday(), o1.getMemberDday());
        }
    };
}
