/*
 * Builds or parses an 8-byte heartbeat reply holding an int sequence number at offset 0 and an int
 * timestamp at offset 4; the building constructor writes both through init, then rewinds the
 * buffer.
 */
package unnamed;

public class HeartbeatResponse extends Message implements Message.Response  {

    public HeartbeatResponse (int sequenceNo, int timestamp) {
        super (HmiMessageType.HEARTBEAT, 8);
        init (sequenceNo, timestamp);
    }
    
    public HeartbeatResponse (byte [] buffer) {
        super (HmiMessageType.HEARTBEAT, buffer);
    }
    
    private void init (int sequenceNo, int timestamp) {
        setSequenceNo (sequenceNo);
        setTimestamp (timestamp);
        rewindBuffer();
    }
    
    private void setSequenceNo (int sequenceNo) {
        setInt (0, sequenceNo);
    }
    
    private void setTimestamp (int timestamp) {
        setInt (4, timestamp);
    }
}
