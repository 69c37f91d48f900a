package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.AddSubrungsAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.KeyAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;

import unnamed.LegacyResourceLoader;

/**
 * This action handles inserting a new subrung into an editor.
 * 
 */
public class InsertSubrungAction extends ClipboardAction
{
  private static InsertSubrungAction instance = null;

  /**
   * Created lazily on the first call. Synchronized so only one instance, and one state listener,
   * exists.
   */
  public static synchronized InsertSubrungAction getInstance()
  {
    if (instance == null)
    {
      instance = new InsertSubrungAction();
    }
    return instance;
  }

  /**
   * Constructor.
   */
  protected InsertSubrungAction()
  {
    super(LegacyResourceLoader.getString("apps/uilabels/AdcActions", "INSERT_SUBRUNG_MI"), false);
    putValue("SHORTNAME", LegacyResourceLoader.getString("apps/uilabels/AdcActions", "INSERT_SUBRUNG_MI"));
    putValue("ShortDescription", LegacyResourceLoader.getString("apps/uilabels/AdcActions", "INSERT_SUBRUNG_TIP"));
    PlcSessionManager.addStateListener(new EnabledStateListener());
  }

  /**
   * This method is called when the action is performed.
   * 
   * @param e the action event that caused this call.
   */
  @Override
  public void performAction(ActionEvent e)
  {
    LadderEditorScrollPane les = getEditor();
    // getEditor may return null, and insertSubrung needs a non-null editor.
    if (les != null)
    {
      insertSubrung(les);
    }
  }

  /**
   * Insert a subrung into this editor.
   */
  public static void insertSubrung(LadderEditorScrollPane les)
  {
    GuiRllProgram rt = les.getProgram3();
    KeyAction kea = new AddSubrungsAction(rt);
    // The key action is attached to the editor before prepare. It executes only when prepare
    // returns true.
    kea.attach(les);
    if (kea.prepare(les))
    {
      kea.execute();
    }
  }
}
