/*
 * Configures the external-device split pane for MQTT client devices. It uses one tree, ParamEvent
 * notifications for adding, deleting and editing, and the PLC's MQTT device lists, node numbers
 * and sort. Whether the view applies depends only on the MQTT feature flag and not on the CPU, and
 * the device limit is fixed at 4. The add and remove operations and their undo events are listed
 * in the same order, add first.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.MqttPropertiesDialog;
import com.renlalio.apps.pac.view.ViewEvents.ParamEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import unnamed.FeatureMatrix;

/**
 * Shows the {@link AdcMQTTClient MQTT} devices of a PLC.
 */
public class MqttDeviceView extends ExternalDeviceSplitPane {

    MqttDeviceView() {
        // The actions are given in the order added, deleted, edited, as in InternetServiceView.
        setEvents(ParamEvent.ParamAction.ADDED, ParamEvent.ParamAction.DELETED, ParamEvent.ParamAction.EDITED);
    }

    @Override
    int getTreeCount() {
        return 1;
    }

    @Override
    Class<? extends AdcModuleDefine.ModelDef> getModelDefClass() {
        return AdcModuleDefine.ExtMQTTModelDef.class;
    }

    @Override
    public Class<? extends AdcExternalDeviceModule> getModelClass() {
        // The dialog and the add action both cast modules to this class.
        return AdcMQTTClient.class;
    }

    @Override
    Class<? extends ViewEvent<?>> getViewClass() {
        return ParamEvent.class;
    }

    @Override
    String getModuleTypeName() {
        return "MQTT Device"; //$NON-NLS-1$
    }

    @Override
    List<Integer> getSlotNumbers(AdcPlc plc) {
        return plc.getMQTTDeviceNodes();
    }

    @Override
    FlavorType getTransferHelper() {
        return FlavorType.MQTT;
    }

    @Override
    List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) {
        return plc.getMQTTDevices();
    }

    @Override
    void loadDevices(AdcPlc plc) {
        // Loading only asks the PLC to sort its MQTT devices.
        plc.sortMQTTDevices();
    }

    @Override
    int getMaxDevices(AdcCpuModule cpuModule) {
        // Fixed at 4 for every CPU; the argument is ignored.
        return 4;
    }

    @Override
    int getMinNumber() {
        return 4;
    }

    @Override
    int getMaxNumber() {
        return 1;
    }

    @Override
    BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule module) {
        return new MqttPropertiesDialog(owner, (AdcMQTTClient) module);
    }

    @Override
    List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions() {
        // Adding passes the cast client, while removing passes only the module's id number.
        return Arrays.asList(
            (plc, module) -> plc.addMQTTDevice((AdcMQTTClient) module),
            (plc, module) -> plc.removeMQTTDevice(module.getIdNumber()));
    }

    @Override
    List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews() {
        // ADDED first and DELETED second, matching the order of the actions above.
        return Arrays.asList(
            module -> new ParamEvent(module, ParamEvent.ParamAction.ADDED),
            module -> new ParamEvent(module, ParamEvent.ParamAction.DELETED));
    }

    @Override
    String getItemPrefix() {
        return "MQTTDEVICE"; //$NON-NLS-1$
    }

    @Override
    public boolean supportsCpu(AdcCpuModule cpuModule) {
        // The CPU argument is ignored, so the answer depends only on the global MQTT feature flag.
        return FeatureMatrix.Feature.MQTT.isEnabled();
    }

    @Override
    public boolean isDeviceListEmpty(AdcPlc plc) {
        // True when the PLC holds no MQTT devices.
        return plc.getMQTTDevices().isEmpty();
    }
}
