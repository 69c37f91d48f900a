/*
 * Menu action that opens a new PSLoader export dialog, owned by the main frame, each time it is
 * performed. One instance is created when the class loads and is registered with ActionEnabler for
 * the project OPENED and CLOSED events.
 */
package unnamed;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

public class PsLoaderExportAction extends AppAction {

   private static PsLoaderExportAction INSTANCE = new PsLoaderExportAction();

   public static PsLoaderExportAction getInstance() {
      return INSTANCE;
   }

   public PsLoaderExportAction() {
      super("PSLoader Files...");
      setEnabled(true);
      ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED,
            ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
   }

   @Override
   public void performAction(ActionEvent evt) {
      PsLoaderExportDialog dialog = new PsLoaderExportDialog(UiUtils.mainFrame());
      dialog.setVisible(true);
   }
}
