/*
 * Shows the input, output and average time constant operands of an averaging instruction in three
 * single-operand panels. initComponents lays them out during construction, with input and output
 * side by side and the time constant on a second row. applyLayoutMode binds each panel to the
 * matching operand of the instruction with the current editable flag, and reset refreshes the
 * three shown values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AVGC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** 
 * Widget implementation for AdcInst_AVGC.
 */
public class AdcInst_AVGC_Widget extends InstructionWidget
   {

   private TagDetailPanel inputField;
   private TagDetailPanel outputField;
   private TagDetailPanel averageField;
   
   /** 
    * Class constructor.
    */
   public AdcInst_AVGC_Widget()
      {
      super("AVERAGE");
      initComponents();
      }//end AdcInst_AVGC_Widget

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
      AdcInst_AVGC instrct = (AdcInst_AVGC)instruction;
      inputField.setOperand(instrct.getInput(), this, editable);
      outputField.setOperand(instrct.getOutput(), this, editable);
      averageField.setOperand(instrct.getAverageConstant(), this, editable);
      }//end applyLayoutMode

   /**
    * Only calls refreshValue on each panel; binding the operands to the panels is left to
    * applyLayoutMode.
    */
   public void reset()
      {
      inputField.refreshValue();
      outputField.refreshValue();
      averageField.refreshValue();
      }//end reset

   private void initComponents()
      {
      setLayout(new GridBagLayout());
      
      inputField = new TagDetailPanel();
      inputField.setLabel("Input");
      add(inputField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0,0,0,0), 0, 0));
      outputField = new TagDetailPanel();
      outputField.setLabel("Output");
      // Output sits beside Input in column 1 with a 5 pixel gap.
      add(outputField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0,5,0,0), 0, 0));
      
      averageField = new TagDetailPanel();
      averageField.setLabel("Average Time Constant");
      // A gridwidth of 2 lets this row span the width of both panels above.
      add(averageField, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0,0,0,0), 0, 0));
      
      }//end initComponents
   }//end AdcInst_AVGC_Widget
