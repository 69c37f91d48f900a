/*
 * Netty outbound encoder for Request messages: it writes the array from toBytes() into the
 * outgoing buffer, next to ConfigurationEncoder in the client pipeline.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.Charset;

public class RequestEncoder extends MessageToByteEncoder<Request>{
	
	private final Charset charset = Charset.forName("UTF-8");
	
	@Override
	protected void encode(ChannelHandlerContext ctx, Request msg, ByteBuf out) 
	{
		writeRequest(ctx, msg, out);
	}

	protected void writeRequest(ChannelHandlerContext ctx, Request msg, ByteBuf out){
		out.writeBytes(msg.toBytes());
	}
	
}
