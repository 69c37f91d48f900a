package unnamed;

/**
 * Adds nothing to ThreeOperandInstruction; all behavior is inherited.
 */
public class CopyBitOperation extends ThreeOperandInstruction {
}
