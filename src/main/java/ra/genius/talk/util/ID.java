package ra.genius.talk.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 트랜잭션 ID, 대화방 ID 생성
 */
public class ID {

	private static final AtomicInteger sequence = new AtomicInteger(0);
	private static final Random random = new Random();

	/**
	 * TDecoder 가 24 바이트를 읽으므로 24자의 ASCII 문자열: 시간(13) + 순번(3) + 난수(8)
	 */
	public static String generateTransactionId() {
		// %08x prints a negative int as its 8-digit two's-complement hex, so that part is always 8
		// characters.
		return String.format("%013d%03d%08x", System.currentTimeMillis(),
				sequence.getAndIncrement() % 1000, random.nextInt());
	}

	/**
	 * 1:1 대화방 ID. 두 사용자 중 누가 만들어도 같은 ID 가 되도록 정렬해서 붙인다.
	 */
	public static String generateSingleRoomId(String userId, String otherId) {
		// String order, so the argument order does not matter; equal ids give "a|a".
		return userId.compareTo(otherId) <= 0 ? userId + "|" + otherId : otherId + "|" + userId;
	}

	/**
	 * 그룹 대화방 ID: 플랫폼, 만든 사용자, 시간(+offset), 호스트 타입
	 */
	public static String generateMultiRoomId(short platform, String userId, int offset, int hostType) {
		return "M" + platform + "|" + userId + "|" + (System.currentTimeMillis() + offset) + "|" + hostType;
	}
}
