package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFILL;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * AFILL. Writes one value into a row and column range of the destination array.
 */
public class ArrayFillInstruction extends ArrayInstruction
{
	/*========================================================================
	 * Instance Init
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param adcInst_AFILL Instruction from which to glean data.
	 * @param rungSignal IFF instruction
	 */
	public ArrayFillInstruction( ProjectValidator context, AdcInstruction adcInst_AFILL, Operand2 rungSignal )
	{
		// The default accepts any array category for the destination. The other constructor lets
		// callers choose the command name and a narrower category.
		this(context, "AFILL", adcInst_AFILL, rungSignal, TagCategory.CAT_ANY_AR);
	}

	public ArrayFillInstruction( ProjectValidator context, String cmdName, AdcInstruction adcInst_AFILL, Operand2 rungSignal, TagCategory dstTagCategory )
	{
		super(context, cmdName, adcInst_AFILL, rungSignal);
		AdcInst_AFILL afillInst = (AdcInst_AFILL) adcInst_AFILL;
		
		// AFILL, ID_NO
		addScanL256(1);
		// AFILL, PORT, PRECONDITION, PRECONTRAN
		addInputOperand(2, rungSignal, TagCategory.CAT_BOOLEAN_IN);
		// AFILL, INPUT, FILL_VALUE
		addInputDataChecked(3, afillInst.getInput(), TagCategory.CAT_ANY_IN, true);
		// AFILL, DEST_NAME, PADC_OUT_PARAM
		addOutputDataChecked(4, afillInst.getDestinationArray(), dstTagCategory, true);
		// Reads the destination operand directly, after slot 4 registered it. Row slots are
		// checked only for a two-dimensional destination, while the column slots are always
		// checked.
		boolean is2dArray = TagUtils.is2DArrayTag(afillInst.getDestinationArray().getData());
		// AFILL, DEST_FIRST_ROW
		addInputDataChecked(5, afillInst.getDestinationStartRow(), TagCategory.CAT_NUMBER_IN, is2dArray);
		// AFILL, DEST_LAST_ROW
		addInputDataChecked(6, afillInst.getDestinationEndRow(), TagCategory.CAT_NUMBER_IN, is2dArray);
		// AFILL, DEST_FIRST_COL
		addInputDataChecked(7, afillInst.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		// AFILL, DEST_LAST_COL
		addInputDataChecked(8, afillInst.getDestinationEndColumn(), TagCategory.CAT_NUMBER_IN, true);
		// AFILL, TASK_ID
		addIntValue(9, context.getTaskId());
		// AFILL, RUNG_NUM
		addIntValue(10, context.getRungNumber());
		// AFILL, OVERFLOW_BIT, PORT_PRESENT
		addDataOutput(11, afillInst.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
	}
}
