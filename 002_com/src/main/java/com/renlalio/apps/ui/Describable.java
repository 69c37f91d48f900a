package com.renlalio.apps.ui;

/** This interface describes some object that is capable of providing readable text
 * describing itself.
 */
public interface Describable {

	/**
	 * Retrieves text describing the implementing object.
	 *
	 * @return the string
	 */
	String describe();
}
