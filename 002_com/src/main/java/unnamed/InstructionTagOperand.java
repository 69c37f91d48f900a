/*
 * Wraps the operand of an instruction as a one-byte boolean operand. The constructor resolves the
 * operand's tag: a constant goes through ConstTagOperand, anything else through the tag tracker
 * followed by a boolean-input category check, and a missing one is reported as NULL_TAG. write
 * emits the value the tag tracker gives for the operand as one counted int.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

/**
 * A tag reference to an element of an instruction
 */
public class InstructionTagOperand extends Operand2 {
    private ProjectValidator context;
    private AdcInstruction instruction = null;
    private TagManager tagResolver = null;
    private AdcAbstractTag tag = null;

    public InstructionTagOperand( ProjectValidator context, AdcInstruction instruction) {
        this.context = context;
        tagResolver = context.getTagTracker();
        this.instruction = instruction;

        AdcDataOperand rTagRef = this.instruction.getOperand();
        AdcAbstractTag refTag = (rTagRef == null) ? null : rTagRef.getData();

        if ( refTag instanceof AdcConstTag) {
            ConstTagOperand constTag = new ConstTagOperand( context, (AdcConstTag) refTag);
            // The tag is taken from the ConstTagOperand wrapper rather than used directly.
            this.tag = constTag.getTag();
        } else if ( refTag != null) {
            tag = tagResolver.resolve(refTag);
            // The tag is assigned before the category check, which receives this operand.
            this.context.checkTagCategory( this, TagCategory.CAT_BOOLEAN_IN, null);
        } else {
            // The tag stays null here, which toString then shows as "null".
            this.context.reportError( CompileError.ErrorCode.NULL_TAG);
        }
    }

    public Layout getMainTaskRegs() {
        return context.getMainTaskRegs();
    }

    /**
     * The AdcDataOperand of the AdcInstruction that wraps the data tag
     */
    @Override
    public AdcDataOperand getDataOperand() {
        return instruction.getOperand();
    }

    @Override
    public AdcAbstractTag getTag() {
        return tag;
    }


    @Override
    public int getDataKind() {
        return 2;
    }

    @Override
    public int getSize() {
        return 1;
    }


    public long getAddress() {
        // The value is asked of the tag tracker on each call, so write emits whatever it holds at
        // that time.
        return tagResolver.getOperandValue( this.instruction.getOperand());
    }


    @Override
    public void write( HexCodeList fl) {
        // The long value is cut to its low 32 bits.
        fl.addCounted( new Integer( (int) getAddress()));
    }


    @Override
    public String toString() {
        StringBuffer retval = new StringBuffer();
        retval.append( "(").append( instruction.getInstructionName()).append( ", ");
        retval.append( (this.tag == null) ? "null" : this.tag.getTagName()).append( ")");
        return retval.toString();
    }
}
