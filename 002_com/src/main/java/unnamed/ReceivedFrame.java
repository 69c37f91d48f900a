/*
 * Holds one reply frame, taken either from a request's routing fields or from decoded wire data.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

public class ReceivedFrame implements Frame2 {
    public int type;
    public int frameId;
    public long timeStamp;
    public BlockingQueue<byte[]> outbox;
    public byte[] payload;

    /**
     * Copies the request's type, id, outbox and timestamp so the reply can be matched and routed,
     * with no payload yet.
     */
    public ReceivedFrame(RequestFrame requestFrame) {
	this.type = requestFrame.type;
	this.frameId = requestFrame.frameId;
	this.outbox = requestFrame.outbox;
	this.timeStamp = requestFrame.timeStamp;
	this.payload = null;
    }

    public ReceivedFrame(int frameTypeIn, int frameIdIn,
	    byte[] payloadIn) {
	this.type = frameTypeIn;
	this.frameId = frameIdIn;
	this.outbox = null;
	this.timeStamp = 0;

	// Only type 1 payloads pass through `PacketCodec` conversion; other types keep the raw bytes.
	if (frameTypeIn == 1) {
	    payloadIn = PacketCodec.convertPacket(payloadIn);
	}
	this.payload = payloadIn;
    }

}
