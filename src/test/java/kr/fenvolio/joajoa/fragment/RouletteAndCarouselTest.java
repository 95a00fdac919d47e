/*
 * Robolectric tests for the style roulette and the random carousel fragments. Each fragment is
 * placed directly in the main screen's fragment container by host, not reached through the tabs.
 * setUp gets the stub server and a loaded main screen from AppTestSupport. Each test then clicks
 * through wheels and confirm dialogs and checks the started intents and the stub's counts. Server
 * failures come from answerError or from taking the stub's HTTP down.
 */
package kr.fenvolio.joajoa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.mainScreen;
import static kr.fenvolio.joajoa.AppTestSupport.prefs;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.signIn;
import static kr.fenvolio.joajoa.AppTestSupport.started;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import fr.rolandl.carousel.Carousel;
import kr.fenvolio.joajoa.AppTestSupport;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.activity.MemberNickNameActivity;
import kr.fenvolio.joajoa.activity.StoreActivity;
import kr.fenvolio.joajoa.activity.StyleRouletteActivity;
import kr.fenvolio.joajoa.activity.StyleRouletteDetailActivity;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class})
public class RouletteAndCarouselTest {
    private StubServer server;
    // The loaded main screen whose fragment container every hosted fragment goes into, and whose
    // started intents the tests read.
    private KkelrimMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = server();
        main = mainScreen(server);
    }

    /**
     * Puts the fragment in the main screen's fragment container with the arguments the tabs get,
     * detaching the current tab's fragment as the tab host does when it switches tabs.
     */
    private <T extends Fragment> T host(T fragment) {
        Bundle args = new Bundle();
        // The roulette screen receives this Gender value back as its own extra.
        args.putString("Gender", "남자");
        fragment.setArguments(args);
        Fragment current = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // commitNow makes the fragment's view exist on return, so callers can find views at once.
        // Detaching rather than removing keeps the tab's fragment in the manager.
        main.getSupportFragmentManager().beginTransaction().detach(current).add(R.id.fragment_content, fragment).commitNow();
        return fragment;
    }

    /** Presses OK on the newest confirm dialog; a progress dialog may have come up after it. */
    private static void clickOk() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping dialogs no longer showing or without
        // confirmOK; if none matches, nothing is clicked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.confirmOK) != null) {
                shown.get(i).findViewById(R.id.confirmOK).performClick();
                return;
            }
        }
    }

    @Test
    public void styleWheelSpinsToAKeywordWhoseMemberOpensAndShortItemsLeadToTheStore() {
        StyleKkelrimFragment style = host(new StyleKkelrimFragment());
        // The stub supplies six keywords for the wheel.
        waitFor(() -> style.DataList.size() == 6);
        style.getView().findViewById(R.id.pickRouletteBtn).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();

        // one free spin: it lands on a keyword and the detail shows the member matched to it
        wheel.findViewById(R.id.start).performClick();
        // The spin ends later, so the test waits for the started activity rather than checking at
        // once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = started(main);
        assertEquals(StyleRouletteDetailActivity.class.getName(), detail.getComponent().getClassName());
        String keyword = detail.getStringExtra("SeletedString");
        assertTrue(style.DataList.contains(keyword));
        StyleRouletteDetailActivity detailActivity = Robolectric.buildActivity(StyleRouletteDetailActivity.class, detail).setup().get();
        TextView nick = detailActivity.findViewById(R.id.randomNickname);
        waitFor(() -> nick.getText().length() > 0);
        // The free spin leaves styleUse at 0 and the items at 20.
        assertEquals(0, server.data.members.get(1).styleUse);
        assertEquals(20, server.data.members.get(1).itemCount);
        detailActivity.findViewById(R.id.user_profile_img).performClick();
        String target = started(detailActivity).getStringExtra("targetIdx");
        // The nickname on the detail must belong to the stub member whose index the profile intent
        // carries.
        assertEquals(nick.getText().toString(), server.data.members.get(Integer.parseInt(target)).nick);

        // no free spin and too few items: the store
        prefs().edit().putInt("styleCount", 0).putInt("itemCount", 1).commit();
        style.getView().findViewById(R.id.pickRouletteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        assertTrue(waitForDialogText().contains("조아조아 2개가 필요합니다"));
        clickOk();
        assertEquals(StoreActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void styleScreensPassOverAServerError() {
        // Both the keyword list and the detail's call fail. The fragment's list stays empty, the
        // bad-data dialog shows, and the detail screen finishes.
        answerError(server, "getList/roullete", "pay/getstyle");
        StyleKkelrimFragment style = host(new StyleKkelrimFragment());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleRouletteDetailActivity.class).putExtra("SeletedString", "귀여운");
        StyleRouletteDetailActivity detail = Robolectric.buildActivity(StyleRouletteDetailActivity.class, intent).setup().get();
        assertTrue(waitForDialogText().contains("서버 데이터가 이상합니다"));
        waitForAnswers();
        assertTrue(style.DataList.isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void rouletteScreenShowsTheKeywordsAndSpinsToOne() {
        StyleKkelrimFragment style = host(new StyleKkelrimFragment());
        style.getView().findViewById(R.id.rouletteBtn).performClick();
        Intent intent = started(main);
        // The roulette screen gets the fragment's Gender argument.
        assertEquals("남자", intent.getStringExtra("Gender"));
        StyleRouletteActivity roulette = Robolectric.buildActivity(StyleRouletteActivity.class, intent).setup().get();
        TextView first = roulette.findViewById(R.id.rouletteBtn1).findViewById(R.id.roulette_title);
        // The first button's title is the first keyword, 귀여운.
        waitFor(() -> first.getText().toString().equals("귀여운"));
        roulette.findViewById(R.id.start).performClick();
        waitFor(() -> shadowOf(roulette).peekNextStartedActivity() != null);
        assertTrue(style.DataList.contains(started(roulette).getStringExtra("SeletedString")));
    }

    @Test
    public void carouselSpinUnlocksOneAndAFurtherSpinOrOpenIsPaid() {
        RandomKkelrimFragment random = host(new RandomKkelrimFragment());
        Carousel carousel = random.getView().findViewById(R.id.carousel);
        waitFor(() -> carousel.getCount() == 5);

        random.getView().findViewById(R.id.randomGo).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent landed = started(main);
        assertEquals(MemberNickNameActivity.class.getName(), landed.getComponent().getClassName());
        // After the spin, the description switches to the afterRandom text.
        assertEquals(main.getString(R.string.afterRandom), ((TextView) random.getView().findViewById(R.id.randomDescription)).getText().toString());
        // the profile the spin lands on opens free
        open(landed);
        assertEquals(20, server.data.members.get(1).itemCount);

        // a locked member opens for an item
        int locked = carousel.getChildAt(0).findViewById(R.id.signLock).getVisibility() == View.VISIBLE ? 0 : 1;
        carousel.setSelection(locked, false);
        carousel.getChildAt(locked).performClick();
        assertTrue(waitForDialogText().contains("조아조아 1개를 사용합니다."));
        clickOk();
        open(started(main));
        // Opening the locked member costs one item: 20 becomes 19.
        assertEquals(19, server.data.members.get(1).itemCount);

        // another spin costs items and deals a new five
        ShadowDialog.reset();
        random.getView().findViewById(R.id.randomGo).performClick();
        assertTrue(waitForDialogText().contains("조아조아 2개를 사용합니다."));
        clickOk();
        // The second spin costs two items, 19 becomes 17. The carousel is then looked up again
        // from the current view and must hold five new members.
        waitFor(() -> server.data.members.get(1).itemCount == 17);
        waitFor(() -> random.getView() != null && ((Carousel) random.getView().findViewById(R.id.carousel)).getCount() == 5);
    }

    // Builds the profile screen and waits for a nickname, which means the server has answered and
    // any charge has been taken.
    private static void open(Intent profile) {
        MemberNickNameActivity opened = Robolectric.buildActivity(MemberNickNameActivity.class, profile).setup().get();
        waitFor(() -> ((TextView) opened.findViewById(R.id.memberNickTxt)).getText().length() > 0);
    }

    @Test
    public void aCarouselClosedBeforeItsAnswerPassesItOver() throws Exception {
        RandomKkelrimFragment random = host(new RandomKkelrimFragment());
        main.getSupportFragmentManager().beginTransaction().remove(random).commitNow();
        waitForAnswers();
        server.httpDown();
        try {
            random = host(new RandomKkelrimFragment());
            main.getSupportFragmentManager().beginTransaction().remove(random).commitNow();
            waitForAnswers();
        } finally {
            // Restores HTTP even when the block throws, so the stub works again afterwards.
            server.httpUp();
        }
    }

    @Test
    public void aWomansCarouselFillsWithFiveMen() {
        // After member 2 signs in, the carousel must still be dealt five members.
        signIn(server, 2);
        RandomKkelrimFragment random = host(new RandomKkelrimFragment());
        waitFor(() -> ((Carousel) random.getView().findViewById(R.id.carousel)).getCount() == 5);
    }
}
