/*
 * Extends DataViewTable with a sortable wrapper around the given model, multi-row selection, an
 * export-only transfer handler and a right-click menu. Edits pass through two recursive walks:
 * resetEditFlags clears pending edit values, and collectEditedValues gathers them into caller
 * maps. Each walk handles the selected rows first and then descends into the child tables tracked
 * by ChildComponentFactory. updateVisibleRows tells the model which actual row indexes are on
 * screen or selected, so it can load or drop child rows, then repeats this for every child table.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.plc.tagdb.PaddedNumberRenderer;
import com.renlalio.apps.pac.plc.tagdb.TagTableCellRenderer;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.ColumnCellEditor;
import unnamed.ColumnCellRenderer;
import unnamed.TagCrossRefAction;

/**
 * Data view table with a copy popup, edit value collection and caching of the visible rows.
 *
 * 
 */
public class DataViewTable2 extends DataViewTable {
    /**
     * One copy action is reused by every popup menu the mouse listener builds.
     */
    private CopyAction copyAction = new CopyAction(this);
    
    /**
     * Create a Data View Table instance based on a table model
     * 
     * @param dataModel
     *          The data model for the table
     */
    public DataViewTable2(TableModel dataModel) {
        // The sortable wrapper makes view rows differ from model rows, so every row lookup below
        // goes through getActualRowAt.
        super(new SortableTableModel(dataModel));
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setSurrendersFocusOnKeystroke(true);
        
        setComponentFactory(new ChildComponentFactory());

        // This handler only exports: its canImport always returns false, so nothing can be dropped
        // or pasted into this table.
        setTransferHandler(new DataViewRowTransferHandler2(this));
    }

    /**
     * Reset the edit values of the selected rows and of the child tables
     */
    public void resetEditFlags() {
        // Stopping the active editor first commits the value being typed before the flags are
        // reset.
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }

        // A locked model, whose parent row is a bit field, is skipped entirely, including its
        // child tables.
        if (! ((DataViewTableModel)getTagTableModel()).isLocked()) {
            int selectedRows[] = getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                int actualIndex = getActualRowAt(selectedRows[i]);
                DataViewRow row = getTagTableModel().getRow(actualIndex);
                AdcAbstractTag tag = row.getTag();
                // Array and structure rows are containers, so only leaf rows have an edit value to
                // reset.
                if (! (tag.isArrayTag() || tag.isStructure())) {
                    row.resetEditValue();
                    row.setEdited(false);
                }
            }
    
