/*
 * Builds a BRK from the enclosing FOR found on the loop stack: the loop's counter becomes output
 * 2, a selector goes at 3 and the loop's end label at 4; when no loop is found, none of these are
 * set.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_BRK;
import com.renlalio.common.model.instruction.AdcInstruction;

public class BreakInstruction extends StepSelectBlock {
	
	public BreakInstruction(CompileContext context, AdcInstruction inst, InputSignal parent) {
		super(context, "BRK", inst, parent, ((AdcInst_BRK)inst).getLoopName());
		
		// Find the enclosing loop
		ForInstruction loop = context.getLoopStack().findLoop(this);
		if(loop!= null) {
			addOutput(2, loop.getCountOperand(), DataCategory.CAT_NUMBER_OUT);
			addSelector(3);
			connectSignal(4, loop.getEndLabel());
		}
	}
	
}
