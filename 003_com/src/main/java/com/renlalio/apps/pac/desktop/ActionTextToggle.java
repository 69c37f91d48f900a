package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Check-box action of a CustomCommandBar's menu: checked, the bar's buttons show their text
 * beside the icon; unchecked, they show the icon only.
 */
public class ActionTextToggle extends AppAction {

    private final CustomCommandBar owner;

    public ActionTextToggle(CustomCommandBar owner) {
        super("Show Icon Descriptions");
        this.owner = owner;
        putValue("selected", !owner.isHideActionText());
    }

    @Override
    public void performAction(ActionEvent e) {
        // The firing check box carries the new state.
        boolean show = ((AbstractButton) e.getSource()).isSelected();
        putValue("selected", show);
        owner.setHideActionText(!show);
    }
}
