package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;
import unnamed.ValueTextField;

/**
 * Editor dialog for the MSEQ (motion sequencer) instruction: an AMC axis, the status and sequence
 * tags, the ramp rate and jerk, the trigger input and edge, the reset segment, the stop setup and
 * the segment table. Each segment is a command with its two attributes and two parameters; the
 * first attribute's choices follow the command.
 */
public class AdcInst_MSEQ_Editor extends InstructionEditor
{
	private static final String[] COLUMNS = {"Segment", "Command", "Attr1", "Attr2", "Param1", "Param2"};
	private static final int COMMAND = 1;
	private static final int ATTR1 = 2;

	private final AdcInst_MSEQ mseq;
	private InstructionEditorPanel commentPanel;
	private ValueComboBox axisCombo;
	private ValueTextField moduleNameField;
	private NumericField channelField;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel completeField;
	private TagSelectorPanel moveStatusField;
	private TagSelectorPanel currentSegmentField;
	private TagSelectorPanel seqOutputField;
	private TagSelectorPanel seqInputField;
	private TagSelectorPanel rampRateField;
	private TagSelectorPanel jerkField;
	private ValueComboBox triggerInputCombo;
	private ValueComboBox triggerEdgeCombo;
	private NumberSpinner resetSegmentSpinner;
	private ValueComboBox stopCombo;
	private NumberSpinner segmentsSpinner;
	private EditableTable segmentTable;

