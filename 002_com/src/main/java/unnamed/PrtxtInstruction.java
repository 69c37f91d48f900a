package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PRTXT;
import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the Serial Text Instruction
public class PrtxtInstruction extends GenericInstruction {

    // Standard constructor - this may be used by derived classes
    public PrtxtInstruction(ProjectValidator validator,
                            String cmdName,
                            AdcInstruction inst,
                            Operand2 rungInput)
    {
        // Derived classes use this constructor so that slots 1 and 2 are packed the same way for
        // all of them. Their own operands start at slot 3.
        super(validator, cmdName, inst, rungInput);
        // These are always setup the same way
        // Always have one input (subroutine number)
        addScanL256(1);
        // Always have one rung input
        addInputOperand(2, rungInput, TagCategory.CAT_BOOLEAN_IN);
    }

    public PrtxtInstruction(ProjectValidator validator,
                            AdcInstruction inst,
                            Operand2 rungInput)
    {
        // Delegating first guarantees that slots 1 and 2 exist before slot 3 is bound.
        this(validator, "PRTXT", inst, rungInput);
        AdcInst_PRTXT prt = (AdcInst_PRTXT) inst;

        // Default state of no flag
        setFlag(false);

        // The port to use
        bindTypedPort(3, prt.getPortName(), 1);
        // The source tag for output
        AdcDataOperand varSrc = prt.getStringTag();
        reportIf(varSrc == null);
        // Bind the operand; its size is used for the text length
        TagOperand strOp = bindOperandStrict(varSrc, 0);
        // Slot 5 takes the bound operand's size, so the text length follows the tag and has no
        // separate setting.
        addInputOperand(4, strOp, TagCategory.CAT_STRING_IN);
        // text length
        addIntValue(5, strOp.getSize());
        // Byte swap option
        addIntValue(6, prt.getByteSwapOption());
        // output bits
        bindOutputs(new AdcDataOperand[]{
            prt.getCompleteBit(), prt.getPortBusyBit()},
            new int[]{7,8});
        // Term code type
        addIntValue(9, prt.getTermCodeType());
        // Term Code 1
        addIntValue(10, prt.getTermCode1());
        // Term Code 2
        addIntValue(11, prt.getTermCode2());
        // Null Code
        if (prt.getConvertNullOption()) {
            addIntValue(12, prt.getNullCode());
        }
        else {
            // When null conversion is off, 0 is packed regardless of the configured null code.
            addIntValue(12, 0);
        }
    }
}
