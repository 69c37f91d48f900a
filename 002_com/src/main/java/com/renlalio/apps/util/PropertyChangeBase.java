/*
 * Gives subclasses JavaBeans bound-property support by forwarding every public method to one
 * PropertyChangeSupport built in the constructor. Subclasses call the fire methods when a value
 * changes. Listeners registered for all properties or for one named property are then notified
 * with this object as the event source. The constructor is protected, so only subclasses or
 * same-package code can create instances.
 */
package com.renlalio.apps.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PropertyChangeBase {

	/**
	 * Created once in the constructor and never replaced, so it is never null once construction
	 * finishes.
	 */
	private PropertyChangeSupport changeSupport;
	
	protected PropertyChangeBase() {
		// Passing this makes every event report the subclass instance as its source.
		this.changeSupport = new PropertyChangeSupport(this);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * The indexed variants add the position of the changed element in an array-like property.
	 */
	public void fireIndexedPropertyChange(String propertyName, int index, boolean oldValue, boolean newValue) {
		this.changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
	}
	
	public void fireIndexedPropertyChange(String propertyName, int index, int oldValue, int newValue) {
		this.changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
	}
	
	public void fireIndexedPropertyChange(String propertyName, int index, Object oldValue, Object newValue) {
		this.changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
	}
	
	public void firePropertyChange(PropertyChangeEvent event) {
		this.changeSupport.firePropertyChange(event);
	}
	
	/**
	 * As with the other non-indexed fire methods, PropertyChangeSupport sends nothing when old and
	 * new values are equal and non-null, e.g. firing "visible" from true to true notifies no one.
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return this.changeSupport.getPropertyChangeListeners();
	}
	
	/**
	 * Returns only listeners registered for this exact name, not those listening to every
	 * property.
	 */
	public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		return this.changeSupport.getPropertyChangeListeners(propertyName);
	}
	
	/**
	 * True if any listener is registered for all properties or for this name.
	 */
	public boolean hasListeners(String propertyName) {
		return this.changeSupport.hasListeners(propertyName);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(propertyName, listener);
	}
}
