/*
 * A radio menu item that also takes its selection from an action's "selected" value. It hooks
 * AdcButtonActionPropChngListener onto that action in place of the default listener.
 */
package com.renlalio.apps.ui;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JRadioButtonMenuItem;

//
// AdcRadioButtonMenuItem allows us to set an actions selected value
//  
public class AdcRadioButtonMenuItem extends JRadioButtonMenuItem {

  public AdcRadioButtonMenuItem() {
    super();
  }

  public AdcRadioButtonMenuItem( Action action) {
    super(action);
  }


  protected void configurePropertiesFromAction( Action action ) {
    super.configurePropertiesFromAction(action);
    if (action != null) {
      // If the action has no "selected" value, the current selection is left as it is.
      Boolean selected =
             (Boolean)(action.getValue("selected"));
      if (selected != null) {
        DefaultButtonModel bm = (DefaultButtonModel)getModel();
        ButtonGroup group = bm.getGroup();
        if (group != null) {
          // Selecting through the group deselects the group's other items. With false, ButtonGroup
          // leaves the selection unchanged.
          group.setSelected(bm, selected );
        } else {
          this.setSelected(selected);
        }
      }
    }
  }

  /**
   * Swing installs the listener returned here on the action.
   */
  protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
    return new AdcButtonActionPropChngListener(this, a);
  }



}
