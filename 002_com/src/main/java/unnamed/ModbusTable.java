/*
 * Shows the Modbus devices of the current PLC in a TreeTable backed by ModbusModel instead of the
 * default SimpleTable. Column headers come from ModbusDeviceTable.getHeaders, and the loader
 * builds string rows with ModbusDeviceTable.fromPlc, skipping the update while no PLC is open.
 * Rows never expand, because ModbusModel reports no children.
 */
package unnamed;

import com.renlalio.apps.pac.print.ModbusDeviceTable;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Display Modbus devices using an {@link AbstractTablePane}
 *
 */
public class ModbusTable extends AbstractTablePane {
    public ModbusTable() {
        super("MBusDevices", "Modbus Devices");
    }

    /**
     * Runs from the AbstractTablePane constructor, so it may only use state that exists before
     * this class's own fields are set; the settings name also becomes the model name that the
     * TreeTable persists its preferences under.
     */
    @Override
    protected DataSink createModel(String settingsName) {
        return new TreeTable(new ModbusModel(settingsName, getColumnNames()));
    }

    @Override
    List<String> getColumnNames() {
        return Arrays.asList(ModbusDeviceTable.getHeaders());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {

            @Override
            public void run() {
                AdcPlc plc = PlcSessionManager.getCurrentPlc();
                if (null != plc) {
                    setData(TableRow.toStringRows(ModbusDeviceTable.fromPlc(plc)));
                }
            }
        };
    }

    protected class ModbusModel extends ListTableModel {
        private List<AdcModbusDevice> devices;
        ModbusModel(String settingsName, List<String> columns) {
            super(settingsName, columns);
        }

        /**
         * Dereferences the current PLC directly, so it relies on the loader having checked that
         * the PLC is non-null.
         */
        @Override
        protected void setRows(List<? extends List<String>> rows) {
            devices = PlcSessionManager.getCurrentPlc().getMBusDevices().stream()
                    .map(device -> device).collect(Collectors.toList());
            super.setRows(rows);
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            return null;
        }

        @Override
        public boolean hasChild(int rowIndex) {
            return false;
        }
    }
}
