/*
 * Toggle button that reads the optional "selected" and "FOCUSABLE" values from its action when the
 * action is attached. Afterwards it follows only "selected" changes itself and passes every other
 * property change to JideToggleButton.
 */
package com.renlalio.apps.ui;

import com.jidesoft.swing.JideToggleButton;

import javax.swing.Action;

/**
 * JideToggleButton wrapper to handle action properties.
 */
public class ActionToggleButton extends JideToggleButton {

    public ActionToggleButton() {
    }

    public ActionToggleButton(Action action) {
        super(action);
    }

    /**
     * Runs on every action attach. A missing value leaves the button's current state unchanged.
     */
    protected void configurePropertiesFromAction(Action action) {
        super.configurePropertiesFromAction(action);
        if (action != null) {
            Boolean selectedFlag = (Boolean) action.getValue("selected");
            if (selectedFlag != null) {
                setSelected(selectedFlag);
            }

            Boolean focusableFlag = (Boolean) action.getValue("FOCUSABLE");
            if (focusableFlag != null) {
                setFocusable(focusableFlag);
            }
        }
    }

    protected void actionPropertyChanged(Action action, String propertyName) {
        if (propertyName.equals("selected")) {
            // A null "selected" (an action made plain again by setToggle(false)) unselects.
            setSelected(Boolean.TRUE.equals(action.getValue("selected")));
            repaint();
        } else {
            super.actionPropertyChanged(action, propertyName);
        }
    }
}
