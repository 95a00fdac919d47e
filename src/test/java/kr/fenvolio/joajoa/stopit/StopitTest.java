/*
 * Drives the stopwatch game of StopitMainActivity by calling its page's JavaScript bridge
 * directly, as the page's script would, and then clicking through whichever game fragment sits in
 * the fragmentView container. Each game test starts a game with StartGame, JoinGame or
 * StartDailyGame, presses start, lap and result buttons through play, startWatch, stopAt or join
 * while moving the paused main looper clock, and then checks the fragment shown and the result map
 * the test server recorded last. setUp fixes frame timing and media length, so the watch only
 * advances when a test calls idle. Other tests cover the WebView shell, the tutorial and the
 * clover dialog.
 */
package kr.fenvolio.joajoa.stopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.animation.TimeAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatch;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatchFinish;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatchResult;
import kr.fenvolio.joajoa.stopit.dialog.DialogClover;
import stub.StopitSite;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StopitTest {
    /**
     * The test server; its stopit site appends every posted game result as a map to results, which
     * lastResult reads and some tests clear.
     */
    private StubServer server;
    private ActivityController<StopitMainActivity> controller;
    private StopitMainActivity activity;
    /**
     * The object the activity registered as the "Bridge" JavaScript interface; tests call its
     * methods as the page's script would.
     */
    private ListenJSBridge bridge;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = server();
        // frames come each 16 ms as the clock moves, as on a device, and not at once: the running watch asks for every next frame
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Every data source reports a 500 ms duration and no preparation delay, so the video
        // played before the watch is ready at once and ends after half a second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // setup() runs the activity through create, start, resume and visible, so the WebView has
        // loaded its first page before any test step.
        controller = Robolectric.buildActivity(StopitMainActivity.class).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.webView);
        bridge = (ListenJSBridge) shadowOf(web).getJavascriptInterface("Bridge");
    }

    /**
     * Moves the main looper clock forward by millis and runs everything due in that span,
     * including the 16 ms choreographer frames; game time in these tests passes only through this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment game() {
        // Returns null while no fragment is in the container, so callers test it before asking for
        // its view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentView);
    }

    private View view(int id) {
        // Throws NullPointerException if there is no fragment or it has no view yet, which is why
        // each test first waits for game().getView() != null.
        return game().getView().findViewById(id);
    }

    private Map<String, String> lastResult() {
        // Waits for at least one post and returns the newest; older results stay in the list
        // unless a test clears it.
        waitFor(() -> !server.stopit.results.isEmpty());
        return server.stopit.results.get(server.stopit.results.size() - 1);
    }

    @Test
    public void shellLoadsPagesAndBackGoesBackThenAsksToExit() {
        // With no url extra the shell opens the site's index page over https.
        assertEquals("https://stopit.example/index.php", shadowOf(web).getLastLoadedUrl());
        // A url extra on the game's own host is loaded in place of the index; the second intent
        // below, on another host, is passed over and the index loads.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StopitMainActivity.class)
                .putExtra("url", "http://stopit.example/kic/custom/sendheart.php");
        StopitMainActivity pushed = Robolectric.buildActivity(StopitMainActivity.class, push).setup().get();
        assertEquals("http://stopit.example/kic/custom/sendheart.php", shadowOf((WebView) pushed.findViewById(R.id.webView)).getLastLoadedUrl());
        Intent foreign = new Intent(RuntimeEnvironment.getApplication(), StopitMainActivity.class).putExtra("url", "http://elsewhere.example/");
        StopitMainActivity ignored = Robolectric.buildActivity(StopitMainActivity.class, foreign).setup().get();
        assertEquals("https://stopit.example/index.php", shadowOf((WebView) ignored.findViewById(R.id.webView)).getLastLoadedUrl());

        // the page may know the location only on the game's own site
        boolean[] granted = new boolean[2];
        // Each prompt's callback writes its allow flag into its own slot of granted, so both
        // answers can be checked afterwards.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://stopit.example", (origin, allow, retain) -> granted[0] = allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://elsewhere.example", (origin, allow, retain) -> granted[1] = allow);
        assertTrue(granted[0]);
        assertFalse(granted[1]);

        activity.findViewById(R.id.buttonInvite).performClick();
        // The invite button runs a page function through a javascript: URL rather than opening
        // another page.
        assertEquals("javascript:kakaolinksend()", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.buttonSetting).performClick();
        assertEquals("https://stopit.example/kic/custom/configuration.php", shadowOf(web).getLastLoadedUrl());

        // the pages the WebView went through, as it records them on a device
        shadowOf(web).pushEntryToHistory("http://stopit.example/index.php");
        shadowOf(web).pushEntryToHistory("http://stopit.example/kic/custom/configuration.php");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries the back key goes back inside the WebView and the key is
        // consumed, so the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(web.getUrl().contains("index.php"));
        // back at index.php, a press with no page to go back to asks to exit
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The exit confirmation is the newest dialog; its positive button finishes the activity.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run before isFinishing is checked.
        idle(50);
        assertTrue(activity.isFinishing());

        // a messenger link with no messenger app installed is left alone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Returning true means the WebView does not try to load the scheme itself, even though no
        // app took it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kakaotalk://talk/chat"));
    }

    /** Starts the watch after the video, stops it at the given times and asks for the result. */
    private void play(long... stops) {
        startWatch();
        stopAt(stops);
    }

    private void startWatch() {
        // The stopwatch fragment has to be attached and have its view before its buttons can be
        // found.
        waitFor(() -> game() instanceof FragmentStopWatch && game().getView() != null);
        // the watch starts only once the video has started
        waitFor(() -> {
            // Clicks start again on each check until buttonFlip shows its second child, which
            // happens only after the video has started; earlier clicks change nothing.
            view(R.id.startButton).performClick();
            return ((ViewFlipper) view(R.id.buttonFlip)).getDisplayedChild() == 1;
        });
    }

    private void stopAt(long... stops) {
        // stops are times since the watch started, not gaps: play(500, 3200) idles 500 ms, laps,
        // then idles 2700 ms and laps again at 3.2 s.
        long at = 0;
        for (long stop : stops) {
            idle(stop - at);
            at = stop;
            view(R.id.labButton).performClick();
        }
        // Two more seconds of clock pass after the last lap before the result button is pressed.
        idle(2000);
        view(R.id.resultButton).performClick();
    }

    @Test
    public void oneMissionHitLeadsToBonusPickSentWithDona() {
        // Game index "3" and token "token-1" come back in the posted result; a single lap at 1.5 s
        // ends on the finish screen with resultFlip on its first child.
        bridge.StartGame("3", "0:01:00", "1.0", null, "token-1");
        play(1500);
        waitFor(() -> game() instanceof FragmentStopWatchFinish && game().getView() != null);
        assertEquals(0, ((ViewFlipper) view(R.id.resultFlip)).getDisplayedChild());

        // Bonus round: a 2.34 s try flips reFlip to its second child, rebutton allows one more,
        // and a 1.2 s try flips it back to the first child before next posts the result.
        view(R.id.start).performClick();
        idle(2340);
        view(R.id.stop).performClick();
        assertEquals(1, ((ViewFlipper) view(R.id.reFlip)).getDisplayedChild());
        view(R.id.rebutton).performClick();
        view(R.id.start).performClick();
        idle(1200);
        view(R.id.stop).performClick();
        assertEquals(0, ((ViewFlipper) view(R.id.reFlip)).getDisplayedChild());
        view(R.id.next).performClick();

        Map<String, String> result = lastResult();
        assertEquals("3", result.get("gameIndex"));
        assertEquals("token-1", result.get("Token"));
        int dona = Integer.parseInt(result.get("dona"));
        // The posted dona for this run falls within 100 to 130; the exact value is not fixed by
        // the test.
        assertTrue(dona >= 100 && dona <= 130);
        assertTrue(result.get("pushedTime").startsWith("0:01."));
        // The game container is hidden once the result has been posted and answered.
        waitFor(() -> activity.findViewById(R.id.fragmentView).getVisibility() == View.GONE);

        // the page's next game opens its own stopwatch on the same screen
        bridge.StartGame("4", "0:01:00", "1.0", null, "token-1");
        play(1500);
        waitFor(() -> game() instanceof FragmentStopWatchFinish && game().getView() != null);
    }

    @Test
    public void twoMissionsMissPostsResultAndShowsRetryAndEnd() {
        // A two-mission game takes eight bridge arguments; its result carries pushedTime and
        // pushedTime2, one per lap.
        bridge.StartGame("5", "0:01:00", "0.5", "0:03:00", "0.5", null, null, "token-2");
        // the screen turns to landscape as the game asks, and the same game goes on
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The controller keeps the same activity instance across the change, so the running game's
        // fragments are not rebuilt.
        assertTrue(controller.get() == activity);
        // Laps at 0.5 s and 3.2 s; pushedTime starts "0:00." and pushedTime2 "0:03.", and this run
        // ends on the miss side of resultFlip.
        play(500, 3200);
        waitFor(() -> game() instanceof FragmentStopWatchResult && game().getView() != null);
        assertEquals(1, ((ViewFlipper) view(R.id.resultFlip)).getDisplayedChild());
        Map<String, String> result = lastResult();
        assertEquals("5", result.get("gameIndex"));
        assertTrue(result.get("pushedTime").startsWith("0:00."));
        assertTrue(result.get("pushedTime2").startsWith("0:03."));
        // A miss posts no dona.
        assertNull(result.get("dona"));

        view(R.id.failButton).performClick();
        // The retry button reopens this stage's watch by clicking it in the page, with the game
        // index in the selector.
        assertEquals("javascript:$('#stage5 .watch').click()", shadowOf(web).getLastLoadedUrl());
        view(R.id.endButton).performClick();
        waitFor(() -> activity.findViewById(R.id.fragmentView).getVisibility() == View.GONE);
    }

    /**
     * One round of a join or daily game: start, wait stop ms, lap, then result, with no settling
     * time between lap and result, unlike stopAt.
     */
    private void join(long stop) {
        waitFor(() -> game() != null && game().getView() != null);
        view(R.id.startButton).performClick();
        idle(stop);
        view(R.id.labButton).performClick();
        view(R.id.resultButton).performClick();
    }

    @Test
    public void joinGameHasThreeLivesAndPostsWithGameIndexZero() {
        bridge.JoinGame("0:01:00", "0.5", "token-3");
        // Laps at 0.2, 0.3 and 0.4 s each lose a life; after two, the second life icon is gone and
        // nothing is posted yet, and the third loss posts with game index "0".
        join(200);
        join(300);
        assertEquals(View.GONE, ((ViewGroup) view(R.id.chanceStock)).getChildAt(1).getVisibility());
        assertTrue(server.stopit.results.isEmpty());
        join(400);
        Map<String, String> lost = lastResult();
        assertEquals("0", lost.get("gameIndex"));

        // Cleared so the next lastResult waits for a fresh post instead of returning the earlier
        // loss.
        server.stopit.results.clear();
        // the result's answer ends the game once more when it comes back
        waitForAnswers();
        bridge.JoinGame("0:01:00", "0.5", "token-3");
        // A 1.2 s lap in this game also posts with game index "0".
        join(1200);
        assertEquals("0", lastResult().get("gameIndex"));
    }

    @Test
    public void gameWhoseServerCannotBeReachedEnds() throws Exception {
        // With HTTP unreachable the game cannot load and closes; the finally block brings it back
        // even if the wait fails, so later steps and tests can reach it.
        server.httpDown();
        try {
            bridge.StartGame("6", "0:01:00", "1.0", null, "token-5");
            waitFor(() -> activity.findViewById(R.id.fragmentView).getVisibility() == View.GONE);
        } finally {
            server.httpUp();
        }
        // the result cannot be sent either
        bridge.StartGame("5", "0:01:00", "0.5", "0:03:00", "0.5", null, null, "token-5");
        startWatch();
        // Taken down only after the watch is running, so the game starts but posting its result
        // fails, and the container closes anyway.
        server.httpDown();
        try {
            stopAt(500, 3200);
            waitFor(() -> activity.findViewById(R.id.fragmentView).getVisibility() == View.GONE);
        } finally {
            server.httpUp();
        }
    }

    @Test
    public void aBannerThatComesAfterTheScreenClosedIsPassedOver() throws Exception {
        CountDownLatch banner = new CountDownLatch(1);
        // Holds the banner request on the server's thread until the latch opens; every other path
        // goes straight to the normal site.
        server.stopit = new StopitSite() {
            @Override
            public String[] handle(String path, Map<String, String> p) {
                if (path.equals("/mobile/shop/gameBannerM.php")) {
                    try {
                        banner.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.handle(path, p);
            }
        };
        bridge.StartGame("6", "0:01:00", "1.0", null, "token-5");
        waitFor(() -> game() instanceof FragmentStopWatch && game().getView() != null);
        // The activity is destroyed while the banner request is still waiting, then the latch lets
        // the answer arrive after the screen is gone; the test passes if handling it throws
        // nothing.
        controller.pause().stop().destroy();
        banner.countDown();
        waitForAnswers();
    }

    private static boolean running(Fragment game) throws Exception {
        // getDeclaredField looks only at fields declared by the fragment's own class, not its
        // superclasses, and throws NoSuchFieldException if that class has no timeAnimator.
        Field animator = game.getClass().getDeclaredField("timeAnimator");
        animator.setAccessible(true);
        return ((TimeAnimator) animator.get(game)).isRunning();
    }

    @Test
    public void runningWatchesStopWhenTheGameIsStopped() throws Exception {
        bridge.StartGame("3", "0:01:00", "1.0", null, "token-1");
        startWatch();
        Fragment watch = game();
        assertTrue(running(watch));
        // ForceGameStop stops whatever watch is running; idle(50) lets the posted stop run before
        // the animator is checked.
        bridge.ForceGameStop();
        idle(50);
        assertFalse(running(watch));

        bridge.StartGame("3", "0:01:00", "1.0", null, "token-1");
        play(1500);
        waitFor(() -> game() instanceof FragmentStopWatchFinish && game().getView() != null);
        // Pressing start on the finish screen starts the bonus watch, so this checks that a
        // running bonus watch stops too.
        view(R.id.start).performClick();
        Fragment finish = game();
        bridge.ForceGameStop();
        idle(50);
        assertFalse(running(finish));

        bridge.JoinGame("0:01:00", "0.5", "token-3");
        waitFor(() -> game() != null && game().getView() != null);
        view(R.id.startButton).performClick();
        Fragment join = game();
        bridge.ForceGameStop();
        idle(50);
        assertFalse(running(join));
    }

    @Test
    public void dailyGamePostsTheGameIndexThePageGave() {
        // A daily game posts the game index the page passed, here "12", instead of the join game's
        // "0".
        bridge.StartDailyGame("12", "0:01:00", "0.5", "", "token-4");
        // a first miss costs one of three lives and the game goes on
        join(200);
        assertTrue(server.stopit.results.isEmpty());
        assertEquals(View.VISIBLE, ((ViewGroup) view(R.id.chanceStock)).getChildAt(1).getVisibility());
        // A 1.2 s lap ends the daily game and a success dialog is shown after the post.
        join(1200);
        assertEquals("12", lastResult().get("gameIndex"));
        assertTrue(waitForDialogText().contains("게임에 성공하셨습니다"));
    }

    @Test
    public void tutorialAndCloverDialog() {
        bridge.showTutorial();
        idle(50);
        // showTutorial starts SlideActivity, which is then built from the recorded intent to check
        // its slides.
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideActivity.class.getName(), tutorial.getComponent().getClassName());
        SlideActivity slides = Robolectric.buildActivity(SlideActivity.class, tutorial).setup().get();
        SliderLayout slider = slides.findViewById(R.id.slider);
        // The slider steps through positions 1 to 5 and wraps back to 0 on the next move.
        for (int i = 1; i <= 5; i++) {
            slider.moveNextPosition(false);
            assertEquals(i, slider.getCurrentPosition());
        }
        slider.moveNextPosition(false);
        assertEquals(0, slider.getCurrentPosition());
        slides.findViewById(R.id.nextBtn).performClick();
        assertTrue(slides.isFinishing());

        bridge.cloverShow();
        idle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogClover);
        DialogClover clover = (DialogClover) ShadowDialog.getLatestDialog();
        // setTitle and setContents fill the dialog's own text views, as the title assertion below
        // reads back.
        clover.setTitle("클로버");
        clover.setContents("광고를 보면 클로버를 드려요");
        assertEquals("클로버", ((TextView) clover.findViewById(R.id.confirmTitle)).getText().toString());
        // The ad button calls the page's cloverHit function and dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmAD).performClick();
        assertEquals("javascript:cloverHit()", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
