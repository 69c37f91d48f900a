package com.renlalio.common.model.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;

/**
 * All paths inside the tasks subfolder are relative to the Project Tree Root and should begin as follows:
 * ~Project (~Tasks, ~Task Library)
 */
public class AdcTaskFileSystem implements Serializable
{
	/**
	 * One entry in the task tree. path is the parent location, ending in "~" (for example
	 * "~Project~Tasks~"), and nodeName is this entry's own name. A folder's full form gets a
	 * trailing "~".
	 */
	public static class TaskPath implements Serializable
	{
		String path;
		String nodeName;
		boolean folder;

		public TaskPath() {}
		public TaskPath(String path, String nodeName, boolean folder)
		{
			this.path = path;
			this.nodeName = nodeName;
			this.folder = folder;
		}
		
		@XmlElement
		public String getPath() { return path; }
		@XmlElement
		public String getNodeName() { return nodeName; }
		@XmlElement
		public boolean isFolder() { return folder; }
		public boolean isFile() { return !isFolder(); }
		/**
		 * Requires path to end in "~". For "~Project~Tasks~Sub~" the last "~" before the trailing
		 * one is at 14, so this returns folder "Sub" under "~Project~Tasks~".
		 */
		public TaskPath getParentAsPath()
		{
			int idx = path.substring(0,path.length()-1).lastIndexOf("~") + 1;
			String pth = path.substring(0,idx);
			String node = path.substring(idx);
			return new TaskPath(pth, node.substring(0,node.length()-1),true);
		}
		
		/** eliminate any "~" within the nodeName by replacing them with a temp string
		 */
		public String getFullPathSafe(String replaceWith) { return path+nodeName.replaceAll("~", replaceWith)+(folder?"~":""); }
		
		public void setPath(String path) { this.path = path; }
		public void setNodeName(String nodeName) { this.nodeName = nodeName; }
		public void setFolder(boolean folder) { this.folder = folder; }
		
		public boolean isProjectPath() { return path.startsWith("~Project~Tasks~"); }
		public boolean isLibraryPath() { return path.startsWith("~Project~Task Library~"); }
		
		@Override
		public String toString() { return path+nodeName+(folder?"~":""); }
		
		/**
		 * Relies on path and nodeName being non-null. hashCode builds on the same three fields,
		 * which keeps the two consistent.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof TaskPath)) { return false; }
			TaskPath other = (TaskPath)o;
			return (path.equals(other.path) && nodeName.equals(other.nodeName) && folder==other.folder);
		}
		@Override
		public int hashCode()
		{
			return (path+"_"+nodeName+"_"+folder).hashCode();
		}
	}

	
	// Members
	//========================================================================
	private Vector<TaskPath> paths;

	// Constructors
	//========================================================================
	public AdcTaskFileSystem()
	{
		paths = new Vector<TaskPath>();
	}
	
	// Utility Functions
	//========================================================================
	// currently a no-op
	public void convertOldPaths()
	{
	}

	public int indexOf(TaskPath ev)
	{
		return paths.indexOf(ev);
	}
	/**
	 * Position among file entries only, with folders skipped. Returns -1 if the entry is absent.
	 */
	public int fileIndex(TaskPath path)
	{
		int fidx = 0;
		for (TaskPath ev : paths)
		{
			if (!ev.isFile()) { continue; }
			if (ev.equals(path)) { return fidx; }
			fidx++;
		}
		return -1;
	}
	
	/**
	 * If the entry is already present, destIndex is read as a position inside its parent folder.
	 * Otherwise it is an absolute list index.
	 */
	public void addPath(TaskPath path, int destIndex)
	{
		if (paths.contains(path)) { movePath(path, path, destIndex); }
		else { paths.add(destIndex, path); }
	}
	
	public void addPathRelativeToParent(TaskPath path, int indexInFolder)
	{
		int idx = getIndexOfNthChild(path.getParentAsPath(), indexInFolder);
		paths.add(idx, path);
	}
	
	public void addPathAtIndex(TaskPath path, int actualIndex)
	{
		paths.add(actualIndex, path);
	}
	
