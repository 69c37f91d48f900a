package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.renlalio.apps.ui.AppAction;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

/**
 * Displays the help viewer.
 */
public class HelpIndexAction extends AppAction {
   // The single instance of this action (core Singleton)
   private static final HelpIndexAction instance = new HelpIndexAction();

   /**
    * Returns the single instance of this action.
    */
   public static final HelpIndexAction getInstance() { return instance; }

   /**
    * Defines the action visually as well as functionally.
    */
   private HelpIndexAction() {
      // The instance is built at class load, so this label and icon are loaded then.
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_INDEX_MI"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
      putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
      // F1 with no modifiers opens the help viewer.
      KeyStroke f1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
      putValue(AbstractAction.ACCELERATOR_KEY, f1);
   }

   /**
    * Displays the help viewer.
    */
   @Override
   public void performAction(ActionEvent ae) {
      HelpManager.showHelp();
   }

}
