/*
 * A four-word block fill command. emit writes the command code, fill value, length and address,
 * and toString prints the same three fields with the address in uppercase hex.
 */
package unnamed;

public class SetBlockCommand extends Statement {

  /**
   * Stays 0 unless setFillValue is called before emit.
   */
  private int fillValue;
  private int length;
  private long address;

  public SetBlockCommand(ProjectValidator env, long address, int length) {
    this(env, "SETBLK", address, length);
  }

  public SetBlockCommand(ProjectValidator env, String name, long address, int length) {
    super(env, name);
    this.address = address;
    this.length = length;
  }

  /**
   * Rounds the byte length up to whole 4-byte words; for example, length 10 gives 3 and length 8
   * gives 2.
   */
  public int getWordCount() {
    return (length + 3) / 4;
  }

  public void setFillValue(int value) {
    this.fillValue = value;
  }

  @Override
  public int getCodeSize() {
    return 4;
  }

  @Override
  public void emit(HexCodeList list) {
    // The order written here must match getCodeSize, which counts exactly these four words.
    list.addCounted(getAssembler().getCommandCode(getDisplayName()));
    list.addCounted(new Integer(fillValue));
    list.addCounted(new Integer(length));
    // The long address is narrowed to int, so any bits above 32 are dropped.
    list.addCounted(new Integer((int) address));
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer(getName());
    buf.append("\t");
    buf.append(fillValue).append(",      ");
    buf.append(length).append(",      ");
    Integer intAddr = new Integer((int) address);
    buf.append("0x" + HexCodeList.toHexString(intAddr).toUpperCase()).append("\n");
    return buf.toString();
  }
}
