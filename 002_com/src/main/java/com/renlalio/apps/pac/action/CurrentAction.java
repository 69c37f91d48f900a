/*
 * Lazily created singleton that reuses the UpAction dispatch under the fixed name "Current" and
 * starts disabled; the grid editor is checked on every call.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.SelectionController;

import java.awt.event.ActionEvent;

/*
 *  Performs the UpAction move only when the grid has no row selection.
 */
public class CurrentAction extends UpAction
{
	private static CurrentAction instance5 = null;

	public static synchronized CurrentAction getCurrentAction()
	{
		return instance5 == null ? instance5 = new CurrentAction() : instance5;	
	}

	protected CurrentAction()
	{
		// Uses the name-only UpAction constructor, so no accelerator key is attached here.
		super("Current");
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		SelectionController editor = getGrid().getEditor();		
		if (!editor.hasRowSelection())
			super.performAction(e);
	}
}
