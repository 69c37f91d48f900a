package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TIME;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This class represents a TIME instruction.
 */
public class TimeInstruction extends PortOperation
{
	/**
	 * Create a <code>TimeInstruction</code>.
	 * @param context the validation context
	 * @param instruction the TIME instruction
	 * @param enableOperand the instruction enable operand
	 */
	public TimeInstruction(ProjectValidator context, AdcInstruction instruction,
						   Operand2 enableOperand)
	{
		// Parameter layout: 1 scan priority, 2 enable, 3 set type, 4 to 9 year, month, day, hour,
		// minute and second.
		super(context, "TIME", instruction, enableOperand);
		AdcInst_TIME timeInst = (AdcInst_TIME)instruction;

		// scan priority and enable operand inputs
		addScanL256(1);
		addInputOperand(2, enableOperand, TagCategory.CAT_BOOLEAN_IN);

		// set type
		addIntValue(3, timeInst.getSetType());

		// values
		boolean isSetType = (timeInst.getSetType() == 2);
		// All six inputs are always bound. The check flag is true only when the set type is 2.
		addInputDataChecked(4, timeInst.getYear(), TagCategory.CAT_NUMBER_IN, isSetType);
		addInputDataChecked(5, timeInst.getMonth(), TagCategory.CAT_NUMBER_IN, isSetType);
		addInputDataChecked(6, timeInst.getDay(), TagCategory.CAT_NUMBER_IN, isSetType);
		addInputDataChecked(7, timeInst.getHour(), TagCategory.CAT_NUMBER_IN, isSetType);
		addInputDataChecked(8, timeInst.getMinute(), TagCategory.CAT_NUMBER_IN, isSetType);
		addInputDataChecked(9, timeInst.getSecond(), TagCategory.CAT_NUMBER_IN, isSetType);
	}
}