	/**
	 * Returns the list slot just past the index-th direct child of pathPath and that child's
	 * descendants. Levels are split counts: "~Project~Tasks~" gives 3, so its direct children give
	 * 4. Index 0 gives the slot right after the parent. If the parent is absent, the scan starts
	 * at 0. If there are fewer direct children than index, idx stays after the parent. In both
	 * cases idx is raised to at least index.
	 */
	public int getIndexOfNthChild(TaskPath pathPath, int index)
	{
		String fullPathSafe = pathPath.getFullPathSafe("_");
		int parentLevel = fullPathSafe.split("~").length;
		
		int count = 0;
		int j = indexOf(pathPath)+1;
		int idx = j;
		for (int i=j; i<paths.size(); ++i)
		{
			TaskPath ev = paths.get(i);
			int thisSplitCount = ev.getFullPathSafe("_").split("~").length;
			if (thisSplitCount == parentLevel+1) { count++; }
			else if (thisSplitCount <= parentLevel) { break; }
			if (count == index) { idx = i+1; }
		}
		if (idx < index) { idx = index; }
		return idx;
	}
	
	/**
	 * Removing first means the target slot is computed on the list without the moved entries.
	 */
	public void movePathWithChildren(TaskPath from, TaskPath to, int indexInFolder)
	{
		List<TaskPath> children = removePathWithChildren(from);
		addPathWithChildren(children, to, indexInFolder);
	}
	
	/**
	 * The entry removed is path, but the entry inserted is oldName.
	 */
	public void movePath(TaskPath path, TaskPath oldName, int indexInFolder)
	{
		removePath(path);
		addPathRelativeToParent(oldName, indexInFolder);
	}
	
	/**	add a given path (either a folder or a file) plus all of its children to indexed location
	 *		- be aware that all folder and file paths will be affected when adding paths at a 
	 *		folder/file location that is NOT the original location of the folder/file */
	public void addPathWithChildren(List<TaskPath> fileWithChildren, TaskPath to, int newIndexInFolder)
	{
		ArrayList<TaskPath> updatedFiles = new ArrayList<TaskPath>(fileWithChildren.size());
		
		int idx = getIndexOfNthChild(to.getParentAsPath(), newIndexInFolder);
		String oldPath = fileWithChildren.get(0).getPath();
		String newPath = to.getPath();
		
		for (int i=0; i<fileWithChildren.size(); ++i)
		{
			TaskPath ev = fileWithChildren.get(i);
			// Only the leading oldPath is swapped for newPath; later occurrences are kept. Node
			// names and folder flags are kept.
			updatedFiles.add(new TaskPath(newPath + ev.getPath().substring(oldPath.length()),ev.getNodeName(),ev.folder));
		}
		paths.addAll(idx, updatedFiles);
	}
	
	/**	remove the given relative path + children and return them */
	public ArrayList<TaskPath> removePathWithChildren(TaskPath relPath)
	{
		int startIdx = indexOf(relPath);
		int endIdx = startIdx + (relPath.folder ? childCount(relPath) : 0) + 1;
		ArrayList<TaskPath> pathsWithChildren = new ArrayList<TaskPath>(endIdx-startIdx);
		for (int i=startIdx; i<endIdx; ++i)
		{
			pathsWithChildren.add(paths.get(i));
		}
		// removeAll matches by equals, so equal entries elsewhere in the list are removed too.
		paths.removeAll(pathsWithChildren);
		
		return pathsWithChildren;
	}

	public void removePath(TaskPath ev)
	{
		paths.remove(ev);
	}

	/**	rename the given path and carry the new name into the paths of all its children */
	public void renamePath(TaskPath path, String name)
	{
		int idx = indexOf(path);
		// an absent path renames a detached copy and the child scan starts at 0
		TaskPath ev = idx >= 0 ? paths.get(idx) : new TaskPath(path.getPath(), path.getNodeName(), path.folder);
		String oldPrefix = ev.folder ? ev.getPath()+ev.getNodeName()+"~" : ev.getPath();
		ev.setNodeName(name);
		String newPrefix = ev.folder ? ev.getPath()+ev.getNodeName()+"~" : ev.getPath();
		for (int i=idx+1; i<paths.size(); ++i)
		{
			TaskPath child = paths.get(i);
			if (!child.getPath().startsWith(oldPrefix)) { break; }
			child.setPath(newPrefix + child.getPath().substring(oldPrefix.length()));
		}
	}

