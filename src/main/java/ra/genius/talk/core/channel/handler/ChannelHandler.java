package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

import ra.genius.talk.core.Client;

public class ChannelHandler extends SimpleChannelHandler {

	private Client client = null;
	
	public ChannelHandler(Client client) {
		this.client = client;
	}
	
	/**
	 * Channel 인스턴스가 등록된 이후 호출 되는 메소드인 것 같습니다.
	 */
	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelConnected(ctx, e);
		// The client is told only after the superclass has passed the event on.
		this.client.onConnected(e.getChannel());
	}

	/**
	 * Channel 인스턴스가 파기될 때 발생하는 이벤트로 보입니다.
	 */
	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelDisconnected(ctx, e);
		this.client.onDisconnected();
	}

	/**
	 * Channel에 예외 발생이 있을 경우. 즉시 Channel을 강제 종료함.
	 */
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
		// The channel is closed only after the failed operation's future finishes.
		e.getFuture().addListener(new ChannelFutureListener() {
			@Override
			public void operationComplete(ChannelFuture future) throws Exception {
				// 채널이 열려 있으면 닫아 줄 수 있도록 합니다.
				if (future.getChannel().isOpen()) {
					future.getChannel().close();
				}
			}
		});
	}
	
}
