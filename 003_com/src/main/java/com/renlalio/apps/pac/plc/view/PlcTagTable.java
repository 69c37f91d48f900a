/*
 * Shows the tags of one PLC module as a six-column table of original and new names and addresses,
 * an in-use flag and an editable delete check box. The model reads each value from the conversion
 * state but keeps delete choices in per-tag flags until applyChanges copies the changed ones back.
 * The renderer draws Boolean and DeletionState cells as tri-state check boxes, and the editor
 * converts between those states and the Boolean its check box expects. Column widths are fitted
 * once, in the constructor.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.ui.ColumnHeaderCheckBox;
import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.apps.ui.TriStateCheckBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.IntStream;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import unnamed.ConversionSupport;
import unnamed.TrackedValue;

class PlcTagTable extends JideTable implements UiUtils.TableColumnSizer {

    /**
     * The model is set first because the header check box, the editor and the width fitting all
     * address columns by index, and the renderer captures the table's colours once, here.
     */
    PlcTagTable(AdcModule module, ConversionSupport.ConversionState conversionState) {
        super();

        setModel(new TagTableModel(module, conversionState));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setGridColor(Color.white);
        getTableHeader().setReorderingAllowed(false);
        setDefaultRenderer(Object.class, new TagCellRenderer(this));

        // Puts a tri-state check box in the header of column 5, the Delete column.
        new ColumnHeaderCheckBox(this, 5,
                null,
                TriStateCheckBox.Style.checkStyle,
                TriStateCheckBox.Style.blockStyle,
                ColorUtil.CHECK_COLOR
        ).init();

        // Delete cells use the tri-state editor, so edits reach setValueAt as DeletionState values
        // rather than Booleans.
        TableColumn deleteColumn = getColumnModel().getColumn(5);
        deleteColumn.setCellEditor(new TagCellEditor());

        // The four text columns share the widest of their widths; the check box columns fit their own content.
        BiFunction<int[], Integer, Integer> textColumnWidth = (m, col) -> IntStream.range(0, 4).map(i -> m[i]).max().orElse(0) + 30;
        BiFunction<int[], Integer, Integer> minimumColumnWidthPlusMargin = (m, col) -> m[col] + 10;

        // Each function gets measured widths indexed by column plus its own column index; for
        // example, text widths of 80, 120, 95 and 110 give every text column 150, and a width of
        // 40 in column 4 gives 50.
        fitColumnWidths(
                List.of(
                        textColumnWidth, textColumnWidth, textColumnWidth, textColumnWidth,
                        minimumColumnWidthPlusMargin, minimumColumnWidthPlusMargin
                )
        );
    }

    /**
     * Hands the column sizer this table itself.
     */
    @Override
    public JTable getTable() {
        return this;
    }

    /**
     * True when at least one delete flag was written back to the conversion state.
     */
    boolean applyChanges() {
        return ((TagTableModel) getModel()).applyChanges();
    }

    static class TagTableModel extends AbstractTableModel {
        /**
         * The order here must match the getValueAt switch and the column index 5 used for Delete.
         */
        private static final List<String> columnNames;

        static {
            columnNames = Arrays.asList("Original Tagname", "Original I/O Address", "New Tagname", "New I/O Address", "In Use", "Delete");
        }

        /**
         * Row order; each row index refers to the tag at the same position.
         */
        private List<AdcTag> tags = new ArrayList<AdcTag>();
        private ConversionSupport.ConversionState dataSource;
        private AdcModule module;
        /**
         * Pending delete choices, seeded from the conversion state; edits change only these until
         * applyChanges. Equal tags would share one entry.
         */
        private Map<AdcTag, TrackedValue> deleteFlags = new HashMap<>();

        TagTableModel(AdcModule module, ConversionSupport.ConversionState dataSource) {
            this.dataSource = dataSource;
            this.module = module;

            tags.addAll(dataSource.getTags(module));
            tags.forEach(t -> deleteFlags.put(t, new TrackedValue(dataSource.isDeleted(module, t))));
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columnNames.get(columnIndex);
        }

        @Override
        public int getRowCount() {
            return tags.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.size();
        }

        @Override
        public Object getValueAt(int row, int column) {
            AdcTag currentTag = tags.get(row);
            switch (column) {
                case 0: return currentTag.getTagName();
                case 1: return currentTag.getIOAddress();
                // Uses the pending delete flag, not the stored one, so the new name changes as
                // soon as the box is toggled.
                case 2: return dataSource.getNewTagName(module, currentTag, (Boolean) deleteFlags.get(currentTag).getValue());
                case 3: return dataSource.getNewIOAddress(module, currentTag);
                case 4: return dataSource.isInUse(module, currentTag);
                // Column 5 only ever yields ALL_DELETED or NONE_DELETED here, never SOME_DELETED.
                default: return (Boolean) deleteFlags.get(currentTag).getValue() ? ConversionSupport.DeletionState.ALL_DELETED : ConversionSupport.DeletionState.NONE_DELETED;
            }
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            AdcTag currentTag = tags.get(row);

            // Only Boolean.TRUE or ALL_DELETED set the flag; any other value, SOME_DELETED
            // included, clears it.
            deleteFlags.get(currentTag).updateValue(aValue.equals(Boolean.TRUE) || aValue == ConversionSupport.DeletionState.ALL_DELETED);
            fireTableCellUpdated(row, column);
            // Column 2 is refreshed as well because its new tag name is computed from the delete
            // flag.
            fireTableCellUpdated(row, 2);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only Delete cells of tags the conversion state allows deleting are editable; the
            // renderer also uses this to disable and colour cells.
            return column == 5 && dataSource.canDelete(module, tags.get(row));
        }

        // Writes every changed delete flag back and reports whether any flag changed.
        boolean applyChanges() {
            return deleteFlags.entrySet().stream().reduce(false, (bln, entry) -> {
                TrackedValue flag = entry.getValue();
                // The write happens before the OR below, so every changed flag is stored, not only
                // the first one found.
                boolean changed = flag.isValueChanged();
                if (changed) {
                    dataSource.setDeleted(module, entry.getKey(), (Boolean) flag.getValue());
                }
                return changed || bln;
            }, (b1, b2) -> b1 || b2);
        }
    }

    static class TagCellRenderer extends DefaultTableCellRenderer {
        private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        private static Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        private Color selectionBackground;
        private Color tableBackground;
        private Color defaultBackground;
        /**
         * One check box is reused for every Boolean or DeletionState cell, so each render call
         * resets its partial, selected, enabled, background and border state.
         */
        private TriStateCheckBox checkBox = new TriStateCheckBox(TriStateCheckBox.Style.checkStyle,
                TriStateCheckBox.Style.blockStyle, ColorUtil.CHECK_COLOR);

        TagCellRenderer(JTable table) {
            this.selectionBackground = table.getSelectionBackground();
            this.tableBackground = table.getBackground();
            // Cells that can't be edited take their background from a default component rather
            // than from the table.
            defaultBackground = UiUtils.getDefaultComponent().getBackground();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        }

        protected Color getCellBackground(JTable table, int row, boolean isSelected, boolean isEditable) {
            // Selection wins over editability; for example, a selected, non-editable cell uses the
            // selection colour.
            return isSelected ? selectionBackground : (isEditable ? tableBackground : defaultBackground);
        }

        protected Border getCellBorder(boolean hasFocus) {
            return hasFocus ? focusBorder : noFocusBorder;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            boolean editable = table.isCellEditable(row, column);

            Color backgroundColor = getCellBackground(table, row, isSelected, editable);

            if (value instanceof Boolean || value instanceof ConversionSupport.DeletionState) {
                // Partial is set from the raw value before it is reduced to a Boolean below.
                checkBox.setPartial(value == ConversionSupport.DeletionState.SOME_DELETED);
                if (value instanceof ConversionSupport.DeletionState) {
                    // Both ALL_DELETED and SOME_DELETED show as checked; SOME_DELETED is
                    // additionally drawn partial.
                    value = value == ConversionSupport.DeletionState.ALL_DELETED || value == ConversionSupport.DeletionState.SOME_DELETED;
                }

                checkBox.setSelected((Boolean) value);
                checkBox.setEnabled(editable);
                checkBox.setBackground(backgroundColor);
                checkBox.setBorder(getCellBorder(hasFocus));

                return checkBox;
            }

            setOpaque(true);
            // DefaultTableCellRenderer keeps a colour passed to setBackground as its unselected
            // background, so this must come before the super call for non-selected cells to get
            // it.
            setBackground(backgroundColor);

            return super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
        }
    }

    static class TagCellEditor extends DefaultCellEditor {
        TagCellEditor() {
            // Passing a check box makes DefaultCellEditor use its check box delegate, which reads
            // and returns Boolean values.
            super(new TriStateCheckBox(TriStateCheckBox.Style.checkStyle, TriStateCheckBox.Style.blockStyle, ColorUtil.CHECK_COLOR));
        }

        @Override
        public Object getCellEditorValue() {
            TriStateCheckBox component = (TriStateCheckBox) getComponent();
            // Returns a DeletionState instead of the delegate's Boolean; partial takes precedence
            // over selected.
            return component.isPartial() ? ConversionSupport.DeletionState.SOME_DELETED : component.isSelected() ? ConversionSupport.DeletionState.ALL_DELETED : ConversionSupport.DeletionState.NONE_DELETED;
        }

        @Override
        public boolean isCellEditable(EventObject anEvent) {
            // Any event starts editing; whether the cell may be edited at all is still decided by
            // the model's isCellEditable.
            return true;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            ((TriStateCheckBox) getComponent()).setPartial(value == ConversionSupport.DeletionState.SOME_DELETED);
            // Partial is set from the raw value first, then the delegate receives a Boolean that
            // is true for ALL_DELETED or SOME_DELETED.
            return super.getTableCellEditorComponent(table, value == ConversionSupport.DeletionState.ALL_DELETED || value == ConversionSupport.DeletionState.SOME_DELETED, isSelected, row, column);
        }
    }
}
