/*
 * Action that switches the editor window singleton into preview mode when performed; any exception
 * is logged rather than propagated.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.AppLogger;

public class PreviewAction extends AppAction {

	public PreviewAction() {
		super("Preview");
		this.setShortDescription("Enable Preview Mode");
	}

	@Override
	public void performAction(ActionEvent e) {

		try {

			HmiEditorWindow.getInstance().preview(true);

		} catch (Exception ex) {
			AppLogger.logError(ex);

		}

	}

}
