package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.RangeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import java.awt.Dimension;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Desktop frame showing the task tree of the open project.
 */
public class TaskManagementPanel extends DesktopFrame implements ViewListener {

  private static TaskManagementPanel instance;

  /**
   * Created lazily and synchronized so only one instance exists. The task library is loaded once,
   * on first creation.
   */
  public static synchronized TaskManagementPanel getInstance() {
    if (instance == null) {
      instance = new TaskManagementPanel();
      TaskTreePanel.loadTaskLibrary();
    }
    return instance;
  }

  private TaskTreePanel taskView;

  private TaskManagementPanel() {
    super("Task Management", "Task Management", "Tasks");
    setInitMode(4);
    setInitSide(8);
    setPreferredSize(new Dimension(170, 170));
    setMinimumSize(new Dimension(100, 150));
    ViewDispatcher.addListener(RangeEvent.class, this);
    ViewDispatcher.addListener(ProjectEvent.class, this);
    ViewDispatcher.addListener(ControllerEvent.class, this);
  }

  public static AppAction getTaskMenu() {
    return TaskPanelAction.getInstance();
  }

  @Override
  public void viewChanged(ViewEvent<?> evt) {
    // Payload layout per FolderEvent action: ADDED reads task [0], path [2] and index [3]. MOVED
    // reads source [1], target [2] and index [3]. RENAMED reads old [0] and new [1]. DELETED reads
    // path [0]. Senders must follow this layout.
    Enum type = evt.getNewState();
    if (evt instanceof RangeEvent) {
      // Range events arriving with no project open are ignored. The other branches assume taskView
      // exists.
      if (taskView != null) {
        taskView.onTaskActivated((AdcTask) evt.getPayload());
      }
    } else if (evt instanceof ProjectEvent) {
      switch ((ProjectEvent.ProjectAction) type) {
        // The view must be built before refreshTree, which selects a node in it.
        case OPENED:
          // When a new project is opened, show the task view
          showTaskView();
          // Once shown, refresh the tree
          refreshTree();
          break;
        case CLOSED:
          // project is closed. Remove the task tree from this frame.
          clearContent();
          break;
        default:
          break;
      }
    } else if (evt instanceof ControllerEvent) {
      switch ((ControllerEvent.ControllerAction) type) {
        case RENAMED:
          taskView.refreshTask((AdcTask) evt.getPayload());
          break;
        default:
          break;
      }
    } else if (evt instanceof FolderEvent) {
      Object[] paths = (Object[]) evt.getPayload();
      switch ((FolderEvent.FolderAction) type) {
        case ADDED:
          taskView.insertNode((TaskPath) paths[2], (Integer) paths[3], (AdcTask) paths[0]);
          break;
        case DELETED:
          taskView.removeNode((TaskPath) paths[0]);
          break;
        case MOVED:
          taskView.moveNode((TaskPath) paths[1], (TaskPath) paths[2], (Integer) paths[3]);
          break;
        case RENAMED:
          taskView.renameNode((TaskPath) paths[0], (TaskPath) paths[1]);
          break;
        default:
          break;
      }
    }
  }

  public void refreshTree() {
    taskView.selectEarliestTask();
  }

  @Override
  protected void populateContent() {

    // If the project is not null, show the task view
    if (ProjectManager.getCurrentProject() != null) {
      taskView = new TaskTreePanel();
      final TaskManagerToolbar taskToolbar = new TaskManagerToolbar(
              taskView.getDeleteAction());
      setMenuBar(taskToolbar);
      getContentPane().add(taskView);
      revalidate();
      repaint();
    }
  }

  protected void showTaskView() {
    // If there is already a component displayed, clear the frame
    if (getContentPane().getComponentCount() != 0) {
      clearContent();
    }

    taskView = new TaskTreePanel();
    final TaskManagerToolbar taskToolbar = new TaskManagerToolbar(taskView.getDeleteAction());
    setMenuBar(taskToolbar);
    getContentPane().add(taskView);
    revalidate();
    repaint();
  }

  /**
   * Clears the frame content, removing the menu bar and the task tree.
   */
  @Override
  protected void clearContent() {
    super.clearContent();
    this.setJMenuBar(null);
    // Destroy the task view if present
    if (taskView != null) {
      taskView.destroy();
      taskView = null;
    }
    revalidate();
    repaint();
  }

  public boolean hasGroupNamed(String groupName) {
    return !taskView.isNameAvailable(groupName);
  }

  public boolean canRename(TaskPath oldPath, TaskPath newPath) {
    return !taskView.isNameTakenAt(oldPath, newPath);
  }

  public boolean moveTask(TaskPath source, TaskPath target, boolean copy) {
    return taskView.hasDuplicateName(source, target, copy);
  }

  public TreeNode[] getSelectedNodes() {
    return taskView.getSelectedPathNodes();
  }

  /**
   * Return the last selected node in the tree
   *
   * @return The last node in the selected path, or null if none is selected.
   */
  public TreeNode getSelectedNode() {
    if (taskView != null) {
      TreeNode[] paths = taskView.getSelectedPathNodes();
      if (paths != null && paths.length > 0) {
        return paths[paths.length - 1];
      }
    }
    return null;
  }

  /**
   * Returns true when nothing is selected, when the node is the root or a direct child of it, or
   * when it is a library node.
   */
  public boolean isSelectionProtected() {

    // test the last node in the selection path
    final TreeNode selectedNode = getSelectedNode();
    if (selectedNode != null) {

      // check whether the node lies directly in the root
      final boolean isRoot = selectedNode.getParent() == null || ((DefaultMutableTreeNode) selectedNode.getParent()).isRoot();

      // check whether the selected node is a library task, library folder or task group
      final boolean isLibrary = (selectedNode instanceof LibraryTaskNode)
              || (selectedNode instanceof LibraryFolderNode)
              || (selectedNode instanceof LibraryTaskGroupNode);

      return isRoot || isLibrary;
    }

    // if no node is selected, return true
    return true;
  }

  public int getRowCount() {
    return taskView.getInsertIndex();
  }

  public int getRowIndex(TaskPath path) {
    return taskView.indexOfPath(path);
  }

  public int indexOfTask(AdcTask task) {
    return taskView.indexOfTask(task);
  }

  public TreeNode findNode(TaskPath path) {
    return taskView.findNode(path.getPath(), path.getNodeName(), path.isFolder());
  }

  public AppAction createTaskMenu() {
    return taskView.getDeleteAction();
  }

  public void expandAll() {
    taskView.expandAll();
  }

  public void collapseAll() {
    taskView.collapseAll();
  }

  public void addTaskGroup(com.renlalio.common.model.project.TaskLibrary.TaskGroup group) {
    taskView.addLibraryGroup(group);
  }
}
