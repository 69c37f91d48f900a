package unnamed;

import java.util.Arrays;

/**
 * Layout: 6-byte MAC at 0, then the disconnect code as a short at 6.
 */
public class DisconnectRequest extends Message implements Message.Request {

    public DisconnectRequest (byte [] buffer) {
        super (HmiMessageType.DISCONNECT, buffer);
    }
    
    public byte [] getMacAddress() { return getBytes2 (0,6); }
    
    /**
     * The signed short is widened to int, so codes above 32767 come back negative.
     */
    public int getCode() { return readShort (6); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", MAC Address=").append (Arrays.toString (getMacAddress()));
        sb.append (", Disconnect Code=").append (getCode());
        return sb.toString();
    }
}
