/*
 * An instruction group that keeps the base class's layout and resolution behaviour unchanged.
 */
package unnamed;

public class PlainGroup extends InstructionGroup {}
