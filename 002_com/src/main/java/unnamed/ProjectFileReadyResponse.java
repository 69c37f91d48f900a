package unnamed;

/**
 * Byte 0 is the state: 0 ready, 1 busy, 2 still receiving. Byte 1 is 1 when the two ints that
 * follow are set: the seconds left to wait at 4 and the bytes received so far at 8.
 */
public class ProjectFileReadyResponse extends Message implements Message.Response {
  public ProjectFileReadyResponse(final byte[] payload) {
    super(MessageCommand.PROJECT_FILE_READY, payload);
  }

  public boolean isReady() {
    return this.getByte(0) == 0;
  }

  public boolean isBusy() {
    return this.getByte(0) == 1;
  }

  public boolean isTimedOut() {
    return this.getByte(0) == 2;
  }

  public boolean hasTimeoutInfo() {
    return this.getByte(1) == 1;
  }

  public Integer getTimeout() {
    return Integer.valueOf(this.readInt(4));
  }

  public Integer getRemainingTime() {
    return Integer.valueOf(this.readInt(8));
  }

  @Override
  public String toString() {
    return super.toString() + ", state=" + this.getByte(0) + ", wait=" + this.getTimeout()
        + ", received=" + this.getRemainingTime();
  }
}
