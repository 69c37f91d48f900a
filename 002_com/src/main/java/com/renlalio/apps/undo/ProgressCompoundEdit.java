package com.renlalio.apps.undo;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Supplier;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A compound edit whose undo, redo and first performance run between begin and end actions,
 * optionally behind a busy dialog, and which nested groups can roll back to their marks.
 */
public class ProgressCompoundEdit extends CompoundEdit {
	private String presentationName;
	private String dialogTitle;
	private Runnable beginAction;
	private Runnable endAction;

	/**
	 * Stack of edit counts, newest at index 0, one for each open nested group.
	 */
	private ArrayList<Integer> markers = new ArrayList<Integer>();

	private int nestingDepth;
	private boolean showDialog;

	public ProgressCompoundEdit(String name) {
		this(name, null, null, null);
	}

	/**
	 * @param name
	 *            Presentation name for this action, to be used in Undo/Redo menus.
	 * @param dialogTitle
	 *            Title for a progress dialog to show while executing this action and during subsequent undo/redo actions.
	 * <br>
	 * A "..." will be appended, and the word "Undo" will be prepended during undo operations.
	 *            A dialog will be shown only if the {@code dialogTitle} is non-null.
	 * @param beginAction
	 *            One-time action to perform at the start of an undo or redo action.
	 * @param endAction
	 *            One-time action to perform at the end of an undo or redo action.
	 */
	public ProgressCompoundEdit(String name, String dialogTitle, Runnable beginAction, Runnable endAction) {
		this.presentationName = name != null ? name.trim() : "";
		this.dialogTitle = dialogTitle;
		this.beginAction = beginAction;
		this.endAction = endAction;
		// EditList stores in count the position last reached by elementAt, elements() or addEdit,
		// and the failure paths below step from there.
		super.edits = new EditList();
	}

	void setNameAndDialog(boolean showDialog, String name) {
		this.showDialog = showDialog;
		if (name != null) {
			this.presentationName = name;
		}
	}

	boolean isShowDialog() {
		return showDialog;
	}

	Vector<UndoableEdit> getEdits() {
		return super.edits;
	}

	/**
	 * Example: with 3 edits recorded the mark is 3; if 2 more are added, undoToMark undoes and
	 * removes indexes 4 and 3.
	 */
	void pushMark() {
		markers.add(0, edits.size());
	}

	/**
	 * Commits a nested group: its edits stay and only its mark is dropped.
	 */
	void popMark() {
		markers.remove(0);
	}

	void undoToMark() {
		int index = edits.size() - 1;
		// Throws IndexOutOfBoundsException when no mark is open.
		int mark = markers.remove(0);
		for (; index >= mark; index -= 1) {
			edits.remove(index).undo();
		}
	}

	@Override
	public void undo() {
		runGuarded(false, () -> {
			try {
				// count is 0 when nothing has been passed over, so undo is skipped.
				if (!((EditList) edits).isAtStart()) {
					super.undo();
				}
			} catch (Exception exception) {
				// Failures in this restoring pass are ignored, so the original exception is the
				// one rethrown.
				try {
					((EditList) edits).redoForward();
				} catch (Exception secondException) {
				}
				throw exception;
			}

			return true;
		});
	}

	@Override
	public void redo() {
		runGuarded(true, () -> {
			try {
				if (!((EditList) edits).isAtEnd()) {
					super.redo();
				}
			} catch (Exception exception) {
				try {
					((EditList) edits).undoBackward();
				} catch (Exception secondException) {
				}
				throw exception;
			}

			return true;
		});
	}

	/**
	 * Ends this edit and performs each contained {@code AsyncUndoableEdit} in order; if one fails, the edits already
	 * performed are undone.
	 *
	 * @return true if all contained edits were performed.
	 */
	public boolean performEdit() {
		return runGuarded(true, () -> {
			try {
				// Ending first means no further edits can be added while the contents are
				// performed.
				end();
				for (Enumeration<UndoableEdit> cursor = edits.elements(); cursor.hasMoreElements();) {
					UndoableEdit edit = cursor.nextElement();
					// Every contained edit must be an AsyncUndoableEdit; any other type fails the
					// cast and triggers the rollback.
					if (!((AsyncUndoableEdit) edit).performEdit()) {
						throw new CannotRedoException();
					}
				}

				return true;
			} catch (Exception exception) {
				try {
					((EditList) edits).undoBackward();
				} catch (Exception secondException) {
				}
			}

			return false;
		});
	}

