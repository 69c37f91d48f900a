/*
 * Adapts one AdcTask, held as the node's user object, to the project tree: the node is always a
 * leaf, editable, cuttable, and transferable as a task by move or copy. Renames are checked with
 * TextValidator and applied as undoable edits, and the uniqueness check compares names ignoring
 * case. The popup menu gathers task, clipboard and folder actions and lists the tree's library
 * folders as move targets. onAction hands off to DeleteTaskAction, and startEditingAt records the
 * task and path deletions as one undo group.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.editor.sortview.SortViewTransferHandler;
import com.renlalio.apps.pac.undoedits.DeleteTaskPathUndoEdit;
import com.renlalio.apps.pac.undoedits.DeleteTaskUndoEdit;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import java.awt.event.ActionEvent;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/** A tree node representing a task. */
public class TaskTreeNode extends ProjectTreeNode
{
	TaskTreeNode(AdcTask task)
	{
		super(task);
	}
	
	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public boolean isLeaf()
	{
		return true;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		DeleteTaskAction.getInstance().actionPerformed(e);
	}
	
	@Override
	public boolean canCut()
	{
		return true;
	}

	@Override
	public JPopupMenu createPopupMenu(JTree aTree)
	{
		JPopupMenu menu = new JPopupMenu();

		menu.add(com.renlalio.apps.pac.action.NewTaskAction.getInstance());
		menu.add(EditTaskLocationAction.getInstance());
		// A fresh RenameAction bound to this tree is created each time the menu is built.
		menu.add(new RenameAction(aTree, "Task", true));
		menu.add(TaskManagementPanel.getInstance().createTaskMenu());
		menu.add(PrintTaskAction.getInstance());

		menu.addSeparator();
		menu.add(EditTaskNewWindowAction.getInstance());

		menu.addSeparator();
		menu.add(NewTaskFolderAction.getInstance());

		menu.addSeparator();
		menu.add(CutAction.getCutAction());
		menu.add(CopyMenuAction.getInstance());
		menu.add(PasteAction.getPasteAction());

		menu.addSeparator();

		// get library folders from the tree
		JMenu mlm = new JMenu("Make Library Task in");
		// The library folders are taken to be the children of the root's second child (the root,
		// then its first child, then that child's next sibling), so the tree needs at least two
		// top-level nodes.
		ProjectTreeNode lib = (ProjectTreeNode) ((ProjectTreeNode) ((ProjectTreeNode)aTree.getModel().getRoot()).getFirstChild()).getNextSibling();
		
		// Each library folder becomes one menu item labelled with the folder's toString text, and
		// each item captures both the folder node and this task node.
		IntStream.range(0, lib.getChildCount())
			.mapToObj(i -> (ProjectTreeNode)lib.getChildAt(i))
			.collect(Collectors.toList())
			.forEach(node -> mlm.add(
				new AppAction(node.toString())
				{
					@Override
					public void performAction(ActionEvent e)
					{
						// move this task into the chosen library folder
						((SortViewTransferHandler) aTree.getTransferHandler())
							.transferToNode(aTree, TaskTreeNode.this, node);
						node.onOpen();
					}
				}));

		menu.add(mlm);
		menu.addSeparator();
		menu.add(new SelectableMenuItem(ShowTaskNumbersAction.getInstance()));
		menu.add(TaskPropertiesAction.getInstance());
		return menu;
	}

	@Override
	public String getDescription()
	{
		AdcTask task = (AdcTask) this.getUserObject();
		// With numbering on, task 3 named Main reads as 3, a colon and a space, then Main in bold;
		// with numbering off only the bold name remains.
		return "<html>" + 
			(ShowTaskNumbersAction.getInstance().getSelectedFlag() ?
				task.getTaskNumber() + ": " : "") +
			"<b>" + task.getTaskName() + "</b></html>";
	}
	
	@Override
	public void applyProperties(JTree tree, NodeProperties properties)
	{
		// An invalid name shows a warning built from resource bundle strings and leaves the task
		// unchanged; a valid one is set through setTaskNameUndoable, so it can be undone.
		if( !TextValidator.isValidName(properties.getName()) )
		{
			MessageDialogs.showWarning(
					UiUtils.mainFrame(),
					ResourceLoader.getBundleString(
						"apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_INVALID",
						properties.getName()), 
						ResourceLoader.getBundleString(
						"apps/uilabels/AdcActions", "ERROR"));
			return;
		}

		((AdcTask)this.getUserObject()).setTaskNameUndoable(properties.getName());
	}

	@Override
	public void refresh()
	{
		// Points the shared EditTaskLocationAction at this node's task.
		EditTaskLocationAction.getInstance().setTask((AdcTask) getUserObject());
	}

	@Override
	public NodeProperties getEditedProperties()
	{
		AdcTask task = (AdcTask) this.getUserObject();
		return new NodeProperties(task.getTaskName(), task.getComment());
	}

	@Override
	public boolean validateSubtree(NodeProperties properties, ProjectTreeNode originalNode)
	{
		String newName = properties.getName();
		// Shows an error dialog and returns false when a node other than the one being edited
		// already has the proposed name, ignoring case; renaming to Main beside an existing MAIN
		// is refused, while a node compared with itself always passes.
		if (originalNode != this && newName.equalsIgnoreCase(this.getEditedProperties().getName()))
		{
			JOptionPane.showMessageDialog(UiUtils.mainFrame(),
					"Please enter a valid and unique task name.", "Invalid Task Name",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	public FlavorType getTransferSource()
	{
		return FlavorType.TASK;
	}
	
	@Override
	public int getSupportedActions()
	{
		// Both flags are combined, so a drag or paste may either move or copy the task.
		return TransferHandler.MOVE | TransferHandler.COPY;
	}
	
	@Override
	public String toString()
	{
		return ((AdcTask)this.getUserObject()).getTaskName();
	}
	
@Override
public void startEditingAt(JTree tree, TreePath treePath)
{
	// The task is looked up again by name in the current project, so a project must be open and
	// the name must resolve; its path is read before anything changes.
	AdcProject project = ProjectManager.getCurrentProject();
	AdcTask task = project.findTask(((AdcTask)this.getUserObject()).getTaskName());
	AdcTaskFileSystem.TaskPath path = project.getPathForTaskName(task.getTaskName());
	// Both edits sit in one group, so a single undo restores both. The path edit is built and the
	// task's list index is computed before the delete runs, and the path edit is recorded only if
	// its performEdit reports success.
	EditManager.beginGroup();
	DeleteTaskPathUndoEdit dtpUndoEdit = new DeleteTaskPathUndoEdit(path, task);
	EditManager.performAndRecord(new DeleteTaskUndoEdit(task, project.getTasks().indexOf(task), task.getTaskType()));
	if (dtpUndoEdit.performEdit())
		EditManager.recordEdit(dtpUndoEdit);
	EditManager.endGroup();
	
}
}
