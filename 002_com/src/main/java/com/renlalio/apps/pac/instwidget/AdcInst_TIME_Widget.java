/*
 * Shows a set date/time instruction as a three-way choice (add an hour, subtract an hour, or set a
 * new date and time) stacked above a six-row panel running from year to second. applyLayoutMode
 * selects the configured option. It fills the panel with the instruction's date and time operands
 * only for the set-new option. reset re-reads those values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TIME;

import javax.swing.BoxLayout;

/**
 * Widget for the Set Date/Time instruction
 */
public class AdcInst_TIME_Widget extends InstructionWidget {
    private IndexedValuePanel dateTimeChoice;
    private InstructionListPanel dateTimeDisplay;

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[]{true};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        // get the instruction
        AdcInst_TIME setDateTimeInst = (AdcInst_TIME) instruction;

        // select the configured set type option
        int setDateTimeOption = setDateTimeInst.getSetType();
        dateTimeChoice.setSelection(setDateTimeOption);

        // date/time operands are only shown when a new date/time is set
        AdcDataOperand[] operands = new AdcDataOperand[] {null, null, null, null, null, null};
        // 2 is the index of Set New Date/Time in dateTimeChoice's labels. For 0 or 1 the panel
        // still receives an array of six nulls, so the number of values matches the six labels.
        if (setDateTimeOption == 2) {
            operands = new AdcDataOperand[] {
                setDateTimeInst.getYear(),
                setDateTimeInst.getMonth(),
                setDateTimeInst.getDay(),
                setDateTimeInst.getHour(),
                setDateTimeInst.getMinute(),
                setDateTimeInst.getSecond()};
        }

        dateTimeDisplay.setOperandValues(this, dragEnabled, operands);
        // The operands shown can change between calls, so the container's Swing layout is marked
        // as needing validation again.
        invalidate();
    }

    @Override
    public void reset() {
        dateTimeDisplay.refreshValues();
    }

    private void initComponents() {
        // Y_AXIS stacks the components top to bottom in add order, putting the choice above the
        // date/time panel.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        dateTimeChoice = new IndexedValuePanel();
        dateTimeChoice.setLabels(new String[]{"Increment 1 Hour", "Decrement 1 Hour", "Set New Date/Time"});

        add(dateTimeChoice);

        dateTimeDisplay = new InstructionListPanel();
        dateTimeDisplay.setLabels(new String[]{"Year", "Month", "Day", "Hour", "Minute", "Second"});

        add(dateTimeDisplay);
    }

    /**
     * Default constructor.
     */
    public AdcInst_TIME_Widget() {
        super("SET DATE/TIME");
        initComponents();
    }
}
