/*
 * Sends one configuration exchange over TCP with Netty. send() builds a pipeline of the two
 * outbound encoders, the response decoder and a DeviceResponseHandler made from the given
 * FrameBuilder, then connects. It blocks until the channel closes and returns the handler's reply.
 */
package unnamed;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NetworkClient {
	
	private final String host;
	private final int port;
	private final FrameBuilder configuration;

	public NetworkClient(String host, int port, FrameBuilder frameBuilder) 
	{
		this.host = host;
		this.port = port;
		this.configuration = frameBuilder;
	}

	public ResponseData2 send() throws InterruptedException
	{
		EventLoopGroup group = new NioEventLoopGroup();
		// Created outside the initializer so the same instance can be asked for the reply after
		// the channel closes.
		final DeviceResponseHandler handler = new DeviceResponseHandler(this.configuration);
		try {
			Bootstrap b = new Bootstrap();

			b.group(group);
			b.channel(NioSocketChannel.class);
			b.option(ChannelOption.SO_KEEPALIVE, true);
			b.handler(new ChannelInitializer<SocketChannel>() {
				@Override
				protected void initChannel(SocketChannel c) 
				{
					initPipeline(c); 
				}
				
				public void initPipeline (SocketChannel ch)
				{
					ch.pipeline().addLast(
		   				new ConfigurationEncoder(),
		   				new RequestEncoder(),
		   				new ResponseDecoder(),
		   				handler
					);
				}
			});

			Channel ch = b.connect(host, port).sync().channel();

			// send() returns only once the channel is closed.
			ch.closeFuture().sync();
		} finally {
			group.shutdownGracefully();
		}
		return handler.getReply();
	}
}
