/*
 * Lazily created single action that deletes the rungs selected in the active ladder editor. Its
 * label, tooltip and short name all come from the same resource string. The deletion runs between
 * EditManager.beginGroup and endGroup, so removing several rungs is recorded as one group.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import unnamed.ResourceLoader;
import unnamed.RungEditor;

public class DeleteRungAction extends ClipboardAction {

	private static DeleteRungAction instance = null;
	public static synchronized DeleteRungAction getInstance() { 
		// Created on the first call; the method is synchronized, so concurrent callers get the
		// same instance.
		return instance != null ? instance : (instance = new DeleteRungAction());
	}

	protected DeleteRungAction() { 
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DELETE_RUNG_MI"), false);
		putValue(Action.SHORT_DESCRIPTION,
				ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DELETE_RUNG_MI"));
		putValue("SHORTNAME",
				ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DELETE_RUNG_MI"));
		// Registers an EnabledStateListener with PlcSessionManager, tying the action's enabled
		// state to session state changes.
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}
	
	@Override
	public void performAction(ActionEvent e) {
		LadderEditorScrollPane ed = getEditor();
		GuiRllProgram prog = ed.getProgram3();
		EditManager.beginGroup();
		// Deletes by rung number as reported by the grid's selection controller at the time of the
		// call.
		RungEditor.deleteRungsAt(prog, ed.getGridView2().getEditor().getSelectedRungNumbers());
		EditManager.endGroup();
	}

}
