/*
 * Shows an array shift or rotate instruction: the 1D array with its start index, end index and
 * inflow, the overflow bit with an outflow, and a selector naming the control type.
 * applyLayoutMode reads the control type first, because it decides whether the inflow and outflow
 * slots get the instruction's operands or null. It then selects that type in the selector.
 * getLabelStates reads the one-shot flag for the Enable label, so it too needs an AdcInst_CNTRL in
 * the inherited instruction field.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CNTRL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** 
 * Widget implementation for AdcInst_CNTRL.
 */
public class AdcInst_CNTRL_Widget extends InstructionWidget
   {

   private InstructionListPanel overflowFields;
   private InstructionListPanel arrayControlFields;
   private IndexedValuePanel controlTypeSelector;
   
   /** 
    * Class constructor.
    */
   public AdcInst_CNTRL_Widget()
      {
      super("SHIFT/ROTATE ARRAY");
      initComponents();
      }//end AdcInst_CNTRL_Widget
   
   
   
   protected String[] getLabels()
      {
      return new String[]{"Enable"};
      }//end getLabels

   protected boolean[] getLabelStates()
      {
      // A null instruction throws NullPointerException here, and any other instruction type throws
      // ClassCastException.
      return new boolean[]{((AdcInst_CNTRL)instruction).getOneShot(), false};
      }//end getLabelStates

   protected void applyLayoutMode(boolean editable)
      {
      AdcInst_CNTRL instrct = (AdcInst_CNTRL)instruction;
      
      int ctrlType = instrct.getControlType();
      // control types 2 and 3 show no inflow or outflow operand
      if ((ctrlType == 2)
          || (ctrlType == 3))
         {
         // Types 2 and 3 are the two rotate labels of controlTypeSelector. The null still fills
         // the fourth slot (Inflow) and the second slot of overflowFields (Outflow), so the
         // earlier operands keep their positions.
         arrayControlFields.setOperandValues(this, editable,
                                             instrct.getControlArray(), instrct.getStartLocation(),
                                             instrct.getEndLocation(), null);
         overflowFields.setOperandValues(this, editable,
                                         instrct.getOverflowBit(), null);
         }
      else
         {
         // Types 0 and 1, and any other value, take this branch and bind the instruction's input
         // and output. For example, type 1, Shift Array Elements Left, shows both.
         arrayControlFields.setOperandValues(this, editable,
                                             instrct.getControlArray(), instrct.getStartLocation(),
                                             instrct.getEndLocation(), instrct.getInput());
         overflowFields.setOperandValues(this, editable,
                                         instrct.getOverflowBit(), instrct.getOutput());
         }
      // The type is used as the selector index, matching the label order set in initComponents.
      controlTypeSelector.setSelection(Integer.valueOf(ctrlType));
      }//end applyLayoutMode
   
   /**
    * Refreshes the two operand lists only; the selected control type is not refreshed here.
    */
   public void reset()
      {
      arrayControlFields.refreshValues();
      overflowFields.refreshValues();
      }//end reset
   
   private void initComponents()
      {
      setLayout(new GridBagLayout());
      
      arrayControlFields = new InstructionListPanel();
      arrayControlFields.setLabels(new String[]
                                   {"1D Array", "Start Index", "End Index", "Inflow"});
      add(arrayControlFields, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 0, 0, 0), 0, 0));
      
      overflowFields = new InstructionListPanel();
      overflowFields.setLabels(new String[]{"Overflow", "Outflow"});
      // Sits in column 1 spanning three rows, beside both the array list and the type selector.
      add(overflowFields, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0, 
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 5, 0, 0), 0, 0));
      
      controlTypeSelector = new IndexedValuePanel();
      controlTypeSelector.setCounts(new int[]{0, 0, 0, 0});
      controlTypeSelector.setLabels(new String[]
                                    {"Shift Array Elements Right", 
                                       "Shift Array Elements Left", 
                                       "Rotate Array Elements Right",
                                     "Rotate Array Elements Left"});
      add(controlTypeSelector, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0, 0));
      
      }//end initComponents
   }//end AdcInst_CNTRL_Widget
