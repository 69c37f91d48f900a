/*
 * Shows a value comparison: two input operands on the left and three result operands on the right.
 * applyLayoutMode binds both lists from the instruction with the current editable flag, and reset
 * refreshes their shown values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CMP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget implementation for AdcInst_CMP.
 */
public class AdcInst_CMP_Widget extends InstructionWidget
   {
   private InstructionListPanel inputFields;
   private InstructionListPanel resultFields;  //resultFields[0]-GT, [1]-EQ,[2]-LT
   
   /** 
    * Class constructor.
    */
   public AdcInst_CMP_Widget()
      {
      super("COMPARE VALUES");
      initComponents();
      }//end AdcInst_CMP_Widget

   protected String[] getLabels()
      {
      return new String[]{"Enable"};
      }//end getLabels

   protected boolean[] getLabelStates()
      {
      return new boolean[]{false, false};
      }//end getLabelStates
   
   protected void applyLayoutMode(boolean editable)
      {
      AdcInst_CMP instrct = (AdcInst_CMP)instruction;
      // The inputs are passed first then second, in the label order Input 1, Input 2.
      inputFields.setOperandValues(this, editable,
                                  instrct.getInput1(), instrct.getInput2());
      // Results are passed as greater, equal, less, matching the label order set in
      // initComponents.
      resultFields.setOperandValues(this, editable,
                                    instrct.getGtOperand(), instrct.getEqOperand(),
                                    instrct.getLtOperand());
      }//end applyLayoutMode
   
   /**
    * Refreshes both lists' values; the bound operands change only through applyLayoutMode.
    */
   public void reset()
      {
      inputFields.refreshValues();
      resultFields.refreshValues();
      }//end reset
   
   private void initComponents()
      {
      setLayout(new GridBagLayout());
      
      inputFields = new InstructionListPanel();
      // Only the inputs are marked editable at construction. applyLayoutMode still passes its own
      // editable flag to both panels each time it runs.
      inputFields.setEditable(true);
      inputFields.setLabels(new String[]{"Input 1", "Input 2"});
      add(inputFields, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
      
      resultFields = new InstructionListPanel();
      resultFields.setLabels(new String[]{"Greater Than", "Equal To", "Less Than"});
      // Results sit to the right of the inputs, top-aligned with a 10 pixel gap.
      add(resultFields, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 10, 0, 0), 0, 0));
      }//end initComponents
   }//end AdcInst_CMP_Widget
