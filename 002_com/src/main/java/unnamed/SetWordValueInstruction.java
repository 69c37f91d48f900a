package unnamed;

/**
 * Same size, encoding and text as SetValueInstruction; only the class differs.
 */
public class SetWordValueInstruction extends SetValueInstruction {
  public SetWordValueInstruction(final ProjectValidator context, final String name, final int value, final Operand2 tail) {
    super(context, name, value, tail);
  }
}
