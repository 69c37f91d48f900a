/*
 * Maps a PWA instruction onto operand slots 1 to 11 of an array operation: addScanL256 value,
 * environment, the pack type in slot 3, source and destination arrays, source start and end
 * column, destination start column, the validator's task id and rung number, and the overflow bit.
 * Every data operand is flagged; the longer constructor takes another name and array category.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PWA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PackWordsInstruction extends ArrayInstruction {

    public PackWordsInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "PWA", instruction, environment, TagCategory.CAT_ANY_AR);
    }

    public PackWordsInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment, TagCategory baseCategory) {
        super(validator, name, instruction, environment);
        AdcInst_PWA packWordsInstruction = (AdcInst_PWA) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        addIntValue(3, packWordsInstruction.getPackType());
        addInputDataChecked(4, packWordsInstruction.getSourceArray(), baseCategory, true);
        addOutputDataChecked(5, packWordsInstruction.getDestinationArray(), baseCategory, true);
        addInputDataChecked(6, packWordsInstruction.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(7, packWordsInstruction.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(8, packWordsInstruction.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addIntValue(9, validator.getTaskId());
        addIntValue(10, validator.getRungNumber());
        addOutputOperand(11, packWordsInstruction.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
