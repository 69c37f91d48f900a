package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Compare block named LT. It adds no statements beyond CompareInstruction.
 */
public class LtCompBlock extends CompareInstruction {

    public LtCompBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "LT", instruction, inputStatement);
    }
}
