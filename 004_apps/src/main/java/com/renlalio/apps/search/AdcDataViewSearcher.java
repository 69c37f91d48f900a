package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.TabSearchResult;
import unnamed.SearchPanelBase;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Searches the tabs of the single DataViewPanel instance rather than the project model.
 */
public class AdcDataViewSearcher extends AdcSearcher<AdcSearchMatchInDataView> 
{
	// ********	Constructors	********

	/**
	 * Instantiates the DataViewSearcher object
	 * 
	 * @param project The project
	 */
	public AdcDataViewSearcher(AdcProject project) 
	{
		super(project, new SearchMatchGroup("Data View"));
	}

	// ******** Protected Instance Methods	 ********

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataView> findTagName(String tagName)
	{
		return findTagName(tagName, null);
	}
	
	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String, java.lang.Integer)
	 */
	@Override
	protected List<AdcSearchMatchInDataView> findTagName(String tagName, Integer intMode)
	{
		// The mode goes both to the panel's own search and to the group-mode check below, so both
		// use the same mode.
		return search(tagName, new TagNameMatcher(intMode), intMode);
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findSysId(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataView> findSysId(String sysId) 
	{
		return search(sysId, new TagSysIdMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findModbusAddr(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataView> findModbusAddr(String modbusAddr) 
	{
		return search(modbusAddr, new TagModbusMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findComment(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataView> findComment(String text) 
	{
		return new ArrayList<AdcSearchMatchInDataView>();
	}
	
	// ******** Private Instance Methods	 ********
	/**
	 * Search for the tag.
	 * @param text The text to search on 
	 * @param matcher The matcher for the tag
	 * @return The list of matches
	 */
	private List<AdcSearchMatchInDataView> search(String text, Matcher<AdcAbstractTag> matcher)
	{
		return search (text, matcher, null);
	}
	
	/**
	 * Search for the tag.
	 * @param text The text to search on 
	 * @param matcher The matcher for the tag
	 * @param intMode The search mode
	 * @return The list of matches
	 */
	private List<AdcSearchMatchInDataView> search(String text, Matcher<AdcAbstractTag> matcher, Integer intMode)
	{
		ArrayList<AdcSearchMatchInDataView> resultRet = new ArrayList<AdcSearchMatchInDataView>();
		DataViewPanel		dvPanel		= (DataViewPanel) DataViewPanel.getInstance();
		// The panel finds candidates by text first. Each one is then checked again by the matcher,
		// so a row is only reported if it passes both.
		Vector<TabSearchResult> vSearchResult	= dvPanel.searchForTag(text, intMode);
		

		for (TabSearchResult result : vSearchResult) 
		{
			Vector<Integer>	vRows	= result.getRows();
			
			for (Integer intRow : vRows) 
			{
				// All rows of one tab result share one tag. A match is added once per row.
				AdcAbstractTag		tag	= result.getTag();
				
				if (matcher.matches(text, tag))
				{
					// A null mode means plain mode. The null check comes first so the Integer is
					// never unboxed when it is null. Group mode also records the tag and the
					// matcher's search data.
					if ((intMode != null) && (intMode == SearchPanelBase.modeOne))
					{
						resultRet.add(new AdcSearchMatchInDataView(text, result.getTabName(),
								result.getTabIndex(),
								intRow.intValue(),
								attachedNode,
								tag,
								matcher.getSearchData(text, tag)));
					}
					else
					{
						resultRet.add(new AdcSearchMatchInDataView(
								text,
								result.getTabName(),
								result.getTabIndex(),
								intRow.intValue(),
								attachedNode));
					}
				}
			}
		}
		return resultRet;
	}
}
