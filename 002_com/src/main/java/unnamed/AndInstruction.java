/*
 * A VariableInstruction named AND that uses the given operand as its destination.
 */
package unnamed;

public class AndInstruction extends VariableInstruction {
  public AndInstruction(ProjectValidator ctx, Operand2 input) {
    super(ctx, "AND", input);
  }
}
