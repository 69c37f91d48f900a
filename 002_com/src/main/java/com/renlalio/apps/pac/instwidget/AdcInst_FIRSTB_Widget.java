/*
 * Shows a first bit on/off instruction as a read-only grid with eight input bit operands on the
 * left, the detection result on the right and the first-bit type as text below the bits.
 * applyLayoutMode fills the panels from the current instruction. reset re-reads the two operand
 * panels and leaves the first-bit text as applyLayoutMode set it.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FIRSTB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FIRSTB_Widget extends InstructionWidget {
   private InstructionListPanel bitsPanel;
   private LabelledValueField firstBitField;
   private InstructionListPanel detectionPanel;

   public AdcInst_FIRSTB_Widget() {
      super("FIRST BIT ON/OFF");
      this.buildLayout();
   }

   @Override
   protected String[] getLabels() {
      return new String[]{"Enable"};
   }

   @Override
   protected boolean[] getLabelStates() {
      return new boolean[]{false, false};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      AdcInst_FIRSTB instruction = (AdcInst_FIRSTB)this.instruction;
      // The eight bits are passed in order, so the labels Bit 1 to Bit 8 line up with getBit1 to
      // getBit8.
      this.bitsPanel.setOperandValues(this, layoutMode, instruction.getBit1(), instruction.getBit2(), instruction.getBit3(), instruction.getBit4(), instruction.getBit5(), instruction.getBit6(), instruction.getBit7(), instruction.getBit8());
      // The detected flag and the bit number fill the two detection labels in that order.
      this.detectionPanel.setOperandValues(this, layoutMode, instruction.getFirstDetected(), instruction.getFirstNumber());
      this.firstBitField.setValue(instruction.getFirstBitTypeText());
   }

   @Override
   public void reset() {
      this.bitsPanel.refreshValues();
      this.detectionPanel.refreshValues();
   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.bitsPanel = new InstructionListPanel();
      this.bitsPanel.setLabels(new String[]{"Bit 1", "Bit 2", "Bit 3", "Bit 4", "Bit 5", "Bit 6", "Bit 7", "Bit 8"});
      this.add(this.bitsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.detectionPanel = new InstructionListPanel();
      this.detectionPanel.setLabels(new String[]{"First Bit Detected", "First Bit Number"});
      // The detection panel sits in column 1 and spans rows 0 to 2, beside both the bits panel and
      // the First Bit field at row 1.
      this.add(this.detectionPanel, new GridBagConstraints(1, 0, 1, 3, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.firstBitField = new LabelledValueField();
      this.firstBitField.setLabel("First Bit");
      this.add(this.firstBitField, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }
}
