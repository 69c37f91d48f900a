package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class DeviceResponseHandler extends ChannelInboundHandlerAdapter{

	private ResponseData response;
	private ResponseData2 reply;
	
	private FrameBuilder configuration;
	
	public DeviceResponseHandler(FrameBuilder config) 
	{
		this.configuration = config;
	}
	
	/**
	 * A Request is sent as soon as the connection is up.
	 */
	public void channelActive(ChannelHandlerContext ctx)
	{
		ctx.writeAndFlush(new Request());
	}
	
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) 
	{
		// The first reply's data becomes the configuration payload before the frame is built and
		// sent.
		if(msg instanceof ResponseData) {
			response = (ResponseData) msg;
			configuration.setPayload(response.getData());
			ctx.writeAndFlush(configuration);
		}else if(msg instanceof ResponseData2) {
			// A ResponseData2 ends the exchange; closing releases send().
			reply = (ResponseData2) msg;
			ctx.close();
		}
	}
	
	@Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) 
	{
        cause.printStackTrace();
        ctx.close();
    }

	public ResponseData2 getReply() {
		return reply;
	}
	
}
