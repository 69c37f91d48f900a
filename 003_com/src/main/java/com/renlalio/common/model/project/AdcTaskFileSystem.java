/*
 * Keeps a flat, ordered list of folder and file paths that stands for a task tree, and edits it
 * with insert, move, rename and remove operations that keep each folder's descendants contiguous
 * after it. Paths use '~' as the separator. Nesting depth is found by splitting a TaskPath's full
 * path on '~', and children are found by prefix match against their parent's full path. Moves
 * remove entries first, then compute the insert index against the shrunken list.
 * normalizeToTreeOrder rebuilds depth-first order, and the static helpers check that task sequence
 * numbers follow the order of files in the list.
 */
package com.renlalio.common.model.project;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import unnamed.ErrorLog2;

/**
 * 
 * Contains list of all 'file' paths (full path + file name), and 'folder' 
 * paths (full path + last folder name). 
 */
public class AdcTaskFileSystem implements Serializable {

	/**
	 * Entries are held in depth-first order; several scans stop at the first non-matching entry
	 * after a folder, so a folder's descendants must stay contiguous right after it.
	 */
	private Vector<TaskPath> paths = null;

	public AdcTaskFileSystem() {
		paths = new Vector<AdcTaskFileSystem.TaskPath>();
	}

	public void convertOldPaths() {
		// No conversion is currently applied
	}
	
	/**
	 * nthChild is a position among the parent's direct children, not a list index;
	 * getIndexOfNthChild turns it into one.
	 */
	public void addPathRelativeToParent(TaskPath path, int nthChild) {
		paths.add(getIndexOfNthChild(path.getParentAsPath(), nthChild), path);
	}
	
	public void addPathAtIndex(TaskPath path, int index) {
		paths.add(index, path);
	}
	
	/**
	 * Returns the list index just after the parent's childIndex-th direct child and all of that
	 * child's descendants, or right after the parent when childIndex is 0. Example with parent
	 * '~P~T~' at index 4 and entries A(5), folder S(6), S's child B(7), C(8): childIndex 2 counts
	 * A and S, then B pushes the result to 8, so a new entry goes before C. If the parent is
	 * absent, indexOf gives -1 and scanning starts at 0.
	 */
	public int getIndexOfNthChild(TaskPath parentPath, int childIndex) {
		String parentPrefix = parentPath.getFullPathSafe("_");
		// String.split drops trailing empty strings, so '~P~T~' gives 3 parts ('', 'P', 'T') and a
		// direct child '~P~T~A' gives 4.
		int parentNestingLevel = parentPrefix.split("~").length;
		int parent_Plus_NthChild = indexOf(parentPath)+1;
		int numSubChildrenFound = 0;
		int lastChildParentPlus1 = parent_Plus_NthChild;
		for (int i=parent_Plus_NthChild;i<paths.size();i++) {
			TaskPath otherPath = paths.get(i);
			int otherNestingLevel = otherPath.getFullPathSafe("_").split("~").length;
			if (!otherPath.getPath().startsWith(parentPrefix)) {
				break;	// Direct child of parent will have parent's prefix (remainder of 'path' after removal is parent's name)
			}

			if (otherNestingLevel == parentNestingLevel+1) {
				// Need to count only direct children of this path (file path starting with 'parentPrefix' (children of parent)
				// and has only one additional '~' delimiter than the parent (only 1 level deeper than the parent nesting level))
				numSubChildrenFound++;
			} else if (otherNestingLevel <= parentNestingLevel) {
				break;	// Child's (or sibling's) nesting levels will be greater than parent's
			}
			// Tracks the end of everything seen under the parent; this is used when the parent has
			// fewer children than requested.
			lastChildParentPlus1 = i + 1;

			// Keeps advancing through the nth child's descendants until the next direct child
			// raises the count past childIndex.
			if (numSubChildrenFound == childIndex) {
				parent_Plus_NthChild = i + 1;
			}
		}
		// When the parent has fewer children than requested, insert after the last descendant
		if (numSubChildrenFound < childIndex) {
			parent_Plus_NthChild = lastChildParentPlus1;
		}

		return parent_Plus_NthChild;
	}
	
