/*
 * Search-result node for a bit histogram entry. It files itself under a "Bit Histogram" branch
 * grouped by its category, keeps the given criteria for its label, and uses the single
 * BitHistogramWindow instance as its target.
 */
package com.renlalio.apps.search;

import java.util.List;

import unnamed.BitHistogramWindow;

public class BitHistogramNode extends HistogramEntry
{
	BitHistogramNode(String desc, String category, int count, RootNode pnode, List<SearchCriteria> criteria)
	{
		super(desc, category, count, pnode);
		items = criteria;
	}
	
	BitHistogramNode(String desc, String category, RootNode pnode, List<SearchCriteria> criteria)
	{
		super(desc, category, pnode);
		items = criteria;
	}

	@Override
	void insertIntoTree()
	{
		addToPath(true, "Bit Histogram", getCategory());
	}

	@Override
	com.renlalio.apps.pac.desktop.AbstractHistogramFrame getTarget()
	{
		return (BitHistogramWindow)BitHistogramWindow.getInstance();
	}
}
