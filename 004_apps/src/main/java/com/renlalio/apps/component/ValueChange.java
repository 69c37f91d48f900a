package com.renlalio.apps.component;

import java.awt.event.ActionListener;

/**
 * <code>ValueChange</code> represents ADT GUI component of which the value can
 * be changed.
 */
public interface ValueChange {
	/**
	 * Gets current value of this GUI component.
	 * 
	 * @return current value of this GUI component.
	 */
	public Object getValue();
	
	/**
	 * Gets old value of this GUI component.
	 * 
	 * @return old value of this GUI component.
	 */
	public Object getOldValue();
	
	/**
	 * Sets a new value to this GUI component.
	 * 
	 * @param value new value of this GUI component.
	 */
	public void setNewValue( Object value );
	
	/**
	 * Updates the new value to this GUI component but does not set it to old value.
	 * 
	 * @param value new value of this GUI component.
	 */
	public void updateValue( Object value );
	
	/**
	 * Checks if the new value is different to old value.
	 * 
	 * @return <code>true</code> if new value is changed from old value;
	 * <code>false</code> otherwise.
	 */
	public boolean isValueChanged();
	
	/**
	 * Sets value change listener.
	 * 
	 * @param listener value change listener.
	 */
	public void setValueChangeListener( ValueChangeListener listener );
	
	/**
	 * Sets action listener.
	 * 
	 * @param listener action listener.
	 */
	public void addActionListener( ActionListener listener );
	
	/**
	 * Adjusts GUI component's displayed sizes and positions to the specific
	 * view-port size or the owner dialog's size.
	 */
	public void adjust();
}
