package ra.genius.talk.core.delegate;

import java.util.ArrayList;

/**
 * Callbacks the app implements to receive connection state changes, room information,
 * initialization results and message notifications.
 */
public interface TalkDelegate {

	/** 톡서버 연결 신청 시 에러 발생. */
	void talkFailConnect();

	/** 톡서버에 연결이 되었습니다. */
	void talkConnected();

	/** 톡서버와 연결이 종료 되었습니다. */
	void talkDisconnected();

	/** 대화방 정보를 알립니다. */
	void talkNotifyInfoRoom(String roomId, String roomType, ArrayList<String> memberUserIds);

	/** 서버 초기화 과정을 완료했음을 앱에 알림. */
	void talkInitialized(short vendorId, String userId, short platformId, int resultCode, String resultMessage);

	/** 대화방에 타인의 메시지가 있음을 알림. */
	void talkNotifyRecvMessage(String transactionId, String roomId, String sendUserId, String data, String messageId, long messageTime, int unreadCount, String roomType, boolean isResend, boolean isSyncMessage);

	/** 대화방의 메시지 읽음 정보를 알림. */
	void talkNotifyReadMessage(String roomId, int unreadCount, boolean isResend, boolean isSyncMessage);

	/** 메시지 발송 결과를 알림. */
	void talkSentMessage(long identifier, String transactionId, String roomId, String messageId, long messageTime, int unreadCount, String roomType, ArrayList<String> receiveUserIds, String data);

	/** 메시지를 읽음을 알림. */
	void talkReadMessage(String roomId);
}
