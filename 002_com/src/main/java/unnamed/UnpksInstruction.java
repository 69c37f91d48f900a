package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/**
 * This class represents an UNPKS instruction.
 */
public class UnpksInstruction extends PackInstruction
{
	/**
	 * Parameter layout: 1 scan priority, 2 enable, 3 output count, 4 source string, 5 to 20 output
	 * tags and 21 to 36 their lengths. Every slot up to getOutputSlots() is always filled.
	 */
	public UnpksInstruction(ProjectValidator context, AdcInstruction instruction, Operand2 enableOperand)
	{
		super(context, "UNPKS", instruction, enableOperand);
		AdcInst_UNPKS unpksInst = (AdcInst_UNPKS)instruction;

		// scan priority and enable operand inputs
		addScanL256(1);
		addInputOperand(2, enableOperand, TagCategory.CAT_BOOLEAN_IN);

		// add source string input
		addInputDataChecked(4, unpksInst.getSrcString(), TagCategory.CAT_STRING_IN, true);

		// add output values and their lengths
		Vector values = unpksInst.getOutputValues();
		Vector lengths = unpksInst.getOutputLength();
		int outputCount = 0;
		int totalLength = 0;
		int maxOutputs = getOutputSlots();
		int dataCount = values.size();

		// Outputs past getOutputSlots() are silently dropped. A missing or short length list gives
		// that output a length of 0.
		for (int index = 0; index < maxOutputs && index < dataCount; ++index) {
			addDataInput(5 + outputCount, unpksInst.resolveOperand((AdcDataOperand)values.get(index)), TagCategory.CAT_ANY_OUT);
			int dataLength = (lengths == null ? 0 : (index < lengths.size() ? ((Integer)lengths.get(index)).intValue() : 0));
			addIntValue(21 + outputCount, dataLength);
			// Negative lengths are written as given but left out of the total, so lengths 4, -1
			// and 6 sum to 10.
			totalLength += (dataLength > 0 ? dataLength : 0);
			++outputCount;
		}

		// check the total output length against the source string length
		int srcStringLength = unpksInst.getSrcStringLength();

		// The error is reported, not thrown, so the remaining parameters are still built.
		if (totalLength > srcStringLength) {
			getContext().reportError(CompileError.ErrorCode.TOTAL_LENGTH_TOO_LONG, "unpack",
									 Integer.valueOf(totalLength), Integer.valueOf(srcStringLength));
		}

		// store data counts
		addIntValue(3, outputCount);

		// pad remaining parameters with constants
		for (int outIndex = outputCount, outCount = getOutputSlots(); outIndex < outCount; ++outIndex) {
			// Unused slots get a null operand and length 0 so the parameter block keeps a fixed
			// size.
			addDataInput(5 + outIndex, (AdcDataOperand)null, TagCategory.CAT_NUMBER_IN);
			addIntValue(21 + outIndex, 0);
		}
	}

	/**
	 * Return the number of output slots available.
	 * @return the number of output slots available
	 */
	protected int getOutputSlots()
	{
		return 16;
	}
}
