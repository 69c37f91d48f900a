/*
 * Builds the AEX operation by filling ports 1 to 7 in order. Every data operand is checked as
 * required, while the swap type goes in as a bare integer with no validation at this point.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SwapInstruction extends PortOperation
{
	public SwapInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "AEX", raw, parent);
		AdcInst_AEX typed = (AdcInst_AEX) raw;
		addScanL256(1);
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
		//Source string
		addInputDataChecked(3, typed.getSourceTag(), TagCategory.CAT_STRING_IN, true, new Object[0]);
		//Slice index
		addInputDataChecked(4, typed.getIndexNumber(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		//Number of bytes
		addInputDataChecked(5, typed.getNumberOfBytes(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		//Selection
		addIntValue(6, typed.getSwapType());
		//Writeback
		addOutputDataChecked(7, typed.getDestTag(), TagCategory.CAT_STRING_OUT, true);
	}
}
