/*
 * Toolbar action that resets the shared chart pane's zoom. getInstance lazily creates one shared
 * instance; synchronizing it keeps concurrent first callers from creating two.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.TagChartPane;

public class PauseGraphingAction extends DataViewAction2 {

    private static PauseGraphingAction instance = null;

    public static synchronized PauseGraphingAction getInstance() {
        if (instance == null) {
            instance = new PauseGraphingAction();
        }
        return instance;
    }

    public PauseGraphingAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "PAUSE_GRAPHING"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/pause.png")), false);
    }

    @Override
    public void performAction(ActionEvent e) {
        TagChartPane.getInstance().resetZoom();
    }
}
