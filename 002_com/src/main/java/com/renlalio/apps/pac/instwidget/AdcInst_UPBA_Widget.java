/*
 * Shows an unpack boolean array instruction as two panels side by side. One holds the source array
 * with its start and end columns, and the other the destination array with its start column and
 * overflow bit. applyLayoutMode binds all six operands, and reset re-reads both panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_UPBA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget for the Unpack Boolean Array instruction
 */
public class AdcInst_UPBA_Widget extends InstructionWidget {
    private InstructionListPanel destinationDisplay;
    private InstructionListPanel sourceDisplay;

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
        AdcInst_UPBA inst = (AdcInst_UPBA) instruction;

        // Each panel takes its operands in the same order as the labels set for it in
        // initComponents.
        sourceDisplay.setOperandValues(this, dragEnabled,
                inst.getSourceArray(),
                inst.getSourceStartColumn(),
                inst.getSourceEndColumn());

        destinationDisplay.setOperandValues(this, dragEnabled,
                inst.getDestinationArray(),
                inst.getDestinationStartColumn(),
                inst.getOverFlow());
    }

    @Override
    public void reset() {
        sourceDisplay.refreshValues();
        destinationDisplay.refreshValues();
    }

    private void initComponents() {
        GridBagLayout layout = new GridBagLayout();
        // Zero weights keep both panels at their preferred size instead of stretching them into
        // spare space.
        layout.rowWeights = new double[] {0};
        layout.columnWeights = new double[] {0, 0};
        setLayout(layout);

        sourceDisplay = new InstructionListPanel();
        sourceDisplay.setLabels(new String[]{
                "Source Array",
                "Source Start Column",
                "Source End Column"
        });

        // The right inset of 5 here, plus the left inset of 5 on the destination panel, gives a
        // 10-pixel gap between the two panels.
        add(sourceDisplay, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        destinationDisplay = new InstructionListPanel();
        destinationDisplay.setLabels(new String[]{
                "Destination Array",
                "Destination Start Column",
                "Overflow"
        });

        add(destinationDisplay, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_UPBA_Widget() {
        super("UNPACK BOOLEAN ARRAY");
        initComponents();
    }
}
