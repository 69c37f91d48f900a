/*
 * Builds and runs the editor for a hybrid load-cell module. It has a tab of module-wide settings
 * and one tab per channel, each channel tab an LcChannelSettingsPanel bound to that channel's
 * setup object. The constructor lays out every widget and then fills them from the module's option
 * object, so buildLayout must run before loadSettings. Verification and saving walk the same
 * pieces in order: the module tab's own fields, then the header panel and the two channel panels,
 * each adding its data tags or changed values to one shared map. Toggling channel 2 swaps the
 * sample-rate descriptions and enables or disables the third tab.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.common.model.ModulePoints;
import com.renlalio.common.model.ModuleConfigurable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcLcModule;
import com.renlalio.common.model.plc.AdcLcModuleOption;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HybridLcModule;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import unnamed.ValueComboBox;
import unnamed.CheckBox;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.ValueTextField;
import unnamed.ResourceLoader;
import unnamed.StructureComponent;
import unnamed.TagDictionary;
import unnamed.TagTable;

public class HybridLcModulePanel extends ModulePanel implements ModuleConfigurable {
	private HybridLcModule hybridModule;
	private boolean readOnly;
	private StructureComponent structureSelector;
	private AutoVerifyPanel moduleOptionsPanel;
	private JLabel descriptionLabel;
	private JTabbedPane tabbedPane;
	private CheckBox channel1EnableBox;//Channel 1 is always enabled
	private CheckBox channel2EnableBox;
	private ValueComboBox excitationVoltageCombo;
	private ValueComboBox sampleRateCombo;
	private ValueTextField moduleNameField;
	private TagSelectorPanel moduleErrorField;
	private TagSelectorPanel moduleReadyField;
	private TagSelectorPanel moduleFailedField;
	private TagSelectorPanel missing24VField;

	private LcChannelSettingsPanel channel1SetupPanel;
	private LcChannelSettingsPanel channel2SetupPanel;

	/**
	 * The module argument must be a HybridLcModule, or the cast throws; the plc and
	 * change-listener arguments are not kept. Widgets are built before loadSettings because
	 * loadSettings writes into fields that exist only once buildLayout has run.
	 */
	public HybridLcModulePanel(AdcPlc hybridPlc, AdcModule module, ModuleEditor.ModuleDialogListener changeList, boolean readonly) {
		super(readonly);
		this.hybridModule = (HybridLcModule)module;
		this.readOnly = readonly;
		buildLayout();
		loadSettings();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());
		setBorder(new LineBorder(Color.WHITE));

		// Row counter for the outer grid: the description takes row 0 and the tab pane row 1.
		int i = 0;
		descriptionLabel = new JLabel(hybridModule.getDescription());
		add(descriptionLabel, new GridBagConstraints(0, i++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

		// The module tab is built first, which also creates the two combo boxes configured at the
		// end of this method, and it becomes tab index 0. Channel 1 and channel 2 follow as
		// indexes 1 and 2, and the channel 2 checkbox listener relies on that order.
		tabbedPane.add(buildModulePanel(), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_MODULE_TAB"));
		
		channel1SetupPanel = new LcChannelSettingsPanel(hybridModule, hybridModule.getCh1Setup(), readOnly);
		tabbedPane.add(channel1SetupPanel, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_INPUT_SETUP_TAB_1"));
		
		channel2SetupPanel = new LcChannelSettingsPanel(hybridModule, hybridModule.getCh2Setup(), readOnly);
		tabbedPane.add(channel2SetupPanel, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_INPUT_SETUP_TAB_2"));
		add(tabbedPane, new GridBagConstraints(0, i++, 3, 5, 1, 1, GridBagConstraints.WEST, 
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		
		// Must follow buildModulePanel, which creates this combo. The stored value is the option
		// index, not volts: picking 10V saves 1 and picking 5V saves 0.
		excitationVoltageCombo.setOptions(Arrays.asList(new String[] { "  5V  ", " 10V  " }), Arrays.asList(new Integer[] { 0, 1 }));
		
		// The default lists hold display texts at index 0 and the matching integer values at index
		// 1, hence the unchecked casts.
		List<List<?>> sampleRateLists = AdcLcModule.SampleRate.getDefaultComboLists();
		sampleRateCombo.setOptions((List<String>)sampleRateLists.get(0), (List<Integer>)sampleRateLists.get(1));
	}

	private JPanel buildModulePanel() {
		JPanel panel = new JPanel();
		int j = 0;//Grid row index
		panel.setLayout(new GridBagLayout());
		
		structureSelector = new StructureComponent(this);
		panel.add(structureSelector, new GridBagConstraints(0, j++, 5, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
		
		JPanel moduleNamePanel = new JPanel();
		moduleNamePanel.add(new JLabel("Module Name"));
		// The field itself caps module names at 16 characters.
		moduleNameField = new ValueTextField(16);
		moduleNamePanel.add(moduleNameField);
		panel.add(moduleNamePanel, new GridBagConstraints(0, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		
		moduleOptionsPanel = new AutoVerifyPanel(hybridModule);
		panel.add(moduleOptionsPanel, new GridBagConstraints(0, j++, 3, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "LC_MODULE_CONFIG")),
				new GridBagConstraints(0, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
		
		channel1EnableBox = new CheckBox(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "LC_CHAN1_ENA"));
		channel2EnableBox = new CheckBox(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "LC_CHAN2_ENA"));

		// Only channel 2 gets a listener, since loadSettings locks channel 1 on. The box's new
		// state picks the sample-rate description set and enables or disables tab 2, the channel 2
		// settings tab.
		channel2EnableBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean channel2Enable = ((CheckBox) e.getSource()).isSelected();
				updateSampleRates(channel2Enable);
				tabbedPane.setEnabledAt(2, channel2Enable);
			}
		});

		panel.add(channel1EnableBox, new GridBagConstraints(0, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		panel.add(channel2EnableBox, new GridBagConstraints(0, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		
		// Label rows use j without incrementing, so the widget placed next in column 1 shares the
		// row and its j++ moves on to the next row.
		panel.add(new JLabel("Excitation Voltage Level"), new GridBagConstraints(0, j, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		excitationVoltageCombo = new ValueComboBox();
		panel.add(excitationVoltageCombo, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		panel.add(new JLabel("Sample Rate"), new GridBagConstraints(0, j, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		sampleRateCombo = new ValueComboBox();
		panel.add(sampleRateCombo, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		
		panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "LC_STATUS_FEEDBACK")),
				new GridBagConstraints(0, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
		
		
		// All status fields resolve tags against the application-wide tag table. The type object
		// only fixes which kind of tag each field accepts: a numeric output for the error code, a
		// boolean output for ready, and status bits for the two fault fields.
		TagTable appContext = ProjectManager.getInstance();
		TagDataTypeMap bitType = new  TagDataTypeMap(DataArrayKind.NUMBER_OUT, false);
		panel.add(new JLabel("Module Error Code"), 
				new GridBagConstraints(0, j, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
		moduleErrorField = new TagSelectorPanel(appContext, bitType, true);
		moduleErrorField.setName("Module Error");
		// Only the error and ready fields get a ref name and appear in getStatusFields. The two
		// fault fields below are shown but are never passed to the verifier or written back in
		// saveSettings.
		moduleErrorField.setRefName("ModuleError");
		panel.add(moduleErrorField, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));

		bitType = new  TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false);
		panel.add(new JLabel("Module Ready"), 
				new GridBagConstraints(0, j, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		moduleReadyField = new TagSelectorPanel(appContext, bitType, true);
		moduleReadyField.setName("Module Ready");
		moduleReadyField.setRefName("ModuleReady");
		panel.add(moduleReadyField, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		bitType = new  TagDataTypeMap(DataArrayKind.STATUS_BITS, false);
		panel.add(new JLabel("Module Failed"), 
				new GridBagConstraints(0, j, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		moduleFailedField = new TagSelectorPanel(appContext, bitType, true);
		moduleFailedField.setName("Module Failed");
		panel.add(moduleFailedField, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		panel.add(new JLabel("Missing 24Vdc"), 
				new GridBagConstraints(0, j, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		// Reuses the STATUS_BITS type built for Module Failed.
		missing24VField = new TagSelectorPanel(appContext, bitType, true);
		missing24VField.setName("Missing 24Vdc");
		panel.add(missing24VField, new GridBagConstraints(1, j++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		// The strut takes all spare weight in both directions, so extra height gathers below the
		// last row and the rows above stay packed at the top.
		panel.add(Box.createVerticalStrut(20), 
				new GridBagConstraints(0, j, 4, 1, 1, 1, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		return panel;
	}

	@Override
	public void loadSettings() {
		// Channel 1 is forced on and disabled, and saveSettings never writes it, so it cannot be
		// turned off from this panel.
		channel1EnableBox.setSelected(true);
		channel1EnableBox.setEnabled(false);
		
		channel2EnableBox.setSelected(true);
		// All module-wide values come from this one option object, and saveSettings writes changes
		// back to the same object.
		AdcLcModuleOption modOption = hybridModule.getModOption();
		channel2EnableBox.setNewValue(modOption.getChannel2Enable());
		moduleNameField.setText(modOption.getModuleName());
		
		excitationVoltageCombo.setNewValue(modOption.getExcitationVoltage());
		sampleRateCombo.setNewValue(modOption.getSampleRate());
		updateSampleRates(channel2EnableBox.isSelected());
		tabbedPane.setEnabledAt(2, channel2EnableBox.isSelected());
		
		moduleErrorField.setNewValue(modOption.getModuleError());
		moduleReadyField.setNewValue(modOption.getModuleReady());
		
		TagTable appContext = ProjectManager.getInstance();
		// The fault fields are filled from the module's diagnostic status items rather than from
		// the option object. Each item's ref name is looked up in the tag table and wrapped as an
		// operand, and the casts require both items to be AdcIoStatusItem.
		moduleFailedField.setNewValue(new AdcDataOperand(appContext.getReference(((AdcIoStatusItem)hybridModule.getModuleDiagFailedStatus()).getRefName())));
		missing24VField.setNewValue(new AdcDataOperand(appContext.getReference(((AdcIoStatusItem)hybridModule.getModuleMissing24vStatus()).getRefName())));
	}

	/**
	 * Keeps the selected rate across the switch. It reads the current integer, swaps the
	 * descriptions for the channel 2 set (index 1) or the single-channel set (index 0) while the
	 * value list stays the same, and puts the saved value back.
	 */
	private void updateSampleRates(boolean enable) {
		int sampleRate = (int)sampleRateCombo.getValue();
		sampleRateCombo.setOptions(AdcLcModule.SampleRate.getSampleDescs(enable ? 1 : 0), 
				AdcLcModule.SampleRate.getSampleValues());
		sampleRateCombo.updateValue(sampleRate);
	}
	
	/**
	 * Returns a new mutable list on each call, so isModuleSupported and getWidgets can append the
	 * channel panels' tags without touching shared state.
	 */
	public List<Operand> getStatusFields() {
		List<Operand> dataTags = new ArrayList<>();
		dataTags.add(moduleErrorField);
		dataTags.add(moduleReadyField);
		return dataTags;
	}

	/**
	 * Checks run in order and stop at the first failure. The verifier covers the error and ready
	 * fields, both channels' data tags and the structure names; then channel 1 is checked, then
	 * channel 2. When an earlier check fails, the later panels are not asked.
	 */
	@Override
	public boolean isModuleSupported(AdcModule module) {
		boolean passed = true;
		List<Operand> dataTags = getStatusFields();
		dataTags.addAll(channel1SetupPanel.getDataTags());
		dataTags.addAll(channel2SetupPanel.getDataTags());
		
		// The verifier gets both the current and the saved structure names; the final
		// validation-field argument is null here.
		ConfigVerifier verifier = new ConfigVerifier(SwingUtilities.getWindowAncestor(this), 
				structureSelector.getStructureName(), structureSelector.getSavedStructureName(), dataTags, null);
		if (!verifier.verify())
			passed = false;
		if (passed && !channel1SetupPanel.isModuleSupported(module))
			passed = false;
		if (passed && !channel2SetupPanel.isModuleSupported(module))
			passed = false;
		return (passed);
	}

	@Override
	public void saveSettings(final ModuleEditor.TagNameUndoEdit context, HashMap<Object, HashMap<String, Object>> modMap) {
		AdcLcModuleOption modOption = hybridModule.getModOption();

		if (structureSelector.isValueChanged()) {
			saveValue(modMap, hybridModule, "StructureName", (AdcDataOperand) structureSelector.getValue());
		}
		if (structureSelector.isUseStructureChanged()) {
			saveValue(modMap, hybridModule, "UsingStructure", (boolean) structureSelector.getUseStructureBox().getValue());
		}
		
		if (moduleNameField.isValueChanged()) {
			saveValue(modMap, modOption, "ModuleName", (String)moduleNameField.getValue());
		}
		if (channel2EnableBox.isValueChanged()) {
			saveValue(modMap, modOption, "Channel2Enable", (boolean)channel2EnableBox.getValue());
		}
		if (excitationVoltageCombo.isValueChanged()) {
			saveValue(modMap, modOption, "ExcitationVoltage", (int) excitationVoltageCombo.getValue());
		}
		if (sampleRateCombo.isValueChanged()) {
			saveValue(modMap, modOption, "SampleRate", (int) sampleRateCombo.getValue());
		}
		
		if (moduleErrorField.isValueChanged()) {
			saveValue(modMap, modOption, "ModuleError", (AdcDataOperand) moduleErrorField.getValue());
		}
		if (moduleReadyField.isValueChanged()) {
			saveValue(modMap, modOption, "ModuleReady", (AdcDataOperand) moduleReadyField.getValue());
		}

		moduleOptionsPanel.saveSettings(context, modMap);
		channel1SetupPanel.saveSettings(context, modMap);
		channel2SetupPanel.saveSettings(context, modMap);
	}

	/**
	 * Same list that isModuleSupported verifies: the error and ready fields, followed by each
	 * channel's data tags.
	 */
	@Override
	public Collection<? extends Operand> getWidgets() {
		List<Operand> dataTags = getStatusFields();
		dataTags.addAll(channel1SetupPanel.getDataTags());
		dataTags.addAll(channel2SetupPanel.getDataTags());
		return dataTags;
	}

	/**
	 * The same application-wide table the status fields were built against.
	 */
	@Override
	public TagDictionary getTagDictionary() {
		return ProjectManager.getInstance();
	}

	@Override
	public StructureComponent getStructureComponent() {
		return structureSelector;
	}

	/**
	 * The module object itself serves as the point data.
	 */
	@Override
	public ModulePoints getModuleData() {
		return hybridModule;
	}
}
