/*
 * Displays a manual registration instruction: module name, drivetrain axes and ratio, position
 * capture setup, correction parameters and a status list. The constructor lays out the components.
 * applyLayoutMode casts the inherited instruction to AdcInst_MREG and fills them, turning boolean
 * options into option indices for the titled toggles. reset re-reads only the status, ratio and
 * correction operands; the name fields, toggles and capture input list keep what applyLayoutMode
 * last set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MREG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class AdcInst_MREG_Widget extends InstructionWidget {

	private LabelledValueField masterAxisField;
	private LabelledValueField slaveAxisField;
	private TitledValuePanel captureAxisToggle;
	private TitledValuePanel encoderPrimaryToggle;
	private TitledValuePanel captureEnabledToggle;
	private LabelledValueField moduleNameField;
	private InstructionListPanel statusPanel;
	private TagDetailPanel slaveRatioField;
	private InputEdgePanel captureInputList;
	private InstructionListPanel correctionPanel;

	public AdcInst_MREG_Widget() {
		super("Manual Registration");
		buildLayout();
	}
	
	@Override
	protected String[] getLabels() {
		return new String[] { "Enable", "Apply" };
	}

	@Override
	protected boolean[] getLabelStates() {
		// The flag order follows the Enable and Apply labels; only the second is true.
		return new boolean[] { false, true };
	}
	
	@Override 
	protected void applyLayoutMode(boolean editing) {
		AdcInst_MREG inst = (AdcInst_MREG) instruction;
		// Read once because it feeds both the module name field and the capture input list.
		String moduleName = inst.getModuleName();
		
		// Status Panel
		statusPanel.setOperandValues(this, editing, inst.getInProgressBit(), 
																 inst.getCompleteBit(), 
																 inst.getMoveStatus(), 
																 inst.getPosCapture(), 
																 inst.getLastCorrection());
		
		// Module Name
		moduleNameField.setValue(moduleName);
		
		// Drivetrain 
		Vector names = inst.getNames();
		// Element 0 of getNames is shown as the master axis and element 1 as the slave. Fewer than
		// two entries throw, and a non-String element fails the cast.
		masterAxisField.setValue((String) names.get(0));
		slaveAxisField.setValue((String) names.get(1));
		// true selects index 1, Yes, and false selects index 0, No, matching the option order set
		// in buildLayout.
		encoderPrimaryToggle.selectOption((inst.getEncoderAsPrimaryMasterOpt()) ? 1 : 0);
		slaveRatioField.setOperand(inst.getSlaveAxisRatio(), this, editing);
		
		// Position Capture
		Integer captureOpt = ((inst.getCaptureEnabledOpt()) ? 1 : 0);
		// Capture enabled maps to 1 and disabled to 0, the indices of Yes and No in this toggle's
		// options.
		captureEnabledToggle.selectOption(captureOpt);
		// When capture is disabled, null is passed instead of the instruction's capture axis,
		// whose options are Master Axis then Slave Axis.
		captureAxisToggle.selectOption((captureOpt == 1) ? inst.getCaptureAxis() : null);
		// The capture-enabled flag fills three consecutive parameters, so all three follow the
		// Uses Position Capture setting.
		captureInputList.setInputState(moduleName, inst.getInputId(), inst.getInputEdge(), 
										this, editing, inst.getCaptureEnabledOpt(), inst.getCaptureEnabledOpt(),
										inst.getCaptureEnabledOpt(), true, false);
		
		// Correction
		correctionPanel.setOperandValues(this, editing, inst.getCorrectionDistance(), 
																		inst.getCorrectionMaxVelocity(), 
																		inst.getCorrectionRampRate());
	}
	
	@Override 
	public void reset() {
		statusPanel.refreshValues();
		slaveRatioField.refreshValue();
		correctionPanel.refreshValues();
	}
	
	private void buildLayout() {
		setLayout(new GridBagLayout());
		
		int y = 0;
		
		// CONFIG
		moduleNameField = new LabelledValueField();
		moduleNameField.setReadOnly(true);
		moduleNameField.setLabel("Module Name:");
		// The module name spans two rows and two columns, which is why y jumps by 2 after the
		// status panel is added.
		add(moduleNameField, new GridBagConstraints(0, y, 2, 2, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 0, 10, 0), 0, 0));
		
		// Status Panel
		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[] { 
				"In Progress", 
				"Complete", 
				"Instruction Status", 
				"Pos Capture", 
				"Last Correction" });
		
		// The status panel starts at row 0 in column 2 and spans 7 rows, reaching down to row 6,
		// the ratio field's row.
		add(statusPanel, new GridBagConstraints(2, y, 1, 7, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 10, 0, 0), 0, 0));
		
		y += 2;
		
		// DRIVETRAIN
		add(new TitleLabel("Drivetrain"), new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));
		
		encoderPrimaryToggle = new TitledValuePanel();
		encoderPrimaryToggle.setOptions(new String[] { "No", "Yes" });
		encoderPrimaryToggle.setTitle("Encoder as Primary Master Axis");
		add(encoderPrimaryToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(0, 10, 0, 0), 0, 0));
		
		masterAxisField = new LabelledValueField();
		masterAxisField.setReadOnly(true);
		masterAxisField.setLabel("Master Axis");
		add(masterAxisField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 10, 0, 0), 0, 0));
		
		slaveAxisField = new LabelledValueField();
		slaveAxisField.setReadOnly(true);
		slaveAxisField.setLabel("Slave Axis");
		add(slaveAxisField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 10, 0, 0), 0, 0));
		
		slaveRatioField = new TagDetailPanel();
		slaveRatioField.setReadOnly(false);
		slaveRatioField.setLabel("Ratio");
		add(slaveRatioField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				new Insets(5, 10, 0, 0), 0, 0));
		
		// POSITION CAPTURE
		
		captureEnabledToggle = new TitledValuePanel();
		captureEnabledToggle.setOptions(new String[] { "No", "Yes" });
		captureEnabledToggle.setTitle("Uses Position Capture");
		add(captureEnabledToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 0), 0, 0));
		
		captureAxisToggle = new TitledValuePanel();
		captureAxisToggle.setOptions(new String[] { "Master Axis", "Slave Axis" });
		captureAxisToggle.setTitle("Capture Axis");
		add(captureAxisToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 0), 0, 0));
		
		// Skips row 9. GridBagLayout gives a row with no components no height, so this only shifts
		// the later indices.
		y++;
		captureInputList = new InputEdgePanel();
		captureInputList.setLabels(new String[] { "Position Capture Input" });
		add(captureInputList, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		
		// CORRECTION DISTANCE
		
		correctionPanel = new InstructionListPanel();
		correctionPanel.setLabels(new String[] { "Corr. Dist. ", "Max Corr. Velocity", "Corr. Ramps" });
		// This is the last row, 11, so y is used without advancing.
		add(correctionPanel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(5, 0, 0, 0), 0, 0));
		
	}
}
