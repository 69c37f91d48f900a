/*
 * Builds or parses the 8-byte connection reply: an int result at offset 0 followed by an address
 * field at offset 4. The building constructor writes both fields through init and then rewinds the
 * buffer, while the byte-array constructor only wraps received bytes.
 */
package unnamed;

public class ConnectionResponse extends Message implements Message.Response  {
    
    public ConnectionResponse (int result, byte [] address) {
        super (HmiMessageType.CONNECTION, 8);
        init (result, address);
    }

    public ConnectionResponse (byte [] buffer) {
        super (HmiMessageType.CONNECTION, buffer);
    }
    
    public int getResult() { return readInt (0); }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", RESULT=").append(getResult());
        return sb.toString();
    }
    
    private void init (int result, byte [] address) {
        setResult (result);
        setAddress (address);
        rewindBuffer();
    }
    
    private void setResult (int result) {
        setInt (0, result);
    }
    
    private void setAddress (byte [] address) {
        // The limit of 4 matches the room left after the 4-byte result in the 8-byte payload.
        setBytesLimit (4, address, 4);
    }
}
