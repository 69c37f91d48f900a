/*
 * Finds where a model item sits in a controller system by walking its base groups, each group's
 * chassis and each chassis's slots, and returns the group, base and slot numbers of the first
 * match.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Function;

interface ConfigPathFinder extends DiscoveryView {
	void installSelector(Container leftPanel, Component scrollComponent,
			Function<AdcPlc,ControllerSystem> modelSupplier);

	// returns null if not found, otherwise the group, base, and module slot numbers
	// of the item
	default int[] findPath(ControllerSystem sys, ModelItem item) {
		// Items are matched by identity, and the array length shows how deep the match was: one
		// number for a group, two for a chassis, three for a module. A module in slot 4 of base 2
		// in group 0 gives {0, 2, 4}.
		for (AdcBaseGroup group: sys) {
			int baseGroup = group.getGroupNumber();
			if (group == item) return new int[] { baseGroup };
			for (AdcBaseChassis chassis: group.getChassis()) {
				int base = chassis.getBaseNumber();
				if (chassis == item) return new int[] { baseGroup, base };
				for (AdcSlot slot: chassis.getSlots()) {
					// Only each slot's admin module is compared; the slot object itself is never
					// matched.
					if (slot.getAdminModule() == item) {
						return new int[] { baseGroup, base, slot.getSlotNumber() };
					}
				}
			}
		}
		return null;
	}
}
