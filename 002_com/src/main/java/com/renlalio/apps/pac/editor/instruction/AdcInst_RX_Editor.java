package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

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
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.IpAddressField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;
import unnamed.ValuesChangeListener;

/**
 * Dialog for editing an AdcInst_RX (Network Read) instruction. It covers the Ethernet or serial port
 * and slave node, the status tags, the polling options, the remote project whose tags are read, and
 * how the remote tags map to tags of this project: a table of tag pairs, an array range or a string.
 * The Network Write editor shares this form with the directions of the tags turned around.
 */
public class AdcInst_RX_Editor extends RemoteProjectInstructionPanel {

	private InstructionEditorPanel footerPanel;
	private ValueButtonGroup portButtonGroup;
	private JRadioButton ethernetPortRadio;
	private ValueComboBox ethernetPort;
	private JLabel targetIpLabel;
	private IpAddressField ipAddressField;
	private JLabel tcpPortLabel;
	private NumericField tcpPortField;
	private JLabel ethernetNodeLabel;
	private NumericField ethernetNodeField;
	private JLabel ethernetNodeDefaultLabel;
	private JRadioButton serialPortRadio;
	private ValueComboBox serialPort;
	private JLabel serialNodeLabel;
	private NumericField serialNodeField;
	private JLabel serialNodeDefaultLabel;
	private TagSelectorPanel inProgressIndicator;
	private TagSelectorPanel completeIndicator;
	private TagSelectorPanel successIndicator;
	private TagSelectorPanel errorIndicator;
	private TagSelectorPanel timeoutIndicator;
	private TagSelectorPanel exceptionStringIndicator;
	private ValueTextField remoteProjectField;
	private JButton browseButton;
	private ValueButtonGroup sequenceButtonGroup;
	private JRadioButton nonArrayRadio;
	private EditableTable tagTable;
	private JRadioButton arrayRadio;
	private JLabel thisArrayLabel;
	private TagSelectorPanel thisArrayField;
	private JLabel thisStartLabel;
	private NumericField thisStartField;
	private JLabel thisEndLabel;
	private NumericField thisEndField;
	private JLabel remoteArrayLabel;
	private TagSelectorPanel remoteArrayField;
	private JLabel remoteStartLabel;
	private NumericField remoteStartField;
	private JRadioButton stringRadio;
	private JLabel thisStringLabel;
	private TagSelectorPanel thisStringField;
	private JLabel remoteStringLabel;
	private TagSelectorPanel remoteStringField;
	private JLabel stringLengthLabel;
	private NumericField stringLengthField;

	public AdcInst_RX_Editor(Frame parent, AdcInstruction source) {
		// A read takes values from the remote project's tags into this project's tags.
		this(parent, source, DataArrayKind.PRIMITIVE_OUT, DataArrayKind.PRIMITIVE_IN, DataArrayKind.STRING_OUT,
				DataArrayKind.STRING_IN);
	}

	AdcInst_RX_Editor(Frame parent, AdcInstruction source, DataArrayKind boolKindLocal, DataArrayKind boolKindRemote,
			DataArrayKind strKindLocal, DataArrayKind strKindRemote) {
		super(parent, source, boolKindLocal, boolKindRemote, strKindLocal, strKindRemote);
		// buildUi creates every control, so it runs before any step below reads one of them.
		buildUi();
		populatePortLists(ethernetPort, serialPort);
		setupResultTags(inProgressIndicator, completeIndicator, successIndicator, errorIndicator, timeoutIndicator,
				exceptionStringIndicator);
		// Ethernet is port option 0 and serial 1; the mapping is array 0, non-array 1, string 2.
		loadOperandOptions(new ValuesChangeListener[] { portButtonGroup, sequenceButtonGroup },
				new Object[][] { { ethernetPortRadio, serialPortRadio }, { arrayRadio, nonArrayRadio, stringRadio } },
				new Object[][] { { 0, 1 }, { 0, 1, 2 } });

		//=== CONFIGURE TABLE (loads the saved remote project's tags) ===
		configureTable();

		//=== REGISTER CONTROLS ===
		applyEntries(
			Arrays.asList("Comment", "PortOpt", "EthernetPortName", "SlaveIpAddress", "ModbusTcpPort",
					"SlaveEthernetNodeNum", "SerialPortName", "SlaveSerialNodeNum", "BusyBit", "CompleteBit",
					"SuccessBit", "ErrorBit", "TimeoutBit", "ErrorString", "AutoPolling", "PollingRate",
					"PollingOffset", "SkipExecution", "QueueFullPercent", "RemoteProjectName", "SequentialOpt",
					"InputTable", "StartTagThisProject", "ThisStartingIndex", "ThisEndingIndex",
					"StartTagRemoteProject", "RemoteStartingIndex", "StringTagThisProject", "StringTagRemoteProject",
					"StringLength", "RemoteSourceTags"),
			Arrays.<ValueControl>asList(footerPanel, portButtonGroup, ethernetPort, ipAddressField, tcpPortField,
					ethernetNodeField, serialPort, serialNodeField, inProgressIndicator, completeIndicator,
					successIndicator, errorIndicator, timeoutIndicator, exceptionStringIndicator, autoPollingBox,
					pollPeriodField, pollOffsetField, skipExecBox, percentFullField, remoteProjectField,
					sequenceButtonGroup, tagTable, thisArrayField, thisStartField, thisEndField, remoteArrayField,
					remoteStartField, thisStringField, remoteStringField, stringLengthField,
					new RemoteTagValueSource()));

		//=== LISTEN and INITIALIZE ===
		browseButton.addActionListener(e -> {
			if (chooseRemoteProject(remoteProjectField, true))
				refreshDataTypeOperands();
		});
		initPanel(footerPanel, Arrays.asList(ethernetPortRadio, serialPortRadio, autoPollingBox, skipExecBox,
				arrayRadio, nonArrayRadio, stringRadio, serialPort), remoteProjectField);

		//=== PACK UP ===
		pack();
	}

