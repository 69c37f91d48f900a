/*
 * Lays out an AIRVEL instruction as four numbered slots: the rung input as boolean enable in slot
 * 1, air density and the input velocity as numeric inputs in slots 2 and 3, and the output
 * velocity as a numeric output in slot 4, each data operand passing true as its check flag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AIRVEL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AirVelocityBlock extends PortOperation {

    public AirVelocityBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "AIRVEL", decl, operand);
        AdcInst_AIRVEL airvel = (AdcInst_AIRVEL)decl;
        addInputOperand(1, operand, TagCategory.CAT_BOOLEAN_IN);

        AdcDataOperand airden = airvel.getAirDensity();
        addInputDataChecked(2, airden, TagCategory.CAT_NUMBER_IN, true);

        AdcDataOperand Pa = airvel.getInputVelocity();
        addInputDataChecked(3, Pa, TagCategory.CAT_NUMBER_IN, true);

        AdcDataOperand output = airvel.getOutputVelocity();
        addOutputDataChecked(4, output, TagCategory.CAT_NUMBER_OUT, true);
    }
}
