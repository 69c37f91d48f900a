/*
 * Discovers HMI displays by sending an info request over every network adapter and lists each
 * distinct reply as a table row, shading rows whose HMI is already in the project. Each row keeps
 * its HmiInfo together with the connection it answered on, so later actions on the selection reuse
 * that connection. The actions are: blink the identification LED, change IP and name, export a
 * certificate or HMI project, push a firmware package, and add the selected HMIs to the project as
 * undoable module additions. Network changes and firmware transfers run on worker threads and
 * report back through reply callbacks. A refresh follows any action that changed a device's
 * addressing.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.plc.view.HmiModuleView;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.ProjectPaths;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.core.comm.HmiInfoConverter;
import com.renlalio.data.IpAddressUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import unnamed.BoolFlagLock;
import unnamed.ChannelBase;
import unnamed.ControlCpuLedRequest;
import unnamed.ControlCpuLedResponse;
import unnamed.EditableTable;
import unnamed.FileTransfer;
import unnamed.GetInfoRequest;
import unnamed.IpAddressField;
import unnamed.MulticastTransport;
import unnamed.ProjectLoader;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.SetupIpNameRequest;
import unnamed.SetupIpNameResponse;
import unnamed.UdpChannel;
import unnamed.ValueTextField;

/**
 * A page listing the HMI Displays discovered on the network.
 */
public class HmiDiscoveryPage extends DeviceTableDialog<HmiInfo> implements BoolFlagLock
{
	private JButton identifyOnButton;
	private JButton identifyOffButton;
	private JButton changeIpButton;
	private JButton exportCertButton;
	private JButton firmwareUpdateButton;
	private JButton retrieveProjectButton;

	private JProgressBar progressBar;
	private JLabel progressLabel;
	
	/**
	 * Last firmware file path chosen; it becomes the starting path of the next Browse.
	 */
	private String firmwarePath;
	/**
	 * Firmware package currently loaded in the update dialog; Browse replaces it only after the
	 * new file passes validation.
	 */
	private FirmwareFile firmwareFile;
	
