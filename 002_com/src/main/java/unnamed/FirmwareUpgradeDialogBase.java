package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.data.VersionId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

public abstract class FirmwareUpgradeDialogBase extends BusyDialog implements ActionListener, FocusListener {

	/**
	 * Timer for calculating and updating the progress of transmission
	 * 
	 **/
	private class ProgressTimer extends Timer {
		private ModuleUpgrade connection;		

		private ProgressTimer() {
			super(1000, null);
			addActionListener(e -> updateProgress(false, connection));
		}
		
		/**
		 * Not supported; the timer is started only through startFor
		 */
		@Override
		public void start() {
			// Starting without a target would hand a null connection to updateProgress on the
			// first tick.
			throw new IllegalArgumentException();
		}
		
		/**
		 * Starts this timer for the specified target module
		 * @param connection an instance of module firmware upgrade
		 */
		private void startFor(ModuleUpgrade connection) {
			// Assigned before super.start so the first tick never sees a null connection.
			this.connection = connection;
			super.start();
		}
		
		/** Stops this task and perform cleanups and initializations needed subsequently */
		@Override
		public void stop() {
			if (isRunning()) {
				super.stop();
				// The final update runs while connection and lastProgress still hold their values;
				// the resets below must stay after it. The isRunning guard also keeps
				// updateProgress from seeing a null connection.
				updateProgress(true, connection);
				lastProgress = 0;
				lastWritten = -1;
				logMark = 0;
				connection = null;
			}
		}
	}

	/**
	 * Draws unselected rows on a gray background and never draws the focused-cell border, because
	 * hasFocus is always passed as false.
	 */
	private class UnselectedRowRenderer extends DefaultTableCellRenderer {
		/** Background color of an unselected row */
		private Color highlightColor = new Color(218, 218, 218);
		
		UnselectedRowRenderer() {
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			if (!isSelected)
				c.setBackground(highlightColor);
			return c;
		}
	}

	private JButton browseButton;
	private JButton viewContentButton;
	private JButton upgradeButton;
	private JButton retrieveButton;
	private JButton closeButton;
	private JButton helpButton;
	/**
	 * Text field holding the firmware file path 
	 */
	private JTextField pathField;
	private String selectedPath;
	private boolean loading;
	/**
	 * Module table for the firmware file
	 */
	private JTable fileContentTable;
	private ListSelectionListener fileSelectionListener;
	private JProgressBar progressBar;
	private JTextField percentField;
	private JTextArea logArea;
	/**
	 * Bytes to be transmitted indicating the overall progress percentage
	 */
	private int totalBytes;
	/**
	 * File size needed nominally for tracking the progress visually
	 */
	private int fileSize;
	/**
	 * Cumulative count of bytes sent to the connected module
	 */
	private int bytesSent;
	/**
	 * Progress reported at the previous update
	 */
	private int lastProgress;
	/**
	 * Sum of twice the sizes of the files transferred so far
	 */
	private int cumulativeBytes;
	/**
	 * Remembers where the write progress for a module was up to
	 */
	private int lastWritten = -1;
	/**
	 * Marks the start of each line of module report
	 */
	private int logMark;
	private FirmwareUpgradeDialogBase.ProgressTimer progressTimer = new FirmwareUpgradeDialogBase.ProgressTimer();
	/**
	 * A handle to the selected file represented by the path entered in the text field
	 */
	private File selectedFile;
	private boolean fileDirty = true;
	private com.renlalio.comm.data.FirmwarePackage firmwareFile;
	/**
	 * Runnable delegate executed prior to launching upgrade operation, if any
	 */
	private Runnable preRunAction;
	/**
	 * Runnable delegate executed after upgrade operation terminates, if any
	 */
	private Runnable postRunAction;
	/**
	 * Supplies the path text saved in the program properties
	 */
	private Supplier<String> pathSupplier;
	/**
	 * Consumer delegate retrieving the path currently being employed and saves it in the program properties
	 */
	private Consumer<String> pathConsumer;
	private ModuleUpgrade upgradeController;
	private ListSelectionListener moduleSelectionListener = e -> syncSelection(e);
	/**
	 * A single thread runs loading, upgrades and reboot follow-ups one after another, in
	 * submission order.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Initializes this dialog
	 * @param window the parent of this dialog
	 * @param connectionSuppliers a list of handle generator objects each supplying the project link to a physical device
	 * @param preRunAction delegate to be executed prior to launching upgrade operation or null if no such function applies
	 * @param postRunAction delegate to be executed after an upgrade ends or null if no such function applies
	 * @param pathSupplier supplies the path text saved in the program properties
	 * @param pathConsumer retrieves the path currently being employed and saves it in the program properties
	 * @param disabled flag passed to each module upgrade context
	 */
	public FirmwareUpgradeDialogBase(Window window, List<Supplier<AdcProjectLink2>> connectionSuppliers, Runnable preRunAction, Runnable postRunAction, Supplier<String> pathSupplier, Consumer<String> pathConsumer, boolean disabled) {
		super(window);
		
		this.preRunAction = preRunAction;
		this.postRunAction = postRunAction;
		this.pathSupplier = pathSupplier;
		this.pathConsumer = pathConsumer;
		
		// Must run before buildLayout, because each module table model and selection model is
		// built around fileContentTable.
		initModuleTable();
		buildLayout(connectionSuppliers, disabled);
		
		// Requires at least one connection supplier; upgradeController is assigned only inside
		// createModuleTablePane, so an empty list leaves it null here.
		upgradeController.setHandlers(this::updateUpgradeButton, this::updateRetrieveButton, () -> setBusy(false), this::reloadFirmwareFile, this::appendLog, this::showStatusMessage, this::accumulateTotal, this::handleStatus, this::onModuleUpgraded, this::onModuleFailed, this::logTransferError);
	}

	/**
	 * Starts the upgrade
	 */
	protected void runUpgradeInBackground() {
		setBusy(true);
		executor.submit(() -> {
			upgradeController.detectModule();
		});
	}
	
	/**
	 * Delegating a particular function for the current module session
	 * @param action a function implemented by a handler to an underlying device
	 */
	protected void delegateFunction(Function<ModuleSessionBase, PlcConnectionHandler> action) {
		upgradeController.setConnectionChecker(action);
	}
	
	/**
	 * Obtained for registering with the action listener to handle clicking the help button
	 * @return the help button
	 */
	protected JButton getHelpButton() {
		return helpButton;
	}
	
