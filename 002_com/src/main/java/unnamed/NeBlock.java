/*
 * Declares the NE comparison; all slot layout comes from CompareInstruction, and this class
 * supplies only the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class NeBlock extends CompareInstruction {

    public NeBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "NE", instruction, inputStatement);
    }
}
