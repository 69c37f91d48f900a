package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TRIM;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * TRIM port operation. Slot 1 is the rung signal, slots 2–4 take the trim, maximum and input
 * values, all checked, and slot 5 takes the numeric result.
 */
public class TrimInstruction extends PortOperation
{
	/*========================================================================
	 * Instance Init
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param adcInst_TRIM Instruction from which to glean data.
	 * @param rungSignal IFF instruction
	 */
	public TrimInstruction( ProjectValidator context, AdcInstruction adcInst_TRIM, Operand2 rungSignal )
	{
		super(context, "TRIM", adcInst_TRIM, rungSignal);
		// The cast throws ClassCastException unless the instruction is an AdcInst_TRIM.
		AdcInst_TRIM trimInst = (AdcInst_TRIM) adcInst_TRIM;
		
		// Port tag, assumed to be a boolean
		addInputOperand(1, rungSignal, TagCategory.CAT_BOOLEAN_IN);
		addInputDataChecked(2, trimInst.getTrimValue(), TagCategory.CAT_NUMBER_IN, true);
		addInputDataChecked(3, trimInst.getMaxValue(), TagCategory.CAT_NUMBER_IN, true);
		addInputDataChecked(4, trimInst.getInputValue(), TagCategory.CAT_NUMBER_IN, true);
		addOutputDataChecked(5, trimInst.getOutputValue(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
