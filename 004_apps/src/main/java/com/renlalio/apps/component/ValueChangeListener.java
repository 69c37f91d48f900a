package com.renlalio.apps.component;

/**
 * <code>ValueChangeListener</code> used for
 * object which wants to know the change of a <code>ValueChange</code>
 * component's value.
 */

public interface ValueChangeListener {
	/**
	 * Notifies value changed event.
	 *
	 * @param sender the sender of this event.
	 * @param oldValue the value passed along by the sender.
	 */
	public void valueChanged(ValueChange sender, Object oldValue );
}
