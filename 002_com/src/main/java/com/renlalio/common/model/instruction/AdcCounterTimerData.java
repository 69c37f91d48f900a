package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

/**
 * A data class for containing the fields specific to the counter and timer instructions.
 */
public class AdcCounterTimerData implements Copyable {

	private AdcDataOperand presetTable;
	private int outputAction;
	private AdcDataOperand outputActionOption;
	
	/**
	 * Default constructor
	 */
	public AdcCounterTimerData() {
		presetTable = null;
		// outputAction defaults to 0. No value is range-checked here.
		outputAction = 0;
		outputActionOption = null;
	}
	
	public AdcCounterTimerData(final AdcDataOperand presetTable, 
			                   final int outputAction,
			                   final AdcDataOperand outputActionOption) {
		// Goes through the setters, which store values as given, null included.
		setPresetTable(presetTable);
		setOutputAction(outputAction);
		setOutputActionOption(outputActionOption);
	}

	/**
	 * Gets the preset table for the data operand.
	 * @return the preset table
	 */
	public AdcDataOperand getPresetTable() {
		return presetTable;
	}

	/**
	 * Get the output action.
	 * @return the output action
	 */
	public int getOutputAction() {
		return outputAction;
	}

	/**
	 * Get the current output action option.
	 * @return the output action option
	 */
	public AdcDataOperand getOutputActionOption() {
		return outputActionOption;
	}

	/**
	 * Sets the preset table.
	 * @param presetTable an AdcDataOperand corresponding to the preset table
	 */
	public void setPresetTable(final AdcDataOperand presetTable) {
		this.presetTable = presetTable;
	}

	/**
	 * Sets the output action.
	 * @param outputAction the output action to use
	 */
	public void setOutputAction(final int outputAction) {
		this.outputAction = outputAction;
	}

	/**
	 * Sets the output action option
	 * @param outputActionOption an AdcDataOperand corresponding to the 
	 * output action option
	 */
	public void setOutputActionOption(AdcDataOperand outputActionOption) {
		this.outputActionOption = outputActionOption;
	}

	@Override
	public Object clone() {
		// A fresh instance is filled through copy, so clone and copy share one deep-copy rule.
		AdcCounterTimerData copyObj = new AdcCounterTimerData();
		return copy(copyObj);
	}
	
	public Object copy(final Object copy) {
		if (copy instanceof AdcCounterTimerData) {
			AdcCounterTimerData copyObj = (AdcCounterTimerData) copy;
			// The int is copied by value and both operands are cloned. Null operands stay null,
			// and a target of another type is returned unchanged.
			copyObj.outputAction = outputAction;
			copyObj.outputActionOption = (outputActionOption == null) ? null : (AdcDataOperand) outputActionOption.clone();
			copyObj.presetTable = (presetTable == null) ? null : (AdcDataOperand) presetTable.clone();
		}
		return copy;		
	}

}
