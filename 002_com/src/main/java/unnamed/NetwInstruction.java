package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the NETW instruction
public class NetwInstruction extends PortOperation {

    /**
     * Adds no operands here; all packing is left to the PortOperation constructor.
     */
    public NetwInstruction(ProjectValidator validator,
                           AdcInstruction inst,
                           Operand2 rungInput)
    {
        super(validator, "NETW", inst, rungInput);
    }
}
