/*
 * Holds one chat message as plain fields that start as empty strings or zero, so an unset field
 * reads as "" or 0 rather than null. The delegate fills one for each sent or received message from
 * the server's data JSON and hands it to client.dao. extra is kept as JSON text and parsed again
 * on every read, and the sender nickname is set apart from the stored message columns.
 */
package ra.genius.talk.dao.bean;

import android.util.Log;

import org.json.JSONObject;

public class MessageBean{

    private final String TAG = "MessageBean";

    /**
     * Local message number; for sent messages the delegate copies the server's message number, and
     * for received ones the value client.dao returns when storing it.
     */
    private long _id = 0;                       // 메시지 번호
    private String roomId = "";                 // 대화방 번호
    private String senderId = "";               // 보낸사람 아이디
    private String msgId = "";                  // 메시지 아이디
    private String msg = "";                    // 메시지 내용
    private String msgType = "";                // 메시지 타입, T: TEXT, I:IMAGE
    /**
     * Holds one of MessageSchema's send states; both delegate paths set MSG_STATUS_SUCCESS (1).
     */
    private int msgStatus = 0;                  // 메시지 송신 상태
    private String readYn = "";                 // 읽음 여부, Y:읽음, N:안읽음
    private int remainReadCnt = 0;              // 남은 안 읽은 메시지 갯수
    private long time = 0;                      // 메시지 시간
    private String data = "";                   // 메시지 데이터
    private String extra = "";                  // 추가정보, JSON 형태
    private String senderNickname = "";

    public MessageBean() {

    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() { return msgStatus; }

    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }

    public String getReadYn() {
        return readYn;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public int getRemainReadCnt() {
        return remainReadCnt;
    }

    public void setRemainReadCnt(int remainReadCnt) {
        this.remainReadCnt = remainReadCnt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Parses the stored text into a new JSONObject on every call, so edits to the returned object
     * are not kept unless passed back to setExtra. Any text that is not a JSON object, including
     * the empty default, makes the constructor throw, which is caught and yields null.
     */
    public JSONObject getExtra() {
        JSONObject json = null;

        try {
            json = new JSONObject(extra);
        } catch (Exception ignored) {

        }

        return json;
    }

    public void setExtra(JSONObject extra) {
        // A null argument stores an empty string, so getExtra then returns null again; a non-null
        // object such as {"w":3} is stored as its text form.
        this.extra = (extra == null) ? "" : extra.toString();
    }

    @Override
    public String toString() {
        return "MessageBean [_id=" + _id + ", roomId=" + roomId + ", senderId=" + senderId + ", msgId=" + msgId
                + ", msg=" + msg + ", msgType=" + msgType + ", msgStatus=" + msgStatus + ", readYn=" + readYn + ", remainReadCnt=" + remainReadCnt + ", time=" + time
                + ", data=" + data + ", extra=" + extra + "]";
    }

    // 대화방의 사용자 닉네임
    public void setSenderNickname(String nickname) { this.senderNickname = nickname; };
    public String getSenderNickname() {
        // Each read writes a debug log line with the current nickname.
        Log.d(TAG, "[getSenderNickname] called. senderNickname : " + senderNickname);
        return senderNickname;
    };
}
