/*
 * Shows the GS drives of the current PLC in the default SimpleTable, one row per drive.
 * DriveLoader is the refresh Runnable: it reads the current PLC, builds the rows in buildRows and
 * hands them to setData, and it leaves the table unchanged while no PLC is open.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.print.GsDriveTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

/**
 * Display drives using an {@link AbstractTablePane}
 *
 */
public class DriveTable extends AbstractTablePane {

    public DriveTable() {
        super("GSDrives", "GS Drives");
    }

    Vector<String> getDriveColumns() {
        return ByteUtils.toNonNullVector(GsDriveTableModel.getColumnNames());
    }

    @Override
    Runnable createLoader() {
        return new DriveLoader();
    }

    @Override
    List getColumnNames() {
        return getDriveColumns();
    }

    class DriveLoader implements Runnable {

        @Override
        public void run() {
            AdcGsDriveModule module = null;
            AdcPlc plc = PlcSessionManager.getCurrentPlc();
            if (null != plc) {
                Vector data = new Vector();
                data.addAll(buildRows(plc));
                setData(data);
            }
        }

        /**
         * Each row holds part number, node number (an int turned into text) and HP rating in that
         * fixed order, and this order has to match the order of the column names the table was
         * built with.
         */
        private Vector<Vector<String>> buildRows(AdcPlc plc) {
            Vector<Vector<String>> rows = new Vector<>();
            AdcGsDriveModule module;
            for (AdcGsDriveModule drive : plc.getEdrives()) {
                Vector<String> row = new Vector<>();
                row.add(drive.getPartNumber());
                row.add(String.valueOf(drive.getNodeNumber()));
                row.add(drive.getHpRating());
                rows.add(row);
            }
            return rows;
        }
    }
}
