/*
 * Sets up a Modbus poll with a SetModbusBlock setup block that starts idle and is always in serial
 * mode, whatever the instruction's settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for a serial-only MODBUS Instruction
public class ModbusSimpleInstruction extends ModbusPollInstruction {

    public ModbusSimpleInstruction(ProjectValidator validator,
                          AdcInstruction inst,
                          Operand2 rungInput)
    {
        super(validator, "MODBUS", inst, rungInput,
                new SetModbusBlock(validator, inst));
        getModbus().setIdle();
        getModbus().setSerialMode();
    }
}
