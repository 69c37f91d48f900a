/*
 * Copies the tag name of an instruction's operand to the system clipboard, wrapped as a
 * TAGNAME-flavored AdcTransferable. userData must hold an AdcInstruction when the action runs;
 * anything else fails the cast.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.apps.ui.AppAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class CopyTagAction extends AppAction {
   private static CopyTagAction instance = null;

   public static synchronized CopyTagAction getInstance() {
      return instance == null ? (instance = new CopyTagAction()): instance;
   }

   protected CopyTagAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COPY_TN"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/copy.png")));
   }

   @Override
   public void performAction(ActionEvent evt) {
      AdcInstruction i = (AdcInstruction) userData;
      final AdcTransferable t = toTransferable(i.getOperand());

      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

      // No owner is passed, so nothing is notified when other contents replace it. An
      // IllegalStateException, raised when the clipboard is unavailable, is rethrown unchanged.
      try { clip.setContents(t, null); }
      catch (IllegalStateException e) {
         throw e;
      }
   }

   public AdcTransferable toTransferable(AdcDataOperand o) {
      return new AdcTransferable(o, DataFlavors.FlavorType.TAGNAME);
   }
}
