/*
 * Holds the short string keys that name the fields of a message body, such as room id, sender,
 * receivers, result code and flags.
 */
package ra.genius.talk.core.constants;

public class Body {

	public static final String MESSAGE_ID = "mid";

	public static final String ROOM_ID = "rid";

	public static final String ROOM_TYPE = "rtype";

	public static final String SEND_USER_ID = "senduid";

	/**
	 * Plural key kept apart from SEND_USER_ID for the list of receiving users.
	 */
	public static final String RECEIVE_USER_IDS = "recvuids";

	public static final String USER_ID = "uid";

	public static final String MESSAGE_TIME = "mtime";

	public static final String UNREAD_COUNT = "unreadcnt";

	public static final String DATA = "data";

	public static final String RESULT_CODE = "rcode";

	public static final String RESULT_MSG = "rmsg";
	
	public static final String MEMBER_USER_ID = "memuid";

	/**
	 * Plural counterpart of MEMBER_USER_ID under its own key.
	 */
	public static final String MEMBER_USER_IDS = "memuids";

	public static final String VENDOR_ID = "vid";

	public static final String PLATFORM_ID = "pid";
	
	public static final String IS_RESEND = "isresend";
	
	public static final String IS_SYNC_MESSAGE = "issyncmsg";

	public static final String SEND_READ = "sendread";

}
