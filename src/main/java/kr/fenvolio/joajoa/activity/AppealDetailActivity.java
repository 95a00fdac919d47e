/*
 * Shows one member's appeal from the launching intent's extras: nickname, age, job and zone,
 * appeal text, and two photos. The profile button opens MemberNickNameActivity directly when
 * paidMember is positive. Otherwise, when CommonUtils.CallPay allows it, a confirm dialog states
 * the cost, and on OK openDetail asks getAppealDetail to open the profile. A positive PaidMember
 * in that reply is stored before the profile opens, so later taps take the direct path.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.databinding.ActivityAppealDetailBinding;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 매력어필 상세: 회원과 어필 사진, 어필 글. 프로필 보기는 열린 회원이면 바로, 아니면 조아조아를 사용해(getAppealDetail) 연다.
 */
public class AppealDetailActivity extends AppCompatActivity {
    private ActivityAppealDetailBinding binding;
    private ApiService apiService;
    private String memberIdx;
    /**
     * Positive means the profile is already open; it is -1 when the extra is missing, which sends
     * the button down the pay path.
     */
    private int paidMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.inflate goes through the data binder mapper, which accepts this layout
        // only if its root view carries the tag "layout/activity_appeal_detail_0".
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_appeal_detail, null, false);
        setContentView(binding.getRoot());

        apiService = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        Intent intent = getIntent();
        memberIdx = intent.getStringExtra("memberIdx");
        paidMember = intent.getIntExtra("PaidMember", -1);
        binding.tvName.setText(intent.getStringExtra("memberNick"));
        // A missing extra prints as the text "null"; for example, no memberAge shows "null세".
        binding.tvAge.setText(intent.getStringExtra("memberAge") + "세");
        binding.tvInfo.setText(intent.getStringExtra("memberJob") + " / " + intent.getStringExtra("memberZone"));
        binding.tvAppeal.setText(intent.getStringExtra("memberAppeal"));
        // Each photo loads only when its URL is non-empty; otherwise the image view is left
        // unchanged.
        if (CommonUtils.notEmpty(intent.getStringExtra("memberImg"))) {
            Picasso.with(this).load(intent.getStringExtra("memberImg")).into(binding.ivIcon);
        }
        if (CommonUtils.notEmpty(intent.getStringExtra("memberAppealImg"))) {
            Picasso.with(this).load(intent.getStringExtra("memberAppealImg")).into(binding.ivProfile);
        }

        binding.btnGoProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paidMember > 0) {
                    goProfile();
                } else if (CommonUtils.CallPay(AppealDetailActivity.this, CommonUtils.appealDetail)) {
                    DialogConfirm confirm = new DialogConfirm(AppealDetailActivity.this) {
                        @Override
                        public void onClickOK() {
                            openDetail();
                            super.onClickOK();
                        }
                    };
                    confirm.show();
                    confirm.setTitle("프로필을 열어 볼까요?");
                    confirm.setContents("조아조아 " + CommonUtils.getPayInfo(AppealDetailActivity.this, CommonUtils.appealDetail) + "개를 사용합니다.");
                }
            }
        });
    }

    private void openDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        params.put("memberIdx", memberIdx);
        CommonUtils.process(this, true);
        apiService.getAppealDetail(params).enqueue(new Callback<TodayKkelrim>() {
            @Override
            public void onResponse(Call<TodayKkelrim> call, retrofit2.Response<TodayKkelrim> response) {
                CommonUtils.process(AppealDetailActivity.this, false);
                TodayKkelrim detail = response.body();
                // A null PaidMember, or a value of 0 or less, counts as failure just like a
                // missing body, and no profile opens.
                if (detail == null || detail.PaidMember == null || detail.PaidMember <= 0) {
                    CommonUtils.alert(AppealDetailActivity.this, "조아조아", "프로필을 열지 못했습니다.");
                    return;
                }
                // Storing the returned value makes the next tap on the button skip the pay path.
                paidMember = detail.PaidMember;
                goProfile();
            }

            @Override
            public void onFailure(Call<TodayKkelrim> call, Throwable t) {
                CommonUtils.process(AppealDetailActivity.this, false);
                CommonUtils.alert(AppealDetailActivity.this, "", "");
            }
        });
    }

    private void goProfile() {
        Intent intent = new Intent(this, MemberNickNameActivity.class);
        // Only the member index is passed to the profile screen, under the key targetIdx.
        intent.putExtra("targetIdx", memberIdx);
        startActivity(intent);
    }
}
