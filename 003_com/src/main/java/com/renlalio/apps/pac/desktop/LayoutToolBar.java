/*
 * Builds a toolbar once in its constructor. It holds toggle buttons for the selection source and
 * show-desktop actions, a button for the menu actions, and then the bar's menu button.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.desktop.LoadInitLayoutAction;
import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;
import java.awt.Font;

public class LayoutToolBar extends CustomCommandBar {
    public LayoutToolBar() {
        super("Layout Toolbar");
        init();
    }

    private void init() {
        Font font = new Font("SanSerif", Font.PLAIN, 10);
        setBorderPainted(true);
        Dimension sep = new Dimension(11,2);

        add(new ActionToggleButton(LayoutLockAction.getInstance()));
        add(new ActionToggleButton(ShowDesktopAction.getInstance()));

        add(new ActionButton(LoadInitLayoutAction.getInstance()));

        addMenuButton();
    }
}