	/**
	 * index has two meanings: for a new path it is an absolute list index, but for an existing
	 * path it is handed to the move methods as the nth-child position under the parent.
	 */
	public void addOrMovePath(TaskPath path, int index) {
		if (!paths.contains(path)) {
			paths.add(index, path);
		} else {
			// Path already exists, so this is a move operation (possibly including path children)
			if (childCount(path) > 0) {
				movePathWithChildren(path, path, index);
			} else {
				movePath(path, path, index);
			}
		}
	}
	
	/**
	 * Renames a path based on the targetPath, and updates the targetPath 
	 * name, and all children paths (full paths with children)
	 */
	public void renamePath(TaskPath path, String name) {
		// Cache and reuse 'existingPath' when available, with a cost of creating an object when it is not natively available
		int pathIndex = indexOf(path);
		// When the path is absent, a detached copy is renamed instead, pathIndex stays -1, and the
		// child scan below starts at index 0.
		TaskPath existingPath = pathIndex >= 0 ? paths.get(pathIndex) : new TaskPath(path.getPath(), path.getNodeName(), path.folder);
		
		// Rename operations should include the node name on folder paths, but for other operations such as node addition
		// and path storage, the 'nodeName' is kept separate from the 'path' for simplicity
		String originalPathWithNodeName = existingPath.folder ?
				existingPath.getPath() + existingPath.getNodeName() + "~" : existingPath.getPath();
		
		// Mutates the stored entry in place, so its equals and hashCode change and later lookups
		// must use the new name.
		existingPath.setNodeName(name);
		
		String newPathWithNewName = existingPath.folder ?
				existingPath.getPath() + existingPath.getNodeName() + "~" : existingPath.getPath();

		// Example: folder path '~P~' named 'Old' renamed to 'New' turns the prefix '~P~Old~' into
		// '~P~New~', so a child path '~P~Old~S~' becomes '~P~New~S~'. For a file, both prefixes
		// are its parent path, so following entries keep the same path.
		for (int i=pathIndex+1;i<paths.size();i++) {
			// Check all items after the existing path and determine if they are direct children of the renamed 'path'
			TaskPath otherPath = paths.get(i);
			if (!otherPath.getPath().startsWith(originalPathWithNodeName)) {
				break;	// Direct child of parent will have parent's prefix (remainder of 'path' after removal is parent's name)
			}
			
			// Update child path's full path to account for a change in the 'path' prefix on the parent which has been renamed
			otherPath.setPath(newPathWithNewName +
								otherPath.getPath().substring(originalPathWithNodeName.length()));
		}
	}
	
	/**
	 * Removal happens first, so the target's old slot is not counted when getIndexOfNthChild
	 * computes the new position.
	 */
	public void movePath(TaskPath targetPath, TaskPath newPath, int nthChild) {
		removePath(targetPath);
		addPathRelativeToParent(newPath, nthChild);
	}

	public void movePathWithChildren(TaskPath targetPath, TaskPath newPath, int nthChild) {
		// removePathWithChildren returns the root first, which addPathWithChildren relies on to
		// derive the old prefix.
		addPathWithChildren(removePathWithChildren(targetPath), newPath, nthChild);
	}

	/**
	 * pathsToAdd must be non-empty with the moved root first. New TaskPath copies are inserted,
	 * not the given objects. The root keeps its own node name; only targetPath's path and its
	 * parent are used.
	 */
	public void addPathWithChildren(List<TaskPath> pathsToAdd, TaskPath targetPath, int nthChild) {
		ArrayList<TaskPath> newPaths = new ArrayList<TaskPath>(pathsToAdd.size());
		
		int index = getIndexOfNthChild(targetPath.getParentAsPath(), nthChild);

		// Compare and update each item's 'full path' to account for a change between the orginal path
		// prefix and the new 'targetPath' prefix
		String oldPrefix = pathsToAdd.get(0).getPath();
		// Example: moving folder S from under '~P~A~' to under '~P~B~' gives oldPrefix '~P~A~' and
		// newPrefix '~P~B~', so the child path '~P~A~S~' becomes '~P~B~S~'. Only the leading
		// prefix is swapped; later occurrences of the same text are kept.
		String newPrefix = targetPath.getPath();

		for (int i=0;i<pathsToAdd.size();i++) {
			TaskPath addingPath = pathsToAdd.get(i);
			newPaths.add(new TaskPath(newPrefix + addingPath.getPath().substring(oldPrefix.length()), addingPath.getNodeName(), addingPath.folder));
		}
		paths.addAll(index, newPaths);
	}
	
