/*
 * Shared Export UDS(s) action that opens an ImportExportDialog over the active window with the UDS
 * format object, and reports itself enabled only while UDS definitions exist.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.structures.UDSDefinitions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExportUdsAction
    extends AppAction
{

   private static ExportUdsAction instance = null;
   /**
    * Initialized when the class loads, before getInstance can run, so the constructor can take the
    * export icon path from it.
    */
   private static ImportExportFormat udsSource = UdsFormat.getInstance();

   public static synchronized ExportUdsAction getInstance()
   {
      return (instance == null) ? (instance = new ExportUdsAction()) : instance;
   }

   private ExportUdsAction()
   {
      super("Export UDS(s)...",
         new ImageIcon(ResourceLoader.loadImageResource(udsSource.getExportIconPath())));
   }

   @Override
   public boolean isEnabled()
   {
      // Computed on every query: false when there is no definitions object or it holds no UDSs.
      return UDSDefinitions.getInstance() != null && UDSDefinitions.getInstance().hasUDSs();
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      try
      {
         new ImportExportDialog(UiUtils.activeWindow(), false, udsSource);
      } catch (Exception exception)
      {
         AppLogger.logError(exception);
      }
   }

}
