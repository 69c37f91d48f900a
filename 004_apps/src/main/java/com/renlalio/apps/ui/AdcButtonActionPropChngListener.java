package com.renlalio.apps.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.Action;

/**
 * Keeps an AdcRadioButtonMenuItem in step with its Action. Every property change of the Action,
 * "selected" included, is applied again through the item's configurePropertiesFromAction, so a
 * selected Action selects the item through its button group.
 */
class AdcButtonActionPropChngListener implements PropertyChangeListener, Serializable {

  private final AdcRadioButtonMenuItem item;
  private final Action action;

  AdcButtonActionPropChngListener(AdcRadioButtonMenuItem item, Action action) {
    this.item = item;
    this.action = action;
  }

  public void propertyChange(PropertyChangeEvent e) {
    // Events of an Action the item no longer uses are ignored.
    if (item.getAction() == action) {
      item.configurePropertiesFromAction(action);
    }
  }
}
