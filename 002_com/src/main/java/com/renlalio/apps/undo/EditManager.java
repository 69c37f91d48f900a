/*
 * A single UndoManager whose static methods perform, record and group edits. Edits go through a
 * private UndoableEditSupport to undoableEditHappened, which adds them to a history capped at 500
 * and refreshes the Undo and Redo actions. Groups can nest: beginEdit creates a
 * ProgressCompoundEdit only at the outermost level and pushes one mark per level. endUpdate pops
 * the mark, and at level 0 posts the group. cancelUpdate undoes back to the mark, or undoes the
 * whole group at the outermost level. While the static enabled flag is false, recording, grouping,
 * undo and redo do nothing, but performAndRecord still performs the edit.
 */
package com.renlalio.apps.undo;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class EditManager extends UndoManager {

	private EditSupport support = new EditSupport();

	private static EditManager instance;

	static {
		instance = new EditManager();
	}

	/**
	 * An insignificant edit is neither performed nor recorded, and the method returns true. A
	 * significant edit is posted only if performEdit returns true; while a group is open, postEdit
	 * adds it to that group instead of the history.
	 */
	public static boolean performAndRecord(AsyncUndoableEdit edit) {
		boolean success = true;
		if (edit.isSignificant()) { // ignore insignificant edits
			if ((success = edit.performEdit()) && enabled) {
				instance.support.postEdit(edit);
			}
		}

		return success;
	}

	public static boolean performAndRecordActions(AsyncUndoableEdit.RedoCallback redo_action, AsyncUndoableEdit.UndoCallback undo_action) {
		ProjectEdit.ProjectEditImpl edit = new ProjectEdit.ProjectEditImpl(redo_action, undo_action);
		return performAndRecord(edit);
	}

	/**
	 * Records an edit that has already been applied, without running it.
	 */
	public static void recordEdit(UndoableEdit edit) {
		if (enabled && edit.isSignificant()) { // ignore insignificant edits
			instance.support.postEdit(edit);
		}
	}

	public static void recordActions(AsyncUndoableEdit.RedoCallback redo_action, AsyncUndoableEdit.UndoCallback undo_action) {
		ProjectEdit.ProjectEditImpl edit = new ProjectEdit.ProjectEditImpl(redo_action, undo_action);
		recordEdit(edit);
	}

	/**
	 * Each begin variant goes through groupEdit. Without a supplier or commit, the caller must
	 * close the level with endGroup, cancelGroup or finishGroup.
	 */
	public static void beginGroup() { // CompoundEdit version
		groupEdit(null, null, null, null, null, null);
	}

	public static void beginNamedGroup(String name) {
		groupEdit(name, null, null, null, null, null);
	}

	public static void beginNamedGroupWithCallbacks(String name, String dialogTitle, Runnable beginAction, Runnable endAction) {
		groupEdit(name, dialogTitle, beginAction, endAction, null, null);
	}

	public static void beginGroupWithSupplier(String name, String dialogTitle, Runnable beginAction, Runnable endAction, Supplier<Boolean> supplier) {
		groupEdit(name, dialogTitle, beginAction, endAction, supplier, null);
	}

	public static void beginGroupWithCommit(String name, String dialogTitle, Runnable beginAction, Runnable endAction, Runnable commit) {
		groupEdit(name, dialogTitle, beginAction, endAction, null, commit);
	}

	/**
	 * Opens one nesting level. If a validator is given, it is used and commit is ignored, and the
	 * level is kept only if runWithSupplier returns true. Otherwise the level is kept only if
	 * runWithRunnable returns true. A false result or an exception cancels the level, which undoes
	 * the edits recorded since its mark.
	 */
	private static void groupEdit(String name, String dialogTitle, Runnable beginAction, Runnable endAction, Supplier<Boolean> validator,
			Runnable commit) {
		if (enabled) {
			EditSupport support = instance.support;
			support.beginEdit(name, dialogTitle, beginAction, endAction);
			if (validator != null || commit != null) {
				boolean success = false;

				try {
					if (validator != null ? support.runWithSupplier(validator) : support.runWithRunnable(commit)) {
						support.endUpdate();
						success = true;
					}
				} catch (Exception e) {
				}

				if (!success) {
					support.cancelUpdate();
				}
			}
		}
	}

	public static void endGroup() {
		if (enabled) {
			instance.support.endUpdate();
		}
	}

	public static void cancelGroup() {
		if (enabled) {
			instance.support.cancelUpdate();
		}
	}

	public static void finishGroup(boolean success) {
		if (enabled) {
			if (success) {
				instance.support.endUpdate();
			} else {
				instance.support.cancelUpdate();
			}
		}
	}

	/**
	 * This is not gated by enabled, and it does nothing unless a ProgressCompoundEdit group is
	 * open.
	 */
	public static void setGroupDialog(boolean show, String newNamePrefix) {
		instance.support.applyDialog(show, newNamePrefix);
	}

	/**
	 * If undo throws, the stack trace is printed and redo is attempted to restore the prior state;
	 * a second failure is dropped. The menus are refreshed either way.
	 */
	public static void undoWithDialog() {
		if (enabled) {
			Runnable runnable = () -> {
				try {
					instance.undo();
				} catch (Exception exception) {
					try {
						exception.printStackTrace();
						instance.redo();
					} catch (Exception secondException) {
					}
				}

				refreshMenus();
			};

			UndoableEdit edit = instance.editToBeUndone();
			// The busy dialog is used only when the next edit is a group that setGroupDialog
			// marked to show one; otherwise the runnable runs directly.
			if (edit instanceof ProgressCompoundEdit && ((ProgressCompoundEdit) edit).isShowDialog()) {
				BusyIndicator.showBusyTask(UiUtils.activeWindow(), edit.getUndoPresentationName() + "...", true, runnable);
			} else {
				runnable.run();
			}
		}
	}

	/**
	 * This mirrors undoWithDialog, with undo as the fallback after a failed redo.
	 */
	public static void redoWithDialog() {
		if (enabled) {
			Runnable runnable = () -> {
				try {
					instance.redo();
				} catch (Exception exception) {
					try {
						exception.printStackTrace();
						instance.undo();
					} catch (Exception secondException) {
					}
				}

				refreshMenus();
			};

			UndoableEdit edit = instance.editToBeRedone();
			if (edit instanceof ProgressCompoundEdit && ((ProgressCompoundEdit) edit).isShowDialog()) {
				BusyIndicator.showBusyTask(UiUtils.activeWindow(), edit.getRedoPresentationName() + "...", true, runnable);
			} else {
				runnable.run();
			}
		}
	}

	public static void refreshMenus() {
		refreshUndoAction();
		refreshRedoAction();
	}

	public static void refreshUndoAction() {
		UndoAction action = UndoAction.getInstance();
		action.setEnabled(instance.canUndo());
		action.setShortDescription(instance.getUndoPresentationName());
	}

	public static void refreshRedoAction() {
		RedoAction action = RedoAction.getInstance();
		action.setEnabled(instance.canRedo());
		action.setShortDescription(instance.getRedoPresentationName());
	}

	/**
	 * Flattens nested ProgressCompoundEdits recursively and keeps only edits of the requested
	 * type, so groups themselves are never returned. With reverse set, each level is reversed: [A,
	 * G(B, C), D] becomes D, C, B, A.
	 */
	private static <T extends UndoableEdit> Vector<T> collectEdits(Vector<UndoableEdit> source, Class<T> type, boolean reverse) {
		Vector<UndoableEdit> sorted = new Vector<UndoableEdit>(source);
		if (reverse) { // do LIFO only for undo operations
			Collections.reverse(sorted); // reverse the order
		}

		Vector<T> result = new Vector<T>();
		for (UndoableEdit edit : sorted) {
			if (edit instanceof ProgressCompoundEdit) {
				result.addAll(collectEdits(((ProgressCompoundEdit) edit).getEdits(), type, reverse));
			} else if (type.isAssignableFrom(edit.getClass())) {
				result.add(type.cast(edit));
			}
		}

		return result;
	}

	/**
	 * Takes edits from the oldest through the one editToBeUndone returns, so it covers the edits
	 * currently applied, newest first.
	 */
	public static <T extends UndoableEdit> List<T> undoneEdits(Class<T> type) {
		Vector<UndoableEdit> sublist = new Vector<UndoableEdit>();

		UndoableEdit undoing = instance.editToBeUndone(); // get undo target
		if (undoing == null) { // nothing has been done, or everything is undone
			return new Vector<T>();
		}
		for (UndoableEdit edit : instance.edits) {
			sublist.add(edit);
			if (edit == undoing) {
				break; // terminate search at next undo location
			}
		}

		return collectEdits(sublist, type, true);
	}

	/**
	 * Takes edits from the one editToBeRedone returns to the end of the history, oldest first.
	 * When that method returns null, no edit matches it and the list is empty.
	 */
	public static <T extends UndoableEdit> List<T> redoableEdits(Class<T> type) {
		Vector<UndoableEdit> sublist = new Vector<UndoableEdit>();

		UndoableEdit redoing = instance.editToBeRedone(); // get redo target
		boolean collected = false;
		for (UndoableEdit edit : instance.edits) {
			if (!collected) { // not collected yet
				collected = edit == redoing; // collect from current redo location
			}

			if (collected) { // collecting edit history
				sublist.add(edit);
			}
		}

		return collectEdits(sublist, type, false);
	}

	/**
	 * Drops any open group without undoing it, then clears the history.
	 */
	public static void reset2() {
		instance.support.reset();
		instance.discardAllEdits();
		refreshMenus();
	}

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	/**
	 * The manager listens to its own support so that posted edits reach the history. With a limit
	 * of 500, UndoManager trims the oldest edits beyond that count.
	 */
	private EditManager() { // private constructor to inhibit instantiation
		this.support.addUndoableEditListener(this);
		this.setLimit(500);
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		// Refreshing after each added edit keeps the enabled state and labels of the menu actions
		// in step with the history.
		super.undoableEditHappened(e);
		refreshMenus();
	}

	// subclassed to access the protected compoundEdit and updateLevel fields
	private class EditSupport extends UndoableEditSupport {

		private void applyDialog(boolean show, String newNamePrefix) {
			if (compoundEdit instanceof ProgressCompoundEdit) {
				((ProgressCompoundEdit) compoundEdit).setNameAndDialog(show, newNamePrefix);
			}
		}

		private void reset() {
			updateLevel = 0;
			compoundEdit = null;
		}

		// close compound and undo actions
		private synchronized void cancelUpdate() {
			if (updateLevel > 0) {
				updateLevel--;
			}

			if (compoundEdit != null) {
				// At level 0 the whole group is ended, undone and discarded, and clearing it lets
				// the next beginEdit start a new one. Otherwise only the current level's edits are
				// removed and undone. For example, with an outer mark of 0, an inner mark of 2 and
				// five edits, cancelling the inner level undoes edits 4, 3 and 2.
				if (updateLevel == 0) { // level is 0
					compoundEdit.end();
					compoundEdit.undo();
					compoundEdit.die();
					compoundEdit = null;
				} else {
					((ProgressCompoundEdit) compoundEdit).undoToMark();
				}
			}
		}

		// deny normal starts
		@Override
		public synchronized void beginUpdate() {
			// Levels open only through beginEdit, which creates the ProgressCompoundEdit and the
			// mark that endUpdate and cancelUpdate cast and pop.
			throw new UnsupportedOperationException();
		}

		private synchronized void beginEdit(String name, String dialogTitle, Runnable beginAction, Runnable endAction) {
			// Only the outermost call's name, dialog title and actions take effect; values passed
			// by nested calls are ignored.
			if (updateLevel == 0) {
				compoundEdit = new ProgressCompoundEdit(name, dialogTitle, beginAction, endAction);
			}

			((ProgressCompoundEdit) compoundEdit).pushMark();
			updateLevel++;
		}

		@Override
		public synchronized void endUpdate() {
			if (updateLevel > 0) {
				if (compoundEdit != null) {
					// A group still in progress with any significant edit pops its mark and lets
					// the superclass lower the level; at level 0 the superclass ends the group and
					// posts it here. An ended or empty group is cancelled instead, so it never
					// enters the history.
					if (compoundEdit.isInProgress() && compoundEdit.isSignificant()) {
						((ProgressCompoundEdit) compoundEdit).popMark();
						super.endUpdate();
					} else { // ended or nothing significant recorded
						cancelUpdate();
					}
				} else { // compound edit is null
					updateLevel--;
				}
			}
		}

		private boolean runWithSupplier(Supplier<Boolean> supplier) {
			// Runs in the redo direction, so no "Undo " prefix is added. The begin and end actions
			// wrap the supplier, and a false return becomes false here.
			return ((ProgressCompoundEdit) compoundEdit).runGuarded(true, supplier);
		}

		private boolean runWithRunnable(Runnable runnable) {
			return ((ProgressCompoundEdit) compoundEdit).runWithDialog(true, runnable);
		}
	}
}
