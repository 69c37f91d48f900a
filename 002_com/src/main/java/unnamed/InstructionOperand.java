/*
 * Instruction tag operand that adds nothing to InstructionTagOperand and uses the inherited
 * behaviour unchanged.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class InstructionOperand extends InstructionTagOperand
{
	public InstructionOperand( ProjectValidator ei, AdcInstruction ai )
	{
		super(ei, ai);
	}
}
