/*
 * Lazily created singleton that forwards an insert request to a new InsertRungAction. The target
 * is the permanent focus owner, or, when that is a grid, the desktop pane that encloses it. The
 * event's source is rewritten to that target before the rung action runs, and any exception is
 * logged instead of propagating.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertRungAction;
import com.renlalio.apps.ui.AppAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import unnamed.AppLogger;
import unnamed.ResourceLoader;

public class InsertAction extends AppAction
{
	private static InsertAction instance = null;
	
	public static synchronized InsertAction getInsertAction()
	{
		return instance == null ? instance = new InsertAction() : instance;
	}

	protected InsertAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "INSERT_MI")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override public void performAction(ActionEvent e)
	{
		try
		{
			KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// The permanent focus owner ignores temporary focus holders, so the component focused
			// before a menu opened is still used.
			Component focusOwner = kfm.getPermanentFocusOwner();
	
			// A focused grid hands over to its enclosing desktop pane
			if (focusOwner instanceof GridPanel)
			{
				// getAncestorOfClass returns null when there is no enclosing desktop pane, and the
				// instanceof check below then skips the insert.
				focusOwner = SwingUtilities.getAncestorOfClass(
								JDesktopPane.class, focusOwner);
			}
	
			if (focusOwner instanceof JComponent)
			{
				Action action = new InsertRungAction();
	
				if (action != null)
				{
					// Make it pretend that it was invoked from the focused component
					e.setSource(focusOwner);
					action.actionPerformed(e);
				}
			}
		}
		catch (Exception ex)
		{						
		    // Failures are logged and not rethrown, so the menu action itself never fails.
		    AppLogger.logError(ex);
		}
	}
}
