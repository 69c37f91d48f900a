/*
 * Builds the ACRB port operation: slot 1 gets the addScanL256 value, slot 2 the environment as a
 * boolean input, and slot 3 the instruction's port name through bindTypedPort.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACRB;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AcrbInstruction extends PortOperation {

    public AcrbInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        super(validator, "ACRB", instruction, environment);
        AdcInst_ACRB acrbInstruction = (AdcInst_ACRB) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        bindTypedPort(3, acrbInstruction.getPortName(), 1);
    }
}
