/*
 * Toolbar action that opens the options dialog on its data view tab, reached only through a lazily
 * created shared instance.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.action.OptionsAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class DataViewOptionsAction extends DataViewAction2 {

    private static DataViewOptionsAction instance = null;

    /**
     * Synchronized so that concurrent first calls still create one instance; the private
     * constructor leaves this as the only way to get it.
     */
    public static synchronized DataViewOptionsAction getInstance() {
        if (instance == null) {
            instance = new DataViewOptionsAction();
        }
        return instance;
    }

    private DataViewOptionsAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "DATAVIEW_OPTIONS"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_props.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Any exception raised while opening the dialog is logged, not passed on to the caller of
        // the action.
        try {
            OptionsAction.forPage(com.renlalio.apps.pac.ui.OptionsDialog.TAB_DATA_VIEW).fireActionPerformed2();
        }
        catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
