/*
 * Displays a ramp/soak instruction as a status list plus a step table with one row per step.
 * applyLayoutMode clears the table and rebuilds it from the step count. It fills a step number
 * column, then three operand/value column pairs for set points, ramp times and soak times. The
 * seven titles set in buildLayout match the column indices 0 to 6 that these calls fill.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_RPS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class AdcInst_RPS_Widget extends InstructionWidget {

	private TagListPanel stepTable;

	private InstructionListPanel statusPanel;

	private LabelledValueField timeUnitsField;

	public AdcInst_RPS_Widget() {
		super("RAMP/SOAK");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{"Enable", "Run/Pause", "Skip", "Reset"};
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[]{false, false, true, false};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_RPS rps = (AdcInst_RPS) instruction;

		timeUnitsField.setValueText(rps.getTimebaseDisplayText());
		statusPanel.setOperandValues(this, showNames, rps.getOutput(), rps.getCurrentStep(), rps.getElapsedStep(), rps.getCompleteBit());

		// Clearing first drops any rows left over from an earlier instruction that had more steps.
		stepTable.clear();

		int nbrOfSteps = rps.getNbrOfSteps();

		// Step numbers start at 1; for example, three steps give 1, 2 and 3 in column 0.
		Vector<Integer> stepNbrCol = new Vector<Integer>();
		for (int i = 1; i <= nbrOfSteps; i++)
			stepNbrCol.add(i);
		stepTable.setValues(0, stepNbrCol);

		// setSize pads a short list with nulls or cuts a long one, so each column has exactly
		// nbrOfSteps entries. For example, with 3 steps and 5 set points, only the first 3 set
		// points are shown.
		Vector col1 = new Vector(rps.getSetpointValues());
		col1.setSize(nbrOfSteps);
		// Columns 1 and 2 are the Set Point and Value titles; the ramp times below fill columns 3
		// and 4, and the soak times fill 5 and 6.
		stepTable.setOperands(1,2, col1, this, showNames);

		col1 = new Vector(rps.getRampTimes());
		col1.setSize(nbrOfSteps);
		stepTable.setOperands(3,4, col1, this, showNames);

		col1 = new Vector(rps.getSoakTimes());
		col1.setSize(nbrOfSteps);
		stepTable.setOperands(5,6, col1, this, showNames);
	}

	@Override
	public void reset() {
		statusPanel.refreshValues();
		stepTable.refresh();	
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		timeUnitsField = new LabelledValueField();
		timeUnitsField.setCaption("Time Units of Table");
		add(timeUnitsField, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[]{"Output", "Current Step Number", "Elapsed Time in Step", "Complete"});
		add(statusPanel, new GridBagConstraints(1,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

		stepTable = new TagListPanel();
		stepTable.setTitles(new String[]{"Step", "Set Point", "Value", "Ramp Time", "Value", "Soak Time", "Value"});
		// Spans both grid columns beneath the time units field and the status list.
		add(stepTable, new GridBagConstraints(0,1, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
	}
}
