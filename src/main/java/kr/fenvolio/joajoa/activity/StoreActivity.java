/*
 * Shows the user's item balance and one row per entry of the store_items string array. Each row
 * buys the product "item_" plus that entry through Billing. Only after Billing reports a completed
 * purchase does buyItem send the product id and purchase token to the server, which replies with
 * the new balance. On success that balance is stored in the session preferences and shown in the
 * header, and result code 1004 is set for the caller. The CommonUtils.process indicator is turned
 * on before the request and off in both callbacks.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 조아조아 상점: 보유 갯수와 상품. 상품은 스토어 결제를 거쳐야만 set/buyItem 으로 지급된다.
 */
public class StoreActivity extends AppCompatActivity {
    private ApiService apiService;
    private TextView tvItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        toolbarInit();

        apiService = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        tvItemCount = findViewById(R.id.tvItemCount);
        // A count passed by the opening activity takes priority. Otherwise the value
        // CommonUtils.getPrefInt returns for "itemCount" is used; with no extra and a stored 5,
        // the label reads "5개".
        String itemCount = getIntent().getStringExtra("itemCount");
        if (itemCount == null) {
            itemCount = String.valueOf(CommonUtils.getPrefInt(this, "itemCount"));
        }
        tvItemCount.setText(itemCount + "개");

        LinearLayout storeList = findViewById(R.id.storeList);
        // count is final so each click listener captures its own entry. An entry "10" gives the
        // label "조아조아 10개" and the product id "item_10".
        for (final String count : getResources().getStringArray(R.array.store_items)) {
            // With attachToRoot false the row takes the list's layout params but is not attached
            // yet; addView below attaches it.
            View row = LayoutInflater.from(this).inflate(R.layout.listitem_store, storeList, false);
            ((TextView) row.findViewById(R.id.tvItemName)).setText("조아조아 " + count + "개");
            row.findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchase("item_" + count);
                }
            });
            storeList.addView(row);
        }
    }

    private void purchase(String productId) {
        // Nothing reaches the server here. The grant request happens only in onPurchased, with the
        // token Billing supplies, and an unpaid result only shows an alert.
        Billing.purchase(productId, new Billing.PurchaseListener() {
            @Override
            public void onPurchased(String productId, String purchaseToken) {
                buyItem(productId, purchaseToken);
            }

            @Override
            public void onNotPaid(String productId) {
                CommonUtils.alert(StoreActivity.this, "조아조아", "결제가 완료되지 않았습니다.");
            }
        });
    }

    private void buyItem(String productId, String purchaseToken) {
        Map<String, String> params = new HashMap<>();
        // The session token, product id and purchase token travel in one request.
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        params.put("productId", productId);
        params.put("purchaseToken", purchaseToken);
        CommonUtils.process(this, true);
        apiService.setBuyItem(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(StoreActivity.this, false);
                Response body = response.body();
                if (body == null) {
                    CommonUtils.alert(StoreActivity.this, "", "");
                    return;
                }
                // The server's count replaces the local balance rather than being added to it, so
                // the header matches the server's reply.
                if (body.isResult()) {
                    getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).edit().putInt("itemCount", body.getCount()).apply();
                    tvItemCount.setText(body.getCount() + "개");
                    // Result code 1004 tells a caller that started this screen for a result that
                    // the balance changed. Later purchases set the same code again.
                    setResult(1004);
                }
                CommonUtils.alert(StoreActivity.this, "조아조아", body.getMsg());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.process(StoreActivity.this, false);
                CommonUtils.alert(StoreActivity.this, "", "");
            }
        });
    }

    /**
     * Also called from onCreate right after setContentView, because the toolbar view must already
     * exist.
     */
    public void toolbarInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        titleTV.setText("상점");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
