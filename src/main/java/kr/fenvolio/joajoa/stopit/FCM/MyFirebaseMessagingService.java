/*
 * Handles incoming Firebase Cloud Messaging pushes: each received message raises a badge count
 * kept in shared preferences and then shows one notification that opens StopitMainActivity. A data
 * payload takes precedence, supplying the notification's body and optional title, and its url is
 * kept in the Data field and passed along as an intent extra. Only when there is no data does the
 * notification payload's body get shown, titled with the app name. Every notification uses ID 0,
 * so a newer one replaces the one on screen.
 */
package kr.fenvolio.joajoa.stopit.FCM;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.stopit.StopitMainActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Last data payload seen; set only in sendNotificationData and read for its url in
     * sendNotification(body, title), so it lasts as long as this service instance.
     */
    private Map<String,String> Data;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The badge count lasts across messages in the private badgeData preferences: it is read,
        // incremented, pushed to the launcher badge through both helpers, then stored. Example: a
        // stored 4 shows and saves 5.
        SharedPreferences pref = getSharedPreferences("badgeData", Activity.MODE_PRIVATE);
        int count = pref.getInt("badgeCount",0);
        count++;
        ShortcutBadger.applyCount(getApplicationContext(), count);
        CommonUtils.setBadge(getApplicationContext(), count);
        pref.edit().putInt("badgeCount",count).apply();

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            sendNotificationData(remoteMessage.getData());
            return;
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody) {
        // Without a title, the app name is used.
        sendNotification(messageBody,getString(R.string.app_name));
    }

    //push 데이터 있을 경우
    private void sendNotificationData(Map<String,String> data){
        // Stored so the url lookup in sendNotification can reach it; a payload without a body key
        // passes null as the text.
        Data = data;
        if(data.containsKey("title"))
            sendNotification(data.get("body"),data.get("title"));
        else
            sendNotification(data.get("body"));
    }

    private void sendNotification(String body, String title) {
        Intent intent = new Intent(this, StopitMainActivity.class);
        // CLEAR_TOP clears activities above an existing StopitMainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //alert의 URL이 있을 경우 intent로 전달
        if(Data != null && Data.containsKey("url")){
            intent.putExtra("url", Data.get("url"));
        }

        // Request code 0 is shared by every notification; the pending intent takes the newest url
        // and can be fired once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        //푸시 알람 기본 사운드
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory
                .decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed ID 0: each new notification replaces the previous one rather than adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
