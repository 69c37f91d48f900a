/*
 * Shows an unpack bits instruction: the input operand on the left, and a table of bit numbers with
 * their output operands on the right. applyLayoutMode rebuilds the table from the instruction's
 * output table on each call. reset re-reads the input value and the table.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Widget for the Unpack Bits instruction
 */
public class AdcInst_UNPKB_Widget extends InstructionWidget {
    private ExpressionField inputOperand;
    private TagListPanel outputTable;

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[]{false, false};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        AdcInst_UNPKB unpkbInst = (AdcInst_UNPKB) instruction;

        inputOperand.setOperand(unpkbInst.getInput(), this, dragEnabled);

        outputTable.clear();

        List<Integer> indexes = new ArrayList<Integer>();
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();

        // Records are Vectors read by position: 0 is the bit number and 1 the output operand.
        // Records with no output are dropped, and both lists grow together. For example, outputs
        // set only for bits 0 and 3 give a two-row table with bit numbers 0 and 3.
        for(Object o1 : unpkbInst.getOutputTable()) {
            Vector record = (Vector) o1;
            Integer indexValue = (Integer) record.get(0);
            AdcDataOperand destination = (AdcDataOperand) record.get(1);
            if (destination != null) {
                indexes.add(indexValue);
                operands.add(destination);
            }
        }

        outputTable.setValues(0, indexes);
        // Column 0 holds the bit numbers; columns 1 and 2 take each operand and its value,
        // matching the Output and Value titles.
        outputTable.setOperands(1, 2, operands, this, dragEnabled);
    }

    @Override
    public void reset() {
        inputOperand.refreshValue();
        outputTable.refresh();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        inputOperand = new ExpressionField();
        inputOperand.setLabelText("Input");

        add(inputOperand, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        outputTable = new TagListPanel();
        outputTable.setTitles(new String[]{"Bit Number", "Output", "Value"});

        // Spans two rows, so the table sits beside the input field, 10 pixels to its right.
        add(outputTable, new GridBagConstraints(1, 0, 1, 2, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_UNPKB_Widget() {
        super("UNPACK BITS");
        initComponents();
    }
}
