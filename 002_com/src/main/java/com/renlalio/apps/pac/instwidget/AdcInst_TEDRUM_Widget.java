/*
 * Shows a sequencer instruction as a form with four parts: a time-unit selector, a panel with the
 * current step, cycle count, elapsed time and done state, a panel with the cycle limit and initial
 * step, and a two-way choice about lower-numbered steps. initComponents builds and places these
 * parts once, from the constructor. applyLayoutMode then copies the instruction's current settings
 * and operands into them. reset re-reads only the values in the two list panels. applyLayoutMode
 * casts the inherited instruction, so the widget must hold a sequencer instruction before that
 * method runs.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_TEDRUM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget for the Sequencer (TEDRUM) instruction
 */
public class AdcInst_TEDRUM_Widget extends InstructionWidget {
    /**
     * Four rows, in label order: step number, cycle number, elapsed time in the current step, and
     * done.
     */
    private InstructionListPanel stepStatusDisplay;
    private InstructionListPanel cycleDisplay;
    private IndexedValuePanel disableLowStepsChoice;
    private TitledValuePanel timeUnitSelector;

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable", "Jog", "Reset"};
    }

    @Override
    protected boolean[] getLabelStates() {
        // One flag for each of the three labels from getLabels, in the same order; only the Jog
        // entry is set.
        return new boolean[]{false, true, false};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        AdcInst_TEDRUM inst = (AdcInst_TEDRUM) instruction;

        stepStatusDisplay.setOperandValues(this, dragEnabled,
                inst.getCurnStep(),
                inst.getCurnSeqCount(),
                inst.getElapsedTime(),
                inst.getDone());

        // When the instruction does not limit its cycles, the first row gets null instead of the
        // run-cycles operand; the second row always gets the initial step.
        cycleDisplay.setOperandValues(this, dragEnabled,
                inst.getLimitCycles() ? inst.getRunCycles() : null,
                inst.getInitStep());

        disableLowStepsChoice.setSelectionByFlag(inst.getDisableLowSteps());
        // The instruction's time base type picks among the four options set on this selector in
        // initComponents.
        timeUnitSelector.selectOption(inst.getTimeBaseType());
    }

    @Override
    public void reset() {
        // Only the two list panels hold operand values to re-read; the low-steps choice and the
        // time-unit selector are set only by applyLayoutMode.
        stepStatusDisplay.refreshValues();
        cycleDisplay.refreshValues();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        timeUnitSelector = new TitledValuePanel();
        timeUnitSelector.setTitle("Time Unit");
        timeUnitSelector.setOptions(new String[]{"sec", "msec", "min", "hour"});

        add(timeUnitSelector, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        stepStatusDisplay = new InstructionListPanel();
        stepStatusDisplay.setLabels(new String[]{
                "Current Step Number",
                "Current Cycle Number",
                "Elapsed Time in Current Step",
                "Done"
        });

        // Placed in column 1, spanning rows 0 to 3, so the status list runs beside the whole left
        // stack; the 10-pixel left inset separates the two columns.
        add(stepStatusDisplay, new GridBagConstraints(1, 0, 1, 4, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        cycleDisplay = new InstructionListPanel();
        cycleDisplay.setLabels(new String[]{"Run Number of Cycles", "Initial Step"});

        add(cycleDisplay, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        disableLowStepsChoice = new IndexedValuePanel();
        disableLowStepsChoice.setLabels(new String[]{
                "Disable Lower Number Steps",
                "Don't Disable Lower Number Steps"
        });

        add(disableLowStepsChoice, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_TEDRUM_Widget() {
        super("SEQUENCER");
        // Builds the panels; applyLayoutMode and reset dereference them, so this has to have run
        // before either is called.
        initComponents();
    }
}
