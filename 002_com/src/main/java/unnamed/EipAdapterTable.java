/*
 * Shows the EtherNet/IP adapters of the current PLC in the default SimpleTable. The loader asks
 * EthernetIpBlockRowModel for the adapter rows of the PLC and copies each one, cell by cell, into
 * a row of strings before calling setData, and nothing changes while no PLC is open.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.print.EthernetIpBlockRowModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

/**
 * Display Ethernet/IP adapters using an {@link AbstractTablePane}
 *
 */
public class EipAdapterTable extends AbstractTablePane {

    public EipAdapterTable() {
        super("EipAdapters", "EtherNet/IP Adapters");
    }

    Vector<String> getAdapterColumns() {
        return ByteUtils.toNonNullVector(EthernetIpBlockRowModel.getColumnNames());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {
            @Override
            public void run() {
                AdcPlc plc = PlcSessionManager.getCurrentPlc();
                if (null != plc) {
                    Vector data = new Vector<>();
                    for (EthernetIpBlockRowModel device : EthernetIpBlockRowModel.listForPlc(plc)) {
                        Vector row = new Vector<>();
                        // The cell count comes from the column-name list, which is re-read for
                        // each device, so every row gets one cell per column; for example, four
                        // names give cells 0 to 3.
                        int colCount = getAdapterColumns().size();
                        for (int colIndex = 0; colIndex < colCount; colIndex++) {
                            row.add(String.valueOf(device.getCellValue(colIndex)));
                        }
                        data.add(row);
                    }
                    setData(data);
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return getAdapterColumns();
    }
}
