/*
 * Searches the Data View panel's tag rows for a name. With the index enabled, the constructor
 * walks every tab's tag list once and builds a map from tag name to row nodes, so a search becomes
 * an exact-name lookup in that map. Without it, each search asks the DataViewPanel singleton for
 * candidate rows and keeps those its TagMatcher accepts.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRowInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SearchPanelBase;
import unnamed.TagUtils;

public class DataViewSearch extends SearchBase<DataViewRowNode> {
	/**
	 * Assigned only by the useIndex constructor and otherwise null; HashMap.get returns null for a
	 * name that is not in the map.
	 */
	private Map<String, List<DataViewRowNode>> tagIndex;
	
	public DataViewSearch(AdcProject proj) {
		this(proj, false);
	}
	
	public DataViewSearch(AdcProject proj, boolean useIndex) {
		super(proj, new RootNode("Data View"));
		
		if (useIndex) {
			tagIndex = new HashMap<>();
			
			// Build the main (indexed) tag list up-front
			
			DataViewPanel dvp = DataViewPanel.getInstance();
			// A one-element-per-counter array lets the lambdas update the counters: the row count
			// starts at 0 per tab, and the tag position starts at 1 and resets to 1 for each tab,
			// so the third entry of the second tab gets (1, 3).
			int[] rt = {0, 1}; // Row, Tag Index (relative "pages" of DataViewRows)
			
			dvp.getTabEntries().forEach(entry -> {
				entry.getValue().forEach(tag -> {
					if (tag != null) {
						String tagName = tag.getTagName();
						List<DataViewRowNode> entries = tagIndex.get(tagName);
						
						if (null == entries) {
							entries = new ArrayList<>();
							tagIndex.put(tagName, entries);
						}
						
						entries.add(new DataViewRowNode(tagName, entry.getKey(), rt[0], rt[1], scope));
					}
					
					// The position also advances for null tags, so every later tag keeps the
					// position of its slot in the entry.
					++rt[1];
				});
				
				++rt[0];
				rt[1] = 1;
			});
		}
	}
	
	@Override
	protected List<DataViewRowNode> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<DataViewRowNode> searchByNameAndIndex(String name, Integer searchMode) {
		// The indexed path ignores searchMode and matches only exact tag names, and it returns
		// null when no tag has that name.
		return (tagIndex != null) ? tagIndex.get(name) : collectMatches(name, new TagMatcher(searchMode), searchMode);
	}
	
	private List<DataViewRowNode> collectMatches(String name, OperandMatcher<AdcAbstractTag> tm, Integer searchMode) {
		List<DataViewRowNode> searches = new ArrayList<>();
		
		DataViewPanel dvp = DataViewPanel.getInstance();
		List<DataViewRowInfo> rows = dvp.searchForTag(name, searchMode);
		
		for (DataViewRowInfo dvri : rows) {
			// Each row of a DataViewRowInfo gives its own node, and all of them share the info's
			// single tag.
			for (Integer row : dvri.getRows()) {
				AdcAbstractTag tag = dvri.getTag();
				
				if (tm.matchesItem(name, tag)) {
					// In modeOne the node also carries the matching rows from collectRows, and a
					// flag that is false for timer or counter tags.
					if (searchMode != null && searchMode == SearchPanelBase.modeOne) {
						searches.add(new DataViewRowNode(name, dvri.getName(), dvri.getIndex(), row, scope, tag, tm.collectRows(name, tag), !TagUtils.isTimerOrCounterTag(tag)));
					} else {
						searches.add(new DataViewRowNode(name, dvri.getName(), dvri.getIndex(), row, scope));
					}
				}
			}
		}
		
		return searches;
	}
}
