/*
 * Three-step handler: step 1 stores vid, uid and pid, step 2 stores rcode and rmsg from the reply,
 * and step 3 reports all five to the delegate's talkInitialized.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3000;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz3000 extends Biz3<Retain3000> {
	public Biz3000() throws Exception {
		super(Retain3000.class);
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		// vid and pid are read as shorts, each defaulting to 0.
		retain.setVid(JSON.getShort(body, "vid", 0));
		retain.setUid(JSON.getString(body, "uid", ""));
		retain.setPid(JSON.getShort(body, "pid", 0));
	}
	@Override
	protected void res(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		// rcode defaults to 0 when the reply lacks it.
		retain.setRcode(JSON.getInt(body, "rcode", 0));
		retain.setRmsg(JSON.getString(body, "rmsg", ""));
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		if (null != delegate) {
			delegate.talkInitialized(retain.getVid(), retain.getUid(), retain.getPid(), retain.getRcode(), retain.getRmsg());
		}
	}
}
