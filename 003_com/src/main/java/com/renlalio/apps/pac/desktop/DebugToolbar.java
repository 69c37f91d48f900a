/*
 * Command bar grouping debug actions. It holds a debug-session toggle, then trace, clear force,
 * breakpoint and reset, then step and clear breakpoints, then force, with 11 by 2 separators
 * between the groups and the text-toggle menu at the end. It keeps the icons-only default, stored
 * under "Debug_Toolbar".
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ToolbarToggleButton;

import java.awt.Dimension;
import java.awt.Font;

import unnamed.BreakpointAction;
import unnamed.ClearBreakpointsAction;
import unnamed.ClearForceAction;
import unnamed.DebugSessionAction;
import unnamed.ForceAction;
import unnamed.ResetDebugAction;
import unnamed.StepAction;
import unnamed.TraceAction;

/**
 * Tool bar implementation to provide debug actions.
 */
public class DebugToolbar extends CustomCommandBar {
    public DebugToolbar() {
        super("Debug Toolbar");
        init();
    }

    private void init() {
        Font actionFont = new Font("SanSerif", Font.PLAIN, 10);

        setBorderPainted(true);

        Dimension size = new Dimension(11, 2);

        // The session control is a ToolbarToggleButton rather than an ActionButton and sits alone
        // before the first separator.
        ToolbarToggleButton stc = new ToolbarToggleButton(DebugSessionAction.getInstance());
        add(stc);

        addSeparator(size);

        add(new ActionButton(TraceAction.getInstance()));

        add(new ActionButton(ClearForceAction.getInstance()));
        add(new ActionButton(BreakpointAction.getInstance()));
        add(new ActionButton(ResetDebugAction.getInstance()));

        addSeparator(size);

        add(new ActionButton(StepAction.getInstance()));
        add(new ActionButton(ClearBreakpointsAction.getInstance()));

        addSeparator(size);

        add(new ActionButton(ForceAction.getInstance()));

        addMenuButton();
    }
}
