/*
 * Feeds the top-level slot table from the ModuleMapManager singleton. There is one row per module
 * and one column per SlotColumn constant, and each cell is derived from the slot's type. Row count
 * comes from the manager on each call, and getValueAt rereads the slot list as well, replacing the
 * cached slots field. hasChild and getChildValueAt read that cached list, and each row with points
 * yields a SlotDetailTableModel as its child. Every cell uses one shared static CellStyle.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import lombok.SneakyThrows;

public class SlotTableModel2 extends AbstractTableModel implements HierarchicalTableModel, StyleModel {
    private LinkedList<Slot> slots;
    private ModuleMapManager mapManager;
    private EthernetConfigPanel context;

    public static int sequence = 0;
    private static final Color rowBackground = new Color(240, 240, 240);
    private static final CellStyle rowStyle = new CellStyle();

    /**
     * Clears modules in the manager singleton; the cached slots list is not replaced here, but
     * getRowCount reflects the change at once.
     */
    protected void clearModules() {
        ModuleMapManager.getInstance().clearModulesAndSolenoids();
        fireTableDataChanged();
    }

    /**
     * Sets mapManager, through which getValueAt reaches the singleton.
     */
    protected void loadModules(ModuleMapManager mapManager) {
        slots = mapManager.getAllSlots();
        this.mapManager = mapManager;
        fireTableDataChanged();
    }

    static {
        // Builds the style shared by every cell once, when the class loads.
        rowStyle.setBackground(rowBackground);
        // Wraps the style's existing border with padding of 1 above and below and 5 on each side.
        rowStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), rowStyle.getBorder()));
    }

    @SneakyThrows
    @Override
    protected void finalize() {
        assert (disposed);
        super.finalize();
    }

    private boolean disposed = false;

    public SlotTableModel2(EthernetConfigPanel context) {
        super();
        this.context = context;
        slots = new LinkedList<Slot>();
    }

    public Class getColumnClass(int column) {
        return SlotColumn.values()[column].getColumnType();
    }


    public int getColumnCount() {
        return SlotColumn.values().length;
    }

    public String getColumnName(int column) {
        return SlotColumn.values()[column].getColumnHeading();
    }


    public int getRowCount() {
        return ModuleMapManager.getInstance().getModuleCount();
    }

    public Object getValueAt(int row, int column) {
        Object value = null;
        // getInstance is static, so this call resolves by type even while mapManager is null; the
        // list it returns replaces the cached slots.
        slots = mapManager.getInstance().getAllSlots();
        Slot template = slots.get(row);
        switch (SlotColumn.values()[column]) {
            case SlotNumber: {
                // Slots are numbered from 1, so row 0 shows 1.
                value = row + 1;
                break;
            }

            case ModuleName: {
                value = template.getPartNumber();
                break;
            }

            case ShortDesc: {
                value = template.getDescription();
                break;
            }

            case InputDataOffset: {
                // Output-type slots show "N/A"; input-type slots show their offset; any other type
                // shows its point count.
                if (template.isValve()
                        || template.isDigitalOut()
                        || template.isDigitalOut()
                        || template.isAnalogOut())
                    value = "N/A";
                else if (template.isDigitalIn()
                        || template.isAnalogIn()
                        || template.isTemperatureIn())
                    value = template.getOffset();
                else
                    value = template.getPointCount();
                break;
            }

            // Input-type slots show "N/A" and output-type slots show their offset. Valves show the
            // offset divided by 8 in integer arithmetic, so 20 gives 2; any other type shows its
            // point count.
            case OutputDataOffset: {
                if (template.isDigitalIn()
                        || template.isAnalogIn()
                        || template.isTemperatureIn())
                    value = "N/A";
                else if (template.isDigitalOut()
                        || template.isDigitalOut()
                        || template.isAnalogOut())
                    value = template.getOffset();
                else if ( template.isValve())
                    value = template.getOffset()/8;
                else
                    value = template.getPointCount();
                break;
            }

        }

        return value;
    }

    protected void refreshSlots(ModuleMapManager mapManager) {
        // Replaces the cached list only; mapManager keeps the reference set by loadModules.
        slots = mapManager.getAllSlots();
        fireTableDataChanged();
    }

    public boolean isCellEditable(int i, int i1) {
        return false;
    }


    /**
     * Declaration order fixes the column indices; SlotNumber is the only Integer column.
     */
    public static enum SlotColumn {
        SlotNumber("Slot", Integer.class),
        ModuleName("Module Name", String.class),
        ShortDesc("Short Description", String.class),
        InputDataOffset("Input Data Offset", String.class),
        OutputDataOffset("Output Data Offset", String.class);

        private final String ColumnHeading;
        private final Class ColumnClass;

        SlotColumn(String heading, Class columnClass) {
            ColumnHeading = heading;
            ColumnClass = columnClass;
        }

        private Class getColumnType() {
            return ColumnClass;
        }

        public String getColumnHeading() {
            return ColumnHeading;
        }
    }

    /**
     * Every row and column gets the same style object.
     */
    public CellStyle getCellStyleAt(int row, int col) {

        return rowStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * Returns null for rows without points; ChildTableFactory turns null into an empty panel. The
     * child model receives the cached list and this row as its slot index.
     */
    public Object getChildValueAt(int row) {
        SlotDetailTableModel childModel = null;

        if (hasChild(row)) {
            childModel = new SlotDetailTableModel(slots, context, row);
        }

        return childModel;
    }

    public boolean hasChild(int row) {

        // A row has a child only when its slot has at least one point.
        return (slots.get(row).getPointCount() > 0);

    }


    /**
     * Every row shows the expand control, even one whose slot has no points.
     */
    public boolean isExpandable(int row) {
        return true;
    }

    public boolean isHierarchical(int row) {
        return true;
    }
}
