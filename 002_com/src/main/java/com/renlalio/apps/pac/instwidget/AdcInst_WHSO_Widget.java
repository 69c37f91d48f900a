/*
 * Shows a write-high-speed-outputs instruction: the module name above a table of up to four output
 * state operands, each paired with that module's description for the output point. Only outputs
 * that have an operand get a row, and each row keeps the description from the same index as its
 * operand. The table is cleared and refilled on every applyLayoutMode call.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_WHSO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ModuleNames;

public class AdcInst_WHSO_Widget extends InstructionWidget
{
   private LabelledValueField moduleNameLabel;
   private TagListPanel outputTable;

   public AdcInst_WHSO_Widget()
   {
      super("WRITE HS OUTPUTS");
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
      return new boolean[] {true};
   }

   @Override
   protected void applyLayoutMode(boolean editable)
   {
      // The held instruction must be an AdcInst_WHSO, or this cast throws ClassCastException.
      AdcInst_WHSO instr = (AdcInst_WHSO) instruction;
      String modName = instr.getModuleName();
      moduleNameLabel.setValueText(modName);
      // There are always four output slots, and a null slot produces no row.
      List ops = Arrays.asList(new AdcDataOperand[] {instr.getOutputState1(), instr.getOutputState2(), instr.getOutputState3(), instr.getOutputState4()});
      // Descriptions are indexed 0 to 3 in step with the operands, so the list must reach at least
      // the highest index that has an operand. Example: if only states 1 and 3 are set, the rows
      // use the descriptions at indexes 0 and 2.
      List<String> names = ModuleNames.getOutputPointDescriptions3(modName);
      List trimmedOps = new ArrayList();
      List trimmedNames = new ArrayList();
      for(int ii = 0; ii < 4; ii++)
      {
         AdcDataOperand op = (AdcDataOperand) ops.get(ii);
         if (op != null)
         {
            trimmedOps.add(op);
            // The name is taken by the same index as the operand, so dropping null operands keeps
            // each pair aligned.
            trimmedNames.add(names.get(ii));
         }
      }
      outputTable.clear();
      // Operands fill columns 0 and 1, and the descriptions fill column 2.
      outputTable.setOperands(0, 1, trimmedOps, this, editable);
      outputTable.setValues(2, trimmedNames);
   }

   @Override
   public void reset()
   {
      outputTable.clear();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      moduleNameLabel = new LabelledValueField();
      moduleNameLabel.setLabelText("Module Name");
      add(moduleNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      outputTable = new TagListPanel();
      outputTable.setTitles(new String[] {"State Source", "Tag State", "Output Point"});
      add(outputTable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   }

}
