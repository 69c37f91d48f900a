/*
 * Placeholder slot that the catalog builds for the "Choose Solenoid" entry: it reports one String
 * column named Blank, holds no values, ignores edits and sorts with priority 0.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids;

import java.util.HashMap;

public class Blank extends Solenoid
{
	private HashMap<Integer, Valve>	points	= null;
	
	
	public Blank(SolenoidCatalog.SolenoidDefintion m)
	{
		super(m);
		points = new HashMap<Integer, Valve>();
	}

	@Override
	public int getParameterCount()
	{
		return 1;
	}

	@Override
	public String[] getParameterNames()
	{
		return new String[] { "Blank" };
	}

	@Override
	public Class<?>[] getParameterClasses()
	{
		return new Class[] { String.class };
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Every cell reads as null, whatever row and column are asked for.
		return null;
	}
	
	@Override
	public Class<?> getPointClass(int index)
	{
		return null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		
	}

	@Override
	public Integer getSlotSortPriority()
	{
		return 0;
	}
}
