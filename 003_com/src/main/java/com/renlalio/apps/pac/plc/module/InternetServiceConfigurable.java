/*
 * Gives shared behaviour to editors of an internet service's settings. Implementers provide the
 * service, the loading, the change collection and the widget lists, and the default methods turn
 * these into verification and undoable saving. verify delegates to verifyInternetService, which
 * runs the shared ConfigVerifier and may add a DNS warning. saveChanges gathers changed values per
 * service and records them as one undo group, whose refresh reloads the editor and announces the
 * service as validated.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.InternetServiceEdit;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.InternetService;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.Operand;
import unnamed.ResourceLoader;

/**
 * Defines the functions required to display and save internet service configuration parameters.
 */
public interface InternetServiceConfigurable extends ModuleInfo<InternetService> {
	InternetService getService();
	void loadSettings();
	
	/** 
	 * Returns true if the entries may be verified.
	 */
	@Override
	boolean canVerify();
	
	/**
	 * Returns a map containing any settings changed by this component.  The keys are the internet
	 * services and the values are maps with the parameter names as keys and modified values as the value objects.
	 */
	HashMap<InternetService, HashMap<String, Object>> collectChanges(HashMap<InternetService, HashMap<String, Object>> modMap);
	
	@Override
	List<Operand> getDataTags();
	List<Operand> getValidationFields();
	
	/**
	 * Off by default, so the DNS warning in verifyInternetService appears only for implementers
	 * that override this.
	 */
	default boolean isDnsWarningEnabled() { return false; }
	@Override
	default AdcModule getModule() { return null; }
	
	@Override
	default boolean verify() {
		return verifyInternetService();
	}

	/**
	 * Works only when the implementer is a Component, since the cast used to find the window
	 * throws otherwise. Entries that fail canVerify or the verifier return false. Passing entries
	 * always return true, even when the DNS warning shows, and a missing Ethernet port counts as
	 * DNS being unavailable.
	 */
	default boolean verifyInternetService() {
		Window pane = SwingUtilities.getWindowAncestor((Component)this);
		if (canVerify() && new ConfigVerifier(pane, getDataTags(), getValidationFields()).verify()) {
			AdcEthernetPort enetPort = PlcSessionManager.getCurrentPlc().getEnetPort();
			if (isDnsWarningEnabled() && (enetPort == null || !enetPort.isDnsAvailable())) {
				MessageDialogs.showWarning(pane, "The server name will fail to be resolved until DNS is configured.", "Warning");
			}
			return true;
		}
		return false;
	}

	@Override
	default boolean saveChanges() {
		// The implementer fills a fresh map. An empty result means nothing changed, and then no
		// undo group is opened.
		HashMap<InternetService, HashMap<String, Object>> sGRMap = collectChanges(new HashMap<InternetService, HashMap<String, Object>>());
		if (sGRMap.size() > 0) {
			EditManager.beginGroup();
			Runnable runnable = () -> {
				loadSettings();
				ViewDispatcher.dispatch(new ViewEvents.InternetServiceEvent(getService(), ViewEvents.InternetServiceEvent.Type.VALIDATED));
			};
			// The same refresh runnable is registered before the edits with only its second slot
			// set, and after them with only its first slot set. This brackets the edits so the
			// reload and VALIDATED event are attached at both ends of the group.
			EditManager.recordActions(null, () -> runnable.run());
			// One edit per changed service, each carrying that service's map of parameter names to
			// new values.
			for (InternetService service : sGRMap.keySet()) {
				EditManager.recordEdit(new InternetServiceEdit(service, sGRMap.get(service)));
			}
			EditManager.recordActions(() -> runnable.run(), null);
			EditManager.endGroup();
			return true;
		}
		return false;
	}

	default void showError(String resID) {
		MessageDialogs.showError(SwingUtilities.getWindowAncestor((Component)this),
				ResourceLoader.getBundleString("apps/uilabels/AdcInternetServicesConfig", resID),
				ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
	}
}
