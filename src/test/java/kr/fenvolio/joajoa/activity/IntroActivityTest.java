/*
 * Tests the splash screen's two paths with Robolectric's main looper. When the contacts permission
 * is granted, it shows the connected-count line and then opens login after a delay. When the
 * permission is denied, it shows a toast, finishes and never opens login. The back key is ignored
 * while the splash is showing.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.os.Looper;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void splashShowsCountThenOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // Granting contacts up front lets the splash skip the permission request and go on to its
        // timed launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity activity = controller.get();
        String text = ((TextView) activity.findViewById(R.id.tvCount)).getText().toString();
        // The count line must be the fixed text followed by a whole number.
        assertTrue(text, text.matches("현재 접속중인 이성 \\d+명"));

        // Advancing the paused main looper by two seconds runs the delayed launch of
        // LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionFinishesAndBackIsIgnored() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Without the grant, the first thing started is the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Back returns false and leaves the splash open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Delivers a denial for the contacts permission under request code 1002, the code the
        // activity's result handler responds to here.
        activity.onRequestPermissionsResult(1002, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Should have permissions to run", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even three seconds later no activity is started, so finishing also cancels the delayed
        // launch to login.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