	public AdcInst_MSEQ_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction);
		mseq = (AdcInst_MSEQ) instruction;
		initComponents();
		commentPanel.bindInstruction(this);

		configure(inProgressField, DataArrayKind.BOOLEAN_OUT, "In Progress", "InProgress");
		configure(completeField, DataArrayKind.BOOLEAN_OUT, "Complete", "Complete");
		configure(moveStatusField, DataArrayKind.NUMBER_OUT, "Move Status", "Status");
		configure(currentSegmentField, DataArrayKind.NUMBER_OUT, "Current Segment", "CurrentSegment");
		configure(seqOutputField, DataArrayKind.ANY_AR, "Sequence Output", "SeqOutput");
		configure(seqInputField, DataArrayKind.ANY_AR, "Sequence Input", "SeqInput");
		configure(rampRateField, DataArrayKind.NUMBER_IN, "Ramp Rate", "RampRate");
		configure(jerkField, DataArrayKind.NUMBER_IN, "Jerk", "Jerk");

		List<String> axes = ProjectManager.getDeviceHelper().getAmcChannelNames();
		axisCombo.setLabels(axes.isEmpty() ? Arrays.asList("No AMC Axes Configured") : axes);
		triggerEdgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
		stopCombo.onValuesChanged(Arrays.asList("Immediate Stop", "Stop at Maximum Decel Rate"), Arrays.asList(0, 1));
		// The trigger inputs are the axis's, listed before the entries are bound so the bound one
		// is found.
		axisCombo.setDisplayValue(mseq.getChannelName());
		refreshTagDisplay();
		configureTable();

		applyEntries(Arrays.asList("Comment", "ModuleName", "ChannelNbr", "ChannelName", "InProgressBit", "CompleteBit", "MoveStatus",
				"CurrentSegment", "SeqOutputArray", "SeqInputArray", "RampRate", "Jerk", "TriggerInput", "TriggerEdge", "ResetTableToSegmentId",
				"StopOpt", "SeqTable"),
				Arrays.asList(new ValueControl[] {commentPanel, moduleNameField, channelField, axisCombo, inProgressField, completeField,
						moveStatusField, currentSegmentField, seqOutputField, seqInputField, rampRateField, jerkField, triggerInputCombo,
						triggerEdgeCombo, resetSegmentSpinner, stopCombo, segmentTable}));
		// The module and channel number follow the axis.
		super.refreshTagDisplay();
		// A sequence has at least one segment.
		segmentsSpinner.setValue(Math.max(1, segmentTable.getRowCount()));
		adjustRowCount();

		axisCombo.addActionListener(e -> refreshTagDisplay());
		segmentsSpinner.addChangeListener(e -> adjustRowCount());
		pack();
	}

	private void configure(TagSelectorPanel field, DataArrayKind kind, String name, String label)
	{
		field.configure(tagDictionary, new TagDataTypeMap(kind));
		field.setName(name);
		field.setLabel(label);
	}

	/**
	 * The first attribute's editor lists the choices of the row's command, and its renderer shows
	 * the name the model gives it. A changed command starts over at its first attribute.
	 */
	private void configureTable()
	{
		TagSelectorPanel paramEditor = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		ValueComboBox attr1Combo = new ValueComboBox();
		TableCellEditor attr1Editor = new EditableTable.EditorAdapter(attr1Combo) {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				attr1Combo.onValuesChanged(attr1Names(table.getValueAt(row, COMMAND)), Arrays.asList(0, 1));
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		};
		TableCellRenderer attr1Renderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				return super.getTableCellRendererComponent(table, mseq.getAttr1Name((Integer) table.getValueAt(row, COMMAND), (Integer) value),
						isSelected, hasFocus, row, column);
			}
		};
		segmentTable.setEditorsAndRenderers(new TableCellEditor[] {null,
				new EditableTable.EditorAdapter(new ValueComboBox(Arrays.asList(mseq.getCommandName(0), mseq.getCommandName(1)), Arrays.asList(0, 1))),
				attr1Editor,
				new EditableTable.EditorAdapter(new ValueComboBox(Arrays.asList(mseq.getAttr2Name(0, 0), mseq.getAttr2Name(0, 1)), Arrays.asList(0, 1))),
				new EditableTable.EditorAdapter(paramEditor), new EditableTable.EditorAdapter(paramEditor)},
				new TableCellRenderer[] {null, null, attr1Renderer});
		segmentTable.setCellEditableChecker((row, column) -> column > 0);
		segmentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		segmentTable.getModel().addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == COMMAND && e.getFirstRow() == e.getLastRow() && e.getFirstRow() >= 0)
				segmentTable.setValueAt(0, e.getFirstRow(), ATTR1);
		});
	}

	private List<String> attr1Names(Object command)
	{
		List<String> names = new ArrayList<String>();
		for (int attr1 = 0; attr1 < 2; attr1++) {
			String name = mseq.getAttr1Name((Integer) command, attr1);
			if (!name.isEmpty())
				names.add(name);
		}
		return names;
	}

	/**
	 * Makes the table hold as many segments as the spinner; a new segment is a relative move with
	 * its output off.
	 */
	private void adjustRowCount()
	{
		if (segmentTable.isEditing())
			segmentTable.getCellEditor().stopCellEditing();
		DefaultTableModel model = (DefaultTableModel) segmentTable.getModel();
		// Binding an empty segment list leaves the table without columns.
		if (model.getColumnCount() < COLUMNS.length)
			model.setColumnIdentifiers(COLUMNS);
		int desired = ((Number) segmentsSpinner.getValue()).intValue();
		while (model.getRowCount() > desired)
			model.removeRow(model.getRowCount() - 1);
		while (model.getRowCount() < desired) {
			Vector<Object> row = new Vector<Object>();
			row.add(model.getRowCount() + 1);
			for (Object value : new Object[] {0, 0, 0, null, null})
				row.add(new ValueHolder(value));
			model.addRow(row);
		}
	}

	@Override
	protected void refreshTagDisplay()
	{
		super.refreshTagDisplay();
		populateInputSelectors(axisCombo.getSelectedText(), new Vector<ValueComboBox>(Arrays.asList(triggerInputCombo)));
	}

	@Override
	protected Collection<? extends JTable> getTables()
	{
		return Arrays.asList(segmentTable);
	}

	/**
	 * The ramp rate and jerk are required, as the compiler requires them.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		return Arrays.asList(rampRateField, jerkField);
	}

	@Override
	public Collection<Operand> getOperands()
	{
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(inProgressField, completeField, moveStatusField, currentSegmentField,
				seqOutputField, seqInputField, rampRateField, jerkField));
		operands.addAll(segmentTable.getColumnTags(4));
		operands.addAll(segmentTable.getColumnTags(5));
		return operands;
	}

	@Override
	protected Component getTagComponent()
	{
		return axisCombo;
	}

	@Override
	protected Component getUnitsComponent()
	{
		return moduleNameField;
	}

	@Override
	protected Component getPositionComponent()
	{
		return channelField;
	}

	private void initComponents()
	{
		final Insets regularOffset = new Insets(0, 0, 5, 5);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		axisCombo = new ValueComboBox();
		axisCombo.setName("cbChannelName");
		moduleNameField = new ValueTextField();
		moduleNameField.setColumns(16);
		moduleNameField.setEditable(false);
		moduleNameField.setFocusable(false);
		channelField = new NumericField();
		channelField.setColumns(4);
		channelField.setEditable(false);
		channelField.setFocusable(false);
		rampRateField = new TagSelectorPanel();
		jerkField = new TagSelectorPanel();
		seqInputField = new TagSelectorPanel();
		triggerInputCombo = new ValueComboBox();
		triggerEdgeCombo = new ValueComboBox();
		resetSegmentSpinner = new NumberSpinner();
		resetSegmentSpinner.setModel(new SpinnerNumberModel(0, 0, AdcInst_MSEQ.MAX_SEGMENTS, 1));
		stopCombo = new ValueComboBox();
		JPanel setupPanel = new JPanel(new GridBagLayout());
		int row = 0;
		addRow(setupPanel, row++, "Axis Name:", axisCombo);
		addRow(setupPanel, row++, "Module Name:", moduleNameField);
		addRow(setupPanel, row++, "Channel:", channelField);
		addRow(setupPanel, row++, "Ramp Rate", rampRateField);
		addRow(setupPanel, row++, "Jerk", jerkField);
		addRow(setupPanel, row++, "Sequence Input", seqInputField);
		addRow(setupPanel, row++, "Trigger Input", triggerInputCombo);
		addRow(setupPanel, row++, "Input Edge", triggerEdgeCombo);
		addRow(setupPanel, row++, "Reset Table to Segment", resetSegmentSpinner);
		addRow(setupPanel, row++, "Stop Setup", stopCombo);
		getContentPane().add(setupPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		inProgressField = new TagSelectorPanel();
		completeField = new TagSelectorPanel();
		moveStatusField = new TagSelectorPanel();
		currentSegmentField = new TagSelectorPanel();
		seqOutputField = new TagSelectorPanel();
		JPanel statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder("Status"));
		row = 0;
		addRow(statusPanel, row++, "In Progress", inProgressField);
		addRow(statusPanel, row++, "Complete", completeField);
		addRow(statusPanel, row++, "Move Status", moveStatusField);
		addRow(statusPanel, row++, "Current Segment", currentSegmentField);
		addRow(statusPanel, row++, "Sequence Output", seqOutputField);
		getContentPane().add(statusPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JPanel tablePanel = new JPanel(new GridBagLayout());
		segmentsSpinner = new NumberSpinner();
		segmentsSpinner.setModel(new SpinnerNumberModel(1, 1, AdcInst_MSEQ.MAX_SEGMENTS, 1));
		addRow(tablePanel, 0, "Number of Segments", segmentsSpinner);
		segmentTable = new EditableTable();
		segmentTable.setModel(new DefaultTableModel(new Object[0][], COLUMNS));
		segmentTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(segmentTable);
		scrollPane.setPreferredSize(new Dimension(560, 250));
		tablePanel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(tablePanel, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}

	private static void addRow(JPanel panel, int row, String label, Component field)
	{
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}
}
