/*
 * Sends outgoing beans through the same transaction table as received ones, but only after the
 * write has succeeded. A write that fails therefore never advances its transaction.
 */
package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelDownstreamHandler;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.channel.Transaction;
import ra.genius.talk.core.delegate.TalkDelegate;

public class OutboundsHandler extends SimpleChannelDownstreamHandler {

	private TalkDelegate delegate;
	
	public OutboundsHandler(TalkDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Orders the written bean to its transaction once the write has
	 * completed successfully.
	 */
	@Override
	public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		// This cast throws if anything other than a ChannelBean is written through this pipeline.
		final ChannelBean bean = (ChannelBean) e.getMessage();

		ChannelFuture future = e.getFuture();
		// The listener is attached before the write is passed on. Netty calls it right away if the
		// future has already finished.
		future.addListener(new ChannelFutureListener() {
			@Override
			public void operationComplete(ChannelFuture future) throws Exception {
				if (future.isDone() && future.isSuccess()) {
					Transaction.instance().order(future.getChannel(), OutboundsHandler.this.delegate, bean);
				} else if (future.isSuccess()) {
					if (future.isCancelled()) {
						
					}
				}

				if (future.isDone()) {

				}
			}
		});

		// Forwards the write toward the encoder; without this call the message would not be sent.
		super.writeRequested(ctx, e);
	}
	
}
