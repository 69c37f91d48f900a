package unnamed;

import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class NextInstruction extends LoopBlock
{
	private ForInstruction loop;
	private Vector<LoopTaskBlock> members = new Vector<LoopTaskBlock>();
	private NumericConstant countValue = new NumericConstant();

	public NextInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		//Register the NEXT instruction on the output buffer
		super(compiler, "NEXT", raw, ((AdcInst_NEXT) raw).getLoopName(), parent);
		compiler.getOutputBuffer().endLoop(this);
		//Store the FOR instruction index for back-branches
		putValue(1, countValue);
	}

	//Collect all branches that loop back to FOR
	public void linkLoop(ForInstruction loop, Vector<? extends LoopTaskBlock> branches)
	{
		this.loop = loop;
		//The FOR block comes first, followed by the branches
		members.add(loop);

		if (branches != null)
			members.addAll(branches);

	}

	/**
	 * Take the port value assigned to this loop block and propagate to children branches for
	 * branching.
	 */
	@Override
	public void setPortIndex(int newIndex)
	{
		super.setPortIndex(newIndex);
		// End is the index just past NEXT; the FOR and every branch receive it as their loop end.
		final int end = newIndex + getCodeSize();

		//Start index will be inherited by branching blocks
		for (LoopTaskBlock item : members)
			item.setLoopEntry(end, this);

		// Without linkLoop, the back-branch constant and extra keep their initial values.
		if (loop != null)
		{
			final int start = loop.getPortIndex();
			//Adjust the back-branch constant
			countValue.setConstValue(start);
			setExtra(start);
		}
	}
}
