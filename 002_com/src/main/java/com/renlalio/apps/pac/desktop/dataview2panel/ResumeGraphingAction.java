/*
 * Toolbar action that zooms the shared chart pane in. getInstance lazily builds one shared
 * instance, synchronized so that two threads calling it first do not each make one.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.TagChartPane;

public class ResumeGraphingAction extends DataViewAction2 {

    private static ResumeGraphingAction instance = null;

    public static synchronized ResumeGraphingAction getInstance() {
        if (instance == null) {
            instance = new ResumeGraphingAction();
        }
        return instance;
    }

    public ResumeGraphingAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "RESUME_GRAPHING"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/play.png")), false);
    }

    @Override
    public void performAction(ActionEvent e) {
        TagChartPane.getInstance().zoomIn();
    }
}
