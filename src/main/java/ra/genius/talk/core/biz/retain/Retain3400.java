package ra.genius.talk.core.biz.retain;

public class Retain3400 extends Retain {

	/**
	 * The rid starts as an empty string, not null, until it is set.
	 */
	private String rid = "";
	
	/**
	 * @return the rid
	 */
	public String getRid() {
		return rid;
	}

	/**
	 * @param rid
	 *            the rid to set
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}

}
