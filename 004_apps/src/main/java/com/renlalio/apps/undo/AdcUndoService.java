package com.renlalio.apps.undo;

import com.renlalio.apps.action.AdcEditRedoAction;
import com.renlalio.apps.action.AdcEditUndoAction;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * A single instance behind static methods. Edits posted through mUndoSupport reach this manager
 * via undoableEditHappened.
 */
public class AdcUndoService extends UndoManager {
	// --- Convenience static methods --------------------------------------------

	/**
	 * posts an undoable edit
	 * @param edit UndoableEdit that happened and needs to be posted
	 */
	public static
	void PostEdit(UndoableEdit edit)
	{
		// While disabled, edits are dropped, not queued.
		if (enabled)
		{
			sService.mUndoSupport.postEdit(edit);
		}
	}

	/**
	 * marks the beginning of a compound edit.
	 * Does not mark the beginning if the post/undo/redo has been disabled
	 */
	public static
	void PostCompound()
	{
		// Begin and end are both skipped while disabled. Enabled must not change between a
		// matching pair, or the update level stays unbalanced.
		if (enabled)
		{
			sService.mUndoSupport.beginUpdate();
		}
	}

	public static
	boolean CompoundPosted()
	{
		// Reports the real nesting level whether or not the service is enabled.
		return(sService.mUndoSupport.getUpdateLevel() > 0);
	}

	/**
	 * marks the end of a compound edit
	 * Does not mark the end if the post/undo/redo has been disabled
	 */
	public static
	void EndCompound()
	{
		if (enabled)
		{
			sService.mUndoSupport.endUpdate();
		}
	}

	/**
	 * rolls back the compound edit in progress
	 */
	public static
	void ReverseCompound()
	{
		if (enabled)
		{
			sService.mUndoSupport.rollbackUpdate();
		}
	}

	/**
	 * undoes the next edit in the undo stack
	 */
	public static
	void Undo()
	{
		if (enabled)
		{
			// UndoManager throws CannotUndoException when nothing can be undone. In that case the
			// actions are not refreshed.
			sService.undo();
			RefreshUndoRedo();
		}
	}

	/**
	 * redoes the next edit in the redo stack
	 */
	public static
	void Redo()
	{
		if (enabled)
		{
			sService.redo();
			RefreshUndoRedo();
		}
	}

	/**
	 * refreshes the tool tips and enabled state of the undo/redo actions
	 */
	public static
	void RefreshUndoRedo()
	{
		AdcEditUndoAction undoAction = AdcEditUndoAction.getInstance();
		if ((undoAction != null) && (undoAction.isActivated()))
		{
			undoAction.setToolTip(sService.getUndoPresentationName());
			undoAction.setEnabled(sService.canUndo());
		}

		AdcEditRedoAction redoAction = AdcEditRedoAction.getInstance();
		if ((redoAction != null) && (redoAction.isActivated()))
		{
			redoAction.setToolTip(sService.getRedoPresentationName());
			redoAction.setEnabled(sService.canRedo());
		}
	}

	/**
	 * recursively get all the expanded edits
	 * @param edits the edits to expand
	 * @param cls the class of edits to collect
	 * @param reverse pass true if want it reversed.
	 * @return a list of undoable edits
	 */
	private static
	<T extends UndoableEdit> Vector<T> getUndoableEdits(
			Vector<UndoableEdit> edits, Class<T> cls, boolean reverse)
	{
		// Copied so that reversing never reorders the live list held by the manager or by a
		// compound.
		Vector<UndoableEdit> tmpEdits = new Vector<UndoableEdit>(edits);
		/**
		 * reverse order for undos and
		 * normal order for redos
		 */
		if (reverse)
			Collections.reverse(tmpEdits);

		Vector<T> allEdits = new Vector<T>();

		for (UndoableEdit edit : tmpEdits)
		{
			/**
			 * if an instance of AdcCompoundEdit, get the underlying edits
			 */
			if (edit instanceof AdcCompoundEdit)
			{
				AdcCompoundEdit cEdit = (AdcCompoundEdit)edit;
				// Reverse applies at every level, so an undo list is in undo order all the way
				// down. Example: [A, C(B1, B2), D] reversed gives D, B2, B1, A. Compounds
				// themselves are never returned.
				allEdits.addAll(getUndoableEdits(cEdit.getEdits(), cls, reverse));
			}
			/**
			 * else add it to the list
			 */
			else
			{
				if (cls.isAssignableFrom(edit.getClass()))
				{
					allEdits.add(cls.cast(edit));
				}
			}
		}

		return (allEdits);
	}

