/*
 * Wraps a JoinedCellsTable whose model must be a SortableTableModel2 and whose rows must all be
 * PartTableModel, since the constructor and getValidEntries cast without checks. It commits
 * pending edits and lists rows ready for use.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PartTableModel;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.table.TableRow;

import java.util.Vector;

public class ModuleTableHelper {
	private JoinedCellsTable  table;
	private SortableTableModel2 model;

	public ModuleTableHelper(JoinedCellsTable table) {
		this.table = table;
		model = (SortableTableModel2)table.getModel();
	}

	public SortableTableModel2 getModel() {return model;}

	public void stopEditing() {
		// Commits the cell being edited, if any, so the model holds the typed value before its
		// rows are read.
		if (table.isEditing()) {
			if (table.getCellEditor() != null)
				table.getCellEditor().stopCellEditing();
		}

	}

	public Vector<PartTableModel> getValidEntries() {
		Vector<PartTableModel> validItems = new Vector<PartTableModel>();
		Vector<TableRow> rows = model.getRows();
		for (TableRow row: rows) {
			PartTableModel part = (PartTableModel)row;
			String tagName = part.getValueName();
			// A row counts only when it has a non-empty value name and its value holder reports a
			// valid value; the result keeps row order.
			if (tagName != null && tagName.length() > 0) {
				if (part.getValueHolder().isValidValue()) {
					validItems.add(part);
				}
			}
		}
		return validItems;
	}

}