	//=== METHODS ===
	@Override
	boolean usesBoolTag() { return nonArrayRadio.isSelected(); }
	@Override
	boolean usesArrayTag() { return arrayRadio.isSelected(); }
	@Override
	EditableTable getTable() { return tagTable; }
	@Override
	TagSelectorPanel[] getArrayTags() { return new TagSelectorPanel[] { thisArrayField, remoteArrayField }; }
	@Override
	TagSelectorPanel[] getStringTags() { return new TagSelectorPanel[] { thisStringField, remoteStringField }; }

	/**
	 * The remote index and the remote labels are usable only once the remote project's tags are
	 * loaded; the remote selectors themselves follow refreshRemoteTags.
	 */
	@Override
	void setRemoteEnabled(boolean bOn) {
		remoteArrayLabel.setEnabled(bOn && arrayRadio.isSelected());
		remoteStartLabel.setEnabled(bOn && arrayRadio.isSelected());
		remoteStartField.setEnabled(bOn && arrayRadio.isSelected());
		remoteStringLabel.setEnabled(bOn && stringRadio.isSelected());
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(tagTable);
	}

	@Override
	public boolean verify() {
		return validateInstruction(remoteProjectField, new AbstractButton[] { arrayRadio, stringRadio },
				new ValueControl[] { thisStartField, thisEndField, remoteStartField }, stringLengthField,
				ethernetPortRadio, ipAddressField, autoPollingBox, skipExecBox);
	}

