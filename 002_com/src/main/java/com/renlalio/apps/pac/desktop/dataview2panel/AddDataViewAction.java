/*
 * Context-menu action, kept as a lazily created singleton, that asks the shared DataViewPanel to
 * clear its table when triggered. Its label and icon come from localized resources, and any
 * exception from the clear is logged instead of reaching Swing.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class AddDataViewAction extends DataViewAction2 {

    private static AddDataViewAction instance = null;

    protected static synchronized AddDataViewAction getInstance() {
        if (instance == null) {
            instance = new AddDataViewAction();
        }
        return instance;
    }

    private AddDataViewAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "ADD_DATAVIEW"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/new_dataview.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            DataViewPanel.getInstance().clearTable();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
