/*
 * Builds or parses a JSON reply with a 16-byte header of four ints: sequence number, total
 * messages, message count and payload size at offsets 0, 4, 8 and 12. The header-only constructor
 * records a zero payload size; the other appends payload bytes from offset 16. Each building path
 * writes every header field and then rewinds the buffer.
 */
package unnamed;

public class JsonGetResponse extends Message implements Message.Response  {
    
    // header only constructor
    public JsonGetResponse(int sequenceNo, int totalMsgs, int msgCount) {
        super (HmiMessageType.JSON_GET, 16);
        init (sequenceNo, totalMsgs, msgCount);
    }

    // header + payload constructor
    public JsonGetResponse(int sequenceNo, int totalMsgs, int msgCount, int bufferSize, byte[] payload) {
        // The buffer is sized from bufferSize while setPayload copies payload.length bytes, so
        // callers keep the two equal; 100 payload bytes need bufferSize 100 and give 116 bytes in
        // all.
        super (HmiMessageType.JSON_GET, 16 + bufferSize);
        init (sequenceNo, totalMsgs, msgCount, bufferSize, payload);
    }

    // parser constructor
    public JsonGetResponse(byte [] buffer) {
        super (HmiMessageType.JSON_GET, buffer);
    }

    public int getSequenceNo() { return readInt(0); }
    
    public int getTotalMsgs() { return readInt(4); }

    public int getMsgCount() { return readInt(8); }
    
    public int getBufferSize() { return readInt(12); }
        
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", SEQUENCE NO=").append (getSequenceNo());
        sb.append (", TOTAL MSGS=").append (getTotalMsgs());
        sb.append (", MSG COUNT=").append (getMsgCount());
        sb.append (", BUFFER SIZE=").append (getBufferSize());
        return sb.toString();
    }
    
    private void init (int sequenceNo, int totalMsgs, int msgCount) {
        setSequenceNo (sequenceNo);
        setTotalMsgs (totalMsgs);
        setMsgCount (msgCount);
        // An explicit zero states that no payload follows the header.
        setBufferSize (0);
        rewindBuffer();
    }
    
    private void init (int sequenceNo, int totalMsgs, int msgCount, int bufferSize, byte [] payload) {
        setSequenceNo (sequenceNo);
        setTotalMsgs (totalMsgs);
        setMsgCount (msgCount);
        setBufferSize (bufferSize);
        setPayload(payload);
        rewindBuffer();
    }

    private void setSequenceNo (int sequenceNo) {
        setInt (0, sequenceNo);
    }
    
    private void setTotalMsgs (int totalMsgs) {
        setInt (4, totalMsgs);
    }
    
    private void setMsgCount (int msgCount) {
        setInt (8, msgCount);
    }
    
    private void setBufferSize (int bufferSize) {
        setInt (12, bufferSize); 
    }
    
    private void setPayload (byte [] payload) {
        // A null payload throws NullPointerException here, since its length is read first.
        setBytesLimit (16, payload, payload.length);
    }
}
