/*
 * Conditional return, RFCT, gated by rung input 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class ReturnIfInstruction extends ReturnInstruction {

	public ReturnIfInstruction(ProjectValidator context,  AdcInstruction inst, Operand2 rung) {
		super(context, "RFCT", inst, rung);

		// Both checks only report errors: RFCT is rejected inside a subroutine, outside the
		// project module, and within any open loop.
		if (context.isSubroutine() || context.getProgramModule() != context.getProject()) {
		    context.reportError(ProgramException.ErrorCode.RFCT_NOT_ALLOWED);
		}

		if (context.getLoopStack().isInLoop()) {

            context.reportError(ProgramException.ErrorCode.RFCT_NOT_ALLOWED_IN_LOOP);
		}

		connectInput(1, rung, TagCategory.CAT_BOOLEAN_IN);
	}

}
