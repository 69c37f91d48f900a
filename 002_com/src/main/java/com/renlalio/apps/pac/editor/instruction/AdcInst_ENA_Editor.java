/*
 * Dialog for an instruction that names an AMC axis: the user picks an axis by name, and the dialog
 * shows the module and channel number that belong to it. Each change of the axis combo runs
 * through channelChangeListener to updateModuleFields, which looks up the module name and then the
 * channel display number. The instruction carries no operands and verify accepts any state.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.NumericField;
import unnamed.Operand;
import unnamed.InstructionEditorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class AdcInst_ENA_Editor extends InstructionEditor
{
	/**
	 * Acts only on a combo box named "cbChannelName" or on axisCombo itself; events from any other
	 * source are ignored.
	 */
	ActionListener channelChangeListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (!(e.getSource() instanceof ValueComboBox))
				return;
			ValueComboBox b = (ValueComboBox)e.getSource();
			if (
					"cbChannelName".equals(b.getName()) ||
					b.equals(axisCombo))
			{
				updateModuleFields();
				setChannelEnabled(true);
			}
		}
	};

	private ValueTextField moduleNameField;
	private NumericField channelNumberField;
	private JPanel axisPanel;
	private JLabel axisNameLabel;
	private ValueComboBox axisCombo;
	private InstructionEditorPanel commentEditor;

	public AdcInst_ENA_Editor(Frame owner, AdcInstruction model)
	{
		super(owner, model);
		initComponents();
		commentEditor.bindInstruction(this);

		List<String> axesNames = ProjectManager.getDeviceHelper().getAmcChannelNames();
		// With no configured axes the combo gets one placeholder label and refreshTagDisplay is
		// not called; with axes it gets the real names.
		if (axesNames.size() == 0)
		{
			List<String> defaultList = new ArrayList<>();
			defaultList.add("No AMC Axes Configured");
			axisCombo.setLabels(defaultList);
		}
		else
		{
			axisCombo.setLabels(axesNames);
			refreshTagDisplay();
		}

		applyEntries(Arrays.asList(
				"Comment",
				"ModuleName",
				"ChannelName",
				"ChannelNbr"),
				Arrays.asList(
				commentEditor,
				moduleNameField,
				axisCombo,
				channelNumberField));

		updateModuleFields();

		// The listener is attached only after the entries are loaded and the fields filled, so
		// loading does not fire it; the explicit updateModuleFields call above fills the fields
		// the first time.
		axisCombo.addActionListener(channelChangeListener);

		pack();
	}

	@Override
	public Collection<? extends Operand> getOperands()
	{
		return null;
	}

	@Override
	protected boolean verify()
	{
		return true;
	}

	@Override
	protected boolean usesTargetSign()
	{
		return true;
	}
	
	protected void updateModuleFields()
	{
		String axisname = axisCombo.getSelectedText();
		String moduleName = ProjectManager.getMessageHelper().getModuleNameForAxis(axisname);
		// An empty module name means the axis has no module, so both fields are cleared. If the
		// module is not found on the current PLC, the module name is still shown but the channel
		// number is left blank.
		if (!moduleName.isEmpty())
		{
			moduleNameField.setText(moduleName);
			AdcAmcModule module = PlcSessionManager.getCurrentPlc().getAmcModule(moduleName);
			channelNumberField.setText(module != null ? "" + module.getChannelDisplayNumber(axisname) : "");
		}
		else
		{
			moduleNameField.setText("");
			channelNumberField.setText("");
		}
	}

	private void setChannelEnabled(boolean isEnabled)
	{
	}

	@Override
	protected Component getTagComponent()
	{
		// These three overrides supply axisCombo, the module name and the channel number to the
		// base editor in place of its tag, units and position components.
		return axisCombo;
	}

	@Override
	protected Component getUnitsComponent()
	{
		return moduleNameField;
	}

	@Override
	protected Component getPositionComponent()
	{
		return channelNumberField;
	}

	private void initComponents()
	{

		GridBagLayout layout = new GridBagLayout();
		layout.columnWeights = new double[] {
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				0.0 };
		getContentPane().setLayout(layout);

		axisPanel = new JPanel();
		getContentPane().add(axisPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		axisNameLabel = new JLabel("Axis Name:");
		axisPanel.add(axisNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		axisCombo = new ValueComboBox();
		axisCombo.setName("cbChannelName");
		axisCombo.setModel(
				new DefaultComboBoxModel<>(new Object[] { "1", "2", "3", "4", "5", "6" }));
		axisPanel.add(axisCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		// The module name and channel number fields are display-only (not focusable) and are not
		// added to the content pane here; they are reached only through getUnitsComponent and
		// getPositionComponent.
		moduleNameField = new ValueTextField();
		moduleNameField.setColumns(12);
		moduleNameField.setFocusable(false);
		
		channelNumberField = new NumericField();
		channelNumberField.setColumns(12);
		channelNumberField.setFocusable(false);

		commentEditor = new InstructionEditorPanel();
		getContentPane().add(commentEditor,
				new GridBagConstraints(0, 10, 6, 1, 0.0, 0.0, GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

	}
}
