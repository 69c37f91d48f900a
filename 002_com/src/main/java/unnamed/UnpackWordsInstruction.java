/*
 * Maps a UPWA instruction onto operand slots 1 to 11 of an array operation: addScanL256 value,
 * environment, the unpack type in slot 3, source and destination arrays, source start and end
 * column, destination start column, the validator's task id and rung number, and the overflow bit.
 * Every data operand is flagged; the longer constructor takes another name and array category.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UPWA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UnpackWordsInstruction extends ArrayInstruction {

    public UnpackWordsInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "UPWA", instruction, environment, TagCategory.CAT_ANY_AR);
    }

    public UnpackWordsInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment, TagCategory baseCategory) {
        super(validator, name, instruction, environment);
        AdcInst_UPWA unpackWordsInstruction = (AdcInst_UPWA) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        addIntValue(3, unpackWordsInstruction.getUnpackType());
        addInputDataChecked(4, unpackWordsInstruction.getSourceArray(), baseCategory, true);
        addOutputDataChecked(5, unpackWordsInstruction.getDestinationArray(), baseCategory, true);
        addInputDataChecked(6, unpackWordsInstruction.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(7, unpackWordsInstruction.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(8, unpackWordsInstruction.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addIntValue(9, validator.getTaskId());
        addIntValue(10, validator.getRungNumber());
        addOutputOperand(11, unpackWordsInstruction.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
