package unnamed;

// This is the packed structure for the INITMOD instruction
public class InitModInstruction extends RungCounterBlock {

    /**
     * Has no operands of its own; only the name goes to the base.
     */
    public InitModInstruction(ProjectValidator validator) {
        super(validator, "INITMOD");
    }
}
