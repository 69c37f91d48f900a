/*
 * Holds the process-wide list of library task groups and the types those groups save and load.
 * TaskGroup is a named list of LibraryTask objects plus a tree of display paths. LibraryTask is a
 * self-contained copy of a task that carries only the tags, user-defined structures and program
 * its operands need. One instance is created when the class loads; it owns the group list and the
 * last store folder, and the static accessors read and write that instance. Groups are written
 * through HmiGenerator after being stamped with the running version. JAXB reads them back through
 * the annotated setters, so the setters' side effects (path conversion, dictionary registration,
 * tag scope reset) run during loading. Text-based tasks keep their source and placed instruction
 * lists, and are rebuilt as TextTask or StructuredTextUDI with their tag blocks parsed again each
 * time.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.TagHost;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.RllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.common.model.udi.StructuredTextUDI;
import com.renlalio.common.model.udi.TextProgramSource;
import com.renlalio.common.model.udi.UDIDefinition;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;

import unnamed.AppVersion;
import unnamed.DataSource;
import unnamed.FeatureFlags;
import unnamed.HmiGenerator;
import unnamed.ParseTask.ModelParseTask;
import unnamed.ProgramStoreBase.ProgramRecord;
import unnamed.RllProgramConverter;
import unnamed.TagDictionary;
import unnamed.TagScope;

/**
 * Manages the task library. A single shared instance is returned by the
 * {@link #getInstance()} method.
 *
 */
public class TaskLibrary {
    
    public final static byte[] MAGIC_BYTES = {0x0a, (byte) 0xdc, 0x74, 0x6c};

    /**
     * Created when the class loads, so lastStoreFolder takes the value of
     * AdcSystem.getDefaultStoreFolder() at that moment; getInstance, getLastStoreFolder and
     * setLastStoreFolder all go through this one object.
     */
    private static TaskLibrary instance = new TaskLibrary();
    
    public static TaskLibrary getInstance() {
        return instance;
    }
    
    /**
     * Static shortcut to the single instance's folder; TaskGroup.initDefault uses it to build the
     * default group's store path.
     */
    public static String getLastStoreFolder() {
        return instance.lastStoreFolder;
    }
    
    public static void setLastStoreFolder(String lastStoreFolder) {
        instance.lastStoreFolder = lastStoreFolder;
    }
    
    private String lastStoreFolder = AdcSystem.getDefaultStoreFolder();
    /**
     * Order matters: getTaskGroupIndex returns positions in this list and getTaskLibraryStoreName
     * joins stores in this order. The getter returns this live list, so callers can change it
     * without going through the name check in add.
     */
    private final List<TaskGroup> taskGroups = new ArrayList<>();
    
    public List<TaskGroup> getTaskGroups() {
        return taskGroups;
    }
    
    /**
     * Returns the index of the {@link TaskGroup} that has the provided name.
     * @return Index or -1 if no group was found with the specified name
     */
    public int getTaskGroupIndex(String groupName) {
        // Linear scan with exact, case-sensitive equals, whereas add rejects names ignoring case;
        // e.g. with groups [Default, Pumps], "Pumps" gives 1 and "pumps" gives -1.
        return IntStream.range(0, taskGroups.size()).filter(i -> taskGroups.get(i).getName().equals(groupName)).findFirst().orElse(-1);
    }
    
    /**
     * Add task group to this library. Name must be unique.
     */
    public void add(TaskGroup group) {
        String name = group.getName();
        // Rejects a second group whose name matches ignoring case, so "default" fails when
        // "Default" exists; the list is unchanged when the exception is thrown.
        for (TaskGroup existingGroup : taskGroups) {
            if (existingGroup.getName().equalsIgnoreCase(name)) {
                throw new IllegalArgumentException("Group name '" + name + "' has already been used.\nPlease choose another library task group.");
            }
        }
        this.taskGroups.add(group);
    }
    
    /**
     * Remove task group from this library.
     */
    public void remove(TaskGroup group) {
        // List.remove matches by equals; a group that is not present leaves the list as it was.
        this.taskGroups.remove(group);
    }
    
