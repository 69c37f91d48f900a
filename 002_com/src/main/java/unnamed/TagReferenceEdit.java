/*
 * HMI undo edit that checks whether a gadget's operand tags include a non-system tag that no
 * gadget would use without this gadget. If so, it records the current project sync ID for undo and
 * a new magic one for redo. The property constructor keeps the operands' current root tags and
 * checks on each redo. The snapshot constructor checks at once and counts as significant only when
 * that check recorded a change.
 */
package unnamed;

import com.renlalio.apps.undo.AsyncUndoableEdit.RedoCallback;
import com.renlalio.apps.undo.AsyncUndoableEdit.UndoCallback;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class TagReferenceEdit extends HmiUndoEdit
{
	private boolean tracksTagRefs;
	private boolean snapshotOnly;
	private GadgetData gadgetData;
	/**
	 * Root tags of the operands when the edit was created; captureTagRefs examines only operand
	 * tags whose root is not in this list.
	 */
	private List<AdcAbstractTag> rootTags;
	/**
	 * Zero means no sync ID change was recorded, so undo and redo leave the project sync ID alone.
	 */
	private int redoSyncId, undoSyncId;

	public TagReferenceEdit(RedoCallback onUndo, UndoCallback onRedo, GadgetProperty property,
		List<GadgetBase> gadgets)
	{
		super(onUndo, onRedo);
		// Only the first gadget's data is used; an empty list throws.
		gadgetData = gadgets.get(0).getGadgetData();
		tracksTagRefs = property.isTagEnabled();
		if (tracksTagRefs)
		{
			rootTags = gadgetData.getDataOperands().stream()
				.map(operand -> operand.getTag().getRootTag())
				.collect(Collectors.toList());
		}
	}

	public TagReferenceEdit(GadgetBase gadget)
	{
		super();
		gadgetData = gadget.getGadgetData();
		tracksTagRefs = true;
		snapshotOnly = true;
		// With no root tags excluded, the immediate capture examines every operand tag.
		rootTags = Collections.emptyList();
		captureTagRefs();
	}

	@Override
	public boolean isSignificant()
	{
		// A snapshot-only edit counts as significant just when its capture recorded a sync ID
		// change.
		return !snapshotOnly || redoSyncId != 0;
	}

	@Override
	public void redo()
	{
		super.redo();
		if (!snapshotOnly && tracksTagRefs)
			captureTagRefs();
		if (redoSyncId != 0)
			AdcSystem.getProject().getUserAccountList().setProjectSyncId(redoSyncId);
	}

	@Override
	public void undo()
	{
		super.undo();
		if (undoSyncId != 0)
			AdcSystem.getProject().getUserAccountList().setProjectSyncId(undoSyncId);
	}

	private void captureTagRefs()
	{
		// Each examined tag is decremented and checked in turn, then incremented once again, so
		// the test sees the counts as if this gadget no longer used those tags.
		List<AdcAbstractTag> localTags = gadgetData.getDataOperands().stream()
			.map(operand -> operand.getTag()).filter(tag -> !rootTags.contains(tag.getRootTag()))
			.collect(Collectors.toList());
		/* Temporarily decrement the reference counts; if any non-system tag is then no longer used by
		 * gadgets, record the current sync ID and assign a new magic one. */
		if (localTags.stream().peek(tag -> tag.decHmiRefCount())
			.filter(tag -> !(tag.isSysTag() || tag.isUsedByGadgets())).count() > 0)
		{
			// Keeps the sync ID in force now for undo and takes a new magic number for redo.
			undoSyncId = AdcSystem.getProject().getUserAccountList().getProjectSyncId();
			redoSyncId = (int)AdcProject.nextMagicInt();
		}
		localTags.forEach(tag -> tag.incHmiRefCount());
	}
}
