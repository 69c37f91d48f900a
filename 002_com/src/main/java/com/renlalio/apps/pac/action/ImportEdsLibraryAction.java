/*
 * Opens the import dialog for the EDS library format from one lazily created shared action, whose
 * icon comes from that format's import icon path.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.AppLogger;
import unnamed.EdsFormat;
import unnamed.ResourceLoader;
import unnamed.ImportExportDialog;
import unnamed.ImportExportFormat;

public class ImportEdsLibraryAction extends AppAction {
   private static ImportEdsLibraryAction instance = null;
   private static ImportExportFormat edsLibrary = EdsFormat.getInstance();

   public static synchronized ImportEdsLibraryAction getInstance() {
      return instance == null ? (instance = new ImportEdsLibraryAction()): instance;
   }

   private ImportEdsLibraryAction() {
      super("Import EDS Library...", new ImageIcon(
         ResourceLoader.loadImageResource(edsLibrary.getImportIconPath())));
      // Starts disabled, with ActionEnabler registered for the project OPENED and CLOSED events.
      ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED,
         ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
      setEnabled(false);
   }

   @Override
   public void performAction(ActionEvent evt) {
      // Any exception while building the dialog is logged rather than passed to the caller.
      try {
         new ImportExportDialog(UiUtils.activeWindow(), true, edsLibrary);
      }
      catch (Exception e) {
         AppLogger.logError(e);
      }
   }
}
