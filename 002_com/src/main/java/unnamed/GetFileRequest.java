package unnamed;

/**
 * Opens a file on the CPU's drive for reading, laid out as PutFileRequest: the session int at 0,
 * the chunk size wanted at 4, the name length at 8 and the name from 12.
 */
public class GetFileRequest extends Message implements Message.Request {
  public GetFileRequest(int[] universeIds, int sessionId, int chunkSize, int fileNameLength,
      String fileName) {
    super(universeIds, FtpMsgType.GET_FILE, 12 + fileNameLength);
    setInt(0, sessionId);
    setInt(4, chunkSize);
    setInt(8, fileNameLength);
    setBytes(12, fileName.getBytes());
    rewindBuffer();
  }

  public GetFileRequest(byte[] buffer) {
    super(FtpMsgType.GET_FILE, buffer);
  }

  public int getChunkSize() {
    return readInt(4);
  }

  public String getFileName() {
    int length = readInt(8);
    return length > 0 ? new String(getBytes2(12, length)) : null;
  }

  @Override
  public String toString() {
    return super.toString() + ", chunkSize=" + getChunkSize() + ", fileName=" + getFileName();
  }
}
