/*
 * Builds a new Netty pipeline for each connection, with connection callbacks, the codec,
 * transaction dispatch and timeouts. In Netty 3, upstream events run through the handlers first to
 * last, and downstream writes run last to first. The client provides the delegate and the shared
 * timer.
 */
package ra.genius.talk.core.channel;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

import ra.genius.talk.core.Client;
import ra.genius.talk.core.channel.handler.ChannelHandler;
import ra.genius.talk.core.channel.handler.InboundsHandler;
import ra.genius.talk.core.channel.handler.OutboundsHandler;
import ra.genius.talk.core.channel.handler.RecvTimeoutHandler;
import ra.genius.talk.core.channel.handler.SendTimeoutHandler;
import ra.genius.talk.core.channel.handler.codec.TDecoder;
import ra.genius.talk.core.channel.handler.codec.TEncoder;

public class PipelineFactory implements ChannelPipelineFactory {

	private Client client = null;
	
	public PipelineFactory(Client client) {
		this.client = client;
	}
	
	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline p = Channels.pipeline();

		// Add channel handler.
		p.addLast("channel", new ChannelHandler(this.client));
		
		// Add codec handlers.
		p.addLast("encoder", new TEncoder());
		// The decoder sits before inbounds, so received data is decoded before inbounds looks for
		// a ChannelBean. The encoder sits before outbounds, so on the reversed write path
		// outbounds sees the bean before it is encoded.
		p.addLast("decoder", new TDecoder());

		// Add business handlers.
		p.addLast("inbounds", new InboundsHandler(client.delegate));
		p.addLast("outbounds", new OutboundsHandler(client.delegate));

		// Add timeout handlers (seconds).
		p.addLast("recv_timeout", new RecvTimeoutHandler(this.client.timer, 600));
		// The channel closes after 600 seconds with no reads, or when a write takes longer than 10
		// seconds.
		p.addLast("send_timeout", new SendTimeoutHandler(this.client.timer, 10));
		
		return p;
	}

}
