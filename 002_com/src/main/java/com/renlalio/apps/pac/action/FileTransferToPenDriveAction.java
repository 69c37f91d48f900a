/*
 * Provides one shared action that opens the pen-drive transfer dialog for the current project and
 * keeps its enabled state and tooltip in step with project and hardware events. The constructor
 * starts it disabled and subscribes it to both event kinds. viewChanged enables it only when the
 * current PLC's CPU module reports portable-project support. performAction opens the dialog unless
 * the blocking check refuses.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PenDriveTransferDialog;
import com.renlalio.apps.pac.view.ViewDispatcher;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyResourceLoader;

public class FileTransferToPenDriveAction extends GuardedAction implements com.renlalio.apps.pac.view.ViewListener {
   /**
    * Created lazily by the synchronized getInstance, so every caller shares one action and its
    * event subscriptions are registered once.
    */
   private static FileTransferToPenDriveAction instance = null;
   private String shortDescription;
   private String disabledNoProjectTip;
   private String disabledNotPortableTip;

   public static synchronized FileTransferToPenDriveAction getInstance() {
      if (instance == null) {
         instance = new FileTransferToPenDriveAction();
      }

      return instance;
   }

   protected FileTransferToPenDriveAction() {
      super(LegacyResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_MI"), new ImageIcon(LegacyResourceLoader.loadImageResource("apps/images/transfer_proj_from_plc_usb.png")));
      this.shortDescription = LegacyResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_TIP");
      // Both disabled tips are HTML built from the localized base tip, which puts the reason on a
      // second tooltip line.
      this.disabledNoProjectTip = "<html>" + this.shortDescription + "<br>" + "Disabled because no project is opened";
      this.disabledNotPortableTip = "<html>" + this.shortDescription + "<br>" + "Disabled because CPU does not support portable project";
      this.putValue("SHORTNAME", LegacyResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_MI"));
      this.putValue("ShortDescription", this.shortDescription);
      // Stays disabled until a project-open or CPU-added event reports a CPU that supports
      // portable projects.
      this.setEnabled(false);
      ViewDispatcher.addListener(com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.class, this);
      ViewDispatcher.addListener(com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.class, this);
   }

   @Override
   public void performAction(ActionEvent e) {
      if (!this.checkBlockingState()) {
         PenDriveTransferDialog pdtDlg = new PenDriveTransferDialog(com.renlalio.apps.pac.util.ProjectManager.getCurrentProject());
         pdtDlg.show();
      }

   }

   @Override
   public void viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent<?> evt) {
      Enum newState;
      if (evt instanceof com.renlalio.apps.pac.view.ViewEvents.ProjectEvent) {
         newState = evt.getNewState();
         if (newState == com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction.OPENED) {
            boolean supported = com.renlalio.apps.pac.util.PlcSessionManager.getCurrentPlc().getCpuModule().supportsPortableProject();
            this.setEnabled(supported);
            this.setShortDescription(supported ? this.shortDescription : this.disabledNotPortableTip);
         } else if (newState == com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            this.setEnabled(false);
            this.setShortDescription(this.disabledNoProjectTip);
         }
      } else {
         // For non-project events only CPU_ADDED is acted on, with the same support check as on
         // project open.
         newState = evt.getNewState();
         if (newState == com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction.CPU_ADDED) {
            boolean supported = com.renlalio.apps.pac.util.PlcSessionManager.getCurrentPlc().getCpuModule().supportsPortableProject();
            this.setEnabled(supported);
            this.setShortDescription(supported ? this.shortDescription : this.disabledNotPortableTip);
         }
      }

   }
}
