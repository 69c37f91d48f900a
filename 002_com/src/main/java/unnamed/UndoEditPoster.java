/*
 * Static entry points that build or take an HMI undo edit, hand it to EditManager.performAndRecord
 * and return its boolean result.
 */
package unnamed;

import com.renlalio.apps.undo.AsyncUndoableEdit.RedoCallback;
import com.renlalio.apps.undo.AsyncUndoableEdit.UndoCallback;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.Copyable.IdentifiablePart;

public class UndoEditPoster
{
	public static boolean postEdit(HmiUndoEdit p_edit)
	{
		return EditManager.performAndRecord(p_edit);
	}

	public static boolean postEdit(RedoCallback onUndo, UndoCallback onRedo, IdentifiablePart... parts)
	{
		// Creates the edit with UUID generation on, so its targets follow HmiUndoEdit's defaults.
		return EditManager.performAndRecord(new HmiUndoEdit(onUndo, onRedo, parts));
	}

	public static boolean postEdit(RedoCallback onUndo, UndoCallback onRedo, boolean autoGenerateUuid,
		IdentifiablePart... parts)
	{
		return EditManager.performAndRecord(new HmiUndoEdit(onUndo, onRedo, autoGenerateUuid, parts));
	}
}
