/*
 * Covers the screens reached from the drawer: store, diamond exchange, settings and login info,
 * acquaintance blocking, web notices, contact questions, date places and events. Each test signs
 * in a seeded member on the stub server where needed, drives the screen through Robolectric and
 * checks both the UI and the member record the server holds. click and clickOk wrap the common
 * dialog steps, and answerError makes a named server call fail so the tests can check the failure
 * path. Billing's paid flag is static, so tearDown clears it.
 */
package kr.fenvolio.joajoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.prefs;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.signIn;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import billing.Billing;
import kr.fenvolio.joajoa.FakeContactsProvider;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.setting.SettingActivity;
import stub.AppData;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @After
    public void tearDown() {
        // Billing's paid flag outlives the test, so it is cleared here or a later test would see
        // purchases succeed.
        Billing.setPaidForTest(false);
    }

    /**
     * Resets dialogs before clicking so the returned text belongs to this click's dialog only.
     */
    private static String click(View view) {
        ShadowDialog.reset();
        view.performClick();
        return waitForDialogText();
    }

    /**
     * Confirms the latest confirm-style dialog; callers must have opened one first.
     */
    private static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOK).performClick();
    }

    @Test
    public void storeSellsItemsOnlyWhenTheStorePays() {
        AppData.Member me = signIn(server, 1);
        // itemCount arrives as a string extra and is shown on the screen as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("itemCount", "20");
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        assertEquals("20개", ((TextView) activity.findViewById(R.id.tvItemCount)).getText().toString());
        LinearLayout packs = activity.findViewById(R.id.storeList);
        assertEquals(4, packs.getChildCount());
        View buy10 = packs.getChildAt(0).findViewById(R.id.btnBuy);
        // With Billing unpaid, the purchase fails and the server balance stays at 20.
        assertTrue(click(buy10).contains("결제가 완료되지 않았습니다."));
        assertEquals(20, me.itemCount);

        Billing.setPaidForTest(true);
        assertTrue(click(buy10).contains("조아조아가 충전되었습니다."));
        // The first pack adds 10 items: 20 becomes 30 on the server and on screen.
        assertEquals(30, me.itemCount);
        assertEquals("30개", ((TextView) activity.findViewById(R.id.tvItemCount)).getText().toString());
        // After a paid purchase the store sets result code 1004 for its caller.
        assertEquals(1004, shadowOf(activity).getResultCode());
    }

    @Test
    public void diamondExchangeSpendsDiamondsAndRefusesPastTheBalance() {
        AppData.Member me = signIn(server, 2);
        DiaStoreActivity activity = Robolectric.buildActivity(DiaStoreActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tvItemCount);
        // The balance of 40 is loaded from the server asynchronously, so the test waits for the
        // label.
        waitFor(() -> count.getText().toString().equals("40개"));
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View coffee = list.getAdapter().getView(0, null, list);
        coffee.findViewById(R.id.btnPlus).performClick();
        // One tap on plus raises the quantity from 1 to 2.
        assertEquals("2", ((TextView) coffee.findViewById(R.id.tvItemCount)).getText().toString());
        coffee.findViewById(R.id.btnRequest).performClick();
        clickOk();
        assertTrue(waitForDialogText().contains("교환 신청이 완료되었습니다."));
        // Two of the first item cost 20 diamonds in total, so the balance goes from 40 to 20.
        assertEquals(20, me.diaCount);
        waitFor(() -> count.getText().toString().equals("20개"));

        View movie = list.getAdapter().getView(1, null, list);
        ShadowDialog.reset();
        movie.findViewById(R.id.btnRequest).performClick();
        clickOk();
        // The second item costs more than the 20 diamonds left, so the request is refused and the
        // balance stays unchanged.
        assertTrue(waitForDialogText().contains("다이아가 부족합니다."));
        assertEquals(20, me.diaCount);
    }

    @Test
    public void settingsTogglePushAndLoginInfoChangesPasswordAndSleeps() {
        AppData.Member me = signIn(server, 2);
        // Stores pushTrigger 1 before the screen opens, which is why the label starts at ON.
        SharedPreferencesFor(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.toggleLabel);
        assertEquals("ON", label.getText().toString());
        settings.findViewById(R.id.pushToggleLinear).performClick();
        waitFor(() -> label.getText().toString().equals("OFF"));
        // One tap turns push off on the server and in the local preferences.
        assertEquals(0, me.pushTrigger);
        assertEquals(0, prefs().getInt("pushTrigger", -1));
        // two taps before the answers: the screen ends as the server does
        settings.findViewById(R.id.pushToggleLinear).performClick();
        settings.findViewById(R.id.pushToggleLinear).performClick();
        waitForAnswers();
        assertEquals(0, me.pushTrigger);
        assertEquals("OFF", label.getText().toString());
        // the server fails to switch: the screen stays as it was
        answerError(server, "set/pushTrigger");
        settings.findViewById(R.id.pushToggleLinear).performClick();
        waitForAnswers();
        assertEquals("OFF", label.getText().toString());
        // The local preference keeps 0 after the failed call, matching the unchanged label.
        assertEquals(0, prefs().getInt("pushTrigger", -1));

        settings.findViewById(R.id.loginInfoLinearLayout).performClick();
        // Login info is built from the intent the settings row started, so it carries whatever
        // extras settings passed.
        LoginInfoActivity info = Robolectric.buildActivity(LoginInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("jiwoo@joajoa.example", ((TextView) info.findViewById(R.id.tvLoginEmail)).getText().toString());
        ((EditText) info.findViewById(R.id.password)).setText("wrong");
        ((EditText) info.findViewById(R.id.newPassword)).setText("newpass1");
        ((EditText) info.findViewById(R.id.newPasswordConfirm)).setText("newpass1");
        // A wrong current password is refused before any change is made.
        assertTrue(click(info.findViewById(R.id.btnChangePassword)).contains("현재 비밀번호가 일치하지 않습니다."));
        ((EditText) info.findViewById(R.id.password)).setText("jiwoo1234");
        ((EditText) info.findViewById(R.id.newPasswordConfirm)).setText("newpass1");
        // newPassword still holds "newpass1" from the first attempt; only the current password and
        // the confirmation are typed again.
        assertTrue(click(info.findViewById(R.id.btnChangePassword)).contains("비밀번호가 변경되었습니다."));
        Map<String, String> oldLogin = new HashMap<>();
        oldLogin.put("memberEmail", "jiwoo@joajoa.example");
        oldLogin.put("password", "jiwoo1234");
        // Calls getLogin directly on the stub API to show that the old password no longer signs
        // in.
        assertFalse((Boolean) ((Map<?, ?>) server.api.handle("getLogin", oldLogin)).get("result"));

        info.findViewById(R.id.btnSleep).performClick();
        clickOk();
        assertTrue(waitForDialogText().contains("휴면 계정으로 전환되었습니다."));
        assertTrue(me.sleeping);
        // Dismissing the confirmation sends the user to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOK).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Switching to a sleeping account clears the stored session.
        assertEquals("", prefs().getString("session", ""));
    }

    /**
     * Seeds the push preference read by SettingActivity on start.
     */
    private static void SharedPreferencesFor(int pushTrigger) {
        prefs().edit().putInt("pushTrigger", pushTrigger).commit();
    }

    @Test
    public void acquaintanceBlockingSavesChosenNumbersAndKeepsThemWithoutContacts() {
        AppData.Member me = signIn(server, 2);
        // The existing blocked number matches the second contact once "+82" and the dashes are
        // normalised, so that contact should open already checked.
        me.blockNumbers = Arrays.asList("01033339999");
        FakeContactsProvider.contacts.clear();
        FakeContactsProvider.contacts.add(new String[]{"1", "010-1111-2222", "김철수"});
        FakeContactsProvider.contacts.add(new String[]{"2", "+8210-3333-9999", "이영희"});
        // Registers the fake provider under the contacts authority so the activity's contact query
        // reads FakeContactsProvider.contacts.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        ActivityController<TalkCloseActivity> controller = Robolectric.buildActivity(TalkCloseActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listTalks);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).isChecked());
        controller.get().findViewById(R.id.selectAll).performClick();
        // The chosen numbers are saved only as the screen is torn down, so the test drives pause,
        // stop and destroy before waiting.
        controller.pause().stop().destroy();
        waitFor(() -> me.blockNumbers.size() == 2);
        // After select-all, both normalised numbers are stored and no duplicate of the already
        // blocked number is added.
        assertEquals(Arrays.asList("01011112222", "01033339999"), me.blockNumbers);

        FakeContactsProvider.contacts.clear();
        ActivityController<TalkCloseActivity> empty = Robolectric.buildActivity(TalkCloseActivity.class).setup();
        // With no contacts the list is hidden.
        assertEquals(View.GONE, empty.get().findViewById(R.id.listTalks).getVisibility());
        empty.pause().stop().destroy();
        waitFor(() -> true);
        // Closing the screen with no contacts must not wipe the saved numbers; both stay stored.
        assertEquals(2, me.blockNumbers.size());
    }

    @Test
    public void noticePagesLoadWithTheSessionAndSendLinksToTheBrowser() {
        signIn(server, 1);
        String session = prefs().getString("session", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewAcitiviy.class)
                .putExtra("title", "공지사항").putExtra("URL", "webPage/noticerenew");
        WebviewAcitiviy notice = Robolectric.buildActivity(WebviewAcitiviy.class, intent).setup().get();
        WebView web = notice.findViewById(R.id.webview2);
        // The page URL is the API base plus the URL extra, with the stored session appended as a
        // query parameter.
        assertEquals("https://api.example/App/webPage/noticerenew?session=" + session, shadowOf(web).getLastLoadedUrl());
        assertEquals("공지사항", ((TextView) notice.findViewById(R.id.toolbar_title)).getText().toString());
        // Returning true keeps the link out of the WebView; the link is sent instead as an
        // ACTION_VIEW intent, checked below.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app-server.example/App/webPage/event"));
        Intent browser = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://app-server.example/App/webPage/event"), browser.getData());
        // a link no installed app opens is left alone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric fails a start that no activity resolves, so passing
        // here shows the client still reports the URL as handled.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://open"));

        Intent alerts = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityClose.class)
                .putExtra("title", "알림창").putExtra("URL", "webPage/notification");
        WebViewActivityClose close = Robolectric.buildActivity(WebViewActivityClose.class, alerts).setup().get();
        assertEquals("https://api.example/App/webPage/notification?session=" + session,
                shadowOf((WebView) close.findViewById(R.id.webview)).getLastLoadedUrl());
        close.findViewById(R.id.close_btn).performClick();
        // The close button finishes this variant of the web screen.
        assertTrue(close.isFinishing());
    }

    @Test
    public void contactQuestionReachesTheServerAndEmptyFieldsAreRefused() {
        signIn(server, 1);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The title is checked before the contents, so each click reports the first empty field.
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("제목을 입력해주세요"));
        ((EditText) activity.findViewById(R.id.title)).setText("결제 문의");
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("내용을 입력해주세요"));
        ((EditText) activity.findViewById(R.id.contents)).setText("충전이 안돼요");
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("저장되었습니다"));
        assertEquals(1, server.data.qnas.size());
        assertEquals("결제 문의", server.data.qnas.get(0).get("title"));
        // The question is stored with "from" set to the signed-in member's index, 1.
        assertEquals("1", server.data.qnas.get(0).get("from"));

        // the server fails to save: the user is told so and the screen stays
        answerError(server, "insertQna");
        assertTrue(click(activity.findViewById(R.id.nextBtn)).contains("정상적으로 저장되지 못했습니다"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void datePlacesAndEvents() {
        Activity_DatePlace places = Robolectric.buildActivity(Activity_DatePlace.class).setup().get();
        RecyclerView list = places.findViewById(R.id.recyclerView);
        // Waiting for position 1 to be laid out ensures both items are bound before counting them.
        waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(places).getNextStartedActivity();
        // The detail screen is built from the intent the second item's click started, so it shows
        // the second place.
        Activity_DatePlace_Detail detailActivity = Robolectric.buildActivity(Activity_DatePlace_Detail.class, detail).setup().get();
        assertEquals("데이트 장소 2", ((TextView) detailActivity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("부산", ((TextView) detailActivity.findViewById(R.id.tvLocation)).getText().toString());

        Activity_Event events = Robolectric.buildActivity(Activity_Event.class).setup().get();
        RecyclerView eventList = events.findViewById(R.id.recyclerView);
        // Events load asynchronously, so the test waits for the first row to be laid out.
        waitFor(() -> eventList.getLayoutManager().findViewByPosition(0) != null);
        View first = eventList.getLayoutManager().findViewByPosition(0);
        assertEquals("이벤트 1", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("준비 중", ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
    }
}
