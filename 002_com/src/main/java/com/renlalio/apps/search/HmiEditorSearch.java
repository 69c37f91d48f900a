/*
 * Searches HMI editor pages for widget properties that refer to a tag matching a name. The
 * HmiEditorWindow singleton supplies the page groups found for the name. For each widget of a
 * group whose tag passes the TagMatcher, every listed property becomes one result node that
 * records its group, tab, page, widget and property name.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.PageGroupInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GadgetBase;
import unnamed.GadgetProperty;

public class HmiEditorSearch extends SearchBase<HtmlEditorNode> {
	private Map<String, List<HtmlEditorNode>> tagIndex;
	
	public HmiEditorSearch(AdcProject proj) {
		this(proj, false);
	}
	
	public HmiEditorSearch(AdcProject pr, boolean useIndex) {
		super(pr, new RootNode("HMI Editor"));
	}
	
	@Override
	protected List<HtmlEditorNode> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<HtmlEditorNode> searchByNameAndIndex(String name, Integer searchMode) {
		return (tagIndex != null) ? tagIndex.get(name) : collectMatches(name, new TagMatcher(searchMode), searchMode);
	}
	
	private List<HtmlEditorNode> collectMatches(String name, OperandMatcher<AdcAbstractTag> tm, Integer searchMode) {
		List<HtmlEditorNode> searches = new ArrayList<>();
		HmiEditorWindow editorWindow = HmiEditorWindow.getInstance();
		List<PageGroupInfo> infoList = editorWindow.searchForTag(name, searchMode);
		
		for (PageGroupInfo info : infoList) {
			HashMap<GadgetBase, ArrayList<GadgetProperty>> widgetMap = info.getWidgetMap();
			for (GadgetBase gadget : widgetMap.keySet()) {
				// The tag belongs to the page group, so the match result is the same for every
				// widget of that group.
				AdcAbstractTag tag = info.getTag();
				if (tm.matchesItem(name, tag)) {
					ArrayList<GadgetProperty> properties = widgetMap.get(gadget);
					for (GadgetProperty prop : properties) {
						System.out.println("text: " + name + " attr: "
								+ prop.getName());
						// A null searchMode is stored as 0 in the node.
						searches.add(new HtmlEditorNode(name, info.getGroupName(), info.getTabTitle(),
								info.getPageIndex(), info.getTabIndex(),
								gadget, prop.getName(), getScope(), tag, tm.collectRows(name, tag), searchMode != null ? searchMode : 0));
					}
				}
			}
		}
		
		return searches;
	}
}
