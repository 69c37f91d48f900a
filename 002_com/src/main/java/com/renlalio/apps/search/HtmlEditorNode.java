/*
 * Search-result node for one tag reference held by a gadget on an HMI editor page, located by
 * block index, frame (tab) index and the gadget object. It files under "group > item" and labels
 * itself with the gadget and its description. When selected, it asks the editor window to select
 * that gadget. matchesFilter works out the new tag name, then records a pair of editor actions
 * that swap this node's tagName for it and back. The node is disabled after a successful swap.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.PageGroupInfo;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.GadgetBase;
import unnamed.SearchPanelBase;

public class HtmlEditorNode extends SearchNode2
{
	private String groupName;
	private String itemName;
	private int blockIndex;
	private int frameIndex;
	private GadgetBase selection;
	private AdcAbstractTag baseTag = null;	
	private String selectionText = null;    // description of the selected gadget
	/**
	 * Compared with SearchPanelBase.modeOne in getLabel; in that mode the label also shows
	 * baseTag's name, so baseTag must be non-null then.
	 */
	private int markerType = 0;
	
	public HtmlEditorNode(String tname, String group, String item, int index, int tab, GadgetBase marker, String selDesc, RootNode parentNode, AdcAbstractTag baseTag, List<SearchCriteria> criteria, int markerType)
	{
		super(tname, parentNode);
		this.groupName = group;
		this.itemName  = item;
		this.blockIndex = index;
		this.frameIndex = tab;
		this.selection  = marker;
		this.items	   = criteria;
		this.baseTag	= baseTag;
		selectionText   = selDesc;
		
		this.markerType = markerType;
	
	}

	@Override
	void insertIntoTree()
	{
		addToPath(true, getCategory());
	}

	@Override
	public String getLabel()
	{
		String label = "";
 
		// A gadget printing as "X" with description "Fill" gives "X (Fill)".
		label = selection.toString() + " (" + selectionText + ")";

		if(markerType == SearchPanelBase.modeOne.intValue())
		{
			label += " [" + baseTag.getTagName() + "]"; 
		}
		
		return label;
	}
	
	@Override
	protected String getCategory()
	{
		return groupName + " > " + itemName;
	}

	@Override
	public void select()
	{
		HmiEditorWindow editorWindow = HmiEditorWindow.getInstance();
		editorWindow.selectObject(blockIndex, frameIndex, selection);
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
			
		HmiEditorWindow editorWindow = HmiEditorWindow.getInstance();
		
		// Every match for the replacement name is scanned without stopping, so a later match on
		// the same tab and title overwrites reason and the last one wins.
		for (PageGroupInfo info : editorWindow.searchForTagName(replacementTag.getTagName()))
		{
			if (info.getTabIndex() == frameIndex)
			{
				String itemCandidate = info.getTabTitle();
				if (itemCandidate.equals(itemName))
				{
					Map widgetMap = info.getWidgetMap();					
					Iterator gadgets = widgetMap.keySet().iterator();
					// Only the first gadget of the map is considered.
					if (gadgets.hasNext())
					{
						GadgetBase gadget = (GadgetBase)gadgets.next();
						AdcAbstractTag tag = info.getTag();
						reason = verifyTagByName(tag.getTagName(), replacementTag);
					}
				}
			}
		}
			
		return reason;
	}

	@Override
	public boolean matchesFilter(AdcAbstractTag replacementTag, String tagRemainder, String altTagRemainder, boolean checkReplacement)
	{		
		boolean result = false;
        
		boolean isMatchingPanel = false;
		String finalTagName = "";
		
		// With both remainders, the new name is altTagRemainder followed by the remainder of
		// baseTag (or of the replacement). The swap goes ahead only if the tag named by the first
		// criterion's comment has the same remainder as the replacement, ignoring case. Without
		// remainders, the replacement's display name is used as it is.
		if (tagRemainder != null && altTagRemainder != null)
		{
			if (items != null)
			{
				do
				{
					SearchCriteria smc = (SearchCriteria)items.get(0);
					// The tag is looked up by the criterion's comment, not its key; a missing tag
					// breaks out of the do/while(false) with no match.
					AdcAbstractTag tagBase = com.renlalio.apps.pac.util.ProjectManager.getTagDictionary().getTagByName(smc.getComment());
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
			String replacementName = finalTagName;
			// Array wrapper lets the lambda report replaceInEditor's result back to this method.
			final boolean[] results = { true };
			// The first action swaps tagName for replacementName in the editor; the second calls
			// replaceTagReference with the two names reversed.
			EditManager.performAndRecordActions(
					() -> results[0] = replaceInEditor(replacementName, selectionText),
					() -> HmiEditorWindow.getInstance().replaceTagReference(blockIndex, frameIndex, selection, replacementName, tagName, selectionText));					
			result = results[0];
		}

		// Only a successful swap disables the node and refreshes the parent state; result stays
		// false when no match was found.
		if (result)
		{
			setState(CheckState.disabled);
			updateParentState();
		}
		
		return result;
	}
		
	private boolean replaceInEditor(String replacementName, String selectionText)
	{
		HmiEditorWindow editorWindow = HmiEditorWindow.getInstance();
		// Arguments are the old name, then the new name; the second action in matchesFilter passes
		// them reversed.
		return editorWindow.replaceTagReference(blockIndex, frameIndex, selection, tagName, replacementName,selectionText);
	}
	
	@Override
	public boolean matchesTag(AdcAbstractTag replacementTag)
	{
		return matchesFilter(replacementTag, null, null, true);
	}

	public int compareWith(HtmlEditorNode other)
	{
		// Sorted by group, then item name; block, frame and gadget are not compared.
		return compareKeys(new Comparable<?>[]{groupName, other.groupName, itemName, other.itemName});
	}
	
	@Override
	public int compareTo(Object rhs)
	{
		return compareWith((HtmlEditorNode)rhs);
	}
}
