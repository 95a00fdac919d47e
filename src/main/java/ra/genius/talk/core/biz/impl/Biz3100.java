/*
 * Tracks a sent message over three steps: step 1 keeps the tid, the bean's identifier, and rid,
 * rtype, recvuids and data from the body; step 2 keeps mid, mtime and unreadcnt from the reply;
 * step 3 passes everything to the delegate's talkSentMessage.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3100;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

public class Biz3100 extends Biz3<Retain3100> {
	public Biz3100() throws Exception {
		super(Retain3100.class);
	}
	/**
	 * Hands printing of the retained state to the retain object.
	 */
	public void print(String identifier) {
		retain.print(identifier);
	}
	@Override
	protected void req(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setTid(c.getTid());
		retain.setRid(JSON.getString(body, "rid", ""));
		retain.setRtype(JSON.getString(body, "rtype", "S"));
		retain.setRecvuids(JSON.getStringList(body, "recvuids", ""));
		retain.setData(JSON.getString(body, "data", ""));
		
		// Taken from the bean, not from the JSON body.
		retain.setIdentifier(c.getIdentifier());
	}
	@Override
	protected void res(Channel channel, ChannelBean c) throws Exception {
		JSONObject body = JSON.createObject(c.getBody());
		
		retain.setMid(JSON.getString(body, "mid", ""));
		retain.setMtime(JSON.getLong(body, "mtime", System.currentTimeMillis()));
		// Default is the recipient count, so three recvuids give 3 when the reply omits unreadcnt;
		// this relies on step 1 having set recvuids.
		retain.setUnreadcnt(JSON.getInt(body, "unreadcnt", retain.getRecvuids().size()));
	}
	@Override
	protected void ack(Channel channel, ChannelBean c) throws Exception {
		if (null != delegate) {
			delegate.talkSentMessage(retain.getIdentifier(), retain.getTid(), retain.getRid(), retain.getMid(), retain.getMtime(), retain.getUnreadcnt(), retain.getRtype(), retain.getRecvuids(), retain.getData());
		}
	}
}
