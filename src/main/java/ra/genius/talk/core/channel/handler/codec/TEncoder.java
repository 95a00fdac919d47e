/*
 * Turns an outgoing ChannelBean into one framed buffer: a two-byte command, the transaction id
 * bytes, a four-byte body length, then the body bytes, in the order TDecoder reads them back,
 * where the id is always taken as exactly 24 bytes.
 */
package ra.genius.talk.core.channel.handler.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.Log;

public class TEncoder extends OneToOneEncoder {

	/* (non-Javadoc)
	 * @see
	 * org.jboss.netty.handler.codec.oneone.OneToOneEncoder#encode(org.jboss.netty.channel.ChannelHandlerContext, org.jboss.netty.channel.Channel, java.lang.Object) */
	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		// Messages of any other type give null instead of a buffer.
		if (!(msg instanceof ChannelBean)) {
			return null;
		}

		ChannelBean bean = (ChannelBean) msg;
		// A dynamic buffer grows as it is written, so the frame size need not be known first.
		ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
		buffer.writeShort(bean.getCmd());
		buffer.writeBytes(bean.getTidBytes());
		buffer.writeInt(bean.getBlen());
		// Body bytes go out only for a positive length, and the length field must match them or
		// the reader's framing slips.
		if (bean.getBlen() > 0)
			buffer.writeBytes(bean.getBodyBytes());

		Log.codec("ENCODE[" + bean.getCmd() + "]============================================================");
		Log.codec("transaction id : " + bean.getTid() + "(" + bean.getTidBytes().length + ")");
		Log.codec("body length    : " + bean.getBlen());
		Log.codec("body           : " + bean.getBody());
		Log.codec("========================================================================");
		return buffer;
	}

}
