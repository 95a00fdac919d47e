/*
 * Contract for one talk command handler: execute processes a bean and returns whether its exchange
 * is complete.
 */
package ra.genius.talk.core.biz;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;

public interface IBiz {
	public abstract boolean execute(Channel channel, ChannelBean c) throws Exception;
	public abstract void setDelegate(TalkDelegate delegate);
}
