/*
 * Read-only table of user-defined structures and their instance counts, each row expandable into a
 * nested table of that structure's fields. Two parallel lists, structures and instanceCounts, are
 * rebuilt by reload on every fireTableChanged, so each change event refreshes both before
 * listeners see it. The model registers with StructureChangeNotifier in its constructor, and only
 * destruct removes it.
 */
package unnamed;

import com.renlalio.apps.pac.util.StructureChangeEvent;
import com.renlalio.apps.pac.util.StructureChangeListener;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class UdsTableModel extends DefaultTableModel
        implements
        Destructible,
        StructureChangeListener,
        HierarchicalTableModel,
        StyleModel {

    /**
     * Declaration order is the column order: getColumnClass and getColumnName index values()
     * directly, and getValueAt's cases 0 to 2 assume UDSName, Comment, InstanceCount.
     */
    public enum Column {
        UDSName("Name", String.class),
        Comment("Comment", String.class),
        InstanceCount("Instance Count", Integer.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        Column(String ColumnHeading, Class<?> ColumnClass) {
            this.ColumnHeading = ColumnHeading;
            this.ColumnClass = ColumnClass;
        }

        private Class<?> getColumnType() {
            return this.ColumnClass;
        }

        private String getColumnHeading() {
            return this.ColumnHeading;
        }
    }

    private UDSDefinitions definitions;
    /**
     * Kept index-aligned with instanceCounts: entry i of each describes the same structure.
     */
    private List<UDS> structures = new ArrayList<>();
    private List<Integer> instanceCounts = new ArrayList<>();

    public UdsTableModel() {
        super();
        this.definitions = UDSDefinitions.getInstance();
        // Needed because the change event fired during superclass construction ran before
        // definitions and the lists were assigned.
        this.reload();
        StructureChangeNotifier.getInstance().addListener(this);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return Column.values()[col].getColumnType();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int col) {
        return Column.values()[col].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        // Zero while structures is still null during superclass construction.
        if (this.structures != null) {
            return this.structures.size();
        }

        return 0;
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        // Reloading before the superclass fires means listeners read the refreshed lists.
        this.reload();
        super.fireTableChanged(e);
    }

    // The lists are still null while the superclass constructor fires its first change
    private synchronized void reload() {
        if (this.structures != null) {
            this.structures.clear();
            this.instanceCounts.clear();

            // peek and forEach run per element in order, adding the structure and then its count,
            // so the two lists grow together.
            this.definitions.getDefinitionList()
                    .stream()
                    .peek(uds -> this.structures.add(uds))
                    .forEach(uds -> this.instanceCounts.add(Integer.valueOf(
                            TagUtils.countInstances(uds.getName(), true))));
        }
    }

    @Override
    public synchronized Object getValueAt(int row, int col) {
        // Rows past the end and unknown columns give null; synchronized with reload so a read
        // never sees the lists half rebuilt.
        if (row < this.getRowCount()) {
            switch (col) {
                case 0 -> {
                    return this.structures.get(row).getName();
                }

                case 1 -> {
                    return this.structures.get(row).getComment();
                }

                case 2 -> {
                    return this.instanceCounts.get(row);
                }
            }
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Read-only
        return false;
    }


    /**
     * One shared white style serves every cell.
     */
    private static final CellStyle rowStyle;

    static {
        rowStyle = new CellStyle();
        rowStyle.setBackground(Color.white);
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return rowStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public boolean hasChild(int row) {
        // Every row reports a child, so even a structure with no fields shows an expander.
        return true;
    }

    @Override
    public boolean isExpandable(int rowIndex) {
        return this.hasChild(rowIndex);
    }

    @Override
    public boolean isHierarchical(int rowIndex) {
        return true;
    }

    @Override
    public void destruct() {
        StructureChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public Object getChildValueAt(int row) {
        // A fresh nested model is built on each call from the structure's current fields; nothing
        // is cached.
        class UDSListingSubtableModel
                extends DefaultTableModel
                implements
                HierarchicalTableModel {

            UDSListingSubtableModel() {
                // Each field gives seven values: name, display type, array flag, first dimension
                // or null, retentive flag, string length or null, comment; this order must match
                // UdsFieldTableModel.Column, which supplies headings and column classes by index.
                super(
                        UdsTableModel.this.structures.get(row).getChildren()
                                .stream()
                                .map(o -> (UDS.UDSField) o)
                                .map(
                                        m -> new Object[] {
                                                m.getName(),
                                                m.getBasicDisplayTypeName(),
                                                m.isArrayType(),
                                                m.isArrayType() ? m.getDimensions()[0] : null,
                                                m.isRetentive(),
                                                m.isStringType() ? m.getStrLength() : null,
                                                m.getComment() })
                                .toArray(m -> new Object[m][]),
                        Stream.of(UdsFieldTableModel.Column.values())
                                .map(a -> a.getColumnHeading())
                                .toArray(a -> new Object[a]));
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                UdsFieldTableModel.Column col = UdsFieldTableModel.Column.values()[columnIndex];
                // Array and Retentive are typed Boolean, Elements and StrLength Integer, every
                // other column Object.
                return col == UdsFieldTableModel.Column.Array || col == UdsFieldTableModel.Column.Retentive
                        ? Boolean.class
                        : col == UdsFieldTableModel.Column.Elements || col == UdsFieldTableModel.Column.StrLength
                                ? Integer.class : Object.class;

            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }

            /**
             * Field rows are read-only leaves with no child model and nothing to expand.
             */
            @Override
            public Object getChildValueAt(int childRow) {
                return null;
            }

            @Override
            public boolean hasChild(int childRow) {
                return false;
            }

            @Override
            public boolean isExpandable(int childRow) {
                return false;
            }

            @Override
            public boolean isHierarchical(int childRow) {
                return true;
            }

        }

        return new UDSListingSubtableModel();
    }

    @Override
    public void elementRemoved(StructureChangeEvent c) {
        // Only changes to non-structure elements refresh; fireTableDataChanged reaches
        // fireTableChanged, which reloads the lists.
        if (!c.getElement().isStructureElement()) {
            this.fireTableDataChanged();
        }
    }

    @Override
    public void elementAdded(StructureChangeEvent c) {
        if (!c.getElement().isStructureElement()) {
            this.fireTableDataChanged();
        }
    }

    @Override
    public void definitionsReloaded() {
        // A full reload of the definitions always refreshes the table.
        this.fireTableDataChanged();
    }

}
