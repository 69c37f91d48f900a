/*
 * Shows a project comparison as two side-by-side task trees: the first task of each pair goes on
 * the left and the second on the right, and each tree groups its tasks under one branch per scan
 * option. showAnalogy splits the pair list into the two sides, refills both trees, and then
 * activates the first pair whose left task is missing or not identical. Double-clicking a task
 * leaf also activates it. Activation looks up the task's pair, highlights the counterpart in the
 * partner tree and then the task itself, and hands the pair to the comparison panel along with the
 * shared notFileSource flag.
 */
package unnamed;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.project.TaskAnalogy.ComparedTask;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AnalogyTreePanel extends JSplitPane
{
   /**
    * The two trees are made partners in the constructor, so activating a task in one highlights
    * its counterpart in the other.
    */
   private AnalogyTree leftTree, rightTree;
   /**
    * Set by showAnalogy and read by both inner trees on every activation; true when the analogy
    * does not use a file as its source.
    */
   private boolean notFileSource;

   /**
    * A resize weight of 0.5 splits extra width evenly, so the divider stays centred as the panel
    * grows. Both trees report to the same callback.
    */
   public AnalogyTreePanel(AnalogyComparePanel callback)
   {
      setDividerLocation(0.5);
      setResizeWeight(0.5);
      setContinuousLayout(true);
      leftTree = new AnalogyTree(callback);
      rightTree = new AnalogyTree(callback);
      leftTree.setPartner(rightTree);
      rightTree.setPartner(leftTree);
      setLeftComponent(new JScrollPane(leftTree));
      setRightComponent(new JScrollPane(rightTree));
   }

   /**
    * Hides both trees after emptying them; populate is what makes a tree visible again.
    */
   protected void clear()
   {
      leftTree.clear();
      leftTree.setVisible(false);
      rightTree.clear();
      rightTree.setVisible(false);
   }

   public void showAnalogy(ProjectAnalogy projectAnalogy)
   {
      boolean fileAsSource = projectAnalogy.usesFileAsSource();
      notFileSource = !fileAsSource;
      // A pair with only one task appears in just one tree. Each map lets its tree find the pair
      // from its own task, which activation needs to reach the counterpart.
      List<ComparedTask> leftTasks = new ArrayList<>(), rightTasks = new ArrayList<>();
      HashMap<ComparedTask,TaskAnalogy> taskMap1 = new HashMap<>(), taskMap2 = new HashMap<>();
      List<TaskAnalogy> taskList = projectAnalogy.getTaskAnalogyList();
      for (TaskAnalogy task: taskList)
      {
         ComparedTask task1 = task.getTask1(), task2 = task.getTask2();
         if (task1 != null)
         {
            leftTasks.add(task1);
            taskMap1.put(task1, task);
         }
         if (task2 != null)
         {
            rightTasks.add(task2);
            taskMap2.put(task2, task);
         }
      }
      leftTree.populate(leftTasks, taskMap1);
      rightTree.populate(rightTasks, taskMap2);

      if (!taskList.isEmpty())
      {
         for (TaskAnalogy task: taskList)
         {
            ComparedTask comparedTask = task.getTask1();
            AnalogyTree tree = null;
            // A pair with no left task is activated from the right tree through its right task. A
            // left task typed IDENTICAL is passed over, so an all-identical list activates
            // nothing.
            if (comparedTask == null)
            {
               tree = rightTree;
               comparedTask = task.getTask2();
            }
            else if (comparedTask.getAnalogyType() != AnalogyType.IDENTICAL)
            {
               tree = leftTree;
            }
            // Activate the first task whose analogy is not "Identical", in list order, and stop;
            // the activation runs later on the event thread.
            if (tree != null)
            {
               // Copied into final locals because tree and comparedTask are reassigned above and
               // the anonymous Runnable cannot capture them directly.
               final AnalogyTree finalTree = tree;
               final ComparedTask finalTask = comparedTask;
               SwingUtilities.invokeLater(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     finalTree.activate(finalTask);
                  }
               });
               break;
            }
         }
      }
   }

   /**
    * Tree with a hidden root, a "Tasks" header node and one fixed branch per scan option from
    * ProjectAnalogy.sortOrder. Only the task leaves under those branches change between analogies.
    */
   private class AnalogyTree extends JTree
   {
      /**
       * Maps each task shown in this tree to its pair; null after clear until populate assigns it.
       */
      private HashMap<ComparedTask,TaskAnalogy> analogyByTask;
      private HashMap<Integer,DefaultMutableTreeNode> nodesByScanOption;
      private AnalogyTree partnerTree;
      private AnalogyComparePanel callback;
      /**
       * The task the renderer draws as selected, kept apart from the JTree selection model so that
       * the highlight follows activation rather than single clicks.
       */
      private ComparedTask selectedTask;

      private AnalogyTree(AnalogyComparePanel callback)
      {
         // The true argument makes the model ask nodes whether they allow children, so empty
         // scan-option branches still render as folders rather than leaves.
         super(new DefaultMutableTreeNode("root"), true);
         this.nodesByScanOption = new HashMap<>();
         this.callback = callback;
         setRootVisible(false);
         setShowsRootHandles(true);
         setCellRenderer(new TaskCellRenderer());
         this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

         DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
         DefaultMutableTreeNode head = new DefaultMutableTreeNode("<html><b>Tasks");
         root.add(head);
         for (Integer sort: ProjectAnalogy.sortOrder)
         {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(ProjectAnalogy.runModeLabels.get(sort), true);
            this.nodesByScanOption.put(sort, child);
            head.add(child);
         }

         addMouseListener(new TreeClickHandler());
      }

      private void clear()
      {
         for (DefaultMutableTreeNode n: nodesByScanOption.values())
            n.removeAllChildren();
         ((DefaultTreeModel)getModel()).reload();
         analogyByTask = null;
         selectedTask = null;
      }

      /**
       * Every task must carry a scan option listed in sortOrder, since its branch is looked up in
       * nodesByScanOption.
       */
      private void populate(List<ComparedTask> tasks, HashMap<ComparedTask,TaskAnalogy> taskMap)
      {
         clear();
         setVisible(true);
         analogyByTask = taskMap;
         for (ComparedTask t: tasks)
            nodesByScanOption.get(t.getScanOption()).add(new DefaultMutableTreeNode(t, false));
         DefaultTreeModel dTM = (DefaultTreeModel)getModel();
         DefaultMutableTreeNode root = (DefaultMutableTreeNode)dTM.getRoot(), head = (DefaultMutableTreeNode)root.getFirstChild();
         // The branch expansions come after the structure change, because the change would drop
         // the expanded state of everything under the root.
         dTM.nodeStructureChanged(root);
         for (DefaultMutableTreeNode child: nodesByScanOption.values())
            expandPath(new TreePath(new Object[] { root, head, child }));
         selectedTask = null;
      }

      private void setPartner(AnalogyTree partnerTree)
      {
         this.partnerTree = partnerTree;
      }

      /**
       * Marks the given task as the selected one and scrolls it into view,
       * separately from the tree's own user selection.
       */
      private void select(ComparedTask task)
      {
         // Tasks are matched by identity, and every node holding the task is scrolled to.
         // Activating the already-selected task again neither scrolls nor repaints.
         if (task != selectedTask)
         {
            selectedTask = task;
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
            Enumeration<DefaultMutableTreeNode> children = (Enumeration) root.depthFirstEnumeration();
            for (DefaultMutableTreeNode n: Collections.list(children))
            {
               if (n.getUserObject() == task)
                  scrollPathToVisible(new TreePath(n.getPath()));
            }
            // A repaint is needed because the renderer reads selectedTask, which the tree does not
            // track as a selection change.
            repaint();
         }
      }

      /**
       * Order: the partner tree highlights whatever getOtherTask returns for this task, then this
       * tree highlights the task, then the panel shows the pair.
       */
      private void activate(ComparedTask task)
      {
         TaskAnalogy taskAnalogy = analogyByTask.get(task);
         partnerTree.select(taskAnalogy.getOtherTask(task));
         select(task);
         callback.showTaskAnalogy(taskAnalogy, notFileSource);
      }

      private class TreeClickHandler extends MouseAdapter
      {
         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Only double clicks count. A click off any row gives a null path, and the header and
            // branch nodes hold strings, so only task leaves activate.
            if (e.getClickCount() == 2)
            {
               TreePath path = AnalogyTree.this.getPathForLocation(e.getX(), e.getY());
               if (path != null)
               {
                  DefaultMutableTreeNode lastElement = (DefaultMutableTreeNode)path.getLastPathComponent();
                  Object userObj = lastElement.getUserObject();
                  if (userObj instanceof ComparedTask)
                     activate((ComparedTask)userObj);
               }
            }
         }
      }

      private class TaskCellRenderer extends DefaultTreeCellRenderer
      {
         private TaskCellRenderer()
         {
            setBackgroundSelectionColor(javax.swing.UIManager.getColor("Tree.selectionBackground"));
         }

         @Override
         public Component getTreeCellRendererComponent(JTree tree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
         {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
            Object userObj = node.getUserObject();
            String content;
            ComparedTask task = null;

            // Task leaves are bold, in red for REDUNDANT, blue for DIFFERENT and black for any
            // other type.
            if (userObj instanceof ComparedTask)
            {
               task = (ComparedTask)userObj;
               AnalogyType anlgType = task.getAnalogyType();
               String color = "<font color=\"black\">";
               if (anlgType == AnalogyType.REDUNDANT)
                  color = "<font color=\"red\">";
               else if (anlgType == AnalogyType.DIFFERENT)
                  color = "<font color=\"blue\">";
               content = "<html><b>" + color + task.getTaskName();
            }
            else
            {
               content = userObj.toString();
            }
            // The sel argument is ignored: only the row holding selectedTask draws as selected.
            return super.getTreeCellRendererComponent(tree, content, task != null && task == selectedTask, expanded, leaf, row, hasFocus);
         }
      }
   }
}
