/*
 * Menu action that reloads everything in the data view panel, logging any exception instead of
 * passing it on. Its getInstance is protected, so code in this package uses it.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import unnamed.LegacyErrorLogger;

public class RenameDataViewAction extends AppAction {

    private static RenameDataViewAction instance = null;

    protected static synchronized RenameDataViewAction getInstance() {
        if (instance == null) {
            instance = new RenameDataViewAction();
        }
        return instance;
    }

    private RenameDataViewAction() {
        super("Rename Data View");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            DataViewPanel.getInstance().reloadAll();
        }
        catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
