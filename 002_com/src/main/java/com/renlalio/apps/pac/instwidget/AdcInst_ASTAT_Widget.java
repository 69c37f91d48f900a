/*
 * Displays and binds the operands of an array statistics instruction: a source array with its row
 * and column bounds, an output with its overflow bit, a selectable statistic and an optional
 * comparison value. The constructor calls initComponents, which builds the four panels once.
 * applyLayoutMode casts the inherited instruction field and pushes its operands into those panels
 * with the given editable flag. reset refreshes the displayed values. Both methods dereference the
 * panels, so they rely on initComponents having run first.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ASTAT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget implementation for AdcInst_ASTAT.
 */
public class AdcInst_ASTAT_Widget extends InstructionWidget
   {

   /**
    * Shows the comparison operand under the label V. It is bound to null when the selected
    * statistic takes no comparison value.
    */
   private TagValueLabel operandSelector;
   private InstructionListPanel arrayFields;
   private InstructionListPanel resultFields;
   private IndexedValuePanel statTypeSelector;

   /** 
    * Class constructor.
    */
   public AdcInst_ASTAT_Widget()
      {
      super("ARRAY STATISTICS");
      initComponents();
      }//end AdcInst_ASTAT_Widget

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
      AdcInst_ASTAT instrct = (AdcInst_ASTAT)instruction;
      // The operands follow the order of the labels set in initComponents (Array, Start Row, End
      // Row, Start Column, End Column), so keep the two lists in step when adding or removing one.
      arrayFields.setOperandValues(this, editable,
                                   instrct.getSourceArray(), instrct.getSourceStartRow(),
                                   instrct.getSourceEndRow(), instrct.getSourceStartColumn(),
                                   instrct.getSourceEndColumn());
      resultFields.setOperandValues(this, editable,
                                    instrct.getOutput(), instrct.getOverFlow());
      int statType = instrct.getStatType();
      // only the element count statistics take a comparison value
      AdcDataOperand cmpValue = null;
      // Types 5 and 6 are the indices of the two element-count labels in initComponents. For
      // example, type 5 takes the greater-than value and shows its tag name in the selector, while
      // type 0 (Sum) leaves cmpValue null and passes an empty string.
      if (statType == 5) cmpValue = instrct.getGreaterThanValue();
      else if (statType == 6) cmpValue = instrct.getLessThanValue();
      statTypeSelector.setSelection(Integer.valueOf(statType), 
                                    (cmpValue == null) ? "" : cmpValue.getTagNameData());
      operandSelector.setOperand(cmpValue, this, editable);
      }//end applyLayoutMode
   
   /**
    * Refreshes only the two value lists and the comparison label; the statistic selector is not
    * refreshed here and changes only through applyLayoutMode.
    */
   public void reset()
      {
      arrayFields.refreshValues();
      resultFields.refreshValues();
      operandSelector.refreshText();
      }//end reset
   
   private void initComponents()
      {
      setLayout(new GridBagLayout());
      
      arrayFields = new InstructionListPanel();
      arrayFields.setLabels(new String[]
                            {"Array", "Start Row", "End Row",
                             "Start Column", "End Column"});
      add(arrayFields, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0,0,0,0), 0, 0));
      
      resultFields = new InstructionListPanel();
      resultFields.setLabels(new String[]{"Output", "Overflow"});
      add(resultFields, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(0,10,0,0), 0, 0));
      
      statTypeSelector = new IndexedValuePanel();
      // The counts line up with the labels below by index. Only positions 5 and 6, the two
      // element-count statistics, have a count of 1, matching the stat types for which
      // applyLayoutMode supplies a comparison value.
      statTypeSelector.setCounts(new int[]{0, 0, 0, 0, 0, 1, 1});
      statTypeSelector.setLabels(new String[]
                                 {"Sum", "Max", "Min", "Average", "Median",
                                  "Number of Elements Greater Than",
                                  "Number of Elements Less Than"});
      add(statTypeSelector, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0,0,0,0), 0, 0));
      
      // Placed on its own row below the selector, spanning both columns and indented 10 pixels.
      operandSelector = new TagValueLabel("V");
      add(operandSelector, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0,10, 0,0), 0, 0));
      
      }//end initComponents
   }//end AdcInst_ASTAT_Widget
