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
 * Toggles the Tag View of the DataViewPanel.
 */

public class ToggleTagViewAction extends DataViewAction2 {

    private static ToggleTagViewAction instance = null;

    protected static synchronized ToggleTagViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleTagViewAction();
        }
        return instance;
    }

    private ToggleTagViewAction() {
        super("Toggle Tag View", new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Any exception from the panel is logged rather than thrown to the caller of the action.
        try {
            DataViewPanel.getInstance().toggleTagView();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);

        }
    }
}
