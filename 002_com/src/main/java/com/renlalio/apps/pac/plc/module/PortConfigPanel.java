/*
 * Builds a Swing table for editing serial port settings, with one label column followed by one
 * column per port, and writes the edited values back as per-port property overrides. The
 * constructor runs initTable, then collects capability flags from the ports, then has buildRows
 * add only the rows at least one port supports. Each row is read from the port by reflection and
 * backed by a ValueControl vector in rowData, with a parallel editor, renderer and property name
 * at the same row index. PortTableModel decides which cells are editable from the protocol, serial
 * type and other rows of the same column, and reacts to edits by resetting settings that depend on
 * them. applyValues then copies modified cells into channelOverrides.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import unnamed.AutoCompleteDictionary;
import unnamed.EditableTable;
import unnamed.NumericField;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;
import unnamed.ValueListener;
import unnamed.ValueTextField;

public class PortConfigPanel extends TagTablePanel
{
	/**
	 * Header background colours, looked up as bkgndColors[column-1] for port columns.
	 */
	private static final Color bkgndColors[] = { Color.magenta, Color.green };	// column 1, 2

	/**
	 * Non-null ports in the order given; port i is shown in table column i+1.
	 */
	private List<AdcSerialPort> allPorts = new ArrayList<>();
	protected JScrollPane scrollPane = new JScrollPane();
	protected EditableTable table = new EditableTable();
	/**
	 * One editor per table row, indexed by the same row number as rowData, addlRenderers and
	 * tagNames.
	 */
	private List<PortColumnEditor> addlEditors = new ArrayList<>();
	/**
	 * Parallel to addlEditors; entries are null for rows that use the default rendering.
	 */
	private List<TableCellRenderer> addlRenderers = new ArrayList<>();
	/**
	 * Row indexes whose property also has a boolean "<key>Option" flag on the port.
	 */
	private List<Integer> optionRows = new ArrayList<>();
	/**
	 * One vector per row: element 0 holds the label text, then one ValueControl per port that has
	 * the property.
	 */
	private Vector<Vector<ValueControl>> rowData = new Vector<>();
	private List<String> tagNames = new ArrayList<>();		// must be same size as number of rows

	private int		// row indexes, -1 when the row is absent
		PORT_TYPE = -1,			NODEADDR = -1,			CTSMODE = -1,			PORT_QTIME = -1,
		PORT_NAME = -1,			PARITY = -1,			CTSTIMEOUT = -1,		MODBUS_TMO = -1,
		PORTLOCK = -1,			DATABITS = -1,			RTSMODE = -1,			RESPTIME = -1,
		PROTOCOL = -1,			STOPBITS = -1,			RTS_OFF = -1,			PLUS5V = -1,
		DUPLEXMODE = -1,		RTS_ON = -1,			TERMINATE = -1;

	/**
	 *  constructor for both RS232 and RS485 serial port channels
	 *  @param ports array of AdcSerialPort objects, null entries are skipped
	 *  @param listener notified of table changes
	 */
	public PortConfigPanel(AdcSerialPort[] ports, ModuleConfigDialog.ModuleDialogListener listener)
	{
		// Must run first: addRow reads each row's label text from the bootstrap model that
		// initTable installs.
		initTable();

		// A flag becomes true if any port has the capability, and then the row is added for every
		// port column.
		boolean hasDualType = false, hasParity = false, hasDupl = false, hasCTS = false,
			hasRTSMode = false, hasRTSTime = false, hasXmtTime = false, hasTermRs = false;

		// Overwritten on each non-null port, so the data query timeout range comes from the last
		// one.
		int[] commTimeoutRange = null;
		for (AdcSerialPort port : ports)
		{
			if (port == null)
				continue;

			allPorts.add(port);
			AdcSerialPort.SerialForm serialType = port.getSerialForm();
			hasDualType |= serialType.isMutable();
			hasParity |= port.isParityConstrained();
			hasDupl |= port.isDuplexMutable();
			hasCTS |= port.isCtsAvailable();
			hasRTSMode |= port.isRtsModeMutable();
			hasRTSTime |= port.isRtsModeMutable();
			hasXmtTime |= serialType.isRs485Available();
			hasTermRs |= serialType.isProgrammable();
			commTimeoutRange = port.getCommTimeoutRange();
		}

		buildRows(hasDualType, hasParity, hasDupl, hasCTS, hasRTSMode, hasRTSTime,
			hasXmtTime, hasTermRs, commTimeoutRange, listener);

		// measure Swing components for proper sizing
		int totalRows = 0;
		// buildRows has replaced the bootstrap model, so this is the PortTableModel and the dialog
		// listener hears every cell edit.
		TableModel model = table.getModel();
		model.addTableModelListener(listener);
		int col1MaxWidth = 0, col2MaxWidth = 0, tfHeight = (new JTextField()).getPreferredSize().height;
		DefaultTableCellRenderer labelRenderer = new DefaultTableCellRenderer();

		// Sizes each row and measures the widest label and widest column 1 editor, so columns fit
		// without resizing.
		for (int row = 0; row < model.getRowCount(); row++)  // set column 0 (label)
		{
			Object cellValue = table.getValueAt(row, 0);
			Component c = labelRenderer.getTableCellRendererComponent(table,
				cellValue, false, false, row, 0);
			Dimension cs = c.getPreferredSize();
			col1MaxWidth = Math.max(col1MaxWidth, cs.width + 10);

			cellValue = table.getValueAt(row, 1);
			// Asks the row's editor for its component with the column 1 value only to measure it,
			// so the editor is configured as for column 1.
			Component editorComponent = addlEditors.get(row).getTableCellEditorComponent(table, cellValue, false, row, 1);
			col2MaxWidth = Math.max(col2MaxWidth, editorComponent.getPreferredSize().width + 5);

			// A label taller than a text field, such as a two-line HTML label of 32 pixels against
			// a 20 pixel field, gets 4 pixels of padding and becomes 36; a shorter label takes the
			// field height, 20.
			int rowheight = cs.height;
			if (rowheight > tfHeight)
				rowheight += 4;
			else
				rowheight = tfHeight;	// match text field height

			table.setRowHeight(row, rowheight);
			totalRows += rowheight;
		}

		ArrayList<TableColumn> columns = Collections.list(table.getColumnModel().getColumns());

		TableColumn tc = columns.get(0);
		tc.setPreferredWidth(col1MaxWidth);
		int totalColWidth = col1MaxWidth;
		int totalColHeight = 0;
		int totalCols = columns.size();

		// Each port column gets the wider of its header text and the widest column 1 editor, so
		// all port columns share one width.
		for (int col = 1; col < totalCols; col++)
		{
			tc = columns.get(col);
			Component c = labelRenderer.getTableCellRendererComponent(table,
				tc.getHeaderValue(), false, false, col, 0);

			Dimension cs = c.getPreferredSize();
			totalColHeight = Math.max(totalColHeight, cs.height+10);

			int width = Math.max(cs.width, col2MaxWidth);
			tc.setPreferredWidth(width);
			totalColWidth += width;
		}

		JTableHeader header = table.getTableHeader();
		header.setResizingAllowed(false);
		header.setReorderingAllowed(false);
		// Header height is the tallest header label plus 10 pixels.
		header.setPreferredSize(new Dimension(0, totalColHeight));

		header.setDefaultRenderer(new DefaultTableCellRenderer()
			{
				@Override
				public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					JLabel header = (JLabel)super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);

					// The label column header blends with the panel, while port columns take
					// magenta and green.
					header.setBackground(column == 0 ? PortConfigPanel.this.getBackground() : bkgndColors[column-1]);
					header.setText(value.toString());
					return header;
				}
			});

		// The extra 2 pixels sit on top of the summed row heights and header height, so the whole
		// table shows in the scroll pane.
		Dimension prefSize = new Dimension(totalColWidth, totalRows + totalColHeight+2);
		scrollPane.setPreferredSize(prefSize);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	@Override
	public void onRefresh()
	{
		// Ends any edit in progress with stopCellEditing, so the table is not left holding an open
		// cell editor.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/**
	 * generate Tag Name Map for this Port Table.
	 */
	@Override
	public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap()
	{
		List<String> nameData = new ArrayList<>();

		// Takes each port's current name from the name row, skipping element 0, the label, and
		// returns them under the heading "Serial port" for the tag helper dictionary.
		Vector<ValueControl> rowDatum = rowData.get(PORT_NAME);
		int rowSize = rowDatum.size();
		for (int idx = 1; idx < rowSize; idx++)	// skip label at idx 0
			nameData.add((String)rowDatum.get(idx).getValue());

		AbstractMap.SimpleEntry<String, List<String>> nameEntry = new AbstractMap.SimpleEntry<>(
			"Serial port", nameData);
		Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> tagMap = new HashMap<>();
		tagMap.put(ProjectManager.getTagHelper(), nameEntry);
		return tagMap;
	}

	@Override
	public void applyValues(ModuleConfigDialog.TagNameUndoEdit undo,
		HashMap<Object, HashMap<String, Object>> channelOverrides)
	{
		// Written in place of a null value, which an optional field holds when its option is not
		// selected.
		Object fallback = 0;
		int numPorts = allPorts.size();
		int numRows = rowData.size();
		// tagNames gives the property name for each row; it is the same key addRow used to build
		// the reflective getter, so reads and writes name the same property.
		for (int row = 0; row < numRows; row++)
		{
			String propertyName = tagNames.get(row);
			boolean isOptional = optionRows.contains(row);

			for (int col = 1, xmtId = 0; col <= numPorts; col++, xmtId++)
			{
				Vector<ValueControl> rowDatum = rowData.get(row);
				ValueControl valueHolder = rowDatum.get(col);
				// Only cells the user changed go into the overrides; untouched cells leave the
				// port's current setting alone.
				if (!valueHolder.isModified())
					continue;

				Object value = valueHolder.getValue();
				boolean isSelected = value != null;
				if (!isSelected)
					value = fallback;

				AdcSerialPort port = allPorts.get(xmtId);

				putNestedValue(channelOverrides, port, propertyName, value);
				// Optional rows also record whether a value was present; for example, a cleared
				// Modbus timeout writes ModbusTimeout = 0 and ModbusTimeoutOption = false.
				if (isOptional)
					putNestedValue(channelOverrides, port, propertyName + "Option", isSelected);

				// Choosing RS-232 (value 0) writes DuplexMode 1, and RS-485 writes DuplexMode 0.
				if (row == PORT_TYPE)
					putNestedValue(channelOverrides, port, "DuplexMode",
						value.equals(0) ? 1 : 0);	// must set Duplex too
			}
		}
	}

	private void buildRows(boolean hasDualType, boolean hasParity, boolean hasDupl, boolean hasCTS,
		boolean hasRTSMode, boolean hasRTSTime, boolean hasXmtTime, boolean hasTermRs,
		int[] commTimeoutRange, ModuleConfigDialog.ModuleDialogListener listener)
	{
		// idx walks the fixed label rows of the bootstrap model, including rows that are skipped;
		// propIdx counts only rows actually added, so the row constants get final table row
		// numbers.
		int idx = 0, propIdx = 0;

		AdcSerialPort.SerialForm[] serialTypes = allPorts.stream()
			.map(port -> port.getSerialForm())
			.toArray(AdcSerialPort.SerialForm[]::new);

		if (hasDualType)
		{
			// Serial type is the first row when present, so PORT_TYPE is 0, which isCellEditable
			// relies on when it reads rowData.get(0).
			PORT_TYPE = propIdx;
			List<Object> values = Arrays.asList(0,1);
			addChoiceRow(idx, propIdx++, "PortType", false,
				Arrays.asList("RS-232", "RS-485"), values);

			// Registers the serial type cell of each multi-interface port with the dialog
			// listener; propIdx-1 is the row just added and col is the port index plus one.
			int col = 1;
			for (int portIdx = 0, len = allPorts.size(); portIdx < len; portIdx++, col++)
			{
				if (serialTypes[portIdx].isMultiInterface())
					listener.registerTable(table, propIdx-1, col, values);
			}
		}

		// required labels, non-editable
		idx++;
		// The idx++ above advances past the serial type label row whether or not that row was
		// added, keeping idx on the "Port Name" label.
		PORT_NAME = propIdx;
		addNameRow(idx++, propIdx++, "Name");

		PORTLOCK = propIdx;
		addChoiceRow(idx++, propIdx++, "PortSecurity", false,
			Arrays.asList("Read/Write", "Read Only"), Arrays.asList(0, 1));

		PROTOCOL = propIdx;
		addChoiceRow(idx++, propIdx++, "Protocol", false,
			Arrays.asList("Modbus RTU", "ASCII / Custom Protocol", "Disabled"),
			Arrays.asList(1, 2, 0));

		// One entry of baud labels and values per port, in port order, so entry i serves column
		// i+1.
		List<Map.Entry<List<String>, List<Integer>>> optionLists = new ArrayList<>();
		for (AdcSerialPort serialPort : allPorts)
		{
			optionLists.add(new AbstractMap.SimpleEntry<>(serialPort.getBaudLabels(),
				serialPort.getBaudValues()));
		}
		// The editor offers each port's own baud list, while the renderer maps any value through
		// the full list; rowIdx 1 makes column 1 use the first entry.
		addBaudRateRow(idx++, propIdx++, "BaudRate", optionLists,
			AdcSerialPort.fullBaudLabels, AdcSerialPort.fullBaudValues, 1);

		NODEADDR = propIdx;
		addRangeRow(idx++, propIdx++, "NodeAddress", 1, 247);

		PARITY = propIdx;
		addChoiceRow(idx++, propIdx++, "Parity", false,
			Arrays.asList("None", "Odd", "Even"), Arrays.asList(0,1,2));

		DATABITS = propIdx;
		addChoiceRow(idx++, propIdx++, "DataBits", false,
			null, Arrays.asList(7,8));

		PortColumnEditor valueControl;
		// Must come after the data bits row is added, because the condition names DATABITS as the
		// row to watch: value 7 there, with 0 as the safe parity value passed to
		// setSelectedValues.
		if (hasParity)
		{
			valueControl = addlEditors.get(PARITY);
			valueControl.setCondition(DATABITS, 7, 0);
		}

		STOPBITS = propIdx;
		addChoiceRow(idx++, propIdx++, "StopBits", false,
			null, Arrays.asList(1, 2));

		if (hasDupl)
		{
			DUPLEXMODE = propIdx;
			addChoiceRow(idx, propIdx++, "DuplexMode", true,
				Arrays.asList("Half Duplex", "Full Duplex"), Arrays.asList(0,1));

			valueControl = addlEditors.get(DUPLEXMODE);
			// Ties the duplex editor to the protocol row, with value 1 (Modbus) and safe value 1.
			valueControl.setCondition(PROTOCOL, 1, 1);
		}
		// Advances past the Duplex Mode label row even when no port can change duplex.
		idx++;

		if (hasCTS)
		{
			CTSMODE = propIdx;
			addChoiceRow(idx, propIdx++, "CtsMode", true,
				Arrays.asList("Off", "On Without Timeout", "On With Timeout"), Arrays.asList(0,1,2));

			valueControl = addlEditors.get(CTSMODE);
			valueControl.setCondition(PROTOCOL, 1, 1);

			CTSTIMEOUT = propIdx;
			// idx+1 is the CTS Timeout label row right after CTS Mode; a step of 100 makes the
			// editor work in hundreds, so 100 to 999900 msec is entered as 1 to 9999.
			addNumericRow(idx+1, propIdx++, "CtsTimeout", true, false,
				"msec", 100, 999900, 100);
		}
		// Skips both CTS label rows whether or not they were added.
		idx += 2;

		if (hasRTSMode)
		{
			RTSMODE = propIdx;
			addChoiceRow(idx, propIdx++, "RtsMode", true,
				Arrays.asList("Assert During Transmit", "On", "Off"), Arrays.asList(0,1,2));

			// Without a duplex row DUPLEXMODE is -1, so the condition is only set when that row
			// exists.
			if (hasDupl)
			{
				valueControl = addlEditors.get(RTSMODE);
				valueControl.setCondition(DUPLEXMODE, 1, 0);
			}
		}
		// Advances past the RTS Mode label row either way.
		idx++;

		if (hasRTSTime)
		{
			RTS_OFF = propIdx;
			addNumericRow(idx, propIdx++, "RtsOffDelayTime", true, false,
				"msec", 0, 5000);

			RTS_ON = propIdx;
			addNumericRow(idx+1, propIdx++, "RtsOnDelayTime", true, false,
				"msec", 0, 5000);
		}
		// Skips both RTS delay label rows whether or not they were added.
		idx += 2;

		PORT_QTIME = propIdx;
		// Uses the range from the last port with a step of 100, so the field shows hundreds of
		// milliseconds.
		addNumericRow(idx++, propIdx++, "DataQueryTimeout", true, false,
			"msec", commTimeoutRange[0], commTimeoutRange[1], 100);

		MODBUS_TMO = propIdx;
		addNumericRow(idx++, propIdx++, "ModbusTimeout", true, true,
			"msec", 1, 10000);

		if (hasXmtTime)
		{
			RESPTIME = propIdx;
			addNumericRow(idx, propIdx++, "ResponseDelayTime", true, true,
			"msec", 1, 5000);
		}
		idx++;

		// Heartbeat has no row constant, so isCellEditable always reaches its final true for it.
		addNumericRow(idx++, propIdx++, "HeartbeatTimeout", true, true,
			"sec", 2, 1000);

		// These are the last two label rows, so idx only needs to advance when they are added.
		if (hasTermRs)
		{
			PLUS5V = propIdx;
			addChoiceRow(idx++, propIdx++, "Plus5V", true,
				Arrays.asList("On", "Off"), Arrays.asList(true, false));

			TERMINATE = propIdx;
			addChoiceRow(idx++, propIdx++, "InternalTerm", true,
				Arrays.asList("On", "Off"), Arrays.asList(true, false));
		}

		// Created only after every row exists, because PortTableModel takes rowData as its data
		// vector.
		PortTableModel model = new PortTableModel();
		table.setModel(model);

		// Editors and renderers apply to port columns 1..n only; column 0 holds labels.
		Integer[] colNums = new Integer[allPorts.size()];
		for (int xmtId = 0; xmtId < colNums.length; xmtId++)
			colNums[xmtId] = xmtId + 1;	// skip label column 0

		table.setColumnEditors(addlEditors.toArray(new TableCellEditor[0]),
			addlRenderers.toArray(new TableCellRenderer[0]), colNums);
	}

	private void addNameRow(int idx, int propIdx, String key)
	{
		// The 32 becomes the minimum maximum length of the name field, applied in PortColumnEditor
		// when editing starts.
		PortColumnEditor editor = new PortColumnEditor(
			new ValueTextField(), 32);
		addRow(idx, propIdx, key, false, editor, null);
	}

	private void addRangeRow(int idx, int propIdx, String key, int min, int max)
	{
		PortColumnEditor editor = new PortColumnEditor(
			new NumericField(false, min, max));
		// Alignment 4 is SwingConstants.RIGHT, so node addresses line up with the right-aligned
		// numeric rows.
		addRow(idx, propIdx, key, false, editor, new ValueCellRenderer(4));
	}

	/**
	 * @param withRenderer whether the row gets a renderer showing the labels
	 */
	private void addChoiceRow(int idx, int propIdx, String key, boolean withRenderer,
		List<String> labels, List<Object> values)
	{
		TableCellRenderer renderer = null;
		// Without a renderer the cell is drawn by whatever the table uses by default; with one,
		// stored values are shown as their labels.
		if (withRenderer)
			renderer = new ValueCellRenderer(labels, values);

		// With no labels the combo box lists the raw values, as the data bits and stop bits rows
		// do.
		ValueComboBox cbox = labels == null ?
			new ValueComboBox(values) :
			new ValueComboBox(labels, values);
		PortColumnEditor editor = new PortColumnEditor(cbox);
		addRow(idx, propIdx, key, false, editor, renderer);
	}

	/**
	 * baud rate row, whose choices depend on each port's column
	 */
	private void addBaudRateRow(int idx, int propIdx, String key,
		List<Map.Entry<List<String>, List<Integer>>> optionsList,
		List<String> labels, List<Integer> values, int rowIdx)
	{
		// rowIdx is the first port column; the editor switches option lists by column when editing
		// starts.
		PortColumnEditor editor = new PortColumnEditor(optionsList, rowIdx);
		ValueCellRenderer renderer = new ValueCellRenderer(labels, values);
		addRow(idx, propIdx, key, false, editor, renderer);
	}

	private void addNumericRow(int idx, int propIdx, String key,
		boolean withRenderer, boolean isOptional, String appendage, int... legalRange)
	{
		ScaledFieldPanel fieldPanel = new ScaledFieldPanel(
			isOptional, appendage, legalRange);
		PortColumnEditor valueEditor = new PortColumnEditor(fieldPanel);
		TableCellRenderer valueRenderer = null;
		if (withRenderer)
			valueRenderer = new ValueCellRenderer(appendage, legalRange);

		List<ValueControl> row = addRow(idx, propIdx, key, isOptional,
			valueEditor, valueRenderer);

		// Every call here passes at least min and max, so the "xxx" in the label becomes the
		// range; for example "CTS Timeout (xxx msec)" becomes "CTS Timeout (100-999,900 msec)"
		// with comma grouping in the default locale.
		if (legalRange.length > 1)	// fill the legal range into the row label
		{
			ValueControl defaultValue = row.get(0);
			String tooltip = ((String)defaultValue.getValue()).replace("xxx",
				String.format("%,d-%,d", legalRange[0], legalRange[1]));
			defaultValue.setValue2(tooltip);
		}
	}

	private List<ValueControl> addRow(int idx, int propIdx, String key,
		boolean isOptional, PortColumnEditor editor, TableCellRenderer renderer)
	{
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		Vector<?> bootstrap = model.getDataVector();
		// The label text for this row is read from column 0 of the bootstrap model at idx, not at
		// propIdx.
		Vector<?> currentRow = (Vector<?>)bootstrap.get(idx);

		Vector<ValueControl> updatedRow = new Vector<>();
		String valueOrTip = (String)currentRow.get(0);
		updatedRow.add(new ValueHolder(valueOrTip));

		tagNames.add(key);
		if (isOptional)
			optionRows.add(propIdx);

		for (int xmtIdx = 0, len = allPorts.size(); xmtIdx < len; xmtIdx++)
		{
			try
			{
				AdcSerialPort port = allPorts.get(xmtIdx);
				boolean selected = true;
				// The key names the port getter, so key "Parity" calls getParity and an optional
				// key also calls get<key>Option first.
				String getter = "get" + key;

				if (isOptional)
				{
					Method getOption = port.getClass().getMethod(getter + "Option");
					// When the option is off the cell holds null, which the renderer shows blank
					// and applyValues writes as 0 with the option false.
					selected = (Boolean)getOption.invoke(port);
				}

				Object value = null;
				if (selected)
				{
					Method getTrait = port.getClass().getMethod(getter);
					value = getTrait.invoke(port);
				}
				ValueControl valueControl = new ValueHolder(value);
				updatedRow.add(valueControl);
			}
			catch (Exception e)
			{
				// ports lacking the property get no cell
			}
		}

		// Appended together so that rowData, addlEditors, addlRenderers and tagNames share one
		// index per row.
		rowData.add(updatedRow);
		addlEditors.add(editor);
		addlRenderers.add(renderer);
		return updatedRow;
	}

	/**
	 * sets up the label rows and the scroll pane layout
	 */
	private void initTable()
	{
		// Label rows are in the fixed order buildRows walks with idx; addRow only reads column 0,
		// and the column names are replaced when PortTableModel is installed.
		DefaultTableModel defaultModel = new DefaultTableModel(
			new Object[][]
			{
				{"Serial Type (RS-232 or RS-485)", null, null},
				{"Port Name",			"",	null},
				{"Port Security",		"",	null},
				{"Protocol",			null, null},
				{"Baud Rate",			null, null},
				{"Node Address",		null, null},
				{"Parity",				null, null},
				{"Data Bits",			null, null},
				{"Stop Bits",			null, null},
				{"Duplex Mode",			null, null},			// RS-232
				{"CTS Mode",			null, null},			// RS-232
				{"CTS Timeout (xxx msec)",	null, null},		// .1-999.9sec
				{"RTS Mode",			null, null},			// RS-232
				{"RTS Off Delay Time (xxx msec)", null, null},
				{"RTS On Delay Time (xxx msec)", null, null},
				{"<html>Timeout between query and response<br>" +
					"(xxx msec)</html>",		"", null},
				{"<html>Modbus Character Timeout<br>" +
					"(xxx msec)</html>",		null, null},
				{"Response/Request Delay (xxx msec)",		"", ""}, // 1-5000ms, RS485
				{"Comm Heartbeat Value (xxx sec)", null, null},	// 2-1000sec
				{"+5 Volts",			null, null},
				{"Internal Termination",null, null},
			},
			new String[] {"", "RS-232 (RJ-12)", "RS-485 (TB Style)"}
		);
		table.setModel(defaultModel);
		scrollPane.setViewportView(table);

		// The scroll pane fills the panel with the standard container gaps on every side.
		GroupLayout layout = new GroupLayout(this);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().
				addComponent(scrollPane).addContainerGap()));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().
				addComponent(scrollPane).addContainerGap()));
		setLayout(layout);
	}

	/*************************  Embedded PortTable Helper-classes  **************************/
	/*
	 * This is the Editor for the Table Cells below the Column Header
	 */
	protected static class PortColumnEditor extends EditableTable.EditorAdapter
	{
		private List<Map.Entry<List<String>, List<Integer>>> options;
		/**
		 * optionRow is the first port column for option lists; lockColumn is used as a row index
		 * in getValueAt, naming the row whose value in the same column controls the lock.
		 */
		private int optionRow, lockColumn;
		private Object lockFlag;
		private Integer minChars;

		public PortColumnEditor(ValueControl editor)
		{
			super(editor);
		}

		public PortColumnEditor(ValueControl editor, Integer minChars)
		{
			super(editor);
			this.minChars = minChars;
		}

		public PortColumnEditor(List<Map.Entry<List<String>, List<Integer>>> options, int optionRow)
		{
			// Starts with the first port's options; each edit swaps in the list for the edited
			// column.
			super(new ValueComboBox(options.get(0).getKey(), options.get(0).getValue()));
			this.options = options;
			this.optionRow = optionRow;
		}

		private void setCondition(int lockColumn, Object expectedValue, Object... safe)
		{
			// Only called on combo box editors, since the editor is cast to ValueComboBox.
			this.lockColumn = lockColumn;
			this.lockFlag = expectedValue;

			ValueComboBox cbox = (ValueComboBox)editor;
			cbox.setSelectedValues(safe);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
		{
			if (options != null)
			{
				if (column >= optionRow)
				{
					ValueComboBox cbox = (ValueComboBox)editor;

					// With optionRow 1, column 2 gives optionIdx 1, the second port's baud list.
					int optionIdx = column - this.optionRow;	// one option entry per port column
					Map.Entry<List<String>, List<Integer>> optionEntry = options.get(optionIdx);
					cbox.onValuesChanged(optionEntry.getKey(), optionEntry.getValue());
				}
			}
			else if (lockFlag != null)
			{
				ValueComboBox cbox = (ValueComboBox)editor;
				// Compares the value in the watched row of the same column with lockFlag; for
				// parity that is data bits equal to 7, and the result goes to setSelectionLocked.
				boolean unlocked = table.getValueAt(lockColumn, column).equals(lockFlag);
				cbox.setSelectionLocked(unlocked);
			}
			else if (minChars != null)
			{
				ValueTextField cfield = (ValueTextField)editor;
				// The limit never falls below the current text length, so an existing 40-character
				// name can still be edited while shorter names get the limit of 32.
				cfield.setMaxLength(Math.max(value.toString().length(), minChars));
			}

			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}


	/**
	 * Numeric editor with a units label that can work in multiples: values are stored in full
	 * units but typed divided by the step.
	 */
	protected class ScaledFieldPanel extends JPanel implements ValueControl
	{
		private NumericField valueField;
		private int scalar = 1;

		public ScaledFieldPanel(boolean enableOption, String appendage, int... legalRange)
		{
			int min = legalRange[0];
			int max = legalRange[1];
			// A third range entry above 1 becomes the scale; for 100..999900 with step 100 the
			// field accepts 1..9999 and the label reads "x100 msec".
			if (legalRange.length > 2 && legalRange[2] > 1)
			{
				scalar = legalRange[2];
				min /= scalar;
				max /= scalar;
				appendage = "x" + scalar + " " + appendage;
			}
			valueField = new NumericField(enableOption, false, min, max);
			JLabel unitsLbl = new JLabel("  " + appendage);

			setLayout(new BorderLayout());
			add(valueField, BorderLayout.CENTER);
			add(unitsLbl, BorderLayout.EAST);

			// clicking the units label focuses the value field
			unitsLbl.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						valueField.requestFocusInWindow();
					}
				});
		}

		@Override
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
		{
			// Looks up the keystroke in the value field's own bindings and runs a matching action
			// there, so keys sent to the panel as the cell editor still reach the field.
			InputMap inputMap = valueField.getInputMap(condition);
			Object actionKey = inputMap.get(ks);
			ActionMap actionMap = valueField.getActionMap();
			Action action = actionKey == null ? null : actionMap.get(actionKey);
			if (action != null)	// forward keystrokes bound in the value field
				SwingUtilities.notifyAction(action, ks, e, valueField, e.getModifiersEx());

			return super.processKeyBinding(ks, e, condition, pressed);
		}

		@Override
		public Object getValue()
		{
			Integer nativeValue = (Integer)valueField.getValue();
			// Scales back to full units: a field value of 25 with scalar 100 returns 2500.
			return nativeValue != null ? nativeValue * scalar : null;
		}

		@Override
		public Object getDisplayValue()
		{
			Integer displayValue = (Integer)valueField.getDisplayValue();
			return displayValue != null ? displayValue * scalar : null;
		}

		@Override
		public void setValue2(Object value)
		{
			Object scaledValue = value;
			if (value != null)
			{
				int nativeValue = (Integer)value;
				// Integer division truncates, so 2550 with scalar 100 shows as 25 and reads back
				// as 2500.
				scaledValue = nativeValue / scalar;
			}
			valueField.setValue2(scaledValue);
		}

		@Override
		public void setDisplayValue(Object value)
		{
			Object scaledValue = value;
			if (value != null)
			{
				int nativeValue = (Integer)value;
				scaledValue = nativeValue / scalar;
			}
			valueField.setDisplayValue(scaledValue);
		}

		@Override
		public boolean isModified()
		{
			return valueField.isModified();
		}

		@Override
		public void setListener(ValueListener listener)
		{
			valueField.setListener(listener);
		}

		@Override
		public void addActionListener(ActionListener listener)
		{
			valueField.addActionListener(listener);
		}

		@Override
		public void refresh()
		{
			valueField.refresh();
		}
	}

	/**
	 * Draws cell values either plain with an alignment, as a scaled number with units, or as the
	 * label matching a stored value.
	 */
	protected class ValueCellRenderer extends DefaultTableCellRenderer
	{
		private String appendage;
		private int scalar = 1;
		private List<String> labels;
		private List<? extends Object> values;

		protected ValueCellRenderer(int alignment)
		{
			setHorizontalAlignment(alignment);
		}

		protected ValueCellRenderer(String appendage, int... legalRange)
		{
			setHorizontalAlignment(JLabel.RIGHT);

			if (legalRange.length > 2 && legalRange[2] > 1)
			{
				scalar = legalRange[2];
				appendage = "x" + scalar + " " + appendage;
			}
			// Stored with two leading spaces to separate the units from the number.
			this.appendage = "  " + appendage;
		}

		protected ValueCellRenderer(List<String> labels, List<? extends Object> values)
		{
			this.labels = labels;
			this.values = values;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Cells that cannot be edited draw blank, so settings that do not apply to the current
			// protocol or serial type show nothing.
			if (value == null || !table.isCellEditable(row, column))
				value = "";
			else if (appendage != null)
			{
				// For example 2500 with scalar 100 renders as "25  x100 msec".
				int whole = (Integer)value/scalar;
				value = String.valueOf(whole) + appendage;
			}
			else if (labels != null && !labels.isEmpty())
			{
				// Linear search for the stored value; if none matches, the raw value is drawn
				// unchanged.
				for (int idx = 0, len = labels.size(); idx < len; idx++)  // find value
				{
					if (values.get(idx).equals(value))
					{
						value = labels.get(idx);
						break;
					}
				}
			}

			return super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table model over rowData that judges per-cell editability and listens to itself, so changing
	 * one setting adjusts the settings that depend on it.
	 */
	protected class PortTableModel extends DefaultTableModel implements TableModelListener
	{
		private PortTableModel()
		{
			Vector<Object> colNames = new Vector<>();
			colNames.add("");
			// Column names are the label column "" followed by each port's serial form.
			allPorts.forEach(port -> colNames.add(port.getSerialForm().toString()));
			setDataVector(rowData, colNames);

			// Self-registration makes every cell update, including those fired inside
			// tableChanged, pass through tableChanged.
			addTableModelListener(this);
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			if ( col == 0)	// handles all labels
				return false;

			AdcSerialPort port = allPorts.get(col-1);
			AdcSerialPort.SerialForm serialType = port.getSerialForm();
			boolean isRS232;

			// Starts from the port's stored type; when the serial type row exists, the value being
			// edited in that row takes over.
			isRS232 = (port.getPortType() == 0);
			if (PORT_TYPE >= 0)
				isRS232 = rowData.get(0).get(col).getValue().equals(0);

			if (row == PORT_TYPE)
				return serialType.isMutable();		// only allow combo box for RS232/485

			// Protocol values are 1 Modbus, 2 ASCII / Custom Protocol and 0 Disabled, as set up in
			// buildRows.
			int currProtocol = (Integer)rowData.get(PROTOCOL).get(col).getValue();
			if (row == PORTLOCK)		return currProtocol != 2;	// 2 == "ASCII / Custom Protocol"
			else if (row == NODEADDR)	return currProtocol == 1;
			else if (row == DATABITS)	return currProtocol != 1;
			else if (row == STOPBITS) 	return port.isStopBitsMutable();
			else if (row == DUPLEXMODE || row == CTSMODE)
				return isRS232;
			else if (row == CTSTIMEOUT)
			{
				int currCtsMode = (Integer)rowData.get(CTSMODE).get(col).getValue();
				return isRS232 && currCtsMode == 2;	// 2 == "On with timeout"
			}
			else if (row == RTSMODE) 			return isRS232 && port.isRtsModeMutable();
			else if (row == RTS_OFF || row == RTS_ON)
			{
				// A missing duplex row counts as half duplex (0), and a missing RTS mode row
				// counts as On (1), which keeps the RTS delays read-only.
				int currDuplex = DUPLEXMODE >= 0
					? (Integer)rowData.get(DUPLEXMODE).get(col).getValue() : 0;
				int currRtsMode = RTSMODE >= 0
					? (Integer)rowData.get(RTSMODE).get(col).getValue() : 1;
				return currDuplex == 0 && currRtsMode == 0 && isRS232 && port.isRtsModeMutable();  // 0 == Half duplex, 0 == Assert during xmt
			}

			else if (row == PORT_QTIME) 		return currProtocol == 1;		// 1 == "Modbus"
			else if (row == MODBUS_TMO)			return currProtocol == 1;
			else if (row == RESPTIME) 			return !isRS232 && currProtocol == 1;

			else if (row == PLUS5V || row == TERMINATE)
				return serialType == AdcSerialPort.SerialForm.RJ12 &&
					(row == TERMINATE ^ isRS232);

			// The protocol row also reaches this line.
			return true;	// name, baud rate, parity, heartbeat
		}

		@Override
		public void tableChanged(TableModelEvent me)
		{
			Vector<ValueControl> rowDatum;
			ValueControl cellControl;

			// Single-cell updates supply the edited row and column; each fireTableCellUpdated
			// below comes back through this method for its own row.
			int row = me.getFirstRow();
			int col = me.getColumn();

			if (row == PROTOCOL)
			{
				int currProtocol = (Integer)rowData.get(row).get(col).getValue();

				if (currProtocol == 2)		// ASCII / Custom Protocol
				{
					rowDatum = rowData.get(PORTLOCK);
					// The security row is read-only under ASCII, so it is forced to Read/Write.
					rowDatum.get(col).setDisplayValue(0);	// 0 = Read/Write
					fireTableCellUpdated(PORTLOCK, col);
				}
				else if (currProtocol == 1)	// Modbus
				{
					// Modbus makes data bits read-only at 8; firing the update runs the data bits
					// branch, which may adjust parity.
					rowDatum = rowData.get(DATABITS);
					rowDatum.get(col).setDisplayValue(8);
					fireTableCellUpdated(DATABITS, col);

					if (CTSMODE >= 0)
					{
						cellControl = rowData.get(CTSMODE).get(col);
						// Under Modbus, CTS mode 1 (On Without Timeout) resets to Off and full
						// duplex (1) resets to half duplex (0).
						if (cellControl.getValue().equals(1))
						{
							cellControl.setDisplayValue(0);
							fireTableCellUpdated(CTSMODE, col);
						}
					}
					if (DUPLEXMODE >= 0)
					{
						cellControl = rowData.get(DUPLEXMODE).get(col);
						if (cellControl.getValue().equals(1))
						{
							cellControl.setDisplayValue(0);
							fireTableCellUpdated(DUPLEXMODE, col);
						}
					}
				}

				// Editability of these rows depends on the protocol, so their cells are refreshed
				// after every protocol change.
				fireTableCellUpdated(PORT_QTIME, col);
				fireTableCellUpdated(MODBUS_TMO, col);
			}
			else if (row == DUPLEXMODE)
			{
				rowDatum = rowData.get(row);
				cellControl = rowDatum.get(col);
				int mode = (Integer)cellControl.getValue();
				// Full duplex does not allow "Assert During Transmit" (0), so RTS mode moves to On
				// (1).
				if (mode == 1 && RTSMODE >= 0)	// 0 Half; 1 Full
				{
					cellControl = rowData.get(RTSMODE).get(col);
					if (cellControl.getValue().equals(0))
					{
						cellControl.setDisplayValue(1);
						fireTableCellUpdated(RTSMODE, col);
					}
				}
			}
			else if (row == DATABITS)
			{
				AdcSerialPort editPort = allPorts.get(col - 1);

				cellControl = rowData.get(PARITY).get(col);
				int currParity = (Integer)cellControl.getValue();

				rowDatum = rowData.get(row);
				int dataBits = (Integer)rowDatum.get(col).getValue();
				// For ports with constrained parity, choosing 7 data bits with parity None moves
				// parity to Odd.
				if (editPort.isParityConstrained() && dataBits == 7
					&& currParity == 0)		// 0 == None, 1 == Odd
				{
					cellControl.setDisplayValue(1);
					fireTableCellUpdated(PARITY, col);
				}
			}
		}
	}
}
