/*
 * Loads up to eight style keywords for the gender in the "Gender" extra and labels eight fixed
 * roulette buttons with them. On Start, a highlight steps around the filled buttons, then
 * StyleRouletteDetailActivity opens for the keyword it stops on. The request result sets
 * keywordCount, which gates the Start button and bounds every index the spin uses. Spinning runs
 * on a main-thread Handler, one step every 80 ms, and the spinning flag blocks a second start.
 * When the stored "styleCount" is zero, a spin requires CommonUtils.CallPay to pass and the user
 * to confirm the item cost.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.KeyWordKkelrimResponse;
import kr.fenvolio.joajoa.entity.KeyWordKklrim;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.button.StyleRouletteButtonComponent;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 스타일 룰렛: 성별에 맞는 스타일 키워드(getList/keyword)를 판에 놓고 돌려서 멈춘 키워드의 회원을 보여준다.
 */
public class StyleRouletteActivity extends AppCompatActivity {
    /**
     * The order of this array is both the order keywords are placed and the path the highlight
     * travels. Its length caps how many keywords are used.
     */
    private static final int[] BUTTON_IDS = {R.id.rouletteBtn1, R.id.rouletteBtn2, R.id.rouletteBtn3, R.id.rouletteBtn4,
            R.id.rouletteBtn5, R.id.rouletteBtn6, R.id.rouletteBtn7, R.id.rouletteBtn8};
    private static final long STEP_MILLIS = 80;

    private final StyleRouletteButtonComponent[] buttons = new StyleRouletteButtonComponent[BUTTON_IDS.length];
    /**
     * Bound to the main looper so each step can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The number of buttons holding a keyword. It stays 0 until the keyword request succeeds, and
     * spin divides by it, which is why Start is ignored while it is 0.
     */
    private int keywordCount;
    /**
     * The index of the highlighted button. It is kept between spins, so each spin starts from
     * where the previous one stopped.
     */
    private int current;
    private boolean spinning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_roulette);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("스타일 조아조아");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            buttons[i] = findViewById(BUTTON_IDS[i]);
        }

        ApiService apiService = new Retrofit.Builder()
                .baseUrl("https://app-api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        String gender = getIntent().getStringExtra("Gender");
        // A missing extra is sent as an empty string.
        params.put("Gender", gender == null ? "" : gender);
        CommonUtils.process(this, true);
        apiService.getKeyWord(params).enqueue(new Callback<KeyWordKkelrimResponse>() {
            @Override
            public void onResponse(Call<KeyWordKkelrimResponse> call, retrofit2.Response<KeyWordKkelrimResponse> response) {
                CommonUtils.process(StyleRouletteActivity.this, false);
                KeyWordKkelrimResponse body = response.body();
                if (body == null || !body.isResult()) {
                    CommonUtils.alert(StyleRouletteActivity.this, "", body == null ? "" : body.getMsg());
                    return;
                }
                List<KeyWordKklrim> keywords = body.getData();
                // For example, 5 keywords fill buttons 0 to 4 and blank buttons 5 to 7, while 12
                // keywords use only the first 8.
                keywordCount = Math.min(keywords.size(), buttons.length);
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].draw(i < keywordCount ? keywords.get(i).getKeyword() : "");
                }
            }

            @Override
            public void onFailure(Call<KeyWordKkelrimResponse> call, Throwable t) {
                CommonUtils.process(StyleRouletteActivity.this, false);
                CommonUtils.alert(StyleRouletteActivity.this, "", "");
            }
        });

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps during a spin and before any keywords have loaded.
                if (spinning || keywordCount == 0) {
                    return;
                }
                // 무료 횟수가 남지 않았으면 조아조아를 사용한다
                if (CommonUtils.getPrefInt(StyleRouletteActivity.this, "styleCount") == 0) {
                    // The paid confirmation appears only when CallPay returns true. Otherwise the
                    // tap does nothing.
                    if (CommonUtils.CallPay(StyleRouletteActivity.this, CommonUtils.styleOnce)) {
                        DialogConfirm confirm = new DialogConfirm(StyleRouletteActivity.this) {
                            @Override
                            public void onClickOK() {
                                spin();
                                super.onClickOK();
                            }
                        };
                        confirm.show();
                        confirm.setTitle("스타일 조아조아을 한번 더 할까요?");
                        confirm.setContents("조아조아 " + CommonUtils.getPayInfo(StyleRouletteActivity.this, CommonUtils.styleOnce) + "개를 사용합니다.");
                    }
                } else {
                    // While free uses remain, the spin starts at once with no dialog.
                    spin();
                }
            }
        });
    }

    private void spin() {
        spinning = true;
        // The step total falls between 2 and 3 times keywordCount, so the highlight always makes
        // at least two full rounds. With 5 keywords, 10 plus 0 to 4 gives 10 to 14 steps. The
        // one-element array lets the anonymous Runnable decrement a value it captured.
        final int[] steps = {keywordCount * 2 + new Random().nextInt(keywordCount)};
        // The first step runs as soon as the handler reaches it. Each later step comes 80 ms after
        // the previous one because the same Runnable reposts itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The index advances before drawing, so the first lit button is the one after the
                // last stop. Only buttons below keywordCount are dimmed or lit.
                current = (current + 1) % keywordCount;
                for (int i = 0; i < keywordCount; i++) {
                    buttons[i].setAlpha(i == current ? 1f : 0.4f);
                }
                buttons[current].click(current);
                // The decrement happens before the comparison. With 10 steps, nine steps repost
                // and the tenth ends the spin.
                if (--steps[0] > 0) {
                    handler.postDelayed(this, STEP_MILLIS);
                    return;
                }
                // Cleared before the detail screen opens, so Start works again when the user comes
                // back.
                spinning = false;
                buttons[current].best(current);
                Intent intent = new Intent(StyleRouletteActivity.this, StyleRouletteDetailActivity.class);
                // Passes the text of the stopped button as the chosen keyword.
                intent.putExtra("SeletedString", buttons[current].getText());
                startActivity(intent);
            }
        });
    }
}
