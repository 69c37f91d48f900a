/*
 * COPYWORD instruction: a three-operand statement over source, destination and length, adding no
 * behaviour of its own.
 */
package unnamed;

public class CopyWordOperation extends ThreeOperandInstruction {
  //============================= CONSTRUCTORS ==============================
  public CopyWordOperation(final ProjectValidator context, final Operand2 source, final Operand2 destination, final Operand2 length) {
    super(context, "COPYWORD", source, destination, length);
  }
}
