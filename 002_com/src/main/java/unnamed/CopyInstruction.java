/*
 * Fills the CPC ports with the scan slot, the enable and the copy type, then a source and a
 * destination whose expected categories swap with the copy type.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInstruction;

//Copy between a string and a hex integer array
public class CopyInstruction extends PortOperation
{
	public CopyInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "CPC", raw, parent);
		AdcInst_CPC typed = (AdcInst_CPC) raw;
		addScanL256(1);
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
		addIntValue(3, typed.getCopyType());

		// Type 0 checks a string source against a hex array destination, and any other type
		// reverses them, so ports 4 and 5 always hold source then destination.
		if (typed.getCopyType() == 0)
		{
			addInputDataChecked(4, typed.getSourceTag(), TagCategory.CAT_STRING_IN, true, new Object[0]);
			addOutputDataChecked(5, typed.getDestTag(), TagCategory.CAT_HEX_INTEGER_1D, true);
		}
		else
		{
			addInputDataChecked(4, typed.getSourceTag(), TagCategory.CAT_HEX_INTEGER_1D, true, new Object[0]);
			addOutputDataChecked(5, typed.getDestTag(), TagCategory.CAT_STRING_OUT, true);
		}
	}
}
