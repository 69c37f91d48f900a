/*
 * Builds a UDF of eight fault entries, each made of a fault operand, a condition number and a
 * value, followed by a selection constant and two outputs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UdfInstruction extends PortOperation {
	private final static int[] faultOrder = {0, 2, 1};
    
	public UdfInstruction(ProjectValidator context, AdcInstruction inst, Operand2 rung) {
		super(context, "UDF", inst, rung);
		connectInput(1, rung, TagCategory.CAT_BOOLEAN_IN);
		
		AdcInst_UDF dI = (AdcInst_UDF)inst;
		
		// The layout for entry i puts the fault at 4+i, the condition at 12+i and the value at
		// 20+i, so i=2 uses slots 6, 14 and 22; slot 3 holds the count.
		final int MAX_CNT = 8;
		
		setConstant(3, MAX_CNT);
		
		AdcDataOperand null_op = null;
		
		for (int i = 0; i < MAX_CNT; i++) {
			// Entries past the end of the list are padded with null, and a value is required only
			// where its fault resolved.
			AdcDataOperand fault_op = i < dI.getFaultData().size() ? (AdcDataOperand) dI.getFaultData().get(i) : null_op;
			AdcDataOperand fault_op_final = dI.resolveOperand(fault_op, true);
			boolean fault_exists = fault_op_final != null;
			
			addRequiredInput(4 + i, fault_op_final, TagCategory.CAT_BASE_IN, fault_exists);

			if (i < dI.getConditionData().size()) {
				setNumber(12 + i, (Number) dI.getConditionData().get(i));
			}
			
			AdcDataOperand val_op = i < dI.getValueData().size() ? (AdcDataOperand) dI.getValueData().get(i) : null_op;
			AdcDataOperand val_op_final = dI.resolveOperand(val_op, true);
			addRequiredInput( 20 + i, val_op_final, TagCategory.CAT_BASE_IN, fault_exists);
		}
		
		setConstant(28, dI.getUDFaultSelection());

		// Both outputs are required only when the selection is 0.
		addRequiredOutput(29, dI.getOutputBit(), TagCategory.CAT_BOOLEAN_OUT, dI.getUDFaultSelection() == 0);
		
		addRequiredOutput(30, dI.getErrRecord(), TagCategory.CAT_NUMBER_OUT, dI.getUDFaultSelection() == 0);
	}

}
