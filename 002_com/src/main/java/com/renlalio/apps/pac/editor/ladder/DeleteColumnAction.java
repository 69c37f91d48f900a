/*
 * Shared action that removes the ladder columns collected by ColumnSelectAction. forMenu hooks it
 * to a menu's popup. forColumns targets one column directly, and with deleteAll it covers every
 * rung and asks for confirmation before instructions are lost. Every column removal and its wire
 * adjustment run inside one EditManager group.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.undoedits.InsertColumnEdit;
import com.renlalio.apps.pac.undoedits.WireAdjustEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class DeleteColumnAction extends ColumnSelectAction {

	private static DeleteColumnAction instance = new DeleteColumnAction();
	
	public static synchronized DeleteColumnAction forMenu(JMenu menu) { 
		return (DeleteColumnAction)ColumnSelectAction.attachListener(instance, menu);
	}

	public static synchronized DeleteColumnAction forColumns(int col, boolean deleteAll) {
		// confirmDelete must be set before updateFor runs. performAction resets it, so a later
		// menu invocation does not prompt.
		instance.confirmDelete = deleteAll;
		return (DeleteColumnAction)ColumnSelectAction.updateFor(instance, col, deleteAll);
	}

	private boolean confirmDelete;

	protected DeleteColumnAction() {
		super(false);
	}

	@Override
	public void performAction(ActionEvent e) {

		TreeMap<Integer, TreeSet<Integer>> rungsByColumn = getRungsByColumn();
		if (!rungsByColumn.isEmpty()) {
			
			LadderEditorScrollPane ed = getEditor();
			GuiRllProgram prog = ed.getProgram3();
			// The dialog appears only when confirmation is on and some element at grid column col
			// + 1 in a listed row contains an instruction. If nothing is found, the deletion
			// proceeds without asking.
			if (!confirmDelete || !rungsByColumn.keySet().stream().anyMatch(col -> 
				rungsByColumn.get(col).stream()
					.map(row -> prog.getElement(row, col + 1))
					.filter(elem -> elem != null).anyMatch(elem -> 
					elem.containInstruction())
			)
			|| JOptionPane.showConfirmDialog(UiUtils.mainFrame(), "One or more instructions will be deleted.\nDo you want to continue?", "Delete Column(s)", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
				
				// Opening one group before the loop collects every column's edits together.
				EditManager.beginGroup();
				
				GridPanel grid = ed.getGridView2();
				rungsByColumn.keySet().forEach(col -> {
					TreeSet<Integer> rows = rungsByColumn.get(col);
					
					//Delete column at given position(s)
					if (EditManager.performAndRecord(new InsertColumnEdit(prog, new ArrayList<Integer>(rows), Arrays.asList(col, col + 1), Arrays.asList(grid.getColumnPosition(col + 1), grid.getColumnPosition(col + 2))))) {
						
						// Wires are adjusted only when the column edit succeeded, spanning from
						// the first to the last affected rung.
						EditManager.performAndRecord(new WireAdjustEdit(prog, rows.first(), rows.last(), col, col + 1));

					}
				});
				
				EditManager.endGroup();
			}
		
		}
		// Reset even when the map was empty or the user declined.
		confirmDelete = false;

	}

}
