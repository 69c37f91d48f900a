/*
 * Builds the main toolbar in four separated groups: project file actions (new project, open, save,
 * new task, print), clipboard cut, copy and paste, undo and redo, and find/replace. Each button
 * wraps the action instance returned by that action's static accessor. Text visibility comes from
 * the saved per-bar preference.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;

import unnamed.FindReplaceAction;

public class MainToolbar extends PersistentCommandBar implements ViewListener {
	public MainToolbar() {
		super("Main Toolbar");
		
		init();
	}

	private void init() {
		setBorderPainted(true);
		
		final Dimension SMALL_SEPARATOR = new Dimension(11, 2);	
				
		add(new ActionButton(NewProjectAction.getInstance()));
		add(new ActionButton(OpenProjectAction.getInstance()));
		// Save uses the getInstance4 accessor rather than getInstance like the buttons around it.
		add(new ActionButton(SaveProjectAction.getInstance4()));
		add(new ActionButton(NewTaskAction.getInstance()));
		add(new ActionButton(PrintAction.getInstance()));
		
		// Small 11 by 2 separators split the groups.
		addSeparator(SMALL_SEPARATOR);	
		
		add(new ActionButton(CutAction.getCutAction()));
		add(new ActionButton(CopyMenuAction.getInstance()));
		add(new ActionButton(PasteAction.getPasteAction()));
		addSeparator(SMALL_SEPARATOR);	
		
		add(new ActionButton(UndoAction.getInstance()));
		add(new ActionButton(RedoAction.getInstance()));
		addSeparator(SMALL_SEPARATOR);	
		
		add(new ActionButton(FindReplaceAction.getInstance()));
		
		addTrailingItems();
	}

	/**
	 * The listener method has an empty body, so any view event delivered here changes nothing on
	 * the toolbar.
	 */
	@Override
	public void viewChanged(ViewEvent<?> event) {
	}
}
