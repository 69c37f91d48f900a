/*
 * Swing dialog that edits an AdcInst_MRX Modbus instruction. It covers the port choice (Ethernet
 * or serial) with its slave node settings, six status indicator tags, addressing and polling
 * options, the function code, and a tag mapping in one of three modes: a non-array tag table, an
 * array with start and end indices, or a string with a character count. The constructor first
 * builds every control, then binds radio groups and combo boxes to option values, registers each
 * control under a property key, and finally calls initialize. That order is required because the
 * later steps read fields that only buildUi assigns. The overrides give the
 * ModbusInstructionDialog base this layout's controls, enable or disable control groups from the
 * selected radios, and supply packet limits and address checks that depend on the function code.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.RangeInputVerifier;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.CheckBoxEditor;
import unnamed.EditableTable;
import unnamed.IpAddressField;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValuesChangeListener;

/**
 * Most controls are fields so the refresh, validation and operand methods can reach them after
 * buildUi has laid them out; addressing and polling controls such as mapOptionBox,
 * startAddressField and autoPollingBox are used here without being declared in this class.
 */
public class AdcInst_MRX_Editor extends ModbusInstructionDialog {

	private JRadioButton arrayRadio;
	private TagSelectorPanel inProgressIndicator;
	private CheckBoxEditor byteSwap;
	private InstructionEditorPanel footerPanel;
	private TagSelectorPanel completeIndicator;
	private NumericField endIndexSpinner;
	private JLabel endIndexLabel;
	private TagSelectorPanel errorIndicator;
	private JRadioButton ethernetPortRadio;
	private ValueComboBox ethernetPort;
	private JLabel evenNumberLabel;
	private TagSelectorPanel exceptionStringIndicator;
	private JLabel targetIpLabel;
	private IpAddressField ipAddressField;
	private ValueComboBox functionCodeField;
	private JLabel numberOfTagsLabel;
	private JRadioButton nonArrayRadio;
	private NumberSpinner numberOfTagsSpinner;
	private CollapsiblePane addressingPane;
	private CollapsiblePane tagMappingPane;
	/**
	 * Holds the Ethernet and serial radios; loadOperandOptions binds them to the values 0 and 1 in
	 * that order, and the group is registered under the "PortOpt" key.
	 */
	private ValueButtonGroup portButtonGroup;
	/**
	 * Holds the three mapping mode radios; loadOperandOptions binds array to 0, non-array to 1 and
	 * string to 2, and the group is registered under "SequentialOpt".
	 */
	private ValueButtonGroup sequenceButtonGroup;
	private ValueComboBox serialPort;
	private JRadioButton serialPortRadio;
	/**
	 * Only one of the two node fields is active at a time; getSlaveNode reads this one when the
	 * Ethernet radio is selected and serialNodeSpinner otherwise.
	 */
	private NumericField ethernetNodeSpinner;
	private NumericField serialNodeSpinner;
	private TagSelectorPanel arrayNameField;
	private JLabel arrayNameLabel;
	private NumericField startingIndexSpinner;
	private JLabel startingIndexLabel;
	private NumericField stringLengthSpinner;
	private JLabel stringLengthLabel;
	private JRadioButton stringRadio;
	private TagSelectorPanel stringNameField;
	private JLabel stringNameLabel;
	private TagSelectorPanel successIndicator;
	/**
	 * Two-column table whose column 1 holds the tag names used in non-array mode; getOperands and
	 * getOperandsForValidation both read that column through getColumnTags(1).
	 */
	private EditableTable tagTable;
	private NumericField tcpPortSpinner;
	private JLabel tcpPortLabel;
	private TagSelectorPanel timeoutIndicator;
	private JLabel ethernetNodeLabel;
	private JLabel ethernetNodeDefaultLabel;
	private JLabel serialNodeLabel;
	private JLabel serialNodeDefaultLabel;

