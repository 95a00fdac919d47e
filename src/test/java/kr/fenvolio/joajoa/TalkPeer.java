/*
 * Acts as a second chat member on the talk server by speaking its binary frame protocol over a
 * socket. A daemon thread reads frames, answers those of commands 2101 and 2401 with an ack, and
 * queues all of them for expect(). Each request goes out with a fresh transaction id, then waits
 * for the reply command one higher and closes the exchange with the command two higher under the
 * same id.
 */
package kr.fenvolio.joajoa;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other member in a chat: a bare talk-protocol client on the stand-in talk server. */
public class TalkPeer implements AutoCloseable {
    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Filled by the reader thread and drained by expect().
     */
    private final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    /**
     * Counter behind request ids; the first id is "P" plus 23 digits, "P00000000000000000000001".
     */
    private int tids;

    public TalkPeer(String uid) throws Exception {
        socket = new Socket("127.0.0.1", 9300);
        out = new DataOutputStream(socket.getOutputStream());
        // Frame layout read here: a two-byte command, a 24-byte ASCII transaction id, a four-byte
        // length and that many bytes of UTF-8 JSON, all numbers big-endian.
        Thread reader = new Thread(() -> {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int cmd = in.readShort();
                    byte[] tid = new byte[24];
                    in.readFully(tid);
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    // An empty body becomes an empty object so the "_cmd" and "_tid" fields can
                    // still be added.
                    JsonObject frame = body.length == 0 ? new JsonObject()
                            : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    frame.addProperty("_cmd", cmd);
                    frame.addProperty("_tid", new String(tid, StandardCharsets.US_ASCII));
                    // These frames are acknowledged with the next command number and the same id,
                    // carrying their mid, before being queued.
                    if (cmd == 2101 || cmd == 2401) {
                        JsonObject ack = new JsonObject();
                        ack.addProperty("mid", frame.get("mid").getAsString());
                        write(cmd + 1, frame.get("_tid").getAsString(), ack);
                    }
                    frames.add(frame);
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread does not keep the JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        JsonObject login = new JsonObject();
        login.addProperty("vid", "9000");
        login.addProperty("uid", uid);
        login.addProperty("pid", "1");
        login.addProperty("sendread", "Y");
        // Logs in with the three-step exchange; the constructor returns only after the reply
        // arrives.
        String tid = request(3001, login);
        expect(3002);
        write(3003, tid, null);
    }

    /**
     * synchronized because the reader thread writes acks while test code sends requests, and one
     * frame's bytes must not mix with another's.
     */
    private synchronized void write(int cmd, String tid, JsonObject body) throws Exception {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        out.writeShort(cmd);
        out.write(tid.getBytes(StandardCharsets.US_ASCII));
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private String request(int cmd, JsonObject body) throws Exception {
        // Always 24 characters, matching the fixed transaction id width of a frame.
        String tid = String.format("P%023d", ++tids);
        write(cmd, tid, body);
        return tid;
    }

    /** The next frame of the given command, waiting for it. */
    public JsonObject expect(int cmd) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JsonObject frame = frames.poll(100, TimeUnit.MILLISECONDS);
            // Frames of other commands that arrive while waiting are discarded, not kept for a
            // later call.
            if (frame != null && frame.get("_cmd").getAsInt() == cmd) return frame;
        }
        // Fails after 15 seconds without the expected command.
        throw new AssertionError("no frame " + cmd);
    }

    public void send(String rid, String recv, String data) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("rid", rid);
        body.addProperty("rtype", "S");
        com.google.gson.JsonArray recvuids = new com.google.gson.JsonArray();
        recvuids.add(recv);
        body.add("recvuids", recvuids);
        body.addProperty("data", data);
        // Sends to one receiver with room type "S", waits for the reply, then closes the exchange.
        String tid = request(3101, body);
        expect(3102);
        write(3103, tid, null);
    }

    public void read(String rid) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("rid", rid);
        // Uses the same request, reply and closing pattern as send.
        String tid = request(3401, body);
        expect(3402);
        write(3403, tid, null);
    }

    @Override
    public void close() throws Exception {
        // Closing the socket also ends the reader thread.
        socket.close();
    }
}
