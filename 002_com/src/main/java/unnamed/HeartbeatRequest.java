/*
 * Wraps a received heartbeat payload and reads an int uptime from offset 12.
 */
package unnamed;

public class HeartbeatRequest extends Message implements Message.Request {
    
    public HeartbeatRequest (byte [] buffer) {
        super (HmiMessageType.HEARTBEAT, buffer);
    }
            
    public int getUptime() { return readInt (12); }
}
