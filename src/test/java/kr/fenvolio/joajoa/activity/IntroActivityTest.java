package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void splashShowsCountThenOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity activity = controller.get();
        String text = ((TextView) activity.findViewById(R.id.tvCount)).getText().toString();
        assertTrue(text, text.matches("현재 접속중인 이성 \\d+명"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
