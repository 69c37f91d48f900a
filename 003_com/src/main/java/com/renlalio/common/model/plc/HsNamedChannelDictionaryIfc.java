/*
 * Names a high-speed channel and links it to the project's channel dictionary. Channel name and
 * axis name are interchangeable accessor pairs, and each default calls its partner.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ItemDictionary;
import unnamed.HsChannelDictionaries;

public interface HsNamedChannelDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {

	/**
	 * Implementations override this method or {@link #getAxisName()}.
	 */	
	public default String getChannelName() {
		// getChannelName and getAxisName call each other, as do the two setters; an implementation
		// must override one of each pair or the call never ends.
		return getAxisName();
	}
	
	public default void setChannelName(String channelName) {
		setAxisName(channelName);
	}

	/**
	 * Alias of {@link #getChannelName()}.
	 */
	public default String getAxisName() {
		return getChannelName();
	}
	
	/**
	 * Alias of {@link #setChannelName(String)}.
	 */
	public default void setAxisName(String axisName) {
		setChannelName(axisName);
	}
	
	@Override
	public default ItemDictionary<HsItemKey> getDictionary(AdcProject g5Project) {
		// Looks up the channel dictionary by project.
		return HsChannelDictionaries.forProject(g5Project);
	}

	String getPosUnitName();
	
	String getTimeUnitName();

}
