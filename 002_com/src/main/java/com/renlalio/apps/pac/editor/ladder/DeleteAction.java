package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.DeleteElementsAction;
import com.renlalio.apps.pac.util.PlcSessionManager;

import java.awt.event.ActionEvent;

import unnamed.AppLogger;
import unnamed.ResourceLoader;

/**
 * This action will delete any objects that are currently selected in the ladder.
 * 
 */
public class DeleteAction extends ClipboardAction
{
  private static DeleteAction instance = null;
  /**
   * Created lazily on the first call. Synchronized so only one instance and state listener exist.
   */
  public static synchronized DeleteAction getInstance() { return instance == null ? (instance = new DeleteAction()) : instance; }

  /**
   * Constructor
   */
  protected DeleteAction()
  {
    super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DELETE_MI"), false);
    PlcSessionManager.addStateListener(new EnabledStateListener());
  }

  /**
   * This method is called when the action is performed.
   * 
   * @param e the action event from the delete action.
   */
  @Override
  public void performAction(ActionEvent e)
  {
    try
    {
      // Nothing is deleted while the display state is 2.
      if (PlcSessionManager.getDisplayState() != 2)
      {
        // The "DeleteElementsAction" is dependent upon the presence
        // of the view in our event, so the source is set here.
        DeleteElementsAction del = new DeleteElementsAction();
        LadderEditorScrollPane lv = getEditor();
        if (del != null)
        {
          if (lv != null)
          {
            // The source is replaced only when an editor is active. Otherwise the original event
            // source is passed on.
            e.setSource(lv);
          }
          del.performAction(e);
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure during the delete is logged and not rethrown.
      AppLogger.logError(ex);
    }
  }
}
