package com.renlalio.apps.plaf.borg;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
 * Java Platform GUI delegate for Apps menu bars.  This class simply
 * overrides the super class and provides a custom static
 * <code>createUI</code> method.
 */
public class AdcBorgMenuBarUI extends BasicMenuBarUI {
    /**
     * Returns a menu bar UI component.
     *
     * @param b
     *     a component instance.
     *
     * @return
     *     a menu bar UI instance
     */
    public static ComponentUI createUI(JComponent b) {
        // Each call returns a new delegate.
        return new AdcBorgMenuBarUI();
    }

    /**
     * Renders the components.  This method simply calls
     * super.paint() and nothing else.
     *
     * @param g
     *     the <code>Graphics</code> object used for painting.
     * @param a
     *     the component being painted.
     * @see javax.swing.plaf.basic.BasicMenuBarUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent a) {
        // This only delegates to the Basic menu bar painting; the class overrides no drawing of
        // its own.
        super.paint(g, a);
    }
}
