/*
 * Menu action, kept as a lazily created singleton, that brings up the shared DataViewPanel when
 * triggered. Its name, short name and tooltip all read the same localized key, and it carries an
 * icon and a keyboard accelerator.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DataViewAction extends AppAction {

    private static DataViewAction instance = null;

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized DataViewAction getInstance() {
        if (instance == null) {
            instance = new DataViewAction();
        }
        return instance;
    }

    private DataViewAction() {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "DATA_VIEW_MI"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")));
        // Ctrl+Shift+F3 triggers the action; both modifiers are joined into one mask with bitwise
        // OR.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "DATA_VIEW_MI"));
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getString("apps/uilabels/AdcActions", "DATA_VIEW_MI"));

    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewPanel.getInstance().showPanel();
    }
}
