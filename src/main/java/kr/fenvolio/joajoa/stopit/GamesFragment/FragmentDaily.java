/*
 * Runs a daily stopwatch challenge: the player starts a timer, stops it, and succeeds by stopping
 * inside a target window given as a start time plus a duration. The arguments carry the window
 * start as "min:sec:hundredths", its length in seconds as passTime and an optional Token, which
 * goes with a background banner request that loads an image and click link. The three children of
 * buttonFlip walk the player from start to stop to result, and the timer listener, stop button and
 * result check share the min, sec, milsec and thisEnded fields. A miss costs one of three lives
 * and returns to start; a hit, or a miss on the last life, goes to StopitMainActivity.dailtResult
 * with the stopped time Base64-encoded.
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

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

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

public class FragmentDaily extends Fragment {

    /**
     * Child indices of buttonFlip for the three steps: start, stop and result.
     */
    private static int STARTFLIP = 0;
    private static int LABFLIP = 1;
    private static int RESULTFLIP = 2;
    private FragmentJoingameBinding mBinding;
    /**
     * Window bounds in minutes, seconds and hundredths of a second; the end is derived from the
     * start plus passTime in onCreateView.
     */
    private int startSec, startMin, startMilsec;
    private int endSec, endMin, endMilsec;
    private StopitMainActivity parentActivity;
    private boolean stoped = false;
    /**
     * Remaining attempts, from 3 down to 1; changed only through lifeSet.
     */
    private int life = 3;

    /**
     * Last shown stopwatch reading, frozen once stoped is set; these values are what get encoded
     * and sent as the result.
     */
    private int milsec, sec, min;

    /**
     * Elapsed milliseconds at the last counted tick, compared against the window in milliseconds.
     */
    private long thisEnded;

    TimeAnimator timeAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside landscape orientation no view is made and none of the listeners below are set.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            return null;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_joingame, container, false);
        parentActivity = (StopitMainActivity) getActivity();
        String startTime = getArguments().getString("StartTime");
        float passTime = getArguments().getFloat("passTime");

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        // REST client for the game server
        API client = new Retrofit.Builder()
                .baseUrl(API.APIURL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(API.class);

        // Starts with all three life markers; the loop in lifeSet hides markers at index life and
        // above.
        lifeSet(life);

        //배너 이미지 가져오기
        Map<String, String> map = new HashMap<>();
        map.put("Position", "S");
        String Token = getArguments().getString("Token", "");
        // An empty or absent token is left out of the request rather than sent blank.
        if (!Token.equals("")) map.put("Token", Token);
        Call<JSONStructBanner> bannerCall = client.getBanner(map);
        bannerCall.enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {
                JSONStructBanner banner = response.body();
                // A failed or empty response, or a screen already left, leaves the banner
                // untouched; onFailure also does nothing.
                if (banner == null || getActivity() == null) return;

                //배너뷰 있으면 로딩시켜주기
                if (banner.getBannerUrl() != null && !banner.getBannerUrl().equals(""))
                    Picasso.with(getActivity()).load(banner.getBannerUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mBinding.bannerView);

                //클릭시 웹페이지 열기 위한 이벤트
                if (banner.getClickUrl() != null) {
                    // The click URL travels in the view tag, and the listener reads it back at
                    // click time.
                    mBinding.bannerView.setTag(banner.getClickUrl());
                    mBinding.bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                String url = (String) v.getTag();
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

        if (startTime != null) {
            // Parsing needs three colon-separated integers; fewer parts or non-numeric text throw
            // and abort view creation.
            String[] timeString = startTime.split(":");
            this.startMin = Integer.parseInt(timeString[0]);
            this.startSec = Integer.parseInt(timeString[1]);
            this.startMilsec = Integer.parseInt(timeString[2]);

            // passTime in seconds is scaled to hundredths and truncated, then the loops carry
            // overflow into seconds and minutes. Example: start 1:58:70 with passTime 2.5 gives
            // 320 hundredths, so 20 with 3 carried, making 61 seconds, which becomes 2:01.20.
            int endMilsecSim = (int) (this.startMilsec + (passTime * 100));
            int endSecSim = this.startSec;
            int endMinSim = this.startMin;

            while (endMilsecSim >= 100) {
                endMilsecSim -= 100;
                endSecSim += 1;
            }
            this.endMilsec = endMilsecSim;

            while (endSecSim >= 60) {
                endSecSim -= 60;
                endMinSim += 1;
            }
            this.endSec = endSecSim;
            this.endMin = endMinSim;

            // The short getTimetext form drops the minutes here.
            mBinding.mission1Start.setText(getTimetext(this.startMin, this.startSec, this.startMilsec));
            mBinding.mission1End.setText(getTimetext(this.endMin, this.endSec, this.endMilsec));

        }

        mBinding.buttonFlip.setDisplayedChild(STARTFLIP);

        mBinding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //버튼 눌린 시각 갖고오기
                MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.alarm);
                mp.start();
                mBinding.missionLayout.setVisibility(View.VISIBLE);
                // A new animator for each attempt, so every try counts from zero; totalTime is
                // milliseconds since start.
                timeAnimator = new TimeAnimator();
                timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
                    @Override
                    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                        // The flipper switches to the stop button on the first tick, so stopping
                        // cannot come before the animator exists.
                        mBinding.buttonFlip.setDisplayedChild(LABFLIP);
                        if (!stoped) {
                            // Splits elapsed milliseconds: 75430 gives milsec 43 and 75 seconds,
                            // then min 1 and sec 15.
                            milsec = (int) (totalTime / 10) % 100;
                            sec = (int) totalTime / 1000;
                            min = sec / 60;
                            sec = sec % 60;
                            mBinding.stopWatchView.setText(getTimetext(min, sec, milsec));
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
                Vibrator v1 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(50);
                stoped = true;
                timeAnimator.end();
                mBinding.buttonFlip.setDisplayedChild(RESULTFLIP);
            }
        });

        mBinding.resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("WTF", (startMilsec * 10 + startSec * 1000 + startMin * 60 * 1000) + " / " + thisEnded + " / " + (endMilsec * 10 + 9 + (endSec * 1000) + (endMin * 60 * 1000) + 1));
                // Window check in milliseconds: hundredths times 10 plus seconds times 1000 plus
                // minutes times 60000, with 9 and 1 added to the end so the whole last hundredth
                // counts. Example: window 1:58.70 to 2:01.20 accepts thisEnded from 118700 to
                // 121210 inclusive.
                if (startMilsec * 10 + startSec * 1000 + startMin * 60 * 1000 <= thisEnded && endMilsec * 10 + 9 + (endSec * 1000) + (endMin * 60 * 1000) + 1 >= thisEnded) {
                    // A hit calls dailtResult with false and the reading as min:ss.hh, Base64
                    // without line breaks.
                    parentActivity.dailtResult(false, Base64.encodeToString(getTimetext(min, sec, milsec, true).getBytes(),Base64.NO_WRAP));
                } else {
                    // With more than one life left, a miss costs a life and returns to start;
                    // clearing stoped lets the next animator's ticks update the reading again.
                    if (life > 1) {
                        stoped = false;
                        Toast.makeText(parentActivity, "실패하셨습니다", Toast.LENGTH_SHORT).show();
                        lifeSet(life - 1);
                        mBinding.buttonFlip.setDisplayedChild(STARTFLIP);
                    } else {
                        // A miss on the last life calls dailtResult with true and the same encoded
                        // reading.
                        parentActivity.dailtResult(true, Base64.encodeToString(getTimetext(min, sec, milsec, true).getBytes(),Base64.NO_WRAP));
                    }
                }
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // timeAnimator is null if start was never pressed; otherwise any running timer is ended
        // with the view.
        if(timeAnimator!=null) timeAnimator.end();
        super.onDestroyView();
    }

    /**
     * Hides markers whose index is life or above and never shows one again, so lives only go down.
     * Example: lifeSet(2) hides child 2 only.
     */
    private void lifeSet(int life) {
        this.life = life;
        for (int i = 0; i < 3; i++) {
            if (i > life - 1)
                mBinding.chanceStock.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Seconds and hundredths are zero-padded to two digits, minutes are not: (1, 5, 7, true) gives
     * 1:05.07, and false gives 05:07.
     */
    private String getTimetext(int min, int sec, int milsec, boolean hasMin) {
        String minStr = min + "";
        String secStr = sec < 10 ? "0" + sec : sec + "";
        String milsecStr = milsec < 10 ? "0" + milsec : milsec + "";
        if (hasMin) return minStr + ":" + secStr + "." + milsecStr;
        else return secStr + ":" + milsecStr;
    }

    private String getTimetext(int min, int sec, int milsec) {
        return getTimetext(min, sec, milsec, false);
    }

}
