/*
 * Base undoable edit for HMI changes, built on ProjectEditImpl's undo and redo callbacks. After
 * the base step, undo and redo set the HMIDataManager instance id recorded for that side. They
 * swap the UUIDs of the target parts with the stored ones and set the project's dirty flag from
 * this edit. updateDirtyFlags rewrites those flags across the undo history.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.undoedits.ProjectEdit.ProjectEditImpl;
import com.renlalio.apps.undo.AsyncUndoableEdit.RedoCallback;
import com.renlalio.apps.undo.AsyncUndoableEdit.UndoCallback;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class HmiUndoEdit extends ProjectEditImpl
{
	/**
	 * Parallel to targetUuids: on each swap, the part at an index takes the UUID stored at the
	 * same index.
	 */
	private List<IdentifiablePart> targets = Collections.emptyList();
	private List<UUID> targetUuids = Collections.emptyList();
	/**
	 * undoDirty starts as the project's dirty state when the edit is created; redoDirty starts
	 * true.
	 */
	private boolean undoDirty = HMIDataManager.getInstance().isHmiProjectDirty(), redoDirty = true;
	/**
	 * The undo id is the manager's id at creation and the redo id a new magic number, so each side
	 * of the edit restores its own instance id.
	 */
	private int undoInstanceId, redoInstanceId;
	private String presentationName, redoPresentationName, undoPresentationName;

	/** Updates dirty flags for HMI project edits.  The HMI project is marked clean and every recorded edit is
	 *  marked dirty, except the state after the last entry of {@code EditManager.undoneEdits} and the state
	 *  before the first entry of {@code EditManager.redoableEdits}, which represent the present project state. */
	public static void updateDirtyFlags()
	{
		HMIDataManager.getInstance().setHmiProjectDirty(false);
		List<List<HmiUndoEdit>> edits = Arrays.asList(EditManager.undoneEdits(HmiUndoEdit.class),
			EditManager.redoableEdits(HmiUndoEdit.class));
		// Example: undone edits A, B and redoable edit C leave every flag true except B.redoDirty
		// and C.undoDirty, which become false.
		for (int index = 0, count = edits.size(); index < count; ++index)
		{
			List<HmiUndoEdit> edit = edits.get(index);
			if (!edit.isEmpty())
			{
				for (HmiUndoEdit hmiEdit : edit)
					hmiEdit.undoDirty = hmiEdit.redoDirty = true;

				if (index == 0)
					edit.get(edit.size() - 1).redoDirty = false;
				else
					edit.get(0).undoDirty = false;
			}
		}
	}

	protected HmiUndoEdit(IdentifiablePart... parts)
	{
		this(true, parts);
	}

	protected HmiUndoEdit(boolean autoGenerateUuid, IdentifiablePart... parts)
	{
		// These constructors pass no undo or redo callbacks.
		super(null, null);
		initialize(autoGenerateUuid, parts);
	}

	protected HmiUndoEdit(RedoCallback onUndo, UndoCallback onRedo, IdentifiablePart... parts)
	{
		this(onUndo, onRedo, true, parts);
	}

	protected HmiUndoEdit(RedoCallback onUndo, UndoCallback onRedo, boolean autoGenerateUuid,
		IdentifiablePart... parts)
	{
		super(onUndo, onRedo);
		initialize(autoGenerateUuid, parts);
	}

	private void initialize(boolean autoGenerateUuid, IdentifiablePart... parts)
	{
		undoInstanceId = HMIDataManager.getInstance().getInstanceId();
		redoInstanceId = (int)AdcProject.nextMagicInt();

		/* Without UUID generation no targets are tracked. */
		if (!autoGenerateUuid)
			return;

		// Several parts, or a single HMI, are tracked as given. A single other part is paired with
		// the active HMI. With no part, the active editor is paired with the active HMI.
		if (parts.length > 1 || (parts.length > 0 && parts[0] instanceof HMI))
			targets = Arrays.asList(parts);
		else
		{
			HTMLEditorContent content = HmiEditorWindow.getInstance().getContent();
			// Default to the given part (or the active editor) and the active HMI
			targets = Arrays.asList(parts.length > 0 ? parts[0] : content.getActiveEditor(),
				content.getActiveHMI());
		}
		// Prepares a new random UUID for each target, to trade with that target's own UUID on the
		// next swap.
		targetUuids = IntStream.range(0, targets.size())
			.mapToObj(index -> UUID.randomUUID()).collect(Collectors.toList());
	}

	@Override
	public void redo()
	{
		// The base edit runs first; then the instance id, the UUIDs and the dirty flag are set for
		// the redone state.
		super.redo();
		HMIDataManager manager = HMIDataManager.getInstance();
		manager.setInstanceId(redoInstanceId);
		swapUuids();
		manager.setHmiProjectDirty(redoDirty);
	}

	@Override
	public void undo()
	{
		super.undo();
		HMIDataManager manager = HMIDataManager.getInstance();
		manager.setInstanceId(undoInstanceId);
		swapUuids();
		manager.setHmiProjectDirty(undoDirty);
	}

	/**
	 * Exchanges each target's UUID with the stored one, so successive undo and redo calls switch
	 * every target between the same two UUIDs.
	 */
	private void swapUuids()
	{
		for (int index = 0, count = targetUuids.size(); index < count; ++index)
		{
			IdentifiablePart target = targets.get(index);
			UUID current = target.getUuid();
			target.setUuid(targetUuids.get(index));
			targetUuids.set(index, current);
		}
	}

	@Override
	public String getPresentationName()
	{
		// Falls back to ProjectEditImpl's name while the field is null.
		return presentationName != null ? presentationName : super.getPresentationName();
	}

	@Override
	public String getRedoPresentationName()
	{
		return redoPresentationName != null ? redoPresentationName : super.getRedoPresentationName();
	}

	@Override
	public String getUndoPresentationName()
	{
		return undoPresentationName != null ? undoPresentationName : super.getUndoPresentationName();
	}
}
