/*
 * Holds process-wide permission levels for run-time edit, monitor, edit, debug and connect, plus a
 * project-modified flag, in one static instance reached only through static methods. Each setter
 * stores the value and passes the old and new values to firePropertyChange, which queues the
 * notification on the Swing event thread. Listeners therefore hear of a change after the setter
 * has returned, in the order they were registered.
 */
package com.renlalio.common.model.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class AdcAllowedModes {
	private int runTimeEditAllowed;
	private int monitorAllowed;
	private int editAllowed;
	private int debugAllowed;
	private int connectAllowed;

	private boolean projectChanged = false;

	// registered property change listeners
	private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

	/**
	 * Created when the class loads, so the static methods never see a null instance.
	 */
	static AdcAllowedModes instance = new AdcAllowedModes();

	// singleton, not to be instantiated from outside
	private AdcAllowedModes() {
	}

	// getters

	public static int IsRunTimeEditAllowed() {
		return instance.runTimeEditAllowed;
	}

	public static int IsMonitorAllowed() {
		return instance.monitorAllowed;
	}

	public static int IsEditAllowed() {
		return instance.editAllowed;
	}

	public static int IsDebugAllowed() {
		return instance.debugAllowed;
	}

	public static int IsConnectAllowed() {
		return instance.connectAllowed;
	}

	// setters

	public static void SetRunTimeAllowed(int runTimeEditAllowed) {
		int oldRT = instance.runTimeEditAllowed;
		instance.runTimeEditAllowed = runTimeEditAllowed;
		// Unlike the other mode setters, this one fires even when the value is unchanged, so
		// setting 2 over 2 still sends a RunTimeMode event.
		instance.firePropertyChange("RunTimeMode", new Integer(oldRT), new Integer(instance.runTimeEditAllowed));
	}

	public static void SetMonitorAllowed(int monitorAllowed) {
		int oldM = instance.monitorAllowed;
		instance.monitorAllowed = monitorAllowed;
		// Only a real change fires: 1 to 1 sends nothing, while 1 to 0 sends MonitorMode with old
		// value 1 and new value 0.
		if (oldM != instance.monitorAllowed) {
			instance.firePropertyChange("MonitorMode", new Integer(oldM), new Integer(instance.monitorAllowed));
		}
	}

	public static void SetEditAllowed(int editAllowed) {
		int oldE = instance.editAllowed;
		instance.editAllowed = editAllowed;
		if (oldE != instance.editAllowed) {
			instance.firePropertyChange("EditMode", new Integer(oldE), new Integer(instance.editAllowed));
		}
	}

	public static void SetDebugAllowed(int debugAllowed) {
		int oldD = instance.debugAllowed;
		instance.debugAllowed = debugAllowed;
		if (oldD != instance.debugAllowed) {
			instance.firePropertyChange("DebugMode", new Integer(oldD), new Integer(instance.debugAllowed));
		}
	}

	public static void SetConnectAllowed(int connectAllowed) {
		int oldC = instance.connectAllowed;
		instance.connectAllowed = connectAllowed;
		if (oldC != instance.connectAllowed) {
			instance.firePropertyChange("ConnectMode", new Integer(oldC), new Integer(instance.connectAllowed));
		}
	}

	public static void SetProjectChanged(boolean isProjectChanged, boolean fireEvent) {
		boolean oldC = instance.projectChanged;
		instance.projectChanged = isProjectChanged;
		// The caller decides whether to notify, not the value. With fireEvent false no Modified
		// event goes out even if the flag flipped, and with true one goes out even if it did not.
		if (fireEvent) {
			instance.firePropertyChange("Modified", new Boolean(oldC), new Boolean(instance.projectChanged));
		}

	}

	/**
	 * Register a property change listener
	 * 
	 * @param listener
	 */

	public static void AddPropertyChangeListener(PropertyChangeListener listener) {
		synchronized (instance.listeners) {

			// A listener that is already registered is not added again, so each listener is
			// notified at most once per event.
			if (instance.listeners.contains(listener)) {

			} else {
				instance.listeners.add(listener);
			}
		}
	}

	/**
	 * Remove a property change listener
	 * 
	 * @param listener
	 */

	public static void RemovePropertyChangeListener(PropertyChangeListener listener) {
		synchronized (instance.listeners) {
			instance.listeners.remove(listener);
		}
	}

	/**
	 * Fire a property change event on the Swing event thread
	 * 
	 * @param propertyName name of the changed property
	 * @param oldVal old value
	 * @param newVal new value
	 */

	private void firePropertyChange(final String propertyName, final Object oldVal, final Object newVal) {
		
		
		// The old and new values are captured at call time, so several quick changes each deliver
		// their own pair even though delivery happens later.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The list lock is held while listeners run, so registration from other threads
				// waits. Listeners are notified from a copy of the list, so a listener may add or
				// remove listeners inside its callback; such a change applies to later events.
				synchronized (instance.listeners) {
					PropertyChangeEvent pcE = new PropertyChangeEvent(AdcAllowedModes.this, propertyName, oldVal, newVal);
					
					Iterator<PropertyChangeListener> iter= new ArrayList<PropertyChangeListener>(instance.listeners).iterator();
							
					while (iter.hasNext()) {
						PropertyChangeListener listener = iter.next();
						listener.propertyChange(pcE);
					}
				}
			}
		});

	}

}
