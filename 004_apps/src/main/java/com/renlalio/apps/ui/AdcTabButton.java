package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

/*
 * This class should be used for the tab buttons.  It specifies it's UI class id
 * so that we can change it's look and feel using the UI manager.
 *
 * These buttons should only be used as radio buttons.
 */
public class AdcTabButton extends JToggleButton {

    /**
     * UIManager looks up the UI delegate under this key, so the look and feel must map
     * "TabButtonUI" to a UI class.
     */
    private static final String sUiClassID = "TabButtonUI";

    public AdcTabButton() {
        super();
    }

    public AdcTabButton(String text) {
        super(text);
    }

    public AdcTabButton(Action a) {
        super(a);
    }

    public AdcTabButton(Icon icon) {
        super(icon);
    }

    public AdcTabButton(String text, Icon icon) {
        super(text, icon);
    }

    public String getUIClassID() {
        return sUiClassID;
    }

    public void updateUI() {
        // Overridden as well, because the inherited updateUI would install the standard toggle
        // button UI.
        setUI((ButtonUI)UIManager.getUI(this));
    }

}