    public void clear() {
        this.taskGroups.clear();
    }
    
    /**
     * Save a group, stamped with the current version.
     * @param group Group to be saved
     */
    public static void saveGroup(TaskGroup group) {
        // The group's own version is saved so it can be put back: the written file carries
        // AppVersion.getCurrentVersion(), while the group in memory keeps the version it had. If
        // write throws, the restore is skipped and the group keeps the current version.
        AdcVersionId currentVersion = group.getVersion();
        group.setVersion(AppVersion.getCurrentVersion());
        
        HmiGenerator hmiStoreFile = new HmiGenerator();
        hmiStoreFile.write(group);
        group.setVersion(currentVersion);
    }
    
    public void initTaskLibrary() {
        // Seeds a group only when the library is empty, so repeated calls add at most one Default
        // group; the name check in add is not needed because there is nothing to clash with.
        if (this.taskGroups.isEmpty()) {
            TaskGroup defaultGroup = new TaskGroup();
            defaultGroup.initDefault();
            this.taskGroups.add(defaultGroup);
        }
    }
    
    public String getTaskLibraryStoreName() {
        // Joins every group's store path with '|' in list order; e.g. stores a.adtkl and b.adtkl
        // give "a.adtkl|b.adtkl", and an empty library gives an empty string.
        return this.taskGroups.stream().map(g -> g.getStore()).collect(Collectors.joining("|"));
    }
    
    /**
     * A named group of library tasks.
     *
     */
    @XmlRootElement(name = "TaskGroup")
    public static class TaskGroup implements Serializable {

        private String name;
        private String store;
        private String comment;
        /**
         * Tasks in insertion order; getIndexOf reports positions here, which can differ from
         * positions in the path tree.
         */
        private List<LibraryTask> libraryTasks;
        private AdcVersionId version;
        /**
         * Tree of folder and file nodes; file nodes are matched to tasks by node name, and
         * initPaths adds any that are missing.
         */
        private AdcTaskFileSystem taskPaths;
        
        /**
         * Starts with empty strings and the running version, so a group created by JAXB differs
         * only where the XML supplies elements.
         */
        public TaskGroup() {
            this.name = "";
            this.store = "";
            this.comment = "";
            this.libraryTasks = new ArrayList<>();
            this.version = AppVersion.getCurrentVersion();
            this.taskPaths = new AdcTaskFileSystem();
        }
        
        public String getName() {
            return name;
        }
        
        public void initDefault() {
            this.name = "Default";
            // Store path is the last store folder, the platform separator, the group name and
            // ".adtkl", e.g. folder/Default.adtkl.
            this.store = TaskLibrary.getLastStoreFolder() + File.separator + name + ".adtkl";
        }

        @XmlElement
        public void setName(String name) {
            this.name = name;
        }

        public List<LibraryTask> getLibraryTasks() {
            return libraryTasks;
        }

