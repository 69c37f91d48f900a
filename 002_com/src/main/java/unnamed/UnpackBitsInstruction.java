/*
 * Maps a UPBA instruction onto operand slots 1 to 10 of an array operation: addScanL256 value,
 * environment, source and destination arrays, source start and end column, destination start
 * column, the validator's task id and rung number, and the overflow bit. Every data operand is
 * flagged, and the longer constructor lets a caller change the name and array category.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UnpackBitsInstruction extends ArrayInstruction {

    public UnpackBitsInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "UPBA", instruction, environment, TagCategory.CAT_ANY_AR);
    }

    public UnpackBitsInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment, TagCategory baseCategory) {
        super(validator, name, instruction, environment);
        AdcInst_UPBA unpackBitsInstruction = (AdcInst_UPBA) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        addInputDataChecked(3, unpackBitsInstruction.getSourceArray(), baseCategory, true);
        addOutputDataChecked(4, unpackBitsInstruction.getDestinationArray(), baseCategory, true);
        addInputDataChecked(5, unpackBitsInstruction.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(6, unpackBitsInstruction.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(7, unpackBitsInstruction.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addIntValue(8, validator.getTaskId());
        addIntValue(9, validator.getRungNumber());
        addOutputOperand(10, unpackBitsInstruction.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
