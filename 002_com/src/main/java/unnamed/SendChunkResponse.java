/*
 * Builds or parses the reply to a sent chunk: a short flags field, an unsigned short length, then
 * ints for session id, chunk id, chunk length and status at offsets 4 to 16. The status getters
 * classify the result: zero is success, any positive value is busy, and -2 is cancelled; other
 * negative values match none of them.
 */
package unnamed;

public class SendChunkResponse extends Message implements Message.Response {
    
    public SendChunkResponse (short flags, int requestId, int chunkId, int chunkLength, int status) {
        // The size counts the 20-byte header plus chunkLength bytes.
        super (FtpMsgType.SEND_A_CHUNK, 20 + chunkLength);
        init (flags, requestId, chunkId, chunkLength, status);
    }
    
    public SendChunkResponse (byte [] payload) {
        super (FtpMsgType.SEND_A_CHUNK, payload);
    }
    
    public short getFlags() { return readShort (0); }
    
    /**
     * Masking with 0xFFFF reads the short as unsigned, so a stored -1 gives 65535.
     */
    public int getPayloadLength2() { return readShort (2) & 0xFFFF; }
    
    public int getSessionId() { return readInt (4); }
    
    public int getChunkId() { return readInt (8); }
    
    public int getChunkLength() { return readInt (12); }
    
    public int getStatus() { return readInt (16); }
    
    public boolean isSuccess() { return getStatus() == 0; }
    
    public boolean isBusy() { return getStatus() > 0; }
    
    public boolean isCancelled() { return getStatus() == -2; }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=").append(getSessionId());
        sb.append(", chunkId=").append (getChunkId());
        sb.append(", chunkLength=").append(getChunkLength());
        sb.append(", status=").append(getStatus());
        return sb.toString();
    }
    
    private void init (short payloadLength, int sessionId, int chunkId, int chunkLength, int status) {
        // init writes its first argument at offset 2 and its second as the session id at offset 4;
        // offset 0 is not written here.
        setPayloadLength(payloadLength);
        setSessionId (sessionId);
        setChunkId (chunkId);
        setChunkLength (chunkLength);
        setStatus (status);
        rewindBuffer();
    }
    
    private void setPayloadLength (short payloadLength) { setShort (2, payloadLength); }
    
    private void setSessionId (int id) { setInt (4, id); }
    
    private void setChunkId (int id) { setInt (8, id); }
    
    private void setChunkLength (int len) { setInt (12, len); }
    
    private void setStatus (int status) { setInt (16, status); }
    
}
