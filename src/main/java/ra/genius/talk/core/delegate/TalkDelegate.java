package ra.genius.talk.core.delegate;

import java.util.ArrayList;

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
	void talkInitialized(short resultCode, String resultMessage, short vendorId, int userId, String platformId);

	/** 대화방에 타인의 메시지가 있음을 알림. */
	void talkNotifyRecvMessage(String messageId, String roomId, String roomType, String sendUserId, String memberIds, long messageTime, int unreadCount, String data, boolean isResend, boolean isSyncMessage);

	/** 대화방의 메시지 읽음 정보를 알림. */
	void talkNotifyReadMessage(String roomId, int unreadCount, boolean isSendRead, boolean isResend);

	/** 메시지 발송 결과를 알림. */
	void talkSentMessage(long messageId, String roomId, String roomType, String sendUserId, long messageTime, int unreadCount, String data, ArrayList<String> receiveUserIds, String resultCode);

	/** 메시지를 읽음을 알림. */
	void talkReadMessage(String roomId);
}
