/*
 * Three-operand COPYBIT instruction built from a source, a destination and a length operand.
 */
package unnamed;

public class CopyBitOperation extends ThreeOperandInstruction {
  public CopyBitOperation(final ProjectValidator context, final Operand2 source, final Operand2 destination, final Operand2 length) {
    super(context, "COPYBIT", source, destination, length);
  }
}
