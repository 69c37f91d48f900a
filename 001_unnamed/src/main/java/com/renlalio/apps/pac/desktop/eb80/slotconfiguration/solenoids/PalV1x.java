/*
 * Table model that the catalog builds for Category.SOLENOID_V1 definitions, with one row per
 * valve: column 0 shows the 1-based valve number, and column 1 shows the valve's status index,
 * which is edited through a combo box.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

public class PalV1x extends Solenoid
{
	public PalV1x(SolenoidCatalog.SolenoidDefintion m)
	{
		super(m);

		// Adds one new Valve per point to the inherited valves list, starting at status 0, so row
		// indices match list indices; a point count of 0 leaves the list empty.
		for (int i = 0; i < getPointCount(); i++)
		{
			valves.add(new Valve());
		}
	}

	@Override
	public int getParameterCount()
	{
		return 2;
	}

	@Override
	public String[] getParameterNames()
	{
		return new String[] { "Nbr", "Fail-Safe Operation", "" };
	}
	
	@Override
	public Class<?>[] getParameterClasses()
	{
		return new Class[] { String.class, JideComboBox.class, String.class };
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Integer value = null;
		Valve valve = getValues().get(row);
		
		switch(column)
		{
			case 0:
				value = row + 1;
				break;
			case 1:
				value = valve.getStatus();
				break;
			default:
				break;
		}
		
		return value;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// Only column 1 is writable, and it expects a String that Valve.setStatus turns into an
		// index; an out-of-range row throws from the list lookup.
		Valve valve = getValues().get(row);
		
		switch (column)
		{
			case 1:
				valve.setStatus((String) value);
				break;
			default:
				break;
		}
	}

	@Override
	public Class<?> getPointClass(int index)
	{
		return getParameterClasses()[index];
	}

	@Override
	public Integer getSlotSortPriority()
	{
		return ModuleMapManager.SOLENOIDS;
	}

}
