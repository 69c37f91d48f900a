/*
 * Models a data-statistics function block that holds an enable flag, an integer statistic
 * selector, up to sixteen input operands and one output operand. The inputs can be read and
 * written either as a plain vector or as a 16-row, single-column table for editing. The block
 * reports its operands to the shared function-block machinery as data, status, tunable and
 * labeled-attribute lists. The copy method carries its state over before handing off to the
 * superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_DSTAT extends AdcFunctionBlock {
	private boolean			enable			= false;
	private int				statType		= 0;
	private AdcDataOperand			output			= null;
	/**
	 * Starts with capacity 16 but size zero; init fills the sixteen slots with nulls.
	 */
	private Vector<AdcDataOperand>	inputValues		= new Vector<AdcDataOperand>(16);

	public AdcInst_DSTAT() {
		super();
	}

	public AdcInst_DSTAT(String name) {
		super(name);
	}

	public static AdcInst_DSTAT DefaultInstance() {
		return new AdcInst_DSTAT("Data Statistics");
	}

	@XmlElement public boolean getEnable() {
		return enable;
	}

	@XmlElement public int getStatType() {
		return statType;
	}

	/**
	 * Codes 0 to 6 each map to a label, and any other code falls back to "Sum" (for example, 9
	 * gives "Sum").
	 */
	public String getStatTypeText() {
		String text;
		switch (getStatType()) {
		case 0:
			text = "Sum";
			break;
		case 1:
			text = "Min";
			break;
		case 2:
			text = "Max";
			break;
		case 3:
			text = "Average";
			break;
		case 4:
			text = "Median";
			break;
		case 5:
			text = "Standard Deviation";
			break;
		case 6:
			text = "Mode";
			break;
		default:
			text = "Sum";
			break;
		}
		return text;
	}

	@XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class) public Vector<AdcDataOperand> getInputValues() {
		return inputValues;
	}


	/**
	 * Always returns sixteen rows. Positions past the current input count hold null, so with 3
	 * inputs, rows 3 to 15 are null.
	 */
	public Vector<Vector<Object>> getInputTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int n = 0; n < 16; n++) {
			Vector<Object> row = new Vector<Object>();
			row.add(n < inputValues.size() ? resolveOperand(inputValues.get(n)) : null);
			table.add(row);
		}
		return table;
	}

	@XmlElement public AdcDataOperand getOutput() {
		return resolveOperand(output);
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setStatType(int statType) {
		this.statType = statType;
	}

	public void setInputValues(Vector<AdcDataOperand> inputValues) {
		this.inputValues = inputValues;
	}

	/**
	 * Requires at least sixteen rows, each with its operand at column 0. It replaces the input
	 * vector with a new one rather than editing the old one.
	 */
	public void setInputTable(Vector<Vector<Object>> table) {
		inputValues = new Vector<AdcDataOperand>();
		for (int n = 0; n < 16; n++) {
			Vector<Object> row = table.get(n);
			inputValues.add(n, (AdcDataOperand) row.get(0));
		}
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	/**
	 * The output goes first; null inputs are skipped, so the list length depends on how many
	 * inputs are set.
	 */
	@Override public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		list.add(getOutput());
		for (AdcDataOperand opt : inputValues)
			if (opt != null)
				list.add(opt);
		return list;
	}

	@Override public Object clone() {
		return copy(new AdcInst_DSTAT());
	}

	/**
	 * The input vector clone is shallow (Vector.clone shares the elements), while the output
	 * operand is cloned on its own.
	 */
	@Override public Object copy(Object objectIn) {
		if (objectIn instanceof AdcInst_DSTAT) {
			AdcInst_DSTAT objOut = (AdcInst_DSTAT) objectIn;
			objOut.enable = enable;
			objOut.statType = statType;
			objOut.inputValues = inputValues != null ? ((Vector<AdcDataOperand>) inputValues.clone()) : null;
			objOut.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(objectIn);
	}

	@Override public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Passes the sixteen fixed labels with a view over all current input values to
		// toConstOperandEntries.
		return toConstOperandEntries(Arrays.asList("Input 1", "Input 2", "Input 3", "Input 4", "Input 5", "Input 6", "Input 7", "Input 8", "Input 9", "Input 10", "Input 11", "Input 12", "Input 13", "Input 14", "Input 15", "Input 16"),
				getInputValues().subList(0, getInputValues().size()));
	}

	@Override public String getInstructionName() {
		return "DSTAT";
	}

	public String generateCode() {
		return "DSTAT";
	}

	@Override public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n" + "AdcInst_DSTAT::");
		sb.append(super.toString());
		sb.append(", enable=");
		sb.append(enable);
		sb.append(", statType=");
		sb.append(statType);
		sb.append(", output=");
		sb.append(output);
		sb.append(", inputValues=");
		sb.append(inputValues);
		return sb.toString();
	}

	/**
	 * Index 0 holds the output and index n+1 holds input n. A slot stays null when its input is
	 * null, has no tag, or its tag is marked deleted.
	 */
	@Override public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] dops = new AdcDataOperand[getInputValues().size() + 1];
		dops[0] = getOutput();
		for (int n = 0; n < getInputValues().size(); n++) {
			AdcDataOperand obj = getInputValues().elementAt(n);
			if (obj != null && obj.getTag() != null && !obj.getTag().isDeleted())
				dops[n + 1] = obj;
		}
		return dops;
	}

	@Override public void init() {
		super.init();
		// Appends sixteen null slots so that input positions line up with the "Input 1" to "Input
		// 16" labels.
		for (int n = 0; n < 16; n++)
			inputValues.add(null);
	}

	@Override public LabeledAttributes getLabeledAttributes(AnalogyOptions opt) {
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(opt);

		labeledAttributes.add(createAttributes("Input", getInputValues(), opt));
		labeledAttributes.add("Type", getStatTypeText());
		labeledAttributes.add("Output", getOutput());
		return labeledAttributes;
	}

}
