package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**

Cancels Cell editing for an action. Should be used 
to respond to ESC keys for tables.
  
 */

public class AdcCancelCellEditAction extends AdcAction
{		

    public AdcCancelCellEditAction(JTable table)
    {
	m_table = table;
    }
	
    /**
     * Implementation of handleActionEvent.
     * Forces a Cancel Cell Editing sequence to be done.
     */
    
    public void handleActionEvent(ActionEvent e)
    {
	// Both entry points queue the same cancel.
	actionPerformed(e);
    }
	
    /**
     * Implementation of actionPerformed.
     * Forces a Cancel Cell Editing sequence to be done.
     */
    public void actionPerformed(ActionEvent e)
    {
		// Callback on the event Q to avoid problems.
		SwingUtilities.invokeLater(new CancelEdit(m_table));		
    }

    JTable m_table;

    class CancelEdit implements Runnable
    {
		public CancelEdit(JTable table) 
		{
			// This field shadows the outer m_table.
			m_table = table;
		}

		public void run() 
		{	
			// Checked when the runnable runs, since editing may already have ended after the key
			// event.
			if (m_table.isEditing()) {
				m_table.getCellEditor().cancelCellEditing();
			}
		}	

		JTable m_table;
    }
    
}
