/*
 * A statement with a variable-length operand list and a destination. Operands whose size is known
 * are kept in front in their insertion order, and those with unknown size follow. Up to 4 operands
 * use a command named after the count and the known/unknown split. Above 4, a 10-slot or 20-slot
 * command is used that writes both counts and pads unused slots with zeros, and getCodeSize
 * matches each of these layouts word for word.
 */
package unnamed;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class VariableInstruction extends Statement {
  protected static final Vector<Integer> validInputs = new Vector<Integer>();
  private LinkedList<Operand2> operands = new LinkedList<Operand2>();
  private Operand2 destination = null;
  /**
   * Insertion point for the next operand with a known size; it always equals flaggedCount.
   */
  private int flaggedInputCount = 0;
  private int flaggedCount = 0;
  private int unflaggedCount = 0;

  static {
    // Reads the INPUT property, splitting it on '#', ':' and ','. Each numeric token is added to
    // validInputs, a non-numeric token is logged and skipped, and a missing resource leaves the
    // list empty.
    InputStream fileStream = ResourceLoader.openResourceStream("apps/insts/datatypes/AdcInst.conf");
    if (fileStream != null) {
      try {
        Properties props = new Properties();
        props.load(fileStream);
        String inputSpec = props.getProperty("INPUT");
        if (inputSpec != null) {
        StringTokenizer st = new StringTokenizer(inputSpec, "#:,");
        while (st.hasMoreTokens()) {
          String spec = st.nextToken();
          try {
            validInputs.add(Integer.valueOf(spec));
          } catch (Exception ex1) {
            LegacyErrorLogger.logError(ex1);
          }
          }
        }
        fileStream.close();
      } catch (Exception ex) {
        LegacyErrorLogger.logError(ex);
      }
    }
  }

  public VariableInstruction(ProjectValidator ctx, String name, Operand2 destination) {
    super(ctx, name);
    setDestination(destination);
  }

  public void addLast(Operand2 operand) {
    addOperand(operand, (Operand2) null);
  }

  /**
   * For example, adding A (size known), then B (unknown), then C (known) gives the order [A, C,
   * B]. An instruction-tag operand is bound with direction 0 unless a resolved form is supplied.
   */
  public void addOperand(Operand2 operand, Operand2 resolvedOperand) {
    countFlag(operand);
    boolean sizeKnown = operand.isSizeKnown();
    if (resolvedOperand == null) {
      resolvedOperand = (operand instanceof InstructionTagOperand)
        ? bindOperand(operand.getDataOperand(), 0)
        : operand;
    }
    if (sizeKnown) {
      operands.add(flaggedInputCount, resolvedOperand);
      flaggedInputCount++;
    } else {
      operands.add(resolvedOperand);
    }
  }

  public void setDestination(Operand2 destination) {
    this.destination = destination;
  }

  public Operand2 getDestination() {
    return destination;
  }

  public int getOperandCount() {
    return operands.size();
  }

  public int getFlaggedCount() {
    return flaggedCount;
  }

  public int getUnflaggedCount() {
    return unflaggedCount;
  }

  private void countFlag(Operand2 sym) {
    if (sym.isSizeKnown()) {
      flaggedCount++;
    } else {
      unflaggedCount++;
    }
  }

  public Operand2 getOperandAt(int i) {
    return operands.get(i);
  }

  @Override
  public String getDisplayName() {
    // For example, name ADD with 3 operands, 2 of known size, gives "ADD3_D2N1", while 7 operands
    // give "ADD10_DxNy".
    int numFlagged = getFlaggedCount();
    int numUnflagged = getUnflaggedCount();
    int total = getOperandCount();
    String result = null;
    if (total <= 4) {
      result = getName() + total + "_D" + numFlagged + "N" + numUnflagged;
    } else if (total <= 10) {
      result = getName() + "10_DxNy";
    } else if (total <= 20) {
      result = getName() + "20_DxNy";
    }
    if (hasBowOperand()) {
      result = result + "_BOW";
    }
    return result;
  }

  public boolean isLong() {
    return operands.size() >= 20;
  }

  public boolean hasBowOperand() {
    return operands.stream().anyMatch(op -> op instanceof BitOfWordOperand);
  }

  @Override
  protected boolean isBuffered() {
    return true;
  }

  @Override
  public int getCodeSize() {
    int nested = getNestedSize();
    int count = operands.size();
    // Up to 4 operands: one word each plus command and destination. The 10-slot form takes 14
    // words (command, two counts, 10 slots, destination) and the larger form takes 24 by the same
    // count.
    if (count <= 4) {
      return nested + count + 2;
    } else if (count <= 10) {
      return nested + 14;
    } else {
      return nested + 24;
    }
  }

  @Override
  public void emit(HexCodeList hCodeList) {
    emitInputs(hCodeList);
    Object extra = null;
    hCodeList.addCounted(getAssembler().getCommandCode(getDisplayName()));
    int total = getOperandCount();
    // The wider forms carry the known and unknown counts because their command name does not
    // encode them.
    if (total > 4) {
      hCodeList.addCounted(new Integer(getFlaggedCount()));
      hCodeList.addCounted(new Integer(getUnflaggedCount()));
    }
    IntStream.range(0, total)
      .mapToObj(i -> getOperandAt(i))
      .filter(op -> op != null)
      .forEach(op -> op.write(hCodeList));
    // Unused slots are filled with zero words. For example, 7 operands are followed by 3 zeros so
    // that the 10-slot form keeps its fixed length.
    if (total > 4) {
      int padCount = 0;
      if (total <= 10) {
        padCount = 10 - total;
      } else if (total <= 20) {
        padCount = 20 - total;
      }
      IntStream.range(0, padCount)
        .forEach(i -> hCodeList.addCounted(0));
    }
    getDestination().write(hCodeList);
    emitOutputs(hCodeList);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    appendInputs(sb);
    sb.append(getName()).append("\t");
    sb.append(IntStream.range(0, getOperandCount())
      .mapToObj(i -> String.valueOf(getOperandAt(i)))
      .collect(Collectors.joining(",      ", "", ",      ")));
    sb.append(getDestination());
    sb.append("\n");
    appendOutputs(sb);
    return sb.toString();
  }
}
