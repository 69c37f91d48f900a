/*
 * Sets up an MRX Modbus poll with a SetModbusBlock setup block, starting idle, with the transport
 * picked from the port option.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the MRX Instruction
public class ModbusMrxInstruction extends ModbusPollInstruction {

    public ModbusMrxInstruction(ProjectValidator validator,
                          AdcInstruction inst,
                          Operand2 rungInput)
    {
        super(validator, "MODBUS", inst, rungInput,
                new SetModbusBlock(validator, inst));
        getModbus().setIdle();

        AdcInst_MRX mrx = (AdcInst_MRX) getInstruction();
        // A port option of 0 selects TCP mode; any other value selects serial mode.
        if (mrx.getPortOpt() == 0) {
            getModbus().setTcpMode();
        }
        else {
            getModbus().setSerialMode();
        }
    }
}