        @XmlElement
        /**
         * Used by JAXB to load LibraryTasks.
         */
        public void setLibraryTasks(List<LibraryTask> libraryTasks) {
            // Replaces the list built by the constructor with the one JAXB supplies.
            this.libraryTasks = libraryTasks;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getComment() {
            return comment;
        }

        @XmlElement
        public void setComment(String comment) {
            this.comment = comment;
        }

        public AdcVersionId getVersion() {
            return version;
        }

        @XmlElement
        public void setVersion(AdcVersionId version) {
            this.version = version;
        }

        public AdcTaskFileSystem getTaskPaths() {
            // Runs initPaths on every call, so each read converts old paths and appends file nodes
            // for tasks added since the last call.
            initPaths();
            return taskPaths;
        }
        
        public AdcTaskFileSystem.TaskPath getPathFromName(String name) {
            // Searches file nodes only, matching the name exactly, and returns the first hit or
            // null. Unlike getTaskPaths it does not call initPaths first, so a task without a path
            // node yet is not found.
            for (AdcTaskFileSystem.TaskPath path : taskPaths.getPaths()) {
                if (path.isFile() && path.getNodeName().equals(name)) {
                    return path;
                }
            }
            return null;
        }

        @XmlElement
        public void setTaskPaths(AdcTaskFileSystem taskPaths) {
            // Called by JAXB while loading, so old paths are converted as soon as the tree
            // arrives.
            this.taskPaths = taskPaths;
            this.taskPaths.convertOldPaths();
        }
        
        public void add(LibraryTask task) {
            libraryTasks.add(task);
        }
        
        public void add(int i, LibraryTask task) {
            // Inserts at position i; List.add throws IndexOutOfBoundsException unless 0 <= i <=
            // size.
            libraryTasks.add(i, task);
        }

        public int getPathFileIndexOf(LibraryTask task) {
            // Builds the node for this group's own folder (folder flag true) and returns the
            // task's position among that folder's file children, found by name. This can differ
            // from getIndexOf; the result is -1 if the task is absent.
            AdcTaskFileSystem.TaskPath tp = new AdcTaskFileSystem.TaskPath("~Project~Task Library~", name, true);
            List<AdcTaskFileSystem.TaskPath> children = taskPaths.getFileChildren(tp);
            for (int i = 0; i < children.size(); i++) {
                AdcTaskFileSystem.TaskPath child = children.get(i);
                if (child.getNodeName().equals(task.getTaskName())) {
                    return i;
                }
            }
            return -1;
        }
        
        public int getIndexOf(LibraryTask task) {
            return libraryTasks.indexOf(task);
        }
        
        private void removeTask(LibraryTask task) {
            libraryTasks.remove(task);
        }
        
        public void removeByName(String taskName) {
            // Removes only the first task whose name matches exactly. The break leaves the
            // for-each right after the removal, because continuing would use the iterator after
            // the list changed.
            for (LibraryTask libraryTask : this.libraryTasks) {
                if (libraryTask.getTaskName().equals(taskName)) {
                    this.removeTask(libraryTask);
                    break;
                }
            }
        }
        
        /**
         * Takes the fourth '~'-separated field: "~Project~Task Library~Pumps~Fill" splits into
         * ["", "Project", "Task Library", "Pumps", "Fill"], so index 3 gives "Pumps". A path with
         * fewer than three '~' throws ArrayIndexOutOfBoundsException.
         */
        public static String getGroupNameFromLibPath(String libPath) {
            // e.g. ~Project~Task Library~<group>~<task>
            return libPath.split("~")[3];
        }
        
        public void initPaths() {
            taskPaths.convertOldPaths();
            
            // Parent path for every task node, ending in '~'; e.g. group Pumps gives
            // "~Project~Task Library~Pumps~".
            String libPath = "~Project~Task Library~" + this.name + "~";
            for (LibraryTask lt : this.libraryTasks) {
                AdcTaskFileSystem.TaskPath tp = new AdcTaskFileSystem.TaskPath(libPath, lt.taskName, false);
                // The name check covers the whole tree, so a task whose file node exists anywhere,
                // even in a sub-folder, is not added again; new nodes go at the end, at index
                // size().
                if (!taskPaths.hasFileWithName(lt.getTaskName())) {
                    taskPaths.addPathRelativeToParent(tp, taskPaths.getPaths().size());
                }
            }
        }
        
        /**
         * Returns a shallow copy of this {@link TaskGroup}  that isn't bound to the
         * task library. Note that the copy still contains references to some of the same
         * objects (but not {@link AdcTaskFileSystem.TaskPath}s) as the original.
         * @return Shallow copy of this taskgroup 
         */
        public TaskGroup getShallowCopy() {
            // The copy's task list is new but holds the same LibraryTask objects, so editing a
            // task shows in both, while adding or removing tasks does not. The version is not
            // copied; the copy keeps the current version set by the constructor.
            TaskGroup copy = new TaskGroup();
            copy.name = this.name;
            copy.store = this.store;
            copy.comment = this.comment;
            copy.libraryTasks.addAll(this.libraryTasks);
            copy.taskPaths = new AdcTaskFileSystem();
            
            int pathIndex = 0;
            // Every path is recreated so the copy's tree can be rearranged without touching the
            // original; pathIndex keeps the original order.
            for (AdcTaskFileSystem.TaskPath original : this.taskPaths.getPaths()) {
                AdcTaskFileSystem.TaskPath path = new AdcTaskFileSystem.TaskPath(original.path, original.nodeName, original.folder);
                copy.taskPaths.addOrMovePath(path, pathIndex);
                ++pathIndex;
            }
            return copy;
        }
        
    }
    
