/*
 * Handles an incoming message in two steps: step 1 copies the tid and body fields into retain and
 * acknowledges with the mid, and step 2 passes the stored fields to the delegate. Missing fields
 * get defaults, with mtime taken from the local clock.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2100;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz2100 extends Biz2<Retain2100> {
	public Biz2100() throws Exception {
		super(Retain2100.class);
		// Off because req sends its own acknowledgement carrying mid.
		autoAck = false;
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setTid(c.getTid());
		retain.setRid(JSON.getString(body, "rid", ""));
		retain.setSenduid(JSON.getString(body, "senduid", ""));
		retain.setData(JSON.getString(body, "data", ""));
		retain.setMid(JSON.getString(body, "mid", ""));
		retain.setMtime(JSON.getLong(body, "mtime", System.currentTimeMillis()));
		retain.setUnreadcnt(JSON.getInt(body, "unreadcnt", 0));
		retain.setRtype(JSON.getString(body, "rtype", "S"));
		retain.setIsresend(JSON.getInt(body, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(body, "issyncmsg", 0));
		
		// Reply is cmd plus one with a body holding mid, which is empty when the body gave none.
		finalAcknowlege(channel, retain.getMid(), c);
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		if (null != delegate) {
			// Uses only what step 1 stored; this step's body is not read.
			delegate.talkNotifyRecvMessage(retain.getTid(), retain.getRid(), retain.getSenduid(), retain.getData(), retain.getMid(), retain.getMtime(), retain.getUnreadcnt(), retain.getRtype(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}
}
