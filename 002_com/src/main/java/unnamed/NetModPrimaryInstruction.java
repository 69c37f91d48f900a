package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * A command block used to set up a Modbus master read or write operation to a slave I/O device
 */
public class NetModPrimaryInstruction extends ModbusPollInstruction {

  /**
   * Create primary version of NetMod command block
   * 
   * @param validator The validator to which the statement is attached
   * @param inst The instruction that this statement represents
   * @param conditionOperand An expression that describes the control input
   */
  public NetModPrimaryInstruction(ProjectValidator validator, AdcInstruction inst, Operand2 conditionOperand) {
    // The setup block is built from the same instruction and handed to the poll block.
    super(validator, "NETMOD", inst, conditionOperand, new NetModSetupInstruction(validator, inst)); //$NON-NLS-1$

    // The primary block sets the Modbus block idle, while the secondary and WX variants set it
    // active. All three start in serial mode here.
    getModbus().setIdle();
    getModbus().setSerialMode();
  }

}