	/**
	 * Builds the UI, fills the port lists, names the operand selectors, binds option values,
	 * configures the table, registers controls and packs the dialog. The two lists passed to
	 * applyEntries line up entry for entry, 33 each (for example "StartTag" with arrayNameField
	 * and "InputTable" with tagTable), so an entry added to one list needs its partner at the same
	 * position in the other.
	 */
	public AdcInst_MRX_Editor(Frame parent, AdcInstruction source) {
		super(parent, source, DataArrayKind.BOOLEAN_OUT, DataArrayKind.NUMBER_OUT, DataArrayKind.STRING_OUT);
		// Must run before every later step, because the calls below pass fields that are still
		// null until buildUi assigns them.
		buildUi();
		populatePortLists(this.ethernetPort, this.serialPort);
		setNamesForArrays(this.inProgressIndicator, this.completeIndicator, this.successIndicator, this.errorIndicator, this.timeoutIndicator, this.exceptionStringIndicator, this.arrayNameField, this.stringNameField);
		// The three arrays are parallel: the listener at index i gets the buttons or texts at
		// index i of the second array and the values at the same index of the third. For example,
		// sequenceButtonGroup maps arrayRadio to 0, nonArrayRadio to 1 and stringRadio to 2, and
		// addressingGroup maps decimalRadio to 1 and zeroBasedRadio to 2. The function code combo
		// takes its labels and codes from the two AdcInst_MRX arrays.
		loadOperandOptions(new ValuesChangeListener[] { portButtonGroup, addressingGroup, sequenceButtonGroup, functionCodeField },
				new Object[][] { {ethernetPortRadio, serialPortRadio}, {decimalRadio, zeroBasedRadio}, {arrayRadio, nonArrayRadio, stringRadio}, AdcInst_MRX.modbusFunctionCodeTexts },
				new Object[][] { {0, 1}, {1, 2}, {0, 1, 2}, AdcInst_MRX.modbusFunctionCodes });

		//=== CONFIGURE TABLE ===
		this.configureTable();
		
		//=== REGISTER CONTROLS ===
		applyEntries(
			Arrays.asList("Comment", "SerialPortName", "EthernetPortName", "BusyBit", "CompleteBit", "QueueFullPercent", "ErrorBit", "TimeoutBit", "ErrorString", "ModbusFunctionCode", "StartTag", "SuccessBit",
					"PortOpt", "ModbusAddressing", "SequentialOpt", "SlaveIpAddress", "ModbusTcpPort", "SlaveEthernetNodeNum", "SlaveSerialNodeNum", "AutoPolling", "PollingRate", "PollingOffset",
					"SkipExecution", "WordSwap", "Map32To16Bit", "ModbusAddress", "EndIndex", "InputTable", "StartingIndex", "NumberOfTags", "StringTag", "StringLength", "ByteSwap"),
			Arrays.asList(footerPanel, serialPort, ethernetPort, inProgressIndicator, completeIndicator, percentFullField, errorIndicator, timeoutIndicator, exceptionStringIndicator, functionCodeField,
					arrayNameField, successIndicator, portButtonGroup, addressingGroup, sequenceButtonGroup, ipAddressField, tcpPortSpinner, ethernetNodeSpinner, serialNodeSpinner, autoPollingBox,
					pollPeriodField, pollOffsetField, skipExecBox, wordSwapBox, mapOptionBox, startAddressField, endIndexSpinner, tagTable, startingIndexSpinner, numberOfTagsSpinner, stringNameField,
					stringLengthSpinner, byteSwap)
		);
		
		//=== LISTEN and INITIALIZE ===
		this.initialize(footerPanel, Arrays.asList(ethernetPortRadio, serialPortRadio, autoPollingBox, skipExecBox, arrayRadio, nonArrayRadio, stringRadio, serialPort, functionCodeField, mapOptionBox), numberOfTagsSpinner);

		//=== PACK UP ===
		pack();
	}

	//=== METHODS ===
	@Override
	boolean usesBoolTag() { return nonArrayRadio.isSelected(); }
	/**
	 * Non-array mode counts as using individual bool tags and array mode as using an array tag;
	 * string mode returns false from both checks.
	 */
	@Override
	boolean usesArrayTag() { return arrayRadio.isSelected(); }
	@Override
	EditableTable getTable() { return tagTable; }
	/**
	 * The base dialog's count operand is served by the array name selector.
	 */
	@Override
	TagSelectorPanel getCountOperand() { return arrayNameField; }
	/**
	 * The base dialog's flag operand is served by the string name selector.
	 */
	@Override
	TagSelectorPanel getFlagOperand() { return stringNameField; }

