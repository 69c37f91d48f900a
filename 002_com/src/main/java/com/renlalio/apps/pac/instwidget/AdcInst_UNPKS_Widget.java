/*
 * Shows an unpack string instruction: the source string operand, and a table of lengths with the
 * destination operands they fill. applyLayoutMode reads the instruction's output table on each
 * call and reloads the table from it. reset re-reads the source value and the table values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Widget for the Unpack String instruction
 */
public class AdcInst_UNPKS_Widget extends InstructionWidget {
    private ExpressionField sourceOperand;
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
        AdcInst_UNPKS upksInst = (AdcInst_UNPKS) instruction;
        sourceOperand.setOperand(upksInst.getSrcString(), this, dragEnabled);

        List<Integer> length = new ArrayList<Integer>();
        List<AdcDataOperand> destination = new ArrayList<AdcDataOperand>();

        // Records are Vectors read by position: 0 is the length and 1 the destination. Records
        // with no destination are skipped, and both lists grow together so their rows stay
        // aligned. For example, lengths 4 and 6 with only the second destination set give one row,
        // with length 6.
        for (Object o1 : upksInst.getOutputTable()) {
            Vector record = (Vector) o1;
            AdcDataOperand opDest = (AdcDataOperand) record.get(1);
            if (opDest != null) {
                length.add((Integer) record.get(0));
                destination.add(opDest);
            }
        }

        outputTable.clear();
        // Columns follow the titles: 0 is Length, and 1 and 2 hold each destination and its value.
        outputTable.setValues(0, length);
        outputTable.setOperands(1, 2, destination, this, dragEnabled);
    }

    @Override
    public void reset() {
        sourceOperand.refreshValue();
        outputTable.refresh();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        sourceOperand = new ExpressionField();
        sourceOperand.setLabelText("Source");

        add(sourceOperand, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        outputTable = new TagListPanel();
        outputTable.setTitles(new String[]{"Length", "Destination", "Value"});
        // Placed beside the source field, with a 5-pixel gap; both components are anchored to the
        // top-left of their cells.
        add(outputTable, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_UNPKS_Widget() {
        super("UNPACK STRING");
        initComponents();
    }
}
