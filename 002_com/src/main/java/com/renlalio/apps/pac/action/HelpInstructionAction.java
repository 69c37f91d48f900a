package com.renlalio.apps.pac.action;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

public class HelpInstructionAction extends AppAction {
   private static HelpInstructionAction instance = null;

   /**
    * Returns the single instance of this action (a core Singleton).
    */
   public static synchronized HelpInstructionAction getInstance() {
      return instance == null ? (instance = new HelpInstructionAction()): instance;
   }

   /**
    * Defines the action.
    */
   protected HelpInstructionAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_INST_MI"));
   }

   /**
    * Shows the help topic named after the selected instruction's class.
    */
   @Override
   public void performAction(ActionEvent evt) {
      // Any other userData is ignored.
      if (userData instanceof AdcInstruction) {
         String mClassName = userData.getClass().getName();
         mClassName = mClassName.substring(mClassName.lastIndexOf(".") + 1);
         // Topic name is the simple class name after its first underscore: "pkg.Foo_Bar" gives
         // "Bar". Without an underscore the whole simple name is used.
         mClassName = mClassName.substring(mClassName.indexOf("_") + 1);
         HelpManager.showTopic(mClassName);
      }
   }
}
