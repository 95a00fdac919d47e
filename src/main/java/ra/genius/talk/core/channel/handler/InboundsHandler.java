/*
 * Passes each received ChannelBean to the shared transaction table, together with this channel and
 * delegate. Messages of any other type are not dispatched.
 */
package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.channel.Transaction;
import ra.genius.talk.core.delegate.TalkDelegate;

public class InboundsHandler extends SimpleChannelUpstreamHandler {

	private TalkDelegate delegate;
	
	public InboundsHandler(TalkDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 수신된 Bean을 등록된 Transaction에 제어권으로 넘겨주는 작업을 담당.
	 */
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		if (e.getMessage() instanceof ChannelBean) {
			ChannelBean bean = (ChannelBean) e.getMessage();
			Transaction.instance().order(e.getChannel(), this.delegate, bean);
		}
		// The event is passed on in every case, so handlers later in the pipeline still receive
		// it.
		super.messageReceived(ctx, e);
	}
	
}
