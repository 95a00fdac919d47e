/*
 * Receives Firebase Cloud Messaging messages, raises badge counters stored in the "badgeData"
 * preferences, and posts a system notification that opens KkelrimMainActivity. onMessageReceived
 * runs first and routes data payloads through sendNotificationData and notification-only payloads
 * through the one-argument sendNotification. Both paths store the payload map in the Data field,
 * which the two-argument sendNotification then reads, so Data must be assigned before that call.
 * When the payload has an imageUrl, the notification is posted later: loadBitmap starts a Picasso
 * load on the main thread, and handleLoadedBitmap posts the notification once the bitmap arrives
 * or fails. When the main activity's static publicContext is set, the open screen is also told
 * about new chat or menu items.
 */
package kr.fenvolio.joajoa.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.utils.CommonUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Payload of the message being handled, set by onMessageReceived or sendNotificationData and
     * read by sendNotification, so it always holds the most recent message.
     */
    private Map<String, String> Data;
    /**
     * Keeps the pending Picasso target strongly reachable, because Picasso holds targets weakly
     * and a target referenced only locally could be collected before its callback runs.
     */
    private Target loadtarget;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every received message raises this badge by one: a stored count of 4 becomes 5, is shown
        // on the launcher icon and is saved back; a chat message may then replace the shown number
        // with talkCount in setChatNew.
        SharedPreferences badgePref = getSharedPreferences("badgeData", MODE_PRIVATE);
        int badgeCount = badgePref.getInt("badgeCount", 0);
        badgeCount++;

        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
        CommonUtils.setBadge(getApplicationContext(), badgeCount);
        badgePref.edit().putInt("badgeCount", badgeCount).apply();

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Data payloads take priority, so a message that carries both data and a notification
            // block goes only through this branch.
            sendNotificationData(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // getData() is empty here, so every containsKey check in sendNotification fails and a
            // plain notification titled with the app name is posted.
            Data = remoteMessage.getData();
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String titleText) {

        Log.d("TestLog", "Call FCM");

        // Only this path sets CLEAR_TOP on the tap intent; the image path in handleLoadedBitmap
        // builds its intent without flags.
        Intent intent = new Intent(this, KkelrimMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each of the four tab keys present in the payload marks the menu with the same index as
        // new; for example, a payload holding TabString[2] flags menu 2.
        if (Data.containsKey(CommonUtils.TabString[0]))
            CommonUtils.setMenuNew(getApplicationContext(), 0, true);
        if (Data.containsKey(CommonUtils.TabString[1]))
            CommonUtils.setMenuNew(getApplicationContext(), 1, true);
        if (Data.containsKey(CommonUtils.TabString[2]))
            CommonUtils.setMenuNew(getApplicationContext(), 2, true);
        if (Data.containsKey(CommonUtils.TabString[3]))
            CommonUtils.setMenuNew(getApplicationContext(), 3, true);

        // With an image, handleLoadedBitmap posts the notification later and takes its title from
        // the payload's title key or the app name, not from titleText.
        if (Data.containsKey("imageUrl")) {
            loadBitmap(Data, messageBody);
        } else {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentTitle(titleText)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The id is a random value from 0 to 999 (0.4567 gives 456), so successive
            // notifications normally stack instead of replacing one another.
            notificationManager.notify((int) (Math.random() * 1000), notificationBuilder.build());
        }

        // Runs only when the main activity has published its context, right after the notification
        // request; on the image path this happens before the bitmap has loaded.
        if (KkelrimMainActivity.publicContext != null) {
            // Both slots start at 0: ListKkelrimNew gives {3, 0}, RandomMadeNew gives {1, 0}, and
            // a payload with neither key sends {0, 0}.
            int[] newMenus = new int[2];

            if (Data.containsKey("ListKkelrimNew")) {
                newMenus[0] = 3;
            } else if (Data.containsKey("RandomMadeNew")) {
                newMenus[0] = 1;
                newMenus[1] = 0;
            }

            KkelrimMainActivity.pushNoti(KkelrimMainActivity.publicContext, newMenus);
        }
    }

    /**
     * Takes the URL from imageUrl and posts the Picasso request to the main looper, because
     * onMessageReceived is not called on the main thread and Picasso's into(Target) must be called
     * there.
     */
    public void loadBitmap(final Map<String, String> thisData, final String messageBody) {

        final String url = thisData.get("imageUrl");

        Log.d("TestLog", "loadImg Call");

        loadtarget = new Target() {
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("TestLog", "BitmapPrepared");
                return;
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("TestLog", "BitmapLoaded");
                handleLoadedBitmap(bitmap, messageBody, thisData);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                Log.d("TestLog", "BitmapFailed");
                // A failed download still posts a notification, using the launcher icon as the
                // large image.
                handleLoadedBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), messageBody, thisData);

                return;
            }
        };


        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(MyFirebaseMessagingService.this).load(url).noFade().into(loadtarget);
            }
        });

    }

    /**
     * Builds and posts the image notification; it runs from Picasso's target callback on the main
     * thread.
     */
    public void handleLoadedBitmap(final Bitmap bitmap, final String messageBody, final Map<String, String> messageData) {
        Log.d("TestLog", "Handle Call");
        Intent intent = new Intent(this, KkelrimMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String appName = getString(R.string.app_name);

        String title;

        if (messageData.containsKey("title"))
            title = messageData.get("title");
        else
            title = appName;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The payload's id must parse as an int and becomes the notification id ("17" gives 17).
        // Without an id the value is 0, so a later image notification without an id replaces the
        // earlier one.
        notificationManager.notify(messageData.containsKey("id") ? Integer.parseInt(messageData.get("id")) : 0 /* ID of notification */, notifyBuilder.build());
    }

    /**
     * Used when the payload has no title; the app name becomes the title.
     */
    private void sendNotification(String messageBody) {
        sendNotification(messageBody, getString(R.string.app_name));
    }

    /**
     * Stores the payload in Data before any notification call because sendNotification reads it,
     * then counts chat activity and picks the titled or untitled notification.
     */
    private void sendNotificationData(Map<String, String> data) {

        Data = data;

        if (data.containsKey("cmd")) {

            if (data.get("cmd").equals("sendChatPush")) {
                setChatNew();
            }

        }

        // chatNew counts the chat unless sendChatPush has counted it already.
        if (data.containsKey("chatNew") && !"sendChatPush".equals(data.get("cmd"))) {

            setChatNew();

        }

        if (data.containsKey("title")) {
            // If the payload has no body key, the notification shows a title with no text.
            sendNotification(data.get("body"), data.get("title"));
        } else {
            sendNotification(data.get("body"));
        }
    }

    /**
     * Counts chats apart from badgeCount in the same preferences file and shows that count as the
     * badge, replacing the number set in onMessageReceived. For example, talkCount 1 becomes 2 and
     * the icon shows 2 even when badgeCount is 5.
     */
    private void setChatNew() {

        SharedPreferences badgePref = getSharedPreferences("badgeData", MODE_PRIVATE);
        int talkCount = badgePref.getInt("talkCount", 0);
        talkCount++;

        ShortcutBadger.applyCount(getApplicationContext(), talkCount);
        CommonUtils.setBadge(getApplicationContext(), talkCount);
        badgePref.edit().putInt("talkCount", talkCount).apply();

        // Tells the open main screen about the chat only when it has published its context.
        if (KkelrimMainActivity.publicContext != null)
            KkelrimMainActivity.chatNoti(KkelrimMainActivity.publicContext);
    }
}
