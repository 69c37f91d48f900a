/*
 * Toolbar action that selects everything in the data view panel, reached through a lazily created
 * shared instance guarded by a synchronized getter.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class SelectAllAction extends DataViewAction2 {

    private static SelectAllAction instance = null;

    public static synchronized SelectAllAction getInstance() {
        if (instance == null) {
            instance = new SelectAllAction();
        }
        return instance;
    }

    public SelectAllAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "SELECT_ALL"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/select_all.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewPanel.getInstance().selectAll();
    }
}
