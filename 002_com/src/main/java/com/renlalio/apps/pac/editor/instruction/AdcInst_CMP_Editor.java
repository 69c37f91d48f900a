/*
 * Edits a comparison instruction that takes two inputs and has three optional boolean results. The
 * constructor builds the grid in initComponents. It then gives each tag selector its allowed data
 * kind and its display names, and passes every control to applyEntries under an entry key. verify
 * requires that at least one of the Greater, Equal and Less selectors holds a value.
 * getOperandsForValidation returns both inputs plus only the outputs that are set, while
 * getOperands always returns all five selectors.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

public class AdcInst_CMP_Editor extends InstructionEditDialog
{
   private InstructionEditorPanel commentPanel;
   private TagSelectorPanel equalOutput;
   private TagSelectorPanel greaterThanOutput;
   private TagSelectorPanel input1;
   private TagSelectorPanel input2;
   private TagSelectorPanel lessThanOutput;

   public AdcInst_CMP_Editor(Frame frame, AdcInstruction instruction)
   {
      super(frame, instruction);

      // The selector fields stay null until initComponents creates them, so it must run before any
      // configure, setName or bindInstruction call below.
      initComponents();

      commentPanel.bindInstruction(this);

      input1.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN));
      input1.setName("Input 1");
      input1.setLabel("Input1");

      input2.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN));
      input2.setName("Input 2");
      input2.setLabel("Input2");

      greaterThanOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      greaterThanOutput.setName("Greater Than");
      greaterThanOutput.setLabel("Greater");

      equalOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      equalOutput.setName("Equal");
      equalOutput.setLabel("Equal");

      lessThanOutput.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
      lessThanOutput.setName("Less Than");
      lessThanOutput.setLabel("Less");

      // Keys and controls are listed in matching order, from "Comment" with commentPanel to
      // "LtOperand" with lessThanOutput. A key added to one list needs its control at the same
      // position in the other.
      applyEntries(Arrays.asList("Comment", "Input1", "Input2", "GtOperand", "EqOperand", "LtOperand"),
            Arrays.<ValueControl>asList(commentPanel, input1, input2, greaterThanOutput,
                                       equalOutput, lessThanOutput));

      pack();
   }

   @Override
   protected boolean verify()
   {
      boolean ok = false;
      // The dialog is rejected only when all three outputs are empty; the inputs are not examined
      // here. For example, with only Less set, the check passes and ok becomes true.
      if ((greaterThanOutput.getValue() == null) &&
         (equalOutput.getValue() == null) && (lessThanOutput.getValue() == null))
         JOptionPane.showMessageDialog(this,
               "<html>At least one of the following MUST be defined:<br><br>Equal, Greater Than, or Less Than</html/>",
               "Error", JOptionPane.ERROR_MESSAGE);
      else
         ok = true;

      return ok;
   }

   @Override
   protected Collection< ? extends Operand> getOperandsForValidation()
   {
      // Both inputs are always added, so they are validated even when empty. An output joins only
      // when its getValue() is non-null, so with just Equal set the list is input1, input2,
      // equalOutput.
      Collection<Operand> operands = new ArrayList<Operand>();
      operands.add(input1);
      operands.add(input2);

      if (greaterThanOutput.getValue() != null)
         operands.add(greaterThanOutput);
      if (equalOutput.getValue() != null)
         operands.add(equalOutput);
      if (lessThanOutput.getValue() != null)
         operands.add(lessThanOutput);

      return operands;
   }

   @Override
   public Collection<Operand> getOperands()
   {
      // Unlike the validation list, this always holds all five selectors in a fixed order with the
      // inputs first, whether or not any output has a value.
      return Arrays.asList((Operand)input1, input2, greaterThanOutput,
                           equalOutput, lessThanOutput);
   }

   private void initComponents()
   {
      //---- instructionImageLabel ----

      getContentPane().setLayout(new GridBagLayout());
      // Labels are anchored EAST and selectors WEST, so labels sit right-aligned against the
      // selectors to their right. The image spans all four columns.
      getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

      //---- input1 ----
      input1 = new TagSelectorPanel();
      // Columns 0 and 1 hold the input labels and selectors, and columns 2 and 3 hold the output
      // labels and selectors. Row 1 pairs Input 1 with Greater Than, row 2 pairs Input 2 with
      // Equal To, and row 3 has only Less Than.
      getContentPane().add(input1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- label11 ----
      JLabel label11 = new JLabel("Input 1");
      label11.setOpaque(true);
      getContentPane().add(label11, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- JLabel1 ----
      JLabel JLabel1 = new JLabel("Greater Than");
      JLabel1.setRequestFocusEnabled(false);
      // Only this label carries a 20-pixel left inset. Because every row shares column 2, that
      // inset sets the gap between the input pair and the output pair in all rows.
      getContentPane().add(JLabel1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

      //---- greaterThanOutput ----
      greaterThanOutput = new TagSelectorPanel();
      getContentPane().add(greaterThanOutput, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- label27 ----
      JLabel label27 = new JLabel("Input 2");
      getContentPane().add(label27, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- input2 ----
      input2 = new TagSelectorPanel();
      getContentPane().add(input2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- label12 ----
      JLabel label12 = new JLabel("Equal To");
      label12.setRequestFocusEnabled(false);
      getContentPane().add(label12, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- equalOutput ----
      equalOutput = new TagSelectorPanel();
      getContentPane().add(equalOutput, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      //---- JLabel3 ----
      JLabel JLabel3 = new JLabel("Less Than");
      getContentPane().add(JLabel3, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      //---- lessThanOutput ----
      lessThanOutput = new TagSelectorPanel();
      getContentPane().add(lessThanOutput, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      // Created last, after the selectors; the constructor's bindInstruction call needs this field
      // to be non-null.
      commentPanel = new InstructionEditorPanel();
      // Anchored NORTH with a HORIZONTAL fill, the comment panel stretches across all four columns
      // below the Less Than row.
      getContentPane().add(commentPanel, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
   }


}
