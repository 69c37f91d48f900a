package unnamed;

// This is the packed structure for the INITNETMOD instruction
public class InitNetModInstruction extends RungCounterBlock {

    /**
     * Has no operands of its own; only the name goes to the base.
     */
    public InitNetModInstruction(ProjectValidator validator) {
        super(validator, "INITNETMOD");
    }
}
