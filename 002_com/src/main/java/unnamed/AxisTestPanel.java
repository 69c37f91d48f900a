/*
 * Swing panel for testing one motion axis of a module. It shows six input bits and three output
 * bits in checkbox tables, lets the user tick output bits and send them, and reads pulse
 * frequency, acceleration, deceleration and direction for test commands sent through
 * HsAmcTestFacade on the active comm link. The two-argument constructor runs the superclass setup,
 * then init, then refreshModuleState; online and offline callbacks toggle the controls. Values
 * arrive through setInputValue and setOutputValue and are blanked by clearData. Start, stop and
 * abort share amcTestConfig and are gated by busyDialog, which createTestFactory fills with a busy
 * indicator.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class AxisTestPanel extends ChannelTestPanel implements ActionListener {

	
	
	/**
	 * Only builds the components; unlike the other constructor it configures no tables, wires no
	 * buttons and has no module view.
	 */
	public AxisTestPanel() {
		initComponents();
	}
	@SuppressWarnings("serial")
	public AxisTestPanel(AmcMonitorView moduleView, AdcAmcAxisSetup config) {
		super(moduleView, config);

		// init must come before refreshModuleState, since init creates the tables and buttons that
		// a state refresh would touch.
		init();

		refreshModuleState();

	}

	protected void init() {
		// Has to run first: configureInputTable, configureOutputTable and the field set-ups below
		// dereference components that initComponents creates.
		initComponents();        

		verifyAxisCount();

		configureInputTable();
		configureOutputTable();

		axisIdField.setText(Integer.toString(this.getChannelId()));

		// The group keeps the two direction buttons mutually exclusive, and positive is
		// preselected, so getAmcTestConfig reports direction 0 unless the user picks negative.
		directionGroup.add(positiveDirButton);
		directionGroup.add(negativeDirButton);
		positiveDirButton.setSelected(true);

		UiUtils.keepBackgroundOnDisable(positiveDirButton, null);
		UiUtils.keepBackgroundOnDisable(negativeDirButton, null);

		// All four buttons share this panel as listener; actionPerformed tells them apart by event
		// source.
		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		abortButton.addActionListener(this);
		sendEditButton.addActionListener(this);        
	}

	/**
	 * Replaces amcTestConfig with a fresh config carrying only the module key and this axis id.
	 * Frequency, rates and direction stay at the config's defaults until getAmcTestConfig copies
	 * the field values in.
	 */
	public void resetHsTestConfig() {
		AdcAmcTestConfig config = new AdcAmcTestConfig();
		config.setModuleKey(moduleView.getModuleKey());
		config.setAxisId(channelId);
		amcTestConfig = config;
	}

	/**
	 * Reads the number of axes configured on the module; the value is not used further.
	 */
	private void verifyAxisCount() {
		AdcAmcModule amcCfg = (AdcAmcModule) moduleView.getModule();
		int numAxes = amcCfg.getNumberOfAxes();        
	}

	/**
	 * Swaps renderers instead of only disabling: when enabled, the State and Edit columns get a
	 * checkbox renderer; when disabled, makeRendererFor returns null, and a JTable column with no
	 * renderer falls back to the table's default renderer for the column class. The header
	 * renderer is cast to DefaultTableCellRenderer so its enabled flag greys the header too.
	 */
	private void setControlsEnabled(boolean enabled) {
		inputTable.getColumnModel().getColumn(1).setCellRenderer(makeRendererFor(enabled));
		((DefaultTableCellRenderer)inputTable.getTableHeader().getDefaultRenderer()).setEnabled(enabled);
		inputTable.setEnabled(enabled);
		// repaint is needed because changing a column renderer does not by itself redraw the
		// visible cells.
		inputTable.repaint();

		outputTable.getColumnModel().getColumn(1).setCellRenderer(makeRendererFor(enabled));
		outputTable.getColumnModel().getColumn(2).setCellRenderer(makeRendererFor(enabled));
		((DefaultTableCellRenderer)outputTable.getTableHeader().getDefaultRenderer()).setEnabled(enabled);
		outputTable.setEnabled(enabled);
		outputTable.repaint();

		startButton.setEnabled(enabled);
		stopButton.setEnabled(enabled);
		abortButton.setEnabled(enabled);
		sendEditButton.setEnabled(enabled);

		UiUtils.setEnabledRecursive(this, enabled);
	}
	
	@Override
	public void onModuleOnline() {
		setControlsEnabled(true);
	}
	
	@Override
	public void onModuleOffline() {
		setControlsEnabled(false);
	}

	//  ------------------------------------------------------------------------------------------------
	//  Tables Configuration
	//  ------------------------------------------------------------------------------------------------

	@SuppressWarnings("serial")
	private class CheckBoxCellRenderer extends JCheckBox implements UIResource, TableCellRenderer {

		private final Border cellBorder = new EmptyBorder(1, 1, 1, 1);
		
		public CheckBoxCellRenderer(boolean editable) {
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(true);
			setBorder(cellBorder);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

	// creates a renderer only when enabled, otherwise returns null
	private CheckBoxCellRenderer makeRenderer(boolean isEnabled, boolean selected) {
		CheckBoxCellRenderer renderer = null;
		if (isEnabled) {
			renderer = new CheckBoxCellRenderer(selected); 
		}    
		return renderer;
	}

	/**
	 * The initial renderer state follows whether the module view is acquiring when the tables are
	 * configured.
	 */
	private CheckBoxCellRenderer makeDefaultRenderer() {
		return makeRendererFor(moduleView.isAcquiring());
	}

	private CheckBoxCellRenderer makeRendererFor(boolean isEnabled) {
		return makeRenderer(isEnabled, false);
	}

	/**
	 * Delegates through the text form, so Boolean.TRUE becomes "true" and then Boolean.TRUE again;
	 * a null value throws NullPointerException at toString.
	 */
	protected void setInputValue(AmcMonitorView.InputBit inputBit, Boolean value) {
		setInputValue(inputBit, value.toString());
	}
	
	/**
	 * Maps I1 to I6 onto rows 0 to 5 of the State column, in the same order as the rows built in
	 * initComponents. Any other bit keeps the default and writes row 0. Example: I4 with "true"
	 * stores Boolean.TRUE at row 3, column 1.
	 */
	protected void setInputValue(AmcMonitorView.InputBit inputBit, String value) {    
		int row = 0;

		if (inputBit == AmcMonitorView.InputBit.I1) {
			row = 0;
		} else if (inputBit == AmcMonitorView.InputBit.I2) {
			row = 1;
		} else if (inputBit == AmcMonitorView.InputBit.I3) {
			row = 2;
		} else if (inputBit == AmcMonitorView.InputBit.I4) {
			row = 3;
		} else if (inputBit == AmcMonitorView.InputBit.I5) {
			row = 4;
		} else if (inputBit == AmcMonitorView.InputBit.I6) {
			row = 5;
		}

		// An empty string stores null, which the checkbox renderer shows unchecked; any text other
		// than a case-insensitive "true" becomes Boolean.FALSE through Boolean.valueOf.
		inputTable.setValueAt(value.isEmpty() ? null : Boolean.valueOf(value), row, 1);
	}

	/**
	 * Pins the header to the preferred size it reports at setup and locks columns against resizing
	 * and dragging, so the fixed column indexes used elsewhere stay valid.
	 */
	private void configureHeader(JTableHeader aHeader) {
		if (aHeader != null) {
			aHeader.setPreferredSize(aHeader.getPreferredSize());
			aHeader.setResizingAllowed(false);
			aHeader.setReorderingAllowed(false);
		}
	}    
	
	/**
	 * The input table is display-only: its model marks every cell non-editable, and all selection
	 * is turned off here.
	 */
	private void configureInputTable() {    
		configureHeader(inputTable.getTableHeader());

		inputTable.setRowSelectionAllowed(false);
		inputTable.setColumnSelectionAllowed(false);
		inputTable.setCellSelectionEnabled(false);

		inputTable.getColumnModel().getColumn(1).setCellRenderer(makeDefaultRenderer());
	}

	/**
	 * Only column 2 (Edit) is editable in the output model; it gets the BooleanCellEditor so ticks
	 * there build the values that collectOutputState sends, while column 1 (State) shows what
	 * setOutputValue reports.
	 */
	private void configureOutputTable() {
		configureHeader(outputTable.getTableHeader());

		outputTable.setRowSelectionAllowed(false);
		outputTable.setColumnSelectionAllowed(false);
		
		outputTable.getColumnModel().getColumn(1).setCellRenderer(makeDefaultRenderer());
		BooleanCellEditor editor = new BooleanCellEditor();		
		outputTable.getColumnModel().getColumn(2).setCellEditor(editor);
		outputTable.getColumnModel().getColumn(2).setCellRenderer(makeDefaultRenderer());
	}
	
	/**
	 * Builds the message sent by Send Edit(s): the channel id followed by one flag per output row,
	 * 1 when the Edit cell holds Boolean.TRUE and 0 for false or an untouched null cell. Example:
	 * channel 3 with Edit ticks true, null, false gives [3, 1, 0, 0].
	 */
	private Vector<Integer> collectOutputState() {
		
		Vector<Integer> outputState = new Vector<Integer>();
		try {
			TableModel model = outputTable.getModel();
			outputState.add(0, getChannelId());
			// The test is an identity comparison against Boolean.TRUE, and casting a null cell to
			// Boolean is allowed, so a null cell gives 0 rather than an exception.
			outputState.add(1, (((Boolean)model.getValueAt(0, 2) == Boolean.TRUE) ? 1 : 0));
			outputState.add(2, (((Boolean)model.getValueAt(1, 2) == Boolean.TRUE) ? 1 : 0));
			outputState.add(3, (((Boolean)model.getValueAt(2, 2) == Boolean.TRUE) ? 1 : 0));
		}
		catch(Exception ex) {	//	in case any issues occur
			//	channel 0 in front, then the value 2 for each output
			outputState.add(0, 0);
			for (int i = 0; i < 3; ++i)
				outputState.add(2);
		}		
		
		return outputState;
	}

	/**
	 * Sets the displayed state of an output bit.
	 * 
	 * @param bit -- output bit whose row is set
	 * @param value -- boolean value
	 */
	protected void setOutputValue(AmcMonitorView.OutputBit bit, Boolean value) {
		setOutputValue(bit, value.toString());
	}
	
	/**
	 * Maps O1 to O3 onto rows 0 to 2; any other bit writes row 0. Only the State column is
	 * written, so the user's pending ticks in the Edit column are kept.
	 */
	protected void setOutputValue(AmcMonitorView.OutputBit bit, String value) {
		int row = 0;

		if (bit == AmcMonitorView.OutputBit.O1) {
			row = 0;
		} else if (bit == AmcMonitorView.OutputBit.O2) {
			row = 1;
		} else if (bit == AmcMonitorView.OutputBit.O3) {
			row = 2;
		}
		
		outputTable.setValueAt(value.isEmpty() ? null : Boolean.valueOf(value), row, 1);

	}

	/**
	 * An empty string makes each setter store null, leaving all nine State cells unchecked.
	 */
	protected void clearData() {
		String clearData = "";
		setInputValue(AmcMonitorView.InputBit.I1, clearData);
		setInputValue(AmcMonitorView.InputBit.I2, clearData);
		setInputValue(AmcMonitorView.InputBit.I3, clearData);
		setInputValue(AmcMonitorView.InputBit.I4, clearData);
		setInputValue(AmcMonitorView.InputBit.I5, clearData);
		setInputValue(AmcMonitorView.InputBit.I6, clearData);
		setOutputValue(AmcMonitorView.OutputBit.O1, clearData);
		setOutputValue(AmcMonitorView.OutputBit.O2, clearData);
		setOutputValue(AmcMonitorView.OutputBit.O3, clearData);
	}

	/**
	 * Copies the field values into the shared amcTestConfig when one exists, so that later stop
	 * and abort calls see the same object, or into a new config otherwise. Example: fields 1000,
	 * 500 and 250 with negative selected give frequency 1000, accel 500, decel 250 and direction
	 * 1.
	 */
	protected AdcAmcTestConfig getAmcTestConfig() {
		AdcAmcTestConfig amcConfig = (amcTestConfig != null) ? amcTestConfig : new AdcAmcTestConfig();
		try {                 
			amcConfig.setPulseFrequency(Integer.valueOf(pulseFreqField.getText()));
			amcConfig.setAccelRate(Integer.valueOf(accelField.getText()));
			amcConfig.setDecelRate(Integer.valueOf(decelField.getText()));
			amcConfig.setDirection(positiveDirButton.isSelected() ? 0 : 1);
		} catch (Exception nfe) {
			amcConfig.setPulseFrequency(0);
			amcConfig.setAccelRate(0);
			amcConfig.setDecelRate(0);
			amcConfig.setDirection(0);
		}
		return amcConfig;
	}

	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();    
		if (src.equals(startButton)) {
			startHsTest();
		} else if (src.equals(stopButton)) {
			stopHsTest();
		} else if (src.equals(abortButton)) {
			abortHsTest();
		} else if (src.equals(sendEditButton)) {
			//   collect output edit(s) / selection(s)
			moduleView.sendSelection(collectOutputState());			
		}
	}
	
	/**
	 * Besides creating the facade, this shows the busy indicator over the panel's window and
	 * stores it in busyDialog. That value is the guard in the three test methods below, so a
	 * second command is refused while it is non-null.
	 */
	private HsAmcTestFacade createTestFactory() {
		HsAmcTestFacade testFactory = new HsAmcTestFacade();

		Window window = SwingUtilities.getWindowAncestor(AxisTestPanel.this);
		String message = ResourceLoader.getString("apps/uilabels/AdcModuleView", "HS_TEST_BUSY_MSG");
		busyDialog = BusyIndicator.showBusy(window, message);

		return testFactory;
	}

	/**
	 * Synchronized and guarded by busyDialog, so a repeated Start while a command is running does
	 * nothing. Only start reads the fields, through getAmcTestConfig.
	 */
	protected synchronized void startHsTest() {      
		if(null == busyDialog) {
			HsAmcTestFacade testFactory = createTestFactory();
			testFactory.startTest(PlcSessionManager.getActiveCommLink(), getAmcTestConfig(),
					new AmcStartListener());
		}
	}

	protected synchronized void stopHsTest()  {
		if(null == busyDialog) {
			HsAmcTestFacade testFactory = createTestFactory();
			// Stop sends amcTestConfig as it stands and does not reread the fields, so edits made
			// after Start are not sent.
			testFactory.pauseTest(PlcSessionManager.getActiveCommLink(), amcTestConfig, 
					new AmcStopListener());
		}
	}

	public synchronized void abortHsTest()  {
		if(null == busyDialog) {
			HsAmcTestFacade testFactory = createTestFactory();
			testFactory.resetTest(PlcSessionManager.getActiveCommLink(), amcTestConfig, 
					new AmcAbortListener());
		}
		else {
			// With a command already in progress no reset is sent; the abort result handler is
			// called directly with 0 instead.
			onAbortResult(0);
		}
	}

	//  ------------------------------------------------------------------------------------------------
	//  UI Component Definitions
	//  ------------------------------------------------------------------------------------------------
	/**
	 * Builds and lays out the panel's components.
	 */
	private void initComponents() {        

		// Created here rather than in init so the group exists before any code adds buttons to it.
		directionGroup = new ButtonGroup();

		setBorder(new EmptyBorder(10, 10, 10, 10));
		// The panel starts disabled; setControlsEnabled, through the online and offline callbacks,
		// changes the enabled state afterwards.
		setEnabled(false);
		setFocusable(false);
		setVerifyInputWhenFocusTarget(false);
		setLayout(new GridBagLayout());

		axisLabel = new JLabel("Axis");
		// Grid columns: 0 holds labels, 1 holds input fields, 2 holds unit labels, and column 3
		// holds the two status tables stacked on the right.
		add(axisLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Read-only; init replaces the placeholder text with the channel id.
		axisIdField = new JTextField("<ID>");
		axisIdField.setColumns(8);
		axisIdField.setBackground(new Color(236, 233, 216));
		axisIdField.setEditable(false);
		axisIdField.setFocusable(false);
		axisIdField.setRequestFocusEnabled(false);
		axisIdField.setVerifyInputWhenFocusTarget(false);
		add(axisIdField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		JPanel inputStatusPanel = new JPanel(new GridBagLayout());        
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder(
				"TitledBorder.border"), "Input Status", TitledBorder.LEADING, TitledBorder.TOP),
				new CompoundBorder(new EmptyBorder(5, 5, 5, 5), scrollPane.getBorder())));
		scrollPane.setPreferredSize(new Dimension(160, 150));

		inputTable = new EditableTable();
		// Six rows whose order must match the row numbers used by setInputValue; column 1 starts
		// null, so every input begins unchecked.
		inputTable.setModel(new DefaultTableModel(new Object[][] { { "IN1 DRV RDY", null },
				{ "IN2 POS CAP",null }, { "IN3 HOME",null }, { "IN4 LIMIT 1",null }, { "IN5 LIMIT 2",null }, { "IN6 GPIN", null } },
		new String[] { "", "State" }) {
			boolean[] columnEditables = new boolean[] { false, false };

			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});

		// The header override forces a height of 15 pixels whatever the look and feel computes,
		// keeping the small scroll pane mostly for data rows.
		inputTable.setTableHeader(new JTableHeader(inputTable.getColumnModel()) {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.height = 15;
				return d;
			}
		});
		scrollPane.setViewportView(inputTable);

		inputStatusPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		add(inputStatusPanel, new GridBagConstraints(3, 0, 1, 5, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		JPanel outputStatusPanel = new JPanel(new GridBagLayout());
		outputStatusPanel.setBorder(BorderFactory.createTitledBorder("Output Status / Control"));  
		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setPreferredSize(new Dimension(200, 65));

		outputTable = new EditableTable();
		// Three rows matching setOutputValue's O1 to O3 mapping and collectOutputState's row
		// reads. Column 2 starts null, so each output sends 0 until ticked.
		outputTable.setModel(new DefaultTableModel(new Object[][] { { "OUT1 GP", "", null },
				{ "OUT2 EN", "", null }, { "OUT3 ATR", "", null } }, new String[] { "", "State",
		"Edit" }) {
			boolean[] columnEditables = new boolean[] { false, false, true };

			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});

		outputTable.setTableHeader(new JTableHeader(outputTable.getColumnModel()) {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.height = 15;
				return d;
			}
		});
		scrollPane1.setViewportView(outputTable);

		outputStatusPanel.add(scrollPane1, new GridBagConstraints(0, 0, 1, 4, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		add(outputStatusPanel, new GridBagConstraints(3, 5, 1, 4, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		chOutTestLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", "CH_OUT_TEST"));
		add(chOutTestLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		pulseFreqField = new NumericField(false, Integer.valueOf(0), new Integer(622500));
		pulseFreqField.setColumns(7);
		add(pulseFreqField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		velUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", "TEST_VEL_UNIT"));
		add(velUnitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		accelLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", "CH_ACCEL"));
		add(accelLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		accelField = new NumericField(false, Integer.valueOf(0), new Integer(100000000));
		accelField.setColumns(9);
		add(accelField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		accelRampUnitLabel = new JLabel(ResourceLoader
				.getString("apps/uilabels/AdcModuleView", "TEST_RAMP_UNIT"));
		add(accelRampUnitLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		decelLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", "CH_DECEL"));
		add(decelLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		decelField = new NumericField(false, Integer.valueOf(0), new Integer(100000000));
		decelField.setColumns(9);
		add(decelField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		decelRampUnitLabel = new JLabel(ResourceLoader
				.getString("apps/uilabels/AdcModuleView", "TEST_RAMP_UNIT"));
		add(decelRampUnitLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));        


		JPanel dirControlPanel = new JPanel();
		positiveDirButton = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", "POSITIVE_DIR")); 
		negativeDirButton = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", "NEGATIVE_DIR"));

		dirControlPanel.setLayout(new BoxLayout(dirControlPanel, BoxLayout.X_AXIS));
		dirControlPanel.add(new JLabel("Output Direction"));
		dirControlPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		dirControlPanel.add(positiveDirButton);
		dirControlPanel.add(negativeDirButton);

		// The direction row spans the three left columns and stretches horizontally so both radio
		// buttons stay visible.
		add(dirControlPanel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));		

		JPanel rightButtonPanel = new JPanel(new BorderLayout());     
		sendEditButton = new JButton("Send Edit(s)");
		rightButtonPanel.add(sendEditButton, BorderLayout.LINE_END);
		add(rightButtonPanel, new GridBagConstraints(0, 5, 3, 2, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		JPanel controlPanel = new JPanel(new GridBagLayout());
		startButton = new JButton("Start");
		controlPanel.add(startButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		stopButton = new JButton("Stop");
		controlPanel.add(stopButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		abortButton = new JButton("Abort");
		// Only Abort gets internal padding, which makes it larger than Start and Stop.
		controlPanel.add(abortButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 60, 20));
		add(controlPanel, new GridBagConstraints(0, 7, 3, 2, 0.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	}
	
	//	BEGIN block of variables declaration

	private JButton abortButton;
	/**
	 * Holds the two direction radio buttons; filled in init, after initComponents has created
	 * them.
	 */
	private ButtonGroup directionGroup;

	//  BEGIN Control category
	private JButton startButton;
	private JButton stopButton;
	private JButton sendEditButton;    
	//  END Control category    

	//  BEGIN Output category
	private NumericField accelField;
	private NumericField decelField;
	private NumericField pulseFreqField;
	//  END Output category

	//  BEGIN Axis / header category
	private JLabel axisLabel;
	//  END Axis / header category

	//  BEGIN Output category
	private JLabel accelLabel;
	private JLabel accelRampUnitLabel;
	private JLabel decelLabel;
	private JLabel decelRampUnitLabel;
	private JLabel chOutTestLabel;
	private JLabel velUnitLabel;
	//  END Output category

	private JRadioButton negativeDirButton;
	private JRadioButton positiveDirButton;    
	private JTextField axisIdField;

	/**
	 * Six input rows; column 1 is written only through setInputValue.
	 */
	private EditableTable inputTable;    
	/**
	 * Three output rows; column 1 is written by setOutputValue and column 2 is edited by the user
	 * and read by collectOutputState.
	 */
	private EditableTable outputTable;
	//	END of variables declaration    
}
