package ra.genius.talk.core.constants;

/**
 * 톡 서버에서 사용되는 대화방 정보 입니다.
 * <p>
 * 1대1 대화방은 S(Single) 타입을 이용합니다.
 * <p>
 * 다수 대화방은 M(Multy) 타입을 이용합니다.
 */
public class Room {

	/**
	 * Compared as exact strings, so case and spelling must match the peer.
	 */
	public static final String SINGLE = "S";

	public static final String MULTY = "M";

}
