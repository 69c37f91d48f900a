package com.renlalio.common.model.hmi;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class HMI implements Copyable.IdentifiablePart {
	
	/**
	 * Filled by getGroupUsageCountForAllEditors and cleared at the end of validateAllGroupIds and
	 * validateGroupId, so counts are only valid during those calls.
	 */
	HashMap<Integer, Integer> groupUsageCounts = new HashMap<Integer, Integer>();
	
	
	public static int ORIENTATION_LANDSCAPE = 0;
	public static int ORIENTATION_PORTRAIT = 1;

	private UUID uuid = null;
	private String name = null;
	private LinkedList<Editor> editors;
	
	private int orientation = HMI.ORIENTATION_PORTRAIT;
	private int hmiSize;
	private LinkedList<Integer> widgetGroups;
	
	{
		// Initializations.
		editors = new LinkedList<Editor>();
		hmiSize = 7;
		widgetGroups = new LinkedList<Integer>();
	}

	public HMI() { }
	public HMI(String name) {
		this.name = name;
		this.uuid = UUID.randomUUID();
	}


	@Override
	@XmlElement
	public UUID getUuid() { return uuid; }
	@Override
	public void setUuid(UUID uuid) { this.uuid = uuid; }

	public boolean uuidsMatch(UUID id) {
		return ((uuid != null) && (uuid.equals(id)));
	}


	/**
	 * Returns the smallest positive id not yet in widgetGroups and records it. Examples: {1,2,4}
	 * gives 3, {1,2,3} gives 4, empty gives 1. Sorting reorders widgetGroups in place.
	 */
	public Integer getNextAvailableGroupId() {
		Integer nextAvailableGroupId = 1;
		boolean found = false;
		
		// Empty groups.
		if (widgetGroups.size() == 0) {
			widgetGroups.add(nextAvailableGroupId);
			return nextAvailableGroupId;
		}
		
		// Sort the list.
		Collections.sort(widgetGroups);
		// Get the max group id.
		int maxGroupId = widgetGroups.getLast();
		// Find the smallest missing group id.
		for (int i = 1; i <= maxGroupId; ++i)
			if (!widgetGroups.contains(i)) {
				nextAvailableGroupId = i;
				found = true;
				break;
			}
		if (!found)
			nextAvailableGroupId = maxGroupId + 1;
		
		// There are groupIds available to use.
		widgetGroups.add(nextAvailableGroupId);
		
		// Return the id.
		return nextAvailableGroupId;
	}


	public void clearUnusedIds(ArrayList<Integer> unusedIds) {
		// Integer arguments select remove(Object), so each id is removed by value, first
		// occurrence only.
		for (Integer id : unusedIds)
			widgetGroups.remove(id);
	}

	// * * * Group Id validation methods * * *  //
	public void validateGroupId(Editor editor, int groupId) {
		// Group counts are loaded across all editors for this call and cleared afterward.
		getGroupUsageCountForAllEditors();
		validateGroup(editor.getGadgets(), groupId);
		groupUsageCounts.clear();
	}

	private void getGroupUsageCountForAllEditors() {
		for (Editor editor : editors) {
			for (GadgetData gadgetData : editor.getGadgets()) {
				Integer groupId	= gadgetData.getGadgetGroupId();
				// Counts across every editor, not only the one being validated; the map
				// accumulates until cleared.
				if (groupUsageCounts.containsKey(groupId)) {
					int usageCount = groupUsageCounts.get(groupId) + 1;
					groupUsageCounts.put(groupId, usageCount);
				} else {
					groupUsageCounts.put(groupId, 1);
				}
			}
		}
	}

	public void validateAllGroupIds(Editor editor) {
		getGroupUsageCountForAllEditors();

		Integer groupId = null;

		// Make a temporary copy of the widgetGroups so that we traverse them
		// without error. This temp list is garbage collected afterward.
		// Also set the groupId reference to null;
		for (Iterator<Integer> it = new LinkedList<Integer>(widgetGroups).iterator(); it.hasNext();) {
			groupId = it.next();

			validateGroup(editor.getGadgets(), groupId);
		}
		groupId = null;
		groupUsageCounts.clear();
	}

	private void validateGroup(LinkedList<GadgetData> editorGadgets, int groupId) {
		LinkedList<GadgetData> gadgets = new LinkedList<GadgetData>();

		for (GadgetData gadgetData : editorGadgets)
			if (groupId == gadgetData.getGadgetGroupId())
				gadgets.add(gadgetData);

		// Usage count for group Id.
		int usageCount = 0;
		if (groupUsageCounts.containsKey(groupId))
			usageCount = groupUsageCounts.get(groupId);

		// A group used by at most one gadget across all editors is dissolved: its gadgets here are
		// reset and the id released.
		if ((usageCount == 0) || (usageCount == 1)) {
			for (GadgetData gadgetData : gadgets)
				gadgetData.resetGadgetGroupId();

			// The cast selects remove(Object); remove(int) would delete by position instead.
			widgetGroups.remove((Integer)groupId);
		}
		gadgets = null;
	}


	public ArrayList<GadgetData> getWidgetsByGroupId(int groupId) {
		ArrayList<GadgetData> gds = new ArrayList<GadgetData>();
		// Iterate through the editor to find the widgets.
		for (Editor editor : editors)
			for (GadgetData gd : editor.getGadgets()) {
				int gid = gd.getGadgetGroupId();
				if (gid == groupId)
					gds.add(gd);
			}
		return gds;
	}

	@XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public LinkedList<Integer> getWidgetGroups() { return widgetGroups; }
	public void setWidgetGroups(LinkedList<Integer> value) { widgetGroups = value; }


	@XmlElement
	public int getHMISize() { return hmiSize; }
	public void setHMISize(int value) { hmiSize = value; }

	@Override @XmlElement public String getName() { return name; }
	@Override public void setName(String name) { this.name = name; }


	@XmlElement
	public LinkedList<Editor> getEditors() { return editors; }

	public Editor getEditor(int index) { return editors.get(index); }
	public void addEditor(Editor editor) { editors.add(editor); }
	public void addEditor(int index, Editor editor) { editors.add(index, editor); }
	public void removeEditor(Editor editor) { editors.remove(editor); }
	public void removeEditor(int index) { editors.remove(index); }
	public int getEditorCount() { return editors.size(); }
	public void setEditors(LinkedList<Editor> value) { editors = value; }

	public Integer getEditorIndexByName(String name) {
		Editor selectedEditor = null;
		for (Editor editor : getEditors())
			if (editor.getName().equals(name)) {
				selectedEditor = editor;
				break;
			}
		return getEditors().indexOf(selectedEditor);
	}


	@XmlElement
	public int getOrientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }


	/**
	 * Editors are emptied before removal, so Editor objects still referenced elsewhere also lose
	 * their gadgets.
	 */
	public void clearData() {
		// Loop through the editors and clear their data first.
		for (Editor editor : editors)
			editor.clearData();

		editors.clear();
	}
	
	
	@Override
	public String toString() { return getName(); }
}
