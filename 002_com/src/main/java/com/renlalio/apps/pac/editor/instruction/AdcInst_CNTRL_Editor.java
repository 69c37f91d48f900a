/*
 * Edits a one-dimensional array instruction that shifts or rotates elements between a start column
 * and an end column. Four radio buttons in a ValueButtonGroup choose the operation and are mapped
 * to the values 0 to 3. A shared listener calls updateEnabledState, which enables the Inflow and
 * Outflow selectors only for the two shift choices and only while the instruction is not in
 * structure mode. verify checks a constant inflow against a boolean array, then type-checks inflow
 * and outflow against the array and runs the index check on the two columns.
 * getOperandsForValidation includes inflow and outflow only when a shift is selected.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_CNTRL_Editor extends InstructionEditDialog
{
   /**
    * Field initializers run before the constructor body, so this listener exists by the time the
    * buttons are wired to it. It refreshes the enabled state on each radio click.
    */
   ActionListener radioListener = new ActionListener()
   {
      @Override
      public void actionPerformed(ActionEvent e)
      {
         updateEnabledState();
      }
   };
   private InstructionEditorPanel commentPanel;
   private TagSelectorPanel arrayOperand;
   private TagSelectorPanel endColumn;
   private TagSelectorPanel inflow;
   private JLabel inflowLabel;
   private JLabel outflowLabel;
   private CheckBoxEditor oneShot;
   private TagSelectorPanel outflow;
   private TagSelectorPanel overflow;
   private JRadioButton rotateRightButton;
   private JRadioButton rotateLeftButton;
   private JRadioButton shiftRightButton;
   private ValueButtonGroup buttonGroup;
   private JRadioButton shiftLeftButton;
   private TagSelectorPanel startColumn;

   public AdcInst_CNTRL_Editor(Frame frame, AdcInstruction instruction)
   {
      super(frame, instruction);

      // Creates every selector, label and button as well as the button group. The configure and
      // addActionListener calls below dereference fields that are null before this call.
      initComponents();
      
      arrayOperand.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_1D));
      arrayOperand.setName("1D Array");

      overflow.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      overflow.setName("Overflow");
      overflow.setLabel("Overflow");

      startColumn.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
      startColumn.setName("Start Column");
      startColumn.setLabel("StartColumn");

      outflow.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_OUT));
      outflow.setName("Outflow");
      outflow.setLabel("Outflow");

      endColumn.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
      endColumn.setName("End Column");
      endColumn.setLabel("EndColumn");

      inflow.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN));
      inflow.setName("Inflow");
      inflow.setLabel("Inflow");

      // All four buttons share one listener, so switching between shift and rotate in either
      // direction refreshes the inflow and outflow controls.
      shiftRightButton.addActionListener(radioListener);
      shiftLeftButton.addActionListener(radioListener);
      rotateRightButton.addActionListener(radioListener);
      rotateLeftButton.addActionListener(radioListener);

      commentPanel.bindInstruction(this);
      
      JRadioButton[] jRadioButtons = {shiftRightButton, shiftLeftButton,
                                      rotateRightButton, rotateLeftButton};

      // Values are paired with jRadioButtons by position: shift right is 0, shift left 1, rotate
      // right 2 and rotate left 3. Reordering either array changes which operation a stored value
      // selects.
      Integer[] ints = {0, 1, 2, 3};

      buttonGroup.onValuesChanged(Arrays.asList(jRadioButtons),
                                  Arrays.asList(ints));

      // "ControlType" is bound to buttonGroup, so the operation is held as the integer from the
      // mapping above. The keys and the controls are listed in matching order.
      applyEntries(Arrays.asList("Comment", "ControlArray", "StartLocation", "EndLocation",
                      "Input", "OverflowBit", "Output", "ControlType", "OneShot"),
                Arrays.<ValueControl>asList(commentPanel, arrayOperand, startColumn, endColumn,
                                      inflow, overflow, outflow, buttonGroup, oneShot));

      // Called after applyEntries, so the enabled state follows the button selection in place once
      // entries are applied rather than the state left by initComponents.
      updateEnabledState();
   }

   @Override
   protected boolean verify()
   {
      boolean ok = false;

      // Only a constant inflow gets the 0-or-1 rule; a tag inflow or an empty one falls through to
      // checkTagTypes. For example, a constant of 5 against a boolean array shows the error and
      // leaves ok false. A constant of 1 sets ok to true without calling checkTagTypes for inflow.
      Object inflowObject = inflow.getValue();
      if (inflowObject != null)
      {
         AdcAbstractTag abstractTag = ((AdcDataOperand)inflowObject).getTag();
         if (abstractTag instanceof AdcConstTag)
         {
            int inflowValue = ((AdcConstTag)abstractTag).getIntValue();
            if (TagUtils.isBooleanTag(((AdcDataOperand)arrayOperand.getValue()).getTag()))
            {
               if (inflowValue != 0 && inflowValue != 1)
               {
                  JOptionPane.showMessageDialog(this, "Constant Value for Boolean Arrays must be 1 or 0", "Error", JOptionPane.ERROR_MESSAGE);
                  ok = false;
               }
               else
               {
                  ok = true;
               }
            }
            else
            {
               ok = checkTagTypes(inflow, arrayOperand);
            }
         }
         else
         {
            ok = checkTagTypes(inflow, arrayOperand);
         }
      }
      else
      {
         ok = checkTagTypes(inflow, arrayOperand);
      }

      // The && chain stops at the first failed check, so checkIndex1DFields is not reached once an
      // inflow or outflow check has failed.
      ok = ok && checkTagTypes(outflow, arrayOperand);
      ok = ok && checkIndex1DFields(arrayOperand, startColumn, endColumn);

      return ok;
   }

   @Override
   protected Collection< ? extends Operand> getOperandsForValidation()
   {
      // The array and both column selectors are always validated. Inflow and outflow join only for
      // the two shift operations, which matches the condition updateEnabledState uses to enable
      // them.
      Collection<Operand> operands = new ArrayList<Operand>();

      operands.add(arrayOperand);

      operands.add(startColumn);
      operands.add(endColumn);

      if (shiftRightButton.isSelected() || shiftLeftButton.isSelected())
      {
         operands.add(inflow);
         operands.add(outflow);
      }

      return operands;
   }

   @Override
   public void setUsingStructure(boolean structureMode)
   {
      // updateEnabledState runs before the superclass call, so it reads
      // getInstruction().isUsingStructure() as it stands before super.setUsingStructure handles
      // structureMode.
      updateEnabledState();

      super.setUsingStructure(structureMode);
   } 

   @Override
   public Collection<Operand> getOperands()
   {
      // Always returns all six selectors, whatever operation is chosen, unlike the validation
      // list.
      return Arrays.asList((Operand)arrayOperand, startColumn, endColumn, inflow, overflow, outflow);
   }

   private void updateEnabledState()
   {
      boolean enabledState = false;
      boolean shifting = shiftRightButton.isSelected() ||
                         shiftLeftButton.isSelected();

      // Structure mode turns the selectors off even when shifting, but the labels below follow the
      // shift choice alone. With Shift Left chosen and structure mode on, both labels are enabled
      // and both selectors are disabled. With either rotate chosen, all four controls are
      // disabled.
      if (!getInstruction().isUsingStructure())
         enabledState = shifting;

      inflow.setEnabled(enabledState);
      outflow.setEnabled(enabledState);

      inflowLabel.setEnabled(shifting);
      outflowLabel.setEnabled(shifting); 
   }

   private void initComponents()
   {
      // The group must exist before the buttons below are created, because each button is added to
      // it right after it is placed.
      buttonGroup = new ValueButtonGroup();
      
      Container container = getContentPane();
      container.setLayout(new GridBagLayout());

      // Columns 0 and 1 hold 1D Array, Start Column, End Column and Inflow in rows 1 to 4. Columns
      // 2 and 3 hold Overflow and Outflow in rows 1 and 2. The radio buttons, One Shot and the
      // comment panel each span all four columns in rows 5 to 10. Components are added out of row
      // order, but only the gridx and gridy values decide where they sit.
      container.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

      //---- label66 ----
      JLabel label66 = new JLabel("Overflow");

      //---- label66 ----
      container.add(label66, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

      //---- overflow ----
      overflow = new TagSelectorPanel();

      //---- overflow ----
      container.add(overflow, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- label71 ----
      JLabel label71 = new JLabel("Start Column");

      //---- label71 ----
      container.add(label71, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- startColumn ----
      startColumn = new TagSelectorPanel();

      //---- startColumn ----
      container.add(startColumn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      // Kept as a field, unlike most labels, so updateEnabledState can enable or disable it with
      // the shift choice. inflowLabel is kept the same way for the same reason.
      outflowLabel = new JLabel("Outflow");

      container.add(outflowLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

      //---- outflow ----
      outflow = new TagSelectorPanel();

      //---- outflow ----
      container.add(outflow, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- label72 ----
      JLabel label72 = new JLabel("End Column");

      //---- label72 ----
      container.add(label72, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- endColumn ----
      endColumn = new TagSelectorPanel();

      //---- endColumn ----
      container.add(endColumn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      inflowLabel = new JLabel("Inflow");

      container.add(inflowLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- inflow ----
      inflow = new TagSelectorPanel();

      //---- inflow ----
      container.add(inflow, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- label70 ----
      JLabel label70 = new JLabel("1D Array");

      //---- label70 ----
      container.add(label70, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- arrayOperand ----
      arrayOperand = new TagSelectorPanel();

      //---- arrayOperand ----
      container.add(arrayOperand, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- shiftRightButton ----
      shiftRightButton = new JRadioButton("Shift Array Elements Right");
      // Removing the border and margin lets the button sit flush against the west edge of its
      // cell. The other three buttons and the One Shot box are set up the same way.
      shiftRightButton.setBorder(null);
      shiftRightButton.setMargin(new Insets(0, 0, 0, 0));

      //---- shiftRightButton ----
      container.add(shiftRightButton, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      buttonGroup.add(shiftRightButton);

      //---- shiftLeftButton ----
      shiftLeftButton = new JRadioButton("Shift Array Elements Left");
      shiftLeftButton.setBorder(null);
      shiftLeftButton.setMargin(new Insets(0, 0, 0, 0));

      //---- shiftLeftButton ----
      container.add(shiftLeftButton, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      buttonGroup.add(shiftLeftButton);

      //---- rotateRightButton ----
      rotateRightButton = new JRadioButton("Rotate Array Elements Right");
      rotateRightButton.setBorder(null);
      rotateRightButton.setMargin(new Insets(0, 0, 0, 0));

      //---- rotateRightButton ----
      container.add(rotateRightButton, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      buttonGroup.add(rotateRightButton);

      //---- rotateLeftButton ----
      rotateLeftButton = new JRadioButton("Rotate Array Elements Left");
      rotateLeftButton.setBorder(null);
      rotateLeftButton.setMargin(new Insets(0, 0, 0, 0));

      //---- rotateLeftButton ----
      container.add(rotateLeftButton, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
      // The 10-pixel bottom inset on the last radio button separates the operation choices from
      // the One Shot box below.
      buttonGroup.add(rotateLeftButton);

      //---- oneShot ----
      oneShot = new CheckBoxEditor("One Shot");
      oneShot.setBorder(null);
      oneShot.setMargin(new Insets(0, 0, 0, 0));

      //---- oneShot ----
      container.add(oneShot, new GridBagConstraints(0, 9, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

      commentPanel = new InstructionEditorPanel();

      // Weights of 1.0 with a BOTH fill give the comment panel all extra space when the dialog
      // grows.
      container.add(commentPanel, new GridBagConstraints(0, 10, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      
      pack();
   }
}
