// Stand-in for the commercial JIDE Grids class TableColumnChooser (not on Maven Central): hides and shows a table's columns, keeping the hidden ones to bring back.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {

    private static final String HIDDEN = "TableColumnChooser.hiddenColumns";

    private TableColumnChooser() {
    }

    @SuppressWarnings("unchecked")
    private static List<TableColumn> hidden(JTable table) {
        Object list = table.getClientProperty(HIDDEN);
        if (!(list instanceof List)) {
            list = new ArrayList<TableColumn>();
            table.putClientProperty(HIDDEN, list);
        }
        return (List<TableColumn>) list;
    }

    public static boolean isVisibleColumn(JTable table, int modelIndex) {
        return table.convertColumnIndexToView(modelIndex) >= 0;
    }

    /** Removes the column of the model index from view. */
    public static void hideColumn(JTable table, int modelIndex) {
        int view = table.convertColumnIndexToView(modelIndex);
        if (view >= 0 && table.getColumnCount() > 1) {
            TableColumn column = table.getColumnModel().getColumn(view);
            hidden(table).add(column);
            table.getColumnModel().removeColumn(column);
        }
    }

    /** Brings back a hidden column at the given view position, or at the end when it is out of range. */
    public static void showColumn(JTable table, int modelIndex, int viewIndex) {
        List<TableColumn> hidden = hidden(table);
        for (TableColumn column : new ArrayList<>(hidden)) {
            if (column.getModelIndex() == modelIndex) {
                hidden.remove(column);
                TableColumnModel model = table.getColumnModel();
                model.addColumn(column);
                int to = viewIndex < 0 || viewIndex >= model.getColumnCount() ? model.getColumnCount() - 1 : viewIndex;
                model.moveColumn(model.getColumnCount() - 1, to);
            }
        }
    }

    /** Shows exactly the columns of these model indices. */
    public static void showColumns(JTable table, int[] modelIndices) {
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            boolean wanted = false;
            for (int index : modelIndices) {
                wanted |= index == i;
            }
            if (wanted && !isVisibleColumn(table, i)) {
                showColumn(table, i, -1);
            } else if (!wanted && isVisibleColumn(table, i)) {
                hideColumn(table, i);
            }
        }
    }
}
