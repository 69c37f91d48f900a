/*
 * Supplies the CPe-specific answers that ExternalDeviceSplitPane needs to list, add, remove, edit
 * and drag CPe devices of a PLC. Each override gives a model class, a label, a limit or a PLC
 * accessor, so the class holds no state of its own. The add/remove actions and the undo view
 * events are both lists in the same order: add first, remove second.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.CustomProtocolPropertiesDialog;
import com.renlalio.apps.pac.view.ViewEvents.DataEvent;
import com.renlalio.apps.pac.view.ViewEvents.DataEvent.DataAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Class for creating the CPe device tab in the hardware tree.
 */
public class CpeDeviceView extends ExternalDeviceSplitPane {

    CpeDeviceView() {
        // Hands the added, deleted and edited data actions to the base class; ADDED and DELETED
        // are also the two events that getUndoViews builds.
        setEvents(DataAction.ADDED, DataAction.DELETED, DataAction.EDITED);
    }
    @Override
    int getTreeCount() {
        return 1;
    }
    @Override
    Class<? extends AdcModuleDefine.ModelDef> getModelDefClass() {
        return AdcModuleDefine.ExtCPEModelDef.class;
    }
    @Override
    public Class<? extends AdcExternalDeviceModule> getModelClass() {
        return AdcCustomProtocolClient.class;
    }
    @Override
    Class<? extends ViewEvent<?>> getViewClass() {
        return DataEvent.class;
    }
    @Override
    String getModuleTypeName() {
        return "CPe Device";
    }
    @Override
    List<Integer> getSlotNumbers(AdcPlc plc) {
        return plc.getCpeDeviceNodes();
    }
    @Override
    DataFlavors.FlavorType getTransferHelper() {
        return DataFlavors.FlavorType.CPE;
    }
    @Override
    List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) {
        return plc.getCpeDevices();
    }
    @Override
    void loadDevices(AdcPlc plc) {
        plc.sortCpeDevices();
    }
    @Override
    int getMaxDevices(AdcCpuModule cpu) {
        // CPUs without CPe support allow zero devices. The cast is reached only when supportsCpe
        // is true, so any CPU reporting support must implement CpeInterface or a
        // ClassCastException follows.
        return cpu.supportsCpe() ? ((AdcCpuModule.CpeInterface)cpu).getMaxNumCpeDevices() : 0;
    }
    @Override
    int getMinNumber() {
        return 99;
    }
    @Override
    int getMaxNumber() {
        return 1;
    }
    @Override
    BaseDialog createDeviceDialog(Window window, AdcExternalDeviceModule device) {
        return new CustomProtocolPropertiesDialog(window, (AdcCustomProtocolClient) device);
    }
    @Override
    List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions() {
        // The add entry casts to AdcCustomProtocolClient, the same class getModelClass reports.
        // The remove entry looks the device up by its ID number rather than by object.
        return Arrays.asList((plc, dev)->plc.addCpeDevice((AdcCustomProtocolClient) dev), (plc, dev)->plc.removeCpeDevice(dev.getIdNumber()));
    }
    @Override
    List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews() {
        // Kept in step with getAddRemoveActions: index 0 pairs with adding and gives ADDED, index
        // 1 pairs with removing and gives DELETED.
        return Arrays.asList(dev->new DataEvent(dev, DataAction.ADDED), (dev)->new DataEvent(dev, DataAction.DELETED));
    }
    @Override
    String getItemPrefix() {
        return "CPEDEVICE";
    }

    @Override
    public boolean supportsCpu(AdcCpuModule cpu) {
        // Depends only on the CPU flag, so the same CPU answers the same way on every PLC.
        return cpu.supportsCpe();
    }
    @Override
    public boolean isDeviceListEmpty(AdcPlc plc) {
        // ModuleSelector.supportsPlc uses this, so a PLC that already holds CPe devices is still
        // accepted when its CPU lacks CPe support.
        return plc.getCpeDevices().isEmpty();
    }
}
