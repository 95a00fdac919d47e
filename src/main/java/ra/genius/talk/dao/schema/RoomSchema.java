package ra.genius.talk.dao.schema;

/**
 * Column names and value codes for the room table.
 */
public class RoomSchema {

	public static final String TABLE = "tbl_room";

	public static final String ID = "_id";						// 방 번호
	public static final String CREATOR_ID = "creator_id";		// 방을 만든사람 아이디
	public static final String ROOM_ID = "room_id";				// room id
	public static final String ROOM_TYPE = "room_type";			// 방 타입 S: SINGLE, M: MULTIPLE
	public static final String ROOM_TITLE = "room_title";		// 채팅방명
	public static final String USERS = "users";					// 사용자 아이디
	public static final String UNREAD_CNT = "unread_cnt";		// 안 읽은 메시지 갯수
	public static final String ROOM_SETTINGS = "room_settings";	// 방설정
	public static final String RECENT_MSG = "recent_msg";		// 최근 메시지 내용
	public static final String RECENT_MSG_TYPE = "recent_msg_type";	// 최근 메시지 타입, T: TEXT, I:IMAGE
	public static final String RECENT_MSG_TIME = "recent_msg_time";	// 최근 메시지 시간
	public static final String EXTRA = "extra";					// 추가정보, JSON 형태

	/**
	 * Shares the column name "nick_name" with UserSchema.NICKNAME, but belongs to tbl_room.
	 */
	public static final String NICKNAME = "nick_name";			// 단대화방의 사용자 닉네임

	/**
	 * room_type values; single rooms get their users string built from exactly two ids.
	 */
	public static final String ROOM_TYPE_SINGLE = "S";
	public static final String ROOM_TYPE_MULTY = "M";
}
