// Stand-in for the commercial JIDE Grids class TableModelWrapperUtils (not on Maven Central): maps rows through layers of TableModelWrapper.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    private TableModelWrapperUtils() {
    }

    /** The innermost model under all wrappers. */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The first model of the given type in the wrapper chain, the model itself included, or null. */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null) {
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /** Maps a row of the outer model to the innermost model; -1 stays -1. */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof TableModelWrapper && row >= 0) {
            row = ((TableModelWrapper) model).getActualRowAt(row);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** Maps a row of the innermost model to the outer model, or -1 when a wrapper hides it. */
    public static int getRowAt(TableModel model, int actualRow) {
        if (model instanceof TableModelWrapper) {
            TableModelWrapper wrapper = (TableModelWrapper) model;
            int inner = getRowAt(wrapper.getActualModel(), actualRow);
            return inner < 0 ? -1 : wrapper.getVisualRowAt(inner);
        }
        return actualRow;
    }

    /** Maps a column of the outer model to the innermost model; the wrappers here keep columns as they are. */
    public static int getActualColumnAt(TableModel model, int column) {
        return column;
    }
}
