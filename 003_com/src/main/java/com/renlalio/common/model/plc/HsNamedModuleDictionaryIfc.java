/*
 * Names a high-speed module, exposes its channels by name and display number, and links it to the
 * project's module dictionary. The named-axes and named-channels accessors default to each other.
 * addTo and removeFrom do nothing by default.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ItemDictionary;
import unnamed.HsModuleDictionaries;

public interface HsNamedModuleDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {

	public String getModuleName();
	
	public void setModuleName(String moduleName);
	
	public boolean containsNamedAxis(String axisName);

	/**
	 * Alias of {@link #getNamedChannels()}.
	 */
	public default HsNamedChannelDictionaryIfc[] getNamedAxes() {
		// getNamedAxes and getNamedChannels call each other, so an implementation must override at
		// least one of them.
		return getNamedChannels();
	}
	
	public int getChannelDisplayNumber(String channelName);

	public int getHsType();
	
	public int getCmdId();
    
	 /**
     * Return an array of Named Channel objects for this hs module.
     */
	public default HsNamedChannelDictionaryIfc[] getNamedChannels() {
		
		return getNamedAxes();
	}
    
	   /**
     * Given a channel display number, find its channel name.
     */
    public String getChannelNameFromDisplayNumber(int channelNum);

	/**
	 * Does nothing by default; implementations that must register with a PLC slot override this
	 * and removeFrom.
	 */
	public default void addTo(int base, int slot, int index, AdcPlc plc) {
		
	}
    
	public default void removeFrom(AdcPlc plc) {
		
	}
	
    /**
     * Return the dictionary of named hs modules of the project.
     */
	@Override
	public default ItemDictionary<HsNamedModuleDictionaryIfc> getDictionary(AdcProject g5Project) {
		// Looks up the module dictionary by project.
		return HsModuleDictionaries.forProject(g5Project);
	}

}
