/*
 * Implements TalkDelegate's callbacks for one TalkClient and keeps that client's flags, local
 * store and listener in step with them. Connection events set the client's startable, sendable and
 * stopping flags and start or stop its message service; sending is re-enabled only by
 * talkInitialized. Message and room events turn the raw arguments and data JSON into MessageBean
 * and RoomBean objects, give them to client.dao when one is set, and then pass the original
 * arguments to client.listener when one is set. A private helper posts a notification opening a
 * one-to-one room, and an AsyncTask fetches a buddy nickname over HTTP.
 */
package ra.genius.talk.delegate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.base.BaseApplication;
import kr.fenvolio.joajoa.talk.ui.TalkRoomActivity;
import kr.fenvolio.joajoa.utils.AppUtils;

import org.json.JSONObject;

import ra.genius.talk.TalkClient;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.dao.bean.RoomBean;
import ra.genius.talk.dao.schema.MessageSchema;
import ra.genius.talk.dao.schema.RoomSchema;
import ra.genius.talk.util.ID;
import ra.genius.talk.util.Json;

public class TalkCoreClientDelegate implements TalkDelegate {

    private final String TAG = "TalkCoreClientDelegate";
    /**
     * Fixed id, so each notification posted by afterGetBuddyNickTask replaces the previous one
     * instead of stacking.
     */
    private int NOTIFICATION_ID = 1;
    /**
     * Body text of the notification built in afterGetBuddyNickTask.
     */
    private String mMsg = "";
    /**
     * The other user's id; combined with the local talk id to form the one-to-one room id and the
     * USERS extra of the notification.
     */
    private String mYourId = "";

    /**
     * The client whose flags, dao, listener and message service every callback reads and updates.
     */
    private TalkClient client = null;

    public TalkCoreClientDelegate(TalkClient client) {
        this.client = client;
    }

    @Override
    public void talkConnected() {
        Log.d(TAG, "[talkConnected] called.");

        // The connection is up but not initialized, so both flags stay false until talkInitialized
        // enables sending or a disconnect or failure marks the client startable again.
        client.startable.set(false);
        client.sendable.set(false);

        if (client.listener != null) {
            client.listener.onConnected(client, client.userId);
        }

        client.init();
    }

    @Override
    public void talkDisconnected() {
        Log.d(TAG, "[talkDisconnected] called.");

        // Marks the client as restartable and blocks sending before the message service is
        // stopped.
        // Under the client's lock, so a start that finds the connection still closing leaves its
        // restart where this reads it.
        boolean restart;
        synchronized (client) {
            client.startable.set(true);
            client.sendable.set(false);
            client.stopping.set(false);
            // getAndSet reads and clears the pending restart in one step, so a later disconnect
            // does not repeat the same restart.
            restart = client.restart.getAndSet(false);
        }

        if (client.messageService != null){
            // stop runs before flush, and both run after sendable was cleared above.
            client.messageService.stop();
            client.messageService.flush();
        }

        if (client.listener != null) {
            ra.genius.talk.core.util.Log.trace("onDisconnected call");
            client.listener.onDisconnected(client, client.userId);
        }

        // A start asked for while this connection was closing runs now, for the user it named.
        if (restart) {
            client.start(client.userId);
        }
    }

    @Override
    public void talkFailConnect() {
        Log.d(TAG, "[talkFailConnect] called.");
        ra.genius.talk.core.util.Log.trace("fail connect");

        // A failed attempt leaves the client startable again so a later start can be made, with
        // sending still blocked.
        client.startable.set(true);
        client.sendable.set(false);

        if (client.listener != null) {
            client.listener.onFailConnect(client, client.userId);
        }
    }

