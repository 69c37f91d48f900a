/*
 * Builds a toolbar once in its constructor, with buttons for the data views, tag database, trend,
 * I/O, bit, watch, force and counter views, then a snapshot button and the menu button. Each
 * button wraps the same action singleton as the matching Tool menu entry.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRegistry;
import com.renlalio.apps.ui.ActionButton;

import unnamed.BitViewAction;
import unnamed.CounterViewAction;
import unnamed.ForceViewAction;
import unnamed.IoViewAction;
import unnamed.SnapshotAction;
import unnamed.TagDatabaseAction;
import unnamed.TrendViewAction;
import unnamed.WatchViewAction;

public class MonitorToolBar extends CustomCommandBar {
    public MonitorToolBar() {
        super("Monitor Toolbar");
        init();
    }

    private void init() {
        setBorderPainted(true);

        add(new ActionButton(DataViewRegistry.getInstance()));
        add(new ActionButton(TagDatabaseAction.getInstance()));
        add(new ActionButton(TrendViewAction.getInstance()));
        add(new ActionButton(IoViewAction.getInstance()));
        add(new ActionButton(BitViewAction.getInstance()));
        add(new ActionButton(WatchViewAction.getInstance()));
        add(new ActionButton(ForceViewAction.getInstance()));
        add(new ActionButton(CounterViewAction.getInstance()));
        // The snapshot button is the only one here that does not open a view.
        add(new ActionButton(SnapshotAction.getInstance()));        // store snapshot

        addMenuButton();
    }
}
