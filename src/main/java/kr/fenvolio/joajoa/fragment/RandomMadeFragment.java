/*
 * Shows a server-supplied list of random member cards one at a time, with buttons to skip the
 * current card, zzim it, or pay for more cards. Each onResume runs dataLoad, which fills
 * thisDataList, and drawCard then renders either the card at index 0 or, when the list is empty,
 * the pay panel. nextCard and setZzim send the index-0 member to the server, remove that card
 * locally and redraw. Paying goes through a confirm dialog to payRandom, which on success reloads
 * the list. Every request sends the SESSION_ID read from shared preferences, and
 * CommonUtils.process is switched on before each call and off in its callbacks.
 */
package kr.fenvolio.joajoa.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * thisDataList stays null until the first load responds, so the click handler checks for null
 * before using it.
 */
public class RandomMadeFragment extends Fragment implements View.OnClickListener {
    private Retrofit retrofit;
    /**
     * All three proxies come from the same Retrofit instance: the first loads the list, the second
     * pays and deletes cards, and the third sends zzim requests.
     */
    private ApiService apiService, apiService2, apiService3;

    private LinearLayout cardButtonSet;
    private LinearLayout payButtonSet;
    private ImageView ivProfile;
    private TextView tvName, tvInfo01, tvInfo02;
    private TextView tvGuide;

    private Button btnNext;
    private Button btnZzim;
    private Button btnPay;

    private ArrayList<Integer> memberIdxs;
    List<TodayKkelrim> thisDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        memberIdxs = new ArrayList<>();

        CommonUtils.setMenuNew(getActivity(), 1, false);

        View view = inflater.inflate(R.layout.fragment_random_made, container, false);
        cardButtonSet = view.findViewById(R.id.cardButtonSet);
        payButtonSet = view.findViewById(R.id.payButtonSet);

        ivProfile = view.findViewById(R.id.ivProfile);
        tvName = view.findViewById(R.id.tvName);
        tvInfo01 = view.findViewById(R.id.tvInfo01);
        tvInfo02 = view.findViewById(R.id.tvInfo02);
        tvGuide = view.findViewById(R.id.tvGuide);

        btnNext = view.findViewById(R.id.btnNext);
        btnZzim = view.findViewById(R.id.btnZzim);
        btnPay = view.findViewById(R.id.btnPay);

        btnNext.setOnClickListener(this);
        btnZzim.setOnClickListener(this);
        btnPay.setOnClickListener(this);

        // Request bodies carry the session id, so they are not logged.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);

