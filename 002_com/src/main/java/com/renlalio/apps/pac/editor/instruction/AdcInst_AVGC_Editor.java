/*
 * Provides the dialog for editing an average calculation instruction with three tag operands, an
 * input, an average time constant and an output, plus a comment editor. The constructor lays out
 * the components, configures each tag selector with the shared tagProvider and a data-type map,
 * binds the four controls to named instruction entries through applyEntries, and then packs the
 * dialog. getOperands reports the three tag selectors as the operands to monitor.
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

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * <code>AdcInst_AVGC_Editor</code> is the instruction editor for the average calculation instruction.
 */
public class AdcInst_AVGC_Editor extends InstructionEditDialog {

    /**
     * Created by initComponents and null until it runs.
     */
    private InstructionEditorPanel commentEditor;
    private TagSelectorPanel inputField;
    private TagSelectorPanel timeConstantField;
    private TagSelectorPanel outputField;
    
    /* construction */
    
    /**
     * Creates a new instance of the editor.
     * 
     * @param owner the frame that owns this dialog
     * @param inst the instruction to be edited
     */
    public AdcInst_AVGC_Editor(Frame owner, AdcInstruction inst) {
        super(owner, inst);

        // Must run before bindInstruction and the configure calls, which use the fields it
        // creates.
        initComponents();
        commentEditor.bindInstruction(this);

        // configure the navigator fields
        inputField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        inputField.setName("Input");
        inputField.setLabel("Input");
        
        // The label in initComponents gives this value's unit as msec; its selector takes input
        // numbers like the input field.
        timeConstantField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        timeConstantField.setName("Average Time Constant");
        timeConstantField.setLabel("TimeConstant");

        outputField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        outputField.setName("Output");
        outputField.setLabel("Output");

        // Names and controls match by position: the "AverageConstant" entry is bound to
        // timeConstantField.
        applyEntries(
                Arrays.asList( new String[] { "Comment", "Input", "AverageConstant", "Output" }),
                Arrays.asList( new ValueControl[] {
                        commentEditor,
                        inputField,
                        timeConstantField,
                        outputField
                }));
        
        // Sizes the dialog to the preferred sizes of the components added in initComponents.
        pack();
        
    }

    /* public methods */

    /** Returns the list of monitored operands. */
    @Override
    public Collection<Operand> getOperands() {
        // The comment editor is left out; only the three tag selectors are monitored, in input,
        // time constant, output order.
        return Arrays.asList(new Operand[] {
                inputField,
                timeConstantField,
                outputField
        });
    }

    /* private methods */

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());

        // The header spans all four columns above the operand rows.
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(0,0,15,0), 0, 0));

        JLabel inputLabel = new JLabel("Input");
        getContentPane().add(inputLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));

        inputField = new TagSelectorPanel();
        getContentPane().add(inputField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));

        JLabel outputLabel = new JLabel("Output");
        // The 20-pixel left inset separates the output pair from the input pair on the same row.
        getContentPane().add(outputLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,20,5,5), 0, 0));

        outputField = new TagSelectorPanel();
        getContentPane().add(outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));

        // HTML text splits the label onto two right-aligned lines so column 0 stays narrow.
        JLabel timeConstantLabel = new JLabel("<html><p align=\"right\">Average Time<br>Constant (msec)");
        getContentPane().add(timeConstantLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));

        timeConstantField = new TagSelectorPanel();
        getContentPane().add(timeConstantField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));

        commentEditor = new InstructionEditorPanel();
        // Spans all four columns and stretches only horizontally; with zero weights it does not
        // grow when the dialog is resized.
        getContentPane().add(commentEditor, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(10,0,0,0), 0, 0));
    }
}
