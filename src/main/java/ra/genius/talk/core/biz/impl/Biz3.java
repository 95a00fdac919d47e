/*
 * Runs a three-step exchange: step 1 calls req, step 2 calls res and then acknowledges with the
 * command plus one, and step 3 calls ack and is the only step reported complete. Any other digit
 * does nothing and returns false.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.channel.ChannelBean;

public abstract class Biz3<T> extends Biz<T> {
	public Biz3(Class<T> cls) throws Exception {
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
			preRes(channel, c);
			isCompleted = false;
			break;
		case 3:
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
	}
	private void preRes(Channel channel, ChannelBean c) throws Exception {
		res(channel, c);
		// The acknowledgement follows res, so a res that throws sends none.
		finalAcknowlege(channel, c);
	}
	private void preAck(Channel channel, ChannelBean c) throws Exception {
		ack(channel, c);
	}
	protected abstract void req(Channel channel, ChannelBean c) throws Exception;
	protected abstract void res(Channel channel, ChannelBean cChannelBean) throws Exception;
	protected abstract void ack(Channel channel, ChannelBean c) throws Exception;
}
