/*
 * Parses a received connection request: a 6-byte MAC at offset 0, a 16-byte IP field at 6, a short
 * port at 22 and an int project id at 24, so a full payload spans 28 bytes.
 */
package unnamed;

import java.util.Arrays;

public class ConnectionRequest extends Message implements Message.Request {

    public ConnectionRequest (byte [] buffer) {
        super (HmiMessageType.CONNECTION, buffer);
    }
    
    public byte [] getMacAddress() { return getBytes2 (0,6); }
    
    /**
     * Sixteen bytes fill offsets 6 to 21, so the port starts right after them at 22.
     */
    public byte [] getIpAddress() { return getBytes2 (6, 16); }
    
    public short getPort() { return readShort (22); }
    
    public int getProjectId() { return readInt (24); }
        
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", MAC Address=").append (Arrays.toString (getMacAddress()));
        sb.append (", IP Address=").append (Arrays.toString (getIpAddress()));
        sb.append (", Port=").append (getPort());
        sb.append (", Project ID=").append (getProjectId());
        return sb.toString();
    }
}
