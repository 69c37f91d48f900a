/*
 * Builds a SCALEN block from up to 16 input/output point pairs. Filled pairs are packed from the
 * front into slots 3 to 18 (inputs) and 19 to 34 (outputs), the unused tail is zeroed, and slot 2
 * records how many pairs were kept. The value to map goes to slot 35 and its result to slot 36.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;

import java.util.Vector;

public class ScaleNBlock extends PortOperation {

    public ScaleNBlock(ProjectValidator validator, AdcInstruction line, Operand2 source) {
        super(validator, "SCALEN", line, source);
        AdcInst_SCALEN instruction = (AdcInst_SCALEN) line;

        Vector inputValues = instruction.getInputValues();
        Vector outputValues = instruction.getOutputValues();

        addInputOperand(1, source, TagCategory.CAT_BOOLEAN_IN);
        Vector mapEnables = instruction.getMapEnables();
        int count = 0;
        mapEnables.size();
        int pageSize = 16;
        int numOfEnables = 0;
        double previousConst = 0.0;
        double inputConst = 0.0;
        // Reads the first 16 entries of both vectors, so each must hold at least 16 elements or
        // Vector.get throws; a pair is skipped when either side is null or its data equals the
        // empty string.
        for (int i = 0; i < pageSize && i < 16; i++) {
            AdcDataOperand inputOperand = (AdcDataOperand)inputValues.get(i);
            AdcDataOperand outputOperand = (AdcDataOperand)outputValues.get(i);
            if (inputOperand == null || outputOperand == null || "".equals(inputOperand.getData()) || "".equals(outputOperand.getData())) {
                continue;
            }

            // Slots follow count, not i, so skipped pairs leave no gaps: with entries 0 and 2
            // filled and 1 empty, they land at slots 3 and 4 and at 19 and 20.
            addDataInput(2 + 1 + count, inputOperand, TagCategory.CAT_NUMBER_IN);
            addDataInput(2 + 1 + 16 + count, outputOperand, TagCategory.CAT_NUMBER_IN);
            count++;

            // constant inputs must be in ascending order
            int datatype = inputOperand.getDataType();
            if (datatype == 9) {
                numOfEnables++;

                AdcConstTag srcTag = (AdcConstTag)inputOperand.getData();
                if (srcTag.getConstValue() instanceof AdcInt32 ) {
                    inputConst = ((AdcInt32)srcTag.getConstValue()).getValue().intValue();
                } else if (srcTag.getConstValue() instanceof AdcFloat32 ) {
                    inputConst = ((AdcFloat32)srcTag.getConstValue()).getValue().floatValue();
                }

                // The first constant only seeds previousConst, and non-constant entries between
                // constants don't take part; constants 10 then 5 report the error, 5 then 5 do
                // not.
                if (numOfEnables >= 2 && previousConst > inputConst) {    // first time no warning
                    validator.reportError(CompileError.ErrorCode.NONLINEAR_ORDER_ERROR);
                }
                previousConst = inputConst;
            }
        }
        reportIf(count < 2);

        // set unsets
        for (int i = count; i < 16; i++) {
            addIntValue(2 + 1 + i, 0);
            addIntValue(2 + 17 + i, 0);
        }
        addIntValue(1 + 1, count);

        addInputDataChecked(35, instruction.getInput(), TagCategory.CAT_NUMBER_IN, true);
        addOutputDataChecked(36, instruction.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    }
}
