package ra.genius.talk.core.channel.handler.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.replay.ReplayingDecoder;
import org.jboss.netty.util.CharsetUtil;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.Log;

/**
 * Frame layout is a 2-byte command, a 24-byte transaction id, a 4-byte body length and then the
 * body. ReplayingDecoder reruns decode from the last checkpoint until enough bytes have arrived.
 */
public class TDecoder extends ReplayingDecoder<TDecoder.STATE> {

	/** channel bean */
	private ChannelBean bean = new ChannelBean();

	/**
	 * Network Byte Stream을 해석하기 위한 단계를 기록하기 위한 {@code enum} 입니다.
	 * <ul>
	 * <li>{@link #HEAD}</li>
	 * <li>{@link #BODY}</li>
	 * </ul>
	 */
	public enum STATE {
		HEAD, BODY
	}

	/** 기본 생성자 */
	public TDecoder() {
		checkpoint(STATE.HEAD);
	}

	/* (non-Javadoc)
	 * @see org.jboss.netty.handler.codec.replay.ReplayingDecoder#decode(org.jboss.netty.channel.ChannelHandlerContext, org.jboss.netty.channel.Channel, org.jboss.netty.buffer.ChannelBuffer, java.lang.Enum) */
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer, STATE state) throws Exception {

		switch (state) {
			case HEAD:
				bean.setCmd(buffer.readShort());
				// transaction id: 24 bytes
				bean.setTid(buffer.readBytes(24).toString(CharsetUtil.UTF_8));
				bean.setBlen(buffer.readInt());
				// This checkpoint lets a body that arrives late resume at BODY without rereading
				// the header. The header fields stay in the same bean.
				checkpoint(TDecoder.STATE.BODY);
				break;

			case BODY:
				// Nothing to do.
				break;

			default:
				throw new Error("존재하지 않는 Decode command 입니다.");
		}// end of switch

		String body = "";
		// A zero or negative length gives an empty body.
		if (bean.getBlen() > 0) {
			body = buffer.readBytes(bean.getBlen()).toString(CharsetUtil.UTF_8);
		}

		bean.setBody(body);

		try {
			Log.codec("DECODE[" + bean.getCmd() + "]=====================================");
			Log.codec("transaction id : " + bean.getTid());
			Log.codec("body length    : " + bean.getBlen());
			Log.codec("body           : " + bean.getBody());
			Log.codec("=================================================");
			return bean;
		} finally {
			// Each frame starts again at HEAD with a new bean, so a returned bean is never filled
			// by a later frame.
			reset();
		}
	}

	/**
	 * 소켓으로부터 문자열 스트림을 읽기 위한 파서 정보인 현재 {@link TDecoder.STATE STATE}를 {@link TDecoder.STATE#HEAD HEAD}로 되돌리고 {@link #bean bean} 인스턴스를 새로
	 * 생성합니다.
	 */
	private void reset() {
		checkpoint(STATE.HEAD);
		bean = new ChannelBean();
	}

}
