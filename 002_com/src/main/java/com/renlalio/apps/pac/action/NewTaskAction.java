package com.renlalio.apps.pac.action;

import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.pac.undoedits.NewTaskPathEdit;
import com.renlalio.apps.pac.undoedits.AddTaskEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.InputDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;
import unnamed.TaskManagementPanel;
import unnamed.TaskUtils;

/**
 * Action for adding a task to the task manager
 */
public class NewTaskAction extends AppAction {

    /**
     * Created lazily by getInstance and then shared, so values given to setScanOption and setTask
     * stay in place for every later use of the action.
     */
    private static NewTaskAction instance = null;
    
    /**
     * Singleton pattern for getting an instance of the action.
     * @return NewTaskAction
     */
    public static synchronized NewTaskAction getInstance() {
        // Synchronized, so two threads calling at once cannot each create an instance.
        return instance == null ?
            instance = new NewTaskAction() : instance;
    }

    /**
     * Null means no scan option was set. createTask then takes it from the reference task, or uses
     * 0 if there is none.
     */
    private Integer scanOption = null;
    private AdcTask task;

    /**
     * Construct a new NewTaskAction
     */
    protected NewTaskAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
            "NEW_TASK_MI"));
        setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/new_task.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions",
            "NEW_TASK_MI"));
        putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString(
            "apps/uilabels/AdcActions", "NEW_TASK_TIP"));
        putValue(MNEMONIC_KEY, KeyEvent.VK_T);
        // The enabled state follows the session's state listener and the task tree's selection. The
        // action starts disabled until one of them turns it on.
        PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent e) {

        RestrictedTextField nameField = new RestrictedTextField(
            RestrictedTextField.defaultColumns);

        InputDialog dlg = new InputDialog(UiUtils.mainFrame(),
            ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
                "ENTER_TASK_NAME"), ResourceLoader.getBundleString(
                "apps/uilabels/AdcActionMessages", "NEW_TASK"),
            nameField);

        // A rejected name is shown to the user in an error dialog and then rethrown, so the
        // callback ends with the failure instead of returning normally.
        dlg.setOnOk(() -> {
            try {
                createTask(dlg.getName());
            }
            catch(IllegalArgumentException ex) {
                MessageDialogs.showError(UiUtils.mainFrame(), ex.getMessage(),
                        ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
                throw ex;
            }
        });
        dlg.setVisible(true);

    }

    /**
     * Creates the task in the selected folder, sets its scan option and sequence, and renumbers
     * the project's tasks. Both name checks run before any change, and each throws
     * IllegalArgumentException.
     */
    private AdcTask createTask(String taskName) {

        AdcProject project =
            ProjectManager.getCurrentProject();
            
        // The duplicate check runs first, so a name that is both taken and malformed gets the
        // "exists" message.
        if(!project.validateTaskName(taskName))
            throw new IllegalArgumentException(ResourceLoader.getBundleString(
                "apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_EXISTS",
                taskName));
            
        if( !TextValidator.isValidName(taskName))
            throw new IllegalArgumentException(ResourceLoader.getBundleString(
                "apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_INVALID",
                taskName));

        AdcTask newTask = ProjectManager.createTask(taskName);

        /*
         * Use the scan option set on this action; otherwise take it from the
         * reference task, or fall back to 0.
         */
        Integer so = scanOption != null ? scanOption : task != null ? task
            .getScanOption() : 0;
        /*
         * We want to make all operations in this method into one undoable edit
         * so begin a compound edit.
         */
        EditManager.beginGroup();
        /*
         * Build the path of the selected task folder. If a leaf is selected,
         * the new task goes into the folder that holds it.
         */

        TreeNode[] nodes =
            TaskManagementPanel.getInstance().getSelectedNodes();

        // A selected leaf is dropped so the path ends at its folder. For example, [root, Folder,
        // Task] becomes [root, Folder]. The selection must hold at least one node.
        if(nodes[nodes.length - 1].isLeaf())
            nodes = Arrays.copyOfRange(nodes, 0, nodes.length - 1);

        String selectedFolder = TaskFolderNode.buildPathString(nodes, false);
        NewTaskPathEdit tce = new NewTaskPathEdit(selectedFolder, newTask);
        // Each edit is recorded only when performEdit reports success, so a step that fails leaves
        // no entry in the group.
        if(tce.performEdit())
            EditManager.recordEdit(tce);

        /*
         * Set the task's scan option and its sequence number, taken from the
         * position of the new task among the children of the scan option's
         * folder.
         */

        String folderPath = AdcProject.getFolderPathForScanOption(so);
        AdcTaskFileSystem fss = project.getFileSystemForScanOption(so);

        TaskPath groupPath = new TaskPath(folderPath, "", true);
        List<TaskPath> tasks = fss.getFileChildren(groupPath);

        TaskPath relPath = new TaskPath(selectedFolder, taskName, false);
        // If the new path is not among the folder's children, indexOf gives -1, and that value is
        // passed on as the sequence.
        int taskIndex = tasks.indexOf(relPath);
        
        newTask.setScanOptionAndSeq(so, taskIndex);
        /*
         * Record the add-task edit in the compound edit.
         */
        int recipient =
            ProjectManager.getCurrentTaskIndex();

        AddTaskEdit addEdit = new AddTaskEdit(newTask, recipient, 0);
        if(addEdit.performEdit())
            EditManager.recordEdit(addEdit);

        // Renumbering runs after the task is added, so the numbers reflect the task's new position.
        ProgressCompoundEdit pce =
            TaskUtils.renumberTasks(project.getTasks());

        if(pce.performEdit())
            EditManager.recordEdit(pce);

        EditManager.endGroup();
        return newTask;

    }

    /**
     * Set the scan option to use for the new task
     *
     * @param scanOption The scan option
     */
    public void setScanOption(Integer scanOption) {
        this.scanOption = scanOption;
    }

    /**
     * Set the task to use to determine scan option for the new task
     *
     * @param task The Task
     */
    public void setTask(AdcTask task) {
        this.task = task;
    }

    /**
     * The action is disabled while the task tree selection is protected.
     */
    @Override
    public boolean canEnable() {
        return super.canEnable() 
                && !TaskManagementPanel.getInstance().isSelectionProtected();
    }

}
