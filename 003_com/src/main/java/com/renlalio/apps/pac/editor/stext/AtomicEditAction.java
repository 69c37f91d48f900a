/*
 * Wraps a text-area action so that, in one atomic edit, the selection is replaced by this action's
 * name plus a suffix before the wrapped action runs. Its enabled state follows the wrapped action
 * through EnabledSyncListener.
 */
package com.renlalio.apps.pac.editor.stext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.fife.ui.rtextarea.RecordableTextAction;

class AtomicEditAction extends AbstractAction {

	final RecordableTextAction action;
	final String suffix;
	final EditorTextArea editor;
	
	AtomicEditAction(EditorTextArea editor, String name, RecordableTextAction action, String suffix) {
		super(name);
		this.editor = editor;
		this.action = action;
		this.suffix = suffix;
		this.action.addPropertyChangeListener(new EnabledSyncListener(this));	//keep enabled state in sync with the wrapped action
		this.setEnabled(action.isEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.beginAtomicEdit();
		// The finally block ends the atomic edit even if the wrapped action throws.
		try {
			editor.replaceSelection((String)getValue(Action.NAME)+suffix);
			action.actionPerformed(e);
		} finally {
			editor.endAtomicEdit();
		}
	}

}
