package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.IpAddressUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.BcdUtil;
import unnamed.PlcConnectListener;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

/**
 * The "Connect to CPU" dialog: the user's PLC connections (LinkTableModel), where connections can
 * be added and removed, and Connect, which connects to the selected PLC through a
 * PlcConnector. After a successful connection the dialog closes with its button bar enabled;
 * otherwise the caller finds it disabled.
 */
public class CpuConnectionsPanel extends BaseDialog {

	private final LinkTableModel model = LinkTableModel.getInstance();
	private final JTable table = new JTable(model);
	private final JButton connectButton = new JButton("Connect");
	private PlcConnector connector;
	private final PlcConnectListener resultListener;

	/**
	 * @param listener told of the result of a connection attempt; may be null
	 */
	public CpuConnectionsPanel(PlcConnectListener listener) {
		super(UiUtils.activeWindow(), "Connect to CPU", true, true);
		// A connected PLC closes the dialog, on the event thread once it is free: the connect thread
		// goes on without waiting for it, since a connect that the event thread waits for (the
		// firmware dialog's module read) ends on that thread. The caller's listener hears every result.
		resultListener = (window, device, result) -> {
			if (result == 0) {
				SwingUtilities.invokeLater(() -> {
					if (device instanceof AdcProjectLink) {
						AppSettings.setLastLink((AdcProjectLink) device);
					}
					setButtonBarEnabled(true);
					dispose();
				});
			}
			if (listener != null) {
				listener.handlePlcConnect(window, device, result);
			}
		};
		setConnector(new PlcConnector(this));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> updateButtons());
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
					connectSelected();
				}
			}
		});
		JScrollPane scroller = new JScrollPane(table);
		scroller.setPreferredSize(new Dimension(520, 220));
		scroller.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(scroller, BorderLayout.CENTER);

		JButton addButton = new JButton("Add...");
		addButton.addActionListener(e -> addConnection());
		addWestButton(addButton);
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(e -> removeConnection());
		addWestButton(removeButton);
		connectButton.addActionListener(e -> connectSelected());
		addEastButton(connectButton);
		makeDefaultButton(connectButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> dispose());
		addEastButton(closeButton);
		bindCloseButton(closeButton);

		// The last PLC connected to is preselected when it is one of the connections.
		AdcProjectLink lastLink = AppSettings.getLastLink();
		int row = lastLink == null ? -1 : model.indexOf(lastLink);
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
		}
		updateButtons();
		pack();
	}

	/**
	 * Makes the connection go through the given handler instead of this dialog's own, so its
	 * owner hears of it (the firmware upgrade dialog does so).
	 */
	public void setConnector(PlcConnector connector) {
		this.connector = connector;
		connector.setListener(resultListener);
	}

	private void updateButtons() {
		connectButton.setEnabled(table.getSelectedRow() >= 0);
	}

	/**
	 * Asks for the IP address (optionally followed by ",port") of a PLC and adds it to the
	 * connections, which are saved at once.
	 */
	private void addConnection() {
		String text = JOptionPane.showInputDialog(this, "IP address of the CPU (optionally followed by ,port):",
				"Add Connection", JOptionPane.PLAIN_MESSAGE);
		if (text == null || text.trim().isEmpty()) {
			return;
		}
		String address = text.trim().split(",")[0].trim();
		if (IpAddressUtils.checkIpAddress(address) == null) {
			JOptionPane.showMessageDialog(this, "'" + address + "' is not a valid IP address.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		AdcProjectLink link = new AdcProjectLink();
		link.setLine(text.trim());
		if (model.indexOf(link) < 0) {
			model.addLink(link);
			model.saveDefaultLinks();
		}
		int row = model.indexOf(link);
		table.setRowSelectionInterval(row, row);
	}

	private void removeConnection() {
		int row = table.getSelectedRow();
		if (row >= 0) {
			model.removeLink(row);
			model.saveDefaultLinks();
		}
	}

	/**
	 * Starts connecting to the selected PLC; the result arrives at resultListener. Without a valid
	 * license nothing is connected.
	 */
	private void connectSelected() {
		String licenseKey = VersionInfo2.getLicenseKey();
		if (licenseKey == null || !BcdUtil.matchesTag(licenseKey)) {
			JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_LICENSE_KEY_ERROR"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		int row = table.getSelectedRow();
		if (row >= 0) {
			connector.connect(model.getLink(row), false);
		}
	}
}
