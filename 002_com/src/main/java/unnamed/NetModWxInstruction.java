package unnamed;

import com.renlalio.common.model.instruction.AdcInst_WX;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Command block representing the NETMOD operation of a WX instruction
 *  
 */
public class NetModWxInstruction extends ModbusPollInstruction {

  /**
   * Constructor
   * 
   * @param validator The validator to which the statement is attached
   * @param i The instruction that this statement represents
   * @param condition An expression that describes the control input
   */
  public NetModWxInstruction(ProjectValidator validator, AdcInstruction i, Operand2 condition) {
    super(validator, "NETMOD", i, condition, new NetModSetupInstruction(validator, i)); //$NON-NLS-1$

    // The block is set active, and the transport follows the WX port option.
    getModbus().setActive();
    // Apply command block to either serial or TCP mode according to user selection
    AdcInst_WX wx = (AdcInst_WX) getInstruction();
    // Only option 0 selects TCP. Any other value selects serial mode.
    if (wx.getPortOpt() == 0) { // User selected TCP 'port'
      getModbus().setTcpMode();
    } else {
      getModbus().setSerialMode();
    }
  }

}
