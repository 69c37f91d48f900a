/*
 * Search-result node for one tag slot in the project's data logger: either the event bit or a tag
 * cell addressed by row and column. A cell maps to the logger tag list as row * 2 + column, so the
 * logger is laid out in two columns. Selecting the node opens the logger panel on that slot.
 * matchesFilter swaps the slot's tag through an undoable edit, which is applied and recorded only
 * when the tag actually changes.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.util.List;

import unnamed.DataLoggerPanel2;

public class BitSearchNode extends SearchNode2 {

	/**
	 * True when this node stands for the logger's event bit rather than a row/column cell; the
	 * label, selection, validation and replacement all branch on it.
	 */
	private boolean eventBit;
	private int row;
	private int column;

	BitSearchNode(String tname, RootNode pnode) {
		super(tname, pnode);
		row = 0;
		column = 0;
		eventBit = true;
	}

	/**
	 * Splits a flat slot position into two columns: pos 5 gives row 2, column 1, and row * 2 +
	 * column maps that back to 5.
	 */
	BitSearchNode(String description, int pos, RootNode node, List<SearchCriteria> list) {
		super(description, node);
		eventBit = false;
		row = pos / 2;
		column = pos % 2;
		items = list;
	}

	BitSearchNode(String pathEntry, RootNode pathNode, List<SearchCriteria> list) {
		this(pathEntry, pathNode);
		row = 0;
		column = 0;
		items = list;
	}

	@Override
	void insertIntoTree() {
		addToPath(true);
	}

	@Override
	public String getLabel() {
		// Row and column are stored zero-based but shown one-based, so row 2, column 1 reads "Row
		// 3, Column 2 ".
		String label = eventBit ? "Event Bit " : "Row " + (row + 1) + ", Column " + (column + 1) + " ";
		label += describeItems();
		return label;
	}

	@Override
	public void select() {
		DataLoggerPanel2 dataLoggerPanel = (DataLoggerPanel2) DataLoggerPanel2.getInstance();
		dataLoggerPanel.showAndActivate();

		if (eventBit) {
			// The event bit has no cell, so the panel receives -1 for both coordinates.
			dataLoggerPanel.setRange(-1, -1);
		} else {
			dataLoggerPanel.setRange(row, column);
		}
	}

	@Override
	public String validateReplacement(AdcAbstractTag replacementTag) {
		// Bit of word tags are not accepted as logger bit replacements.
		if (replacementTag instanceof AdcBitOfWordTag) {
			return "Cannot replace with a bit of word tag";
		}
		AdcPlcLoggerData loggerData = ProjectManager.getCurrentProject().getLoggerData();
		return eventBit ? verifyReplacement(loggerData.getEventBitTag(), replacementTag)
				: verifyReplacement(loggerData.getTags().get(row * 2 + column), replacementTag);
	}

	@Override
	public boolean matchesFilter(AdcAbstractTag replacementTag, String tagRemainder, String altTagRemainder,boolean checkReplacement) {
		// The initializer computes the replacement when the edit is built, so originalTag and
		// resultTag are fixed before isSignificant is asked; applyTagReplacement may also disable
		// this node when the tag changes.
		ProjectEdit edit = new ProjectEdit() {
			AdcPlcLoggerData loggerData = null;
			AdcAbstractTag originalTag = null;
			AdcAbstractTag resultTag = null;
			{
				loggerData = ProjectManager.getCurrentProject().getLoggerData();
				originalTag = eventBit ? loggerData.getEventBitTag()
						: loggerData.getTags().get(row * 2 + column);
				resultTag = applyTagReplacement(originalTag, tagRemainder, replacementTag, altTagRemainder, true);
			}

			@Override
			public boolean isSignificant() {
				// Identity comparison: applyTagReplacement hands back the original tag object when
				// nothing matched.
				return originalTag != resultTag;
			}

			@Override
			public void undo() {
				if (eventBit) loggerData.setEventBitTag(originalTag);
				else loggerData.getTags().set(row * 2 + column, originalTag);
				((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
				super.undo();
			}

			@Override
			public void redo() {
				if (eventBit) loggerData.setEventBitTag(resultTag);
				else loggerData.getTags().set(row * 2 + column, resultTag);
				((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
				super.redo();
			}
		};
		// Only a changed slot is applied and put on the undo stack; otherwise nothing is recorded
		// and false is returned.
		boolean result = edit.isSignificant();
		if (result) {
			edit.performEdit();
			EditManager.recordEdit(edit);
		}
		return result;
	}

	@Override
	public boolean matchesTag(AdcAbstractTag replacementTag) {
		return matchesFilter(replacementTag, null, null, true);
	}

	public int compareWith(BitSearchNode other) {
		// Keys are the event-bit flag, then row, then column; false sorts before true, so cell
		// nodes come before the event-bit node.
		return compareKeys(new Comparable<?>[]{eventBit, other.eventBit, row, other.row, column, other.column});
	}

	@Override
	public int compareTo(Object rhs) {
		return compareWith((BitSearchNode)rhs);
	}
}