    @Override
    public void talkInitialized(short vid, String uid, short pid, int rcode, String rmsg) {
        Log.d(TAG, "[talkInitialized] called.");

        // Sending is enabled before the message service starts, and only here; connect, disconnect
        // and failure all clear it.
        client.sendable.set(true);
        client.messageService.start();

        if (client.listener != null) {
            client.listener.onInitialized(client, vid, uid, pid, rcode, rmsg);
        }
    }

    @Override
    public void talkSentMessage(long msgNo, String tid, String rid, String mid, long sendtime, int unreadcount, String rtype, ArrayList<String> users, String data) {
        Log.d(TAG, "[talkSentMessage] called.");

        if (client.dao != null) {
            // The payload's msg, msg_type and msg_extra keys supply the text, type and extra,
            // while the full data string is stored as well.
            JSONObject dataJson = Json.Obj.create(data);

            MessageBean message = new MessageBean();
            message.set_id(msgNo);
            message.setRoomId(rid);
            message.setMsgId(mid);
            message.setMsg(Json.Obj.getString(dataJson, MessageSchema.MSG));
            message.setMsgType(Json.Obj.getString(dataJson, MessageSchema.MSG_TYPE));
            message.setData(data);
            // Own sent messages are stored as read, with success status, the server's send time
            // and its unread count.
            message.setReadYn("Y");
            message.setExtra(Json.Obj.getJSONObject(dataJson, "msg_extra"));
            message.setMsgStatus(MessageSchema.MSG_STATUS_SUCCESS);
            message.setTime(sendtime);
            message.setRemainReadCnt(unreadcount);

            // The stored room is reused so fields this event does not carry, such as title,
            // creator and settings, keep their values; a missing room starts as an empty RoomBean.
            RoomBean room = client.dao.getRoom(rid);
            if (room == null) room = new RoomBean();

            // Joins member ids with commas, then drops the last one: ["me","you"] builds "me,you,"
            // whose comma at index 6 is removed to give "me,you"; an empty list leaves "" and
            // lastIndexOf returns -1, so nothing is deleted.
            StringBuilder usersString = new StringBuilder();
            for (String user : users) {
                usersString.append(user).append(",");
            }

            if (usersString.lastIndexOf(",") > 0) {
                usersString.deleteCharAt(usersString.lastIndexOf(","));
            }

            room.setUsers(usersString.toString());
            room.setRoomType(rtype);
            room.setRecentMsg(message.getMsg());
            room.setRecentMsgTime(message.getTime());
            room.setRecentMsgType(message.getMsgType());
            room.setRoomId(rid);

            client.dao.talkSentMessage(room, message);
        }

        if (client.listener != null) {
            client.listener.onSentMessage(client, msgNo, tid, rid, mid, sendtime, unreadcount, rtype, users, data);
        }
    }

    @Override
    public void talkReadMessage(String rid) {
        Log.d(TAG, "[talkReadMessage] called.");

        if (client.dao != null) {
            client.dao.talkReadMessage(rid);
        }

        if (client.listener != null) {
            client.listener.onReadMessage(client, rid);
        }
    }

