/*
 * Computed instruction operand with no changes; it keeps the lazily created storage and the
 * unknown size.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class SimpleInstructionOperand extends ComputedInstructionOperand
{
	public SimpleInstructionOperand( ProjectValidator ei, AdcInstruction ai )
	{
		super( ei, ai );
	}

}
