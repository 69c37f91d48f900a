/*
 * Parses the validation reply: a status byte at offset 0, a count byte at offset 3, and from
 * offset 4 one byte per system id, returned by getOffsets.
 */
package unnamed;

public class ValidateSystemIdResponse extends Message implements Message.Response {
    
    public ValidateSystemIdResponse (byte [] payload) {
        super (DataMsgType.VALIDATE_SYSTEM_ID, payload);
    }
    
    public byte getStatus() { return getByte(0); }
    
    public byte getNumSystemIds () { return getByte(3); }
    
    /**
     * Reads as many bytes as the count byte gives; a count of 5 reads offsets 4 to 8.
     */
    public byte [] getOffsets() { return getBytes2(4, getNumSystemIds()); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", status=").append(getStatus());
        sb.append(", numSystemIds=").append(getNumSystemIds());
        sb.append(", offsets=[");
        
        byte [] offsets = getOffsets();
        for (int i=0; i < getNumSystemIds(); i++) {
            sb.append(offsets[i] + ", ");
        }
        sb.append("]");
        return sb.toString();
    }

}
