package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * Deletes the selected data view tab, after the confirmation DataViewTabs asks for. It is the
 * close action of the tabs and an item of their context menu.
 */
public class DeleteDataViewAction extends AppAction {

    private static DeleteDataViewAction instance = null;

    protected static synchronized DeleteDataViewAction getInstance() {
        if (instance == null) {
            instance = new DeleteDataViewAction();
        }
        return instance;
    }

    private DeleteDataViewAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "DELETE_DV_TAB"));
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            DataViewPanel.getInstance().deleteSelectedTab();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
