/*
 * Shows a data statistics instruction as a table of input operands and their values, an output
 * operand beside it, and a radio group marking the chosen statistic. applyLayoutMode refills all
 * three from the current instruction. reset refreshes only the operand values of the output and
 * the table, leaving the statistic selection as last loaded.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class AdcInst_DSTAT_Widget.
 */
public class AdcInst_DSTAT_Widget extends InstructionWidget{
	
	private TagDetailPanel		outputField;
	private TagListPanel		inputTable;
	private IndexedValuePanel	statTypeRadio;
	
	/**
	 * Instantiates a new Data Statistics instruction widget.
	 */
	public AdcInst_DSTAT_Widget(){
		super("DATA STATISTICS");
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
		AdcInst_DSTAT gi = (AdcInst_DSTAT)instruction;
		// Load output
		outputField.setOperand(gi.getOutput(), this, details);
		// Load inputs
		List inputs = new ArrayList();
		// Null inputs are skipped, so table rows need not line up with input slots. For example,
		// inputs [A,null,B] give two rows, A and B.
		for (AdcDataOperand input: gi.getInputValues()){
			if (input != null) inputs.add(input);
		}
		inputTable.clear();
		// Operands fill column 0 and their values column 1, matching the Input and Value titles.
		inputTable.setOperands(0, 1, inputs, this, details);
		// Load statistic type
		statTypeRadio.setSelection(gi.getStatType());
	}
	
	@Override
	public void reset(){
		outputField.refreshValue();
		inputTable.refresh();
	}
	
	private void buildLayout(){
		setLayout(new GridBagLayout());
		// Controls
		inputTable = new TagListPanel();
		inputTable.setTitles(new String[]{"Input", "Value"});
		add(inputTable, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		outputField = new TagDetailPanel();
		outputField.setLabel("Output");
		add(outputField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		statTypeRadio = new IndexedValuePanel();
		// The index from getStatType goes straight to this panel, so its meaning follows this
		// label order.
		statTypeRadio.setLabels(new String[]{"Sum", "Min", "Max", "Average", "Median", "Standard Deviation"});
		add(statTypeRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
