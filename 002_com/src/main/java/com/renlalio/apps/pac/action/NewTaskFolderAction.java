package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.undoedits.NewTaskPathEdit;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.InputDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;
import unnamed.TaskManagementPanel;
import unnamed.TaskTreeNode;

/* ****************************************************************************
 * Action for the creation of a new task folder based on tree selection.
 * ****************************************************************************
 */
public class NewTaskFolderAction extends AppAction {

    /**
     * Created lazily by getInstance, which is not synchronized.
     */
    private static NewTaskFolderAction instance = null;

    /**
     * Static state shared by every tree listened to. It is written only by selectionListener.
     */
    static private ProjectTreeNode rootNode, selectedNode;
    private String folderName;

    /**
     * The listener calls instance.updateEnabled, so getInstance must run before the first
     * selection event.
     */
    static private TreeSelectionListener selectionListener =
        new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {

                TreePath tp = e.getNewLeadSelectionPath();

                DefaultMutableTreeNode node =
                    tp != null
                        ? (DefaultMutableTreeNode)tp.getLastPathComponent()
                        : null;

                // The cast requires the first node of the selection path to be a ProjectTreeNode.
                rootNode = tp != null
                    ? (ProjectTreeNode)tp.getPath()[0]
                    : null;

                // Any other node type clears selectedNode, and canEnable then returns false.
                selectedNode = node != null && node instanceof ProjectTreeNode
                    ? (ProjectTreeNode)node
                    : null;

                instance.updateEnabled();
            }
        };


    /**
     * Singleton pattern
     *
     * @return NewTaskFolderAction the action
     */
    public static NewTaskFolderAction getInstance() {

        if(instance == null) {
            instance = new NewTaskFolderAction();
        }

        return instance;
    }

    protected NewTaskFolderAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
            "NEW_TASK_FOLDER_MI"));
        setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/new_folder.gif")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions",
            "NEW_TASK_FOLDER_MI"));
        putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString(
            "apps/uilabels/AdcActions", "NEW_TASK_FOLDER_TIP"));
        setListenerDependent(false);
        setEnabled(false);
    }

    /**
     * This must be called for each tree whose selection should control this action.
     */
    public static void installTreeListener(JTree jtree) {
        jtree.addTreeSelectionListener(selectionListener);
    }


    /* ************************************************************************
     * Ask for the name of the new folder and create it below the selected
     * node of the task tree.
     * ************************************************************************
     */
    @Override
    public void performAction(ActionEvent e) {

        RestrictedTextField nameField = new RestrictedTextField(
            RestrictedTextField.defaultColumns);

        InputDialog dlg = new InputDialog(UiUtils.mainFrame(),
            ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
                "ENTER_TASK_FOLDER_NAME"), ResourceLoader.getBundleString(
                "apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER"),
            nameField);

        dlg.setOnOk(() -> {
            try {
                String name = dlg.getName();
                if(TaskManagementPanel.getInstance().hasGroupNamed(name))
                    throw new IllegalArgumentException(
                            ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
                                "NEW_TASK_FOLDER_NAME_EXISTS", name));
                if(!TextValidator.isValidLabel(name))
                    throw new IllegalArgumentException(
                            ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
                                    "NEW_TASK_FOLDER_NAME_INVALID", name));
                createFolder(name);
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
     * A null or blank name is rejected. folderName keeps the trimmed text, which the later steps
     * receive.
     */
    private void createFolder(String name) {
        
        if( name == null || name.trim().length() == 0)
            throw new IllegalArgumentException("Folder name cannot be empty");
        
        folderName = name.trim();
        
        TaskManagementPanel mgr = TaskManagementPanel.getInstance();
        /*
         * Get the path to the selected folder node as a string.
         */
        TreeNode nodes[] =
            mgr.getSelectedNodes();
        // Folders inside the Task Library are stored in its task groups
        boolean isTaskLibrary =
            nodes[1].toString().equals("Task Library");

        // The Task Library test above looks at the untrimmed selection, which needs at least two
        // nodes. The selected leaf is then dropped, as in NewTaskAction.
        if(nodes[nodes.length - 1].isLeaf())
            nodes = Arrays.copyOfRange(nodes, 0, nodes.length - 1);

        String parentPath = TaskFolderNode.buildPathString(nodes, false);

        // Library folders are written into their task group and saved at once, without
        // EditManager, so they are not undoable. The view learns of the new folder only through
        // the FolderEvent.
        if( isTaskLibrary ) {

            TaskPath tp = new TaskPath(parentPath, folderName, true);

            int groupIdx = TaskLibrary.getInstance().getTaskGroupIndex(
                    TaskGroup.getGroupNameFromLibPath(parentPath));

            TaskGroup group =
                TaskLibrary.getInstance().getTaskGroups().get(groupIdx);

            int row = mgr.getRowCount();

            group.getTaskPaths().addPathRelativeToParent(tp, row);
            TaskLibrary.saveGroup(group);

            // The event arguments are two nulls, the new folder path, and the row that was used
            // for the insert.
            Object[] args =
                new Object[] { null, null, tp, row };

            ViewDispatcher.dispatch(new ViewEvents.FolderEvent(args,
                ViewEvents.FolderEvent.FolderAction.ADDED));

        }
        else {
            // The group makes the folder creation a single undo step.
            EditManager.beginGroup();
            NewTaskPathEdit tce = new NewTaskPathEdit(parentPath, folderName);
            if(tce.performEdit())
                EditManager.recordEdit(tce);
            EditManager.endGroup();
        }

    }

    @Override
    public boolean canEnable() {
        // Enabled only when a ProjectTreeNode other than the root of the selection path is
        // selected, its parent is not that root, and getDepth is below 5.
        return selectedNode != null
            && selectedNode != rootNode
            && selectedNode.getParent() != rootNode
            && getDepth(selectedNode) < 5
            && super.canEnable();
    }

    /**
     * Answer an integer representing the "depth" of {@code node} in its
     * containing {@code ProjectTree}, counted by stepping the parents up to
     * the top level node. A {@code TaskTreeNode} counts one level less.
     *
     * @param node the current node
     *
     * @return int the depth
     */
    public static int getDepth(ProjectTreeNode node) {
        // Worked example for root > Top > A > B. For folder B the count is 2 and the method
        // returns 1. For Top it returns -1. For a TaskTreeNode at B it returns 0.
        int d = node instanceof TaskTreeNode ? -1 : 0;
        for(ProjectTreeNode ptn = node;
            ptn != null && !isTopLevel(ptn);
            ptn = (ProjectTreeNode)ptn.getParent())
            d++;
        return d - 1;
    }

    /**
     * Answer whether the argument node is the highest allowed level in a
     * ProjectTree, otherwise known as the child of the root.
     *
     * @param node the current node
     *
     * @return boolean flag indicating top level
     */
    public static boolean isTopLevel(ProjectTreeNode node) {
        // The root is never top level, because its parent is null. The parent must be a
        // ProjectTreeNode.
        return node != null
            && node.getParent() != null
            && ((ProjectTreeNode)node.getParent()).isRoot();
    }

}
