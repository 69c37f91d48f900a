package com.renlalio.apps.pac.action;

import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.apps.ui.AppAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;

/**
 * The counterpart of {@link CopyTagAction}: puts the tag operand on the clipboard (tag-name flavor)
 * into the tag field given as user data.
 */
public class PasteTagAction extends AppAction {
   private static PasteTagAction instance = null;

   public static synchronized PasteTagAction getInstance() {
      return instance == null ? (instance = new PasteTagAction()): instance;
   }

   protected PasteTagAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PASTE_TN"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/paste.png")));
   }

   /**
    * Enabled while the clipboard holds a copied tag.
    */
   @Override
   public boolean canEnable() {
      return DataFlavors.FlavorType.TAGNAME.isAvailable(Toolkit.getDefaultToolkit().getSystemClipboard())
         && super.canEnable();
   }

   @Override
   public void performAction(ActionEvent evt) {
      // userData must be the tag field the popup menu was opened on.
      TagSelectorPanel field = (TagSelectorPanel) userData;
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Object operand;
      try {
         operand = DataFlavors.FlavorType.TAGNAME.getData(clip.getContents(null));
      } catch (IllegalStateException e) {
         // the clipboard is busy
         return;
      }
      if (field != null && operand != null) {
         field.setValue2(operand);
      }
   }
}
