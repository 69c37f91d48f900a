/*
 * Limits a module table's selection to rows whose module ids have a version in the current CPU
 * firmware package, and mirrors a CPU table's row selection onto matching module rows. The
 * overridden add and set calls split each requested interval into runs of qualifying rows before
 * passing them to the base model. syncSelection and the count query read the same supplier and the
 * same two tables.
 */
package unnamed;

import com.renlalio.comm.data.FirmwarePackage;

import java.util.function.Supplier;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;

public class ModuleSelectionModel extends DefaultListSelectionModel {
    private JTable moduleTable;
    private JTable cpuTable;
    /**
     * Called on every check, so it always reflects the firmware package current at that moment; a
     * null result makes no row qualify.
     */
    private Supplier<FirmwarePackage> cpuSupplier;

    ModuleSelectionModel(JTable moduleTable, JTable cpuTable, Supplier<FirmwarePackage> cpuSupplier) {
        this.moduleTable = moduleTable;
        this.cpuTable = cpuTable;
        this.cpuSupplier = cpuSupplier;
    }

    @Override
    public void addSelectionInterval(int i, int i1) {
        updateSelection(i, i1, false);
    }

    @Override
    public void setSelectionInterval(int i, int i1) {
        updateSelection(i, i1, true);
    }

    /**
     * Walks from the end index back toward the start, skipping rows not on the CPU and collecting
     * each run of qualifying rows. Only the first run replaces the selection when select is true;
     * later runs are added. For example, with start 0, end 5 and rows 1, 2 and 4 on the CPU, the
     * result is set(4,4) followed by add(1,2). If no row qualifies, nothing is called and the old
     * selection stays.
     */
    private void updateSelection(int start, int end, boolean select) {
        int[] bounds = new int[]{start, end};
        int index = 1;
        int step = 1;
        // For a reversed interval the walk moves upward from the lower bound instead, and each run
        // is passed to the base model high index first.
        if (start > end) {
            bounds = new int[]{end, start};
            index = 0;
            step = -1;
        }
        while (bounds[0] <= bounds[1]) {
            while (bounds[0] <= bounds[1] && !isOnCpu(bounds[index])) {
                bounds[index] -= step;
            }
            if (bounds[0] <= bounds[1]) {
                int rangeEnd = bounds[index];
                while (bounds[0] <= bounds[1] && isOnCpu(bounds[index])) {
                    bounds[index] -= step;
                }
                int rangeStart = bounds[index] + step;
                if (select) {
                    super.setSelectionInterval(rangeStart, rangeEnd);
                    select = false;
                } else {
                    super.addSelectionInterval(rangeStart, rangeEnd);
                }
            }
        }
    }

    /**
     * For each CPU table row from start to end, every module row with the same module id is
     * selected or deselected to match. Going through the base methods skips the on-CPU filter. A
     * negative start does nothing.
     */
    void syncSelection(int start, int end) {
        if (start >= 0) {
            ModuleTableModel3 model = (ModuleTableModel3) moduleTable.getModel();
            ModuleTableModel2 model1 = (ModuleTableModel2) cpuTable.getModel();
            int rowCount = model.getRowCount();
            for (int row = start; row <= end; row++) {
                int moduleId = model1.idAt(row);
                boolean rowSelected = cpuTable.isRowSelected(row);
                for (int modelRow = 0; modelRow < rowCount; modelRow++) {
                    if (model.getRow(modelRow).getModuleId() == moduleId) {
                        if (rowSelected) {
                            super.addSelectionInterval(modelRow, modelRow);
                        } else {
                            super.removeSelectionInterval(modelRow, modelRow);
                        }
                    }
                }
            }
        }
    }

    void selectUpgradable() {
        clearSelection();
        ((ModuleTableModel3) moduleTable.getModel()).findUpgradableRows().forEach(i -> addSelectionInterval(i, i));
    }

    boolean isOnCpu(int row) {
        int moduleId = ((ModuleTableModel3) moduleTable.getModel()).getRow(row).getModuleId();
        FirmwarePackage firmware = cpuSupplier.get();
        return cpuTable.getRowCount() > 0 && firmware != null && firmware.hasVersion(moduleId);
    }

    /**
     * Returns 0 when there is no firmware package or the CPU table is empty.
     */
    public int countOnCpu() {
        int i = 0;
        FirmwarePackage firmware = cpuSupplier.get();
        if (firmware != null && cpuTable.getRowCount() > 0) {
            ModuleTableModel3 model = (ModuleTableModel3) moduleTable.getModel();
            int rowCount = model.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                if (firmware.hasVersion(model.getRow(row).getModuleId())) {
                    i++;
                }
            }
        }
        return i;
    }
}
