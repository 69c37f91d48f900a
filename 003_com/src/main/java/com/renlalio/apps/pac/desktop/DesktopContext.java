/*
 * Keeps one context per window key from WindowUtil. Each context holds a BorderLayout panel plus
 * the workspace and view, which docking windows in the same package read through the getters.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.renlalio.apps.pac.ui.Workspace;
import com.renlalio.apps.util.WindowUtil;

/**
 * Allows the docking windows to easily access desktop instance variables.
 */
public class DesktopContext
{
    JPanel panel = new JPanel(new BorderLayout());

    Workspace workspace;
    JComponent view;

    private static HashMap instances = new HashMap<>();

    public static DesktopContext getInstance()
    {
        // With assertions enabled, any call fails once two contexts exist, even for a key already
        // stored.
        assert (instances.size() < 2);

        DesktopContext ctx = (DesktopContext) instances.get(WindowUtil.getWindowKey());

        if (ctx == null)
        {
            ctx = new DesktopContext();
            instances.put(WindowUtil.getWindowKey(), ctx);
        }

        return ctx;
    }

    public Workspace getWorkspace()
    {
        return workspace;
    }

    public JComponent getView()
    {
        return view;
    }


}
