/*
 * Moves editing to the nearest editable cell before the edited or selected one. It walks left
 * along each row and up through the rows, wrapping from the first cell to the last. The walk stops
 * at an editable cell or back at its start, so a table with no editable cell is left as is.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Action to select the previous cell in the table.
 */
@SuppressWarnings("serial")
public class PreviousCellAction extends AppAction {
	private JTable table;
	
	
	/**
	 * Construct a new PreviousCellAction.
	 * 
	 * @param table	Table to use.
	 */
	public PreviousCellAction(JTable table) {
		this.table = table;
	}
	
	
    /**
     * Starts editing the previous editable cell.
     */
    @Override
    public void performAction(ActionEvent ev) {		
        int row = -1;
        int colN = -1;
        
        if (table.isEditing())
        {
            row = table.getEditingRow();
            colN = table.getEditingColumn();
            table.getCellEditor().stopCellEditing();
        }
        else
        {
            row = table.getSelectedRow();
            colN = table.getSelectedColumn();
        }

        // Nothing happens without an edit or a selected cell.
        if (row > -1 && colN > -1)
        {
            int currRow = row;
            int currCol = colN;
            
            do
            {
                if( currCol > 0 )
                    currCol--;
                else
                {
                    // With three columns, from (2,0) the next candidate is (1,2); from (0,0) it is
                    // the table's last cell.
                    currCol = table.getColumnCount() - 1;
                    
                    if( currRow > 0 )
                        currRow--;
                    else
                        currRow = table.getRowCount() - 1;
                }
            } while ( (!table.isCellEditable(currRow, currCol)) && 
                        !(currRow == row && currCol == colN) );
            
            
            if( table.isCellEditable(currRow, currCol) )
            {
                table.setRowSelectionInterval(currRow, currRow);
                table.editCellAt(currRow, currCol);
            }
        }
    }
}
