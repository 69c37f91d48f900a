/*
 * Same slot layout as BlockCopyInstruction, built under the name MOV with a numeric array
 * category.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class MoveInstruction extends BlockCopyInstruction {

    public MoveInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        super(validator, "MOV", instruction, environment, TagCategory.CAT_NUMBER_AR);
    }
}
