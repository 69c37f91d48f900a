/*
 * Builds the FOR loop operation and registers it with the output buffer as an open loop that later
 * loop instructions can match. It records the program and the task start and end positions at
 * construction, and applyTaskRange later restores them on the context. A copy operation built from
 * the constant one, the enable and the port-1 register is emitted ahead of the loop code, and
 * getPortIndex and getCodeSize both add that copy's size so that offsets match the emitted layout.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

public class ForInstruction extends LoopTaskBlock
{
	private int taskStart, taskEnd;
	private AdcRllProgram program;
	private Operand2 loopBody;
	private Statement counterSubtask;

	public ForInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		// A new AddressOperand over the constant registers is passed where other operations pass
		// the enable, and the enable goes to the counter copy instead.
		super(compiler, "FOR", raw, new AddressOperand(compiler.getConstRegs(), 2, false), ((AdcInst_FOR) raw).getLoopName());
		AdcInst_FOR typed = (AdcInst_FOR) raw;
		counterSubtask = new CopyByteOperation(compiler, compiler.getOneConstant(), parent, getOperand(1));

		//Register the for instruction in the output buffer
		compiler.getOutputBuffer().beginLoop(this);
		int[] positions = compiler.getCurrentPositions();
		//Positions [0] is task start, positions [1] is task end
		taskStart = positions[0];
		taskEnd = positions[1];
		program = ((RungStatement) compiler.getCompileSink()).getProgram();
		//NUM_OF_CYC
		AdcDataOperand num = typed.getNumberOfCycles();
		//Constant cycle count, if any
		Integer constCycles = (num != null && num.getDataType() == 9) ? num.getConstantData() : null;
		//PRESENT_CNT
		AdcDataOperand count = typed.getPresentCount();

		if (count != null)
		{
			AdcAbstractTag cTag = count.getTag();
			AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(cTag.getDataType());

			if (num != null)
			{
				// For example, a constant of 300 against a present-count tag whose type maximum is
				// 255 reports INVAL_LOOP_TARGET. A count that is not a constant skips this check.
				if ((constCycles != null) && (type.getMaxValue().intValue() < constCycles.intValue()))
				{
					//Tag range smaller than constant, error code prompt
					compiler.reportError(CompileError.ErrorCode.INVAL_LOOP_TARGET, constCycles,
							cTag.getTagName(), type);
				}
			}
		}

		addInputDataChecked(2, num, TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		addDataOutput(3, count, TagCategory.CAT_NUMBER_OUT);
		//TASK_NUM
		addLoopCount(4);
		// The scan slot goes on port 5 here, and that operand is kept as the loop body that BRK
		// instructions reuse.
		addScanL256(5);
		loopBody = getOperand(5);
	}

	public AdcDataOperand getPresentCount2()
	{
		return ((AdcInst_FOR) getInstruction()).getPresentCount();
	}

	public Operand2 getLoopBody()
	{
		return loopBody;
	}

	//Apply the task given during instantiation to the passed program
	public void applyTaskRange()
	{
		getContext().markPosition(program, taskStart, taskEnd);
	}

	@Override
	public int getPortIndex()
	{
		// The index is shifted past the counter copy because that copy is emitted before the loop
		// code.
		return super.getPortIndex() + counterSubtask.getCodeSize();
	}

	@Override
	public int getCodeSize()
	{
		return super.getCodeSize() + counterSubtask.getCodeSize();
	}

	//Run the counter copy followed by the loop operation
	@Override
	public void emit(HexCodeList codes)
	{
		// The copy has to come first so that the offsets reported by getPortIndex and getCodeSize
		// match the bytes written.
		counterSubtask.emit(codes);

		super.emit(codes);
	}
}
