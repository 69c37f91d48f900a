/*
 * Action titled "Delete Page Group" that asks the shared HmiEditorWindow to delete a group tab and
 * logs any exception instead of propagating it.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.LegacyErrorLogger;

public class DeletePageGroupAction extends AppAction
{
	private static DeletePageGroupAction instance = null;
	
	protected static synchronized DeletePageGroupAction getInstance()
	{
		return (instance==null) ? (instance = new DeletePageGroupAction()) : instance;
	}
	
	//=======================================================================
	private DeletePageGroupAction()
	{
		// Private, so the copy that getInstance lazily creates is the only instance.
		super("Delete Page Group");
	}
	
	//=======================================================================
	@Override
	public void performAction(ActionEvent e)
	{
		try
		{
			HmiEditorWindow.getInstance().deleteGroupTab();
		}
		catch(Exception exc)
		{
			LegacyErrorLogger.logError(exc);
		}
	}
}
