/*
 * Toolbar action whose handler cancels the data view panel's pending edits. getInstance lazily
 * makes one shared instance under a lock.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class SaveGraphAction extends DataViewAction2 {

    private static SaveGraphAction instance = null;

    public static synchronized SaveGraphAction getInstance() {
        if (instance == null) {
            instance = new SaveGraphAction();
        }
        return instance;
    }

    public SaveGraphAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "SAVE_GRAPH"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/export_all.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewPanel.getInstance().cancelEdits();
    }
}
