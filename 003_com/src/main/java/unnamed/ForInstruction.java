/*
 * Builds a FOR that registers itself on the context's loop stack and records the current rung
 * range for applyRange. It then lays out its slots: the cycle count at 2, the counter output at 3,
 * a selector at 4 and the end label at 5, which BreakInstruction jumps to.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

public class ForInstruction extends StepSelectBlock {

	final private AdcRllProgram program;

	private final int startIdx;

	private final int endIdx;
	
	private InputSignal endLabel;
	
	public ForInstruction(CompileContext context, AdcInstruction inst, InputSignal parent) {
		// Slot 1 comes from a new ConstInstr rather than from the parent; the parent is reached
		// only through the RungJump added below.
		super(context, "FOR", inst, new ConstInstr(context, 2, false), ((AdcInst_FOR)inst).getLoopName());
		AdcInst_FOR forInst = (AdcInst_FOR)inst;
		RungJump bt = new RungJump(context, context.getRootRung(), parent, getSignal(1));
		addJump(bt);

		// Pushed here and popped by NextInstruction's constructor, and BreakInstruction looks up
		// its loop through the same stack.
		context.getLoopStack().pushLoop(this);

		int idx[] = context.getCurrentRange();

		startIdx = idx[0];
		endIdx = idx[1];
		
		ProgramNode ttp = (ProgramNode)context.getCurrentNode();
		program = ttp.getProgram();

		AdcDataOperand cycOp = forInst.getNumberOfCycles();

		DataCategory cyCat = DataCategory.CAT_NUMBER_IN;

		Integer cycVal = null;

		if (cycOp.getDataType() == 9) {
			cycVal = cycOp.getConstantData();
		}

        AdcDataOperand cntOp = forInst.getPresentCount();
        if(cntOp != null) {
            AdcAbstractTag tagCounter = cntOp.getTag();
            // Make sure the loop counter can hold the number of cycles
            AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType.getEnum(tagCounter.getDataType());
			// Only a known cycle count is checked: a counter type with a maximum of 255 and a
			// count of 300 cycles reports an error, and construction goes on.
			if (cycOp != null && cycVal != null && tagType.getMaxValue().intValue() < cycVal) {
				context.reportError(ProgramException.ErrorCode.INVAL_LOOP_TARGET, cycVal, tagCounter.getTagName(), tagType);
			}
        }

		addRequiredInput(2, cycOp, cyCat, true);
		addOutput(3, cntOp, DataCategory.CAT_NUMBER_OUT);

		addSelector(4);

		// setup jump to endLabel
		createLabel(5);
		endLabel = getSignal(5);
	}

	public AdcDataOperand getCountOperand() {
		return ((AdcInst_FOR)getInstruction()).getPresentCount();
	}

	public InputSignal getEndLabel() {
		return endLabel;
	}

	public void applyRange() {
		getContext().markRange(program, startIdx, endIdx);		
	}
	

}