	/**
	 * This dialog has exactly one table, so the returned collection always holds just tagTable.
	 */
	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(tagTable);
	}
	
	/**
	 * Hands the base validation routine this layout's controls. Function codes 3 and 4 are passed
	 * as a list (the same two codes for which getMaxPacketSize applies its tighter limits). The
	 * array and string radios are paired by position with their name selectors, and the start and
	 * end index fields, string length, Ethernet radio with IP field, and the auto polling and skip
	 * execution boxes are also passed.
	 */
	@Override
	public boolean verify() {
		//=== VERIFY INPUT ===
		@SuppressWarnings("unchecked")
		boolean ok = this.validateInput(functionCodeField, Arrays.asList(3,4), new AbstractButton[] { arrayRadio, stringRadio}, new TagSelectorPanel[] { arrayNameField, stringNameField }, new ValueControl[] { startingIndexSpinner, endIndexSpinner }, stringLengthSpinner, ethernetPortRadio, ipAddressField, autoPollingBox, skipExecBox);
		return ok;
	}
	
	/**
	 * Returns only the mapping operands of the active mode. Array mode gives the array name,
	 * non-array mode gives every tag in table column 1 (15 entries with the default row count),
	 * and the final else covers string mode as well as the case where neither of the first two
	 * radios is selected.
	 */
	@SuppressWarnings("hiding")
	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		ArrayList<Operand> items = new ArrayList<Operand>();
		if (arrayRadio.isSelected()) {
			items.add(arrayNameField);
		} else if (nonArrayRadio.isSelected()) {
			items.addAll(tagTable.getColumnTags(1));
		} else {
			items.add(stringNameField);
		}
		return items;
	}
	/**
	 * Unlike getOperandsForValidation, this list does not depend on the selected mode. It always
	 * holds the six indicator selectors, then the array name, then every column 1 tag, then the
	 * string name, so tags entered for an inactive mode are still included.
	 */
	@SuppressWarnings("hiding")
	@Override
	public Collection<Operand> getOperands() {
		ArrayList<Operand> items = new ArrayList<Operand>(); 
		items.add(inProgressIndicator);
		items.add(completeIndicator);
		items.add(successIndicator);
		items.add(errorIndicator);
		items.add(timeoutIndicator);
		items.add(exceptionStringIndicator);
		items.add(arrayNameField);
		items.addAll(tagTable.getColumnTags(1));
		items.add(stringNameField);
		return items;
	}

	/**
	 * Only the Ethernet radio is passed, so its state alone decides between the first group (IP
	 * address, TCP port, Ethernet node and port controls) and the second group (serial port and
	 * serial node controls).
	 */
	@Override
	void refreshPortOperands() {
		//=== UPDATE PORT GROUPS ===
		setEnabledForSelection(new AbstractButton[] {ethernetPortRadio}, new JComponent[][]{
			{targetIpLabel, ipAddressField, tcpPortLabel, tcpPortSpinner, ethernetNodeSpinner, ethernetPort, ethernetNodeLabel, ethernetNodeDefaultLabel
		}}, new JComponent[][]{ {serialPort, serialNodeSpinner, serialNodeLabel, serialNodeDefaultLabel} });
	}
	
	/**
	 * Each mode radio is matched by index with one control group: non-array with the tag count and
	 * table, array with the index fields and array name, and string with the length, name and byte
	 * swap controls. Afterwards the address operands are refreshed for the current function code.
	 */
	@Override
	void refreshDataTypeOperands() {
		setEnabledForSelection(new AbstractButton[] {nonArrayRadio, arrayRadio, stringRadio},
			new JComponent[][]{
				{numberOfTagsSpinner, numberOfTagsLabel, tagTable},
				{startingIndexLabel, startingIndexSpinner, endIndexLabel, endIndexSpinner, arrayNameField, arrayNameLabel},
				{stringLengthLabel, evenNumberLabel, stringLengthSpinner, stringNameField, stringNameLabel, byteSwap}
			},
			null);
		
		//=== UPDATE ADDRESS OPERANDS ===
		this.updateOperands((Integer)functionCodeField.getValue());
	}
	
	/**
	 * The six polling period and offset controls follow the auto polling checkbox as a single
	 * group.
	 */
	@Override
	void updatePollingEnabled() {
		setEnabledForSelection(new AbstractButton[] {autoPollingBox}, new JComponent[][]{ {pollEveryLabel, pollPeriodField, pollPeriodUnitLabel, pollOffsetLabel, pollOffsetField, pollOffsetUnitLabel} }, null); 
	}
	
	@Override
	void updatePercentFullEnabled() {
		updateEnablement(serialPortRadio, serialPort, skipExecBox, percentFullField, percentFullLabel);
	}
	
	/**
	 * Runs when the function code changes. It may turn off string mode, then picks the address
	 * prefix label: code 1 shows "+ 000000", 2 shows "+ 100000", 3 shows "+ 400000" and 4 shows "+
	 * 300000". Any other code leaves the label text unchanged. Last, the address operands are
	 * updated for the code.
	 */
	@Override
	void refreshOperands() {
		// Any open cell edit is stopped first, so a tag still being typed into the table is
		// committed before the mode or operands change underneath it.
		if (this.tagTable.isEditing())
			tagTable.getCellEditor().stopCellEditing();
		
		//=== DISABLE STRING ARRAY IF BY/BOOL ===
		int code = (Integer)functionCodeField.getValue();
		// String mapping is disabled for codes that isBitFunctionCode reports as bit codes.
		stringRadio.setEnabled(!isBitFunctionCode(code));
		// The three mode radios are passed in this fixed order, so if string mode has just been
		// disabled, the selection is moved to a radio that is still enabled.
		selectLastEnabledButton(nonArrayRadio, arrayRadio, stringRadio);
		
		//=== UPDATE ADDRESS RANGE ===
		if (((Integer)functionCodeField.getValue()).intValue() == 1)
			addressRangeLabel.setText("+ 000000");
		else if (((Integer)functionCodeField.getValue()).intValue() == 4)
			addressRangeLabel.setText("+ 300000");
		else if (((Integer)functionCodeField.getValue()).intValue() == 2)
			addressRangeLabel.setText("+ 100000");
		else if (((Integer)functionCodeField.getValue()).intValue() == 3)
			addressRangeLabel.setText("+ 400000");
		
		//=== REFRESH OPERAND PORTS ===
		this.updateOperands(code);
	}
	
	/**
	 * Returns the largest tag count allowed for the given packet type under the current function
	 * code.
	 */
	@Override
	int getMaxPacketSize(int packetType) {
		// Used for every code other than 3 and 4, and for any packet type those codes do not
		// single out.
		int maxSize = 2000;
		int code = (Integer)functionCodeField.getValue();
		if (code == 3 || code == 4) {
			// Checks run in order: string types get 250 (125*2); byte and word types, or numeric
			// types with the map option checked, get 125; other numeric types get 62, which is 125
			// halved and rounded down. Example: code 3 with an unmapped numeric type gives 62, and
			// checking mapOptionBox raises it to 125.
			if (TagUtils.isStringType(packetType))
				maxSize = 125*2;
			else if (TagUtils.isByteType(packetType) || TagUtils.isWordType(packetType) || (TagUtils.isNumericType(packetType) && mapOptionBox.isSelected()))
				maxSize = 125;
			else if (TagUtils.isNumericType(packetType))
				maxSize = 62;
		}
		return maxSize;
	}
	
	@Override
	void refreshMapping() {
		// Resizes the tag count from the current mapping; the false flag is passed through to
		// updateCountSpinner unchanged.
		this.updateCountSpinner(numberOfTagsSpinner, false);
	}
	
	@Override
	protected Integer getTcpPort() { return (Integer)tcpPortSpinner.getValue(); }
	/**
	 * Reads the node field of the selected port, so the value returned changes when the user
	 * switches between Ethernet and serial.
	 */
	@Override
	protected Integer getSlaveNode() { return ethernetPortRadio.isSelected() ? (Integer)ethernetNodeSpinner.getValue() : (Integer)serialNodeSpinner.getValue(); }
	@Override
	protected Integer getAutoPollRate() { return (Integer)pollPeriodField.getValue(); }
	@Override
	protected Integer getAutoPollOffset() { return (Integer)pollOffsetField.getValue(); }
	@Override
	protected Integer getSkipPercentage() { return (Integer)percentFullField.getValue(); }
	/**
	 * Always true, so the base dialog gets slave node bounds for both port types from the two
	 * methods below.
	 */
	@Override
	protected boolean needsSlaveNodeCheck() { return true; }
	@Override
	protected Integer getSlaveNodeMinValue() { return ethernetPortRadio.isSelected() ? getSlaveNodeMin() : getSpareValueMin(); }
	@Override
	protected Integer getSlaveNodeMaxValue() { return ethernetPortRadio.isSelected() ? getSlaveNodeMax() : getAutoPollRateSpare(); }

	/**
	 * Checks the start address against the addressing mode: zero-based allows 0 to 65535 and
	 * decimal allows 1 to 65536. On failure it shows an error with the full Modbus range for the
	 * function code and returns false. Example: decimal addressing, code 3 and an address of 0
	 * fail and report "400001-465536".
	 */
	@Override
	boolean isSetupValid() {
		//=== VALIDATE ADDRESS ===
		RangeInputVerifier addressVerifier = new RangeInputVerifier();
		boolean zeroBased = zeroBasedRadio.isSelected();
		addressVerifier.setMin(zeroBased ? 0 : 1);
		addressVerifier.setMax(zeroBased ? 65535 : 65536);
		if (!addressVerifier.verify(startAddressField))
		{
			// The code is read only on the failure path, because it is needed just for the message
			// text.
			int code = (Integer)functionCodeField.getValue();
			String range = "";
			if (code == 1)
				range = zeroBased ? "000000-065535" : "000001-065536";
			else if (code == 4)
				range = zeroBased ? "300000-365535" : "300001-365536";
			else if (code == 2)
				range = zeroBased ? "100000-165535" : "100001-165536";
			else if (code == 3)
				range = zeroBased ? "400000-465535" : "400001-465536";
			MessageDialogs.showError(this, "Modbus address is out of range (" + range + ")", "Out Of Range Error");
			return false;
		}
		return true;
	}

	@Override
	public void setUsingStructure(boolean changed) {
		// The flag is ignored; any change just re-applies the mode-based enablement and address
		// operands.
		refreshDataTypeOperands();
	}

	//=== BUILD UI ===
	private void buildUi() {
		//=== INITIALIZE ===
		this.portButtonGroup = new ValueButtonGroup();
		// Both button groups must exist before the radios further down are added to them, because
		// a radio added to a null group would fail.
		this.sequenceButtonGroup = new ValueButtonGroup();
		this.addressingPane = new CollapsiblePane();
		this.tagMappingPane = new CollapsiblePane();

		//=== PREPARE ===
		addressingPane.setStyle(1);
		addressingPane.setTitle("Addressing and Polling Options");
		addressingPane.setContentAreaFilled(false);
		// Each collapsible pane gets its own PaneSizeListener, one here and one for the tag
		// mapping pane.
		addressingPane.addCollapsiblePaneListener(new PaneSizeListener());
		
		Container addressingPaneContents = addressingPane.getContentPane();
		addressingPaneContents.setLayout(new GridBagLayout());
		tagMappingPane.setStyle(1);
		tagMappingPane.setTitle("Tagname Mapping");
	    tagMappingPane.setContentAreaFilled(false);
		tagMappingPane.addCollapsiblePaneListener(new PaneSizeListener());
		Container tagMappingPaneContents = tagMappingPane.getContentPane();
		tagMappingPaneContents.setLayout(new GridBagLayout());
		// Dialog grid: row 0 is the header across both columns. In rows 1 to 4, column 0 holds the
		// Ethernet and serial selections with their settings and column 1 holds the status
		// indicator panel. Row 5 is the addressing pane, row 6 the tag mapping pane and row 7 the
		// footer.
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		//=== HEADER ===
		GridBagConstraints gbc_header = new GridBagConstraints();
		gbc_header.anchor = GridBagConstraints.EAST;
		gbc_header.gridwidth = 2;
		gbc_header.insets = new Insets(0, 0, 15, 0);
		gbc_header.gridx = 0;
		gbc_header.gridy = 0;
		contentPane.add(createHeaderPanel(), gbc_header);

		// Row 1, column 0: the Ethernet radio followed by its port combo box.
		JPanel panel_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.anchor = GridBagConstraints.WEST;
		gbc_panel_1.insets = new Insets(0, 0, 5, 5);
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		contentPane.add(panel_1, gbc_panel_1);
		
		ethernetPortRadio = new JRadioButton("Ethernet Port");
		panel_1.add(ethernetPortRadio);
		portButtonGroup.add(ethernetPortRadio);
		ethernetPortRadio.setBorder(null);
		ethernetPortRadio.setMargin(new Insets(0, 0, 0, 0));
		ethernetPortRadio.setName("ethernetPortOpt");
		
		//=== INPUT ===
		panel_1.add(Box.createHorizontalStrut(5));
		
		ethernetPort = new ValueComboBox();
		panel_1.add(ethernetPort);
		
		// A gridheight of 4 lets the indicator panel sit beside all four port rows (1 to 4) rather
		// than pushing them down.
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.EAST;
		gbc_panel.gridheight = 4;
		gbc_panel.insets = new Insets(0, 5, 5, 0);
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 1;

		JPanel panel = new JPanel(new GridBagLayout());
		contentPane.add(panel, gbc_panel);

		// The indicator panel has six label/selector rows, 0 to 5, with labels right-aligned in
		// column 0 and selectors in column 1.
		GridBagConstraints gbc_lblInProgress = new GridBagConstraints();
		gbc_lblInProgress.insets = new Insets(0, 0, 5, 5);
		gbc_lblInProgress.anchor = GridBagConstraints.EAST;
		gbc_lblInProgress.gridx = 0;
		gbc_lblInProgress.gridy = 0;
		panel.add(new JLabel("In Progress"), gbc_lblInProgress);

		inProgressIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorInProgress = new GridBagConstraints();
		gbc_selectorInProgress.anchor = GridBagConstraints.CENTER;
		gbc_selectorInProgress.insets = new Insets(0, 0, 5, 0);
		gbc_selectorInProgress.gridx = 1;
		gbc_selectorInProgress.gridy = 0;
		panel.add(inProgressIndicator, gbc_selectorInProgress);

		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		panel.add(new JLabel("Complete"), gbc_label);

		completeIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorComplete = new GridBagConstraints();
		gbc_selectorComplete.anchor = GridBagConstraints.CENTER;
		gbc_selectorComplete.insets = new Insets(0, 0, 5, 0);
		gbc_selectorComplete.gridx = 1;
		gbc_selectorComplete.gridy = 1;
		panel.add(completeIndicator, gbc_selectorComplete);

		GridBagConstraints gbc_lblSuccess = new GridBagConstraints();
		gbc_lblSuccess.insets = new Insets(0, 0, 5, 5);
		gbc_lblSuccess.anchor = GridBagConstraints.EAST;
		gbc_lblSuccess.gridx = 0;
		gbc_lblSuccess.gridy = 2;
		panel.add(new JLabel("Success"), gbc_lblSuccess);

		successIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorSuccess = new GridBagConstraints();
		gbc_selectorSuccess.anchor = GridBagConstraints.CENTER;
		gbc_selectorSuccess.insets = new Insets(0, 0, 5, 0);
		gbc_selectorSuccess.gridx = 1;
		gbc_selectorSuccess.gridy = 2;
		panel.add(successIndicator, gbc_selectorSuccess);

		GridBagConstraints gbc_lblError = new GridBagConstraints();
		gbc_lblError.insets = new Insets(0, 0, 5, 5);
		gbc_lblError.anchor = GridBagConstraints.EAST;
		gbc_lblError.gridx = 0;
		gbc_lblError.gridy = 3;
		panel.add(new JLabel("Error"), gbc_lblError);

		errorIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorError = new GridBagConstraints();
		gbc_selectorError.anchor = GridBagConstraints.CENTER;
		gbc_selectorError.insets = new Insets(0, 0, 5, 0);
		gbc_selectorError.gridx = 1;
		gbc_selectorError.gridy = 3;
		panel.add(errorIndicator, gbc_selectorError);

		GridBagConstraints gbc_lblTimeout = new GridBagConstraints();
		gbc_lblTimeout.insets = new Insets(0, 0, 5, 5);
		gbc_lblTimeout.anchor = GridBagConstraints.EAST;
		gbc_lblTimeout.gridx = 0;
		gbc_lblTimeout.gridy = 4;
		panel.add(new JLabel("Timeout"), gbc_lblTimeout);

		timeoutIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorTimeout = new GridBagConstraints();
		gbc_selectorTimeout.anchor = GridBagConstraints.CENTER;
		gbc_selectorTimeout.insets = new Insets(0, 0, 5, 0);
		gbc_selectorTimeout.gridx = 1;
		gbc_selectorTimeout.gridy = 4;
		panel.add(timeoutIndicator, gbc_selectorTimeout);

		GridBagConstraints gbc_lblErrstring = new GridBagConstraints();
		// The last indicator row drops the bottom inset that the rows above use for spacing.
		gbc_lblErrstring.insets = new Insets(0, 0, 0, 5);
		gbc_lblErrstring.anchor = GridBagConstraints.EAST;
		gbc_lblErrstring.gridx = 0;
		gbc_lblErrstring.gridy = 5;
		// HTML lets this label wrap onto two right-aligned lines, keeping the label column narrow.
		panel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"), gbc_lblErrstring);

		exceptionStringIndicator = new TagSelectorPanel();

		GridBagConstraints gbc_selectorErrString = new GridBagConstraints();
		gbc_selectorErrString.anchor = GridBagConstraints.CENTER;
		gbc_selectorErrString.gridx = 1;
		gbc_selectorErrString.gridy = 5;
		panel.add(exceptionStringIndicator, gbc_selectorErrString);
		
		// Ethernet settings panel, indented 20 pixels under the Ethernet radio: IP address in row
		// 0, TCP port in row 1, node number with its default hint in row 2.
		JPanel panel_2 = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 20, 5, 5);
		gbc_panel_2.anchor = GridBagConstraints.WEST;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		contentPane.add(panel_2, gbc_panel_2);
		
		targetIpLabel = new JLabel("Target IP Address");
		GridBagConstraints gbc_lblTargetIpAddress = new GridBagConstraints();
		gbc_lblTargetIpAddress.insets = new Insets(0, 0, 5, 5);
		gbc_lblTargetIpAddress.anchor = GridBagConstraints.EAST;
		gbc_lblTargetIpAddress.gridx = 0;
		gbc_lblTargetIpAddress.gridy = 0;

		panel_2.add(targetIpLabel, gbc_lblTargetIpAddress);

		ipAddressField = new IpAddressField();
		GridBagConstraints gbc_ipAddressField = new GridBagConstraints();
		gbc_ipAddressField.anchor = GridBagConstraints.WEST;
		gbc_ipAddressField.insets = new Insets(0, 0, 5, 5);
		// Spans columns 1 and 2, so it lines up with the node field and its hint label in the row
		// below.
		gbc_ipAddressField.gridwidth = 2;
		gbc_ipAddressField.gridx = 1;
		gbc_ipAddressField.gridy = 0;
		panel_2.add(ipAddressField, gbc_ipAddressField);
		
		tcpPortLabel = new JLabel("TCP Port Number");
		GridBagConstraints gbc_lblTcpPort = new GridBagConstraints();
		gbc_lblTcpPort.anchor = GridBagConstraints.EAST;
		gbc_lblTcpPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblTcpPort.gridx = 0;
		gbc_lblTcpPort.gridy = 1;
		panel_2.add(tcpPortLabel, gbc_lblTcpPort);
		
		tcpPortSpinner = new NumericField();
		tcpPortSpinner.setColumns(4);
		GridBagConstraints gbc_tcpPortSpinner = new GridBagConstraints();
		gbc_tcpPortSpinner.anchor = GridBagConstraints.WEST;
		gbc_tcpPortSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_tcpPortSpinner.gridwidth = 2;
		gbc_tcpPortSpinner.gridx = 1;
		gbc_tcpPortSpinner.gridy = 1;
		panel_2.add(tcpPortSpinner, gbc_tcpPortSpinner);
		
		ethernetNodeLabel = new JLabel("Slave Node Number");
		GridBagConstraints gbc_ethernetNodeLabel = new GridBagConstraints();
		gbc_ethernetNodeLabel.anchor = GridBagConstraints.EAST;
		gbc_ethernetNodeLabel.insets = new Insets(0, 0, 0, 5);
		gbc_ethernetNodeLabel.gridx = 0;
		gbc_ethernetNodeLabel.gridy = 2;
		panel_2.add(ethernetNodeLabel, gbc_ethernetNodeLabel);
		
		ethernetNodeSpinner = new NumericField();
		GridBagConstraints gbc_ethernetNodeSpinner = new GridBagConstraints();
		gbc_ethernetNodeSpinner.anchor = GridBagConstraints.WEST;
		gbc_ethernetNodeSpinner.insets = new Insets(0, 0, 0, 5);
		gbc_ethernetNodeSpinner.gridx = 1;
		gbc_ethernetNodeSpinner.gridy = 2;
		panel_2.add(ethernetNodeSpinner, gbc_ethernetNodeSpinner);
		
		ethernetNodeDefaultLabel = new JLabel("(Default=255)");
		GridBagConstraints gbc_ethernetNodeDefaultLabel = new GridBagConstraints();
		gbc_ethernetNodeDefaultLabel.anchor = GridBagConstraints.CENTER;
		gbc_ethernetNodeDefaultLabel.gridx = 2;
		gbc_ethernetNodeDefaultLabel.gridy = 2;
		panel_2.add(ethernetNodeDefaultLabel, gbc_ethernetNodeDefaultLabel);
		
		// Row 3, column 0: the serial radio and serial port combo box, built like the Ethernet
		// row.
		JPanel panel_3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.anchor = GridBagConstraints.WEST;
		gbc_panel_3.insets = new Insets(0, 0, 5, 5);
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 3;
		contentPane.add(panel_3, gbc_panel_3);
		
		serialPortRadio = new JRadioButton("Serial Port");
		panel_3.add(serialPortRadio);
		portButtonGroup.add(serialPortRadio);
		serialPortRadio.setBorder(null);
		serialPortRadio.setMargin(new Insets(0, 0, 0, 0));
		serialPortRadio.setName("serialPortOpt");
		
		//=== INPUT ===
		panel_3.add(Box.createHorizontalStrut(5));
		
		serialPort = new ValueComboBox();
		panel_3.add(serialPort);
		serialPort.setName("serialPort");
		
		// Serial node row, indented 20 pixels to match the Ethernet settings panel.
		JPanel panel_4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.anchor = GridBagConstraints.NORTHWEST;
		gbc_panel_4.insets = new Insets(0, 20, 5, 5);
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 4;
		contentPane.add(panel_4, gbc_panel_4);
		
		serialNodeLabel = new JLabel("Slave Node Number");
		panel_4.add(serialNodeLabel);
		
		panel_4.add(Box.createHorizontalStrut(5));
		
		serialNodeSpinner = new NumericField();
		panel_4.add(serialNodeSpinner);
		
		panel_4.add(Box.createHorizontalStrut(5));
		
		serialNodeDefaultLabel = new JLabel("(Default=1)");
		panel_4.add(serialNodeDefaultLabel);
		
		// The addressing pane spans both columns and stretches horizontally, so its width follows
		// the widest row.
		GridBagConstraints gbc_addressingPane = new GridBagConstraints();
		gbc_addressingPane.insets = new Insets(0, 0, 5, 0);
		gbc_addressingPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_addressingPane.anchor = GridBagConstraints.WEST;
		gbc_addressingPane.gridwidth = 2;
		gbc_addressingPane.gridx = 0;
		gbc_addressingPane.gridy = 5;
		contentPane.add(addressingPane, gbc_addressingPane);
		
		//=== ADDRESSING AND POLLING CONTROLS ===
		mapOptionBox.setText("Map 16 bit data to 32 bit");
		
		// Places the addressing and polling controls, including mapOptionBox relabelled just
		// above, into the addressing pane's grid.
		layoutControls(addressingPaneContents);
		
		//=== TAGMAPPING PANE ===
		GridBagConstraints gbc_tagMappingPane = new GridBagConstraints();
		// The tag mapping pane also spans both columns; its grid holds the function code row, the
		// non-array block, then the array, string and byte swap rows.
		gbc_tagMappingPane.anchor = GridBagConstraints.WEST;
		gbc_tagMappingPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_tagMappingPane.gridwidth = 2;
		gbc_tagMappingPane.insets = new Insets(5, 0, 15, 0);
		gbc_tagMappingPane.gridx = 0;
		gbc_tagMappingPane.gridy = 6;
		contentPane.add(tagMappingPane, gbc_tagMappingPane);

		// Row 0 of the mapping grid spans four columns for the function code label and combo box.
		JPanel panel_5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.anchor = GridBagConstraints.WEST;
		gbc_panel_5.gridwidth = 4;
		gbc_panel_5.insets = new Insets(5, 10, 5, 0);
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 0;
		tagMappingPaneContents.add(panel_5, gbc_panel_5);

		//=== FUNCTION CODE ===
		final JLabel label = new JLabel("Modbus Function Code");
		panel_5.add(label);
		panel_5.add(Box.createHorizontalStrut(5));

		functionCodeField = new ValueComboBox();
		panel_5.add(functionCodeField);
		functionCodeField.setName("modbusFunctionCode");
		
		// Non-array block: the radio in row 0, the tag count in row 1, and the table in column 2
		// spanning both rows.
		JPanel panel_6 = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc_panel_6 = new GridBagConstraints();
		gbc_panel_6.insets = new Insets(0, 10, 5, 5);
		gbc_panel_6.anchor = GridBagConstraints.WEST;
		gbc_panel_6.gridwidth = 4;
		gbc_panel_6.gridx = 0;
		gbc_panel_6.gridy = 1;
		tagMappingPaneContents.add(panel_6, gbc_panel_6);

		//=== INDIVIDUAL SELECTOR ===
		nonArrayRadio = new JRadioButton("Non-Array");
		GridBagConstraints gbc_nonArrayRadio = new GridBagConstraints();
		gbc_nonArrayRadio.anchor = GridBagConstraints.WEST;
		gbc_nonArrayRadio.insets = new Insets(0, 0, 5, 5);
		gbc_nonArrayRadio.gridx = 0;
		gbc_nonArrayRadio.gridy = 0;
		panel_6.add(nonArrayRadio, gbc_nonArrayRadio);
		sequenceButtonGroup.add(nonArrayRadio);
		nonArrayRadio.setBorder(null);
		nonArrayRadio.setMargin(new Insets(0, 0, 0, 0));
		nonArrayRadio.setName("nonSeqOpt");
		
		//=== NON-ARRAY SELECTOR ===
		final JScrollPane scrollPane = new JScrollPane();
		// A fixed preferred size keeps the dialog from growing to fit all rows; the scroll pane
		// scrolls the table instead.
		scrollPane.setPreferredSize(new Dimension(230, 110));

		//=== TAG TABLE ===
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.anchor = GridBagConstraints.CENTER;
		gbc_scrollPane.gridheight = 2;
		gbc_scrollPane.gridx = 2;
		gbc_scrollPane.gridy = 0;
		panel_6.add(scrollPane, gbc_scrollPane);
		
		// The table starts with 15 empty rows, matching the count of 15 set on numberOfTagsSpinner
		// below. Column 0 has an empty header and is read-only; only column 1, "Tag", can be
		// edited.
		tagTable = new EditableTable();
		tagTable.setModel(
			new DefaultTableModel(
				new Object[][] {
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
					{null, null},
				},
				new String[] {"", "Tag"}
			) {
				// Indexed by column number, so it must keep one entry per model column (two here).
				boolean[] columnEditables = new boolean[] {
					false, true
				};
				public boolean isCellEditable(int row, int column) {
					return columnEditables[column];
				}
			}
		);
		
		scrollPane.setViewportView(tagTable);
		
		//=== NUMBER OF TAGS ===
		numberOfTagsLabel = new JLabel("Number of Tags");
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.NORTHWEST;
		gbc_label_3.insets = new Insets(0, 20, 0, 5);
		gbc_label_3.gridx = 0;
		gbc_label_3.gridy = 1;
		panel_6.add(numberOfTagsLabel, gbc_label_3);
		
		numberOfTagsSpinner = new NumberSpinner();
		((JSpinner.DefaultEditor)numberOfTagsSpinner.getEditor()).getTextField().setColumns(4);
		GridBagConstraints gbc_spinner_1 = new GridBagConstraints();
		gbc_spinner_1.anchor = GridBagConstraints.NORTHWEST;
		gbc_spinner_1.insets = new Insets(0, 0, 0, 5);
		gbc_spinner_1.ipadx = 15;
		gbc_spinner_1.gridx = 1;
		gbc_spinner_1.gridy = 1;
		panel_6.add(numberOfTagsSpinner, gbc_spinner_1);
		// At least one tag is required; the starting value of 15 matches the rows the table model
		// was created with.
		numberOfTagsSpinner.setMin(1);
		numberOfTagsSpinner.setValue(15);
		
		//=== ARRAY ===
		arrayRadio = new JRadioButton("Array");
		// The array radio is placed directly in the mapping grid at row 2, with its name in
		// columns 1 to 2 and its index fields in column 3.
		GridBagConstraints gbc_arrayRadio = new GridBagConstraints();
		gbc_arrayRadio.anchor = GridBagConstraints.WEST;
		gbc_arrayRadio.insets = new Insets(0, 10, 5, 10);
		gbc_arrayRadio.gridx = 0;
		gbc_arrayRadio.gridy = 2;
		tagMappingPaneContents.add(arrayRadio, gbc_arrayRadio);
		sequenceButtonGroup.add(arrayRadio);
		arrayRadio.setBorder(null);
		arrayRadio.setMargin(new Insets(0, 0, 0, 0));
		arrayRadio.setName("seqOpt");
		
		//=== SEQUENTIAL ARRAY ===
		arrayNameLabel = new JLabel("Array Name");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 1;
		gbc_label_1.gridy = 2;
		tagMappingPaneContents.add(arrayNameLabel, gbc_label_1);

		//=== INPUT ===
		arrayNameField = new TagSelectorPanel();
		GridBagConstraints gbc_selectorArrayName = new GridBagConstraints();
		gbc_selectorArrayName.anchor = GridBagConstraints.CENTER;
		gbc_selectorArrayName.insets = new Insets(0, 0, 5, 10);
		gbc_selectorArrayName.gridx = 2;
		gbc_selectorArrayName.gridy = 2;
		tagMappingPaneContents.add(arrayNameField, gbc_selectorArrayName);
		
		JPanel panel_7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_7 = new GridBagConstraints();
		gbc_panel_7.anchor = GridBagConstraints.WEST;
		gbc_panel_7.insets = new Insets(0, 0, 5, 0);
		gbc_panel_7.gridx = 3;
		gbc_panel_7.gridy = 2;
		tagMappingPaneContents.add(panel_7, gbc_panel_7);
		
		startingIndexLabel = new JLabel("Starting Index");
		panel_7.add(startingIndexLabel);
		
		panel_7.add(Box.createHorizontalStrut(5));
		
		// The start and end index fields are built with the same arguments, and both are checked
		// together in verify.
		startingIndexSpinner = new NumericField(false, 1, null);
		startingIndexSpinner.setColumns(4);
		panel_7.add(startingIndexSpinner);
		
		panel_7.add(Box.createHorizontalStrut(10));
		
		endIndexLabel = new JLabel("End Index");
		panel_7.add(endIndexLabel);
		
		panel_7.add(Box.createHorizontalStrut(5));
		
		endIndexSpinner = new NumericField(false, 1, null);
		endIndexSpinner.setColumns(4);
		panel_7.add(endIndexSpinner);
		
		//=== STRING ===
		stringRadio = new JRadioButton("String");
		// The string row mirrors the array row at row 3: radio, name label, name selector, then
		// the character count in column 3.
		GridBagConstraints gbc_stringRadio = new GridBagConstraints();
		gbc_stringRadio.anchor = GridBagConstraints.WEST;
		gbc_stringRadio.insets = new Insets(0, 10, 5, 10);
		gbc_stringRadio.gridx = 0;
		gbc_stringRadio.gridy = 3;
		tagMappingPaneContents.add(stringRadio, gbc_stringRadio);
		sequenceButtonGroup.add(stringRadio);
		stringRadio.setBorder(null);
		stringRadio.setMargin(new Insets(0, 0, 0, 0));
		stringRadio.setName("seqOpt");
		
		stringNameLabel = new JLabel("String Name");
		GridBagConstraints gbc_lblSA = new GridBagConstraints();
		gbc_lblSA.anchor = GridBagConstraints.EAST;
		gbc_lblSA.insets = new Insets(0, 0, 5, 5);
		gbc_lblSA.gridx = 1;
		gbc_lblSA.gridy = 3;
		tagMappingPaneContents.add(stringNameLabel, gbc_lblSA);

		stringNameField = new TagSelectorPanel();
		GridBagConstraints gbc_selectorStringArray = new GridBagConstraints();
		gbc_selectorStringArray.anchor = GridBagConstraints.CENTER;
		gbc_selectorStringArray.insets = new Insets(0, 0, 5, 10);
		gbc_selectorStringArray.gridx = 2;
		gbc_selectorStringArray.gridy = 3;
		tagMappingPaneContents.add(stringNameField, gbc_selectorStringArray);
		
		JPanel panel_8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		GridBagConstraints gbc_panel_8 = new GridBagConstraints();
		gbc_panel_8.anchor = GridBagConstraints.WEST;
		gbc_panel_8.insets = new Insets(0, 0, 5, 0);
		gbc_panel_8.gridx = 3;
		gbc_panel_8.gridy = 3;
		tagMappingPaneContents.add(panel_8, gbc_panel_8);
		
		stringLengthLabel = new JLabel("Number of Characters");
		panel_8.add(stringLengthLabel);
		
		panel_8.add(Box.createHorizontalStrut(5));
		
		stringLengthSpinner = new NumericField(false, 1, null);
		stringLengthSpinner.setColumns(4);
		panel_8.add(stringLengthSpinner);
		
		// Byte swap sits on row 4 under the string row and is enabled only with the string
		// controls.
		byteSwap = new CheckBoxEditor("Byte Swap");
		GridBagConstraints gbc_chkByteSwap = new GridBagConstraints();
		gbc_chkByteSwap.anchor = GridBagConstraints.WEST;
		gbc_chkByteSwap.insets = new Insets(0, 30, 0, 10);
		gbc_chkByteSwap.gridwidth = 3;
		gbc_chkByteSwap.gridx = 0;
		gbc_chkByteSwap.gridy = 4;
		tagMappingPaneContents.add(byteSwap, gbc_chkByteSwap);
		byteSwap.setBorder(null);
		byteSwap.setMargin(new Insets(0, 0, 0, 0));
		
		// Only a text hint placed next to byte swap in column 3; refreshDataTypeOperands enables
		// it along with the string controls.
		evenNumberLabel = new JLabel("(Even Number Only)");
		GridBagConstraints gbc_lblNEven = new GridBagConstraints();
		gbc_lblNEven.anchor = GridBagConstraints.WEST;
		gbc_lblNEven.insets = new Insets(0, 0, 0, 0);
		gbc_lblNEven.gridx = 3;
		gbc_lblNEven.gridy = 4;
		tagMappingPaneContents.add(evenNumberLabel, gbc_lblNEven);
		
		//=== TOP LEVEL LAYOUT ===
		this.footerPanel = new InstructionEditorPanel();
		
		// The footer is the only component with weights, so it takes any extra space when the
		// dialog is resized. It is registered under the "Comment" key.
		GridBagConstraints gbc_footerPanel = new GridBagConstraints();
		gbc_footerPanel.fill = GridBagConstraints.BOTH;
		gbc_footerPanel.anchor = GridBagConstraints.CENTER;
		gbc_footerPanel.gridwidth = 2;
		gbc_footerPanel.insets = new Insets(0, 0, 0, 0);
		gbc_footerPanel.weightx = 1;
		gbc_footerPanel.weighty = 1;
		gbc_footerPanel.gridx = 0;
		gbc_footerPanel.gridy = 7;
		contentPane.add(footerPanel, gbc_footerPanel);
	}
}
