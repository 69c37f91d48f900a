/*
 * Check box menu item that mirrors its Action's "selected" value, reading it when the action is
 * attached and again whenever that property changes; all other properties are handled by the
 * superclass.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {

    public ActionCheckBoxMenuItem() {
        super();
    }
    
    public ActionCheckBoxMenuItem(Action action) {
        super(action);
    }
    
    protected void configurePropertiesFromAction(Action act) {
        super.configurePropertiesFromAction(act);
        if (act != null) {
            Boolean b = (Boolean)act.getValue("selected");
            // An action without a "selected" value leaves the item's current state unchanged.
            if (b != null) {
                setSelected(b.booleanValue());
            }
        }
    }
    
    protected void actionPropertyChanged(Action act, String propertyName) {
        if (propertyName.equals("selected")) {
            setSelected(((Boolean)act.getValue("selected")).booleanValue());
            repaint();
        } else {
            super.actionPropertyChanged(act, propertyName);
        }
    }
    
}
