/*
 * Changes a rung's comment as an undoable step. Undo and redo both go through one helper, which
 * sets the comment, hides the comment popup if it is showing, then runs the base undo or redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.RllProgram;
import com.renlalio.common.model.rll.RllRung;

import unnamed.ResourceLoader;
import unnamed.TaskPopup;

/**
 * RungCommentEdit - undoable event for rung commenting change
  */
public class RungCommentEdit extends ProgramRungEdit
{
	RllRung rung;
	String newComment;
	String oldComment;
	
	/**
	 * Constructor
	 * @param program the program being changed
	 * @param rung the rung being changed
	 * @param newComment the new comment for the rung
	 */
	public RungCommentEdit( RllProgram program, AdcRllRung rung, String newComment )
	{
		super( program, (RllRung)rung, true );
		this.rung = (RllRung) rung;
		this.newComment = newComment;
		// Read at construction, so the edit must be built before the new comment goes on the rung.
		// If it were built afterwards, both values would match and undo would change nothing.
		this.oldComment = this.rung.getComment();
	}
	
	/**
	 * Perform undo of the change.
	 */
	@Override 
	public void undo()
	{
		// Restore the old comment, hide the comment pop-up, then undo.
		
		setCommentAndRun( oldComment, () -> RungCommentEdit.super.undo() );
	}
		
	/**
	 * Perform redo of the change
	 * 
	 * @see RungCommentEdit#undo()
	 */
	@Override
	public void redo()
	{		
		setCommentAndRun( newComment, () -> RungCommentEdit.super.redo() );
	}
	
	/**
	 * The parameter hides the field of the same name; it carries whichever comment is being
	 * applied, the old one on undo.
	 */
	private void setCommentAndRun( String newComment, Runnable action )
	{
		// Set undo/redo comment value
		
		rung.setComment( newComment );
		
		// Hide any showing comment display
		
		TaskPopup popup = TaskPopup.getInstance();
		// Hiding happens after the comment is set and before the base action runs.
		if ( popup.isShowing() ) {
			popup.hidePopup();
		}
		
		// Finally run the action that will do the undo/redo
		
		action.run();
	}
	
	@Override
	public String getPresentationName() {
		return (ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "RUNG_COMMENT"));
	}
}
