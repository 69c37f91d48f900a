/*
 * Shows a write-AMC-outputs instruction as an axis name above a three-column table of output state
 * operands and output point names. applyLayoutMode flattens the instruction's active output map
 * into two parallel lists, operands and names, and refills the table from scratch on each call.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_WAMO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

public class AdcInst_WAMO_Widget extends InstructionWidget
{
   private LabelledValueField axisNameLabel;
   private TagListPanel outputTable;

   public AdcInst_WAMO_Widget()
   {
      super("WRITE AMC OUTPUTS");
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
      // The held instruction must be an AdcInst_WAMO, or this cast throws ClassCastException.
      AdcInst_WAMO instr = (AdcInst_WAMO) instruction;
      String chanName = instr.getChannelName();
      axisNameLabel.setValueText(chanName);
      HashMap table = instr.getActiveOutputList();
      List ops = new ArrayList();
      List names = new ArrayList();
      // The outer map's Integer keys are not used. Each inner map pairs an operand with its output
      // point name, and every pair becomes one table row. Row order follows the maps' iteration
      // order, and an empty inner map adds no rows.
      table.forEach((BiConsumer<Integer, HashMap>) (id, map) ->
      {
         map.forEach((BiConsumer<AdcDataOperand, String>) (op, name) ->
         {
            ops.add(op);
            names.add(name);
         });
      });
      // The table is cleared first so rows from a previously shown instruction do not remain.
      outputTable.clear();
      // Operands fill columns 0 and 1, and the names go into column 2, titled "Output Point".
      outputTable.setOperands(0, 1, ops, this, editable);
      outputTable.setValues(2, names);
   }

   @Override
   public void reset()
   {
      outputTable.clear();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      axisNameLabel = new LabelledValueField();
      axisNameLabel.setLabelText("Axis Name");
      add(axisNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      outputTable = new TagListPanel();
      outputTable.setTitles(new String[] {"State Source", "Tag State", "Output Point"});
      add(outputTable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }

}
