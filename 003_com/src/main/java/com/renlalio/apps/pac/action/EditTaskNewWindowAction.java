/*
 * Acts on the task-tree node currently selected in LibraryMenuActions by calling setExpanded(true)
 * on it. The action is enabled only while a non-null task has been set.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LibraryMenuActions;
import unnamed.ResourceLoader;

public class EditTaskNewWindowAction extends ActionBase
{
  private static EditTaskNewWindowAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized EditTaskNewWindowAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new EditTaskNewWindowAction();
    return(instance);
  }


  private AdcTask task = null;

  
  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected EditTaskNewWindowAction()
  {
    super(ResourceLoader.getText("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_MI"), 
          new ImageIcon(
                ResourceLoader.loadImageFromResource("apps/images/task_mgr/windows.png")));
    // Starts disabled; only setTask changes the enabled state.
    this.setEnabled(false);
    this.putValue(MNEMONIC_KEY, new Integer('R'));
    this.putValue("SHORTNAME",
                  ResourceLoader.getText("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_BTN"));
    this.putValue(SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcActions", 
                  "EDIT_TASK_NEW_WIN_DESC"));
  }

  
  @Override
  public void performAction(ActionEvent e)
  {
    // Works on the library's selected node rather than the task field, and the cast requires that
    // node to be an EditorNode. EditTaskAction makes the same call with false.
    EditorNode EditorNode = (EditorNode)LibraryMenuActions.getInstance().getSelectedNode();
    EditorNode.setExpanded(true);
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
