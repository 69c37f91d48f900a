/*
 * Describes, for a module that offers several functions, which functions it has and where each one
 * sits, and gives IO components, config data and status sizes per function. getFunctionLocations
 * is the hub: its key set decides whether a function exists, and its values give the locations.
 * The per-function accessors return the module-wide components or config data when the function is
 * present, and an empty result or null when it is not. setLocation pushes a new location to the
 * components of each present function.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.ConfigData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;

/**
 * Interface applied to modules which provide IO as well as other functionality
 * such as communications.  This interface provides metadata and accessors which
 * depend on the type of module.
 *
 */
public interface FunctionalModule extends ConnectionModel {


	public enum ModuleFunction {
		general, 
		
		comm,  
		
		dio,  
		
		aio, 
		
		hsi, 
		
		hso, 
		
		amc; 

		/**
		 * Only general, dio and aio are not updatable; every other function, including any added
		 * later, counts as updatable through the default branch.
		 */
		public boolean isUpdatable() {
			return switch (this) {
			case general, dio, aio -> false;
			default -> true;
			};
		}

	}

	
	/**
	 * Return the IO components of this module.
	 * @return the status items as IO components, empty vector if there are none
	 */
	default Vector<AdcIoComponent> getIoComponents() {
		
		// A new Vector is built on each call, so callers may change it without touching the
		// module's status items; a null list becomes an empty vector.
		List<? extends AdcIoComponent> items = getStatusItems();
		return new Vector<AdcIoComponent>( 
				(items == null) ? Collections.emptyList() : items);
	}

	/**
	 * Return the IO components of the given type.
	 * @return all IO components of that type
	 */	
	default <T extends AdcIoComponent> List<T> getIoComponents(Class<T> clazz) {
		// Keeps only the components that are instances of clazz and casts them, so the order of
		// getIoComponents() is kept.
		return getIoComponents().stream()
				.filter(comp->clazz.isInstance(comp))
				.map(comp->clazz.cast(comp))
				.toList();
	}
	

	/**
	 * Retrieves this modules persisted configuration data (PUC).
	 * 
	 * @return the configuration data (PUC)
	 */	
	ConfigData getConfigData();
	
	ConfigData getLocalConfigData(TagNameUndoEdit cv, Location defLoc);	
	
	/**
	 * return a map of the function and its physical location
	 */
	default Map<ModuleFunction, Location> getFunctionLocations(
			Location defLoc) {
		// By default a module has one general function at the location given.
		return Map.of(ModuleFunction.general, defLoc);
	}
	
	/**
	 * Return the highest slot number among the function locations
	 * that have a base, or 0 if there is none.
	 */
	default int getSlotOffset() {
		// Probes with a zero location; functions with base 0 are dropped, so the default mapping
		// always gives 0. If an override maps a function to base 1, slot 3, the offset is 3.
		return getFunctionLocations(new Location(0, 0, 0))
				.values().stream()
				.filter(defLoc->defLoc.getBase()>0)
				.mapToInt(Location::getSlot)
				.max()
				.orElse(0);
	}
	
	/**
	 * Return the physical slot position for contingus modules.
	 */
	default int getSlotPosition(int slot) {
		// With an offset of 2, slot 3 maps to 5; slot 0 or a negative slot is returned unchanged.
		return slot > 0 ? slot + getSlotOffset() : slot;
	}
	
	/**
	 * Return IO components of specific modual function.
	 * @param mf the module function
	 * @return a list of all IO components, empty list if the module does not provide the function
	 */
	default List<? extends AdcIoComponent> getIoComponents(ModuleFunction mf) {
		// The location argument only serves to get the key set; any present function yields all IO
		// components, not a per-function subset.
		return getFunctionLocations(new Location()).keySet().contains(mf) ?
				getIoComponents() : Collections.emptyList();
	}
	

	/**
	 * Returns null, not empty data, when the module lacks the function.
	 */
	default ConfigData getConfigData(ModuleFunction mf) {
		return getFunctionLocations(new Location()).keySet().contains(mf) ?
				getConfigData() : null;
	}
	
	/**
	 * Same presence test as above; cv and defLoc are passed on only when the function exists.
	 */
	default ConfigData getLocalConfigData(ModuleFunction mf, TagNameUndoEdit cv, Location defLoc) {
		return getFunctionLocations(new Location()).keySet().contains(mf) ?
				getLocalConfigData(cv, defLoc) : null;
	}
	
	/**
	 * Return a list of IO status items
	 * @return a list of IO status items
	 */
	Vector<AdcIoStatusItem> getStatusItems();
	
	/**
	 * Return common status items
	 * @return a list of common status items
	 */
	List<AdcIoStatusItem> getCommonStatusItems();


	/**
	 * Return the status data size in bits, rounded up to a multiple of 32
	 * @param mf Module Function
	 * @return bit size of total status 
	 */
	default int getStatusDataSize(ModuleFunction mf) {
		// Only AdcIoStatusItem components count; other IO components are ignored.
		int bitNumber = 0;
		List<? extends AdcIoComponent> ioComponents = getIoComponents(mf);
		if (ioComponents!=null) {
			for (AdcIoComponent ioComp : ioComponents) {
				if (ioComp instanceof AdcIoStatusItem s) {
					bitNumber = Math.max(bitNumber, s.getBitNumber());
				}		
			}
		}
		// Rounds the highest bit number up to a multiple of 32: bit 0 gives 0, bit 1 gives 32, bit
		// 32 stays 32, bit 33 gives 64.
		return ((bitNumber + 31) >> 5) << 5;
	}

	default void setLocation(Location newLoc) {
		// Each function present passes its own mapped location to every component that
		// getIoComponents(mf) returns for it.
		Map<ModuleFunction, Location> funcLoc = getFunctionLocations(newLoc);
		funcLoc.keySet().stream().forEach(
				mf -> getIoComponents(mf).forEach(
						comp -> comp.setLocation(funcLoc.get(mf), this)));
	}	

}
