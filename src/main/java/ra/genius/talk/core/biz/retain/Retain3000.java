/*
 * Holds five protocol values (vid, uid, pid, a result code and a result message) behind plain
 * getters and setters. Every field starts at 0 or the empty string, so a field that was never set
 * reads as 0 or "" rather than null.
 */
package ra.genius.talk.core.biz.retain;

public class Retain3000 extends Retain {

	private short vid = 0;
	private String uid = "";
	private short pid = 0;
	private int rcode = 0;
	private String rmsg = "";

	public short getVid() {
		return vid;
	}

	public void setVid(short vid) {
		this.vid = vid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public short getPid() {
		return pid;
	}

	public void setPid(short pid) {
		this.pid = pid;
	}

	public int getRcode() {
		return rcode;
	}

	public void setRcode(int rcode) {
		this.rcode = rcode;
	}

	public String getRmsg() {
		return rmsg;
	}

	public void setRmsg(String rmsg) {
		this.rmsg = rmsg;
	}
}
