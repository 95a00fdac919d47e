/*
 * Closes the channel after nothing has been read for the configured number of seconds, and logs
 * the event first.
 */
package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.util.Log;

/**
 * Setting read timeout policy.
 */
public class RecvTimeoutHandler extends ReadTimeoutHandler {

	public RecvTimeoutHandler(Timer timer, int timeoutSeconds) {
		super(timer, timeoutSeconds);
	}

	@Override
	protected void readTimedOut(ChannelHandlerContext ctx) throws Exception {
		Log.trace("Occur read timeout! This channel will be disconnected.");
		// Waits without interruption until the close has finished before returning.
		ctx.getChannel().close().awaitUninterruptibly();
	}

}
