/*
 * Builds the configuration page for an analog output module: a description, a header, a per-point
 * table and a tag settings panel in one GridBag column. The constructor prepares the table for the
 * module, appends an output range column and a group of stop value columns, then commits.
 * writeSettings puts the header settings into a map keyed by module, then the table's range and
 * stop values, then the tag panel's settings. Unlike the input page, it has no option widgets
 * whose visibility gates any settings.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.config.ConfigContext;
import com.renlalio.apps.pac.plc.module.config.ModuleChangeListener;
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

import unnamed.ConfigTable;
import unnamed.ValueComponent;

public class AnalogOutputModulePanel extends AbstractIoModulePage {
	
	/**
	 * Cast from the constructor's module argument; getModule and the column and settings helpers
	 * read it.
	 */
	private AdcAnalogOutputModule outputModule;
	
	private JLabel descriptionLabel;
	private ModuleHeaderPanel moduleInfo;
	private ConfigTable table;
	private ModuleSettingsPanel tagPanel;

	/**
	 * Layout only: no module is bound and no columns are added.
	 */
	public AnalogOutputModulePanel() {
		this.initLayout();
	}
	
	
	public AnalogOutputModulePanel(AdcPlc plc, AdcModule module,
			ModuleChangeListener listener, boolean enabled) {
		super(enabled);
		
		// Created before initLayout, which adds both to the layout.
		this.tagPanel = new ModuleSettingsPanel(module, listener, enabled);
		this.moduleInfo = new ModuleHeaderPanel(module);
		
		this.initLayout();
		this.outputModule = (AdcAnalogOutputModule) module;
		this.descriptionLabel.setText(module.getDescription());
		// The table is prepared for the module first. The range column and the stop value columns
		// are then appended in that order, and commitAll runs last.
		this.initTableForModule(this.table);
		
		this.addIntListColumn(this.table,
						this.outputModule.getRangeColName(),
						this.outputModule.getOutputRanges(),
						this.outputModule.getOutputRangeLabels(),
						this.outputModule.getOutputRangeValues());
		
		this.applyStopValues(this.table);
		
		this.commitAll();
	}
	
	@Override
	protected AdcIoModule getModule() {
		return this.outputModule;
	}
	
	/**
	 * Adds one column for each name from getStopValueColNames, filled from getStopModeValue; it
	 * works on the table passed in, not on the field.
	 */
	protected void applyStopValues(ConfigTable table) {
		this.addIntColumnGroup(table, this.outputModule.getStopModeValue(),
								this.outputModule.getStopValueColNames());
	}
	
	@Override
	public void stopEditing() {
		// Ends a pending cell edit so that later reads see the typed value.
		if (this.table.isEditing()) this.table.getCellEditor().stopCellEditing();
		this.tagPanel.stopEditing();
	}
	
	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> list =
			new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>>();
		
		// Table entries come first, with the tag panel's entries appended after them.
		this.collectEntries(list);
		list.addAll(this.tagPanel.getTagEntries());
		
		return list;
	}
	
	@Override
	public void writeSettings(ConfigContext context,
			HashMap<Object, HashMap<String, Object>> settings) {
		
		this.moduleInfo.writeSettings(context, settings);		
		// Runs after the header settings; applyToTables follows, and the tag panel writes last.
		this.writeOutputSettings(this.table, settings);
		this.applyToTables(context);
		
		this.tagPanel.writeSettings(context, settings);
	}
	
	protected void writeOutputSettings(ConfigTable table,
			HashMap<Object, HashMap<String, Object>> settings) {
		
		// The range column's byte values are stored under the PowerOption key.
		this.putSetting(settings, this.outputModule,
				"PowerOption", this.getByteColumn(table,
							this.outputModule.getRangeColName()));
				
		// The stop value columns are read back as int values under StopModeValue.
		this.putSetting(settings, this.outputModule, "StopModeValue",
				this.getIntValues(table));
	}

	@Override
	protected void onActivate() {
		super.onActivate();
		this.tagPanel.onActivate();
	}
	
	@Override
	protected void onDeactivate() {
		super.onDeactivate();
		this.tagPanel.onDeactivate();
	}
	
	private void initLayout() {
		this.setBorder(new LineBorder(Color.WHITE));
		this.setLayout(new GridBagLayout());
		
		this.descriptionLabel = new JLabel("Module Description");
		
		this.add(this.descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0,
			0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
				5, 0, 5), 0, 0));
				
		this.add(this.moduleInfo, new GridBagConstraints(0, 1, 1, 1, 0,
			0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
				5, 0, 5), 0, 0));
		
		// Row 2 holds a spacer between the header and the table.
		this.add(new ModuleWidgets.Spacer(), new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 0, 5), 0, 0));
		
		this.table = new ConfigTable("OutputTable");
		
		this.table.setModel(new DefaultTableModel(new Object[][] {},
			new String[] {"Point", "User Tagname"}));
		
		this.table.getColumnModel().getColumn(0).setResizable(false);
		this.table.getColumnModel().getColumn(1).setResizable(false);
		
		JScrollPane scrollTable = new JScrollPane(this.table);
		scrollTable.setName("Output");
		// Weighty 0.6 against the tag panel's 0.4 splits spare height: with 100 extra pixels the
		// table gets about 60 and the tag panel about 40.
		this.add(scrollTable, new GridBagConstraints(0, 3, 1, 1, 1, 0.6,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5,
				5, 5), 0, 0));
		
		this.add(this.tagPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0.4,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));
	}
}
