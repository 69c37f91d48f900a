/*
 * Builds the configuration panel for an analog input module. The full constructor first creates
 * the status-bits and module-info subpanels, then lays out the Swing components, then loads the
 * module into the selectors and the input point table. The table gets a channel-enable column, a
 * per-channel range column and three status groups, and commitGroups finalizes them. Temperature
 * modules also show range, filter, scale and burnout selectors; for other modules that area is
 * hidden. applyValues writes the edited values into the shared undo map, keyed by module and
 * property name, and then hands off to the subpanels.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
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

public class AnalogInputModulePanel extends IoModuleTablePanel {
	/**
	 * Set by the cast in the full constructor and read by init, applyValues and getIoModule; it
	 * stays null after the no-argument constructor.
	 */
	private AdcAnalogInputModule analogInputModule;
	private JLabel descriptionLabel;
	private AutoVerifyPanel moduleInfoPanel;
	private EditableTable inputPointTable;
	private StatusBitsPanel tagPanel;
	/**
	 * Holds rangePanel and the scale/burnout panel. Its visibility also decides whether
	 * applyValues writes the four selector values.
	 */
	private JPanel temperaturePanel;
	/**
	 * Hidden when a temperature module reports a negative input range, which leaves only the scale
	 * and burnout selectors visible.
	 */
	private JPanel rangePanel;
	private ValueComboBox inputRangeSelector;
	private ValueComboBox digitalFilterSelector;
	private ValueComboBox tempScaleSelector;
	private ValueComboBox burnoutSelector;
	
	/** Instantiate new panel! @see overloaded constructor for loading panel values. */
	public AnalogInputModulePanel() {
		// tagPanel and moduleInfoPanel are still null here, so initComponents lays out the panel
		// without them.
		initComponents();
	}
	
	public AnalogInputModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener callback, boolean isSimulator) {
		super(isSimulator);
		// Both subpanels must exist before initComponents runs, because it adds each of them only
		// when it is non-null.
		tagPanel = new StatusBitsPanel(module, callback, isSimulator);
		moduleInfoPanel = new AutoVerifyPanel(module);

		initComponents();

		// A module that is not an AdcAnalogInputModule makes this cast throw ClassCastException.
		analogInputModule = (AdcAnalogInputModule) module;
		descriptionLabel.setText(module.getDescription());
		// init must come after initComponents and the cast, because it fills selectors created
		// there and reads analogInputModule.
		init();
		
		// Adds a selectable channel column backed by getChannelOption, passing the byte values 0
		// and 1 as its two states; applyValues reads it back with getSelectBytes.
		addChannelSelect(inputPointTable, analogInputModule.getChannelOption(), new byte[]{0, 1});
		
		// Shows each channel's stored range byte as a label in the column named by
		// getRangeColName. applyValues reads the bytes back through that same column name.
		addByteMapping(inputPointTable, analogInputModule.getRangeColName(), analogInputModule.getInputRanges(), analogInputModule.getInputRangeLabels(), analogInputModule.getInputRangeValues());
		
		// The html headers in the next two groups let the column titles wrap onto two lines.
		addStatusGroup(inputPointTable, analogInputModule.getChannelBurnoutStatus(), "Burnout Error");
		addStatusGroup(inputPointTable, analogInputModule.getChannelUnderRangeStatus(), "<html>Under Range<br>Error");
		addStatusGroup(inputPointTable, analogInputModule.getChannelOverRangeStatus(), "<html>Over Range<br>Error");
		
		// Runs after every group and column above has been registered.
		commitGroups();
	}
	
	@Override
	protected AdcIoModule getIoModule() {
		return analogInputModule;
	}
	
	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = new ArrayList<>();
		collectTableEntries(tagEntries);
		tagEntries.addAll(tagPanel.getTagEntries());
		return tagEntries;
	}

	@Override
	public void onRefresh() {
		// Ends any open cell edit so the typed value reaches the table model before the refresh;
		// without this the pending edit would be lost.
		if (inputPointTable.isEditing())
			inputPointTable.getCellEditor().stopCellEditing();
		tagPanel.onRefresh();
	}

	@Override
	public void applyValues(TagNameUndoEdit tagNameUndoEdit, HashMap<Object, HashMap<String, Object>> undo) {
		// Module info goes first, then module settings, then table tag names, then status-bit
		// tags, all recorded in the same undo map.
		moduleInfoPanel.applyValues(tagNameUndoEdit, undo);
		
		// Only a temperature module leaves temperaturePanel visible, so the four selector settings
		// are written only for such modules.
		if (temperaturePanel.isVisible()) {
			putNestedIfNotNull(undo, analogInputModule, "InputRange", inputRangeSelector.getValue());
			putNestedIfNotNull(undo, analogInputModule, "Resolution", digitalFilterSelector.getValue());
			putNestedIfNotNull(undo, analogInputModule, "TempScale", tempScaleSelector.getValue());
			putNestedIfNotNull(undo, analogInputModule, "Burnout", burnoutSelector.getValue());
		}
		
		putNestedIfNotNull(undo, analogInputModule, "ChannelOption", getSelectBytes(inputPointTable));
		putNestedIfNotNull(undo, analogInputModule, "InputRanges", getBytesByName(inputPointTable, analogInputModule.getRangeColName()));
		// Calls the inherited single-argument overload, which applies the tag names edited in the
		// table.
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
	 * Example: a temperature module whose getInputRange returns -1 hides only rangePanel, but its
	 * scale and burnout selectors are still loaded; a non-temperature module hides the whole
	 * temperaturePanel.
	 */
	protected void init() {
		if (analogInputModule instanceof AdcTemperatureModule) {
			AdcTemperatureModule tempModule = (AdcTemperatureModule) analogInputModule;
			
			int inputRange = tempModule.getInputRange();
			if (inputRange < 0) {
				rangePanel.setVisible(false);
			} else {
				// Each selector receives its label/value lists before setValue2, so the stored
				// value can be matched against them.
				inputRangeSelector.onValuesChanged(tempModule.getCommonRangeLabels(), tempModule.getCommonRangeValues());
				inputRangeSelector.setValue2(inputRange);
				digitalFilterSelector.onValuesChanged(tempModule.getResolutionLabels(), tempModule.getResolutionValues());
				digitalFilterSelector.setValue2(tempModule.getResolution());
			}
			
			tempScaleSelector.onValuesChanged(tempModule.getTempScaleLabels(), tempModule.getTempScaleValues());
			tempScaleSelector.setValue2(tempModule.getTempScale());
			
			burnoutSelector.onValuesChanged(tempModule.getBurnoutLabels(), tempModule.getBurnoutValues());
			burnoutSelector.setValue2(tempModule.getBurnout());
		} else {
			temperaturePanel.setVisible(false);
		}
		
		// Adds the tag columns after the selectors are set up; the constructor then appends the
		// channel, range and status columns to them.
		super.addTagColumns(inputPointTable);
	}
	
	/**
	 * Lays out grid rows 0 to 5 in one column. Rows 1 and 5 are filled only when the subpanels
	 * already exist, and the extra vertical space is split 0.6 to the table and 0.4 to tagPanel.
	 */
	private void initComponents() {
		setBorder(new LineBorder(Color.WHITE));
		setLayout(new GridBagLayout());

		descriptionLabel = new JLabel("Module Description");
		add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		if (moduleInfoPanel != null)
			add(moduleInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		temperaturePanel = new JPanel();
		add(temperaturePanel, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		temperaturePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		
		add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		inputPointTable = new EditableTable();
		inputPointTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Point", "User Tagname" }));
		inputPointTable.getColumnModel().getColumn(0).setResizable(false);
		inputPointTable.getColumnModel().getColumn(1).setResizable(false);
		add(new JScrollPane(inputPointTable), new GridBagConstraints(0, 4, 1, 1, 1, 0.6, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		if (tagPanel != null)
			add(tagPanel, new GridBagConstraints(0, 5, 1, 1, 0, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		
		// rangePanel stacks the input range row at NORTH and the filter row at SOUTH, even though
		// the filter row is created first.
		rangePanel = new JPanel();
		temperaturePanel.add(rangePanel);
		rangePanel.setLayout(new BorderLayout(0, 0));
		
		JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		rangePanel.add(filterRow, BorderLayout.SOUTH);
		
		JLabel lblDigitalFilter = new JLabel("Digital Filter");
		filterRow.add(lblDigitalFilter);
		
		Component horizontalStrut = Box.createHorizontalStrut(5);
		filterRow.add(horizontalStrut);
		
		digitalFilterSelector = new ValueComboBox();
		filterRow.add(digitalFilterSelector);
		
		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		filterRow.add(horizontalStrut_1);
		
		JPanel inputRangeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		rangePanel.add(inputRangeRow, BorderLayout.NORTH);
		
		JLabel lblInputRange = new JLabel("Input Range");
		inputRangeRow.add(lblInputRange);
		
		Component horizontalStrutInputRange = Box.createHorizontalStrut(5);
		inputRangeRow.add(horizontalStrutInputRange);
		
		inputRangeSelector = new ValueComboBox();
		inputRangeRow.add(inputRangeSelector);
		
		Component horizontalStrut_3 = Box.createHorizontalStrut(20);
		inputRangeRow.add(horizontalStrut_3);
		
		JPanel scaleAndBurnoutPanel = new JPanel();
		temperaturePanel.add(scaleAndBurnoutPanel);
		scaleAndBurnoutPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel scaleRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		scaleAndBurnoutPanel.add(scaleRow, BorderLayout.NORTH);
		
		JLabel lblTemperatureScale = new JLabel("Temperature Scale");
		scaleRow.add(lblTemperatureScale);
		
		Component horizontalStrut_4 = Box.createHorizontalStrut(5);
		scaleRow.add(horizontalStrut_4);
		
		tempScaleSelector = new ValueComboBox();
		scaleRow.add(tempScaleSelector);
		
		JPanel burnoutRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		scaleAndBurnoutPanel.add(burnoutRow, BorderLayout.SOUTH);
		
		JLabel lblBurnoutDetection = new JLabel("Burnout Detection");
		burnoutRow.add(lblBurnoutDetection);
		
		Component horizontalStrut_5 = Box.createHorizontalStrut(5);
		burnoutRow.add(horizontalStrut_5);
		
		burnoutSelector = new ValueComboBox();
		burnoutRow.add(burnoutSelector);
	}
}
