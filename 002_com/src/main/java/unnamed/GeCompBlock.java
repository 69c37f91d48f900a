/*
 * Declares the GE comparison; all slot layout comes from CompareInstruction, and this class
 * supplies only the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class GeCompBlock extends CompareInstruction {

    public GeCompBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "GE", instruction, inputStatement);
    }
}
