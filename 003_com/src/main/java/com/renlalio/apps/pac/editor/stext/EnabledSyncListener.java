/*
 * Copies each change of a watched action's "enabled" property onto the AtomicEditAction it was
 * built for, and ignores all other properties.
 */
package com.renlalio.apps.pac.editor.stext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnabledSyncListener implements PropertyChangeListener {
	
	final AtomicEditAction atomicAction;
	
	EnabledSyncListener(AtomicEditAction atomicAction) {
		this.atomicAction = atomicAction;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("enabled")) {
			atomicAction.setEnabled((Boolean) evt.getNewValue());
		}
	}

}
