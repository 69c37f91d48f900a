/*
 * Builds the editing dialog for an increment/decrement instruction, which holds a numeric input
 * operand for the amount, a numeric output operand, a one-shot check box and a comment. The
 * constructor first creates and lays out the widgets. It then configures the two operand fields
 * against the inherited tagProvider, registers all four widgets under their keys and sizes the
 * window with pack.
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

import unnamed.CheckBoxEditor;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.ValueControl;

public class AdcInst_INCDEC_Editor extends InstructionEditDialog {
    
    private TagSelectorPanel amountField;
    private InstructionEditorPanel commentField;
    private CheckBoxEditor oneShotBox;
    private TagSelectorPanel outputField;
     
    public AdcInst_INCDEC_Editor(Frame grid, AdcInstruction instruction){
    super(grid,instruction);
    // Must run before the configuration below, because the fields are created inside
    // initComponents and are null until then.
    initComponents();
    
    commentField.bindInstruction(this);
    amountField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
    amountField.setName("Inc/Dec Amount");
    amountField.setLabel("Amount");
    outputField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
    outputField.setName("Output");
    outputField.setLabel("Output");
    
    // Keys and widgets are given in matching order, so "OneShot" sits at the same index as
    // oneShotBox.
    applyEntries(Arrays.asList("Comment", "Amount", "Output", "OneShot"),
                     Arrays.<ValueControl>asList(commentField, amountField,
                    outputField, 
                    oneShotBox));

    this.pack();
    }

    /**
     * Only the two operand fields are returned; the check box and the comment field are left out.
     */
    @Override
public Collection<Operand> getOperands() {

return Arrays.asList(amountField, outputField);
}
    

    
    /**
     * Lays out a four-column grid. The header spans row 0, and row 1 holds the amount label and
     * field followed by the output label and field. The check box spans row 2, and the comment is
     * stretched horizontally across row 3.
     */
    private void initComponents() {
    
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0,0,4,1,0,0,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,  new Insets(0,0,15,0), 0,0));
        
        JLabel lbAmount = new JLabel("Inc/Dec Amount");
        getContentPane().add(lbAmount, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        
        amountField = new TagSelectorPanel();
        getContentPane().add(amountField, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));

        JLabel lbOutput = new JLabel("Output");
        getContentPane().add(lbOutput, new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,20,5,5), 0,0));
        
        outputField = new TagSelectorPanel();
        getContentPane().add(outputField, new GridBagConstraints(3,1,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,0), 0,0));
        
        oneShotBox = new unnamed.CheckBoxEditor("One Shot");
        // Removing the default border and margin leaves the box taking only the space of its text
        // and icon.
        oneShotBox.setBorder(null);
        oneShotBox.setMargin(new Insets(0,0,0,0));
        getContentPane().add(oneShotBox, new GridBagConstraints(0,2,4,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(5,0,5,5), 0,0));
        
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0,3,4,1,0,0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,  new Insets(10,0,0,0), 0,0));
        
    }

}
