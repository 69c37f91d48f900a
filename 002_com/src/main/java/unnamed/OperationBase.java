package unnamed;

/**
 * A Statement that also exposes a tail operand through getTail.
 */
public abstract class OperationBase extends Statement {
//====================== CONSTANTS AND INITIALIZERS =======================
  private Operand2 tail;

  //============================= CONSTRUCTORS ==============================
  public OperationBase(final ProjectValidator context, final String name) {
    super(context, name);
  }

  public Operand2 getTail() {
    return tail;
  }
}
