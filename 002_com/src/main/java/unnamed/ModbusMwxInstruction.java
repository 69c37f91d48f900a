/*
 * Sets up an MWX Modbus poll with a SetModbusBlock setup block, starting active rather than idle,
 * with the transport picked from the port option.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the MWX Instruction
public class ModbusMwxInstruction extends ModbusPollInstruction {

    public ModbusMwxInstruction(ProjectValidator validator,
                                AdcInstruction inst,
                                Operand2 rungInput)
    {
        super(validator, "MODBUS", inst, rungInput,
                new SetModbusBlock(validator, inst));
        getModbus().setActive();

        AdcInst_MWX mwx = (AdcInst_MWX) getInstruction();
        // A port option of 0 selects TCP mode; any other value selects serial mode.
        if (mwx.getPortOpt() == 0) {
            getModbus().setTcpMode();
        }
        else {
            getModbus().setSerialMode();
        }
    }
}
