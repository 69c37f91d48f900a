/*
 * Encodes a SETBASE command as eight integer arguments: the command id, type, id, a packed version
 * word and four targets. The key joins the name with major.minor, and no rung is created for it.
 */
package unnamed;

public class SetBaseCommand extends CommandBlock {
  private String baseVersion;

  public SetBaseCommand(ProjectValidator env,
      int type,
      int id,
      int major,
      int minor,
      int target1,
      int target2,
      int target3,
      int target4) {
    super(env, "SETBASE", null);

    int codeIndex = 1;
    int opCode = getCmdId();
    baseVersion = Integer.toString(major) + "." + Integer.toString(minor);

    addIntValue(codeIndex++, opCode);
    addIntValue(codeIndex++, type);
    addIntValue(codeIndex++, id);
    // Major is shifted to bit 8 and minor to bit 4, with the low nibble left zero; for example,
    // 2.3 gives 0x230 = 560.
    addIntValue(codeIndex++, (major << 8) | (minor << 4) | 0);
    addIntValue(codeIndex++, target1);
    addIntValue(codeIndex++, target2);
    addIntValue(codeIndex++, target3);
    addIntValue(codeIndex++, target4);
  }

  @Override
  public String getKey() {
    return "SETBASE" + "-" + baseVersion;
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }
}
