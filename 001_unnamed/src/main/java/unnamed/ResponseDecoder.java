package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.Arrays;
import java.util.List;

public class ResponseDecoder extends ByteToMessageDecoder{

	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) 
	{
		
		// A frame is the 24-byte header plus the data length in its bytes 2-3 (little-endian); until
		// all of it has arrived, the bytes stay for the next call.
		if(in.readableBytes() < 24 || in.readableBytes() < 24 + in.getUnsignedShortLE(in.readerIndex() + 2)) {
			return;
		}
		// Sized to one frame; only its length is used, to choose the frame type.
		final byte[] ba = new byte[24 + in.getUnsignedShortLE(in.readerIndex() + 2)];
		final byte[] ba2;
		
		if(in.hasArray()) {
			ba2 = new byte[ba.length];
			in.readBytes(ba2);
			
		}else {
			ba2 = new byte[ba.length];

			// Direct buffers expose no array, so bytes are copied out one at a time.
			for(int i = 0; i < ba2.length; i++) {
				ba2[i] = in.readByte();
			}
		}
		
		// The frame type is recognised by its total length.
		if(ba.length == 28) {
			ResponseData rd = new ResponseData();
			rd.setData(Arrays.copyOfRange(ba2, 4, 8));
			out.add(rd);
		}else if(ba.length == 44){
			ResponseData2 rd2 = new ResponseData2();
			rd2.setData(Arrays.copyOfRange(ba2, 4, 8));
			rd2.setIntValue(Arrays.copyOfRange(ba2, 42, 44));
			out.add(rd2);
		}else if(ba.length == 46){
			ResponseData2 rd2 = new ResponseData2();
			rd2.setData(Arrays.copyOfRange(ba2, 4, 8));
			rd2.setIntValue(Arrays.copyOfRange(ba2, 42, 46));
			out.add(rd2);
		}
	}

}
