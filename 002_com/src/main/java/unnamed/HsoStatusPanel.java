/*
 * Swing panel for monitoring and driving a high-speed I/O module test: it shows six input states,
 * four output states with editable values and overload/short-circuit flags, and position and
 * velocity feedback for two channels. The inherited test machinery pushes data in through the
 * on…/set… callbacks, which write into the tables, fields and fault icons. updateSimulatorState
 * reads the shared acquiring and running flags and enables, disables or clears the widgets to
 * match. The Start, Stop and Send buttons call back into the inherited startTest, stopTest and
 * sendSelection.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsTestData;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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

/**
 * Acts as its own ActionListener: init registers this panel on the start, stop and send buttons,
 * and actionPerformed tells them apart by event source.
 */
public class HsoStatusPanel extends ModuleTestPanel implements ActionListener {

	/**
	 * Shared by all instances: resetIcon and clearIcon mark a fault label or OVL/SC cell as set or
	 * clear, and disabledIcon is shown on a fault label while it is disabled.
	 */
	private static final ImageIcon resetIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/cbx_rset.png"));
	private static final ImageIcon clearIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/cbx_clear.png"));
	private static final ImageIcon disabledIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/cbx_disable.png"));
	
	private JButton helpButton;
	private JButton sendButton;
	private JButton startButton;
	private JButton stopButton;
	private JLabel fault1Label;
	private JLabel fault2Label;
	private NumericField position1Field;
	private NumericField position2Field;
	private NumericField velocity1Field;
	private NumericField velocity2Field;
	private EditableTable inputTable;
	private EditableTable outputTable;
	private JideTabbedPane tabbedPane;
	
	/**
	 * Draws a Boolean cell as a centred check box, and one instance is returned for every cell of
	 * its column. With showIcons the unchecked and checked states use clearIcon and resetIcon
	 * instead of a plain box.
	 */
	private class CheckBoxCellRenderer extends JCheckBox implements UIResource, TableCellRenderer {
		
		private final Border border = new EmptyBorder(1, 1, 1, 1);
		
		public CheckBoxCellRenderer(boolean showIcons) {	
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(true);
			setBorder(border);
			if (showIcons) {
				setIcon(HsoStatusPanel.clearIcon);
				setSelectedIcon(HsoStatusPanel.resetIcon);			
			}
		}
		/**
		 * Takes its colours from the table's selection or normal colours, so a cell looks like its
		 * neighbours in the same row.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int col) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// A null cell, such as one emptied by clearData, is drawn unchecked, just like
			// Boolean.FALSE.
			setSelected(value != null && ((Boolean)value).booleanValue());
			return this;
		}
	}

	/**
	 * Only builds the widgets: no channel tabs are added, no button listeners are registered and
	 * no state is applied.
	 */
	public HsoStatusPanel() {
		super();
		buildLayout();
	}

	/**
	 * init must run before both updateSimulatorState calls, because they use the tables and
	 * buttons that init creates. The minimum size is taken last so it covers the finished layout,
	 * including the channel tabs.
	 */
	public HsoStatusPanel(AdcHighSpeedIoModule mod) {
		super(mod);
		init();
		super.updateSimulatorState();
		updateSimulatorState();
		setMinimumSize(getPreferredSize());
	}
	/**
	 * index counts from 1 while tab positions count from 0, so index 1 renames tab 0; an index of
	 * 0 or less is ignored.
	 */
	@Override
	protected void updateChannelName(String title, int index) {
		int pane = index - 1;
		if (pane >= 0) {
			tabbedPane.setTitleAt(pane , title);
		}
	}

