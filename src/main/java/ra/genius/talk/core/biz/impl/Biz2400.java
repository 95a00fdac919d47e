/*
 * Two-step handler: step 1 stores mid, unreadcnt, isresend and issyncmsg from the body and
 * acknowledges with mid; step 2 reports them to the delegate's talkNotifyReadMessage.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz2400 extends Biz2<Retain2400> {
	public Biz2400() throws Exception {
		super(Retain2400.class);
		// Off because req acknowledges with mid itself.
		autoAck = false;
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setMid(JSON.getString(body, "mid", ""));
		retain.setUnreadcnt(JSON.getInt(body, "unreadcnt", 0));
		retain.setIsresend(JSON.getInt(body, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(body, "issyncmsg", 0));
		
		finalAcknowlege(channel, retain.getMid(), c);
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		if (null != delegate) {
			// Values come from step 1; without a delegate they are only kept in retain.
			delegate.talkNotifyReadMessage(retain.getMid(), retain.getUnreadcnt(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}
}
