/*
 * Shows an unpack-word-array instruction. A source list (array, start column, end column) sits
 * beside a destination list (array, start column, overflow), and the unpack type description spans
 * the row below them. The components are built once in the constructor, and applyLayoutMode fills
 * them from the held instruction. reset clears the two operand lists but not the type text.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_UPWA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_UPWA_Widget extends InstructionWidget
{
   private InstructionListPanel sourcePanel;
   private InstructionListPanel destinationPanel;
   private LabelledValueField unpackTypeLabel;

   public AdcInst_UPWA_Widget()
   {
      super("UNPACK WORD ARRAY");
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
      // Only an AdcInst_UPWA passes this cast; any other instruction type throws
      // ClassCastException.
      AdcInst_UPWA instr = (AdcInst_UPWA) instruction;
      // The operand order must match the label order set in buildLayout: array, then start column,
      // then end column.
      sourcePanel.setOperandValues(this, editable, instr.getSourceArray(), instr.getSourceStartColumn(), instr.getSourceEndColumn());
      // The overflow operand fills the third destination row, the one labelled "Overflow".
      destinationPanel.setOperandValues(this, editable, instr.getDestinationArray(), instr.getDestinationStartColumn(), instr.getOverFlow());
      unpackTypeLabel.setValueText(instr.getUnpackTypeDescription());
   }

   @Override
   public void reset()
   {
      sourcePanel.resetOperands();
      destinationPanel.resetOperands();
   }

   private void buildLayout()
   {
      GridBagLayout gbl = new GridBagLayout();
      // With zero weights on both rows and both columns, every cell keeps its preferred size and
      // no panel receives extra space.
      gbl.rowWeights = new double[] {0, 0};
      gbl.columnWeights = new double[] {0, 0};
      setLayout(gbl);
      sourcePanel = new InstructionListPanel();
      sourcePanel.setLabels(new String[] {"Source Array", "Source Start Column", "Source End Column"});
      add(sourcePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      destinationPanel = new InstructionListPanel();
      destinationPanel.setLabels(new String[] {"Destination Array", "Destination Start Column", "Overflow"});
      // The left inset of 5 separates the destination list from the source list in column 0.
      add(destinationPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      unpackTypeLabel = new LabelledValueField();
      unpackTypeLabel.setLabelText("Unpack Type:");
      add(unpackTypeLabel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   }

}
