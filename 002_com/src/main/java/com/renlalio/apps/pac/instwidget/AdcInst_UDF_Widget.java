/*
 * Shows a user defined fault instruction: a table of input conditions with a stop-program choice
 * beneath it, and the error-found and error-code operands beside them. applyLayoutMode flattens
 * the instruction's input table into parallel column lists, skipping empty rows, and loads those
 * lists into the table. reset re-reads the error values and the table.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDF;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Widget for the User Defined Fault instruction
 */
public class AdcInst_UDF_Widget extends InstructionWidget {
    private IndexedValuePanel stopProgramChoice;
    private TagListPanel operandTable;
    private InstructionListPanel errorDisplay;

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable", "Reset"};
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[]{false, false};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        AdcInst_UDF inst = (AdcInst_UDF) instruction;

        // stop program option
        stopProgramChoice.setSelectionByFlag(inst.getStopProgOpt());

        errorDisplay.setOperandValues(this, dragEnabled, inst.getOutputBit(), inst.getErrRecord());

        // input table
        List<Integer> index1 = new ArrayList<Integer>();
        List<AdcDataOperand> tag = new ArrayList<AdcDataOperand>();
        List<String> conditionDescription = new ArrayList<String>();
        List<AdcDataOperand> value = new ArrayList<AdcDataOperand>();

        // Each record is a Vector read by position: 0 is the row index, 1 the tag, 2 the condition
        // code and 3 the compared value.
        for(Object o1 : inst.getInputTable()) {
            Vector record = (Vector) o1;
            AdcDataOperand opTag = asOperand(record.get(1));
            AdcDataOperand opValue = asOperand(record.get(3));
            // A row with neither a tag nor a value is left out. Otherwise all four lists grow
            // together, so position n in each list describes the same table row. For example,
            // records (1, tag A, code, null) and (2, null, code, null) yield a single row, with
            // index 1.
            if (opTag == null && opValue == null) {
                continue;
            }
            index1.add((Integer) record.get(0));
            tag.add(opTag);
            // The instruction's getConditionOpt turns the integer condition code into display
            // text.
            conditionDescription.add(inst.getConditionOpt(((Integer) record.get(2)).intValue()));
            value.add(opValue);
        }

        // Emptied before the columns are refilled, so the table holds only the rows built in this
        // pass.
        operandTable.clear();

        // Column numbers follow the six titles: 0 is Index, 1 and 2 are the tag and its value, 3
        // is Condition, and 4 and 5 are the compared tag or value and its value.
        operandTable.setValues(0, index1);
        operandTable.setOperands(1, 2, tag, this, dragEnabled);
        operandTable.setValues(3, conditionDescription);
        operandTable.setOperands(4, 5, value, this, dragEnabled);
    }

    @Override
    public void reset() {
        errorDisplay.refreshValues();
        operandTable.refresh();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        operandTable = new TagListPanel();
        operandTable.setTitles(new String[]{"Index", "Tag", "Value", "Condition", "Tag/Value", "Value"});

        add(operandTable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        errorDisplay = new InstructionListPanel();
        errorDisplay.setLabels(new String[]{"Error Found", "Error Code"});

        // Spans three rows in column 1, so the error panel sits beside both the table and the
        // stop-program choice below it.
        add(errorDisplay, new GridBagConstraints(1, 0, 1, 3, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        stopProgramChoice = new IndexedValuePanel();
        stopProgramChoice.setCounts(new int[]{0, 0});
        stopProgramChoice.setLabels(new String[]{"Stop Program", "Don't Stop Program"});

        add(stopProgramChoice, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_UDF_Widget() {
        super("USER DEFINED FAULT");
        initComponents();
    }
}
