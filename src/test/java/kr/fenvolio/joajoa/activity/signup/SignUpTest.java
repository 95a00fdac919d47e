/*
 * Robolectric tests that walk the four sign-up screens against the stub server, each test starting
 * its screen directly with a Member extra instead of coming from the screen before. A test types
 * into fields, clicks buttons and reads the text of the dialog each click raises, checking the
 * answers in the order the screen validates its input. Each test ends by reading the intent the
 * screen started for the next step and the Member it carries. The last test also checks what the
 * stub server stored on insert and what the app saved in its preferences.
 */
package kr.fenvolio.joajoa.activity.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.prefs;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



import kr.fenvolio.joajoa.AppTestSupport;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.activity.terms.PrivacyStatementActivity;
import kr.fenvolio.joajoa.entity.Member;
import stub.AppData;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Stub server whose data maps (phoneCodes, sessions, members) the tests read and clear
     * directly, for example to pick up the code sent to a phone.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /**
     * Sets the text directly, with no key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view and returns the text of the dialog that click raised, so each check reads the
     * validation message in one call.
     */
    private static String click(View view) {
        // Forgets dialogs shown before, so an earlier dialog is not taken for this click's answer.
        ShadowDialog.reset();
        view.performClick();
        return waitForDialogText();
    }

    /**
     * Holds only what step 1 collects (email, password, gender, empty SNS login); later screens
     * add the rest. Tests for steps 2–4 start from it.
     */
    private static Member member() {
        Member member = new Member();
        member.setMemberEmail("byeol@joajoa.example");
        member.setPassword("byeol1234");
        member.setMemberGender("여자");
        member.setSnsLogin("");
        return member;
    }

    @Test
    public void step1EmailPasswordGenderAndAgreements() {
        SignUp1Activity activity = Robolectric.buildActivity(SignUp1Activity.class).setup().get();
        View check = activity.findViewById(R.id.checkEmailBtn);
        View next = activity.findViewById(R.id.nextBtn);
        type(activity, R.id.email, "minsu@joajoa.example");
        // This address already exists in the stub data, so the duplicate check rejects it.
        assertTrue(click(check).contains("이미 가입된 이메일입니다."));
        // A rejected check leaves the Next button blocked and asking for a duplicate check.
        assertTrue(click(next).contains("이메일 중복확인을 해주세요"));
        type(activity, R.id.email, "not-an-email");
        // The result of checking a malformed address is not asserted; the format error is expected
        // on Next.
        click(check);
        assertTrue(click(next).contains("이메일 형식이 아닙니다."));
        type(activity, R.id.email, "byeol@joajoa.example");
        assertTrue(click(check).contains("사용 가능한 이메일입니다."));
        // the server fails to check: nothing changes and the screen stays
        answerError(server, "checkEmail");
        check.performClick();
        // Waits for the failed answer to arrive before Next is clicked, so the next assertion
        // shows that the failure did not undo the earlier successful check: Next moves on to the
        // password.
        waitForAnswers();

        // With the email settled, validation goes on to the password fields, then gender, then the
        // agreements.
        assertTrue(click(next).contains("비밀번호를 한번 더 입력해주세요."));
        type(activity, R.id.password, "byeol1234");
        type(activity, R.id.password_comfirm, "byeol9999");
        assertTrue(click(next).contains("비밀번호가 일치하지 않습니다"));
        type(activity, R.id.password_comfirm, "byeol1234");
        activity.findViewById(R.id.girlBtn).performClick();
        assertTrue(click(next).contains("이용약관을 확인해주세요."));

        // Tapping the privacy row itself opens the statement screen. getNextStartedActivity
        // removes that intent from the queue, so the read at step 2 sees only the sign-up intent.
        activity.findViewById(R.id.privacy_statement_type_btn).performClick();
        assertEquals(PrivacyStatementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Agreeing works only through each row's checkIcon child, separate from the row's own
        // click that opens the text.
        activity.findViewById(R.id.privacy_statement_type_btn).findViewById(R.id.checkIcon).performClick();
        activity.findViewById(R.id.terms_of_use_btn).findViewById(R.id.checkIcon).performClick();
        next.performClick();
        Intent step2 = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUp2Activity.class.getName(), step2.getComponent().getClassName());
        Member member = (Member) step2.getSerializableExtra("member");
        assertEquals("byeol@joajoa.example", member.getMemberEmail());
        assertEquals("여자", member.getMemberGender());
    }

    /** Drags a wheel by two rows and lets it go slowly, so it stops there. */
    private static void turn(WheelPicker wheel) {
        // The down event is at y 300, then the move is at y 100 one second later. The stub turns
        // that 200 px upward drag into a higher selected position (downY minus y is positive).
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - 200, 0));
        // The up event repeats the move's y a second later, so the release speed is 0/1000 = 0.
        // The stub then spins no further rows and reports the item at once.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - 200, 0));
    }

    /**
     * Depth-first search that returns the first WheelPicker in the view tree, or null if there is
     * none.
     */
    private static WheelPicker firstWheel(View view) {
        if (view instanceof WheelPicker) return (WheelPicker) view;
        // The loop condition checks again for ViewGroup, so a plain leaf view runs no iterations
        // and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the child whose text equals the given one and asserts that it is visible first. Every
     * child is cast to TextView. An absent text fails the test with an AssertionError naming it.
     */
    private static void pickOption(LinearLayout options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(text)) {
                assertEquals(View.VISIBLE, option.getVisibility());
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void step2ProfileAndPhoneVerification() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUp2Activity.class).putExtra("member", member());
        SignUp2Activity activity = Robolectric.buildActivity(SignUp2Activity.class, intent).setup().get();
        type(activity, R.id.nickName, "지우");
        // The first name is taken in the stub data, and the single-character one is too short.
        // Next refuses until a check has passed.
        assertTrue(click(activity.findViewById(R.id.nickNameCheckBtn)).contains("이미 사용중인 닉네임입니다."));
        type(activity, R.id.nickName, "별");
        assertTrue(click(activity.findViewById(R.id.nickNameCheckBtn)).contains("닉네임은 2자이상 작성해주세요."));
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("닉네임 중복체크를 해주세요."));
        type(activity, R.id.nickName, "새별");
        assertTrue(click(activity.findViewById(R.id.nickNameCheckBtn)).contains("사용 가능한 닉네임입니다."));
        type(activity, R.id.job, "연구원");
        type(activity, R.id.school, "조아대학교");

        activity.findViewById(R.id.selectDatesClick).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // Here the wheelPicker id is a container, so the first wheel inside it is turned. The
        // height dialog's id is the wheel itself and is cast directly.
        turn(firstWheel(dates.findViewById(R.id.wheelPicker)));
        // Waits until the birth date field holds four, two and two digits joined by hyphens, which
        // the wheel's selection writes there.
        waitFor(() -> ((EditText) activity.findViewById(R.id.date_of_birth)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        dates.findViewById(R.id.start).performClick();

        activity.findViewById(R.id.area_linear).performClick();
        pickOption(activity.findViewById(R.id.area_selectbox_linear), "서울");
        activity.findViewById(R.id.form_linear).performClick();
        assertEquals(View.GONE, ((LinearLayout) activity.findViewById(R.id.form_selectbox_linear)).getChildAt(3).getVisibility());
        // The option's label is shorter than the stored value: picking it gives the member body
        // "슬림 체형".
        pickOption(activity.findViewById(R.id.form_selectbox_linear), "슬림");

        activity.findViewById(R.id.select_bodytall).performClick();
        Dialog heights = ShadowDialog.getLatestDialog();
        turn((WheelPicker) heights.findViewById(R.id.wheelPicker));
        waitFor(() -> !((EditText) activity.findViewById(R.id.tall)).getText().toString().isEmpty());
        int tall = Integer.parseInt(((EditText) activity.findViewById(R.id.tall)).getText().toString());
        // After the turn, the height read back must lie above 165 and at most 220.
        assertTrue(tall > 165 && tall <= 220);
        heights.findViewById(R.id.start).performClick();

        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("본인인증을 해주세요"));
        type(activity, R.id.phoneNumber, "01033334444");
        // This number is registered already, so no code is sent.
        assertTrue(click(activity.findViewById(R.id.checkPhone)).contains("이미 가입된 휴대폰 번호입니다."));
        // Clearing the stored codes leaves only the code for the next request, so
        // iterator().next() below picks exactly that one.
        server.data.phoneCodes.clear();
        type(activity, R.id.phoneNumber, "01066667777");
        assertTrue(click(activity.findViewById(R.id.checkPhone)).contains("인증번호가 전송되었습니다."));
        // the code sent to one number does not verify another typed afterwards
        type(activity, R.id.phoneNumber, "01055550000");
        // Element 1 of the single stored entry is typed as the code. Because the typed number
        // changed, the screen asks for a new request instead of accepting the code.
        type(activity, R.id.AuthNumber, server.data.phoneCodes.values().iterator().next()[1]);
        assertTrue(click(activity.findViewById(R.id.confirmPhone)).contains("먼저 인증요청을 진행해주세요"));
        server.data.phoneCodes.clear();
        // This request goes to the number now typed, so its fresh code verifies. The member then
        // carries that number.
        assertTrue(click(activity.findViewById(R.id.checkPhone)).contains("인증번호가 전송되었습니다."));
        type(activity, R.id.AuthNumber, server.data.phoneCodes.values().iterator().next()[1]);
        assertTrue(click(activity.findViewById(R.id.confirmPhone)).contains("인증되었습니다."));

        activity.findViewById(R.id.nextBtn).performClick();
        Intent step3 = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUp3Activity.class.getName(), step3.getComponent().getClassName());
        Member member = (Member) step3.getSerializableExtra("member");
        assertEquals("새별", member.getMemberNick());
        assertEquals("서울", member.getMemberZone());
        assertEquals("슬림 체형", member.getMemberBody());
        assertEquals(Integer.valueOf(tall), member.getMemberBodytall());
        assertEquals("01055550000", member.getMemberPhone());
        assertNotNull(member.getMemberBirthDay());
    }

    /** Taps the tags at the given places of a tag group (four to a row). */
    private static void tapTags(LinearLayout group, int... places) {
        // Tags sit in rows of four: place / 4 chooses the row and place % 4 the column, so place 5
        // is row 1, column 1.
        for (int place : places) {
            ((LinearLayout) group.getChildAt(place / 4)).getChildAt(place % 4).performClick();
        }
    }

    @Test
    public void step3ChoicesAndTagGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUp3Activity.class).putExtra("member", member());
        SignUp3Activity activity = Robolectric.buildActivity(SignUp3Activity.class, intent).setup().get();
        // The allure tags are filled in after start-up, so the test waits until they exist before
        // tapping any.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.allureLayout)).getChildCount() > 0);
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("선택 항목을 확인해주세요."));
        activity.findViewById(R.id.blood_type_a).performClick();
        activity.findViewById(R.id.atheism).performClick();
        activity.findViewById(R.id.smokingOffBtn).performClick();
        activity.findViewById(R.id.drinking_sometimes).performClick();
        tapTags(activity.findViewById(R.id.styleLayout), 0);
        // One style tag is below the minimum of two, so Next refuses. A second tag is added below.
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("성격/스타일은 최소 2개 이상 선택해야합니다."));
        tapTags(activity.findViewById(R.id.styleLayout), 1);
        tapTags(activity.findViewById(R.id.hobbiesLayout), 0, 5);
        tapTags(activity.findViewById(R.id.allureLayout), 0, 1, 2);
        activity.findViewById(R.id.nextBtn).performClick();
        Intent step4 = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUp4Activity.class.getName(), step4.getComponent().getClassName());
        Member member = (Member) step4.getSerializableExtra("member");
        assertEquals("A형", member.getMemberBloodType());
        assertEquals("무교", member.getMemberReligion());
        assertEquals("비흡연", member.getMemberSmoking());
        // The three allure tags tapped come back as three comma-separated values.
        assertEquals(3, member.getMemberSexy().split(",").length);
    }

    /**
     * Clicks the given photo slot, then has AppTestSupport supply a picked and cropped image to
     * the activity.
     */
    private static void pickAndCrop(SignUp4Activity activity, int slot) throws Exception {
        activity.findViewById(slot).performClick();
        AppTestSupport.pickAndCrop(activity);
    }

    @Test
    public void step4PhotosCommentAndInsertMember() throws Exception {
        // Fills in the member as steps 1–3 would have, so this screen can insert it.
        Member member = member();
        member.setMemberNick("새별");
        member.setMemberPhone("01055550000");
        member.setMemberJob("연구원");
        member.setMemberJobWhere("");
        member.setMemberSchool("조아대학교");
        member.setMemberSpecialty("");
        member.setMemberBirthDay("1998-04-05");
        member.setMemberZone("서울");
        member.setMemberBody("슬림 체형");
        member.setMemberBodytall(167);
        member.setMemberStyle("귀여운,캐주얼");
        member.setMemberHobby("여행,사진");
        member.setMemberSexy("미소,배려");
        member.setMemberBloodType("A형");
        member.setMemberReligion("무교");
        member.setMemberSmoking("비흡연");
        member.setMemberDrink("가끔");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUp4Activity.class).putExtra("member", member);
        SignUp4Activity activity = Robolectric.buildActivity(SignUp4Activity.class, intent).setup().get();

        // Next checks, in order, for any photo, for at least two photos, then for the comment.
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("사진을 등록해주세요."));
        pickAndCrop(activity, R.id.camera_img_btn1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPic1).getVisibility());
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("사진은 두장이상 등록해주세요."));
        pickAndCrop(activity, R.id.camera_img_btn2);
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("한마디를 입력해주세요."));
        type(activity, R.id.memberCommentEditTxt, "잘 부탁해요");
        activity.findViewById(R.id.nextBtn).performClick();

        // The insert answers asynchronously. peekNextStartedActivity does not consume the intent,
        // so the get below still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(KkelrimMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppData.Member created = server.data.byEmail("byeol@joajoa.example");
        assertEquals("새별", created.nick);
        assertEquals(2, server.data.imageList(created).size());
        // After the insert, the app keeps the new member's idx and a session id in its preferences
        // but no password. The stub server maps that session to the same idx.
        int idx = prefs().getInt("idx", 0);
        assertEquals(created.idx, idx);
        assertFalse(prefs().contains("PW"));
        assertEquals(Integer.valueOf(idx), server.data.sessions.get(
                prefs().getString("session", "")));
        assertNull(server.data.byEmail("nobody@joajoa.example"));
    }
}
