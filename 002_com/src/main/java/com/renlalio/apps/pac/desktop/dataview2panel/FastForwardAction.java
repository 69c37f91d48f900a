/*
 * Toolbar action that tells the shared chart pane to zoom out.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.TagChartPane;

public class FastForwardAction extends DataViewAction2 {

    private static FastForwardAction instance = null;

    /**
     * Synchronized lazy creation, so the first concurrent callers share one instance.
     */
    public static synchronized FastForwardAction getInstance() {
        if (instance == null) {
            instance = new FastForwardAction();
        }
        return instance;
    }

    public FastForwardAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "FF_GRAPHING"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/ff.png")), false);
    }

    @Override
    public void performAction(ActionEvent e) {
        TagChartPane.getInstance().zoomOut();
    }
}
