package ra.genius.talk.encoder;

/**
 * set at TalkMessageServiceBean 
 *
 */
public interface TalkMessageEncoder {
	/**
	 * Runs on the caller's thread when the message is queued; the returned value is what
	 * TalkMessageService reports back through onSendMessageFail.
	 */
	public long encodeOnUiThread();
	
	/**
	 * fail => return null;
	 * success => return string;
	 */
	public String encodeInBackground() throws Exception;
	
}