	/**
	 * buildLayout must come first, because the configure steps and the tab loop read the tables
	 * and tabbedPane that it creates.
	 */
	@Override
	protected void init() {
		buildLayout();
		configureInputTable();
		configureOutputTable();

		// Tabs are added only while channelViews is still null, so a repeated init does not add a
		// second set of channel tabs. One HsOutputChannelPanel is created for each named channel
		// and added both as a tab and to channelViews.
		if (channelViews == null) {
			channelViews = new Vector<>();
			if (this.module instanceof AdcHighSpeedIoModule) {
				AdcHsChannelSetup[] chans = ((AdcHighSpeedIoModule)module).getNamedChannels();
				for (int i=0; i < chans.length; i++) {
					HsOutputChannelPanel chan = new HsOutputChannelPanel(this, chans[i]);
					tabbedPane.addTab(chans[i].getChannelName(), chan);
				    channelViews.add(chan);
				}
			} else if (this.module instanceof AdcAmcModule) {				
			}
		}
		
		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		sendButton.addActionListener(this);

		updateOutputStatus();
	}
	
	/**
	 * Reads the four output flags from testConfig; a flag counts as enabled only when it equals
	 * exactly 1.
	 */
	public void updateOutputStatus() {
		applyOutputEnabled(OutputChannel.P3, testConfig.getOutput1() == 1);
		applyOutputEnabled(OutputChannel.P4, testConfig.getOutput2() == 1);
		applyOutputEnabled(OutputChannel.P5, testConfig.getOutput3() == 1);
		applyOutputEnabled(OutputChannel.P6, testConfig.getOutput4() == 1);
	}

	@Override
	public void applyAction(Action action) {
		helpButton.setAction(action);
	}

	/**
	 * enabled is true only while acquiring and running together. Example: acquiring but not
	 * running gives enabled false, so Start is on, Stop and Send are off, and the data is cleared.
	 */
	@Override
	protected void updateSimulatorState() {
		boolean isRunning = isRunning();
		boolean isAcquiring = isAcquiring();
		boolean enabled = isAcquiring && isRunning;

		// A fresh renderer is set on each call. When disabled, createPlainRenderer returns null,
		// and JTable then falls back to its default renderer for the column's class.
		inputTable.getColumnModel().getColumn(1).setCellRenderer(createPlainRenderer(enabled));
		((DefaultTableCellRenderer)inputTable.getTableHeader().getDefaultRenderer()).setEnabled(enabled);
		inputTable.setEnabled(enabled);
		inputTable.repaint();
		
		outputTable.getColumnModel().getColumn(1).setCellRenderer(createPlainRenderer(enabled));
		outputTable.getColumnModel().getColumn(3).setCellRenderer(createCheckRenderer(enabled, true));
		outputTable.getColumnModel().getColumn(2).setCellRenderer(createPlainRenderer(enabled));
		((DefaultTableCellRenderer)outputTable.getTableHeader().getDefaultRenderer()).setEnabled(enabled);
		outputTable.setEnabled(enabled);
		outputTable.repaint();
		
		// The recursive call runs first, and the buttons are set after it, so their own rules
		// override it: Start can be on while everything else is off, and Help is always on.
		UiUtils.setEnabledRecursive(this, enabled);
		startButton.setEnabled(isAcquiring && !isRunning);
		stopButton.setEnabled(enabled);
		sendButton.setEnabled(enabled);
		helpButton.setEnabled(true);
		// This condition is the same as !enabled, so any state other than running while acquiring
		// wipes the old readings.
		if (!isAcquiring || (isAcquiring && !isRunning)) {
			clearData();
		}
	}	

	@Override
	public void startSimulatorCheck() {
		super.startSimulatorCheck();
		updateSimulatorState();
	}

	/**
	 * The running state is cleared before updateSimulatorState so that the refresh sees a stopped
	 * test and clears the display. stopTest comes after the widgets have been updated.
	 */
	@Override
	public void stopSimulatorCheck() {
		super.stopSimulatorCheck();
		super.clearRunningState();
		updateSimulatorState();
		stopTest();
	}

	@Override
	public void reload() {
		refreshAll();
	}

	@Override
	protected void onChannel1Position(int position) {
		position1Field.setText(String.valueOf(position));
	}

