/*
 * Tests the password-reset and find-ID screens against a stub server that is rebuilt for each
 * test. askPassword types an email, taps send and returns the dialog's text. The tests then check
 * that text and what the stub server recorded: mailed passwords, member passwords and stored phone
 * codes.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.fenvolio.joajoa.R;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new stub server per test, so mailedPasswords, members and phoneCodes start from their
        // seeded state.
        server = server();
    }

    private String askPassword(ForgetActivity activity, String email) {
        // Resetting first means waitForDialogText reads only the dialog from this click, not one
        // left by an earlier call on the same activity.
        ShadowDialog.reset();
        ((TextView) activity.findViewById(R.id.forgetemail)).setText(email);
        activity.findViewById(R.id.mailSend).performClick();
        return waitForDialogText();
    }

    @Test
    public void findPasswordMailsTemporaryPassword() {
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        assertTrue(askPassword(activity, "jiwoo@joajoa.example").contains("임시 암호가 적힌 메일을 발송하여 드렸습니다."));
        String mailed = server.data.mailedPasswords.get("jiwoo@joajoa.example");
        // The mailed password must be the one now stored for member 2 and must differ from that
        // member's seeded password, which shows the reset replaced it.
        assertEquals(mailed, server.data.members.get(2).password);
        assertNotEquals("jiwoo1234", mailed);
    }

    @Test
    public void findPasswordTellsSnsAndUnknownAndRefusesMalformedEmail() {
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        assertTrue(askPassword(activity, "kakao-user@joajoa.example").contains("카카오 가입된 회원입니다."));
        assertTrue(askPassword(activity, "nobody@joajoa.example").contains("입력하신 이메일로 가입된 계정이 없습니다."));
        assertTrue(askPassword(activity, "not-an-email").contains("이메일 형식이 아닙니다"));
        // The SNS, unknown and malformed cases must not mail anything.
        assertTrue(server.data.mailedPasswords.isEmpty());
    }

    @Test
    public void findIdByPhoneCode() {
        ForgetIdActivity activity = Robolectric.buildActivity(ForgetIdActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.phoneNumber)).setText("01033334444");
        activity.findViewById(R.id.Send).performClick();
        waitFor(() -> activity.findViewById(R.id.AuthLayout).getVisibility() == View.VISIBLE);
        // Only one code was requested, so the first stored entry is it; element 1 of its array
        // holds the code.
        String code = server.data.phoneCodes.values().iterator().next()[1];

        ShadowDialog.reset();
        ((TextView) activity.findViewById(R.id.checkPhoneNumber)).setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.SendAuth).performClick();
        assertTrue(waitForDialogText().contains("인증번호가 일치하지 않습니다."));

        ShadowDialog.reset();
        ((TextView) activity.findViewById(R.id.checkPhoneNumber)).setText(code);
        activity.findViewById(R.id.SendAuth).performClick();
        String text = waitForDialogText();
        // Passing text as the message prints the whole dialog if the email is missing.
        assertTrue(text, text.contains("jiwoo@joajoa.example"));
        assertFalse(text.contains("카카오"));
    }
}
