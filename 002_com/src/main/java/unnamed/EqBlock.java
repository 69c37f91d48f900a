/*
 * Declares the EQ comparison; all slot layout comes from CompareInstruction, and this class
 * supplies only the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class EqBlock extends CompareInstruction {

    public EqBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "EQ", instruction, inputStatement);
    }
}
