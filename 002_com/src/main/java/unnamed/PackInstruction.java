/*
 * Builds the PKS pack operation: scan slot, enable, alignment and leading-zero flags, destination
 * string, then up to getMaxInputs source entries. Each entry has a value on port 7+i, a length on
 * port 23+i and a decimal count on port 39+i. Constant lengths are summed and checked against the
 * destination string length. Unused entry slots are filled with empty operands and zeros so that
 * the whole fixed port layout is always present.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

//Pack input values into a string
public class PackInstruction extends PortOperation
{
	/**
	 * With 16 inputs, the three entry blocks occupy ports 7 to 22, 23 to 38 and 39 to 54.
	 */
	protected int getMaxInputs()
	{
		return 16;
	}

	public PackInstruction(ProjectValidator compiler, String code, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, code, raw, parent);
	}

	public PackInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		this(compiler, "PKS", raw, parent);
		AdcInst_PKS typed = (AdcInst_PKS) raw;
		addScanL256(1);
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
		addIntValue(3, typed.getAlignmentOption());
		addIntValue(4, typed.getAddLeadingZeros() ? 1 : 0);
		addOutputDataChecked(6, typed.getDestString(), TagCategory.CAT_STRING_OUT, true);
		//Get data for input tags
		Vector inputValues = typed.getInputValues();
		Vector inputLength = typed.getInputLength();
		Vector inputDecimal = typed.getInputDecimal();
		//Control variables
		int i = 0, total = 0, destLength;
		boolean variable = false;
		//Maximum number of inputs
		destLength = getMaxInputs();
		AdcDataOperand value;
		int size = inputValues.size();
		int intValue;

		//Process input tags
		for (int index = 0; (index < destLength) && (index < size); index++)
		{
			//Input source values
			addDataInput(7 + i, typed.resolveOperand((AdcDataOperand) inputValues.get(index)),
					TagCategory.CAT_ANY_IN);
			value = typed.resolveOperand((AdcDataOperand) inputLength.get(index));
			//Input length
			addDataInput(23 + i, value, TagCategory.CAT_ANY_IN);
			// A missing decimal list, or an index past its end, gives 0.
			addIntValue(39 + i, inputDecimal == null ? 0 : (index < inputDecimal.size() ? (Integer) inputDecimal.get(index) : 0));

			if (value != null)
			{
				// Only lengths of data type 9 are read as constants; any other length makes the
				// total unknown and turns off the overflow check below.
				if (value.getDataType() == 9)
				{
					intValue = ((AdcConstTag) value.getTag()).getIntValue();
					// Zero and negative constants add nothing, so lengths of 4, -2 and 6 give a
					// total of 10.
					total += (intValue > 0 ? intValue : 0);
				}
				else
				{
					variable = true;
				}
			}

			i++;
		}

		destLength = typed.getDestStringLength();

		// For example, a total of 10 into a destination length of 8 reports TOTAL_LENGTH_TOO_LONG,
		// but not if any length came from a tag.
		if (!variable && (total > destLength))
		{
			getContext().reportError(CompileError.ErrorCode.TOTAL_LENGTH_TOO_LONG,
					"pack", total, destLength);
		}

		//Write inputs-present stats
		addIntValue(5, i);

		//Default unused inputs
		for (int index = i, max = getMaxInputs(); index < max; index++)
		{
			// If 3 inputs were used, indexes 3 to 15 are filled here, which covers ports 10 to 22,
			// 26 to 38 and 42 to 54.
			addDataInput(7 + index, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
			addDataInput(23 + index, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
			addIntValue(39 + index, 0);
		}
	}
}
