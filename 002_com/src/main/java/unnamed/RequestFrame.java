/*
 * Encodes a request frame as a 10-byte big-endian header followed by the payload body.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

public class RequestFrame implements Frame2 {
    /**
     * Class-wide counter; each new frame takes the current value and increments it.
     */
    private static int nextFrameId = 0;
    private static Gson gson = new Gson();

    public int type = 0; // frame type
    public int frameId; // id to link requests and replies together
    public long timeStamp;
    public BlockingQueue<byte[]> outbox;
    public byte[] frameBytes; // fully encoded frame bytes

    public RequestFrame(long timeStampIn, BlockingQueue<byte[]> outboxIn,
	    byte[] payloadBody) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	this.frameId = nextFrameId++;
	this.timeStamp = timeStampIn;
	this.outbox = outboxIn;
	// Header layout: 4-byte body length, 4-byte id, 2-byte type (always 0 here). For example, a
	// 5-byte body with id 3 gives a 15-byte frame.
	out.write(ByteBuffer.allocate(4).putInt(payloadBody.length).array());
	out.write(ByteBuffer.allocate(4).putInt(frameId).array());
	out.write(ByteBuffer.allocate(2).putShort((short) type).array());
	out.write(payloadBody);
	this.frameBytes = out.toByteArray();
	out.close();
    }

}
