/*
 * Abstract base for solenoid slots: it hands the catalog definition to Slot, keeps that
 * definition's solenoid offset, and exposes the inherited valve list and category.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;

import java.util.LinkedList;

public abstract class Solenoid extends Slot
{
	private int	solenoidOffset;

	public Solenoid(SolenoidCatalog.SolenoidDefintion definition)
	{
		super(definition);
		this.solenoidOffset = definition.getSolenoidOffset();
	}
	
	public int getSolenoidOffset()
	{
		return solenoidOffset;
	}

	public LinkedList<Valve> getValues()
	{
		return valves;
	}

	public SolenoidCatalog.Category getCategory()
	{
		return solenoidCategory;
	}
}
