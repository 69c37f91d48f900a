/*
 * Toggle action that mirrors a command bar's hide-text flag. Its "selected" value is true when
 * icon descriptions are shown, which is the inverse of the bar's flag.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import com.renlalio.apps.ui.AppAction;

/**
 * Shows or hides icon descriptions
 */
public class ShowIconDescriptionsAction extends AppAction {

    private PersistentCommandBar owner;

    public ShowIconDescriptionsAction(PersistentCommandBar owner) {
        super("Show Icon Descriptions");
        this.owner = owner;
        init();
    }

    protected void init() {
        // The initial selection is read from the owner, so the owner must not be null.
        putValue("selected", !owner.isHideText());
    }

    @Override
    public void performAction(ActionEvent e) {
        // The event source must be an AbstractButton; its new selection state drives both this
        // action and the owner.
        boolean showIt = ((AbstractButton)e.getSource()).isSelected();
        putValue("selected", showIt);
        owner.updateHideText(!showIt);
    }

}
