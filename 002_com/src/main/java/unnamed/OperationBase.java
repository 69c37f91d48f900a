/*
 * Abstract statement that keeps one extra operand on top of the shared Statement state. The
 * operand is fixed at construction and read back through getTail.
 */
package unnamed;

public abstract class OperationBase extends Statement {
//====================== CONSTANTS AND INITIALIZERS =======================
  private Operand2 tail;

  //============================= CONSTRUCTORS ==============================
  public OperationBase(final ProjectValidator context, final String name, final Operand2 tail) {
    super(context, name);
    this.tail = tail;
  }

  public Operand2 getTail() {
    return tail;
  }
}
