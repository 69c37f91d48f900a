/*
 * Shows one AdcInst_LCD instruction: a selector for the target display above a group of four line
 * operands. The constructor takes its title from the InstructionCatalog entry instead of a literal
 * and builds both panels. applyLayoutMode later fills them from the bound instruction.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LCD_Widget extends InstructionWidget {
    // GUI components
    private IndexedValuePanel lcdSelector;
    private InstructionListPanel lineGroup;

    public AdcInst_LCD_Widget() {
        super(InstructionCatalog.Instruction.LCD.getName());
        this.buildLayout();
    }

    @Override
    protected String[] getLabels() {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean layoutMode) {
        AdcInst_LCD inst = (AdcInst_LCD) instruction;
        this.lcdSelector.setSelection(inst.getDestLcdType(), inst.getLcdName());
        this.lineGroup.setOperandValues(this, layoutMode, inst.getLine1(), inst.getLine2(), inst.getLine3(), inst.getLine4());
        // invalidate marks this container as needing a new layout, so the grid is redone after the
        // selector and line group get new content.
        this.invalidate();
    }

    @Override
    public void reset() {
        // Only the four line operands are refreshed; the selector keeps what applyLayoutMode set.
        this.lineGroup.refreshValues();
    }

    private void buildLayout() {
        this.setLayout(new GridBagLayout());

        // LCD selector
        this.lcdSelector = new IndexedValuePanel();
        this.lcdSelector.setCounts(new int[] { 0, 1 });
        this.lcdSelector.setLabels(new String[] { "All Displays", "Display Name" });
        this.add(this.lcdSelector, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Line operands
        this.lineGroup = new InstructionListPanel();
        // Label order fixes which operand each row shows: applyLayoutMode passes getLine1 through
        // getLine4 in this same order.
        this.lineGroup.setLabels(new String[] { "Line 1", "Line 2", "Line 3", "Line 4" });
        this.add(this.lineGroup, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
