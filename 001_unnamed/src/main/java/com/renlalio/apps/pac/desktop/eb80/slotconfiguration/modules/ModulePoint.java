/*
 * Base for one point's parameters, with helpers that turn a display string back into a number and
 * column lookups that return null unless a subclass overrides them.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.HashMap;
import java.util.Iterator;

public class ModulePoint {
    public int mapDescriptionToIndex(HashMap<Integer, String> descriptionMap, String value) {
		// Counts values visited before a match; with no match the loop ends at the map's size.
		int index=0;
		for (Iterator<String> it = descriptionMap.values().iterator(); it.hasNext();) {
			String str = it.next();
			if(value.equals(str))
				break;
			index++;
		}
		return index;
	}
	/*
	 * finds and returns the key for the given description
	 */
	public int mapDescriptionToKeyValue(HashMap<Integer, String> descriptionMap, String value) {
		int index=-1;
		for (Iterator<Integer> it = descriptionMap.keySet().iterator(); it.hasNext();) {
			Integer i = it.next();
			if(descriptionMap.get(i).equals(value))
				return i;			
		}
		return index;
	}
	public Object[] getParameterOptions(int col) {
		return null;
	}
	public Object getParameterValue(int col) {
		return null;
	}

}
