package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SWITCH;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * SWITCH port operation. Slot 1 is the rung signal, slots 3–4 are two checked numeric inputs, and
 * slot 5 is the numeric output. Slot 2 is never filled.
 */
public class SwitchInstruction extends PortOperation
{
	/*========================================================================
	 * Instance Init
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param adcInst_SWITCH Instruction from which to glean data.
	 * @param rungSignal IFF instruction
	 */
	public SwitchInstruction( ProjectValidator context, AdcInstruction adcInst_SWITCH, Operand2 rungSignal )
	{
		super(context, "SWITCH", adcInst_SWITCH, rungSignal);
		// The cast throws ClassCastException unless the instruction is an AdcInst_SWITCH.
		AdcInst_SWITCH switchInst = (AdcInst_SWITCH) adcInst_SWITCH;
		
		// Port tag, assumed to be a boolean
		addInputOperand(1, rungSignal, TagCategory.CAT_BOOLEAN_IN);
		// slot 2 is left unset
		addInputDataChecked(3, switchInst.getInput1(), TagCategory.CAT_NUMBER_IN, true);
		addInputDataChecked(4, switchInst.getInput2(), TagCategory.CAT_NUMBER_IN, true);
		addOutputDataChecked(5, switchInst.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
