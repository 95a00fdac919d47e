/*
 * Holds a record of string ids, a sender id, a data string, a long time, an unread count and two
 * flags. Plain getters and setters read and write each field. The two flags are stored as ints and
 * reported as booleans, so only the value 1 counts as set.
 */
package ra.genius.talk.core.biz.retain;

public class Retain2100 extends Retain {

	private String tid = "";
	private String rid = "";
	private String senduid = "";
	private String data = "";
	private String mid = "";
	/**
	 * A long, so millisecond times fit without overflow.
	 */
	private long mtime = 0;
	private int unreadcnt = 0;
	private String rtype = "";
	/**
	 * Stored as an int; setIsresend accepts any value.
	 */
	private int isresend = 0;
	private int issyncmsg = 0;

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

	public String getSenduid() {
		return senduid;
	}

	public void setSenduid(String senduid) {
		this.senduid = senduid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	/**
	 * True only for exactly 1; 0, 2 or -1 all give false.
	 */
	public boolean getIsresend() {
		return (isresend == 1) ? true : false;
	}

	public void setIsresend(int isresend) {
		this.isresend = isresend;
	}

	/**
	 * Same rule as getIsresend: only 1 gives true.
	 */
	public boolean getIssyncmsg() {
		return (issyncmsg == 1) ? true : false;
	}

	public void setIssyncmsg(int issyncmsg) {
		this.issyncmsg = issyncmsg;
	}
}
