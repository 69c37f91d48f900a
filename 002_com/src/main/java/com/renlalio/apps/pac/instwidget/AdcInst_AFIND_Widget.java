/*
 * Shows a find-string instruction: a source range list and a found-index/success list on row 0,
 * then instance and search-for fields below. applyLayoutMode fills them from the cast instruction,
 * choosing from the instruction's data whether each of the two lower fields shows an operand or a
 * fixed caption. reset refreshes all four panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AFIND;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_AFIND_Widget extends InstructionWidget {
	private ExpressionField instancePanel;
	private InstructionListPanel foundPanel;
	private InstructionListPanel sourcePanel;
	private ExpressionField searchPanel;

	public AdcInst_AFIND_Widget() {
		super("FIND STRING");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}

	@Override
	protected void applyLayoutMode(boolean b) {
		AdcInst_AFIND inst = (AdcInst_AFIND) instruction;

		foundPanel.setOperandValues(this, b, inst.getFoundIndex(), inst.getFoundStatus());
		sourcePanel.setOperandValues(this, b, inst.getSourceTag(), inst.getStartingIndex(), inst.getToIndex());

		AdcDataOperand embeddedTag = inst.getEmbeddedTag();
		// With no embedded tag, the instance falls back to 1 and is shown as a fixed caption
		// instead of an operand.
		if (embeddedTag == null) {
			instancePanel.setCaption("1 (default)");
		} else {
			instancePanel.setOperand(embeddedTag, this, b);
		}

		int st = inst.getSearchType();
		// The search type picks the display: 0 shows the literal string, 1 shows a string tag
		// operand, and 2 shows the control characters after a 0x prefix. With type 0, the search
		// string "ab c" shows as "AB<sp>C". Any other type value leaves searchPanel untouched by
		// this call.
		if (st == 0) {
			// Upper-cased, with spaces shown as <sp>
			searchPanel.setCaption(inst.getSearchString().toUpperCase().replace(" ", "<sp>"));
		} else if (st == 1) {
			searchPanel.setOperand(inst.getStringTag(), this, b);
		} else if (st == 2) {
			// The control character text is shown as returned, with only the 0x prefix added.
			searchPanel.setCaption("0x" + inst.getCtrlChars());
		}
	}

	@Override
	public void reset() {
		foundPanel.refreshValues();
		sourcePanel.refreshValues();
		// These two are refreshed whether applyLayoutMode gave them an operand or a fixed caption.
		instancePanel.refreshValue();
		searchPanel.refreshValue();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		{
			sourcePanel = new InstructionListPanel();
			sourcePanel.setLabels(new String[] { "Source", "From Index", "To Index" });

			add(sourcePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		{
			foundPanel = new InstructionListPanel();
			foundPanel.setLabels(new String[] { "Found Index", "Success" });

			add(foundPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}

		{
			instancePanel = new ExpressionField();
			instancePanel.setLabelText("Instance");

			add(instancePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		{
			searchPanel = new ExpressionField();
			searchPanel.setLabelText("Search For");

			add(searchPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

	}
}
