/*
 * Creates a task folder under the current task-tree selection, either in the shared task library
 * or as an undoable project edit. A static tree-selection listener records the tree root and the
 * lead-selected node, then asks the singleton to update its enabled state. shouldEnable bases that
 * state on the node's position and depth. performAction asks for a name, checks it in the OK
 * action and hands it to createFolder, which chooses its branch from the second node of the
 * selected path.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.undoedits.NewTaskPathUndoEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.InputDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.TaskManagementPanel;
import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;
import unnamed.TaskNode;

/**
 * Creates a new task folder at the selected location of the task tree.
 */
public class NewFolderAction extends AppAction {

	private static NewFolderAction instance = null;

	/**
	 * Creates the single instance on first use; the selection listener below updates this
	 * instance.
	 */
	public static NewFolderAction getInstance() {
		if (instance == null)
			instance = new NewFolderAction();
		return instance;
	}

	/**
	 * A protected Constructor that creates an instance of the Action.
	 */
	protected NewFolderAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_MI"));
		setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/new_folder.gif")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_MI"));
		putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_TIP"));
		setListenerDependent(false);
		setEnabled(false);
		ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED, ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
	}

	private static EditorNode rootNode; // toplevel node selected
	private static EditorNode selectedNode; // node selected -- can be same as rootNode

	/**
	 * A single listener is shared by every tree passed to addSelectionListener, so the two static
	 * nodes reflect the latest change in any of them. rootNode is element 0 of the new path.
	 * selectedNode is null when the selection is cleared or the last component is not an
	 * EditorNode. Because the listener calls instance.updateEnabledState, getInstance must have
	 * run before the first selection event.
	 */
	private static TreeSelectionListener selectionListener = new TreeSelectionListener() {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			TreePath newPath = e.getNewLeadSelectionPath();
			DefaultMutableTreeNode newNode = null;
			if (newPath != null)
				newNode = (DefaultMutableTreeNode)newPath.getLastPathComponent();

			rootNode = (newPath != null) ? (EditorNode)newPath.getPath()[0] : null;
			selectedNode = (newNode != null) && newNode instanceof EditorNode ? (EditorNode)newNode : null;

			instance.updateEnabled();
		}
	};

	/**
	 * This method is used to add a selection listener to the given JTree
	 * 
	 * @param tree
	 */
	public static void addSelectionListener(JTree tree) {
		tree.addTreeSelectionListener(selectionListener);
	}

	/**
	 * Asks for the name of the new folder and creates it.
	 * 
	 * @param ae
	 */
	@Override
	public void performAction(ActionEvent ae) {
		RestrictedTextField dlgIcon = new RestrictedTextField(RestrictedTextField.defaultColumns);
		final InputDialog dialog = new InputDialog(UiUtils.mainFrame(),
			ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ENTER_TASK_FOLDER_NAME"),
			ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER"), dlgIcon);
		// Availability is checked before syntax, so a taken name is reported as existing even if
		// it is also invalid. Either failure is shown, then rethrown out of the OK action.
		dialog.setOnOk(() -> {
			try {
				String name = dialog.getName();
				if (TaskManagementPanel.getInstance().hasGroupNamed(name)) {
					throw new IllegalArgumentException(ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER_NAME_EXISTS", name));
				} else if (!TextValidator.isValidLabel(name)) {
					throw new IllegalArgumentException(ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER_NAME_INVALID", name));
				}
				createFolder(name);
			} catch (IllegalArgumentException iae) {
				MessageDialogs.showError(UiUtils.mainFrame(), iae.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
				throw iae; // rethrow
			}
		});
		dialog.setVisible(true);
	}

	private void createFolder(String name) {

		// A blank name is refused here too; for example, "   " trims to length 0.
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException("Folder name cannot be empty");
		}

		folderName = name.trim();
		TreeNode[] path = TaskManagementPanel.getInstance().getSelectedNodes();
		// The second node of the selected path decides the branch. If its text is "Task Library",
		// the folder goes into a TaskLibrary group; anything else goes to the project through an
		// undo edit. The selected path therefore needs at least two nodes.
		boolean isExpansionFolder = path[1].toString().equals("Task Library");
		// As in NewTaskAction, a selected leaf is dropped so that the parent path names the
		// containing folder.
		if (path[path.length - 1].isLeaf()) {
			path = Arrays.copyOfRange(path, 0, path.length - 1);
		}

		String parentPathStr = TaskFolderNode.buildPathString(path, false);

		// In the library branch, the group is found by the name derived from the parent path. The
		// new folder path is inserted relative to its parent at the selected index, and the group
		// is saved. A ModelChangeEvent of type ADDED is then fired carrying newPath and index in
		// slots 2 and 3. No undo edit is recorded here.
		if (isExpansionFolder) {
			AdcTaskFileSystem.TaskPath newPath = new AdcTaskFileSystem.TaskPath(parentPathStr, folderName, true);
			TaskLibrary lib = TaskLibrary.getInstance();
			int groupIndex = lib.getTaskGroupIndex(TaskLibrary.TaskGroup.getGroupNameFromLibPath(parentPathStr));
			TaskLibrary.TaskGroup group = (TaskLibrary.TaskGroup) lib.getTaskGroups().get(groupIndex);
			int index = TaskManagementPanel.getInstance().getRowCount();
			group.getTaskPaths().addPathRelativeToParent(newPath, index);
			TaskLibrary.saveGroup(group);
			Object changeObj[] = new Object[] {null, null, newPath, index };
			ViewDispatcher.dispatch(new FolderEvent(changeObj, FolderEvent.FolderAction.ADDED));
		} else {
			// In the project branch, a single folder-path edit forms its own undo group and is
			// added only if applicable.
			EditManager.beginGroup();
			NewTaskPathUndoEdit edit = new NewTaskPathUndoEdit(parentPathStr, folderName);
			if (edit.performEdit())
				EditManager.recordEdit(edit);
			EditManager.endGroup();
		}

	}

	private String folderName;

	/**
	 * For example, a folder two levels below a child of the root has depth 1, which is less than
	 * 5, so the action can be enabled. A direct child of the root is excluded by the parent test.
	 */
	@Override
	public boolean canEnable() {
		// Requires a selected node that is not a direct child of the root, is not an interrupt task
		// and lies less than 5 levels deep
		return (selectedNode != null) && (selectedNode != rootNode) && (selectedNode.getParent() != rootNode) && NewFolderAction.getDepth(selectedNode) < 5 && super.canEnable();
	}

	/**
	 * Returns the depth of the node in tree.
	 * 
	 * @param currNode
	 * @return
	 */
	public static int getDepth(EditorNode currNode) {
		// The walk counts steps up to the nearest child of the root and subtracts one; a TaskNode
		// starts at -1 so it counts the same as its folder. For example, in root, P, F, T, the
		// folder F gives 1 - 1 = 0, the task T gives 1 - 1 = 0, and P gives 0 - 1 = -1.
		int depth = (currNode instanceof TaskNode) ? -1 : 0;
		EditorNode node = currNode;
		while ((node != null) && !isChildOfRoot(node)) {
			depth++;
			node = (EditorNode)node.getParent();
		}
		return (depth - 1);
	}

	/**
	 * Returns whether the node is the child of the Root.
	 * 
	 * @param n
	 * @return
	 */
	public static boolean isChildOfRoot(EditorNode n) {
		// Returns true only when the node has a parent and that parent reports isRoot().
		return (n != null) && (n.getParent() != null) && ((EditorNode)n.getParent()).isRoot();
	}

}
