/*
 * Base for undoable edits that keeps the project's dirty flag and magic number in step with the
 * undo history. Each edit records a dirty flag and magic number to apply after undo and another
 * pair to apply after redo. runWithSync applies them once the wrapped action returns. While a
 * session is connected, it reports whether the new magic number matches the PLC magic number from
 * ActionRegistry. Static helpers walk every SyncUndoEdit on both stacks to recompute dirty flags,
 * collect keys, resync or advance magic numbers.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.ConnectionState;

public abstract class SyncUndoEdit extends AsyncUndoableEdit {
	/**
	 * Static, so the debug-mode dialog is not opened a second time while one is already showing.
	 */
	private static boolean debugErrorShown = false;
	private boolean dirtyOnUndo;
	private boolean dirtyOnRedo;

	protected long magicNumUndo;
	protected long magicNumRedo;

	/**
	 * Taken from AdcSystem when the edit is created; the null checks below cover having no current
	 * project.
	 */
	protected AdcProject project = ProjectManager.getCurrentProject();
	private boolean editBlocked;

	/**
	 * Lets the registered undo and redo edits collect their keys
	 */
	public static void prepareUndoSync() {
		// The undo stack is walked first and the sets are cleared before the redo pass, so each
		// pass starts with no keys.
		Set<Object> undoIndex = new HashSet<>();
		Set<Object> redoIndex = new HashSet<>();
		List<SyncUndoEdit> undoEdits = EditManager.undoneEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : undoEdits) {
			edits.collectUndoKeys(undoIndex, redoIndex);
		}
		undoIndex.clear();
		redoIndex.clear();
		List<SyncUndoEdit> redoEdits = EditManager.redoableEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : redoEdits) {
			edits.collectRedoKeys(undoIndex, redoIndex);
		}
	}

	/**
	 * Static method called to initialize the registered undo edits to current state
	 * of the project
	 */
	public static void syncAllStates() {
		List<SyncUndoEdit> undoEdits = EditManager.undoneEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : undoEdits) {
			edits.onSync();
		}
		List<SyncUndoEdit> redoEdits = EditManager.redoableEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : redoEdits) {
			edits.onSync();
		}
	}

	/**
	 * Marks all registered edits dirty and steps the low 32 bits of their magic
	 * numbers, then sets the project's magic number from the top edit
	 */
	public static void advanceMagicNums() {
		List<SyncUndoEdit> undoEdits = EditManager.undoneEdits(SyncUndoEdit.class);
		List<SyncUndoEdit> redoEdits = EditManager.redoableEdits(SyncUndoEdit.class);
		List<SyncUndoEdit> allEdits = new Vector<>(undoEdits);
		allEdits.addAll(redoEdits);
		for (SyncUndoEdit edits : allEdits) {
			edits.dirtyOnRedo = true;
			edits.dirtyOnUndo = true;
			// Increment the low 32 bits of the magic numbers, keeping the high bits
			edits.magicNumUndo = (edits.magicNumUndo & 0xffffffff00000000L) | ((edits.magicNumUndo + 1) & 0xffffffffL);
			edits.magicNumRedo = (edits.magicNumRedo & 0xffffffff00000000L) | ((edits.magicNumRedo + 1) & 0xffffffffL);
		}

		// The project takes the redo number of the first undo edit. When the undo stack is empty,
		// it takes the undo number of the first redo edit.
		if (!undoEdits.isEmpty()) {
			SyncUndoEdit e = undoEdits.get(0);
			if (e.project != null) {
				e.project.setMagicNum(e.magicNumRedo);
			}
		} else if (!redoEdits.isEmpty()) {
			SyncUndoEdit e = redoEdits.get(0);
			if (e.project != null) {
				e.project.setMagicNum(e.magicNumUndo);
			}

		}

		ProjectManager.markDirty();
	}

	/**
	 * A function is called to identify the modified state of all undo edits
	 */
	public static void markDirtyStates() {
		// Each stack gets its own pass with an emptied set, so every edit decides whether an edit
		// walked before it in the same pass already added the project.
		Set<Object> dirtyIndex = new HashSet<>();
		List<SyncUndoEdit> undoEdits = EditManager.undoneEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : undoEdits) {
			edits.markUndoDirty(dirtyIndex);
		}
		dirtyIndex.clear();
		List<SyncUndoEdit> redoEdits = EditManager.redoableEdits(SyncUndoEdit.class);
		for (SyncUndoEdit edits : redoEdits) {
			edits.markRedoDirty(dirtyIndex);
		}
	}

	public SyncUndoEdit() {
		this(false);
	}

	/**
	 * The no-argument and one-argument forms always increment the magic number; only the
	 * action-based constructor can skip it.
	 */
	public SyncUndoEdit(boolean allowWrap) {
		this(true, allowWrap);
	}

	public SyncUndoEdit(AsyncUndoableEdit.UndoCallback undo, AsyncUndoableEdit.RedoCallback redo, boolean incrementMagic) {
		this(incrementMagic, false);
		setCallbacks(redo, undo);
	}

	/**
	 * Undo restores the current dirty flag and magic number. Without incrementMagic, redo reuses
	 * that magic number and is dirty only if the project is already dirty. With incrementMagic,
	 * redo is dirty and gets a fresh magic int in the low bits, keeping the current high bits, or
	 * in both halves when allowWrap is set.
	 */
	private SyncUndoEdit(boolean incrementMagic, boolean allowWrap) {
		if (project != null) {
			dirtyOnUndo = project.getDirty();
			dirtyOnRedo = incrementMagic || dirtyOnUndo;
			magicNumUndo = project.getMagicNum();
			long ts = AdcProject.nextMagicInt();
			magicNumRedo = !incrementMagic ? magicNumUndo 
					: ((allowWrap 
					      ? (ts << 32) // new magic int in the high bits too
					      : magicNumUndo & 0xffffffff00000000L) // keep the high bits of the current magic number
			| ts);
		}

	}

	/**
	 * Subclasses of this abstraction implement this function to map their
	 * dependencies on the project model
	 */
	protected void collectUndoKeys(Set<Object> undoIndex, Set<Object> redoIndex) {

	}

	/**
	 * Subclasses of this abstraction implement this function to map their
	 * dependencies on the project model
	 */
	protected void collectRedoKeys(Set<Object> undoIndex, Set<Object> redoIndex) {

	}

	/**
	 * This method is intended for updating the state of an undo/redo edit to
	 * reflect current state of the model
	 */
	protected void onSync() {

	}

	/**
	 * Indicate that this edit has a dirty state relative to the redo operation.
	 */
	protected void markUndoDirty(Set<Object> dirtyMap) {
		// On the undo stack, redoing this edit stays dirty only if an edit walked earlier already
		// added the project; undoing it always leaves the project dirty.
		dirtyOnRedo = dirtyMap.contains(project);
		dirtyOnUndo = true;
		dirtyMap.add(project);
	}

	/**
	 * Indicate that this edit has a dirty state relative to the undo operation.
	 */
	protected void markRedoDirty(Set<Object> dirtySet) {
		if (project != null) {
			dirtyOnUndo = dirtySet.contains(project);
			dirtyOnRedo = true;
			dirtySet.add(project);
		}
	}

	@Override
	public void undo() {
		// Undo applies the state captured before the edit, and redo applies the state after it.
		this.runWithSync(dirtyOnUndo, magicNumUndo, () -> super.undo());
	}

	@Override
	public void redo() {
		this.runWithSync(dirtyOnRedo, magicNumRedo, () -> super.redo());
	}

	/**
	 * The check runs before the action, so a rejected edit throws without touching the model; the
	 * dirty flag and magic number are set only after the action returns normally.
	 */
	private void runWithSync(boolean markAsDirty, long currentState, Runnable invokable) {
		this.checkEditAllowed();
		invokable.run();
		if (markAsDirty) {
			ProjectManager.markDirty();
		} else {
			ProjectManager.resetModified();
		}
		// Establish the edit state of the project.
		if (project != null) {
			project.setMagicNum(currentState);
		}
		// Report whether the edit state matches the registry's magic number
		if (ConnectionState.isOnline()) {
			// The state is OUT_OF_SYNC whenever the edit's magic number differs from the PLC magic
			// number, e.g. 7 against 7 gives IN_SYNC.
			ViewEvents.SyncEvent.SyncState state = currentState != PlcSessionManager.getActiveMagicNum()
					? ViewEvents.SyncEvent.SyncState.OUT_OF_SYNC
					: ViewEvents.SyncEvent.SyncState.IN_SYNC;
			 
			ViewDispatcher.dispatch(new ViewEvents.SyncEvent(this, state));
		}
	}

	/**
	 * Rejects edits while the CPU is in debug mode
	 */
	private void checkEditAllowed() {
		// A rejected call leaves editBlocked set, so the next call is cancelled once without a
		// dialog and clears the flag; the call after that checks the CPU mode again.
		if (editBlocked) {
			editBlocked = false;
			// cancel the operation without message propagation
			throw new EditException();
		}
		
		// With CPU mode 2 the edit is cancelled, and the error dialog is shown unless one is
		// already open.
		if (PlcSessionManager.getCpuMode() == 2) {
			editBlocked = true;
			if (!debugErrorShown) {
				debugErrorShown = true;
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"Cannot edit project in debug mode", "Project Edit Error",
						JOptionPane.ERROR_MESSAGE);
				debugErrorShown = false;
			}
			throw new EditException("Invalid CPU debug mode");
		}
	}

	/**
	 * Default implementation for edits that only relates to state synchronization
	 */
	public static class DefaultSyncEdit extends SyncUndoEdit {

		public DefaultSyncEdit(AsyncUndoableEdit.UndoCallback undo, AsyncUndoableEdit.RedoCallback redo) {
			super(undo, redo, true);
		}

		public DefaultSyncEdit(AsyncUndoableEdit.UndoCallback undo, AsyncUndoableEdit.RedoCallback redo, boolean incrementMagic) {
			super(undo, redo, incrementMagic);
		}

	}
}