    @Override
    public void talkNotifyRecvMessage(String tid, String rid, String senduid, String data, String mid, long sendtime, int unreadcount, String rtype, boolean isResend, boolean isSyncMessage) {
        Log.d(TAG, "[talkNotifyRecvMessage] called.");
        Log.d(TAG, "[talkNotifyRecvMessage] tid : " + tid);
        Log.d(TAG, "[talkNotifyRecvMessage] rid : " + rid);
        Log.d(TAG, "[talkNotifyRecvMessage] senduid : " + senduid);
        Log.d(TAG, "[talkNotifyRecvMessage] data : " + data);
        Log.d(TAG, "[talkNotifyRecvMessage] mid : " + mid);
        Log.d(TAG, "[talkNotifyRecvMessage] rtype : " + rtype);

        // Created outside the dao check, so when no dao is set the listener still receives a
        // MessageBean holding only default values and _id 0.
        MessageBean message = new MessageBean();

        if (client.dao != null) {
            JSONObject dataJson = Json.Obj.create(data);

            message.setRoomId(rid);
            message.setSenderId(senduid);
            message.setMsgId(mid);
            message.setMsg(Json.Obj.getString(dataJson, MessageSchema.MSG));
            message.setMsgType(Json.Obj.getString(dataJson, MessageSchema.MSG_TYPE));
            message.setMsgStatus(MessageSchema.MSG_STATUS_SUCCESS);
            // Incoming messages are stored unread, unlike sent ones, which are marked Y.
            message.setReadYn("N");
            // Both branches store the raw data string and the msg_extra object; the image branch
            // also copies msg_extra into the parsed dataJson under the extra key.
            if (message.getMsgType().equals(MessageSchema.MSG_TYPE_IMAGE)) {
                JSONObject extra = Json.Obj.getJSONObject(dataJson, "msg_extra");
                Json.Obj.put(dataJson, MessageSchema.EXTRA, extra);

                message.setData(data);
                message.setExtra(extra);
            } else {
                message.setData(data);
                message.setExtra(Json.Obj.getJSONObject(dataJson, "msg_extra"));
            }
            message.setTime(sendtime);
            message.setRemainReadCnt(unreadcount);

            // A fresh room rather than the stored one, so only the recent-message fields, type, id
            // and, for one-to-one rooms, users are set here.
            RoomBean room = new RoomBean();
            room.setRecentMsg(message.getMsg());
            room.setRecentMsgTime(message.getTime());
            room.setRecentMsgType(message.getMsgType());
            room.setRoomType(rtype);
            if (rtype.equals(RoomSchema.ROOM_TYPE_SINGLE)) {
                // One-to-one rooms list the local user then the sender, e.g. userId "me" and
                // senduid "you" give "me,you"; multi-user rooms leave users empty.
                room.setUsers(String.format("%s,%s", client.userId, senduid));
            }
            room.setRoomId(rid);

            // The number client.dao returns for the stored message becomes its _id, so the
            // listener sees that value.
            long seq = client.dao.talkNotifyRecvMessage(message, room);
            message.set_id(seq);
        }

        if (client.listener != null) {
            client.listener.onNotifyRecvMessage(client, tid, rid, senduid, data, mid, sendtime, unreadcount, rtype, isResend, isSyncMessage, message);
        }
    }

    /**
     * Builds and posts a notification titled with the given nickname and showing mMsg; tapping it
     * opens TalkRoomActivity for the one-to-one room between the local talk user and mYourId.
     */
    private void afterGetBuddyNickTask(String result) {
        Log.d(TAG, "[afterGetBuddyNickTask] nickName : " + result);
        Log.d(TAG, "[afterGetBuddyNickTask] context : " + client.context.toString());

        // client.context must be the BaseApplication, or this cast throws ClassCastException.
        String senduid = ((BaseApplication) client.context).getTalkUserId();

        // Derived from both ids, this is the room id the room screen receives as ROOM_ID.
        String rid = ID.generateSingleRoomId(senduid, mYourId);

        Intent intent = new Intent(AppUtils.context, TalkRoomActivity.class);
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TASK also clears any
        // existing task for it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Log.d(TAG, "roomId : " + rid);

        intent.putExtra("USERS", String.format("%s,%s", senduid, mYourId));
        intent.putExtra("ROOM_TYPE", RoomSchema.ROOM_TYPE_SINGLE);
        intent.putExtra("ROOM_ID", rid);
        intent.putExtra("BUDDY_NICK_NAME", result);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification rewrites the extras
        // of this PendingIntent rather than creating a second one.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(AppUtils.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppUtils.context)
                .setSmallIcon(R.mipmap.ic_launcher);

        builder.setContentTitle(result);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(mMsg));
        builder.setContentText(mMsg);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        // Sound and vibration use the system defaults.
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        NotificationManager notify = (NotificationManager) AppUtils.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notify.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void talkNotifyReadMessage(String rid, int remainReadCnt, boolean isResend, boolean isSyncMessage) {
        Log.d(TAG, "[talkNotifyReadMessage] called.");

        // rid and remainReadCnt go to the dao unchanged; the listener is told even when no dao is
        // set.
        if (client.dao != null) {
            client.dao.talkNotifyReadMessage(rid, remainReadCnt);
        }

        if (client.listener != null) {
            client.listener.onNotifyReadMessage(client, rid, remainReadCnt, isResend, isSyncMessage);
        }
    }

