/*
 * Builds a MODBUS instruction through a ModbusHelper. It reports an error when the CPU module is
 * not legacy or has no Ethernet port, but construction continues either way. It then sets function
 * code 1 and finishes the helper setup.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;

public class ModbusInstruction extends ModbusInstructionBase
{
	public ModbusInstruction(ProjectValidator context, AdcInstruction inst, Operand2 recipeSignal)
	{
		super(context, "MODBUS", inst, recipeSignal, new ModbusHelper(context, inst));

		AdcCpuModule plc = context.getPlc().getCpuModule();
		if (plc.isLegacy() == false)
			context.report(ErrorCode.DWX_NOT_ALLOWED);
		if (plc.getEnetPort() == null)
			context.report(ErrorCode.ETHERNET_NOT_SUPPORTED, "DWX instruction");

		getHelper().setFunctionCode(1);
		getHelper().finishSetup();
	}
}
