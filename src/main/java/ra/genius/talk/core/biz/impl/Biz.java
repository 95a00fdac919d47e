/*
 * Base for command handlers: execute uses the last decimal digit of the command as a step number
 * for the subclass, which carries data between steps in one retain object built by reflection;
 * finalAcknowlege answers on the same channel with the command plus one and the same tid.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.IBiz;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.JSON;

public abstract class Biz<T> implements IBiz {
	protected TalkDelegate delegate = null;
	protected T retain = null;
	public Biz(Class<T> cls) throws Exception {
		// cls needs a public no-arg constructor; this one instance is shared by every step of this
		// handler.
		retain = cls.newInstance();
	}
	@Override
	public void setDelegate(TalkDelegate delegate) {
		this.delegate = delegate;
	}
	@Override
	public boolean execute(Channel channel, ChannelBean c) throws Exception {
		return executeWithSeq(c.getCmd() % 10, channel, c);
	}
	protected abstract boolean executeWithSeq(int seq, Channel channel, ChannelBean c) throws Exception;
	protected void finalAcknowlege(Channel channel, ChannelBean c) {
		int talkCmd = c.getCmd();
		String talkTid = c.getTid();
		
		ChannelBean cChannelBean = new ChannelBean();
		// For example, step 3102 is answered as 3103.
		cChannelBean.setCmd(talkCmd + 1);
		cChannelBean.setTid(talkTid);
		
		channel.write(cChannelBean);
	}
	protected void finalAcknowlege(Channel channel, String mid, ChannelBean c) {
		int talkCmd = c.getCmd();
		String talkTid = c.getTid();
		
		ChannelBean cChannelBean = new ChannelBean();
		cChannelBean.setCmd(talkCmd + 1);
		cChannelBean.setTid(talkTid);
		
		JSONObject body = new JSONObject();
		JSON.put(body, "mid", mid);
		
		cChannelBean.setBody(body.toString());
		
		channel.write(cChannelBean);
	}
}
