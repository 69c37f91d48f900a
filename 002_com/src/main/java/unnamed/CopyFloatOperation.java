package unnamed;

/**
 * Adds nothing to ThreeOperandInstruction; all behavior is inherited.
 */
public class CopyFloatOperation extends ThreeOperandInstruction {
}
