/*
 * Runs a timed stopwatch game beside a YouTube video and a sponsor banner, then reports whether
 * each stop landed inside its target window. onCreateView reads one or two mission start times and
 * durations from the arguments and computes where each window ends. It also requests a banner over
 * Retrofit and wires the start, lap and result buttons; a successful response goes to init, which
 * creates the player fragment and picks the TextView that shows the running time. The YouTube
 * callback sets youtubeStart, which the start button waits for. The TimeAnimator listener then
 * writes elapsed milliseconds into thisEnded or thisEnded2, and the lap and result handlers
 * compare these with the windows before calling the parent activity's stopWatchInputResult.
 */
package kr.fenvolio.joajoa.stopit.GamesFragment;

import android.animation.TimeAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.databinding.FragmentStopwatchBinding;
import kr.fenvolio.joajoa.stopit.API.API;
import kr.fenvolio.joajoa.stopit.API.JSONStructBanner;
import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.stopit.StopitMainActivity;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentStopWatch extends Fragment implements YouTubePlayer.OnInitializedListener{
    /**
     * Values of the banner's overlay position that choose where init places the floating
     * stopwatch; CENTER is handled by the switch default, which also takes any other value.
     */
    private static final int OVERLAY_POSITION_CENTER    = 0;
    private static final int OVERLAY_POSITION_LEFT_TOP  = 1;
    private static final int OVERLAY_POSITION_LEFT_BOTTOM = 2;
    private static final int OVERLAY_POSITION_RIGHT_TOP = 3;
    private static final int OVERLAY_POSITION_RIGHT_BOTTOM = 4;

    /**
     * Child indices of the buttonFlip switcher: the start button first, the lap button while
     * timing, and the result button after the last stop.
     */
    private static int STARTFLIP = 0;
    private static int LABFLIP   = 1;
    private static int RESULTFLIP= 2;

    YouTubePlayerSupportFragment youTubePlayerFragment;
    TimeAnimator timeAnimator;
    WindowManager windowManager;

    private FragmentStopwatchBinding mBinding;
    private StopitMainActivity parentActivity;
    ProgressDialog pdlg;

    /**
     * Player handed over by onInitializationSuccess, kept so the lifecycle methods can save its
     * position, reload it and release it; it is nulled on release so later callbacks skip it.
     */
    private YouTubePlayer ytp;
    /**
     * When true the animator keeps running but stops writing elapsed time, which freezes both the
     * display and the recorded stop value.
     */
    private boolean stoped = false;
    /**
     * Either the layout's own stopwatch text or a separate TextView added as a window over the
     * video; chosen in init.
     */
    private TextView thisWatchView;
    private String youtubeString;
    /**
     * Playback position in milliseconds, saved in onPause and used by onResume to reload the video
     * from the same spot.
     */
    int youtubeSeekTime;
    /**
     * Set once the video actually starts playing; the start button refuses to run until then.
     */
    private boolean youtubeStart;
    /**
     * Becomes true once elapsed time passes the end of the last mission window; until then the
     * result button only shows remainSec.
     */
    private boolean nextAble;

    /**
     * First mission window: the start is parsed from the arguments and the end is derived from it,
     * in minutes, seconds and hundredths; milsec, sec and min hold the latest displayed split.
     */
    private int startMilsec;    private int startSec;      private int startMin;
    private int endMilsec;      private int endSec;        private int endMin;
    private int milsec;         private int sec;           private int min;
    /**
     * Elapsed milliseconds at the most recent update during the first mission; this is the value
     * judged when the lap button is pressed.
     */
    private long thisEnded;
    /**
     * Whole seconds left until the last window closes, shown in the result button's wait message.
     */
    private long remainSec;

    /**
     * The same fields for the optional second mission, filled only when StartTime2 is given.
     */
    private int startMilsec2;    private int startSec2;      private int startMin2;
    private int endMilsec2;      private int endSec2;        private int endMin2;
    private int milsec2;         private int sec2;           private int min2;
    private long thisEnded2;
    /**
     * 0 while the first mission is being timed, 1 after the first lap press when a second mission
     * exists; it decides which elapsed field the animator writes and which branch the buttons
     * take.
     */
    private int gameTrigger= 0;
    /**
     * Records whether the first stop of a two-mission game was inside its window, because the
     * second mission's result also depends on it.
     */
    private boolean gameFirstSuccess;

    /**
     * Base64 text of each stop as minutes:seconds.hundredths, passed unchanged to the parent
     * activity.
     */
    private String resultString;
    private String resultString2;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // The flag is the was-restored indicator, so only a fresh player gets the chromeless style
        // and a video load; a restored one is left as it is.
        if(!b){
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            ytp = youTubePlayer;
            // The video id comes from the banner in init; with none there is nothing to load, and
            // youtubeStart never turns true.
            if(youtubeString!=null){
                youTubePlayer.loadVideo(youtubeString);
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                        Log.d("YOUTUBE", "onLoading");
                    }

                    @Override
                    public void onLoaded(String videoId) {
                        Log.d("YOUTUBE", "onLoaded");
                    }

                    @Override
                    public void onAdStarted() {
                        Log.d("YOUTUBE", "onAdStarted");
                    }

                    @Override
                    public void onVideoStarted() {
                        Log.d("YOUTUBE", "onVideoStarted");
                        // This flag is what unlocks the start button.
                        youtubeStart = true;
                    }

                    @Override
                    public void onVideoEnded() {
                        Log.d("YOUTUBE", "onVideoEnded");
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        Log.d("YOUTUBE", errorReason.toString());
                    }
                });
                youTubePlayer.play();
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("closeFragment", false);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Runs only once a player exists: it resumes the embedded player fragment and reloads the
        // video at the position onPause saved.
        if(ytp!=null){
            if(youTubePlayerFragment!=null) {
                youTubePlayerFragment.onResume();
                ytp.loadVideo(youtubeString, youtubeSeekTime);
                ytp.play();
            }
        }
    }
    @Override
    public void onStop()
    {
        Log.wtf("StopWatch", "onStopCall");
        super.onStop();
    }
    @Override
    public void onPause(){
        super.onPause();
        Log.wtf("StopWatch", "onPauseCall");
        if(ytp!=null){
            try {
                // The player can throw IllegalStateException after it has been released; the saved
                // position then keeps its previous value.
                youtubeSeekTime = ytp.getCurrentTimeMillis();
            }
            catch (IllegalStateException e){}
        }
    }
    @Override
    public void onDestroy(){
        // Releases the player and removes the overlay window if one was added; onDestroyView
        // normally does both first and nulls the fields, so these checks then skip.
        if(ytp!=null) {
            ytp.release();
            ytp=null;
        }
        if(windowManager!=null){
            windowManager.removeView(thisWatchView);
        }
        Log.wtf("StopWatch", "DestoryCall");
        super.onDestroy();
    }
    @Override
    public void onDestroyView(){
        Log.wtf("StopWatch", "DestoryViewCall");
        // Ends the timing loop so no updates reach views being torn down; clearing windowManager
        // afterwards keeps onDestroy from removing the overlay a second time.
        if(timeAnimator!=null) timeAnimator.end();
        if(ytp!=null) {
            ytp.release();
            ytp=null;
        }
        if(windowManager!=null){
            windowManager.removeView(thisWatchView);
            windowManager = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult YouTubeInitializationResult) {
        // Only a toast is shown; youtubeStart is never set on this path, so the start button stays
        // locked.
        Toast.makeText(getActivity(), "fail", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.wtf("StopWatch", "CreateCall");
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_stopwatch, container, false);
        parentActivity = (StopitMainActivity)getActivity();
        View rootView = mBinding.getRoot();
        Log.wtf("StopWatch", "LandScape CreateCall");
        ViewTreeObserver viewTreeObserver = mBinding.movieLayout.getViewTreeObserver();
        // Runs once after the first layout and then removes itself. It sets the video area and the
        // banner to a 16:9 width from the measured height; for example, a 360-pixel height gives
        // 640 pixels.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int widthValue = mBinding.movieLayout.getHeight()*16/9;
                ViewGroup.LayoutParams layoutParams = mBinding.movieLayout.getLayoutParams();
                layoutParams.width = widthValue;
                mBinding.bannerFlipper.getLayoutParams().width = widthValue;
                mBinding.movieLayout.requestLayout();
                mBinding.bannerFlipper.requestLayout();
                mBinding.movieLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debug builds.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://game-server.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create());


        Retrofit retrofit = builder.build();

        API stopitAPI = retrofit.create(API.class);
        HashMap<String, String> paramBanner = new HashMap<>();

        // 유저가 이전에 로그인 했다면 토큰값으로 판별
        String token = getArguments().getString("Token", "");
        // A missing argument defaults to an empty token, and an empty token is left out of the
        // request entirely.
        if(!token.equals("")){
            paramBanner.put("Token", token);
        }
        paramBanner.put("Position", "M");
        // This non-cancelable dialog stays up until init dismisses it or the failure path ends the
        // game.
        pdlg = ProgressDialog.show(getActivity(), "", "게임 시작 준비중입니다", false, false);
        Call<JSONStructBanner> callBanner = stopitAPI.getBanner(paramBanner);
        callBanner.enqueue(new Callback<JSONStructBanner>() {
            @Override
            public void onResponse(Call<JSONStructBanner> call, Response<JSONStructBanner> response) {
                // The callback can arrive after the fragment has been removed; in that case it
                // touches nothing.
                if(!isAdded()) return;
                JSONStructBanner checkBanner = response.body();
                if(checkBanner==null){
                    // A response without a body takes the same path as a network failure: toast,
                    // dismiss the dialog, and end the game through the parent activity.
                    onFailure(call, null);
                }
                else {
                    init(checkBanner);
                }
            }

            @Override
            public void onFailure(Call<JSONStructBanner> call, Throwable t) {
                if(!isAdded()) return;
                Toast.makeText(getActivity(), "통신에러가 발생하였습니다. 관리자에게 문의해주세요", Toast.LENGTH_SHORT).show();
                pdlg.dismiss();
                parentActivity.gameEnd();
            }
        });

        // Per mission: the start as colon-separated minutes, seconds and hundredths, the window
        // length in seconds, and any earlier stop text to display.
        String startTime    = getArguments().getString("StartTime");
        float passTime    = getArguments().getFloat ("passTime");
        String pushedTime = getArguments().getString("pushedTime");

        String startTime2    = getArguments().getString("StartTime2");
        float passTime2    = getArguments().getFloat ("passTime2");
        String pushedTime2 = getArguments().getString("pushedTime2");


        if(startTime!=null){
            // Needs at least three colon-separated integer fields; fewer fields or non-numeric
            // text throws here.
            String[] splitTime = startTime.split(":");

            startMin = Integer.parseInt(splitTime[0]);
            startSec = Integer.parseInt(splitTime[1]);
            startMilsec = Integer.parseInt(splitTime[2]);

            // The end is the start plus passTime converted to hundredths, with carries into
            // seconds and minutes. For example, start 0:59:50 with passTime 0.5 adds 50 to reach
            // 100 hundredths, which carries to 0 hundredths and 60 seconds, which carries again to
            // 1:00:00.
            int endMilTemp = (int)(startMilsec+passTime*100);
            int endSecTemp = startSec;
            int endMinTemp = startMin;

            while(endMilTemp>=100){
                endMilTemp-=100;
                endSecTemp++;
            }
            endMilsec = endMilTemp;

            while(endSecTemp>=60){
                endSecTemp-=60;
                endMinTemp++;
            }
            endSec = endSecTemp;
            endMin = endMinTemp;

            mBinding.mission1Start.setText(getTimetext(startMin, startSec, startMilsec));
            mBinding.mission1End.setText(getTimetext(endMin, endSec, endMilsec));
            // The mission markers stay hidden until the start button is pressed.
            mBinding.mission1.setVisibility(View.INVISIBLE);
        }

        if(startTime2!=null){
            // The second mission's row is shown only when its start time exists; its end is
            // derived the same way as the first.
            mBinding.mission2Layout.setVisibility(View.VISIBLE);
            String[] splitTime = startTime2.split(":");

            startMin2 = Integer.parseInt(splitTime[0]);
            startSec2 = Integer.parseInt(splitTime[1]);
            startMilsec2 = Integer.parseInt(splitTime[2]);

            int endMilTemp = (int)(startMilsec2+passTime2*100);
            int endSecTemp = startSec2;
            int endMinTemp = startMin2;

            while(endMilTemp>=100){
                endMilTemp-=100;
                endSecTemp++;
            }
            endMilsec2 = endMilTemp;

            while(endSecTemp>=60){
                endSecTemp-=60;
                endMinTemp++;
            }
            endSec2 = endSecTemp;
            endMin2 = endMinTemp;

            mBinding.mission2Start.setText(getTimetext(startMin2, startSec2, startMilsec2));
            mBinding.mission2End.setText(getTimetext(endMin2, endSec2, endMilsec2));
            mBinding.mission2.setVisibility(View.INVISIBLE);
        }

        // Without an earlier stop time, the info and result rows are hidden; with one, that text
        // fills the result row.
        if(pushedTime == null){
            Log.d("WTF", "pushedTime == null");
            if(mBinding.mission1info != null && mBinding.mission1result != null){
                Log.d("WTF", "setInvisible");
                mBinding.mission1info.setVisibility(View.INVISIBLE);
                mBinding.mission1result.setVisibility(View.INVISIBLE);
            }
        }
        else{
            mBinding.mission1resultStart.setText(pushedTime);
        }

        if(pushedTime2 == null){
            Log.d("WTF", "pushedTime == null");
            if(mBinding.mission2info != null && mBinding.mission2result != null) {
                Log.d("WTF", "setInvisible");
                mBinding.mission2info.setVisibility(View.INVISIBLE);
                mBinding.mission2result.setVisibility(View.INVISIBLE);
            }
        }
        else{
            mBinding.mission2resultStart.setText(pushedTime2);
        }

        // 버튼 초기화
        mBinding.buttonFlip.setDisplayedChild(STARTFLIP);



        // Timing starts only after the video has begun. The handler plays the alarm sound, reveals
        // the mission markers and runs a fresh TimeAnimator, whose totalTime counts milliseconds
        // from this press.
        mBinding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!youtubeStart){
                    Toast.makeText(getActivity(), "영상이 시작될때까지 기다려주세요",Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaPlayer.create(getActivity(), R.raw.alarm).start();
                if(startTime!=null){
                    mBinding.mission1.setVisibility(View.VISIBLE);
                }
                if(startTime2!=null){
                    mBinding.mission2.setVisibility(View.VISIBLE);
                }
                stoped = false;
                timeAnimator = new TimeAnimator();

                timeAnimator.setTimeListener(new TimeAnimator.TimeListener(){
                    @Override
                    public void onTimeUpdate(final TimeAnimator animation,
                                             final long totalTime, long deltaTime) {
                        // totalTime keeps growing while stoped is true; only the display and the
                        // recorded value freeze. During the second mission the time goes to
                        // thisEnded2, which leaves the first mission's stop in thisEnded.
                        if(!stoped) {
                            if(gameTrigger==1) {
                                thisEnded2 = totalTime;
                            }
                            else {
                                thisEnded = totalTime;
                            }

                            // Splits the elapsed milliseconds. For example, 83456 ms gives 8345 %
                            // 100 = 45 hundredths and 83 seconds, which become 1 minute and 23
                            // seconds; the short display format drops the minute and shows 23:45.
                            milsec = (int)(totalTime/10)%100;
                            sec    = (int)(totalTime)/1000;
                            min    = sec/60;
                            sec    = sec%60;

                            thisWatchView.setText(getTimetext(min,sec,milsec));
                        }
                        // The last window's end in ms is end hundredths × 10 + 9 + seconds × 1000
                        // + minutes × 60000, taken from mission 2 when it exists. For an end of
                        // 0:10:50 that is 10509 ms, so at 4000 ms elapsed remainSec is 6509 / 1000
                        // = 6. Once elapsed time exceeds that end, nextAble is set and this block
                        // stops running.
                        if(!nextAble) {
                            if(startTime2!=null){
                                remainSec = (endMilsec2 * 10 + 9 + endSec2 * 1000 + endMin2 * 60 * 1000 - totalTime) / 1000;
                            }
                            else{
                                remainSec = (endMilsec * 10 + 9 + endSec * 1000 + endMin * 60 * 1000 - totalTime) / 1000;
                            }
                            if(startTime2!=null && (endMilsec2 * 10 + 9 + endSec2 * 1000 + endMin2 * 60 * 1000) < totalTime){
                                nextAble = true;
                            }
                            else if(startTime2==null && (endMilsec * 10 + 9 + endSec * 1000 + endMin * 60 * 1000) < totalTime){
                                nextAble = true;
                            }
                        }
                    }
                });

                timeAnimator.start();

                mBinding.buttonFlip.setDisplayedChild(LABFLIP);
            }
        });

        mBinding.labButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives a short 50 ms vibration on every lap press.
                Vibrator vb = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vb.vibrate(50);
                // Second press of a two-mission game: it freezes the timer, records the second
                // stop and then shows the result button.
                if(gameTrigger==1) {
                    stoped =true;
                    long thisTime = thisEnded2;
                    int ms  = (int) (thisTime / 10) % 100;
                    int sc  = (int) thisTime / 1000;
                    int mn  = sc / 60;
                        sc  = sc % 60;

                    resultString2 = Base64.encodeToString(getTimetext(mn, sc, ms, true).getBytes(), Base64.NO_WRAP);

                    mBinding.mission2result.setVisibility(View.VISIBLE);
                    mBinding.mission2resultStart.setText(getTimetext(mn, sc, ms));

                    mBinding.buttonFlip.setDisplayedChild(RESULTFLIP);
                    mBinding.buttonFlip.requestLayout();
                }
                else{
                    // First press of a two-mission game: it records the first stop but leaves the
                    // timer running, so thisEnded2 counts on from the same start. The lap button
                    // stays shown for the second press.
                    if(startTime2!=null){
                        long thisTime = thisEnded;
                        int ms  = (int) (thisTime / 10) % 100;
                        int sc  = (int) thisTime / 1000;
                        int mn  = sc / 60;
                            sc  = sc % 60;

                        resultString = Base64.encodeToString(getTimetext(mn, sc, ms, true).getBytes(), Base64.NO_WRAP);

                        mBinding.mission1resultStart.setText(getTimetext(mn, sc, ms));

                        mBinding.mission1result.setVisibility(View.VISIBLE);
                        // Window check in ms: a start of 0:10:00 is 10000 and an end of 0:10:50
                        // reaches 10509 + 1 = 10510, so any stop from 10000 through 10510 counts
                        // as a first-mission hit.
                        if( ( (startMilsec*10+startSec*1000+startMin*60*1000)<=(thisEnded) ) &&
                            ( (endMilsec*10+9+endSec*1000+endMin*60*1000+1)>=(thisEnded) ) )
                        {
                            gameFirstSuccess = true;
                        }
                        gameTrigger = 1;
                    }
                    else{
                        // Single-mission game: it freezes the timer, records the stop and switches
                        // to the result button.
                        long thisTime = thisEnded;
                        int ms  = (int) (thisTime / 10) % 100;
                        int sc  = (int) thisTime / 1000;
                        int mn  = sc / 60;
                            sc  = sc % 60;
                        stoped =true;

                        resultString = Base64.encodeToString(getTimetext(mn, sc, ms, true).getBytes(), Base64.NO_WRAP);
                        mBinding.mission1result.setVisibility(View.VISIBLE);
                        mBinding.mission1resultStart.setText(getTimetext(mn, sc, ms));

                        mBinding.buttonFlip.setDisplayedChild(RESULTFLIP);
                    }
                }
            }
        });

        mBinding.resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside debug builds, the result stays locked until the last window has closed,
                // and the toast shows remainSec instead.
                if(!nextAble && !BuildConfig.DEBUG){
                    Toast.makeText(getActivity(), remainSec + "초후 결과 확인 가능합니다", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A two-mission game passes false only when the second stop lies inside its
                // inclusive window and the first stop also hit; every other case passes true.
                if( gameTrigger==1 ){
                    if( ( (startMilsec2*10+startSec2*1000+startMin2*60*1000)<=(thisEnded2) ) &&
                        ( (endMilsec2*10+9+endSec2*1000+endMin2*60*1000)>=(thisEnded2) ) &&
                        ( gameFirstSuccess ) )
                    {
                        parentActivity.stopWatchInputResult(false, resultString, resultString2);
                    }
                    else{
                        parentActivity.stopWatchInputResult(true, resultString, resultString2);
                    }
                }
                else {
                    // A single mission passes false when thisEnded lies between the window start
                    // and the end plus 9 ms, both inclusive, and true otherwise.
                    if( ( (startMilsec*10+startSec*1000+startMin*60*1000)<=(thisEnded) ) &&
                        ( (endMilsec*10+9+endSec*1000+endMin*60*1000)>=(thisEnded) )	)
                    {
                        parentActivity.stopWatchInputResult(false, resultString, resultString2);
                    }
                    else{
                        parentActivity.stopWatchInputResult(true, resultString, resultString2);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Called from the banner response. It embeds a new YouTube player fragment in frame_layout,
     * whose initialization reports back to onInitializationSuccess, stores the video id and
     * decides where the running time is displayed.
     */
    private void init(JSONStructBanner banner){
        youTubePlayerFragment = new YouTubePlayerSupportFragment();
        youTubePlayerFragment.initialize(getString(R.string.youTubeKey), this);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, youTubePlayerFragment);
        transaction.commit();
        youtubeString = banner.getYoutubeQueue();
        final String finalBannerUrl = (banner.getBannerUrl() == null)? null : banner.getBannerUrl();
        final String finalClickUrl  = (banner.getClickUrl() == null)? null : banner.getClickUrl();

        // With a banner image, the flipper shows the image, loaded without memory or network
        // caching. A tap opens the click URL when one is given.
        if(finalBannerUrl!=null && !finalBannerUrl.equals("")){
            thisWatchView = new TextView(getActivity());
            thisWatchView.setText("00:00");
            thisWatchView.setTextSize(40);
            thisWatchView.setTextColor(Color.WHITE);

            // The setTextAppearance(int) overload exists only from API 23, so older devices keep
            // just the size and color set above.
            if(Build.VERSION.SDK_INT>22){
                thisWatchView.setTextAppearance(R.style.myTitleText);
            }

            mBinding.bannerFlipper.setDisplayedChild(1);
            Picasso.with(getActivity()).load(finalBannerUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mBinding.bannerImageView);

            if(finalClickUrl!=null && !finalClickUrl.equals("")){
                mBinding.bannerImageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(finalClickUrl));
                        startActivity(i);
                    }
                });
            }

            // With an overlay position, the new TextView floats in its own non-focusable
            // application window, with x and y measured from the top-left corner.
            if(banner.getOverlayPosition()!=null) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                params.gravity = Gravity.LEFT | Gravity.TOP;

                // get the container dimensions
                int width = mBinding.movieLayout.getWidth();
                // The offsets use the video area's current size; the 40 dp and 110 dp terms move
                // the text below the top edge and in from the right edge.
                int height = mBinding.movieLayout.getHeight();

                // set the widget's position
                switch (banner.getOverlayPosition()) {
                    case OVERLAY_POSITION_LEFT_TOP :
                        params.x = 0 ;
                        params.y = convertDpToPixel(40);
                        break;
                    case OVERLAY_POSITION_LEFT_BOTTOM :
                        params.x = 0;
                        params.y = height;
                        break;
                    case OVERLAY_POSITION_RIGHT_TOP :
                        params.x = width - convertDpToPixel(110);
                        params.y = convertDpToPixel(40);
                        break;
                    case OVERLAY_POSITION_RIGHT_BOTTOM :
                        params.x = width - convertDpToPixel(110);
                        params.y = height;
                        break;
                    default :
                        // Centre and any unknown value: for example, width 1920 and height 1080 at
                        // density 3.0 give x = (1920 - 330) / 2 = 795 and y = (1080 + 120) / 2 =
                        // 600.
                        params.x = (width - convertDpToPixel(110))/2;
                        params.y = (height + convertDpToPixel(40))/2;
                        break;
                }

                windowManager = (WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE);
                // The view added here is the one that onDestroyView or onDestroy removes again.
                windowManager.addView(thisWatchView, params);
            } else {
                // no place over the video: the watch shows in place of the banner
                mBinding.bannerFlipper.setDisplayedChild(0);
                thisWatchView = mBinding.stopWatchView;
            }
        }
        else{
            // Without a banner image, the flipper keeps its current child and the layout's own
            // stopwatch text is used.
            thisWatchView = mBinding.stopWatchView;
        }

        // Dismisses the loading dialog from onCreateView now that the banner has been handled.
        if(pdlg.isShowing()){
            pdlg.dismiss();
        }

    }

    private String getTimetext(int min, int sec, int milsec) {
        return getTimetext(min, sec, milsec, false);
    }
    /**
     * Seconds and hundredths are zero-padded to two digits; minutes never are. With result true, 1
     * minute, 5 seconds and 7 hundredths becomes 1:05.07; otherwise the minutes are dropped and
     * the text is 05:07.
     */
    private String getTimetext(int min, int sec, int milsec, boolean result){
        String strMin, strSec, strMilsec;
        strMin = "" + min;

        if(sec < 10) strSec = "0"+sec;
        else strSec = ""+sec;
        if(milsec < 10) strMilsec = "0"+milsec;
        else strMilsec = ""+milsec;
        if(result){
            return strMin+":"+strSec+"."+strMilsec;
        }
        else{
            return strSec+":"+strMilsec;
        }
    }
    /**
     * Scales by the system display density, with 160 dpi counting as 1.0; at 480 dpi, 110 dp
     * becomes 330 pixels.
     */
    public static int convertDpToPixel(int dp){
        float logicalDensity = Resources.getSystem().getDisplayMetrics().densityDpi/160.0f;
        return Math.round(dp*logicalDensity);
    }
}
