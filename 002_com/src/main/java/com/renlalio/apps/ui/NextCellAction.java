package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * Action to select the next cell in the table.
 */
@SuppressWarnings("serial")
public class NextCellAction extends AppAction {
	private JTable table;

	/**
	 * Used only when no single table is given.
	 */
	private ArrayList<JTable> tables = new ArrayList<JTable>();
	
	
	/**
	 * Construct a new NextCellAction.
	 * 
	 * @param table	Table to use.
	 */
	public NextCellAction(JTable table) {
		this.table = table;
	}
	
    /**
     * Perform the action.
     *
	 * @param ev	Event causing the action.
     */
    @Override 
    public void performAction(ActionEvent ev) {
    	if (table != null){
    		moveToNextCell();
    	}else{
    		moveToNextTable();
    	}
	}
    
    
    /**
     * Move on from the first table that is being edited, to its next cell or
     * to the first row of the next table.
     */
    
    protected void moveToNextTable(){
        
    	int row = -1;
        int colN = -1;
        JTable table;
        
    	// Only the first table being edited is handled. The loop breaks after it, and nothing
    	// happens if no table is editing.
    	for(int i=0;i<tables.size();i++){
    		table = tables.get(i);   		
            if( table.isEditing() )
            {
                row = table.getEditingRow();
                colN = table.getEditingColumn();
                table.getCellEditor().stopCellEditing();
            }else{
	        	continue;
	        }

	        if( row > -1 && colN > -1 ){
	            
	            // if there's one more cell to go before the end of this table,
	    		// keep the focus within this table
	    		if( row <= table.getRowCount() -2 ){
	    			    			
	        		moveWithinTable(table, row, colN);

	        	// if this is the end of this table, move to the the next table
	        	}else{
	        		if(table != null){

	        			// the next table in the list, wrapping around to the first
	        			int j = i + 1;
	        			// Wraps to the first table, so a list of one table wraps to itself.
	        			if( j == tables.size() ) j = 0;
	        			JTable nextTable = tables.get(j);
	    				
	    				nextTable.requestFocus();
	    				// The next table must have column colN, or the selection call throws
	    				// IllegalArgumentException.
	    				nextTable.setColumnSelectionInterval(colN, colN);
	    				nextTable.getSelectionModel().setSelectionInterval(0, 0);
	    				if ( nextTable.isCellEditable(0, colN)&&
	    						nextTable.editCellAt(0,colN)){
	    	    			nextTable.getEditorComponent().requestFocusInWindow();
	    	    		}
	        		}
	        	}
	        }
	        
	    	break;
    	}
	}
    
    
    
    /**
     * Move to the next cell in the table.
     */
    
    protected void moveToNextCell(){
        int row = -1;
        int colN = -1;
        
        if( table.isEditing() )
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
        
        if( row > -1 && colN > -1 ){
        	moveWithinTable(table, row, colN);
        }
    }
    
    /*
     * Moves the cursor within the table.
     */
    private void moveWithinTable(JTable table, int row, int colN){
    	 int currRow = row;
         int currCol = colN;
         
         // Walks forwards. From the last column it goes to column 0 of the next row, and from the
         // last row back to row 0. It stops at an editable cell or on returning to the start.
         do
         {
             if( currCol + 1 < table.getColumnCount() )
                 currCol++;
             else
             {
                 currCol = 0;
                 
                 if( currRow + 1 < table.getRowCount() )
                     currRow++;     
                 else
                     currRow = 0;
             }
         } while ( (!table.isCellEditable(currRow, currCol)) && 
                     !(currRow == row && currCol == colN) );
         
         
         // If no cell is editable, the walk ends at the start cell and nothing is edited.
         if( table.isCellEditable(currRow, currCol) )
         {
             table.setRowSelectionInterval(currRow, currRow);
             table.editCellAt(currRow, currCol);
         }
    }
}
