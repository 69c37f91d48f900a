/*
 * Holds the settings of a stepped instruction in seven parallel vectors indexed by step: position
 * operands, action codes, pulse-time operands, and four output action codes, plus scalar trigger
 * settings and four status operands. getStepTable joins the vectors into rows of eight columns,
 * filling missing entries with defaults, and setStepTable splits such rows back into fresh
 * vectors. Operand getters pass stored fields through resolveOperand, and the data, status and
 * tunable operand lists draw on the scalar operands and on the position and pulse-time vectors.
 * getLabeledAttributes turns codes into short text and blanks every step at or past numberSteps.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.ModuleNames;

public class AdcInst_PST extends AdcFunctionBlock implements HsModelIfc,
		HsModelIfc.HsInputNameInstruction {

	/**
	 * Not final, and read each time it is used: it sets the initial vector capacity, the fixed row
	 * count of getStepTable and the row cap in setStepTable. The tunable labels in
	 * getTunableOperands stay at sixteen whatever this holds.
	 */
	public static int maxSteps = 16;

	private boolean enable = false;

	private int channelNbr = 0;

	private String moduleName = "";

	private String channelName = null;

	private boolean enableInputTriggerOpt = false;

	private int triggerInput = 0;

	/**
	 * 0 is shown as a rising edge by getTriggerEdgeText, and every other value as falling.
	 */
	private int triggerEdge = 0;

	/**
	 * Only getLabeledAttributes reads this, to blank steps at index numberSteps and above. It is
	 * not checked against maxSteps or the vector sizes.
	 */
	private int numberSteps = 1;

	private AdcDataOperand commandStatus = null;

	private AdcDataOperand inProgressBit = null;

	private AdcDataOperand currentStep = null;

	private AdcDataOperand completeCycles = null;

	/**
	 * The capacity is only an initial size, not a limit; setPositionValues or direct edits through
	 * the getter can exceed it, and entries may be null.
	 */
	private Vector<AdcDataOperand> positionValues = new Vector<AdcDataOperand>(
			AdcInst_PST.maxSteps);

	private Vector<Integer> actionValues = new Vector<Integer>(
			AdcInst_PST.maxSteps);

	private Vector<AdcDataOperand> pulseTimeValues = new Vector<AdcDataOperand>(
			AdcInst_PST.maxSteps);

	private Vector<Integer> output1ActionValues = new Vector<Integer>(
			AdcInst_PST.maxSteps);

	private Vector<Integer> output2ActionValues = new Vector<Integer>(
			AdcInst_PST.maxSteps);

	private Vector<Integer> output3ActionValues = new Vector<Integer>(
			AdcInst_PST.maxSteps);

	private Vector<Integer> output4ActionValues = new Vector<Integer>(
			AdcInst_PST.maxSteps);

	public AdcInst_PST() {
		super();
	}

	public AdcInst_PST(String structureName) {
		super(structureName);
	}

	public static AdcInst_PST DefaultInstance() {

		return new AdcInst_PST("Preset Table");

	}

	@XmlElement()
	public boolean getEnable() {
		return enable;
	}

	@XmlElement()
	public int getChannelNbr() {
		return channelNbr;
	}

	@XmlElement()
	public int getTriggerInput() {
		return triggerInput;
	}

	@XmlElement()
	public int getTriggerEdge() {
		return triggerEdge;
	}

	@XmlElement()
	public int getNumberSteps() {
		return numberSteps;
	}

	public String getTriggerInputText() {
		// Resolves the trigger input index to display text for the current module name, so the
		// text changes if the module name changes.
		return ModuleNames.getInputPointDescription(getModuleName(),
				getTriggerInput());
	}

	public String getTriggerEdgeText() {
		return (getTriggerEdge() == 0) ? "Rising" : "Falling";
	}

	@Override
	@XmlElement()
	public String getModuleName() {
		return moduleName;
	}

	@Override
	@XmlElement()
	public String getChannelName() {
		return channelName;
	}

	@XmlElement()
	public boolean getEnableInputTriggerOpt() {
		return enableInputTriggerOpt;
	}

	@XmlElement()
	public AdcDataOperand getCommandStatus() {
		// Returns what resolveOperand yields for the stored field, not necessarily the field
		// itself; copy and toString use the raw fields.
		return resolveOperand(commandStatus);
	}

	@XmlElement()
	public AdcDataOperand getCurrentStep() {
		return resolveOperand(currentStep);
	}

	@XmlElement()
	public AdcDataOperand getCompleteCycles() {
		return resolveOperand(completeCycles);
	}

	@XmlElement()
	public AdcDataOperand getInProgressBit() {
		return resolveOperand(inProgressBit);
	}

	@XmlElement()
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getPositionValues() {
		// Returns the live vector, so changes made by the caller change this instruction's steps.
		return positionValues;
	}

	@XmlElement()
	public Vector<Integer> getActionValues() {
		return actionValues;
	}

	@XmlElement()
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getPulseTimeValues() {
		return pulseTimeValues;
	}

	@XmlElement()
	public Vector<Integer> getOutput1ActionValues() {
		return output1ActionValues;
	}

	@XmlElement()
	public Vector<Integer> getOutput2ActionValues() {
		return output2ActionValues;
	}

	@XmlElement()
	public Vector<Integer> getOutput3ActionValues() {
		return output3ActionValues;
	}

	@XmlElement()
	public Vector<Integer> getOutput4ActionValues() {
		return output4ActionValues;
	}

	/**
	 * Always builds maxSteps rows, whatever the vector sizes. Each row holds the 1-based step
	 * number, then position, action, pulse time and outputs 1 to 4. For example, with three stored
	 * action values, rows 4 to 16 get action 1, null position and pulse time, and output code 7.
	 */
	public Vector<Vector<Object>> getStepTable() {
		Vector<Vector<Object>> tableData = new Vector<Vector<Object>>();
		Vector<Object> tableRowData;
		for (int row = 0; row < AdcInst_PST.maxSteps; row++) {
			tableRowData = new Vector<Object>();
			tableRowData.add(row + 1);
			// Position and pulse-time operands are resolved here, so the table can hold different
			// objects than the stored vectors.
			if (getPositionValues().size() > row)
				tableRowData.add(resolveOperand(getPositionValues().get(row)));
			else
				tableRowData.add(null);
			// The default action 1 is rendered as "ENA" by getActionDescription.
			if (getActionValues().size() > row)
				tableRowData.add(getActionValues().get(row));
			else
				tableRowData.add(1);
			if (getPulseTimeValues().size() > row)
				tableRowData.add(resolveOperand(getPulseTimeValues().get(row)));
			else
				tableRowData.add(null);
			// The default output code 7 has no text in getOutputDescription, so
			// getLabeledAttributes shows it as "-".
			if (getOutput1ActionValues().size() > row)
				tableRowData.add(getOutput1ActionValues().get(row));
			else
				tableRowData.add(7);
			if (getOutput2ActionValues().size() > row)
				tableRowData.add(getOutput2ActionValues().get(row));
			else
				tableRowData.add(7);
			if (getOutput3ActionValues().size() > row)
				tableRowData.add(getOutput3ActionValues().get(row));
			else
				tableRowData.add(7);
			if (getOutput4ActionValues().size() > row)
				tableRowData.add(getOutput4ActionValues().get(row));
			else
				tableRowData.add(7);
			tableData.add(tableRowData);
		}
		return tableData;
	}

	/**
	 * Replaces all seven vectors with new ones, so any vector obtained earlier through a getter is
	 * no longer linked to this instance. Column 0, the step number, is ignored and numberSteps is
	 * left unchanged. Each row must have at least eight entries of the cast types, or the casts
	 * and get calls throw.
	 */
	public void setStepTable(Vector<Vector<?>> stepData) {

		this.positionValues = new Vector<AdcDataOperand>(AdcInst_PST.maxSteps);
		this.actionValues = new Vector<Integer>(AdcInst_PST.maxSteps);
		this.pulseTimeValues = new Vector<AdcDataOperand>(AdcInst_PST.maxSteps);
		this.output1ActionValues = new Vector<Integer>(AdcInst_PST.maxSteps);
		this.output2ActionValues = new Vector<Integer>(AdcInst_PST.maxSteps);
		this.output3ActionValues = new Vector<Integer>(AdcInst_PST.maxSteps);
		this.output4ActionValues = new Vector<Integer>(AdcInst_PST.maxSteps);

		// Rows past maxSteps are dropped. For example, 20 input rows store 16 steps, while 3 rows
		// leave vectors of size 3 that getStepTable later pads with defaults.
		for (int row = 0; (row < stepData.size() && row < AdcInst_PST.maxSteps); row++) {
			Vector<?> stepTableRow = (Vector<?>) stepData.get(row);
			this.positionValues.add(row, (AdcDataOperand) stepTableRow.get(1));
			this.actionValues.add(row, (Integer) stepTableRow.get(2));
			this.pulseTimeValues.add(row, (AdcDataOperand) stepTableRow.get(3));
			this.output1ActionValues.add(row, (Integer) stepTableRow.get(4));
			this.output2ActionValues.add(row, (Integer) stepTableRow.get(5));
			this.output3ActionValues.add(row, (Integer) stepTableRow.get(6));
			this.output4ActionValues.add(row, (Integer) stepTableRow.get(7));
		}
		return;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * @param positionValues
	 *            the positionValues to set
	 */
	public void setPositionValues(Vector<AdcDataOperand> positionValues) {
		// Stores the caller's vector itself, not a copy. A null here makes getStepTable and
		// getDataOperands throw when they read its size or copy it.
		this.positionValues = positionValues;
	}

	/**
	 * @param actionValues
	 *            the actionValues to set
	 */
	public void setActionValues(Vector<Integer> actionValues) {
		this.actionValues = actionValues;
	}

	/**
	 * @param pulseTimeValues
	 *            the pulseTimeValues to set
	 */
	public void setPulseTimeValues(Vector<AdcDataOperand> pulseTimeValues) {
		this.pulseTimeValues = pulseTimeValues;
	}

	/**
	 * @param output1ActionValues
	 *            the output1ActionValues to set
	 */
	public void setOutput1ActionValues(Vector<Integer> output1ActionValues) {
		this.output1ActionValues = output1ActionValues;
	}

	/**
	 * @param output2ActionValues
	 *            the output2ActionValues to set
	 */
	public void setOutput2ActionValues(Vector<Integer> output2ActionValues) {
		this.output2ActionValues = output2ActionValues;
	}

	/**
	 * @param output3ActionValues
	 *            the output3ActionValues to set
	 */
	public void setOutput3ActionValues(Vector<Integer> output3ActionValues) {
		this.output3ActionValues = output3ActionValues;

	}

	/**
	 * @param output4ActionValues
	 *            the output4ActionValues to set
	 */
	public void setOutput4ActionValues(Vector<Integer> output4ActionValues) {
		this.output4ActionValues = output4ActionValues;
	}

	/**
	 * @param channelNbr
	 *            the channelNbr to set
	 */
	public void setChannelNbr(int channelNbr) {
		this.channelNbr = channelNbr;
	}

	/**
	 * @param triggerInput
	 *            the triggerInput to set
	 */
	public void setTriggerInput(int triggerInput) {
		this.triggerInput = triggerInput;
	}

	/**
	 * @param triggerEdge
	 *            the triggerEdge to set
	 */
	public void setTriggerEdge(int triggerEdge) {
		this.triggerEdge = triggerEdge;
	}

	/**
	 * @param numberSteps
	 *            the numberSteps to set
	 */
	public void setNumberSteps(int numberSteps) {
		this.numberSteps = numberSteps;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @param channelName
	 *            the channelName to set
	 */
	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * @param instructionStatus
	 *            the instructionStatus to set
	 */
	public void setCommandStatus(AdcDataOperand instructionStatus) {
		this.commandStatus = instructionStatus;
	}

	/**
	 * @param currentStep
	 *            the currentStep to set
	 */
	public void setCurrentStep(AdcDataOperand currentStep) {
		this.currentStep = currentStep;
	}

	/**
	 * @param completeCycles
	 *            the completeCycles to set
	 */
	public void setCompleteCycles(AdcDataOperand completeCycles) {
		this.completeCycles = completeCycles;
	}

	/**
	 * @param inprogressBit
	 *            the inProgressBit to set
	 */
	public void setInProgressBit(AdcDataOperand inprogressBit) {
		this.inProgressBit = inprogressBit;
	}

	/**
	 * @param enableInputTriggerOpt
	 *            the enableInputTriggerOpt to set
	 */
	public void setEnableInputTriggerOpt(boolean enableInputTriggerOpt) {
		this.enableInputTriggerOpt = enableInputTriggerOpt;
	}

	/**
	 * The structure name operand comes first, then the four scalar status operands even when null,
	 * then only the non-null position operands followed by the non-null pulse-time operands.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> operandList = new ArrayList<AdcDataOperand>();
		operandList.add(getStructureName());
		operandList.add(getCommandStatus());
		operandList.add(getCurrentStep());
		operandList.add(getCompleteCycles());
		operandList.add(getInProgressBit());
		ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>(
				getPositionValues());
		operands.addAll(getPulseTimeValues());
		for (AdcDataOperand operand : operands) {
			if (operand != null) {
				operandList.add(operand);
			}
		}
		return operandList;
	}

	@Override
	public Object clone() {

		// Copies this instance's state into a blank instance built by the no-argument constructor.
		return copy(new AdcInst_PST());
	}

	@Override
	public Object copy(Object dstObject) {

		// Fields are copied only when the destination is an AdcInst_PST; other destinations get
		// only the superclass copy. Vector.clone is shallow, so the copy shares its step operands
		// with this instance, while the four scalar operands are cloned one by one.
		if (dstObject instanceof AdcInst_PST) {
			AdcInst_PST dstInstruction = (AdcInst_PST) dstObject;

			dstInstruction.enable = enable;
			dstInstruction.channelNbr = channelNbr;
			dstInstruction.moduleName = moduleName;
			dstInstruction.channelName = channelName;
			dstInstruction.enableInputTriggerOpt = enableInputTriggerOpt;
			dstInstruction.triggerInput = triggerInput;
			dstInstruction.triggerEdge = triggerEdge;
			dstInstruction.numberSteps = numberSteps;
			dstInstruction.positionValues = (positionValues != null) ? (Vector<AdcDataOperand>) positionValues
					.clone() : null;
			dstInstruction.actionValues = (actionValues != null) ? (Vector<Integer>) actionValues
					.clone() : null;
			dstInstruction.pulseTimeValues = (pulseTimeValues != null) ? (Vector<AdcDataOperand>) pulseTimeValues
					.clone() : null;
			dstInstruction.output1ActionValues = (output1ActionValues != null) ? (Vector<Integer>) output1ActionValues
					.clone() : null;
			dstInstruction.output2ActionValues = (output2ActionValues != null) ? (Vector<Integer>) output2ActionValues
					.clone() : null;
			dstInstruction.output3ActionValues = (output3ActionValues != null) ? (Vector<Integer>) output3ActionValues
					.clone() : null;
			dstInstruction.output4ActionValues = (output4ActionValues != null) ? (Vector<Integer>) output4ActionValues
					.clone() : null;
			dstInstruction.commandStatus = (commandStatus != null) ? (AdcDataOperand) commandStatus
					.clone() : null;
			dstInstruction.inProgressBit = (inProgressBit != null) ? (AdcDataOperand) inProgressBit
					.clone() : null;
			dstInstruction.currentStep = (currentStep != null) ? (AdcDataOperand) currentStep
					.clone() : null;
			dstInstruction.completeCycles = (completeCycles != null) ? (AdcDataOperand) completeCycles
					.clone() : null;
		}
		// Returns whatever the superclass copy returns after it handles the inherited state.
		return super.copy(dstObject);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The four scalar operands are added even when null, but position and pulse-time operands
		// are added only when both the operand and its tag are non-null.
		AdcDataOperand[] statusOperands = null;
		LinkedList<AdcDataOperand> operandList = new LinkedList<AdcDataOperand>();
		if (operandList != null) {
			operandList.add(getCommandStatus());

			operandList.add(getCurrentStep());
			operandList.add(getCompleteCycles());
			operandList.add(getInProgressBit());
			for (AdcDataOperand operand : getPositionValues()) {
				if (operand != null && operand.getTag() != null)
					operandList.add(operand);
			}
			for (AdcDataOperand operand : getPulseTimeValues()) {
				if (operand != null && operand.getTag() != null)
					operandList.add(operand);
			}
			// The array is filled in list order, so the scalar operands always lead and position
			// entries come before pulse-time entries.
			statusOperands = new AdcDataOperand[operandList.size()];
			int i = 0;
			for (AdcDataOperand operand : operandList) {

				statusOperands[i++] = operand;
			}
		}
		return statusOperands;
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Pairs labels "Preset 1" to "Preset 16", numbered like the 1-based step numbers, with the
		// position operands in vector order.
		Vector<AdcDataOperand> pos = getPositionValues();
		return toConstOperandEntries(
				Arrays.asList(new String[] { "Preset 1", "Preset 2",
						"Preset 3", "Preset 4", "Preset 5", "Preset 6",
						"Preset 7", "Preset 8", "Preset 9", "Preset 10",
						"Preset 11", "Preset 12", "Preset 13", "Preset 14",
						"Preset 15", "Preset 16" }), pos);
	}

	@Override
	public String getInstructionName() {
		// generateCode returns the same mnemonic.
		return "PST";
	}

	public String generateCode() {
		return "PST";
	}

	@Override
	public String toString() {
		StringBuffer text = new StringBuffer();
		text.append("\nAdcInst_PST::");
		text.append(super.toString());
		text.append(", instructionStatus=");
		text.append(commandStatus);
		text.append(", currentStep=");
		text.append(currentStep);
		text.append(", completeCycles=");
		text.append(completeCycles);
		text.append(", inprogressBit=");
		text.append(inProgressBit);
		return text.toString();
	}

	public String getActionDescription(Integer value) {
		String actionDescr = "";
		if (value != null) {
			// Codes 0, 1, 3, 4 and 5 have text. Code 2, any other value and null give an empty
			// string.
			switch (value) {
			case 0:
				actionDescr = "DIS";
				break;
			case 1:
				actionDescr = "ENA";
				break;
			case 3:
				actionDescr = "RT";
				break;
			case 4:
				actionDescr = "RP";
				break;
			case 5:
				actionDescr = "RB";
				break;
			default:
				break;
			}

		}

		return actionDescr;
	}

	public String getOutputDescription(Integer value) {
		String outputDescr = "";
		if (value != null) {
			// Only codes 0 to 3 have text. Every other code, including the table default 7, and
			// null give an empty string.
			switch (value) {
			case 0:
				outputDescr = "TON";
				break;
			case 1:
				outputDescr = "TOFF";
				break;
			case 2:
				outputDescr = "PON";
				break;
			case 3:
				outputDescr = "POFF";
				break;
			default:
				break;
			}
		}
		return outputDescr;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes std = super.getLabeledAttributes(options);

		std.add("Channel Name:", getChannelName());
		std.add("In Progress", getInProgressBit());
		std.add("Current Step", getCurrentStep());
		std.add("Complete Cycles", getCompleteCycles());
		std.add("Instruction Status", getCommandStatus());

		std.add("Enable Trigger On Input", Boolean.valueOf(getEnableInputTriggerOpt()));
		// The trigger input and edge rows are listed only while triggering on input is enabled.
		if (getEnableInputTriggerOpt()) {
			std.add("Trigger Input", getTriggerInputText());
			std.add("Input Edge", getTriggerEdgeText());
		}
		final int stepCount = getNumberSteps();

		std.add("Number of Steps", Integer.valueOf(stepCount));

		final List<?> stepValues = getPositionValues();
		final List<?> stepTime = getPulseTimeValues();

		final List<?> actionValues = getActionValues();

		final List<Integer> out1Values = getOutput1ActionValues();
		final List<Integer> out2Values = getOutput2ActionValues();
		final List<Integer> out3Values = getOutput3ActionValues();
		final List<Integer> out4Values = getOutput4ActionValues();

		// Keeps a value only for steps below numberSteps. For example, with numberSteps 3, indexes
		// 0 to 2 pass through and index 3 onward become null.
		AttributeConverter stepConverter = new AttributeConverter() {

			@Override
			public Object convert(Object value, int index) {

				return index < stepCount ? value : null;
			}
		};

		AttributeConverter outConverter = new AttributeConverter() {

			@Override
			public Object convert(Object value, int index) {
				String desc = getOutputDescription((Integer) value);
				// For example, with numberSteps 3, code 2 at index 0 shows "PON", code 7 at index
				// 1 shows "-", and any code at index 5 gives null.
				return (index < stepCount ? (!desc.isEmpty()) ? desc : "-"
						: null);
			}
		};

		AttributeConverter actionConverter = new AttributeConverter() {

			@Override
			public Object convert(Object value, int index) {
				// Unlike outConverter, an unknown action code inside the step range shows as an
				// empty string, not "-".
				return (index < stepCount) ? getActionDescription((Integer) value)
						: null;
			}
		};

		// The list order here is position, action, pulse time, then outputs 1 to 4, and each
		// converter is matched to the list at the same index. stepConverter is used for both the
		// position and pulse-time lists.
		std.add(createConvertedAttributes(
				"Step",
				Arrays.asList(new List<?>[] { stepValues, actionValues,
						stepTime, out1Values, out2Values, out3Values,
						out4Values }),
				Arrays.asList(new AttributeConverter[] { stepConverter,
						actionConverter, stepConverter, outConverter,
						outConverter, outConverter, outConverter }), options));

		return std;

	}
}
