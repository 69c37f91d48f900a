/*
 * Menu action, created once on first use, that reloads the main window's layout from the default
 * layout file; its label comes from the AdcActions resource strings.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.ResourceLoader;

public class LoadInitLayoutAction extends AppAction {

    private static LoadInitLayoutAction instance = null;

    public static synchronized LoadInitLayoutAction getInstance() {
        // Creates the instance on the first call; synchronized ensures that concurrent first calls
        // still create only one.
        return (instance == null) ? instance = new LoadInitLayoutAction() : instance;
    }

    protected LoadInitLayoutAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "LOAD_INIT_LAYOUT_MI"));
        putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "LOAD_INIT_LAYOUT_MI"));
    }

    @Override
    public void performAction(ActionEvent e) {
        DesktopFrame2 frame = DesktopFrame2.getInstance();
        // The boolean result is ignored. A missing file only prints a message and leaves the
        // layout as it was.
        frame.loadDefaultLayout();
    }
}
