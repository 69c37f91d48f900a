/*
 * Action titled "Delete Page" that asks the shared HmiEditorWindow to delete a page tab and logs
 * any exception instead of letting it reach the caller. getInstance lazily builds one shared copy,
 * though the public constructor also permits others.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.LegacyErrorLogger;

public class DeletePageAction extends AppAction
{
	private static DeletePageAction instance = null;
	
	protected static synchronized DeletePageAction getInstance()
	{
		return (instance==null) ? (instance = new DeletePageAction()) : instance;
	}
	
	//=======================================================================
	public DeletePageAction()
	{
		super("Delete Page");
	}
	
	//=======================================================================
	@Override
	public void performAction(ActionEvent e)
	{
		try
		{
			HmiEditorWindow.getInstance().deletePage(); 
		}
		catch(Exception exc)
		{
			LegacyErrorLogger.logError(exc);
		}
	}
}
