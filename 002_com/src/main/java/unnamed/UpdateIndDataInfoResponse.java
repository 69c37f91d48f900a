/*
 * Parses an update reply holding three 64-bit system ids at offsets 0 to 23 and a status byte at
 * offset 25.
 */
package unnamed;

public class UpdateIndDataInfoResponse extends Message implements Message.Response {
    
    public UpdateIndDataInfoResponse (byte [] payload) {
        super (DataMsgType.UPDATE_IND_DATA_INFO, payload);
    }
    
    public long [] getSystemIds() { return getLongs(0, 3); }
    
    public byte getStatus() { return getByte (25); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", systemIds=[");
        
        long [] systemIds = getSystemIds();
        for (int i=0; i < 3; i++) {
            // Each id prints as 0x-prefixed hex followed by a comma and space, so the list ends in
            // ", ]".
            sb.append("0x" + Long.toHexString(systemIds[i]) + ", ");
        }
        sb.append("]");
        sb.append(", status=").append(getStatus());
        return sb.toString();
    }
    
}
