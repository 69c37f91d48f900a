// Stand-in for the commercial JIDE Grids interface TableModelWrapper (not on Maven Central): a table model layered over another one.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableModelWrapper extends TableModel {

    /** The model this one wraps. */
    TableModel getActualModel();

    /** Row of the wrapped model shown at this model's row. */
    int getActualRowAt(int row);

    /** Row of this model showing the wrapped model's row, or -1 when it is not shown. */
    int getVisualRowAt(int actualRow);
}
