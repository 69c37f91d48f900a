/*
 * Event carrying only its source object, adding nothing to EventObject.
 */
package com.renlalio.apps.ui;

import java.util.EventObject;

public class ObjectEvent extends EventObject {

	public ObjectEvent(Object source) {
		super(source);
	}
}
