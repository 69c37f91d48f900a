/*
 * Three-operand COPYINT instruction built from a source, a destination and a length operand.
 */
package unnamed;

public class CopyIntOperation extends ThreeOperandInstruction {
  public CopyIntOperation(final ProjectValidator context, final Operand2 source, final Operand2 destination, final Operand2 length) {
    super(context, "COPYINT", source, destination, length);
  }
}
