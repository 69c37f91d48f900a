/*
 * Shows a PID loop instruction in two columns. The left column holds the loop name and a list of
 * seven tuning operands; the right column holds the output type and output tag panels.
 * applyLayoutMode binds every operand from an AdcInst_PID and adjusts which output panel is
 * visible and what the range captions say based on the PID type. reset() refreshes only the
 * operand panels, since the loop name and output type are plain text set during the apply.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_PID_Widget extends InstructionWidget {
	
	private boolean  manualMode = false;
	
	public AdcInst_PID_Widget() {
		super( "PID" );

		initComponents();
	}
	
	public void setManualMode( boolean autoMode ) {
		manualMode = autoMode;
	}
	
	@Override
	protected String[] getLabels() {
		return new String[] { "Enable", "Manual/Auto" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}

	@Override
	protected void applyLayoutMode( boolean	editable ) {
		AdcInst_PID		inst = (AdcInst_PID) instruction;
		
		loopNameField.setValueText( inst.getLoopName() );
		
		// The seven operands must stay in the same order as the labels given to parametersPanel in
		// initComponents, from set point through derivative time.
		parametersPanel.setOperandValues( this, editable, inst.getSetPoint(), inst.getProcessVariable(), inst.getPidInputMaxRange(), inst.getPidInputMinRange(),
				inst.getProportionalGain(), inst.getIntegralReset(), inst.getDerivativeReset() );

		outputTypeField.setValueText( inst.getPidTypeText() );
		
		outputPeriodPanel.setOperand( inst.getCycleTime(), this, editable );
		
		// Type 1 shows the output period and uses the time-per-cycle captions. Type 0 hides the
		// period and uses the range captions. Any other value hides the period and uses the
		// time-per-cycle captions.
		int typeIndex = inst.getPidType();
		outputPeriodPanel.setVisible( typeIndex == 1 );

		processOutputPanel.setOperand( inst.getProcessOutput(), this, editable );

		boolean			autoType = typeIndex == 0;
		
		outputMaxPanel.setOperand( inst.getPidOutputMaxRange(), this, editable );
		// The caption is chosen here rather than in initComponents because it depends on the PID
		// type of the instruction being shown.
		outputMaxPanel.setCaption( autoType ? "Output Range Max" : "Output Time Per Cycle Max" );

		outputMinPanel.setOperand( inst.getPidOutputMinRange(), this, editable );
		outputMinPanel.setCaption( autoType ? "Output Range Min" : "Output Time Per Cycle Min" );
	}
	
	@Override
	public void reset() {
		// The loop name and output type fields are not refreshed here; they change only through
		// applyLayoutMode.
		parametersPanel.refreshValues();
		outputPeriodPanel.refreshValue();
		processOutputPanel.refreshValue();
		outputMaxPanel.refreshValue();
		outputMinPanel.refreshValue();
	}

	private void initComponents() {
		setLayout( new GridBagLayout() );
		
		loopNameField = new LabelledValueField();
		loopNameField.setLabelText( "Loop Name" );
		add( loopNameField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		// A nested panel in column 1 spans both left-hand rows, so the output fields stack beside
		// the loop name and parameter list.
		TransparentPanel		outputPanel = new TransparentPanel( new GridBagLayout() );
		add( outputPanel, new GridBagConstraints( 1, 0, 1, 2, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
		
		outputTypeField = new LabelledValueField();
		outputPanel.add( outputTypeField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		outputTypeField.setLabelText( "Output Type" );
		
		outputPeriodPanel = new TagDetailPanel();
		outputPanel.add( outputPeriodPanel, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		outputPeriodPanel.setCaption( "Output Period" );
		
		processOutputPanel = new TagDetailPanel();
		outputPanel.add( processOutputPanel, new GridBagConstraints( 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		processOutputPanel.setCaption( "Process Output" );
		
		// No caption is set for the max and min panels here; applyLayoutMode supplies it.
		outputMaxPanel = new TagDetailPanel();
		outputPanel.add( outputMaxPanel, new GridBagConstraints( 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		
		outputMinPanel = new TagDetailPanel();
		outputPanel.add( outputMinPanel, new GridBagConstraints( 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		parametersPanel = new InstructionListPanel();
		parametersPanel.setLabels( new String[] { "Set Point", "Process Variable", "Input Range Max", "Input Range Min",
				"Proportion (Gain)", "Integral (Reset) Time", "Derivative (Rate) Time"} );
		add( parametersPanel, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	private LabelledValueField		loopNameField, outputTypeField;
        private TagDetailPanel                  outputPeriodPanel, processOutputPanel, outputMaxPanel,
                                                            outputMinPanel;
	private InstructionListPanel	parametersPanel;
}
