package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;
import unnamed.CompileError.ErrorCode;

// This is the packed structure for the GSW instruction
public class GswInstruction extends GsPollInstruction {

    public GswInstruction(ProjectValidator validator,
                          AdcInstruction inst,
                          Operand2 rungInput)
    {
        // Passes a GsWriteInstruction built from the same instruction, plus 6, to the base.
        // Without the force switch an error is reported, but packing continues.
        super(validator, "GSW", inst,
                new GsWriteInstruction(validator, (AdcInst_GSW) inst), 6, rungInput);

        // Requires the compiler force switch
        if (!validator.isForceEnabled()) {
            validator.reportError(ErrorCode.GSW_NOT_ALLOWED);
        }

        // first input is subroutine number
        addScanL256(1);

        // operand index number 2
        addInputOperand(2, rungInput, TagCategory.CAT_BOOLEAN_IN);
    }
}
