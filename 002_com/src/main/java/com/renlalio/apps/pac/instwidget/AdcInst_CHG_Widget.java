/*
 * Shows the input, output and sample rate operands of a change-of-value instruction in three
 * single-operand panels. The constructor builds them through initComponents. applyLayoutMode binds
 * each panel to the matching operand of the instruction with the current editable flag, and reset
 * refreshes their values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CHG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget implementation for AdcInst_CHG.
 */
public class AdcInst_CHG_Widget extends InstructionWidget
   {
   private TagDetailPanel sampleRateField;
   private TagDetailPanel inputField;
   private TagDetailPanel outputField;
   
   /** 
    * Class constructor.
    */
   public AdcInst_CHG_Widget()
      {
      super("CHANGE OF VALUE");
      initComponents();
      }//end AdcInst_CHG_Widget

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
      AdcInst_CHG instrct = (AdcInst_CHG)instruction;
      inputField.setOperand(instrct.getInput(), this, editable);
      outputField.setOperand(instrct.getOutput(), this, editable);
      // The sample rate is bound last, but the order does not matter here, since each panel holds
      // a single operand.
      sampleRateField.setOperand(instrct.getSampleRate(), this, editable);
      }//end applyLayoutMode

   /**
    * Only calls refreshValue on each panel; the operands themselves are bound in applyLayoutMode.
    */
   public void reset()
      {
      inputField.refreshValue();
      outputField.refreshValue();
      sampleRateField.refreshValue();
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
      
      sampleRateField = new TagDetailPanel();
      sampleRateField.setLabel("Sample Rate (msec)");
      // A gridwidth of 3 is wider than the two columns used above, so this row spans past both the
      // Input and Output panels.
      add(sampleRateField, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, 
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0,0,0,0), 0, 0));
      
      }//end initComponents
   }//end AdcInst_CHG_Widget
