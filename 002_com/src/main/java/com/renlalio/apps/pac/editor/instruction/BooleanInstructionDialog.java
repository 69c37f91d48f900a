/*
 * Edits an instruction whose only operand is a boolean tag. The constructor builds the components,
 * binds the comment panel, then configures the single selector: an AdcCoil instruction is offered
 * BOOLEAN_OUT tags under the label Output, and any other instruction is offered BOOLEAN_IN tags
 * under the label Input. getOperands reports that one selector as the dialog's operand list.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;

/**
 * Dialog for instructions with a single boolean operand.
 */
public class BooleanInstructionDialog extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel operandField;

	public BooleanInstructionDialog(Frame parent, AdcInstruction instruction) {
		super(parent, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		// One coil check drives both the tag kind and the label, so the two cannot disagree.
		boolean isCoil = this.instruction instanceof AdcCoil;
		TagDataTypeMap arrayKind = isCoil ? new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT) : new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
		operandField.configure(tagDictionary, arrayKind);
		operandField.setName(isCoil ? "Output" : "Input");
		// The popup listener goes on the innermost editor component because Swing delivers mouse
		// events to the deepest component under the cursor, not to its parents.
		operandField.getTextField().getEditor().getEditorComponent()
			.addMouseListener(super.createPopupListener(operandField));
		
		applyEntries(Arrays.asList("Comment", "Operand"), Arrays.asList(commentPanel, operandField));
		
		// pack runs last so the preferred size reflects the configured and named selector.
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList((Operand) operandField);
	}

	private void initComponents() {
        setResizable(false);
        // The operand sits in grid row 0 and the comment panel in row 1 with a 10 px top inset, so
        // the comment appears below the operand.
        getContentPane().setLayout(new GridBagLayout());
        operandField = new TagSelectorPanel();
        getContentPane().add(
            operandField,
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                0, 5, 0), 0, 0));
        commentPanel = new InstructionEditorPanel();
        getContentPane().add(commentPanel,
            new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 0), 0, 0));
    }
}
