/*
 * Builds the Copy menu entry as one lazily created shared instance, with its label and tooltip
 * from the action bundle and the copy icon.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class CopyMenuAction extends KeyStrokeAction {
   private static CopyMenuAction instance = null;

   public static synchronized CopyMenuAction getInstance() {
      return instance == null ? (instance = new CopyMenuAction()): instance;
   }

   protected CopyMenuAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COPY_MI"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/copy.png")));

      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
      // Ctrl+C serves both as the menu accelerator and, through setKeyStroke, as the key stroke
      // KeyStrokeAction keeps.
      KeyStroke acc = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);
      putValue(Action.ACCELERATOR_KEY, acc);
      setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COPY_TT"));
      setKeyStroke(acc);
   }

}
