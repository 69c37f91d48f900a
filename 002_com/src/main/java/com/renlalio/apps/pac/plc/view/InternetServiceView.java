/*
 * Configures the external-device split pane for internet-service entries shown as mail accounts.
 * It uses one tree, no monitor action, LabelEvent notifications for adding, deleting and editing,
 * and the PLC's internet-service lists, node numbers and sort. getAddRemoveActions and
 * getUndoViews both put the add step first and the remove step second, so the two lists line up by
 * position. The device limit comes from the CPU only when the CPU supports internet services.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.InternetServiceDialog;
import com.renlalio.apps.pac.view.ViewEvents.LabelEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Shows the {@link InternetService internet service} devices of a PLC.
 */
public class InternetServiceView extends ExternalDeviceSplitPane {

    InternetServiceView() {
        // The actions are given in the order added, deleted, edited.
        setEvents(LabelEvent.LabelAction.ADDED, LabelEvent.LabelAction.DELETED, LabelEvent.LabelAction.EDITED);
    }

    @Override
    int getTreeCount() {
        return 1;
    }

    @Override
    AppAction createMonitorAction() {
        // No monitor action is provided for mail accounts.
        return null;
    }

    @Override
    Class<? extends AdcModuleDefine.ModelDef> getModelDefClass() {
        return AdcModuleDefine.InternetServicesModelDef.class;
    }

    @Override
    public Class<? extends AdcExternalDeviceModule> getModelClass() {
        // The model class is the SMTP service, while the dialog and the add action cast modules to
        // the wider InternetService type.
        return InternetServiceSMTP.class;
    }

    @Override
    Class<? extends ViewEvent<?>> getViewClass() {
        return LabelEvent.class;
    }

    @Override
    String getModuleTypeName() {
        return "Mail Account"; //$NON-NLS-1$
    }

    @Override
    List<Integer> getSlotNumbers(AdcPlc plc) {
        return plc.getInternetServiceNodes();
    }

    @Override
    FlavorType getTransferHelper() {
        return FlavorType.INETSVC;
    }

    @Override
    List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) {
        return plc.getInternetServices();
    }

    @Override
    void loadDevices(AdcPlc plc) {
        // Loading only asks the PLC to sort its internet services; nothing else is read here.
        plc.sortInternetServices();
    }

    @Override
    int getMaxDevices(AdcCpuModule cpuModule) {
        // The cast relies on every CPU that reports supportsIntSvc also implementing
        // IntSvcInterface, or it throws ClassCastException. A CPU without support gets 0.
        return cpuModule.supportsIntSvc()
            ? ((AdcCpuModule.IntSvcInterface) cpuModule).getMaxNumIntSvcDevices()
            : 0;
    }

    @Override
    protected Dimension getTreePreferredSize() {
        return new Dimension(200, 400);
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
    BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule module) {
        InternetService service = (InternetService) module;
        // The title is the service's own title plus " Properties"; for example, a title of "SMTP"
        // gives "SMTP Properties".
        return new InternetServiceDialog(owner, service, service.getServiceTitle() + " Properties"); //$NON-NLS-1$
    }

    @Override
    List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions() {
        // Adding passes the whole cast module, while removing passes only its id number.
        return Arrays.asList(
            (plc, module) -> plc.addInternetService((InternetService) module),
            (plc, module) -> plc.removeInternetService(module.getIdNumber()));
    }

    @Override
    List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews() {
        // In the same order as the add and remove actions: ADDED first, DELETED second.
        return Arrays.asList(
            module -> new LabelEvent(module, LabelEvent.LabelAction.ADDED),
            module -> new LabelEvent(module, LabelEvent.LabelAction.DELETED));
    }

    @Override
    String getItemPrefix() {
        return "INTERNET_SERVICE"; //$NON-NLS-1$
    }

    @Override
    public boolean supportsCpu(AdcCpuModule cpuModule) {
        return cpuModule.supportsIntSvc();
    }

    @Override
    public boolean isDeviceListEmpty(AdcPlc plc) {
        // True when the PLC holds no internet-service entries, whatever the CPU supports.
        return plc.getInternetServices().isEmpty();
    }
}
