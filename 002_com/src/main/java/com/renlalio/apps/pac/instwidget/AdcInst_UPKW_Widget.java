/*
 * Shows an unpack-word instruction as a panel with three parts: a source tag detail, a list of up
 * to four byte positions, and a read-only unpack type description. buildLayout creates these
 * components once, in the constructor, before any instruction is assigned. applyLayoutMode later
 * fills them from the instruction held by the base class. reset clears only the source and
 * position operands and leaves the unpack type text as last set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_UPKW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_UPKW_Widget extends InstructionWidget
{
   private InstructionListPanel positionPanel;
   private TagDetailPanel sourcePanel;
   private LabelledValueField unpackTypeLabel;

   public AdcInst_UPKW_Widget()
   {
      super("UNPACK WORD");
      buildLayout();
   }

   @Override
   protected String[] getLabels()
   {
      return new String[] {"Enable"};
   }

   @Override
   protected boolean[] getLabelStates()
   {
      return new boolean[] {false, false};
   }

   @Override
   protected void applyLayoutMode(boolean editable)
   {
      // The cast requires the held instruction to be an AdcInst_UPKW; any other type throws
      // ClassCastException here.
      AdcInst_UPKW instr = (AdcInst_UPKW) instruction;
      int type = instr.getUnpackType();
      // Type 0 fills all four position rows. Any other type value fills positions 1 and 2 and
      // passes null for rows 3 and 4.
      if (type == 0)
      {
         positionPanel.setOperandValues(this, editable, instr.getBytePosition1(), instr.getBytePosition2(), instr.getBytePosition3(), instr.getBytePosition4());
      }
      else
      {
         positionPanel.setOperandValues(this, editable, instr.getBytePosition1(), instr.getBytePosition2(), null, null);
      }
      sourcePanel.setOperand(instr.getSource(), this, editable);
      unpackTypeLabel.setValueText(instr.getUnpackTypeDescription());
   }

   @Override
   public void reset()
   {
      positionPanel.resetOperands();
      sourcePanel.resetOperand();
   }
   
   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      sourcePanel = new TagDetailPanel();
      sourcePanel.setCaption("Source");
      // Source sits in grid cell (0,0), and the position list sits to its right at (1,0).
      add(sourcePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
      positionPanel = new InstructionListPanel();
      positionPanel.setLabels(new String[] {"Position 1", "Position 2", "Position 3", "Position 4"});
      add(positionPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      unpackTypeLabel = new LabelledValueField();
      unpackTypeLabel.setLabelText("Unpack Type:");
      // The type description spans both columns (gridwidth 2) on the second row, under the source
      // and position panels.
      add(unpackTypeLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   }

}
