/*
 * Shows the subtask named by a call instruction in a single labelled caption field.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CALL;

/**
 * Widget implementation for AdcInst_CALL.
 */
public class AdcInst_CALL_Widget extends InstructionWidget
   {

   private LabelledValueField nameField;

   public AdcInst_CALL_Widget()
      {
      super("CALL TASK");
      initComponents();
      }//end AdcInst_CALL_Widget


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
      AdcInst_CALL instrct = (AdcInst_CALL)instruction;

      // The editable flag is not used here; the subtask name is only set as a caption.
      nameField.setCaption(instrct.getSubtaskName());
      }//end applyLayoutMode

   /**
    * No layout manager is set here, so the field is placed by whatever layout the panel already
    * has.
    */
   private void initComponents()
      {
      nameField = new LabelledValueField();
      nameField.setLabel("Name");
      add(nameField);
      }//end initComponents
   }//end AdcInst_CALL_Widget
