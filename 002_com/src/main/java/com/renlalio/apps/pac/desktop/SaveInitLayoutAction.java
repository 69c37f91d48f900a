/*
 * Menu action, created once on first use, that writes the main window's current layout to the
 * default layout file.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.ResourceLoader;

/**
 * Save initial layout action
 *
 */
public class SaveInitLayoutAction extends AppAction {

    private static SaveInitLayoutAction instance = null;

    /**
     * Creates the instance on the first call; synchronized ensures that concurrent first calls
     * still create only one.
     */
    public static synchronized SaveInitLayoutAction getInstance() {
        return (instance == null) ? instance = new SaveInitLayoutAction() : instance;
    }

    protected SaveInitLayoutAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "SAVE_INIT_LAYOUT_MI"));
        putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "SAVE_INIT_LAYOUT_MI"));
    }

    @Override
    public void performAction(ActionEvent e) {
        DesktopFrame2 dtf = DesktopFrame2.getInstance();

        // Writes to "defaultLayout3", the same file that LoadInitLayoutAction reads.
        dtf.saveDefaultLayout();
    }
}
