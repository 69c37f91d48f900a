/*
 * Compiles a CSI serial-communication instruction into numbered operand slots. getPrepareStep
 * rejects legacy CPU modules and otherwise writes the port operand into slot 5. getFailureStep
 * writes a status word and reports the failure. encodeOperands fills the remaining slots from the
 * starting position it is given. Each slot is addressed through one running position counter, so
 * adding or removing a single call shifts every later operand.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CSI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;

public class SerialCommInstruction extends SerialInstructionBase
{
	public SerialCommInstruction(ProjectValidator context, AdcInstruction inst, Operand2 enable)
	{
		super(context, enable, inst, "CSI");
	}

	@Override
	protected int getPrepareStep()
	{
		ProjectValidator context = getContext();
		AdcPlc plc = context.getPlc();

		// On a legacy CPU module the error is reported and step 0 is returned at once, so the port
		// operand is never set.
		if (plc.getCpuModule().isLegacy())
		{
			context.report(ErrorCode.CSI_INST_NOT_SUPPORTED);
			return 0;
		}

		AdcInst_CSI inst = (AdcInst_CSI) getInstruction();
		setPortOperand(5, inst.getPortName(), 1);
		return 3;
	}

	@Override
	protected int getFailureStep()
	{
		setWordConstant(3, 0x0800); // Set system status Bit 11;
		reportFailure(ErrorCode.CSI_INST_NOT_SUPPORTED, 6);
		return 4;
	}

	@Override
	protected void encodeOperands(int position)
	{
		AdcInst_CSI inst = (AdcInst_CSI) getInstruction();
		// Slot 2 gets the default operand no matter what starting position is passed in.
		setDefaultOperand(2);

		setOperand(position++, getEnableTag(), CAT_BOOLEAN_IN);
		setDefaultOperand(position++);

		// One slot is skipped and left unchanged, and the slot after it gets a placeholder.
		position++;
		setPlaceholder(position++);

		setIntConstant(position++, 0x80);

		// The mode constant depends on instruction type and mapping type: type 0 with mapping 2
		// gives 1, type 0 with any other mapping gives 2, a nonzero type with mapping 2 gives 3,
		// and a nonzero type with any other mapping gives 4.
		if (inst.getInstructionType() == 0)
		{
			if (inst.getMappingType() == 2)
				setIntConstant(position++, 1);
			else
				setIntConstant(position++, 2);
		}
		else
		{
			if (inst.getMappingType() == 2)
				setIntConstant(position++, 3);
			else
				setIntConstant(position++, 4);
		}

		// The seven status operands take seven consecutive slots in array order, because Java
		// evaluates the position++ initializers left to right, so the complete bit gets the first
		// slot.
		setOperands(new AdcDataOperand[]
		{ inst.getCompleteBit(), inst.getBusyBit(), inst.getSuccessBit(), inst.getCSErrorBit(), inst.getFirstCharTimeoutTag(), inst.getInterCharTimeoutTag(), inst.getOverflowBit() },
				new int[]
				{ position++, position++, position++, position++, position++, position++, position++ });

		setIntConstant(position++, inst.getReadLengthOpt());
		setOperand(position++, inst.getReadNumFixed(), CAT_BASE_IN);
		setOperand(position++, inst.getReadVarMax(), CAT_BASE_IN);
		setIntConstant(position++, inst.getReadTermOpt());
		setOperand(position++, inst.getReadTermCode1(), CAT_BASE_IN);
		setOperand(position++, inst.getReadTermCode2(), CAT_BASE_IN);
		setOperand(position++, inst.getReadBytes(), CAT_BASE_IN);
		setOperand(position++, inst.getSendNumBytes(), CAT_BASE_IN);
		setIntConstant(position++, inst.getSendTermOpt());
		setOperand(position++, inst.getSendTermCode1(), CAT_BASE_IN);
		setOperand(position++, inst.getSendTermCode2(), CAT_BASE_IN);
		setIntConstant(position++, inst.getByteSwapOption());
		setIntConstant(position++, inst.getFirstCharTimeout());
		setIntConstant(position++, inst.getInterCharTimeout());
		setIntConstant(position++, inst.getConvertNullOpt() ? 1 : 0);
		setIntConstant(position++, inst.getConvertNullValue());

		// The checksum config stays 0 when the checksum is off. Otherwise it is the type plus 1
		// for byte order 0, or plus 0x11 for any other order; for example, type 2 with order 1
		// gives 0x13.
		int cksumConfig = 0;
		if (inst.getCksumOpt())
		{
			cksumConfig = inst.getCksumType();
			cksumConfig += inst.getCksumByteOrder() == 0 ? 1 : 0x11;
		}
		setIntConstant(position++, cksumConfig);
		setIntConstant(position++, inst.getCksumPreloadOpt() ? 1 : 0);
		setIntConstant(position++, inst.getCksumResultOffset());
		// Range option 0 is encoded as 1, and every other value as 0.
		setIntConstant(position++, inst.getCksumRangeOpt() == 0 ? 1 : 0);
		setByteRange(position++, inst.getCksumByteRange());

		int mappingType = inst.getMappingType();
		// Fifteen slots are skipped without being written before the mapping section.
		position += 15;
		setIntConstant(position++, mappingType);
		setOperand(position++, inst.getArrayTag(), CAT_BASE_AR);
		setOperand(position++, inst.getStringTag(), CAT_STRING_IN);

		// The final flag is true only when the mapping type is 1.
		setOperand(position++, inst.getTableDataValues(), inst.getTableLengthValues(), CAT_BASE_IN, mappingType == 1);
	}

	@Override
	protected String getPortName()
	{
		AdcInst_CSI inst = (AdcInst_CSI) getInstruction();
		return inst.getPortName();
	}
}
