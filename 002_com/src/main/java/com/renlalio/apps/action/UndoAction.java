package com.renlalio.apps.action;

import com.renlalio.apps.undo.EditManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * <p>
 * The UndoAction class holds the UI and specific logic for the Undo feature.
 * </p>
 * 
 */
public class UndoAction extends ActionBase {

	private static UndoAction instance = null;
	
	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot each construct
	 * their own.
	 */
	public static synchronized UndoAction getInstance() {
		return ((instance==null) ? instance=new UndoAction() : instance);
	}
	
	/**
	 * Constructs the Undo action.
	 */
	protected UndoAction() {
		// Alt+U is the menu mnemonic and Ctrl+Z the accelerator.
		super("UNDO_MI", "undo", KeyEvent.VK_U, 'Z', "UNDO_TT");
	}
	
	@Override
	public void performAction(ActionEvent ae) {
		EditManager.undoWithDialog();
	}

    /**
     * Resets state.
	 */
	@Override
	void resetState() {
		EditManager.refreshUndoAction();
	}

}
