/*
 * COPYBYTE instruction: a three-operand statement over source, destination and length, adding no
 * behaviour of its own.
 */
package unnamed;

public class CopyByteOperation extends ThreeOperandInstruction {
  //============================= CONSTRUCTORS ==============================
  public CopyByteOperation(final ProjectValidator context, final Operand2 source, final Operand2 destination, final Operand2 length) {
    super(context, "COPYBYTE", source, destination, length);
  }
}
