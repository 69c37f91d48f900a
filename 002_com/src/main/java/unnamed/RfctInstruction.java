/*
 * Builds the RFCT operation with only an enable on port 1, and reports errors when the current
 * task type is not 1 or when the output buffer reports an open loop.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class RfctInstruction extends PortOperation
{
	public RfctInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "RFCT", raw, parent);

		if (compiler.getTaskType() != 1)
			compiler.reportError(CompileError.ErrorCode.RFCT_NOT_ALLOWED);

		if (compiler.getOutputBuffer().inLoop())
			compiler.reportError(CompileError.ErrorCode.RFCT_NOT_ALLOWED_IN_LOOP);

		addInputOperand(1, parent, TagCategory.CAT_BOOLEAN_IN);
	}
}
