/*
 * Declares the LE comparison; all slot layout comes from CompareInstruction, and this class
 * supplies only the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class LeCompBlock extends CompareInstruction {

    public LeCompBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "LE", instruction, inputStatement);
    }
}
