/*
 * Runs a timing mini-game in which the player must stop a stopwatch inside a target window taken
 * from the fragment arguments, and fetches a clickable "J" banner in parallel. onCreateView builds
 * the window from "StartTime" and "passTime", then wires three buttons in order: start runs a
 * TimeAnimator that writes the elapsed milliseconds into thisEnded, lap freezes that value and
 * Base64-encodes it, and result checks it against the window. A failed check costs one of three
 * lives and returns to the start button. A pass, or a failure on the last life, goes to the
 * activity's joinResult with the encoded time and token.
 */
package kr.fenvolio.joajoa.stopit.GamesFragment;

import android.animation.TimeAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.databinding.FragmentJoingameBinding;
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

public class FragmentJoinGame extends Fragment {

    /**
     * Child indices of buttonFlip: start button, lap button, result button.
     */
    private static int STARTFLIP = 0;
    private static int LABFLIP = 1;
    private static int RESULTFLIP = 2;
    private FragmentJoingameBinding mBinding;
    private StopitMainActivity parentActivity;
    private String Token;
    /**
     * Base64 of the lap time in "m:ss.cc" form, passed to joinResult.
     */
    private String resultString;

    //시작 시간
    private int startMin, startSec, startMilsec;
    /**
     * End of the target window in the same minute/second/centisecond units as the start fields.
     */
    private int endMin, endSec, endMilsec;

    /**
     * Last elapsed time in milliseconds from the animator; read by the lap and result handlers.
     */
    private long thisEnded;
    private int milsec, sec, min;
    private boolean stoped = false;

    /**
     * Remaining attempts; chanceStock shows one indicator per life, three at most.
     */
    private int life  = 3;

