/*
 * Builds the configuration panel for an analog output module, with a single output point table
 * plus the module-info and status-bit subpanels. The full constructor creates the subpanels, lays
 * out the table, adds its tag columns, the per-channel range column and the stop-value columns,
 * and then calls commitGroups. configureStopValues and writeTableSettings are protected and
 * non-final, so a subclass can change which table columns are added and how they are saved, while
 * the constructor and applyValues keep the same order.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.EditableTable;
import unnamed.ValueControl;

public class AnalogOutputModulePanel extends IoModuleTablePanel {
	private AdcAnalogOutputModule analogOutputModule;
	private JLabel descriptionLabel;
	private AutoVerifyPanel moduleInfoPanel;
	private EditableTable outputPointTable;
	private StatusBitsPanel tagPanel;

	/** Instantiate new panel! @see overloaded constructor for loading panel values. */
	public AnalogOutputModulePanel() {
		// tagPanel and moduleInfoPanel are null here, so the layout is built without them.
		initComponents();
	}

	public AnalogOutputModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener callback, boolean isSimulator) {
		super(isSimulator);
		
		// The subpanels must exist before initComponents, which adds each one only when it is
		// non-null.
		tagPanel = new StatusBitsPanel(module, callback, isSimulator);
		moduleInfoPanel = new AutoVerifyPanel(module);
		
		initComponents();

		// A module of another type makes this cast throw ClassCastException.
		analogOutputModule = (AdcAnalogOutputModule) module;
		descriptionLabel.setText(module.getDescription());
		
		// Tag columns come first, and the range and stop-value columns are appended after them.
		addTagColumns(outputPointTable);
		addByteMapping(outputPointTable, analogOutputModule.getRangeColName(), analogOutputModule.getOutputRanges(), analogOutputModule.getOutputRangeLabels(), analogOutputModule.getOutputRangeValues());
		
		// Goes through the overridable hook so that a subclass can supply its own stop-value
		// columns.
		configureStopValues(outputPointTable);
		
		commitGroups();
	}
	
	@Override
	protected AdcIoModule getIoModule() {
		return analogOutputModule;
	}
	
	protected void configureStopValues(EditableTable outputPointTable) {
		// Adds one integer column per name from getStopValueColNames, filled from
		// getStopModeValue.
		addIntColumns(outputPointTable, analogOutputModule.getStopModeValue(), analogOutputModule.getStopValueColNames());
	}

	@Override
	public void onRefresh() {
		// Commits any open cell edit to the model before the refresh, so the typed value is not
		// lost.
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
		// Module info is recorded first, then the table settings, then the table tag names, then
		// the status-bit tags.
		moduleInfoPanel.applyValues(tagNameUndoEdit, undo);
		writeTableSettings(outputPointTable, undo);
		applyValues(tagNameUndoEdit);
		tagPanel.applyValues(tagNameUndoEdit, undo);
	}
	
	/**
	 * Reads back the columns added in the constructor. It must use the same range column name and
	 * the same stop-value columns, or the values are read from the wrong cells.
	 */
	protected void writeTableSettings(EditableTable outputPointTable, HashMap<Object, HashMap<String, Object>> undo) {
		// The bytes from the range column are stored under the PowerOption key.
		putNestedIfNotNull(undo, analogOutputModule, "PowerOption", getBytesByName(outputPointTable, analogOutputModule.getRangeColName()));
		putNestedIfNotNull(undo, analogOutputModule, "StopModeValue", getIntValues(outputPointTable));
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
	 * Stacks the description, info panel, default-tags panel, table and tagPanel in rows 0 to 4,
	 * giving the table 0.6 and tagPanel 0.4 of the extra height.
	 */
	private void initComponents() {
		setBorder(new LineBorder(Color.WHITE));
		setLayout(new GridBagLayout());

		descriptionLabel = new JLabel("Module Description");
		add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		if (moduleInfoPanel != null) {
			add(moduleInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		}
		add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		outputPointTable = new EditableTable();
		outputPointTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Point", "User Tagname" }));
		outputPointTable.getColumnModel().getColumn(0).setResizable(false);
		outputPointTable.getColumnModel().getColumn(1).setResizable(false);
		add(new JScrollPane(outputPointTable), new GridBagConstraints(0, 3, 1, 1, 1, 0.6, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		if (tagPanel != null) {
			add(tagPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		}
	}

}