	/**
	 * Removes the path and, for folders, all descendant paths, and updates the paths array with the change
	 * @return Returns the array for all removed paths, and their children
	 */
	public ArrayList<TaskPath> removePathWithChildren(TaskPath toRemove_andRemoveDescendantPaths) {
		// Track the index of path being removed and it's children
		int mainPathIndex = indexOf(toRemove_andRemoveDescendantPaths);
		
		ArrayList<TaskPath> affectedPaths = new ArrayList<TaskPath>();
		// The path must be present: indexOf returns -1 otherwise and Vector.get(-1) throws. The
		// root goes first in the returned list.
		affectedPaths.add(paths.get(mainPathIndex));
		
		// Folders also take every path that lies beneath them
		if (toRemove_andRemoveDescendantPaths.folder) {
			String leftSeekSubPath = toRemove_andRemoveDescendantPaths.getFullPathSafe("_");
			// Scans the whole list rather than only the entries after the folder, so descendants
			// are collected wherever they sit.
			for (int i=0;i<paths.size();i++) {
				if (i == mainPathIndex) {
					continue;	// Skip the main folder since that is being removed early
				}
				// Prefix matching on the folder's full path catches descendants at every depth,
				// not just direct children.
				if (paths.get(i).getPath().startsWith(leftSeekSubPath)) {
					affectedPaths.add(paths.get(i));
				}
			}
		}
		
		// removeAll compares with equals, so every entry equal to a collected one is removed,
		// duplicates included.
		paths.removeAll(affectedPaths);
		
		return affectedPaths;
	}

	public void removePath(TaskPath path) {
		paths.remove(path);
	}

	/**
	 * Takes the list of paths, rebuilds it into a depth-first ordered list of paths 
	 * @return Returns true if the path was normalized, and false if it was unchanged.
	 */
	public boolean normalizeToTreeOrder() {
		// Roots are entries whose parent folder is not in the list. Each root's subtree is
		// appended depth-first, with children in their current relative order. Example: [file x
		// under '~A~', file B at '~', folder A at '~'] becomes [B, A, x], because x is skipped as
		// a root and then reached through A.
		List<TaskPath> orderedPaths = new ArrayList<TaskPath>(paths.size());
		// Keep track of which paths have already been added to the list so that each path is only inserted once
		boolean[] addedPaths = new boolean[paths.size()];
		
		// Traverse all paths in order (in current order), and add subtrees (folder with all descendants)
		for (int i=0;i<paths.size();i++) {
			if (addedPaths[i] || hasFolderPath(paths.get(i).getPath())) {
				continue;	// Path has already been added, or its parent folder exists and will add it as part of a subtree
			}
			
			addSubtree(i, orderedPaths, addedPaths);
		}
		
		// Add any remaining paths that were not reached through a subtree
		for (int i=0;i<paths.size();i++) {
			if (!addedPaths[i]) {
				orderedPaths.add(paths.get(i));
			}
		}
		
		// ArrayList.equals against the Vector compares element by element, so the list is
		// rewritten only when the order actually differs.
		boolean normalized = !orderedPaths.equals(paths);
		if (normalized) {
			// Paths have been reordered to match the depth-first order
			this.paths.clear();
			this.paths.addAll(orderedPaths);
		}
		return normalized;
	}
	
	/**
	 * Adds an entire folder (folder and all descendants) to the list, and updates the added paths to indicate which
	 * paths have been added to the list (whether they are being processed or already existed in the list)
	 */
	private void addSubtree(int subtreeParentIndex, List<TaskPath> orderedPaths, boolean[] addedPaths) {
		// Recurses once per folder level. Each call marks its entry before descending, so no entry
		// is appended twice.
		TaskPath subTreeParent = paths.get(subtreeParentIndex);
		addedPaths[subtreeParentIndex] = true;
		orderedPaths.add(subTreeParent);
		if (!subTreeParent.folder) {
			return;
		}
		
		// Traverse the list and add all descendants before moving to the next top-level path
		String descendantPathPrefix = subTreeParent.getFullPathSafe("_");
		for (int i=0;i<paths.size();i++) {
			// Equality with the folder's full path selects only direct children; deeper entries
			// are reached by the recursive call on their own parent.
			if (addedPaths[i] || !paths.get(i).getPath().equals(descendantPathPrefix)) {
				continue;	// Path has already been added OR is not a child of the folder
			}
			addSubtree(i, orderedPaths, addedPaths);
		}
	}
	
