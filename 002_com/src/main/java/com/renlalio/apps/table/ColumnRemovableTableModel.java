package com.renlalio.apps.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ColumnRemovableTableModel extends DefaultTableModel {

  /**
   * Constructs a default <code>DefaultTableModel</code>
   * which is a table of zero columns and zero rows.
   */
  public ColumnRemovableTableModel() {
    super();
  }

  /**
   * Constructs a <code>DefaultTableModel</code> with as many columns as there are elements in <code>columnNames</code>
   * and as many rows as there are elements in <code>rowData</code>.
   * <code>columnNames</code> is the names of the newly constructed table's columns.
   * <code>rowData</code> is an array of row arrays: <code>each row is an object[] array</code>.
   *
   * @param rowData     the data for the new table
   * @param columnNames names of each column
   */
  public ColumnRemovableTableModel(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  /**
   * Returns the model's own identifier vector, so changes to it change the model.
   */
  public Vector getColumnIdentifiers() {
    return columnIdentifiers;
  }

  /**
   * columnToRemove is a view index; the data is removed at the column's model index.
   */
  public void removeTableColumn(JTable table, int columnToRemove) {
    TableColumn tc = table.getColumnModel().getColumn(columnToRemove);
    int modelIndex = tc.getModelIndex();
    Vector data = getDataVector();
    Vector colIds = getColumnIdentifiers();
    table.removeColumn(tc);
    colIds.removeElementAt(modelIndex);
    for (int r=0; r<data.size(); r++) {
      Vector row = (Vector) data.get(r);
      row.removeElementAt(modelIndex);
    }
    setDataVector(data, colIds);

    // Fix the model index in the table columns so that there is no gap
    Enumeration<TableColumn> tcs = table.getColumnModel().getColumns();
    // Every remaining column at or after the removed model index moves down by one. For example,
    // removing model column 2 makes a column at model 3 point to 2.
    while (tcs.hasMoreElements()) {
      tc = tcs.nextElement();
      if (tc.getModelIndex() >= modelIndex) {
        // Decrement the model index because the column it points to has been removed
        tc.setModelIndex(tc.getModelIndex() - 1);
      }
    }
    // Fired after the indices are fixed, so listeners see consistent model indices.
    fireTableStructureChanged();
  }
}
