/*
 * Shows the stopwatch game's result screen and fetches a banner for it. The view is built and
 * returned at once; the banner request runs in the background and fills the banner image and its
 * click link later. A boolean "result" argument picks which result panel is shown. A string
 * "Token" argument is optional. Each button hands control back to the hosting StopitMainActivity,
 * which decides what happens next.
 */
package kr.fenvolio.joajoa.stopit.GamesFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.databinding.FragmentStopwatchResultBinding;
import kr.fenvolio.joajoa.stopit.API.API;
import kr.fenvolio.joajoa.stopit.API.JSONStructBanner;
import kr.fenvolio.joajoa.stopit.StopitMainActivity;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentStopWatchResult extends Fragment {
    private static String TAG = "FragmentStopWatchResult";
    FragmentStopwatchResultBinding mBinding;

    /**
     * Set in onCreateView and used by the button handlers, so the hosting activity must be a
     * StopitMainActivity.
     */
    StopitMainActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_stopwatch_result, container, false);

        parentActivity = (StopitMainActivity)getActivity();

        Retrofit retrofit;
        API api;

        //로깅 인터셉터 설정
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Debug builds log full request and response bodies; release builds log nothing.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);

        //로깅 인터셉터를 레트로핏에 적용
        retrofit = new Retrofit.Builder().baseUrl("https://banner.example").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
        // Retrofit builds the API implementation, and Gson turns each banner response into a
        // JSONStructBanner.
        api = retrofit.create(API.class);


        // "Position" is always sent as "S"; "Token" is added below only when present.
        HashMap<String, String> sendMap = new HashMap();
        sendMap.put("Position", "S");

        // A missing Token argument falls back to the empty string, and then the key is left out of
        // the request rather than sent empty.
        String token = getArguments().getString("Token","");
        if(!token.equals("")) {
            sendMap.put("Token", token);
        }

        // The call runs in the background and the callbacks come back on the main thread, usually
        // after this method has already returned the view.
        api.getBanner(sendMap).enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {

                Log.d(TAG, "onResponse() called.");

                JSONStructBanner mStructBanner = response.body();
                // The body is null for an error status or an empty reply, and getActivity() is
                // null once the fragment is detached; either way nothing is shown.
                if (mStructBanner == null || getActivity() == null) {
                    return;
                }

                if (mStructBanner.getBannerUrl() != null && !mStructBanner.getBannerUrl().equals("")) {
                    // Both no-cache policies make every display download the image again instead
                    // of reusing a stored copy.
                    Picasso.with(getActivity()).load(mStructBanner.getBannerUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mBinding.bannerView);
                }

                if (mStructBanner.getClickUrl() != null) {
                    // The click URL is kept in the view's tag, and the listener reads the tag when
                    // the banner is clicked.
                    mBinding.bannerView.setTag(mStructBanner.getClickUrl());

                    mBinding.bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag() != null){
                                String url = (String)v.getTag();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        }
                    });
                }


            }

            @Override
            public void onFailure(Call<JSONStructBanner> call, Throwable t) {
                // On failure the error is only logged, and the banner keeps whatever the layout
                // shows by default.
                Log.d(TAG, "onFailure() called.");
                Log.d(TAG, String.valueOf(t.getMessage()));
            }
        });


        // A missing "result" argument reads as false, so child 0 is shown.
        if(getArguments().getBoolean("result"))
            mBinding.resultFlip.setDisplayedChild(1);
        else
            mBinding.resultFlip.setDisplayedChild(0);

        // Returning true consumes every touch on this layout, so touches never reach views beneath
        // it.
        mBinding.touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        mBinding.successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.stopWatchNext();
            }
        });

        mBinding.failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.stopWatchRetry();
            }
        });

        mBinding.endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.gameEnd();
            }
        });


        // This returns before the banner request finishes; the callback updates mBinding
        // afterwards.
        return mBinding.getRoot();
    }

}
