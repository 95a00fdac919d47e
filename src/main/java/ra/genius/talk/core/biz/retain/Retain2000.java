/*
 * Holds a record with string ids rid and rtype and a list of member ids memuids, read and written
 * through plain accessors.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain2000 extends Retain {

	private String rid = "";
	private String rtype = "";
	/**
	 * Starts as an empty list, never null unless a caller passes null to setMemuids.
	 */
	private ArrayList<String> memuids = new ArrayList<String>();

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

	/**
	 * Returns the live list, so adding to it changes this object.
	 */
	public ArrayList<String> getMemuids() {
		return memuids;
	}

	public void setMemuids(ArrayList<String> memuids) {
		this.memuids = memuids;
	}
}
