/*
 * Adapts the shared external-device split pane to Modbus devices by overriding its hooks: the
 * model and definition classes, the comment event type and the actions it listens for, naming and
 * numbering values, and the plc accessors that list, sort, add and remove Modbus devices. The
 * add/remove actions and the undo event builders come back as two-element lists in the same
 * add-then-remove order.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.ModbusDevicePropertiesDialog;
import com.renlalio.apps.pac.view.ViewEvents.CommentEvent;
import com.renlalio.apps.pac.view.ViewEvents.CommentEvent.CommentAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCpuModule.MBusInterface;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModuleDefine.ExtMBusModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class MBusDeviceTab extends ExternalDeviceSplitPane {
	/**
	 * Registers all three comment actions, which match the CommentEvent type returned as the view
	 * class below.
	 */
	MBusDeviceTab() {
		setEvents(
				CommentAction.ADDED,
				CommentAction.DELETED,
				CommentAction.EDITED);
	}

	@Override int getTreeCount() { return 1; }
	@Override Class<? extends ModelDef> getModelDefClass() { return ExtMBusModelDef.class; }
	@Override public Class<? extends AdcExternalDeviceModule> getModelClass() { return AdcModbusDevice.class; }
	@Override Class<? extends ViewEvent<?>> getViewClass() { return CommentEvent.class; }
	@Override String getModuleTypeName() { return "MBus Device"; }
	@Override String getItemPrefix() { return "MBUSDEVICE"; }
	@Override int getMinNumber() { return 99; }
	@Override int getMaxNumber() { return 1; }
	@Override List<Integer> getSlotNumbers(AdcPlc plc) { return plc.getMBusDeviceNodes(); }
	@Override FlavorType getTransferHelper() { return FlavorType.MBUS; }
	@Override List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) { return plc.getMBusDevices(); }
	@Override void loadDevices(AdcPlc plc) { plc.sortMBusDevices(); }
	/**
	 * The device must be an AdcModbusDevice; any other module type fails the cast.
	 */
	@Override BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule device) { return new ModbusDevicePropertiesDialog(owner, (AdcModbusDevice)device); }
	
	// actions to add and remove the device
	@Override List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions() {
		// Add comes first and remove second; removal goes by the device's id number, not by the
		// object itself.
		return Arrays.asList(
				(plc, module) -> plc.addMBusDevice((AdcModbusDevice)module),
				(plc, module) -> plc.removeMBusDevice(module.getIdNumber()));
	}
	
	// generate undo view events
	@Override List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews() {
		// Same order as the add/remove actions: index 0 builds an ADDED event and index 1 a
		// DELETED event.
		return Arrays.asList(
			module -> new CommentEvent(module, CommentAction.ADDED),
			module -> new CommentEvent(module, CommentAction.DELETED));
	}

	/**
	 * Inverts hasMBusDevices, so true means the plc has no Modbus devices.
	 */
	@Override public boolean isDeviceListEmpty(AdcPlc plc) { return !plc.hasMBusDevices(); }

	@Override public boolean supportsCpu(AdcCpuModule cpu) { return cpu.supportsMBusDevices(); }
	/**
	 * The cast to MBusInterface runs only when the CPU reports Modbus support; otherwise the limit
	 * is 0 and no cast happens.
	 */
	@Override int getMaxDevices(AdcCpuModule cpu) { return cpu.supportsMBusDevices() ? ((MBusInterface)cpu).getMaxNumMBusDevices() : 0; }
}
