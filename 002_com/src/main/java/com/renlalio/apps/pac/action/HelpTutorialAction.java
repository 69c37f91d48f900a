package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import com.renlalio.apps.ui.AppAction;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

/**
 * Displays the Ladder help topic.
 */
public class HelpTutorialAction extends AppAction {
   // The single instance of this action (core Singleton)
   private static final HelpTutorialAction instance = new HelpTutorialAction();

   /**
    * Returns the single instance of this action.
    */
   public static final HelpTutorialAction getInstance() { return instance; }

   /**
    * Defines the action.
    */
   private HelpTutorialAction() {
      // The tooltip and performAction both use the "LADDER" topic; keep the two names in step.
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_TUTORIAL_MI"));
      putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_G));
      putValue(AbstractAction.SHORT_DESCRIPTION, HelpManager.getTooltipForTopic("LADDER"));
   }

   /**
    * Displays the Ladder help topic.
    */
   @Override
   public void performAction(ActionEvent ae) {
      HelpManager.showTopic("LADDER");
   }

}
