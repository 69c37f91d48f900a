/*
 * Represents a folder inside the task library tree, and its code ties Swing tree nodes to the
 * TaskGroup and TaskPath data held by the TaskLibrary singleton. Renames, group creation, group
 * import and task drops first change a group's path store and task list, then save the group with
 * TaskLibrary.saveGroup. After that they update the tree directly or dispatch a FolderEvent
 * through ViewDispatcher. Group subtrees are built from each group's flat list of "~"-separated
 * paths by recursively finding or creating folder nodes. Group order in the tree is kept in step
 * with the order of TaskLibrary's group list.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Folder node whose menu, drop handling and rename logic act on the TaskGroup that owns the
 * folder's library path.
 */
public class LibraryFolderNode extends TaskFolderNode {
    LibraryFolderNode(String name, boolean exporting, boolean importing, boolean inherited) {
        super(name, exporting, importing, inherited);
    }

    LibraryFolderNode(Object userObject, boolean exporting, boolean importing) {
        super(userObject, exporting, importing);
    }

    @Override
    public void applyProperties(JTree tree, NodeProperties properties) {
        // The path is captured before anything changes, because renamePath locates the entry by
        // this old path.
        TaskPath oldPath = getTaskPath();
        // An invalid label stops the rename before any model or tree state is touched.
        if (!TextValidator.isValidLabel(properties.getName())) {
            MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_INVALID", properties.getName()),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            return;
        }
        // The clash check runs only when the name really changes. moveTask is given a path under
        // the same parent that carries the new name, and a true result is reported as "name
        // exists", so the rename is abandoned.
        if (!properties.getName().equals(oldPath.getNodeName()) && TaskManagementPanel.getInstance().moveTask(new TaskPath(oldPath.getPath(), properties.getName(), true), oldPath.getParentAsPath(), false)) {
            MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_EXISTS", properties.getName()),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            return;
        }
        // Order is path store, then save, then tree label, so the saved group already holds the
        // new name when the tree shows it.
        TaskGroup taskGroup = getTaskGroup();
        taskGroup.getTaskPaths().renamePath(oldPath, properties.getName());
        TaskLibrary.saveGroup(taskGroup);
        renameInTree(tree, properties.getName());
    }

    @Override
    public ProjectTreeNode getTopFolder() {
        //walks up to the enclosing task group node, or to the node just below "Project"
        ProjectTreeNode parentNode = (ProjectTreeNode) parent;

        // Stops at the first LibraryTaskGroupNode ancestor, at a node with no parent, or at the
        // node just below a node labelled "Project". For a folder under group G under "Task
        // Library" under "Project", the loop returns G.
        while (!(parentNode instanceof LibraryTaskGroupNode) && (parentNode.getParent() != null) && !parentNode.getParent().toString().equals("Project")) {
            parentNode = (ProjectTreeNode) parentNode.getParent();
        }
        return parentNode;
    }

