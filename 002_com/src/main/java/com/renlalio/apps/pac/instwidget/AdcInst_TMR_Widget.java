/*
 * Shows a timer instruction: the preset operand, the auto-reset choice, the reset-to operand and
 * the time-base caption, with a panel beside them for the current value and its equal, less-than
 * and greater-than preset bits. initComponents lays these out once, from the constructor.
 * applyLayoutMode copies the timer's operands and settings into them each time it runs, and reset
 * re-reads the operand values. The reset-to row is visible only while auto reset is on.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_TMR;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget for the Timer instruction
 */
public class AdcInst_TMR_Widget extends InstructionWidget {
    private InstructionListPanel timerValueDisplay;
    private IndexedValuePanel autoResetChoice;
    private ExpressionField presetValueOperand;
    private ExpressionField resetValueOperand;
    private LabelledValueField timeBaseText;

    @Override
    protected String[] getLabels() {
        return new String[]{"Time Up", "Time Down", "Reset"};
    }

    @Override
    protected boolean[] getLabelStates() {
        // One flag for each of the three labels, all of them off.
        return new boolean[]{false, false, false};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        AdcInst_TMR timerInst = (AdcInst_TMR) instruction;

        timerValueDisplay.setOperandValues(this, dragEnabled,
                timerInst.getCurrentValue(),
                timerInst.getEqPresetBit(),
                timerInst.getLtPresetBit(),
                timerInst.getGtPresetBit());

        // preset value
        presetValueOperand.setOperand(timerInst.getPresetValue(), this, dragEnabled);

        // reset automatically?
        boolean autoReset = timerInst.getResetAutomatically();
        autoResetChoice.setSelectionByFlag(autoReset);

        // reset to value
        resetValueOperand.setOperand(timerInst.getResetValue(), this, dragEnabled);
        // Hidden when auto reset is off. Its operand is still assigned above, so reset refreshes
        // it whether or not it is visible.
        resetValueOperand.setVisible(autoReset);

        // time base
        timeBaseText.setCaption(timerInst.getTimeBaseText());
    }

    @Override
    public void reset() {
        // The time base is a caption, not an operand, so only the list panel and the two
        // expression fields have values to re-read.
        timerValueDisplay.refreshValues();
        presetValueOperand.refreshValue();
        resetValueOperand.refreshValue();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        presetValueOperand = new ExpressionField();
        presetValueOperand.setLabelText("Preset Value");

        add(presetValueOperand, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        timerValueDisplay = new InstructionListPanel();
        timerValueDisplay.setLabels(new String[]{
                "Current Value",
                "= Preset",
                "< Preset",
                "> Preset"
        });

        // Placed in column 1, spanning eight rows from row 0, so the status list sits to the right
        // of the whole four-row left stack; the 10-pixel inset keeps a gap between the columns.
        add(timerValueDisplay, new GridBagConstraints(1, 0, 1, 8, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        autoResetChoice = new IndexedValuePanel();
        autoResetChoice.setCounts(new int[]{0, 0});
        autoResetChoice.setLabels(new String[]{"Auto Reset", "Don't Auto Reset"});

        add(autoResetChoice, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        resetValueOperand = new ExpressionField();
        resetValueOperand.setLabelText("Reset to Value");

        // The 10-pixel left inset indents the reset value under the auto-reset choice that
        // controls whether it is shown.
        add(resetValueOperand, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        timeBaseText = new LabelledValueField();
        timeBaseText.setLabelText("Time Base");

        add(timeBaseText, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_TMR_Widget() {
        super("TIMER");
        initComponents();
    }
}
