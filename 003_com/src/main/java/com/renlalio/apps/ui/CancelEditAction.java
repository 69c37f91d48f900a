/*
 * Action that cancels any edit in progress on its table, discarding the typed value; the cancel is
 * posted with invokeLater, so it runs after the current event.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class CancelEditAction extends ActionBase {
	JTable table;
	
	public CancelEditAction(JTable table) {
		this.table = table;
	}
	
	@Override
	public void handleAction(ActionEvent e) {
		actionPerformed(e);
	}
	
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new CancelEditTask(table));
	}
	
	class CancelEditTask implements Runnable {
		JTable table;
		
		public CancelEditTask(JTable table) {
			this.table = table;
		}
		
		public void run() {
			// Checked first because the table has no cell editor when it is not editing.
			if (table.isEditing()) {
				table.getCellEditor().cancelCellEditing();
			}
		}
	}
}
