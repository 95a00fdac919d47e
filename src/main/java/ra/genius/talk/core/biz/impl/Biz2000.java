/*
 * Two-step handler: step 1 stores rid from the body, and step 2 adds memuids and rtype and passes
 * all three to the delegate's talkNotifyInfoRoom.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2000;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz2000 extends Biz2<Retain2000> {
	public Biz2000() throws Exception {
		super(Retain2000.class);
		// No acknowledgement is sent after step 1 of this command.
		autoAck = false;
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setRid(JSON.getString(body, "rid", ""));
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setMemuids(JSON.getStringList(body, "memuids", ""));
		// rtype falls back to "S" when the body lacks it.
		retain.setRtype(JSON.getString(body, "rtype", "S"));
		
		if (null != delegate) {
			delegate.talkNotifyInfoRoom(retain.getRid(), retain.getRtype(), retain.getMemuids());
		}
	}
}
