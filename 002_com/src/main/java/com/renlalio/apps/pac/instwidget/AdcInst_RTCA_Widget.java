/*
 * Displays a rotary table application instruction. buildLayout builds a channel panel, a status
 * list and a stacked setup column of table, move, dwell, jerk and output action fields.
 * applyLayoutMode fills these from the AdcInst_RTCA held in the inherited instruction field. It
 * also records the jerk and use-output options in two fields that reset reads. As a result, reset
 * refreshes the jerk and output panels only when the last applied instruction had those options
 * on. Until applyLayoutMode has run, both flags stay false and reset skips those panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RTCA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.ModuleNames;

public class AdcInst_RTCA_Widget extends InstructionWidget {

	/**
	 * Written by applyLayoutMode and read by reset to decide which optional panels to refresh.
	 */
	private boolean jerkEnabled = false;
	private boolean useOutputEnabled = false;

	/**
	 * Shows the chosen output action as one of five labels, where index 0 means the output is not
	 * used.
	 */
	private OperandValuePanel outputActionPanel;

	private TitledValuePanel jerkChoice;

	private ModuleNamePanel channelSelector;

	private InstructionListPanel statusPanel;

	private LabelledValueField absMoveDirectionField;
	private LabelledValueField stationCountField;

	private TagDetailPanel pulsesPerRevField;
	private TagDetailPanel jerkField;
	private TagDetailPanel dwellTimeField;

	private InstructionListPanel outputPulseTimePanel;
	private InstructionListPanel moveParamsPanel;

	public AdcInst_RTCA_Widget() {
		super("Rotary Table Application");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{
				"Enable",
				"Fwd",
				"Rev",
				"Move Abs"};
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[]{false, true, true, true};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_RTCA rtca = (AdcInst_RTCA) instruction;

		String moduleName = rtca.getModuleName();

		statusPanel.setOperandValues(this, showNames, rtca.getInProgressBit(), rtca.getCompleteBit(), rtca.getCurrentStation(), rtca.getMoveStatus());

		pulsesPerRevField.setOperand(rtca.getDistPerRev(), this, showNames);

		channelSelector.setModuleInfo(moduleName, rtca.getChannelNbr(), rtca.getChannelName());

		moveParamsPanel.setOperandValues(this, showNames, rtca.getIndexSpeed(), rtca.getRampRate(), rtca.getAbsmoveTarget());

		absMoveDirectionField.setValueText(rtca.getAbsMoveDirectionText());

		stationCountField.setIntValue(rtca.getNumberOfStations());

		dwellTimeField.setOperand(rtca.getAtStationDwellTime(), this, showNames);

		jerkEnabled = rtca.getEnableJerkOpt();
		// Index 1 is Yes and index 0 is No, matching the order passed to setOptions in
		// buildLayout.
		jerkChoice.selectOption(jerkEnabled ? 1 : 0);

		// The jerk operand is always assigned, but the field is shown only when jerk is enabled.
		jerkField.setOperand(rtca.getJerkRate(), this, showNames);
		jerkField.setVisible(jerkEnabled);

		useOutputEnabled = rtca.getEnableUseOutputOpt();
		// Output types run from 0 to 3. Types 2 and 3 are the pulse actions, which the shift by
		// one below maps to Pulse On Output and Pulse Off Output.
		int outputAction = rtca.getOutputType();
		outputPulseTimePanel.setOperandValues(this, showNames, rtca.getOutputPulseTime());
		// The pulse time only applies to the pulse output actions
		outputPulseTimePanel.setVisible(useOutputEnabled && (outputAction == 2 || outputAction == 3));

		// Declaring the null with the type AdcDataOperand fixes which showOperand signature the
		// call binds to. The action panel is given an index and a description rather than an
		// operand.
		AdcDataOperand nullOperand = null;
		String outputDescription = ModuleNames.getOutputPointDescription(rtca.getChannelName(), rtca.getOutputSelect());
		// The index is shifted by one so that 0 stays reserved for Don't Turn on Output. For
		// example, with use-output on and type 0 the index is 1, Turn On Output; with use-output
		// off it is 0 whatever the type.
		outputActionPanel.showOperand(nullOperand, this, showNames, Integer.valueOf(useOutputEnabled ? outputAction + 1 : 0), outputDescription);
	}

	@Override
	public void reset() {
		statusPanel.refreshValues();
		pulsesPerRevField.refreshValue();
		moveParamsPanel.refreshValues();
		dwellTimeField.refreshValue();
		// Skips the jerk field when it is hidden; its visibility follows jerkEnabled.
		if (jerkEnabled)
			jerkField.refreshValue();
		// Both output panels are refreshed according to useOutputEnabled, even though the pulse
		// time panel is visible only for the pulse types.
		if (useOutputEnabled)
			outputPulseTimePanel.refreshValues();
		if (useOutputEnabled)
			outputActionPanel.refreshValue();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		channelSelector = new ModuleNamePanel(true);
		// Spans rows 0 and 1, so the setup section starts at row 2.
		add(channelSelector, new GridBagConstraints(0,0, 1,2, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,5,5), 0,0));

		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[]{"In Progress", "Complete", "Current Station", "Instruction Status"});
		// Sits in column 2 and spans seven rows beside the setup column.
		add(statusPanel, new GridBagConstraints(2,0, 1,7, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,5,0), 0,0));

		//**** Build setup section

		final int bottomInset = 2;
		int nextRow = 2;

		add(new TitleLabel("Table Params"), new GridBagConstraints(0,nextRow++, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,bottomInset,5), 0,0));

		absMoveDirectionField = new LabelledValueField();
		absMoveDirectionField.setCaption("Abs Move Direction");
		add(absMoveDirectionField, new GridBagConstraints(0,nextRow++, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,bottomInset,5), 0,0));

		stationCountField = new LabelledValueField();
		stationCountField.setCaption("Number of Stations");
		add(stationCountField, new GridBagConstraints(0,nextRow++, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,bottomInset,5), 0,0));

		pulsesPerRevField = new TagDetailPanel();
		pulsesPerRevField.setShowValue(false);
		pulsesPerRevField.setLabelText("Pulses Per Table Rev");
		add(pulsesPerRevField, new GridBagConstraints(0,nextRow++, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,5,5), 0,0));

		add(new TitleLabel("Move Params"), new GridBagConstraints(0,nextRow++, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,bottomInset,5), 0,0));

		moveParamsPanel = new InstructionListPanel();
		moveParamsPanel.setLabels(new String[]{"Index Speed", "Ramp Rate", "Absolute Station"});
		// The panel is three rows tall for its three entries, so nextRow moves two more rows past
		// the post-increment. Counting from row 2, it takes rows 7 to 9 and the dwell time field
		// lands on row 10.
		add(moveParamsPanel, new GridBagConstraints(0,nextRow++, 3,3, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,bottomInset,5), 0,0));
		nextRow += 2;
	
		dwellTimeField = new TagDetailPanel();
		dwellTimeField.setShowValue(false);
		dwellTimeField.setLabelText("At Station Dwell Time");
		add(dwellTimeField, new GridBagConstraints(0,nextRow++, 3,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,bottomInset,5), 0,0));

		jerkChoice = new TitledValuePanel();
		jerkChoice.setOptions(new String[]{"No", "Yes"});
		jerkChoice.setTitle("Use Jerk");		
		add(jerkChoice, new GridBagConstraints(0,nextRow++, 3,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,bottomInset,5), 0,0));
		
		jerkField = new TagDetailPanel();
		jerkField.setShowValue(false);
		jerkField.setLabelText("Jerk");
		add(jerkField, new GridBagConstraints(0,nextRow++, 3,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,bottomInset,5), 0,0));

		//**** Build output action subpanel

		outputActionPanel = new OperandValuePanel();
		// Sorted indices 1 to 4 leave index 0, Don't Turn on Output, outside the sorted set. The
		// counts give 0 to index 0 and 1 to each of the other four labels.
		outputActionPanel.setSortedIndices(new int[]{1, 2, 3, 4});
		outputActionPanel.setCounts(new int[]{0,1,1,1,1});
		outputActionPanel.setLabels(new String[]{"Don't Turn on Output", "Turn On Output", "Turn Off Output", "Pulse On Output", "Pulse Off Output"});
		add(outputActionPanel, new GridBagConstraints(0,nextRow++, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,bottomInset,5), 0,0));

		outputPulseTimePanel = new InstructionListPanel();
		outputPulseTimePanel.setLabels(new String[]{"Output Pulse Time"});
		// The last row uses nextRow without incrementing it, since nothing is placed after it.
		add(outputPulseTimePanel, new GridBagConstraints(0,nextRow, 3,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,bottomInset,5), 0,0));
	}
}
