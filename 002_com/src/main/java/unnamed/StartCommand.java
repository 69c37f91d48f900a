/*
 * Builds a start request with command token 5 and no payload, or wraps received bytes.
 */
package unnamed;

/**
 * Start Command
 */
public class StartCommand extends CommandBuffer {

  public StartCommand() {
    super(5, 0);
    rewindBuffer();
  }

  public StartCommand(byte[] data, int length) {
    super(data, length);
  }

  private void rewindBuffer() {
    rewind();
  }
}
