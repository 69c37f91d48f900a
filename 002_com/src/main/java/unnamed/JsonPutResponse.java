/*
 * Builds or parses a 4-byte JSON store acknowledgement whose only field is an int sequence number
 * at offset 0; the building constructor writes it through init and then rewinds the buffer, while
 * the byte-array constructor only wraps received bytes.
 */
package unnamed;

public class JsonPutResponse extends Message implements Message.Response {

    public JsonPutResponse (int sequenceNo) {
        super (HmiMessageType.JSON_PUT, 4);
        init (sequenceNo);
    }
    
    public JsonPutResponse (byte [] buffer) {
        super (HmiMessageType.JSON_PUT, buffer);
    }

    public int getSequenceNo() { return readInt(0); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", SEQUENCE NO=").append (getSequenceNo());
        return sb.toString();
    }
    
    private void init (int sequenceNo) {
        setSequenceNo (sequenceNo);
        rewindBuffer();
    }

    private void setSequenceNo (int sequenceNo) {
        setInt (0, sequenceNo);
    }
   
}