	/**
	 * Only this project's tags of the selected mapping are required; the remote tags are checked by
	 * validateInstruction against the remote project.
	 */
	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		ArrayList<Operand> items = new ArrayList<Operand>();
		if (arrayRadio.isSelected())
			items.add(thisArrayField);
		else if (nonArrayRadio.isSelected())
			items.addAll(tagTable.getColumnTags(0));
		else
			items.add(thisStringField);
		return items;
	}

	@Override
	public Collection<Operand> getOperands() {
		ArrayList<Operand> items = new ArrayList<Operand>();
		items.add(inProgressIndicator);
		items.add(completeIndicator);
		items.add(successIndicator);
		items.add(errorIndicator);
		items.add(timeoutIndicator);
		items.add(exceptionStringIndicator);
		items.add(thisArrayField);
		// Column 0 holds this project's tags; column 1 the remote project's.
		items.addAll(tagTable.getColumnTags(0));
		items.add(thisStringField);
		return items;
	}

	@Override
	void refreshPortOperands() {
		setEnabledForSelection(new AbstractButton[] { ethernetPortRadio }, new JComponent[][] {
			{ targetIpLabel, ipAddressField, tcpPortLabel, tcpPortField, ethernetNodeField, ethernetPort,
				ethernetNodeLabel, ethernetNodeDefaultLabel } },
			new JComponent[][] { { serialPort, serialNodeField, serialNodeLabel, serialNodeDefaultLabel } });
	}

	@Override
	void refreshDataTypeOperands() {
		// The control groups are index-aligned with the buttons: Non-Array with the table, Array
		// with the index fields and array names, String with the string names and length.
		setEnabledForSelection(new AbstractButton[] { nonArrayRadio, arrayRadio, stringRadio },
			new JComponent[][] {
				{ tagTable },
				{ thisArrayLabel, thisArrayField, thisStartLabel, thisStartField, thisEndLabel, thisEndField },
				{ thisStringLabel, thisStringField, stringLengthLabel, stringLengthField }
			},
			null);
		refreshRemoteTags();
		setRemoteEnabled(getCellEditorRule().isCellEditable(0, 1));
	}

	@Override
	void updatePollingEnabled() {
		setEnabledForSelection(new AbstractButton[] { autoPollingBox }, new JComponent[][] { { pollEveryLabel,
			pollPeriodField, pollPeriodUnitLabel, pollOffsetLabel, pollOffsetField, pollOffsetUnitLabel } }, null);
	}

	@Override
	void updatePercentFullEnabled() {
		updateEnablement(serialPortRadio, serialPort, skipExecBox, percentFullField, percentFullLabel);
	}

	@Override
	protected Integer getTcpPort() { return (Integer) tcpPortField.getValue(); }
	@Override
	protected Integer getSlaveNode() { return ethernetPortRadio.isSelected() ? (Integer) ethernetNodeField.getValue() : (Integer) serialNodeField.getValue(); }
	@Override
	protected Integer getAutoPollRate() { return (Integer) pollPeriodField.getValue(); }
	@Override
	protected Integer getAutoPollOffset() { return (Integer) pollOffsetField.getValue(); }
	@Override
	protected Integer getSkipPercentage() { return (Integer) percentFullField.getValue(); }
	@Override
	protected boolean needsSlaveNodeCheck() { return true; }
	/**
	 * Ethernet uses getSlaveNodeMin and getSlaveNodeMax; a serial read starts at getSpareValueMin.
	 */
	@Override
	protected Integer getSlaveNodeMinValue() { return ethernetPortRadio.isSelected() ? getSlaveNodeMin() : getSerialSlaveNodeMin(); }
	@Override
	protected Integer getSlaveNodeMaxValue() { return ethernetPortRadio.isSelected() ? getSlaveNodeMax() : getAutoPollRateSpare(); }

	int getSerialSlaveNodeMin() { return getSpareValueMin(); }

	//=== BUILD UI ===
	private static JPanel row(JComponent... components) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (int i = 0; i < components.length; i++) {
			if (i > 0)
				panel.add(Box.createHorizontalStrut(5));
			panel.add(components[i]);
		}
		return panel;
	}

	private static JRadioButton radio(String text, String name, ValueButtonGroup group) {
		JRadioButton radio = new JRadioButton(text);
		group.add(radio);
		radio.setBorder(null);
		radio.setMargin(new Insets(0, 0, 0, 0));
		// ControlStateListener tells the port and mapping radios apart by these names.
		radio.setName(name);
		return radio;
	}

	private static GridBagConstraints at(int x, int y, int width, int indent) {
		return new GridBagConstraints(x, y, width, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, indent, 5, 5), 0, 0);
	}

	private void buildUi() {
		portButtonGroup = new ValueButtonGroup();
		sequenceButtonGroup = new ValueButtonGroup();
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		//=== PORTS ===
		JPanel ports = new JPanel(new GridBagLayout());
		ethernetPortRadio = radio("Ethernet Port", "ethernetPortOpt", portButtonGroup);
		ethernetPort = new ValueComboBox();
		ports.add(row(ethernetPortRadio, ethernetPort), at(0, 0, 3, 0));
		targetIpLabel = new JLabel("Target IP Address");
		ipAddressField = new IpAddressField();
		ports.add(row(targetIpLabel, ipAddressField), at(0, 1, 3, 20));
		tcpPortLabel = new JLabel("TCP Port Number");
		tcpPortField = new NumericField();
		tcpPortField.setColumns(5);
		ports.add(row(tcpPortLabel, tcpPortField), at(0, 2, 3, 20));
		ethernetNodeLabel = new JLabel("Slave Node Number");
		ethernetNodeField = new NumericField();
		ethernetNodeField.setColumns(4);
		ethernetNodeDefaultLabel = new JLabel("(Default=255)");
		ports.add(row(ethernetNodeLabel, ethernetNodeField, ethernetNodeDefaultLabel), at(0, 3, 3, 20));
		serialPortRadio = radio("Serial Port", "serialPortOpt", portButtonGroup);
		serialPort = new ValueComboBox();
		serialPort.setName("serialPort");
		ports.add(row(serialPortRadio, serialPort), at(0, 4, 3, 0));
		serialNodeLabel = new JLabel("Slave Node Number");
		serialNodeField = new NumericField();
		serialNodeField.setColumns(4);
		serialNodeDefaultLabel = new JLabel("(Default=1)");
		ports.add(row(serialNodeLabel, serialNodeField, serialNodeDefaultLabel), at(0, 5, 3, 20));
		layoutControlsBelow(ports, 6);
		contentPane.add(ports, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		//=== STATUS TAGS ===
		JPanel status = new JPanel(new GridBagLayout());
		String[] titles = { "In Progress", "Complete", "Success", "Error", "Timeout",
			"<html><p align=\"right\">Exception<br>Response String</p></html>" };
		TagSelectorPanel[] indicators = new TagSelectorPanel[titles.length];
		for (int i = 0; i < titles.length; i++) {
			indicators[i] = new TagSelectorPanel();
			status.add(new JLabel(titles[i]), new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			status.add(indicators[i], new GridBagConstraints(1, i, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		inProgressIndicator = indicators[0];
		completeIndicator = indicators[1];
		successIndicator = indicators[2];
		errorIndicator = indicators[3];
		timeoutIndicator = indicators[4];
		exceptionStringIndicator = indicators[5];
		contentPane.add(status, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		//=== REMOTE PROJECT AND TAG MAPPING ===
		JPanel mapping = new JPanel(new GridBagLayout());
		mapping.setBorder(BorderFactory.createTitledBorder("Tagname Mapping"));
		remoteProjectField = new ValueTextField(30, true);
		remoteProjectField.setEditable(false);
		browseButton = new JButton("Browse...");
		mapping.add(row(new JLabel("Remote Project"), remoteProjectField, browseButton), at(0, 0, 4, 0));

		nonArrayRadio = radio("Non-Array", "nonSeqOpt", sequenceButtonGroup);
		mapping.add(nonArrayRadio, at(0, 1, 1, 0));
		tagTable = new EditableTable();
		// The instruction keeps 15 tag pairs.
		tagTable.setModel(new DefaultTableModel(new Object[15][2], new String[] { "This Project", "Remote Project" }));
		JScrollPane scrollPane = new JScrollPane(tagTable);
		scrollPane.setPreferredSize(new Dimension(420, 110));
		mapping.add(scrollPane, at(1, 1, 3, 0));

		arrayRadio = radio("Array", "seqOpt", sequenceButtonGroup);
		mapping.add(arrayRadio, at(0, 2, 1, 0));
		thisArrayLabel = new JLabel("This Project");
		thisArrayField = new TagSelectorPanel();
		thisStartLabel = new JLabel("Starting Index");
		thisStartField = new NumericField(false, 1, null);
		thisStartField.setColumns(4);
		thisEndLabel = new JLabel("End Index");
		thisEndField = new NumericField(false, 1, null);
		thisEndField.setColumns(4);
		mapping.add(row(thisArrayLabel, thisArrayField, thisStartLabel, thisStartField, thisEndLabel, thisEndField),
				at(1, 2, 3, 0));
		remoteArrayLabel = new JLabel("Remote Project");
		remoteArrayField = new TagSelectorPanel();
		remoteStartLabel = new JLabel("Starting Index");
		remoteStartField = new NumericField(false, 1, null);
		remoteStartField.setColumns(4);
		mapping.add(row(remoteArrayLabel, remoteArrayField, remoteStartLabel, remoteStartField), at(1, 3, 3, 0));

		stringRadio = radio("String", "stringOpt", sequenceButtonGroup);
		mapping.add(stringRadio, at(0, 4, 1, 0));
		thisStringLabel = new JLabel("This Project");
		thisStringField = new TagSelectorPanel();
		stringLengthLabel = new JLabel("Number of Characters");
		stringLengthField = new NumericField(false, 1, null);
		stringLengthField.setColumns(4);
		mapping.add(row(thisStringLabel, thisStringField, stringLengthLabel, stringLengthField), at(1, 4, 3, 0));
		remoteStringLabel = new JLabel("Remote Project");
		remoteStringField = new TagSelectorPanel();
		mapping.add(row(remoteStringLabel, remoteStringField), at(1, 5, 3, 0));
		contentPane.add(mapping, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

		//=== FOOTER ===
		footerPanel = new InstructionEditorPanel();
		contentPane.add(footerPanel, new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * The shared polling controls go in their own panel below the port settings.
	 */
	private void layoutControlsBelow(JPanel ports, int y) {
		JPanel polling = new JPanel(new GridBagLayout());
		layoutControls(polling);
		ports.add(polling, new GridBagConstraints(0, y, 3, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	}
}
