/*
 * Tests the talk client on its own: the app's single client logs in as one user and then another
 * through the test talk server, and the results are read back from each user's TalkDao and from
 * callbacks on the push manager. setUp adds a callback that appends "read", "sent", "fail" or
 * "recv" to events as each kind arrives, and tests poll that list. Other tests cover a failed
 * connect releasing its timer, a message whose encoding throws, the JSON array helper, and stop
 * and start cycles as seen through the client's startable and sendable flags. tearDown stops the
 * client, waits until it can start again and brings the talk server back up.
 */
package ra.genius.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static kr.fenvolio.joajoa.AppTestSupport.server;
import static kr.fenvolio.joajoa.AppTestSupport.waitFor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.fenvolio.joajoa.talk.base.BaseApplication;
import kr.fenvolio.joajoa.talk.callback.UIUpdateCallback;
import kr.fenvolio.joajoa.talk.encoder.TextMessageEncoder;
import ra.genius.talk.core.Client;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.JSON;
import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.dao.bean.RoomBean;
import ra.genius.talk.util.ID;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TalkClientTest {
    /**
     * A and B are logged in in turn on the same app, so one client plays both sides of a
     * conversation.
     */
    private static final String A = "kkelrim..05";
    private static final String B = "kkelrim..06";

    private StubServer server;
    private BaseApplication app;
    /**
     * Entries only pile up during a test, so checks use contains and say nothing about how many
     * times a kind arrived.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = server();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getPushManager().addCallback(new UIUpdateCallback() {
            @Override public void read(List<MessageBean> messages) { events.add("read"); }
            @Override public void sent(List<MessageBean> messages) { events.add("sent"); }
            @Override public void fail(List<Long> ids) { events.add("fail"); }
            @Override public void recvMessage(List<MessageBean> messages) { events.add("recv"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        // Waiting for startable lets the next test start the client again.
        waitFor(() -> app.getClient().startable.get());
        server.talk.up();
    }

    /** Logs the app's talk client in as a user, as BuddyListActivity does. */
    private void logIn(String user) {
        // Changing the user id makes the client connect as that user; it is ready once sendable is
        // set and the server lists the user online.
        app.setUserId(user);
        waitFor(() -> app.getClient().sendable.get() && server.talk.isOnline(user));
    }

    private MessageBean text(String room, String msg) {
        MessageBean bean = new MessageBean();
        bean.setRoomId(room);
        bean.setMsg(msg);
        bean.setMsgType("T");
        bean.setReadYn("Y");
        bean.setTime(System.currentTimeMillis());
        bean.setSenderId(app.getTalkUserId());
        // msg is put into the JSON text as is, so callers pass text with no quotes or backslashes.
        bean.setData("{\"msg_type\":\"T\",\"msg\":\"" + msg + "\",\"msg_extra\":{}}");
        return bean;
    }

    @Test
    public void sendReceiveAndReadBetweenTwoUsers() throws Exception {
        String room = ID.generateSingleRoomId(A, B);
        assertEquals(room, ID.generateSingleRoomId(B, A));
        // A transaction id is 24 ASCII bytes.
        assertEquals(24, ID.generateTransactionId().getBytes("US-ASCII").length);

        logIn(A);
        TalkDao daoA = TalkDao.instance(app, A);
        // send stores the message in A's TalkDao and returns its local row id, which is greater
        // than 0.
        long id = app.getClient().send(room, "S", new ArrayList<>(Arrays.asList(A, B)), new TextMessageEncoder(text(room, "안녕"), daoA));
        assertTrue(id > 0);
        waitFor(() -> events.contains("sent"));
        MessageBean sent = daoA.getMessage(id);
        // After the server acknowledges, the row has status 1, one reader left and a server
        // message id.
        assertEquals(1, sent.getMsgStatus());
        assertEquals(1, sent.getRemainReadCnt());
        assertFalse(sent.getMsgId().isEmpty());
        // the room had no title: room info filled it with the other member
        waitFor(() -> B.equals(daoA.getRoom(room).getRoomTitle()));

        // a second screen listening gets the message once too
        List<MessageBean> second = new ArrayList<>();
        app.getPushManager().addCallback(new UIUpdateCallback() {
            @Override public void read(List<MessageBean> messages) { }
            @Override public void sent(List<MessageBean> messages) { }
            @Override public void fail(List<Long> ids) { }
            @Override public void recvMessage(List<MessageBean> messages) { second.addAll(messages); }
        });
        // Logging in as B on the same app delivers the message that was waiting for B.
        logIn(B);
        TalkDao daoB = TalkDao.instance(app, B);
        waitFor(() -> events.contains("recv") && !second.isEmpty());
        // The second callback gets exactly one message, so the message is not handed twice to it.
        assertEquals(1, second.size());
        MessageBean received = daoB.getMessage(sent.getMsgId());
        assertNotNull(received);
        assertEquals("안녕", received.getMsg());
        assertEquals(A, received.getSenderId());
        // The message arrives unread and the room counts one unread message.
        assertEquals("N", received.getReadYn());
        assertEquals(1, daoB.getRoom(room).getUnreadCnt());

        // Reading the room marks B's copy read and sets the unread count to 0.
        app.getClient().read(room);
        waitFor(() -> daoB.getRoom(room).getUnreadCnt() == 0);
        assertEquals("Y", daoB.getMessage(sent.getMsgId()).getReadYn());

        logIn(A);
        // Back as A, the client learns of B's read and the message has no readers left.
        waitFor(() -> daoA.getMessage(id).getRemainReadCnt() == 0);
        waitFor(() -> events.contains("read"));
    }

    @Test
    public void aFailedConnectReleasesItsTimer() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        // Every delegate method returns null; only talkFailConnect is counted, by opening the
        // latch.
        Client client = new Client((TalkDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TalkDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("talkFailConnect")) failed.countDown();
                    return null;
                }));
        int closedPort;
        // Binds a free port and closes it at once, so nothing listens there when the client
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        client.connect("127.0.0.1", closedPort);
        assertTrue(failed.await(15, TimeUnit.SECONDS));
        try {
            // Once the failed attempt has stopped its timer, asking it for a new timeout throws
            // IllegalStateException.
            client.timer.newTimeout(timeout -> { }, 1, TimeUnit.SECONDS);
            fail("the timer of the failed attempt still runs");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aMessageThatCannotBeEncodedFailsAndTheNextIsStillSent() throws Exception {
        String room = ID.generateSingleRoomId(A, B);
        logIn(A);
        TalkDao daoA = TalkDao.instance(app, A);
        // a second screen listening is told of the failed message too
        List<Long> secondFailed = new ArrayList<>();
        app.getPushManager().addCallback(new UIUpdateCallback() {
            @Override public void read(List<MessageBean> messages) { }
            @Override public void sent(List<MessageBean> messages) { }
            @Override public void fail(List<Long> ids) { secondFailed.addAll(ids); }
            @Override public void recvMessage(List<MessageBean> messages) { }
        });
        app.getClient().send(room, "S", new TextMessageEncoder(text(room, "깨짐"), daoA) {
            // encodeInBackground throws, so the message fails and both callbacks are told its id.
            @Override public String encodeInBackground() { throw new IllegalStateException(); }
        });
        waitFor(() -> events.contains("fail") && !secondFailed.isEmpty());
        // A following message on the same client is still sent.
        app.getClient().send(room, "S", new TextMessageEncoder(text(room, "다음"), daoA));
        waitFor(() -> events.contains("sent"));
    }

    @Test
    public void jsonArraysBecomeListsOfNumbersAndTexts() throws Exception {
        JSONObject json = new JSONObject("{\"ids\":[3,40000000000],\"names\":[\"a\"]}");
        // 40000000000 is beyond int range, so the list must hold Long values.
        assertEquals(Arrays.asList(3L, 40000000000L), JSON.getArrayList(json, "ids", Long.class));
        assertEquals(Arrays.asList("a"), JSON.getArrayList(json, "names", String.class));
    }

    @Test
    public void stopStartAgainAndServerDownLeavesClientStartable() throws Exception {
        logIn(A);
        app.stop();
        // After stop the client can start again, is no longer sendable, and the server no longer
        // lists A online.
        waitFor(() -> app.getClient().startable.get() && !server.talk.isOnline(A));
        assertFalse(app.getClient().sendable.get());
        logIn(A);

        app.stop();
        waitFor(() -> app.getClient().startable.get());
        // a write on the closed channel is reported as a failed message
        app.getClient().write((short) 3100, "{}", 7);
        waitFor(() -> events.contains("fail"));
        server.talk.down();
        app.start();
        // start clears startable at once; with the talk server down the attempt fails, startable
        // comes back, and sendable stays false.
        assertFalse(app.getClient().startable.get());
        waitFor(() -> app.getClient().startable.get());
        assertFalse(app.getClient().sendable.get());
        server.talk.up();
        logIn(A);
    }
}