    TimeAnimator timeAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside landscape no view is created, so the fragment shows nothing and no banner or
        // game is set up.
        if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            return null;
        }
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_joingame, container, false);
        parentActivity = (StopitMainActivity)getActivity();

        String startTime = getArguments().getString("StartTime");
        float passTime = getArguments().getFloat("passTime");
        Token = getArguments().getString("Token");

        Log.d("joinGame", Token != null ? "token received" : "token missing");
        HttpLoggingInterceptor logging=new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds.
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

        map.put("Position", "J");
        String token = getArguments().getString("Token","");
        // The token is sent only when the argument is present and non-empty.
        if(!token.equals(""))map.put("Token",token);

        Call<JSONStructBanner> call = service.getBanner(map);
        call.enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {
                JSONStructBanner response2 = response.body();
                // A null body or a detached fragment leaves the banner untouched.
                if (response2 == null || getActivity() == null) return;

                if (response2.getBannerUrl() != null && !response2.getBannerUrl().equals("")) {
                    // Both caches are bypassed, so the image is fetched fresh on each view
                    // creation.
                    Picasso.with(getActivity())
                            .load(response2.getBannerUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(mBinding.bannerView);
                }


                if (response2.getClickUrl() != null) {

                    // The URL is kept as the view tag and read back on click to open it in a
                    // browser.
                    mBinding.bannerView.setTag(response2.getClickUrl());
                    mBinding.bannerView.setOnClickListener(new View.OnClickListener() {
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

            @Override
            public void onFailure(Call<JSONStructBanner> call, Throwable t) {

            }
        });


        // StartTime must be "min:sec:centisec". Without it all bounds stay 0, so the result check
        // passes only if the lap is at 10 ms or less.
        if(startTime != null) {
            String[] init = startTime.split(":");

            startMin = Integer.parseInt(init[0]);
            startSec = Integer.parseInt(init[1]);
            startMilsec = Integer.parseInt(init[2]);

            // passTime is in seconds and is converted to centiseconds. For example, start
            // "0:58:80" with passTime 1.5 gives 80 + 150 = 230, which the carries below turn into
            // 1:00:30.
            endMilsec = (int)(startMilsec + passTime * 100);

            endSec = startSec;
            endMin = startMin;

            while(endMilsec >= 100){
                endMilsec -= 100;
                endSec++;
            }

            while(endSec >= 60){
                endSec -= 60;
                endMin++;
            }

            // The labels use the short "ss:cc" form, so the minutes are not shown.
            mBinding.mission1Start.setText(getTimetext(startMin,startSec,startMilsec));


            mBinding.mission1End.setText(getTimetext(endMin,endSec,endMilsec));

        }



        mBinding.buttonFlip.setDisplayedChild(STARTFLIP);

        mBinding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(),R.raw.alarm);
                mediaPlayer.start();
                //여기서 게임 시작!
                mBinding.missionLayout.setVisibility(View.VISIBLE);

                // A new animator is made for each attempt, so totalTime restarts from 0 after a
                // retry.
                timeAnimator = new TimeAnimator();

                timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
                    @Override
                    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                        mBinding.buttonFlip.setDisplayedChild(LABFLIP);
                        if(!stoped)
                        {
                            // For example, totalTime 75432 ms gives centiseconds 43, 75 s, then 1
                            // min and 15 s.
                            milsec = ((int)(totalTime/10))%100;
                            sec = (int)totalTime/1000;
                            min = sec/60;
                            sec = sec%60;

                            mBinding.stopWatchView.setText(getTimetext(min,sec,milsec));
                            thisEnded = totalTime;
                        }
                    }
                });

                timeAnimator.start();

            }
        });



        mBinding.labButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(50);


                // Same milliseconds-to-min/sec/centisecond split as the display, applied to the
                // frozen time.
                int milsec = ((int)(thisEnded/10))%100;
                int sec = (int)thisEnded/1000;
                int min = sec/60;
                sec = sec%60;
                // Set before ending the animator so no further frame can change the display or
                // thisEnded.
                stoped = true;
                resultString = Base64.encodeToString(getTimetext(min,sec,milsec,true).getBytes(),Base64.NO_WRAP);

                timeAnimator.end();

                mBinding.buttonFlip.setDisplayedChild(RESULTFLIP);

            }
        });

        mBinding.resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("WTF",(startMilsec*10 + startSec*1000 + startMin*60*1000)+" / "+thisEnded+" / "+(endMilsec*10 + endSec*1000 + endMin*60*1000+1));

                // The window is compared in milliseconds, with centiseconds × 10. The upper bound
                // adds 9 + 1 so the whole final centisecond counts; for 0:58:80 to 1:00:30,
                // thisEnded must lie in 58800..60310.
                if(startMilsec*10 + startSec*1000 + startMin*60*1000 <= thisEnded && endMilsec*10+9 + endSec*1000 + endMin*60*1000+1 >= thisEnded){
                    parentActivity.joinResult(true,resultString,Token);
                }else{
                    // A failure with lives left allows a retry. A failure on the last life reports
                    // the loss.
                    if(life > 1) {
                        stoped = false;

                        Toast.makeText(parentActivity, "실패하셨습니다", Toast.LENGTH_SHORT).show();

                        lifeSet(life - 1);
                        mBinding.buttonFlip.setDisplayedChild(STARTFLIP);
                    }else{
                        parentActivity.joinResult(false,resultString,Token);
                    }
                }

            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Ends a running animator so its listener stops writing to the binding once the view is
        // gone.
        if(timeAnimator!=null) timeAnimator.end();
        super.onDestroyView();
    }

    /**
     * Hides every indicator whose index is at or above the new life count; none are shown again.
     * For example, life 1 hides indices 1 and 2.
     */
    private void lifeSet(int newL){

        life = newL;

        for(int i = 0;i<3;i++){
            if(i > life-1){
                mBinding.chanceStock.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    private String getTimetext(int min,int sec,int milsec){
        return getTimetext(min, sec, milsec,false);
    }

    /**
     * Zero-pads seconds and centiseconds to two digits and leaves the minutes unpadded. For min 1,
     * sec 5, cs 3 the result form is "1:05.03" and the short form is "05:03".
     */
    private String getTimetext(int min, int sec, int milsec, boolean isResult){

        String minStr = "" + min;
        String secStr = "";
        String milsceStr = "";

        if(sec < 10){
            secStr = "0"+sec;
        }else{
            secStr = ""+sec;
        }

        if(milsec < 10){
            milsceStr = "0"+milsec;
        }else{
            milsceStr = ""+milsec;
        }

        if(isResult) return minStr+":"+secStr+"."+milsceStr;
        return secStr+":"+milsceStr;

    }

}