	/**
	 * Initializes the table used to display HMIs.
	 */
	public HmiDiscoveryPage()
	{
		super("HMI Displays");
		
		// The renderer below colours unselected rows by looking up the model row, so sorting the
		// view does not change which row is shaded.
		EditableTable table = getTable2();
		
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			// Pink marks an HMI already in the project.
			private Color inProjectColor = new Color(255, 200, 200); 				// in project
			private Color defaultColor = HmiDiscoveryPage.this.getBackground();	// not in project
					
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
			{
				Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, col);

				// Selected rows keep the selection colours that the superclass has already
				// applied. Unselected rows always get one of the two colours set explicitly,
				// because the renderer component is reused for every cell.
				if (!table.isRowSelected(row))
				{
					int modelIndex = table.convertRowIndexToModel(row);
					setBackground(
							((HmiTableModel)getTable2().getModel()).getHmiAt(modelIndex).isInProject() ? inProjectColor : defaultColor);
				}

				return c;
			}
		});
		
		// Gives the two-line HTML title of the configuration type column the table header's
		// default renderer.
		table.getColumnModel().getColumn(HmiTableModel.Column.type.ordinal())
			.setHeaderRenderer(table.getTableHeader().getDefaultRenderer());
	}

	@Override
	ResponseTimer createTimer()
	{
		return new ResponseTimer()
		{
			@Override
			public void start()
			{
				// The timeout is set before super.start() so this timer runs with a 10-second
				// window.
				m_timeoutSeconds = 10;
				super.start();
			}
		};
	}

	@Override
	Dimension getTablePreferredSize()
	{
		return new Dimension(700, 250);
	}

	@Override
	int[] getColumnIndexes()
	{
		// One entry per column, in the same order as HmiTableModel.Column, which has eight
		// constants.
		return new int[]{10, 20, 0, 0, 10, 40, 5};
	}
	
	@Override
	int getSortColumn()
	{
		// In HmiTableModel.Column order, position 5 is the MAC ID column.
		return 5;
	}
	
	@Override
	AbstractTableModel createTableModel()
	{
		return new HmiTableModel();
	}

	@Override
	void onSelectionChanged()
	{
		List<HmiInfo> hmis = new ArrayList<>(getSelectedEntries().keySet());
		boolean selected = !hmis.isEmpty();

		// The Identify buttons need at least one selected row.
		Stream.of(identifyOnButton, identifyOffButton).forEach(button -> button.setEnabled(selected));
		
		boolean singleSelection = hmis.size() == 1;

		// An IP/name change is offered only for a single HMI whose switch position is 0, which the
		// table shows as "Manual" configuration.
		changeIpButton.setEnabled(
				singleSelection && hmis.get(0).getSwitchPosition() == 0);

		exportCertButton.setEnabled(singleSelection);
		firmwareUpdateButton.setEnabled(selected);
		retrieveProjectButton.setEnabled(singleSelection);
		
		// Add is enabled only when every selected HMI is still missing from the project. For
		// example, a selection of two rows where one is already in the project disables it.
		getActionButton().setEnabled(selected && hmis.stream().allMatch(hmi -> !hmi.isInProject()));
	}
	
	/**
	 * Queries all connected HMIs to get their general information.
	 */
	@Override
	void onRefresh()
	{
		// Stops the timer before a new round begins, so a timer left running from an earlier
		// refresh cannot overlap the new one.
		stopTimer(); // in case timer was previously started:

		new Thread(() ->
		{

			HmiTableModel model = (HmiTableModel)getTable2().getModel();
			// The old rows are dropped before any new reply arrives. onSelectionChanged then
			// disables the buttons, because nothing is selected anymore.
			model.clear();
			onSelectionChanged();
			
			// Only replies with status 0 that carry an HmiInfo become rows. addHmi drops a reply
			// that compares equal to an existing row, so an HMI answering on two adapters is
			// listed once.
			ReplyListener listener = (c, reply) ->
				Stream.of(reply)
					.filter(r -> r.getStatus() == 0 && r.getData() instanceof HmiInfo)
					.forEach(r -> model.addHmi((HmiInfo)r.getData(), (HmiInfoConverter)c));

			// open a connection on each network adapter, send the request over all of them
			// and process each reply using the "listener":
			ChannelBase.broadcast(MulticastTransport.openChannels(HmiInfoConverter.class, getTimer()),
					c -> new GetInfoRequest(), listener);
		}).start();

		// The same timer is handed to openChannels, and it is started here on the calling thread
		// once the worker has been launched.
		getTimer().start();
	}
	
	@Override
	void onActionButton()
	{
		LinkedHashMap<HmiInfo, HmiInfoConverter> entries = getSelectedEntries();
		List<HmiInfo> hmis = new ArrayList<>(entries.keySet());
		
		AdcPlc plc = AdcSystem.getProject().getPlcConfig();
		
		List<HmiModule> hmiModules = plc.getHmiModules();
		int maxHmis = ((AdcCpuModule.IntSvcInterface)plc.getCpuModule()).getMaxNumHmiModules();

		// Checks the project limit before anything else. For example, 2 selected HMIs plus 3
		// already in the project against a maximum of 4 gives 5 > 4, so the action is refused.
		if (hmis.size() + hmiModules.size() > maxHmis)
		{
			JOptionPane.showMessageDialog(this, "Cannot have more than " + maxHmis + " HMI devices in the project",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int size = hmis.size();
		
		// check for unique name, IP or switch position, and HMI ID:
		for (int i = 0; i < size; i++)
		{
			HmiInfo info = hmis.get(i);
			
			// check name uniqueness:
			
			String name = info.getName();
			
			// Each HMI is compared only with the HMIs before it, so every pair within the
			// selection is checked once. Name comparison ignores case.
			for (HmiInfo i2 : hmis.subList(0, i)) // List.subList(fromIndex, toIndex) has inclusive fromIndex and exclusive toIndex 
				if (i2.getName().equalsIgnoreCase(name))
				{
					JOptionPane.showMessageDialog(this, "The name '" + name + "' cannot be used by more than one device.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

			if (hmiModules.stream().anyMatch(module -> module.getName().equalsIgnoreCase(name)))
			{
				JOptionPane.showMessageDialog(this, "The name '" + name + "' is already used by an HMI in the project.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// check network settings:
			
			try {info.isNetworkValid(null);}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this,
						"HMI '" + info.getName() + "' has invalid network settings:\n" + e.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			int switchPosition = info.getSwitchPosition();
			String ipAddress = info.getIpAddress();
			
			// An HMI with a switch position above 0 must have a unique switch position. With
			// switch position 0, its IP must differ from every manual-configured module in the
			// project.
			if (switchPosition > 0) // for automatic config, IP doesn't matter
			{
				// check switch position uniqueness:
				if (hmiModules.stream().anyMatch(m -> m.getSwitchPosition() == switchPosition))
				{
					JOptionPane.showMessageDialog(this, "The switch position " + switchPosition +
							" on '" + name + "' is already used by an HMI in the project.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else // manual configuration
			{
				// check IP uniqueness:
				if (hmiModules.stream().anyMatch(m ->
					m.getSwitchPosition() == 0 && m.getIpAddress().equals(ipAddress)))
				{
					JOptionPane.showMessageDialog(this, "The IP address " + ipAddress +
							" on '" + name + "' is already used by an HMI in the project.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// check HMI ID uniqueness:
			
			int hmiId = info.getHmiId();

			for (HmiInfo i2 : hmis.subList(0, i))
				if (i2.getHmiId() == hmiId)
				{
					JOptionPane.showMessageDialog(this, "The HMI ID " + hmiId + " cannot be used by more than one device.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			
			// An HMI ID is compared with the node number of each project module.
			if (hmiModules.stream().anyMatch(m -> m.getNodeNumber() == hmiId))
			{
				JOptionPane.showMessageDialog(this, "The HMI ID " + hmiId + " on '" + name +
						"' is already used by an HMI in the project.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Everything added below goes into one undo group, which is closed after the result has
		// been reported.
		EditManager.beginGroup();

		// Several per-HMI threads may add to this list at once, so it is synchronized. The changed
		// flag is a one-element array so the lambdas can set it.
		List<String> failed = Collections.synchronizedList(new ArrayList<>());
		boolean[] changed = {false};
		
		BusyIndicator.showBusyTask(this, "Changing IP/name...", true, () ->
		{
			// One thread per HMI: resolve its IP address against the subnet of its connection,
			// change the IP/name where it differs and add the HMI to the project.
			
			hmis.stream()
				.map(hmi -> new Thread(() ->
				{
					HmiInfoConverter conn = entries.get(hmi);
					
					int index = conn.getSubnetMask();
					String requiredSubnet = IntStream.range(0, 4)
							.mapToObj(shift -> String.valueOf((index << shift*8) >>> 24))
							.collect(Collectors.joining("."));
					
					// Works out the address the HMI should have on the subnet of the adapter it
					// answered on. Configuration is sent only when this differs from the HMI's
					// current IP.
					String ip = hmi.resolveIpAddress(conn.getLocalAddress(), requiredSubnet);
					// The HMI is added to the project only if its own IP/name change was not
					// reported as failed, so an HMI whose change failed is left out.
					boolean[] ok = {true};

					if (!hmi.getIpAddress().equals(ip))
					{
						// Any address change marks the list as stale, so a refresh follows at the
						// end.
						changed[0] = true;
						
						String mac = hmi.getMacId();
						
						sendNetworkConfig(conn, ip, requiredSubnet, hmi.getDefaultGateway(), mac, hmi.getName(),
								() -> {failed.add(mac); ok[0] = false;});
					}

					if (ok[0])
						SwingUtilities.invokeLater(() ->
						{
							EditManager.performAndRecord(
									new HmiModuleView.HmiModuleAddUndo(hmi.createModule()));
							getActionButton().setEnabled(false);
							((HmiTableModel)getTable2().getModel()).refreshRow(hmi);
						});
					}))
				.peek(t -> t.start())
				.collect(Collectors.toList())
				.forEach(t -> { try {t.join();} catch (InterruptedException ex){}});
		});
		
		// failed and changed are read after showBusyTask returns. The failed list holds MAC IDs,
		// which are listed in the error message.
		if (failed.isEmpty())
		{
			ViewDispatcher.dispatch(new ViewEvents.RunEvent(plc, ViewEvents.RunEvent.RunResult.COMPLETED));
		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"Failed to change IP/Name for the following MAC ID(s):\n" +
					failed.stream().collect(Collectors.joining("\n")), "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		EditManager.endGroup();
		
		// Rediscovers devices when any IP was changed, since the old rows may show stale
		// addresses.
		if (changed[0])
			onRefresh();
	}

	@Override
	void handleOption(boolean identify)
	{
		for (Map.Entry<HmiInfo, HmiInfoConverter> entry : getSelectedEntries().entrySet())
		{
			// One LED request is sent per selected HMI, each on its own thread and with its own
			// busy indicator.
			String macId = entry.getKey().getMacId();
			
			byte instance = 1;
			
			// The action code is 1 to turn identification on and 2 to turn it off.
			ControlCpuLedRequest request =
					new ControlCpuLedRequest(instance, identify ? 1 /* on */: 2 /* off */, 600, macId);
			
			BusyIndicator busy = BusyIndicator.showBusy(this, "Identifying...");
			
			Thread t = new Thread(() -> entry.getValue().sendRequest(
					request, ControlCpuLedResponse.class,
					dp -> dp.getMacAddress().equals(macId),
					(c, reply) ->
			{
				BusyIndicator.releaseBusy(busy);
				
				ControlCpuLedResponse r = (ControlCpuLedResponse)reply.getData();
				
				// A reply with no data, or with an LED action status of 0, counts as a failure.
				if (r == null || r.getLedActionStatus() == 0)
					JOptionPane.showMessageDialog(this,
							"Failed to turn identification " + (identify ? "on" : "off"), "Error", JOptionPane.ERROR_MESSAGE);
			}));
			
			t.start();
		}
	}
	
	@Override
	void onSecondaryAction()
	{
		EditableTable table = getTable2();
		// Works on a clone, so editing values in the dialog does not alter the row shown in the
		// table.
		HmiInfo hmi = ((HmiTableModel)table.getModel())
				.getHmiAt(table.convertRowIndexToModel(table.getSelectedRow())).clone();
		
		NetworkSettingsDialog dialog = new NetworkSettingsDialog(hmi);
		dialog.setVisible(true);
		
		// The button bar is enabled only when OK passed validation. applyTo returns false when no
		// field was touched, so in that case nothing is sent.
		if (dialog.isButtonBarEnabled() && dialog.applyTo(hmi))
		{
			// apply the setting to the HMI:
			
			HmiInfoConverter conn = getSelectedEntry().getValue();

			boolean[] success = {true};
			
			BusyIndicator.showBusyTask(this, "Changing IP/name...", true, () ->
			sendNetworkConfig(conn, dialog.getIpAddress(), dialog.getSubnetMask(), dialog.getDefaultGateway(), hmi.getMacId(),
					dialog.getDeviceName(), () -> success[0] = false));
			
			if (!success[0])
				JOptionPane.showMessageDialog(this, "Failed to change IP/name", "Error", JOptionPane.ERROR_MESSAGE);
			
			// Refreshes whether or not the change succeeded, because the device may have reset its
			// connection either way.
			onRefresh();
		}
	}
	
	/**
	 * Sends the new IP, subnet, gateway and name to the device with the given MAC over the
	 * discovery connection. onFailure runs when the reply has no data or a status that is not OK.
	 */
	private void sendNetworkConfig(HmiInfoConverter conn, String ip, String subnet, String gateway, String mac, String name,
			Runnable onFailure)
	{
		SetupIpNameRequest request = new SetupIpNameRequest(ip, subnet, gateway, mac, name);
		
		conn.sendRequest(request, SetupIpNameResponse.class,
				SetupIpNameResponse::hasStatus, (c, reply) -> 
		{
			boolean failed = true;
			
			SetupIpNameResponse response = (SetupIpNameResponse)reply.getData();
			
			if (response != null && response.isStatusOk())
			{
				failed = false;
				
				// After a successful change, the callback waits 3 seconds before returning.
				try {Thread.sleep(3000);} catch (InterruptedException ex) {}
			}

			if (failed)
				onFailure.run();
		});
	}
	
	@Override
	String getActionButtonText()
	{
		return "Add";
	}
	
	@Override
	String getHelpId()
	{
		return "HMI_DISCOVERY";
	}

	@Override
	void initComponents()
	{
		super.initComponents();
		
		// Both Identify buttons are built with the boolean flag matching the on/off state of their
		// label.
		identifyOnButton = createButton("Identify On", true);
		identifyOffButton = createButton("Identify Off", false);
		changeIpButton = createActionButton("<html><center>Change IP<br>/ Name");

		exportCertButton = new JButton("<html><center>Export<br>Certificate");
		// The certificate export passes no path to the transfer and reuses the connection the HMI
		// was discovered on.
		exportCertButton.addActionListener(e -> exportFile(null, ".cer", "Certificate", FileTransfer.FileKind.CERTIFICATE, en -> en.getValue()));

		firmwareUpdateButton = new JButton("<html><center>Firmware<br>Update");
		firmwareUpdateButton.addActionListener(e -> showFirmwareUpdateDialog());

		retrieveProjectButton = new JButton("<html><center>Retrieve<br>HMI Project");
		// The project export suggests project.adhmi in the current directory. It opens a UDP
		// channel only if the HMI's IP answers a reachability check within 3 seconds; otherwise it
		// returns null, which exportFile reports as unreachable.
		retrieveProjectButton.addActionListener(e -> exportFile(
				ProjectPaths.ProjectLocations.currentDir.resolve("project.adhmi"), ".adhmi", "HMI Project", FileTransfer.FileKind.PROJECT, en ->
		{
			String ip = en.getKey().getIpAddress();
			boolean connect;

			try {connect = InetAddress.getByName(ip).isReachable(3000);}
			catch (Exception ex) {connect = false;}

			return connect ? new UdpChannel(1, ip, 8444, 3, null, false) : null;
		}));

		addButtons(identifyOnButton, identifyOffButton, changeIpButton,
				exportCertButton, firmwareUpdateButton, retrieveProjectButton);
	}
	
	/**
	 * @return selected HMIs and their transports
	 */
	private LinkedHashMap<HmiInfo, HmiInfoConverter> getSelectedEntries()
	{
		EditableTable table = getTable2();
		HmiTableModel model = (HmiTableModel)table.getModel();
		
		// View rows are converted to model indexes. The LinkedHashMap keeps the selection order,
		// and if two rows map to equal keys, the later row's connection is kept.
		return IntStream.of(table.getSelectedRows())
				.map(i -> table.convertRowIndexToModel(i))
				.boxed()
				.collect(Collectors.toMap(
						i -> model.getHmiAt(i), i -> model.getConnectionAt(i), (o, n) -> n, LinkedHashMap::new));
	}
	
	/**
	 * Uses the lead selected row. Its callers are reached through buttons that are enabled only
	 * for a single selection.
	 */
	private Map.Entry<HmiInfo, HmiInfoConverter> getSelectedEntry()
	{
		EditableTable table = getTable2();
		HmiTableModel model = (HmiTableModel)table.getModel();

		int index = table.convertRowIndexToModel(table.getSelectedRow());
		return Map.entry(model.getHmiAt(index), model.getConnectionAt(index));
	}
	
	/**
	 * Retrieves and saves a file from the currently selected HMI.
	 * @param dirPath path handed to the file transfer; may be null
	 * @param extension filename extension
	 * @param type name of the kind of file, for display
	 * @param fileKind to specify in transfer protocol
	 * @param connFunc connection provider
	 */
	private void exportFile(Path dirPath, String extension, String type, FileTransfer.FileKind fileKind,
			Function<Map.Entry<HmiInfo, HmiInfoConverter>, ChannelBase<?, ?>> connFunc)
	{
		// Asks for a save target, confirming first if the file already exists. A cancelled or
		// declined choice returns null, and nothing is transferred.
		File file = chooseFile(
				fc -> fc.showSaveDialog(this), true, null,
				new FileFilter()
				{
					@Override
					public boolean accept(File f) {return f.isDirectory() || f.getName().endsWith(extension);}

					@Override
					public String getDescription() {return type + " File (*" + extension + ")";}
				});
		
		if (file != null)
		{
			Map.Entry<HmiInfo, HmiInfoConverter> entry = getSelectedEntry();
			HmiInfo hmi = entry.getKey();
			
			BusyIndicator busy = BusyIndicator.showBusy(this, "Retrieving " + type + "...");
			
			// The connection comes from the caller's provider, so certificates and projects can
			// use different channels.
			ChannelBase<?, ?> conn = connFunc.apply(entry);
			
			if (conn == null)
			{
				BusyIndicator.releaseBusy(busy);
				JOptionPane.showMessageDialog(this, "The HMI device is unreachable", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			byte[] mac = hmi.getMacIdBytes();
			byte[] user = entry.getValue().getUserId();
			
			new FileTransfer(dirPath, file, conn,
					mac, user, fileKind, (c, reply) ->
			{
				int status = reply.getStatus();

				// The busy indicator is released for every status except 13. Status 13 is the one
				// the firmware transfer treats as a progress report, so it leaves the indicator
				// showing.
				if (status == 0 || status != 13)
					BusyIndicator.releaseBusy(busy);

				// Statuses other than 0 and 13 are errors, and the reply data is shown as the
				// message.
				if (status != 0 && status != 13)
					JOptionPane.showMessageDialog(this, reply.getData(), "Error", JOptionPane.ERROR_MESSAGE);
			}).start3();
		}
	}
	
	// Firmware HMI update dialog:

	/**
	 * Show the firmware update dialog.
	 */
	private void showFirmwareUpdateDialog()
	{
		// Builds a modal dialog: a read-only file path with Browse and Info, a progress bar with a
		// percent label, a status log, and Update and Close buttons.
		BaseDialog dialog = new BaseDialog(this, "HMI Firmware Update", true, false);
		
		JPanel panel = new JPanel(new GridBagLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 0, 5);

		// Location
		panel.add(new JLabel("Location"), c);

		ValueTextField path = new ValueTextField(30);
		path.setEditable(false);
		
		path.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				String filePath = path.getText();
				String pkgType = firmwareFile != null ? firmwareFile.getPackageIdText() : null;
				
				// show the full path in the tooltip only when the field is too small to hold it:
				boolean truncated = path.getWidth() < getGraphics().getFontMetrics().stringWidth(filePath);

				path.setToolTipText(!truncated ? pkgType :
					filePath + (pkgType != null ? "<" + pkgType + ">" : ""));
			}
		});
		
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(path, c);
		
		JButton browse = new JButton("Browse");
		browse.addActionListener(e -> browseFirmware(path));
		
		c.fill = GridBagConstraints.NONE;
		panel.add(browse, c);
		
		JButton info = new JButton("Info");
		info.setEnabled(false);
		info.addActionListener(e -> showFirmwareInfo(path.getText()));
		c.insets.right = 0;
		panel.add(info, c);

		// Progress
		JLabel progressLbl = new JLabel("Progress");
		
		// The progress bar and label are stored in fields so updateProgress can reach them from
		// the transfer callbacks.
		progressBar = new JProgressBar(0, 100);

		// The label is sized once for the text "8888" before being reset to "0", so its width
		// stays steady as the percentage changes.
		progressLabel = new JLabel("8888");
		progressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		progressLabel.setPreferredSize(progressLabel.getPreferredSize());
		progressLabel.setText("0");
		
		JLabel percentLbl = new JLabel("%");
		
		JPanel progressPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints pc = new GridBagConstraints();
		pc.gridy = 0;
		pc.insets.right = 5;
		pc.insets.top = 5;
		progressPanel.add(progressLbl, pc);
		
		pc.ipady = 6;
		pc.weightx = 1.0;
		pc.fill = GridBagConstraints.BOTH;
		progressPanel.add(progressBar, pc);
		
		pc.weightx = 0.0;
		pc.ipady = 0;
		pc.fill = GridBagConstraints.NONE;
		pc.insets.right = 0;
		progressPanel.add(progressLabel, pc);
		pc.insets.right = 10;
		progressPanel.add(percentLbl, pc);
		
		c.gridx = 0;
		// Each component from here on goes on a new row below the previous one.
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 4;
		c.insets.top = 5;
		c.weighty = 0.5;
		c.fill = GridBagConstraints.BOTH;
		panel.add(progressPanel, c);
		
		JLabel statusLbl = new JLabel("Status");
		c.insets.bottom = 1;
		panel.add(statusLbl, c);
		
		// scrolling pane to display the text:
		JTextPane logPane = new JTextPane();
		logPane.setEditable(false);
		JScrollPane logPaneScroll = new JScrollPane(logPane);
		logPaneScroll.setPreferredSize(new Dimension(100, 100));

		c.insets.top = 0;
		c.fill = GridBagConstraints.BOTH;

		panel.add(logPaneScroll, c);
		
		JButton update = new JButton("Update");
		update.setEnabled(false);
		update.addActionListener(e -> runFirmwareUpdate(dialog, logPane));
		dialog.addEastButton(update);
		
		JButton close = new JButton("Close");
		// Close releases the loaded package. If an update has run to the end, which enables the
		// button bar, it also rediscovers the HMIs.
		close.addActionListener(e ->
		{
			dialog.dispose();
			
			if (firmwareFile != null)
				firmwareFile.clear2();
			
			if (dialog.isButtonBarEnabled())
				onRefresh();
		});
		dialog.addEastButton(close);
		dialog.bindCloseButton(close);
		
		// Info and Update stay disabled until Browse first writes a path into the field.
		path.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				info.setEnabled(true);
				update.setEnabled(true);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {}

			@Override
			public void changedUpdate(DocumentEvent e) {}
		});
		
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Shows information about a selected firmware file.
	 * @param path file path
	 */
	private void showFirmwareInfo(String path)
	{
		if (firmwareFile != null)
		{
			// Lists one row per version ID in the package, giving its part number and the version
			// it carries. Cells are read-only.
			JTable table = new JTable(new DefaultTableModel(
					firmwareFile.getVersionIds().stream()
						.map(id ->
							new Object[] {AdcModuleDefine.getPartNumber(id), firmwareFile.getVersion(id)})
						.toArray(count -> new Object[count][]),
					new Object[] {"Part Number", "Version"})
			{
				@Override
				public boolean isCellEditable(int row, int col)
				{
					return false;
				}

			});
			table.getTableHeader().setReorderingAllowed(false);
			table.setShowHorizontalLines(false);
			table.setGridColor(Color.lightGray);
			
			JScrollPane scroll = new JScrollPane(table);
			
			((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class))
				.setBackground(scroll.getViewport().getBackground());

			scroll.setPreferredSize(new Dimension(200, 100));
			JOptionPane.showMessageDialog(this, scroll, "Firmware Package Info", JOptionPane.PLAIN_MESSAGE);
		}
		else
			JOptionPane.showMessageDialog(this, "A file has not been selected", "Error", JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Start the firmware update process.
	 * @param dialog the firmware update dialog
	 * @param logPane log pane instance
	 */
	private void runFirmwareUpdate(BaseDialog dialog, JTextPane logPane)
	{
		if (firmwareFile != null)
		{
			Map<HmiInfo, HmiInfoConverter> entries = getSelectedEntries();
			List<HmiInfo> hmis = new ArrayList<>(entries.keySet());
			
			// An HMI counts as incompatible when the package holds no version for its device ID.
			// The user may skip those HMIs and go on with the rest.
			List<HmiInfo> incompat = hmis.stream()
					.filter(h -> !firmwareFile.hasVersion(h.getDeviceId()))
					.collect(Collectors.toList());
			
			if (!incompat.isEmpty())
			{
				int result = JOptionPane.showConfirmDialog(this,
						"HMI(s) '" + incompat.stream().map(h -> h.getName()).collect(Collectors.joining("', '")) +
						"' cannot be updated with the file.\nDo you want to continue for the remaining HMIs?",
						"Invalid HMIs", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result != JOptionPane.OK_OPTION)
					return;
			}
			
			hmis.removeAll(incompat);
			
			// If every selected HMI is incompatible, nothing is left to update.
			if (hmis.isEmpty())
			{
				JOptionPane.showMessageDialog(this, "There are no HMIs to update", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			new Thread(() ->
			{
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The bar is indeterminate while the files are being prepared. The first progress
				// update sets a percentage, starting from 0.
				progressBar.setIndeterminate(true);  // while files get copied
				updateProgress(0, 0);                // reset progress
				logPane.setEditable(true);
				logPane.setText("");
				
				// total count of bytes for all files on all HMIs; used to calculate total % upload complete
				long totalBytes = hmis.stream()
					.flatMapToInt(h -> firmwareFile.getPlainFiles(h.getDeviceId()).stream()
						.mapToInt(f -> f.getSize()))
					.sum();
				
				// this value is updated by each file transfer and accumulates total bytes uploaded so far:
				long[] uploadedBytes = {0};
				
				// Each HMI gets a fresh UDP channel to its IP on port 8444, but the user ID comes
				// from its discovery connection.
				List<FileTransfer> transfers = hmis.stream()
						.map(h ->
						{
							byte[] user = entries.get(h).getUserId();

							UdpChannel conn = new UdpChannel(
									3, h.getIpAddress(), 8444, 3, null, false);
							
							appendStatus(logPane, "Updating HMI " + h.getName() + " ...");

							 return new FileTransfer(
									firmwareFile.getPlainFiles(h.getDeviceId()), conn, h.getMacIdBytes(), user, FileTransfer.FileKind.FIRMWARE,
									(c, reply) ->
							{
								int status = reply.getStatus();

								// Status 13 carries the byte count of a finished chunk in its
								// data. That count is added to the shared total, and the
								// percentage is recomputed.
								if (status == 13)
								{
									uploadedBytes[0] += (Integer)reply.getData();
									
									updateProgress(uploadedBytes[0], totalBytes);
								}
								else if (status == 0)
									appendStatus(logPane, "Done updating HMI " + h.getName());
								else
									appendStatus(logPane, "Failed updating HMI " + h.getName() +
											": ", (String)reply.getData());
							});
						})
						.peek(ft -> ft.execute())
						.collect(Collectors.toList());
				
				// sleep(0) is called on each transfer only after all of them have been started.
				transfers.forEach(ft -> ft.sleep(0));
				
				progressBar.setValue(100);
				progressBar.setIndeterminate(false);
				progressLabel.setText("100");

				// re-enable:
				logPane.setEditable(false);
				// Marks the discovery connections inactive. Enabling the button bar tells the
				// Close handler to refresh the list.
				entries.values().forEach(conn -> conn.setActive(false));
				dialog.setButtonBarEnabled(true);

				dialog.setCursor(Cursor.getDefaultCursor());
			}).start();
		}
	}

	/**
	 * Sets progress % in the progress bar and label.
	 * @param progressBytes current bytes transferred (total bytes accumulated)
	 * @param totalBytes total number of bytes to transfer (for all files)
	 */
	private synchronized void updateProgress(long progressBytes, long totalBytes)
	{
		// Computes whole percent with truncation. For example, 1500 of 3000 bytes gives 50. A
		// total of 0 gives 0 instead of dividing by zero. Synchronized because the transfer
		// callbacks may call it from several threads.
		int value = totalBytes == 0 ? 0 : (int)(progressBytes * 100 / totalBytes);
		
		// if not yet done, display 99 rather than 100:
		if (value == 100)
			value = 99;

		progressBar.setValue(value);
		progressLabel.setText(Integer.toString(value));
	}

	/**
	 * Adds lines of text to the status area.
	 * @param pane text pane
	 * @param lines text pieces; the first is shown in black, the second in magenta
	 */
	private synchronized void appendStatus(JTextPane pane, String... lines)
	{
		// Supports at most two pieces, since only two colours are defined. The newline is added
		// after the last piece only.
		List<Color> colors = Arrays.asList(new Color[]{Color.BLACK, Color.MAGENTA});

		int c = 0;

		// The loop counts i down to stop the line ending until the last piece, while c walks the
		// pieces forward. For ["Failed updating HMI X: ", "reason"], the first piece is written in
		// black without a newline, then "reason" in magenta with a newline.
		for (int i = lines.length-1; i >= 0; i--)
		{
			// Moving the caret to the end makes replaceSelection append instead of overwrite. The
			// attributes set next apply to the inserted text.
			pane.setCaretPosition(pane.getDocument().getLength());

			StyleContext sc = StyleContext.getDefaultStyleContext();
			AttributeSet aset = sc.addAttribute(
					sc.getEmptySet(), StyleConstants.Foreground, colors.get(c));

			pane.setCharacterAttributes(aset, false);
			pane.replaceSelection(lines[c] + (i > 0 ? "" : "\n"));
			
			c++;
		}
	}
	
	/**
	 * Browses to an existing firmware file.
	 * @param pathField file path field
	 */
	private void browseFirmware(ValueTextField pathField)
	{
		File file = chooseFile(
				fc -> fc.showOpenDialog(this), false, firmwarePath,
				new FileFilter()
				{
					@Override
					public boolean accept(File f) {return f.isDirectory() || f.getName().endsWith(".adhfw");}

					@Override
					public String getDescription() {return "HMI Firmware File";}
				});
		
		if (file != null)
		{
			// Loads the package before replacing the current one. A rejected file is released and
			// leaves the earlier selection in place.
			FirmwareFile _file = new FirmwareFile(file);
			
			if (_file.isEmpty())
			{
				_file.clear2();
				JOptionPane.showMessageDialog(this, "File '" + file + "' is not a valid HMI firmware file", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			if (_file.isHeaderVersionTooNew())
			{
				_file.clear2();
				MessageDialogs.showError(this, "A newer version of software is required to open the firmware file", "Error");
				return;
			}

			// The previous package is released only once the new one has been accepted.
			if (firmwareFile != null)
				firmwareFile.clear2();
			
			firmwareFile = _file;
			firmwarePath = file.getPath();
			pathField.setText(firmwarePath);
		}
	}
	
	/**
	 * Opens the file dialog to choose a file.
	 * @param showFunc function call on the resulting DriveChooser to open the dialog
	 * @param saving whether dialog is for saving files (as opposed to opening existing ones)
	 * @param initialPath initial path for selection
	 * @param fileFilter filter
	 * @return selected file
	 */
	private File chooseFile(Function<DriveChooser, Integer> showFunc, boolean saving, String initialPath,
			FileFilter fileFilter)
	{
		// Without an initial path, the chooser opens in the project folder. The icon depends on
		// the mode: save or open.
		DriveChooser fc = new DriveChooser(initialPath != null ? initialPath : AdcSystem.getProjectFolder(),
				ResourceLoader.loadImageResource("apps/images/" + (saving ? "save" : "open") + ".png"));
		fc.setFileFilter(fileFilter);
		fc.setSelectedFile(initialPath == null ? null : new File(initialPath));
		
		if (showFunc.apply(fc) == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			
			// For opening, or for saving to a new file, the choice is returned at once. Saving
			// over an existing file needs a Yes on the overwrite prompt.
			if (!saving || !file.exists() ||
					JOptionPane.showConfirmDialog(this,
					"The selected file '" + file.getName() +
					"'already exists and will be overwritten.\nDo you want to continue?",
					"Save to Existing File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
					== JOptionPane.YES_OPTION)
				return file;
		}

		return null;
	}
	
	// network configuration dialog:
	
	/**
	 * Dialog that holds network configuration values.
	 */
	private class NetworkSettingsDialog extends BaseDialog
	{
		/**
		 * Fields start from the HMI's current values. applyTo relies on their modified state to
		 * tell whether anything changed.
		 */
		private ValueTextField nameField = new ValueTextField(12);
		private IpAddressField ipField = new IpAddressField();
		private IpAddressField subnetField = new IpAddressField();
		private IpAddressField gatewayField = new IpAddressField();
		
		/**
		 * Constructs the dialog instance.
		 * @param hmi target of the operation
		 */
		private NetworkSettingsDialog(HmiInfo hmi)
		{
			super(HmiDiscoveryPage.this, "Network Settings", true, false);

			JPanel panel = new JPanel(new GridBagLayout());
			getContentPane().add(panel, BorderLayout.CENTER);

			panel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
					BorderFactory.createEmptyBorder(10, 5, 5, 10)));
			
			GridBagConstraints c = new GridBagConstraints();
			
			c.insets = new Insets(0, 5, 5, 0);
			// gridx stays 0 and gridy keeps its default, so each label goes on a new row below the
			// last. The fields added later line up with them in column 1.
			c.gridx = 0;
			c.anchor = GridBagConstraints.WEST;

			panel.add(new JLabel("Name"), c);
			panel.add(new JLabel("IP Address"), c);
			panel.add(new JLabel("Subnet Mask"), c);
			panel.add(new JLabel("Default Gateway"), c);

			c.gridx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.ipadx = 16;
			
			nameField.setValue2(hmi.getName());
			panel.add(nameField, c);
			
			ipField.setValue2(hmi.getIpAddress());
			panel.add(ipField, c);
			
			subnetField.setValue2(hmi.getSubnetMask());
			panel.add(subnetField, c);
			
			gatewayField.setValue2(hmi.getDefaultGateway());
			panel.add(gatewayField, c);

			JButton ok = new JButton("OK");
			ok.addActionListener(e ->
			{
				// Both checks must pass. Only then is the button bar enabled, which is how the
				// caller tells OK apart from Cancel or closing the window.
				if (ProjectManager.confirmOpenPorts(this, ipField.getText(), subnetField.getText())
						&& IpAddressUtils.validateGateway(this, gatewayField.getText()))
				{
					setButtonBarEnabled(true);
					dispose();
				}
			});
			
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(e -> dispose());
			
			addEastButton(ok);
			addEastButton(cancel);
			
			pack();
		}
		
		/**
		 * Applies the values to a given HmiInfo instance unless no field was changed.
		 * @param hmi target HMI
		 * @return false if no field was changed, true if the values were applied to the HMI
		 */
		private boolean applyTo(HmiInfo hmi)
		{
			// nothing to apply when no field was changed:
			if (Stream.of(nameField, ipField, subnetField, gatewayField).noneMatch(f -> f.isModified()))
				return false;
			
			// All four values are copied, not just the changed ones, so the HMI matches the dialog
			// exactly.
			hmi.setName(nameField.getText());
			hmi.setIpAddress(ipField.getText());
			hmi.setSubnetMask(subnetField.getText());
			hmi.setDefaultGateway(gatewayField.getText());
			
			return true;
		}
		
		/**
		 * The name is read through getValue, while the other getters use the field-specific
		 * accessors below.
		 */
		private String getDeviceName()
		{
			return (String)nameField.getValue();
		}
		
		private String getIpAddress()
		{
			return ipField.getIpAddress();
		}
		
		private String getSubnetMask()
		{
			return subnetField.getText();
		}
		
		private String getDefaultGateway()
		{
			return gatewayField.getDefaultGateway();
		}
	}
	
	/**
	 * Represents a .adhfw file.
	 */
	private class FirmwareFile extends FirmwarePackage
	{
		private FirmwareFile(File file)
		{
			// Loads the file as an HMI firmware package. The superclass calls parseInfoLine for
			// each info line it reads.
			super(file, ProjectLoader.ProjectType.FIRMWARE_HMI, null);
		}
		
		@Override
		protected void parseInfoLine(int lineIndex, File file, String[] tokens, boolean headerOk)
		{
			// The third token is read as a hex ID. For example, "1A" gives 26, and the file is
			// recorded under that version ID.
			if (tokens.length > 2)
			{
				try
				{
					int id = Integer.valueOf(tokens[2].trim(), 16);
					addVersionedFile(lineIndex, new AdcVersionId(id), "firmware", file, null, null);
					return;
				}
				catch (Exception e)
				{
					// A token that does not parse as hex falls through, and the file is recorded
					// without a version, as are lines with fewer than three tokens.
					e.printStackTrace();
				}
			}
			
			addFile(lineIndex, "firmware", file, null, null);
		}
	}
	
	// table:

	/**
	 * A table model specifying the columns containing HMI information.  HmiInfo instances and their connections are stored internally.
	 */
	public static class HmiTableModel extends AbstractTableModel
	{
		/**
		 * The two lists run in parallel: index i of connections is the channel that delivered
		 * hmis[i]. Every change must update both lists together.
		 */
		private List<HmiInfo> hmis = new ArrayList<>();
		private List<HmiInfoConverter> connections = new ArrayList<>();

		/**
		 * Synchronized with addHmi, because discovery replies can arrive on other threads while a
		 * refresh clears the list.
		 */
		private synchronized void clear()
		{
			hmis.clear();
			connections.clear();
			fireTableDataChanged();
		}
		
		private synchronized void addHmi(HmiInfo hmi, HmiInfoConverter conn)
		{ 
			// Skips an HMI that compares equal to one already listed. New rows are always
			// appended, so the inserted-row event names the old size as the index.
			if (hmis.stream().noneMatch(h -> h.compareTo(hmi) == 0))
			{
				int last = hmis.size();

				hmis.add(hmi);
				connections.add(conn);
				
				fireTableRowsInserted(last, last);
			}
		}
		
		private HmiInfo getHmiAt(int row)
		{
			return hmis.get(row);
		}
		
		private HmiInfoConverter getConnectionAt(int row)
		{
			return connections.get(row);
		}
		
		/**
		 * Finds the row by equals, so the instance given must match one held in the list.
		 */
		private void refreshRow(HmiInfo hmi)
		{
			int row = hmis.indexOf(hmi);
			fireTableRowsUpdated(row, row);
		}

		@Override
		public int getRowCount()
		{
			return hmis.size();
		}

		@Override
		public int getColumnCount()
		{
			return Column.values().length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return Column.values()[columnIndex].toString();
		}

		@Override
		public Object getValueAt(int rowIndex, int colIndex)
		{
			HmiInfo hmi = hmis.get(rowIndex);
			
			// The ordinal of each Column constant is its model column index, so reordering the
			// enum changes the column order.
			switch (Column.values()[colIndex])
			{
				case id:
					return hmi.getHmiId();
				case version:
					// The firmware version integer is formatted with the same routine used for IP
					// addresses.
					return IpAddressUtils.intToIp(hmi.getFwVersion());
				case mac:
					return hmi.getMacId();
				case part:
					return hmi.getPartNumber();
				case ip:
					return hmi.getIpAddress();
				case name:
					return hmi.getName();
				case type:
					// Switch position 0 means manual configuration; any other value is shown as
					// automatic.
					return (hmi.getSwitchPosition() == 0 ? "Manual" : "Auto");
				case match:
					return (hmi.isInProject() ? "Yes" : "No");
				default:
					return null;
			}
		}

		/**
		 * Constant order sets the column order, and toString supplies each header text. Some
		 * headers use HTML to break onto two lines.
		 */
		enum Column
		{
			part("Part Number"),
			name("Name"),
			type("<html><center>Configuration<br>Type"),
			id("HMI ID"),
			ip("IP Address"),
			mac("MAC ID"),
			version("<html><center>Firmware<br>Version"),
			match("In Project");

			private String colName;

			Column(String name)
			{
				colName = name;
			}

			/**
			 * @return display string for column name
			 */
			@Override
			public String toString()
			{
				return colName;
			}
		}
	}
}
