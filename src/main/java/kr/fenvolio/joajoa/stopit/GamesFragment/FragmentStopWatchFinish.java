/*
 * Runs a result-screen stopwatch that the player starts and stops, showing the time as a
 * five-second cycle, next to a clickable "R" banner. The "success" argument picks which result
 * child is shown. The start and stop handlers drive the animator, the shared milsec/sec fields and
 * the stoped/timeRunning flags. One retry, shown after the first stop and opened through the
 * activity's ViewAD, resets these flags. Both the clear and the next buttons send the stored game
 * times plus the Base64 cycle time to stopWatchResultInput.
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
import kr.fenvolio.joajoa.databinding.FragmentStopWatchFinishBinding;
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

public class FragmentStopWatchFinish extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private long thisEnded;

    FragmentStopWatchFinishBinding mBinding;
    StopitMainActivity parentActivity;
    TimeAnimator timeAnimator;


    /**
     * Set once the retry has been used, so the retry option is not offered again.
     */
    boolean reSelect;
    /**
     * Guards start so that repeated taps do not create a second animator.
     */
    boolean timeRunning;
    private boolean stoped;
    /**
     * Last displayed whole seconds and centiseconds; clear and next encode them as the result.
     */
    private int milsec, sec;


    public static FragmentStopWatchFinish newInstance(String param1, String param2) {
        FragmentStopWatchFinish fragment = new FragmentStopWatchFinish();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_stop_watch_finish, container, false);
        parentActivity = (StopitMainActivity)getActivity();

        // Both helpers run after mBinding is inflated, because their callbacks write to its views.
        initSlider();
        initButtons();


        HttpLoggingInterceptor logging=new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient=new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        new Retrofit.Builder()
                .baseUrl("https://stopit.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();



        // A missing "success" argument reads as false and shows child 0.
        boolean result = getArguments().getBoolean("success");


        if(result){
            mBinding.resultFlip.setDisplayedChild(1);
        }else {
            mBinding.resultFlip.setDisplayedChild(0);
        }

        return mBinding.getRoot();
    }

    private void initSlider(){

        HttpLoggingInterceptor logging=new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient=new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://stopit.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        API service= retrofit.create(API.class);

        HashMap<String,String> map = new HashMap<>();

        // Same banner request as the join screen, but for position "R", shown in the slider view.
        map.put("Position", "R");
        String token = getArguments().getString("Token","");
        if(!token.equals(""))map.put("Token",token);

        Call<JSONStructBanner> call = service.getBanner(map);
        call.enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {
                JSONStructBanner response2 = response.body();
                // A null body or a detached fragment leaves the slider untouched.
                if (response2 == null || getActivity() == null) return;

                if (response2.getBannerUrl() != null && !response2.getBannerUrl().equals("")) {
                    Picasso.with(getActivity())
                            .load(response2.getBannerUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(mBinding.slider);
                }


                // The click handler is attached only for a non-empty click URL.
                if (response2.getClickUrl() != null && !response2.getClickUrl().equals("")) {

                    mBinding.slider.setTag(response2.getClickUrl());
                    mBinding.slider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                String url = (String) v.getTag();
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                            }
                        }
                    });
                }

            }

            // Failures are ignored and the slider stays without a banner.
            @Override
            public void onFailure(Call<JSONStructBanner> call, Throwable t) {

            }
        });

    }


    private void initButtons(){

        mBinding.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!timeRunning) {
                    timeRunning = true;

                    timeAnimator = new TimeAnimator();

                    timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
                        @Override
                        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {

                            if (!stoped) {

                                milsec = ((int) (totalTime / 10)) % 100;
                                // Total seconds are kept without a minute split, because
                                // getTimetext wraps them by 5.
                                sec = (int) totalTime / 1000;

                                mBinding.watch.setText(getTimetext(sec, milsec));
                                thisEnded = totalTime;

                            }

                        }
                    });

                    timeAnimator.start();

                    mBinding.startFlip.setDisplayedChild(1);
                }
            }
        });

        mBinding.stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoped = true;
                timeAnimator.end();
                // The retry option is shown only on the first stop.
                if(!reSelect){
                    mBinding.reFlip.setDisplayedChild(1);

                }

                String mission = getArguments().getString("gameIndex","");
                // gameIndex "7" switches to child 3; every other value, including a missing one,
                // switches to child 2.
                if(mission.equals("7")) {
                    mBinding.startFlip.setDisplayedChild(3);

                }else{
                    mBinding.startFlip.setDisplayedChild(2);

                }
            }
        });

        mBinding.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored result times and the Base64 of the last shown cycle time, for
                // example "0243".
                parentActivity.stopWatchResultInput(
                        getArguments().getBoolean("success"),
                        getArguments().getString("gameResultTime"),
                        getArguments().getString("gameResultTime2"),
                        Base64.encodeToString(getTimeResult(sec,milsec).getBytes(),Base64.NO_WRAP)
                );

            }
        });

        mBinding.rebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After ViewAD, both flippers return to their first child and the flags are reset.
                // The next start then builds a fresh animator counting from 0.
                parentActivity.ViewAD();
                mBinding.reFlip.setDisplayedChild(0);
                mBinding.startFlip.setDisplayedChild(0);
                reSelect = true;
                stoped = false;
                timeRunning = false;
            }
        });

        mBinding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.stopWatchResultInput(
                        getArguments().getBoolean("success"),
                        getArguments().getString("gameResultTime"),
                        getArguments().getString("gameResultTime2"),
                        Base64.encodeToString(getTimeResult(sec,milsec).getBytes(),Base64.NO_WRAP)
                );
            }
        });

    }




    /**
     * Forwards the URI only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDestroyView() {
        // Ends a running animator so no frame updates the watch text after the view is destroyed.
        if(timeAnimator!=null) timeAnimator.end();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Shows the running time within a five second cycle as "0S:MM"
    private String getTimetext(int sec,int milsec){

        String secStr = "";
        String milsceStr = "";

        // Every exact multiple of five seconds, including the first frame at 0 ms, shows "05:00".
        // Otherwise seconds wrap mod 5, so sec 7 with 43 cs shows "02:43".
        if(sec % 5 == 0 && milsec == 0){
           return "05:00";
        }

        secStr = "0"+String.valueOf(sec%5);

        if(milsec < 10){
            milsceStr = "0"+milsec;
        }else{
            milsceStr = ""+milsec;
        }

        return secStr+":"+milsceStr;

    }

    /**
     * Gives the same value as the display without the colon: sec 7 with 43 cs gives "0243", and
     * exact multiples of five seconds give "0500".
     */
    private String getTimeResult(int sec,int milsec){
        if(sec % 5 == 0 && milsec == 0){
            return "0500";
        }

        String result = "0"+String.valueOf(sec%5);

        if(milsec < 10){
            result += "0"+milsec;
        }else{
            result += milsec;
        }

        return result;

    }


}