	/**
	 * get all the expanded edits waiting to be undone
	 * @return a list of undoable edits
	 */
	public static
	<T extends UndoableEdit> List<T> getUndoList(Class<T> cls)
	{
		Vector<UndoableEdit> edits = new Vector<UndoableEdit>();

		/**
		 * find the next edit we are going to undo
		 */
		UndoableEdit nextEdit = sService.editToBeUndone();

		/**
		 * add all the edits to undo in proper order
		 */
		if (nextEdit != null)
		{
			// Runs from the oldest edit up to and including the next one to undo. Later edits that
			// are already undone are left out.
			for (UndoableEdit edit : sService.edits)
			{
				edits.add(edit);
				if (edit == nextEdit)
					break;
			}
		}

		return (getUndoableEdits(edits, cls, true));
	}

	/**
	 * recursively get all the expanded edits waiting to be redone
	 * @return a list of redoable edits
	 */
	public static
	<T extends UndoableEdit> List<T> getRedoList(Class<T> cls) {
		Vector<UndoableEdit> edits = new Vector<UndoableEdit>();

		/**
		 * find the next edit we are going to redo
		 */
		UndoableEdit nextEdit = sService.editToBeRedone();

		/**
		 * add all the edits to redo in proper order starting
		 * from the next edit.
		 */
		boolean canAdd = false;
		// Runs from the next edit to redo through the newest. If there is none, nothing matches
		// and the list is empty.
		for (UndoableEdit edit : sService.edits)
		{
			if (!canAdd)
			{
				canAdd = (edit == nextEdit);
			}

			if (canAdd)
			{
				edits.add(edit);
			}
		}

		return (getUndoableEdits(edits, cls, false));
	}

	/**
	 * resets the undo service
	 */
	public static
	void clearEdits() {
		// The support is reset first, so a compound still open is dropped, neither posted nor
		// undone. This runs even while disabled.
		sService.mUndoSupport.reset();
		sService.discardAllEdits();
		RefreshUndoRedo();
	}

	public static
	void enable()
	{
		enabled = true;
	}

	public static
	void disable()
	{
		enabled = false;
	}

	/**
	 * Compound edit that exposes the edits it contains.
	 */
	private class AdcCompoundEdit extends CompoundEdit
	{
		/**
		 * get all edits in the compound edit.
		 * @return vector of all edits
		 */
		private
		Vector<UndoableEdit> getEdits()
		{
			// Returns the live list, not a copy.
			return(edits);
		}

		/**
		 * check whether the edit has anything meaningful in it.
		 * @return true if it contains no edits
		 */
		private
		boolean isEmpty()
		{
			return(edits.isEmpty());
		}
	}

	/**
	 * Undo support that supports rolling back an undoably edit
	 * even though its still in progress.
	 * 
	 */
	private class UndoableEditRollbackSupport extends UndoableEditSupport
	{
		@Override
		protected
		CompoundEdit createCompoundEdit()
		{
			return(new AdcCompoundEdit());
		}

		/**
		 * reset undo service.
		 */
		private
		void reset() {
			updateLevel = 0;
			compoundEdit = null;
		}

		/**
		 * rolls back compound edit.
		 */
		private synchronized
		void rollbackUpdate()
		{
			// Null means no beginUpdate is outstanding.
			if (compoundEdit != null)
			{
				// end compound edit if in progress
				if (compoundEdit.isInProgress())
					compoundEdit.end();

				// decrease update level
				updateLevel--;

				// if update level is zero, that means no compound edit
				// is in progress. So discard
				if (updateLevel == 0)
				{
					// Only the outermost rollback undoes. An inner one only ends the compound and
					// lowers the level.
					compoundEdit.undo();
					compoundEdit.die();
					compoundEdit = null;
				}
			}
		}

		/**
		 * ends a compound edit.
		 */
		@Override
		public synchronized
		void endUpdate()
		{
			if (compoundEdit != null)
			{
				// end compound edit if in progress
				if (compoundEdit.isInProgress())
				{
					// if it is the outermost and has no meaningful edits in it.
					// then reverse the beginUpdate operation.
					if ((updateLevel == 1) && ((AdcCompoundEdit)compoundEdit).isEmpty())
					{
						// An empty compound is rolled back rather than posted, so it never enters
						// the history.
						rollbackUpdate();
					}
					// if theres stuff in it or it is nested, then process the end of it.
					else
					{
						super.endUpdate();
					}
				}
				// if already ended and just want to rollback it
				else
				{
					// Once a nested rollback has ended the compound, every later end counts as a
					// rollback. The outermost end then undoes the whole compound.
					rollbackUpdate();
				}
			}
		}
	}

	// ----------------------------------------------------------------------------

	private UndoableEditRollbackSupport mUndoSupport = new UndoableEditRollbackSupport();

	private static AdcUndoService sService = new AdcUndoService();
	
	private static boolean enabled = true;

	// ----------------------------------------------------------------------------

	private AdcUndoService()
	{
		mUndoSupport.addUndoableEditListener(this);
		// Keeps at most 500 edits, and UndoManager trims the oldest beyond that.
		setLimit(500);
	}

    public void undoableEditHappened(UndoableEditEvent evt)
    {
    	super.undoableEditHappened(evt);
    	RefreshUndoRedo();
    }
}
