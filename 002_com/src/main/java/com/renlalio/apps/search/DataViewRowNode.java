/*
 * Search-result node for one tag row in a data view panel, identified by panel name, column (tab)
 * index and row index. The node files itself under its panel name and, when chosen, brings the
 * panel forward on that tab and row. Validation looks up rows referencing the replacement name and
 * checks the one whose column, panel and row all match. matchesFilter works out the new tag name
 * and runs a pair of EditManager actions that rewrite the cell through applyCellTag. rowIndex is
 * one-based, since the pane is read at rowIndex - 1.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRowInfo;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewScrollPane;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.util.List;
import java.util.Vector;

import unnamed.TagUtils;

public class DataViewRowNode extends SearchNode2
{
	private String panelName;
	private int rowIndex;
	private int columnIndex;
	private AdcAbstractTag baseTag = null;
	/**
	 * When false, the node starts unchecked; see insertIntoTree.
	 */
	private boolean undoable = true;
	
	DataViewRowNode(String tagName, String panelRef, int col, int row, RootNode parent)
	{
		this(tagName, panelRef, col, row, parent, null, null, true);
	}
	
	DataViewRowNode(String tagName, String panelRef, int col, int row, RootNode parent, AdcAbstractTag baseTag, List<SearchCriteria> criteria, boolean undoable)
	{
		super(tagName, parent);
		panelName = panelRef;
		rowIndex = row;
		columnIndex = col;
		this.items = criteria;
		this.baseTag = baseTag;
		this.undoable = undoable;
	}

	@Override
	void insertIntoTree()
	{
		// A row starts checked only when it is undoable and its panel is not the one DataViewPanel
		// currently shows.
		addToPath(!panelName.equals(DataViewPanel.getInstance().getPanelTitle()) && undoable, getCategory());
	}

	@Override
	public String getLabel()
	{
		return "Row " + rowIndex + " " + describeItems();
	}
	
	@Override
	protected String getCategory()
	{
		return panelName;
	}

	@Override
	public void select()
	{
		DataViewPanel panel = (DataViewPanel)me();
		panel.bringToFront();
		panel.setSelectedTab(columnIndex, rowIndex);
	}

	@Override
	public String validateReplacement(AdcAbstractTag replacementTag)
	{
		// Bit of word tags are not accepted as replacements.
		if (replacementTag instanceof AdcBitOfWordTag)
		{
			return "Cannot replace with a bit of word tag";
		}
		
		String reason = null;
		boolean found = false;
		// Verifies against the first result whose column, panel name and row list all match;
		// reason stays null, meaning no objection, when nothing matches.
		Vector<DataViewRowInfo> result = ((DataViewPanel)me()).searchTagsByName(replacementTag.getTagName());
		for (DataViewRowInfo i : result)
		{
			if (i.getIndex() == columnIndex)
			{
				String panelCandidate = i.getName();
				if (panelCandidate.equals(panelName))
				{
					for (int x : i.getRows())
					{
						if (x == rowIndex)
						{
							AdcAbstractTag currentTag = i.getTag();
							reason = verifyTagByName(currentTag.getTagName(), replacementTag);
							found = true;
							break;
						}
					}
				}
			}
			if (found) break;
		}
		
		return reason;
	}

	@Override
	public boolean matchesFilter(AdcAbstractTag replacementTag, String tagRemainder, String altTagRemainder, boolean checkReplacement)
	{
		boolean matchReplaced = false;
		DataViewPanel panel = (DataViewPanel)me();
		
		// Replacement runs only when this node's panel is not the one currently shown; for the
		// shown panel, the else branch reports success without changing anything.
		if (!panelName.equals(panel.getPanelTitle()))
		{
			boolean isMatchingPanel = false;
			String finalTagName = "";
			AdcAbstractTag tagBase = null;
			
			// With both remainders, the new name is altTagRemainder followed by the remainder of
			// baseTag (or of the replacement). The row matches only if the first criterion's tag
			// has the same remainder as the replacement, ignoring case.
			if (tagRemainder != null && altTagRemainder != null)
			{
				if (items != null)
				{
					// do/while(false) lets a missing tag break out early, leaving isMatchingPanel
					// false.
					do
					{
						// Only the first criterion is consulted, so items must be non-empty here
						// or get(0) throws.
						SearchCriteria smc = (SearchCriteria)items.get(0);
						tagBase = TagUtils.getTagByName(smc.getKey());

						if (tagBase == null) break;
						
						finalTagName = altTagRemainder + (baseTag != null ? baseTag.getNameRemainder(tagRemainder) : replacementTag.getNameRemainder(altTagRemainder));
						String baseRemainder = tagBase.getNameRemainder(tagRemainder);
						if (baseRemainder.equalsIgnoreCase(replacementTag.getNameRemainder(altTagRemainder)))
						{
							isMatchingPanel = true;
						}
					} while (false);
				}
			}
			else
			{
				isMatchingPanel = true;
				finalTagName = replacementTag.getDisplayTagName();
			}
			
			if (isMatchingPanel)
			{
				DataViewScrollPane pane = panel.getTabs().get(columnIndex);
				AdcAbstractTag row = pane.getTag(rowIndex - 1);
				// Single-element array, because a lambda cannot assign a local; it carries
				// applyCellTag's result back.
				final boolean[] results = { true };
				final AdcAbstractTag tag = row;
				final String replacementName = finalTagName;
				
				// The first action writes the replacement into the cell; the second puts the
				// original tag and its name back.
				EditManager.performAndRecordActions(
					() -> results[0] = applyCellTag(replacementTag, replacementName, tag),
					() -> results[0] = applyCellTag(tag, tag.getTagName(), replacementTag)
				);
				matchReplaced = results[0];
			}
			
			if (matchReplaced)
			{
				// A successful replacement disables this row and refreshes the parent's check
				// state.
				setState(CheckState.disabled);
				updateParentState();
			}
		}
		else
		{
			// The panel holding the replacement is currently active.
			// Stop the replace actions in this panel.
			matchReplaced = true;
		}
		
		return matchReplaced;
	}
	
	private boolean applyCellTag(AdcAbstractTag replacementTag, String replacementName, AdcAbstractTag tag)
	{
		DataViewPanel panel = (DataViewPanel)me();
		DataViewScrollPane pane = panel.getTabs().get(columnIndex);
		AdcAbstractTag row = pane.getTag(rowIndex - 1);
		// The cell is changed only while it still holds tag; otherwise false is returned and the
		// panel is left as it is.
		if (row.compareTo(tag)==0)
		{
			String displayName = row.getDisplayTagName();
			// replace treats getTagName2() and replacementName as literal text, so brackets,
			// dots, '$' and '\' are matched and inserted as they are.
			String finalName = displayName.replace(getTagName2(), replacementName);
			// For example, display name "Motor.Speed" with tag name "Motor" and replacement "Pump"
			// becomes "Pump.Speed". Every occurrence is replaced, not just the first.
			return panel.updateTagValue(columnIndex, rowIndex, replacementTag, finalName);
		}
		return false;
	}

	@Override
	public boolean matchesTag(AdcAbstractTag replacementTag)
	{
		return matchesFilter(replacementTag, null, null, true);
	}

	public int compareWith(DataViewRowNode other)
	{
		// Orders rows by column, then row index; the panel name is not part of the key.
		return compareKeys(new Comparable<?>[]{columnIndex, other.columnIndex, rowIndex, other.rowIndex});
	}
	
	@Override
	public int compareTo(Object rhs)
	{
		return compareWith((DataViewRowNode)rhs);
	}
	
	/**
	 * Returns the shared DataViewPanel instance regardless of panelName.
	 */
	private Object me() { return DataViewPanel.getInstance(); }
}
