package unnamed;

import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.undoedits.DeleteTaskPathUndoEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * Deletes the node selected in the task tree (the task management panel): a task (with its path),
 * or a folder with every task and folder below it. Project deletions are undoable, one undo group
 * per deletion; library tasks and folders are removed from their library group, which is saved.
 * The tree nodes perform their own removal (startEditingAt, the node's delete); this action asks
 * for confirmation and walks folders.
 */
public class DeleteTaskAction extends AppAction {

	private static DeleteTaskAction instance = null;

	public static synchronized DeleteTaskAction getInstance() {
		return instance == null ? (instance = new DeleteTaskAction()) : instance;
	}

	protected DeleteTaskAction() {
		super("Delete", DeleteAction.getDeleteAction().getIcon());
		setShortDescription("Delete Selection");
	}

	@Override
	public void performAction(ActionEvent e) {
		TreeNode selected = TaskManagementPanel.getInstance().getSelectedNode();
		if (!(selected instanceof ProjectTreeNode)) {
			return;
		}
		ProjectTreeNode node = (ProjectTreeNode) selected;
		if (node instanceof LibraryTaskGroupNode) {
			node.onAction(e);	// a whole library group: the group node asks and removes it
			return;
		}
		boolean folder = node instanceof TaskFolderNode;
		if (!folder && !(node instanceof TaskTreeNode)) {
			return;
		}
		Component owner = (e != null && e.getSource() instanceof Component)
				? UiUtils.windowOf((Component) e.getSource()) : UiUtils.activeWindow();
		String message = folder
				? "Are you sure you want to delete the folder '" + node + "' and all of its tasks?"
				: "Are you sure you want to delete the task '" + node + "'?";
		if (JOptionPane.showConfirmDialog(owner, message, folder ? "Delete Folder" : "Delete Task",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		if (node instanceof LibraryTaskNode) {
			((LibraryTaskNode) node).delete(e, true);
		} else {
			node.startEditingAt(null, null);
		}
	}

	/**
	 * Deletes the folder and everything below it, as one undo group.
	 */
	public void deleteFolder(TaskFolderNode folder) {
		EditManager.beginGroup();
		try {
			removeFolder(folder);
			EditManager.endGroup();
		} catch (RuntimeException ex) {
			EditManager.cancelGroup();
			AppLogger.logError(ex);
		}
	}

	private void removeFolder(TaskFolderNode folder) {
		// From the last child down, so the indexes still to visit stay valid while the tree
		// removes the deleted nodes.
		for (int i = folder.getChildCount() - 1; i >= 0; i--) {
			TreeNode child = folder.getChildAt(i);
			if (child instanceof LibraryTaskNode) {
				((LibraryTaskNode) child).delete(null, true);
			} else if (child instanceof TaskTreeNode) {
				((TaskTreeNode) child).startEditingAt(null, null);
			} else if (child instanceof TaskFolderNode) {
				removeFolder((TaskFolderNode) child);
			}
		}
		TaskPath path = folder.getTaskPath();
		if (folder instanceof LibraryFolderNode) {
			int groupIndex = TaskLibrary.getInstance().getTaskGroupIndex(
					TaskLibrary.TaskGroup.getGroupNameFromLibPath(path.getPath()));
			if (groupIndex >= 0) {
				TaskLibrary.TaskGroup group = TaskLibrary.getInstance().getTaskGroups().get(groupIndex);
				group.getTaskPaths().removePathWithChildren(path);
				TaskLibrary.saveGroup(group);
				ViewDispatcher.dispatch(new FolderEvent(new Object[] {path}, FolderEvent.FolderAction.DELETED));
			}
		} else {
			EditManager.performAndRecord(new DeleteTaskPathUndoEdit(path));
		}
	}
}
