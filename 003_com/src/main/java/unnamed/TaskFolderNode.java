/*
 * Represents a folder in the project or library task tree: it picks its icon, tooltip and popup
 * menu, supports in-place rename, and carries out drops of tasks, folders and folder payloads into
 * it. Its build-status flags (unsaved, untransferred, monitoring) combine the node's own pending
 * flags with its children's, and updateStatus pushes any change up through the parent folders.
 * Drops enter through canDrop, which passes them to addTask, moveFolder or pasteTasks. Under
 * ~Project~Tasks~ these record undoable edits; elsewhere they edit and save the matching
 * TaskLibrary group directly. TaskFolderPayload captures a folder's descendant paths and task
 * copies for transfer, and a static cached payload is shared by importTransferable and canDrop
 * during a drag.
 */
package unnamed;

import com.renlalio.apps.pac.action.ActionRegistry;
import com.renlalio.apps.pac.action.CutCopyActions;
import com.renlalio.apps.pac.action.EditActions;
import com.renlalio.apps.pac.action.Actions;
import com.renlalio.apps.pac.action.NewFolderAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.undoedits.MoveTaskPathUndoEdit;
import com.renlalio.apps.pac.undoedits.NewTaskEdit;
import com.renlalio.apps.pac.undoedits.NewTaskPathUndoEdit;
import com.renlalio.apps.pac.undoedits.RenamePathEdit;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ModelChangeEvent;
import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.undo.CompoundUndoEdit;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.datatransfer.DataFlavors.DndFormats;
import com.renlalio.common.datatransfer.DataTransfer.DataTransferSource;
import com.renlalio.common.datatransfer.PayloadTransferable;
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
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TaskFolderNode extends EditorNode {

	/**
	 * Shared by every folder node; createIcon picks one of the two by expansion state.
	 */
	private static Icon closedIcon = loadIcon("folderClosed.gif");
	private static Icon openedIcon = loadIcon("folderOpened.gif");

	/**
	 * Only affects the popup menu, where it hides the new-task, new-folder, cut, paste and rename
	 * entries.
	 */
	boolean systemFolder = false;
	/**
	 * Blocks deletion, in-place renaming, activation and the rename and registry menu entries.
	 */
	boolean nonEditable = false;
	/**
	 * Read only through isOrderable.
	 */
	boolean fixedOrder = false;

	/**
	 * Static, so one cached payload serves all folder nodes during a drag; getDraggedPayload fills
	 * it lazily and clearDragPayload resets it at the start of every canDrop.
	 */
	static transient TaskFolderPayload draggedPayload = null;

	// --- Build-status indicators ---
	private boolean unsaved;
	/**
	 * Aggregated flags written only by updateStatus: unsaved is set when this folder or any child
	 * reports draggable, untransferred likewise for droppable, and monitoring when any child
	 * monitors.
	 */
	private boolean untransferred;
	private boolean monitoring;
	/**
	 * This node's own flags, which seed the aggregation in updateStatus; changing them has no
	 * visible effect until updateStatus runs.
	 */
	private boolean pendingSave;
	private boolean pendingTransfer;

	/**
	 * Only this constructor can mark a system folder; the data constructor below leaves
	 * systemFolder false.
	 */
	TaskFolderNode(String label, boolean isSystem, boolean isNonEditable, boolean isFixedOrder) {
		super(label);
		this.systemFolder = isSystem;
		this.nonEditable = isNonEditable;
		this.fixedOrder = isFixedOrder;
	}

	/**
	 * toString and getEditedName cast the user object to String, so a non-String data object makes
	 * those calls throw ClassCastException.
	 */
	TaskFolderNode(Object data, boolean isNonEditable, boolean isFixedOrder) {
		super(data);
		this.nonEditable = isNonEditable;
		this.fixedOrder = isFixedOrder;
	}

	@Override
	public Icon createIcon(boolean isExpanded) {
		// An expanded node shows the opened icon, a collapsed one the closed icon.
		return isExpanded ? openedIcon : closedIcon;
	}

	// --- Build-status indicator getters ---

	@Override
	public Icon getNodeIcon() {
		// The locals are named draggable/droppable but hold unsaved and untransferred; both set
		// gives editIcon, only unsaved gives exportIcon, only untransferred gives modExportIcon,
		// and neither gives null.
		boolean draggable = unsaved;
		boolean droppable = untransferred;
		if (draggable && droppable) return editIcon;
		if (draggable) return exportIcon;
		if (droppable) return modExportIcon;
		return null;
	}

	@Override
	public String getTooltip() {
		// Follows the same four cases as getNodeIcon, so the icon and tooltip always agree.
		boolean draggable = unsaved;
		boolean droppable = untransferred;
		if (draggable && droppable) return "Not Saved & Not Transferred";
		if (draggable) return "Not Saved";
		if (droppable) return "Not Transferred";
		return null;
	}

	@Override
	public boolean isDraggable() {
		// Reports the aggregated unsaved flag, which is what a parent folder's updateStatus reads
		// from each child as isDraggable.
		return unsaved;
	}

	@Override
	public boolean isDroppable() {
		// Reports the aggregated untransferred flag, read by a parent's updateStatus as
		// isDroppable.
		return untransferred;
	}

	@Override
	public boolean isMonitoring() {
		// Set only from children in updateStatus; a folder has no monitoring flag of its own.
		return monitoring;
	}

	/** Mark that this node directly has unsaved changes. */
	public void markPendingSave() {
		// Also flags a pending transfer, but only while a ProjectSession is active; callers still
		// have to run updateStatus for the icon to change.
		pendingSave = true;
		if (ProjectSession.isSessionActive()) {
			pendingTransfer = true;
		}
	}

	/** Clears the pending-save flag. */
	public void clearPendingSave() {
		// Clears only the node's own flag; the aggregated unsaved flag stays set until
		// updateStatus recomputes it.
		pendingSave = false;
	}

	public void clearPendingTransfer() {
		pendingTransfer = false;
	}

	public void setPendingSave(boolean val) {
		pendingSave = val;
	}

	public void setPendingTransfer(boolean val) {
		pendingTransfer = val;
	}

	public boolean isPendingSave() {
		return pendingSave;
	}

	public boolean isPendingTransfer() {
		return pendingTransfer;
	}

	/**
	 * Recompute build-status flags from children and propagate to ancestors.
	 * Call this after any child's flags change.
	 */
	public void updateStatus(DefaultTreeModel treeModel) {
		// Off the event dispatch thread the call is re-posted and returns at once, so the flags
		// and the tree model are only changed on the EDT.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> updateStatus(treeModel));
			return;
		}

		// Starting from the own pending flags keeps a folder marked even when all its children are
		// clean; monitoring starts false because only children contribute it.
		boolean newUnsaved = pendingSave;
		boolean newUntransferred = pendingTransfer;
		boolean newMonitoring = false;

		for (int i = 0; i < getChildCount(); i++) {
			EditorNode child = (EditorNode) getChildAt(i);
			if (!newUnsaved && child.isDraggable()) {
				newUnsaved = true;
			}
			if (!newUntransferred && child.isDroppable()) {
				newUntransferred = true;
			}
			if (!newMonitoring && child.isMonitoring()) {
				newMonitoring = true;
			}
			// Once all three flags are true, further children cannot change the outcome, so the
			// scan stops early.
			if (newUnsaved && newUntransferred && newMonitoring) {
				break;
			}
		}

		// Compares the new values with the current ones before overwriting them, so the repaint
		// and the walk up the tree only happen on a real change.
		boolean changed = (newUnsaved != unsaved)
			|| (newUntransferred != untransferred)
			|| (newMonitoring != monitoring);

		unsaved = newUnsaved;
		untransferred = newUntransferred;
		monitoring = newMonitoring;

		// Recursion up the tree stops at the first ancestor whose flags stay the same, or at a
		// parent that is not a TaskFolderNode. Example: a child becomes dirty, so this folder goes
		// from clean to unsaved, repaints and asks its parent to recompute; if the parent was
		// already unsaved, the walk ends there.
		if (changed) {
			treeModel.nodeChanged(this);
			if (getParent() instanceof TaskFolderNode parent) {
				parent.updateStatus(treeModel);
			}
		}
	}

	@Override
	public String toString() {
		// The label returned here is what buildPathString joins into path strings, so renaming the
		// user object changes every path derived from this node.
		return (String) userObject;
	}

	@Override
	public boolean canDelete() {
		return !nonEditable;
	}

	public boolean isOrderable() {
		return !fixedOrder;
	}

	// --- In-place editing ---

	@Override
	public boolean isEditable() {
		return !nonEditable;
	}

	@Override
	public NameEdit getEditedName() {
		// Opens the in-place editor with the current label as the starting text.
		return new NameEdit((String) getUserObject(), "");
	}

	// --- Actions ---

	@Override
	public void onActivated(ActionEvent e) {
		// Activation is handed to the ActionRegistry only for editable folders and is ignored for
		// non-editable ones.
		if (!nonEditable) {
			ActionRegistry ar = ActionRegistry.getInstance();
			ar.actionPerformed(e);
		}
	}

	/** Returns the popup menu for this folder. */
	@Override
	public JPopupMenu createPopupMenu(JTree dtv) {
		// Menu order: rename, new task, registry entry, separator, then for non-system folders new
		// folder, cut, paste and rename between separators, and finally the show-task-numbers
		// toggle.
		JPopupMenu menu = new JPopupMenu();
		if (!nonEditable) {
			menu.add(new RenameAction(dtv, "", false));
		}
		if (!systemFolder) {
			NewTaskAction newTask = NewTaskAction.getInstance();
			menu.add(newTask);
		}
		if (!nonEditable) {
			ActionRegistry ar = ActionRegistry.getInstance();
			menu.add(ar);
		}
		// A separator is added unless the folder is both system and non-editable; such a folder
		// gets only the show-task-numbers item.
		if (!systemFolder
			|| !nonEditable) {
			menu.addSeparator();
		}
		if (!systemFolder) {
			menu.add(NewFolderAction.getInstance());

			menu.addSeparator();

			menu.add(CutCopyActions.getCut());
			menu.add(EditActions.getPaste());
			menu.add(Actions.getRename());

			menu.addSeparator();
		}
		// The show-task-numbers toggle is added whatever the folder's flags are.
		menu.add(new ActionCheckBoxMenuItem(
			ShowTaskNumbersAction.getInstance()));
		return menu;
	}

	/**
	 * Builds the full path string from root to this node, including this
	 * node's label. Delegates to {@link #buildPathString} with
	 * {@code excludeLast=false}.
	 */
	public String getPathString() {
		// Example: a node whose tree path is Project, Tasks, A gives "~Project~Tasks~A~".
		return buildPathString(getPath(), false);
	}

	/**
	 * Builds the full path string from root to this node. When
	 * {@code excludeLast} is {@code true} this node's label is excluded;
	 * when {@code false} it is included.
	 */
	public String getPathString(boolean excludeLast) {
		return buildPathString(getPath(), excludeLast);
	}

	/**
	 * Builds this folder's TaskPath from the path string up to its parent
	 * and this node's name.
	 */
	public AdcTaskFileSystem.TaskPath getTaskPath() {
		// For folder A under Project/Tasks this gives path "~Project~Tasks~", node name "A" and
		// the folder flag true.
		String pathString = buildPathString(getPath(), true);
		return new AdcTaskFileSystem.TaskPath(pathString, this.toString(), true);
	}

	/**
	 * Static utility that converts a tree-node path array into the canonical
	 * path string, e.g. {@code ~Project~Tasks~FolderA~}.  The {@code excludeLast}
	 * parameter controls whether the last array element is left out.
	 */
	public static String buildPathString(TreeNode[] path, boolean excludeLast) {
		// Starts with "~" and appends each element's label followed by "~". Example: [Project,
		// Tasks, A] with excludeLast true gives "~Project~Tasks~". An empty array gives "~" either
		// way, because the loop bound drops to zero or below.
		StringBuffer pathString = new StringBuffer("~");
		for (int i = 0; i < (path.length - ((excludeLast) ? 1 : 0)); ++i) {
			pathString.append(path[i].toString());
			pathString.append("~");
		}
		return pathString.toString();
	}

	/**
	 * Returns true if this node lives under the project {@code Tasks}
	 * branch (i.e. {@code ~Project~Tasks~...}).
	 */
	public boolean isUnderTasks() {
		// Leaves out this node's own label, so the Tasks folder itself (its path is "~Project~")
		// returns false and only folders below it return true.
		String pathString = buildPathString(getPath(), true);
		return pathString.startsWith("~Project~Tasks~");
	}

	/**
	 * Checks the new name and rejects a duplicate in the same parent. Under Tasks it then records
	 * an undoable RenamePathEdit and does not relabel the node itself. In a library it renames the
	 * path in the owning group, saves the group and relabels the node right away.
	 */
	@Override
	public void onEditFinished(JTree jtv, NameEdit nameEdit) {

		// Retrieve the full path of this node as a TaskPath
		// (pathString + nodeName + isFolder).
		TaskPath path = getTaskPath();

		// Validate the new name.
		if (!NameValidator.isValidName(nameEdit.getName())) {
			// An invalid name shows an error dialog and leaves the model and the node unchanged.
			String message = ResourceLoader.getText("apps/uilabels/AdcActionMessages",
				"RENAME_TASK_FOLDER_NAME_INVALID", nameEdit.getName());
			String title = ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR");
			DialogHelper.showMessage(WindowUtil.getMainWindow(), message, title);
			return;
		}

		// Renaming to current name is fine.
		if (!nameEdit.getName().equals(path.getNodeName())) {
			// If a folder with the new name already exists here,
			// display an error message.
			TaskPath newName = new TaskPath(path.getPath(), nameEdit.getName(), true);
			// The duplicate check only runs when the name really differs, so confirming the
			// unchanged name passes straight through.
			if (LibraryMenuActions.getInstance().existsAt(newName, path.getParentAsPath(), false)) {
				String message = ResourceLoader.getText("apps/uilabels/AdcActionMessages",
					"RENAME_TASK_FOLDER_NAME_EXISTS", nameEdit.getName());
				String title = ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR");
				DialogHelper.showMessage(WindowUtil.getMainWindow(), message, title);
				return;
			}
		}

		if (this.isUnderTasks()) {
			// Record the rename as an undoable edit.
			RenamePathEdit edit = new RenamePathEdit(path, nameEdit.getName());
			// Nothing is recorded when the edit reports no changes.
			if (edit.hasChanges()) {
				UndoManager.record(edit);
			}
		} else {
			TaskLibrary library = TaskLibrary.getInstance();
			// The group is found by the name taken from the library path, and the returned index
			// is used directly as the list index.
			int groupIndex = library.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(path.getPath()));
			TaskGroup group = library.getTaskGroups().get(groupIndex);
			group.getTaskPaths().renamePath(path, nameEdit.getName());
			// The group is saved before the node's label is updated.
			TaskLibrary.saveGroup(group);
			this.setLabel(jtv, nameEdit.getName());
		}
	}

	/**
	 * Sets the node's label after a rename.
	 */
	protected void setLabel(JTree jtv, String name) {
		// Only String user objects are replaced; any other user object leaves the node as it is
		// and fires no nodeChanged.
		if (getUserObject() instanceof String) {
			setUserObject(name);
			DefaultTreeModel dtm = (DefaultTreeModel) jtv.getModel();
			dtm.nodeChanged(this);
		}
	}

	@Override
	public DndFormats getTransferAdapter() {
		// Nodes that are dragged from here are exported in the TASKFOLDER format.
		return DndFormats.TASKFOLDER;
	}

	@Override
	public boolean importTransferable(Transferable transferable, TreePath path, DataTransferSource source) {
		// Accepts tasks, library tasks, or folder payloads when the PID flavour is also present or
		// the source allows the drop.
		if (DndFormats.TASK.isSupported(transferable)
			|| DndFormats.LIBTASK.isSupported(transferable)
			|| (DndFormats.TASKFOLDER.isSupported(transferable)
			&& (DndFormats.PID.isSupported(transferable)
			|| source.isDropAllowed()))) {
			if (DndFormats.TASKFOLDER.isSupported(transferable)) {
				// The nesting limit is this folder's depth plus the payload's deepest folder,
				// which must not exceed 5. Example: depth 3 plus a payload depth of 3 gives 6, so
				// the drop is refused.
				int depth = NewFolderAction.getDepth(this);
				try {
					TaskFolderPayload payload = getDraggedPayload(transferable);
					if (depth + payload.getMaxDepth() > 5) {
						return false;
					}
					// Check for a drop on self or any of its children
					if (payload.getFolderPath().isFolder()) {
						// Dropping a folder into its own descendant is refused.
						if (LibraryMenuActions.getInstance().isDescendant(payload.getFolderPath(), this.getTaskPath())) {
							return false;
						}
					}
				} catch (InvalidDnDOperationException e) {
					// Payload not available; skip the depth and descendant checks
				}
			}
			// Return false for root nodes
			if (getParent() == null || ((DefaultMutableTreeNode) getParent()).isRoot()) {
				// A folder with no parent, or one directly under the root, refuses every drop,
				// even one that passed the checks above.
				return false;
			}
			return true;
		}
		return false;
	}

	private static TaskFolderPayload getDraggedPayload(Transferable transferable) {
		// While a drag hovers, importTransferable is called again and again; the payload is read
		// from the transferable once and then reused until clearDragPayload runs.
		if (draggedPayload == null) {
			draggedPayload = (TaskFolderPayload) DndFormats.TASKFOLDER.getData(transferable);
		}
		return draggedPayload;
	}

	public static void clearDragPayload() {
		draggedPayload = null;
	}

	@Override
	public int getDefaultDropAction() {
		// Dropped content may be either copied or moved.
		return DnDConstants.ACTION_COPY_OR_MOVE;
	}

	@Override
	public void deleteNode(JTree treeView, TreePath path) {
		// Deletion is handled by the ActionRegistry, not by this node.
		ActionRegistry ar = ActionRegistry.getInstance();
		ar.deleteNode(this);
	}

	/**
	 * Despite its name, this performs the drop. It passes it to addTask, moveFolder or pasteTasks
	 * according to the dropped object's type and returns whether it was handled; any other type
	 * returns false.
	 */
	@Override
	public boolean canDrop(JTree treeView, Object object, TreePath selectedPath, int childIndex, TreePath sourcePath, boolean isMove) {
		// Clear any cached drag payload so a fresh one is used for this operation
		clearDragPayload();

		if (object instanceof AdcTask) {
			// Add the task to the folder
			UndoManager.beginGroup(true, "add task");
			// A one-element array lets the lambda pass its result out, since a lambda can only
			// capture effectively final locals; the value is read after openBusy returns.
			final boolean[] result = {false};
			BusyDialog.openBusy(WindowUtil.getBusyWindow(), "Adding task...", true, () -> {
				AdcTask task = (AdcTask) object;
				// A null task yields SKIPPED, whose handled flag is true.
				result[0] = (task != null
					? addTask(treeView, task,
					(EditorNode) selectedPath.getLastPathComponent(),
					childIndex, sourcePath, isMove)
					: AddResult.SKIPPED).handled;
			});
			return result[0];
		} else if (object instanceof TaskFolderNode) {
			// Move folder into this folder
			return moveFolder(treeView, (TaskFolderNode) object,
				(EditorNode) selectedPath.getLastPathComponent(),
				childIndex, sourcePath);
		} else if (object instanceof TaskFolderPayload) {
			// Copy/ move tasks in this folder
			return pasteTasks(treeView, (TaskFolderPayload) object,
				(EditorNode) selectedPath.getLastPathComponent(),
				childIndex, sourcePath, isMove);
		}
		return false;
	}

	/**
	 * Returns true if the given folder already exists at the given target.
	 */
	boolean canAcceptFolder(TaskPath folder, TaskPath target) {
		// A true result means the folder is already at the target, and pasteTasks then refuses the
		// paste; non-folder paths always give false.
		if (folder.isFolder()) {
			if (LibraryMenuActions.getInstance().existsAt(folder, target, false)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Paste the selected tasks into this folder
	 */
	boolean pasteTasks(JTree treeView, TaskFolderPayload payload, EditorNode targetNode, int childIndex, TreePath sourcePath, boolean isMove) {

		// If childIndex is negative (paste action been used) then use context menu index
		if (childIndex < 0) {
			// A negative index comes from the paste action. Pasting on this folder appends after
			// its last child; pasting on a child inserts after it. Example: a child at index 2
			// gives 3.
			childIndex = (targetNode == this
				? this.getChildCount()
				: this.getIndex(targetNode) + 1);
		}

		// Determine if the tasks can be moved or if they must be inserted as copies
		boolean isSameTree = false;
		if (sourcePath != null) {
			// Checks whether source and target both sit under "Tasks" (the second path element) or
			// both sit outside it. Example: source Root/Tasks/X and target Root/Library/Y compare
			// true with false, so the payload is copied instead of moved.
			isSameTree = sourcePath.getPath()[1].toString()
				.equals("Tasks") == targetNode.getPath()[1].toString()
				.equals("Tasks");
		}

		if (isSameTree) {
			// Create tree node from payload folder path
			TaskFolderNode folderNode = (TaskFolderNode) LibraryMenuActions.getInstance()
				.createNode(payload.getFolderPath());
			return moveFolder(
				treeView,
				folderNode,
				targetNode,
				childIndex,
				sourcePath);
		}

		// If the payload folder already exists in this folder then return false
		if (this.canAcceptFolder(payload.getFolderPath(), this.getTaskPath())) {
			return false;
		}

		return insertTransferredTasks(treeView, payload, targetNode,
			childIndex, sourcePath);
	}

	/**
	 * Inserts the task hierarchy contained in the payload in this folder
	 */
	private boolean insertTransferredTasks(JTree treeView, TaskFolderPayload payload, EditorNode targetNode, int childIndex, TreePath sourcePath) {

		// Adds the path relative to the target path
		AdcProject currentProject = AppContext.getProject();
		// Payload paths are relative and start with "~", so they are joined onto this folder's
		// full path string.
		String targetPathStr = this.getPathString();
		TaskGroup taskGroup = null;
		Map<Integer, Integer> childIndices = new HashMap<>();
		// Levels are counted by splitting on "~"; for "~Project~Tasks~A~" the split gives 4 parts,
		// so the payload's top folder sits at level 5.
		int currentLevel = targetPathStr.split("~").length + 1;
		int priorLevel = currentLevel;
		int taskCount = 0;
		// Entries at the top level start from the caller's childIndex; each deeper level starts
		// counting at 0.
		childIndices.put(currentLevel, childIndex);
		for (AdcTaskFileSystem.TaskPath sourcePathToInsert : payload.getChildPaths()) {
			// Convert the source TaskPath into a target path to insert
			AdcTaskFileSystem.TaskPath newTargetPath = new AdcTaskFileSystem.TaskPath(targetPathStr + sourcePathToInsert.getPath().substring(1), sourcePathToInsert.getNodeName(), sourcePathToInsert.isFolder());

			// Handle transitioning to a new level, zero out any prior level children indices
			currentLevel = (newTargetPath.getPath() + newTargetPath.getNodeName()).split("~").length;
			if (!childIndices.containsKey(currentLevel)) {
				childIndices.put(currentLevel, 0);
			}
			// On a return to a shallower level, the deeper counters are dropped so that the next
			// subfolder's children start again from 0.
			if (currentLevel < priorLevel) {
				for (int i = priorLevel; i > currentLevel; i--) {
					childIndices.remove(i);
				}
			}
			// Takes the level's current counter and then advances it, so the nth entry at a level
			// gets index n-1 (offset by childIndex at the top level).
			childIndex = childIndices.get(currentLevel);
			childIndices.put(currentLevel, childIndex + 1);
			priorLevel = currentLevel;

			// Insert into project or library?
			if (newTargetPath.isFolder()) {
				// Project folders are added through an undoable NewTaskPathUndoEdit; library
				// folders go straight into their group, which is saved once after the loop.
				if (newTargetPath.isProjectPath()) {
					// Insert folder into project
					NewTaskPathUndoEdit paths1 = new NewTaskPathUndoEdit(newTargetPath.getPath(), newTargetPath.getNodeName(), childIndex);
					if (paths1.hasChanges()) {
						UndoManager.record(paths1);
					}
				} else {
					// Insert folder into library group
					newTargetPath = new AdcTaskFileSystem.TaskPath(newTargetPath.getPath(), newTargetPath.getNodeName(), true);
					taskGroup = this.addPathToGroup(newTargetPath, null, childIndex);
				}
			} else {
				// Retrieve task from payload based on node name
				AdcTask taskToAdd = null;
				// The task to insert is the first payload task whose name matches the path's node
				// name.
				for (AdcTask task : payload.getTasks()) {
					if (task.getTaskName().equals(newTargetPath.getNodeName())) {
						taskToAdd = task;
						break;
					}
				}

				// Insert the task to the current insertion point
				AddResult addResult = this.insertTask(taskToAdd, childIndex, currentProject, newTargetPath, taskCount++);
				// Each insertion overwrites taskGroup, so only the group from the last insertion
				// is saved below; project insertions return a null group.
				taskGroup = addResult.group;
			}
		}

		// If library folder(s) were added then save group with all new group/ paths
		if (taskGroup != null) {
			TaskLibrary.saveGroup(taskGroup);
		}
		// Reports the paste as handled once every payload entry has been inserted.
		return true;
	}

	/**
	 * Adds a path to the task group it belongs to and notifies the view.
	 *
	 * @param treePath	hierarchy to add
	 * @param groupItem the task reported with the change, if any
	 * @param index		 target index of item within group
	 * @return the task group from the library
	 */
	private TaskGroup addPathToGroup(AdcTaskFileSystem.TaskPath treePath, AdcTask groupItem, int index) {
		// The group is looked up from the library path's group name. The path is inserted at index
		// among its siblings, and an ADDED event carrying {item, null, path, index} is published.
		// The group is not saved here; the caller must save it.
		String groupName = TaskGroup.getGroupNameFromLibPath(treePath.getPath());
		int groupIndex = TaskLibrary.getInstance().getTaskGroupIndex(groupName);
		TaskGroup taskGroup = TaskLibrary.getInstance().getTaskGroups().get(groupIndex);
		taskGroup.getTaskPaths().addPathRelativeToParent(treePath, index);
		Object[] objArray = {groupItem, null, treePath, index};
		ModelChangeEvent modelChangeEvent = new ModelChangeEvent(objArray, ModelChangeEvent.ChangeType.ADDED);
		ViewEventBus.publish(modelChangeEvent);
		return taskGroup;
	}

	/**
	 * Moves the selected folder into this folder at index childIndex
	 *
	 * @param treeView	 the task tree view
	 * @param selection	the folder that is being moved
	 * @param targetNode dropped on this node
	 * @param childIndex index within this folder at which to insert the selection
	 * @param sourcePath path of the node being dragged
	 */
	boolean moveFolder(JTree treeView, TaskFolderNode selection, EditorNode targetNode, int childIndex, TreePath sourcePath) {
		AdcProject currentProject = AppContext.getProject();
		TaskLibrary taskLibrary = TaskLibrary.getInstance();
		LibraryMenuActions libraryNavigator = LibraryMenuActions.getInstance();
		EditorNode sourceNode = (EditorNode) sourcePath.getLastPathComponent();
		// This is the drop target's own path, not the dragged folder's; the folder's new location
		// is built below it.
		TaskPath selectedPath = getTaskPath();

		// Path of the selection once it is placed inside this folder
		TaskPath newFolderPath = new TaskPath(selectedPath.getPath() + selectedPath.getNodeName() + "~",
			selection.toString(), true);

		// Don't allow selection to be dropped on itself
		if (sourceNode.equals(targetNode)) {
			// Dropping a node onto itself does nothing and returns false.
			return false;
		}
		// isNodeAncestor is true when the dragged node is this folder or one of its ancestors, so
		// a folder can't be dropped into its own subtree.
		if (isNodeAncestor(sourceNode)) {
			// And don't allow selection to be dropped on its children
			return false;
		}
		// Scan option of the moved folder
		Integer oldScanOption = AdcProject.getScanOptionFromProjectPath(selection.getPathString());
		// Scan option of this folder; only set under Tasks
		Integer newScanOption = null;
		// Get the path of the selection
		TaskPath oldPath = selection.getTaskPath();
		// The group indices stay -1 unless the library branch below sets them.
		int oldGroupIndex = -1, newGroupIndex = -1;
		AdcTaskFileSystem oldFS, newFS;
		// In the project, the old and new file systems are chosen by scan option; in a library,
		// they come from the task groups named by the old and new paths.
		if (this.isUnderTasks()) {
			newScanOption = AdcProject.getScanOptionFromProjectPath(this.getPathString());
			oldFS = currentProject.getProjectTaskPaths().get(oldScanOption);
			newFS = currentProject.getProjectTaskPaths().get(newScanOption);
		} else {
			oldGroupIndex = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(
				oldPath.getPath()));
			newGroupIndex = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(
				newFolderPath.getPath()));
			TaskGroup oldTaskGroup = taskLibrary.getTaskGroups().get(oldGroupIndex);
			TaskGroup newTaskGroup = taskLibrary.getTaskGroups().get(newGroupIndex);

			oldFS = oldTaskGroup.getTaskPaths();
			newFS = newTaskGroup.getTaskPaths();
		}

		// True when the folder keeps the same parent and only its position changes.
		boolean samePath = newFolderPath.getPath().equals(oldPath.getPath());
		int oldPathIndex = oldFS.indexOf(oldPath);
		int newPathIndex = newFS.indexOf(selectedPath);
		if (newPathIndex < 0) {
			newPathIndex = 0;
		}

		// Flat index in the new file system of this folder's childIndex-th child, i.e. where the
		// folder will land.
		newPathIndex = newFS.getIndexOfNthChild(selectedPath, childIndex);
		// Moving later within the same parent shifts the insertion index down by one
		boolean doDecrement = false;
		if (oldPathIndex != newPathIndex) {
			doDecrement = samePath && newPathIndex > oldPathIndex;
		}
		if (doDecrement) {
			--childIndex;
		}

		// Transfer tasks if the path has changed or the real index of the target changes
		if (!oldPath.equals(newFolderPath) || oldPathIndex != newPathIndex) {
			// Only file (task) descendants are collected; an empty list skips all task
			// resequencing.
			ArrayList<TaskPath> fileChildren1 = oldFS.getFileChildren(oldPath);

			if (fileChildren1.size() > 0) {
				// The old child count is used to find the neighbour just after the moved block.
				int oldFolderSize = oldFS.childCount(oldPath);

				AdcTask[] tasks = new AdcTask[fileChildren1.size()];
				for (int i = 0; i < fileChildren1.size(); i++) {
					// Each task is taken from a TaskNode built by LibraryMenuActions for the child
					// path.
					tasks[i] = (AdcTask) ((TaskNode) libraryNavigator.createNode(
						fileChildren1.get(i))).getUserObject();
					// Under Tasks, moved tasks with scan option 3 going into a folder with another
					// scan option get an undoable scan-option change.
					if (this.isUnderTasks()
						&& tasks[i].getScanOption() == 3
						&& newScanOption.intValue() != 3) {
						UndoEdit uedit = new ScanOptionFolderNode.ScanOptionUndoEdit(tasks[i], newScanOption);
						if (uedit.hasChanges()) {
							UndoManager.record(uedit);
						}
					}
				}

				// Neighbouring tasks of the moved folder before and after the move
				TaskPath priorTaskFromBeforeDrag = oldFS.getPreviousFileInPath(oldPathIndex,
					fileChildren1);
				TaskPath nextTaskFromBeforeDrag = oldFS.getNextFileInPath(oldPathIndex + oldFolderSize,
					fileChildren1);
				TaskPath priorTaskFromAfterDrag = newFS.getPreviousFileInPath(newPathIndex,
					fileChildren1);
				TaskPath nextTaskFromAfterDrag = newFS.getNextFileInPath(newPathIndex + oldFolderSize,
					fileChildren1);

				// Resequence the moved tasks if the scan option or their neighbours change
				if (this.isUnderTasks()
					&& (oldScanOption != newScanOption
					|| priorTaskFromBeforeDrag != priorTaskFromAfterDrag
					&& (priorTaskFromAfterDrag == null
					|| !priorTaskFromAfterDrag.getNodeName().equals(newFolderPath.getNodeName()))
					|| nextTaskFromBeforeDrag != nextTaskFromAfterDrag
					&& (nextTaskFromAfterDrag == null
					|| !nextTaskFromAfterDrag.getNodeName().equals(newFolderPath.getNodeName())))) {
					// Sequences start after the new prior neighbour, or at 0 if there is none.
					// Example: prior neighbour at file index 4 when moving earlier gives 5, 6, 7.
					// A later move within the same scan option leaves index1 at 4 and adds no i,
					// so every task is given 4.
					int index1 = (priorTaskFromAfterDrag == null ? -1 : newFS.fileIndex(
						priorTaskFromAfterDrag));
					boolean drag_inside = newPathIndex > oldPathIndex && oldScanOption == newScanOption;
					index1 += (drag_inside ? 0 : 1);
					for (int i = 0; i < tasks.length; i++) {
						tasks[i].setScanOptionAndSeqUndoable(
							newScanOption,
							index1 + (drag_inside ? 0 : i),
							true);
					}
					CompoundUndoEdit editTasks;
					// The whole project task list is captured as a compound edit after the
					// sequences are set, so the changes can be undone.
					editTasks = TaskListEdits.createEdit(currentProject.getTasks());
					if (editTasks.hasChanges()) {
						UndoManager.record(editTasks);
					}
				}
			}

			// In the project, one MoveTaskPathUndoEdit with no task carries the folder from its
			// old index in its parent to the possibly decremented childIndex.
			if (this.isUnderTasks()) {
				int index = sourceNode.getParent().getIndex(sourceNode);
				MoveTaskPathUndoEdit evt = new MoveTaskPathUndoEdit(null,
					oldPath, newFolderPath, index, childIndex);
				if (evt.hasChanges()) {
					UndoManager.record(evt);
				}
			} else {
				// A count of zero means an empty folder, which is moved as a single path rather
				// than with children.
				int beforeArraySize = TaskLibrary.getInstance().getTaskGroups().get(oldGroupIndex).getTaskPaths().childCount(oldPath);
				AdcTaskFileSystem oldTaskPaths = TaskLibrary.getInstance().getTaskGroups().get(oldGroupIndex).getTaskPaths();
				AdcTaskFileSystem newTaskPaths = TaskLibrary.getInstance().getTaskGroups().get(newGroupIndex).getTaskPaths();

				TaskGroup oldTG = TaskLibrary.getInstance().getTaskGroups().get(oldGroupIndex);
				TaskGroup newTG = TaskLibrary.getInstance().getTaskGroups().get(newGroupIndex);

				// Within one group the path is moved in place. Across groups it is removed from
				// the old group and added to the new one, along with its LibraryTask objects, and
				// both groups are saved.
				if (oldGroupIndex == newGroupIndex) {
					if (beforeArraySize == 0) {
						newTaskPaths.movePath(oldPath, newFolderPath, childIndex);
					} else {
						newTaskPaths.movePathWithChildren(oldPath, newFolderPath, childIndex);
					}
					TaskLibrary.saveGroup(TaskLibrary.getInstance().getTaskGroups().get(newGroupIndex));
				} else {
					if (beforeArraySize == 0) {
						oldTaskPaths.removePath(oldPath);
						newTaskPaths.addPathRelativeToParent(newFolderPath, childIndex);
					} else {
						ArrayList<TaskPath> removeArray = oldTaskPaths.removePathWithChildren(
							oldPath);
						ArrayList<LibraryTask> removeFromSavedPathTasks = extractLibraryTasks(removeArray, oldTG);
						newTaskPaths.addPathWithChildren(removeArray,
							newFolderPath, childIndex);
						for (LibraryTask rbc : removeFromSavedPathTasks) {
							newTG.add(rbc);
						}
					}
					TaskLibrary.saveGroup(oldTG);
					TaskLibrary.saveGroup(newTG);
				}

				// Library moves are not undoable; the view is told through a MOVED event carrying
				// {null, oldPath, newPath, index}.
				Object[] objArray = {null, oldPath, newFolderPath, childIndex};
				// Notify view of library update
				ModelChangeEvent modelChangeEvent = new ModelChangeEvent(objArray, ModelChangeEvent.ChangeType.MOVED);
				ViewEventBus.publish(modelChangeEvent);
			}
		}

		return true;
	}

	/**
	 * Removes the tasks indicated by the given task path list from the given task group
	 *
	 * @param tasks The task path list
	 * @param group The task group from which the tasks will be removed
	 * @return The library tasks that were removed
	 */
	private ArrayList<LibraryTask> extractLibraryTasks(ArrayList<TaskPath> tasks, TaskGroup group) {
		// Folder paths are skipped. For each file path, the first group task with the same name is
		// removed from the group's list in place and returned; a name with no match is skipped.
		ArrayList<LibraryTask> removed = new ArrayList<>();
		for (TaskPath tp : tasks) {
			if (tp.isFolder()) {
				continue;
			}

			for (Iterator<LibraryTask> iterator = group.getLibraryTasks().iterator(); iterator.hasNext();) {
				LibraryTask t = iterator.next();
				if (t.getTaskName().equals(tp.getNodeName())) {
					iterator.remove();
					removed.add(t);
					break;
				}
			}
		}
		return removed;
	}

	/**
	 * Adds the given task to this folder, or moves it when it is dragged
	 * within the project Tasks branch.
	 */
	AddResult addTask(JTree treeView, AdcTask task, EditorNode targetNode, int childIndex, TreePath sourcePath, boolean isMove) {
		AdcProject currentProject = AppContext.getProject();
		// Retentive status is reset here so that insertTask can report the result of
		// verifyRetentiveSize for this add.
		AdcTag.resetRetentiveStatus();

		// If childIndex is negative (paste action been used) then use context menu index
		if (childIndex < 0) {
			// Same paste rule as in pasteTasks: append when the target is this folder, otherwise
			// insert after the target child.
			childIndex = (targetNode == this
				? this.getChildCount()
				: this.getIndex(targetNode) + 1);
		}

		// Only a move whose source and target both lie in the project Tasks branch is done as a
		// path move; everything else becomes a copy through insertTask.
		if (isMove && sourcePath != null
			&& sourcePath.getPath()[1].toString()
			.equals("Tasks") && this.isUnderTasks()) {
			EditorNode sourceNode = (EditorNode) sourcePath.getLastPathComponent();
			AdcTask movedTask = (AdcTask) sourceNode.getUserObject();
			TaskPath selectedPath = this.getTaskPath();
			// The task's new path is directly under this folder, keeping the task's name.
			TaskPath newTaskPath = new TaskPath(selectedPath.getPath() + selectedPath.getNodeName()
				+ "~", movedTask.getTaskName(), false);

			Integer newScanOption = null;
			if (this.isUnderTasks()) {
				newScanOption = AdcProject.getScanOptionFromProjectPath(this.getPathString());
			}

			// Current path of the task in the project
			TaskPath pathFromProject = currentProject.getPathForTaskName(movedTask.getTaskName());
			// newScanOption is set only under Tasks, and it is compared with the task's current
			// scan option.
			boolean scanOptionChanged = newScanOption.intValue() != movedTask.getScanOption();
			boolean samePath = newTaskPath.getPath().equals(pathFromProject.getPath());

			// Get source and destination file systems
			AdcTaskFileSystem oldFS = currentProject.getProjectTaskPaths().get(movedTask.getScanOption());
			AdcTaskFileSystem newFS = currentProject.getProjectTaskPaths().get(newScanOption);

			int oldPathIndex = oldFS.indexOf(pathFromProject);
			int newPathIndex = newFS.indexOf(selectedPath);
			if (newPathIndex < 0) {
				newPathIndex = 0;
			}
			newPathIndex = newFS.getIndexOfNthChild(selectedPath, childIndex);
			// Moving later within the same parent shifts the insertion index down by one
			int insertIndex = childIndex + (samePath && newPathIndex > oldPathIndex ? -1 : 0);

			// An empty list is passed to the neighbour lookups here, whereas moveFolder passes the
			// moved folder's files.
			ArrayList<TaskPath> fromPath = new ArrayList<>();
			TaskPath priorTaskFromBeforeDrag = oldFS.getPreviousFileInPath(oldPathIndex, fromPath);
			TaskPath nextTaskFromBeforeDrag = oldFS.getNextFileInPath(oldPathIndex, fromPath);
			TaskPath priorTaskFromAfterDrag = newFS.getPreviousFileInPath(newPathIndex, fromPath);
			TaskPath nextTaskFromAfterDrag = newFS.getNextFileInPath(newPathIndex, fromPath);

			// Nothing to do if the task stays where it is
			if (pathFromProject.equals(newTaskPath) && oldPathIndex == newPathIndex) {
				return AddResult.SKIPPED;
			}

			// The source index is the task node's position in its current parent, as the move edit
			// needs.
			int index = sourceNode.getParent().getIndex(sourceNode);
			MoveTaskPathUndoEdit evt = new MoveTaskPathUndoEdit(movedTask, pathFromProject, newTaskPath,
				index, insertIndex);
			if (evt.hasChanges()) {
				UndoManager.record(evt);
			}

			// A task with scan option 3 going into a folder with another scan option gets an
			// undoable scan-option change.
			if (movedTask.getScanOption() == 3 && newScanOption.intValue() != 3) {
				UndoEdit uedit = new ScanOptionFolderNode.ScanOptionUndoEdit(movedTask, newScanOption);
				if (uedit.hasChanges()) {
					UndoManager.record(uedit);
				}
			}

			// Resequence the task if the scan option or its neighbours change
			if (scanOptionChanged || priorTaskFromBeforeDrag != priorTaskFromAfterDrag
				&& (priorTaskFromAfterDrag == null
				|| !priorTaskFromAfterDrag.getNodeName().equals(newTaskPath.getNodeName()))
				|| nextTaskFromBeforeDrag != nextTaskFromAfterDrag
				&& (nextTaskFromAfterDrag == null
				|| !nextTaskFromAfterDrag.getNodeName().equals(newTaskPath.getNodeName()))) {
				movedTask.setScanOptionAndSeqUndoable(newScanOption, newFS.fileIndex(newTaskPath), true);
				CompoundUndoEdit editTasks = TaskListEdits.createEdit(currentProject.getTasks());
				if (editTasks.hasChanges()) {
					UndoManager.record(editTasks);
				}
			}
			return AddResult.ADDED;
		}
		// Non-move drops insert a copy directly under this folder (null location, offset 0).
		return insertTask(task, childIndex, currentProject, null, 0);
	}

	/**
	 * Actual worker method for add; called by addTask() or pasteTasks()
	 *
	 * @param task				  LibraryTask or AdcTask to insert
	 * @param childIndex		  insertion index
	 * @param currentProject The current AdcProject
	 * @param insertLocation	 the path to insert at, or null for this folder
	 * @param taskOffset		 offset added to the task's sequence number
	 * @return a new AddResult for this insertion
	 */
	AddResult insertTask(AdcTask task, int childIndex, AdcProject currentProject,
		AdcTaskFileSystem.TaskPath insertLocation, int taskOffset) {
		// The dropped object is never inserted itself: a LibraryTask becomes a fresh project task
		// with its contents copied, other tasks are cloned, and the copy loses its task number.
		task.checkForImport(currentProject);
		TaskGroup taskGroup = null;

		if (task instanceof LibraryTask) {
			AdcTask t = ((LibraryTask) task).toTask(true);
			t.copyFrom(task);
			task = t;
		} else {
			task = task.clone();
		}
		task.clearTaskNumber();

		// The copied task's tag names are converted with the project's tagname dictionary.
		task.getTagHosts().forEach((host) -> {
			TagnameConverter.convert(host, currentProject.getTagnameDictionary());
		});
		String taskName = task.getTaskName();
		String newTaskName = taskName;
		int index = 1;
		// Suffixes are added to the original name, not chained. Example: if "Pump" exists the name
		// tries "Pump_1", then "Pump_2", until no project task has it.
		while (currentProject.findTask(newTaskName) != null) {
			newTaskName = taskName + "_" + index;
			index++;
		}

		// The scan option always comes from this folder's path string, even when insertLocation
		// points somewhere else.
		int scanOption = AdcProject.getScanOptionFromProjectPath(this.getPathString());
		task.setTaskName(newTaskName);

		TaskPath taskPath = this.getTaskPath();
		// With no location the task goes directly under this folder; otherwise it goes under the
		// given location's path.
		TaskPath newTaskPath = (insertLocation == null
			? new TaskPath(taskPath.getPath() + taskPath.getNodeName() + "~", task.getTaskName(), false)
			: new TaskPath(insertLocation.getPath(), task.getTaskName(), false));

		// A library destination only adds the path to its group and returns handled with that
		// group; no undo edits or sequencing happen, and the caller saves the group.
		boolean isTaskGroupNode = newTaskPath.isLibraryPath();
		NewTaskPathUndoEdit paths;
		if (isTaskGroupNode) {
			taskGroup = this.addPathToGroup(new TaskPath(newTaskPath.getPath(), task.getTaskName(), false), task, childIndex);
			return new AddResult(true, taskGroup);

		}

		paths = new NewTaskPathUndoEdit(newTaskPath.getPath(), task,
			childIndex);
		if (paths.hasChanges()) {
			UndoManager.record(paths);
		}
		task.setScanOption(scanOption);
		int fileIndex = currentProject.getFileSystemForScanOption(
			scanOption).fileIndex(newTaskPath);
		// Example: file index 7 with taskOffset 2 gives sequence 9, so tasks pasted together keep
		// their order.
		task.setScanOptionAndSeqUndoable(
			scanOption,
			fileIndex + taskOffset, true);
		NewTaskEdit evt = new NewTaskEdit(task, AppContext.getCurrentUser(),
			task.getTaskType());
		if (evt.hasChanges()) {
			UndoManager.record(evt);
		}

		// The whole task list is recorded after the new task. The returned handled flag then comes
		// from AdcTag.verifyRetentiveSize, and the group is null on this path.
		CompoundUndoEdit editTasks = TaskListEdits.createEdit(currentProject.getTasks());
		if (editTasks.hasChanges()) {
			UndoManager.record(editTasks);
		}

		// Return new node information
		return new AddResult(AdcTag.verifyRetentiveSize(), taskGroup);
	}

	/**
	 * The payload is built when the transferable is created, so it reflects the folder as it was
	 * when the drag started.
	 */
	public static class TaskFolderTransferable extends PayloadTransferable {

		/**
		 * Creates a transferable for the given folder
		 */
		public TaskFolderTransferable(AdcTaskFileSystem taskPaths, TaskFolderNode selection) {
			super(new TaskFolderPayload(taskPaths, selection), DndFormats.TASKFOLDER);
		}
	}

	/**
	 * Collects all the descendant task paths and task list contents of this node.
	 */
	public static class TaskFolderPayload implements TagHostProvider<AdcInstruction>, Serializable {

		/**
		 * The folder's original full path, used as the source path for moves and for the duplicate
		 * and descendant checks.
		 */
		private AdcTaskFileSystem.TaskPath folderPath;
		/**
		 * Paths relative to the folder: the folder itself is "~", its direct children "~F~",
		 * deeper entries "~F~S~" and so on.
		 */
		private List<AdcTaskFileSystem.TaskPath> childPaths;
		/**
		 * Copies of the folder's tasks, gathered from the tree nodes rather than from the file
		 * system.
		 */
		private List<AdcTask> tasks;

		/**
		 * Instructions, structures and tags of all tasks, flattened together for the
		 * TagHostProvider methods.
		 */
		private List<AdcInstruction> instructions;
		private List<Structure> structures;
		private AdcTagList tagList;

		/**
		 * Deepest folder level found among the relative child paths; importTransferable adds it to
		 * the target depth.
		 */
		private int maxDepth = 1;

		public TaskFolderPayload(AdcTaskFileSystem fileSystem, TaskFolderNode folderNode) {
			this.childPaths = new ArrayList<>();
			this.tasks = new ArrayList<>();
			folderPath = folderNode.getTaskPath();

			// Every descendant's path starts with this prefix; start is its length minus the
			// trailing "~".
			String test = folderPath.getPath()
				+ folderPath.getNodeName()
				+ "~";
			// Length of the folder path prefix without its trailing separator
			int start = test.length() - 1;
			// Walks from the folder's own entry up to the last entry with the prefix, which relies
			// on descendants sitting right after the folder in the path list.
			int index = fileSystem.indexOf(folderPath);
			int lastIndex = fileSystem.lastIndexStartingWith(test);
			for (int i = index; i <= lastIndex; ++i) {
				TaskPath path = fileSystem.getPaths().get(i);
				TaskPath newChildPath = null;
				// Example: folder "~Lib~G~" named F gives the prefix "~Lib~G~F~" of length 9, so
				// start is 8. The folder's own path (length 7) becomes "~", a child at "~Lib~G~F~"
				// becomes "~F~", and a grandchild at "~Lib~G~F~S~" becomes "~F~S~".
				if (path.getPath().length() < start) {
					newChildPath = new TaskPath("~", path.getNodeName(), path.isFolder());
				} else {
					newChildPath = new TaskPath("~" + folderPath.getNodeName() + "~" + path.getPath().substring(start + 1), path.getNodeName(), path.isFolder());
				}
				this.childPaths.add(newChildPath);
				// Depth is the count of split parts: "~F~S~" gives 3 and "~F~" gives 2; only
				// folders can raise maxDepth.
				int depth = newChildPath.getPath().split("~").length;
				if (depth > this.maxDepth && path.isFolder()) {
					this.maxDepth = depth;
				}
			}

			// Task data is gathered after the paths; collectTaskData reads the task list that
			// collectTasks has just filled.
			this.collectTasks(tasks, folderNode);
			collectTaskData();
		}

		private void collectTasks(List<AdcTask> taskList, EditorNode node) {
			// LibraryTaskNode is tested first, so such nodes give LibraryTask copies rather than
			// plain AdcTask copies.
			if (node instanceof LibraryTaskNode) {
				taskList.add(new TaskLibrary.LibraryTask((TaskLibrary.LibraryTask) node.getUserObject()));
			} else if (node instanceof TaskNode) {
				// A plain task is copied with the copy constructor and then copyFrom.
				AdcTask child = new AdcTask((AdcTask) node.getUserObject());
				child.copyFrom((AdcTask) node.getUserObject());
				taskList.add(child);
			} else {
				// Any other node, such as a subfolder, is walked recursively in child order.
				Iterator<TreeNode> iterator = node.children().asIterator();
				while (iterator.hasNext()) {
					this.collectTasks(taskList, (EditorNode) iterator.next());
				}
			}
		}

		private void collectTaskData() {
			// Gather the instructions, tags and structures of all tasks
			this.instructions = new ArrayList<>();
			// Each task's tags are copied into a fresh list before being merged into one combined
			// tag list.
			List<AdcTag> tagArray = new ArrayList<>();
			this.structures = new ArrayList<>();
			if (tasks != null) {
				for (AdcTask task : tasks) {
					instructions.addAll(task.getInstructions());
					tagArray.addAll(
						new ArrayList<>(task.getTagList().getTags()));
					structures.addAll(task.getStructures());
				}
			}
			this.tagList = new AdcTagList(tagArray);
		}

		public TaskPath getFolderPath() {
			return this.folderPath;
		}

		public List<AdcTaskFileSystem.TaskPath> getChildPaths() {
			return this.childPaths;
		}

		public List<AdcTask> getTasks() {
			return this.tasks;
		}

		public int getMaxDepth() {
			return this.maxDepth;
		}

		@Override
		public List<AdcInstruction> getTagHosts() {
			return this.instructions;
		}

		@Override
		public AdcTagList getTagList() {
			return this.tagList;
		}

		@Override
		public Collection<? extends Structure> getStructures() {
			return this.structures;
		}
	}

	/**
	 * Container class for encapsulating results of addTask() calls
	 */
	protected static class AddResult {

		/**
		 * Result of a task moved within the project.
		 */
		static final AddResult ADDED = new AddResult(true, null);
		/**
		 * Result when nothing was changed.
		 */
		static final AddResult SKIPPED = new AddResult(true, null);
		/**
		 * Result reported to the drop caller.
		 */
		boolean handled = false;
		/**
		 * The library group that was modified, if any.
		 */
		TaskGroup group = null;

		/**
		 * Create result with specified state and group
		 */
		AddResult(boolean handled, TaskGroup group) {
			// Both shared constants carry handled true and no group, so canDrop reports a skipped
			// drop as handled.
			this.handled = handled;
			this.group = group;
		}

	}
}
