/*
 * Receives an edit and whether its performEdit succeeded; AsyncUndoableEdit.run calls it.
 */
package com.renlalio.apps.undo;

public interface EditListener {

	void onEditFinished(AsyncUndoableEdit edit, boolean success);
}
