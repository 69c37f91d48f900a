/*
 * Base class for ladder-editor actions that work on whole grid columns. It keeps a map from a
 * normalized, even column index to the sorted rung indices affected. The map is rebuilt each time
 * the attached popup menu opens or updateFor is called. The columns are then summarized in the
 * tooltip, and subclasses read the map through getRungsByColumn when they run.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class ColumnSelectAction extends ClipboardAction implements PopupMenuListener {

	private static String name = "Column";

	private boolean useSubrungs;
	/**
	 * Keys are even column indices (col / 2 * 2) and values are sorted rung indices. The map is
	 * cleared at the start of every updateSelection, so it reflects only the latest call.
	 */
	private TreeMap<Integer, TreeSet<Integer>> rungsByColumn = new TreeMap<>(); 
	
	protected static synchronized ColumnSelectAction attachListener(ColumnSelectAction action, JMenu menu) {
		// The contains check registers the action on a given popup menu at most once, even if
		// forMenu is called repeatedly for that menu.
		if (!Arrays.asList(menu.getPopupMenu().getPopupMenuListeners()).contains(action)) {
			menu.getPopupMenu().addPopupMenuListener(action);
		}
		return action;
	}

	protected static synchronized ColumnSelectAction updateFor(ColumnSelectAction action, int col, boolean includeEmpty) {
		action.updateSelection(col, includeEmpty);
		return action;
	}

	protected ColumnSelectAction(boolean useSubrungs) {
		super(name, false);
		putValue("SHORTNAME", name);
		this.useSubrungs = useSubrungs;
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

	protected TreeMap<Integer, TreeSet<Integer>> getRungsByColumn() {
		return rungsByColumn;
	}

	private void updateSelection(int col, boolean includeEmpty) {
		// A negative column, or a display state of 2, disables the action and leaves the map
		// empty, which also clears the tooltip.
		boolean enabled = col >= 0 && PlcSessionManager.getDisplayState() != 2;
		setEnabled(enabled);
		rungsByColumn.clear();
		LadderEditorScrollPane ed = getEditor();
		if (ed != null && enabled) {
			GuiRllProgram prog = ed.getProgram3();
			SelectionController sel = ed.getGridView2().getEditor();
			// With whole rows selected, or with includeEmpty set, a single map entry is built for
			// the given column.
			if (sel.hasRowSelection() || includeEmpty) {
				// Rounds down to an even index: column 3 becomes 2, and column 1 becomes 0.
				col = col / 2 * 2;
				TreeSet<Integer> rungs = new TreeSet<>();
				rungsByColumn.put(col, rungs);
				// includeEmpty covers every rung from 0 to sizeOfRungs() - 1, whatever is
				// selected.
				if (includeEmpty) {
					int rc = prog.sizeOfRungs();
					for (int i = 0; i < rc; i++) {
						rungs.add(i);
					}
				}
				else {
					for (int i : sel.getSelectedRows()) {
						// Each selected row expands to every rung index that getRungBlockIndices
						// reports for it.
						for (Integer j : prog.getRungBlockIndices(i)) {
							rungs.add(j);
						}
					}
				}
			}
			else {
				// Otherwise each selected cell, or each main-rung rectangle when useSubrungs is
				// set, adds its own column. Here i[0] is the row and i[1] the grid column, so grid
				// column 5 maps to key 4 and grid column 4 maps to key 2.
				for (int[] i : useSubrungs ? sel.getMainRungRectangles() : sel.getSelectedCells()) {
					col = (i[1] - 1) / 2 * 2;
					TreeSet<Integer> rungs = rungsByColumn.get(col);
					if (rungs == null) {
						rungs = new TreeSet<>();
						rungsByColumn.put(col, rungs);
					}
					for (Integer j : prog.getRungBlockIndices(i[0])) {
						rungs.add(j);
					}
				}
			}
		}
		String desc = describeRungs(); 
		// The tooltip is set to null when nothing is selected. The plural is used when the text
		// holds a range or a list, giving "Column 2" or "Columns 1-3,5".
		putValue(Action.SHORT_DESCRIPTION, desc.isEmpty() ? null : name + (desc.contains(",") || desc.contains("-") ? "s " : " ") + desc);
	}

	/**
	 * Turns each key into a one-based column number (col / 2 + 1, so key 4 becomes 3) and
	 * compresses consecutive runs. For {1,2,3,5} the result is "1-3,5", and for {1,2,4} it is
	 * "1,2,4".
	 */
	private String describeRungs() {
		TreeSet<Integer> rungNos = new TreeSet<>();
		for (int col : rungsByColumn.keySet()) {
			rungNos.add(col / 2 + 1);
		}
		String desc = "";
		Iterator<Integer> iter = rungNos.iterator();
		if (iter.hasNext()) {
			int first, last, next;
			last = first = iter.next();
			desc = String.valueOf(first);
			while (iter.hasNext()) {
				next = iter.next();
				// A gap closes the current run: a run of three or more is written with a dash, a
				// run of two is written as a pair, and a single number adds nothing before the
				// next number.
				if (next - last > 1) {
					int length = last - first;
					desc += (length > 1 ? "-" : ",") + (length > 0 ? last + "," : "") + next;
					first = next;
				}
				last = next;
			}
			int length = last - first;
			if (length > 0) {
				desc += (length > 1 ? "-" : ",") + last;
			}
		}
		return desc;
	}

	////////////////////////////////// PopupMenuListener /////////////////////////////////

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		LadderEditorScrollPane ed = getEditor();
		// When the popup opens, column 1 is used if the grid has more than one column, otherwise
		// -1, which disables the action; the current selection decides which rungs are included.
		updateSelection(ed != null && ed.getGridView2().getGrid2().getColumnCount() > 1 ? 1 : -1, false);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

}
