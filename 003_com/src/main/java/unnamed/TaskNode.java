/*
 * Tree node that wraps an AdcTask in the sort view and supplies its icon, HTML label, context
 * menu, rename handling, drag-and-drop format and undoable deletion, all read from the task held
 * as the user object. Status display works in two steps. First, refreshStatus checks the task's
 * rungs for save and transfer dirt and reads its monitoring flag, then caches the results in three
 * fields. Only after that do getNodeIcon, getTooltip, isDraggable, isDroppable and isMonitoring
 * report them. A change in any cached flag repaints the node and asks a parent TaskFolderNode to
 * update its own status.
 */
package unnamed;

import com.renlalio.apps.pac.action.ActionRegistry;
import com.renlalio.apps.pac.action.CutCopyActions;
import com.renlalio.apps.pac.action.EditActions;
import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.Actions;
import com.renlalio.apps.pac.action.NewFolderAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.editor.sortview.SortViewTransferHandler;
import com.renlalio.apps.pac.undoedits.DeleteTaskPathUndoEdit;
import com.renlalio.apps.pac.undoedits.DeleteTaskUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.util.ConcurrentModificationException;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * TaskNode for use in SortView
 */
public class TaskNode extends EditorNode {

    /**
     * Cached status flags, written only by refreshStatus and read by the icon, tooltip, drag, drop
     * and monitoring queries; they start false, so a new node shows no status until its first
     * refresh.
     */
    private boolean notSaved;
    private boolean notTransferred;
    private boolean monitoring;

    TaskNode(AdcTask task) {
        super(task);
    }

