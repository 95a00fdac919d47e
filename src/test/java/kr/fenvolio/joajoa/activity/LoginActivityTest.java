/*
 * Tests the login screen against the stub server. Each test builds a new LoginActivity. login
 * fills both fields and taps the button. A correct login must open the main screen and write the
 * session to the "SESSION_ID" preferences. Wrong or empty input must show a message and open
 * nothing. The signup and recovery links must open their screens.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.signup.SignUp1Activity;
import stub.StubServer;

import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = server();
        // A new activity per test, so no started-activity queue or dialog carries over between
        // tests.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void knownMemberIsLoggedInAndOpensMainScreen() {
        login("minsu@joajoa.example", "minsu1234");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KkelrimMainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences pref = activity.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        // The preferences get member index 1, and their session token must map to member 1 on the
        // server.
        assertEquals(1, pref.getInt("idx", 0));
        assertEquals(Integer.valueOf(1), server.data.sessions.get(pref.getString("session", "")));
        assertEquals("minsu@joajoa.example", pref.getString("loginEmail", ""));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsMessageAndStays() {
        login("minsu@joajoa.example", "wrong");
        assertTrue(waitForDialogText().contains("이메일 또는 비밀번호가 일치하지 않습니다."));
        // A failed login leaves the started-activity queue empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty email and an empty password each produce their own message.
        login("", "minsu1234");
        assertTrue(waitForDialogText().contains("이메일을 입력해주세요."));
        login("minsu@joajoa.example", "");
        assertTrue(waitForDialogText().contains("비밀번호를 입력해주세요."));
        // Neither empty-field attempt starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenSignUpAndAccountRecovery() {
        activity.findViewById(R.id.signUpBtn).performClick();
        // getNextStartedActivity removes each intent it returns, so each tap is checked against
        // its own started activity.
        assertEquals(SignUp1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forgetBtn).performClick();
        assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forgetIdBtn).performClick();
        assertEquals(ForgetIdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
