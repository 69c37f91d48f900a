/*
 * Toolbar action that pans the shared chart pane left.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.TagChartPane;

public class GotoCurrentGraphingAction extends DataViewAction2 {


    private static GotoCurrentGraphingAction instance = null;

    /**
     * Synchronized so that concurrent first calls create a single shared instance.
     */
    public static synchronized GotoCurrentGraphingAction getInstance() {
        if (instance == null) {
            instance = new GotoCurrentGraphingAction();
        }
        return instance;
    }

    public GotoCurrentGraphingAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "GOTO_CURR_GRAPHING"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/end.png")), false);
    }

    @Override
    public void performAction(ActionEvent e) {
        TagChartPane.getInstance().panLeft();
    }
}
