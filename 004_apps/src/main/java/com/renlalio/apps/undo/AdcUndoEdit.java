package com.renlalio.apps.undo;

import unnamed.AppLogger;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;

/**
 * Base class for undoable edits that can also be performed
 * asynchronously.
 */
public abstract class AdcUndoEdit extends AbstractUndoableEdit implements Runnable
{
	protected AdcUndoEditListener mListener = null;

	/**
	 * performs the edit asynchronously, Listener is called when it is complete
	 * @param listener AdcUndoEditListener
	 */
	public
	void performAsyncEdit(AdcUndoEditListener listener)
	{
		mListener = listener;
		// Each call starts a new thread, and the listener is called on that thread, not the Swing
		// event thread.
		new Thread(this).start();
	}

	public
	AdcUndoEditListener getListener()
	{
		return mListener;
	}

	public void setListener(AdcUndoEditListener listener)
	{
		this.mListener = listener;
	}

	public void run()
	{
		boolean success = performEdit();
		if (mListener != null)
		{
			mListener.undoEditPerformed(this, success);
		}
	}
	
	/**
	 * performs the underlying edit by redoing it
	 * @return boolean true if successful and false otherwise
	 */
	public
	boolean performEdit()
	{
		try
		{
			redo();
			return(true);
		}
		catch (CannotRedoException re)
		{
			return(false);
		}
		catch (IllegalArgumentException ae)
		{
			// Rethrown rather than reported as a failure. In an async run the thread ends and the
			// listener is never called.
			throw ae;
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
			return(false);
		}
	}

	public
	boolean canUndo()
	{
		return(true);
	}

	/**
	 * Always true, so AbstractUndoableEdit's redo never refuses a repeated call and performEdit
	 * can run more than once.
	 */
	public
	boolean canRedo()
	{
		return(true);
	}

	protected static final String RSRC_FILE = "apps/uilabels/AdcUndoEdits";
}
