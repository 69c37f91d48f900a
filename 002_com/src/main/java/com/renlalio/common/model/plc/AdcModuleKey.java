/*
 * Module address that can also carry the module it refers to, with setters that change one
 * location component at a time.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.comm.data.ModuleAddress;

public class AdcModuleKey extends ModuleAddress
{
	private AdcModule module;
	
	public AdcModuleKey(int... location)
	{
		this(new Location(location), true);
	}
	
	public AdcModuleKey(Location location, boolean isLocal)
	{
		super(location, isLocal);
	}
	
	/**
	 * Sets the power-supply and link flags from the type alone; the module stays null.
	 */
	public AdcModuleKey(Class<?> modType, int... location)
	{
		super(PowerSupply.class.isAssignableFrom(modType),
			AdcLinkModule.class.isAssignableFrom(modType), location);
	}
	
	public AdcModuleKey(AdcModule mod, int... location)
	{
		super(mod instanceof PowerSupply, mod instanceof AdcLinkModule, location);
		
		this.module = mod;
	}
	
	/**
	 * Each component setter passes null for the other two positions of setComponents; setLocation
	 * copies all three.
	 */
	public void setGroup(int group)
	{
		getLocation().setComponents(group, null, null);
	}
	
	public void setBase(int base)
	{
		getLocation().setComponents(null, base, null);
	}
	
	public void setSlot(int slot)
	{
		getLocation().setComponents(null, null, slot);
	}
	
	public void setLocation(Location location)
	{
		getLocation().setComponents(location.getGroup(), location.getBase(),
			location.getSlot());
	}
	
	public AdcModule getModule() { return module; }
}
