/*
 * Keeps a static registry of listeners keyed by event class and delivers each dispatched event to
 * the listeners registered for its exact runtime class. Registration and lookup are synchronized
 * on the class, while delivery is queued with SwingUtilities.invokeLater, so dispatch returns at
 * once and events run in the order posted. Before listeners run, the event applies its own state,
 * so static current-state getters already show the new value inside listeners.
 */
package com.renlalio.apps.pac.view;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

import unnamed.LegacyErrorLogger;

/**
 * The class for tracking view-like model event listeners and dispatching to them. All dispatching
 * is done on the event thread, so listeners are all notified on the event thread regardless of
 * the thread from which the event is dispatched.
 */
public class ViewDispatcher {
    private static HashMap<Class<?>, ArrayList<ViewListener>> listeners;
    
    static {
	
        listeners = new HashMap<Class<?>, ArrayList<ViewListener>>();
        
    }
    
    public static synchronized void addListener(Class<? extends ViewEvent> eclass, ViewListener listener) {
        ArrayList<ViewListener> l = listeners.get(eclass);
        if(l == null) {
            l = new ArrayList<ViewListener>();
            listeners.put(eclass, l);
        }
        // Duplicates are not filtered; a listener added twice is notified twice and needs two
        // removals.
        l.add(listener);
    }
    
    public static synchronized void removeListenerFromAll(ViewListener listener) {
        for(ArrayList<ViewListener> l : listeners.values()) {
            l.remove(listener);
        }
    }
    
    public static synchronized void removeListener(Class<? extends ViewEvent> eclass, ViewListener listener) {
        ArrayList<ViewListener> l = listeners.get(eclass);
        if(l != null) {
            l.remove(listener);
        }
    }
    
    public static void dispatch(final ViewEvent<?> event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                event.applyState();
                // Listeners iterate over a copy of the list, so they may add or remove listeners
                // during delivery; an exception from one is logged and the rest still run.
                for(ViewListener l : listenersFor(event.getClass()))
                    try {
                        l.viewChanged(event);
                    } catch(Exception e) {
                        LegacyErrorLogger.logError(e);
                    }
            }
        });
    }
    
    private static synchronized ArrayList<ViewListener> listenersFor(Class<?> eclass) {
        ArrayList<ViewListener> l = listeners.get(eclass);
        return l != null ? new ArrayList<ViewListener>(l) : new ArrayList<ViewListener>();
    }
}
