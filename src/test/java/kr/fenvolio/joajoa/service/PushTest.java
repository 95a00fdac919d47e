/*
 * Robolectric tests that hand Firebase messages straight to
 * MyFirebaseMessagingService.onMessageReceived while the main screen is open. They check the
 * posted notifications, the counts kept in the "badgeData" preferences and the marks shown on the
 * main screen. setUp needs this order: stub server first, then the main screen built from it, then
 * the service and the notification manager shadow. TabHost uses AppTestSupport's RealTabHost and
 * RealTabSpec shadows for this class.
 */
package kr.fenvolio.joajoa.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.mainScreen;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import kr.fenvolio.joajoa.AppTestSupport;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.RealTabHost.class, AppTestSupport.RealTabSpec.class})
public class PushTest {
    private StubServer server;
    private KkelrimMainActivity main;
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = server();
        main = mainScreen(server);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands the service a message as Firebase does: data entries and notification fields in one bundle. */
    private void push(String... entries) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        for (int i = 0; i < entries.length; i += 2) {
            bundle.putString(entries[i], entries[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private static SharedPreferences badges() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("badgeData", Context.MODE_PRIVATE);
    }

    // Asserts that exactly one notification was posted and returns it.
    private Notification only() {
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void chatPushCountsTheChatOnceShowsTheMarkAndOpensTheMainScreen() throws Exception {
        push("cmd", "sendChatPush", "chatNew", "1", "title", "지우", "body", "안녕하세요");
        // The first chat push raises both the chat count and the overall badge count to 1.
        assertEquals(1, badges().getInt("talkCount", 0));
        assertEquals(1, badges().getInt("badgeCount", 0));
        waitFor(() -> main.findViewById(R.id.chatMark).getVisibility() == View.VISIBLE);
        Notification notification = only();
        assertEquals("지우", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(KkelrimMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A follow-up push with only chatNew (no cmd, no title) still adds to the chat count,
        // making it 2.
        push("chatNew", "1", "body", "또 왔어요");
        assertEquals(2, badges().getInt("talkCount", 0));
        // each of the two notifications still opens the main screen
        for (Notification shown : notifications.getAllNotifications()) {
            // Sending each saved PendingIntent throws CanceledException, failing the test, if a
            // later notification canceled an earlier one's intent.
            shown.contentIntent.send();
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void tabPushMarksThatTabNew() {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        push("ListKkelrimNew", "1", "body", "누군가 좋아요를 보냈어요");
        // Only the tab widget child at index 3 shows its new mark. Index 2 stays GONE.
        waitFor(() -> tabs.getTabWidget().getChildAt(3).findViewById(R.id.newMark).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs.getTabWidget().getChildAt(2).findViewById(R.id.newMark).getVisibility());
        // With no title in the message, the app name becomes the title.
        assertEquals(getString(R.string.app_name), only().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushWithImageCarriesTheServedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is a 40×30 PNG made with desktop ImageIO, since the tests run on the JVM. The
        // stub server then serves it at the URL saveImage returns.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = server.data.saveImage("push", png.toByteArray());
        push("imageUrl", url, "title", "이벤트", "body", "새 이벤트", "id", "7");
        // The image is fetched asynchronously, and the message's id "7" becomes the notification
        // id looked up here.
        waitFor(() -> notifications.getNotification(7) != null);
        Notification notification = notifications.getNotification(7);
        assertEquals("이벤트", notification.extras.getString(Notification.EXTRA_TITLE));
        Bitmap icon = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap();
        assertEquals(40, icon.getWidth());
    }

    @Test
    public void plainNotificationShowsItsBody() {
        // These keys are in Firebase's notification-message form, so the service sees title and
        // body as a notification payload rather than as data entries.
        push("gcm.n.e", "1", "gcm.notification.title", "공지", "gcm.notification.body", "점검이 있습니다");
        Notification notification = only();
        assertEquals("점검이 있습니다", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // A plain notification adds to the overall badge count but not to the chat count.
        assertEquals(1, badges().getInt("badgeCount", 0));
        assertEquals(0, badges().getInt("talkCount", 0));
    }
}
