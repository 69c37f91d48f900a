/*
 * Builds or parses a request that carries one file chunk: a 16-byte header of ints for session id,
 * request id, chunk id and chunk length, followed by the chunk bytes. One building constructor
 * sends a header with length zero, the other appends data; both pass an int array through to the
 * base class. payloadSize records how many bytes exist so getChunkData can refuse lengths that
 * would overrun them.
 */
package unnamed;

public class SendChunkRequest extends Message implements Message.Request {
    
    /**
     * Total payload bytes, header included.
     */
    private final int payloadSize;
    
    public SendChunkRequest (int [] id, int requestId, int chunkId) {
        super(id, FtpMsgType.SEND_A_CHUNK, 16);
        payloadSize = 16;
        initHeader(requestId, chunkId);
    }

    public SendChunkRequest (int [] id, int requestId, int chunkId, int chunkLength, byte [] data) {
        super(id, FtpMsgType.SEND_A_CHUNK, 16 + chunkLength);
        payloadSize = 16 + chunkLength;
        initWithData(requestId, chunkId, chunkLength, data);
    }
    
    public SendChunkRequest (byte [] payload) {
        super (FtpMsgType.SEND_A_CHUNK, payload);
        payloadSize = payload.length;
    }
    
    public int getSessionId() { return readInt (0); }
    
    public int getRequestId() { return readInt (4); }
    
    public int getChunkId() { return readInt (8); }
            
    public int getChunkLength() { return readInt (12); }
    
    public byte [] getChunkData() { 
        int len = getChunkLength(); 
        // Data is returned only for a length above zero that fits after the header; with
        // payloadSize 116 a stored length of 100 returns 100 bytes, while 101 or 0 returns null.
        return len > 0 && len <= payloadSize - 16 ? getBytes2(16, len) : null; 
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=").append(getSessionId());
        sb.append(", chunkId=").append (getChunkId());
        sb.append(", chunkLength=").append(getChunkLength());
        return sb.toString();
    }
    
    private void initHeader (int requestId, int chunkId) {
        setRequestId(requestId);
        setChunkId (chunkId);
        // A zero length makes getChunkData return null for this header-only form.
        setChunkLength (0);
        rewindBuffer();
    }
    
    private void initWithData (int requestId, int chunkId, int chunkLength, byte [] chunkData) {
        setRequestId (requestId);
        setChunkId (chunkId);
        setChunkLength (chunkLength);
        setChunkData (chunkData);
        rewindBuffer();
    }

    private void setRequestId (int id) { setInt (4, id); }
    
    private void setChunkId (int id) { setInt (8, id); }
    
    private void setChunkLength (int len) { setInt (12, len); }
    
    private void setChunkData (byte [] data) { 
        // The bytes copied come from data.length, not chunkLength, so the two should agree with
        // the size given to the constructor; an empty array writes nothing.
        int len = data.length;
        if (len > 0) {
            setBytesLimit (16, data, len); 
        }
    }
    
}
