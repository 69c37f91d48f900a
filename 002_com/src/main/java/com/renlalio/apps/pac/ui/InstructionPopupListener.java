/*
 * Shows a context menu for one instruction on the platform's popup gesture, offering to add or
 * remove it as a favorite, depending on the catalog's favorite state, and to open its help. The
 * shared actions get the instruction as user data just before the menu is shown.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.action.HelpInstructionAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import unnamed.AddFavoriteAction;
import unnamed.RemoveFavoriteAction2;

public class InstructionPopupListener extends MouseAdapter
	{
	private AdcInstruction instruction;

	public InstructionPopupListener(final AdcInstruction instruction)
		{
		this.instruction = instruction;
		}

	@Override
	public void mousePressed(MouseEvent e)
		{
		// Forwarding both events to one check covers platforms that signal the popup on press and
		// those that signal it on release.
		mouseReleased(e);
		}

	/**
	 * Shows the favorite and help actions for the instruction, on the press or the release that
	 * is the platform's popup trigger.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
		{
		if (e.isPopupTrigger())
			{
			AppAction action = null;
			JPopupMenu popup = new JPopupMenu();
			// With no instruction, or no help action, an empty popup is still shown at the mouse
			// position.
			if (this.instruction != null)
				{
				action = HelpInstructionAction.getInstance();
				if (action != null)
					{
					AppAction favoriteAction;
					if (InstructionCatalog.isAFavorite(InstructionCatalog.Instruction.getInstruction(this.instruction.getClass())))
						{
						favoriteAction = RemoveFavoriteAction2.getInstance();
						}
					else
						{
						favoriteAction = AddFavoriteAction.getInstance();
						}
					// The actions are shared singletons, so each gets this instruction right
					// before display and acts on the one most recently clicked.
					favoriteAction.setUserData(this.instruction);
					action.setUserData(this.instruction);

					popup.add(favoriteAction);
					popup.add(action);
					}
				}

			popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
