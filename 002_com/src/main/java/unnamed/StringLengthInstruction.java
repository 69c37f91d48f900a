/*
 * Builds the SLEN operation with the enable on port 1, a checked string input on port 2 and a
 * checked numeric output on port 3. Unlike the other string operations in this package, it adds no
 * scan slot.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SLEN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class StringLengthInstruction extends PortOperation
{
	public StringLengthInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "SLEN", raw, parent);
		AdcInst_SLEN typed = (AdcInst_SLEN) raw;
		addInputOperand(1, parent, TagCategory.CAT_BOOLEAN_IN);
		addInputDataChecked(2, typed.getInputValue(), TagCategory.CAT_STRING_IN, true, new Object[0]);
		addOutputDataChecked(3, typed.getOutputValue(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
