/*
 * Declares the GT comparison; all slot layout comes from CompareInstruction, and this class
 * supplies only the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class GtCompBlock extends CompareInstruction {

    public GtCompBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "GT", instruction, inputStatement);
    }
}
