/*
 * BaseAdapter for the ideal-type list. Each row shows an icon resource and a name, and tapping a
 * row starts a paid search. The chain is a CallPay check, then a confirm dialog showing the cost
 * from getPayInfo, then find. find sends the session token and the item's name, and on success
 * opens MemberNickNameActivity for the member idx returned. The activity passed in supplies the
 * inflater, preferences and dialogs and hosts the new screen, while a progress indicator covers
 * the request.
 */
package kr.fenvolio.joajoa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.MemberNickNameActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.CustomMade;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 맞춤 조아조아 (이상형 찾기) 목록: 항목을 고르면 조아조아를 사용해 getCustomMade 로 그 이상형의 회원을 찾아 프로필을 연다.
 */
public class CustomMadeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<CustomMade> items;
    /**
     * One client per adapter, built in the constructor.
     */
    private ApiService apiService;

    public CustomMadeAdapter(Activity activity, ArrayList<CustomMade> items) {
        this.activity = activity;
        this.items = items;
        apiService = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_custom_made, parent, false);
        }
        // Final so the click listener binds the item for this position. The listener is replaced
        // every time the row is rebound, so a recycled row does not keep an older item.
        final CustomMade item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CallPay returns false, no dialog appears and nothing is sent.
                if (CommonUtils.CallPay(activity, CommonUtils.customMade)) {
                    DialogConfirm confirm = new DialogConfirm(activity) {
                        @Override
                        public void onClickOK() {
                            // find is called before the base onClickOK.
                            find(item);
                            super.onClickOK();
                        }
                    };
                    confirm.show();
                    confirm.setTitle("'" + item.getName() + "' 이상형을 찾을까요?");
                    confirm.setContents("조아조아 " + CommonUtils.getPayInfo(activity, CommonUtils.customMade) + "개를 사용합니다");
                }
            }
        });
        return convertView;
    }

    private void find(CustomMade item) {
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", activity.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        // The item's display name is the search key sent to the server.
        params.put("customMade", item.getName());
        CommonUtils.process(activity, true);
        apiService.getCustomMade(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(activity, false);
                Response body = response.body();
                // A null body gets the generic alert, the same as a transport failure. A false
                // result shows the server's message instead.
                if (body == null) {
                    CommonUtils.alert(activity, "", "");
                } else if (body.isResult()) {
                    Intent intent = new Intent(activity, MemberNickNameActivity.class);
                    // The idx is passed as a string extra under "targetIdx".
                    intent.putExtra("targetIdx", String.valueOf(body.getIdx()));
                    activity.startActivity(intent);
                } else {
                    CommonUtils.alert(activity, "맞춤 조아조아", body.getMsg());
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
