/*
 * Carries the values of one talk message behind plain getters and setters: room and transaction
 * ids, receiver ids, payload data, mid, a time, a numeric identifier and an unread count. Strings
 * start as "" and numbers as 0, so unset fields read as empty rather than null.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain3100 extends Retain {

	private String tid = "";
	private String rid = "";
	private String rtype = "";
	/**
	 * Starts as an empty list, so a caller can add receivers without calling the setter first.
	 */
	private ArrayList<String> recvuids = new ArrayList<String>();
	private String data = "";
	private long identifier = 0;
	private String mid = "";
	private long mtime = 0;
	private int unreadcnt = 0;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public ArrayList<String> getRecvuids() {
		// Returns the stored list itself, so adding to the result changes this object's receivers.
		return recvuids;
	}

	public void setRecvuids(ArrayList<String> recvuids) {
		// Keeps the given list reference as is; later changes the caller makes to that list show
		// up here, and passing null leaves the field null.
		this.recvuids = recvuids;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getIdentifier() {
		return identifier;
	}

	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public long getMtime() {
		return mtime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public int getUnreadcnt() {
		return unreadcnt;
	}

	public void setUnreadcnt(int unreadcnt) {
		this.unreadcnt = unreadcnt;
	}
}