        // Retrofit requires the base URL to end with a slash, because the relative endpoint paths
        // in ApiService are resolved against it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        apiService3 = retrofit.create(ApiService.class);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again on every resume, so coming back to this screen refreshes it,
        // and payRandom calls onResume to reload after a purchase.
        dataLoad();
    }

    private void dataLoad() {
        CommonUtils.process(getActivity(), true);

        SharedPreferences pref = getActivity().getSharedPreferences("SESSION_ID", 0);
        final String session = pref.getString("session", "");

        Map<String, String> map = new HashMap<>();
        map.put("SESSION_ID", session);

        apiService.getRandomMade(map).enqueue(new Callback<TodayKkelrimResponse>() {
            @Override
            public void onResponse(Call<TodayKkelrimResponse> call, Response<TodayKkelrimResponse> response) {
                TodayKkelrimResponse result = response.body();
                // A null body, for example from a non-2xx reply, is routed to onFailure so the
                // progress indicator is hidden and the no-connection toast is shown.
                if (result == null) {
                    onFailure(call, null);
                    return;
                }
                thisDataList = result.getData();

                // The list is drawn before the progress indicator is hidden, so the user sees the
                // new card as soon as the overlay goes away.
                drawCard();
                CommonUtils.process(getActivity(), false);
            }

            @Override
            public void onFailure(Call<TodayKkelrimResponse> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
                // getActivity() is null once the fragment is detached, and the toast is skipped in
                // that case.
                if (getActivity() != null) Toast.makeText(getActivity(), R.string.noConnection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payRandom() {
        SharedPreferences pref = getActivity().getSharedPreferences("SESSION_ID", 0);
        final String session = pref.getString("session", "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSION_ID", session);

        Call<kr.fenvolio.joajoa.entity.Response> call = apiService2.payRandom(map);

        CommonUtils.process(getActivity(), true);
        call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call,
                    retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {
                CommonUtils.process(getActivity(), false);

                kr.fenvolio.joajoa.entity.Response result = response.body();
                // A missing body ends the call silently, since the progress indicator has already
                // been hidden above.
                if (result == null) return;
                if (result.isResult()) {
                    // A successful payment reruns onResume, and through it dataLoad, so the newly
                    // granted cards replace the empty list.
                    onResume();
                } else {
                    CommonUtils.alert(getActivity(), "조아조아", result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    private void nextCard() {
        // With no cards left there is no member to delete, so the fragment only redraws, which
        // shows the pay panel.
        if (thisDataList.size() == 0) {
            drawCard();
            return;
        }

        CommonUtils.process(getActivity(), true);

        SharedPreferences pref = getActivity().getSharedPreferences("SESSION_ID", 0);
        final String session = pref.getString("session", "");

        Map<String, String> map = new HashMap<>();
        map.put("SESSION_ID", session);
        // drawCard always shows index 0, so the member sent here is the one on screen.
        map.put("targetMember", thisDataList.get(0).getMemberIdx());

        // The head card is removed whenever any HTTP response arrives, without checking the body
        // or its result flag. Only onFailure leaves the list unchanged.
        apiService2.deleteRandomCard(map).enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call,
                    retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {

                // 아예 카드를 지운다.
                thisDataList.remove(0);

                drawCard();
                CommonUtils.process(getActivity(), false);

                // If this removal emptied the list, for example 1 card becoming 0, the reward
                // message is shown with the getPayInfo(endStar) count, and the host is cast to
                // KkelrimMainActivity to call memberCheck.
                if(thisDataList.size() == 0) {
                    CommonUtils.alert(
                            getActivity(),
                            "조아조아",
                            "랜덤조아조아를 완료하여 조아조아 "
                                    + CommonUtils.getPayInfo(getContext(), CommonUtils.endStar) +
                                    "개가 지급되었습니다."
                    );
                    ((KkelrimMainActivity) getActivity()).memberCheck();
                }
            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    private void setZzim() {
        CommonUtils.process(getActivity(), true);

        SharedPreferences pref = getActivity().getSharedPreferences("SESSION_ID", 0);
        String session = pref.getString("session", "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSION_ID", session);
        // Index 0 is read here without a size check, so a non-empty list is required.
        map.put("targetMember", thisDataList.get(0).getMemberIdx());

        // As in nextCard, the card is dropped and the list redrawn on any HTTP response, but there
        // is no completion alert when the list becomes empty.
        apiService3.setZzim(map).enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call,
                    retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {
                // 아예 카드를 지운다.
                thisDataList.remove(0);

                drawCard();
                CommonUtils.process(getActivity(), false);
            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                CommonUtils.process(getActivity(), false);
            }
        });
    }

    private void drawCard() {
        // An empty list hides the card buttons and the guide text and shows the pay set instead.
        if (thisDataList.size() == 0) {
            cardButtonSet.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
            payButtonSet.setVisibility(View.VISIBLE);

            SharedPreferences pref = getContext().getSharedPreferences("SESSION_ID", 0);
            // If no gender is stored, the value defaults to "남자". The female placeholder is used
            // only when the stored value is exactly "여자".
            final String gender = pref.getString("gender", "남자");

            if (gender.equals("여자")) {
                ivProfile.setImageResource(R.drawable.random_made_default_w);
            } else {
                ivProfile.setImageResource(R.drawable.random_made_default_m);
            }

            tvName.setText("랜덤 조아조아 카드를 모두 사용하셨습니다.");
            // The prompt shows the cost from getPayInfo with randomSelect, the same amount that
            // the confirm dialog in onClick displays.
            tvInfo01.setText("조아조아 "+ CommonUtils.getPayInfo(getActivity(), CommonUtils.randomSelect) +"개를 사용하여 추가 카드 10장을 받으시겠습니까?");
            tvInfo02.setText("");

        } else {
            cardButtonSet.setVisibility(View.VISIBLE);
            tvGuide.setVisibility(View.VISIBLE);
            payButtonSet.setVisibility(View.GONE);

            TodayKkelrim data = thisDataList.get(0);
            String url = data.getMemberImg();

            // NO_CACHE makes Picasso skip its disk cache and fetch the photo from the network, so
            // a changed member image is loaded fresh.
            Picasso.with(getActivity())
                    .load(url)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(ivProfile);

            tvName.setText(data.getMemberNick());
            // For example, a zone "서울" and age 30 are shown as "서울 | 30세".
            tvInfo01.setText(data.getMemberZone() + " | " + data.getMemberAge() + "세");
            tvInfo02.setText(data.getMemberBody() + " | " + data.getMemberJob());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Taps before the first load completes are ignored, because the list is still null
                // at that point.
                if (thisDataList != null) nextCard();
                break;
            case R.id.btnZzim:
                if (thisDataList != null) setZzim();
                break;

            case R.id.btnPay:
                DialogConfirm dialog = new DialogConfirm(getActivity()){
                    @Override
                    public void onClickOK() {
                        // payRandom only enqueues its request, so memberCheck runs right away,
                        // before the payment response has arrived.
                        payRandom();
                        ((KkelrimMainActivity)getActivity()).memberCheck();
                        super.onClickOK();
                    }
                };
                dialog.show();
                dialog.setTitle("랜덤 조아조아 한번 더");
                // The dialog text uses the same getPayInfo(randomSelect) amount as the pay panel
                // prompt.
                dialog.setContents("조아조아 "+ CommonUtils.getPayInfo(getActivity(), CommonUtils.randomSelect) + "개를 사용합니다.");
                break;
        }
    }
}
