/*
 * Menu or toolbar action that opens the project comparison frame and brings it to the front. One
 * shared instance is created lazily through a synchronized accessor.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CompareProjectAction extends AppAction
{
  public synchronized static CompareProjectAction getInstance()
  {
    // The lazy creation runs under the class lock, so concurrent callers get the same object.
    return (instance == null) ? instance = new CompareProjectAction() : instance;
  }

  protected CompareProjectAction()
  {
    super("Compare Project", new ImageIcon(ResourceLoader.loadImageResource("apps/images/project_compare.png")));

    putValue("SHORTNAME", "Compare Project");
    putValue(SHORT_DESCRIPTION, "Compare Project");

    setShortDescription("Compare Project");
  }

  @Override
  public void performAction(ActionEvent e)
  {
    CompareProjectFrame.getInstance().showAndActivate();
  }

  private static CompareProjectAction instance = null;
}
