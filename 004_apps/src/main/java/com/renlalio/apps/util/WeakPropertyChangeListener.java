/*
 * Wraps a property change listener in a weak reference and registers the wrapper on an event
 * source, so the source strongly holds only the wrapper and not the listener. Events are forwarded
 * while the listener is still reachable. The first event after it has been collected removes the
 * wrapper from the source, using the same named or unnamed form it was added with.
 */
package com.renlalio.apps.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import javax.swing.Action;

public class WeakPropertyChangeListener extends WeakReference<PropertyChangeListener>
    implements PropertyChangeListener, Serializable {

    /**
     * Kept strongly so the wrapper can later unregister itself from the same source.
     */
    private Object eventSrc;
    /**
     * Null means the wrapper was registered for every property; this picks which removeSelf
     * overload runs.
     */
    private String propertyName;

    public WeakPropertyChangeListener(Object eventSrc, PropertyChangeListener listener) {
        super(listener);
        this.eventSrc = eventSrc;
        addSelf(eventSrc);
    }

    public WeakPropertyChangeListener(Object eventSrc, String propertyName, PropertyChangeListener listener) {
        super(listener);
        this.eventSrc = eventSrc;
        this.propertyName = propertyName;
        addSelf(eventSrc, propertyName);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Read once into a local so the referent cannot be cleared between the null check and the
        // call.
        PropertyChangeListener l = get();
        if (l != null) {
            l.propertyChange(evt);
        } else {
            // The wrapped listener was collected; detach from the source.
            if (propertyName == null) {
                removeSelf(eventSrc);
            } else {
                removeSelf(eventSrc, propertyName);
            }
        }
    }

    protected void addSelf(Object eventSrc) {
        // The order of checks matters: a source that is both a Component and an Action registers
        // only through Component.
        if (eventSrc instanceof Component) {
            ((Component) eventSrc).addPropertyChangeListener(this);
        } else if (eventSrc instanceof PropertyChangeBase) {
            ((PropertyChangeBase) eventSrc).addPropertyChangeListener(this);
        } else if (eventSrc instanceof Action) {
            ((Action) eventSrc).addPropertyChangeListener(this);
        }
    }

    protected void removeSelf(Object eventSrc) {
        if (eventSrc instanceof Component) {
            ((Component) eventSrc).removePropertyChangeListener(this);
        } else if (eventSrc instanceof PropertyChangeBase) {
            ((PropertyChangeBase) eventSrc).removePropertyChangeListener(this);
        } else if (eventSrc instanceof Action) {
            ((Action) eventSrc).removePropertyChangeListener(this);
        }
    }

    /**
     * Only Component and PropertyChangeBase are checked here, so a named registration on any other
     * source, an Action included, adds nothing.
     */
    protected void addSelf(Object eventSrc, String propertyName) {
        if (eventSrc instanceof Component) {
            ((Component) eventSrc).addPropertyChangeListener(propertyName, this);
        } else if (eventSrc instanceof PropertyChangeBase) {
            ((PropertyChangeBase) eventSrc).addPropertyChangeListener(propertyName, this);
        }
    }

    /**
     * Mirrors the named addSelf, so removal reaches the same listener list the wrapper joined.
     */
    protected void removeSelf(Object eventSrc, String propertyName) {
        if (eventSrc instanceof Component) {
            ((Component) eventSrc).removePropertyChangeListener(propertyName, this);
        } else if (eventSrc instanceof PropertyChangeBase) {
            ((PropertyChangeBase) eventSrc).removePropertyChangeListener(propertyName, this);
        }
    }
}
