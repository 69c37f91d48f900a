/*
 * Builds the configuration page for an analog input module: a description, a header, a strip of
 * temperature options, a per-point table and a tag settings panel, stacked in one column. The full
 * constructor lays out the widgets and fills them from the module in init. It then appends a
 * channel option column, a range column and three status columns to the table before committing.
 * The temperature options are shown, and written, only for temperature modules. writeSettings
 * reads the widgets back into a settings map keyed by module, and getTagEntries and stopEditing
 * cover both the table and the tag panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.config.ConfigContext;
import com.renlalio.apps.pac.plc.module.config.ModuleChangeListener;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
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

import unnamed.BaseTypeComboBox;
import unnamed.ConfigTable;
import unnamed.ValueComponent;

public class AnalogInputModulePanel extends AbstractIoModulePage {
	
	/**
	 * Cast from the constructor's module argument after layout; getModule, init and writeSettings
	 * all read it, so it must be set before init runs.
	 */
	private AdcAnalogInputModule inputModule;	
	
	private JLabel descriptionLabel;
	private ModuleHeaderPanel moduleInfo;
	private ConfigTable table;
	private ModuleSettingsPanel tagPanel;

	/**
	 * Holds the range/filter group and the scale/burnout group; its visibility decides whether
	 * writeSettings emits the four temperature settings.
	 */
	private JPanel optionsPanel;
	/**
	 * Wraps both the Input Range and Digital Filter rows, so hiding it hides both at once.
	 */
	private JPanel rangeBoxPanel;
	private BaseTypeComboBox rangeBox;
	private BaseTypeComboBox digFilterBox;
	private BaseTypeComboBox tempScaleBox;
	private BaseTypeComboBox burnoutBox;
	
	/**
	 * Builds only the layout: no module is bound and init is not called, so every box and the
	 * table stay empty.
	 */
	public AnalogInputModulePanel() {
		initLayout();
	}
	
	public AnalogInputModulePanel(AdcPlc plc, AdcModule module,
			ModuleChangeListener listener, boolean enabled) {
		super(enabled);

		// Both sub-panels must exist before initLayout, which places them in the layout.
		this.tagPanel = new ModuleSettingsPanel(module, listener, enabled);
		this.moduleInfo = new ModuleHeaderPanel(module);

		initLayout();

		// Assigned after layout but before init, which reads it to choose the temperature branch.
		this.inputModule = (AdcAnalogInputModule) module;
		this.descriptionLabel.setText(module.getDescription());

		init();
		
		// Columns are added after init so they extend the table already prepared for this module;
		// the selection column offers the byte values 0 and 1.
		addSelectionBytes(table, inputModule.getChannelOption(),
				new byte[] { 0, 1 });

		addIntListColumn(table, inputModule.getRangeColName(),
				inputModule.getInputRanges(), inputModule.getInputRangeLabels(),
				inputModule.getInputRangeValues());
				
		// Each status column takes its header from the given text; the html headers break onto two
		// lines.
		addStatusColumn(table, inputModule.getChannelBurnoutStatus(), "Burnout Error");
		addStatusColumn(table, inputModule.getChannelUnderRangeStatus(), "<html>Under Range<br>Error");
		addStatusColumn(table, inputModule.getChannelOverRangeStatus(), "<html>Over Range<br>Error");

		// Runs last, once every column is in place.
		commitAll();
	}
	
	@Override
	protected AdcIoModule getModule() {
		return inputModule;
	}
	
	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> list =
			new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>>();

		// Table entries come first and the tag panel's entries are appended after them, so callers
		// see them in that order.
		collectEntries(list);
		
		list.addAll(tagPanel.getTagEntries());
		
		return list;
	}
	
	@Override
	public void stopEditing() {
		// Ends any cell edit in progress so that a value still being typed is included in later
		// reads.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		tagPanel.stopEditing();
	}
	
	@Override
	public void writeSettings(ConfigContext context,
			HashMap<Object, HashMap<String, Object>> settings) {
		this.moduleInfo.writeSettings(context, settings);
		
		// Only temperature modules leave this strip visible, so other modules never get
		// InputRange, Resolution, TempScale or Burnout entries.
		if (this.optionsPanel.isVisible()) {
			if (this.rangeBoxPanel.isVisible()) {
				putSetting(settings, this.inputModule, "InputRange",
								this.rangeBox.getValue());
				
				putSetting(settings, this.inputModule, "Resolution",
								this.digFilterBox.getValue());
			}
			
			putSetting(settings, this.inputModule, "TempScale",
							this.tempScaleBox.getValue());
			
			putSetting(settings, this.inputModule, "Burnout",
							this.burnoutBox.getValue());
		}
		
		// Channel options and per-point ranges are written for every module type, taken from the
		// table's selection column and range column.
		putSetting(settings, this.inputModule, "ChannelOption",
				getSelectionBytes(this.table));
				
		putSetting(settings, this.inputModule, "InputRanges",
			getByteColumn(this.table, this.inputModule.getRangeColName()));

		// Runs after the table values are in settings and before the tag panel adds its own.
		applyToTables(context);
		
		tagPanel.writeSettings(context, settings);
	}
	
	@Override
	protected void onActivate() {
		super.onActivate();
		tagPanel.onActivate();
	}
	
	@Override
	protected void onDeactivate() {
		super.onDeactivate();
		tagPanel.onDeactivate();
	}
	
	protected void init() {
		// Example: a temperature module whose getInputRange returns -1 shows only Temperature
		// Scale and Burnout Detection, while a non-temperature module hides the whole options
		// strip.
		if (this.inputModule instanceof AdcTemperatureModule) {
			AdcTemperatureModule tempModule = (AdcTemperatureModule) this.inputModule;
			
			int rangeValue = tempModule.getInputRange();
			
			// a negative range means the module has no common input range
			if (rangeValue < 0) this.rangeBoxPanel.setVisible(false);
			else {
				// Each box gets its items before its value, so setNewValue picks from the module's
				// own list.
				this.rangeBox.setItems(tempModule.getCommonRangeLabels(),
						tempModule.getCommonRangeValues());
				
				this.rangeBox.setNewValue(rangeValue);
				
				this.digFilterBox.setItems(tempModule.getResolutionLabels(),
						tempModule.getResolutionValues());
				
				this.digFilterBox.setNewValue(tempModule.getResolution());
			}
			
			this.tempScaleBox.setItems(tempModule.getTempScaleLabels(),
					tempModule.getTempScaleValues());
			
			this.tempScaleBox.setNewValue(tempModule.getTempScale());
			
			this.burnoutBox.setItems(tempModule.getBurnoutLabels(),
					tempModule.getBurnoutValues());
			
			this.burnoutBox.setNewValue(tempModule.getBurnout());
		}
		else this.optionsPanel.setVisible(false);
		
		// Runs for every module type, after the option boxes are filled.
		super.initTableForModule(this.table);
	}
	
	private void initLayout() {
		this.setBorder(new LineBorder(Color.WHITE));
		this.setLayout(new GridBagLayout());
		
		this.descriptionLabel = new JLabel("Module Description");
		
		this.add(this.descriptionLabel,
			new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		this.add(this.moduleInfo, new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5,
				0, 5), 0, 0));
		
		// Rows 0 and 1 hold the description and header; this panel takes row 2 and stretches
		// horizontally with weightx 1.
		JPanel panel = this.getPanel();
		
		this.add(panel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				5, 5, 0, 5), 0, 0));
		
		this.optionsPanel = new JPanel();
		this.optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		
		// One constraints object is reused: RELATIVE gridy puts each child on the row below the
		// previous one. Because GridBagLayout copies constraints on add, the later weighty change
		// affects only the glue.
		GridBagConstraints constraints =
			new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0);
		
		panel.add(this.optionsPanel, constraints);
		
		panel.add(new ModuleWidgets.Spacer(), constraints);
		
		this.table = new ConfigTable("InputTable");
		
		// Starts with no rows and only the Point and User Tagname columns; the constructor adds
		// the other columns later.
		this.table.setModel(new DefaultTableModel(new Object[][] {},
			new String[] {"Point", "User Tagname"}));
		
		this.table.getColumnModel().getColumn(0).setResizable(false);
		this.table.getColumnModel().getColumn(1).setResizable(false);
		
		JScrollPane scrollPane = new JScrollPane(this.table);
		
		scrollPane.setName("Input");
		
		panel.add(scrollPane, constraints);
		panel.add(this.tagPanel, constraints);
		// The glue takes all spare height, keeping the content packed at the top.
		constraints.weighty = 1.0;
		panel.add(Box.createVerticalGlue(), constraints);
		
		this.rangeBoxPanel = new JPanel();
		// Added first to the left-aligned options strip, so the range/filter group sits left of
		// the scale/burnout group.
		optionsPanel.add(this.rangeBoxPanel);
		this.rangeBoxPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel digFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		// BorderLayout puts this row SOUTH and the range row NORTH, so Input Range shows above
		// Digital Filter even though it is added second.
		this.rangeBoxPanel.add(digFilterPanel, BorderLayout.SOUTH);
		digFilterPanel.add(new JLabel("Digital Filter"));
		digFilterPanel.add(Box.createHorizontalStrut(5));
		
		this.digFilterBox = new BaseTypeComboBox();
		this.digFilterBox.setName("DigFilterBox");
		
		digFilterPanel.add(this.digFilterBox);
		
		digFilterPanel.add(Box.createHorizontalStrut(20));
		JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		this.rangeBoxPanel.add(rangePanel, BorderLayout.NORTH);
		rangePanel.add(new JLabel("Input Range"));
		rangePanel.add(Box.createHorizontalStrut(5));
		
		this.rangeBox = new BaseTypeComboBox();
		this.rangeBox.setName("RangeBox");
		
		rangePanel.add(this.rangeBox);
		
		rangePanel.add(Box.createHorizontalStrut(20));
		
		// Uses the same NORTH/SOUTH stacking, placing Temperature Scale above Burnout Detection.
		JPanel burnoutPanel = new JPanel();
		this.optionsPanel.add(burnoutPanel);
		burnoutPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel tempScalePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		burnoutPanel.add(tempScalePanel, BorderLayout.NORTH);
		tempScalePanel.add(new JLabel("Temperature Scale"));
		
		tempScalePanel.add(Box.createHorizontalStrut(5));
		
		this.tempScaleBox = new BaseTypeComboBox();
		this.tempScaleBox.setName("TempScaleBox");
		
		tempScalePanel.add(this.tempScaleBox);
		
		JPanel burnoutDetectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		burnoutPanel.add(burnoutDetectPanel, BorderLayout.SOUTH);
		burnoutDetectPanel.add(new JLabel("Burnout Detection"));
		burnoutDetectPanel.add(Box.createHorizontalStrut(5));
		
		this.burnoutBox = new BaseTypeComboBox();
		this.burnoutBox.setName("BurnoutDetectBox");
		
		burnoutDetectPanel.add(this.burnoutBox);
	}
}
