/*
 * BaseAdapter for the dia exchange list built from one DiaStoreItem. Each row shows the item name,
 * unit price, image and a per-row quantity, with -/+ buttons and an exchange button. Quantities
 * live in the counts array indexed by position, so they survive row recycling and scrolling but
 * are lost when the adapter is rebuilt. Exchange confirms the total price, and then buy sends the
 * item idx and quantity with the session token. On a successful reply inside DiaStoreActivity,
 * that activity's toolbarInit is called again.
 */
package kr.fenvolio.joajoa.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.DiaStoreActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.databinding.ListitemDiaStoreBinding;
import kr.fenvolio.joajoa.entity.DiaStoreItem;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 다이아 교환소 상품 목록: 수량을 -/+ 로 고르고 교환하기를 누르면 buyDiaItem 으로 다이아를 사용한다.
 */
public class DiaStoreAdapter extends BaseAdapter {
    private Activity activity;
    private DiaStoreItem diaStoreItem;
    /**
     * One quantity per item, each starting at 1. Its size is fixed at construction, so the data
     * list must not grow after that.
     */
    private int[] counts;
    private ApiService apiService;

    public DiaStoreAdapter(Activity activity, DiaStoreItem diaStoreItem) {
        this.activity = activity;
        this.diaStoreItem = diaStoreItem;
        this.counts = new int[diaStoreItem.getData().size()];
        java.util.Arrays.fill(counts, 1);
        apiService = new Retrofit.Builder()
                .baseUrl("https://api-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    public int getCount() {
        return diaStoreItem.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return diaStoreItem.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListitemDiaStoreBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.listitem_dia_store, parent, false);
            convertView = binding.getRoot();
        } else {
            // The binding is cached in the row's tag, set at the end of this method, so a recycled
            // row skips the view lookups.
            binding = (ListitemDiaStoreBinding) convertView.getTag();
        }

        final DiaStoreItem.Item item = (DiaStoreItem.Item) getItem(position);
        binding.tvItemName.setText(item.getItemName() + " (다이아 " + item.getItemPrice() + "개)");
        binding.tvItemCount.setText(String.valueOf(counts[position]));
        // The image is loaded only when CommonUtils.notEmpty accepts the URL.
        if (CommonUtils.notEmpty(item.getItemImg())) {
            Picasso.with(activity).load(item.getItemImg()).into(binding.ivItemIcon);
        }

        // The listeners are rebound on every call, each capturing this position and this binding.
        // Taps therefore change the correct counter after recycling.
        binding.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity cannot go below 1. The plus button has no upper bound.
                if (counts[position] > 1) {
                    counts[position]--;
                    binding.tvItemCount.setText(String.valueOf(counts[position]));
                }
            }
        });
        binding.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counts[position]++;
                binding.tvItemCount.setText(String.valueOf(counts[position]));
            }
        });
        binding.btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is fixed when the dialog opens, so the amount confirmed is the
                // amount sent even if the counter changes later.
                final int count = counts[position];
                DialogConfirm confirm = new DialogConfirm(activity) {
                    @Override
                    public void onClickOK() {
                        buy(item, count);
                        super.onClickOK();
                    }
                };
                confirm.show();
                confirm.setTitle(item.getItemName() + " " + count + "개");
                // The total is the unit price times the quantity; for example, price 30 and
                // quantity 3 give 90.
                confirm.setContents("다이아 " + item.getItemPrice() * count + "개를 사용하여 교환할까요?");
            }
        });

        convertView.setTag(binding);
        return convertView;
    }

    private void buy(DiaStoreItem.Item item, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", activity.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        params.put("itemIdx", String.valueOf(item.getItemIdx()));
        params.put("itemCount", String.valueOf(count));
        CommonUtils.process(activity, true);
        apiService.buyDiaItem(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(activity, false);
                Response body = response.body();
                if (body == null) {
                    CommonUtils.alert(activity, "", "");
                    return;
                }
                // The server's message is shown for both success and refusal.
                CommonUtils.alert(activity, "다이아 교환소", body.getMsg());
                // The toolbar is rebuilt only on success and only when the host is
                // DiaStoreActivity. The row quantity is not reset.
                if (body.isResult() && activity instanceof DiaStoreActivity) {
                    ((DiaStoreActivity) activity).toolbarInit();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.process(activity, false);
                CommonUtils.alert(activity, "", "");
            }
        });
    }
}
