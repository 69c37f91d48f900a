/*
 * Builds read-only table rows that list one task's breakpoints, one row per entry in the task's
 * breakpoint map. The map keys are sorted with RungNumberComparator before the rows are built.
 * Each row holds the task, its name, the breakpoint identifier and a display label, and cells are
 * read or written by column index. getColumnCount reports the length of the shared columnNames
 * array.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.project.AdcTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.TaskIdentifier;

/**
 * Simple table row model class for task breakpoints.
 */
class BreakpointTableModel extends TableRow {
	/**
	 * Static and shared by every row, so changing an entry renames that column for all rows;
	 * getColumnCount returns its length, 2.
	 */
	public static String[] columnNames = new String[2];
	static {
		columnNames[0] = "Task Name";
		columnNames[1] = "Breakpoint";
	}
	
	String taskName;
	String breakpointLabel;
	AdcTask task;
	TaskIdentifier breakpoint;
	public BreakpointTableModel() {
	}

	/**
	 * Rows follow the sorted key order, not the map's own iteration order; an empty breakpoint map
	 * gives an empty list.
	 */
	public static List<BreakpointTableModel> createRows(AdcTask tsk) {
		ArrayList<BreakpointTableModel> theRows = new ArrayList<BreakpointTableModel>();
		Map<String,TaskIdentifier> myBps = tsk.getBreakPoints();
		ArrayList<String> myList = new ArrayList<String>(myBps.keySet());
		Collections.sort(myList, new RungNumberComparator());
		for (String key : myList) {
			TaskIdentifier rl = myBps.get(key);
			BreakpointTableModel bpm = new BreakpointTableModel();
			bpm.task = tsk;
			bpm.taskName = tsk.getTaskName();
			StringBuffer bf = new StringBuffer();
			// Rung numbers are shown one-based: rung 4 with subrung 2 becomes "5.2", and rung 4
			// with subrung 0 becomes "5".
			bf.append((rl.getRungNumber() + 1));
			// The subrung suffix is added only for a positive subrung number, so a main rung shows
			// just its number.
			if (rl.getSubRungNumber() > 0) {
				bf.append(".");
				bf.append(rl.getSubRungNumber());
			}
			bpm.breakpointLabel = bf.toString();
			bpm.breakpoint = rl;
			theRows.add(bpm);
		}
		return theRows;
	}
	
	/**
	 * Column 2 is replaced only by an AdcTask and any other value is ignored; the breakpoint in
	 * column 3 has no setter case, and unknown columns change nothing.
	 */
	@Override
	public void setCellValue(Object value, int col) {
		switch (col) {
		case 0:
			taskName = String.valueOf(value);
			break;
		case 1:
			breakpointLabel = String.valueOf(value);
			break;
		case 2:
			if (value instanceof AdcTask) {
				task = (AdcTask)value;
			}
			break;
		}
	}
	
	/**
	 * Any column other than 0 to 3 returns null.
	 */
	@Override
	public Object getCellValue(int col) {
		Object ret = null;
		switch (col) {
		case 0:
			ret = taskName;
			break;
		case 1:
			ret = breakpointLabel;
			break;
		case 2:
			ret = task;
			break;
		case 3:
			ret = breakpoint;
			break;
		}
		return ret;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}		

	@Override
	public boolean isCellEditable(int col) {
		return false;
	}

}
