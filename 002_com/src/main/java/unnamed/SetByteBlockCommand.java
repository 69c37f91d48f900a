package unnamed;

/**
 * The same block fill command, emitted under the SETBYTEBLK name.
 */
public class SetByteBlockCommand extends SetBlockCommand {
  public SetByteBlockCommand(ProjectValidator env, long address, int length) {
    super(env, "SETBYTEBLK", address, length);
  }
}
