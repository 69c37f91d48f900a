// Stand-in for the commercial JIDE class com.jidesoft.filter.AbstractFilter (not on Maven Central): a named filter that can be switched off.
package com.jidesoft.filter;

import javax.swing.event.EventListenerList;

public abstract class AbstractFilter<T> implements Filter<T> {

    private String name;
    private boolean enabled = true;
    private final EventListenerList listeners = new EventListenerList();

    public AbstractFilter() {
    }

    public AbstractFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireFilterContentChanged();
        }
    }

    public void addFilterListener(FilterListener listener) {
        listeners.add(FilterListener.class, listener);
    }

    public void removeFilterListener(FilterListener listener) {
        listeners.remove(FilterListener.class, listener);
    }

    /** Tells the listeners that what this filter hides has changed. */
    public void fireFilterContentChanged() {
        for (FilterListener l : listeners.getListeners(FilterListener.class)) {
            l.filterChanged(this);
        }
    }

    @Override
    public String toString() {
        return name == null ? super.toString() : name;
    }
}
