package unnamed;

/**
 * Adds nothing of its own and inherits all behaviour from SetValueInstruction.
 */
public class SetWordValueInstruction extends SetValueInstruction {
  public SetWordValueInstruction(final ProjectValidator context, final String name) {
    super(context, name);
  }
}