	/**
	 * Appends the first element of the specified parameters as a message to the report
	 * @param src the source module upgrade context
	 * @param parameters a sequence of zero or more optional parameters:
	 * <p>parameters[0]: the status message report or null if no such message is available
	 */
	protected void showStatusMessage(ModuleSessionBase src, Object[] parameters) {
		if (parameters[0] != null) {
			String status = (String) parameters[0];
			
			// Strips only the outer html tags, so "<html>a</html>" becomes "a". parameters must
			// hold at least one element; the other elements are not used here.
			appendLog((ModuleUpgrade) src, status.replace("<html>", "").replace("</html>", "") + "\n");
		}
	}

	/**
	 * Shows a modal dialog giving the user a set choice of options
	 * @param message the descriptive message to be displayed in the dialog box
	 * @param title the title string for the dialog
	 * @param optionType an integer designating the options available on the dialog
	 * @param messageType an integer designating the kind of message this is
	 * @param options an array of objects indicating the possible choices the user can make; if the
	 * objects are components, they are rendered properly; non-String objects are rendered using their
	 * toString method
	 * @param initialValue the object that represents the default selection for the dialog; only
	 * meaningful if options is used; it may be null
	 * @return an int indicating the option selected by the user
	 */
	protected int showOptionDialog(String message, String title, int optionType, int messageType, String[] options, String initialValue) {
		return JOptionPane.showOptionDialog(this, message, title, optionType, messageType, null, options, initialValue);
	}

