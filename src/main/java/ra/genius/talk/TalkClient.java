/*
 * Android-side entry point for a chat connection. One shared instance loads host, port, platform
 * and send-read settings from an XML asset and owns a core Client, whose events come back through
 * a delegate built with this instance. App calls become commands written on background threads:
 * start connects on a new thread and stop closes the link, while the AtomicBoolean flags
 * startable, stopping and restart coordinate the two across threads. Chat messages go through send
 * into the message service, while init, read and roomInfo write commands directly. A write that
 * cannot reach the channel ends in onSendMessageFail, which marks the message failed in the DAO
 * and tells the listener. start should run first, since it sets the user ID and DAO that later
 * calls use.
 */
package ra.genius.talk;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ra.genius.talk.config.Config;
import ra.genius.talk.config.ConfigParser;
import ra.genius.talk.core.Client;
import ra.genius.talk.core.builder.Builder2000;
import ra.genius.talk.core.builder.Builder3000;
import ra.genius.talk.core.builder.Builder3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.constants.Cmd;
import ra.genius.talk.core.util.Log;
import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.delegate.TalkCoreClientDelegate;
import ra.genius.talk.encoder.TalkMessageEncoder;
import ra.genius.talk.service.TalkMessageService;
import ra.genius.talk.service.TalkMessageServiceBean;
import ra.genius.talk.service.TalkMessageServiceListener;
import ra.genius.talk.util.ID;

/**
 * TALK 클라이언트
 */
public class TalkClient implements TalkMessageServiceListener {

    private final String TAG = TalkClient.class.getSimpleName();

    private static final String VER = "v0.9.5";

    /** Talk 라이브러리 객체 */
    private Client client = null;

    /** 메세지 전송 큐 관리 서비스 */
    public TalkMessageService messageService = null;

    /** Talk 상태 전달 리스너 */
    public TalkClientListener listener = null;

    /** 요청한 유저 ID */
    public String userId = "";

    /** Talk Start 가능 여부 */
    public AtomicBoolean startable = new AtomicBoolean(true);

    /** Talk 종료 요청 후 아직 닫히지 않은 상태 */
    public AtomicBoolean stopping = new AtomicBoolean(false);

    /** 종료 중에 요청된 시작: 종료가 끝나면 시작한다 */
    public AtomicBoolean restart = new AtomicBoolean(false);

    /** Talk 메세지 전송 가능 여부 */
    public AtomicBoolean sendable = new AtomicBoolean(false);

    /** 설정 정보 */
    private Config config = null;

    /** 컨텍스트 */
    public Context context = null;

    /** DB 인스턴스 */
    public TalkDao dao = null;

    /** 싱글톤 객체 */
    private static TalkClient instance;

    /**
     * 인스턴스 생성
     */
    public static TalkClient instance(Context context) {
        // Only the first call's context is kept; every later call returns that same instance and
        // ignores its argument.
        if(instance == null) {
            instance = new TalkClient(context);
        }
        return instance;
    }

    /**
     * 생성자
     */
    private TalkClient(Context context) {
        Log.trace("Android Client Ver. " + VER);

        this.context = context;

        // The client and message service are built before the config check, so an instance whose
        // asset is missing or unparsable still exists, and start, send, read and roomInfo then
        // return early through isConfigured.
        this.client = new Client(new TalkCoreClientDelegate(this));
        this.messageService = new TalkMessageService(this);
        // ConfigParser returns null on any read or parse error, which isConfigured treats as
        // unconfigured.
        this.config = ConfigParser.parse(context, "talk_config.xml");

        if(!isConfigured()) {
            return;
        }

        Log.trace("== Configure ===========================");
        Log.trace("host : " + this.config.getHost());
        Log.trace("port : " + this.config.getPort());
        Log.trace("pid : " + this.config.getPlatform());
        Log.trace("sendRead : " + this.config.getSendRead());
        Log.trace("========================================");
    }

    /**
     * 설정 정보 유무 체크
     */
    private boolean isConfigured() {
        if(this.config == null) {
            Log.trace("Not found 'talk_config.xml' file at asset folder");
            return false;
        }

        return true;
    }

