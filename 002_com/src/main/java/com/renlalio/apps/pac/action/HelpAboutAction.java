/*
 * Opens the About dialog, owned by the main frame, from one lazily created shared action with its
 * label from the bundle and mnemonic A.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import com.renlalio.apps.pac.ui.AboutDialog;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

public class HelpAboutAction extends AppAction {
   private static HelpAboutAction instance = null;

   public static synchronized HelpAboutAction getInstance() {
      if (instance == null)
         return instance = new HelpAboutAction();
      return instance;
   }

   protected HelpAboutAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_ABOUT_MI"));

      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
   }

   @Override
   public void performAction(ActionEvent evt) {
      // A new dialog is built on every run rather than reused.
      new AboutDialog(UiUtils.mainFrame()).setVisible(true);
   }
}
