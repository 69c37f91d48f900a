package unnamed;

/**
 * Asks the module at the header route whether the file it was sent is in place; 4 spare payload
 * bytes.
 */
public class ProjectFileReadyRequest extends Message implements Message.Request {
  public ProjectFileReadyRequest(final int[] route) {
    super(route, MessageCommand.PROJECT_FILE_READY, 4);
    this.rewindBuffer();
  }

  public ProjectFileReadyRequest(final byte[] payload) {
    super(MessageCommand.PROJECT_FILE_READY, payload);
  }
}
