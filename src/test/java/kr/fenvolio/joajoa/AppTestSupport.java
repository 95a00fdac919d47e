package kr.fenvolio.joajoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import stub.AppApi;
import stub.AppData;
import stub.StubServer;

/** Shared steps for tests that run the app against the stand-in servers. */
public class AppTestSupport {

    /**
     * Robolectric's own TabHost shadows keep tabs in a list and add no tab views; with these empty
     * shadows in a test's config, the real TabHost and TabSpec run, as the main screen needs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The stand-in servers, back at their starting data, and the app's providers installed. */
    public static StubServer server() throws Exception {
        // reset puts the data back at its start, so each test begins from the same state.
        installProviders();
        return StubServer.start().reset();
    }

    /**
     * Installs the manifest's content providers, as Android does before Application.onCreate;
     * Robolectric leaves that out (FirebaseInitProvider initializes Firebase this way).
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        // Retrofit and OkHttp pick their Android behaviour (callbacks on the main thread) by this name
        System.setProperty("java.vm.name", "Dalvik");
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // Each provider is created with its manifest ProviderInfo, so its authority matches; a
        // class missing from the classpath makes Class.forName throw.
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** From now on the server answers these endpoints with an error status (500); returns how often it did. */
    public static AtomicInteger answerError(StubServer server, String... endpoints) {
        AtomicInteger errors = new AtomicInteger();
        // server.api stays replaced until something sets it again. The new api wraps the same
        // server.data, so other endpoints keep answering from shared data.
        server.api = new AppApi(server.data) {
            @Override
            public synchronized Object handle(String called, Map<String, String> p) {
                if (!Arrays.asList(endpoints).contains(called)) return super.handle(called, p);
                // Counted before the throw, so every failed call is included.
                errors.incrementAndGet();
                throw new IllegalStateException("server error");
            }
        };
        return errors;
    }

    /** Runs the main looper for a second, so that answers still on their way arrive and are handled. */
    public static void waitForAnswers() {
        // One second of wall-clock time, not of looper time.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper (and so the app's network callbacks) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds of wall-clock time. Each pass runs 50 ms of looper time, then
        // sleeps 20 ms so network threads can post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so a failure carries this message.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Waits for an alert or confirm dialog to show and returns the texts of its title and contents. */
    public static String waitForDialogText() {
        waitFor(() -> !dialogText().isEmpty());
        return dialogText();
    }

    /** The texts of the newest dialog, when it shows; a progress dialog that came up after it is passed over. */
    private static String dialogText() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first. A newest dialog that is no longer showing gives "", so waitForDialogText
        // keeps waiting instead of reading an older one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof android.app.ProgressDialog) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            // Each title or contents view found is followed by '\n'.
            for (int id : new int[]{R.id.alertTitle, R.id.alertContents, R.id.confirmTitle, R.id.confirmContents}) {
                TextView view = dialog.isShowing() ? dialog.findViewById(id) : null;
                if (view != null) {
                    text.append(view.getText()).append('\n');
                }
            }
            return text.toString();
        }
        return "";
    }

    /**
     * Answers the gallery pick the activity just asked for with a picture, and confirms the crop
     * screen the activity then opens, handing its result back as Android would.
     */
    public static void pickAndCrop(Activity activity) throws Exception {
        FakeMediaProvider.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        // An 80x60 PNG written to the cache directory; FakeMediaProvider serves it for every media
        // Uri.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", FakeMediaProvider.picture);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent cropIntent = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The button is found by position: child 1 of the content's first view. A change to
        // CropImageActivity's layout moves it.
        ViewGroup content = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        // The crop's own result code and intent go back to the activity, as Android would return
        // them.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The app's saved login, session and balance. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
    }

    /** The last activity the given one started, the earlier ones dropped. */
    public static Intent started(Activity activity) {
        Intent last = null;
        // Drains the queue, so later calls see only activities started after this one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The main screen of member 1, whose attendance is already counted today, once its four tabs and the first tab's fragment are up. */
    public static KkelrimMainActivity mainScreen(StubServer server) {
        // LocalDate.toString gives yyyy-MM-dd; today's date there marks attendance as already
        // counted.
        signIn(server, 1).lastAttend = LocalDate.now().toString();
        KkelrimMainActivity main = Robolectric.buildActivity(KkelrimMainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        waitFor(() -> tabs.getTabWidget() != null && tabs.getTabWidget().getTabCount() == 4
                && main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) != null);
        // the screen's first answers (banner, cards, pay info) land here, not in a later test
        waitForAnswers();
        return main;
    }

    /** Logs a member in on the stand-in and keeps the session as LoginActivity does. */
    public static AppData.Member signIn(StubServer server, int idx) {
        AppData.Member member = server.data.members.get(idx);
        String session = server.data.newSession(member);
        prefs().edit()
                .putString("session", session).putInt("idx", idx).putString("loginEmail", member.email).commit();
        return member;
    }
}
