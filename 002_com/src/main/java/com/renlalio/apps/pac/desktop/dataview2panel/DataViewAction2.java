package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.AppAction;

import javax.swing.Icon;

/**
 * Base of the data view's toolbar actions. An action made disabled is enabled later by the data
 * view, e.g. while a graph is running or edits are pending.
 */
public abstract class DataViewAction2 extends AppAction {

    protected DataViewAction2(String name, Icon icon, boolean enabled) {
        super(name, icon);
        setEnabled(enabled);
    }
}
