package ra.genius.talk.core.constants;

/**
 * Command codes carried in the 2-byte command field of each frame.
 */
public class Cmd {

	/** 대화방 정보 */
	public static final short W2_INFO_ROOM = 2000;

	/** 메시지 요청 */
	public static final short W2_MESSAGE = 2100;

	/** 메시지 읽음 요청 */
	public static final short W2_READ_MESSAGE = 2400;

	/** 초기화 */
	public static final short W3_INITIALIZE = 3000;

	/** 메시지 발송 공지 */
	public static final short W3_MESSAGE = 3100;

	/** 메시지 읽기 공지 */
	public static final short W3_READ_MESSAGE = 3400;

}
