/*
 * Carries one outgoing message through TalkMessageService. It holds the room id, room type and
 * receiver id list that go to Builder3100, the encoder that produces the payload on the worker
 * thread, and the identifier reported back when sending fails. The strings and the list start
 * empty, the encoder starts null and the identifier starts at zero.
 */
package ra.genius.talk.service;

import java.util.ArrayList;

import ra.genius.talk.encoder.TalkMessageEncoder;

public class TalkMessageServiceBean {
	private String roomId = "";
	private String roomType = "";
	
	private ArrayList<String> receiveUserIdList = new ArrayList<>();
	
	private TalkMessageEncoder encoder = null;

	private long identifier = 0;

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

	public ArrayList<String> getReceiveUserIdList() {
		return receiveUserIdList;
	}

	public void setReceiveUserIdList(ArrayList<String> receiveUserIdList) {
		this.receiveUserIdList = receiveUserIdList;
	}

	public TalkMessageEncoder getEncoder() {
		return encoder;
	}

	public void setEncoder(TalkMessageEncoder encoder) {
		this.encoder = encoder;
	}

	public long getIdentifier() {
		return identifier;
	}

	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}
}
