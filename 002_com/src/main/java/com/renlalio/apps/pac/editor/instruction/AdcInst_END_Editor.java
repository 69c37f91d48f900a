/*
 * Dialog for an instruction that has only a comment: it holds a single comment panel with the
 * monitor hidden, has no operands, and loads the comment through applyEntries.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;

import unnamed.InstructionEditorPanel;
import unnamed.Operand;

public class AdcInst_END_Editor extends InstructionEditDialog
{

	private InstructionEditorPanel commentEditor;

	public AdcInst_END_Editor(Frame owner, AdcInstruction model)
	{
		super(owner, model);

		initComponents();

		commentEditor.bindInstruction(this);
		commentEditor.hideMonitor();
		
		applyEntries(Arrays.asList("Comment"), Arrays.asList(commentEditor));
		
		pack();
	}
	
	@Override
	public Collection<Operand> getOperands()
	{
		// An empty list rather than null, so callers can iterate without any check.
		return Arrays.asList();
	}

	private void initComponents()
	{
		commentEditor = new InstructionEditorPanel();
		
		getContentPane().add(commentEditor, BorderLayout.CENTER);
	}

}