	private void buildLayout(List<Supplier<AdcProjectLink2>> connectionSuppliers, boolean disabled) {
		setTitle("Check/Upgrade Module Firmware");
		setModal(true);

		JScrollPane connectionPane = createConnectionPanes(connectionSuppliers, disabled);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		
		panel.setName("Commands");
		panel.setBorder(new EmptyBorder(12, 10, 5, 0));
		panel.add(createCommandPanel());
		
		JPanel contentPane = (JPanel) getContentPane();
		
		contentPane.setLayout(new BorderLayout(12, 0));
		contentPane.add(panel, BorderLayout.SOUTH);
		contentPane.add(createStepsPanel(connectionPane), BorderLayout.CENTER);
		pack();

		// Runs after the first pack, so table sizes are real. The seven fractions add up to 1.0
		// (0.18 + 3 × 0.10 + 2 × 0.20 + 0.12). Tables need at least seven columns.
		for (JTable table : getModuleTables()) {
			Dimension tableSize = table.getSize();
			
			JTableHeader header = table.getTableHeader();
			Dimension headerSize = header.getSize();
			// Make the header tall enough for multi-line text
			header.setPreferredSize(new Dimension(headerSize.width, 35));
			TableColumnModel cm = table.getColumnModel();
			cm.getColumn(0).setPreferredWidth((int) (tableSize.width * 0.18));
			cm.getColumn(1).setPreferredWidth((int) (tableSize.width * 0.10));
			cm.getColumn(2).setPreferredWidth((int) (tableSize.width * 0.10));
			cm.getColumn(3).setPreferredWidth((int) (tableSize.width * 0.10));
			cm.getColumn(4).setPreferredWidth((int) (tableSize.width * 0.20));
			cm.getColumn(5).setPreferredWidth((int) (tableSize.width * 0.20));
			cm.getColumn(6).setPreferredWidth((int) (tableSize.width * 0.12));
		}

		Dimension d = getPreferredSize();
		connectionPane.setPreferredSize(new Dimension(d.width - 45, 200));
		
		setMinimumSize(getPreferredSize());
		// Packs again to apply the header heights, column widths and connection-pane size set
		// after the first pack.
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * Creates the command panel containing the command buttons of this main dialog
	 * @return the panel containing the command buttons
	 */
	protected JPanel createCommandPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 0, 5, 0));
		
		upgradeButton = new JButton("Upgrade");
		updateUpgradeButton();
		upgradeButton.addActionListener(this);
		panel.add(upgradeButton);

		retrieveButton = new JButton("<html><center>Retrieve All</center>Firmware Versions</html>") {
			// Read the enabled-state foreground once and remember it forever
	        private Color enabledForeground = getForeground();
	        
	        @Override
	        public void setEnabled(boolean b) {
	            // A disabled button takes a darker shade of its background, so the HTML label
	            // visibly dims.
	            setForeground(b ? enabledForeground : getBackground().darker());
	            super.setEnabled(b);
	        }
		};
		updateRetrieveButton();
		retrieveButton.addActionListener(this);
		panel.add(retrieveButton);
		
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		panel.add(closeButton);
		bindDialogButtons(closeButton, closeButton);

		helpButton = new JButton("Help");
		panel.add(helpButton);
		
		return panel;
	}

	/**
	 * Gets the component associated with the first row of the main panel
	 * @return the component of the first step or null if there is none
	 */
	protected Component getFirstStepComponent() {
		return null;
	}

	private JPanel createStepsPanel(JScrollPane connectionPane) {
		JPanel stepPanel = new JPanel(new GridBagLayout());
		Font f = getFont();
		// Bump up the step-label font size by 3 points
		Font stepFont = f.deriveFont(f.getSize2D() + 3);
		
		// Step numbers shift by one when a first-step component exists. The grid rows stay fixed.
		int row = 1;
		Component firstStepComponent = getFirstStepComponent();
		if (firstStepComponent != null) {
			JLabel step1Label = new JLabel("Step 1");
			
			step1Label.setFont(stepFont);
			step1Label.setForeground(Color.blue);
			stepPanel.add(step1Label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
			stepPanel.add(firstStepComponent, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
			++row;
		}
		
		JLabel step2Label = new JLabel("Step " + row);
		step2Label.setFont(stepFont);
		step2Label.setForeground(Color.blue);
		
		Component filePathPanel = createFilePathPanel();
		stepPanel.add(step2Label, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		stepPanel.add(new JLabel("Browse to the appropriate firmware file location and choose the correct firmware file:"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
		stepPanel.add(filePathPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		
		JLabel step3Label = new JLabel("Step " + (row + 1));
		step3Label.setFont(stepFont);
		step3Label.setForeground(Color.blue);
		
		stepPanel.add(step3Label, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		stepPanel.add(new JLabel("Place the run/stop switch on the CPU into Stop."), new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

		JLabel step4Label = new JLabel("Step " + (row + 2));
		step4Label.setFont(stepFont);
		step4Label.setForeground(Color.blue);
		
		stepPanel.add(step4Label, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		stepPanel.add(new JLabel("Select Modules for Firmware Upgrade:"), new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 0), 0, 0));
		stepPanel.add(connectionPane, new GridBagConstraints(0, 9, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 2, 0), 0, 0));
		stepPanel.add(new JLabel("<html>Note: Symbol '*' in the Module column indicates that the module is in service mode and<br>information on its group, base, slot, and firmware version is not available."), new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		stepPanel.add(new JLabel("Upgrade Progress"), new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
		stepPanel.add(createProgressPanel(), new GridBagConstraints(0, 12, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
		stepPanel.add(new JLabel("Upgrade Report"), new GridBagConstraints(0, 13, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 0), 0, 0));
		stepPanel.add(createReportPanel(), new GridBagConstraints(0, 14, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		
		return stepPanel;
	}

	/**
	 * Creates the file-path panel allowing the user to browse and select an existing firmware file
	 * @return the firmware file-browsing panel
	 */
	private JPanel createFilePathPanel() {
		pathField = new JTextField(40);
		pathField.addFocusListener(this);
		
		browseButton = new JButton("Browse");
		browseButton.addActionListener(this);

		viewContentButton = new JButton("View Content");
		viewContentButton.setEnabled(false);
		viewContentButton.addActionListener(this);
		
		Box buttonBox = Box.createHorizontalBox();
		
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(browseButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(viewContentButton);

		JPanel pathPanel = new JPanel(new BorderLayout(0, 0));
		
		pathPanel.setName("Firmware Path");
		pathPanel.add(pathField, BorderLayout.CENTER);
		pathPanel.add(buttonBox, BorderLayout.EAST);
		
		return pathPanel;
	}

	/**
	 * @return all of the module tables managed by this main panel 
	 */
	protected List<JTable> getModuleTables() {
		return upgradeController.collectModuleTables();
	}

	/**
	 * Creates the table in which the details of the connection's modules are displayed
	 * @param connectionSupplier a generator object to supply the project link (if available)
	 * that specifies the connection for which an associated module table is to be created
	 * @param disabled flag passed to the module upgrade context
	 * @return a scrollable table view which can maintain a module table
	 */
	protected JScrollPane createModuleTablePane(Supplier<AdcProjectLink2> connectionSupplier, boolean disabled) {
		JTable table = new JTable() {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// The viewport is as tall as the whole table, so only the outer connection pane
				// scrolls.
				return getPreferredSize();
			}
		};
		
		ToolTipManager.sharedInstance().unregisterComponent(table);
		table.setShowHorizontalLines(false);
		table.setGridColor(new Color(200, 200, 200));
		
		ModuleTableModel3 moduleModel = new ModuleTableModel3(fileContentTable);
		moduleModel.addTableModelListener(e -> {
			// Column -1 is TableModelEvent.ALL_COLUMNS: a whole-row or structure change. The whole
			// selection is then re-matched against every file row.
			if (e.getColumn() == -1) {
				// Sync the selection with the modules of the firmware file
				int count = fileContentTable.getRowCount();
				
				if (count > 0) {
					((ModuleSelectionModel) table.getSelectionModel()).syncSelection(0, count - 1);
					updateRetrieveButton();
				}
			}
		});
		table.setModel(moduleModel);
		table.getTableHeader().setReorderingAllowed(false);
		// Use a good renderer to configure row colors, font, etc.
		UnselectedRowRenderer defaultRenderer = new UnselectedRowRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
				// Cells of rows that are not on the CPU are drawn disabled.
				boolean onCpu = ((ModuleSelectionModel) table.getSelectionModel()).isOnCpu(row);
				
				c.setEnabled(onCpu);
				return c;
			}
		};
		TableColumnModel tcm = table.getColumnModel();
		
		for (int i = 0; i < 6; i++)
			tcm.getColumn(i).setCellRenderer(defaultRenderer);
		
		tcm.getColumn(6).setCellRenderer(new UnselectedRowRenderer() {
			Color darkGreen = Color.green.darker();
			
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
				((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
				// Indexed by [selected ? 0 : 1][SUCCEEDED 0, FAILED 1, otherwise 2]. For example,
				// an unselected succeeded row is dark green, and a selected row with another
				// status is white.
				setForeground(new Color[][] {{Color.green, Color.red, Color.white}, {darkGreen, Color.red, Color.black}}[isSelected ? 0 : 1][value == ModuleInfo.ModuleStatus.SUCCEEDED ? 0 : value == ModuleInfo.ModuleStatus.FAILED ? 1 : 2]);
				c.setEnabled(((ModuleSelectionModel) table.getSelectionModel()).isOnCpu(row));
				return c;
			}
		});
		
		// The first ModuleUpgrade created becomes upgradeController and receives null as its
		// controller. Later ones receive that first one.
		ModuleUpgrade connection = new ModuleUpgrade(table, connectionSupplier, upgradeController, disabled, executor);
		
		if (upgradeController == null)
			upgradeController = connection;
		
		ListSelectionModel selectionModel = new ModuleSelectionModel(table, fileContentTable, () -> connection.getActiveSession());
		
		selectionModel.addListSelectionListener(moduleSelectionListener);
		table.setSelectionModel(selectionModel);
		
		JScrollPane moduleTablePane = new JScrollPane(table);

		moduleTablePane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		return moduleTablePane;
	}

	/**
	 * Creates the table in which the details of the modules that belong to the connections of the program are displayed
	 * @param connectionSuppliers a list of handle generator objects each supplying the project link to a physical device
	 * @param disabled flag passed to each module upgrade context
	 * @return a scrollable table view which can maintain a module table
	 */
	protected JScrollPane createConnectionPanes(List<Supplier<AdcProjectLink2>> connectionSuppliers, boolean disabled) {
		Box connectionBox = Box.createVerticalBox();
		int count = connectionSuppliers.size();
		
		for (int i = 0; i < count; i++) {
			Supplier<AdcProjectLink2> connectionSupplier = connectionSuppliers.get(i);
			AdcProjectLink2 link = connectionSupplier.get();
			
			if (i > 0)
				connectionBox.add(Box.createVerticalStrut(5));
			
			String connectionName = link == null ? "" : link.getConnectionNameStr();
			JLabel connectionLabel = new JLabel(connectionName + "@" + (link == null ? "" : link.getLinkTypeStr()) + (link == null || link.isCpuConnection() ? "" : " (Non-CPU connection)"));
			
			connectionLabel.setFont(connectionLabel.getFont().deriveFont(Font.BOLD));
			connectionBox.add(connectionLabel);
			
			JScrollPane moduleTablePane = createModuleTablePane(connectionSupplier, disabled);
			// Make sure to remove the mouse wheel support from the nested pane to avoid interference from
			// the outside pane
			Stream.of(moduleTablePane.getListeners(MouseWheelListener.class)).forEach(listener -> moduleTablePane.removeMouseWheelListener(listener));
			connectionBox.add(moduleTablePane);
		}
		
		// Always pack the connection panes into a scroll pane
		JScrollPane connectionPane = new JScrollPane(connectionBox);
		
		connectionPane.getHorizontalScrollBar().setUnitIncrement(10);
		connectionPane.getVerticalScrollBar().setUnitIncrement(10);
		return connectionPane;
	}

	/**
	 * Creates the panel of progress bar and related controls showing the upgrade status of the transfer process
	 * @return the progress panel component
	 */
	private Component createProgressPanel() {
		progressBar = new JProgressBar();
		percentField = new JTextField("0", 3);
		percentField.setHorizontalAlignment(JTextField.RIGHT);
		percentField.setBorder(null);
		percentField.setEditable(false);
		
		Box percentBox = Box.createHorizontalBox();
		
		percentBox.add(percentField);
		percentBox.add(new JLabel("%"));
		
		JPanel progressPanel = new JPanel(new BorderLayout(0, 0));
		
		progressPanel.setName("Progress");
		progressPanel.add(progressBar, BorderLayout.CENTER);
		progressPanel.add(percentBox, BorderLayout.EAST);
		
		return progressPanel;
	}

	/**
	 * Creates the panel in which the progress the status of the upgrade are reported
	 * @return the progress report panel component
	 */
	private Component createReportPanel() {
		logArea = new JTextArea() {
			public void append(String str) {
				super.append(str);
				// Scroll the text component to the last line
				setCaretPosition(getText().length());
			}
		};
		// Prohibit editing within the text area
		logArea.setEditable(false);
		logArea.setFont(UIManager.getFont("Label.font"));

		JScrollPane logPane = new JScrollPane(logArea);
		
		logPane.setPreferredSize(new Dimension(0, 100));
		return logPane;
	}

	/**
	 * Creates the module table of the firmware file and registers the respective listeners
	 */
	private void initModuleTable() {
		fileContentTable = new JTable();
		fileContentTable.setShowHorizontalLines(false);
		fileContentTable.setGridColor(new Color(200, 200, 200));
		
		ModuleTableModel2 moduleModel = new ModuleTableModel2();
		// Any change to the file content clears the selections in all module tables and refreshes
		// their available versions.
		moduleModel.addTableModelListener(e -> {
			for (JTable table : getModuleTables()) {
				table.clearSelection();
				table.repaint();
				ModuleTableModel3 model = (ModuleTableModel3) table.getModel();
				model.refreshAvailableVersions();
			}
			
			updateUpgradeButton();
			updateRetrieveButton();
		});
		fileContentTable.setModel(moduleModel);
		fileContentTable.getTableHeader().setReorderingAllowed(false);
		// Synchronize the selection of this table with that of the module tables
		fileSelectionListener = e -> {
			if (!e.getValueIsAdjusting()) {
				for (JTable table : getModuleTables()) {
					ModuleSelectionModel selectionModel = (ModuleSelectionModel) table.getSelectionModel();
					
					// The module listener is detached during the sync. Otherwise, syncSelection
					// would push the change back into this table and loop.
					selectionModel.removeListSelectionListener(moduleSelectionListener);
					selectionModel.syncSelection(e.getFirstIndex(), e.getLastIndex());
					selectionModel.addListSelectionListener(moduleSelectionListener);
				}
				
				updateUpgradeButton();
			}
		};
		fileContentTable.getSelectionModel().addListSelectionListener(fileSelectionListener);
		
		// Use a good renderer to configure row colors, font, etc.
		UnselectedRowRenderer defaultRenderer = new UnselectedRowRenderer();

		Collections.list(fileContentTable.getColumnModel().getColumns()).forEach(column -> column.setCellRenderer(defaultRenderer));
	}

	/**
	 * Sets the state of the Retrieve button of this panel
	 * @param enabled whether to enable or disable this button
	 * @param toolTip the tool-tip text to be displayed when the button is disabled 
	 */
	protected void setRetrieveEnabled(boolean enabled, String toolTip) {
		retrieveButton.setEnabled(enabled);
		retrieveButton.setToolTipText(toolTip);
	}

	/**
	 * Sets the state of the Upgrade button of this panel
	 * @param enabled whether to enable or disable this button
	 * @param toolTip the tool-tip text to be displayed when the button is disabled
	 */
	protected void setUpgradeEnabled(boolean enabled, String toolTip) {
		upgradeButton.setEnabled(enabled);
		upgradeButton.setToolTipText(toolTip);
	}

	/**
	 * Enables or disables the Retrieve button according to the number of modules currently listed in the tables
	 * of the connected devices
	 */
	protected void updateRetrieveButton() {
		// Enabled when any module table lists at least one row.
		boolean enabled = getModuleTables().stream().mapToInt(table -> table.getRowCount()).sum() > 0;
		setRetrieveEnabled(enabled, enabled ? null : "No modules are displayed");
	}

	/**
	 * Enables or disables the Upgrade button according to the modules of the module tables that
	 * the loaded firmware file applies to and to the selected modules; then, sets the respective
	 * tool-tip as appropriate
	 */
	protected void updateUpgradeButton() {
		boolean enabled = true;
		String toolTip = null;
		
		// This check comes first: with no on-CPU row in any table, the file is reported invalid
		// even when rows are selected.
		if (getModuleTables().stream().mapToInt(table -> ((ModuleSelectionModel) table.getSelectionModel()).countOnCpu()).sum() == 0) {
			enabled = false;
			toolTip = "Firmware file is invalid";
		} else if (getModuleTables().stream().mapToInt(table -> table.getSelectedRowCount()).sum() == 0) {
			enabled = false;
			toolTip = "No modules are selected";
		}
		
		setUpgradeEnabled(enabled, toolTip);
	}
	
	/**
	 * Synchronizes the selection state of the modules in the table of each connection selection with
	 * that of the module-firmware package
	 * @param e the handle of the event triggering this execution
	 */
	private void syncSelection(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			ModuleTableModel2 fileModel = (ModuleTableModel2) fileContentTable.getModel();
			ListSelectionModel selectionModel = fileContentTable.getSelectionModel();
			// Temporarily suspend listening for file-module selection
			selectionModel.removeListSelectionListener(fileSelectionListener);
			selectionModel.clearSelection();
			
			boolean selected = true;
			
			for (JTable table : getModuleTables()) {
				ModuleTableModel3 model = (ModuleTableModel3) table.getModel();
				int[] rows = table.getSelectedRows();
				
				for (int row : rows) {
					// Rows whose module id is not in the file give -1 and are skipped.
					int fRow = fileModel.indexOfId(model.getRow(row).getModuleId());
					
					if (fRow >= 0) {
						if (selected) {
							selectionModel.setSelectionInterval(fRow, fRow);
							selected = false;
						} else
							selectionModel.addSelectionInterval(fRow, fRow);
					}
				}
			}
			
			selectionModel.addListSelectionListener(fileSelectionListener);
			
			updateUpgradeButton();
		}
	}

	/**
	 * Computes the bytes to be sent from the result of the previous retrieve all command
	 * @param src the source module upgrade context
	 * @param reply the reply from module of a previous firmware operation
	 */
	private void accumulateTotal(ModuleUpgrade src, ModuleReplyData reply) {
		totalBytes = 0;
		cumulativeBytes = 0;
		
		@SuppressWarnings("unchecked")
		List<ModuleInfo> selectedList = (List<ModuleInfo>) ((CommandResult) reply.getExtra()).getParameter();
		
		for (ModuleInfo mi : selectedList)
			totalBytes += src.getActiveSession().getTotalSize(mi.getModuleId());
		
		// Doubled to match handleStatus, which adds twice each file size to cumulativeBytes. For
		// example, files of 1000 and 3000 bytes give totalBytes 8000. Sums above Integer.MAX_VALUE
		// / 2 overflow the int.
		totalBytes *= 2;
	}

	/**
	 * Handles the status of the upgrade log for the target module
	 * @param src the source module upgrade context
	 * @param reply the reply received from the module
	 */
	private void handleStatus(ModuleUpgrade src, ModuleReplyData reply) {
		int status = reply.getStatus();
	
		if (status == 13) {
			// Under status 13, a reply with offset 0 starts a new file and carries its size in the
			// chunk-size field. Later offsets are ignored here.
			if (reply.getByteTransfered() == 0) {
				fileSize = reply.getByteTotal();
				bytesSent = 0;
				lastWritten = -1;
				// lastProgress is set to the total before this file, so the next timer tick counts
				// only this file's bytes.
				lastProgress = cumulativeBytes;
				// Progress counts each file twice
				cumulativeBytes += fileSize * 2;
			}
		} else if (status == 11)
			logBytesWritten(src, reply.getByteTotal() > 0 ? reply.getByteTransfered() : lastWritten);
		else if (status == 904)
			logArea.append("\nFile loading timed out.");
	}
	
	/**
	 * Terminates firmware upgrade successfully
	 * @param info the information of the module whose firmware upgrade is being terminated
	 * @param src the source module upgrade context
	 */
	private void onModuleUpgraded(ModuleInfo info, ModuleUpgrade src) {
		// With no written-byte report yet, -1 is passed; it equals lastWritten, so nothing is
		// rewritten. Otherwise the line is completed with the full file size.
		finishTransfer(src, lastWritten < 0 ? lastWritten : fileSize);

		String moduleName = info.getModuleName();
		ModuleAddress loc = info.getLocation();
		String s = "Upgrade completed for " + moduleName + " module at " + loc;

		src.notifyMessage(s);
		appendLog(src, s + "\n");

		// Report a reset for any module other than the one in the first row
		if (info != ((ModuleTableModel3) src.getModuleTable().getModel()).getRow(0))
			appendLog(src, "Reset initiated for " + moduleName + " the module at " + loc + "\n");
		finishUpgrade(info, src, src.isUpgrading() ? "Firmware upgrade succeeded." : "Upgrade failed on one or more modules!");
	}

	/**
	 * Terminates firmware upgrade unsuccessfully
	 * @param info the information of the module whose firmware upgrade is being terminated
	 * @param src the source module upgrade context
	 */
	private void onModuleFailed(ModuleInfo info, ModuleUpgrade src) {
		finishTransfer(src, lastWritten);
		
		if (info != null) {
			String s = "Upgrade failed for " + info.getModuleName() + " module at " + info.getLocation();
			
			src.notifyMessage(s);
			appendLog(src, s + "\n");
		}
		
		finishUpgrade(info, src, "Upgrade failed on one or more modules!");
	}

	/**
	 * Logs the module firmware transfer status for the target module
	 * @param info the information of a module whose error is to be logged
	 * @param status a module status to be included in the error message
	 */
	private void logTransferError(ModuleInfo info, int status) {
		int[] statuses = {810, 808, 811, 809, 813, 814, 903, 802, 10, 8};
		String[] formats = {"Failed to complete firmware transfer to the module at %s.",
				"Opening the module firmware file failed.", "Failed to transfer firmware to the module at %s",
				"Module at %s is not ready or unavailable for firmware transfer.",
				"Failed to check transfer status for the module at %s.", "Failed to reset the module at %s.",
				"Failed to transfer firmware for module at %s due to loss of communication.",
				"A firmware image file cannot be found",
				"Firmware image file is incompatible with %2$s module hardware at %1$s. A newer firmware file is required.",
				"Timed out waiting for module to respond."};

		// statuses and formats are parallel arrays; an entry added to one needs the matching entry
		// at the same index in the other. An unknown status gets a generic message and does not
		// touch info.
		int index = IntStream.range(0, statuses.length).filter(i -> status == statuses[i]).findFirst().orElse(-1);
		// %s and %1$s take the location, and %2$s takes the module name. Formats that do not use
		// the name ignore the extra argument.
		String msg = index < 0 ? "Error occurred with status " + status : String.format(formats[index], info.getLocation().toString(), info.getModuleName());
				
		logArea.append("\n" + msg);
		// Moves the mark past the error so the next progress rewrite does not overwrite it.
		logMark = logArea.getDocument().getLength();		
	}
	
	/**
	 * Reboots the system if the reboot option is honored and a CPU connection is online
	 * @param option whether to ask the user before rebooting the CPU and affected modules
	 * @param onDone receives true if a reboot was carried out; otherwise, false
	 */
	protected void handleReboot(boolean option, Consumer<Boolean> onDone) {
		handleRebootWith(option, upgradeController, onDone);
	}
	
	/**
	 * Reboots the system if the reboot option is honored and a CPU connection is online
	 * @param option whether to ask the user before rebooting the CPU and affected modules
	 * @param srcSession a module session currently active
	 * @param onDone receives true if a reboot was carried out; otherwise, false
	 */
	protected void handleRebootWith(boolean option, ModuleSessionBase srcSession, Consumer<Boolean> onDone) {
		if (srcSession.isModulesLoaded()) {
			if (option) {
				String message = "<html>Upgrade process was done on one or more modules.<br>The CPU and the affected remote slaves need to be rebooted.<br>";
				int messageType = JOptionPane.QUESTION_MESSAGE;
				boolean hasFailedUpgrade = ((ModuleTableModel3) ((ModuleUpgrade) srcSession).getModuleTable().getModel()).hasFailedUpgrade();
				
				if (hasFailedUpgrade) {
					message += "<font color=\"red\">Warning:</font> One or more modules failed to be upgraded and rebooting them could put<br>them into an unpredictable state. It is recommended that upgrade process be done<br>again on failed units or those units be removed from service.<br>";
					messageType = JOptionPane.WARNING_MESSAGE;
				}
				
				String doIt = "Reboot System",
					   doNot = "Go Back to Upgrade";
				
				// Choice 0 is "Reboot System". Cancel or closing the dialog returns without
				// calling onDone. When an upgrade failed, the default button is "Go Back to
				// Upgrade".
				if (showOptionDialog(message, "Reboot System", JOptionPane.OK_CANCEL_OPTION, messageType, new String[] {doIt, doNot}, hasFailedUpgrade ? doNot : doIt) != 0) {
					setBusy(false);
					return;
				}
			}

			if (ConnectionState.isOnline()) {
				// Keep the dialog busy until the reboot is done
				setBusy(true);

				srcSession.loadModules(notReset -> executor.submit(() -> {
					boolean success = notReset.isEmpty();
					String message;
					int messageType;
					
					if (success) {
						message = "System rebooted successfully.";
						messageType = JOptionPane.INFORMATION_MESSAGE;
					} else {
						Collections.sort(notReset);
						message = "Failed to reboot ";
						
						if (notReset.contains(0)) {
							message += "CPU";
							// Removes by index, not by value. Sorting puts 0 first, so index 0 is
							// the CPU entry. For example, [3, 0, 5] becomes "Failed to reboot CPU
							// and remote groups 3, 5."
							notReset.remove(0);
						}
						
						for (int i = 0, N = notReset.size(); i < N; i++)
							message += (i > 0 ? ", " : (message.endsWith("CPU") ? " and " : "") + "remote group" + (N > 1 ?  "s " : " ")) + notReset.get(i);
						
						message += ".\nPlease reboot the system manually.";
						messageType = JOptionPane.WARNING_MESSAGE;
					}
					
					setBusy(false);
					
					if (!success)
						showStatusMessage(srcSession, new Object[] {message, "Reboot System", messageType});
					
					// Called with true even when some groups failed to reboot. The failure text
					// goes only to the report through showStatusMessage.
					onDone.accept(true);
				}));

				return;
			}

			// Remind the user to reboot the CPU
			String message = "<html>CPU connection is lost. Please " + (option ? "reconnect and reboot CPU,<br>or " : "") + "reboot the CPU manually.</html>";
			
			showStatusMessage(srcSession, new Object[] {message, "Reboot CPU", JOptionPane.WARNING_MESSAGE});			
		}
		
		// Marked dirty so the next reload reads the file again. This is reached when nothing was
		// loaded or the CPU connection is offline.
		fileDirty = true;
		onDone.accept(false);
	}

	/**
	 * Indicates whether the modules have been loaded and a module setting is pending
	 * @return true if the modules are loaded and a module setting is pending; otherwise, false 
	 */
	protected boolean isUpgradeReady() {
		return upgradeController.isModulesLoaded() && upgradeController.isSetModulePending();
	}

	/** Releases the listeners and resources of this dialog */
	@Override
	public void dispose() {
		closeButton.removeActionListener(this);
		browseButton.removeActionListener(this);
		retrieveButton.removeActionListener(this);
		upgradeButton.removeActionListener(this);
		
		upgradeController.destroy();
		
		// shutdown lets tasks already queued finish, but new submissions are rejected.
		executor.shutdown();
		
		pathField.removeFocusListener(this);
		
		if (firmwareFile != null)
			firmwareFile.clear2();
		
		super.dispose();
	}

	/**
	 * This event processor is no-op for this panel
	 * @param e the focus event handle
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Reloads the firmware file when the path field loses the focus with a changed path
	 * @param e the focus event handle
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Load the entered firmware file if the text of its path is changed
		if (!pathField.getText().equals(selectedPath)) {
			// Track the last path actually entered
			selectedPath = pathField.getText();
			// selectedPath starts as null, so the first focus loss always reloads, even for empty
			// text.
			fileDirty = true;
			reloadFirmwareFile();
		}
	}

	/**
	 * Performs the main actions of the dialog
	 * @param e the event handle to the message to be executed
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		if (src == closeButton) {
			onClose();
		} else if (src == browseButton) {
			if (chooseFirmwareFile()) {
				// Recorded as the current path so the next focus loss does not reload the same
				// file again.
				selectedPath = selectedFile.getPath();
				pathField.setText(selectedPath);
				fileDirty = true;
				reloadFirmwareFile();
			}
		} else if (src == viewContentButton) {
			JScrollPane moduleTable = new JScrollPane(fileContentTable);
			
			moduleTable.setPreferredSize(new Dimension(300, 150));
			new JOptionPane(moduleTable, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION).createDialog(this, "Firmware File Content").setVisible(true);
		} else if (src == retrieveButton) {
			setBusy(true);
			logArea.setText("");
			upgradeController.requestRefresh();
		} else if (src == upgradeButton &&  fileContentTable.getRowCount() > 0) {
			if (preRunAction != null)
				preRunAction.run();
			setBusy(true);
			logArea.setText("");
			progressBar.setIndeterminate(true);
			progressBar.setValue(0);
			percentField.setText("0");
			executor.submit(() -> {
				startUpgrade(upgradeController);
			}); 
		}
	}
	
	/**
	 * Processes the message of the action to close the dialog
	 */
	protected abstract void onClose();
	
	/**
	 * Browses to choose a firmware file
	 * @return true if a readable file is selected; otherwise, false
	 */
	private boolean chooseFirmwareFile() {
		boolean selected = false;
		// Cleared first so a cancelled or unreadable choice leaves no stale file.
		selectedFile = null;

		String path = pathSupplier.get();
		// Create the file-chooser dialog
		JFileChooser fileChooser = new JFileChooser(path) {
			/**
			 * Overridden to set the icon of each file-chooser dialog created
			 */
			@Override
			protected JDialog createDialog(Component parent) {
				JDialog dialog = super.createDialog(parent);

				dialog.setIconImage(ResourceLoader.loadImageResource("apps/images/open.png"));
				return dialog;
			}
		};
		// Use a file-filter that only passes firmware files
		fileChooser.setFileFilter(new FirmwareFileFilter());
		// Show the file-selection dialog box to the user and wait
		if (fileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
			// Get the user's file selection choice
			selectedFile = fileChooser.getSelectedFile();
			
			if (selectedFile != null && selectedFile.isFile() && selectedFile.canRead()) {
				// Saves the directory, not the file, as the starting point for the next browse.
				pathConsumer.accept(selectedFile.getParent());
				selected = true;
			}
		}
		
		return selected;
	}
	
	/**
	 * Atomically sets the reloading flag and then returns the previous set flag
	 */
	private synchronized boolean swapLoading(boolean loading) {
		boolean previous = this.loading;
		
		this.loading = loading;
		return previous;
	}
	
	/** Reloads the selected firmware file asynchronously */
	private void reloadFirmwareFile() {
		// Do only if the file is marked dirty and the file loading is not already started;
		// otherwise, return immediately
		if (!fileDirty || swapLoading(true))
			return;
		
		// Reached only when this call set the loading flag, since the short-circuit skips
		// swapLoading when the file is not dirty. Every path below must clear the flag with
		// swapLoading(false), either here or at the end of the background task. If the flag stayed
		// set, every later reload would return early.
		fileDirty = false;
		ModuleTableModel2 model = (ModuleTableModel2) fileContentTable.getModel();
		
		model.clearData();
		viewContentButton.setEnabled(false);
		viewContentButton.setToolTipText("Firmware file is invalid");
		pathField.setToolTipText(null);
		
		if (firmwareFile != null) {
			firmwareFile.clear2();
			firmwareFile = null;
		}
		
		// Detaches the old package before any load, so the controller never keeps using a cleared
		// package.
		upgradeController.setSessionChain((FirmwarePackage) null);
		
		String path = pathField.getText();
		
		if (path != null && path.length() > 0) {
			File f = new File(path);
			
			if (f.exists() && !f.isDirectory()) {
				setBusy(true);
				
				executor.submit(() -> {
					firmwareFile = new FirmwarePackage(f, null);
					upgradeController.setSessionChain(firmwareFile);
					
					if (upgradeController.isSessionReadyInChain())
						JOptionPane.showMessageDialog(this, "A newer version of software is required to open the firmware file", "Error", JOptionPane.ERROR_MESSAGE);
					else if (upgradeController.isSessionEmptyInChain())
						JOptionPane.showMessageDialog(this, "The firmware file is not valid", "Error", JOptionPane.ERROR_MESSAGE);
					else {
						pathField.setToolTipText(firmwareFile.getPackageIdText());
						model.loadData(firmwareFile);
						viewContentButton.setEnabled(true);
						viewContentButton.setToolTipText(null);
						// Select the modules having old firmware versions if there are any
						getModuleTables().forEach(table -> ((ModuleSelectionModel) table.getSelectionModel()).selectUpgradable());
					}
					
					setBusy(false);
					// Cleared last, after the table is loaded, so a reload requested during
					// loading waits for this one.
					swapLoading(false);
				});
				
				return;
			}
				
			// An empty path just clears the content without a message. Only a missing file or a
			// directory reaches this message.
			JOptionPane.showMessageDialog(this, "The selected firmware file does not exist", "Check/Upgrade Module Firmware", JOptionPane.ERROR_MESSAGE);
		}
		
		
		swapLoading(false);
	}
	
	/**
	 * Executes the module upgrade operation on this main dialog running in another thread 
	 * @param connection the target module upgrade connection launching this job
	 */
	private void startUpgrade(ModuleUpgrade connection) {
		AdcProjectLink2 link = connection.getDeviceSupplier().get();
		
		// Check to ensure that we have a connection
		if (link == null) {
			finishUpgrade(null, connection, "No connection");
			return;
		}
		
		if (!link.isCpuConnection()) {
			finishUpgrade((ModuleInfo) null, connection, "Non-CPU connection");
			return;
		}
		
		JTable table = connection.getModuleTable();
		
		if (((ModuleSelectionModel) table.getSelectionModel()).countOnCpu() == 0) {
			finishUpgrade((ModuleInfo) null, connection, "Invalid firmware file");
			return;
		}
		
		int[] selectedRows = table.getSelectedRows();
		
		// Check to ensure that there are modules selected for update
		if (selectedRows.length == 0) {
			finishUpgrade((ModuleInfo) null, connection, "No modules selected for update");
			return;
		}
		
		// Sorted so modules are upgraded in table order.
		Arrays.sort(selectedRows);
		
		ModuleTableModel3 model = (ModuleTableModel3) table.getModel();
		ModuleTableModel2 fileModel = (ModuleTableModel2) fileContentTable.getModel();
		ArrayList<Integer> upgradeList = new ArrayList<>();
		boolean answered = false,
				answer = false;
		
		// Ask before upgrading modules whose installed firmware is not older than that of the file
		for (int row : selectedRows) {
			ModuleInfo moduleInfo = model.getRow(row);
			VersionId oldVid = moduleInfo.getInstalledVersion();
			VersionId newVid = fileModel.getVersionById(moduleInfo.getModuleId());
			// A module with no installed version gives -1 and is upgraded without asking.
			int code = oldVid == null ? -1 : oldVid.compareTo(newVid);
			
			// If the file's version is newer than that installed on the module, select the module for upgrade
			if (code < 0)
				upgradeList.add(row);
			else if (!answered) {
				String moduleName = moduleInfo.getModuleName();
				ModuleAddress location = moduleInfo.getLocation(); 
				int choice = showOptionDialog("The firmware version from the file is older than or equal to that of the " + moduleName + " module at " + location + ".\nDo you want to update the firmware of this module anyway?", "Outdated Firmware", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, new String[] {"Yes", "Yes to All", "No", "No to All", "Cancel"},  "No");

				// "Yes to All" and "No to All" answer for all remaining modules
				answered = choice == 1 || choice == 3;
				// Choice indices are 0 Yes, 1 Yes to All, 2 No, 3 No to All, 4 Cancel and -1
				// closed. Only the to-All choices stop further questions, and later rows then
				// reuse this answer.
				answer = choice == 0 || choice == 1;
				
				if (answer)
					upgradeList.add(row);
				else if (choice < 0 || choice > 3) {
					// The user canceled or closed the dialog; nothing is upgraded
					upgradeList.clear();
					// Cancel or closing the dialog upgrades nothing, including rows already
					// accepted.
					break;
				}
				
			} else if (answer)
				upgradeList.add(row);
		}
		
		if (upgradeList.isEmpty()) {
			finishUpgrade((ModuleInfo) null, connection, null);
			return;
		}
		
		for (Iterator<Integer> it = upgradeList.iterator(); it.hasNext(); ) {
			ModuleInfo moduleInfo = model.getRow(it.next());
			String s = "Upgrade Firmware";
			
			// Module id 0 is treated as an unknown part number. It is allowed only in service
			// mode, with a file naming exactly one target.
			if (moduleInfo.getModuleId() == 0) {
				s = "A module with unknown part number is being upgraded";
				
				if (link.isServiceMode()) {
					s += " in service mode.\n";
					List<?> names = fileModel.getNames();
					
					if (names.size() != 1) {
						s += "Please choose a firmware file that targets a specific  CPU or remote slave module and try again.";
						showStatusMessage(connection, new Object[] {s, "Upgrade Firmware", JOptionPane.WARNING_MESSAGE});
						finishUpgrade((ModuleInfo) null, connection, null);
						return;
					}
					
					if (showOptionDialog(s + "Are you sure you want to upgrade the module with " + (String) names.get(0) + " firmware?", "Upgrade Firmware", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null) != JOptionPane.YES_OPTION) {
						finishUpgrade((ModuleInfo) null, connection, null);
						return;
					}
				} else {
					s += ".\nPlease check the module and try again.";
					showStatusMessage(connection, new Object[] {s, "Upgrade Firmware", JOptionPane.ERROR_MESSAGE});
					finishUpgrade((ModuleInfo) null, connection, null);
					return;
				}
			}
		}
		
		// The timer starts only after the rows are set and every check has passed.
		connection.startUpgrade(upgradeList);
		progressTimer.startFor(connection);
	}
	
	/**
	 * Updates the module upgrade progress for the target connection 
	 * @param done indicates whether the firmware transfer to a module is complete
	 * @param connection the module upgrade context whose progress is reported
	 */
	private void updateProgress(boolean done, ModuleUpgrade connection) {
		// Nothing to report if the modules of this source are not loaded
		if (!connection.isModulesLoaded())
			return;
		
		int progress = connection.getProgress();
		
		if (!done) {
			
			if (fileSize > 0) {
				// Bytes progressed since the previous tick. It is measured from cumulativeBytes
				// when a new file starts, because handleStatus resets lastProgress then.
				int good = progress - lastProgress;
				int length = logArea.getDocument().getLength();
				// Rewrite the current log line with the total number of bytes sent so far
				if ((length == logMark || good > 0) && lastWritten < 0) {
					// Sent-byte lines are rewritten only until the first written-byte report
					// (lastWritten >= 0). After that, logBytesWritten owns the line after logMark.
					bytesSent += good;
					logArea.replaceRange(String.format("\n%s: %,d/%,d bytes sent.", connection.getLocalFile().getName(), bytesSent, fileSize), logMark, length);
				}
				// Append a progress marker to the log line representing the transmission progress
				if (length > logMark && good == 0) {
					// Exclusive with the rewrite above: this needs an existing line and no
					// progress. Each tick without progress adds one dot, and the next rewrite
					// replaces the dots along with the line.
					logArea.append(".");
				}
			}
		}
		
		// Percentage of totalBytes, which counts every file twice. For example, progress 3000 of
		// totalBytes 8000 gives 37. A zero totalBytes yields NaN or Infinity, which the int cast
		// turns into 0 or Integer.MAX_VALUE.
		int newProgress = (int) (((float) progress / totalBytes) * 100);
		// While the transfer runs, the value is held at 99 at most. Only the final call from
		// ProgressTimer.stop with done set can show 100.
		final int percentage = !done && newProgress >= 100 ? 99 : newProgress;
		// Set after the percentage is computed so the next tick measures its delta from this tick.
		lastProgress = progress;
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(percentage);
				percentField.setText(String.valueOf(percentage));
			}
		});
	}

	/**
	 * Moves on to the next module to be upgraded or, if there is none, ends the upgrade
	 * @param lastUpgrade the module whose firmware upgrade has just ended
	 * @param connection the target module upgrade connection launching this job 
	 * @param result the result message of the upgrade
	 */
	private void finishUpgrade(ModuleInfo lastUpgrade, ModuleUpgrade connection, String result) {
		// previousModule decides whether the same connection has another module to upgrade: the
		// modules are taken from the end of the queue. The header written here is kept, and
		// progress lines follow it.
		ModuleInfo moduleInfo = connection.previousModule(lastUpgrade);
		
		if (moduleInfo != null) {
			appendLog(connection, "Upgrading the " + moduleInfo.getModuleName() + " module at " + moduleInfo.getLocation() + "...");
			logMark = logArea.getDocument().getLength();
		} else {
			// Stopping also performs the final progress update and resets the per-module counters.
			progressTimer.stop();
			// A null result shows nothing, since showStatusMessage ignores a null first parameter.
			showStatusMessage(connection, new Object[] {result, "Upgrade Status", JOptionPane.INFORMATION_MESSAGE});
			
			// tryStart may hand over another connection, which continues on the executor. Only
			// when nothing more starts is the dialog released.
			if (connection == null || !connection.applyToNext(nextUpgrade -> executor.submit(() -> {
				startUpgrade(nextUpgrade);
			}))) {
				// Run the action set prior to setting busy
				if (postRunAction != null)
					postRunAction.run();
				progressBar.setIndeterminate(false);
				setBusy(false);
				closeButton.requestFocusInWindow();
			}
		}
	}
	
	/**
	 * Logs in the panel area the report of the number of bytes that has been written in the target module
	 * @param src the source module upgrade context
	 * @param totalSent int the total number of bytes written
	 */
	private void logBytesWritten(ModuleUpgrade src, int totalSent) {
		if (totalSent != lastWritten) {
			// Replaces everything from logMark to the end, which is the current module's progress
			// line and any dots. Skipped when the count is unchanged.
			logArea.replaceRange(String.format("\n%s: %,d/%,d bytes written.", src.getLocalFile().getName(), totalSent, fileSize), logMark, logArea.getDocument().getLength());
			lastWritten = totalSent;
		}
	}

	/**
	 * Indicates that the firmware transfer has ended
	 * @param src the source module upgrade context
	 * @param totalSent int the total number of bytes written
	 */
	private void finishTransfer(ModuleUpgrade src, int totalSent) {
		logBytesWritten(src, totalSent);

		Document doc = logArea.getDocument();
		
		try {
			String text = doc.getText(0, doc.getLength());

			// Ensures the next appended line starts on its own line. Reading the whole document
			// cannot go out of range.
			logArea.append(text.endsWith("\n") ? "" : "\n");
		} catch (Exception e) {
		}
		
		// A zero fileSize stops updateProgress from rewriting log lines until the next file
		// starts.
		fileSize = 0;
		bytesSent = 0;
	}
	
	/**
	 * Appends the specified text to the end of the logging area and remember its last mark
	 * @param connection the target module upgrade connection launching this job
	 * @param s text string to appended to the end of the log area
	 */
	private void appendLog(ModuleUpgrade connection, String s) {
		// A null connection is allowed and logs without a connection-name prefix.
		AdcProjectLink2 link = connection == null ? null : connection.getDeviceSupplier().get();
		String connectionName = link == null ? "" : link.getConnectionNameStr() + ": ";
		
		logArea.append(connectionName + s);
		// Progress rewrites start after this text, so it is never replaced.
		logMark = logArea.getDocument().getLength();
	}
}
