/*
 * Shared behavior for internet-service editor panels: verifying inputs, warning about DNS, saving
 * edits as one undoable group and showing localized errors. Implementers supply the service, the
 * change map, the name and address rules and the commit step. The default methods cast this to a
 * Component to find the owning window, so every implementer must be a Swing component.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModuleEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.InternetService;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ResourceLoader;
import unnamed.Operand;

public interface InternetServicesEditor {

    InternetService getInternetService();

    void commitChanges();

    boolean isConfigured();

    HashMap<InternetService,HashMap<String,Object>> buildChanges(HashMap<InternetService,HashMap<String,Object>> changeMap);

    List<Operand> getNameRules();
    List<Operand> getAddressRules();

    default boolean requiresDnsCheck() { return false; }

    default boolean verify() { return verifyInputs(); }

    default boolean verifyInputs() {
        Window dialog = SwingUtilities.getWindowAncestor((Component)this);

        // Validation runs only once isConfigured is true, so an unconfigured editor fails
        // verification outright.
        if (isConfigured() &&
                new TagValidator(dialog, getNameRules(), getAddressRules()).verify()) {

            AdcEthernetPort enetPort = PlcSessionManager.getCurrentPlc().getEnetPort();
            // A missing Ethernet port or unavailable DNS only warns; verification still returns
            // true.
            if (requiresDnsCheck() && (enetPort == null || !enetPort.isDnsAvailable())) {
                MessageDialogs.showWarning(dialog, "The server name will fail to be resolved until DNS is configured.",
                        "Warning");
            }
            return true;
        }
        return false;
    }

    default boolean saveChanges() {
        HashMap<InternetService,HashMap<String,Object>> changeMap = buildChanges(new HashMap<>());
        // An empty change map records nothing and returns false.
        if (changeMap.size() > 0) {
            Runnable postExecute = ()-> {
                commitChanges();
                ViewDispatcher.dispatch(new ValidationEvent2(getInternetService(), ValidationEvent2.ValidationAction.VALIDATED));
            };

            // The commit-and-validate step is recorded once ahead of the module edits, in the
            // second slot, and once after them, in the first slot. This brackets every ModuleEdit
            // inside one edit group.
            EditManager.beginGroup();
            EditManager.performAndRecordActions(null, ()-> postExecute.run());

            for (InternetService service : changeMap.keySet()) {
                EditManager.performAndRecord(new ModuleEdit(service, changeMap.get(service)));
            }

            EditManager.performAndRecordActions(()-> postExecute.run(), null);
            EditManager.endGroup();

            return true;
        }
        return false;
    }

    /**
     * The message text comes from the services bundle and the title from the module-view bundle.
     */
    default void showError(String messageKey) {
        MessageDialogs.showError(SwingUtilities.getWindowAncestor((Component)this),
                ResourceLoader.getString("apps/uilabels/AdcInternetServicesConfig", messageKey), ResourceLoader.getString("apps/uilabels/AdcModuleView", "ERROR"));
    }

}
