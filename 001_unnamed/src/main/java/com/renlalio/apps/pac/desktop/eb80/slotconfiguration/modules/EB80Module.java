package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;

import java.util.LinkedList;

/**
 * Base of the signal modules. Each module is built from its catalog definition; subclasses hold
 * their points and override getPoints. A module without points, such as Blank, has an empty list.
 */
public abstract class EB80Module extends Slot {

	public EB80Module(ModuleCatalog.ModuleDefintion definition) {
		super(definition);
	}

	public LinkedList<? extends ModulePoint> getPoints() {
		return new LinkedList<ModulePoint>();
	}

	public ModuleCatalog.Category getCategory() {
		return moduleCategory;
	}

	/**
	 * Modules without a priority of their own sort first, like the blank solenoid.
	 */
	@Override
	public Integer getSlotSortPriority() {
		return 0;
	}
}
