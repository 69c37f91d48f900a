/*
 * Drives a firmware upgrade dialog for the CPU currently held in DeviceState. The base dialog
 * receives one device supplier, the online and offline refresh actions, and a getter and setter
 * for the firmware image folder. A single PlcConnector is shared with the CPU chooser: it marks
 * the dialog busy before connecting and asks about a reboot before switching devices. Closing the
 * dialog also asks about a reboot, closes the session when confirmed, disposes the dialog and then
 * shows the reconnect prompt. The retrieve and upgrade buttons stay disabled, with a reason, until
 * the connection meets each condition checked.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.CpuConnectionsPanel;
import com.renlalio.apps.pac.plc.PlcConnector;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.AdcProjectLink2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.DeviceState;
import unnamed.FirmwareUpgradeDialogBase;
import unnamed.HelpManager;
import unnamed.ModuleSessionBase;
import unnamed.ProjectManager;
import unnamed.RequestSender;

public class FirmwareUpgradeDialog extends FirmwareUpgradeDialogBase implements ActionListener, FocusListener {
	private JButton chooseCpuButton;
	
	/**
	 * Field initializers run after the base constructor returns, so connectionHandler is already
	 * set when delegateFunction uses it in the constructor body.
	 */
	private PlcConnector connectionHandler = new PlcConnector(this) {
		@Override
		protected void switchPlc(AdcProjectLink2 oldDevice, AdcProjectLink2 newDevice) {
			// Before a device change goes ahead, handleReboot(false, ...) is consulted. On
			// confirmation the old session is closed and the handler connects to the new device.
			// Otherwise the default change handling runs.
			FirmwareUpgradeDialog.this.handleReboot(false, confirmed -> {
				if (confirmed) {
					RequestSender.closeSession(oldDevice);
					connect(newDevice, false);
				} else {
					super.switchPlc(oldDevice, newDevice);
				}
			});
		}
		
		@Override
		protected void beforeConnect(AdcProjectLink2 lastDevice) {
			// The dialog is marked busy before the base connect steps run.
			FirmwareUpgradeDialog.this.setBusy(true);
			super.beforeConnect(lastDevice);
		}

	};
	
	public FirmwareUpgradeDialog(Window parent, Runnable onSuccess, Runnable onFailure, Supplier<String> getFile, Consumer<String> doSave) {
		// Wraps one supplier in a list through a raw cast. The supplier reads DeviceState on each
		// call, so it reflects whatever device is connected at that moment.
		super(parent, (List) Arrays.asList(new Supplier[]{() -> DeviceState.getInstance().getDevice()}),
				() -> PlcSessionManager.refreshOnline(),
				() -> PlcSessionManager.refreshOffline(),
				() -> AppSettings.getFwImageDir(),
				(s) -> AppSettings.setFwImageDir(s),
				false);
		// Whatever key is passed, this function returns the same shared connectionHandler.
		delegateFunction((k) -> connectionHandler);
		HelpManager.bindHelpButton(getRootPane(), getHelpButton(), "FW_UPGRADE");
		
		// The background upgrade step starts at construction only when a device is already
		// connected; otherwise the user connects through Choose CPU first.
		if (DeviceState.getInstance().getDevice() != null) {
			runUpgradeInBackground();
		} 
		
	}
	

	@Override
	protected Component getFirstStepComponent() {
		chooseCpuButton = new JButton("Choose CPU");
		chooseCpuButton.addActionListener(this);
		
		Box box = Box.createHorizontalBox();
		box.add(new JLabel("Connect to the selected CPU"));
		
		box.add(Box.createHorizontalStrut(5));
		box.add(chooseCpuButton);
		
		box.add(Box.createHorizontalStrut(5));
		box.add(new JLabel("(if not already connected)"));
		return box;
	}

	@Override
	protected JScrollPane createConnectionPanes(List<Supplier<AdcProjectLink2>> devices,
			boolean firmwareEditOnly) {
		
		// Only the first supplier is used, which matches the single-element list built in the
		// constructor.
		JScrollPane scrollPane = createModuleTablePane(devices.get(0), firmwareEditOnly);
		
		scrollPane.setPreferredSize(new Dimension(200,150));
		return scrollPane;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == chooseCpuButton) {
			CpuConnectionsPanel chooser = new CpuConnectionsPanel(null);
			// Setting the shared handler makes connections made from the chooser go through
			// beforeConnect and switchPlc above.
			chooser.setConnector(connectionHandler);
			chooser.setVisible(true);
		} else {
			// Any other source is left to the base dialog's buttons.
			super.actionPerformed(e);
		}
	}

	@Override
	protected void onClose() {
		// The session is closed only on confirmation, but the dialog is disposed either way.
		handleReboot(true, confirmed -> {
			if (confirmed) RequestSender.closeSession(DeviceState.getInstance().getDevice());
			dispose();
			// Deferred so that the reconnect prompt is shown after dispose has completed; here
			// this refers to the dialog and isUpgradeReady is read at that later time.
			SwingUtilities.invokeLater(() -> {
				new ProjectManager.ReconnectDialogHandler() {}.showReconnect(this, isUpgradeReady());
			});
		});
		
		
	}

	@Override
	protected void showStatusMessage(ModuleSessionBase section, Object[] result) {
		// result holds the message, title and JOptionPane message type at indices 0 to 2. A null
		// message shows no dialog, but the base handling still runs.
		if (result[0] != null) {
			JOptionPane.showMessageDialog(this, (String) result[0], (String)result[1], (Integer) result[2]);
		}
		super.showStatusMessage(section, result);
	}

	@Override
	protected void updateRetrieveButton() {
		// The checks run in order and the first one that fails sets the reason. For example, a
		// simulator link reports simulator mode before full mode is checked.
		AdcProjectLink2 link = DeviceState.getInstance().getDevice();
		if (link == null) {
			setRetrieveEnabled(false, "No CPU connection");
		} else if (link.isSimulatorMode()) {
			setRetrieveEnabled(false, "Not available in Simulator mode");
		} else if (!link.isFullMode()) {
			setRetrieveEnabled(false, "CPU is in service mode");
		} else {
			super.updateRetrieveButton();
		}
	}

	@Override
	protected void updateUpgradeButton() {
		AdcProjectLink2 link = DeviceState.getInstance().getDevice();
		// Upgrade also needs a direct CPU connection and a non-zero switch state, which retrieve
		// does not check.
		if (link == null) {
			setUpgradeEnabled(false, "No CPU connection");
		} else if (link.isSimulatorMode()) {
			setUpgradeEnabled(false, "Not available in Simulator mode");
		} else if (!link.isCpuConnection()) {
			setUpgradeEnabled(false, "Connection through a CPU module is required for firmware upgrade");
		} else if (DeviceState.getInstance().getSwitchState() == 0) {
			// a switch state of 0 means the switch is not in stop position
			setUpgradeEnabled(false, "CPU run/stop switch is not in stop position");
		} else {
			super.updateUpgradeButton();
		}
	}
	
}
