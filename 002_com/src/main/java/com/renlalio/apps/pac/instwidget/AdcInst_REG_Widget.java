/*
 * Shows a registration instruction as a panel of components. The constructor builds a grid holding
 * a module/channel panel, a two-entry status list and two trigger panels. applyLayoutMode then
 * copies the values of the AdcInst_REG held in the inherited instruction field into those
 * components. Because of the cast there, the field must hold that type before the method runs.
 * reset re-reads the status list and both trigger panels in place, without rebuilding them.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_REG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

public class AdcInst_REG_Widget extends InstructionWidget {

	/**
	 * Lists the in-progress bit and the command status, in the order of the labels given in
	 * buildLayout.
	 */
	private InstructionListPanel statusPanel;

	/**
	 * Setup groups 1 and 2 take the same kinds of data; each panel reads from the instruction
	 * getters whose names end in 1 or 2.
	 */
	private TriggerPanel setupPanel1;
	private TriggerPanel setupPanel2;

	private ModuleNamePanel2 moduleNamePanel;

	public AdcInst_REG_Widget() {
		super("REGISTRATION");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{"Enable"};
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[]{false, false};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_REG reg = (AdcInst_REG) instruction;

		statusPanel.setOperandValues(this, showNames, reg.getInProgressBit(), reg.getCommandStatus());

		String moduleName = reg.getModuleName();
		moduleNamePanel.setChannel(moduleName, reg.getChannelNbr(), reg.getChannelName());

		// Holds five flags per group. The third flag is a fixed false and the fourth operand below
		// is null; these placeholders keep the later entries at their list positions.
		List<Boolean> enabledOptions = Arrays.asList(new Boolean[]{
			reg.getEnableSetTag1Opt(),
			reg.getEnableRegDelay1(),
			false,
			reg.getCaptureStoreCurrPosOpt1(),
			reg.getTurnOnOutputOpt1()
		});

		// Four integer settings for group 1: the input, the edge, the output type and the output
		// turn-on.
		List<Integer> registerValues = Arrays.asList(new Integer[]{
			reg.getRegInput1(),
			reg.getInputEdge1(),
			reg.getOutputType1(),
			reg.getTurnOnOutput1()
		});

		List<AdcDataOperand> operands = Arrays.asList(new AdcDataOperand[]{
			reg.getEventCount1(),
			reg.getEventStatus1(),
			reg.getDelayRegAction1(),
			null,
			reg.getCapturePosition1(),
			reg.getOutputPulseTime1()
		});

		// The group's enable flag is passed first; moduleName is shared by both groups.
		setupPanel1.setValues(
			reg.getEnableRegSetupOpt1(),
			moduleName, enabledOptions, registerValues, operands,
			this, showNames);

		// Reuses the same three local lists for group 2, with the same slot layout as group 1,
		// including the fixed false flag and the null operand.
		enabledOptions = Arrays.asList(new Boolean[]{
			reg.getEnableSetTag2Opt(),
			reg.getEnableRegDelay2(),
			false,
			reg.getCaptureStoreCurrPosOpt2(),
			reg.getTurnOnOutputOpt2()
		});

		registerValues = Arrays.asList(new Integer[]{
			reg.getRegInput2(),
			reg.getInputEdge2(),
			reg.getOutputType2(),
			reg.getTurnOnOutput2()
		});

		operands = Arrays.asList(new AdcDataOperand[]{
			reg.getEventCount2(),
			reg.getEventStatus2(),
			reg.getDelayRegAction2(),
			null,
			reg.getCapturePosition2(),
			reg.getOutputPulseTime2()
		});

		setupPanel2.setValues(
			reg.getEnableRegSetupOpt2(),
			moduleName, enabledOptions, registerValues, operands,
			this, showNames);
	}

	/**
	 * Refreshes only the displayed values. The module name panel is not touched here, so a changed
	 * channel appears only after applyLayoutMode runs again.
	 */
	@Override
	public void reset() {
		statusPanel.refreshValues();
		setupPanel1.refresh();
		setupPanel2.refresh();
	}

	private void buildLayout() {
		// The module panel goes at column 0, row 0. The status list spans rows 0 and 1 in column
		// 1. Both trigger panels span two columns, starting at row 2.
		setLayout(new GridBagLayout());

		moduleNamePanel = new ModuleNamePanel2();
		add(moduleNamePanel, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[]{"In Progress", "Instruction Status"});
		add(statusPanel, new GridBagConstraints(1,0, 1,2, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

		// The status list is two rows tall, so the setup rows begin at row 2.
		int nextRow = 2;

		setupPanel1 = new TriggerPanel();
		setupPanel1.setTriggerGroup(1);
		add(setupPanel1, new GridBagConstraints(0,nextRow++, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		setupPanel2 = new TriggerPanel();
		setupPanel2.setTriggerGroup(2);
		add(setupPanel2, new GridBagConstraints(0,nextRow++, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
	}
}
