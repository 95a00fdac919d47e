/*
 * Robolectric tests that drive the app's main screen against a StubServer. Each test signs a
 * member in on the stub, builds KkelrimMainActivity, and clicks views and dialog buttons. It then
 * checks the stub's data (item and diamond counts, opened and kept sets, push token, auth level)
 * and which activity each click started. setUp takes the stub from AppTestSupport before every
 * test. The helpers hide the waiting: main returns once the first tab's view exists, tab switches
 * tabs and waits for the new fragment's view, and settle lets late answers land before a test
 * checks that nothing changed.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.pickAndCrop;
import static kr.fenvolio.joajoa.AppTestSupport.prefs;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.signIn;
import static kr.fenvolio.joajoa.AppTestSupport.started;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import kr.fenvolio.joajoa.AppTestSupport;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.setting.SettingActivity;
import kr.fenvolio.joajoa.fragment.AppealFragment;
import kr.fenvolio.joajoa.fragment.ListKkelrimFragment;
import kr.fenvolio.joajoa.fragment.RandomMadeFragment;
import kr.fenvolio.joajoa.fragment.RequestApprovalFragment;
import kr.fenvolio.joajoa.fragment.TodayKkelrimFragment;
import kr.fenvolio.joajoa.talk.ui.BuddyListActivity;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import stub.AppData;
import stub.StubServer;

/**
 * The tab host shadows from AppTestSupport let setCurrentTab really swap the fragment in
 * R.id.fragment_content, which tab and fragment depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class})
public class MainScreenTest {
    // Tests change this data directly before acting, and read it afterwards to see what a click
    // cost or recorded.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** The main screen of a logged-in member whose attendance is already counted today, once the member has loaded. */
    private ActivityController<KkelrimMainActivity> main(int idx) {
        // Setting lastAttend to today's date means no attendance bonus dialog comes up on start.
        // Later dialog waits then see only the dialogs the test itself causes.
        signIn(server, idx).lastAttend = LocalDate.now().toString();
        ActivityController<KkelrimMainActivity> controller = Robolectric.buildActivity(KkelrimMainActivity.class).setup();
        // setup() returns before the server answers arrive. Waiting for the content fragment's
        // view means the first tab is attached and inflated before any test touches it.
        waitFor(() -> fragment(controller.get()) != null && fragment(controller.get()).getView() != null);
        return controller;
    }

    private static FragmentTabHost tabs(KkelrimMainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    private static Fragment fragment(KkelrimMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static Fragment tab(KkelrimMainActivity main, int index) {
        tabs(main).setCurrentTab(index);
        // The fragment is replaced by the switch, so its view is awaited before the caller looks
        // inside it.
        waitFor(() -> fragment(main).getView() != null);
        return fragment(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickOk() {
        // Takes the latest dialog only, so call it right after waiting for the confirm dialog's
        // text, before anything else can be shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOK).performClick();
    }

    /** Runs the looper a while, for answers that should change nothing. */
    private static void settle() {
        // Wall-clock end point: with now at t, end is t + 700 ms. waitFor keeps running the looper
        // until the clock passes it, so any answer that would change state has had time to be
        // handled.
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void mainScreenLoadsPricesAndMemberAndTheDrawerOpensItsEntries() {
        KkelrimMainActivity main = main(1).get();
        // The price stored from the server's answer on load is expected to be 1 under
        // CommonUtils.itemTodayOnce.
        assertEquals(1, prefs().getInt(CommonUtils.itemTodayOnce, 0));
        assertEquals("민수님", text(main, R.id.user_nick_name));
        // The item balance is shown with an x prefix, so 20 items read as x20; the nickname gets
        // the 님 suffix.
        assertEquals("x20", text(main, R.id.count));
        assertEquals(4, tabs(main).getTabWidget().getTabCount());
        assertTrue(fragment(main) instanceof TodayKkelrimFragment);

        // Each pair is a clickable drawer or header view and the activity its click must start;
        // each check reads the intent started by its own click.
        Object[][] entries = {{R.id.leftMenu02, DiaStoreActivity.class}, {R.id.leftMenu03, Activity_DatePlace.class},
                {R.id.leftMenu04, WebviewAcitiviy.class}, {R.id.leftMenu06, WebViewActivityClose.class},
                {R.id.leftMenu07, Activity_Event.class}, {R.id.leftMenu08, kr.fenvolio.joajoa.stopit.StopitMainActivity.class},
                {R.id.leftMenu09, SettingActivity.class}, {R.id.leftMenu12, TalkCloseActivity.class},
                {R.id.profile_edit_btn, MyProfileActivity.class}, {R.id.btnChat, BuddyListActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(main).getComponent().getClassName());
        }
        // This entry shares through a system chooser rather than a named screen, so only the
        // action can be checked.
        main.findViewById(R.id.leftMenu05).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(main).getAction());

        // the store gets the balance without its "x"; a purchase there comes back as 1004 and the drawer shows it
        main.findViewById(R.id.leftMenu01).performClick();
        Intent store = started(main);
        assertEquals("20", store.getStringExtra("itemCount"));
        // The stub's balance is raised before result code 1004 is delivered. The drawer can only
        // show x25 if it fetched the member again after the result.
        server.data.members.get(1).itemCount = 25;
        shadowOf(main).receiveResult(store, 1004, null);
        waitFor(() -> text(main, R.id.count).equals("x25"));
    }

    @Test
    public void attendanceBonusAndEventPopupShowOnceADay() {
        // A second activity is started first and stopped with the main screen. That way the main
        // screen's restart looks like the whole app coming back from the background.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // lastAttend is left unset here, so this member is due today's bonus.
        AppData.Member me = signIn(server, 1);
        // showEventPop asks the main screen for the event popup, which shows together with the dim
        // overlay behind it.
        Intent afterSignUp = new Intent(RuntimeEnvironment.getApplication(), KkelrimMainActivity.class).putExtra("showEventPop", true);
        ActivityController<KkelrimMainActivity> controller = Robolectric.buildActivity(KkelrimMainActivity.class, afterSignUp).setup();
        KkelrimMainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.dim).getVisibility() == View.VISIBLE);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Closing the popup for today hides the dim and stores a timestamp under event in
        // preferences.
        popup.findViewById(R.id.btnCloseToday).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.dim).getVisibility());
        assertTrue(prefs().getLong("event", 0) > 0);

        // the app goes to the background and comes back: the day's bonus is given and announced once
        other.pause().stop();
        controller.pause().stop();
        controller.restart().resume();
        assertTrue(waitForDialogText().contains("출석 보너스 조아조아 1개가 지급되었습니다."));
        // Member 1's bonus is paid in 조아조아 items: 20 becomes 21.
        assertEquals(21, me.itemCount);
        // Clearing the shown dialogs makes the second return's check see only what it shows.
        // Coming back again the same day must show no DialogAlert and leave the count at 21.
        ShadowDialog.reset();
        controller.pause().stop();
        controller.restart().resume();
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof DialogAlert));
        assertEquals(21, me.itemCount);

        // the event popup stays closed for the rest of the day
        KkelrimMainActivity again = Robolectric.buildActivity(KkelrimMainActivity.class, afterSignUp).setup().get();
        waitFor(() -> fragment(again) != null);
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.dim).getVisibility());
    }

    @Test
    public void attendanceAnsweredBeforeTheMemberIsAnnouncedInTheMembersCurrency() {
        // Member 2 has no lastAttend for today, so the attendance answer can come before the
        // nickname loads. Member 2's bonus is in diamonds: the count must reach 41.
        AppData.Member me = signIn(server, 2);
        KkelrimMainActivity main = Robolectric.buildActivity(KkelrimMainActivity.class).setup().get();
        assertTrue(waitForDialogText().contains("출석 보너스 다이아 1개가 지급되었습니다."));
        assertEquals(41, me.diaCount);
        assertEquals("지우님", text(main, R.id.user_nick_name));
    }

    @Test
    public void logoutAndWithdrawFromTheDrawer() {
        // A known push token shows that logging out clears it on the server, to an empty string.
        server.data.members.get(1).pushToken = "token-1";
        KkelrimMainActivity main = main(1).get();
        main.findViewById(R.id.leftMenu10).performClick();
        assertTrue(waitForDialogText().contains("정말로 로그아웃하시겠어요?"));
        clickOk();
        // Logout removes the session key from preferences; waiting for that means the logout call
        // has been handled.
        waitFor(() -> !prefs().contains("session"));
        assertEquals("", server.data.members.get(1).pushToken);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // Withdrawal uses member 2 in a new main screen. Afterwards the stub's login with member
        // 2's email and password must answer result false.
        KkelrimMainActivity withdrawing = main(2).get();
        withdrawing.findViewById(R.id.leftMenu11).performClick();
        assertTrue(waitForDialogText().contains("정말로 탈퇴하시겠어요?"));
        clickOk();
        assertTrue(waitForDialogText().contains("탈퇴되었습니다"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOK).performClick();
        assertEquals(LoginActivity.class.getName(), started(withdrawing).getComponent().getClassName());
        Map<String, String> login = new HashMap<>();
        login.put("memberEmail", "jiwoo@joajoa.example");
        login.put("password", "jiwoo1234");
        assertEquals(false, ((Map<?, ?>) server.api.handle("getLogin", login)).get("result"));
    }

    @Test
    public void memberAwaitingApprovalSeesRequestApprovalOnEachTab() {
        KkelrimMainActivity main = main(6).get();
        // Member 6 awaits approval. Every tab, visited from the last to the first, must show
        // RequestApprovalFragment instead of its own page.
        for (int i = 3; i >= 0; i--) {
            assertTrue(tab(main, i) instanceof RequestApprovalFragment);
        }
        Fragment page = fragment(main);
        assertEquals("프로필 사진을 다시 올려주세요", ((TextView) page.getView().findViewById(R.id.request_approval_phrases1)).getText().toString());
        assertEquals("얼굴이 잘 보이는 사진이 필요합니다", ((TextView) page.getView().findViewById(R.id.request_approval_phrases2)).getText().toString());

        // no chat and no store until approved
        main.findViewById(R.id.btnChat).performClick();
        main.findViewById(R.id.leftMenu01).performClick();
        // Neither the chat button nor the store entry starts anything while approval is pending.
        assertNull(started(main));

        page.getView().findViewById(R.id.moveToMyProfile).performClick();
        assertEquals(MyProfileActivity.class.getName(), started(main).getComponent().getClassName());
        page.getView().findViewById(R.id.moveToVIP).performClick();
        Intent vip = started(main);
        // The VIP join screen is built from the intent the page started. Pressing join shows the
        // payment-not-completed dialog, and member 6's authLevel stays at 1.
        Activity_VipJoin join = Robolectric.buildActivity(Activity_VipJoin.class, vip).setup().get();
        join.findViewById(R.id.btnVipJoin).performClick();
        assertTrue(waitForDialogText().contains("결제가 완료되지 않았습니다."));
        assertEquals(1, server.data.members.get(6).authLevel);
    }

    @Test
    public void todaysCardsSecondPaidLockedCardsAndTheStore() {
        // Member 5 goes into member 1's passed set before the screen loads, so the passed row
        // holds exactly that one card.
        server.data.set(server.data.passed, 1).add(5);
        ActivityController<KkelrimMainActivity> controller = main(1);
        KkelrimMainActivity main = controller.get();
        View page = fragment(main).getView();
        // The second card's click listener and the passed row's first child must both exist before
        // the test clicks either.
        waitFor(() -> page.findViewById(R.id.todayLinear2).hasOnClickListeners() && ((ViewGroup) page.findViewById(R.id.linearLayoutC2)).getChildCount() > 0);
        // One card in the pager and one indicator dot for it.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.indicator)).getChildCount());
        assertTrue(((ViewGroup) page.findViewById(R.id.linearLayoutC1)).getChildCount() > 0);

        // the first card picked is free
        page.findViewById(R.id.todayLinear2).performClick();
        assertTrue(waitForDialogText().contains("오늘의 카드를 선택할까요?"));
        clickOk();
        Intent profile = started(main);
        Robolectric.buildActivity(MemberNickNameActivity.class, profile).setup();
        // Opening the profile screen records the pick in member 1's opened set. The count stays at
        // 20 because the first pick is free.
        waitFor(() -> !server.data.set(server.data.opened, 1).isEmpty());
        assertEquals(20, server.data.members.get(1).itemCount);

        // back on the screen, the other card costs one item; one item is enough for it
        server.data.members.get(1).itemCount = 1;
        // Pausing and resuming makes the screen fetch the member again, so the lowered balance
        // shows as x1.
        controller.pause().resume();
        waitFor(() -> page.findViewById(R.id.left).getVisibility() == View.VISIBLE && text(main, R.id.count).equals("x1"));
        ShadowDialog.reset();
        page.findViewById(R.id.todayLinear1).performClick();
        assertTrue(waitForDialogText().contains("조아조아 1개를 사용합니다."));
        clickOk();
        Robolectric.buildActivity(MemberNickNameActivity.class, started(main)).setup();
        // The second card's price is taken when its profile opens: 1 becomes 0.
        waitFor(() -> server.data.members.get(1).itemCount == 0);

        // a passed member's locked card asks to pay, then opens the profile
        ViewGroup passedRow = (ViewGroup) ((ViewGroup) page.findViewById(R.id.linearLayoutC2)).getChildAt(0);
        ShadowDialog.reset();
        passedRow.getChildAt(0).performClick();
        assertTrue(waitForDialogText().contains("프로필을 열어 볼까요?"));
        clickOk();
        Intent passed = started(main);
        assertEquals("5", passed.getStringExtra("targetIdx"));
        // with no items left the server refuses to open it
        MemberNickNameActivity refused = Robolectric.buildActivity(MemberNickNameActivity.class, passed).setup().get();
        settle();
        // With no items left, the profile shows no nickname and member 5 never enters the opened
        // set.
        assertEquals("", ((TextView) refused.findViewById(R.id.memberNickTxt)).getText().toString());
        assertTrue(!server.data.set(server.data.opened, 1).contains(5));

        // too few items for new cards leads to the store
        prefs().edit().putInt("itemCount", 0).commit();
        ShadowDialog.reset();
        page.findViewById(R.id.todayOnceMore).performClick();
        assertTrue(waitForDialogText().contains("조아조아 2개가 필요합니다"));
        clickOk();
        assertEquals(StoreActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void tabsStayUpWhenTheServerFailsToAnswer() {
        KkelrimMainActivity main = main(1).get();
        // answerError returns a counter of the failed answers for the named paths. Visiting tabs
        // 1, 2 and 0 must make at least three of them fail.
        AtomicInteger errors = answerError(server, "getList/kkelrim", "getList/new", "getList/Ipassed", "getList/randomMade", "getList/getAppeal");
        for (int index : new int[]{1, 2, 0}) {
            tab(main, index);
        }
        waitFor(() -> errors.get() >= 3);
        waitForAnswers();
        // the random deck that could not load says so, and its buttons wait for cards
        View deck = tab(main, 1).getView();
        waitForAnswers();
        assertEquals(main.getString(R.string.noConnection), ShadowToast.getTextOfLatestToast());
        deck.findViewById(R.id.btnNext).performClick();
        deck.findViewById(R.id.btnZzim).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainScreenTellsOfAServerThatFailsToAnswer() {
        // All three calls made on start fail. The screen shows the connection dialog and stays
        // open.
        answerError(server, "getPayInfo", "getMember", "checkAttend");
        signIn(server, 1).lastAttend = LocalDate.now().toString();
        KkelrimMainActivity main = Robolectric.buildActivity(KkelrimMainActivity.class).setup().get();
        assertTrue(waitForDialogText().contains("인터넷 연결 상태를 확인해주세요"));
        waitForAnswers();
        assertFalse(main.isFinishing());
    }

    @Test
    public void randomDeckNextKeepAndTenMore() {
        // The new-marker preference is set beforehand; menu 3 must still be marked new once the
        // deck tab opens.
        prefs().edit().putBoolean(CommonUtils.ListKkelrimNew, true).commit();
        KkelrimMainActivity main = main(1).get();
        Fragment deck = tab(main, 1);
        assertTrue(deck instanceof RandomMadeFragment);
        assertTrue(CommonUtils.getMenuNew(main, 3));
        View page = deck.getView();
        TextView name = page.findViewById(R.id.tvName);
        // The stub deals the deck in a fixed order: 지우, 서연, 유나, 소희, 민지.
        waitFor(() -> name.getText().toString().equals("지우"));

        page.findViewById(R.id.btnNext).performClick();
        waitFor(() -> name.getText().toString().equals("서연"));
        // Keeping 서연, member 3, adds her to member 1's zzim set and moves on to the next card.
        page.findViewById(R.id.btnZzim).performClick();
        waitFor(() -> name.getText().toString().equals("유나"));
        assertTrue(server.data.set(server.data.zzim, 1).contains(3));
        for (String next : new String[]{"소희", "민지"}) {
            page.findViewById(R.id.btnNext).performClick();
            waitFor(() -> name.getText().toString().equals(next));
        }
        // Passing the last card completes the deck. One item is granted (20 becomes 21) and the
        // pay buttons appear.
        page.findViewById(R.id.btnNext).performClick();
        assertTrue(waitForDialogText().contains("랜덤조아조아를 완료하여 조아조아 1개가 지급되었습니다."));
        assertEquals(21, server.data.members.get(1).itemCount);
        assertEquals(View.VISIBLE, page.findViewById(R.id.payButtonSet).getVisibility());

        // ten more for items: the kept member stays out of the new deck
        ShadowDialog.reset();
        // Ten more cost 2 items: 21 becomes 19. The new deck starts again at 지우 and leaves out the
        // kept 서연, so next after 지우 comes 유나.
        page.findViewById(R.id.btnPay).performClick();
        assertTrue(waitForDialogText().contains("조아조아 2개를 사용합니다."));
        clickOk();
        waitFor(() -> name.getText().toString().equals("지우"));
        assertEquals(19, server.data.members.get(1).itemCount);
        page.findViewById(R.id.btnNext).performClick();
        waitFor(() -> name.getText().toString().equals("유나"));
    }

    // Posts an appeal straight to the stub as member idx, with a new session and, as its image, a
    // Base64-encoded 4 by 4 black PNG.
    private void appeal(int idx, String message) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, String> p = new HashMap<>();
        p.put("SESSION_ID", server.data.newSession(server.data.members.get(idx)));
        p.put("appealMessage", message);
        p.put("appealImg", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.api.handle("setAppeal", p);
    }

    @Test
    public void appealsLoadOnScrollOpenTheirMemberAndANewOneShows() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Members 2 to 5 in turn, since i % 4 runs 0 to 3; the newest, 어필 6, comes from member
            // 4.
            appeal(2 + i % 4, "어필 " + i);
        }
        prefs().edit().putBoolean(CommonUtils.ListKkelrimNew, true).commit();
        KkelrimMainActivity main = main(1).get();
        Fragment appeals = tab(main, 2);
        assertTrue(appeals instanceof AppealFragment);
        assertTrue(CommonUtils.getMenuNew(main, 3));
        GridView grid = appeals.getView().findViewById(R.id.gridView);
        // Waits until all seven appeals are in the grid's adapter.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);

        // the newest first; its detail opens the member's profile for an item
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = started(main);
        assertEquals("어필 6", detail.getStringExtra("memberAppeal"));
        AppealDetailActivity detailActivity = Robolectric.buildActivity(AppealDetailActivity.class, detail).setup().get();
        detailActivity.findViewById(R.id.btnGoProfile).performClick();
        assertTrue(waitForDialogText().contains("조아조아 1개를 사용합니다."));
        clickOk();
        // The profile starts only after the paid call is answered, so the test waits for it. The
        // open costs one item: 20 becomes 19.
        waitFor(() -> shadowOf(detailActivity).peekNextStartedActivity() != null);
        assertEquals(detail.getStringExtra("memberIdx"), started(detailActivity).getStringExtra("targetIdx"));
        assertEquals(19, server.data.members.get(1).itemCount);

        // writing one: a photo and text, then it leads the grid
        appeals.getView().findViewById(R.id.btnAppeal).performClick();
        AppealEditActivity edit = Robolectric.buildActivity(AppealEditActivity.class, started(main)).setup().get();
        edit.findViewById(R.id.ivAppeal).performClick();
        // pickAndCrop completes the photo pick and crop started by the image click, leaving the
        // edit screen with an image to save.
        pickAndCrop(edit);
        ((EditText) edit.findViewById(R.id.etAppeal)).setText("반가워요");
        edit.findViewById(R.id.btnAppealSave).performClick();
        waitFor(edit::isFinishing);
        // Switching to another tab and back makes the appeals tab load again, now led by member
        // 1's own appeal.
        tab(main, 0);
        GridView again = tab(main, 2).getView().findViewById(R.id.gridView);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        assertEquals("1", ((kr.fenvolio.joajoa.entity.TodayKkelrim) again.getAdapter().getItem(0)).getMemberIdx());
    }

    @Test
    public void likeListsShowEachListWithItsLockAndPrice() {
        Map<String, String> p = new HashMap<>();
        // Member 9 likes member 1 without paying, so member 1's liked-me list holds one card
        // before the screen opens.
        p.put("SESSION_ID", server.data.newSession(server.data.members.get(9)));
        p.put("targetMemberIdx", "1");
        p.put("pay", "0");
        server.api.handle("likeProc", p);
        ActivityController<KkelrimMainActivity> controller = main(1);
        KkelrimMainActivity main = controller.get();
        Fragment lists = tab(main, 3);
        assertTrue(lists instanceof ListKkelrimFragment);
        ViewGroup likedMe = lists.getView().findViewById(R.id.linearLayoutC2);
        // liked by 민지; I like no one, so that list hides
        waitFor(() -> likedMe.getChildCount() > 0 && lists.getView().findViewById(R.id.linearLayout1).getVisibility() == View.GONE);

        View card = ((ViewGroup) likedMe.getChildAt(0)).getChildAt(0);
        card.performClick();
        assertTrue(waitForDialogText().contains("조아조아 1개를 사용합니다."));
        clickOk();
        Intent profile = started(main);
        // The card opens member 9.
        assertEquals("9", profile.getStringExtra("targetIdx"));
        // the list's price is taken when the profile opens, and only once
        for (int i = 0; i < 2; i++) {
            MemberNickNameActivity opened = Robolectric.buildActivity(MemberNickNameActivity.class, profile).setup().get();
            waitFor(() -> ((TextView) opened.findViewById(R.id.memberNickTxt)).getText().length() > 0);
            assertEquals(19, server.data.members.get(1).itemCount);
        }

        // once I like someone, that list shows again when the screen comes back
        p.put("SESSION_ID", prefs().getString("session", ""));
        p.put("targetMemberIdx", "9");
        server.api.handle("likeProc", p);
        controller.pause().resume();
        waitFor(() -> lists.getView().findViewById(R.id.linearLayout1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void customMadeListsIdealTypesForTheGenderAndFindsOne() {
        KkelrimMainActivity main = main(1).get();
        // The custom-made screen is reached from the today tab.
        fragment(main).getView().findViewById(R.id.todayOnceMoreGood).performClick();
        Intent intent = started(main);
        CustomMadeActivity custom = Robolectric.buildActivity(CustomMadeActivity.class, intent).setup().get();
        ListView list = custom.findViewById(R.id.listView);
        // For a man the list holds 16 ideal types, with 낮이밤져 at position 14.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("낮이밤져", ((kr.fenvolio.joajoa.entity.CustomMade) list.getAdapter().getItem(14)).getName());

        // '승무원인 그녀' finds the flight attendant
        list.getAdapter().getView(8, null, list).performClick();
        assertTrue(waitForDialogText().contains("조아조아 2개를 사용합니다"));
        clickOk();
        waitFor(() -> shadowOf(custom).peekNextStartedActivity() != null);
        assertEquals("8", started(custom).getStringExtra("targetIdx"));
        assertEquals(18, server.data.members.get(1).itemCount);
        // no woman has the chosen type: nothing is taken
        ShadowDialog.reset();
        // OK is pressed for item 1, which no woman matches. The not-found dialog shows and the
        // count stays at 18.
        list.getAdapter().getView(1, null, list).performClick();
        clickOk();
        assertTrue(waitForDialogText().contains("'볼륨감 있는 그녀' 이상형을 아직 찾지 못했습니다."));
        assertEquals(18, server.data.members.get(1).itemCount);

        // a woman's '교사인 남자' finds the teacher
        signIn(server, 2).itemCount = 5;
        prefs().edit().putString("gender", "여자").putInt("itemCount", 5).commit();
        CustomMadeActivity forWomen = Robolectric.buildActivity(CustomMadeActivity.class, intent).setup().get();
        ListView women = forWomen.findViewById(R.id.listView);
        // A woman's list holds 17 types; item 7 must lead to a member whose job is 교사.
        assertEquals(17, women.getAdapter().getCount());
        ShadowDialog.reset();
        women.getAdapter().getView(7, null, women).performClick();
        clickOk();
        waitFor(() -> shadowOf(forWomen).peekNextStartedActivity() != null);
        assertEquals("교사", server.data.members.get(Integer.parseInt(started(forWomen).getStringExtra("targetIdx"))).job);
    }
}
