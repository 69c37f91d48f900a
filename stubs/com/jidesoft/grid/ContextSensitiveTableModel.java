// Stand-in for the commercial JIDE Grids interface ContextSensitiveTableModel (not on Maven Central): a table model that picks the class and contexts of each cell.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface ContextSensitiveTableModel {

    Class<?> getCellClassAt(int row, int column);

    EditorContext getEditorContextAt(int row, int column);

    ConverterContext getConverterContextAt(int row, int column);
}
