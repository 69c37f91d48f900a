/*
 * Compiles an EMSG EtherNet/IP message instruction into operand slots. getPrepareStep looks up the
 * named device and writes its id and the connection's message id into slots 5 and 6.
 * getFailureStep writes an error-status word and reports the failure against slots 6 and 7.
 * encodeOperands then fills slots from the given position: config words, a service code, id tags,
 * input and output array sections, status outputs and diagnostics.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;

/**
 * Encode the EMSG based message instruction
 *
 */
public class EthernetIpMessageInstruction extends MessageInstructionBase
{
	public EthernetIpMessageInstruction(ProjectValidator context, AdcInstruction inst, Operand2 recipeSignal)
	{
		super(context, "EMSG", inst, recipeSignal, true);
	}

	@Override
	protected int getPrepareStep()
	{
		ProjectValidator context = getContext();
		AdcInst_EMSG inst = (AdcInst_EMSG) getInstruction();
		String deviceName = inst.getDeviceName();

		AdcEthernetIPClient device = (AdcEthernetIPClient) context.getPlc().getEIPDevice(deviceName);
		// When the device is not found only the error is reported, so slots 5 and 6 stay unset,
		// yet step 2 is still returned.
		if (device == null) // Name not found
		{
			context.report(ErrorCode.EIP_DEVICE_NOT_FOUND, deviceName);
		}
		else
		{
			setIntConstant(5, device.getIdNumber());
			setIntConstant(6, device.getMessageId(inst.getConnectionName()));
		}

		return 2;
	}

	@Override
	protected int getFailureStep()
	{
		setWordConstant(2, 128); // Inc Error Bit
		reportFailure(ErrorCode.EIP_DEVICE_NOT_FOUND, 6, 7);
		return 3;
	}

	@Override
	protected void encodeOperands(int position)
	{
		ProjectValidator context = getContext();
		AdcInst_EMSG inst = (AdcInst_EMSG) getInstruction();
		setDefaultOperand(1);

		setOperand(position++, getEnableTag(), CAT_BOOLEAN_IN);
		setWordConstant(position++, 0x0200); // Config Word
		setWordConstant(position++, 0x0200); // Max Reply Time

		// The service name is trimmed and then matched exactly; for example, "Assy:Set Single
		// Attribute" gives 2, while a null or unrecognised name leaves 0.
		int value = 0;
		String serviceName = inst.getServiceName();
		if (serviceName != null)
		{
			serviceName = serviceName.trim();
			if (serviceName.equals("Assy:Get Single Attribute"))
				value = 1;
			else if (serviceName.equals("Assy:Set Single Attribute"))
				value = 2;
			else if (serviceName.equals("Generic"))
				value = 3;
		}
		position += 2; // Service Data Offset already filled in
		setIntConstant(position++, value);

		setOperand(position++, inst.getServiceIdTag(), CAT_NUMBER_IN, true);
		setOperand(position++, inst.getClassIdTag(), CAT_NUMBER_IN, true);
		setOperand(position++, inst.getInstanceIdTag(), CAT_NUMBER_IN, true);
		boolean attrIdEnable = inst.getUseAttributeId();
		if (attrIdEnable)
			setOperand(position++, inst.getAttributeIdTag(), CAT_NUMBER_IN, attrIdEnable);
		else
			setIntConstant(position++, 0xF0000000); // No Attribute option description
		setIntConstant(position++, inst.getInputEnable() ? 1 : 0);
		AdcDataOperand inputArray = inst.getInputDataArray();
		// The element count is checked against the array size only when the count is a constant.
		// For example, a constant 10 against an 8-element array reports out of range, and the
		// operands are written regardless.
		Integer constVal = getConstantInteger(inst.getNumTOElems());
		if (inst.getInputEnable() && (inputArray != null))
		{
			int dims = inputArray.getTag().getElementCount();
			if ((constVal != null) && (constVal > dims))
			{
				context.report(ErrorCode.ARRAY_INDEX_OOR, "Input Data Array");
			}
		}
		// The array operand is always written with a false flag, while the count that follows is
		// flagged by the input-enable option.
		setOperand(position++, inputArray, CAT_ANY_AR, false);
		setOperand(position++, inst.getNumTOElems(), CAT_NUMBER_IN, inst.getInputEnable());

		setIntConstant(position++, inst.getOutputEnable() ? 1 : 0);
		AdcDataOperand outputArray = inst.getOutputDataArray();
		constVal = getConstantInteger(inst.getNumOTElems());
		if (inst.getOutputEnable() && (outputArray != null))
		{
			int dims = outputArray.getTag().getElementCount();
			if ((constVal != null) && (constVal > dims))
			{
				context.report(ErrorCode.ARRAY_INDEX_OOR, "Output Data Array");
			}
		}
		setOperand(position++, outputArray, CAT_ANY_AR, false);
		setOperand(position++, inst.getNumOTElems(), CAT_NUMBER_IN, inst.getOutputEnable());
		//
		// output section
		//
		setOutputOperand(position++, inst.getBusyBit(), CAT_BOOLEAN_OUT, false);
		setOutputOperand(position++, inst.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		setOutputOperand(position++, inst.getSuccessBit(), CAT_BOOLEAN_OUT, false);
		setOutputOperand(position++, inst.getErrorBit(), CAT_BOOLEAN_OUT, false);
		setOutputOperand(position++, inst.getTimeoutBit(), CAT_BOOLEAN_OUT, false);

		setOutputOperand(position++, inst.getErrorString(), CAT_STRING_OUT, false);

		// The attribute-enable tag is used only when attribute ids and the enable-tag option are
		// both on; otherwise the same 0xF0000000 marker is written.
		if (attrIdEnable && inst.getUseAttrEnableTag())
			setOperand(position++, inst.getAttributeEnableTag(), CAT_BOOLEAN_IN, true);
		else
			setIntConstant(position++, 0xF0000000); // No Attribute option
		//
		// diagnostic section
		//
		setOutputOperand(position++, inst.getGeneralStatus(), CAT_NUMBER_OUT, false);
		setOutputOperand(position++, inst.getExtendedStatus(), CAT_NUMBER_1D, false);
		setOutputOperand(position++, inst.getStatusDescription(), CAT_STRING_OUT, false);
	}

	/**
	 * Returns the constant value only for operands of data type 9. It returns null for a null
	 * operand or any other type, and a null result skips the array range checks.
	 */
	private Integer getConstantInteger(AdcDataOperand tag)
	{
		Integer value = null;
		if ((tag != null) && (tag.getDataType() == 9))
		{
			value = tag.getConstantData();
		}
		return value;
	}
}
