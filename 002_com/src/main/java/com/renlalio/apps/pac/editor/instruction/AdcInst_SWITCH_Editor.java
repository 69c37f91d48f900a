/*
 * Swing dialog that edits a SWITCH instruction: two numeric input selectors, labelled Select On
 * and Select Off, and one numeric output selector, plus a comment. The constructor lays out the
 * grid first, then types each selector and passes the widgets to applyEntries under their entry
 * keys before packing. Unlike the other editors, it overrides neither verify nor
 * getOperandsForValidation, so both come from the base dialog.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.Operand;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

public class AdcInst_SWITCH_Editor extends InstructionEditDialog
{
    private InstructionEditorPanel commentField;
    private TagSelectorPanel input1Field;
    private TagSelectorPanel input2Field;
    private TagSelectorPanel outputField;
    
    public AdcInst_SWITCH_Editor(final Frame owner, final AdcInstruction adcInstruction) {
        super(owner, adcInstruction);
        // Must run first: the selector fields and the comment field are created inside
        // initComponents.
        this.initComponents();
        this.commentField.bindInstruction(this);
        this.input1Field.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        this.input1Field.setName("Input 1");
        this.input1Field.setLabel("Input1");
        this.input2Field.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        this.input2Field.setName("Input 2");
        this.input2Field.setLabel("Input2");
        this.outputField.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        this.outputField.setName("Output");
        this.outputField.setLabel("Output");
        // Four keys matched by position to four widgets, so "Input1" goes to input1Field and
        // "Output" to outputField.
        this.applyEntries(Arrays.asList("Comment", "Input1", "Input2", "Output"), Arrays.asList(this.commentField, this.input1Field, this.input2Field, this.outputField));
        this.pack();
    }
    
    @Override
    public Collection<Operand> getOperands() {
        // Both inputs and the output are operands; the comment is not.
        return Arrays.asList(this.input1Field, this.input2Field, this.outputField);
    }
    
    private void initComponents() {
        this.getContentPane().setLayout(new GridBagLayout());
        // Rows: 0 header over columns 1 to 3, anchored top-right; 1 Input 1 and Output; 2 Input 2;
        // 3 comment across all four columns.
        this.getContentPane().add(this.createHeaderPanel(), new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        // HTML lets the label wrap onto two right-aligned lines.
        final JLabel label = new JLabel("<html><p align=\"right\">Input 1<br>(Select On)");
        this.getContentPane().add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.input1Field = new TagSelectorPanel(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        final JLabel label2 = new JLabel("Output");
        // The 20-pixel left inset separates the output pair from the input column.
        this.getContentPane().add(label2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        this.getContentPane().add(this.outputField = new TagSelectorPanel(), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        final JLabel label3 = new JLabel("<html><p align=\"right\">Input 2<br>(Select Off)");
        this.getContentPane().add(label3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.input2Field = new TagSelectorPanel(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.commentField = new InstructionEditorPanel(), new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
