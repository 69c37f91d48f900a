package unnamed;

import com.renlalio.common.model.instruction.AdcInst_BRK;
import com.renlalio.common.model.instruction.AdcInstruction;

public class BreakInstruction extends LoopTaskBlock
{
	public BreakInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "BRK", raw, parent, ((AdcInst_BRK) raw).getLoopName());

		// When addToLoop returns null, no FOR was matched and ports 2 to 4 stay unset;
		// otherwise BRK reuses that FOR's present count and loop body.
		ForInstruction loop = compiler.getOutputBuffer().addToLoop(this);

		//Adopt the properties of the FOR instruction
		if (loop != null)
		{
			addDataOutput(2, loop.getPresentCount2(), TagCategory.CAT_NUMBER_OUT);
			addLoopCount(3);
			putOperand(4, loop.getLoopBody());
		}
	}
}
