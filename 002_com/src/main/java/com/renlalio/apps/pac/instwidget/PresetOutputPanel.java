/*
 * Displays up to two preset settings of an instruction, plus the output action tied to the first
 * preset. setPresets unpacks its flag, data and operand lists by position, fills the selectors and
 * fields, and sets what is visible. refresh later re-reads the live operand values. Every control
 * is created by buildLayout in the constructor, so both methods depend on construction having
 * finished.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import unnamed.ModuleNames;

public class PresetOutputPanel extends TransparentPanel {
    private OperandValuePanel preset1Selector;
    private TitledValuePanel preset1TypeSelector;
    private OperandValuePanel preset1ActionSelector;
    private ExpressionField preset1PulseTimeField;
    private OperandValuePanel preset2Selector;
    private TitledValuePanel preset2TypeSelector;
    private LabeledTextField2 preset2ActionField;

    // Constructor

    public PresetOutputPanel() {
        buildLayout();
    }

    // Methods

    public void setPresets(
            String moduleName,
            List<Boolean> setTagFlags, List<Integer> data1, List<Integer> data2, List<AdcDataOperand> opers1, List<AdcDataOperand> opers2, String action2,
            InstructionWidget parent, boolean isUser, boolean showOutputs) {
        // The lists are read by fixed position. setTagFlags[0] and [1] switch preset 1 and preset
        // 2. data1 holds type, modIdx1 and condition index, while data2 holds only the type.
        // opers1 holds the preset operand and the pulse time operand. A missing entry makes get
        // throw, and a null Boolean or Integer fails on unboxing.
        boolean setTag1 = setTagFlags.get(0);

        int type1 = data1.get(0);
        int modIdx1 = data1.get(1);
        int condIdx1 = data1.get(2);

        boolean setTag2 = setTagFlags.get(1);
        int type2 = data2.get(0);

        // The whole panel hides when preset 1 is not set, whatever preset 2 says.
        setVisible(setTag1);

        // Takes the first operand returned for this module and modIdx1 as the status behind the
        // output action selector.
        AdcDataOperand operStatus1 = AdcFunctionBlock.getHsOutputStatusOperand(moduleName, modIdx1)[0];
        String pointDesc1 = ModuleNames.getOutputPointDescription(moduleName, modIdx1);

        preset1Selector.showOperandFlag(opers1.get(0), parent, isUser, setTag1);
        preset1TypeSelector.selectOption(type1);
        // Passing condIdx1 + 1 skips slot 0 of the labels set in buildLayout, "Don't Turn on
        // Output"; when preset 1 is unset, 0 is passed instead.
        preset1ActionSelector.showOperand(operStatus1, parent, isUser, setTag1 ? condIdx1 + 1 : 0, pointDesc1);

        // The pulse operand is set even when the field is hidden, so refresh always has the
        // current operand.
        preset1PulseTimeField.setOperand(opers1.get(1), parent, isUser);

        // Condition indexes 2 and 3 become slots 3 and 4 after the shift, "Pulse On Output" and
        // "Pulse Off Output"; e.g. condIdx1 2 shows the pulse time, while condIdx1 1 (Turn Off
        // Output) hides it.
        boolean showPulse = condIdx1 == 2 || condIdx1 == 3;
        preset1PulseTimeField.setVisible(showPulse);

        // The preset 2 controls are filled only when preset 2 is set; otherwise they keep earlier
        // content but are hidden just below, and opers2 is not read.
        if (setTag2) {
            preset2Selector.showOperandFlag(opers2.get(0), parent, isUser, setTag1);
            preset2TypeSelector.selectOption(type2);
            preset2ActionField.setText(action2);
        }

        preset2Selector.setVisible(setTag2);
        preset2TypeSelector.setVisible(setTag2);
        preset2ActionField.setVisible(setTag2);

        // When showOutputs is false, every preset control is hidden after the branches above,
        // which overrides their visibility; the panel itself still follows setTag1.
        if (!showOutputs) {
            preset1Selector.setVisible(false);
            preset1TypeSelector.setVisible(false);
            preset1ActionSelector.setVisible(false);
            preset1PulseTimeField.setVisible(false);

            preset2Selector.setVisible(false);
            preset2TypeSelector.setVisible(false);
            preset2ActionField.setVisible(false);
        }
    }

    /**
     * Re-reads the values of the operand-backed controls only; the type selectors and the preset 2
     * action field hold plain values set by setPresets.
     */
    public void refresh() {
        preset1Selector.refreshValue();
        preset1ActionSelector.refreshValue();
        preset1PulseTimeField.refreshValue();
        preset2Selector.refreshValue();
    }

    // Local methods

    private void buildLayout() {
        this.setLayout(new GridBagLayout());

        preset1Selector = new OperandValuePanel();
        preset1Selector.setSortedIndices(new int[] { 0 });
        // Option 0, "Preset 1", shows one value label and option 1, "No preset 1 set", shows none.
        preset1Selector.setCounts(new int[] { 1, 0 });
        preset1Selector.setLabels(new String[] { "Preset 1", "No preset 1 set" });
        this.add(preset1Selector,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        preset1TypeSelector = new TitledValuePanel();
        preset1TypeSelector.setOptions(new String[] { "Absolute Position", "Percentage", "Relative Position" });
        preset1TypeSelector.setTitle("Type");
        // Starts at column 1 and spans two columns, to the right of the preset 1 selector.
        this.add(preset1TypeSelector,
                new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        preset1ActionSelector = new OperandValuePanel();
        preset1ActionSelector.setSortedIndices(new int[] { 1, 2, 3, 4 });
        // Option 0, "Don't Turn on Output", shows no value; options 1 to 4 show one value each,
        // matching the shifted index from setPresets.
        preset1ActionSelector.setCounts(new int[] { 0, 1, 1, 1, 1 });
        preset1ActionSelector.setLabels(new String[] { "Don't Turn on Output", "Turn On Output", "Turn Off Output", "Pulse On Output", "Pulse Off Output" });
        this.add(preset1ActionSelector,
                new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        preset1PulseTimeField = new ExpressionField();
        preset1PulseTimeField.setEditable(false);
        this.add(preset1PulseTimeField,
                new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        preset1PulseTimeField.setLabel("Pulse Time");

        preset2Selector = new OperandValuePanel();
        preset2Selector.setSortedIndices(new int[] { 0 });
        preset2Selector.setCounts(new int[] { 1, 0 });
        preset2Selector.setLabels(new String[] { "Preset 2", "No preset 2 set" });
        this.add(preset2Selector,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        preset2TypeSelector = new TitledValuePanel();
        preset2TypeSelector.setOptions(new String[] { "Absolute Position", "Percentage", "Relative Position" });
        preset2TypeSelector.setTitle("Type");
        this.add(preset2TypeSelector,
                new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        preset2ActionField = new LabeledTextField2();
        preset2ActionField.setLabel("Preset 2 Output Action");
        // Shows the action2 text passed to setPresets as plain text, so refresh does not touch it.
        this.add(preset2ActionField,
                new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
}
