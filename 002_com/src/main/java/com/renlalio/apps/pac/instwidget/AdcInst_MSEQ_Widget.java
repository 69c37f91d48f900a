/*
 * Displays a motion sequencer instruction: module and channel, status and ramp operands, the
 * sequence input tag, a segment table and the stop option. The constructor lays out the
 * components. applyLayoutMode casts the inherited instruction to AdcInst_MSEQ, fills the fields
 * and rebuilds the segment table from the instruction's row vectors, turning command and attribute
 * codes into names through the instruction. reset re-reads the operand values of the status, ramp,
 * input and table without rebuilding rows.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_MSEQ_Widget extends InstructionWidget {

	// COMMAND
	private ModuleNamePanel moduleField;
	private InstructionListPanel statusPanel;
	private InstructionListPanel rampPanel;
	private TagDetailPanel seqInputField;
	private TagListPanel segmentTable;
	private TitledValuePanel stopToggle;
	
	public AdcInst_MSEQ_Widget() {
		super("MOTION SEQUENCER");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false };
	}
	
	@Override
	protected void applyLayoutMode(boolean editing) {
		AdcInst_MSEQ seq = (AdcInst_MSEQ) instruction;

		// Status Panel
		statusPanel.setOperandValues(this, editing, seq.getInProgressBit(), 
																 seq.getCompleteBit(), 
																 seq.getMoveStatus(), 
																 seq.getCurrentSegment(), 
																 seq.getSeqOutputArray());
		
		// Ramp Panel
		rampPanel.setOperandValues(this, editing, seq.getRampRate(), 
																 seq.getJerk());
		
		// Module
		String moduleName = seq.getModuleName();
		moduleField.setModuleInfo(moduleName, seq.getChannelNbr(), seq.getChannelName());
		
		// Sequence input
		seqInputField.setOperand(seq.getSeqInputArray(), this, editing);
		
		HsNamedModuleDictionaryIfc hsmodule = PlcSessionManager.getCurrentPlc().getMotionOutputModule(moduleName);
		if (hsmodule != null && hsmodule instanceof AdcAmcModule) {
			String channelName = seq.getChannelName();
		}
		
		// Initialize Table
		List<AdcDataOperand> list1 = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> list2 = new ArrayList<AdcDataOperand>();
		List<Integer> segments = new ArrayList<Integer>();
		List<String> commands = new ArrayList<String>();
		List<String> a1s = new ArrayList<String>();
		List<String> a2s = new ArrayList<String>();
		// Emptied before the columns are filled from the instruction.
		segmentTable.clear();
		
		Vector segTable = seq.getSeqTable();
		// Only the first numSegments rows are read. With a count of 3, rows 0, 1 and 2 are used
		// even if the table holds more, and having fewer rows than the count throws.
		int numSegments = Integer.valueOf(seq.getNumberSegments());
		for (int s = 0; s < numSegments; s++) {
			// Each row vector holds, in order, the segment number, the command type code, two
			// attribute codes and two data operands.
			Vector seg = (Vector) segTable.get(s);
			segments.add(((Integer) seg.get(0)));
			Integer commandType = ((Integer) seg.get(1));
			commands.add(seq.getCommandName(commandType));
			// Attribute names are looked up with the row's command type as well as the attribute
			// code.
			a1s.add(seq.getAttr1Name(commandType, ((Integer) seg.get(2))));
			a2s.add(seq.getAttr2Name(commandType, ((Integer) seg.get(3))));
			list1.add((AdcDataOperand) seg.get(4));
			list2.add((AdcDataOperand) seg.get(5));
		}
		
		// Column indices follow the titles set in buildLayout: 0 Segment, 1 Command, 2 Attr1, 3
		// Attr2.
		segmentTable.setValues(0, segments);
		segmentTable.setValues(1, commands);
		segmentTable.setValues(2, a1s);
		segmentTable.setValues(3, a2s);
		
		// Each operand list fills a column pair: 4 and 5 for Param1 and its value, 6 and 7 for
		// Param2 and its value.
		segmentTable.setOperands(4, 5, list1, this, editing);
		segmentTable.setOperands(6, 7, list2, this, editing);
		
		// Stop Operation
		stopToggle.selectOption(seq.getStopOpt());
	}
	
	@Override 
	public void reset() {
		statusPanel.refreshValues();
		rampPanel.refreshValues();
		seqInputField.refreshValue();
		segmentTable.refresh();
	}
	
	/**
	 * Uses fixed row indices 0, 2, 3, 5 and 7. The unused rows hold no components and so have no
	 * height in GridBagLayout.
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());
		
		// COMMAND
		
		moduleField = new ModuleNamePanel(true);
		add(moduleField, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[] { 
				"In Progress", 
				"Complete", 
				"Move Status", 
				"Current Segment",
				"Sequence Output" });
		// Column 2 from row 0, spanning 5 rows down through row 4, beside the module, ramp and
		// input rows.
		add(statusPanel, new GridBagConstraints(2, 0, 1, 5, 0.0, 0.0,
								GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 
								new Insets(0, 10, 0, 0), 0, 0));
		
		
		rampPanel = new InstructionListPanel();
		rampPanel.setLabels(new String[] { "Ramp Rate", "Jerk" });
		add(rampPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(5, 0, 0, 0), 0, 0));
		
		seqInputField = new TagDetailPanel();
		seqInputField.setLabel("Sequence Input");
		seqInputField.setReadOnly(false);
		add(seqInputField, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
								GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		segmentTable = new TagListPanel();
		segmentTable.setTitles(new String[] { "Segment", "Command", "Attr1", "Attr2", "Param1", "Value", "Param2", "Value" });
		add(segmentTable, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		stopToggle = new TitledValuePanel();
		// The instruction's stop option is used as an index into these options: 0 is Immediate
		// Stop and 1 is Stop at Maximum Decel Rate.
		stopToggle.setOptions(new String[] { "Immediate Stop", "Stop at Maximum Decel Rate" });
		stopToggle.setTitle("Stop Setup");
		add(stopToggle, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(5, 0, 0, 0), 0, 0));
	}
}
