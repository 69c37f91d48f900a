package com.renlalio.apps.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import javax.swing.Action;

/**
 * The listener a button hands its Action from createActionPropertyChangeListener. The button
 * registers it on the Action itself, so unlike WeakPropertyChangeListener it does not add itself.
 * The button is held only weakly, so a long-lived Action does not keep it reachable; the first
 * event after the button is collected removes this wrapper from the Action.
 */
public class WeakActionPropertyChangeListener extends WeakReference<PropertyChangeListener>
    implements PropertyChangeListener, Serializable {

    private final Action action;

    public WeakActionPropertyChangeListener(Action action, PropertyChangeListener listener) {
        super(listener);
        this.action = action;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        PropertyChangeListener l = get();
        if (l != null) {
            l.propertyChange(evt);
        } else {
            action.removePropertyChangeListener(this);
        }
    }
}
