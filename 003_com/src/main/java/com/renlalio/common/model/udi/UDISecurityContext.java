/*
 * Lazily created singleton that tracks which security keys are assigned to UDI definitions and
 * which exist only unassigned, loading both from UDIDataManager. It keeps the manager's serialized
 * unassigned list in step with its own. Separately, it keeps static sets of authorized key unique
 * names for the session. Opening the search view reloads the keys, and closing it clears
 * everything, including authorizations. Each change fires a property event and also dispatches it
 * through ContextChangeNotifier.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.PreferencesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ContextChangeNotifier;
import unnamed.UDIResources;

public class UDISecurityContext extends PreferencesStore implements ViewListener {

    /**
     * Static, so these outlive any one instance; they hold getUniqueName strings, not keys.
     */
    private static transient List<String> authorizedNames = new ArrayList<>();

    /**
     * Authorizations made before an instance exists, or for keys not yet in the project;
     * isKeyAuthorized honours them as well.
     */
    private static transient List<String> pendingAuthorizedNames = new ArrayList<>();

    private static UDISecurityContext instance;

    private List<UDISecurityKey> unassignedKeys = new ArrayList<>();
    private List<UDISecurityKey> assignedKeys = new ArrayList<>();

    public static UDISecurityContext getInstance() {
        if (instance == null) {
            instance = new UDISecurityContext();
        }
        return instance;
    }

    private UDISecurityContext() {
        // Registering here makes viewChanged drive reset and init over the singleton's lifetime.
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        init();
    }

    private void init() {
        loadFromUDIDefs();
        loadFromProject();
    }

    private void reset() {
        unassignedKeys.clear();
        assignedKeys.clear();
        authorizedNames.clear();
        pendingAuthorizedNames.clear();
    }

    private void loadFromUDIDefs() {
        // Only security-enabled definitions count, and each key is added only once even when
        // several definitions share it.
        for (UDIDefinition def : UDIDataManager.getInstance().getUDIDefs()) {
            if (def.getSecurityEnabled()) {
                if (!assignedKeys.contains(def.getSecurityKey())) {
                    assignedKeys.add(def.getSecurityKey());
                }
            }
        }
    }

    private void loadFromProject() {
        // Keys that aren't attached to a UDI get stored separately
        List<UDISecurityKey> unassigned = UDIDataManager.getInstance().getUnassignedKeys();
        unassignedKeys.addAll(unassigned);
    }

    /**
     * Unassigned keys are also added to the manager's list so they are saved with the project;
     * assigned keys live on through their definitions.
     */
    public void addKey(UDISecurityKey key, boolean assigned) {
        if (assigned) {
            assignedKeys.add(key);
        } else {
            unassignedKeys.add(key);
            UDIDataManager.getInstance().addUnassignedKey(key);
        }
        propertyChanged("propUdiCtx_NewKey", null, key);
    }

    public boolean deleteKey(UDISecurityKey key) {
        boolean removed;
        // A key found in neither local list takes the else branch. There it is replaced with
        // NO_SECURITY in any definition that uses it.
        if (unassignedKeys.contains(key)) {
            UDIDataManager.getInstance().removeUnassignedKey(key);
        } else {
            // key is in use somewhere in the project
            List<UDIDefinition> updateRefs = UDIDataManager.getInstance().updateKeyInDefs(key,
                    UDISecurityKey.NO_SECURITY);
            for (UDIDefinition def : updateRefs) {
                UDIResources.securityKeyUpdater.updateSecurityKey(def, UDISecurityKey.NO_SECURITY);
            }
        }
        // The unassigned list is tried first. The second remove runs only if that one found
        // nothing.
        removed = unassignedKeys.remove(key) || assignedKeys.remove(key);
        propertyChanged("propUdiCtx_DelKey", key, removed);
        return removed;
    }

    /**
     * The new key is added in the same category as the old one. Definitions are rewritten before
     * deleteKey runs, so that deleteKey's own rewrite finds no definition still holding from and
     * cannot reset them to NO_SECURITY. Returns false, changing nothing, when from is unknown.
     */
    public boolean replaceKey(UDISecurityKey from, UDISecurityKey to) {
        boolean assigned = assignedKeys.contains(from);
        if (unassignedKeys.contains(from) || assigned) {
            addKey(to, assigned);
            List<UDIDefinition> updateRefs = UDIDataManager.getInstance().updateKeyInDefs(from, to);
            propertyChanged("propUdiCtx_UpdKey", from, to);
            deleteKey(from);
            for (UDIDefinition def : updateRefs) {
                UDIResources.securityKeyUpdater.updateSecurityKey(def,
                        to == null ? UDISecurityKey.NO_SECURITY : to);
            }
            return true;
        }
        return false;
    }

    public void markKeyAssigned(UDISecurityKey key) {

        // Keys unknown to the project are not added, but the event below is fired in every case,
        // even for null.
        if (key != null && isKeyInProject(key)) {
            if (unassignedKeys.contains(key)) {
                unassignedKeys.remove(key);
                UDIDataManager.getInstance().removeUnassignedKey(key);
            }
            if (!assignedKeys.contains(key)) {
                assignedKeys.add(key);
            }
        }

        propertyChanged("propUdiCtx_AsgnKey", key, null);
    }

    public void markKeyUnassignedFromAll(UDISecurityKey key) {
        if (assignedKeys.contains(key)) {
            assignedKeys.remove(key);
        }

        // The manager's list gains the key only when this context did not already list it, so no
        // duplicate is added.
        if (!unassignedKeys.contains(key)) {
            unassignedKeys.add(key);
            UDIDataManager.getInstance().addUnassignedKey(key);
        }

        propertyChanged("propUdiCtx_AsgnKey", key, null);

    }

    /**
     * Both getters return the live lists; getAllKeys returns a sorted copy.
     */
    public List<UDISecurityKey> getUnassignedKeys() {
        return unassignedKeys;
    }

    public List<UDISecurityKey> getAssignedKeys() {
        return assignedKeys;
    }

    public List<UDISecurityKey> getAllKeys() {
        List<UDISecurityKey> keys = new ArrayList<>();
        keys.addAll(getAssignedKeys());
        keys.addAll(getUnassignedKeys());
        Collections.sort(keys);
        return keys;
    }

    public static void markKeyAuthorized(UDISecurityKey key) {
        if (instance == null || !instance.isKeyInProject(key)) {
            if (!pendingAuthorizedNames.contains(key.getUniqueName())) {
                pendingAuthorizedNames.add(key.getUniqueName());
            }
        } else {
            if (!authorizedNames.contains(key.getUniqueName())) {
                authorizedNames.add(key.getUniqueName());
            }
        }
    }

    public boolean isKeyInUse(UDISecurityKey key) {
        return assignedKeys.contains(key);
    }

    public boolean isKeyInProject(UDISecurityKey key) {
        return assignedKeys.contains(key) || unassignedKeys.contains(key);
    }

    public boolean isKeyNameExisting(String keyName, UDISecurityKey curKey) {
        // A match on curKey itself does not count, so renaming a key to its own name is allowed. A
        // null curKey counts every match.
        for (UDISecurityKey key : getAllKeys()) {
            if (key.getName().equals(keyName)) {
                if (curKey == null || !key.equals(curKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null key and NO_SECURITY always pass; otherwise the key's unique name must be in either
     * set.
     */
    public static boolean isKeyAuthorized(UDISecurityKey key) {
        return key == null || authorizedNames.contains(key.getUniqueName())
                || pendingAuthorizedNames.contains(key.getUniqueName())
                || key.equals(UDISecurityKey.NO_SECURITY);
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> evt) {
        // Closing clears keys and authorizations. Opening reloads the keys from the current
        // UDIDataManager singleton.
        if (evt.getState() == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            reset();
        } else if (evt.getState() == ViewEvents.ProjectEvent.ProjectAction.OPENED) {
            init();
        }
    }

    /**
     * Listeners inherited from PreferencesStore are notified first, then ContextChangeNotifier.
     */
    private void propertyChanged(String prop, Object oldVal, Object newVal) {
        super.firePropertyChange(prop, oldVal, newVal);
        ContextChangeNotifier.dispatch(this, prop, oldVal, newVal);
    }

}
