/*
 * Modal dialog that opens a VPN tunnel to a PLC's agent, shows its progress, then checks that the
 * PLC answers through it. setVisible(true) runs connectVpn first, which may prompt for login and
 * starts the blocking VPN connect on a SwingWorker. Status messages then reach
 * StatusMessageListener, which updates logBuffer, completedSteps and the two indicators shared
 * with this class and, once connected, runs searchPlc in the background. The dialog's own close
 * paths go through dispose, whose windowClosed handler removes the listener and tears the
 * connection down. After the modal show returns, getFoundPlc() is non-null only if a scan found
 * the PLC.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.WebSocketMessageListener;
import com.renlalio.comm.service.internal.AdcIxonWebSocketManager;
import com.renlalio.comm.service.internal.ServiceException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;

public class VpnConnectionDialog2 extends JDialog {
	
	/**
	 * Shared by the log pane and, in resizeForDetails, the scroll pane that wraps it.
	 */
	private static final Dimension detailsSize = new Dimension(540, 120);

	private AdcIxonWebSocketManager socketManager;
	private VpnManager vpnService;
	private AdcUserToken userToken;
	/**
	 * Target PLC; package-private because StatusMessageListener reads its access address.
	 */
	AdcProjectLink2 plc;
	/**
	 * Set by searchPlc to the first device found; non-null also makes disconnect keep the VPN up
	 * when closeOnSuccess is set.
	 */
	private AdcProjectLink2 foundPlc;
	
	StatusIndicator vpnIndicator;
	StatusIndicator plcIndicator;
	
	private JScrollPane detailsScroll;
	private JEditorPane logPane;
	private JLabel statusLabel;
	private JLabel detailsLink;
	private JButton copyButton;
	private JButton actionButton;

	/**
	 * HTML log appended to from the listener and from the background PLC search; StringBuffer's
	 * synchronized appends let those threads share it, and refreshLog copies it into the pane.
	 */
	StringBuffer logBuffer;
	/**
	 * Index of the last step whose result is complete; -1 before any, as set in initialize.
	 */
	int completedSteps;
	
	/**
	 * When true the dialog closes itself once the PLC is found and leaves the VPN running.
	 */
	private boolean closeOnSuccess;
	private WebSocketMessageListener messageListener;
	
	public VpnConnectionDialog2(Dialog parent, AdcUserToken token, AdcProjectLink2 plc) {
		this(parent, token, plc, false);
	}
	
	public VpnConnectionDialog2(Dialog parent, AdcUserToken token, AdcProjectLink2 plc, boolean closeOnSuccess) {
		super(parent, "Connecting to PLC through StrideLinx VPN", true);
		this.messageListener = new StatusMessageListener(this);
		this.socketManager = AdcIxonWebSocketManager.getInstance();
		this.vpnService = VpnManager.getInstance();
		initialize(parent, token, plc, closeOnSuccess);
	}
	
	/**
	 * Same setup as the Dialog constructor, but accepts any Window and blocks input to the whole
	 * application while shown.
	 */
	public VpnConnectionDialog2(Window parent, AdcUserToken token, AdcProjectLink2 plc, boolean closeOnSuccess) {
		super(parent, "Connecting to PLC through StrideLinx VPN", ModalityType.APPLICATION_MODAL);
		this.messageListener = new StatusMessageListener(this);
		this.socketManager = AdcIxonWebSocketManager.getInstance();
		this.vpnService = VpnManager.getInstance();
		initialize(parent, token, plc, closeOnSuccess);
	}

	private void initialize(Component parent, AdcUserToken token, AdcProjectLink2 plc, boolean closeOnSuccess) {
		// -1 means no step is complete yet, so the listener logs step 0 first because 0 equals -1
		// + 1.
		this.completedSteps = -1;
		this.plc = plc;
		this.foundPlc = null;
		this.userToken = token;
		this.closeOnSuccess = closeOnSuccess;
		
		
		this.setResizable(false);

		// Created before the listener is registered at the end of this method, so messages
		// delivered after registration find a buffer.
		this.logBuffer = new StringBuffer();
		// Runs after any dispose (Cancel, OK, Close, closeOnSuccess), so the VPN and socket are
		// always torn down and the status listener is removed. Errors are ignored because the
		// dialog is already gone.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				socketManager.removeMessageListener(messageListener);
				try {
					disconnect();
				} catch (DeviceException e1) {
					// Don't care
				}
			}
		});
		
		JPanel contentPanel = new JPanel(new GridBagLayout());
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setPreferredSize(new Dimension(600, 320));

		this.logPane = new JEditorPane("text/html",
				"<head><style> body { font-family: sans-serif; }</style></head>");
		logPane.setPreferredSize(detailsSize);
		logPane.setEditable(false);
		
		
		
		final JLabel pc1Label = new JLabel();
		final JLabel server1Label = new JLabel();
		final JLabel pc2Label = new JLabel();
		this.copyButton = new JButton();
		// A missing image only logs a message; the dialog is still built, just without icons.
		try {
			String path = "com/renlalio/comm/ui/";
			pc1Label.setIcon(new ImageIcon(ResourceLoader.loadImageResource(path+"generic-computer-128x128.png")));
			server1Label.setIcon(new ImageIcon(ResourceLoader.loadImageResource(path+"SE-SL3011-96x128.png")));
			pc2Label.setIcon(new ImageIcon(ResourceLoader.loadImageResource(path+"PRO-CPUs-128x128.png")));
			copyButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource(path+"copy.png")));

		} catch (Exception e) {
			AppLogger.logMessage(Level.SEVERE, "Cannot find icons for VPN dialog");
		}
		
		this.statusLabel = new JLabel();
		this.detailsLink = new JLabel("Show Details");
		detailsLink.setForeground(Color.blue.darker());
		detailsLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		detailsLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Toggles the log area, link text and copy button together, then resizes the
				// dialog to fit.
				detailsScroll.setVisible(!detailsScroll.isVisible());
				detailsLink.setText(detailsScroll.isVisible() ? "Hide Details" : "Show Details");
				copyButton.setVisible(detailsScroll.isVisible());
				resizeForDetails();
			}
		});
		this.copyButton.setToolTipText("Copy status log to clipboard");
		this.copyButton.setMargin(new Insets(2, 2, 2, 2));
		this.copyButton.setVisible(false);
		// Puts the pane's current HTML on the system clipboard, offered as String, Reader and
		// UTF-8 stream.
		this.copyButton.addActionListener(event -> {
			String str = logPane.getText();
			HtmlTransferable trans = new HtmlTransferable(str);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
		});
		this.detailsScroll = new JScrollPane(logPane);
		detailsScroll.setVisible(false);
		
		this.vpnIndicator = new StatusIndicator(80, 60);
		this.plcIndicator = new StatusIndicator(80, 60);
		
		
		this.actionButton = new JButton("Cancel");
		actionButton.setPreferredSize(new Dimension(100, 25));
		// Cancel, OK and Close all just dispose; teardown happens in the windowClosed handler.
		actionButton.addActionListener(event -> {
			dispose();
		});
		
		contentPanel.add(pc1Label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 21, 5, 0), 0, 0));
		contentPanel.add(vpnIndicator, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		contentPanel.add(server1Label, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		contentPanel.add(plcIndicator, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		contentPanel.add(pc2Label, new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 21), 0, 0));

		contentPanel.add(statusLabel, new GridBagConstraints(0, 1, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		contentPanel.add(detailsLink, new GridBagConstraints(4, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		// Shares grid cell (4,1) with the details link; the EAST anchor places it at the right
		// edge of that cell.
		contentPanel.add(copyButton, new GridBagConstraints(4, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		contentPanel.add(detailsScroll, new GridBagConstraints(0, 2, 5, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		contentPanel.add(actionButton, new GridBagConstraints(0, 3, 5, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Paired with the removal in the windowClosed handler.
		this.socketManager.addMessageListener(messageListener);

		this.pack();
		this.setLocationRelativeTo(parent);
	}
	
	/**
	 * Resets the scroll pane's preferred size, then sizes the dialog to its preferred height plus
	 * 40 px when details show or minus 100 px when hidden; a preferred height of 400 gives 440 or
	 * 300.
	 */
	private void resizeForDetails() {
		detailsScroll.setPreferredSize(detailsSize);
		Dimension prefSize = this.getPreferredSize();
		int heightMod = (detailsScroll.isVisible()) ? 40 : -100;
		this.setSize(new Dimension(prefSize.width, prefSize.height + heightMod));
		this.revalidate();
		this.repaint();
	}

	/**
	 * Status text in black; showStatus takes any color.
	 */
	final void setStatus(String message) {
		showStatus(message, Color.black);
	}
	
	final void showStatus(String message, Color color) {
		statusLabel.setText(message);
		statusLabel.setForeground(color);		
	}
	
	/**
	 * Replaces the whole pane text with the buffer, so each call re-renders the full log.
	 */
	final void refreshLog() {
		logPane.setText(logBuffer.toString());
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Showing runs connectVpn before the modal super call, which blocks until the dialog closes. A
	 * DeviceException shows the missing-client help and disposes; a ServiceException asks for a
	 * fresh login and, if one succeeds, repeats the whole show with the new token. Without a token
	 * the dialog is disposed instead of shown. Hiding disconnects first.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			try {
				connectVpn();
				
			} catch (DeviceException e) {
				showMissingClientDialog();
				this.dispose();
				return;
			} catch (ServiceException e) {
				LoginDialog loginDialog = new LoginDialog(this);
				loginDialog.setVisible(true);
				this.userToken = loginDialog.getToken();
				if (this.userToken != null) {
					// Recursive show with the new token; the return skips the outer super call so
					// the dialog is not shown a second time.
					this.setVisible(true);
					return;
				}
			} 
			if (userToken == null) {
				this.dispose();
				return;
			}
		} else {
			try {
				disconnect();
			} catch (DeviceException e) {
				// Don't care
			}
		}
		super.setVisible(b);
	}
	
	/**
	 * Reuses an existing tunnel when its active request matches this PLC, otherwise waits for the
	 * old one to drop. Login is asked only when a new tunnel is needed and the token is missing or
	 * likely expired. Cancelling the follow-up confirm disposes; OK repeats the whole method.
	 */
	private void connectVpn() throws DeviceException, ServiceException {
		AdcIxonStatusContainer status = vpnService.getConnectedStatus();
		boolean alreadyConnected = false;
		if (status != null) {
			alreadyConnected = status.getActiveRequest().matches(plc);
			if (!alreadyConnected) {
				vpnService.awaitDisconnected();
			}
		}
		
		socketManager.connect();
		
		if ((userToken == null || userToken.isProbablyExpired()) && !alreadyConnected) {
			LoginDialog loginDialog = new LoginDialog(this);
			loginDialog.setVisible(true);
			this.userToken = loginDialog.getToken();
			if (this.userToken == null) {
				int result = JOptionPane.showConfirmDialog(this, "Please login to start the VPN connection.", "Login Missing", JOptionPane.OK_CANCEL_OPTION);
				if (result != JOptionPane.CANCEL_OPTION && result != JOptionPane.CLOSED_OPTION) {
					connectVpn();
				}
				else {
					this.dispose();
				}
				return;
			}
		}
		
		if (!alreadyConnected) {
			// vpnService.connect blocks, so it runs on a worker; progress comes back as socket
			// status messages.
			SwingWorker<Void, Void> connectTask = new SwingWorker<Void, Void>() {

				@Override
				protected Void doInBackground() throws DeviceException {
					vpnService.connect(userToken, plc.getCompany(), plc.getAgent());
					return null;
				}	
			};
			connectTask.execute();
		}
		
		resizeForDetails();
	}
	
	/**
	 * Runs on a background worker started by the listener. Scans up to twice, sleeping 200 ms and
	 * logging a retry line after each empty scan; with two empty scans the retry line appears
	 * twice before the failure message. Success turns the button into OK and, with closeOnSuccess,
	 * disposes.
	 */
	final void searchPlc() {
		int tries = 2;
		while (foundPlc == null && tries > 0) {
			List<AdcProjectLink2> foundDevices = PlcFinder.getInstance().scanDevices(plc, true, false, null);
			// Only the first device returned is used, wrapped in a new AdcProjectLink2.
			foundPlc = (foundDevices.isEmpty() ? null : new AdcProjectLink2(foundDevices.get(0)));
			tries--;
			if (foundPlc == null) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				logBuffer.append("Retrying search for PLC...<br/>");
				refreshLog();
			}
		}
		
		if (foundPlc != null) {
			plcIndicator.markConnected();
			logBuffer.append("<span style='color:green'>" +
					"Successfully connected to '" + foundPlc.getPlcName() + "'</span>");
			showStatus("Connection to PLC verified!", Color.green.darker());
			actionButton.setText("OK");
			refreshLog();
			if (closeOnSuccess) {
				dispose();
			}
		} else {
			plcIndicator.markFailed();
			logBuffer.append("<span style='color:red'>" +
					"Failed to find PLC. Please check the IP address and try again.</span>");
			showStatus("Failed to connect to PLC - Please see details", Color.red);	
			actionButton.setText("Close");
			refreshLog();
		}
	}
	
	/**
	 * Skips the VPN disconnect only when closeOnSuccess is set and a PLC was found; the socket
	 * manager's disconnect runs after that check. Both setVisible(false) and windowClosed call
	 * this.
	 */
	public void disconnect() throws DeviceException {
		if (!closeOnSuccess || foundPlc == null) {
			vpnService.disconnect();
		}
		socketManager.disconnect();
	}

	public AdcProjectLink2 getFoundPlc() {
		return foundPlc;
	}
	
	/**
	 * Builds the help text in a read-only HTML editor pane with a label's background so it blends
	 * into the option pane; activating the link opens it in the system browser.
	 */
	private void showMissingClientDialog() {
		String linkFont = "font-family: arial;";
		JLabel link = new JLabel();
		final JEditorPane editorPane = new JEditorPane("text/html",
				"<html><body style=\"" + linkFont + "\">"
				+ "StrideLinx VPN client could not be found."
				+ "<br/><br>Please download and install the client by logging"
				+ "<br/>into the StrideLinx website and navigating to:<br/><br/>"
				+ "<b><center>Tools > VPN client > download</center></b>"
				+ "<br/><center><a href=\"https://www.stridelinx.com/\">"
				+ "https://www.stridelinx.com/</a></center>"
				+ "</body></html>");
		editorPane.setEditable(false);
		editorPane.setBackground(link.getBackground());
		editorPane.addHyperlinkListener(event -> {
			if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
				try {
					Desktop.getDesktop().browse(event.getURL().toURI());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		JOptionPane.showMessageDialog(this, editorPane, "Missing VPN Client", JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Panel that draws four dots and a caption for one hop of the connection. The connecting state
	 * animates through a 200 ms Swing timer; connected, failed and closed draw all dots filled in
	 * their color, checked in that priority. The listener reads the package-visible connecting and
	 * connected flags.
	 */
	class StatusIndicator extends JPanel implements ActionListener {

		private final Color connectingColor = new Color(23, 191, 235);
		private final Color connectedColor = new Color(23, 191, 235);
		private final Color failedColor = Color.red;
		private final Color closedColor = Color.gray;
		private final int dotCount = 4;

		private Timer animationTimer;
		boolean connecting;
		boolean connected;
		private boolean failed;
		private boolean closed;
		private int dotIndex;

		public StatusIndicator(int width, int height) {
			this.dotIndex = 0; 
			this.setPreferredSize(new Dimension(width, height));
			VpnConnectionDialog2.this.pack();
			this.animationTimer = new Timer(200, this);
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Dots are spaced by preferred width over the count; at width 80 they sit at x = 0,
			// 20, 40 and 60.
			int dotDist = this.getPreferredSize().width/dotCount;
			Graphics2D graph2d = (Graphics2D) g;
			graph2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			if (connected || failed || closed) {
				if (connected) {
					graph2d.setColor(connectedColor);
				} else if (failed) {
					graph2d.setColor(failedColor);
				} else if (closed) {
					graph2d.setColor(closedColor);
				}
				for (int i = 0; i < dotCount; i++) {
					graph2d.fillOval(i*dotDist, 25, 10, 10);				
				}
				graph2d.setColor(Color.BLACK);
				String str = null;
				if (connected) {
					str = "  Connected";
				} else if (failed) {
					str = "   Failed";
				} else if (closed) {
					str = "   Closed";
				}
				graph2d.drawString(str, 0, 10);
			} else if (connecting) {
				graph2d.setColor(connectingColor);
				for (int i = 0; i < dotCount; i++) {
					if (i == dotIndex) {
						graph2d.fillOval(i*dotDist, 25, 10, 10);
					} else {
						graph2d.drawOval(i*dotDist, 25, 10, 10);
					}
				}
				graph2d.setColor(Color.BLACK);
				graph2d.drawString("Connecting...", 0, 10);
			}

			// Advances the filled dot on every paint, timer-driven or not, cycling through 0 to 3.
			dotIndex = (dotIndex + 1) % dotCount;
		}

		public void startAnimation() {
			// Guard keeps repeated calls from restarting the timer.
			if (!connecting) {
				connecting = true;
				animationTimer.start();
				repaint();
			}
		}
		
		public void markConnected() {
			connecting = false;
			connected = true;
			animationTimer.stop();
			repaint();
		}
		
		/**
		 * Does not clear closed; failed takes priority over closed when painting.
		 */
		public void markFailed() {
			connecting = false;
			connected = false;
			failed = true;
			animationTimer.stop();
			repaint();
		}
		
		public void markClosed() {
			connecting = false;
			connected = false;
			failed = false;
			closed = true;
			animationTimer.stop();
			repaint();
		}

		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Repaint whenever the timer fires.
			repaint();
		}
		
	}

	private static class HtmlTransferable implements Transferable {

		/**
		 * Same HTML offered three ways; the stream form is encoded in the UTF-8 its MIME type
		 * declares.
		 */
		private static final DataFlavor[] FLAVORS = new DataFlavor[3];

		static {
			try {
				FLAVORS[0] = new DataFlavor("text/html;class=java.lang.String");
				FLAVORS[1] = new DataFlavor("text/html;class=java.io.Reader");
				FLAVORS[2] = new DataFlavor("text/html;charset=UTF-8;class=java.io.InputStream");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		private String html;

		public HtmlTransferable(String html) {
			this.html = html;
		};

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return FLAVORS;
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			for (DataFlavor d : FLAVORS) {
				if (d.equals(flavor)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
				UnsupportedEncodingException {
			// Chooses the result by representation class alone; any other class raises
			// UnsupportedFlavorException.
			if (String.class.equals(flavor.getRepresentationClass())) {
				return html;
			}
			else if (Reader.class.equals(flavor.getRepresentationClass())) {
				return new StringReader(html);
			}
			else if (InputStream.class.equals(flavor.getRepresentationClass())) {
				return new ByteArrayInputStream(html.getBytes("UTF-8"));
			}
			throw new UnsupportedFlavorException(flavor);
		}
	}
	
}
