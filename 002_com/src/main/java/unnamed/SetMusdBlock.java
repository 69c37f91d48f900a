/*
 * A SETMUSD command block for one Modbus device that adds no slots; its key is SETMUSD plus the
 * device name, and it creates no rung.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModbusDevice;

public class SetMusdBlock extends CommandBlock {
    private AdcModbusDevice device;

    public SetMusdBlock(ProjectValidator validator, AdcModbusDevice device) {
        super(validator, "SETMUSD", null);
        this.device = device;
    }

    @Override
    public String getKey() {
        return "SETMUSD" + device.getDeviceName();
    }

    @Override
    public RungCounterBlock createRung() {
        return null;
    }
}
