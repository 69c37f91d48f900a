package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.launcher.SimulatorMonitor;
import com.renlalio.apps.pac.plc.PlcConnector;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.BcdUtil;
import unnamed.ConnectionState;
import unnamed.FeatureMatrix;
import unnamed.PlcConnectListener;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

/**
 * Connects to the CPU simulator on this computer: starts the simulator (SimulatorMonitor) when it
 * is not running, waits for its program port and connects to it like to a PLC. The listeners hear
 * a ControllerEvent ON after a successful connection.
 */
public class ConnectSimulatorAction extends AppAction implements PropertyChangeListener {

	private static final String SIMULATOR_ADDRESS = "127.0.0.1";

	private static ConnectSimulatorAction instance = null;

	public static synchronized ConnectSimulatorAction getInstance() {
		return (instance == null) ? instance = new ConnectSimulatorAction() : instance;
	}

	private final List<ViewListener> listeners = new CopyOnWriteArrayList<>();

	protected ConnectSimulatorAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_SIMULATOR_MI"), new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/connect.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_SIMULATOR_BTN"));
		ConnectionState.AddPropertyChangeListener(this);
		updateState(ConnectionState.isOnline());
	}

	public void addListener(ViewListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	private void updateState(boolean isOnline) {
		setEnabled(!isOnline && FeatureMatrix.Feature.SIMULATOR.isEnabled() && !UiUtils.isMac());
	}

	@Override
	public void performAction(ActionEvent e) {
		if (ConnectionState.isOnline()) {
			return;
		}
		String licenseKey = VersionInfo2.getLicenseKey();
		if (licenseKey == null || !BcdUtil.matchesTag(licenseKey)) {
			JOptionPane.showMessageDialog(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_LICENSE_KEY_ERROR"),
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		SimulatorMonitor monitor = SimulatorMonitor.getInstance();
		// The monitor thread starts the simulator process once and restarts it when it stops.
		synchronized (monitor) {
			if (!monitor.isAlive() && monitor.getState() == Thread.State.NEW) {
				monitor.start();
			}
		}
		monitor.getPortAsync(port -> SwingUtilities.invokeLater(() -> connect(port)), AdcSystem.ContentKind.PROGRAM);
	}

	private void connect(Integer port) {
		if (port == null || port <= 0) {
			JOptionPane.showMessageDialog(UiUtils.mainFrame(), "The CPU simulator is not available.", "Error",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		final AdcProjectLink link = new AdcProjectLink(SIMULATOR_ADDRESS);
		link.setSimulatorMode(true);
		link.setPortNumber(port);
		link.setPlcName("CPU Simulator");
		PlcConnector.connect(UiUtils.mainFrame(), link, new PlcConnectListener() {
			@Override
			public void handlePlcConnect(Window src_wnd, Object device, int result) {
				if (result == JOptionPane.OK_OPTION) {
					ConnectLastPlcAction.getInstance().setLastLink(link);
					PlcSessionManager.syncProjectWithCpuOnPrompt(ProjectManager.getCurrentProject(), link);
					ViewEvents.ControllerEvent event = new ViewEvents.ControllerEvent(ConnectSimulatorAction.this,
						ViewEvents.ControllerEvent.ControllerAction.ON);
					listeners.forEach(l -> l.viewChanged(event));
				}
			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("Online".equals(evt.getPropertyName())) {
			updateState(Boolean.TRUE.equals(evt.getNewValue()));
		}
	}
}
