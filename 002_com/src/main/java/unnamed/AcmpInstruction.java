package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInstruction;

//Just compare characters in strings
public class AcmpInstruction extends PortOperation
{
	public AcmpInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "ACMP", raw, parent);
		AdcInst_ACMP typed = (AdcInst_ACMP) raw;
		// Port 1 is reserved with no operand, so the enable and string ports start at 2.
		addScanL256(1);
		//Enable
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
		//Left string
		addInputDataChecked(3, typed.getString1Input(), TagCategory.CAT_STRING_IN, true, new Object[0]);
		//Right string
		addInputDataChecked(4, typed.getString2Input(), TagCategory.CAT_STRING_IN, true, new Object[0]);
		//Number of cahracters compared
		addInputDataChecked(5, typed.getNumberOfChars(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		//Result returned to Boolean
		addOutputDataChecked(6, typed.getOutputValue(), TagCategory.CAT_BOOLEAN_OUT, true);
	}
}
