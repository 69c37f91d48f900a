/*
 * Shows a copy-data instruction as a four-column operand table, with source operands and values on
 * the left and destination operands and values on the right, and a read-only copy type line
 * underneath. The constructor builds the controls once. applyLayoutMode refills them from the
 * current instruction each time it runs. reset only asks the table to refresh the values it
 * already holds, so applyLayoutMode must have run first.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPY;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The Class AdcInst_CPY_Widget.
 */
public class AdcInst_CPY_Widget extends InstructionWidget{
	
	private LabelledValueField	typeField;
	private TagListPanel		operandTable;
	
	/**
	 * Instantiates a new Copy Data instruction widget.
	 */
	public AdcInst_CPY_Widget(){
		super("Copy Data");
		buildLayout();
	}
	
	@Override
	protected String[] getLabels(){
		return new String[]{"Enable"};
	}
	
	@Override
	protected boolean[] getLabelStates(){
		return new boolean[]{false, false};
	}
	
	@Override
	protected void applyLayoutMode(boolean details){
		AdcInst_CPY gi = (AdcInst_CPY)instruction;
		// Load table
		operandTable.clear();
		// The two lists stay index-aligned. A row is kept when either side is non-null, so one
		// list may hold a null opposite an operand, and a row with both sides null is dropped. For
		// example, rows (A,B), (null,null), (null,C) give sources [A,null] and destinations [B,C].
		List sourceList = new ArrayList(), destList = new ArrayList();
		for (Vector operands: gi.getCopyTable()){
			AdcDataOperand source = asOperand(operands.get(0));
			AdcDataOperand dest = asOperand(operands.get(1));
			if (source != null || dest != null){
				sourceList.add(source);
				destList.add(dest);
			}
		}
		// Sources fill columns 0 and 1 and destinations fill columns 2 and 3, matching the four
		// titles set in buildLayout.
		operandTable.setOperands(0, 1, sourceList, this, details);
		operandTable.setOperands(2, 3, destList, this, details);
		// Load type
		typeField.setValue(gi.getCopyTypeDescription());
	}
	
	@Override
	public void reset(){
		operandTable.refresh();
	}
	
	private void buildLayout(){
		setLayout(new GridBagLayout());
		// Type
		typeField = new LabelledValueField();
		typeField.setLabel("Type");
		add(typeField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Operands
		operandTable = new TagListPanel();
		operandTable.setTitles(new String[]{"Source", "Source Value", "Destination", "Destination Value"});
		// Grid row 0 places the table above the type field in row 1, even though the type field is
		// added first.
		add(operandTable, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
