/*
 * A tree node for folders in the task library view. It serves both as the library root
 * (constructed with nonEditable set) and as an ordinary folder inside a task group. The root's
 * popup creates, imports and reloads groups. onChildRemoved turns a TaskGroup's "~"-separated task
 * paths into folder and task nodes and inserts the group node under this one. canDrop and addTask
 * reorder groups, move a cut library task, or copy a task into this folder's group, then save the
 * groups and post ModelChangeEvents on the ViewEventBus. Groups are always found in the
 * TaskLibrary singleton by the group name taken from a path.
 */
package unnamed;

import com.renlalio.apps.pac.action.ActionRegistry;
import com.renlalio.apps.pac.action.CutCopyActions;
import com.renlalio.apps.pac.action.EditActions;
import com.renlalio.apps.pac.action.Actions;
import com.renlalio.apps.pac.action.NewFolderAction;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.editor.EditorNode.NameEdit;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.events.ModelChangeEvent;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataTransfer;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LibraryFolderNode extends TaskFolderNode
{
   /**
    * Loaded once and shared by every instance; createIcon chooses between the two by the node's
    * open state.
    */
   private static Icon closedFolderIcon = loadIcon("folderClosedBlue.gif");
   private static Icon openedFolderIcon = loadIcon("folderOpenedBlue.gif");

   /**
    * In this class nonEditable marks the library root: it switches createPopupMenu to the
    * group-level items. insertTaskPath always passes false for all three flags.
    */
   LibraryFolderNode(String label, boolean nonEditable, boolean prohibitDeletion, boolean isMultiChoice)
   {
      super(label, nonEditable, prohibitDeletion, isMultiChoice);
   }

   LibraryFolderNode(Object userObject, boolean automaticFloating, boolean allowsChildren)
   {
      super(userObject, automaticFloating, allowsChildren);
   }

   @Override
   public Icon createIcon(boolean isOpen)
   {
      return isOpen ? openedFolderIcon : closedFolderIcon;
   }

   /**
    * Returns no separate node icon; the folder images come only from createIcon.
    */
   @Override
   public Icon getNodeIcon()
   {
      return null;
   }

   @Override
   public String getTooltip()
   {
      return null;
   }

   @Override
   public boolean isDraggable()
   {
      return false;
   }

   @Override
   public boolean isDroppable()
   {
      return false;
   }

   /**
    * Library folders track no status, so updateStatus has nothing to refresh.
    */
   @Override
   public boolean isMonitoring()
   {
      return false;
   }

   @Override
   public void updateStatus(DefaultTreeModel model)
   {
   }

   /**
    * Applies an in-place rename. An invalid name or a clash with a sibling only shows an error
    * dialog, leaving both the label and the stored path unchanged.
    */
   @Override
   public void onEditFinished(JTree tree, NameEdit edit)
   {
      TaskPath taskPath = getTaskPath();
      if (!NameValidator.isValidName(edit.getName()))
         DialogHelper.showError(WindowUtil.getParentWindow(),
                                ResourceLoader.getText("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_INVALID", edit.getName()),
                                ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR"));
      else if (!edit.getName().equals(taskPath.getNodeName()) && LibraryMenuActions.getTaskTreePanel()
                                                                                   .hasDuplicateSibling(new TaskPath(taskPath.getPath(), edit.getName(), true),
                                                                                                        taskPath.getParentAsPath(), false))
         DialogHelper.showError(WindowUtil.getParentWindow(),
                                ResourceLoader.getText("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_EXISTS", edit.getName()),
                                ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR"));
      else
      {
         // The path is renamed in the group's file system and the group is saved before the tree
         // label changes, so the label only shows a name that has been stored.
         TaskGroup taskGroup = getTaskGroup();
         taskGroup.getTaskPaths().renamePath(taskPath, edit.getName());
         TaskLibrary.saveGroup(taskGroup);
         setLabel(tree, edit.getName());
      }
   }

   /**
    * Starts from the parent, so this node itself is never returned. It climbs until it reaches a
    * LibraryTaskGroupNode, a node with no parent, or a node whose parent's text is "Project", and
    * returns whichever it stops on.
    */
   @Override
   public EditorNode getTopLevelGroup()
   {
      EditorNode ancestor = (EditorNode)parent;
      while (!(ancestor instanceof LibraryTaskGroupNode) && ancestor.getParent() != null && !ancestor.getParent().toString().equals("Project"))
         ancestor = (EditorNode)ancestor.getParent();
      return ancestor;
   }

   /**
    * The group name is taken from the leading segments of this folder's path, and its index in the
    * library selects the TaskGroup that owns this folder.
    */
   protected TaskGroup getTaskGroup()
   {
      TaskPath taskPath = getTaskPath();
      TaskLibrary tl = TaskLibrary.getInstance();
      String groupName = TaskGroup.getGroupNameFromLibPath(taskPath.getPath());
      int groupIndex = tl.getTaskGroupIndex(groupName);
      return tl.getTaskGroups().get(groupIndex);
   }

   @Override
   public JPopupMenu createPopupMenu(JTree tree)
   {
      JPopupMenu menu = new JPopupMenu();
      // The root node gets group-level items. Every other library folder gets rename, delete,
      // new-folder and clipboard items.
      if (nonEditable)
      {
         // Only "Create Group" follows whether the project may change; "Refresh All" is always
         // enabled.
         boolean taskItemsEnabled = AppContext.allowsProjectChange();
         menu.add(ActionBase.createAction("Create Group", e ->
         {
            TaskGroup taskGroup = new TaskGroup();
            LibraryTaskGroupNode groupNode = new LibraryTaskGroupNode(taskGroup);
            // The new group node is parented to this node only while its name dialog runs. It is
            // detached again so that refreshNode can insert it through onChildRemoved.
            groupNode.setParent(this);

            // Name edits
            NameEdit edit = groupNode.new NameEdit(tree, taskGroup.getName(), taskGroup.getComment(), taskGroup.getStore()).getEditedName();
            groupNode.setParent(null);
            // A null edit means the dialog produced no name; the new TaskGroup is then dropped and
            // nothing is added to the library.
            if (edit != null)
            {
               // The name is applied first, then the group joins the library, and only then is its
               // subtree built and inserted at the end of this node.
               groupNode.onEditFinished(tree, edit);
               TaskLibrary.getInstance().add(taskGroup);

               refreshNode(groupNode, tree);
            }
         }, taskItemsEnabled));
         menu.add(ImportTaskLibraryAction.getInstance()).setText("Import Group");
         menu.add(ActionBase.createAction("Refresh All", e ->
         {
            // Reloads every library, removes every current child, then appends one freshly built
            // group node per loaded group, keeping the library's order.
            TaskLibraryLoader.loadTaskLibraries();
            // Collections.list copies the children into a list first, so removing nodes does not
            // disturb the enumeration being walked.
            Collections.list(this.children()).forEach(o -> removeChildNode(tree, (EditorNode)o));
            TaskLibrary.getInstance().getTaskGroups().forEach(group -> onChildRemoved(tree, new LibraryTaskGroupNode(group), -1));
            expandAll(tree);
         }, true));
         menu.addSeparator();
      }
      else
      {
         // Folder popup menu
         menu.add(new EditorNode.RenameAction(tree, "", false));
         menu.add(LibraryMenuActions.getTaskTreePanel().getDeleteAction());
         menu.addSeparator();
         menu.add(NewFolderAction.getInstance());
         menu.addSeparator();
         menu.add(CutCopyActions.getCutCopyAction());
         menu.add(EditActions.getEditAction());
         menu.add(Actions.getDefaultAction());
         menu.addSeparator();
      }
      // The help item ends both menu variants.
      menu.add(HelpLinks.createHelpItem("LIBRARY", new ImageIcon(getClass().getResource("/apps/images/common/help.png"))));
      return menu;
   }

   /**
    * Builds the subtree for a group node and inserts it under this node. For group "Tools", the
    * path "~Project~Task Library~Tools~Sub~" becomes "Sub~" once rootPath is stripped, so
    * insertTaskPath creates folder Sub with the task inside it. A task directly in the group
    * strips to "" and is added straight under the group node.
    */
   @Override
   public void onChildRemoved(JTree tree, EditorNode editorNode, int childIndex)
   {
      TaskGroup group = (TaskGroup)editorNode.getUserObject();
      Vector<TaskPath> children = group.getTaskPaths().getPaths();
      List<LibraryTask> libraryTasks = group.getLibraryTasks();
      String rootPath = "~Project~Task Library~" + group.getName() + "~";
      LibraryTask libraryTask = null;
      List<TaskPath> taskPathsToRemove = new ArrayList<>();

      for (TaskPath taskPath : children)
      {
         // Only file entries look up their LibraryTask. A folder entry carries whatever the
         // variable last held, which insertTaskPath ignores for folders.
         if (taskPath.isFile())
            libraryTask = findLibraryTask(libraryTasks, taskPath.getNodeName());

         // Entries that are neither folder nor file, and files whose task is missing from the
         // group, are logged and collected instead of shown.
         if (!taskPath.isFolder() && (!taskPath.isFile() || libraryTask == null))
         {
            ErrorLog2.log(ErrorLog2.WARNING, "Library path references missing task [" + taskPath.getFullPathSafe("") + "]");
            taskPathsToRemove.add(taskPath);
         }
         else
         {
            // Remove the rootPath path elements from path returned by the taskPath object
            String truncatedString = taskPath.getPath().substring(rootPath.length());
            insertTaskPath(tree, editorNode, truncatedString, taskPath.getNodeName(), taskPath.isFolder(), libraryTask);
         }
      }
      // Removal waits until the loop has finished because changing the Vector while iterating over
      // it would break its fail-fast iterator.
      for (TaskPath taskPath : taskPathsToRemove)
         group.getTaskPaths().removePath(taskPath);

      // A negative index appends the group node after all existing children.
      int position = childIndex < 0 ? getChildCount() : childIndex;
      insert(editorNode, position);
      // insert bypasses the tree model, so the model is told of the new child explicitly. The
      // subtree built with add before this goes along with it as part of that one inserted node.
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      model.nodesWereInserted(this, new int [] { position });
   }

   /**
    * Searches that List<LibraryTask> for the specified name.
    * Returns the LibraryTask object if found, null if not found.
    */
   private LibraryTask findLibraryTask(List<LibraryTask> libraryTasks, String name)
   {
      if (libraryTasks != null)
      {
         for (LibraryTask libraryTask : libraryTasks)
         {
            if (libraryTask.getTaskName().equals(name))
               return libraryTask;
         }
      }
      return null;
   }

   /**
    * Walks a "~"-separated relative path one element per call, reusing a matching child or
    * creating a folder, and places the final folder or task at the bottom. For "Sub~A~", element
    * "Sub" is found or created, the call repeats with "A~", then with "", which counts as the
    * bottom.
    */
   private void insertTaskPath(JTree tree, EditorNode parentNode, String parentPath, String name, boolean isFolder, LibraryTask libraryTask)
   {
      boolean atBottom = parentPath.length() == 0 || parentPath.equals("~");
      int elementEnd = parentPath.indexOf("~");
      String element = atBottom && isFolder ? name : elementEnd < 0 ? parentPath : parentPath.substring(0, elementEnd);
      Enumeration<TreeNode> children = parentNode.children();
      EditorNode currentNode = null;
      Object userObject = null;
      while (children.hasMoreElements())
      {
         TreeNode child = children.nextElement();
         // If element name matches this child and the node type is correct, add to this parentNode
         if (child.toString().equals(element) && matchesNode(child, atBottom ? isFolder : true))
         {
            currentNode = (EditorNode)child;
            break;
         }
      }

      // Create the folder if not found
      if (currentNode == null)
      {
         // A task entry that reaches the bottom becomes a LibraryTaskNode; task nodes are never
         // reused.
         if (!isFolder && atBottom)
         {
            LibraryTaskNode taskNode = new LibraryTaskNode(libraryTask);
            parentNode.add(taskNode);
            return;
         }
         else if (isFolder)
         {
            if (atBottom)
            {
               // At the bottom the folder takes the entry's own name, as the element does.
               // If a folder with that name already exists, nothing is created, so folders
               // listed twice are not duplicated.
               parentNode.add(new LibraryFolderNode(name, false, false, false));
               return;
            }
            else
            {
               // An intermediate folder that is not yet in the tree is created on the way down.
               currentNode = new LibraryFolderNode(element, false, false, false);
               parentNode.add(currentNode);
            }
         }
      }

      // Add next level down if not at the bottom yet
      if (parentPath.length() >= element.length() + 1)
         insertTaskPath(tree, currentNode, parentPath.substring(element.length() + 1), name, isFolder, libraryTask);
   }

   /**
    * A folder target accepts a library folder or group node; a non-folder target requires a
    * LibraryTask instance.
    */
   private boolean matchesNode(TreeNode node, boolean isTargetNodeAFolder)
   {
      return (isTargetNodeAFolder && (node instanceof LibraryFolderNode || node instanceof LibraryTaskGroupNode)) ||
             (!isTargetNodeAFolder && node instanceof LibraryTask);
   }

   /**
    * Builds and inserts the group subtree at the end of this node, expands it, marks it saved and
    * exports the library store name.
    */
   private void refreshNode(EditorNode editorNode, JTree tree)
   {
      onChildRemoved(tree, editorNode, -1);
      editorNode.expandAll(tree);
      editorNode.onSaved();
      exportTaskLibraryStoreName();
   }

   void addGroupNode(TaskGroup group, JTree tree)
   {
      refreshNode(new LibraryTaskGroupNode(group), tree);
   }

   /**
    * Directly under the root, only task-group data is accepted; deeper down, only library-task
    * data. A node with no parent accepts nothing.
    */
   @Override
   public boolean importTransferable(Transferable t, TreePath target, DataTransfer.DataTransferSource src)
   {
      return getParent() != null &&
             (((DefaultMutableTreeNode)getParent()).isRoot() ? DataFlavors.FlavorType.LIBTASKGRP.isSupported(t) : DataFlavors.FlavorType.LIBTASK.isSupported(t));
   }

   @Override
   public boolean canDrop(JTree tree, Object tgtObj, TreePath path, int index, TreePath cutPath, boolean isCut)
   {
      // Drop groups
      if (tgtObj instanceof TaskGroup)
      {
         TaskLibrary tl = TaskLibrary.getInstance();
         TaskGroup srcGroup = (TaskGroup)tgtObj;
         int srcIndex = tl.getTaskGroupIndex(srcGroup.getName());
         EditorNode selectedNode = (EditorNode)path.getLastPathComponent();
         // Without an explicit index, a drop onto this node appends at the end, and a drop onto a
         // child lands right after that child.
         int dropIndex = index >= 0 ? index : selectedNode == this ? getChildCount() : getIndex(selectedNode) + 1;
         // If drop index same as where source group is, or drop index is one after the source group, don't do anything.
         if (dropIndex != srcIndex && dropIndex - srcIndex != 1)
         {
            // Dropping after the source group: account for its removal from the list.
            if (dropIndex > srcIndex)
               dropIndex--;
            List<TaskGroup> taskGroups = tl.getTaskGroups();
            taskGroups.add(dropIndex, taskGroups.remove(srcIndex));
            // The tree children move exactly as the list entries moved, so child positions keep
            // matching group indices.
            EditorNode srcNode = (EditorNode)getChildAt(srcIndex);
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            model.removeNodeFromParent((EditorNode)getChildAt(srcIndex));
            model.insertNodeInto(srcNode, this, dropIndex);
            srcNode.expandAll(tree);
            exportTaskLibraryStoreName();
         }
         return true;
      }

      // Drop tasks
      if (!(tgtObj instanceof AdcTask))
         return super.canDrop(tree, tgtObj, path, index, cutPath, isCut);
      AdcTask librarySrcTask = (AdcTask)tgtObj;
      EditorNode parentNode = (EditorNode)path.getLastPathComponent();
      AddResult rval = addTask(tree, librarySrcTask, parentNode, index, cutPath, isCut);
      return rval.handled;
   }

   @Override
   AddResult addTask(JTree tree, AdcTask srcTask, EditorNode parentNode, int index, TreePath cutPath, boolean isCut)
   {
      TaskGroup tgtGroup; // Drop target group
      AdcTaskFileSystem tgtFileSystem; // Drop target task path collection
      TaskLibrary tl = TaskLibrary.getInstance();
      int tgtFolderIdx; // Index of the target folder

      // With no explicit index, a drop onto this node appends, and a drop onto a child goes after
      // that child.
      if (index < 0)
         index = parentNode == this ? getChildCount() : getIndex(parentNode) + 1;
      int insertIndex = index;
      // A cut counts as a library move only when the second element of the cut path is the "Task
      // Library" node.
      if (isCut && cutPath != null && cutPath.getPath()[1].toString().equals("Task Library"))
      {
         // This is for a cut action
         LibraryTask task = (LibraryTask)((EditorNode)cutPath.getLastPathComponent()).getUserObject();

         EditorNode node = (EditorNode)cutPath.getLastPathComponent();
         // A leaf is the task itself, so its path is built from its parent folder; a non-leaf
         // supplies its own path.
         TaskFolderNode parent = node.isLeaf() ? (TaskFolderNode)node.getParent() : (TaskFolderNode)node;
         TaskPath parentTaskPath = node.isLeaf() ? new TaskPath(parent.getTaskPath().getPath() + parent.getTaskPath().getNodeName() + "~", srcTask.getTaskName(), false) : parent.getTaskPath();
         TaskPath tPath = getTaskPath();
         TaskPath newLibTaskPath = new TaskPath(tPath.getPath() + tPath.getNodeName() + "~", srcTask.getTaskName(), false);

         // Get the source and target library groups
         int oldLibTaskGroupIdx = tl.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(parentTaskPath.getPath()));
         int newLibTaskGroupIdx = tl.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(newLibTaskPath.getPath()));

         TaskGroup oldGrp = tl.getTaskGroups().get(oldLibTaskGroupIdx);
         TaskGroup newGrp = tl.getTaskGroups().get(newLibTaskGroupIdx);

         AdcTaskFileSystem oldFileSys = oldGrp.getTaskPaths();
         AdcTaskFileSystem newFileSys = newGrp.getTaskPaths();

         // Source and target share the same parent path
         boolean sameTaskName = newLibTaskPath.getPath().equals(parentTaskPath.getPath());
         int srcFolderIdx = oldFileSys.indexOf(parentTaskPath);
         int tgtIdx = newFileSys.indexOf(tPath);
         int tgtPthIdx = tgtIdx < 0 ? 0 : tgtIdx;

         // Detect if task is moved to another "folder" location in the task tree
         tgtFolderIdx = newFileSys.getIndexOfNthChild(tPath, index);

         // Detect folder change
         boolean movedFolderLocations = srcFolderIdx != tgtFolderIdx;

         // Moving down within the same path: the removed entry shifts the insert position by one
         if (sameTaskName && tgtFolderIdx > srcFolderIdx)
            insertIndex = index - 1;

         // Just skip if no moving required
         if (parentTaskPath.equals(newLibTaskPath) && !movedFolderLocations)
            return AddResult.SKIPPED;

         ArrayList<Integer> oldGrpNodeIdxs = new ArrayList<>();
         TaskPath prevPath = newFileSys.getPreviousFileInPath(tgtFolderIdx, oldGrpNodeIdxs);
         TaskPath nextPath = newFileSys.getNextFileInPath(tgtFolderIdx, oldGrpNodeIdxs);
         int previousNewPathGrpIdx = prevPath == null ? 0 :
                                         nextPath == null ? newGrp.getLibraryTasks().size() :
                                                    newGrp.getTaskPaths().getFileChildren(tPath).indexOf(prevPath) + 1;

         if (previousNewPathGrpIdx > 0 && oldGrp.equals(newGrp) && tgtFolderIdx > srcFolderIdx)
            --previousNewPathGrpIdx;
         else if (previousNewPathGrpIdx >= newGrp.getLibraryTasks().size())
            // Don't go over the end of the array
            previousNewPathGrpIdx = Math.max(0, newGrp.getLibraryTasks().size() - 1);

         // The task leaves the old group before its unique name is chosen, so a move within one
         // group does not clash with the task's own name and pick up a suffix.
         oldGrp.removeByName(task.getTaskName());
         task.setTaskName(uniqueTaskName(newGrp, task.getTaskName(), 0));
         newLibTaskPath.setNodeName(task.getTaskName());

         // The old path is removed before the new one is added at the adjusted index, matching the
         // shift worked out above.
         oldFileSys.removePath(parentTaskPath);
         newFileSys.addPathRelativeToParent(newLibTaskPath, insertIndex);

         // The list position comes from getPathFileIndexOf, called only after the new path has
         // been added to the file system.
         newGrp.add(newGrp.getPathFileIndexOf(task), task);
         // Both groups are saved; when the source and target are the same group, it is saved
         // twice.
         TaskLibrary.saveGroup(oldGrp);
         TaskLibrary.saveGroup(newGrp);

         parentTaskPath.setNodeName(task.getTaskName());

         // Views are told to drop the old location and then to add the task at its new path and
         // index.
         Object[] oldLocationEvent = new Object[] {parentTaskPath};
         ViewEventBus.post(new ModelChangeEvent(oldLocationEvent, ModelChangeEvent.ChangeType.DELETED));
         Object[] newLocationEvent = new Object[] {task, null, newLibTaskPath, insertIndex};
         ViewEventBus.post(new ModelChangeEvent(newLocationEvent, ModelChangeEvent.ChangeType.ADDED));

         return AddResult.ADDED;
      }
      else // Code branches a couple of ways here, based upon whether this is a drag or a paste
      {
         // Copy the task into this folder's group
         LibraryTask task = new LibraryTask(srcTask);
         TaskPath tPath = getTaskPath();
         TaskPath newLibTaskPath = new TaskPath(tPath.getPath() + tPath.getNodeName() + "~", srcTask.getTaskName(), false);
         int newLibTaskGroupIdx = tl.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(newLibTaskPath.getPath()));

         tgtGroup = tl.getTaskGroups().get(newLibTaskGroupIdx);
         tgtFileSystem = tgtGroup.getTaskPaths();

         int listPos = tgtFileSystem.indexOf(tPath);
         int tgtPthIdx = listPos < 0 ? 0 : listPos;

         tgtFolderIdx = tgtFileSystem.getIndexOfNthChild(tPath, index);

         ArrayList<Integer> oldGrpNodeIdxs = new ArrayList<>();
         TaskPath prevPath = tgtFileSystem.getPreviousFileInPath(tgtFolderIdx, oldGrpNodeIdxs);
         TaskPath nextPath = tgtFileSystem.getNextFileInPath(tgtFolderIdx, oldGrpNodeIdxs);
         // Places the copy among the group's tasks. With no earlier file in the folder it goes
         // first, with no later file it is appended, and otherwise it goes right after the
         // previous file's index.
         int previousNewPathGrpIdx = prevPath == null ? 0 :
                                         nextPath == null ? tgtGroup.getLibraryTasks().size() :
                                                    tgtGroup.getTaskPaths().fileIndex(prevPath) + 1;

         // Rename task to avoid duplicate name
         task.setTaskName(uniqueTaskName(tgtGroup, task.getTaskName(), 0));
         newLibTaskPath.setNodeName(task.getTaskName());
         tgtGroup.add(previousNewPathGrpIdx, task);
         tgtFileSystem.addPathRelativeToParent(newLibTaskPath, index);

         // Only the target group is saved, and the event reports the unadjusted drop index.
         TaskLibrary.saveGroup(tgtGroup);

         Object[] newLocationEvent = new Object[] {task, null, newLibTaskPath, index};
         ViewEventBus.post(new ModelChangeEvent(newLocationEvent, ModelChangeEvent.ChangeType.ADDED));

         return AddResult.ADDED;
      }
   }

   /**
    * Like the copy branch of addTask, but with no save. When existingPath is given, its folder is
    * kept instead of this node's path, and the group's list position comes from getPathFileIndexOf
    * after the path is added.
    */
   @Override
   AddResult insertTask(AdcTask srcTask, int index, AdcProject proj, TaskPath existingPath, int projPathIdx)
   {
      // Find the TaskGroup from the path and add the task there

      TaskLibrary tl = TaskLibrary.getInstance();
      LibraryTask task = new LibraryTask(srcTask);
      TaskPath tPath = getTaskPath();
      TaskPath newLibTaskPath = existingPath == null ? new TaskPath(tPath.getPath() + tPath.getNodeName() + "~", srcTask.getTaskName(), false)
                                                     : new TaskPath(existingPath.getPath(), srcTask.getTaskName(), false);
      int newLibTaskGroupIdx = tl.getTaskGroupIndex(TaskGroup.getGroupNameFromLibPath(newLibTaskPath.getPath()));
      TaskGroup tgtGroup = tl.getTaskGroups().get(newLibTaskGroupIdx);
      AdcTaskFileSystem tgtFileSystem;
      tgtFileSystem = tgtGroup.getTaskPaths();
      int listPos = tgtFileSystem.indexOf(tPath);
      int tgtPthIdx = listPos < 0 ? 0 : listPos;

      // Rename task to avoid duplicate name
      task.setTaskName(uniqueTaskName(tgtGroup, task.getTaskName(), 0));
      newLibTaskPath.setNodeName(task.getTaskName());
      tgtFileSystem.addPathRelativeToParent(newLibTaskPath, index);
      tgtGroup.add(tgtGroup.getPathFileIndexOf(task), task);

      Object[] newLocationEvent = new Object[] {task, null, newLibTaskPath, index};
      ViewEventBus.post(new ModelChangeEvent(newLocationEvent, ModelChangeEvent.ChangeType.ADDED));

      // Return an AddResult with the library group the task was inserted into; the group is not saved here.
      return new LibraryFolderNode.AddResult(true, tgtGroup);
   }

   /**
    * Only registers this node with the ActionRegistry; the tree and the library are not changed
    * here.
    */
   @Override
   public void deleteNode(JTree tree, TreePath path)
   {
      ActionRegistry.getInstance().register(this);
   }

   /**
    * Returns the name unchanged when it is free, otherwise the first free "_n" form. If "Copy" and
    * "Copy_1" both exist, the result is "Copy_2". Each level appends its suffix to the original
    * name, never to an earlier suffix, and rescans the whole task list.
    */
   public String uniqueTaskName(TaskGroup targetGroup, String name, int depth)
   {
      String tgtName = name;
      if (depth > 0)
         tgtName += "_" + String.valueOf(depth);
      List<LibraryTask> taskList = targetGroup.getLibraryTasks();
      for(LibraryTask lt : taskList)
      {
         if (lt.getTaskName().equals(tgtName))
            return uniqueTaskName(targetGroup, name, depth + 1);
      }
      return tgtName;
   }

   /**
    * Every node of this class belongs to the task library.
    */
   @Override
   public boolean isInTaskLibrary()
   {
      return true;
   }
}
