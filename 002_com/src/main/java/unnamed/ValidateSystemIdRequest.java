/*
 * Builds or parses a request to check system ids: a count byte at offset 3 followed by that many
 * 64-bit ids from offset 4.
 */
package unnamed;

public class ValidateSystemIdRequest extends Message implements Message.Request {
    
    public ValidateSystemIdRequest (byte numIds, long [] systemIds) {
        // The count is masked to unsigned before sizing: numIds 3 gives 4 + 24 = 28 bytes, and a
        // byte of -56 counts as 200, giving 1604.
        super (DataMsgType.VALIDATE_SYSTEM_ID, 4 + (numIds & 0xFF) * 8);
        init(numIds, systemIds);
    }
    
    public ValidateSystemIdRequest (byte [] payload) {
        super (DataMsgType.VALIDATE_SYSTEM_ID, payload);
    }
    
    public byte getNumSystemIds () { return getByte(3); }
    
    public long [] getSystemIds() { return getLongs(4, getNumSystemIds() & 0xFF); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", numSystemIds=").append(getNumSystemIds());
        sb.append(", systemIds=[");
        
        long [] systemIds = getSystemIds();
        for (int i=0; i < getNumSystemIds(); i++) {
            sb.append("0x" + Long.toHexString(systemIds[i]) + ", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    private void init (byte numIds, long [] systemIds) {
        setNumSystemIds (numIds);
        setSystemIds (systemIds);
        rewindBuffer();
    }
    
    private void setNumSystemIds (byte len) {
        setByte (3, len);
    }

    private void setSystemIds (long [] systemIds) {
        // Every element of the array is written, so its length should equal numIds to fill the
        // buffer exactly.
        setLongsLimit(4, systemIds, systemIds.length);
    }
}