    protected TaskGroup getTaskGroup() {
        TaskPath taskPath = getTaskPath();
        TaskLibrary taskLibrary = TaskLibrary.getInstance();
        // The group is found by the group name embedded in this folder's library path, then
        // fetched by its index in the library list.
        int groupIdx = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(taskPath.getPath()));
        return taskLibrary.getTaskGroups().get(groupIdx);
    }

    @Override
    public JPopupMenu createPopupMenu(JTree _tree) {
        final JTree tree = _tree;
        JPopupMenu newMenu = new JPopupMenu();

        // A read-only node offers group-level actions (create, import, refresh), and any other
        // folder gets the rename, task, folder and clipboard actions.
        if (readOnly) {
            newMenu.add(AppAction.create("Create Group", (e) -> {
                TaskGroup taskGroup = new TaskGroup();
                LibraryTaskGroupNode node = new LibraryTaskGroupNode(taskGroup);

                // The parent link exists only while the edit dialog is open. It is cleared before
                // insertion because DefaultMutableTreeNode.insert would try to remove the node
                // from a parent that does not list it as a child.
                node.setParent(this);
                LibraryTaskGroupNode.GroupEditDialog props = node.new GroupEditDialog(tree, taskGroup.getName(), taskGroup.getComment(), taskGroup.getStore());
                NodeProperties newProps = props.getEditedProperties();
                node.setParent(null);
                // Nothing is added to the tree or library when the dialog returns no properties.
                if (newProps != null)
                {
                    // onBeforeRemove with index -1 builds the group's subtree and appends it as
                    // the last child. Only afterwards are the edited properties applied and the
                    // group registered in the library by addGroup.
                    onBeforeRemove(tree, node, -1);
                    node.applyProperties(tree, newProps);
                    node.expandSubtree(tree);
                    addGroup(node);
                }
            }));

            newMenu.add(AppAction.create("Import Group", (e) -> {
                // approveSelection is overridden so the chooser closes only after the chosen file
                // yields a group that passes validateSubtree. On any other outcome
                // super.approveSelection is skipped and the dialog stays open.
                DriveChooser chooser = new DriveChooser(TaskLibrary.getLastStoreFolder(), ResourceLoader.loadImageResource("apps/images/import.png")) {
                    @Override
                    public void approveSelection() {
                        File selected = getSelectedFile();
                        if (selected != null) {
                            ProjectExportFacade exportFacade = new ProjectExportFacade();
                            TaskGroup taskGroup = exportFacade.getTaskGroup(selected.getPath());
                            if (taskGroup != null) {
                                LibraryTaskGroupNode node = new LibraryTaskGroupNode(taskGroup);
                                if (validateSubtree(node.new GroupProperties(taskGroup.getName(), taskGroup.getComment(), taskGroup.getStore()), node)) {
                                    onBeforeRemove(tree, node, -1);
                                    node.expandSubtree(tree);
                                    addGroup(node);
                                    // The folder of the imported file is remembered as the next
                                    // starting folder for the chooser.
                                    TaskLibrary.setLastStoreFolder(selected.getParent());
                                    super.approveSelection();
                                }
                            }
                        }
                    }
                };
                chooser.setFileFilter(taskGroupFilter);
                chooser.showDialog(UiUtils.windowOf(tree), "Import");
            }, "shared", Boolean.TRUE));

            newMenu.add(AppAction.create("Refresh All", (e) -> {
                // The library is reloaded first, so the rebuilt nodes come from the fresh group
                // list.
                TaskTreePanel.loadTaskLibrary();
                // Collections.list copies the children into a list before removal starts, so
                // removing nodes does not disturb the iteration. Each group is then appended in
                // library order.
                Collections.list(children()).forEach((child) ->{
                        removeChild(tree, (ProjectTreeNode) child);
                    });
                TaskLibrary.getInstance().getTaskGroups().forEach((group) -> {
                    onBeforeRemove(tree,  new LibraryTaskGroupNode(group), -1);
                });
                expandSubtree(tree);
            }));

            newMenu.addSeparator();
        } else {
            newMenu.add(new RenameAction(tree, "", false));
            newMenu.add(TaskManagementPanel.getInstance().createTaskMenu());
            newMenu.addSeparator();
            newMenu.add(NewTaskFolderAction.getInstance());
            newMenu.addSeparator();
            newMenu.add(CutAction.getCutAction());
            newMenu.add(CopyMenuAction.getInstance());
            newMenu.add(PasteAction.getPasteAction());
            newMenu.addSeparator();
        }
        // The help entry is added in both branches.
        newMenu.add(HelpManager.createHelpAction("LIBRARY",
                new ImageIcon(getClass().getResource("/apps/images/common/help.png"))));

        return newMenu;
    }

    @Override
    public void onBeforeRemove(JTree tree, ProjectTreeNode group, int index) {
        TaskGroup taskGroup = (TaskGroup) group.getUserObject();


        Vector<TaskPath> paths = taskGroup.getTaskPaths().getPaths();
        List<LibraryTask> tasks = taskGroup.getLibraryTasks();

        // Prefix removed from each path so that only the part below the group is walked. For group
        // "Utils", the path "~Project~Task Library~Utils~A~B~" becomes "A~B~".
        String groupPath = "~Project~Task Library~" + taskGroup.getName() + "~";
        List<TaskPath> errorPaths = new ArrayList<>();

        // task is reset only for file entries, and folder entries ignore it when adding.
        LibraryTask task = null;
        for (TaskPath path : paths) {
            if (path.isFile()) {
                task = findTaskByName(tasks, path.getNodeName());
            }

            if (path.isFolder() || (path.isFile() && task != null)) {
                addTreePath(tree, group, path.getPath().substring(groupPath.length()), path.getNodeName(), path.isFolder(), task);
            } else {
                AppLogger.logMessage(AppLogger.warningLevel, "Library path references missing task [" + path.getFullPathSafe("") + "]");
                errorPaths.add(path);
            }
        }

        // Missing entries are removed after the loop, because removing them while iterating over
        // the same Vector with for-each would throw ConcurrentModificationException.
        for (TaskPath path : errorPaths)
        {
            taskGroup.getTaskPaths().removePath(path);
        }

        // A negative index appends the group after the existing children. The model is then told
        // about that single inserted index.
        int startIndex = index < 0 ? getChildCount() : index;
        insert(group, startIndex);
        ((DefaultTreeModel)tree.getModel()).nodesWereInserted(this, new int[] { startIndex });
    }

    /**
     * Linear search that returns the first task whose name equals taskName. It returns null for a
     * null list or when nothing matches.
     */
    private LibraryTask findTaskByName(List<LibraryTask> tasks, String taskName)
    {
        if (tasks != null)
        {
            for (LibraryTask task : tasks)
            {
                if (task.getTaskName().equals(taskName))
                {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Walks one "~"-separated token per call, finding or creating a folder child for each token,
     * and adds the entry itself when the remaining path is empty or "~". Example: folder "C" with
     * path "A~B~" gives token "A" with rest "B~", then token "B" with rest "", then a leaf, where
     * folder C is created under B unless a folder named C already exists.
     */
    private void addTreePath(JTree tree, ProjectTreeNode group, String path, String nodeName, boolean isFolder, LibraryTask task) {
        boolean isLeaf = path.length() == 0 || path.equals("~");

        int tokenIdx = path.indexOf("~");
        // A leaf folder uses the entry's own name as the token. A leaf file gets the empty
        // remainder as its token, which normally matches no child, so the task node is appended.
        String token = isLeaf && isFolder ? nodeName : tokenIdx >= 0 ? path.substring(0, tokenIdx) : path;
        Enumeration<TreeNode> children = group.children();
        ProjectTreeNode nextGroup = null;
        TreeNode child = null;

        while (children.hasMoreElements()) {
            child = children.nextElement();

            // Non-leaf tokens must match a folder or group node. At a leaf the kind must match the
            // entry, so a file and a folder with the same label stay separate.
            if (child.toString().equals(token) && matchesNodeKind(child , isLeaf ? isFolder : true)) {
                nextGroup = (ProjectTreeNode) child;
                break;
            }
        }

        if (nextGroup == null) {
            if (!isFolder && isLeaf) {
                group.add(new LibraryTaskNode(task));
                return;
            }
            else if (isFolder) {
                if (isLeaf) {
                    // A leaf folder takes the entry's own name.
                    group.add(new LibraryFolderNode(nodeName, false, false, false));
                    return;
                }
                else {
                    nextGroup = new LibraryFolderNode(token, false, false, false);
                    group.add(nextGroup);
                }
            }
        }

        // Recursion continues only while text remains after the token and its "~" separator. For
        // "B~" the remainder is "", which still triggers the leaf call.
        if (path.length() >= token.length() + 1) {
            addTreePath(tree, nextGroup, path.substring(token.length() + 1), nodeName, isFolder, task);
        }
    }

    /**
     * Folder kind accepts both LibraryFolderNode and LibraryTaskGroupNode, so paths can resolve
     * through the group node itself.
     */
    private boolean matchesNodeKind(TreeNode child, boolean folder) {
        return ((folder && (child instanceof LibraryFolderNode || child instanceof LibraryTaskGroupNode))
                || (!folder && child instanceof LibraryTask));
    }

    /**
     * The group is added to the library before onOpen and registerTaskLibraryStore run, so both
     * see it as a member.
     */
    private void addGroup(ProjectTreeNode node) {
        TaskLibrary.getInstance().add((TaskGroup) node.getUserObject());
        node.onOpen();
        registerTaskLibraryStore();
    }

    @Override
    public boolean importTransferable(Transferable transferable, TreePath dropPath, DropLocationResolver.TreeDropLocation dropLocation) {
        // Under a root-level parent, only task-group flavors are accepted. Deeper in the tree,
        // library-task flavors or whatever the superclass accepts are taken.
        return (getParent() != null && ((DefaultMutableTreeNode)getParent()).isRoot() && DataFlavors.FlavorType.LIBTASKGRP.isSupportedBy(transferable))
                || (!((DefaultMutableTreeNode)getParent()).isRoot() && (DataFlavors.FlavorType.LIBTASK.isSupportedBy(transferable) || super.importTransferable(transferable, dropPath, dropLocation)));
    }

    @Override
    public boolean canDrop(JTree tree, Object target, TreePath dropPath, int index, TreePath movingPath, boolean isCopy) {
        // Dropping a group reorders both TaskLibrary's group list and this node's children by the
        // same indices, so the two orders must already agree.
        if (target instanceof TaskGroup) {
            TaskGroup taskGroup = (TaskGroup)target;
            TaskLibrary taskLibrary = TaskLibrary.getInstance();
            int srcIndex = taskLibrary.getTaskGroupIndex(taskGroup.getName());

            ProjectTreeNode path = (ProjectTreeNode)dropPath.getLastPathComponent();
            int targetIndex = index;
            if (targetIndex < 0) {
                // With no explicit index, a drop on this node means the end, and a drop on a child
                // means just after that child.
                targetIndex = path == this ? getChildCount() : (getIndex((TreeNode)path) + 1);
            }

            // Dropping at the group's own slot or directly after it would leave the order
            // unchanged, so nothing happens and false is returned. Moving down subtracts one
            // because the removal shifts later slots, so source 1 with target 4 ends at index 3.
            if (targetIndex != srcIndex && targetIndex - srcIndex != 1) {
                if (targetIndex > srcIndex)
                    --targetIndex;

                List<TaskGroup> groups = taskLibrary.getTaskGroups();
                TaskGroup group = groups.remove(srcIndex);
                groups.add(targetIndex, group);

                ProjectTreeNode node = (ProjectTreeNode)getChildAt(srcIndex);
                ((DefaultTreeModel)tree.getModel()).removeNodeFromParent((ProjectTreeNode)getChildAt(srcIndex));
                ((DefaultTreeModel)tree.getModel()).insertNodeInto(node, this, targetIndex);
                node.expandSubtree(tree);
                registerTaskLibraryStore();

                return true;
            }
            return false;
        }
        else if (target instanceof AdcTask) {}
        else {
            return super.canDrop(tree, target, dropPath, index, movingPath, isCopy);
        }

        // Only AdcTask targets reach this call, and other non-group targets were handed to the
        // superclass.
        DropResult result = dropTask(tree, (AdcTask)target, (ProjectTreeNode)dropPath.getLastPathComponent(),
                                     index, movingPath, isCopy);
        return result.handled;
    }

    @Override
    DropResult dropTask(JTree tree, AdcTask task, ProjectTreeNode node, int index, TreePath movingPath, boolean isCopy) {
        int newPos = 0;
        TaskLibrary taskLibrary = TaskLibrary.getInstance();

        // A negative index resolves the same way as in canDrop: the end of this folder, or just
        // after the node dropped on.
        if (index < 0) {
            if (node == this) {
                index = getChildCount();
            } else {
                index = getIndex(node) + 1;
            }
        }

        // When the dragged node comes from the "Task Library" branch, the existing library task is
        // taken out of its source group and placed here. Otherwise a copy of the task is added.
        if (isCopy && movingPath != null && movingPath.getPath()[1].toString().equals("Task Library")) {
            LibraryTask src = (LibraryTask)((ProjectTreeNode)movingPath.getLastPathComponent()).getUserObject();
            ProjectTreeNode srcProjectTreeNode = (ProjectTreeNode)movingPath.getLastPathComponent();
            // A dragged leaf is located through its parent folder, and a dragged folder is used as
            // it is.
            TaskFolderNode srcFolderNode = srcProjectTreeNode.isLeaf()
                    ? (TaskFolderNode)srcProjectTreeNode.getParent()
                    : (TaskFolderNode)srcProjectTreeNode;


            // Library file paths are built as folder path + folder name + "~" plus the task name,
            // and the target file path below follows the same rule.
            TaskPath srcPath = srcProjectTreeNode.isLeaf() ? new TaskPath(srcFolderNode.getTaskPath().getPath() + srcFolderNode.getTaskPath().getNodeName() + "~", task.getTaskName(), false) : srcFolderNode.getTaskPath();
            TaskPath tgtPath = getTaskPath();

            TaskPath tgtFilePath = new TaskPath(tgtPath.getPath() + tgtPath.getNodeName() + "~", task.getTaskName(), false);
            // srcGroup ends up resolved from srcPath's group name and tgtGroup from tgtFilePath's
            // group name.
            int tgtGroupIdx = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(srcPath.getPath()));
            int srcGroupIdx = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(tgtFilePath.getPath()));

            TaskGroup srcGroup = taskLibrary.getTaskGroups().get(tgtGroupIdx);
            TaskGroup tgtGroup = taskLibrary.getTaskGroups().get(srcGroupIdx);
            AdcTaskFileSystem sourceFileSystem = srcGroup.getTaskPaths();
            AdcTaskFileSystem targetFileSystem = tgtGroup.getTaskPaths();

            boolean samePaths = tgtFilePath.getPath().equals(srcPath.getPath());
            boolean sameGroup = srcGroup.equals(tgtGroup);
            int srcPathIndex = sourceFileSystem.indexOf(srcPath);
            int tgtPathIndexOf = targetFileSystem.indexOf(tgtPath);
            int tgtPathIndex = tgtPathIndexOf < 0 ? 0 : tgtPathIndexOf;
            int taskCount = targetFileSystem.getIndexOfNthChild(tgtPath, index);
            // A drop is treated as moving unless the target flat position equals the source path's
            // own position.
            boolean movingNodes = srcPathIndex != taskCount;
            // When source and target share the same path and the target lies after the source, the
            // index drops by one because the source path is removed first. For example, index 3
            // becomes 2.
            int adjIdx = index + (samePaths && taskCount > srcPathIndex  ? -1 : 0);

            // Dropping a task onto its own path and position changes nothing and reports FAILED.
            if (srcPath.equals(tgtFilePath) && !movingNodes) {
                return DropResult.FAILED;
            }

            List<TaskPath> nodePath = new ArrayList<>();
            TaskPath prevFile = targetFileSystem.getPreviousFileInPath(taskCount, nodePath);
            TaskPath nextFile = targetFileSystem.getNextFileInPath(taskCount, nodePath);

            int taskIndex = prevFile == null
                    ? 0
                    : nextFile == null
                    ? tgtGroup.getLibraryTasks().size()
                    : tgtGroup.getTaskPaths().getFileChildren(tgtPath).indexOf(prevFile) + 1;

            if (taskIndex > 0 && sameGroup && taskCount > srcPathIndex) { // the source task is removed first, so a later target position shifts back by one
                taskIndex -= 1;
            }
            else if (taskIndex >= tgtGroup.getLibraryTasks().size()) {
                taskIndex = Math.max(0, tgtGroup.getLibraryTasks().size() - 1);
            }

            // The task leaves its source group before uniqueName runs, so a move within one group
            // does not collide with its own name.
            srcGroup.removeByName(src.getTaskName());

            // The task name and the target path's node name are kept equal.
            src.setTaskName(uniqueName(tgtGroup, src.getTaskName(), 0));
            tgtFilePath.setNodeName(src.getTaskName());

            // The path is added before the task, because the task's list position comes from
            // getPathFileIndexOf, which reads the path store.
            sourceFileSystem.removePath(srcPath);
            targetFileSystem.addPathRelativeToParent(tgtFilePath, adjIdx);
            tgtGroup.add(tgtGroup.getPathFileIndexOf(src), src);

            // Both groups are saved, and the same group is saved twice when source and target
            // coincide.
            TaskLibrary.saveGroup(srcGroup);
            TaskLibrary.saveGroup(tgtGroup);

            srcPath.setNodeName(src.getTaskName());
            // Listeners get a DELETED event for the old path, then an ADDED event with the task,
            // target path and adjusted index.
            ViewDispatcher.dispatch(new FolderEvent(new Object[]{srcPath}, FolderEvent.FolderAction.DELETED));

            ViewDispatcher.dispatch(new FolderEvent(new Object[]{src, null, tgtFilePath, adjIdx}, FolderEvent.FolderAction.ADDED));

            return DropResult.DONE;
        }
        else {
            // Copy branch: the task is duplicated, renamed to be unique in this folder's group,
            // inserted into the group's task list and path store, and saved.
            LibraryTask cpy = new LibraryTask(task);
            cpy.copyFrom(task);
            LibraryTaskNode taskNode = new LibraryTaskNode(cpy);

            TaskPath basePath = getTaskPath();
            TaskPath filePath = new TaskPath(basePath.getPath() + basePath.getNodeName() + "~", task.getTaskName(), false);
            int groupIdx = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(filePath.getPath()));

            TaskGroup group = taskLibrary.getTaskGroups().get(groupIdx);
            AdcTaskFileSystem fileSystem = group.getTaskPaths();
            int indexOf = fileSystem.indexOf(basePath);
            int folderIndex = indexOf < 0 ? 0 : indexOf;
            int taskCount = fileSystem.getIndexOfNthChild(basePath, index);

            List<TaskPath> nodePath = new ArrayList<>();
            TaskPath prevFile = fileSystem.getPreviousFileInPath(taskCount, nodePath);
            TaskPath nextFile = fileSystem.getNextFileInPath(taskCount, nodePath);

            // The list position is 0 when no file precedes the drop point, the end when no file
            // follows it, and otherwise one past the previous file's index.
            int taskIndex = prevFile == null
                    ? 0
                    : nextFile == null
                    ? group.getLibraryTasks().size()
                    : group.getTaskPaths().fileIndex(prevFile) + 1;

            cpy.setTaskName(uniqueName(group, cpy.getTaskName(), 0));
            filePath.setNodeName(cpy.getTaskName());

            newPos = taskIndex;

            group.add(newPos, cpy);
            fileSystem.addPathRelativeToParent(filePath, index);

            TaskLibrary.saveGroup(group);


            ViewDispatcher.dispatch(new FolderEvent(new Object[] {cpy, null, filePath, index}, FolderEvent.FolderAction.ADDED));

        }

        return DropResult.DONE;
    }

    @Override
    DropResult addTaskToProject(AdcTask task, int index, AdcProject project, TaskPath dropPath, int treeModelIndex) {
        TaskLibrary taskLibrary = TaskLibrary.getInstance();

        LibraryTask cpy = new LibraryTask(task);
        TaskPath basePath = getTaskPath();
        TaskPath filePath = dropPath == null
                ? new TaskPath(basePath.getPath() + basePath.getNodeName() + "~", task.getTaskName(), false)
                : new TaskPath(dropPath.getPath(), task.getTaskName(), false);

        int groupIdx = taskLibrary.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(filePath.getPath()));

        TaskGroup group = taskLibrary.getTaskGroups().get(groupIdx);
        AdcTaskFileSystem fileSystem = group.getTaskPaths();
        int indexOf = fileSystem.indexOf(basePath);
        int folderIndex = indexOf < 0 ? 0 : indexOf;

        cpy.setTaskName(uniqueName(group, cpy.getTaskName(), 0));
        filePath.setNodeName(cpy.getTaskName());

        // The path is added before the task, so getPathFileIndexOf can place the task to match it.
        fileSystem.addPathRelativeToParent(filePath, index);
        group.add(group.getPathFileIndexOf(cpy), cpy);

        ViewDispatcher.dispatch(new FolderEvent(new Object[] {cpy, null, filePath, index}, FolderEvent.FolderAction.ADDED));

        return new DropResult(true, group);
    }

    @Override
    public void startEditingAt(final JTree tree, TreePath path) {
        // An editing request on this node is passed to DeleteTaskAction's deleteFolder for this
        // folder.
        DeleteTaskAction.getInstance().deleteFolder(this);
    }

    /**
     * Tries name, then name_1, name_2 and so on, recursing until no task in the group uses the
     * candidate. With "Load" and "Load_1" present, it returns "Load_2". Suffixes always go on the
     * base name, never on an earlier candidate.
     */
    public String uniqueName(TaskGroup taskGroup, String name, int index) {
        String taskNameCopy = index > 0 ? name + "_" + index : name;

        for (LibraryTask task : taskGroup.getLibraryTasks()) {
            if (task.getTaskName().equals(taskNameCopy)) {
                return uniqueName(taskGroup, name, index + 1);
            }
        }

        return taskNameCopy;
    }
    @Override
    public boolean isLockedByParent() {
        // This folder always reports itself as locked by its parent.
        return  true;
    }
}
