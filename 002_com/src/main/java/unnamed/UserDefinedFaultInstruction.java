/*
 * Builds the UDF operation with a fixed set of eight fault entries. For each slot i, it sets a
 * data operand on port 4+i, a compare condition on port 12+i and a compare value on port 20+i.
 * Slots past the end of the model's lists get null operands and a zero condition. The fault
 * selection on port 28 decides whether the two outputs are required.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UserDefinedFaultInstruction extends PortOperation
{
	private static final int[] faultOrder = {0, 2, 1};

	public UserDefinedFaultInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "UDF", raw, parent);
		addInputOperand(1, parent, TagCategory.CAT_BOOLEAN_IN);
		AdcInst_UDF typed = (AdcInst_UDF) raw;
		addIntValue(3, 8); //Num of Faults
		AdcDataOperand data;
		Object datum = null;
		boolean exists;
		int dynamicIndex = 0;

		for (int i = 0; i < 8; i++)
		{
			data = typed.resolveOperand(i < typed.getFaultData().size() ? typed.getFaultData().get(i) : null);

			// A slot's compare value is required only when its data operand exists, so an empty
			// slot leaves both of its operand ports optional.
			exists = data != null;
			//Add data parameter
			addInputDataChecked(4 + i, data, TagCategory.CAT_BASE_IN, exists, new Object[0]);
			//Add compare condition
			addNumberValue(12 + i, i < typed.getConditionData().size() ? (Number) typed.getConditionData().get(i) : 0);
			data = typed.resolveOperand(i < typed.getValueData().size() ? typed.getValueData().get(i) : null);

			addInputDataChecked(20 + i, data, TagCategory.CAT_BASE_IN, exists, new Object[0]);
		}

		addIntValue(28, typed.getUDFaultSelection());
		//Add destination variables
		addOutputDataChecked(29, typed.getOutputBit(), TagCategory.CAT_BOOLEAN_OUT, (typed.getUDFaultSelection() == 0));
		addOutputDataChecked(30, typed.getErrRecord(), TagCategory.CAT_NUMBER_OUT, (typed.getUDFaultSelection() == 0));
	}
}
