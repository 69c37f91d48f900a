package com.renlalio.apps.undo;

/**
 * The callback interface used when scheduling an
 * asynchronous edit
 * 
 */
public interface AdcUndoEditListener {
	/**
	 * callback used to notify when an
	 * asynchronous edit is complete
	 * @param edit AdcUndoEdit that just got performed
	 * @param success true if operation was successful, otherwise, false if op failed
	 */
	void undoEditPerformed(AdcUndoEdit edit, boolean success);
}
