/*
 * Builds a NETMOD poll block paired with a new setup block for the same instruction, with its
 * Modbus channel set active and serial.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class NetModSecondaryInstruction extends ModbusPollInstruction {

  public NetModSecondaryInstruction(ProjectValidator validator, AdcInstruction inst, Operand2 conditionOperand) {
    super(validator, "NETMOD", inst, conditionOperand, new NetModSetupInstruction(validator, inst)); //$NON-NLS-1$
    
    getModbus().setActive();
    getModbus().setSerialMode();
  }
}
