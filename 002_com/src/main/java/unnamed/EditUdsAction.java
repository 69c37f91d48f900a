/*
 * Shared Edit UDS action, created eagerly when the class loads so getInstance needs no null check;
 * it asks the UDS definitions window to edit its selection.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class EditUdsAction
    extends AppAction
{

   private static EditUdsAction instance = new EditUdsAction();

   public static synchronized EditUdsAction getInstance()
   {
      return instance;
   }

   public EditUdsAction()
   {
      super("Edit UDS",
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon_edit.png")));
      enableStateTracking();
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      // No try block here, so any exception reaches the caller of performAction.
      UdsDefinitionsWindow.getInstance().editSelected();
   }
}
