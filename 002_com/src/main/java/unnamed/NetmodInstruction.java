/*
 * Sets up the NETMOD (RX) poll with a NetModSetupInstruction setup block, starting idle, with the
 * transport picked from the port option.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the NETMOD (RX) Instruction
public class NetmodInstruction extends ModbusPollInstruction {

    public NetmodInstruction(ProjectValidator validator,
                          AdcInstruction inst,
                          Operand2 rungInput)
    {
        super(validator, "NETMOD", inst, rungInput,
                new NetModSetupInstruction(validator, inst));
        getModbus().setIdle();

        AdcInst_RX rx = (AdcInst_RX) getInstruction();
        // A port option of 0 selects TCP mode; any other value selects serial mode.
        if (rx.getPortOpt() == 0) {
            getModbus().setTcpMode();
        }
        else {
            getModbus().setSerialMode();
        }
    }
}
