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
 * Toggles the Graph View of the DataViewPanel.
 */

public class ToggleGraphViewAction extends DataViewAction2 {

    private static ToggleGraphViewAction instance = null;

    protected static synchronized ToggleGraphViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleGraphViewAction();
        }
        return instance;
    }

    private ToggleGraphViewAction() {
        super("Toggle Graph View", new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/graph_icon.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Any exception from the panel is logged rather than thrown to the caller of the action.
        try {
            DataViewPanel.getInstance().toggleGraphView();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);

        }
    }
}
