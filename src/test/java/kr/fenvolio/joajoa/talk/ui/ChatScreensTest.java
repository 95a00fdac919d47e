/*
 * Exercises the chat screens (buddy list, talk room and full picture view) against the test
 * server's HTTP API and talk server. setUp has member 1 like member 2 and member 2 accept, so
 * exactly one chat room exists, then signs in as member 2, whose talk id is ME. openRoom starts
 * TalkRoomActivity straight from an intent with the extras the room needs, and TalkPeer connects
 * as PEER, so a test can see what the app sent and answer as the other member. tearDown stops the
 * app's talk client and brings HTTP back up, since some tests take it down.
 */
package kr.fenvolio.joajoa.talk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kr.fenvolio.joajoa.AppTestSupport.answerError;
import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.signIn;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;
import static kr.fenvolio.joajoa.AppTestSupport.waitForAnswers;
import static kr.fenvolio.joajoa.AppTestSupport.waitForDialogText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.FakeMediaProvider;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.TalkPeer;
import kr.fenvolio.joajoa.talk.base.BaseApplication;
import ra.genius.talk.util.ID;
import stub.AppData;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Talk id of member 2, the signed-in member; the buddy list test checks that the app reports
     * this id.
     */
    private static final String ME = "kkelrim..02";
    /**
     * Talk id of the other member, used for the room id, the USERS extra and the TalkPeer
     * connection.
     */
    private static final String PEER = "kkelrim..01";
    private StubServer server;
    private BaseApplication app;
    /**
     * The single room created in setUp, held from the server's data, so tests can watch chatAble,
     * quit, chatIdx and lastChatTime change as the app calls the server.
     */
    private AppData.ChatRoom room;

    @Before
    public void setUp() throws Exception {
        server = server();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // 민수(1) likes 지우(2) with 2 items, and 지우 accepts: a chat room exists for both
        Map<String, String> like = new HashMap<>();
        // Requests carry the session id the server issues for that member, so each call acts as
        // that member.
        like.put("SESSION_ID", server.data.newSession(server.data.members.get(1)));
        like.put("targetMemberIdx", "2");
        like.put("pay", "2");
        server.api.handle("likeProc", like);
        Map<String, String> accept = new HashMap<>();
        accept.put("SESSION_ID", server.data.newSession(server.data.members.get(2)));
        accept.put("targetMemberIdx", "1");
        server.api.handle("likeAccept", accept);
        // Takes the first room; setUp relies on the like and accept having made the only one.
        room = server.data.chatRooms.values().iterator().next();
        signIn(server, 2);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        server.httpUp();
    }

    private View row(ListView list, int position) {
        // Builds a new row view from the adapter each call, so polling it sees the adapter's
        // current data rather than a view built earlier.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void buddyListOpensPaidRoomAndDeletesRoom() throws Exception {
        // A stored talk badge count of 3 is reset to 0 once the buddy list opens.
        app.getSharedPreferences("badgeData", Context.MODE_PRIVATE).edit().putInt("talkCount", 3).commit();
        BuddyListActivity activity = Robolectric.buildActivity(BuddyListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewBuddyList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(0, app.getSharedPreferences("badgeData", Context.MODE_PRIVATE).getInt("talkCount", -1));
        assertEquals(ME, app.getTalkUserId());
        waitFor(() -> server.talk.isOnline(ME));
        View view = row(list, 0);
        assertEquals("민수", ((TextView) view.findViewById(R.id.buddyNickName)).getText().toString());

        // chatAble 0: starting the room is paid after a confirmation
        int items = server.data.members.get(2).itemCount;
        list.performItemClick(view, 0, 0);
        assertTrue(waitForDialogText().contains("'민수'님과 대화를 시작할까요?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOK).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalkRoomActivity.class.getName(), started.getComponent().getClassName());
        // The room id is built from both talk ids and is the same whichever id comes first.
        assertEquals(ID.generateSingleRoomId(ME, PEER), started.getStringExtra("ROOM_ID"));
        assertTrue(started.getBooleanExtra("startFirst", false));
        waitFor(() -> room.chatAble == 1);
        assertEquals(items - 3, server.data.members.get(2).itemCount);

        // long-press leaves the room: the chat index alone reaches set/chatDelete
        ShadowDialog.reset();
        list.getOnItemLongClickListener().onItemLongClick(list, view, 0, 0);
        waitForDialogText();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOK).performClick();
        // Leaving records member 2's index in the room's quit set on the server.
        waitFor(() -> room.quit.contains(2));

        // the server fails to list the chats: the screen stays
        answerError(server, "getList/chatlist");
        BuddyListActivity again = Robolectric.buildActivity(BuddyListActivity.class).setup().get();
        waitForAnswers();
        assertFalse(again.isFinishing());
    }

    private ActivityController<TalkRoomActivity> openRoom() {
        // Setting the user id logs the app's talk client in; the room is built only after the
        // server sees ME online.
        app.setUserId(ME);
        waitFor(() -> server.talk.isOnline(ME));
        Intent intent = new Intent(app, TalkRoomActivity.class);
        intent.putExtra("USERS", ME + "," + PEER);
        intent.putExtra("ROOM_TYPE", "S");
        intent.putExtra("ROOM_ID", ID.generateSingleRoomId(ME, PEER));
        intent.putExtra("FriendImg", server.data.mainImage(server.data.members.get(1)));
        intent.putExtra("buddyNick", "민수");
        // The room index travels as a string extra.
        intent.putExtra("chatIdx", String.valueOf(room.chatIdx));
        intent.putExtra("startFirst", true);
        intent.putExtra("QUIT", 0);
        return Robolectric.buildActivity(TalkRoomActivity.class, intent).setup();
    }

    @Test
    public void talkRoomSendsReceivesAndShowsReads() throws Exception {
        TalkRoomActivity activity = openRoom().get();
        // A room opened with startFirst shows a room-created dialog.
        assertTrue(waitForDialogText().contains("채팅방 개설완료"));
        ListView list = activity.findViewById(R.id.listview);
        String rid = ID.generateSingleRoomId(ME, PEER);

        // Rows already in the list are counted first, so new rows are found by position before,
        // before + 1 and so on.
        int before = list.getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.et_message)).setText("안녕하세요");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        // The refresh icon hides once the talk server has acknowledged the message; the read count
        // "1" is the one member who has not read it yet.
        waitFor(() -> row(list, before).findViewById(R.id.ic_refresh).getVisibility() == View.GONE);
        View sent = row(list, before);
        assertEquals("안녕하세요", ((TextView) sent.findViewById(R.id.friend_i_text)).getText().toString());
        assertEquals("1", ((TextView) sent.findViewById(R.id.friend_i_read_count)).getText().toString());

        // try-with-resources closes the peer's connection even when an assertion fails inside.
        try (TalkPeer peer = new TalkPeer(PEER)) {
            // Waits for a packet with code 2101 delivered to the peer; its data field holds the
            // sent message as JSON text.
            JsonObject got = peer.expect(2101);
            assertTrue(got.get("data").getAsString().contains("안녕하세요"));
            // Once the peer reads the room, the app hides the read count on its own message.
            peer.read(rid);
            waitFor(() -> row(list, before).findViewById(R.id.friend_i_read_count).getVisibility() == View.GONE);

            peer.send(rid, ME, "{\"msg_type\":\"T\",\"msg\":\"반가워요\",\"msg_extra\":{}}");
            waitFor(() -> list.getAdapter().getCount() == before + 2);
            View received = row(list, before + 1);
            assertEquals("반가워요", ((TextView) received.findViewById(R.id.friend_u_text)).getText().toString());
            assertEquals(View.VISIBLE, received.findViewById(R.id.friend_u_layout).getVisibility());
        }
        // The server records a last chat time for the room after messages pass through it.
        waitFor(() -> server.data.chatRooms.get(room.chatIdx).lastChatTime != null);
    }

    private void pickPicture(Activity activity) throws Exception {
        // FakeMediaProvider.picture is static, so the provider serves whichever file was set last;
        // setting it to null later makes lookups find no row.
        FakeMediaProvider.picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(FakeMediaProvider.picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        activity.findViewById(R.id.btn_plus).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_camare_select_layout).getVisibility());
        activity.findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the picker's result back as if a picture were chosen; the room then uploads it and
        // sends a picture message.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void picturesAreUploadedShownAndFailedOnesCanBeCancelled() throws Exception {
        TalkRoomActivity activity = openRoom().get();
        ListView list = activity.findViewById(R.id.listview);
        String rid = ID.generateSingleRoomId(ME, PEER);
        int before = list.getAdapter().getCount();
        try (TalkPeer peer = new TalkPeer(PEER)) {
            pickPicture(activity);
            JsonObject got = peer.expect(2101);
            JsonObject data = new JsonParser().parse(got.get("data").getAsString()).getAsJsonObject();
            // The sent message names its upload in msg_extra.server_url, and the server must
            // already hold an image under that key.
            String serverUrl = data.getAsJsonObject("msg_extra").get("server_url").getAsString();
            assertNotNull(server.data.images.get(serverUrl));

            // The peer sends the same message data back, so the room shows a received picture row
            // after the sent one.
            peer.send(rid, ME, data.toString());
            waitFor(() -> list.getAdapter().getCount() == before + 2);
            View received = row(list, before + 1);
            assertEquals(View.VISIBLE, received.findViewById(R.id.friend_u_img).getVisibility());
            received.findViewById(R.id.friend_u_img).performClick();
            Intent image = shadowOf(activity).getNextStartedActivity();
            assertEquals(TalkImageActivity.class.getName(), image.getComponent().getClassName());
            // Both the received and the own picture open TalkImageActivity with a path ending in
            // the upload's key.
            assertTrue(image.getStringExtra("chat_image_path_key").endsWith(serverUrl));
            TalkImageActivity full = Robolectric.buildActivity(TalkImageActivity.class, image).setup().get();
            assertNotNull(full.findViewById(R.id.img));
            // one's own picture opens in the same full view
            row(list, before).findViewById(R.id.friend_i_img).performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("chat_image_path_key").endsWith(serverUrl));
        }

        // a cancelled camera, or one that hands back no picture's address, sends nothing
        activity.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // nor does an address the media store has no row for
        FakeMediaProvider.picture = null;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        // None of the three camera results above added a row.
        assertEquals(before + 2, list.getAdapter().getCount());

        // the upload cannot be reached: the picture fails and can be cancelled
        server.httpDown();
        pickPicture(activity);
        waitFor(() -> list.getAdapter().getCount() == before + 3
                && row(list, before + 2).findViewById(R.id.ic_resend).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(list, before + 2).findViewById(R.id.ic_cancel).getVisibility());
        row(list, before + 2).findViewById(R.id.ic_cancel).performClick();
        assertEquals(before + 2, list.getAdapter().getCount());
        // The earlier successful upload is still held on the server after the cancel.
        assertFalse(server.data.images.isEmpty());
    }
}
