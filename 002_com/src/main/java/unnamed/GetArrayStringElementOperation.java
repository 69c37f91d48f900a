/*
 * GETARYSTRELEM variant of the array-element read that takes a direct array element target. Emit
 * and text come from the parent.
 */
package unnamed;

public class GetArrayStringElementOperation extends GetArrayElementOperation {
  //============================= CONSTRUCTORS ==============================
  public GetArrayStringElementOperation(final ProjectValidator context, final Operand2 operand, final ArrayElementDirect arrayElementBase, final int offset2, final int offset3) {
    super(context, "GETARYSTRELEM", operand, arrayElementBase, offset2, offset3);
  }
}
