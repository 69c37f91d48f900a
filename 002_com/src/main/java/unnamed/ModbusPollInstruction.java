/*
 * Poll block around one Modbus port command: the port instruction is registered with the validator
 * and added as the only child, and slots 1 to 6 hold the addScanL256 value, environment, the
 * port's command id, auto polling as 1 or 0, the polling rate and its offset.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class ModbusPollInstruction extends PortOperation {

    private ModbusPortInstruction modbus;

    public ModbusPollInstruction(
            ProjectValidator validator,
            String name,
            AdcInstruction i,
            Operand2 environment,
            ModbusPortInstruction modbus) {
        super(validator, name, i, environment);
        this.modbus = modbus;
        validator.registerStatement(modbus);
        addChildren(java.util.Collections.singletonList(modbus));
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        addIntValue(3, modbus.getCmdId());
        // Unset operands fall back to the passed defaults false, 100 and 0.
        Boolean polled = (Boolean) resolveOperand("getAutoPolling", new Boolean(false));
        addIntValue(4, polled ? 1 : 0);
        Integer pollRate = (Integer) resolveOperand("getPollingRate", new Integer(100));
        addIntValue(5, pollRate);
        Integer pollRateOffset = (Integer) resolveOperand("getPollingOffset", new Integer(0));
        addIntValue(6, pollRateOffset);
    }

    public ModbusPortInstruction getModbus() {
        return modbus;
    }
}
