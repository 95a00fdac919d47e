package ra.genius.talk.dao.schema;

/**
 * Column names and value codes for the message table.
 */
public class MessageSchema {

	public static final String TABLE = "tbl_message";

	public static final String ID = "_id";								// 메시지 번호
	public static final String ROOM_ID = "room_id";						// 대화방 번호
	public static final String SENDER_ID = "sender_id";					// 보낸사람 아이디
	public static final String MSG_ID = "msg_id";						// 메시지 아이디
	public static final String MSG = "msg";								// 메시지 내용
	public static final String MSG_TYPE = "msg_type";					// 메시지 타입, T: TEXT, I:IMAGE
	public static final String MSG_STATUS = "msg_status";				// 메시지 송신 상태
	public static final String READ_YN = "read_yn";						// 읽음 여부, Y:읽음, N:안읽음
	public static final String REMAIN_READ_CNT = "remain_read_cnt";		// 남은 안읽은 사용자 수
	public static final String TIME = "time";							// 메시지 시간
	public static final String DATA = "data";							// 메시지 데이터
	public static final String EXTRA = "extra";							// 추가정보, JSON 형태

	// 메시지 타입
	public static final String MSG_TYPE_TEXT = "T";
	/**
	 * Values stored in msg_type; the delegate compares against the image code to decide how extra
	 * is handled.
	 */
	public static final String MSG_TYPE_IMAGE = "I";

	// 메시지 송신 상태
	public static final int MSG_STATUS_FAIL = -1;		// 송신 실패
	/**
	 * msg_status values: a message moves from sending (0) to success (1) or fail (-1).
	 */
	public static final int MSG_STATUS_SEND = 0;		// 송신 중
	public static final int MSG_STATUS_SUCCESS = 1;		// 송신 성공

}
