package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

//Generic instruction that only sets up the common operation
public class GenericInstruction extends PortOperation
{
	/**
	 * Binds no ports itself; newCode is passed on as the instruction code.
	 */
	public GenericInstruction(ProjectValidator compiler, String newCode, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, newCode, raw, parent);
	}
}
