/*
 * Netty outbound encoder for FrameBuilder messages: it writes the array returned by build() into
 * the outgoing buffer, and other message types pass on to the next handler.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.Charset;

public class ConfigurationEncoder extends MessageToByteEncoder<FrameBuilder>{

	private final Charset charset = Charset.forName("UTF-8");
	
	@Override
	protected void encode(ChannelHandlerContext ctx, FrameBuilder msg, ByteBuf out) 
	{
		this.writeConfiguration(ctx, msg, out);
	}

	protected void writeConfiguration(ChannelHandlerContext ctx, FrameBuilder msg, ByteBuf out){
		
		out.writeBytes(msg.build());
	}
	
}