    /**
     * An {@link AdcTask} stored in the task library.
     * 
     */
    @XmlType(propOrder = {"UDSDefinitions", "tagList", "namedProgram", "textProgram", "placedInstructionLists", "textBased", "featureStrs"})
    public static class LibraryTask extends AdcTask {

        // Source text of a text-based task; it stays null unless set from a TextTask or by JAXB.
        private String textProgram;
        private SortedSet<TextProgramSource.PlacedInstructionList> placedInstructionLists;
        // Names of the features the task used when it was stored; verify refuses the task if any
        // of them is not available now.
        private List<String> featureStrs = new ArrayList<>();
        // Chooses the representation used by getInstructions, getTagHosts, toTask and toUDI: the
        // text program and placed lists when true, the inherited program otherwise.
        private boolean textBased;
        
        public LibraryTask() {
            super();
        }
        
        public LibraryTask(AdcTask task) {
            // The super constructor copies from the task, then copyFrom builds a separate
            // dictionary, a set of structures and a program limited to what the task's operands
            // use.
            super(task, task.getProgram());
            copyFrom(task);
            if (task instanceof TextTask textTask) {
                this.textProgram = textTask.getContent();
                this.placedInstructionLists = textTask.getPlacedInstructionLists();
                this.textBased = true;
            }
            // Feature names are stored as enum-style names so verify can compare them with the
            // names of the features available now.
            this.featureStrs = FeatureFlags.getTaskFeatures(task).stream().map(f -> f.name()).collect(Collectors.toList());
        }
        
        /**
         * Sets the tag dictionary, user defined structures, and program of this
         * LibraryTask to satisfy all the tag references of the given Task.
         */
        @Override
        public void copyFrom(AdcTask task) {
            // The new dictionary is assigned before anything is collected, so the clones made
            // below bind to it and not to the task's dictionary.
            TagDictionary dict = new TagDictionary(true);
            tagDictionary = dict;

            // Fill data dictionary
            List<AdcDataOperand> operands = task.getTagHosts().stream()
                    .flatMap(th -> th.getDataOperands().stream())
                    .filter(Objects::nonNull)
                    .toList();
            // For each tag an operand references, collects its member tags and the tags containing
            // those, and clones each name into dict once; a name already present is skipped, so
            // the first clone wins.
            operands.stream()
                    .map(ao -> ao.getTag())
                    .filter(Objects::nonNull)
                    .flatMap(t -> t.getMemberTags(AdcTag.class).stream())
                    .flatMap(t -> t.getContainingTags(AdcTag.class).stream())
                    .filter(t -> !dict.containsKey(t.getTagName()))
                    .forEach(t -> dict.addTag((AdcAbstractTag) t.cloneWithDict(dict)));
            
            // After cloning, structure tags still list the original element objects; each element
            // is replaced by the dict entry with the same name so the copied structure points at
            // copied members.
            dict.values().stream()
                    .filter(t -> t.isStructure())
                    .map(t -> ((AdcTag) t).getStructureElements())
                    .forEach(l -> IntStream.range(0, l.size()).forEach(i ->
                            l.set(i, (AdcTag) dict.get(((AdcTag) l.get(i)).getTagName()))));

            // Copy user defined structures
            UDSDefinitions oldDefs = ((task.tagDictionary == null) ?
                    UDSDefinitions.getInstance() : task.tagDictionary.getUDSDefinitions());
            UDSDefinitions newDefs = dict.getUDSDefinitions();
            // One cloned UDS per distinct structure type in use, keyed by name in first-seen
            // order; a repeated type keeps its first clone, and a type with no definition is
            // dropped.
            newDefs.setDefinitions(dict.values().stream()
                    .filter(t -> t.isStructure())
                    .map(t -> oldDefs.getDefinitionByName(t.getStructureTypeName()))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(UDS::getName, UDS::clone, (oldVal, newVal) -> oldVal, LinkedHashMap::new)));
            // Runs only after the whole map is set, so references between structures are resolved
            // among the copied definitions.
            newDefs.resolveStructReferences();

