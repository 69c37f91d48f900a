package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implementation for the MODBUS instruction.
 *
 *****************************************************************************/
public class ModbusBlock extends ModbusPollInstruction {
  /**
   * ModbusBlock constructor.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the configuration instruction.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public ModbusBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "MODBUS", inst, controllerTag, new SetModbusBlock(ei, inst));

    // Implement the DWX error

    if (!ei.getPlcConfig().getCpuModule().isLegacy()) {
      ei.reportError(ErrorCode.DWX_NOT_ALLOWED);
    }

    getModbus().setFlag(1);
    getModbus().setTcpMode();
  }
}