    /**
     * Talk 시작
     */
    public synchronized void start(String userId) {
        android.util.Log.d(TAG, "[start] called. userId : " + userId);

        if(!isConfigured()) {
            return;
        }

        // 요청한 유저ID 설정
        this.userId = userId;

        // DB 설정
        this.dao = TalkDao.instance(context, userId);

        // Talk 가 실행되어 있지 않으면 글로벌 연결
        if(startable.compareAndSet(true, false)) {
            // connect only begins the attempt on this thread; whether it succeeds or fails is
            // reported later through the core client's callbacks, not through this try block.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d(TAG, "TalkClient Thread Started.");

                    try {
                        TalkClient.this.client.connect(TalkClient.this.config.getHost(), TalkClient.this.config.getPort());
                    } catch (Exception e) {
                        // Only exceptions raised while starting the attempt land here, such as a
                        // port outside 0 to 65535 rejected by the socket address; startable goes
                        // back to true so a later start can try again.
                        Log.trace("start fail : " + e.getMessage());
                        // Talk 글로벌 연결 실패시 시작 가능으로 설정
                        if(startable.compareAndSet(false, true)) {
                            TalkClient.this.client.disconnect();
                        }
                    }
                }
            }).start();
        } else {
            // 이미 Talk 가 시작된 상태
            Log.trace("Already started");
            // A start that arrives while stopping is set is remembered in restart instead of being
            // dropped; outside a stop, a repeated start is simply ignored.
            if (stopping.get()) {
                restart.set(true);
            }
        }
    }

    /**
     * Talk 종료
     */
    public void stop() {
        android.util.Log.d(TAG, "[stop] called.");

        Log.trace("request stop : " + startable.get());
        // startable still true means no start has claimed the connection, so there is nothing to
        // close.
        if(startable.get()) {
            Log.trace("reject stop");
            // Talk 이 시작되지 않은 상태
            android.util.Log.d(TAG, "[stop] stop fail.");
            return;
        }

        // Talk 연결 종료
        try {
            Log.trace("call client disconnect");
            // Stop does not set startable back to true here; the disconnect does, and a start asked
            // for until then runs once it has happened.
            stopping.set(true);
            // disconnect returns before the channel has closed; the close finishes asynchronously.
            client.disconnect();
            android.util.Log.d(TAG, "[stop] stop success.");
        } catch (Exception e) {
            Log.trace("fail stop : " + e.getMessage());
            android.util.Log.d(TAG, "[stop] stop exce.");
        }
    }

    /**
     * 메세지 송신 스레드
     */
    public class WriteThread extends Thread {
        private short cmd;
        private String body = "";
        private long identifier = 0;

        public WriteThread(short cmd, String body, long identifier) {
            this.cmd = cmd;
            this.body = body;
            this.identifier = identifier;
        }

        @Override
        public void run() {
            // Each write gets its own thread and a fresh transaction ID, so the caller never
            // blocks on the socket, but writes on separate threads may reach the channel in any
            // order.
            try {
                // 메세지 송신
                ChannelBean bean = new ChannelBean();
                bean.setInitCmd(cmd);
                bean.setTid(ID.generateTransactionId());
                bean.setBody(body);
                bean.setIdentifier(identifier);
                // Client.write throws when the channel is not connected; the message is then
                // reported as failed.
                client.write(bean);
            } catch (Exception e) {
                // Any failure here, including the not-connected exception from Client.write, is
                // reported with this write's identifier, and callers of write never see it.
                onSendMessageFail(identifier);
            }
        }
    }

    /**
     * 메세지 송신
     */
    public void write(final short cmd, final String body) throws Exception {
        // The two-argument form passes identifier 0, which onSendMessageFail still acts on because
        // it ignores only negative values.
        write(cmd, body, 0);
    }
    public void write(final short cmd, final String body, final long identifier) throws Exception {
        // Starting the thread is all this does, so a true result from read or roomInfo means only
        // that the command was handed off, not that it was sent.
        new WriteThread(cmd, body, identifier).start();
    }

    /**
     * Talk 초기화
     */
    public void init() {
        try {
            // Errors from building the command are caught and logged here; channel failures go
            // through onSendMessageFail instead.
            write(Cmd.W3_INITIALIZE, Builder3000.build(userId, config.getPlatform(), config.getSendRead()));
        } catch (Exception e) {
            Log.trace("fail init : " + e.getMessage());
        }
    }

    /**
     * 메세지 전송
     * @param recvIds 수신 유저ID 리스트
     * @param encoder 메세지 인코더
     * @return 메세지 identifier
     */
    public long send(String roomId, String roomType, ArrayList<String> recvIds, TalkMessageEncoder encoder) throws Exception {
        // -1 means nothing was queued; real identifiers come from the encoder.
        if(!isConfigured()) {
            return -1;
        }

        // ArrayList.remove(Object) changes the caller's list in place and drops only the first
        // match, so with [me, a, me] and userId me the list becomes [a, me].
        if(recvIds != null) {
            // 수신자 ID 에서 요청자 ID 제외
            recvIds.remove(userId);
        }

        // The encoder supplies the identifier that is returned to the caller and stored in the
        // service bean for this message.
        long identifier = encoder.encodeOnUiThread();

        // 서비스에 메세지 등록
        TalkMessageServiceBean bean = new TalkMessageServiceBean();
        bean.setIdentifier(identifier);
        bean.setRoomId(roomId);
        bean.setRoomType(roomType);
        bean.setReceiveUserIdList(recvIds);
        bean.setEncoder(encoder);
        messageService.order(bean);

        return identifier;
    }

    public long send(String roomId, String roomType, TalkMessageEncoder encoder) throws Exception {
        // A new empty list is passed, so no receiver IDs are given and no caller's list is
        // changed.
        return send(roomId, roomType, new ArrayList<String>(), encoder);
    }

    /**
     * 메세지 읽음 처리
     */
    public boolean read(String roomId) {
        if(!isConfigured()) {
            return false;
        }

        // Stays true unless building or handing off the command throws.
        boolean readOrdered = true;

        try {
            write(Cmd.W3_READ_MESSAGE, Builder3400.build(roomId));
        } catch (Exception e) {
            readOrdered = false;
            Log.trace("fail read : " + e.getMessage());
        }

        return readOrdered;
    }

    /**
     * 방 정보 요청
     */
    public boolean roomInfo(String roomId) {
        if(!isConfigured()) {
            return false;
        }

        // Same pattern as read: true means the room-info command was handed to a write thread.
        boolean roomInfoOrdered = true;

        try {
            write(Cmd.W2_INFO_ROOM, Builder2000.build(roomId));
        } catch (Exception e) {
            roomInfoOrdered = false;
            Log.trace("fail roomInfo : " + e.getMessage());
        }

        return roomInfoOrdered;
    }

    @Override
    public void onSendMessageFail(long identifier) {
        // Negative identifiers are ignored; dao and listener are each checked because start or
        // setTalkClientListener may not have run yet.
        if(identifier >= 0) {
            if(dao != null) {
                dao.talkMessageFail(identifier);
            }
            if(listener != null) {
                listener.onFailMessage(this, identifier);
            }
        }
    }

    public String generateMultiRoomId() {
        // offset and hostType default to 0; the ID is built from the configured platform, the user
        // ID set by start, the offset and the hostType.
        return generateMultiRoomId(0, 0);
    }

    public String generateMultiRoomId(int offset) {
        return generateMultiRoomId(offset, 0);
    }

    public String generateMultiRoomId(int offset, int hostType) {
        return ID.generateMultiRoomId(config.getPlatform(), userId, offset, hostType);
    }

    /**
     * TALK 클라이언트 리스너
     */
    public interface TalkClientListener {
        /**
         * onFailMessage can be called on a write thread (see WriteThread), so an implementation
         * that updates UI must move to the main thread itself.
         */
        void onConnected(TalkClient client, String userId);
        void onFailConnect(TalkClient client, String userId);
        void onInitialized(TalkClient client, short vendorId, String userId, short platformId, int resultCode, String resultMessage);
        void onDisconnected(TalkClient client, String userId);
        void onSentMessage(TalkClient client, long identifier, String transactionId, String roomId, String messageId, long sendTime, int unreadCount, String roomType, ArrayList<String> recvIds, String data);
        void onFailMessage(TalkClient client, long identifier);
        void onReadMessage(TalkClient client, String roomId);
        void onNotifyRecvMessage(TalkClient client, String transactionId, String roomId, String senderId, String data, String messageId
                , long sendTime, int unreadCount, String roomType, boolean isResend, boolean isSyncMessage, MessageBean messageBean);
        void onNotifyInfoRoom(TalkClient client, String roomId, String roomType, ArrayList<String> userIds);
        void onNotifyReadMessage(TalkClient client, String roomId, int unreadCount, boolean isResend, boolean isSyncMessage);
    }

    /**
     * 상태값 수신 리스너 설정
     */
    public void setTalkClientListener(TalkClientListener listener) {
        // Replaces any earlier listener; onSendMessageFail checks for null, so passing null
        // silences its failure reports.
        this.listener = listener;
    }

}
