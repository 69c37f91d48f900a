// Stand-in for the commercial JIDE Grids interface CellEditorFactory (not on Maven Central): makes a new cell editor each time one is needed.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

    CellEditor create();
}
