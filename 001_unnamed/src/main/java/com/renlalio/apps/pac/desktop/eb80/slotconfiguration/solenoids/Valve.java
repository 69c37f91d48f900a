/*
 * Holds one valve's status as an index into three fixed descriptions, starting at 0, and converts
 * between the index and its text.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids;

import java.util.HashMap;
import java.util.Iterator;

public class Valve
{
	private int	status					= 0;
	private HashMap<Integer, String> status_desc					 = null;

	protected Valve()
	{
		status_desc = new HashMap<Integer, String>();
		status_desc.put(0, "Hold Last State");
		status_desc.put(1, "Reset");
		status_desc.put(2, "Set");

	}
	
	/**
	 * Counts values in the map's iteration order until one equals desc; an unmatched desc yields
	 * the entry count, and a null desc throws.
	 */
	protected int mapDescriptionToIndex(HashMap<Integer, String> dictionary, String desc)
	{
		// Map Description to Index
		int mappedIndex = 0;
		Iterator<String> iter = dictionary.values().iterator();
		while(iter.hasNext() && !desc.equals(iter.next()))
		{
			mappedIndex++;
		}
		
		return mappedIndex;
	}

	public int getStatus()
	{
		return status;
	}

	protected void setStatus(String desc)
	{
		this.status = mapDescriptionToIndex(status_desc, desc);
	}

	
	public Object[] getParameterOptions()
	{
		return status_desc.values().toArray();
	}
	
	public Object getParameterValue(int parameterIndex){
		return status_desc.get(this.status);
	}

}
