/*
 * Edits a counter instruction with a preset value, an optional reset value, a current-value output
 * and three boolean outputs that compare against the preset. The constructor builds the controls
 * in initComponents, configures each selector's data kind and names, binds the controls to entry
 * keys through applyEntries, and then calls updateResetState. Both the reset checkbox's listener
 * and setUsingStructure call updateResetState, which enables the reset selector only when the
 * checkbox is ticked and the instruction is not in structure mode. verify requires at least one of
 * the four outputs. getOperandsForValidation adds the reset value, and each output, only when it
 * is in use.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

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

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

public class AdcInst_CNT_Editor extends InstructionEditDialog
{
   /**
    * Refreshes the reset controls on every click. The constructor attaches it only to
    * resetCheckBox.
    */
   ActionListener checkBoxListener = new ActionListener()
   {
      @Override
      public void actionPerformed(ActionEvent e)
      {
         updateResetState();
      }
   };
   private JLabel presetLabel;
   private InstructionEditorPanel commentPanel;
   private TagSelectorPanel currentValue;
   private TagSelectorPanel equalOutput;
   private TagSelectorPanel greaterOutput;
   private JLabel currentValueLabel;
   private JLabel equalPresetLabel;
   private JLabel lessPresetLabel;
   private JLabel greaterPresetLabel;
   private TagSelectorPanel lessOutput;
   private CheckBoxEditor oneShot;
   private TagSelectorPanel presetValue;
   private CheckBoxEditor resetCheckBox;
   private TagSelectorPanel resetValue;
   private JLabel resetValueLabel;

   public AdcInst_CNT_Editor(Frame owner, AdcInstruction instruction)
   {
      super(owner, instruction);

      // initComponents creates every field used below, so it must come first.
      initComponents();

      commentPanel.bindInstruction(this);

      currentValue.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
      currentValue.setName("Current Value");
      currentValue.setLabel("Current");

      presetValue.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
      presetValue.setName("Preset Value");
      presetValue.setLabel("Preset");

      resetValue.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
      resetValue.setName("Reset Value");
      resetValue.setLabel("Reset");

      equalOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      equalOutput.setName("Equal");
      equalOutput.setLabel("Equal");

      greaterOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      greaterOutput.setName("Greater");
      greaterOutput.setLabel("Greater");

      lessOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      lessOutput.setName("Less");
      lessOutput.setLabel("Less");

      resetCheckBox.addActionListener(checkBoxListener);

      // Keys and controls are listed in matching order. "ResetAutomatically" goes with
      // resetCheckBox, so the checkbox state is held as an entry alongside the operands.
      applyEntries(Arrays.asList("Comment", "PresetValue", "ResetValue",
                      "CurrentValue", "EqPresetBit", "GtPresetBit",
                      "LtPresetBit", "ResetAutomatically", "OneShot"),
        Arrays.asList((ValueControl)commentPanel, presetValue, resetValue,
                      currentValue, equalOutput, greaterOutput, lessOutput,
                      resetCheckBox, oneShot));

      // Runs after applyEntries, so the reset selector's enabled state follows the checkbox as set
      // from the entries.
      updateResetState();
   }

   @Override
   protected boolean verify()
   {
      boolean ok = false;

      // Fails only when the current value and all three comparison outputs are empty; the preset
      // and reset selectors are not examined here. For example, setting only the > Preset output
      // is enough for ok to become true.
      if ((currentValue.getValue() == null) &&
         (equalOutput.getValue() == null) && (greaterOutput.getValue() == null) &&
         (lessOutput.getValue() == null))
         JOptionPane.showMessageDialog(this,
                                       "<html>At least one of the following MUST be defined:<br><br>Current Value, = Preset, > Preset, or &lt; Preset</html/>",
                                       "Error",
                                       JOptionPane.ERROR_MESSAGE);
      else
         ok = true;

      return ok;
   }

   @Override
   protected Collection< ? extends Operand> getOperandsForValidation()
   {
      // The preset is always validated. The reset value joins only when the checkbox is ticked,
      // and each output joins only when it holds a value. With the checkbox ticked and only Equal
      // set, the list is presetValue, resetValue, equalOutput.
      ArrayList<Operand> operands = new ArrayList<Operand>();

      operands.add(presetValue);

      if (resetCheckBox.isSelected())
      {
         operands.add(resetValue);
      }

      if (currentValue.getValue() != null)
         operands.add(currentValue);
      if (equalOutput.getValue() != null)
         operands.add(equalOutput);
      if (greaterOutput.getValue() != null)
         operands.add(greaterOutput);
      if (lessOutput.getValue() != null)
         operands.add(lessOutput);

      return operands;
   }

   @Override
   public Collection<Operand> getOperands()
   {
      // Always returns all six selectors, in an order that differs from the applyEntries list. The
      // reset value is included even when the checkbox is clear.
      ArrayList<Operand> operands = new ArrayList<Operand>();
      operands.add(presetValue);
      operands.add(currentValue);
      operands.add(equalOutput);
      operands.add(greaterOutput);
      operands.add(lessOutput);
      operands.add(resetValue);

      return operands;
   }

   private void updateResetState()
   {
      // The label follows the checkbox alone, while the selector also needs structure mode off.
      // Ticking the box in structure mode gives an enabled label and a disabled selector. Clearing
      // the box disables both.
      resetValueLabel.setEnabled(resetCheckBox.isSelected());

      // if a user checks the resetCheckBox button, then the operand is no
      // longer disabled
      
      resetValue.setEnabled(resetCheckBox.isSelected() && !getInstruction().isUsingStructure());
   }

   @Override
   public void setUsingStructure(boolean structureMode)
   {
      // Recomputes the reset controls, taking the mode from getInstruction().isUsingStructure()
      // inside updateResetState.
      updateResetState();
   }

   private void initComponents()
   {
      // Every control is created before any is placed, so the add calls below may run in any
      // order. Grid positions come only from the constraints.
      presetValue = new TagSelectorPanel();
      commentPanel = new InstructionEditorPanel();
      resetCheckBox = new CheckBoxEditor("Reset when counter reaches preset value");
      presetLabel = new JLabel("Preset Value");
      resetValueLabel = new JLabel("Reset to Value");
      resetValue = new TagSelectorPanel();
      currentValueLabel = new JLabel("Current Value");
      currentValue = new TagSelectorPanel();
      equalOutput = new TagSelectorPanel();
      lessOutput = new TagSelectorPanel();
      greaterOutput = new TagSelectorPanel();
      equalPresetLabel = new JLabel("= Preset");
      lessPresetLabel = new JLabel("< Preset");
      greaterPresetLabel = new JLabel("> Preset");
      oneShot = new CheckBoxEditor("One Shot");
      // Zero margins on both checkboxes keep them flush with the west edge of their cells.
      resetCheckBox.setMargin(new Insets(0, 0, 0, 0));
      oneShot.setMargin(new Insets(0, 0, 0, 0));

      //======== this ========
      Container contentPane = getContentPane();
      contentPane.setLayout(new GridBagLayout());

      // Columns 0 and 1 hold the preset pair and the reset-to pair, with the reset checkbox
      // spanning both columns in row 3. Columns 2 and 3 hold Current Value and the =, < and >
      // Preset outputs in rows 1 to 4. One Shot spans row 5, and the comment panel in row 6 takes
      // the extra space through its 1.0 weights and BOTH fill.
      contentPane.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

      //---- presetLabel ----
      contentPane.add(presetLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- presetValue ----
      contentPane.add(presetValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 30), 0, 0));

      //---- currentValueLabel ----
      contentPane.add(currentValueLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- currentValue ----
      contentPane.add(currentValue, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- resetValueLabel ----
      contentPane.add(resetValueLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- resetValue ----
      contentPane.add(resetValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 40), 0, 0));

      //---- equalPresetLabel ----
      contentPane.add(equalPresetLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- equalOutput ----
      contentPane.add(equalOutput, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- resetCheckBox ----
      contentPane.add(resetCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- lessPresetLabel ----
      contentPane.add(lessPresetLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- lessOutput ----
      contentPane.add(lessOutput, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- greaterPresetLabel ----
      contentPane.add(greaterPresetLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- greaterOutput ----
      contentPane.add(greaterOutput, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- oneShot ----
      contentPane.add(oneShot, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

      //---- commentPanel ----
      contentPane.add(commentPanel, new GridBagConstraints(0, 6, 4, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
      
      pack();
   }

}
