package unnamed;

/**
 * Base of the statements a subtask group adds for itself: its MAPREG tag set (RegisterMapping)
 * and the references to another group's values (TagValueRef).
 */
public abstract class StageInstr extends Statement {
  protected StageInstr(final ProjectValidator context, final String name) {
    super(context, name);
  }
}
