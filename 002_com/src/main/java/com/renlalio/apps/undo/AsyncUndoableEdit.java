/*
 * Wraps a redo callback and an undo callback as a Swing undoable edit that can run inline or on a
 * new thread. performEdit runs redo and returns true; on an exception it attempts undo, rethrows
 * IllegalArgumentException and InvalidDnDOperationException, logs any other failure except
 * CannotRedoException and EditException, and returns false. Subclasses supply the callbacks
 * through setCallbacks, and a null callback is skipped.
 */
package com.renlalio.apps.undo;

import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;

import unnamed.LegacyErrorLogger;

public abstract class AsyncUndoableEdit extends AbstractUndoableEdit implements Runnable {

	protected EditListener listener = null;

	private RedoCallback redoAction;
	private UndoCallback undoAction;

	public static RedoCallback NO_OP_REDO = () -> {
	};

	public static UndoCallback NO_OP_UNDO = () -> {
	};

	public interface RedoCallback {
		void redo();
	}

	public interface UndoCallback {
		void undo();
	}

	public AsyncUndoableEdit() {
		// The base state starts as undone because AbstractUndoableEdit.redo throws
		// CannotRedoException unless the edit is currently undone.
		super.undo(); // mark as not yet done, so the first redo is allowed
	}

	public void performAsyncEdit(EditListener listener) {
		this.listener = listener;
		// The new thread calls run, so the listener is notified on that thread with performEdit's
		// result.
		new Thread(this).start();
	}

	public EditListener getListener() {
		return this.listener;
	}

	public void setListener(EditListener listener) {
		this.listener = listener;
	}

	// override Runnable
	@Override
	public void run() {
		boolean success = this.performEdit(); // perform edit
		if (this.listener != null) {
			this.listener.onEditFinished(this, success); // call onEditFinished method
		}
	}

	public boolean performEdit() {
		boolean success = false;
		try {
			this.redo();
			return true;
		} catch (Exception e) {
			try {
				// The undo rolls back a partial change, and its own failure is dropped so that the
				// first exception decides what happens next.
				this.undo();
			} catch (Exception ex) {
			}

			if (e instanceof IllegalArgumentException || e instanceof InvalidDnDOperationException) {
				throw e; // fail hard
			}

			if (!(e instanceof CannotRedoException) && !(e instanceof EditException)) {
				LegacyErrorLogger.logError(e);
			}
		}

		return success;
	}

	public class EditException extends RuntimeException {

		public EditException() {
		}

		public EditException(String message) {
			super(message);
		}
	}

	@Override // AbstractUndoableEdit
	public void redo() {
		if (redoAction != null) {
			// The callback runs before super.redo, so if the callback throws, the edit stays
			// marked as undone.
			redoAction.redo();
		}

		super.redo();
	}

	@Override // AbstractUndoableEdit
	public void undo() {
		if (undoAction != null) {
			undoAction.undo();
		}

		super.undo();
	}

	protected void setCallbacks(RedoCallback redoAction, UndoCallback undoAction) {
		this.redoAction = redoAction;
		this.undoAction = undoAction;
	}
}
