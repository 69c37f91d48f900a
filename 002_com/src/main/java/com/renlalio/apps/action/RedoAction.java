package com.renlalio.apps.action;

import com.renlalio.apps.undo.EditManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * <p>
 * The RedoAction class holds the UI and specific logic for the Redo feature.
 * </p>
 * 
 */
public class RedoAction extends ActionBase {

	private static RedoAction instance = null;
	
	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot each construct
	 * their own.
	 */
	public static synchronized RedoAction getInstance() {
		return ((instance==null) ? instance=new RedoAction() : instance);
	}
	
	/**
	 * Constructs the Redo action.
	 */
	protected RedoAction() {
		// Alt+R is the menu mnemonic and Ctrl+Y the accelerator.
		super("REDO_MI", "redo", KeyEvent.VK_R, 'Y', "REDO_TT");
	}
	
	@Override
	public void performAction(ActionEvent ae) {
		EditManager.redoWithDialog();
	}

    /**
     * Resets state.
	 */
	@Override
	void resetState() {
		EditManager.refreshRedoAction();
	}

}
