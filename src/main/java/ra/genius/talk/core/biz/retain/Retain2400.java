package ra.genius.talk.core.biz.retain;

public class Retain2400 extends Retain {

	private String mid = "";
	private int unreadcnt = 0;
	private int isresend = 0;
	/**
	 * Flags are stored as ints; only the value 1 reads as true, and any other value reads as
	 * false.
	 */
	private int issyncmsg = 0;
	
	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}

	/**
	 * @param mid
	 *            the mid to set
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * @return the unreadcnt
	 */
	public int getUnreadcnt() {
		return unreadcnt;
	}

	/**
	 * @param unreadcnt
	 *            the unreadcnt to set
	 */
	public void setUnreadcnt(int unreadcnt) {
		this.unreadcnt = unreadcnt;
	}
	
	public boolean getIsresend() {
		// Any value other than 1, including 2 or -1, reports false.
		return (isresend == 1) ? true : false;
	}
	
	public void setIsresend(int isresend) {
		this.isresend = isresend;
	}
	
	public boolean getIssyncmsg() {
		return (issyncmsg == 1) ? true : false;
	}

	public void setIssyncmsg(int issyncmsg) {
		this.issyncmsg = issyncmsg;
	}
	
}
