/*
 * Holds the project's UDI definitions in order, plus the security keys no definition uses, and is
 * serialized both by JAXB and by Java serialization. A static singleton serves most callers, and a
 * per-thread context can shadow it during lookups while definitions are being read. Adding or
 * removing a definition keeps UDISecurityContext's assigned and unassigned key lists in step and
 * notifies registered ChangeListeners. The class also implements StructureStore, so the structure
 * editor can rename definitions and edit their members with undo recording. updateUDIRefs must run
 * after the list is complete so that every UDI instruction can resolve its target.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.Structure.StructureMember;
import com.renlalio.common.model.structures.StructureStore;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.tag.ParamTag.Scope;
import com.renlalio.core.xml.UDIDefinitionListAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import unnamed.DataViewValidator;
import unnamed.TagDictionary;

@XmlRootElement(name = "UDIDefinitions")
public class UDIDataManager implements StructureStore, Serializable {

    /**
     * Replaced outright by newInstance and setInstance, so callers that cached an earlier
     * reference keep using the old manager.
     */
    private static UDIDataManager instance = new UDIDataManager();

    /**
     * Per-thread manager that getUDIDefinitionFromContext consults before the singleton; callers
     * set it before reading and clear it afterwards so pooled threads don't resolve names against
     * a stale manager.
     */
    private static ThreadLocal<UDIDataManager> deserializationContext = new ThreadLocal<>();

    public static UDIDataManager getInstance() {
        return instance;
    }

    public static void setDeserializationContext(UDIDataManager context) {
        deserializationContext.set(context);
    }

    public static void clearDeserializationContext() {
        deserializationContext.remove();
    }

    /**
     * Falls back to the singleton both when no context is set and when the context has no
     * definition with that name.
     */
    public static UDIDefinition getUDIDefinitionFromContext(String name) {
        // Check deserialization context first
        UDIDataManager context = deserializationContext.get();
        if (context != null) {
            UDIDefinition def = context.getUDIDefinition(name);
            if (def != null) {
                return def;
            }
        }
        // Fall back to singleton instance
        return instance.getUDIDefinition(name);
    }

    public static void newInstance() {
        instance = new UDIDataManager();
    }

    public static void setInstance(UDIDataManager obj) {
        instance = obj;
    }

    /**
     * Transient, so readObject rebuilds it; listeners are never serialized with the data.
     */
    private transient EventListenerList listeners = new EventListenerList();

    /**
     * Order is significant, because addUDIDefinition and join place definitions by index.
     */
    private LinkedList<UDIDefinition> udiDefs = new LinkedList<>();

    // Stores only security keys that have not been assigned to any UDI.
    private List<UDISecurityKey> unassignedKeys = new LinkedList<>();

    protected UDIDataManager() {

    }

    /**
     * First pass: each UDI instruction inside each definition is updated against this manager, and
     * the definition it then points to records the enclosing definition as a parent. The second
     * pass, updateParamFrame, runs only after every instruction has been linked. Definitions are
     * visited in map order, not list order.
     */
    public void updateUDIRefs(AdcProject project) {

        // register user UDIs
        Map<UDIDefinition, List<?>> udiInsts = udiDefs.stream()
                .collect(Collectors.toMap(def -> def, def -> def.getInstructions(AdcInst_UDI.class)));

        udiInsts.forEach((node, list) -> list.stream()
                .map(AdcInst_UDI.class::cast)
                .peek(s -> s.update(this, node))
                .map(AdcInst_UDI::getUDIDefinition)
                .filter(Objects::nonNull)
                .forEach(child -> child.addParent(node)));

        udiInsts.values().stream()
                .flatMap(List::stream)
                .map(AdcInst_UDI.class::cast)
                .forEach(AdcInst_UDI::updateParamFrame);

    }

    /**
     * Appends through addUDIDefinition so key marking and listener events happen for each
     * definition; with 3 local and 2 incoming definitions, the new ones land at indices 3 and 4.
     */
    public void join(UDIDataManager dataMgr) {
        int offset = udiDefs.size();
        IntStream.range(0, dataMgr.udiDefs.size())
                .forEach(idx -> addUDIDefinition(dataMgr.udiDefs.get(idx), offset + idx));
        unassignedKeys.addAll(dataMgr.unassignedKeys);
    }

    /**
     * Both lists are snapshotted with toList first, so iteration still works when dataMgr is this
     * manager.
     */
    public void clear(UDIDataManager dataMgr) {
        dataMgr.udiDefs.stream().toList().forEach(def -> removeUDIDefinition(def));
        dataMgr.unassignedKeys.stream().toList().forEach(key -> unassignedKeys.remove(key));
    }

    public boolean hasUDIs() {
        return !udiDefs.isEmpty();
    }

    public boolean contains(UDIDefinition def) {
        return udiDefs.contains(def);
    }

    /**
     * Returns the live list, so changes made through it bypass key tracking and listener events.
     */
    @XmlElement
    @XmlJavaTypeAdapter(UDIDefinitionListAdapter.class)
    public LinkedList<UDIDefinition> getUDIDefs() {
        return this.udiDefs;
    }

    public void setUDIDefs(LinkedList<UDIDefinition> udiDefs) {
        this.udiDefs = udiDefs;
    }

    /**
     * Name matching ignores case, and the first match in list order wins.
     */
    public UDIDefinition getUDIDefinition(String name) {
        return udiDefs.stream()
                .filter(u -> u.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * Matches by identity on the program object, not by equals.
     */
    public UDIDefinition getUDIDefinition(AdcRllProgram program) {
        return udiDefs.stream()
                .filter(u -> u.getProgram() == program)
                .findFirst()
                .orElse(null);
    }

    /**
     * index must lie between 0 and size, or LinkedList.add throws. Listeners receive the
     * definition as the event source.
     */
    public void addUDIDefinition(UDIDefinition def, int index) {
        udiDefs.add(index, def);
        if (def.getSecurityEnabled()) {
            UDISecurityContext.getInstance().markKeyAssigned(def.getSecurityKey());
        }
        ChangeEvent event = new ChangeEvent(def);
        Stream.of(listeners.getListeners(ChangeListener.class)).forEach(l -> l.stateChanged(event));
    }

    public boolean removeUDIDefinition(UDIDefinition def) {
        // The key count below is taken after removal, so zero means no remaining definition still
        // uses this key. Only then is the key moved to the unassigned set. Listeners are notified
        // even when the definition was not in the list.
        boolean decommission = udiDefs.remove(def);
        if (decommission && def.getSecurityEnabled() && (def.getSecurityEnabled()
                && keyAssignmentInstanceCount(def.getSecurityKey()) == 0)) {
            UDISecurityContext.getInstance().markKeyUnassignedFromAll(def.getSecurityKey());
        }
        ChangeEvent event = new ChangeEvent(def);
        Stream.of(listeners.getListeners(ChangeListener.class)).forEach(l -> l.stateChanged(event));
        return decommission;
    }

    private int keyAssignmentInstanceCount(UDISecurityKey key) {
        int count = 0;
        for (UDIDefinition def : udiDefs) {
            if (def.getSecurityEnabled() && def.getSecurityKey().equals(key)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Runnable getNotifier() {
        return () -> {
            ViewDispatcher.dispatch(
                    new ViewEvents.DataUpdateEvent(this, ViewEvents.DataUpdateEvent.DataUpdateState.UPDATED, null));
            ViewDispatcher.dispatch(
                    new ViewEvents.DataValidationEvent(this,
                            ViewEvents.DataValidationEvent.DataValidationState.VALIDATED));
        };
    }

    @Override
    public Structure getStructure(String name) {
        return getUDIDefinition(name);
    }

    @Override
    public List<Structure> getStructures() {
        // Stream.toList returns an unmodifiable snapshot, unlike getUDIDefs.
        return getUDIDefs().stream().map(o -> (Structure) o).toList();
    }

    @Override
    public Stream<TagDictionary> getStructInstanceDictionaries() {
        // The global dictionary comes first, followed by one active dictionary per definition in
        // list order.
        return Stream.concat(Stream.of(ProjectManager.getTagDictionary()),
                udiDefs.stream().map(UDIDefinition::getActiveTagDictionary));
    }

    @Override
    public void addStructureAt(Structure struct, int index) {
        // Non-UDI structures are ignored. Unlike addUDIDefinition, this method neither marks keys
        // nor notifies listeners. An out-of-range index is clamped to the end: with size 4, both
        // -1 and 9 insert at 4.
        if (struct instanceof UDIDefinition def) {
            index = index >= 0 && index < udiDefs.size() ? index : udiDefs.size();
            udiDefs.add(index, def);
        }
    }

    @Override
    public void removeStructure(Structure struct) {
        udiDefs.remove(struct);
    }

    @Override
    public void updateStructureName(Structure struct, String newName) {
        struct.setName(newName);
    }

    @Override
    public void updateStructComment(String structName, String newComment) {
        // Unchanged comments are skipped, so no undo entries are recorded for them.
        Structure struct = getStructure(structName);
        if (struct != null && !struct.getComment().equals(newComment)) {
            // The same event-posting Runnable is recorded before the change in one argument
            // position and after it in the other. This way the view refreshes when the edit is
            // replayed in either direction.
            EditManager.recordActions(null, () -> {
                ViewDispatcher.dispatch(
                        new ViewEvents.SourceUpdateEvent(struct, ViewEvents.SourceUpdateEvent.SourceUpdateState.UPDATED));
            });
            StructureStore.super.updateStructComment(structName, newComment);
            EditManager.recordActions(() -> {
                ViewDispatcher.dispatch(
                        new ViewEvents.SourceUpdateEvent(struct, ViewEvents.SourceUpdateEvent.SourceUpdateState.UPDATED));
            }, null);
        }
    }

    @Override
    public void updateStructName(String oldName, String newName, boolean refsEnabled) {
        // The lookup ignores case but the comparison below does not, so a rename that only changes
        // case still goes through.
        Structure struct = getStructure(oldName);
        if (!oldName.equals(newName)) {
            EditManager.recordActions(null, () -> {
                ViewDispatcher.dispatch(
                        new ViewEvents.SourceUpdateEvent(struct, ViewEvents.SourceUpdateEvent.SourceUpdateState.UPDATED));
            });
            StructureStore.super.updateStructName(oldName, newName, refsEnabled);
            EditManager.recordActions(() -> {
                ViewDispatcher.dispatch(
                        new ViewEvents.SourceUpdateEvent(struct, ViewEvents.SourceUpdateEvent.SourceUpdateState.UPDATED));
            }, null);
        }
    }

    @Override
    public void collectMemberPropUpdates(
            StructureMember oldMemb, StructureMember newMemb, int[] tagIndices, List<AdcAbstractTag> refs,
            Map<Consumer<StructureMember>, Consumer<StructureMember>> memberPropDeltaSet,
            Map<TagPropUpdate, List<AdcAbstractTag>> tagPropDeltaSet) {
        // Both members must be ParamTag instances, or the casts throw.
        ParamTag oldParamMemb = (ParamTag) oldMemb;
        ParamTag newParamMemb = (ParamTag) newMemb;

        Scope oldScope = oldParamMemb.getScope();
        Scope newScope = newParamMemb.getScope();
        // Each differing property adds a pair to memberPropDeltaSet: the key applies the new value
        // and the value restores the old one. Every key is a fresh lambda, so no entry replaces
        // another.
        if (oldScope != newScope) {
            memberPropDeltaSet.put(m -> ((ParamTag) m).setScope(newScope),
                    m -> ((ParamTag) m).setScope(oldScope));
        }

        AdcDataType oldMembVal = oldParamMemb.getInitValue(tagIndices);
        AdcDataType newMembVal = newParamMemb.getInitValue(tagIndices);
        // Null-safe comparison at the given array indices: two nulls count as equal.
        boolean equalsInitState = oldMembVal == null ? newMembVal == null : oldMembVal.equals(newMembVal);
        if (!equalsInitState) {

            memberPropDeltaSet.put(m -> ((ParamTag) m).setInitValue(newMembVal, tagIndices),
                    m -> ((ParamTag) m).setInitValue(oldMembVal, tagIndices));

            // For the referencing tags, the update reads their current value, writes the given
            // value, and on revert derives a value from the new member value.
            Function<AdcAbstractTag, Object> oldOperation = tag -> tag.getInitValue(tagIndices);
            BiConsumer<AdcAbstractTag, Object> newOperation = (tag, val) -> tag
                    .setInitValue((AdcDataType) val, tagIndices);
            Function<AdcAbstractTag, Object> revertOperation = tag -> tag.deriveInitValue(newMembVal);

            TagPropUpdate updater = new TagPropUpdate(oldOperation, newOperation, revertOperation);

            tagPropDeltaSet.put(updater, refs);
        }

        boolean oldRequire = oldParamMemb.isRequired();
        boolean newRequire = newParamMemb.isRequired();
        if (oldRequire != newRequire) {
            memberPropDeltaSet.put(m -> ((ParamTag) m).setRequired(newRequire),
                    m -> ((ParamTag) m).setRequired(oldRequire));
        }

        boolean oldVis = oldParamMemb.isVisible();
        boolean newVis = newParamMemb.isVisible();
        if (oldVis != newVis) {
            memberPropDeltaSet.put(m -> ((ParamTag) m).setVisible(newVis),
                    m -> ((ParamTag) m).setVisible(oldVis));
        }

        // The shared StructureStore properties are collected last, after the ParamTag-specific
        // ones.
        StructureStore.super.collectMemberPropUpdates(oldMemb, newMemb, tagIndices, refs, memberPropDeltaSet,
                tagPropDeltaSet);
    }

    public void addUDIDefListener(ChangeListener cl) {
        listeners.add(ChangeListener.class, cl);
    }

    public void removeUDIDefListener(ChangeListener cl) {
        listeners.remove(ChangeListener.class, cl);
    }

    /**
     * Rewrites the key in every security-enabled definition that uses target and returns those
     * definitions. Neither UDISecurityContext nor listeners are told; callers do that.
     */
    public List<UDIDefinition> updateKeyInDefs(UDISecurityKey target, UDISecurityKey updated) {
        List<UDIDefinition> instances = new ArrayList<>();
        for (UDIDefinition def : udiDefs) {
            if (def.getSecurityEnabled() && def.getSecurityKey().equals(target)) {
                def.setSecurityKey(updated);
                instances.add(def);
            }
        }
        return instances;
    }

    /**
     * The JAXB element is declared on the setter; getUnassignedKeys hands out the live list.
     */
    @XmlElement
    public void setUnassignedKeys(List<UDISecurityKey> keys) {
        unassignedKeys = keys;
    }

    public List<UDISecurityKey> getUnassignedKeys() {
        return unassignedKeys;
    }

    /**
     * Package-private, so that UDISecurityContext can mirror its own unassigned list into the
     * serialized one.
     */
    void addUnassignedKey(UDISecurityKey key) {
        unassignedKeys.add(key);
    }

    void removeUnassignedKey(UDISecurityKey key) {
        unassignedKeys.remove(key);
    }

    /**
     * Lists the names of security-enabled definitions using the key, in list order.
     */
    public List<String> getKeyUsages(UDISecurityKey key) {
        List<String> instances = new ArrayList<>();
        for (UDIDefinition def : udiDefs) {
            if (def.getSecurityEnabled() && def.getSecurityKey().equals(key)) {
                instances.add(def.getName());
            }
        }
        return instances;
    }

    /**
     * Writes UDI definitions to <b>file</b>.
     * 
     * @param file File on which to write
     * @param udis <b>UDIDefinition</b> objects
     * @return status
     */
    public static int exportUDIs(String file, LinkedList<UDIDefinition> udis) {
        // A bare temporary manager wraps the list for writing, so no key marking or listener
        // events take place.
        UDIDataManager temp = new UDIDataManager();
        temp.udiDefs = udis;
        return new DataViewValidator().write(file, temp);
    }

    /**
     * Reads UDI definitions from a file.
     * 
     * @param file File from which to read
     * @return a <b>UDIDataManager</b> initialized with UDI data
     */
    public static UDIDataManager importUDIs(String file) {
        // The returned manager is not installed as the singleton; callers must join or setInstance
        // it.
        return new DataViewValidator().read(new File(file));
    }

    private void readObject(ObjectInputStream inp) throws IOException, ClassNotFoundException {
        // Field initializers don't run during deserialization, so without this line listeners
        // would be null.
        inp.defaultReadObject();
        this.listeners = new EventListenerList();
    };

}
