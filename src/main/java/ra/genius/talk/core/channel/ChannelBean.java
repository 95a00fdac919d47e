package ra.genius.talk.core.channel;

import org.jboss.netty.util.CharsetUtil;

public class ChannelBean {

	private short cmd = 0;
	private String tid = "";
	private int blen = 0;
	private String body = "";
	private long identifier = 0;
	
	/**
	 * @return the cmd
	 */
	public short getCmd() {
		return cmd;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(short cmd) {
		this.cmd = cmd;
	}
	
	/**
	 * Narrows an int to a short, so values above 32767 wrap around; for example, 32768 becomes
	 * -32768.
	 */
	public void setCmd(int cmd) {
		this.setCmd((short) cmd);
	}
	
	/**
	 * Stores the command plus one; for example, 3000 becomes 3001.
	 */
	public void setInitCmd(short cmd) {
		this.setCmd((short) (cmd + 1));
	}

	/**
	 * @return the tid
	 */
	public String getTid() {
		return this.tid;
	}
	
	/**
	 * @return the tid as UTF-8 bytes
	 */
	public byte[] getTidBytes() {
		// Gives the byte form of the tid for the wire, as UTF-8, which can be longer than the
		// string's length.
		return this.tid.getBytes(CharsetUtil.UTF_8);
	}

	/**
	 * @param tid
	 *            the tid to set
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * @return the blen
	 */
	public int getBlen() {
		return blen;
	}

	/**
	 * @param blen
	 *            the blen to set
	 */
	public void setBlen(int blen) {
		this.blen = blen;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return this.body;
	}
	
	/**
	 * @return the body as UTF-8 bytes
	 */
	public byte[] getBodyBytes() {
		return this.body.getBytes(CharsetUtil.UTF_8);
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(String body) {
		setBody(body, true);
	}
	
	/**
	 * blen is the body length in UTF-8 bytes, not characters; "한" counts as 3. If lengthOverwrite
	 * is false, blen keeps whatever value it had before.
	 */
	public void setBody(String body, boolean lengthOverwrite) {
		this.body = body;
		if (lengthOverwrite) {
			this.blen = getBodyBytes().length;
		}
	}

	/**
	 * @return the identifier
	 */
	public long getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

}
