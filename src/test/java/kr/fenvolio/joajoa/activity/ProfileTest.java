/*
 * Tests member profiles: viewing another member, sending and receiving likes, star ratings,
 * reports, failure handling and editing one's own photos, signup-step details and appeals. profile
 * opens a member's screen and waits until the nickname is filled. like sends likeProc straight to
 * the stub API to set up incoming likes. The tests check the stub server's data (likes, stars,
 * reports, rooms, images and appeals) after each UI action, and use answerError to make named
 * calls fail.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.pickAndCrop;
import static kr.fenvolio.joajoa.AppTestSupport.prefs;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.signIn;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.signup.SignUp2Activity;
import kr.fenvolio.joajoa.activity.signup.SignUp3Activity;
import stub.AppData;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /**
     * targetIdx is passed as a string; a non-empty nickname marks the async profile load as done.
     */
    private MemberNickNameActivity profile(int idx) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberNickNameActivity.class).putExtra("targetIdx", String.valueOf(idx));
        MemberNickNameActivity activity = Robolectric.buildActivity(MemberNickNameActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.memberNickTxt)).getText().length() > 0);
        return activity;
    }

    /**
     * Sends a like from member from to member to, carrying pay items, through the stub API under a
     * fresh session for the sender, without any UI.
     */
    private void like(int from, int to, int pay) {
        Map<String, String> like = new HashMap<>();
        like.put("SESSION_ID", server.data.newSession(server.data.members.get(from)));
        like.put("targetMemberIdx", String.valueOf(to));
        like.put("pay", String.valueOf(pay));
        server.api.handle("likeProc", like);
    }

    private static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOK).performClick();
    }

    @Test
    public void memberProfileLikeStarsAndReport() {
        AppData.Member me = signIn(server, 1);
        // The like dialog caps its amount at this stored item count.
        prefs().edit().putInt("itemCount", me.itemCount).commit();
        MemberNickNameActivity activity = profile(2);
        assertEquals("지우", ((TextView) activity.findViewById(R.id.memberNickTxt)).getText().toString());
        assertEquals("귀여운", ((TextView) activity.findViewById(R.id.memberStyle1Txt)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.profile_linear)).getChildCount());

        // a like carries items: the amount is capped at the balance and taken on the server
        activity.findViewById(R.id.likeButton).performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.confirmContents);
        amount.setText("50");
        // Typing 50 is replaced by the balance of 20.
        assertEquals("20", amount.getText().toString());
        amount.setText("3");
        clickOk();
        waitFor(() -> server.data.likesFrom(1).containsKey(2));
        assertEquals(Integer.valueOf(3), server.data.likesFrom(1).get(2));
        // The server deducts the 3 items sent: 20 - 3 = 17.
        assertEquals(17, server.data.members.get(1).itemCount);
        assertEquals("좋아요를 보냈습니다.", ((TextView) activity.findViewById(R.id.tvLike)).getText().toString());

        // one rating only
        ShadowDialog.reset();
        activity.findViewById(R.id.star4).performClick();
        assertTrue(waitForDialogText().contains("평가완료"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOK).performClick();
        waitFor(() -> server.data.stars.containsKey(1));
        // Stars are stored by rater, then target: member 1 gave member 2 four stars.
        assertEquals(Integer.valueOf(4), server.data.stars.get(1).get(2));
        ShadowDialog.reset();
        activity.findViewById(R.id.star2).performClick();
        // A second rating opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // report: reasons and text reach insertReport; an empty one is refused
        activity.findViewById(R.id.nicknameToReport).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ShadowDialog.reset();
        reportActivity.findViewById(R.id.nextBtn).performClick();
        assertTrue(waitForDialogText().contains("해당하는 사항에 체크를 해주세요"));
        // Selects the first reason row's checkbox, which is the first child of that row.
        LinearLayout firstRow = (LinearLayout) ((LinearLayout) reportActivity.findViewById(R.id.listContents1)).getChildAt(0);
        ((CheckBox) firstRow.getChildAt(0)).setChecked(true);
        ShadowDialog.reset();
        reportActivity.findViewById(R.id.nextBtn).performClick();
        assertTrue(waitForDialogText().contains("내용을 적어주세요"));
        ((EditText) reportActivity.findViewById(R.id.contents)).setText("사진이 본인이 아닙니다");
        ShadowDialog.reset();
        reportActivity.findViewById(R.id.nextBtn).performClick();
        assertTrue(waitForDialogText().contains("신고가 접수 되었습니다."));
        assertEquals(1, server.data.reports.size());
        // Chosen reasons are stored as one string, each followed by a comma.
        assertEquals("부적절한 사진,", server.data.reports.get(0).get("type"));
        assertEquals("2", server.data.reports.get(0).get("targetIdx"));

        // the server fails to take the report: the user is told so and the screen stays
        answerError(server, "insertReport");
        ShadowDialog.reset();
        reportActivity.findViewById(R.id.nextBtn).performClick();
        assertTrue(waitForDialogText().contains("정상적으로 저장되지 못했습니다"));
        assertFalse(reportActivity.isFinishing());
    }

    @Test
    public void likeFromAnotherMemberIsAcceptedOrRejected() {
        // Member 1 likes member 2 with 5 items, and member 4 likes member 2 with 1.
        like(1, 2, 5);
        like(4, 2, 1);
        signIn(server, 2);
        // Member 2's diamond count is read before accepting so the gain can be measured.
        int dia = server.data.members.get(2).diaCount;
        MemberNickNameActivity activity = profile(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accept_layout).getVisibility());
        assertEquals("민수님께서", ((TextView) activity.findViewById(R.id.tvFrom)).getText().toString());
        activity.findViewById(R.id.btnOk).performClick();
        clickOk();
        waitFor(() -> server.data.accepted.contains("1>2"));
        // Accepting credits the like's 5 items to member 2 as diamonds and opens a chat room
        // between the two members.
        assertEquals(dia + 5, server.data.members.get(2).diaCount);
        assertNotNull(server.data.room(1, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRequestTalk).getVisibility());

        MemberNickNameActivity other = profile(4);
        other.findViewById(R.id.btnCancel).performClick();
        clickOk();
        waitFor(other::isFinishing);
        // Rejecting removes member 4's like to member 2 and closes the screen.
        assertTrue(!server.data.likesFrom(4).containsKey(2));
    }

    /**
     * Clicks the item at this position in the latest AlertDialog's list.
     */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
    }

    @Test
    public void profilesStayOpenWhenTheServerFailsToAnswer() {
        signIn(server, 2);
        // The returned counter counts each failed getMember answer.
        AtomicInteger errors = answerError(server, "getMember");
        MyProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberNickNameActivity.class).putExtra("targetIdx", "1");
        MemberNickNameActivity other = Robolectric.buildActivity(MemberNickNameActivity.class, intent).setup().get();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SignUp3Activity.class).putExtra("Flag", true);
        SignUp3Activity choices = Robolectric.buildActivity(SignUp3Activity.class, edit).setup().get();
        // All three screens call getMember once, so three failures mean each screen has received
        // its error.
        waitFor(() -> errors.get() == 3);
        waitForAnswers();
        assertFalse(mine.isFinishing());
        assertFalse(other.isFinishing());
        assertFalse(choices.isFinishing());
    }

    @Test
    public void myProfilePhotosEditAndAppeals() throws Exception {
        AppData.Member me = signIn(server, 2);
        // images slots are zero-based while the ivProfile views are numbered from 1: images[1] is
        // ivProfile2 and images[2] is ivProfile3.
        me.images[1] = server.data.saveImage("member", new byte[]{1});
        me.images[2] = server.data.saveImage("member", new byte[]{2});
        String second = me.images[1];
        Map<String, String> appeal = new HashMap<>();
        appeal.put("SESSION_ID", server.data.newSession(me));
        appeal.put("appealMessage", "주말에 같이 걸어요");
        appeal.put("appealImg", Base64.getEncoder().encodeToString(new byte[]{3}));
        server.api.handle("setAppeal", appeal);

        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // An empty slot is tagged DataOut and a filled one DataIn.
        waitFor(() -> "DataOut".equals(activity.findViewById(R.id.ivProfile6).getTag()));
        assertEquals("DataIn", activity.findViewById(R.id.ivProfile3).getTag());
        RecyclerView appeals = activity.findViewById(R.id.rvAppeal);
        waitFor(() -> appeals.getAdapter() != null && appeals.getAdapter().getItemCount() == 1);

        // a new photo in an empty slot is cropped and uploaded
        activity.findViewById(R.id.ivProfile4).performClick();
        pickAndCrop(activity);
        waitFor(() -> me.images[3] != null);
        // The new upload fills images[3] and is listed as pending under slot number 4.
        assertTrue(me.pendingImages.contains(4));

        // the second photo becomes the main one; the third is deleted
        activity.findViewById(R.id.ivProfile2).performClick();
        // List item 1 on the second photo makes it the main photo in images[0].
        choose(1);
        waitFor(() -> second.equals(me.images[0]));
        activity.findViewById(R.id.ivProfile3).performClick();
        // List item 2 on the third photo deletes it, leaving images[2] empty.
        choose(2);
        waitFor(() -> me.images[2] == null);

        // editing opens step 2 in edit mode, which saves through setMember and comes back
        activity.findViewById(R.id.profileEdit1).performClick();
        // The edit screen is started for a result with Flag true, which puts step 2 into edit
        // mode.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(edit.getBooleanExtra("Flag", false));
        SignUp2Activity editor = Robolectric.buildActivity(SignUp2Activity.class, edit).setup().get();
        waitFor(() -> "디자이너".equals(((EditText) editor.findViewById(R.id.job)).getText().toString()));
        ((EditText) editor.findViewById(R.id.job)).setText("일러스트레이터");
        editor.findViewById(R.id.nextBtn).performClick();
        clickOk();
        waitFor(editor::isFinishing);
        assertEquals("일러스트레이터", me.job);
        // Fields the editor does not touch, such as the birthday, keep their seeded values.
        assertEquals("1997-07-15", me.birthDay);

        // step 3 opens with the seeded choices and tags selected and saves them as loaded
        activity.findViewById(R.id.profileEdit2).performClick();
        SignUp3Activity choices = Robolectric.buildActivity(SignUp3Activity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> ((LinearLayout) choices.findViewById(R.id.allureLayout)).getChildCount() > 0);
        choices.findViewById(R.id.nextBtn).performClick();
        waitFor(choices::isFinishing);
        assertEquals("O형", me.bloodType);
        assertEquals("평범하게", me.drink);
        // Saving without changes writes back the loaded choices and tags unchanged.
        assertEquals("[눈웃음, 미소]", me.sexy.toString());

        // an appeal of mine is deleted
        View item = appeals.getLayoutManager().findViewByPosition(0);
        item.findViewById(R.id.ivPicture).performClick();
        clickOk();
        // Tapping my appeal's picture and confirming deletes it on the server.
        waitFor(() -> server.data.appeals.isEmpty());
    }
}
