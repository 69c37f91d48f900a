/*
 * Builds the configuration panel for a module with both analog inputs and outputs. The full
 * constructor creates the subpanels, lays out an input table and an output table, and registers
 * both tables as groups. It then adds the channel-enable, range, resolution and status columns to
 * the input table and the stop-value columns to the output table, and finally calls commitGroups.
 * A single output range selector is shown only when the module reports a non-negative output
 * range. applyValues reads every table and the selector back into the shared undo map before the
 * tag names and status bits are applied.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.EditableTable;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

public class AnalogIoModulePanel extends IoModuleTablePanel {
	private AdcAnalogIoModule analogIoModule;
	private JLabel descriptionLabel;
	private AutoVerifyPanel moduleInfoPanel;
	private EditableTable inputPointTable;
	private StatusBitsPanel tagPanel;
	private EditableTable outputPointTable;
	private ValueComboBox outputRangeSelector;
	/**
	 * Holds the output range label and selector; it is hidden when getOutputRange is negative.
	 */
	private JPanel outputRangePanel;

	/** Instantiate new panel! @see overloaded constructor for loading panel values. */
	public AnalogIoModulePanel() {
		initComponents();
	}

	public AnalogIoModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener callback, boolean isSimulator) {
		super(isSimulator);
		
		// Created before initComponents, which adds these subpanels only when they are non-null.
		tagPanel = new StatusBitsPanel(module, callback, isSimulator);
		moduleInfoPanel = new AutoVerifyPanel(module);
		
		initComponents();

		analogIoModule = (AdcAnalogIoModule) module;
		descriptionLabel.setText(module.getDescription());
		
		// Both tables are registered as groups before any column mapping is added to them.
		addGroup(inputPointTable, 41, "Input Point");
		addGroup(outputPointTable, 42, "Output Point");
		addChannelSelect(inputPointTable, analogIoModule.getChannelOption(), new byte[]{0, 1});
		
		
		addByteMapping(inputPointTable, analogIoModule.getRangeColName(), analogIoModule.getInputRanges(), analogIoModule.getInputRangeLabels(), analogIoModule.getInputRangeValues());
		// Resolution is a per-channel column here, read back by getResolutionColName in
		// applyValues.
		addByteMapping(inputPointTable, analogIoModule.getResolutionColName(), analogIoModule.getResolution(), analogIoModule.getResolutionLabels(), analogIoModule.getResolutionValues());
		addStatusGroup(inputPointTable, analogIoModule.getChannelCurrentLoopLowStatus(), "<html>Under Range<br>Error");
		addStatusGroup(inputPointTable, analogIoModule.getChannelCurrentLoopHighStatus(), "<html>Over Range<br>Error");

		// Adds one integer column for each name returned by getStopValueColNames, holding the
		// stop-mode values; applyValues reads them back with getIntValues.
		addIntColumns(outputPointTable, analogIoModule.getStopModeValue(), analogIoModule.getStopValueColNames());
		
		int outputRange = analogIoModule.getOutputRange();
		// Example: an output range of -1 leaves the selector empty and hides outputRangePanel; a
		// value of 0 or more loads the label/value lists first and then selects that value.
		if (outputRange >= 0) {
			outputRangeSelector.onValuesChanged(analogIoModule.getOutputRangeLabels(), analogIoModule.getOutputRangeValues());
			outputRangeSelector.setValue2(outputRange);
		} else {
			outputRangePanel.setVisible(false);
		}
		// Runs after every group and column on both tables has been added.
		commitGroups();
	}
	
	@Override
	protected AdcIoModule getIoModule() {
		return analogIoModule;
	}
	
	@Override
	public void onRefresh() {
		// Each table's open edit is stopped separately so that both pending cell values reach
		// their models.
		if (inputPointTable.isEditing()) {
			inputPointTable.getCellEditor().stopCellEditing();
		}
		if (outputPointTable.isEditing()) {
			outputPointTable.getCellEditor().stopCellEditing();
		}
		tagPanel.onRefresh();
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = new ArrayList<>();
		collectTableEntries(tagEntries);
		tagEntries.addAll(tagPanel.getTagEntries());
		return tagEntries;
	}

	@Override
	public void applyValues(TagNameUndoEdit tagNameUndoEdit, HashMap<Object, HashMap<String, Object>> undo) {
		// Module info, then the table and selector settings, then the table tag names, then the
		// status-bit tags, all into the same undo map.
		moduleInfoPanel.applyValues(tagNameUndoEdit, undo);
		putNestedIfNotNull(undo, analogIoModule, "ChannelOption", getSelectBytes(inputPointTable));
		putNestedIfNotNull(undo, analogIoModule, "InputRanges", getBytesByName(inputPointTable, analogIoModule.getRangeColName()));
		putNestedIfNotNull(undo, analogIoModule, "Resolution", getBytesByName(inputPointTable, analogIoModule.getResolutionColName()));
		putNestedIfNotNull(undo, analogIoModule, "StopModeValue", getIntValues(outputPointTable));
		putNestedIfNotNull(undo, analogIoModule, "OutputRange", outputRangeSelector.getValue());
		// Calls the inherited single-argument overload, which applies the tag names edited in the
		// tables.
		applyValues(tagNameUndoEdit);	
		tagPanel.applyValues(tagNameUndoEdit, undo);
	}

	@Override
	protected void addDefaultTags() {
		super.addDefaultTags();
		tagPanel.addDefaultTags();
	}

	@Override
	protected void removeDefaultTags() {
		super.removeDefaultTags();
		tagPanel.removeDefaultTags();
	}
	
	/**
	 * Uses a two-column grid. The header rows and the input table span both columns, while rows 4
	 * and 5 put the output range and output table in column 0 beside tagPanel in column 1.
	 */
	private void initComponents() {
		setBorder(new LineBorder(Color.WHITE));
		setLayout(new GridBagLayout());

		descriptionLabel = new JLabel("Module Description");
		add(descriptionLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		if (moduleInfoPanel != null)
			add(moduleInfoPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		
		inputPointTable = new EditableTable();
		inputPointTable.setModel(new DefaultTableModel(
			new Object[][] {
				
			},
			new String[] {
				"Point", "User Tagname"
			}
		));
		inputPointTable.getColumnModel().getColumn(0).setResizable(false);
		inputPointTable.getColumnModel().getColumn(1).setResizable(false);
		add(new JScrollPane(inputPointTable), new GridBagConstraints(0, 3, 2, 1, 1, 0.6, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));
		
		if (tagPanel != null)
			add(tagPanel, new GridBagConstraints(1, 4, 1, 2, 0.4, 0.4, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		outputPointTable = new EditableTable();
		outputPointTable.setModel(new DefaultTableModel(
			new Object[][] {	
			},
			new String[] {
				"Output Point", "User Tagname"
			}
		));
		add(new JScrollPane(outputPointTable), new GridBagConstraints(0, 5, 1, 1, 0.6, 0.1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		
		outputRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		add(outputRangePanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		
		JLabel lblOutputRange = new JLabel("Output Range");
		outputRangePanel.add(lblOutputRange);
		
		Component horizontalStrut = Box.createHorizontalStrut(5);
		outputRangePanel.add(horizontalStrut);
		
		outputRangeSelector = new ValueComboBox();
		outputRangePanel.add(outputRangeSelector);
	}

}
