/*
 * Displays a counter instruction with a preset value field and a list holding the current value
 * and done bit. The title and the two input labels come from the AdcFBlockLabel resource bundle.
 * The labels are looked up once per widget, when its fields are initialised. That happens after
 * the superclass constructor returns and before the constructor body runs buildLayout.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SCNT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.ResourceLoader;

public class AdcInst_SCNT_Widget extends InstructionWidget {

	/**
	 * Set during field initialisation, so these labels hold their values from the constructor body
	 * onward.
	 */
	private String cntUpLabel = ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "CNT_UP");
	private String resetLabel = ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "RESET");

	private TagDetailPanel presetValueField;
	private InstructionListPanel counterStatusPanel;

	public AdcInst_SCNT_Widget() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "SCNT"));
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{cntUpLabel, resetLabel};
	}

	@Override
	protected boolean[] getLabelStates() {
		AdcInst_SCNT instruction = (AdcInst_SCNT) this.instruction;
		// The count-up label's state follows the instruction's one-shot setting; the reset label's
		// state is always false.
		return new boolean[]{instruction.getOneShot(), false};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_SCNT scnt = (AdcInst_SCNT) instruction;
		presetValueField.setOperand(scnt.getPresetValue(), this, showNames);
		counterStatusPanel.setOperandValues(this, showNames, scnt.getCurrentValue(), scnt.getDoneBit());
	}

	@Override
	public void reset() {
		presetValueField.refreshValue();
		counterStatusPanel.refreshValues();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		presetValueField = new TagDetailPanel();
		presetValueField.setLabelText("Preset Value");
		add(presetValueField, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		counterStatusPanel = new InstructionListPanel();
		counterStatusPanel.setLabels(new String[]{"Current Value", "Done"});
		// Spans two rows in column 1 beside the preset field, separated from it by a gap of 10.
		add(counterStatusPanel, new GridBagConstraints(1,0, 1,2, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
	}
}
