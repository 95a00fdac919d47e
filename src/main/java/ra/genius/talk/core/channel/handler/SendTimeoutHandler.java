/*
 * Closes the channel when a write does not finish within the configured number of seconds, and
 * logs the event first.
 */
package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.WriteTimeoutHandler;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.util.Log;

/**
 * Setting write timeout policy.
 */
public class SendTimeoutHandler extends WriteTimeoutHandler {

	public SendTimeoutHandler(Timer timer, int timeoutSeconds) {
		super(timer, timeoutSeconds);
	}

	@Override
	protected void writeTimedOut(ChannelHandlerContext ctx) throws Exception {
		Log.trace("Occur write timeout! This channel will be disconnected.");
		// Waits without interruption until the close has finished before returning.
		ctx.getChannel().close().awaitUninterruptibly();
	}

}
