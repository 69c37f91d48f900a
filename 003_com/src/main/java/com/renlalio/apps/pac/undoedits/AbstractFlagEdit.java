/*
 * Keeps the project's modified flag in step with undo and redo. Edits compare a saved magic number
 * with the registry's current one, and the flag follows whether their high 32 bits differ. The
 * flag is written only when it would change, and only while a project session is active. The outer
 * class does this on both undo and redo, gated by a constructor flag. The nested handlers each act
 * in one direction only, and first check whether the project is the current one.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ConnectionState;

/**
 *  AbstractFlagEdit -- undo edit that updates the project change flag
 *  on undo and redo.
 */
public abstract class AbstractFlagEdit extends SyncUndoEdit
{
	private boolean enabled;
	
	// Set the change flag to whether the high words of the given value and
	// the current magic number differ
	private static void applyHighWordFlag(long magicNum, boolean undoOperation)
	{
		if (ConnectionState.isOnline() && undoOperation)
		{
			// Only the upper 32 bits count: 0x0000000500000007 against 0x0000000500000009 gives
			// false, while against 0x0000000600000000 it gives true.
			boolean oldHighWordValue = (magicNum & 0xFFFFFFFF00000000L) != (PlcSessionManager.getActiveMagicNum() & 0xFFFFFFFF00000000L);
			if (oldHighWordValue != PlcSessionManager.isModeLocked())
				PlcSessionManager.setRunAllowed(oldHighWordValue);
		}
	}
	
	// For the current project apply the high word check; otherwise set the
	// change flag
	private static void applyProjectFlag(AdcProject project, long magicNum)
	{
		if (ConnectionState.isOnline()) 
		{		
	        // For a project that is not current, the flag can only be raised, never cleared.
	        if (PlcSessionManager.validateRetentiveTags(project))
	        {
	        	applyHighWordFlag(magicNum, true);
	        }
	        else if (!PlcSessionManager.isModeLocked())
	        	PlcSessionManager.setRunAllowed(true);
		}
	}
	
	/**
	 * Constructor
	 * 
	 * @param enabled 'true' if the change flag should be updated on undo and redo
	 */
	public AbstractFlagEdit(boolean enabled)
	{
		super(enabled);
		this.enabled = enabled;
	}

	/**
	 * Update the change flag, then undo
	 */
	@Override
	public void undo()
	{
		// The enabled flag is passed as the gate, so a disabled edit skips the check;
		// magicNumUndo and magicNumRedo are inherited values.
		applyHighWordFlag(magicNumUndo,enabled);
		super.undo();
	}
	
	/**
	 * Update the change flag, then redo
	 */
	@Override
	public void redo()
	{
		applyHighWordFlag(magicNumRedo,enabled);
		super.redo();
	}
	
	/**
	 * UndoFlagHandler - undo edit that updates the project change flag on undo
	 * 
	 */
	public static class UndoFlagHandler extends SyncUndoEdit
	{
		/**
		 * undo - apply undo flag, then perform the undo
		 */
		@Override
		public void undo()
		{
			// Only undo is overridden here; redo runs the base behavior without a flag update.
			applyProjectFlag(project, magicNumUndo);
			super.undo();
		}
	}
	
	/**
	 * RedoFlagHandler - undo edit that updates the project change flag on redo
	 * 
	 */
	public static class RedoFlagHandler extends SyncUndoEdit
	{
		/**
		 * redo - apply redo flag, then perform the redo
		 */
		@Override
		public void redo()
		{
			// Mirror of UndoFlagHandler: only redo updates the flag.
			applyProjectFlag(project, magicNumRedo);
			super.redo();
		}
	}
}
