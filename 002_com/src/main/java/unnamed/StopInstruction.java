/*
 * Builds the STOP operation, whose only ports are the scan slot on port 1 and the enable on port
 * 2.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class StopInstruction extends PortOperation
{
	public StopInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "STOP", raw, parent);
		addScanL256(1);
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
	}
}
