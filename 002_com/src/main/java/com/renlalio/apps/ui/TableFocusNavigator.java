/*
 * An action that moves the cell selection one row down, or up when reverse is set, and starts
 * editing the new cell. It works in two phases: actionPerformed commits any open edit and records
 * the target row and column, then queues this object with invokeLater so that run selects the cell
 * on a later event-dispatch turn. In multi-table mode it starts from the first table that has a
 * selection and steps into a neighboring table of the list when the target row leaves the current
 * one.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class TableFocusNavigator extends AppAction {
	private JTable table;
	private int targetRow, targetColumn;
	private ArrayList<JTable> tables;
	private boolean singleTable;
	private int tableIndex;
	private JTable currentTable;
	private boolean reverse = false;

	public TableFocusNavigator(JTable table) {
		this.table = table;
		singleTable = true;
	}

	public TableFocusNavigator(JTable table, boolean reverse) {
		this.table = table;
		singleTable = true;
		this.reverse = reverse;
	}

	public void performAction(ActionEvent e) { actionPerformed(e); }

	@Override public void actionPerformed(ActionEvent e) {
		if(singleTable)
			moveWithinTable(table);
		else
			selectNextTable();
	}

	protected void selectNextTable() {
		tables.stream().filter(t -> t.getSelectedRow() > -1).findFirst().ifPresent(t -> {
			tableIndex = tables.indexOf(t);
			currentTable = t;
			targetRow = currentTable.getSelectedRow() + (reverse ? -1 : 1);
			targetColumn = currentTable.getSelectedColumn();
			if(targetColumn > -1)
				SwingUtilities.invokeLater(this);
		});
	}

	private void moveWithinTable(JTable table) {
		try {
			TableCellEditor editor = table.getCellEditor();
			// An open editor that refuses to stop keeps the selection where it is; an
			// ArrayIndexOutOfBoundsException thrown while stopping is ignored and the move goes
			// on.
			if(editor != null && !editor.stopCellEditing())
				return;
		} catch(ArrayIndexOutOfBoundsException ignored) { }

		targetRow = table.getSelectedRow() + (reverse ? -1 : 1);
		targetColumn = table.getSelectedColumn();
		// Nothing happens when no column is selected.
		if(targetColumn > -1) {
			int row = targetRow;
			if(!reverse) {
				// Scrolls to the row the selection will land on after wrapping: going forward from
				// the last of 5 rows gives target 5, so row 0 is scrolled into view, and
				// selectCell later wraps to row 0.
				row = table.getRowCount() == targetRow ? 0 : row;
			} else {
				row = table.getRowCount() == targetRow || targetRow == -1 ?
					table.getRowCount() : row;
			}
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
			SwingUtilities.invokeLater(this);
		}
	}

	public void run() {
		if(singleTable) selectCell(table);
		else moveAcrossTables();
	}

	private void moveAcrossTables() {
		if(reverse && targetRow >= 0 || !reverse && targetRow < currentTable.getRowCount())
			selectCell(currentTable);
		else if(currentTable != null) {
			currentTable.clearSelection();
			tableIndex = reverse ?
				tableIndex <= 0 ? tables.size() - 1 : tableIndex - 1 :
					tableIndex >= tables.size() ? 0 : tableIndex + 1;
			currentTable = tables.get(tableIndex);
			currentTable.setColumnSelectionInterval(targetColumn, targetColumn);
			int row = reverse ? currentTable.getRowCount() - 1 : 0;
			currentTable.getSelectionModel().setSelectionInterval(row, row);
			if(currentTable.isCellEditable(row, targetColumn) && currentTable.editCellAt(row, targetColumn))
				currentTable.getEditorComponent().requestFocusInWindow();
		}
	}

	private void selectCell(JTable table) {
		// Wraps targets that are out of range: below 0 goes to the last row, and at or past the
		// row count goes to row 0. Example with 5 rows: reverse from row 0 targets -1 and lands on
		// row 4.
		targetRow = reverse ?
			targetRow < 0 ? table.getRowCount() - 1 : targetRow :
				targetRow >= table.getRowCount() ? 0 : targetRow;
		table.setColumnSelectionInterval(targetColumn, targetColumn);
		table.getSelectionModel().setSelectionInterval(targetRow, targetRow);
		// Editing starts only on editable cells, and focus moves into the editor so that typing
		// goes there.
		if(table.isCellEditable(targetRow, targetColumn) && table.editCellAt(targetRow, targetColumn))
			table.getEditorComponent().requestFocusInWindow();
	}
}
