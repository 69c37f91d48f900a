/*
 * Builds a GSW instruction from a SystemWordHelper and passes constant 6 to the base. It reports
 * an error when extended instructions are not allowed, then still places the default operand in
 * slot 1 and the enable signal in slot 2.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class GetSystemWordInstruction extends SystemRegisterInstructionBase
{
	public GetSystemWordInstruction(ProjectValidator context, AdcInstruction inst, Operand2 enable)
	{
		super(context, "GSW", inst, new SystemWordHelper(context, (AdcInst_GSW) inst), 6, enable);

		if (context.isExtendedAllowed() == false)
		{
			context.report(ErrorCode.GSW_NOT_ALLOWED);
		}

		setDefaultOperand(1);
		setOperand(2, enable, CAT_BOOLEAN_IN);
	}
}
