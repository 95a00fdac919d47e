/*
 * Runs a two-step exchange: step 1 calls req and, unless a subclass clears autoAck, acknowledges
 * at once; step 2 calls ack and is the only step that reports the exchange complete.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.channel.ChannelBean;

public abstract class Biz2<T> extends Biz<T> {
	/**
	 * Subclasses set this to false in their constructor to send the acknowledgement themselves or
	 * not at all.
	 */
	protected boolean autoAck = true;
	public Biz2(Class<T> cls) throws Exception {
		super(cls);
	}
	@Override
	protected boolean executeWithSeq(int seq, Channel channel, ChannelBean c) throws Exception {
		boolean isCompleted = true;
		
		switch (seq) {
		case 1:
			preReq(channel, c);
			isCompleted = false;
			break;
		case 2:
			preAck(channel, c);
			break;
		default:
			isCompleted = false;
			break;
		}
		
		return isCompleted;
	}
	private void preReq(Channel channel, ChannelBean c) throws Exception {
		req(channel, c);
		if (autoAck) {
			finalAcknowlege(channel, c);
		}
	}
	private void preAck(Channel channel, ChannelBean c) throws Exception {
		ack(channel, c);
	}
	protected abstract void req(Channel channel, ChannelBean c) throws Exception;
	protected abstract void ack(Channel channel, ChannelBean c) throws Exception;
}
