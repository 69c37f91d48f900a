package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInstruction;
import unnamed.CompileError.ErrorCode;

// This is the packed structure for the GSR instruction
public class GsrInstruction extends GsPollInstruction {

    /**
     * Passes a SetGsInstruction built from the same instruction, plus 4, to the base. Without the
     * force switch an error is reported, but operands are still packed.
     */
    public GsrInstruction(ProjectValidator validator,
                          AdcInstruction inst,
                          Operand2 rungInput)
    {
        super(validator, "GSR", inst,
                new SetGsInstruction(validator, (AdcInst_GSR) inst), 4, rungInput);

        // Requires the compiler force switch
        if (!validator.isForceEnabled()) {
            validator.reportError(ErrorCode.GSR_NOT_ALLOWED);
        }

        // first input is subroutine number
        addScanL256(1);

        // operand index number 2
        addInputOperand(2, rungInput, TagCategory.CAT_BOOLEAN_IN);
    }
}
