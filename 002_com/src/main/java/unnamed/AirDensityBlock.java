/*
 * Lays out an AIRDEN instruction as five numbered statement slots: the rung input as boolean
 * enable in slot 1, the temperature setting as a plain integer in slot 2, the barometer and
 * temperature as numeric inputs in slots 3 and 4, and the density result as a numeric output in
 * slot 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AIRDEN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AirDensityBlock extends PortOperation {

    public AirDensityBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {

        super(validator, "AIRDEN", decl, operand);
        AdcInst_AIRDEN airden = (AdcInst_AIRDEN)decl;

        addInputOperand(1, operand, TagCategory.CAT_BOOLEAN_IN);
        addIntValue(2, airden.getTempF());

        AdcDataOperand barometer = airden.getBarometer();
        addInputDataChecked(3, barometer, TagCategory.CAT_NUMBER_IN, true);

        AdcDataOperand temp = airden.getTemperature();
        addInputDataChecked(4, temp, TagCategory.CAT_NUMBER_IN, true);

        AdcDataOperand output = airden.getOutputValue();
        addOutputDataChecked(5, output, TagCategory.CAT_NUMBER_OUT, true);
    }
}
