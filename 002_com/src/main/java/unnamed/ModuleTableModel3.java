/*
 * Holds the module rows shown in the firmware upgrade table as a list of ModuleInfo and exposes
 * them as seven columns. Columns 4, 5 and 6 show the installed version, the available version and
 * the upgrade status. Each mutator changes the ModuleInfo objects in place and fires only the
 * cells it touched. The available versions come from the CPU table's model, looked up by module
 * id. findUpgradableRows compares the installed and available versions.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.data.VersionId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class ModuleTableModel3 extends AbstractTableModel {
    private final List<String> columnNames = Arrays.asList("Module", "Group", "Base", "Slot", "<html>Firmware<br>Version",
            "<html>Available<br>Version", "<html>Upgrade<br>Status");
    /**
     * Owned by this model; setRows copies the given elements into it instead of keeping the
     * caller's list.
     */
    private List<ModuleInfo> rows = new ArrayList<>();
    private JTable cpuTable;

    ModuleTableModel3(JTable cpuTable) {
        this.cpuTable = cpuTable;
    }

    void clearData() {
        rows.clear();
        fireTableDataChanged();
    }

    void setRows(List<ModuleInfo> list) {
        rows.clear();
        rows.addAll(list);
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row >= 0 && row < rows.size()) {
            ModuleInfo module = rows.get(row);
            ModuleAddress address = module.getLocation();
            switch (column) {
                case 0:
                    return module.getModuleName();
                case 1:
                    return address.getGroup();
                case 2:
                    return address.getBase();
                case 3:
                    return address.getSlot();
                case 4:
                    VersionId id = module.getInstalledVersion();
                    return id != null ? id.toString() : "";
                case 5:
                    id = module.getAvailableVersion();
                    return id != null ? id.toString() : "";
                case 6:
                    return module.getStatus();
            }
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    VersionId getFirstVersion() {
        // The installed version of the first row, or null when the table is empty.
        return rows.isEmpty() ? null : rows.get(0).getInstalledVersion();
    }

    ModuleInfo getRow(int row) {
        // Returns null instead of throwing for an index outside the list.
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    LinkedList<ModuleInfo> copyRows() {
        // A new list, so changes to it leave the table unchanged; the ModuleInfo objects are
        // shared.
        return new LinkedList<>(rows);
    }

    /**
     * Looks up each given row index in order; a null list yields an empty result.
     */
    LinkedList<ModuleInfo> getRowsAt(List<Integer> list) {
        LinkedList result = new LinkedList();
        if (list != null) {
            for (Integer i : list) {
                result.add(rows.get(i.intValue()));
            }
        }
        return result;
    }

    boolean hasFailedUpgrade() {
        for (ModuleInfo module : rows) {
            if (module.getStatus() == ModuleInfo.ModuleStatus.FAILED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the installed version on every row and refreshes column 4.
     */
    void clearAvailableVersions() {
        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            rows.get(row).setInstalledVersion((VersionId) null);
            fireTableCellUpdated(row, 4);
        }
    }

    void updateFirmwareVersion(ModuleInfo module, VersionId id) {
        // Ignores a module that is not in the table, as found by indexOf.
        int indexOf = rows.indexOf(module);
        if (indexOf >= 0) {
            module.setInstalledVersion(id);
            fireTableCellUpdated(indexOf, 4);
        }
    }

    /**
     * For each row, asks the CPU table model for a version by module id and refreshes column 5
     * with the result.
     */
    void refreshAvailableVersions() {
        ModuleTableModel2 model = (ModuleTableModel2) cpuTable.getModel();
        int size = rows.size();
        for (int row = 0; row < size; row++) {
            ModuleInfo module = rows.get(row);
            module.setAvailableVersion(model.getVersionById(module.getModuleId()));
            fireTableCellUpdated(row, 5);
        }
    }

    /**
     * A row qualifies only when both versions are present and the installed one compares lower.
     * For example, installed 1.2 with available 1.3 qualifies, while equal versions or a missing
     * available version do not.
     */
    List<Integer> findUpgradableRows() {
        List list = new ArrayList();
        int size = rows.size();
        for (int row = 0; row < size; row++) {
            ModuleInfo module = rows.get(row);
            VersionId installed = module.getInstalledVersion();
            VersionId available = module.getAvailableVersion();
            if (installed != null && available != null && installed.compareTo(available) < 0) {
                list.add(Integer.valueOf(row));
            }
        }
        return list;
    }

    void fireUpgradeStatusChanged(List<Integer> list) {
        // Negative indices are skipped, so a module not found by fireStatusChanged fires nothing.
        list.stream().filter(i -> i.intValue() >= 0).forEach(i -> fireTableCellUpdated(i.intValue(), 6));
    }

    void fireStatusChanged(ModuleInfo module) {
        fireUpgradeStatusChanged(Arrays.asList(Integer.valueOf(rows.indexOf(module))));
    }
}
