package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.undoedits.RungInsertEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.undo.EditManager;

import java.awt.event.ActionEvent;

/**
 * This action inserts a rung after the last rung in an editor.
 * 
 */
public class InsertRungAfterLastAction extends ClipboardAction
{
  /**
   * Created eagerly. Each construction registers another state listener, so only this one instance
   * is made.
   */
  private static InsertRungAfterLastAction instance = new InsertRungAfterLastAction();
  public static synchronized InsertRungAfterLastAction getInstance() { return instance; }

  /**
   * Constructor
   */
  protected InsertRungAfterLastAction()
  {
    super("Insert Rung After Last Rung", true);
    PlcSessionManager.addStateListener(new EnabledStateListener());
  }

  /**
   * This method is called when the action is performed.
   * 
   * @param e ActionEvent
   */
  @Override
  public void performAction(ActionEvent e)
  {
    LadderEditorScrollPane editor = getEditor();
    if (editor != null)
    {
      // Does nothing without an active editor. The insert is recorded so it can be undone.
      EditManager.performAndRecord( (new RungInsertEdit( editor.getProgram3() )) );
    }
  }
}