	@Override
	protected void onChannel1Velocity(int velocity) {
		velocity1Field.setText(String.valueOf(velocity));
	}

	/**
	 * Channel 1 and channel 2 feedback go to separate field pairs; each value is shown as a plain
	 * decimal integer.
	 */
	@Override
	protected void onChannel2Position(int position) {
		position2Field.setText(String.valueOf(position));
		;
	}

	@Override
	protected void onChannel2Velocity(int velocity) {
		velocity2Field.setText(String.valueOf(velocity));
	}

	/**
	 * Returns null when disabled, which removes the custom renderer so the column falls back to
	 * JTable's default one.
	 */
	private CheckBoxCellRenderer createCheckRenderer(boolean enabled, boolean showIcon) {
		CheckBoxCellRenderer renderer = null;
		if (enabled) {
			renderer = new CheckBoxCellRenderer(showIcon);
		}
		return renderer;
	}

	/**
	 * Depends only on isAcquiring, unlike updateSimulatorState, which also requires running; the
	 * configure methods use it for the first set of renderers.
	 */
	private CheckBoxCellRenderer createDefaultRenderer() {
		return createPlainRenderer(isAcquiring());
	}

	private CheckBoxCellRenderer createPlainRenderer(boolean enabled) {
		return createCheckRenderer(enabled, false);
	}

	@Override
	protected void setInputState(InputChannel ch, Boolean state) {
		setInputText(ch, state.toString());
	}

	/**
	 * Maps P1..P6 onto rows 0..5 of the input table; a channel outside that set leaves row at 0
	 * and writes to the Input 1 row.
	 */
	@Override
	protected void setInputText(InputChannel ch, String txt) {
		int row = 0;
		
		if (ch == InputChannel.P1) {
			row = 0;
		}
		else if (ch == InputChannel.P2) {
			row = 1;
		}
		else if (ch == InputChannel.P3) {
			row = 2;
		}
		else if (ch == InputChannel.P4) {
			row = 3;
		}
		else if (ch == InputChannel.P5) {
			row = 4;
		}
		else if (ch == InputChannel.P6) {
			row = 5;
		}

		// An empty string stores null, drawn unchecked. Boolean.valueOf gives true only for "true"
		// in any letter case, so "1" or "on" store false.
		inputTable.setValueAt(txt.isEmpty() ? null : Boolean.valueOf(txt), row, 1);
	}

	/**
	 * Pins the header's preferred size to the one it has now and stops users from resizing or
	 * dragging columns, so the fixed column layout stays put.
	 */
	private void configureHeader(JTableHeader header) {
		if (header != null) {
			header.setPreferredSize(header.getPreferredSize());
			header.setResizingAllowed(false);
			header.setReorderingAllowed(false);
		}
	}
	
	/**
	 * Column 1 is the Value column. Selection is switched off so cells only show state and nothing
	 * is highlighted.
	 */
	private void configureInputTable() {
		JTableHeader header;
		
		header = inputTable.getTableHeader();
		configureHeader(header);
		inputTable.setRowSelectionAllowed(false);
		inputTable.setColumnSelectionAllowed(false);
		inputTable.setCellSelectionEnabled(false);
		inputTable.getColumnModel().getColumn(1).setCellRenderer(createDefaultRenderer());
	}
	
	/**
	 * Output columns are 0 label, 1 Value, 2 Edit and 3 OVL/SC; only Edit is editable in the
	 * model. Column 3 uses the icon renderer so overload flags look like the fault labels.
	 */
	private void configureOutputTable() {
		JTableHeader header;
		
		header = outputTable.getTableHeader();
		configureHeader(header);
		outputTable.setRowSelectionAllowed(false);
		outputTable.setColumnSelectionAllowed(false);
		outputTable.getColumnModel().getColumn(1).setCellRenderer(createDefaultRenderer());
		outputTable.getColumnModel().getColumn(3).setCellRenderer(createCheckRenderer(isAcquiring(), true));
		// The Edit column gets a BooleanCellEditor so user edits are stored in the cell that
		// readEditValues later reads.
		BooleanCellEditor bce = new BooleanCellEditor();
		outputTable.getColumnModel().getColumn(2).setCellEditor(bce);
		outputTable.getColumnModel().getColumn(2).setCellRenderer(createDefaultRenderer());
	}
	
