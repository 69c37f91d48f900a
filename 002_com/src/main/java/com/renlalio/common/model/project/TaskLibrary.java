/*
 * Keeps the process-wide set of task groups, each a named collection of LibraryTask objects saved
 * to its own store file, and defines how groups and tasks are written to and read from XML. The
 * single TaskLibrary instance is created when the class loads. It also holds the last store
 * folder, which the static accessors read and write and from which a new default group builds its
 * store path. Each TaskGroup keeps its tasks in a list and mirrors them as file nodes in an
 * AdcTaskFileSystem tree under the group's folder, adding missing nodes whenever the tree is
 * requested. When XML follows the declared property order, a LibraryTask's tag list is read before
 * its program, so the global tag-name dictionary holds those tags until the program has been set
 * and is then cleared.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.FeatureMatrix;
import unnamed.ProgramConverter;
import unnamed.ProjectExportFacade;
import unnamed.TagDictionary;
import unnamed.VersionInfo2;
import unnamed.XmlStoreBase;

public class TaskLibrary
{
	public static final byte[] magicBytes = {0x0a,(byte)0xdc,'t','l'};
    /**
     * Created when the class is initialized, so lastStoreFolder takes the project folder AdcSystem
     * reports at that moment, not at first use.
     */
    private static TaskLibrary instance = new TaskLibrary();
	private String lastStoreFolder = AdcSystem.getProjectFolder();

    /**
     * Order matters: getTaskGroupIndex reports positions in this list, and getTaskLibraryStoreName
     * joins stores in this order.
     */
    private final List<TaskGroup> taskGroups = new ArrayList<>();
    public static TaskLibrary getInstance() { return instance; }

	/**
	 * The static accessors read and write the singleton's field, so a new folder is used by every
	 * later initDefault call.
	 */
	public static String getLastStoreFolder() { return instance.lastStoreFolder; }
	public static void setLastStoreFolder(String folder)
	{
		instance.lastStoreFolder = folder;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change the library itself.
	 */
	public List<TaskGroup> getTaskGroups()
	{
		return taskGroups;
	}
	public int getTaskGroupIndex(String name) {
		// Gives the index of the first group whose name equals the argument, or -1 when none does;
		// with duplicate names, later groups are never found.
		return IntStream.range(0, taskGroups.size())
				.filter(i -> taskGroups.get(i).getName().equals(name))
				.findFirst().orElse(-1);
	}
	public void add(TaskGroup grp)
	{
		taskGroups.add(grp);
	}
	public void remove(TaskGroup grp)
	{
		taskGroups.remove(grp);
	}
	public void clear()
	{
		taskGroups.clear();
	}
	public static void saveGroup(TaskGroup grp)
	{
		// The group's own version is set aside and the release version stamped on it only for the
		// save, so the stored group carries the running release while the in-memory group gets its
		// earlier version back.
		AdcVersionId actualVersion = grp.getVersion();
		grp.setVersion(VersionInfo2.getReleaseVersion());
		new ProjectExportFacade().saveTaskGroup(grp);
		grp.setVersion(actualVersion);
	}

    public void initTaskLibrary()
    {
       // Only an empty library gets the Default group; calling this again once any group exists
       // adds nothing.
       if( taskGroups.isEmpty() )
       {
           TaskGroup grp = new TaskGroup();
           grp.initDefault();
           taskGroups.add( grp );
       }
    }

	public String getTaskLibraryStoreName()
	{
		// Stores are joined with a vertical bar in list order, e.g. groups stored in a.adtkl and
		// b.adtkl give "a.adtkl|b.adtkl".
		return taskGroups.stream().map(tg -> tg.getStore()).collect(Collectors.joining("|"));
	}

    /**
	 * structure to describe individual task group within library
	 *
	 */
    @XmlRootElement(name = "TaskGroup")
    public static class TaskGroup implements Serializable
    {
        private String name = "";
        private String store = ""; //task group file name
        private String comment = "";
        private List<LibraryTask> libraryTasks = new ArrayList<>();
		/**
		 * Each new group starts at the running release version; setVersion replaces it when a
		 * stored group is read.
		 */
		private AdcVersionId version = VersionInfo2.getReleaseVersion();
		private AdcTaskFileSystem taskPaths = new AdcTaskFileSystem();

        public void initDefault()
        {
            this.name = "Default";
            // Built from the library's last store folder at the time of the call, e.g. folder
            // /work and name Default give /work/Default.adtkl where the separator is a slash.
            this.store = TaskLibrary.getLastStoreFolder() + File.separator + name + ".adtkl";
        }

        public String getName()
        {
            return name;
        }
        @XmlElement
        public void setName(String name)
        {
            this.name = name;
        }

        public List<LibraryTask> getLibraryTasks()
        {
            return libraryTasks;
        }
        @XmlElement
        public void setLibraryTasks(List<LibraryTask> libraryTasks)
        {
            this.libraryTasks = libraryTasks;
        }

        public String getStore()
        {
            return store;
        }
        public void setStore(String store)
        {
            this.store = store;
        }

        public String getComment()
        {
            return comment;
        }
        @XmlElement
        public void setComment(String comment)
        {
            this.comment = comment;
        }

		public AdcVersionId getVersion() { return version; }
		@XmlElement
		public void setVersion(AdcVersionId version)
		{
			this.version = version;
		}
		public AdcTaskFileSystem getTaskPaths()
		{
			// initPaths runs first, so a task whose name has no file node gets one before the tree
			// is returned.
			initPaths();
			return taskPaths;
		}
		public AdcTaskFileSystem.TaskPath getPathFromName(String nodeName)
		{
			// Unlike getTaskPaths, this does not call initPaths, so it sees only nodes already
			// present; it returns the first file node with the given name, or null.
			return taskPaths.getPaths().stream()
					.filter(p -> p.isFile() && p.getNodeName().equals(nodeName)).findFirst().orElse(null);
		}
		@XmlElement
		public void setTaskPaths(AdcTaskFileSystem taskPaths)
		{
			// Old-style paths are converted as soon as a tree is assigned, and that includes the
			// assignment JAXB makes when a stored group is read.
			this.taskPaths = taskPaths;
			this.taskPaths.convertOldPaths();
		}
        public void add(LibraryTask task)
		{
            libraryTasks.add(task);
        }
        public void add(int index, LibraryTask task)
        {
            libraryTasks.add(index, task);
        }

		public int getPathFileIndexOf(LibraryTask task)
		{
			// The group's folder node sits under ~Project~Task Library~ with the group name as its
			// node name, which is the parent initPaths uses when it appends task files.
			AdcTaskFileSystem.TaskPath path = new AdcTaskFileSystem.TaskPath("~Project~Task Library~", name, true);
			List<AdcTaskFileSystem.TaskPath> fileChildren = taskPaths.getFileChildren(path);
            // The result is a position among the folder's file children, which can differ from the
            // task's position in libraryTasks as given by getIndexOf; it is -1 when no file child
            // has the task's name.
            for( int i=0; i < fileChildren.size(); i++ )
            {
                if(fileChildren.get(i).getNodeName().equals(task.getTaskName()))
                {
                    return i;
                }
            }
            return -1;
		}
		public int getIndexOf(LibraryTask task) { return libraryTasks.indexOf(task); }
		private void removeTask(LibraryTask task) { libraryTasks.remove(task); }
        public void removeByName(String taskName)
        {
            LibraryTask taskFound = null;
            // The match is found first and removed after the loop, because removing from the list
            // inside a for-each over it would throw ConcurrentModificationException; only the
            // first task with the name is removed, and an unknown name changes nothing.
            for( LibraryTask task : libraryTasks )
            {
                if( task.getTaskName().equals(taskName) )
                {
                    taskFound = task;
                    break;
                }
            }
            if(taskFound != null)
            {
                removeTask(taskFound);
            }
        }

        /********************************************************************************
         *  FUNCTION:  getGroupNameFromLibPath
         *
         *  PURPOSE: extract the task group name from a path to a project file that has
         *  Task Library as a subdirectory
         *
         *
         * @param path   --  '~'-separated library path
         *
         * @return the fourth '~'-separated part of the path, the group name
         *******************************************************************************/
        public static String getGroupNameFromLibPath( String path)
        {
            // The leading '~' gives an empty first element, so index 3 is the group:
            // "~Project~Task Library~Motors~Start" splits into "", "Project", "Task Library",
            // "Motors", "Start" and yields "Motors"; a path with fewer than four parts throws
            // ArrayIndexOutOfBoundsException.
            return path.split("~")[3];
        }

		public void initPaths()
		{
			// Conversion runs before the name checks, so the checks compare against converted
			// paths.
			taskPaths.convertOldPaths();
			String parent = "~Project~Task Library~" + name + "~";
			for (LibraryTask task : libraryTasks)
			{
				AdcTaskFileSystem.TaskPath taskPath = new AdcTaskFileSystem.TaskPath(parent, task.taskName, false);
				if (!taskPaths.hasFileWithName(task.getTaskName()))
				{
					// New nodes are appended after all existing paths, so the order of the
					// existing tree is kept.
					taskPaths.addPathRelativeToParent(taskPath, taskPaths.getPaths().size());
				}
			}
		}

		public TaskGroup getShallowCopy()
		{
			// The copy gets its own task list and its own TaskPath objects but shares the
			// LibraryTask objects with this group; version is not copied and stays at the release
			// version set by the field initializer.
			TaskGroup taskGrp = new TaskGroup();
			taskGrp.name = name;
			taskGrp.store = store;
			taskGrp.comment = comment;
			taskGrp.libraryTasks.addAll(libraryTasks);
			taskGrp.taskPaths = new AdcTaskFileSystem();
			int i = 0;
			for (AdcTaskFileSystem.TaskPath path : taskPaths.getPaths())
			{
				// Each path is recreated at the same index, so the copy's tree keeps the original
				// order.
				taskGrp.taskPaths.addPath(new AdcTaskFileSystem.TaskPath(path.path, path.nodeName, path.folder), i);
				i += 1;
			}
			return taskGrp;
		}
    }


    /**
     * Library task in its JAXB-serializable form
     */
    @XmlType(propOrder = {"UDSDefinitions", "tagList", "namedProgram", "featureStrs"})
    public static class LibraryTask extends AdcTask {
        // Names of the FeatureMatrix features the source task uses, kept as enum constant names so
        // they can be written to XML and checked by verify on import.
        private List<String> featureStrs = new ArrayList<>();

        public LibraryTask()
        {
        }

        public LibraryTask(AdcTask task)
        {
            super(task, task.getProgram());
            copyFrom(task);
            // Features are stored by enum name, e.g. a constant FOO is stored as "FOO"; verify
            // later compares these strings with the names of the known features.
            this.featureStrs = FeatureMatrix.featuresOf(task).stream().map(Enum::name).collect(Collectors.toList());
        }

        @Override
        public boolean isEditable() {
            return false;
        }

        @Override
        public boolean verify()
        {
            String errorMsg = null;
            List<String> dstFeatures = FeatureMatrix.Feature.featureClassMap().values().stream()
                    .map(Enum::name)
                    .collect(Collectors.toList());
            // Only the first failing check is reported: unknown features are tested before tags of
            // UNKNOWN type, so a task with both problems shows only the feature message.
            if(!dstFeatures.containsAll(featureStrs))
            {
                errorMsg = "unknown features";
            }
            else if(getDictionary().values().stream()
                    .anyMatch(e->e.getTagType() == AdcTagDefine.TagDataType.UNKNOWN))
            {
                errorMsg = "tags of unknown types";
            }
            if(errorMsg != null)
            {
                // showMessageDialog is modal, so verify blocks until the user dismisses the error
                // on the active window.
                JOptionPane.showMessageDialog(UiUtils.activeWindow(),
                        "Library task contains " +errorMsg+ " and cannot be imported.",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
            // True only when neither check set a message.
            return errorMsg == null;
        }

        @Override
        public AdcTagList getTagList()
        {
            return getDictionary().getTagList();
        }
        @XmlElement
        public void setTagList(AdcTagList tags)
        {
            // The incoming tags are loaded into this task's dictionary, and that dictionary is
            // then installed globally; propOrder puts tagList before namedProgram, so for a file
            // in that order the global dictionary holds these tags until setNamedProgram clears
            // it.
            TagDictionary td = getDictionary();
            td.loadSampleWords(tags.getTags());
            AdcSystem.setTagnameDictionary(td);
        }

        // This getter and setter only delegate to the superclass; they carry the UDSDefinitions
        // property, which propOrder places first.
        @Override
        public UDSDefinitions getUDSDefinitions()
        {
            return super.getUDSDefinitions();
        }
        @Override
        @XmlElement
        public void setUDSDefinitions(UDSDefinitions defs)
        {
            super.setUDSDefinitions(defs);
        }

        public XmlStoreBase.RllProgramRef getNamedProgram()
        {
            // Wraps the program under the task's name; the program must be a GuiRllProgram, or the
            // cast throws ClassCastException.
            return new XmlStoreBase.RllProgramRef(getTaskName(), (GuiRllProgram) super.getProgram());
        }
        @XmlElement
        @XmlJavaTypeAdapter(ProgramAdapter.class)
        public void setNamedProgram(XmlStoreBase.RllProgramRef namedProgram)
        {
            // ProgramAdapter has already turned the stored element into rungs before this setter
            // runs; once the program is set, the global dictionary installed by setTagList is
            // cleared.
            super.setProgram(namedProgram.getProgram());
            AdcSystem.setTagnameDictionary(null);
        }

        public List<String> getFeatureStrs()
        {
            return featureStrs;
        }
        @XmlElement
        public void setFeatureStrs(List<String> featureStrs)
        {
            this.featureStrs = featureStrs;
        }

        @Override
        public Collection<? extends Structure> getStructures()
        {
            // Structures are the definitions held in this task's UDSDefinitions.
            return getUDSDefinitions().getDefinitionList();
        }

        @Override
        public Set<AdcTag> getStructureTags()
        {
            Collection<? extends AdcAbstractTag> values = getDictionary().values();
            // Keeps only dictionary entries that are AdcTag instances and report isStructure;
            // other AdcAbstractTag kinds are dropped before the cast, so the cast cannot fail.
            return values.stream()
                    .filter(tag -> tag instanceof AdcTag && tag.isStructure())
                    .map(AdcTag.class::cast)
                    .collect(Collectors.toSet());
        }

        @Override
        public LibraryTask clone()
        {
            LibraryTask task = (LibraryTask) super.clone();
            // the shallow clone shares the list with this task, so give it its own
            task.featureStrs = new ArrayList<>(featureStrs);
            return task;
        }

        public static class ProgramAdapter extends XmlAdapter<AdcXmlRllProgram, XmlStoreBase.RllProgramRef>
        {
            @Override
            public XmlStoreBase.RllProgramRef unmarshal(AdcXmlRllProgram v)
            {
                // Reading builds the converter from the program type stored in the element, then
                // wraps the converted rungs with the stored program name.
                ProgramConverter converter = new ProgramConverter(v.getPgmType());
                return new XmlStoreBase.RllProgramRef(v.getPgmName(), converter.toRungs(v));
            }

            @Override
            public AdcXmlRllProgram marshal(XmlStoreBase.RllProgramRef v)
            {
                // Writing constructs the converter with type 1 for every program, whatever type it
                // was read with.
                return new ProgramConverter(1).toProgram(v.getProgram(), v.getProgramName());
            }
        }
    }
}
