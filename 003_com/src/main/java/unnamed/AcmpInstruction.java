/*
 * ACMP string compare: slot 1 is a label, 2 the rung, 3 and 4 the two strings, 5 the character
 * count and 6 the boolean result, all of them required.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AcmpInstruction extends Branch {

	public AcmpInstruction(CompileContext context,  AdcInstruction inst, InputSignal rung) {
		super(context, "ACMP", inst, rung);

		AdcInst_ACMP aIf = (AdcInst_ACMP)inst;
		createLabel(1);
		connectInput(2, rung, DataCategory.CAT_BOOLEAN_IN);

		addRequiredInput(3, aIf.getString1Input(), DataCategory.CAT_STRING_IN, true);
		addRequiredInput(4, aIf.getString2Input(), DataCategory.CAT_STRING_IN, true);
		addRequiredInput(5, aIf.getNumberOfChars(), DataCategory.CAT_NUMBER_IN, true);

		addRequiredOutput(6, aIf.getOutputValue(), DataCategory.CAT_BOOLEAN_OUT, true);
	}

}
