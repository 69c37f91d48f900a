/*
 * Encodes a MALLOC instruction: slot 1 holds the command id, slot 2 the size as an int constant
 * and slot 3 the same size as a word constant. It never returns a chained instruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class MallocInstruction extends Instruction
{
	public MallocInstruction(CompileContext context, AdcInstruction inst, int size)
	{
		super(context, "MALLOC", inst);

		setIntConstant(1, getCmdId());
		setIntConstant(2, size);
		setWordConstant(3, size);
	}

	@Override
	public InitInstructionBase getChainedInstruction()
	{
		return null;
	}
}
