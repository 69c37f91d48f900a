package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Maintains a running list of hex codes.
 */
public class HexCodeList extends ArrayList<Integer> {
  public static int serialVersionId = 0xDAD80000;
  // List of PLC command codes.
  private CommandCodeMap commandCodes = null;
  // Count of the number of hex codes added.
  private int addCount = 0;

  /**
   * Constructor.
   */
  public HexCodeList(CommandCodeMap commandCodes) {
    super();
    this.commandCodes = commandCodes;
  }

  /**
   * Adds a hex code
   */
  public void addCounted(Integer code) {
    // Only this method counts; appendAll adds codes without changing addCount.
    addCount++;
    add(code);
  }

  public void appendAll(Collection<Integer> code) {
    addAll(code);
  }

  /**
   * Formats a code as an eight character hex string.
   */
  public static String toHexString(Integer code) {
    return toPaddedHex(code);
  }

  /**
   * Formats the low 32 bits of a long as an eight character hex string.
   */
  public static String toHexLong(long code) {
    // Only the low 32 bits are kept, e.g. 0x1000000AB gives "000000AB".
    return toPaddedHex((int) code);
  }

  /**
   * Formats a code as an eight character hex string
   */
  public static String toPaddedHex(int code) {
    // Left-pads with zeros, e.g. 0xAB gives "000000AB". Negative values print in two's complement,
    // e.g. -1 gives "FFFFFFFF", so the hex text never exceeds 8 chars.
    char[] hexChars = new char[8];
    Arrays.fill(hexChars, '0');
    String codeHex =
      Integer.toHexString(code)
        .toUpperCase();
    codeHex.getChars(0, codeHex.length(),
      hexChars, hexChars.length - codeHex.length());
    return new String(hexChars);
  }

  /**
   * Formats hex codes.
   */
  @Override
  public String toString() {
    StringBuilder hexList = new StringBuilder();
    for (int i = 0; i < size(); i++) {
      // Every code, including the last, is followed by a space.
      hexList.append(toHexString(get(i))).append(" ");
    }
    return hexList.toString();
  }
}
