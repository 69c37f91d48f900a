/*
 * Parses a JSON store request that may arrive in chunks: MAC at offset 0, an int sequence number
 * at 8, single bytes for the chunked flag, chunk count and chunk index at 12 to 14, and short
 * total and current message counts at 16 and 18.
 */
package unnamed;

public class JsonPutRequest extends Message implements Message.Request {

    public JsonPutRequest (byte [] buffer) {
        super (HmiMessageType.JSON_PUT, buffer);
    }
    
    public byte [] getMacAddress() { return getBytes2(0, 6); }
    
    public int getSequenceNo() { return readInt(8); }
    
    public byte getChunked() { return getByte(12); }

    /**
     * Returned signed, so counts above 127 read as negative: 0xC8 gives -56.
     */
    public byte getNumChunks() { return getByte(13); }
    
    public byte getChunkIndex() { return getByte(14); }
    
    public short getTotalMsgCount() { return readShort(16); }
    
    public short getMsgCount() { return readShort(18); }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", SEQUENCE NO=").append (getSequenceNo());
        sb.append (", CHUNKED=").append(getChunked());
        sb.append (", NUM CHUNKS=").append (getNumChunks());
        sb.append (", CHUNK INDEX=").append (getChunkIndex());
        sb.append (", TOTAL MSG COUNT=").append (getTotalMsgCount());
        sb.append (", MSG COUNT=").append (getMsgCount());
        return sb.toString();
    }
    
}
