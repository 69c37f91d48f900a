/*
 * Instruction operand whose size is unknown and whose storage is created on demand in the main
 * task section.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class ComputedInstructionOperand extends InstructionTagOperand
{
	private AddressOperand storage;

	public ComputedInstructionOperand( ProjectValidator ei, AdcInstruction ai )
	{
		super(ei, ai);
	}

	@Override
	public boolean isSizeKnown()
	{
		return false;
	}

	@Override
	public Operand2 resolveStorage( ProjectValidator ei, Operand2 es, Vector<Statement> vsVar )
	{
		// Only the first call allocates storage and queues a NotGate from es into it; later calls
		// return the same operand, so vsVar gains at most one statement.
		if( storage == null )
		{
			storage = new AddressOperand( getMainTaskRegs(), 2 );
			vsVar.add( new NotGate(ei, es, storage) );
		}
		
		return storage;
	}

	@Override
	public long getAddress()
	{
		// Until resolveStorage has run, the inherited address is used.
		return storage != null ? storage.getBits() : super.getAddress();
	}
}
