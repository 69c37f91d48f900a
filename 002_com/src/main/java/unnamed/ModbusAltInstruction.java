package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the Alternate serial-only Modbus Instruction
public class ModbusAltInstruction extends ModbusPollInstruction {

    public ModbusAltInstruction(ProjectValidator validator,
                                AdcInstruction inst,
                                Operand2 rungInput)
    {
        super(validator, "MODBUS", inst, rungInput,
                new SetModbusBlock(validator, inst));
        // Same as the simple serial form, except that the block starts active instead of idle.
        getModbus().setActive();
        getModbus().setSerialMode();
    }
}
