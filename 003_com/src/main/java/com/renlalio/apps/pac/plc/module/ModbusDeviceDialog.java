/*
 * Builds a modal properties dialog for a Modbus device, retitled for P-Series devices. The
 * constructor creates the device panel before the layout, because the connection-monitor button is
 * built around it, then loads the panel and seeds the auto-verify radio group from the device.
 * While open, the dialog is registered as a ProjectSession property listener, and it is
 * unregistered when the window closes. OK verifies the panel, records an auto-verify change as
 * undoable, and saves the panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.HelpManager;
import unnamed.ConnectionState;
import unnamed.ValueButtonGroup;

public class ModbusDeviceDialog extends AdcDialog
	implements PropertyChangeListener
{
	private AdcModbusDevice modbusDevice;
	private ModbusModuleConfigPanel devicePanel;
	private ValueButtonGroup autoVerifyGroup;
	/**
	 * True when the device is an AdcModbusPSeriesDevice; it is passed to the panel and selects the
	 * title.
	 */
	private boolean isPSeries;


	public ModbusDeviceDialog(Window owner, AdcModbusDevice m_device)
	{
		super(owner, "Modbus Protocol Generic Device Properties", true);
		setResizable(false);
		
		this.modbusDevice = m_device;
		this.isPSeries = this.modbusDevice instanceof AdcModbusPSeriesDevice;
		if (isPSeries)
			setTitle("Modbus Protocol P-Series Device Properties");
		// The panel must exist before buildLayout, which wraps it in the MonitorAction for the
		// connections button.
		devicePanel = new ModbusModuleConfigPanel(modbusDevice, isPSeries);
		
		buildLayout();
		
		getContentPane().add(devicePanel, BorderLayout.CENTER);
		
		ConnectionState.AddPropertyChangeListener(this);
		// windowClosed fires after dispose, so both the OK and Cancel paths unregister the
		// listener.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				ConnectionState.RemovePropertyChangeListener(ModbusDeviceDialog.this);
			}
		});
		
		devicePanel.commitChanges();
		autoVerifyGroup.setValue2(
			Integer.valueOf(m_device.getAutoVerifyOption())
		);
		pack();
	}
	

	@Override
	public void propertyChange(PropertyChangeEvent e) {
	}
	

	private void buildLayout()
	{
		this.autoVerifyGroup = new ValueButtonGroup();
		JPanel southPanel = new JPanel(new BorderLayout(0,0));
		JButton b_connections = new JButton(
			new MonitorSource.MonitorAction(devicePanel)
		);
		JPanel p_auto_verify = new JPanel(new GridLayout(0,1,0,5));
		JRadioButton r_autoverify = new JRadioButton("Automatic Module Verification");
		JRadioButton r_no_verify = new JRadioButton("No Verification and Enable Hot Swap");
		// Value 0 is automatic verification and 1 is no verification, matching the device's
		// auto-verify option codes.
		autoVerifyGroup.onValuesChanged(
				Arrays.asList(r_autoverify, r_no_verify),
				Arrays.asList(0, 1)
		);
		
		JPanel p_buttons = new JPanel(new GridLayout(1, 0, 5, 0));
		JButton b_ok = new JButton("OK");
		p_buttons.add(b_ok);
		b_ok.addActionListener(e -> onOk());
		setDefaultButton(b_ok);
		
		b_ok.setEnabled(
				PlcSessionManager.getDisplayState() != 2 &&
				!ProjectManager.isLocked()
		);

		// The monitor button follows the data-view permission, separate from the project-change
		// rule on OK.
		b_connections.setEnabled(!ProjectManager.isLocked());
		
		JButton b_cancel = new JButton("Cancel");
		p_buttons.add(b_cancel);
		b_cancel.addActionListener(e -> dispose());
		setCloseButton(b_cancel);

		JButton b_help = new JButton("Help");
		p_buttons.add(b_help);
		HelpManager.bindHelpButton(this.getRootPane(), b_help, "MBUS_Device" );

		southPanel.add(b_connections, BorderLayout.WEST);
		southPanel.add(p_buttons, BorderLayout.EAST);
		getContentPane().add(southPanel, BorderLayout.SOUTH );

		r_autoverify.setBorder(null);
		r_autoverify.setMargin(new Insets(0,0,0,0));

		r_no_verify.setBorder(null);
		r_no_verify.setMargin(new Insets(0,0,0,0));

		p_auto_verify.add(r_autoverify);
		p_auto_verify.add(r_no_verify);
		// The radio row is hidden, so the group holds the stored option without offering it to the
		// user.
		p_auto_verify.setVisible(false);
		getContentPane().add(p_auto_verify, BorderLayout.NORTH);
	}
	
	
	/**
	 * If the panel rejects its input, the dialog stays open. The original option is read before
	 * execute so undo can put it back, and the panel saves its own fields afterwards.
	 */
	private void onOk()
	{
		if (devicePanel.verify())
		{
			if (autoVerifyGroup.isModified())
			{
				int autoVerifyOpt = 
					(Integer)autoVerifyGroup.getValue();
				
				int originalAutoVerifyOpt = modbusDevice.getAutoVerifyOption();
				
				EditManager.performAndRecordActions(() -> {
					modbusDevice.setAutoVerifyOption(autoVerifyOpt);				
				}, () -> {
					modbusDevice.setAutoVerifyOption(originalAutoVerifyOpt);
				});
				
			}

			devicePanel.isComplete();
			setCommitted(true);
			dispose();
		}
	}
	
}