            // Every row is checked for a child table, not only the selected ones; the lookup is
            // keyed by model index, and rows without a child table yield null.
            for (int i=0; i<getRowCount();i++){
                DataViewTable2 childTable = (DataViewTable2)getChildComponentFactory().getChildTable(getActualRowAt(i));
                if (childTable != null) {
                    childTable.resetEditFlags();
                }
            }
        }
    }

    /**
     * Collect the edited values of the selected rows and of the child tables into the maps
     */
    public void collectEditedValues(HashMap<AdcAbstractTag, AdcDataType> editValues, HashMap<AdcAbstractTag, Boolean> forceValues) {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        DataViewTableModel model = (DataViewTableModel) getTagTableModel();
        for (int selectedIndex : getSelectedRows()) {
            int actualIndex = getActualRowAt(selectedIndex);
            DataViewRow row = model.getRow(actualIndex);
            AdcAbstractTag tag = row.getTag();

            if (tag != null) {
                // The key column is the edit column, and its ordinal is the model column index;
                // for example, Edit is 3 in DataViewColumn.
                int column = model.getKeyColumn().ordinal();
                // Only editable cells are collected; isCellEditable also requires dirty
                // highlighting to be on and the row value to be editable.
                if (model.isCellEditable(actualIndex, column)) {
                    AdcDataType editValue = (AdcDataType) model.getValueAt(actualIndex, column);
                    editValues.put(tag, editValue);

                    row.setEdited(false);
                    // The edited flag is cleared and the cell is refired, so it repaints without
                    // the pending state.
                    model.fireTableCellUpdated(actualIndex, column);

                    Enum<?> forceColumn = model.getForceColumn();
                    // The column variable is reassigned inside the condition. A force value is
                    // recorded only if a force column exists and its cell is editable, which
                    // requires the row to be not dirty.
                    if ((forceColumn != null) && model.isCellEditable(actualIndex, column = forceColumn.ordinal())) {
                        forceValues.put(tag, (Boolean) model.getValueAt(actualIndex, column));
                    }
                }
            }
        }

        // Child tables are reached through the factory's iterator rather than per row index, and
        // they are visited even when this table has no selection.
        Iterator<?> childTables = getChildComponentFactory().iterateChildTables();

        while(childTables.hasNext()) {
            ((DataViewTable2)childTables.next()).collectEditedValues(editValues, forceValues);
        }
    }

    /**
     * Update value caching to reflect visible rows
     */
    @Override
    protected void updateVisibleRows() {
        // The indexes stay null when the viewport is empty and nothing is selected; ArraySubTable
        // then drops every row without children, and the base model loads nothing.
        List<Integer> indexes = null;
        int[] selectedSet = getSelectedRows();
        Rectangle rect = getVisibleRect();
        if (!rect.isEmpty()) {
            int firstIndex = rowAtPoint(rect.getLocation());
            // This is the bottom pixel row of the viewport. rowAtPoint returns -1 below the last
            // row, so the range runs to the row count. For example, view rows 10 to 24 give
            // range(10, 25).
            int endIndex = rowAtPoint(new Point(rect.x, rect.y + rect.height - 1));

            // NOTE: if unable to determine last visible row, then need to refresh all rows to the end of the table
            indexes = IntStream.range(firstIndex, endIndex < 0 ? getRowCount() : endIndex + 1)
                               .map(x -> getActualRowAt(x))    // need to get actual index because of sorting
                               .boxed().collect(Collectors.toList());
        }
        // Selected rows are merged in, so their data stays loaded while scrolled out of view;
        // contains skips rows already in the list.
        if (selectedSet != null && selectedSet.length > 0) {
            // add the selected rows as well
            if (indexes == null) {
                indexes = new ArrayList<>();
            }
            for (int visibleRow: selectedSet) {
                int actualRow = getActualRowAt(visibleRow);
                if (!indexes.contains(actualRow)) {
                    indexes.add(actualRow);
                }
            }
            // Mapping view rows through a sort leaves the indexes unordered, so the list is sorted
            // before it is handed to the model.
            Collections.sort(indexes);
        }
        
        getTagTableModel().setVisibleRows(indexes);

        // update child tables recursively
        ChildComponentFactory factory = getChildComponentFactory();
        // Only child tables that are DataViewTable instances are recursed into.
        factory.getChildRowIndexes().stream().map(r -> factory.getChildTable(r)).
                 filter(c -> c instanceof DataViewTable)
                 .forEach(t -> ((DataViewTable) t).updateVisibleRows());

        repaint();
    }

    @Override
    public void selectAll() {
        // The guard avoids addRowSelectionInterval(0, -1) on an empty table, which would be out of
        // range; only row selection is changed.
        if (getRowCount() > 0) {
            addRowSelectionInterval(0, getRowCount()-1);
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return super.getCellRenderer(row, column);
    }

    @Override
    public void initRenderersAndEditors() {
        super.initRenderersAndEditors();

        DataViewTableModel tableModel = (DataViewTableModel) getTagTableModel();
        int columnIndex;

        configureColumn(tableModel.getForceColumn(), new BooleanCellRenderer(), new BooleanCellEditor());
        // A negative result from configureColumn skips the extra renderer and editor setup for a
        // column this model does not have.
        if ((columnIndex=configureColumn(tableModel.getKeyColumn(), new TagTableCellRenderer(), null)) >= 0) {
            new ColumnCellRenderer(columnIndex, this);
            ColumnCellEditor editor = new ColumnCellEditor(columnIndex, this);
            // A minimum click count of 1 lets a single click start editing the key column.
            editor.setMinClickCount(1);
        }

        if ((columnIndex=configureColumn(tableModel.getBitOfWordColumn(), null, null)) >= 0) {
            new LockIconRenderer(columnIndex);
        }

        configureColumn(tableModel.getModbusColumn(), new PaddedNumberRenderer(), null);
        // The option column is null in the base model; subclasses can return one to get a combo
        // editor.
        setComboEditor(tableModel.getOptionColumn());

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                // Pressed events are forwarded because platforms differ on whether press or
                // release reports isPopupTrigger.
                mouseReleased(mouseEvent);
            }

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                if (mouseEvent.isPopupTrigger()) {
                    int selectedRow = rowAtPoint(mouseEvent.getPoint());
                    final boolean[] hasSelectedRow = new boolean[1];
                    // A one-element array lets the lambda record whether the clicked row is
                    // already selected, since captured locals must be effectively final.
                    IntStream.of(getSelectedRows()).forEach(r -> { if (r == selectedRow) {hasSelectedRow[0] = true;}});
                    // Right-clicking outside the selection selects just that row; inside it, or
                    // below the last row, the multi-row selection is kept for copying.
                    if (!hasSelectedRow[0] && selectedRow >= 0) {
                        setRowSelectionInterval(selectedRow, selectedRow);
                    }

                    JPopupMenu menu = new JPopupMenu();

                    menu.add(copyAction);
                    // selectedRow is -1 when the click is below the last row.
                    populateMenu(menu, selectedRow);
                    menu.add(new SelectedTagAction(TagCrossRefAction.getInstance()));

                    menu.show(DataViewTable2.this, mouseEvent.getX(), mouseEvent.getY());
                }
            }
        });
    }

}
