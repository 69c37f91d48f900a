/*
 * Copies a table to the system clipboard as tab-separated text. The header line starts with "## ",
 * and each row goes on its own line, with nulls written as empty cells.
 */
package com.renlalio.apps.pac.plc.module;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;

class CopyTableAction extends AbstractAction
{
    final TablePopupListener listener;

    CopyTableAction(TablePopupListener listener, String name)
    {
        super(name);
        this.listener = listener;
    }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int numCols = listener.table.getColumnCount();
		int numRows = listener.table.getRowCount();
		// For columns Name and Type and a single row (A, null), the text becomes "## Name\tType"
		// followed by "\nA\t"; each row supplies its own leading newline, so there is no trailing
		// newline.
		String str = IntStream.range(0, numCols)
							  .mapToObj(col -> listener.table.getColumnName(col))
							  .collect(Collectors.joining("\t", "## ", ""));

		str += IntStream.range(0, numRows)
						.mapToObj(row -> IntStream.range(0, numCols)
												  .mapToObj(col -> listener.table.getValueAt(row, col))
												  .map(value -> value != null ? value.toString() : "")
												  .collect(Collectors.joining("\t", "\n", "")))
						.collect(Collectors.joining());
		Toolkit.getDefaultToolkit()
			   .getSystemClipboard()
			   .setContents(new StringSelection(str), null);
	}
}
