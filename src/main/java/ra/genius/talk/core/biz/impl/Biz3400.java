/*
 * Three-step handler: it stores rid in step 1, ignores the reply body in step 2 apart from the
 * base acknowledgement, and in step 3 passes rid to the delegate's talkReadMessage.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz3400 extends Biz3<Retain3400> {
	public Biz3400() throws Exception {
		super(Retain3400.class);
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setRid(JSON.getString(body, "rid", ""));
	}
	/**
	 * Nothing is kept here; Biz3 still sends the acknowledgement after this returns.
	 */
	@Override
	protected void res(Channel channel, ChannelBean c) throws Exception {
		// nothing
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		if (null != delegate) {
			delegate.talkReadMessage(retain.getRid());
		}
	}
}
