/*
 * Adapts the shared external-device split pane to PeerSync devices by overriding its hooks: the
 * model and definition classes, the rung event type and the actions it listens for, naming and
 * numbering values, and the plc accessors that list, sort, add and remove these devices. The
 * add/remove actions and the undo event builders come back as two-element lists in the same
 * add-then-remove order.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.PeerSyncPropertiesDialog;
import com.renlalio.apps.pac.view.ViewEvents.RungEvent;
import com.renlalio.apps.pac.view.ViewEvents.RungEvent.RungAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PeerSyncModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PeerSync;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class PeerSyncDeviceTab extends ExternalDeviceSplitPane {
	/**
	 * Registers all three rung actions, which match the RungEvent type returned as the view class
	 * below.
	 */
	PeerSyncDeviceTab() {
		setEvents(
				RungAction.ADDED,
				RungAction.DELETED,
				RungAction.EDITED);
	}

	@Override int getTreeCount() { return 1; }
	@Override Class<? extends ModelDef> getModelDefClass() { return PeerSyncModelDef.class; }
	@Override public Class<? extends AdcExternalDeviceModule> getModelClass() { return PeerSync.class; }
	@Override Class<? extends ViewEvent<?>> getViewClass() { return RungEvent.class; }
	@Override String getModuleTypeName() { return "ProNET Device"; }
	@Override String getItemPrefix() { return "PEERSYNCDEVICE"; }
	@Override int getMinNumber() { return 32; }
	@Override int getMaxNumber() { return 1; }
	@Override List<Integer> getSlotNumbers(AdcPlc plc) { return plc.getPeerSyncDeviceNodes(); }
	@Override FlavorType getTransferHelper() { return FlavorType.PEERSYNC; }
	@Override List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) { return plc.getPeerSyncDevices(); }
	@Override void loadDevices(AdcPlc plc) { plc.sortPeerSyncDevices(); }
	@Override BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule device) {
		// The device must be a PeerSync instance; any other module type fails the cast.
		return new PeerSyncPropertiesDialog(owner, (PeerSync)device);
	}
	
	// actions to add and remove the device
	@Override List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions() {
		// Index 0 adds the device; index 1 removes it by id number rather than by object.
		return Arrays.asList(
				(plc, module) -> plc.addPeerSyncDevice((PeerSync)module),
				(plc, module) -> plc.removePeerSyncDevice(module.getIdNumber()));
	}
	
	// generate undo view events
	@Override List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews() {
		// Aligned with the actions above: index 0 builds an ADDED rung event and index 1 a DELETED
		// one.
		return Arrays.asList(
			module -> new RungEvent(module, RungAction.ADDED),
			module -> new RungEvent(module, RungAction.DELETED));
	}

	@Override public boolean supportsCpu(AdcCpuModule cpu) { return cpu.supportsPeerSync(); }
	/**
	 * Checks the device list directly rather than through a has-devices query.
	 */
	@Override public boolean isDeviceListEmpty(AdcPlc plc) { return plc.getPeerSyncDevices().isEmpty(); }
	/**
	 * A CPU without PeerSync support gets a limit of 0, and its own limit is never queried.
	 */
	@Override int getMaxDevices(AdcCpuModule cpu) { return cpu.supportsPeerSync() ? cpu.getMaxNumPeerSyncDevices() : 0; }
}
