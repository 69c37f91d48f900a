package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.SerialCommInstruction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.HexField;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

//==============================================================================
///	Purpose: Form shared by the custom protocol editors (CPI, CPO): the ASCII
///			 serial port, the table of message segments (offset, length, tag),
///			 byte swap, termination codes, checksum and the status tags.
//==============================================================================
abstract class CustomProtocolEditor extends AbstractMessageFramingEditor
{
	InstructionEditorPanel		commentField = new InstructionEditorPanel();
	ValueComboBox				serialPortCombo = new ValueComboBox();
	EditableTable				dataTable = new EditableTable();
	CheckBoxEditor				byteSwapCheckBox = new CheckBoxEditor("Byte Swap");
	ValueButtonGroup			terminationGroup = new ValueButtonGroup();
	JRadioButton				noTerminationRadio = radio("No Termination", terminationGroup);
	JRadioButton				oneCharacterRadio = radio("1 Character", terminationGroup);
	JRadioButton				twoCharactersRadio = radio("2 Characters", terminationGroup);
	// The labels end in "0x" so the hex fields read as the digits of a hexadecimal code.
	JLabel						termCode1Label = new JLabel("Termination Code 1   0x");
	HexField					termCode1Field = new HexField();
	JLabel						termCode2Label = new JLabel("Termination Code 2   0x");
	HexField					termCode2Field = new HexField();
	CheckBoxEditor				checksumCheckBox = new CheckBoxEditor("Checksum");
	ValueComboBox				checksumTypeCombo = new ValueComboBox();
	ValueButtonGroup			byteOrderGroup = new ValueButtonGroup();
	JRadioButton				highLowRadio = radio("High - Low", byteOrderGroup);
	JRadioButton				lowHighRadio = radio("Low - High", byteOrderGroup);
	NumericField				checksumOffsetField = new NumericField();
	CheckBoxEditor				preloadCheckBox = new CheckBoxEditor("Checksum Preload");
	ValueButtonGroup			rangeGroup = new ValueButtonGroup();
	JRadioButton				allLocationsRadio = radio("All Locations", rangeGroup);
	JRadioButton				byteRangesRadio = radio("Byte Ranges", rangeGroup);
	ValueTextField				byteRangesField = new ValueTextField(12, true);
	TagSelectorPanel			inProgressField = new TagSelectorPanel();
	TagSelectorPanel			completeField = new TagSelectorPanel();
	TagDataTypeMap				booleanOutMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);

	/**
	 * Every radio and checkbox that enables other fields reports here; one refresh sets them all.
	 */
	ActionListener				enableListener = e -> updateEnabledState();

    //--------------------------------------------------------------------------
	///	Purpose:  Constructor.
	///
	///	@param	owner		the enclosing window
	///	@param	inst		the instruction being edited
	///	@param	dataKind	the kind of the tags of the message segments
	///	@param	rowCount	the number of message segments the instruction holds
	//--------------------------------------------------------------------------
	CustomProtocolEditor(Window owner, AdcInstruction inst, DataArrayKind dataKind, int rowCount)
	{
		super(owner, inst);

		// The ports offered are those the compiler accepts for these instructions: the ASCII ports.
		List<String>			ports = ProjectManager.getTagHelper().getPortNamesType2();

		serialPortCombo.setLabels(ports.isEmpty() ? Arrays.asList("No ASCII Serial Port Configured") : ports);

		// Each segment row: the offset (computed), the length in bytes and the tag.
		dataTable.setModel(new DefaultTableModel(new Object[rowCount][3], new String[] {"Offset", "Length", "Data"}));
		dataTable.setValueEditors(new ValueControl[] {null, new NumericField(),
						new TagSelectorPanel(tagContext, new TagDataTypeMap(dataKind, false, false))});
		dataTable.setCellEditableChecker((row, column) -> column != 0);
		dataTable.getTableHeader().setReorderingAllowed(false);
		dataTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				// Only a change of the Length column, or of every column, moves the offsets. The
				// listener is detached while the Offset column is rewritten.
				if (e.getColumn() == 1 || e.getColumn() == TableModelEvent.ALL_COLUMNS)
				{
					TableModel			model = dataTable.getModel();

					model.removeTableModelListener(this);
					recomputeOffsets();
					model.addTableModelListener(this);
				}
			}
		});

		// The checksum type is stored as its position in the list of names.
		List<String>			types = Arrays.asList(SerialCommInstruction.checksumTypeNames);

		checksumTypeCombo.onValuesChanged(types,
						IntStream.range(0, types.size()).boxed().collect(Collectors.toList()));
		byteOrderGroup.onValuesChanged(Arrays.asList(highLowRadio, lowHighRadio), Arrays.asList(0, 1));
		rangeGroup.onValuesChanged(Arrays.asList(allLocationsRadio, byteRangesRadio), Arrays.asList(0, 1));

		inProgressField.configure(tagContext, booleanOutMap);
		inProgressField.setName("In Progress");
		inProgressField.setLabel("InProgress");
		completeField.configure(tagContext, booleanOutMap);
		completeField.setName("Complete");
		completeField.setLabel("Complete");

		for (AbstractButton b : Arrays.asList(noTerminationRadio, oneCharacterRadio, twoCharactersRadio,
						checksumCheckBox, allLocationsRadio, byteRangesRadio))
			b.addActionListener(enableListener);
	}

	abstract void updateEnabledState();

	//------------------------------------------------------------------------------------------
	///	Purpose:  Names of the settings the shared controls show, in the order of
	///				{@link #getCommonControls()}.
	///
	///	@param	dataProperty	the property holding the table of message segments
	//------------------------------------------------------------------------------------------
	List<String> getCommonKeys(String dataProperty)
	{
		return new ArrayList<>(Arrays.asList("Comment", "PortName", dataProperty, "ByteSwapOption", "TermCodeType",
						"TermCode1", "TermCode2", "CksumOption", "CksumType", "CksumByteOrder", "CksumStartLoc",
						"CksumPreload", "CksumRange", "CksumByteNums", "BusyBit", "CompleteBit"));
	}

	List<ValueControl> getCommonControls()
	{
		return new ArrayList<>(Arrays.<ValueControl>asList(commentField, serialPortCombo, dataTable, byteSwapCheckBox,
						terminationGroup, termCode1Field, termCode2Field, checksumCheckBox, checksumTypeCombo,
						byteOrderGroup, checksumOffsetField, preloadCheckBox, rangeGroup, byteRangesField,
						inProgressField, completeField));
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Enables the shared controls that follow the termination and checksum choices.
	///
	///	@param	terminated		true when termination codes apply at all
	//------------------------------------------------------------------------------------------
	void updateCommonState(boolean terminated)
	{
		setEnabled(terminated && !noTerminationRadio.isSelected(), termCode1Label, termCode1Field);
		setEnabled(terminated && twoCharactersRadio.isSelected(), termCode2Label, termCode2Field);

		boolean					checksum = checksumCheckBox.isSelected();

		setEnabled(checksum, checksumTypeCombo, highLowRadio, lowHighRadio, checksumOffsetField, preloadCheckBox,
						allLocationsRadio, byteRangesRadio);
		byteRangesField.setEnabled(checksum && byteRangesRadio.isSelected());
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Offsets are 1-based: each row's offset is 1 plus the lengths of the rows above
	///				it, so lengths 4, 2, 3 give offsets 1, 5, 7.
	//------------------------------------------------------------------------------------------
	void recomputeOffsets()
	{
		int						offset = 1;

		for (int row = 0; row < dataTable.getRowCount(); row++)
		{
			dataTable.setValueAt(offset, row, 0);

			Object				length = dataTable.getValueAt(row, 1);

			offset += (length instanceof Integer) ? (Integer) length : 0;
		}
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Checks the segments, the termination codes and the checksum settings.
	///
	///	@param	checkLength			passed on to validateMessage (null skips the length and timeouts)
	///	@param	terminationCount	number of termination codes in use
	//------------------------------------------------------------------------------------------
	boolean verifyCommon(Boolean checkLength, Integer terminationCount)
	{
		if (dataTable.isEditing())
			dataTable.getCellEditor().stopCellEditing();

		// A row needs both a tag and a non-zero length, or neither; the message holds at most
		// the default character count.
		int						total = 0;

		for (int row = 0; row < dataTable.getRowCount(); row++)
		{
			Object				lengthValue = dataTable.getValueAt(row, 1);
			int					length = (lengthValue instanceof Integer) ? (Integer) lengthValue : 0;
			AdcDataOperand		tag = (AdcDataOperand) dataTable.getValueAt(row, 2);
			boolean				hasTag = tag != null && !"".equals(tag.getTagNameData());

			if (lengthValue == null)
				dataTable.setValueAt(0, row, 1);

			if (length < 0)
				return error("Row " + (row + 1) + ": Length can not be negative");
			if (hasTag && length == 0)
				return error("Row " + (row + 1) + ": Length can not be zero when a tag is defined");
			if (!hasTag && length != 0)
				return error("Row " + (row + 1) + ": Non-zero length entry requires a tag");
			total += length;
		}
		if (total > getCharacterCountDefault())
			return error("<html>The total number of bytes, " + total + ", exceeds the maximum allowable of "
							+ getCharacterCountDefault() + ".</html>");

		if (!validateMessage(checkLength, terminationCount))
			return false;

		// The byte ranges are checked only while the checksum covers them.
		return !(checksumCheckBox.isSelected() && byteRangesRadio.isSelected()
						&& parseByteRanges((String) byteRangesField.getValue()) < 0);
	}

	private boolean error(String message)
	{
		MessageDialogs.showError(this, message, "Error");
		return false;
	}

	/**
	 * The message needs at least one segment; every tag in the table must be valid.
	 */
	@Override
	public boolean validateAll(boolean useStructure)
	{
		if (dataTable.isEditing())
			dataTable.getCellEditor().stopCellEditing();
		return checkNonEmptyColumn(dataTable, 2) && super.validateAll(useStructure);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation()
	{
		return dataTable.getColumnTags(2);
	}

	@Override
	protected Collection<? extends JTable> getTables()
	{
		return Arrays.asList(dataTable);
	}

	@Override
	protected Integer getTerminationCode1()
	{
		return (Integer) termCode1Field.getValue();
	}

	@Override
	protected Integer getTerminationCode2()
	{
		return (Integer) termCode2Field.getValue();
	}

	/**
	 * The custom protocol instructions have no NULL conversion.
	 */
	@Override
	protected Integer getConvertNullValue()
	{
		return null;
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Lays the dialog out: port and segments on the left with the framing,
	///				termination and checksum settings below, the status tags on the right and
	///				the comment at the bottom.
	///
	///	@param	framing			controls of the instruction's own framing settings, or null
	///	@param	terminations	the termination radios the instruction offers
	///	@param	statusTitles	titles of the status tags, parallel to statusFields
	///	@param	statusFields	the status tag selectors
	//------------------------------------------------------------------------------------------
	void layoutDialog(JComponent framing, JRadioButton[] terminations, String[] statusTitles,
					TagSelectorPanel[] statusFields)
	{
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		JPanel					left = new JPanel(new GridBagLayout());
		int						y = 0;

		left.add(row(new JLabel("Serial Port"), serialPortCombo), constraints(y++, 0));

		JScrollPane				scrollPane = new JScrollPane(dataTable);

		scrollPane.setPreferredSize(new Dimension(360, 180));
		left.add(scrollPane, constraints(y++, 0));
		if (framing != null)
			left.add(framing, constraints(y++, 0));
		left.add(byteSwapCheckBox, constraints(y++, 0));
		left.add(row(terminations), constraints(y++, 0));
		left.add(row(termCode1Label, termCode1Field), constraints(y++, 20));
		left.add(row(termCode2Label, termCode2Field), constraints(y++, 20));
		termCode1Field.setColumns(3);
		termCode2Field.setColumns(3);
		left.add(checksumCheckBox, constraints(y++, 0));
		left.add(row(new JLabel("Checksum Type"), checksumTypeCombo, new JLabel("Byte Order"), highLowRadio,
						lowHighRadio), constraints(y++, 20));
		checksumOffsetField.setColumns(4);
		left.add(row(new JLabel("Checksum Result Offset"), checksumOffsetField, preloadCheckBox),
						constraints(y++, 20));
		left.add(row(new JLabel("Checksum Range"), allLocationsRadio, byteRangesRadio, byteRangesField),
						constraints(y++, 20));
		getContentPane().add(left, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		JPanel					status = new JPanel(new GridBagLayout());

		for (int i = 0; i < statusFields.length; i++)
		{
			status.add(new JLabel(statusTitles[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
							GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			status.add(statusFields[i], new GridBagConstraints(1, i, 1, 1, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		getContentPane().add(status, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		getContentPane().add(commentField, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	}

	private static GridBagConstraints constraints(int y, int indent)
	{
		return new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, indent, 5, 0), 0, 0);
	}
}
