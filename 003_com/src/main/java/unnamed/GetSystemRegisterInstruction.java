/*
 * Builds a GSR instruction from a SystemRegisterHelper and passes constant 4 to the base. It
 * reports an error when extended instructions are not allowed, then still places the default
 * operand in slot 1 and the enable signal in slot 2.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInstruction;

public class GetSystemRegisterInstruction extends SystemRegisterInstructionBase
{
	public GetSystemRegisterInstruction(ProjectValidator context, AdcInstruction inst, Operand2 enable)
	{
		super(context, "GSR", inst, new SystemRegisterHelper(context, (AdcInst_GSR) inst), 4, enable);

		if (context.isExtendedAllowed() == false)
		{
			context.report(ErrorCode.GSR_NOT_ALLOWED);
		}

		setDefaultOperand(1);
		setOperand(2, enable, CAT_BOOLEAN_IN);
	}
}