	/**	rebuild the list in depth-first tree order (each folder followed by its descendants)
	 * 	@return true if the order changed	*/
	public boolean normalizeToTreeOrder()
	{
		List<TaskPath> ordered = new ArrayList<TaskPath>(paths.size());
		boolean[] added = new boolean[paths.size()];
		for (int i=0; i<paths.size(); ++i)
		{
			// entries whose parent folder is listed are reached through that folder
			if (added[i] || hasFolderPath(paths.get(i).getPath())) { continue; }
			addSubtree(i, ordered, added);
		}
		for (int i=0; i<paths.size(); ++i)
		{
			if (!added[i]) { ordered.add(paths.get(i)); }
		}
		boolean changed = !ordered.equals(paths);
		if (changed)
		{
			paths.clear();
			paths.addAll(ordered);
		}
		return changed;
	}

	private void addSubtree(int index, List<TaskPath> ordered, boolean[] added)
	{
		TaskPath ev = paths.get(index);
		added[index] = true;
		ordered.add(ev);
		if (!ev.folder) { return; }
		String prefix = ev.getFullPathSafe("_");
		for (int i=0; i<paths.size(); ++i)
		{
			if (!added[i] && paths.get(i).getPath().equals(prefix)) { addSubtree(i, ordered, added); }
		}
	}

	private boolean hasFolderPath(String path)
	{
		for (TaskPath ev : paths)
		{
			if (ev.folder && path.equals(ev.getFullPathSafe("_"))) { return true; }
		}
		return false;
	}
	
	/**	will return the index of the last entry starting with 'pathSafe',
	 * 	or the last index of all entries if none does	*/
	public int lastIndexStartingWith(String pathSafe)
	{
		int index = -1;
		for (int i=0; i<paths.size(); ++i)
		{
			// use paths.get(i).path instead of full path to ensure we get all children of the folder name not just the next level
			if (paths.get(i).path.startsWith(pathSafe) || paths.get(i).getFullPathSafe("").startsWith(pathSafe)) { index = i; }
		}
		// Returns -1 on an empty list.
		return index < 0 ? paths.size()-1 : index;
	}
	
	/**	will return the number of entries after 'relPath' which lie below it at any depth
	 * 	(comparison is case sensitive)	*/
	public int childCount(TaskPath relPath)
	{
		String pathSafe = relPath.getFullPathSafe("_");
		int numPaths = 0;
		int childCountLevel = pathSafe.split("~").length+1;
		for (int i=indexOf(relPath)+1; i<paths.size(); ++i)
		{
			TaskPath ev = paths.get(i);
			if (!ev.getPath().startsWith(pathSafe)) { continue; }
			numPaths += (ev.getFullPathSafe("_").split("~").length>=childCountLevel?1:0);
		}
		return numPaths;
	}

	/**	will return the number of direct children of the folder 'relPath'
	 * 	(comparison is case sensitive)	*/
	public int childCountOneDepth(TaskPath relPath)
	{
		// Unlike childCount, this prefix uses the raw node name, and the level must match exactly.
		String path = relPath.path+relPath.nodeName+"~";
		int numPaths = 0;
		int childCountLevel = relPath.getFullPathSafe("_").split("~").length+1;
		for (int i=indexOf(relPath)+1; i<paths.size(); ++i)
		{
			TaskPath ev = paths.get(i);
			if (!ev.getPath().startsWith(path)) { continue; }
			numPaths += (ev.getFullPathSafe("_").split("~").length==childCountLevel?1:0);
		}
		return numPaths;
	}

	public TaskPath getPreviousFileInPath(int index, List<TaskPath> extraSkips)
	{
		if (index <= 0) { return null; }
		// Starts at index-1, or at the last entry when index is past the end.
		for (int i=index<paths.size()?index-1:paths.size()-1; i>=0; --i)
		{
			TaskPath ev = paths.get(i);
			if (ev.isFile() && !extraSkips.contains(ev))
			{
				return ev;
			}
		}
		return null;
	}
	
	public TaskPath getNextFileInPath(int index, List<TaskPath> extraSkips)
	{
		if (index >= paths.size()-1) { return null; }
		// A negative index starts the search at the first entry.
		for (int i=index<0?0:index+1; i<paths.size(); ++i)
		{
			TaskPath ev = paths.get(i);
			if (ev.isFile() && !extraSkips.contains(ev))
			{
				return ev;
			}
		}
		return null;
	}
	
