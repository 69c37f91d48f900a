/*
 * Handed out through a protected, synchronized getInstance with a private constructor, so the
 * class keeps a single lazily created instance.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * Toggles the I/O View of the DataViewPanel.
 */

public class ToggleIoViewAction extends DataViewAction2 {

    private static ToggleIoViewAction instance = null;

    protected static synchronized ToggleIoViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleIoViewAction();
        }
        return instance;
    }

    private ToggleIoViewAction() {
        super("Toggle IO View", new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/ioview_icon.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Any exception from the panel is logged rather than thrown to the caller of the action.
        try {
            DataViewPanel.getInstance().toggleIoView();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);

        }
    }
}
