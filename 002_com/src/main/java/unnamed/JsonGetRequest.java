/*
 * Parses a received JSON fetch request: a 6-byte MAC at offset 0 followed directly by an int
 * sequence number at offset 6.
 */
package unnamed;

public class JsonGetRequest extends Message implements Message.Request {

    public JsonGetRequest (byte [] buffer) {
        super (HmiMessageType.JSON_GET, buffer);
    }
    
    public int getSequenceNo() { return readInt (6); }
    
    public byte [] getMacAddress() { return getBytes2(0, 6); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", SEQUENCE NO=").append (getSequenceNo());
        // Arrays.toString prints the MAC bytes as signed decimals, so 0xFF shows as -1.
        sb.append (", MAC=").append(java.util.Arrays.toString(getMacAddress()));
        return sb.toString();
    }
}
