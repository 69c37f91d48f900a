/*
 * Models a named group of editor pages with an orientation and a size, plus a registry of widget
 * group ids used by gadgets across its editors. getNextAvailableGroupId hands out the lowest free
 * positive id and records it. validateGroupId and validateAllGroupIds first count, across every
 * editor, how many gadgets carry each id. They then dissolve groups that have fewer than two
 * gadgets by resetting those gadgets and dropping the id, and finally clear the counts.
 * validateGroup reads those counts, so they must be filled before it runs.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class PageGroup 
{
	/**
	 * Scratch counts of widgets per group id across all editors, filled and then cleared by
	 * validateAllGroupIds and validateGroupId. Between runs it is empty.
	 */
	HashMap<Integer, Integer> groupUsageCounts = new HashMap<Integer, Integer>();
	public static int ORIENTATION_HORIZONTAL = 0;
	public static int ORIENTATION_VERTICAL = 1;
	private String name = "HMI 1";
	private LinkedList<Editor> editors = null;
	private int orientation = ORIENTATION_VERTICAL;
	private int hmiSize = 7;
	private LinkedList<Integer> widgetGroups = null;

	public PageGroup()
	{
		editors = new LinkedList<Editor>();
		widgetGroups = new LinkedList<>();
	}

	public PageGroup( String name )
	{
		this.name = name;
		editors = new LinkedList<Editor>();
		widgetGroups = new LinkedList<>();
	}
	
	/**
	 * Fills the first gap in the ids, or else takes one past the largest. For example, ids 1,2,4
	 * give 3, ids 1,2,3 give 4, and an empty list gives 1. The chosen id is added to widgetGroups
	 * before it is returned.
	 */
	public Integer getNextAvailableGroupId()
	{
		boolean foundAvailableGroupNumber = false;
		Integer groupNumber = 1;
		if ( widgetGroups.size() == 0 ) {
			widgetGroups.add(groupNumber);
			return groupNumber;
		} else {
			// Sorting in place makes getLast the largest id. After the new id is appended at the
			// end, the list may no longer be sorted.
			Collections.sort(widgetGroups);
			int lastWidgetGroup = widgetGroups.getLast();
			for(int loop = 1; loop <= lastWidgetGroup; loop++ ) {
				if ( widgetGroups.contains(loop) == false ) {
					foundAvailableGroupNumber = true;
					groupNumber = loop;
					break;
				}
			}
			if ( foundAvailableGroupNumber == false ) {
				groupNumber = ( Integer )lastWidgetGroup + 1;
			}
		}
		widgetGroups.add( groupNumber );
		return groupNumber;
	}
	
	/**
	 * Each listed id is removed once by value, because List.remove with an Integer argument picks
	 * remove(Object), not remove(int index).
	 */
	public void clearUnusedIds( ArrayList<Integer> unusedIds )
	{
		for ( Integer integer : unusedIds ) {
			widgetGroups.remove(integer);
		}
	}

	/**
	 * Validate a widget group's id against the gadgets of an editor.
	 * @param editor
	 * @param widgetGroupId 
	 */
	public void validateGroupId( Editor editor, int widgetGroupId )
	{
		getGroupUsageCountForAllEditors();
		validateGroup( editor.getGadgets(), widgetGroupId );
		groupUsageCounts.clear();
	}

	private void getGroupUsageCountForAllEditors()
	{
		for ( Editor editor : editors ) {
			LinkedList<GadgetData> gadgets = editor.getGadgets();
			for ( GadgetData gadget : gadgets ) {
				
				Integer groupId = (Integer) gadget.getGadgetGroupId();
				if ( groupUsageCounts.containsKey( groupId ) ) {
					int count = groupUsageCounts.get( groupId );
					count++;
					groupUsageCounts.put( groupId, count );
				} else {
					groupUsageCounts.put( groupId, 1);
				}
			}
		}
	}

	/**
	 * Do a group id validation for all widgets of an editor.
	 * @param editor 
	 */
	public void validateAllGroupIds( Editor editor )
	{
		getGroupUsageCountForAllEditors();
		
		Integer editorGroupId = null;
		// Loops over a copy because validateGroup may remove ids from widgetGroups, which would
		// break iteration over the live list.
		for ( int widgetGroup : new LinkedList<Integer>(widgetGroups) ) {
			validateGroup(editor.getGadgets(), widgetGroup );
		}
		editorGroupId = null;
		editor = null;
		groupUsageCounts.clear();
	}
	
	/**
	 * Collects only this editor's gadgets that carry the id, but judges the group by its count
	 * over all editors. A group with 0 or 1 gadgets in total is dissolved, while a pair split
	 * across two editors survives.
	 */
	private void validateGroup( LinkedList<GadgetData> gadgets, int id )
	{

		LinkedList<GadgetData> list = new LinkedList<>();
		for ( GadgetData gadget : gadgets ) {
			Integer groupId = null;
			groupId = gadget.getGadgetGroupId();
			if ( id == (int ) groupId ) {
				list.add( gadget );
			}
		}
		int widgetsInGroupCount = 0;
		
		if ( groupUsageCounts.containsKey(id) ) {
			widgetsInGroupCount = groupUsageCounts.get(id);
		}
		
		if ( widgetsInGroupCount == 0 || widgetsInGroupCount == 1 ) {
			for ( GadgetData gadget : list ) {
				gadget.resetGadgetGroupId();
			}
			// Integer.valueOf makes remove act on the value rather than on an index.
			widgetGroups.remove( Integer.valueOf(id) );
		}
		list = null;
	}
	
	public ArrayList<GadgetData>getWidgetsByGroupId( int widgetGroupId)
	{
		ArrayList<GadgetData> page = new ArrayList<>();
		for (Editor editor : editors ) {
			LinkedList<GadgetData> gadgets = editor.getGadgets();
			for (GadgetData gadgetData : gadgets) {
				if ( gadgetData.getGadgetGroupId() == widgetGroupId ) {
					page.add( gadgetData );
				}
			}
		}
		return page;
	}
	
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	@XmlElement
	public LinkedList<Integer> getWidgetGroups()
	{
		return widgetGroups;
	}
	
	public void setWidgetGroups( LinkedList<Integer> widgetGroups)
	{
		this.widgetGroups = widgetGroups;
	}
	
	@XmlElement
	public int getHMISize() 
	{
		return this.hmiSize;
	}
	
	public void setHMISize( int hmiSize) 
	{
		this.hmiSize = hmiSize;
	}
	
	
	
	@XmlElement
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@XmlElement
	public LinkedList<Editor> getEditors()
	{
		return editors;
	}
	
	/**
	 * Each editor's data is cleared before the editors are dropped from the list.
	 */
	public void clearData()
	{
		for (Editor editor : editors) {
			editor.clearData();
		}
		editors.clear();
	}

	public Editor getEditor(int index)
	{
		return editors.get(index);
	}

	public void addEditor(Editor gadget)
	{
		editors.add(gadget);
	}

	public void removeEditor(Editor gadget)
	{
		this.editors.remove( gadget );
	}
	
	public void removeEditor(int index)
	{
		this.editors.remove(index);
	}

	public void setEditors(LinkedList<Editor> editors)
	{
		this.editors = editors;
	}

	@XmlElement
	public int getOrientation()
	{
		return this.orientation;
	}
	
	public void setOrientation( int newOrientation )
	{
		this.orientation = newOrientation;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
