/*
 * Holds the process-wide online flag and mode in one hidden instance behind static methods.
 * Readers use the volatile fields without locking, while setters and listener changes lock the
 * class. Each real change is announced on the Swing event thread to every registered listener, as
 * a PropertyChangeEvent named "Online" or "Mode".
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ConnectionState {	
	/**
	 * Starts at 5 until setMode is first called.
	 */
	private volatile int mode = 5;
	private volatile boolean online;	
	private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();	
	private static ConnectionState instance = new ConnectionState();	
	
	private ConnectionState() {}	
	
	public static boolean isOnline() {
		return instance.online; 
	}	
	
	public static int getMode() {
		return instance.mode; 
	}
	
	/**
	 * The comparison uses prev, captured under the lock, so a call with the current value posts a
	 * task that fires nothing. The event's old value is taken as the negation of the new one.
	 */
	public static synchronized void setOnline(boolean online) {
		boolean prev = instance.online;

		if(prev != online)
			instance.online = online;
		
		SwingUtilities.invokeLater(()-> {
			if(prev != online) {
				PropertyChangeEvent evt = new PropertyChangeEvent(instance, "Online", !online, online);
				ArrayList<PropertyChangeListener> copy;
				// The list is copied under the same class lock that the setters and the register
				// methods hold, so listeners added or removed during dispatch do not affect this
				// round.
				synchronized (ConnectionState.class) {
					copy = new ArrayList<>(instance.listeners);
				}
				copy.forEach(l -> l.propertyChange(evt));
			}
		});
	}	
	
	public static synchronized void setMode(int mode) {
		int prev = instance.mode;

		if(prev != mode)
			instance.mode = mode;
		
		SwingUtilities.invokeLater(()-> {
			if(prev != mode) {
				PropertyChangeEvent evt = new PropertyChangeEvent(instance, "Mode", prev, mode);
				ArrayList<PropertyChangeListener> copy;
				synchronized (ConnectionState.class) {
					copy = new ArrayList<>(instance.listeners);
				}
				copy.forEach(l -> l.propertyChange(evt));
			}
		});
	}	
	
	/**
	 * A listener that is already registered is not added again, so it receives each event once.
	 */
	public static synchronized void AddPropertyChangeListener(PropertyChangeListener listener) {
		if(!instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}			
	}
	
	public static synchronized void RemovePropertyChangeListener(PropertyChangeListener listener) {
		instance.listeners.remove(listener);
	}	
}
