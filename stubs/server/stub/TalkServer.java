/*
 * Stand-in for the talk server (it cannot be had here). It speaks the app's talk protocol as
 * TEncoder/TDecoder frame it: int16 cmd, 24-byte tid, int32 body length, UTF-8 JSON body.
 *   3001 login  -> 3002 {rcode, rmsg}; then messages kept for the user while offline are delivered
 *   3101 send   -> 3102 {mid, mtime, unreadcnt}; 2101 to each other member (kept while offline)
 *   3401 read   -> 3402; 2401 {mid, unreadcnt} to the sender of each message the reader had not read
 *   2001 room   -> 2002 {rtype, memuids}
 * Acknowledgements (3003, 3103, 3403, 2102, 2402) are taken and dropped.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class TalkServer {

    static class Message {
        String mid, rid, rtype, sender, data;
        long mtime;
        Set<String> unread = new LinkedHashSet<>();
    }

    private static final long LATENCY_MILLIS = 30;

    private final int port;
    private ServerSocket socket;
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, Connection> online = new HashMap<>();
    private final Map<String, List<Object[]>> waiting = new HashMap<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final Map<String, String> roomTypes = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();

    public TalkServer(int port) throws IOException {
        this.port = port;
        up();
    }

    /** Starts taking connections. */
    public synchronized void up() throws IOException {
        if (socket != null && !socket.isClosed()) return;
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        socket = server;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    // a connection that the closing socket still took is refused, as the closed port does
                    if (server.isClosed()) client.close();
                    else new Connection(client).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "talk-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Goes down: no new connections, and the open ones are closed. */
    public synchronized void down() throws IOException {
        socket.close();
        for (Connection connection : new ArrayList<>(online.values())) connection.close();
        online.clear();
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private String tid() {
        return String.format("S%023d", ids.incrementAndGet());
    }

    /** Sends a server-started frame to a user now, or keeps it until they log in. */
    private synchronized void deliver(String uid, int cmd, JsonObject body) {
        Connection connection = online.get(uid);
        if (connection != null) {
            connection.write(cmd, tid(), body);
        } else {
            waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(new Object[]{cmd, body});
        }
    }

    private synchronized void login(Connection connection, String tid, JsonObject body) {
        connection.uid = str(body, "uid", "");
        online.put(connection.uid, connection);
        connection.write(3002, tid, obj("rcode", 0, "rmsg", "ok"));
        List<Object[]> kept = waiting.remove(connection.uid);
        if (kept != null) {
            for (Object[] frame : kept) {
                JsonObject keptBody = (JsonObject) frame[1];
                if ((int) frame[0] == 2101) keptBody.addProperty("issyncmsg", 1);
                connection.write((int) frame[0], tid(), keptBody);
            }
        }
    }

    private synchronized void send(Connection connection, String tid, JsonObject body) {
        Message m = new Message();
        m.mid = "M" + ids.incrementAndGet();
        m.rid = str(body, "rid", "");
        m.rtype = str(body, "rtype", "S");
        m.sender = connection.uid;
        m.data = str(body, "data", "");
        m.mtime = System.currentTimeMillis();
        Set<String> members = roomMembers.computeIfAbsent(m.rid, k -> new LinkedHashSet<>());
        members.add(m.sender);
        if (body.has("recvuids")) {
            for (JsonElement recv : body.getAsJsonArray("recvuids")) members.add(recv.getAsString());
        }
        roomTypes.put(m.rid, m.rtype);
        for (String member : members) {
            if (!member.equals(m.sender)) m.unread.add(member);
        }
        messages.add(m);
        connection.write(3102, tid, obj("mid", m.mid, "mtime", m.mtime, "unreadcnt", m.unread.size()));
        for (String member : m.unread) {
            deliver(member, 2101, obj("rid", m.rid, "rtype", m.rtype, "senduid", m.sender, "data", m.data, "mid", m.mid,
                    "mtime", m.mtime, "unreadcnt", m.unread.size(), "isresend", 0, "issyncmsg", 0));
        }
    }

    private synchronized void read(Connection connection, String tid, JsonObject body) {
        String rid = str(body, "rid", "");
        connection.write(3402, tid, null);
        for (Message m : messages) {
            if (m.rid.equals(rid) && m.unread.remove(connection.uid)) {
                deliver(m.sender, 2401, obj("mid", m.mid, "unreadcnt", m.unread.size(), "isresend", 0, "issyncmsg", 0));
            }
        }
    }

    private synchronized void roomInfo(Connection connection, String tid, JsonObject body) {
        String rid = str(body, "rid", "");
        Set<String> members = roomMembers.get(rid);
        JsonArray uids = new JsonArray();
        if (members != null) {
            for (String member : members) uids.add(member);
        } else {
            for (String member : rid.split("\\|")) uids.add(member);
        }
        connection.write(2002, tid, obj("rtype", roomTypes.getOrDefault(rid, "S"), "memuids", uids));
    }

    private synchronized void closed(Connection connection) {
        if (connection.uid != null && online.get(connection.uid) == connection) online.remove(connection.uid);
    }

    /** Forgets rooms and messages; connections stay. */
    public synchronized void reset() {
        waiting.clear();
        roomMembers.clear();
        roomTypes.clear();
        messages.clear();
    }

    /** Whether the user has a connection logged in. */
    public synchronized boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    private class Connection extends Thread {
        private final Socket client;
        private final DataOutputStream out;
        String uid;

        Connection(Socket client) throws IOException {
            this.client = client;
            this.out = new DataOutputStream(client.getOutputStream());
            setDaemon(true);
        }

        void close() {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void write(int cmd, String tid, JsonObject body) {
            try {
                byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
                out.writeShort(cmd);
                out.write(tid.getBytes(StandardCharsets.US_ASCII));
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                closed(this);
            }
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(client.getInputStream())) {
                while (true) {
                    int cmd = in.readShort();
                    byte[] tidBytes = new byte[24];
                    in.readFully(tidBytes);
                    byte[] bytes = new byte[Math.max(0, in.readInt())];
                    in.readFully(bytes);
                    String tid = new String(tidBytes, StandardCharsets.UTF_8);
                    String text = new String(bytes, StandardCharsets.UTF_8);
                    JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                    // a server across a network does not answer within the same millisecond
                    Thread.sleep(LATENCY_MILLIS);
                    switch (cmd) {
                        case 3001: login(this, tid, body); break;
                        case 3101: send(this, tid, body); break;
                        case 3401: read(this, tid, body); break;
                        case 2001: roomInfo(this, tid, body); break;
                        default: break;
                    }
                }
            } catch (Exception e) {
                closed(this);
            }
        }
    }
}