	/**
	 * True when the given path is the full path of some folder, meaning the entry's parent folder
	 * is listed.
	 */
	private boolean hasFolderPath(String filePath) {
		for (TaskPath taskPath : paths) {
			if (taskPath.folder && filePath.equals(taskPath.getFullPathSafe("_"))) {
				return true;
			}
		}
		return false;
	}
	
	public int indexOf(TaskPath task) {
		return paths.indexOf(task);
	}
	
	/**
	 * Returns -1 when the task is absent or is a folder, since folders are never compared.
	 */
	public int fileIndex(TaskPath task) {
		// Find the index for the task counting only file paths (folders are skipped)
		int index = 0;
		for (TaskPath path : paths) {
			if (path.isFile()) {
				if (path.equals(task)) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * Matches either the raw path or the full path with '~' stripped from the node name. With no
	 * match it returns size-1, so callers treat 'not found' as 'to the end'; an empty list gives
	 * -1.
	 */
	public int lastIndexStartingWith(String prefix) {
		int lastIndex = -1;
		for (int i = 0; i < paths.size(); i++) {
			if (paths.get(i).path.startsWith(prefix) || paths.get(i).getFullPathSafe("").startsWith(prefix)) {
				lastIndex = i;
			}
		}
		return lastIndex < 0 ? paths.size()-1 : lastIndex;
	}

	/**
	 * Counts entries after the folder that sit under it and are exactly one level deeper. It scans
	 * to the end of the list rather than stopping early. Example: under '~P~T~' with A, S and S's
	 * child B, the result is 2.
	 */
	public int childCountOneDepth(TaskPath folderPath) {
	    int children = 0;
	    int nesting = folderPath.getFullPathSafe("_").split("~").length + 1;
	    for (int i = indexOf(folderPath) + 1; i < paths.size(); i++) {
	        TaskPath path = paths.get(i);
	        if (path.getPath().startsWith(folderPath.getPath()+folderPath.getNodeName()+"~")) {
	            int nodeLength = path.getFullPathSafe("_").split("~").length;
	            children += nodeLength == nesting ? 1 : 0;
	        }
	    }
	    return children;
	}
	
	/**
	 * Same scan, but it counts descendants at every depth, so the same example gives 3.
	 * addOrMovePath uses a nonzero result to move the whole subtree.
	 */
	public int childCount(TaskPath folderPath) {
	    int children = 0;
	    String folderPathString = folderPath.getFullPathSafe("_");
	    int nesting = folderPathString.split("~").length + 1;
	    for (int i = indexOf(folderPath) + 1; i < paths.size(); i++) {
	        TaskPath path = paths.get(i);
	        if (path.getPath().startsWith(folderPathString)) {	// Using getFullPathSafe to properly reference folders within folders
	            int nodeLength = path.getFullPathSafe("_").split("~").length;
	            children += nodeLength >= nesting ? 1 : 0;
	        }
	    }
	    return children;
	}
	
	/**
	 * index may equal size, in which case the last entry itself is checked; otherwise the scan
	 * starts one before index. Folders and excluded entries are skipped, and exclude must be
	 * non-null.
	 */
	public TaskPath getPreviousFileInPath(int index, List<TaskPath> exclude) {
		if (index <= 0) {
			// This is the first item in the file system, so there is no previous
			return null;
		}
		if (index >= paths.size()) {
			index = paths.size()-1;
		} else {
			index--;	// Start one before the index
		}
		
		// Traverse the paths looking for the first file that is not excluded, and return that as the previous path
		for (int i=index;i>=0;i--) {
			TaskPath path = paths.get(i);
			if (path.isFile() && !exclude.contains(path)) {
				return path;
			}
		}
		return null;
	}

	/**
	 * A negative index starts the scan at 0 and includes that entry; otherwise the scan starts one
	 * after index. The result is null when index is at or past the last entry or no eligible file
	 * follows.
	 */
	public TaskPath getNextFileInPath(int index, List<TaskPath> exclude) {
		if (index >= paths.size()-1) {
			// This is the last item in the file system, so there is no next
			return null;
		}
		if (index < 0) {
			index = 0;
		} else {
			index++;	// Start one after the index
		}

		for (int i=index;i<paths.size();i++) {
			TaskPath path = paths.get(i);
			if (path.isFile() && !exclude.contains(path)) {
				// This file is not excluded, so use it as the next path
				return path;
			}
		}
		return null;
	}
	
	/**
	 * With a null folder, returns every file in list order. With a folder, the range runs from
	 * just after it to the last entry whose path starts with its full path, inclusive. If nothing
	 * matches, lastIndexStartingWith yields size-1 and the range reaches the end.
	 */
	public ArrayList<TaskPath> getFileChildren(TaskPath folder) {
	        int startIndex = folder != null ? indexOf(folder)+1 : 0;
	        int endIndex = folder != null ? lastIndexStartingWith(folder.getFullPathSafe("_")) : paths.size()-1;

	    ArrayList<TaskPath> fileChildren = new ArrayList<AdcTaskFileSystem.TaskPath>();
	    for (int i = startIndex; i <= endIndex; i++) {
	        TaskPath possibleFile = paths.get(i);
	        if (possibleFile.isFile()) {
	    		fileChildren.add(possibleFile);
	        }
	    }
	    return fileChildren;
	}
	
	/**
	 * Only files' node names are compared; a folder with that name does not count.
	 */
	public boolean hasFileWithName(String name) {
		for (TaskPath filePath : paths) {
			if (filePath.isFile()) {
				if (filePath.getNodeName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * JAXB reads the paths through this getter. The live Vector is returned, so a caller's changes
	 * alter this object.
	 */
	@XmlElement
	public Vector<TaskPath> getPaths() {
		convertOldPaths();
		return paths;
	}

	/**
	 * Stores the given Vector itself, so later changes by the caller show up here.
	 */
	public void setPaths(Vector<TaskPath> paths) {
		this.paths = paths;
		convertOldPaths();
	}
	
	/**
	 * Debug dump to standard output. Folders get a trailing '~' only when their node name is
	 * non-empty.
	 */
	public void printAllPaths(String action) {
		System.out.println("-------\n["+action+"]");
		
		System.out.println("Paths:\n-------");
		for (TaskPath path : paths) {
			System.out.println((path.folder? "[FOLDER]" : "[ FILE ]")+path.getPath()+path.getNodeName()+
								// Properly label the folders with trailing '~' (node name without trailing slash)
								(path.folder && path.getNodeName().length() > 0? "~" : ""));
		}
		System.out.println();
	}
	
	/**
	 * For each file in list order, the first task with the same name must have a sequence number
	 * equal to the count of files matched so far. Files with no matching task do not advance the
	 * count. Example: files A, B, C with sequence numbers 0, 2, 1: B expects 1 and gets 2, which
	 * is above 0, so it yields a warning line. C expects 2 and gets 1, which is not above 2, so it
	 * yields an error line, and the method returns false.
	 */
	public static boolean taskSequenceMatchesFileSystem(List<AdcTask> tasks, AdcTaskFileSystem fileSystem) {
		// Files have a *sequence* in the *flattened list* (files with no depth calculation - just a simple list of files),
		// and tasks have the sequence within the *flattened list* (files from the *flattened list of paths* (no folders))
		List<TaskPath> sortedFiles = fileSystem.getFileChildren(null);

		int currentTaskIndex = 0;
		int previousTaskSequence = -1;
		boolean valid = true;
		StringBuffer errorDetail = new StringBuffer();
		for (TaskPath sortedFile : sortedFiles) {
			for (AdcTask task : tasks) {
				if (task.getTaskName().equals(sortedFile.getNodeName())) {
					if (currentTaskIndex != task.getTaskSeqNum()) {
						valid = false;
						if (task.getTaskSeqNum() <= previousTaskSequence) {
							// Sequence is not ascending in value (invalid sequence number), this will cause duplicate task
							// order values
							errorDetail.append("\t[ERROR] Invalid sequence - Expected: ["+currentTaskIndex+"], Actual: ["+task.getTaskSeqNum()+"] for task '"+task.getTaskName()+"'\n");
						} else {
							// Sequence is out of order, but it's in ascending order
							errorDetail.append("\t [WARN] Unexpected sequence - Expected: ["+currentTaskIndex+"], Actual: ["+task.getTaskSeqNum()+"] for task '"+task.getTaskName()+"'\n");
						}
					}
					previousTaskSequence = task.getTaskSeqNum();
					currentTaskIndex++;
					break;
				}
			}
		}
		
		// The collected detail lines are passed once to ErrorLog2.log at WARNING level, only when
		// a mismatch was found.
		if (!valid) {
			ErrorLog2.log(Level.WARNING, "Task sequence mismatched with displayed order:\n"+errorDetail.toString());
		}
		return valid;
	}

	/**
	 * Writes each task's sequence number and name, in list order, as a single warning entry.
	 */
	public static void logTaskSequenceAfterReorder(List<AdcTask> tasks) {
		StringBuffer errorDetail = new StringBuffer("Task sequence corrected:\n");
		for (AdcTask task : tasks) {
			errorDetail.append("\t"+task.getTaskSeqNum()+": " + task.getTaskName()+"\n");
		}
		ErrorLog2.log(Level.WARNING, errorDetail.toString());
	}

	
	// *** TaskPath class ***
	public static class TaskPath implements Serializable {
		/** 'path' expression starting at root path (includes all folders leading to and including the parent node) */
		String path;
		/** Name of this node (folder or file) */
		String nodeName;
		/** Flag indicating whether this path represents a folder or a file */
		boolean folder;
		
		/**
		 * JAXB needs a no-argument constructor; the fields stay null until the setters run.
		 */
		public TaskPath() {
		}

		public TaskPath(String path, String nodeName, boolean folder) {
			this.path = path;
			this.nodeName = nodeName;
			this.folder = folder;
		}

		@XmlElement
		public String getPath() {
			return path;
		}

		@XmlElement
		public String getNodeName() {
			return nodeName;
		}

		@XmlElement
		public boolean isFolder() {
			return folder;
		}
		
		public boolean isFile() {
			return !isFolder();
		}

		/**
		 * Expects path to end with '~'; an empty path makes substring throw. Example: '~P~T~'
		 * drops its last '~' and finds the previous '~' at index 2. It yields a new folder
		 * TaskPath with parent path '~P~' and name 'T', without looking anything up in the list.
		 */
		public TaskPath getParentAsPath() {
			// First index of the parent name
			int parentIndex = path.substring(0, path.length()-1).lastIndexOf("~")+1; 
			String parentPath = path.substring(0, parentIndex);
			String parentName = path.substring(parentIndex);
			return new TaskPath(parentPath, parentName.substring(0, parentName.length()-1), true);
		}

		/**
		 * Example: path '~P~T~', file name 'a~b' and token '_' give '~P~T~a_b'; a folder also gets
		 * a trailing '~'. Replacing '~' in the name keeps a tilde inside a node name from adding
		 * depth to split('~') counts and prefix tests. replaceAll treats the token as a regex
		 * replacement string.
		 */
		public String getFullPathSafe(String nodeNameReplacementToken) {
			return path + nodeName.replaceAll("~", nodeNameReplacementToken) + (folder ? "~" : "");
		}

		public void setPath(String path) {
			this.path = path;
		}
		
		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}
		
		public void setFolder(boolean folder) {
			this.folder = folder;
		}
		
		/**
		 * Tests only the parent path prefix; the node name is not considered.
		 */
		public boolean isProjectPath() {
			return this.path.startsWith("~Project~Tasks~") || this.path.startsWith("~Project~Interrupt Service Routines~");
		}
		
		public boolean isLibraryPath() {
			return path.startsWith("~Project~Task Library~");
		}

		@Override
		public String toString() {
			// Uses the raw node name, so a '~' inside it is kept, unlike in getFullPathSafe.
			return path + nodeName + (folder ? "~" : "");
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof TaskPath)) {
				return false;
			}
			TaskPath other = (TaskPath)obj;
			// path and nodeName must be non-null here. hashCode below combines the same three
			// fields, so Vector and hash lookups agree.
			return path.equals(other.path) && nodeName.equals(other.nodeName) && folder == other.folder; 
		}

		@Override
		public int hashCode() {
			return (path + "_" + nodeName + "_" + folder).hashCode();
		}
	}
}