    @Override
    public void talkNotifyInfoRoom(String rid, String rtype, ArrayList<String> users) {
        Log.d(TAG, "[talkNotifyInfoRoom] called.");

        if (client.dao != null) {
            // An empty member list skips the store entirely, though the listener below is still
            // notified.
            if (users.size() > 0) {
                RoomBean room = new RoomBean();
                room.setRoomId(rid);
                room.setRoomType(rtype);

                StringBuilder usersString = new StringBuilder();
                for (String user : users) {
                    usersString.append(user).append(",");
                }
                if (usersString.lastIndexOf(",") > 0)
                    usersString.deleteCharAt(usersString.lastIndexOf(","));
                room.setUsers(usersString.toString());

                // 방 제목은 자신을 제외한 사용자 아이디 목록
                StringBuilder titleString = new StringBuilder();
                for (String user : users) {
                    if (!user.equals(client.userId)){
                        titleString.append(user).append(",");
                    }
                }
                // E.g. users ["me","a","b"] with userId "me" give title "a,b" and users "me,a,b";
                // if every member is the local user, the title stays empty.
                if (titleString.lastIndexOf(",") > 0)
                    titleString.deleteCharAt(titleString.lastIndexOf(","));
                room.setRoomTitle(titleString.toString());

                client.dao.talkNotifyInfoRoom(room);
            }
        }

        if (client.listener != null) {
            client.listener.onNotifyInfoRoom(client, rid, rtype, users);
        }
    }

    /**
     * Fetches a buddy's nickname with a GET request carrying the id as a query parameter, off the
     * main thread; callers must pass at least one id, and only the first is used.
     */
    private class GetBuddyNickTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... ids) {
            String id = ids[0];
            String cUrl = "";

            try {
                // The id is URL-encoded as UTF-8; if that encoding is reported unsupported, it is
                // inserted as given.
                cUrl = String.format("%s?id=%s", "http://talk.example/api/get_buddy_nickname.php", URLEncoder.encode(id, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                cUrl = String.format("%s?id=%s", "http://talk.example/api/get_buddy_nickname.php", id);
            }

            Log.d(TAG, "url : " + String.format("%s", "http://talk.example/api/get_buddy_nickname.php"));
            Log.d(TAG, "id : " + id);
            Log.d(TAG, "cUrl : " + cUrl);

            GenericUrl url = new GenericUrl(cUrl);

            try {
                HttpTransport httpTransport = new NetHttpTransport();
                HttpRequestFactory requestFactory = httpTransport.createRequestFactory();
                HttpRequest request = requestFactory.buildGetRequest(url);
                // A new transport is built for each request, and any IOException during the call
                // is caught below.
                HttpResponse response = request.execute();

                if (response.isSuccessStatusCode()) {
                    // A successful body is returned with every newline removed, e.g. "nick\n"
                    // becomes "nick".
                    String result = response.parseAsString().replace("\n", "");
                    Log.d(TAG, "response : " + result);
                    return result;
                } else {
                    Log.d(TAG, "response error : " + response.getStatusCode());
                    // A non-success status and a network failure both yield the same "!error!"
                    // text, so a caller cannot tell them apart.
                    return "!error!";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "!error!";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only logs the result.
            Log.d(TAG, "onPostExecute : " + result);
        }
    }


}
