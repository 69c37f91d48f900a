/*
 * Shows a module name above a row that holds the channel number and channel name; setChannel fills
 * all three fields and invalidates the panel so the layout follows the new text.
 */
package com.renlalio.apps.pac.instwidget;

import javax.swing.BoxLayout;

import unnamed.PaddedFlowLayout;

public class ModuleNamePanel2 extends TransparentPanel {
    private LabeledTextField2 moduleNameField;
    private LabeledTextField2 channelField;
    private LabeledTextField2 channelNameField;

    // Constructor

    public ModuleNamePanel2() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Module field

        moduleNameField = new LabeledTextField2();
        moduleNameField.setLabel("Module Name:");

        this.add(moduleNameField);

        // Channel fields

        TransparentPanel p2 = new TransparentPanel();
        // The cast relies on TransparentPanel's default PaddedFlowLayout; the 10-pixel gap
        // separates the two channel fields.
        PaddedFlowLayout layout2 = (PaddedFlowLayout) p2.getLayout();
        layout2.setHgap(10);
        this.add(p2);

        channelField = new LabeledTextField2();
        channelField.setLabel("Channel:");

        p2.add(channelField);

        channelNameField = new LabeledTextField2();
        channelNameField.setLabel("Channel Name:");

        p2.add(channelNameField);
    }

    // Methods

    public void setChannel(
            String moduleType, int channelNum, String chanName) {
        moduleNameField.setText(moduleType);
        channelField.setValue(channelNum);
        channelNameField.setText(chanName);

        // Invalidating lets the next validate pass size the panel to the new field text.
        this.invalidate();
    }
}
