/*
 * Search hit on one row of a data view tab, grouped under the tab name. Hits in the forceable tab
 * are inserted disabled, and replacing them returns true without changing anything. Other replaces
 * either swap the whole tag or, when search and replace prefixes are given, build a display name
 * from the replace prefix and a name remainder. The panel does the actual row update, and success
 * disables this node.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.TabSearchResult;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.util.List;
import java.util.Vector;

public class AdcSearchMatchInDataView extends AdcSearchMatch<AdcSearchMatchInDataView> {

    private String m_strTabName;
    private String m_strTagName;
    /**
     * Optional tag whose remainder for the search prefix builds the display name in a group
     * replace; when it is null, the new tag's remainder is used instead.
     */
    private AdcAbstractTag m_oldTag = null;
    private int m_nTabIndex;
    private int m_nRow;

    AdcSearchMatchInDataView(String tagName, String tabName, int tabIndex, int rowIndex,
                             SearchMatchGroup topNode) {
    	this(tagName, tabName, tabIndex, rowIndex, topNode, null, null);
    }

    AdcSearchMatchInDataView(String tagName, String tabName, int tabIndex, int rowIndex,
                             SearchMatchGroup topNode, AdcAbstractTag oldTag, List<AdcWildcardSearchTagData> lstData) {
        super(tagName, topNode);

        m_strTabName = tabName;
        m_strTagName = tagName;
        m_nRow = rowIndex;
        m_nTabIndex = tabIndex;
        mlstSearchData = lstData;

        m_oldTag = oldTag;
    }

    @Override
    void insertNode() {
    	DataViewPanel dvPanel = (DataViewPanel) DataViewPanel.getInstance();
    	// Matches in the forceable tab start out marked disabled.
    	Mark cutPasteSearch = m_strTabName.equals(dvPanel.getForceableTabName()) ? Mark.disabled : Mark.none;
        insertNode(cutPasteSearch, getParentName());
    }

    @Override
    public String getLocation() {
        // The row is printed as stored, without adding one.
        return "Row " + m_nRow + " " + createSuffix();
    }

    @Override
    protected String getParentName() {
        return m_strTabName;
    }

    @Override
    public void showLocation() {
        DataViewPanel dataViewPanel = (DataViewPanel) DataViewPanel.getInstance();
        dataViewPanel.showSelf();
        dataViewPanel.showInDataView(m_nTabIndex, m_nRow);
    }

    @Override
    public String verifyReplace(AdcAbstractTag newTag) {
        String strRet = null;

    	if ((Object) newTag instanceof AdcBitOfWordTag) {
            strRet = "Cannot replace with a bit of word tag";
        } else {
            boolean bBreak = false;
            DataViewPanel dvPanel = (DataViewPanel) DataViewPanel.getInstance();
        	// Only checks the row when the panel's search for the matched tag's name reports this tab
        	// and row. Otherwise it returns null.
        	Vector<TabSearchResult> vSearchResult = dvPanel.searchForTag(m_strTagName);

        	// Only a search result for the same tab index and tab name that lists this row is
        	// checked. If none is found the result stays null, and no error is reported.
        	for (TabSearchResult result : vSearchResult) {
        		if ((result.getTabIndex() == m_nTabIndex) && (result.getTabName().equals(m_strTabName))) {
	                Vector<Integer> vRows = result.getRows();
					for (Integer intRow : vRows) {
						if (intRow == m_nRow) {
							strRet = verifyReplace(result.getTag().getTagName(), newTag);
							bBreak = true;
							break;
						}
					}
        		}

				if (bBreak) break;
        	}
        }

        return strRet;
    }

    @Override
    public boolean replace(AdcAbstractTag newTag, String strSearch,
			String strReplace, boolean bClearNode) {
    	boolean bRet = false;
        boolean bReplace = false;
    	AdcAbstractTag oldTag = null;
    	String strDisplayTagname = "";

        DataViewPanel dvPanel = (DataViewPanel) DataViewPanel.getInstance();

        // Make sure we aren't replacing the forceable tag.
    	if (m_strTabName.equals(dvPanel.getForceableTabName())) {
    		// The forceable tab counts as handled: true is returned and the node is not marked.
    		bRet = true;
    	} else {
    		if((strSearch != null) && (strReplace != null))
    		{
                if (mlstSearchData != null)
        		{
	    			// A group replace needs at least one wildcard entry. The first entry's base
	    			// tag name is looked up in the tag dictionary, and if it is missing nothing is
	    			// replaced.
	    			AdcWildcardSearchTagData tagData = mlstSearchData.get(0);
	                oldTag = ProjectManager.getTagDictionary().get(tagData.getBaseTagname());
                    if (oldTag != null) {
                    	// For example, if m_oldTag's remainder for strSearch is "_Speed" and
                    	// strReplace is "Pump", the display name is "Pump_Speed".
                    	strDisplayTagname = strReplace + ((m_oldTag != null) ? m_oldTag.getNameRemainder(strSearch) : newTag.getNameRemainder(strReplace));
                    	if((strSearch != null) && (strReplace != null))
                    	{
                    		// If both Remainders exist then make sure they match
	                        String oldTagRemainder = oldTag.getNameRemainder(strSearch);
	    					String newTagRemainder = newTag.getNameRemainder(strReplace);
	    					// The replace goes ahead only when the old and new remainders match,
	    					// ignoring case.
	    					if(oldTagRemainder.equalsIgnoreCase(newTagRemainder))
	    					{
	    						bReplace = true;
	    					}
                    	}
                    }
        		}
    		}
    		else
    		{
    			bReplace = true;
    			// A plain replace shows the new tag's own display name.
    			strDisplayTagname = newTag.getDisplayTagName();
    		}

    		// Replace the tag if it meets our criteria.
    		if(bReplace)
    		{
        		// The panel reports whether the row was actually updated, and only that result
        		// decides whether the node is disabled.
        		bRet = dvPanel.replaceTag(m_nTabIndex, m_nRow, newTag, strDisplayTagname);
    		}

    		if (bRet) {
    			setMark(Mark.disabled);
    			resetAncestors();
    		}
    	}

    	return bRet;
	}

    @Override
    public boolean replace(AdcAbstractTag newTag) {
        return replace(newTag, null, null, true);
    }

    @Override
    public int compareTo(AdcSearchMatchInDataView otherMatch) {
        // Hits are ordered by tab index and then by row, so a second hit on the same tab and row
        // is counted as another occurrence.
        return compare(new Comparable[] { m_nTabIndex, otherMatch.m_nTabIndex,
            m_nRow, otherMatch.m_nRow });
    }
}
