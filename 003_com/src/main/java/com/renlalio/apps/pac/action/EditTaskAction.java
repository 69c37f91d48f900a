/*
 * Acts on the task-tree node currently selected in LibraryMenuActions by calling
 * setExpanded(false) on it. The action is enabled only while a non-null task has been set.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.TaskManagementPanel;
import unnamed.ResourceLoader;

public class EditTaskAction extends AppAction
{
  private static EditTaskAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized EditTaskAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new EditTaskAction();
    return(instance);
  }


  private AdcTask task = null;

  
  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected EditTaskAction()
  {
    super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_MI"), 
          new ImageIcon(
                ResourceLoader.loadImageResource("apps/images/task_mgr/window.png")));
    // Starts disabled; only setTask changes the enabled state.
    this.setEnabled(false);
    this.putValue(MNEMONIC_KEY, new Integer('R'));
    this.putValue(SHORT_DESCRIPTION, 
                  ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_DESC"));
    this.putValue("SHORTNAME", 
                  ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_BTN"));
  }

  
  @Override
  public void performAction(ActionEvent e)
  {
    // Works on the library's selected node rather than the task field, and the cast requires that
    // node to be an EditorNode. EditTaskNewWindowAction does the same with true.
    EditorNode EditorNode = (EditorNode)TaskManagementPanel.getInstance().getSelectedNode();
    EditorNode.setExpanded(false);
  }

  
  /**
   * A null task disables the action, and any other task enables it.
   */
  public void setTask(AdcTask t)
  {
    task = t;
    this.setEnabled(t != null);
  }
}
