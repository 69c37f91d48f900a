/*
 * Shows the AMC modules of the current PLC in the default SimpleTable; its loader turns the PLC's
 * module list into string rows through AmcModuleTableModel and TableRow, and changes nothing while
 * no PLC is open.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

/**
 * Display AMC modules using an {@link AbstractTablePane}
 *
 */
public class AmcModulesTable extends AbstractTablePane {

    public AmcModulesTable() {
        super("PS-AMC", "AMC Modules");
    }

    Vector<String> getAmcColumns() {
        return ByteUtils.toNonNullVector(AmcModuleTableModel.getColumnNames());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {

            @Override
            public void run() {
                // The PLC is looked up on every run, so each refresh reflects whichever PLC is
                // current at that moment.
                AdcPlc plc = PlcSessionManager.getCurrentPlc();
                if (null != plc) {
                    setData(TableRow.toStringRows(AmcModuleTableModel.fromModules(plc.getAmcModules())));
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return getAmcColumns();
    }
}
