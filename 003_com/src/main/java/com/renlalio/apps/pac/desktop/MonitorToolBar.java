/*
 * Builds a toolbar once in its constructor, with buttons for the data views, tag database, trend,
 * I/O, bit, watch, force and counter views, then a snapshot button and the menu button. Each
 * button wraps the same action singleton as the matching Tool menu entry.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.ActionButton;

import unnamed.BitHistogramWindow;
import unnamed.EventHistoryFrame;
import unnamed.ErrorHistoryFrame;
import unnamed.HsTestingView;
import unnamed.ProblemReportAction;
import unnamed.TagDatabaseAction;
import unnamed.PidTuningFrame;
import unnamed.WordHistogramFrame;

public class MonitorToolBar extends CustomCommandBar {
    public MonitorToolBar() {
        super("Monitor Toolbar");
        init();
    }

    private void init() {
        setBorderPainted(true);

        add(new ActionButton(DataViewPanel.getDefaultPanel()));
        add(new ActionButton(TagDatabaseAction.getInstance()));
        add(new ActionButton(PidTuningFrame.getOpenAction()));
        add(new ActionButton(HsTestingView.getAction()));
        add(new ActionButton(BitHistogramWindow.getMenuItem()));
        add(new ActionButton(WordHistogramFrame.getAction()));
        add(new ActionButton(ErrorHistoryFrame.getHistoryAction()));
        add(new ActionButton(EventHistoryFrame.getAction()));
        // The snapshot button is the only one here that does not open a view.
        add(new ActionButton(ProblemReportAction.getInstance()));        // store snapshot

        addMenuButton();
    }
}