    /**
     * Text tasks, and library tasks that report themselves text-based, get the text icon; every
     * other user object, including other library tasks, gets the ladder icon.
     */
    @Override
    public Icon createIcon(boolean createImageIcon) {
        Object task = getUserObject();

        return (task instanceof TextTask
                || (task instanceof TaskLibrary.LibraryTask && ((TaskLibrary.LibraryTask) task).isTextBased()))
                ? textTaskIcon
                : ladderTaskIcon;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public void onActivated(ActionEvent e) {
        ActionRegistry.getInstance().actionPerformed(e);
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public JPopupMenu createPopupMenu(JTree tree) {
        JPopupMenu menu = new JPopupMenu();

        menu.add(NewTaskAction.getInstance());
        menu.add(EditTaskAction.getInstance());
        menu.add(new RenameAction(tree, "Task", true));
        menu.add(TaskManagementPanel.getInstance().createDeleteAction());
        menu.add(PrintTaskAction.getInstance());

        menu.addSeparator();
        menu.add(EditTaskNewWindowAction.getInstance());
        menu.addSeparator();
        menu.add(NewFolderAction.getInstance());
        menu.addSeparator();

        menu.add(CutCopyActions.getInstance());
        menu.add(EditActions.getInstance());
        menu.add(Actions.getInstance());

        menu.addSeparator();

        // The submenu gets one entry for each child of the folders node; it is disabled when the
        // project does not allow changes, but its entries are still built.
        JMenu libraryMenu = new JMenu("Make Library Task in");
        libraryMenu.setEnabled(!ProjectManager.isLocked());

        boolean isStrucEnabled = ProjectManager.getCurrentProject().isStructuresEnabled();

        EditorNode root = (EditorNode) tree.getModel().getRoot();
        EditorNode foldersNode;

        // The folders node is found by position under the root: the second child normally, the
        // third when this feature flag is on, so the order of the root's children must not change.
        if (FeatureMatrix.Feature.P1_1011_DR.isEnabled()) {
            foldersNode = (EditorNode) ((EditorNode) (root.getFirstChild())).getNextSibling().getNextSibling();
        } else {
            foldersNode = (EditorNode) ((EditorNode) (root.getFirstChild())).getNextSibling();
        }

        IntStream.range(0, foldersNode.getChildCount()) //
            .mapToObj(idx -> (EditorNode) foldersNode.getChildAt(idx)).collect(Collectors.toList())
            .forEach(child -> {
                AppAction action = new AppAction(child.toString()) {
                    @Override
                    public void performAction(ActionEvent e) {
                        // Choosing an entry drops this task onto that folder through the tree's
                        // transfer handler, which must be a SortViewTransferHandler or the cast
                        // fails, then calls onSaved on the folder node.
                        SortViewTransferHandler transferHand = (SortViewTransferHandler) tree.getTransferHandler();
                        transferHand.dropNode(tree, TaskNode.this, child);
                        child.onSaved();
                    }
                };
                libraryMenu.add(action);
            });

        menu.add(libraryMenu);

        // Selects the groups node in the UDI tree first, then passes this node's task to
        // UDIManager.showTask.
        AppAction udiItem = new AppAction("Create UDI Definition") {

            @Override
            public void performAction(ActionEvent e) {
                UdiTree udiTree = UdiTree.getInstance();
                udiTree.setSelectionPath(new TreePath(udiTree.getGroupsNode().getPath()));
                UDIManager.getInstance().showTask((AdcTask) TaskNode.this.getUserObject());
            }
        };

        // Without structures the item stays in the menu but is disabled, with a tooltip giving the
        // reason; with structures the tooltip is cleared to null.
        udiItem.setEnabled(isStrucEnabled);
        udiItem.setTooltip(isStrucEnabled ? null : "Structures are disabled");

        menu.add(udiItem);

        menu.addSeparator();
        menu.add(new ActionCheckBoxMenuItem(ShowTaskNumbersAction.getInstance()));
        menu.add(TaskPropertiesAction.getInstance());

        return menu;
    }


    /**
     * The number prefix follows the shared Show Task Numbers toggle: for task number 3 named Main
     * the label reads "3: Main" with the name in bold inside an HTML wrapper, and with the toggle
     * off only the bold name appears.
     */
    @Override
    public String getDescription() {
        AdcTask task = (AdcTask) getUserObject();

        String taskNumberStr = ShowTaskNumbersAction.getInstance().getSelectedFlag() ? task.getTaskNumber() + ": " : "";
        return "<html>" + taskNumberStr + "<b>" + task.getTaskName() + "</b></html>";
    }

    /**
     * An invalid name shows an error dialog and returns without touching the task; a valid one
     * goes through the task's undoable setter, so the rename can be undone.
     */
    @Override
    public void onEditFinished(JTree tree, NameEdit nameEd) {

        if (!TextValidator.isValidName(nameEd.getName())) {
            String errMsg = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_INVALID",
                    nameEd.getName());
            String errTitle = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR");
            MessageDialogs.showError(UiUtils.mainFrame(), errMsg, errTitle);
            return;
        }

        AdcTask task = (AdcTask) getUserObject();
        task.setTaskNameUndoable(nameEd.getName());
    }

    @Override
    public void setExpanded(boolean expanded) {
        AdcTask task = (AdcTask) getUserObject();
        DesktopFrame2.getInstance().getTaskManager().setTaskExpanded(task, expanded);
    }

    @Override
    public NameEdit getEditedName() {
        AdcTask task = (AdcTask) getUserObject();
        return new NameEdit(task.getTaskName(), task.getComment());
    }

    /**
     * Rejects the name only when the node being checked is a different node and the name matches
     * this task's current name ignoring case, and then shows an error dialog. For example, naming
     * another task "main" while this one is "Main" fails.
     */
    @Override
    public boolean isNameAvailable(NameEdit nameEd, EditorNode node) {
        String userValue = nameEd.getName();

        if ((node != this) && userValue.equalsIgnoreCase(getEditedName().getName())) {
            JOptionPane.showMessageDialog(UiUtils.mainFrame(), "Please enter a valid and unique task name.",
                    "Invalid Task Name", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public int getDefaultDropAction() {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }

    @Override
    public DataFlavors.FlavorType getTransferAdapter() {
        return DataFlavors.FlavorType.TASK;
    }

    /**
     * Looks the task up by name in the current project and reads its path and its index in the
     * project's task list before any edit is added, so both describe the task as it stands at the
     * call.
     */
    @Override
    public void deleteNode(JTree tree, TreePath path) {
        // start undoable region
        AdcProject proj = ProjectManager.getCurrentProject();
        AdcTask taskObject = proj.findTask(((AdcTask) getUserObject()).getTaskName());
        AdcTaskFileSystem.TaskPath taskPath = proj.getPathForTaskName(taskObject.getTaskName());

        // Both edits are grouped in one compound edit, so a single undo reverses the task deletion
        // and the path removal together; the path edit joins only when canApply allows it.
        EditManager.beginGroup();

        DeleteTaskPathUndoEdit pathUndo = new DeleteTaskPathUndoEdit(taskPath, taskObject);

        EditManager.recordEdit(new DeleteTaskUndoEdit(taskObject, proj.getTasks().indexOf(taskObject),
                taskObject.getTaskType()));

        if (pathUndo.canApply()) {
            EditManager.recordEdit(pathUndo);
        }

        EditManager.endGroup();
        // end undoable region
    }


    @Override
    public String toString() {
        return ((AdcTask) getUserObject()).getTaskName();
    }

    /**
     * When the task has a program, only the rungs' save-dirty flags count and the task's own dirty
     * flag is not consulted; without a program the dirty flag decides. A program with no rungs
     * reports no changes.
     */
    private boolean hasUnsavedChanges() {
        AdcTask task = (AdcTask) getUserObject();
        AdcRllProgram rllProg = task.getProgram();

        if (rllProg == null) {
            return task.isDirty();
        } else {
            for (AdcRllRung rllRung : rllProg.getRungs()) {
                if (((GuiRllRung) rllRung).getSaveDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always false while no project session is connected or the task has no program; otherwise
     * true as soon as one rung is transfer-dirty.
     */
    private boolean hasUntransferredChanges() {
        if (!ConnectionState.isConnected()) {
            return false;
        }
        AdcTask task = (AdcTask) getUserObject();
        AdcRllProgram rllProg = task.getProgram();

        if (rllProg == null) {
            return false;
        } else {
            for (AdcRllRung rllRung : rllProg.getRungs()) {
                if (((GuiRllRung) rllRung).getTransferDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses only the cached flags, so it can lag behind the task until refreshStatus runs: both
     * flags give the combined icon, one flag gives its own icon, none gives no icon.
     */
    @Override
    public Icon getNodeIcon() {
        boolean unsaved = notSaved;
        boolean untransferred = notTransferred;
        if (unsaved && untransferred) {
            return modExportIcon;
        } else if (unsaved) {
            return editIcon;
        } else if (untransferred) {
            return exportIcon;
        } else {
            return null;
        }
    }

    @Override
    public String getTooltip() {
        boolean unsaved = notSaved;
        boolean untransferred = notTransferred;
        if (unsaved && untransferred) {
            return "Not Saved & Not Transferred";
        } else if (unsaved) {
            return "Not Saved";
        } else if (untransferred) {
            return "Not Transferred";
        } else {
            return null;
        }
    }

    @Override
    public boolean isDraggable() {
        return notSaved;
    }

    @Override
    public boolean isDroppable() {
        return notTransferred;
    }

    @Override
    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * Calls from other threads are re-posted to the event dispatch thread and return at once, so
     * the cached flags and the tree model change only on that thread.
     */
    public void refreshStatus(DefaultTreeModel model) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> refreshStatus(model));
            return;
        }
        // All three values are computed before any field is written, so a
        // ConcurrentModificationException while iterating rungs leaves the previous status intact;
        // the next refresh computes it again.
        try {
            boolean unsaved = hasUnsavedChanges();
            boolean untransferred = hasUntransferredChanges();
            boolean isMonitoring = ((AdcTask) getUserObject()).isMonitoring();
            // Model events fire only when at least one flag differs from its cached value, so
            // repeated refreshes of an unchanged task stay quiet.
            boolean analysisNeeded = unsaved != notSaved || untransferred != notTransferred
                    || isMonitoring != monitoring;
            notSaved = unsaved;
            notTransferred = untransferred;
            monitoring = isMonitoring;

            if (analysisNeeded) {
                model.nodeChanged(this);

                // The parent folder recomputes its status only when this node changed, and only if
                // it is a TaskFolderNode.
                if (getParent() instanceof TaskFolderNode) {
                    TaskFolderNode folder = (TaskFolderNode) getParent();
                    folder.updateStatus(model);
                }
            }
        } catch (ConcurrentModificationException ex) {
            // keep the current status; it is refreshed on the next update
        }
    }

}
