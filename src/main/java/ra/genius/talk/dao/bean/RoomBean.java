/*
 * Holds one chat room's record: creator, type, member ids as one comma-joined string, title,
 * unread count and the latest message's text, type and time. The delegate builds or loads one on
 * each sent, received or room-info event, fills only the fields that event carries and passes it
 * to client.dao. extra is stored as JSON text and parsed afresh by getExtra.
 */
package ra.genius.talk.dao.bean;

import org.json.JSONObject;

public class RoomBean{

    private int _id = 0;                    // 방 번호
    private String creatorId = "";          // 방을 만든사람 아이디
    private String roomId = "";             // room id
    private String roomType = "";           // 방 타입 S: SINGLE, M: MULTIPLE
    /**
     * Filled on room-info events with every member id except the local user's, joined by commas.
     */
    private String roomTitle = "";          // 채팅방명
    /**
     * Member ids joined with commas and no trailing comma, e.g. "me,a,b"; left empty for received
     * messages in multi-user rooms.
     */
    private String users = "";              // 사용자 아이디
    private int unreadCnt = 0;              // 안 읽은 메시지 갯수
    private String roomSettings = "";       // 방설정
    /**
     * This and the next two fields are copied from the message of each sent or received event by
     * the delegate.
     */
    private String recentMsg = "";          // 최근 메시지 내용
    private String recentMsgType = "";      // 최근 메시지 타입, T: TEXT, I:IMAGE
    private long recentMsgTime = 0;         // 최근 메시지 시간
    private String extra = "";              // 추가정보, JSON 형태
    /**
     * Set only through setNickName and not included in toString.
     */
    private String nickName = "";

    public RoomBean() {

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public String getRoomSettings() {
        return roomSettings;
    }

    public void setRoomSettings(String roomSettings) {
        this.roomSettings = roomSettings;
    }

    public String getRecentMsg() {
        return recentMsg;
    }

    public void setRecentMsg(String recentMsg) {
        this.recentMsg = recentMsg;
    }

    public String getRecentMsgType() {
        return recentMsgType;
    }

    public void setRecentMsgType(String recentMsgType) {
        this.recentMsgType = recentMsgType;
    }

    public long getRecentMsgTime() {
        return recentMsgTime;
    }

    public void setRecentMsgTime(long recentMsgTime) {
        this.recentMsgTime = recentMsgTime;
    }

    /**
     * Parses extra into a new JSONObject on each call; text that is not a JSON object, including
     * the empty default, is caught and returns null, and changes made to the returned object are
     * not stored.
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
        // Null is stored as an empty string, which getExtra turns back into null, so clearing and
        // reading round-trips.
        this.extra = (extra == null) ? "" : extra.toString();
    }

    @Override
    public String toString() {
        return "RoomBean [_id=" + _id + ", creatorId=" + creatorId + ", roomId=" + roomId + ", roomType=" + roomType
                + ", roomTitle=" + roomTitle + ", users=" + users + ", unreadCnt=" + unreadCnt + ", roomSettings="
                + roomSettings + ", recentMsg=" + recentMsg + ", recentMsgType=" + recentMsgType + ", recentMsgTime=" + recentMsgTime
                + ", extra=" + extra + "]";
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
