/*
 * Sells VIP membership in two steps: a store purchase through Billing, then a server call that
 * records it. The button starts Billing.purchase, and only onPurchased goes on to join, which
 * sends the session, product id and purchase token to setBuyItem. A success dialog closes this
 * screen when it is dismissed. An unpaid purchase or a refused request shows an alert and leaves
 * the user here.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import billing.Billing;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * VIP 가입: 스토어 결제가 끝나야 set/buyItem 으로 VIP 회원이 된다.
 */
public class Activity_VipJoin extends AppCompatActivity {
    /**
     * The same product id goes to the store and then to the server, so both calls name one item.
     */
    private static final String PRODUCT_VIP = "vip";
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_join);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("VIP 가입");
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

        // This activity builds its own Retrofit client, using the Gson converter to read the
        // server's JSON replies.
        apiService = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        findViewById(R.id.btnVipJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Billing.purchase(PRODUCT_VIP, new Billing.PurchaseListener() {
                    @Override
                    public void onPurchased(String productId, String purchaseToken) {
                        join(purchaseToken);
                    }

                    @Override
                    public void onNotPaid(String productId) {
                        CommonUtils.alert(Activity_VipJoin.this, "조아조아", "결제가 완료되지 않았습니다.");
                    }
                });
            }
        });
    }

    private void join(String purchaseToken) {
        Map<String, String> params = new HashMap<>();
        // The saved session is sent as SESSION_ID; when none is saved, an empty value is sent.
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        params.put("productId", PRODUCT_VIP);
        params.put("purchaseToken", purchaseToken);
        // Turns the progress state on before the async call; both callbacks turn it off first, so
        // it never stays on after a reply or failure.
        CommonUtils.process(this, true);
        apiService.setBuyItem(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(Activity_VipJoin.this, false);
                Response body = response.body();
                // A missing body and a false result are handled the same way; the alert carries
                // the server message when a body exists.
                if (body == null || !body.isResult()) {
                    CommonUtils.alert(Activity_VipJoin.this, "", body == null ? "" : body.getMsg());
                    return;
                }
                // An anonymous subclass, so dismissing the success dialog also finishes this
                // screen.
                DialogAlert alert = new DialogAlert(Activity_VipJoin.this) {
                    @Override
                    public void onClickDismiss() {
                        super.onClickDismiss();
                        finish();
                    }
                };
                alert.show();
                alert.setTitle("조아조아");
                alert.setContents(body.getMsg());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.process(Activity_VipJoin.this, false);
                CommonUtils.alert(Activity_VipJoin.this, "", "");
            }
        });
    }
}
