/*
 * Shows the I/O modules of the current PLC in the default SimpleTable; the refresh lambda builds
 * rows with ModuleTableModel.fromPlc, turns them into strings with ModuleTableModel.toStringRows
 * rather than TableRow, and skips the update while no PLC is open.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.print.ModuleTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

/**
 * Display I/O modules using an {@link AbstractTablePane}
 *
 */
public class IoModuleTable extends AbstractTablePane {

    public IoModuleTable() {
        super("IOModules", "I/O Modules");
    }

    Vector<String> getIoColumns() {
        return ByteUtils.toNonNullVector(ModuleTableModel.getColumnNames());
    }

    @Override
    Runnable createLoader() {
        return () -> {
            AdcPlc plc = PlcSessionManager.getCurrentPlc();
            if (null != plc) {
                setData(ModuleTableModel.toStringRows(ModuleTableModel.fromPlc(plc)));
            }
        };
    }

    @Override
    List getColumnNames() {
        return getIoColumns();
    }
}