	private void setFault1Icon(boolean isReset) {
		fault1Label.setIcon(isReset ? resetIcon : clearIcon);
	}
	
	private void setFault2Icon(boolean isReset) {
		fault2Label.setIcon(isReset ? resetIcon : clearIcon);
	}

	/**
	 * Channel 1 and 2 overload/short-circuit bits drive the fault label icons, while the bits for
	 * outputs 3 to 6 go into the OVL/SC column through setEditFlag.
	 */
	@Override
	protected void onModuleErrorChanged(AdcHsTestData test) {
		setFault1Icon(test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_CHANNEL_1));
		setFault2Icon(test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_CHANNEL_2));
		setEditFlag(OutputChannel.P3, test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_OUTPUT_3));
		setEditFlag(OutputChannel.P4, test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_OUTPUT_4));
		setEditFlag(OutputChannel.P5, test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_OUTPUT_5));
		setEditFlag(OutputChannel.P6, test.getFaultState(AdcHsTestData.HsoFaultBits.OVERLOAD_SC_OUTPUT_6));
	}
	
	/**
	 * Writes column 2 (Edit) using the same P3..P6 to rows 0..3 mapping as setOutputText and
	 * setOvlScValue; any other channel falls to row 0.
	 */
	protected void setEditValue(OutputChannel ch, String txt) {
		int row = 0;
		
		if (ch == OutputChannel.P3) {
			row = 0;
		}
		else if (ch == OutputChannel.P4) {
			row = 1;
		}
		else if (ch == OutputChannel.P5) {
			row = 2;
		}
		else if (ch == OutputChannel.P6) {
			row = 3;
		}
		
		// An empty string stores null, which clearData uses to blank the cell; any other text is
		// parsed with Boolean.valueOf.
		outputTable.setValueAt(txt.isEmpty() ? null : Boolean.valueOf(txt), row, 2);
	}

	@Override
	protected void setOutputState(OutputChannel ch, Boolean state) {
		setOutputText(ch, state.toString());
	}

	@Override
	protected void setOutputText(OutputChannel ch, String txt) {
		int row = 0;
		
		if (ch == OutputChannel.P3) {
			row = 0;
		}
		else if (ch == OutputChannel.P4) {
			row = 1;
		}
		else if (ch == OutputChannel.P5) {
			row = 2;
		}
		else if (ch == OutputChannel.P6) {
			row = 3;
		}
		outputTable.setValueAt(txt.isEmpty() ? null : Boolean.valueOf(txt), row, 1);
	}

	/**
	 * Passing a null flag would throw on toString, so callers must supply a non-null Boolean, as
	 * onModuleErrorChanged does.
	 */
	protected void setEditFlag(OutputChannel ch, Boolean flag) {
		setOvlScValue(ch, flag.toString());
	}

	/**
	 * Fills column 3 (OVL/SC) of the output table, which the icon renderer draws with resetIcon
	 * for true.
	 */
	protected void setOvlScValue(OutputChannel ch, String txt) {
		int row = 0;
		
		if (ch == OutputChannel.P3) {
			row = 0;
		}
		else if (ch == OutputChannel.P4) {
			row = 1;
		}
		else if (ch == OutputChannel.P5) {
			row = 2;
		}
		else if (ch == OutputChannel.P6) {
			row = 3;
		}
		outputTable.setValueAt(txt.isEmpty() ? null : Boolean.valueOf(txt), row, 3);
	}
	
	/**
	 * Resets the whole display to its idle look: every table cell becomes null, the four feedback
	 * fields become blank and both fault labels show clearIcon.
	 */
	private void clearData() {
		String emptyTxt = "";

		setInputText(InputChannel.P1, emptyTxt);
		setInputText(InputChannel.P2, emptyTxt);
		setInputText(InputChannel.P3, emptyTxt);
		setInputText(InputChannel.P4, emptyTxt);
		setInputText(InputChannel.P5, emptyTxt);
		setInputText(InputChannel.P6, emptyTxt);
		
		setOutputText(OutputChannel.P3, emptyTxt);
		setOutputText(OutputChannel.P4, emptyTxt);
		setOutputText(OutputChannel.P5, emptyTxt);
		setOutputText(OutputChannel.P6, emptyTxt);

		setEditValue(OutputChannel.P3, emptyTxt);
		setEditValue(OutputChannel.P4, emptyTxt);
		setEditValue(OutputChannel.P5, emptyTxt);
		setEditValue(OutputChannel.P6, emptyTxt);

		setOvlScValue(OutputChannel.P3, emptyTxt);
		setOvlScValue(OutputChannel.P4, emptyTxt);
		setOvlScValue(OutputChannel.P5, emptyTxt);
		setOvlScValue(OutputChannel.P6, emptyTxt);

		position1Field.setText(emptyTxt);
		velocity1Field.setText(emptyTxt);
		position2Field.setText(emptyTxt);
		velocity2Field.setText(emptyTxt);

		setFault1Icon(false);
		setFault2Icon(false);
	}
	
	private void applyOutputEnabled(OutputChannel series, boolean enabled) {
		
	}

	/**
	 * Builds the list passed to sendSelection: four fixed 2 values, then one entry per Edit cell
	 * in row order.
	 */
	private Vector<Integer> readEditValues() {
		Vector<Integer> edits = new Vector<Integer>();
		try {
			TableModel model = outputTable.getModel();
			// put dummy array values for the first four outputs
			edits.add(0, Integer.valueOf(2));
			edits.add(1, Integer.valueOf(2));
			edits.add(2, Integer.valueOf(2));
			edits.add(3, Integer.valueOf(2));
			// set array entries for the second four outputs
			edits.add(4, Integer.valueOf(((Boolean)model.getValueAt(0, 2) == Boolean.TRUE) ? 1 : 0));
			edits.add(5, Integer.valueOf(((Boolean)model.getValueAt(1, 2) == Boolean.TRUE) ? 1 : 0));
			edits.add(6, Integer.valueOf(((Boolean)model.getValueAt(2, 2) == Boolean.TRUE) ? 1 : 0));
			edits.add(7, Integer.valueOf(((Boolean)model.getValueAt(3, 2) == Boolean.TRUE) ? 1 : 0));
		}
		catch (Exception e) {
			// put dummy array values for all eight outputs
			for (int i=0; i < 8; i++) {
				// Reached when a cell read throws, for example a ClassCastException if an Edit
				// cell holds something other than a Boolean.
				edits.add(Integer.valueOf(2));
			}
		}
		return edits;
	}

	/**
	 * Stops the test first and then updates the widgets; the stop button, reload and test errors
	 * all use this same path.
	 */
	private void refreshAll() {
		stopTest();
		updateSimulatorState();
	}
	
	/**
	 * The message key defaults to the unknown error and is narrowed for the two known errors.
	 */
	@Override
	protected void reportTestError(TestError err) {
		String key = "HSO_ERROR_UNKNOWN";
		if (err == TestError.ErrorNotHSO) {
			key = "HSO_ERROR_NOT_AN_HSO"; 
		}
		else if (err == TestError.ErrorMissingHSO) {
			key = "HSO_ERROR_MISSING_HSO"; 
		}
		// The module's group, base and slot, followed by a fixed 0, are passed as arguments to the
		// bundle string. The dialog is parented to the window that holds this panel.
		AdcModuleKey modKey = getModuleKey();
		MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(HsoStatusPanel.this), 
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcModuleView", key, 
						Integer.valueOf(modKey.getGroup()), 
						Integer.valueOf(modKey.getBase()), 
						Integer.valueOf(modKey.getSlot()),
						Integer.valueOf(0)), 
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcModuleView", "ERROR"));
	}
	
	@Override
	protected void onTestError(TestError err) {
		refreshAll();
		reportTestError(err);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object evt = e.getSource();
		if (evt == startButton) {
			// The running flag is set and the widgets are updated before startTest, so Stop and
			// Send are already enabled when the test begins.
			setRunning(true);
			updateSimulatorState();
			startTest();
		}
		else if (evt == stopButton) {
			refreshAll();
		}
		else if (evt == sendButton) {
			sendSelection(readEditValues());
		}
	}

	/**
	 * Top-level grid: the channel tabs sit in column 0 and span three rows, while column 1 holds
	 * the tables, the feedback panel and the button row. The local innerPanel is reused for three
	 * different panels, and each is added before the variable is reassigned.
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());

		// The explicit background and opaque flag make the tab area paint its own fill instead of
		// showing the parent behind it.
		tabbedPane = new com.jidesoft.swing.JideTabbedPane();
		tabbedPane.setBackground(new Color(236, 233, 216));
		tabbedPane.setBorder(BorderFactory.createEtchedBorder());
		tabbedPane.setOpaque(true);
		add(tabbedPane, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

		JPanel innerPanel = new JPanel(new GridBagLayout());

		JScrollPane inputScrollPane = new JScrollPane();
		innerPanel.add(inputScrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 5), 0, 0));
		inputScrollPane.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Input Status",TitledBorder.LEADING, TitledBorder.TOP), new CompoundBorder(new EmptyBorder(5, 5, 5, 5), inputScrollPane.getBorder())));
		inputScrollPane.setPreferredSize(new Dimension(125, 125));

		// Six rows, labelled Input 1 to 6, line up with the P1..P6 row mapping in setInputText;
		// both columns refuse edits.
		inputTable = new EditableTable();
		inputTable.setModel(new DefaultTableModel(new Object[][] {
				{ "Input 1", null }, { "Input 2", null },
				{ "Input 3", null }, { "Input 4", null },
				{ "Input 5", null }, { "Input 6", null } },
				new String[] { "", "Value" }) {
			// Holds one editable flag per column and is indexed by column only, so every row in a
			// column is treated the same.
			boolean[] editable = new boolean[] { false, false };

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return editable[columnIndex];
			}
		});
		inputScrollPane.setViewportView(inputTable);

		JPanel outputPanel = new JPanel(new GridBagLayout());
		innerPanel.add(outputPanel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		outputPanel.setBorder(BorderFactory
				.createTitledBorder("Output Status / Control"));

		int row = 0;
		sendButton = new JButton("Send Edit(s)");
		outputPanel.add(sendButton, new GridBagConstraints(0, row, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		JScrollPane outputScrollPane = new JScrollPane();
		outputScrollPane.setPreferredSize(new Dimension(260, 100));
		outputTable = new EditableTable();
		// Four rows labelled Output 3 to 6 line up with the P3..P6 to rows 0..3 mapping used by
		// the setters; the Value column starts as an empty string, and Edit and OVL/SC start as
		// null.
		outputTable.setModel(new DefaultTableModel(new Object[][] {
				{ "Output 3", "", null, null },
				{ "Output 4", "", null, null },
				{ "Output 5", "", null, null },
				{ "Output 6", "", null, null } }, new String[] { "",
				"Value", "Edit", "OVL/SC" }) {
			// Only column 2 (Edit) can be changed by the user; the other columns are written only
			// by code.
			boolean[] editable = new boolean[] { false, false, true, false };

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return editable[columnIndex];
			}
		});
		outputScrollPane.setViewportView(outputTable);
		outputPanel.add(outputScrollPane, new GridBagConstraints(0, ++row, 1, 1,
				0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(0, 5, 5, 5), 0, 0));

		add(innerPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		// Holds two side-by-side boxes, one per channel, each with position and velocity rows and
		// a fault label that spans all three columns.
		JPanel feedbackPanel = new JPanel(new GridBagLayout());
		innerPanel = new JPanel(new GridBagLayout());
		feedbackPanel.add(innerPanel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 5), 0, 0));
		innerPanel.setBorder(BorderFactory
				.createTitledBorder("Channel 1 Feedback"));

		row = 0;
		JLabel label1 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "POSITION"));
		innerPanel.add(label1, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The feedback fields cannot take focus or edits and use the panel background, so they
		// show values without looking like inputs.
		position1Field = new NumericField();
		position1Field.setFocusable(false);
		position1Field.setBackground(getBackground());
		position1Field.setEditable(false);
		innerPanel.add(position1Field, new GridBagConstraints(1, row, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		JLabel label2 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "TEST_POS_UNIT"));
		innerPanel.add(label2, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));

		row++;
		JLabel label3 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "VELOCITY")
				+ ":");
		innerPanel.add(label3, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		velocity1Field = new NumericField();
		velocity1Field.setBackground(getBackground());
		velocity1Field.setEditable(false);
		velocity1Field.setFocusable(false);
		innerPanel.add(velocity1Field, new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		JLabel label4 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "TEST_VEL_UNIT"));
		innerPanel.add(label4, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));

		fault1Label = new JLabel("OVL/SC Fault");
		fault1Label.setIcon(clearIcon);
		fault1Label.setDisabledIcon(disabledIcon);
		innerPanel.add(fault1Label, new GridBagConstraints(0, ++row, 3, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 5), 0, 0));

		// Channel 2's box repeats channel 1's layout, using fields position2Field, velocity2Field
		// and fault2Label.
		innerPanel = new JPanel(new GridBagLayout());
		feedbackPanel.add(innerPanel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		innerPanel.setBorder(BorderFactory
				.createTitledBorder("Channel 2 Feedback"));

		row = 0;
		label1 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "POSITION"));
		innerPanel.add(label1, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		position2Field = new NumericField();
		position2Field.setBackground(getBackground());
		position2Field.setEditable(false);
		position2Field.setFocusable(false);
		innerPanel.add(position2Field, new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		label2 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "TEST_POS_UNIT"));
		innerPanel.add(label2, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));

		row++;
		label3 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "VELOCITY")
				+ ":");
		innerPanel.add(label3, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		velocity2Field = new NumericField();
		velocity2Field.setBackground(getBackground());
		velocity2Field.setEditable(false);
		velocity2Field.setFocusable(false);
		innerPanel.add(velocity2Field, new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		label4 = new JLabel(ResourceLoader.getBundleString(
				"apps/uilabels/AdcModuleView", "TEST_VEL_UNIT"));
		innerPanel.add(label4, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));

		fault2Label = new JLabel("OVL/SC Fault");
		fault2Label.setIcon(clearIcon);
		fault2Label.setDisabledIcon(disabledIcon);
		innerPanel.add(fault2Label, new GridBagConstraints(0, ++row, 3, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 5), 0, 0));

		add(feedbackPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		// Right-aligned row of Start, Stop and Help with spacers between them; Help gets its
		// action later through applyAction.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,
				0));

		startButton = new JButton("Start Monitoring");
		buttonPanel.add(startButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		stopButton = new JButton("Stop Monitoring");
		buttonPanel.add(stopButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		helpButton = new JButton("Help");
		buttonPanel.add(helpButton);

		add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		// The glue in the bottom-right cell has the only non-zero weights, so it takes up all
		// extra space and keeps the other cells at their preferred sizes, packed toward the
		// top-left.
		add(Box.createGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
