/*
 * Toolbar action that opens the data view help topic. getInstance lazily makes one shared instance
 * under a lock, so concurrent first calls get the same object.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

public class HelpAction extends DataViewAction2 {

    private static HelpAction instance = null;

    public static synchronized HelpAction getInstance() {
        if (instance == null) {
            instance = new HelpAction();
        }
        return instance;
    }

    public HelpAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "DATAVIEW_HELP"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        HelpManager.showTopic("DATA_VIEW");
    }
}
