/*
 * Callback for a message whose send failed, keyed by its identifier.
 */
package ra.genius.talk.service;

public interface TalkMessageServiceListener {
	public void onSendMessageFail(long identifier);
}
