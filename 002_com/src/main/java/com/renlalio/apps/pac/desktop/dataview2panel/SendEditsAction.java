/*
 * Toolbar action whose handler resets the data view panel's tags; getInstance lazily creates one
 * shared instance and keeps returning it.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class SendEditsAction extends DataViewAction2 {

    private static SendEditsAction instance = null;

    public static synchronized SendEditsAction getInstance() {
        if (instance == null) {
            instance = new SendEditsAction();
        }
        return instance;
    }

    public SendEditsAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "SEND_EDITS"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/send_edit.png")), false);
    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewPanel.getInstance().resetTags();
    }
}
