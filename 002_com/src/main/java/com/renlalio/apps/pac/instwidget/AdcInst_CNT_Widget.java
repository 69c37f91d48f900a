/*
 * Shows a counter instruction: preset value, reset mode and reset value in the left column, and
 * the current value with its three preset comparison bits in the right column. getLabels gives
 * three input labels. getLabelStates marks both count labels with the instruction's one-shot flag,
 * while Reset is always false. applyLayoutMode binds the operands and uses the auto-reset flag
 * both to select the reset mode and to show or hide the reset value panel.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CNT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** 
 * Widget implementation for AdcInst_CNT.
 */
public class AdcInst_CNT_Widget extends InstructionWidget
   {
   
   private InstructionListPanel counterFields;
   private TagDetailPanel resetValueField;
   private TagDetailPanel presetValueField;
   private IndexedValuePanel resetModeSelector;

   /** 
    * Class constructor.
    */
   public AdcInst_CNT_Widget()
      {
      super("COUNTER");
      initComponents();
      }//end AdcInst_CNT_Widget
   
   protected String[] getLabels()
      {
      return new String[]{"Cnt Up", "Cnt Down", "Reset"};
      }//end getLabels

   protected boolean[] getLabelStates()
      {
      // Both count inputs share the same one-shot flag. A null instruction throws
      // NullPointerException here.
      return new boolean[]{((AdcInst_CNT)instruction).getOneShot(),
                           ((AdcInst_CNT)instruction).getOneShot(), false};
      }//end getLabelStates
   
   protected void applyLayoutMode(boolean editable)
      {
      AdcInst_CNT instrct = (AdcInst_CNT)instruction;
      // Operands follow the label order: current value, then the equal, less-than and greater-than
      // preset bits.
      counterFields.setOperandValues(this, editable,
                                     instrct.getCurrentValue(), instrct.getEqPresetBit(),
                                     instrct.getLtPresetBit(), instrct.getGtPresetBit());
      presetValueField.setOperand(instrct.getPresetValue(), this, editable);
      
      boolean auto = instrct.getResetAutomatically();
      resetModeSelector.setSelectionByFlag(Boolean.valueOf(auto));
      // The reset value is bound even when automatic reset is off. For example, with auto false it
      // is bound but hidden, and reset still refreshes it.
      resetValueField.setOperand(instrct.getResetValue(), this, editable);
      resetValueField.setVisible(auto);
      }//end applyLayoutMode
   
   /**
    * Refreshes the reset value panel even when it is hidden; the reset mode selector is not
    * refreshed here.
    */
   public void reset()
      {
      counterFields.refreshValues();
      presetValueField.refreshValue();
      resetValueField.refreshValue();
      }//end reset
   
   private void initComponents()
      {
      setLayout(new GridBagLayout());
      
      presetValueField = new TagDetailPanel();
      presetValueField.setLabel("Preset Value");
      add(presetValueField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0, 0));
      
      resetModeSelector = new IndexedValuePanel();
      resetModeSelector.setCounts(new int[]{0, 0});
      resetModeSelector.setLabels(new String[]{"Auto Reset", "Don't Reset"});
      add(resetModeSelector, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 0, 0));
      
      resetValueField = new TagDetailPanel();
      resetValueField.setLabel("Reset to Value");
      // Indented 10 pixels beneath the reset mode selector.
      add(resetValueField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 10, 0, 0), 0, 0));
      
      counterFields = new InstructionListPanel();
      counterFields.setLabels(new String[]
                              {"Current Value", "= Preset", "< Preset", "> Preset"});
      // Spans rows 0 to 3 of column 1, beside all the left-column panels; row 3 has no component
      // of its own.
      add(counterFields, new GridBagConstraints(1, 0, 1, 4, 0.0, 0.0, 
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 10, 0, 0), 0, 0));

      }//end initComponents
   }//end AdcInst_CNT_Widget