            // Copy program and root members of operands
            program = task.program != null ? task.program.clone() : null;
            // Rebinds each KeyTag member of the collected operands to the dict tag with the same
            // name, so they resolve through the copied dictionary.
            operands.forEach(ao -> ao.getMembers(KeyTag.class).forEach(kt ->
                    kt.setData(dict.getTag(kt.getTagName()))));
        }
        
        @Override
        public boolean isEditable() {
            return false;
        }
        
        @Override
        public boolean verify() {            
            // Features are checked before tag types, and only the first problem found is reported;
            // e.g. a stored feature missing in this build shows "unknown features" in an error
            // dialog on the main frame and returns false.
            String problem = null;
            
            final List<String> availableFeatureStrs = FeatureFlags.INSTANCE.getAvailableFeatures().values().stream().map(f -> f.name()).collect(Collectors.toList());
            if (!availableFeatureStrs.containsAll(this.featureStrs)) {
                problem = "unknown features";
            }
            else if (this.getDictionary().values().stream().anyMatch((t) -> (t.getTagType() == AdcTagDefine.TagDataType.UNKNOWN))) {
                problem = "tags of unknown types";
            }
            
            if (problem != null) {
                JOptionPane.showMessageDialog(WindowUtil.getMainFrame(), 
                    "Library task contains " + problem + " and cannot be imported.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            return true;
        }
        
        @Override
        public AdcTagList getTagList() {
            return this.getDictionary().getTagList();
        }
        
        @XmlElement
        public void setTagList(AdcTagList ds) {
            // Adds the loaded tags to the existing dictionary instead of replacing it, then
            // registers that dictionary with AdcSystem; JAXB calls this while reading.
            TagDictionary dict = this.getDictionary();
            dict.addTags(ds.getTags());
            AdcSystem.registerDictionary(dict);
        }
               
        @Override
        public UDSDefinitions getUDSDefinitions() {
            // Overridden so the @XmlElement on the setter and the UDSDefinitions entry in
            // propOrder apply; the behavior is inherited unchanged.
            return super.getUDSDefinitions();
        }
        
        @Override
        @XmlElement
        public void setUDSDefinitions(UDSDefinitions udsDef) {
            super.setUDSDefinitions(udsDef);
        }
        
        public ProgramRecord getNamedProgram() {
            // Wraps the inherited program with the task name for marshalling through
            // ProgramAdapter; the cast throws ClassCastException if the program is not an
            // RllProgram.
            return new ProgramRecord(this.getTaskName(), (RllProgram) super.getProgram(), null, null);
        }
        
        /**
         * Used by JAXB.
         */
        @XmlElement
        @XmlJavaTypeAdapter(ProgramAdapter.class)
        public void setNamedProgram(ProgramRecord namedProgram) {
            // After the program is set, the global tag scope is reset to null.
            super.setProgram(namedProgram.getProgram());
            AdcSystem.setTagScope((TagScope) null);
        }

        public String getTextProgram() {
            return textProgram;
        }
        
        @XmlElement
        public void setTextProgram(String textProgram) {
            this.textProgram = textProgram;
        }

        public SortedSet<TextProgramSource.PlacedInstructionList> getPlacedInstructionLists() {
            return placedInstructionLists;
        }
        
        /**
         * Used by JAXB.
         */
        @XmlElement
        public void setPlacedInstructionLists(SortedSet<TextProgramSource.PlacedInstructionList> placedInstructionLists) {
            this.placedInstructionLists = placedInstructionLists;
        }

        public List<String> getFeatureStrs() {
            return featureStrs;
        }

        /**
         * Used by JAXB.
         */
        @XmlElement
        public void setFeatureStrs(List<String> featureStrs) {
            this.featureStrs = featureStrs;
        }

        @Override
        public Collection<? extends Structure> getStructures() {
            return this.getUDSDefinitions().getDefinitionList();
        }

        @Override
        public Set<AdcTag> getStructureTags() {
            return this.getDictionary().values().stream()
                    .filter(t -> t instanceof AdcTag && t.isStructure())
                    .map(t -> (AdcTag) t)
                    .collect(Collectors.toSet());
        }

        @Override
        public List<AdcInstruction> getInstructions() {
            // Text tasks take instructions from the placed lists in the sorted set's order; a text
            // task whose lists are null falls back to the inherited instructions.
            return textBased && placedInstructionLists != null ?
                    placedInstructionLists.stream()
                            .flatMap(pil -> pil.getInstructions().stream())
                            .toList() :
                    super.getInstructions();
        }

        @Override
        public List<TagHost> getTagHosts() {
            // For text tasks, builds a complete non-editable TextTask, including a parse of its
            // tag blocks, on every call just to read its hosts.
            return textBased ?
                    ((TextTask) toTask(false)).getTagHosts() :
                    super.getTagHosts();
        }

        public boolean isTextBased() {
            return textBased;
        }

        @XmlElement
        public void setTextBased(boolean textBased) {
            this.textBased = textBased;
        }

        public AdcTask toTask(boolean editable) {
            if (textBased) {
                // Base fields are copied from this library task; text, placed lists and this
                // task's dictionary are then set, and tag blocks are parsed last because parsing
                // needs the content.
                TextTask task = new TextTask(this, editable);
                task.setContent(textProgram, placedInstructionLists);
                task.setDictionary(getDictionary());
                task.setTagBlocks(buildTagBlocks(task));
                return task;
            }
            return new AdcTask(this);
        }

        @Override
        public UDIDefinition toUDI(String name) {
            if (textBased) {
                // Mirrors toTask, but with no dictionary set before the tag blocks are parsed.
                StructuredTextUDI udi = new StructuredTextUDI(name);
                udi.setContent(textProgram, placedInstructionLists);
                udi.setTagBlocks(buildTagBlocks(udi));
                return udi;
            }
            return super.toUDI(name);
        }

        private TreeSet<TextProgramSource.BlockInfo> buildTagBlocks(TextProgramSource source) {
            // Parse the tag blocks of the text program
            ModelParseTask pt = new ModelParseTask(new DataSource(AdcSystem.getActiveTarget()), false);
            pt.parse(source, textProgram);
            return pt.getTagBlocks();
        }

        @Override
        public LibraryTask clone() {
            // Replaces the clone's placed lists with clones of this task's elements, and its
            // feature names with a copy of this task's names.
            LibraryTask clone = (LibraryTask) super.clone();
            if (this.placedInstructionLists != null) {
                clone.placedInstructionLists = new TreeSet<>(placedInstructionLists.comparator());
                for (TextProgramSource.PlacedInstructionList pil : placedInstructionLists) {
                    clone.placedInstructionLists.add(pil.clone());
                }
            }
            
            clone.featureStrs = new ArrayList<>();
            clone.featureStrs.addAll(featureStrs);
            return clone;
        }

        public static class ProgramAdapter extends XmlAdapter<AdcXmlRllProgram, ProgramRecord> {
            @Override
            public ProgramRecord unmarshal(AdcXmlRllProgram v) {
                // Reading picks the converter from the program type stored in the XML, while
                // marshal always builds it with type 1.
                RllProgramConverter saIn = new RllProgramConverter(v.getPgmType());
                return new ProgramRecord(v.getPgmName(), saIn.fromXml(v), null, null);
            }

            @Override
            public AdcXmlRllProgram marshal(ProgramRecord v) {
                RllProgramConverter saIn = new RllProgramConverter(1);
                return saIn.toXml(v.getProgram(), v.getProgramName(), null, null);
            }
        }
    }
}
