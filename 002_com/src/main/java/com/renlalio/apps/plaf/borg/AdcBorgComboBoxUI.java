package com.renlalio.apps.plaf.borg;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Java Platform GUI delegate for Apps combo boxes.
 */
public class AdcBorgComboBoxUI extends MetalComboBoxUI {
    /**
     * Returns a Metal UI component.
     *
     * @param b
     *     a component instance.
     *
     * @return
     *     a Metal UI instance
     */
    @Deprecated
    public static ComponentUI createUI(JComponent b) {
        // Each call returns a fresh delegate with unchanged Metal combo painting.
        return new AdcBorgComboBoxUI();
    }
}