	/**
	 * Returns false only when RejectedExecutionException escapes; other exceptions propagate.
	 * Example: the title "Move" shows as "Undo Move..." when undoing.
	 */
	boolean runWithDialog(boolean redo, Runnable runnable) {
		try {
			if (dialogTitle != null) {
				BusyIndicator.showBusyTask(UiUtils.activeWindow(), (redo ? "" : "Undo ") + dialogTitle + "...", true, runnable);
			} else {
				runnable.run();
			}

			return true;
		} catch (RejectedExecutionException e) {
		}

		return false;
	}

	boolean runGuarded(boolean redo, Supplier<Boolean> supplier) {
		return runWithDialog(redo, () -> {
			// The begin and end actions run once, at the outermost level only, however deeply
			// runGuarded nests.
			if (nestingDepth == 0 && beginAction != null) {
				beginAction.run();
			}

			try {
				// The increment sits inside try so finally always balances it; if beginAction
				// throws, neither the depth nor endAction is touched.
				++nestingDepth;
				if (!supplier.get()) {
					// Turns a false result into the exception that runWithDialog maps to false.
					throw new RejectedExecutionException();
				}
			} finally {
				--nestingDepth;
				if (nestingDepth == 0 && endAction != null) {
					endAction.run();
				}
			}
		});
	}

	@Override
	public String getPresentationName() {
		return presentationName;
	}

	@Override
	public String getUndoPresentationName() {
		return "Undo " + presentationName;
	}

	@Override
	public String getRedoPresentationName() {
		return "Redo " + presentationName;
	}

	private class EditList extends Vector {
		private int count;

		public UndoableEdit editAt(int index) {
			count = index;
			return (UndoableEdit) super.elementAt(index);
		}

		@Override // override
		public Enumeration<UndoableEdit> elements() {
			// Starting an enumeration resets the cursor, and each element handed out moves it one
			// past.
			count = 0;
			return new Enumeration() {
				@Override // Enumeration
				public boolean hasMoreElements() {
					return count < elementCount;
				}

				public UndoableEdit nextEdit() {
					synchronized (EditList.this) {
						if (count < elementCount) {
							return (UndoableEdit) elementData[count++];
						}
					}

					throw new NoSuchElementException("Vector Enumeration");
				}

				@Override // Enumeration
				public Object nextElement() {
					return nextEdit();
				}
			};
		}

		public void addEdit(UndoableEdit anEdit) {
			super.addElement(anEdit);
			count = size();
		}

		/**
		 * Skips the edit at count-1, which is the one that failed, then steps from count-2 down to 0
		 * and never starts past size().
		 */
		private void undoBackward() {
			int back_limit = size();
			if (count > 0) {
				--count;
			}
			while (count > 0 && count <= back_limit) {
				UndoableEdit ue = (UndoableEdit) super.elementAt(--count);
				ue.undo();
			}
		}

		private void redoForward() {
			int forward_limit = size();
			// The edit at count is the one that failed, so stepping starts after it.
			count++;
			while (count >= 0 && count < forward_limit) {
				UndoableEdit ue = (UndoableEdit) super.elementAt(count++);
				ue.redo();
			}
		}

		private boolean isAtEnd() {
			// Not >=: CompoundEdit.isSignificant enumerates and leaves count at 1, so an undone
			// one-edit group would count as at its end and Redo would do nothing.
			return count > elementCount;
		}

		private boolean isAtStart() {
			return count == 0;
		}

		@Override // override, Vector
		public void addElement(Object obj) {
			addEdit((UndoableEdit) obj);
		}

		@Override // override, Vector
		public Object elementAt(int index) {
			return editAt(index);
		}
	}
}
