package unnamed;

/**
 * The same block fill command, emitted under the SETDWORDBLK name.
 */
public class SetDwordBlockCommand extends SetBlockCommand {
  public SetDwordBlockCommand(ProjectValidator env, long address, int length) {
    super(env, "SETDWORDBLK", address, length);
  }
}