	public ArrayList<TaskPath> getFileChildren(TaskPath parent)
	{
		// With a null parent, this returns every file in list order.
		int start = parent!=null?indexOf(parent)+1:0;
		int end = parent!=null?lastIndexStartingWith(parent.getFullPathSafe("_")):paths.size()-1;
		ArrayList<TaskPath> children = new ArrayList<TaskPath>();
		for (int i=start; i<=end; ++i)
		{
			TaskPath ev = paths.get(i);
			if (ev.isFile()) { children.add(ev); }
		}
		return children;
	}
	
	/**
	 * Matches on node name only, in any folder, case sensitive.
	 */
	public boolean hasFileWithName(String nodeName)
	{
		for (TaskPath p : paths)
		{
			if (p.isFile() && p.getNodeName().equals(nodeName)) { return true; }
		}
		return false;
	}
	

	// Accessors / Mutators
	//========================================================================
	@XmlElement
	public Vector<TaskPath> getPaths() { convertOldPaths(); return paths; }
	public void setPaths(Vector<TaskPath> paths)
	{
		this.paths = paths;
		convertOldPaths();
	}
	

	// Debugging
	//========================================================================
	public void printAllPaths(String msg)
	{
		System.out.println("-------\n["+msg+"]");
		System.out.println("Paths:\n-------");
		for (TaskPath ev : paths)
		{
			// A folder with an empty name is printed without its trailing "~".
			System.out.println((ev.folder?"[FOLDER]":"[ FILE ]")+ev.getPath()+ev.getNodeName()+((ev.folder && ev.getNodeName().length()>0)?"~":""));
		}
		System.out.println();
	}

	/**	check the load order of tasks to ensure the sequence is as stored in the task file system
	 * 	@param tasksByFileIndex can be any set of tasks which match the files stored 
	 * 		in the task file system, but is assumed to be in sequence order
	 * 	@return true only if the taskList order is correct, otherwise return false and log a warning	*/
	public static boolean taskSequenceMatchesFileSystem(List<AdcTask> tasksByFileIndex, AdcTaskFileSystem fileSystem)
	{
		ArrayList<TaskPath> taskPaths = fileSystem.getFileChildren(null);
		boolean taskSequenceCorrect = true;
		int correctSequenceNum = 0;
		int lastSequenceNum = -1;
		StringBuffer buf = new StringBuffer();
		for (TaskPath tPath : taskPaths)
		{
			for (AdcTask task : tasksByFileIndex)
			{
				// Only the first task with this name is used. Tasks named in no file are ignored.
				if (task.getTaskName().equals(tPath.getNodeName()))
				{
					if (correctSequenceNum != task.getTaskSeqNum())
					{
						taskSequenceCorrect = false;
						if (task.getTaskSeqNum() <= lastSequenceNum)
						{
							buf.append("\t[ERROR] Invalid sequence - Expected: ["+correctSequenceNum
											+"], Actual: ["+task.getTaskSeqNum()
											+"] for task '"+task.getTaskName()+"'\n");
						}
						else
						{
							buf.append("\t [WARN] Unexpected sequence - Expected: ["+correctSequenceNum
											+"], Actual: ["+task.getTaskSeqNum()
											+"] for task '"+task.getTaskName()+"'\n");
						}
					}
					lastSequenceNum = task.getTaskSeqNum();
					correctSequenceNum++;
					break;
				}
			}
		}
		if (!taskSequenceCorrect)
		{
			AppLogger.logMessage(Level.WARNING, "Task sequence mismatched with displayed order:\n"+buf.toString());
		}
		return taskSequenceCorrect;
	}
	
	// Logs the task sequence after it has been reordered
	public static void logTaskSequenceAfterReorder(List<AdcTask> tasks)
	{
		StringBuffer buf = new StringBuffer("Task sequence corrected:\n");
		for (AdcTask task : tasks)
		{
			buf.append("\t"+task.getTaskSeqNum()+": "+task.getTaskName()+"\n");
		}
		// Logged at WARNING like the mismatch report, so both show up together.
		AppLogger.logMessage(Level.WARNING, buf.toString());
	}
	
	
}
