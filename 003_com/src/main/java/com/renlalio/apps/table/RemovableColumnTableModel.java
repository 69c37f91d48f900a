/*
 * Table model that removes a column from both a JTable's view and its own data. removeColumn takes
 * a view index and drops the view column. It then deletes the matching model entry from the
 * identifiers and from every row, reloads the model, and shifts the model indexes of the remaining
 * view columns so each still points at its data.
 */
package com.renlalio.apps.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Default {@link javax.swing.table.TableModel} implementation that can visually remove table columns.
 * Keeps the table's column objects synchronized with the underlying model after a column is deleted.
 *
 */
@SuppressWarnings({ "nls" })
public class RemovableColumnTableModel extends DefaultTableModel
{
/***************************************************************************************************************************/
	public RemovableColumnTableModel ()
	{
		super();
	}
	public RemovableColumnTableModel (Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}
	public Vector getColumnIdentifiers ()
	{
		// Returns the model's own identifier vector rather than a copy, so changes to it change
		// the model.
		return columnIdentifiers;
	}
	public void removeColumn (JTable table, int col)
	{
	    // The column and its model index are read before anything is removed, since afterwards the
	    // view index refers to another column.
	    TableColumn tableCol = table.getColumnModel().getColumn(col);
	    int modelColIndex = tableCol.getModelIndex();
	    Vector dataList = getDataVector();
	    Vector colIDsList = getColumnIdentifiers();
	    
	    table.removeColumn(tableCol); 
	    colIDsList.removeElementAt(modelColIndex);
	    
	    // Each row is cast to Vector and loses the element at the removed model index.
	    for (int i0=0; i0<dataList.size(); i0++)
	    {
	        Vector data = (Vector) dataList.get(i0);
	        data.removeElementAt(modelColIndex);
	    }
	    setDataVector(dataList, colIDsList);
	    
	    Enumeration columnsEnum = table.getColumnModel().getColumns();
	    while (columnsEnum.hasMoreElements())
	    {
	    	TableColumn asCol = (TableColumn) columnsEnum.nextElement();
	    	// The removed column is already out of the view, so every remaining column at or past
	    	// its index moves down one, e.g. removing model column 1 of 0, 1, 2 leaves the former
	    	// column 2 at index 1.
	    	if (asCol.getModelIndex() >= modelColIndex)
	    		asCol.setModelIndex(asCol.getModelIndex() - 1);
	    }
	    fireTableStructureChanged();
	}
}
