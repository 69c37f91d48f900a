/*
 * Shows a module name above a row holding the channel/axis number and its name; setModuleInfo
 * fills all three values and then marks the panel for re-layout.
 */
package com.renlalio.apps.pac.instwidget;

import javax.swing.BoxLayout;

import unnamed.PaddedFlowLayout;

public class ModuleNamePanel extends TransparentPanel {
    private LabelledValueField axisLabel;
    private LabelledValueField axisNameField;
    private LabelledValueField moduleNameField;
    
    public ModuleNamePanel() {
        this(false);
    }
    
    /**
     * The flag changes only the two lower labels, giving "Axis" wording when true and
     * "Channel/Axis" wording when false.
     */
    public ModuleNamePanel(boolean useAxis) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        moduleNameField = new LabelledValueField();
        moduleNameField.setLabel("Module Name:");
        add(moduleNameField);
        
        TransparentPanel axisPanel = new TransparentPanel();
        ((PaddedFlowLayout)axisPanel.getLayout()).setHgap(10);
        add(axisPanel);
        
        axisLabel = new LabelledValueField();
        axisLabel.setLabel(useAxis ? "Axis:" : "Channel/Axis:");
        axisPanel.add(axisLabel);
        
        axisNameField = new LabelledValueField();
        axisNameField.setLabel(useAxis ? "Axis Name:" : "Channel/Axis Name:");
        axisPanel.add(axisNameField);
    }
    
    public void setModuleInfo(String moduleName, int number, String axisName) {
        moduleNameField.setValue(moduleName);
        axisLabel.setIntValue(number);
        axisNameField.setValue(axisName);
        
        // New text can change field widths, so the panel is marked for layout again.
        invalidate();
    }
}
