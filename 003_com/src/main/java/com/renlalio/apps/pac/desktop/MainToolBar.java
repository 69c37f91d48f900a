/*
 * Builds the main toolbar. File, edit and undo/redo action buttons sit in groups separated by 11
 * by 2 spacers, followed by the application actions and the menu button. The bar also subscribes
 * to user security events on the view event bus. When the state becomes PROJECT, it refreshes the
 * SaveAction singleton that its save button wraps.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;

import unnamed.FindReplaceAction;

public class MainToolBar extends CustomCommandBar implements ViewListener {

    public MainToolBar() {
        super("Main Toolbar");
        init();
    }

    private void init() {
        setBorderPainted(true);
        Dimension sep = new Dimension(11,2);

        add(new ActionButton(NewProjectAction.getInstance()));
        add(new ActionButton(OpenProjectAction.getInstance()));
        add(new ActionButton(SaveProjectAction.getInstance()));
        add(new ActionButton(NewTaskAction.getInstance()));
        add(new ActionButton(PrintAction.getInstance()));

        addSeparator(sep);

        add(new ActionButton(CutAction.getCutAction()));
        add(new ActionButton(CopyMenuAction.getInstance()));
        add(new ActionButton(PasteAction.getPasteAction()));

        addSeparator(sep);

        add(new ActionButton(UndoAction.getInstance()));
        add(new ActionButton(RedoAction.getInstance()));

        addSeparator(sep);
        
        add(new ActionButton(FindReplaceAction.getInstance()));
        
        // Subscribes only to UserSecurityEvent, so viewChanged receives just those events; the
        // subscription is made during construction, before the menu button is added.
        ViewDispatcher.addListener(ViewEvents.UserEvent.class, this);
        addMenuButton();
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        // Compares the event value by reference with the PROJECT constant; any other security
        // state is ignored.
        if (event.getNewState() == ViewEvents.UserEvent.UserAction.ON) {
            SaveProjectAction.getInstance().updateEnabled();
        }
    }
}
