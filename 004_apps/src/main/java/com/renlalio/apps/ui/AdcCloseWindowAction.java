package com.renlalio.apps.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**

Closes a window.

*/

public class AdcCloseWindowAction extends AdcAction
{		
	public AdcCloseWindowAction(Window window)
	{
		this.setObject(window);
	}

	/**
	 * Disposes the window held by this action, if the object is a Window.
	 */
	
	public void handleActionEvent(ActionEvent e)
	{
		// Anything other than a Window held as mObject, including null, is ignored.
		if (this.mObject instanceof Window) {
			Window win = (Window) this.mObject;
			win.dispose();
		}
	}
}
