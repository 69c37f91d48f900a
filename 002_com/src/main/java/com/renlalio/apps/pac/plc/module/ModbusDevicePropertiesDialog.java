/*
 * Modal dialog for a Modbus generic or P-Series device. The device type sets the title and is
 * passed to the config panel, which fills the centre and is loaded by commitChanges. While open,
 * the dialog is registered with ConnectionState for property changes, and it unregisters when the
 * window closes. OK verifies the panel, records a changed auto-verify option as an undoable edit
 * and closes; the verification radio buttons are built but kept hidden.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;
import com.renlalio.apps.undo.EditManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

/**
 * Implements a dialog that can be used to set Modbus Protocol Generic device properties.
 */
public class ModbusDevicePropertiesDialog extends BaseDialog implements PropertyChangeListener {

    private AdcModbusDevice device;
    private ModbusModuleConfigPanel propertiesPanel;
	private ValueButtonGroup autoVerifyGroup;
    private boolean isPSeries;

	/**
	 * Constructor
     * @param parent Window that should be the parent of this dialog
     * @param device the Modbus protocol generic device or P-Series device
     */
    public ModbusDevicePropertiesDialog(Window parent, AdcModbusDevice device) {
        super(parent, "Modbus Protocol Generic Device Properties", true, false);

        this.device = device;
        // This one check sets both the title and the panel mode.
        isPSeries = device instanceof AdcModbusPSeriesDevice;

        if (isPSeries) {
            setTitle("Modbus Protocol P-Series Device Properties");
        }

        // Set up the modbus properties panel
		propertiesPanel = new ModbusModuleConfigPanel(this.device, isPSeries);

        // Build the layout and add the configuration panels
        buildLayout();
		getContentPane().add(propertiesPanel, BorderLayout.CENTER);

		// Register for property changes until the dialog is closed
		ConnectionState.AddPropertyChangeListener(this);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// windowClosed fires after dispose, which both OK and Cancel call, so the
				// registration ends on either path.
				ConnectionState.RemovePropertyChangeListener(ModbusDevicePropertiesDialog.this);
			}
		});

		propertiesPanel.commitChanges();
        autoVerifyGroup.setValue2(this.device.getAutoVerifyOption());
        pack();
    }

	@Override
    public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Build the layout.
	 */
	private void buildLayout() {
		autoVerifyGroup = new ValueButtonGroup();
		JPanel southPanel = new JPanel(new BorderLayout(0, 0));
		JButton monitorButton = new JButton(new MonitorAction(propertiesPanel));

		JPanel radioPanel = new JPanel(new GridLayout(0, 1, 0, 5));

		JRadioButton automaticVerifyRadio = new JRadioButton("Automatic Module Verification");
		JRadioButton noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
		// 0 means automatic verification and 1 means no verification; setValue2 in the constructor
		// selects the button matching the device's option.
		autoVerifyGroup.onValuesChanged(Arrays.asList(automaticVerifyRadio, noVerifyRadio),
                                          Arrays.asList(Integer.valueOf(0), Integer.valueOf(1)));

		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		JButton button = new JButton("OK");
		buttonPanel.add(button);
		button.addActionListener(event -> onOk());
		makeDefaultButton(button);
        // OK is disabled while the display state is 2; Cancel and Help stay usable.
        button.setEnabled(PlcSessionManager.getDisplayState() != 2);

		button = new JButton("Cancel");
		buttonPanel.add(button);
		button.addActionListener(event -> dispose());
		bindCloseButton(button);

		button = new JButton("Help");
		buttonPanel.add(button);
		HelpManager.bindHelpButton(getRootPane(), button, "CPE_HARDWARE_DEVICE_CONFIG");

		southPanel.add(monitorButton, BorderLayout.WEST);
		southPanel.add(buttonPanel, BorderLayout.EAST);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		automaticVerifyRadio.setBorder(null);
		automaticVerifyRadio.setMargin(new Insets(0, 0, 0, 0));

		noVerifyRadio.setBorder(null);
		noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));

		radioPanel.add(automaticVerifyRadio);
		radioPanel.add(noVerifyRadio);
        // Hidden, yet the group still carries the device's option through onOk.
        radioPanel.setVisible(false);
		getContentPane().add(radioPanel, BorderLayout.NORTH);
	}

    /**
     * OK button action handler.
     */
    private void onOk() {
        // Nothing is changed or closed unless the panel verifies.
        if (propertiesPanel.verify()) {
            // Check if the autoverify option has been modified
			if (autoVerifyGroup.isModified()) {

                // Both values are captured for the undoable edit, and undo restores the option
                // read here.
                final int autoVerifyOption = (Integer)autoVerifyGroup.getValue();
                final int originalOption = device.getAutoVerifyOption();
                EditManager.performAndRecordActions(() -> device.setAutoVerifyOption(autoVerifyOption), () -> device.setAutoVerifyOption(originalOption));
			}

            propertiesPanel.isComplete();
            setButtonBarEnabled(true);
            dispose();
		}
    }
}
