package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the MBUS instruction
public class MbusInstruction extends PortOperation {

    /**
     * Adds no operands here; all packing is left to the PortOperation constructor.
     */
    public MbusInstruction(ProjectValidator validator,
                           AdcInstruction inst,
                           Operand2 rungInput)
    {
        super(validator, "MBUS", inst, rungInput);
    }

}
