package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.CopyTagAction;
import com.renlalio.apps.pac.action.PasteTagAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInstruction;

import javax.swing.JPopupMenu;

import unnamed.TagSelectorPanel;

/**
 * A ladder popup menu with mouse options.
 */
public class LadderPopupMenu extends JPopupMenu
{
  /**
   * Constructor
   * 
   * @param adcFactory the panel handed to the paste action
   * @param inst the instruction handed to the copy action
   */
  public LadderPopupMenu(TagSelectorPanel adcFactory, AdcInstruction inst)
  {
    AppAction action;
    action = CopyTagAction.getInstance();
    // Both actions come from getInstance and get their user data just before being added, so the
    // copy item carries this instruction and the paste item carries this panel.
    action.setUserData(inst);
    add(action);
    action = PasteTagAction.getInstance();
    action.setUserData(adcFactory);
    add(action);
  }
}
