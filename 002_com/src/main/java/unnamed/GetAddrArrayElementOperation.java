/*
 * GETADDRARYELEM variant of the array-element read. It reuses the parent's emit and text layout
 * and changes only the instruction name.
 */
package unnamed;

public class GetAddrArrayElementOperation extends GetArrayElementOperation {
  //============================= CONSTRUCTORS ==============================
  public GetAddrArrayElementOperation(final ProjectValidator context, final Operand2 operand, final ArrayElementOperand arrayElementBase, final int offset2, final int offset3) {
    super(context, "GETADDRARYELEM", operand, arrayElementBase, offset2, offset3);
  }
}
