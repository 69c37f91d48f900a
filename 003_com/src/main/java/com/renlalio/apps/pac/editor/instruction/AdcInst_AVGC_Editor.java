/*
 * Edits an AVGC instruction with one numeric input, an average time constant labelled in
 * milliseconds, a numeric output and a comment. The constructor builds the form, configures each
 * operand field with its kind, name and field key, then binds the fields to configuration names by
 * position before packing.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.Grid;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;

import unnamed.CommentField;
import unnamed.DataOperandField;
import unnamed.DataOperandKind;
import unnamed.DataOperandType;
import unnamed.DataOperandWidget;
import unnamed.ValueComponent;

public class AdcInst_AVGC_Editor extends AdcInstEditorBase
{
    private DataOperandField timeConstantInput;
    private CommentField commentEditor;
    private DataOperandField inputField;
    private DataOperandField outputField;

    public AdcInst_AVGC_Editor(Grid grid, AdcInstruction instruction)
    {
    	super( grid, instruction );
        // Must run before the fields are configured, since it creates them; pack runs last, after
        // binding.
        initComponents();

        // Init state
        this.commentEditor.setEditor( this );

        // Initialize the fields
        this.inputField.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_IN));
        this.inputField.setName("Input");
        this.inputField.setFieldKey("Input");

        this.timeConstantInput.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_IN));
        this.timeConstantInput.setName("Average Time Constant");
        this.timeConstantInput.setFieldKey("TimeConstant");

        this.outputField.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_OUT));
        this.outputField.setName("Output");
        this.outputField.setFieldKey("Output");

        // Map configuration names to their components
        List<String> CONFIG_NAMES = Arrays.asList(new String[] { "Comment", "Input", "AverageConstant", "Output" });
        // Matched to CONFIG_NAMES by index, so the configuration name "AverageConstant" binds to
        // timeConstantInput, whose field key is "TimeConstant"; both lists must change together.
        List<ValueComponent> CONFIG_VALUES = Arrays.asList(new ValueComponent[] { this.commentEditor, this.inputField,
        		this.timeConstantInput, this.outputField });
        bindConfigValues(CONFIG_NAMES, CONFIG_VALUES);

        this.pack();
    }
    
    @Override
	public Collection<DataOperandWidget> getAllOperands()
	{
		// Returns a fixed-size list over the three operand fields; the comment is not an operand.
		return Arrays.asList( new DataOperandWidget[] { this.inputField, this.timeConstantInput, this.outputField });
	}

    /** Builds the editor's components and layout. */
    private void initComponents()
    {
        // Components go into the content pane: input and output share row 1, the time constant
        // sits in row 2 and the comment spans all four columns in row 3.
        this.getContentPane().setLayout(new GridBagLayout());

        this.getContentPane().add(createTitlePanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            new Insets(0, 0, 15, 0), 0, 0));

	    JLabel inputLabel = new JLabel("Input");
	    this.getContentPane().add(inputLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
	    	new Insets(0, 0, 5, 5), 0, 0));
	    this.inputField = new DataOperandField();
	    this.getContentPane().add(this.inputField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	    	new Insets(0, 0, 5, 5), 0, 0));
	    
	    JLabel outputLabel = new JLabel("Output");
	    this.getContentPane().add(outputLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
	    	new Insets(0, 20, 5, 5), 0, 0));
	    this.outputField = new DataOperandField();
	    this.getContentPane().add(this.outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	    	new Insets(0, 0, 5, 0), 0, 0));
	    
	    // HTML lets the label break over two right-aligned lines.
	    JLabel timeConstantLabel = new JLabel("<html><p align=\"right\">Average Time<br>Constant (msec)");
	    this.getContentPane().add(timeConstantLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
	    	new Insets(0, 0, 5, 5), 0, 0));
	    timeConstantInput = new DataOperandField();
	    this.getContentPane().add(timeConstantInput, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	    	new Insets(0, 0, 5, 5), 0, 0));
	    
        this.commentEditor = new CommentField();
        // Horizontal fill with zero weights: the comment stretches across the four columns but
        // gets no extra space when the window grows.
        this.getContentPane().add(this.commentEditor, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0), 0, 0));
        
    }
}
