/*
 * Launches the app through its launcher intent under Robolectric and follows up to five screens it
 * opens, printing each activity's class name and the visible texts in its view tree; it asserts
 * nothing. Each hop advances the main looper, takes the intent the current activity started and
 * builds that activity.
 */
package kr.fenvolio.joajoa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would: the application first, then the manifest's launcher activity,
 * with the main looper advanced so the splash moves on. Prints each activity reached and the
 * texts it shows. The stand-in servers (stub.StubServer) come up first. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Servers and content providers must be up before the first activity so startup calls
        // reach them.
        AppTestSupport.server();
        // READ_CONTACTS is granted ahead of time, so permission checks in the app see it as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its first screen is laid
        // out before printing.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(activity);
        // Stops after five hops, or earlier once no new activity was started.
        for (int i = 0; i < 5; i++) {
            // Moves the main looper three seconds ahead, so delayed posts such as a splash timer
            // within that window run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Takes and removes the oldest intent the current activity has started; null means it
            // started none.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE is skipped together with
     * everything under it.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty field with a hint is printed as the hint in brackets, e.g. "[Email]".
            if (text.isEmpty() && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // Newlines become spaces so each view prints on one line.
                System.out.println("   " + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
