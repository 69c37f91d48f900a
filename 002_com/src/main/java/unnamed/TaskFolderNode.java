/*
 * A Swing tree node for a task folder, placed either under the project's "Tasks" branch or in the
 * task library. It builds "~"-separated path strings from its position in the tree and shows a
 * popup menu whose items depend on the inLibrary and readOnly flags. It also renames folders and
 * handles drag and drop of tasks and folders. canDrop picks a route by the type of the dropped
 * data: single tasks go to dropTask and addTaskToProject, live folder nodes go to moveFolder, and
 * serialized folder snapshots go to dropTaskData, then insertTaskTree or moveFolder. Project
 * changes are undoable edits, recorded in EditManager only when performEdit succeeds. Library
 * changes edit a group's path file system, save the group and dispatch a FolderEvent. The static
 * dragCache holds one extracted TaskFolderTransferData for each drag.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.undoedits.NewTaskPathEdit;
import com.renlalio.apps.pac.undoedits.MoveTaskPathEdit;
import com.renlalio.apps.pac.undoedits.AddTaskEdit;
import com.renlalio.apps.pac.undoedits.TaskPathRenameEdit;
import com.renlalio.apps.pac.undoedits.TaskPropertiesEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent.FolderAction;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.DropLocationResolver.TreeDropLocation;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TaskFolderNode extends ProjectTreeNode {
	/**
	 * When true, the popup leaves out New Task, New Folder and Cut/Copy/Paste.
	 */
	boolean inLibrary = false;
	/**
	 * When true, cut, editing, rename and delete through onAction are all refused.
	 */
	boolean readOnly = false;
	/**
	 * Only affects canDelete.
	 */
	boolean fixed = false;
	/**
	 * Shared by every node and not serialized. getTransferData fills it lazily, and
	 * clearTransferCache empties it; canDrop calls clearTransferCache first, so the next drag
	 * extracts fresh data.
	 */
	static transient TaskFolderTransferData dragCache = null;

	TaskFolderNode(String aLabel, boolean inLibrary, boolean ro, boolean fx) {
		super(aLabel);
		this.inLibrary = inLibrary;
		readOnly = ro;
		fixed = fx;
	}

	/**
	 * Leaves inLibrary false, so a node built this way gets the project-side menu items.
	 */
	TaskFolderNode(Object o, boolean ro, boolean fx) {
		super(o);
		readOnly = ro;
		fixed = fx;
	}

	@Override
	public String toString() {
		// Path building and TaskPath names depend on this; a user object that is not a String
		// makes the cast throw ClassCastException.
		return (String) userObject;
	}

	@Override
	public boolean canCut() {
		return !readOnly;
	}

	public boolean canDelete() {
		return !fixed;
	}

	@Override
	public boolean isEditable() {
		return !readOnly;
	}

	@Override
	public NodeProperties getEditedProperties() {
		// Only the label is editable; the second property is always empty.
		return new NodeProperties((String) getUserObject(), "");
	}

	@Override
	public void onAction(ActionEvent e) {
		// The default action on a folder is delete, and read-only folders ignore it.
		if (!readOnly)
			DeleteTaskAction.getInstance().actionPerformed(e);
	}

	@Override
	public JPopupMenu createPopupMenu(JTree aTree) {

		JPopupMenu popup = new JPopupMenu();
		if (!readOnly)
			popup.add(new RenameAction(aTree, "", false));
		if (!inLibrary)
			popup.add(NewTaskAction.getInstance());
		if (!readOnly)
			popup.add(DeleteTaskAction.getInstance());
		// If the node is both in the library and read-only, no items come before this point, so
		// the leading separator is skipped.
		if (!inLibrary || !readOnly)
			popup.addSeparator();
		if (!inLibrary) {
			popup.add(NewTaskFolderAction.getInstance());
			popup.addSeparator();
			popup.add(CutAction.getCutAction());
			popup.add(CopyMenuAction.getInstance());
			popup.add(PasteAction.getPasteAction());
			popup.addSeparator();
		}
		popup.add(new SelectableMenuItem(ShowTaskNumbersAction.getInstance()));




		return popup;
	}

	/**
	 * Passes false, so this node's own label is included; for the nodes Project, Tasks, Main this
	 * gives "~Project~Tasks~Main~".
	 */
	public String getProjectPath() {
		return buildPathString(getPath(),false);
	}

	/**
	 * Passing true drops this node's label, and false keeps it; the parameter name reads the other
	 * way round.
	 */
	public String getPathString(boolean includeName) {
		return buildPathString(getPath(),includeName);
	}

	/**
	 * The path part excludes this node (for Project, Tasks, Main it gives "~Project~Tasks~"), and
	 * the node name is this label, with the folder flag set.
	 */
	public TaskPath getTaskPath() {
		String path = buildPathString(getPath(),true);
		return new TaskPath(path,toString(),true);
	}

	/**
	 * Builds the internal task path string for the task folder represented by the
	 * given path.
	 * @param aPath the path
	 * @param incName true to leave out the last node of the path
	 * @return  the path string
	 */
	public static String buildPathString(TreeNode[] aPath, boolean incName) {

		// The string starts with a separator and each label is followed by one, so the result
		// always ends in "~".
		StringBuffer sb = new StringBuffer("~");
		for (int i = 0; i < aPath.length - (incName?1:0); i++) {
			sb.append(aPath[i].toString()).append("~");
		}
		return sb.toString();
	}

	public boolean isUnderTasks() {
		String s = buildPathString(getPath(),true);
		// Tests the parent path, so the "Tasks" node itself (parent path "~Project~") is false,
		// while a folder directly under it is true.
		return s.startsWith("~Project~Tasks~");
	}

	@Override
	public void applyProperties(JTree aTree, NodeProperties props) {

		// Captured before any change, because both the rename edit and the library rename look up
		// the folder by its current path.
		TaskPath oldPath = this.getTaskPath();

		// validate the new name
		if (!TextValidator.isValidLabel(props.getName())) {
			MessageDialogs.showError(UiUtils.mainFrame(),
			                         ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_INVALID", props.getName()), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
			return;
		}

		// verify that the new name doesn't conflict with a folder already named that

		if (!props.getName().equals(oldPath.getNodeName())) {

			TaskPath newPath = new TaskPath(oldPath.getPath(), props.getName(), true);
			// The boolean from moveTask with false as the last argument is treated here as "a
			// sibling with this name already exists".
			boolean nameExists = TaskManagementPanel.getInstance().moveTask(newPath, oldPath.getParentAsPath(),
			                     false);

			if (nameExists) {
				MessageDialogs.showError(UiUtils.mainFrame(),
				                         ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_EXISTS", props.getName()),
				                         ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
				return;
			}
		}

		// OK, we're good.

		if(isUnderTasks()) {
			TaskPathRenameEdit cEdit = new TaskPathRenameEdit(oldPath, props.getName());
			if (cEdit.performEdit()) {
				EditManager.recordEdit(cEdit);
			}
		} else {
			// rename folder in library
			TaskLibrary tl = TaskLibrary.getInstance();
			// The library group is found from the old path's group name, and its position is used
			// to fetch the TaskGroup.
			String groupName = TaskGroup.getGroupNameFromLibPath(oldPath.getPath());
			int groupIndex = tl.getTaskGroupIndex(groupName);
			TaskGroup tg = tl.getTaskGroups().get(groupIndex);

			tg.getTaskPaths().renamePath(oldPath,props.getName());
			TaskLibrary.saveGroup(tg);
			renameInTree(aTree,props.getName());
		}
	}

	/**
	 * Renames this node in the tree when its user object is a label.
	 */
	protected void renameInTree(JTree aTree, String aName) {


		// Only String labels are replaced; nodeChanged makes the model fire the event the JTree
		// needs to repaint the node.
		if (getUserObject() instanceof String) {
			// rename in tree
			this.setUserObject(aName);
			((DefaultTreeModel) aTree.getModel()).nodeChanged(this);
		}

	}

	@Override
	public FlavorType getTransferSource() {
		return FlavorType.TASKFOLDER;
	}

	@Override
	public boolean importTransferable(Transferable t, TreePath tp, TreeDropLocation aHint) {

		// Accepts tasks and library tasks, and folders only when the PID flavor is present or the
		// drag started from the tree selection.
		if (FlavorType.TASK.isSupported(t) || FlavorType.LIBTASK.isSupported(t) || (FlavorType.TASKFOLDER.isSupported(t) && (FlavorType.PID.isSupported(t) || aHint.isFromSelection()))) {
			// are we trying to create more than maximum depth?
			if (FlavorType.TASKFOLDER.isSupported(t)) {
				// Depth limit: a target at depth 3 accepting a folder whose maxDepth is 3 gives 6,
				// which is over 5, so the drop is rejected.
				int MAX_DEPTH = 5;
				int myDepth = NewTaskFolderAction.getDepth(this);
				try {
					TaskFolderTransferData td = getTransferData(t);
					if (myDepth + td.getMaxDepth() > MAX_DEPTH) {
						return false;
					}
					// are we trying to move folder to itself?
					if (td.getSourcePath().isFolder() && !TaskManagementPanel.getInstance().canRename(td.getSourcePath(), getTaskPath())) {
						return false;
					}
				} catch (InvalidDnDOperationException e) {
					// ignore
				}
			}
			// Accepts only when this folder has a parent that is not the tree root, so folders
			// directly under the root never take drops.
			return getParent() != null && !((DefaultMutableTreeNode) getParent()).isRoot();
		} else {
			return false;
		}
	}

	/**
	 * Returns the cached data whatever t is, until clearTransferCache runs; this saves repeated
	 * extraction while the drag hovers.
	 */
	private static TaskFolderTransferData getTransferData(Transferable t) {
		if (dragCache == null) {
			dragCache = (TaskFolderTransferData) FlavorType.TASKFOLDER.extract(t);
		}
		return dragCache;
	}

	public static void clearTransferCache() {
		dragCache = null;
	}

	@Override
	public int getSupportedActions() {

		return DnDConstants.ACTION_COPY_OR_MOVE;
	}

	/**
	 * Hands this folder to the delete task action.
	 */
	@Override
	public void startEditingAt(JTree aTree, TreePath aPath) {
		DeleteTaskAction.getInstance().deleteFolder(this);
	}

	@Override
	public boolean canDrop(final JTree aTree,final Object transferData,
	                       final TreePath ttp, final int index, final TreePath destinationPath, final boolean isMove) {

		// Resets the cache so that the next drag extracts its own data.
		clearTransferCache();
		if (transferData instanceof AdcTask) {
			EditManager.setGroupDialog(true,"add task");
			// A one-element array lets the lambda hand back its result, since it cannot assign a
			// captured local. The method returns whatever was stored by the time showBusyTask
			// returns, and false if nothing was stored.
			final boolean[] handledFlag = new boolean[1];
			handledFlag[0] = false;
			BusyIndicator.showBusyTask(UiUtils.activeWindow(),"Adding task...",true,
			                () -> {
			                    AdcTask task = (AdcTask)transferData;
			                    // A null task counts as a failed drop.
			                    DropResult result = task != null?dropTask(aTree,task,(ProjectTreeNode)ttp.getLastPathComponent(),
			                                    index, destinationPath, isMove):DropResult.FAILED;
			                    handledFlag[0] = result.handled;
			                } );
			return handledFlag[0];
		} else if (transferData instanceof TaskFolderNode) {
			return moveFolder(aTree,(TaskFolderNode)transferData,(ProjectTreeNode)ttp.getLastPathComponent(),index,destinationPath);
		} else if (transferData instanceof TaskFolderTransferData) {
			// A serialized folder snapshot, as built by TaskFolderTransferable.
			return dropTaskData(aTree,(TaskFolderTransferData)transferData,(ProjectTreeNode)ttp.getLastPathComponent(),
			                    index, destinationPath, isMove);
		}
		return false;
	}

	/**
	 * True only for a folder path for which moveTask with false reports true, the same check
	 * applyProperties treats as a name clash.
	 */
	boolean canMoveFolder(TaskPath fromPath, TaskPath newPath) {
		if (fromPath.isFolder() && TaskManagementPanel.getInstance().moveTask(fromPath, newPath, false)) {
			return true;
		}
		return false;
	}

	boolean dropTaskData(JTree aTree, TaskFolderTransferData transferData,
	                     ProjectTreeNode ttp, int index, TreePath destinationPath, boolean isMove) {

		// no index given: append under this folder or after the target
		if (index < 0) {
			index = ttp == this ? getChildCount() : getIndex(ttp) + 1;
		}

		// Compares the second path element ("Tasks" or not) of destinationPath, whose last node is
		// the dragged node, with that of the target. Crossing between project and library, or
		// having no source path, copies the snapshot; staying in the same branch moves the live
		// folder.
		if (destinationPath == null ||
		                destinationPath.getPath()[1].toString().equals("Tasks") != ttp.getPath()[1].toString().equals("Tasks")) {
			// Refuses the copy when the source folder's name clashes under this folder.
			if (canMoveFolder(transferData.getSourcePath(), this.getTaskPath())) {
				return false;
			}
			return insertTaskTree(aTree, transferData, ttp, index, destinationPath);
		} else {
			// Finds the live node for the snapshot's source path and moves it as if the node
			// itself had been dropped.
			return moveFolder(aTree, (TaskFolderNode) TaskManagementPanel.getInstance().findNode(transferData.getSourcePath()), ttp, index,
			                  destinationPath);
		}
	}

	/**
	 * Inserts a deep copy task tree from the cached transfer data
	 * under this folder.
	 */
	private boolean insertTaskTree(JTree aTree, TaskFolderTransferData transferData,
	                               ProjectTreeNode target, int index, TreePath destinationPath) {
		// Replays the snapshot's paths in order. A map from path depth (the count of split pieces)
		// to the next insertion index at that depth places each entry among its siblings.
		AdcProject project = ProjectManager.getCurrentProject();

		String newPath = getProjectPath();

		TaskLibrary.TaskGroup lib = null;

		// start up the counter
		Map<Integer,Integer> levels = new HashMap<>();
		// Example: newPath "~Project~Tasks~Main~" splits into 4 pieces, so the dropped folder F
		// (full path "~Project~Tasks~Main~F", 5 pieces) sits at depth 5 and goes in at the
		// caller's index.
		int levSplit = newPath.split("~").length + 1;
		int lastLev = levSplit;
		int levIndex = index;
		int dex = 0;

		levels.put(levSplit,levIndex);		// going down

		for (TaskPath tp : transferData.getChildPaths()) {
			TaskPath oldPath = new TaskPath(newPath + tp.getPath().substring(1), tp.getNodeName(), tp.isFolder());
			String path = oldPath.getPath() + oldPath.getNodeName();
			levSplit = path.split("~").length;
			// The first entry met at a new depth starts at position 0. For example, task T1 inside
			// F (6 pieces) goes in at 0, and the next sibling at 1.
			if (!levels.containsKey(levSplit))	// new level
				levels.put(levSplit,0);
			// When the walk climbs back up, deeper counters are dropped, so a later subfolder's
			// children restart at 0.
			if (levSplit < lastLev) {	// shorten the history
				for (int i = lastLev; i > levSplit; i--) {
					levels.remove(i);
				}
			}
			levIndex = levels.get(levSplit);
			levels.put(levSplit,levIndex + 1);
			lastLev = levSplit;
			if (oldPath.isFolder()) {
				// Project paths get an undoable NewTaskPathEdit; library paths are added straight
				// to their group, which is remembered for saving.
				if (oldPath.isProjectPath()) {
					NewTaskPathEdit cEdit = new NewTaskPathEdit(oldPath.getPath(), oldPath.getNodeName(), levIndex);
					if (cEdit.performEdit()) {
						EditManager.recordEdit(cEdit);
					}
				} else {
					lib = addGroupPath(new TaskPath(oldPath.getPath(), oldPath.getNodeName(), true), null, levIndex);
				}
			} else {
				AdcTask task = null;
				// Takes the first copied task whose name matches the path's node name.
				for (AdcTask t : transferData.getTasks()) {
					if (t.getTaskName().equals(oldPath.getNodeName())) {
						task = t;
						break;
					}
				}
				// dex grows with each task, giving each added task a rising offset on its sequence
				// number.
				DropResult result = addTaskToProject(task, levIndex, project, oldPath, dex++);
				lib = result.group;
			}

		}

		// Only the group from the last library add is saved.
		if (lib != null)
			TaskLibrary.saveGroup(lib);
		// Always returns true, whatever the individual edits did.
		return true;
	}

	/**
	 * Adds a path under its task library group.
	 */
	private TaskLibrary.TaskGroup addGroupPath(TaskPath path, AdcTask task, int index) {

		// The group is chosen by the library group name in the path, and the path is inserted at
		// index among its parent's children.
		TaskLibrary tl = TaskLibrary.getInstance();
		String groupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(path.getPath());
		int groupIndex = tl.getTaskGroupIndex(groupName);
		TaskLibrary.TaskGroup tg = tl.getTaskGroups().get(groupIndex);

		tg.getTaskPaths().addPathRelativeToParent(path, index);

		// notify the views
		Object src[] = {task, null, path, index};
		FolderEvent fe = new FolderEvent(src, FolderAction.ADDED);
		ViewDispatcher.dispatch(fe);

		return tg;

	}

	boolean moveFolder(JTree aTree, TaskFolderNode transferData,
	                   ProjectTreeNode ttp, int index, TreePath destinationPath) {

		AdcProject project = ProjectManager.getCurrentProject();
		TaskLibrary tl = TaskLibrary.getInstance();
		TaskManagementPanel tmp = TaskManagementPanel.getInstance();

		// current is the dragged node; dropping onto itself does nothing.
		ProjectTreeNode current = (ProjectTreeNode) destinationPath.getLastPathComponent();
		TaskPath cpath = getTaskPath();
		// The folder keeps its name and moves inside this folder, so the target is this folder's
		// full path plus the dragged name.
		TaskPath targetPath = new TaskPath(cpath.getPath() + cpath.getNodeName() + "~", transferData.toString(), true);
		if (current.equals(ttp)) {
			return false;
		}
		// can't move folder into itself
		if (this.isNodeAncestor(current)) {
			return false;
		}
		Integer fromScanOption = AdcProject.getScanOptionFromProjectPath(transferData.getProjectPath());
		Integer toScanOption = null;

		TaskLibrary.TaskGroup fromGroup = null;
		TaskLibrary.TaskGroup toGroup = null;
		TaskPath fromPath = transferData.getTaskPath();
		AdcTaskFileSystem fromFileSystem;
		AdcTaskFileSystem toFileSystem;

		boolean isToProject = isUnderTasks();
		int fromGroupIndex = -1;
		int toGroupIndex = -1;

		// get the file system
		if (isToProject) {
			toScanOption = AdcProject.getScanOptionFromProjectPath(getProjectPath());
			fromFileSystem = project.getProjectTaskPaths().get(fromScanOption);
			toFileSystem = project.getProjectTaskPaths().get(toScanOption);
		} else {
			fromGroupIndex = tl.getTaskGroupIndex(TaskLibrary.TaskGroup.getGroupNameFromLibPath(fromPath.getPath()));
			toGroupIndex = tl.getTaskGroupIndex(TaskLibrary.TaskGroup.getGroupNameFromLibPath(targetPath.getPath()));
			fromGroup = tl.getTaskGroups().get(fromGroupIndex);
			toGroup = tl.getTaskGroups().get(toGroupIndex);
			fromFileSystem = fromGroup.getTaskPaths();
			toFileSystem = toGroup.getTaskPaths();
		}
		boolean moveWithin = targetPath.getPath().equals(fromPath.getPath());
		int fromDex = fromFileSystem.indexOf(fromPath);
		int toDex = toFileSystem.indexOf(cpath);
		if (toDex < 0)
			toDex = 0;
		// Turns the child index into an index in the flat path list of the target file system.
		int destIndex = toFileSystem.getIndexOfNthChild(cpath, index);
		boolean moved = fromDex != destIndex;
		// Moving downwards within the same parent shifts later positions once the source is taken
		// out. For example, moving from flat index 1 to child index 3 under the same parent gives
		// newIndex 2.
		int newIndex = index + (moveWithin && destIndex > fromDex ? -1 : 0);

		boolean success = true;

		// Nothing happens when the folder is dropped where it already is.
		if (!fromPath.equals(targetPath) || moved) {
			// need to move the logical structure in the task folders
			ArrayList<TaskPath> children = fromFileSystem.getFileChildren(fromPath);
			if (children.size() > 0) {
				int fromSize = fromFileSystem.childCount(fromPath);
				// need the unique ID before we start modifying
				AdcTask tempTasks[] = new AdcTask[children.size()];
				for (int i = 0; i < children.size(); i++) {
					TaskTreeNode ttn = (TaskTreeNode) tmp.findNode(children.get(i));
					tempTasks[i] = (AdcTask) ttn.getUserObject();
					// create undo event if moving out of non-scanned (model tree only)
					if (isToProject && tempTasks[i].getScanOption() == 3 &&
					                    toScanOption != 3) {
						AsyncUndoableEdit cEdit = new TaskPropertiesEdit(tempTasks[i], new HashMap<>(Collections.singletonMap("ScanOption", toScanOption)));
						if (cEdit.performEdit()) {
							EditManager.recordEdit(cEdit);
						}
					}
				}
				// These are the nearest files before and after the block, in both the old and the
				// new position, with the moved children excluded; they show whether the block's
				// neighbours change.
				TaskPath oldLFile = fromFileSystem.getPreviousFileInPath(fromDex, children);
				TaskPath oldHFile = fromFileSystem.getNextFileInPath(fromDex + fromSize, children);
				TaskPath newLFile = toFileSystem.getPreviousFileInPath(destIndex, children);
				TaskPath newHFile = toFileSystem.getNextFileInPath(destIndex + fromSize, children);

				// renumber existing task range, if tasks are in project
				if (isToProject &&
				                (fromScanOption != toScanOption ||
				                 (oldLFile != newLFile && (newLFile == null || !newLFile.getNodeName().equals(targetPath.getNodeName()))) ||
				                 (oldHFile != newHFile && (newHFile == null || !newHFile.getNodeName().equals(targetPath.getNodeName()))))) {
					int oldRangeLow = newLFile == null ? -1 : toFileSystem.fileIndex(newLFile);
					// Moving down within the same scan option gives every moved task the sequence
					// of the file before the drop point. Otherwise they get consecutive numbers
					// after it, for example 8, 9 and 10 when that file sits at index 7. A full
					// renumber then follows.
					boolean XOR = destIndex > fromDex && fromScanOption == toScanOption;
					int start = oldRangeLow + (XOR ? 0 : 1);

					// renumber/reassign each model task
					for (int i = 0; i < children.size(); i++) {
						tempTasks[i].setScanOptionAndSeqUndoable(toScanOption, start + (XOR ? 0 : i), true);
					}
					ProgressCompoundEdit rEdit = TaskUtils.renumberTasks(project.getTasks());
					if (rEdit.performEdit()) {
						EditManager.recordEdit(rEdit);
					}
				}

			}

			if (isToProject) {
				// move in project
				int index2 = current.getParent().getIndex(current);
				MoveTaskPathEdit mEdit = new MoveTaskPathEdit(null, fromPath, targetPath, index2, newIndex);
				if (mEdit.performEdit()) {
					EditManager.recordEdit(mEdit);
				}
			} else {
				// With no children a single path entry moves; otherwise the folder moves together
				// with its whole subtree.
				int length = tl.getTaskGroups().get(fromGroupIndex).getTaskPaths().childCount(fromPath);
				// swap the actual path in the cached file systems for libs
				AdcTaskFileSystem fromSystem = tl.getTaskGroups().get(fromGroupIndex).getTaskPaths();
				AdcTaskFileSystem toSystem = tl.getTaskGroups().get(toGroupIndex).getTaskPaths();
				fromGroup = tl.getTaskGroups().get(fromGroupIndex);
				toGroup = tl.getTaskGroups().get(toGroupIndex);
				// Within one group the path list is changed in place and saved once.
				if (fromGroupIndex == toGroupIndex) {
					if (length == 0)
						toSystem.movePath(fromPath, targetPath, newIndex);
					else
						toSystem.movePathWithChildren(fromPath, targetPath, newIndex);
					TaskLibrary.saveGroup(tl.getTaskGroups().get(toGroupIndex));
				} else {
					if (length == 0) {
						fromSystem.removePath(fromPath);
						toSystem.addPathRelativeToParent(targetPath, newIndex);
					} else {
						ArrayList<TaskPath> cpy = fromSystem.removePathWithChildren(fromPath);
						ArrayList<LibraryTask> tasksToTransfer = takeLibraryTasks(cpy, fromGroup);
						toSystem.addPathWithChildren(cpy, targetPath, newIndex);
						for (LibraryTask t : tasksToTransfer) {
							toGroup.add(t);
						}
					}
					TaskLibrary.saveGroup(fromGroup);
					TaskLibrary.saveGroup(toGroup);
				}
				// notify the views
				Object src[] = {null, fromPath, targetPath, newIndex};
				FolderEvent fe = new FolderEvent(src, FolderAction.MOVED);
				ViewDispatcher.dispatch(fe);
			}
		}
		// success is never set to false, so every path that reaches this point reports success.
		return success;
	}

	/**
	 * Removes the library tasks named by the given file paths from the group
	 * and returns them.
	 */
	private ArrayList<TaskLibrary.LibraryTask> takeLibraryTasks(ArrayList<TaskPath> filePaths,
	                TaskLibrary.TaskGroup fromGroup) {

		// For each task path (folders are skipped), the first library task with the same name is
		// removed from the group and returned, in path order.
		ArrayList<TaskLibrary.LibraryTask> tasks = new ArrayList<>();

		for (TaskPath p : filePaths) {
			if (!p.isFolder()) {
				Iterator<LibraryTask> it = fromGroup.getLibraryTasks().iterator();
				while (it.hasNext()) {
					TaskLibrary.LibraryTask t = it.next();
					if (t.getTaskName().equals(p.getNodeName())) {
						it.remove();
						tasks.add(t);
						break;	// task found
					}
				}
			}
		}
		return tasks;
	}

	DropResult dropTask(JTree aTree,AdcTask transferData,
	                    ProjectTreeNode target, int index,
	                    TreePath destinationPath, boolean isMove) {

		AdcProject project = ProjectManager.getCurrentProject();
		// Resets the retentive tag status, which addTaskToProject checks again at the end to
		// decide whether the drop was handled.
		AdcTag.resetRetentiveStatus();

		// no index given: append under this folder or after the target
		if (index < 0) {
			index = target == this ? getChildCount() : getIndex(target) + 1;
		}

		// perform the move
		if (isMove && destinationPath != null && destinationPath.getPath()[1].toString().equals("Tasks")) {
			ProjectTreeNode tn = (ProjectTreeNode) destinationPath.getLastPathComponent();
			AdcTask task = (AdcTask) tn.getUserObject();
			TaskPath cpath = getTaskPath();
			TaskPath targetPath = new TaskPath(cpath.getPath() + cpath.getNodeName() + "~", task.getTaskName(),
			                                   false);
			Integer newScanOption = null;
			// newScanOption stays null when this folder is outside the project's "Tasks" branch.
			if (isUnderTasks())
				newScanOption = AdcProject.getScanOptionFromProjectPath(getProjectPath());
			TaskPath oldPath = project.getPathForTaskName(task.getTaskName());
			boolean scanOptionChanged = newScanOption != task.getScanOption();
			boolean moveWithin = targetPath.getPath().equals(oldPath.getPath());

			AdcTaskFileSystem fromFileSystem = project.getProjectTaskPaths().get(task.getScanOption());
			AdcTaskFileSystem toFileSystem = project.getProjectTaskPaths().get(newScanOption);
			int fromDex = fromFileSystem.indexOf(oldPath);
			int toDex = toFileSystem.indexOf(cpath);
			if (toDex < 0) // dropping in empty folder gets dest index 0
				toDex = 0;
			int destIndex = toFileSystem.getIndexOfNthChild(cpath, index);
			int newIndex = index + (moveWithin && destIndex > fromDex ? -1 : 0);
			// An empty exclusion list, because a single task has no children to skip when looking
			// for neighbours.
			ArrayList<TaskPath> dummy = new ArrayList<TaskPath>();
			TaskPath oldLFile = fromFileSystem.getPreviousFileInPath(fromDex, dummy);
			TaskPath oldHFile = fromFileSystem.getNextFileInPath(fromDex, dummy);
			TaskPath newLFile = toFileSystem.getPreviousFileInPath(destIndex, dummy);
			TaskPath newHFile = toFileSystem.getNextFileInPath(destIndex, dummy);

			// are we actually moving?
			if (oldPath.equals(targetPath) && fromDex == destIndex) { // cancelled move
				return DropResult.FAILED;
			}

			int index2 = tn.getParent().getIndex(tn);
			// Order matters: the move is recorded first, then the scan option change, then the
			// sequence fix and renumber, all as separate undoable edits.
			MoveTaskPathEdit mEdit = new MoveTaskPathEdit(task, oldPath, targetPath, index2, newIndex);
			if (mEdit.performEdit()) {
				EditManager.recordEdit(mEdit);
			}

			// create undo event if moving out of non-scanned
			if (task.getScanOption() == 3 && newScanOption != 3) {
				AsyncUndoableEdit cEdit = new TaskPropertiesEdit(task, new HashMap<>(Collections.singletonMap("ScanOption", newScanOption)));
				if (cEdit.performEdit()) {
					EditManager.recordEdit(cEdit);
				}
			}
			if (scanOptionChanged ||
			                (oldLFile != newLFile && (newLFile == null || !newLFile.getNodeName().equals(targetPath.getNodeName()))) ||
			                (oldHFile != newHFile && (newHFile == null || !newHFile.getNodeName().equals(targetPath.getNodeName())))) {
				// The new sequence number is the task's file index at its target path.
				task.setScanOptionAndSeqUndoable(newScanOption, toFileSystem.fileIndex(targetPath), true);
				ProgressCompoundEdit rEdit = TaskUtils.renumberTasks(project.getTasks());
				if (rEdit.performEdit()) {
					EditManager.recordEdit(rEdit);
				}
			}
			return DropResult.DONE;
		}

		return addTaskToProject(transferData, index, project, null, 0);
	}

	/**
	 * Adds a copy of the task to the project or the task library under this folder,
	 * or at the given path.
	 */
	DropResult addTaskToProject(AdcTask transferData, int index, AdcProject project, TaskPath path, int useDex) {

		// the task we drop on a folder will have its tags and ladder code incorporated into the
		// host project.

		transferData.checkForImport(project);

		// Works on a copy, so the dropped task itself is never changed; the task number is cleared
		// so that renumbering assigns a new one.
		AdcTask task = new AdcTask(transferData);
		task.copyFrom(transferData);
		task.clearTaskNumber();
		TaskLibrary.TaskGroup lib = null;

		// insert reference to project instruction
		RungEditor.applyProjectInstructions(task.getProgram().getRungs(), project);

		// make the name unique within the project
		String baseName = task.getTaskName();
		// Suffixes grow until the name is free. For example, if "Pump" and "Pump_1" exist, the
		// copy becomes "Pump_2".
		int i = 1;
		String testName = baseName;
		while (project.findTask(testName) != null) {
			testName = baseName + "_" + i;
			i++;
		}
		// Taken from this folder's path even when an explicit path is passed in.
		int newScanOption = AdcProject.getScanOptionFromProjectPath(getProjectPath());

		// mangle the name
		task.setTaskName(testName);
		TaskPath parent = getTaskPath();
		// With no path given the task goes directly under this folder; otherwise it goes into the
		// given folder path.
		TaskPath targetPath = path == null ? new TaskPath(parent.getPath() + parent.getNodeName() + "~", task.getTaskName(),false) :
		                      new TaskPath(path.getPath(),task.getTaskName(),false);

		// A library target only adds the path to its group and reports handled, with the group
		// left for the caller to save; no project edits are made.
		if (targetPath.isLibraryPath()) {
			lib = addGroupPath(new TaskPath(targetPath.getPath(), task.getTaskName(), false), task,
			                   index);
			return new DropResult(true, lib);
		} else {

			NewTaskPathEdit cEdit = new NewTaskPathEdit(targetPath.getPath(), task, index);
			if (cEdit.performEdit()) {
				EditManager.recordEdit(cEdit);
			}

			task.setScanOption(newScanOption);

			AdcTaskFileSystem fs = project.getFileSystemForScanOption(newScanOption);
			// The sequence number is the task's file index plus useDex, the running offset from
			// insertTaskTree (0 for a single drop).
			int dex = fs.fileIndex(targetPath);
			// set seq number
			task.setScanOptionAndSeqUndoable(newScanOption, dex + useDex, true);
			AddTaskEdit tEdit = new AddTaskEdit(task, ProjectManager.getCurrentTaskIndex(),
			                                    task.getTaskType());
			if (tEdit.performEdit()) {
				EditManager.recordEdit(tEdit);
			}

			// renumber the tasks, since they're now out of order
			ProgressCompoundEdit rEdit = TaskUtils.renumberTasks(project.getTasks());
			if (rEdit.performEdit()) {
				EditManager.recordEdit(rEdit);
			}
		}

		// Handled only if the retentive tag check passes after the add.
		return new DropResult(AdcTag.verifyRetentiveSize(), lib);
	}

	public static class TaskFolderTransferable extends AdcTransferable {

		/**
		 * Snapshots the folder now, so the dropped data does not follow later changes to the tree.
		 */
		public TaskFolderTransferable(AdcTaskFileSystem taskPaths, TaskFolderNode node) {
			super(new TaskFolderTransferData(taskPaths, node), FlavorType.TASKFOLDER);
		}

	}

	/**
	 * A serializable snapshot of a folder subtree: trimmed relative paths, copied tasks, and the
	 * combined tag hosts, tags and structures of those tasks.
	 */
	public static class TaskFolderTransferData implements TagHostProvider<AdcInstruction>, Serializable {

		private TaskPath taskPath;
		private List<TaskPath> childPaths;
		private List<AdcTask> tasks;
		private List<AdcInstruction> tagHosts;
		private List<Structure> structures;
		private AdcTagList tagList;

		/**
		 * The largest piece count among folder paths in the snapshot. A subfolder directly inside
		 * the dragged folder has the trimmed path "~F~" (2 pieces), which makes it 2.
		 */
		private int maxDepth = 1; // deepest folder level

		public TaskFolderTransferData(AdcTaskFileSystem paths, TaskFolderNode node) {

			childPaths = new ArrayList<TaskPath>();
			tasks = new ArrayList<AdcTask>();
			taskPath = node.getTaskPath();
			TaskPath tempPath = taskPath;
			String name = tempPath.getPath() + tempPath.getNodeName() + "~";
			// Drops the trailing "~" so that a path equal to the folder's own full path still
			// counts as being inside it.
			int length = name.length() - 1;	// leave last separator

			// clone tp
			int start = paths.indexOf(tempPath);
			// The loop takes every entry from the folder's own index to the last entry whose path
			// starts with the folder's full path.
			int last = paths.lastIndexStartingWith(name);
			// loop through all paths and get all path and children		
			for (int i = start; i <= last; i++) {
				TaskPath tp = paths.getPaths().get(i);
				TaskPath trimmed = null;

				// The folder's own entry, whose parent path is shorter, becomes a root entry "~".
				if (tp.getPath().length() < length) {
					trimmed = new TaskPath("~", tp.getNodeName(), tp.isFolder());
				} else {
					// Descendants are re-rooted under the folder's name. For example,
					// "~Project~Tasks~Src~F~G~" becomes "~F~G~".
					trimmed = new TaskPath("~" + taskPath.getNodeName() + "~" + tp.getPath().substring(length + 1),
					                       tp.getNodeName(), tp.isFolder());
				}

				childPaths.add(trimmed);
				int levels = trimmed.getPath().split("~").length;
				if (levels > maxDepth && tp.isFolder()) {
					maxDepth = levels;
				}
			}
			// recursive add of all tasks in tree, deep copies
			collectTasks(tasks, node);
			buildTagData();
		}

		/**
		 * Drills the tree (and all children) and adds copies of the AdcTasks to the task list.
		 */
		private void collectTasks(List<AdcTask> aList, ProjectTreeNode aNode) {
			// Task nodes are copied and not descended into; any other node is walked recursively
			// through its children.
			if (aNode instanceof LibraryTaskNode) {
				LibraryTask t = new LibraryTask((LibraryTask) aNode.getUserObject());
				t.copyFrom(((LibraryTask) aNode.getUserObject()));
				aList.add(t);
			} else if (aNode instanceof TaskTreeNode) {
				AdcTask t = new AdcTask(((AdcTask) aNode.getUserObject()));
				t.copyFrom((AdcTask) aNode.getUserObject());
				aList.add(t);
			} else {
				Iterator<TreeNode> it = aNode.children().asIterator();
				while (it.hasNext()) {
					collectTasks(aList, (ProjectTreeNode) it.next());
				}
			}
		}

		/**
		 * Collects the tag hosts, tags and structures of the copied tasks.
		 */
		private void buildTagData() {
			// add all tags, structs from child tasks
			tagHosts = new ArrayList<AdcInstruction>();
			List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();
			structures = new ArrayList<Structure>();
			if (tasks != null) {
				for (AdcTask t : tasks) {
					tagHosts.addAll(t.getTagHosts());
					// Tags from all tasks are joined into one list without removing duplicates.
					tags.addAll(t.getTagList().getTags());
					structures.addAll(t.getStructures());
				}
			}
			tagList = new AdcTagList(tags);
		}

		public TaskPath getSourcePath() {
			return taskPath;
		}

		public List<TaskPath> getChildPaths() {
			return childPaths;
		}

		public List<AdcTask> getTasks() {
			return tasks;
		}

		public int getMaxDepth() {
			return maxDepth;
		}

		@Override
		public List<AdcInstruction> getTagHosts() {
			return tagHosts;
		}

		@Override
		public AdcTagList getTagList() {
			return tagList;
		}

		@Override
		public Collection<? extends Structure> getStructures() {
			return structures;
		}

	}

	/**
	 * Helper class to share results of drop action.
	 */
	protected static class DropResult {

		/**
		 * Shared results with no library group, for drops that need no save.
		 */
		static final DropResult DONE = new DropResult(true, null);
		static final DropResult FAILED = new DropResult(false, null);
		boolean handled;
		/**
		 * The library group a drop added to, or null; the caller saves it.
		 */
		TaskGroup group;

		DropResult(boolean p, TaskLibrary.TaskGroup g) {
			handled = p;
			group = g;
		}
	}

}
