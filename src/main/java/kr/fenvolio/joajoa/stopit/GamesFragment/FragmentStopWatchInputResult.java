/*
 * Runs a stopwatch game screen and loads a banner from a remote service. The start button drives a
 * TimeAnimator whose listener keeps the whole seconds and hundredths in sec and milsec and shows
 * them. A second press stops it and reveals the next and retry controls. Retry calls the host's
 * ViewAD and resets the screen so a new run starts from zero. Next passes three fragment arguments
 * and the Base64 of the last reading to the host activity. The fragment needs non-null arguments
 * and a StopitMainActivity host.
 */
package kr.fenvolio.joajoa.stopit.GamesFragment;

import android.animation.TimeAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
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
import kr.fenvolio.joajoa.databinding.FragmentStopwatchInputResultBinding;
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

public class FragmentStopWatchInputResult extends Fragment {
    /**
     * Cast from getActivity(), so any other host activity fails with a ClassCastException in
     * onCreateView.
     */
    StopitMainActivity parentActivity;
    FragmentStopwatchInputResultBinding mBinding;
    TimeAnimator timeAnimator;

    /**
     * False means the start button begins a run; true means the next press stops it.
     */
    boolean timeRunning;
    /**
     * Blocks the time listener so frames arriving after a stop cannot overwrite the reading that
     * next will submit.
     */
    private boolean stoped;
    /**
     * Last reading shown, which the next button submits.
     */
    private int sec, milsec;
    private long thisEnded;
    /**
     * Set by retry; once true, stopping no longer reveals the retry control, which limits the
     * player to one retry.
     */
    boolean reSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_stop_watch_finish, container, false);
        parentActivity = (StopitMainActivity)getActivity();
        initSlider();
        initButtons();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Ending the animator stops time callbacks that would write to the binding after the view
        // is gone.
        if(timeAnimator!=null) timeAnimator.end();
        super.onDestroyView();
    }


    private void initSlider() {
        Retrofit retrofit;
        API api;

        //로깅 인터셉터 설정
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);

        //로깅 인터셉터를 레트로핏에 적용
        retrofit = new Retrofit.Builder().baseUrl("https://banner.example").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(API.class);

        HashMap<String, String> sendMap = new HashMap();
        sendMap.put("Position", "R");

        // getArguments() must not be null here; an empty or missing token is left out of the
        // request.
        String token = getArguments().getString("Token","");
        if(!token.equals("")) {
            sendMap.put("Token", token);
        }
        api.getBanner(sendMap).enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {
                JSONStructBanner mStructBanner = response.body();
                // A missing body or a detached fragment ends the callback, since Picasso and
                // startActivity below need the activity.
                if (mStructBanner == null || getActivity() == null) {
                    return;
                }

                if (mStructBanner.getBannerUrl() != null && !mStructBanner.getBannerUrl().equals("")) {
                    // Memory and network caching are turned off, so the banner image is fetched
                    // again each time.
                    Picasso.with(getActivity()).load(mStructBanner.getBannerUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mBinding.slider);
                }

                if (mStructBanner.getClickUrl() != null) {
                    // The click URL is kept in the view's tag and read back when the banner is
                    // tapped.
                    mBinding.slider.setTag(mStructBanner.getClickUrl());

                    mBinding.slider.setOnClickListener(new View.OnClickListener() {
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

            }
        });
    }

    private void initButtons() {
        mBinding.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each run builds a new animator, so totalTime restarts at zero.
                if(!timeRunning) {

                    timeRunning = true;
                    stoped = false;

                    timeAnimator = new TimeAnimator();
                    timeAnimator.setTimeListener(new TimeAnimator.TimeListener(){
                        @Override
                        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {

                            if(!stoped) {
                                // For totalTime 7340 ms, milsec is 734 % 100 = 34 and sec is 7.
                                milsec = (int)(totalTime / 10 ) % 100;
                                sec = (int)totalTime/ 1000;

                                mBinding.watch.setText(getTimetext(sec, milsec ));
                                thisEnded = totalTime;
                            }
                        }
                    });
                    timeAnimator.start();
                }
                else {
                    stoped = true;
                    // Stopping flips the start area to its second child, and the retry area too
                    // unless a retry was already used.
                    timeAnimator.end();

                    mBinding.startFlip.setDisplayedChild(1);
                    if(!reSelect)
                        mBinding.reFlip.setDisplayedChild(1);
                }
            }
        });

        mBinding.rebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets both flips and clears timeRunning, so the next start press begins a
                // fresh run.
                parentActivity.ViewAD();


                mBinding.reFlip.setDisplayedChild(0);
                mBinding.startFlip.setDisplayedChild(0);

                reSelect = true;
                timeRunning = false;
            }
        });

        mBinding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four-digit result string is Base64 encoded without line breaks before being
                // passed on.
                parentActivity.stopWatchResultCall(getArguments().getBoolean("success"), getArguments().getString("gameResultTime"), getArguments().getString("gameResultTime2"), Base64.encodeToString(getTimeResult(sec, milsec).getBytes(), Base64.NO_WRAP));
            }
        });

    }

    private String getTimetext(int sec, int milsec) {
        // Seconds wrap modulo five, so sec 7 with milsec 34 gives "02:34".
        int minase = sec % 5;

        // Any exact multiple of five seconds with zero hundredths shows as "05:00" rather than
        // "00:00".
        if(minase == 0 && milsec ==0)
            return "05:00";

        String mintext =  "0" + String.valueOf(minase);
        String sectext = milsec < 10 ? "0"+ milsec : ""+ milsec;
        return mintext +":"+ sectext;

    }
    private String getTimeResult(int sec, int milsec) {
        // Same wrapping as getTimetext without the colon, so sec 7 and milsec 34 give "0234", and
        // a zero reading gives "0500".
        int minase = sec % 5;

        if(minase == 0 && milsec ==0)
            return "0500";

        String mintext =  "0" + String.valueOf(minase);
        String sectext = milsec < 10 ? "0"+ milsec : ""+ milsec;
        return mintext + sectext;

    }
}
