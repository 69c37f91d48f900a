package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.formline.ProgressLine;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.plc.PlcModelBuilder;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs.DiffSystem;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.RouteSource.Route;
import unnamed.GsDriveFacade;
import unnamed.ModuleAccess;
import unnamed.Operation;
import unnamed.PlcFacade;
import unnamed.PlcCommands.Command;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * Dialog for discovering and configuring GS Drive modules.
 * First, the GS Drive is discovered, falling back to a device map discovery. Then the configuration is read and returned.
 *
 *
 */
public class GsDriveDialog extends BaseDialog implements PlcModelBuilder,
ActionListener {
	private JButton retryButton;
	private JButton closeButton;
	private ProgressLine discoverStatus;
	private ProgressLine readConfigStatus;
	private int nodeNumber;
	private int driveType;
	private int modelType;
	private String partNumber;
	/**
	 * Null after the I/O configuration is retrieved; handleMessage then takes the route from the
	 * discovered module.
	 */
	private ListIterator<Route> routeIterator;
	private List<Route> routes;
	private int readProgress;
	private Map<Integer, Integer> configMap;

	private Operation transferTask = new Operation();

	/**
	 * Runs at most once per dialog: it is cleared when started, and Retry does not restore it.
	 */
	private PlcConnectDialog.ReadWorker mapDiscoveryTask = new PlcConnectDialog.ReadWorker(DiffSystem.GS,transferTask,this);

	/* --------------------------------------------------------------------------------------------------
	 * This Dialog shows a wait cursor while reading. When it is not disposed after an error, the cursor
	 * is restored AND setEnabled(true) is called on the buttons.
	 * --------------------------------------------------------------------------------------------------
	 */
	/**
	 * Constructor
	 * @param parent The parent window.
	 * @param gsMod The AdcGsDriveModule used to discover and read config.
	 */
	public GsDriveDialog(Window parent, AdcGsDriveModule gsMod){
		super(parent);

		// Copy relevant fields of the GS module
		this.nodeNumber = gsMod.getNodeNumber();
		this.driveType = gsMod.getDriveType();
		this.modelType = gsMod.getModelType();
		this.partNumber = gsMod.getPartNumber();

		AdcProjectLink link = PlcSessionManager.getActiveCommLink();
		transferTask.setTarget(link);
		// Iterate through all routes if the project version allows it, else only the cpu route
		this.routes = DiffSystem.meetsThreshold(link.getProjectVersion())?
				Arrays.asList(Route.values()): Arrays.asList(Route.cpu);
		// The buttons and status lines must exist before readRoute is called from windowOpened.
		initUi();

		// Discover the GS Drive upon opening the dialog.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Discovery starts when the dialog opens, using a fresh iterator so the first
				// route is tried.
				routeIterator = routes.listIterator();
				readRoute(routeIterator.next());
			}
		});
	}

	/**
	 * Return the config map. If errors occured, null may be returned.
	 * @return A Map<Integer, Integer> of config data.
	 */
	public Map<Integer, Integer> getConfigMap(){
		// Set only when a 714 reply arrives; Close sets it back to null, and a disposing error
		// leaves it unset.
		return this.configMap;
	}

	/**
	 * Discover the GS drive on a given route.
	 * @param r The route to read.
	 */
	public void readRoute(Route r){
		// The buttons stay disabled and the cursor busy until showError is called with a nonzero
		// discover value; on success the dialog is disposed instead.
		retryButton.setEnabled(false);
		closeButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Reset the status indicators
		readConfigStatus.setIndeterminate(false);
		readConfigStatus.setValue(0);
		// Request data is the node number followed by the route.
		Vector<Object> data = new Vector<Object>();
		data.add(this.nodeNumber);
		data.add(r);
		transferTask.setOperation(Command.NOP);
		transferTask.setData(data);
		transferTask.setListener(this);
		new GsDriveFacade().discoverGsDrive(transferTask);

	}

	// Initialize the user interface
	private void initUi() {
		setTitle(ResourceLoader.getBundleString(
				"apps/uilabels/AdcPlcTransfer",
		"GS_READ_CONFIG_TITLE"));
		setModal(true);
		setResizable(false);


		retryButton = new JButton(
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcPlcTransfer", "RETRY_GS_READ"));
		retryButton.addActionListener(this);
		addEastButton(retryButton);


		closeButton = new JButton(ResourceLoader.getBundleString(
				"apps/uilabels/AdcPlcTransfer", "CLOSE"));
		closeButton.addActionListener(this);
		addEastButton(closeButton);

		makeDefaultButton(closeButton);
		bindCloseButton(closeButton);

		FormPanel driveForm = new FormPanel();

		driveForm.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcPlcTransfer", "GS_DRIVE_INFO")));

		JPanel stsForm = createStatusPanel();
		stsForm.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcPlcTransfer", "GS_READ_CONFIG")));

		getContentPane().add(stsForm, BorderLayout.CENTER);

		pack();

	}

	//  Creates the status panel
	private JPanel createStatusPanel() {
		JPanel statusPanel = new JPanel(new GridBagLayout());
		int rowNum = 0;

		discoverStatus = new ProgressLine();
		discoverStatus.setIndeterminate(true);
		discoverStatus.setLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcPlcTransfer", "GS_DISCOVER_STATUS"));
		discoverStatus.setHint("%");
		statusPanel.add(discoverStatus.getLabelComponent(),
				new GridBagConstraints(0, rowNum++, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 25, 6, 22), 0, 0));
		statusPanel.add(discoverStatus.getPanel(),
				new GridBagConstraints(0, rowNum++, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 25, 6, 22), 0, 0));

		readConfigStatus = new ProgressLine();
		readConfigStatus.setLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcPlcTransfer", "GS_READ_CONFIG_STATUS"));
		readConfigStatus.setHint("%");
		statusPanel.add(readConfigStatus.getLabelComponent(),
				new GridBagConstraints(0, rowNum++, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(10, 25, 6, 22), 0, 0));
		statusPanel.add(readConfigStatus.getPanel(),
				new GridBagConstraints(0, rowNum++, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 25, 6, 22), 0, 0));

		return statusPanel;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			this.configMap = null;
			dispose();
		} else if (e.getSource() == retryButton){
			// Retry restarts from the first route.
			routeIterator = routes.listIterator();
			readRoute(routeIterator.next());
		}


	}

	@Override
	public void handleReply(Object opTag, Response reply) {
		// Replies are handled on the event dispatch thread because handleMessage updates Swing
		// components.
		SwingUtilities.invokeLater(()->{
			handleMessage(reply.getStatus(), reply.getData());
		});
	}

	private void handleMessage(int msgCd, Object msgData){
		if (msgCd == 711) {
			// GS drive found
			discoverStatus.setValue(100);
			discoverStatus.setIndeterminate(false);
			if (msgData instanceof AdcGsDriveModule) {
				AdcGsDriveModule gsMod = (AdcGsDriveModule) msgData;

				String discPartNumber = gsMod.getPartNumber();
				// Make sure discovered type matches configured type
				if (this.partNumber.equals(discPartNumber)) {
					readProgress = 0;
					readConfigStatus.setIndeterminate(true);
					Vector<Object> data = new Vector<Object>();
					data.add(nodeNumber);
					data.add(driveType);
					data.add(modelType);
					// Use the previous route if the iterator is in scope.
					Route r = routeIterator == null? gsMod.getRoute(): routeIterator.previous();
					data.add(r);

					// A separate operation is used so transferTask keeps its target and listener;
					// the 713 replies report read progress and the 714 reply carries the result.
					Operation configReadTask = new Operation(PlcSessionManager.getActiveCommLink(),Command.NOP,data,this);
					new GsDriveFacade().readGsDriveConfig(configReadTask);

				} else {
					showError(0, 0, "GS_READ_CONFIG", "GS_TYPE_MISMATCH",
							this.partNumber, discPartNumber);
				}
			} else {
				showError(0, 0, "GS_DISCOVER_ERROR", "GS_DISCOVER_FAILED");
			}
		} else 	if (msgCd == 713) {
			// Updating the progress indicator
			readProgress += 10;
			readProgress = readProgress > 100?100:readProgress;
			readConfigStatus.setValue(readProgress);
		} else 	if (msgCd == 714) {
			// Configuration read completed
			configMap = new HashMap<Integer, Integer>();
			@SuppressWarnings("unchecked")
			Map<Integer, Integer> attrMap = (Map<Integer, Integer>) msgData;
			for (Integer i: attrMap.keySet()){
				configMap.put(i, attrMap.get(i));
			}
			dispose();
		} else if (msgCd == 715
				|| (msgCd == 710 && routeIterator.previous() == Route.scan)) {

			// Try the next route.
			if (msgCd != 715){
				routeIterator.next();
			}

			// With a null iterator, as after the I/O configuration path, this goes straight to map
			// discovery or the final error.
			if (routeIterator != null && routeIterator.hasNext()) {
				readRoute(routeIterator.next());
			} else if (mapDiscoveryTask != null) {

				// If all routes have failed and a map discovery task has not
				// yet run, run one.
				Thread t = new Thread(mapDiscoveryTask, "Device Map Discovery");
				t.start();

				mapDiscoveryTask = null;

			} else {
				showError(0, 0, "GS_DISCOVER_ERROR", "GS_DISCOVER_FAILED",
						nodeNumber);
			}

		} else if (msgCd == 712) {
			// A discover value of 100 keeps the dialog open so the user can retry.
			showError(100, 0, "GS_READ_ERROR", "GS_READ_FAILED");
		} else if (msgCd == 660) {
			// The reply carries a message and its title
			String nodeValues[] = (String[]) msgData;

			PlcSessionManager.updatePlc(null);

			MessageDialogs.showError(this, nodeValues[0], nodeValues[1]);

			dispose();
		} else if (msgCd == 661) {

			// Retrieve the I/O configuration to look up the drive in it
			transferTask.setOperation(Command.RETRIEVE_IO_CONFIG);
			transferTask.setData((ModuleAccess.Callback)
					(e, di) -> buildPlc(e, DiffSystem.GS, di));
			transferTask.setListener(this);
			new PlcFacade().writeRawData(transferTask);
		} else if (msgCd == 0) {
			// I/O configuration retrieved; check the drive found in it
			routeIterator = null;
			AdcGsDriveModule edrive = ((AdcPlc) msgData).getEdrive(nodeNumber);
			// A drive is accepted only if present, without duplicates and with a nonzero module
			// id; otherwise it is handled as a route failure.
			handleMessage(edrive != null && !edrive.hasDuplicates() && edrive.getModuleId() != 0
					? 711 : 715, edrive);
		} else	if (msgCd == 13 || msgCd == 658 || msgCd == 656) {
			// Ignored
		} else {
			showError(0, 0, "GS_DISCOVER_ERROR", "GS_DISCOVER_FAILED", nodeNumber);
		}
	}

	// Show error
	private void showError(int discover, int config, String title,
			String errBundle, Object... objs) {
		discoverStatus.setIndeterminate(false);
		discoverStatus.setValue(discover);
		readConfigStatus.setIndeterminate(false);
		readConfigStatus.setValue(config);

		MessageDialogs.showError(this, ResourceLoader.getBundleString(
				"apps/uilabels/AdcPlcTransfer", errBundle, objs), ResourceLoader
				.getBundleString("apps/uilabels/AdcPlcTransfer", title));

		// A nonzero discover value keeps the dialog open for Retry; zero disposes it.
		if (discover > 0) {
			// Restore cursor and button enabled-ness when we DO NOT dispose this Dialog
			setCursor(Cursor.getDefaultCursor());
			closeButton.setEnabled(true);
			retryButton.setEnabled(true);

		} else {
			dispose();
		}

	}

}
