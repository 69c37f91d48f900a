/*
 * Action labelled "Preview" that asks the editor frame singleton to enter preview mode; any
 * exception is logged through ErrorLog2 rather than passed to the caller.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.ActionEvent;

import unnamed.AppLogger;

public class PreviewModeAction extends com.renlalio.apps.ui.AppAction {

    public PreviewModeAction() {
        super("Preview");
        setShortDescription("Enable Preview Mode");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            HmiEditorWindow.getInstance().preview(true);
        } catch (Exception e2) {
            AppLogger.logError(e2);
        }
    }
}
