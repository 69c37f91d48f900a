/*
 * Shows an automatic registration instruction as one long column. The module name and a status
 * list come first, followed by drivetrain settings, capture inputs, the target offset and
 * correction limits. applyLayoutMode copies every value from the cast instruction and stores
 * whether a feeder axis is used in useFeederAxis. That flag hides or shows the accumulation axis
 * and its ratio, and tells reset whether to refresh the feeder ratio. So applyLayoutMode must run
 * before reset for the flag to match the current instruction.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AREG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class AdcInst_AREG_Widget extends InstructionWidget
{

	private LabeledTextField2 masterAxisPanel;
	private LabeledTextField2 correctionAxisPanel;

	private LabeledTextField2 accumulationAxisPanel;
	private TitledValuePanel encoderPrimaryPanel;
	private TitledValuePanel useAccumulationPanel;
	private LabeledTextField2 moduleNamePanel;
	private InstructionListPanel statusPanel;

	private ExpressionField correctionRatioPanel;
	private ExpressionField feederRatioPanel;
	private TitledValuePanel targetCapturePanel;
	private TitledValuePanel productCapturePanel;
	private ExpressionField targetOffsetPanel;

	private InstructionListPanel correctionPanel;

	/**
	 * Written only by applyLayoutMode and read by reset. It stays false until the first
	 * applyLayoutMode call.
	 */
	boolean useFeederAxis;

	public AdcInst_AREG_Widget()
	{
		super("Automatic Registration");
		buildLayout();
	}

	@Override
	protected String[] getLabels()
	{
		return new String[]{"Enable"};
	}

	@Override
	protected boolean[] getLabelStates()
	{
		return new boolean[]{false, false};
	}

	@Override
	protected void applyLayoutMode(boolean b)
	{
		AdcInst_AREG inst = (AdcInst_AREG)instruction;

		String moduleName = inst.getModuleName();

		statusPanel.setOperandValues(
				this, 
				b, 
				inst.getInProgressBit(), 
				inst.getCompleteBit(), 
				inst.getMoveStatus(), 
				inst.getLastCorrection());

		moduleNamePanel.setCaption(moduleName);
		// The names are read by position: index 0 is the master axis, 1 the correction axis and 2
		// the accumulation axis. A vector with fewer than three entries makes get throw
		// ArrayIndexOutOfBoundsException.
		Vector namesV = inst.getNames();
		masterAxisPanel.setCaption((String)namesV.get(0));
		correctionAxisPanel.setCaption((String)namesV.get(1));
		accumulationAxisPanel.setCaption((String)namesV.get(2));
		// The boolean maps onto the No/Yes option order set in buildLayout: false selects index 0
		// (No) and true selects index 1 (Yes).
		encoderPrimaryPanel.selectOption(inst.getEncoderAsPrimaryMasterOpt()? 1: 0);
		correctionRatioPanel.setOperand(inst.getCorrectionAxisRatio(), this, b);
		feederRatioPanel.setOperand(inst.getFeederAxisRatio(), this, b);
		useFeederAxis = inst.getUseFeederAxisOpt();
		useAccumulationPanel.selectOption(useFeederAxis ? 1 : 0);
		// With the feeder axis off, the accumulation axis name and its ratio are hidden, while
		// useAccumulationPanel stays visible showing No.
		accumulationAxisPanel.setVisible(useFeederAxis);
		feederRatioPanel.setVisible(useFeederAxis);		
		// Capture inputs are chosen by index into the four options: 0 is <Not Selected>, 1
		// In2-Cap, 2 In6-GPIn and 3 Enc-Index.
		targetCapturePanel.selectOption(inst.getPrimaryInput());
		productCapturePanel.selectOption(inst.getSecondaryInput());
		targetOffsetPanel.setOperand(inst.getTargetOffset(), this, b);

		// The three correction operands follow the label order: distance, max velocity, ramp rate.
		correctionPanel.setOperandValues(this, b,
				inst.getCorrectionDistance(), 
				inst.getCorrectionMaxVelocity(), 
				inst.getCorrectionRampRate());

	}

	@Override
	public void reset()
	{
		statusPanel.refreshValues();
		correctionRatioPanel.refreshValue();
		// The feeder ratio is refreshed only while it is shown, based on the flag left by the last
		// applyLayoutMode.
		if (useFeederAxis) 
		{			
			feederRatioPanel.refreshValue();
		}
		targetOffsetPanel.refreshValue();

		correctionPanel.refreshValues();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		// y holds the next free grid row. Each single-row block below uses y++, so adding or
		// removing a block shifts every later block.
		int y = 0;

		{
			moduleNamePanel = new LabeledTextField2();
			moduleNamePanel.setEnabledFlag(true);
			moduleNamePanel.setLabelText("Module Name:");
			// The module name and status list both span four rows (0 to 3). Then y jumps by 4, so
			// the Drivetrain title lands on row 4.
			add(moduleNamePanel, new GridBagConstraints(0, y, 2, 4, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		{
			statusPanel = new InstructionListPanel();
			statusPanel.setLabels(new String[] {"In Progress", "Complete", "Instruction Status", "Last Correction"});
			add(statusPanel, new GridBagConstraints(2, y, 1, 4, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}
		y += 4;

		{
			TitleLabel l = new TitleLabel("Drivetrain");
			add(l, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		{
			encoderPrimaryPanel = new TitledValuePanel();
			encoderPrimaryPanel.setOptions(new String[]{"No", "Yes"});
			encoderPrimaryPanel.setTitle("Encoder as Primary Master Axis");
			// Grid width 2 with a 10 pixel left inset indents the drivetrain settings under their
			// title.
			add(encoderPrimaryPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}

		{
			masterAxisPanel = new LabeledTextField2();
			masterAxisPanel.setEnabledFlag(true);
			masterAxisPanel.setLabelText("Master Axis");
			add(masterAxisPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		}

		{
			correctionAxisPanel = new LabeledTextField2();
			correctionAxisPanel.setEnabledFlag(true);
			correctionAxisPanel.setLabelText("Correction Axis");
			add(correctionAxisPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}

		{
			correctionRatioPanel = new ExpressionField();
			correctionRatioPanel.setEnabledFlag(false);
			correctionRatioPanel.setLabelText("Ratio");
			// The ratio fields use a 20 pixel inset, one step deeper than the axis each belongs
			// to.
			add(correctionRatioPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		}

		{
			useAccumulationPanel = new TitledValuePanel();
			useAccumulationPanel.setOptions(new String[]{"No", "Yes"});
			useAccumulationPanel.setTitle("Use Accumulation Axis");
			add(useAccumulationPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		}

		{
			accumulationAxisPanel = new LabeledTextField2();
			accumulationAxisPanel.setEnabledFlag(true);
			accumulationAxisPanel.setLabelText("Accumulation Axis");
			add(accumulationAxisPanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}

		{
			feederRatioPanel = new ExpressionField();
			feederRatioPanel.setEnabledFlag(true);
			feederRatioPanel.setLabelText("Ratio");
			add(feederRatioPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		}

		{
			targetCapturePanel = new TitledValuePanel();
			targetCapturePanel.setOptions(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
			targetCapturePanel.setTitle("Target Capture Input");
			add(targetCapturePanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		}

		{
			productCapturePanel = new TitledValuePanel();
			productCapturePanel.setOptions(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
			productCapturePanel.setTitle("Product Capture Input");
			add(productCapturePanel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		{
			targetOffsetPanel = new ExpressionField();
			targetOffsetPanel.setEnabledFlag(false);
			targetOffsetPanel.setLabelText("Target Offset");
			// This is the only block with a nonzero weighty (1), so it takes any extra vertical
			// space in the widget.
			add(targetOffsetPanel, new GridBagConstraints(0, y++, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		}

		{
			correctionPanel = new InstructionListPanel();
			correctionPanel.setLabels(new String[] {"Max Corr. Dist. ", "Max Corr. Velocity", "Corr. Ramps Rate"});
			// y is not incremented here. Counting from row 4, the rows run title 4, encoder 5,
			// master 6, correction axis 7, ratio 8, use accumulation 9, accumulation axis 10,
			// feeder ratio 11, target capture 12, product capture 13 and target offset 14, so this
			// list lands on row 15.
			add(correctionPanel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

	}
}
