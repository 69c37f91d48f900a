/*
 * Swing dialog that edits one GOTO motion instruction: the channel, one of four modes, the initial
 * direction, two switch inputs with their edge transitions, and the tag operands for speeds,
 * rates, position and status. The constructor builds the controls, maps radio buttons to integer
 * values, and fills the switch combos from the instruction. It then registers every control under
 * a key with applyEntries and attaches one shared listener. That listener reacts to later edits by
 * refilling switch choices and enabling or disabling fields for the selected mode. currentModule
 * and the cached choice lists are shared state: refreshTagDisplay clears choicesLoaded when the
 * module changes, and populateSwitches reloads the lists on its next call.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.ModuleNames;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Description: UI logic for adding AdcInst_GOTO Instruction
 */

public class AdcInst_GOTO_Editor extends InstructionEditor {
	/**
	 * Module resolved from the selected channel name. It can be null when the name matches
	 * nothing. It is set by refreshTagDisplay, and by populateSwitches only while it is still
	 * null; the instanceof checks on it choose between the HS and AMC code paths.
	 */
	private AdcModule currentModule;
	private AdcInst_GOTO gotoInstruction;
	/**
	 * Cached switch choices; choiceNames.get(i) is the label for choiceValues.get(i).
	 * loadChoiceLists fills them only while choicesLoaded is false.
	 */
	private List<String> choiceNames = null;
	private ArrayList<Integer> choiceValues = null;
	/**
	 * Cleared by refreshTagDisplay whenever the resolved module changes, so the next
	 * populateSwitches reloads the caches for the new module.
	 */
	private boolean choicesLoaded = false;

	/**
	 * Fallback switch choices, used when no module resolves or when filling the combos throws.
	 * Names and values are parallel, with "None" paired with 0.
	 */
	static final String[] defaultChannelNames = { "None", "1", "2", "3", "4", "5", "6" };
	static final Integer[] defaultChannelValues = { 0, 1, 2, 3, 4, 5, 6 };

	public AdcInst_GOTO_Editor(Frame parent, AdcInstruction inst) {
		super(parent, inst);
		// The cast throws ClassCastException unless the editor was given an AdcInst_GOTO.
		gotoInstruction = (AdcInst_GOTO) inst;

		// Must run before anything below, because every control field used in this constructor is
		// created there and is null until then.
		initComponents();
		// set it equal to the instruction panel's listener
		commentPanel.bindInstruction(this);

		// Each operand gets the tag dictionary and the data kind it accepts: NUMBER_IN for the
		// speed, rate and position inputs below, NUMBER_OUT for move status and BOOLEAN_OUT for
		// the two flags.
		firstSpeedField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		firstSpeedField.setName("First Speed");
		firstSpeedField.setLabel("Speed1");

		secondSpeedField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		secondSpeedField.setName("Second Speed");
		secondSpeedField.setLabel("Speed2");

		accelRateField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		accelRateField.setName("Accel Rate");
		accelRateField.setLabel("Accel");

		decelRateField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		decelRateField.setName("Decel Rate");
		decelRateField.setLabel("Decel");

		setPositionField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		setPositionField.setName("Set Position To");
		setPositionField.setLabel("Position");

		moveStatusField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		moveStatusField.setName("Move Status");
		moveStatusField.setLabel("Status");

		inProgressField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		inProgressField.setName("In Progress");
		inProgressField.setLabel("InProgress");

		completeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		completeField.setName("Complete");
		completeField.setLabel("Complete");

		// The four mode buttons take values 0 to 3 in order. These values, not the labels "Mode 1"
		// to "Mode 4", are what the OpVal checks below compare against; "Mode 2" is value 1.
		JRadioButton[] aBtn1 = { mode1Button, mode2Button, mode3Button, mode4Button };
		Integer[] aInt1 = { 0, 1, 2, 3 };

		modeGroup.onValuesChanged(Arrays.asList(aBtn1), Arrays.asList(aInt1));

		// Positive maps to 0 and negative to 1. populateSwitches passes this value to the AMC
		// input lookup as the travel direction.
		JRadioButton[] dirBtn = { positiveButton, negativeButton };
		Integer[] aInt2 = { 0, 1 };
		directionGroup.onValuesChanged(Arrays.asList(dirBtn), Arrays.asList(aInt2));

		JRadioButton[] aBtn2 = { edge1FallingButton, edge1RisingButton };
		// The edge values run opposite to the button order: falling maps to 1 and rising to 0.
		Integer[] aInt3 = { 1, 0 };
		edge1Group.onValuesChanged(Arrays.asList(aBtn2), Arrays.asList(aInt3));

		// The same array is refilled with the edge 2 buttons, so edge 2 uses the same falling=1,
		// rising=0 values.
		aBtn2[0] = edge2FallingButton;
		aBtn2[1] = edge2RisingButton;
		edge2Group.onValuesChanged(Arrays.asList(aBtn2), Arrays.asList(aInt3));

		// The mode stored in the instruction drives the first switch fill and the initial enable
		// states, before any radio button fires.
		int OpVal = gotoInstruction.getModeType();
		String chanName = gotoInstruction.getChannelName();
		// A null channel name becomes "". That keeps moduleName non-null, so populateSwitches
		// takes the "name passed in" branch and resolves currentModule from it.
		chanName = chanName != null ? chanName : "";
		// applyFromSwitches is true, so the switch selections are restored from the instruction's
		// stored switch inputs rather than from the placeholder combo items.
		populateSwitches(OpVal, chanName, true);

		// With the AMC feature on, the list holds axis and output channels; otherwise it holds HSO
		// channels. The label text in initComponents follows the same flag.
		List channels = !FeatureMatrix.Feature.AMC.isEnabled() ? ProjectManager.getDeviceHelper().getHsoChannelNames()
				: ProjectManager.getDeviceHelper().getAxisAndOutputChannelNames();
		// With no channels, the combo gets a single message entry so the user sees why it is
		// empty. That entry names no module, so it resolves to no module and the switch combos
		// fall back to the default choices.
		if (channels.size() == 0) {
			List msgChannels = new ArrayList();
			msgChannels.add(!FeatureMatrix.Feature.AMC.isEnabled() ? "No HSO Channels Configured" : "No Axes or Output Channels Defined");
			channelNameCombo.setLabels(msgChannels);
		} else {
			// regardless of what is in the box initially, force set it
			channelNameCombo.setLabels(channels);
		}

		// Keeps these unit labels' text colour when updateFieldStates disables them.
		UiUtils.keepForegroundOnDisable(secondSpeedValueLabel);
		UiUtils.keepForegroundOnDisable(decelRateValueLabel);

		// now load all the components
		List<String> componentNames = Arrays.asList(new String[] { "Comment", "Switch1Input", "Switch2Input",
				"ModuleName", "ChannelNbr", "ChannelName", "AccelRate", "DecelRate", "MoveStatus", "FirstHomeSpeed",
				"ReturnHomeSpeed", "SetPositionTo", "InProgressBit", "CompleteBit", "SetToPosOpt", "ModeType",
				"InitialDirection", "Edge1Trans", "Edge2Trans" });
		List<ValueControl> components = Arrays.asList(new ValueControl[] { commentPanel, switch1Combo, switch2Combo,
				moduleNameField, channelNumberField, channelNameCombo, accelRateField, decelRateField, moveStatusField,
				firstSpeedField, secondSpeedField, setPositionField, inProgressField, completeField, setPositionCheck,
				modeGroup, directionGroup, edge1Group, edge2Group });

		applyEntries(componentNames, components);

		// The shared handler tells controls apart by type and by the combo name "cbChannelName".
		// Only the controls registered here and the two switch combos reach it; the edge buttons
		// have none.
		channelNameCombo.addActionListener(actionListener);
		setPositionCheck.addActionListener(actionListener);
		mode1Button.addActionListener(actionListener);
		mode2Button.addActionListener(actionListener);
		mode3Button.addActionListener(actionListener);
		mode4Button.addActionListener(actionListener);
		positiveButton.addActionListener(actionListener);
		negativeButton.addActionListener(actionListener);

		// refreshTagDisplay resolves currentModule from the selected channel and sets the unit
		// labels. updateSetPositionState then enables the position field to match the checkbox.
		refreshTagDisplay();
		updateSetPositionState();
		
		// fire the check box listeners once so the dependent fields start out in step with it
		ActionListener[] a = setPositionCheck.getActionListeners();
		for(ActionListener l:a) {
			// Calls every listener on the checkbox once, including the shared handler added above,
			// with a fresh ACTION_PERFORMED event, so anything keyed to the checkbox starts in
			// step with its loaded state.
			l.actionPerformed(new ActionEvent(setPositionCheck, ActionEvent.ACTION_PERFORMED, null) {});
		}
		// Uses the mode read from the instruction instead of the button group, so the enable
		// states match what was loaded.
		updateFieldStates(OpVal);

		// switch changes update the enabled state of the fields
		switch1Combo.addActionListener(actionListener);
		switch2Combo.addActionListener(actionListener);

		// Sizes the dialog to its components' preferred sizes after all content is in place.
		pack();
	}

	/**
	 * Returns the operand fields that currently take tags.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation() {

		// Returns an empty list when the selected channel is not configured, so no operand is
		// checked then. Otherwise first speed and accel are always checked. Second speed and decel
		// are checked only when the instruction reports the selected mode needs them, and set
		// position only while its checkbox is ticked.
		ArrayList list = new ArrayList();

		if (checkChannelConfigured(channelNameCombo.getSelectedText(), false)) {

			list.add(firstSpeedField);
			list.add(accelRateField);
			int OpVal = getSelectedMode();
			if (gotoInstruction.isSecondSpeedRequired(OpVal)) {
				list.add(secondSpeedField);
			}

			if (gotoInstruction.isDecelRequired(OpVal)) {
				list.add(decelRateField);
			}

			if (setPositionCheck.isSelected()) {
				list.add(setPositionField);
			}
		}
		return list;
	}

	@Override
	public Collection<Operand> getOperands() {
		// Unlike the validation list, this always holds all eight tag operands, whatever the mode
		// or checkbox state.
		ArrayList list = new ArrayList();

		list.add(firstSpeedField);
		list.add(secondSpeedField);
		list.add(moveStatusField);
		list.add(accelRateField);
		list.add(decelRateField);
		list.add(setPositionField);
		list.add(completeField);
		list.add(inProgressField);

		return list;
	}

	/** Returns the channel name combo. */
	@Override
	protected Component getTagComponent() {
		return channelNameCombo;
	}

	/** Returns the channel number field. */
	@Override
	protected Component getPositionComponent() {
		return channelNumberField;
	}

	/** Returns the module name field. */
	@Override
	protected Component getUnitsComponent() {
		return this.moduleNameField;
	}

	/**
	 * Verifies the input fields, does sanity checking and returns whether it is ok to save or not
	 *
	 * @see InstructionEditor#verify()
	 */
	@Override
	protected boolean verify() {
		boolean isOk = false;

		// Each check is chained with &&, so once one fails the later validators are not called.
		// Both speeds and both rates are checked for a non-negative value even in modes that
		// disable them.
		isOk = requireConfiguredChannel(channelNameCombo.getSelectedText());
		isOk = isOk && validateNonNegative((AdcDataOperand) firstSpeedField.getValue(), firstSpeedField.getLabel());
		isOk = isOk && validateNonNegative((AdcDataOperand) secondSpeedField.getValue(), secondSpeedField.getLabel());
		isOk = isOk && validateNonNegative((AdcDataOperand) accelRateField.getValue(), accelRateField.getLabel());
		isOk = isOk && validateNonNegative((AdcDataOperand) decelRateField.getValue(), decelRateField.getLabel());

		// The constant position check applies only when Set Position is ticked and the channel is
		// a rollover or rotary one. The assignment can replace isOk only when it was already true.
		if (isOk && setPositionCheck.isSelected() && ModuleNames.isRolloverOrRotary(channelNameCombo.getSelectedText())) {
			isOk = validateConstantNotNegative((AdcDataOperand) setPositionField.getValue(), setPositionField.getLabel(), true);
		}

		//AMC items
		if (currentModule instanceof AdcAmcModule) {
			// Mode value 0 (the "Mode 1" button): switch values 2 and 3 may not be paired, in
			// either order. For example, switch1=3 and switch2=2 shows the warning and returns
			// false.
			if (getSelectedMode() == 0) {
				int inp1 = (Integer)switch1Combo.getValue();
				int inp2 = (Integer)switch2Combo.getValue();
				// inputs 2 and 3 may not be combined
				if (((inp1 == 2) && (inp2 == 3)) || ((inp1 == 3) && (inp2 == 2))){
					MessageDialogs.showWarning(this, "Input GPIN 6 and Encoder Index cannot be used together.",
							ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
					isOk = false;
				}
			}
			else if (getSelectedMode() == 1) {
				// Mode value 1 (the "Mode 2" button) requires a switch 1 input; value 0 counts as
				// none selected.
				int inp1 = (Integer)switch1Combo.getValue();
				if (inp1 == 0) {
					MessageDialogs.showWarning(this, ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_INPUT_NOT_SELECTED"),
							ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
					isOk = false;
				}
			}
		}

		return isOk;
	} //end-verify

	@Override
	protected void refreshTagDisplay() {
		// After the base refresh, the module is looked up again from the channel combo. The check
		// is by reference, so the cached choices are dropped only when a different module object
		// comes back, including a change to or from null.
		super.refreshTagDisplay();

		AdcModule newModule = (AdcModule) ModuleNames.getNamedModuleDictionary(channelNameCombo.getSelectedText());
		if (currentModule != newModule) {
			currentModule = newModule;
			choicesLoaded = false;
		}

		// Unit labels are rebuilt on every call, even when the module did not change.
		refreshChannelLabels();
	}

	private void updateSetPositionState() {
		boolean checked = setPositionCheck.isSelected();
		// The field accepts input only when the box is ticked and the instruction is not using a
		// structure. The unit label follows the checkbox alone.
		setPositionField.setEnabled(checked && !getInstruction().isUsingStructure());
		setPositionValueLabel.setEnabled(checked);
	}

	/**
	 * Starts from defaults: second speed, decel and edge 1 on; switch 2 and edge 2 off. Each mode
	 * then overrides some of them. Value 0 turns switch 2 on, and edge 2 unless switch 2 is a
	 * limit input. Value 1 turns off second speed and decel, and leaves edge 1 on only for a
	 * non-limit switch 1. Value 2 turns off second speed. Value 3 turns edge 2 on unless switch 1
	 * is a limit input.
	 */
	private void updateFieldStates(int OpVal) {
		boolean enabled1 = true; // second speed
		boolean enabled2 = true; // decel
		boolean enabled4 = true; // edge 1 panel
		boolean enabled5 = false; // switch 2 panel
		boolean enabled6 = false; // edge 2 panel
		boolean isLimit;
		HsNamedModuleDictionaryIfc ndi = ModuleNames.getNamedModuleDictionary(channelNameCombo.getSelectedText());

		// isLimit is true when the channel's module is an AMC module; it selects which limit-input
		// lookup is used, not whether a switch is a limit.
		isLimit = ndi instanceof AdcAmcModule;
		if (OpVal == 0) {
			enabled5 = true;
			if(isLimit) enabled6 = !AdcAmcModule.AMC_INFO.IsInputALimit((Integer)switch2Combo.getValue());
			else enabled6 = !ModuleNames.isLimitInput((AdcHsModule)ndi, switch2Combo.getValue());
		}
		else if (OpVal == 1) {
			enabled1 = false;
			enabled2 = false;
			Integer inp1 = (Integer)switch1Combo.getValue();
			// On AMC a null or 0 switch 1 value counts as no input, so edge 1 is disabled then.
			// For example, inp1=0 gives enabled4=false without asking about limits.
			if (isLimit) enabled4 = ((inp1 != null && inp1 != 0) ? !AdcAmcModule.AMC_INFO.IsInputALimit(inp1) : false);
			else enabled4 = !ModuleNames.isLimitInput((AdcHsModule)ndi, switch1Combo.getValue());
		}
		else if (OpVal == 2) {
			enabled1 = false;
		}
		else if (OpVal == 3) {
			if (isLimit) enabled6 = !AdcAmcModule.AMC_INFO.IsInputALimit((Integer)switch1Combo.getValue());
			else enabled6 = !ModuleNames.isLimitInput((AdcHsModule)ndi, switch1Combo.getValue());
		}

		// Operand fields also stay disabled while a structure is used; their labels follow only
		// the mode result.
		secondSpeedField.setEnabled(enabled1 && !isUsingStructure());
		secondSpeedLabel.setEnabled(enabled1);
		secondSpeedValueLabel.setEnabled(enabled1);

		decelRateField.setEnabled(enabled2 && !isUsingStructure());
		decelRateLabel.setEnabled(enabled2);
		decelRateValueLabel.setEnabled(enabled2);

		switch2Panel.setEnabled(enabled5);
		switch2Combo.setEnabled(enabled5);

		edge2Panel.setEnabled(enabled6);
		edge2FallingButton.setEnabled(enabled6);
		edge2RisingButton.setEnabled(enabled6);

		edge1Panel.setEnabled(enabled4);
		edge1FallingButton.setEnabled(enabled4);
		edge1RisingButton.setEnabled(enabled4);
	}

	@Override
	public void setUsingStructure(boolean valueChanged) {
		// The passed flag is not read; the enable states are recomputed from the current mode and
		// checkbox.
		updateFieldStates(getSelectedMode());
		updateSetPositionState();
	}

	//helper methods

	private void refreshChannelLabels() {
		// The channel number text must parse as an integer, because Integer.valueOf throws
		// otherwise. The vector is read at 2 for position units, 3 for speed units shared by both
		// speeds, and 4 for rate units shared by accel and decel.
		Vector units = buildUnitLabels(currentModule, Integer.valueOf(channelNumberField.getText()));
		setPositionValueLabel.setText((String) units.get(2));
		firstSpeedValueLabel.setText((String) units.get(3));
		secondSpeedValueLabel.setText((String) units.get(3));
		accelRateValueLabel.setText((String) units.get(4));
		decelRateValueLabel.setText((String) units.get(4));
	}

	private void loadChoiceLists(String moduleName) {
		String sModuleName = "";
		// HS modules supply their own name for the lookup. For AMC the caller's name is kept, and
		// with no module the name stays "".
		if (currentModule != null && currentModule instanceof AdcHsModule) {
			sModuleName = ((HsNamedModuleDictionaryIfc) currentModule).getModuleName();
		} else if (currentModule != null && currentModule instanceof AdcAmcModule) {
			sModuleName = moduleName;
		}

		if (currentModule != null) {
			if (!choicesLoaded) {
				// For HS, "None" and 0 are put at index 0 of both lists together, so names and
				// values stay aligned.
				if (currentModule instanceof AdcHsModule) {
					choiceNames = ModuleNames.getInputPointDescriptions2(sModuleName);
					choiceNames.add(0, "None");
					choiceValues = ModuleNames.getGpInputPoints(sModuleName);
					choiceValues.add(0, Integer.valueOf(0));
				} else if (currentModule instanceof AdcAmcModule) {
					// For AMC, both lists are rebuilt from the input map in its iteration order,
					// which keeps key i and name i together.
					choiceNames = new ArrayList<>();
					choiceValues = new ArrayList<>();
					Map<Integer, String> inputPoints = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true);
					for (Integer key : inputPoints.keySet()) {
						choiceValues.add(key);
						choiceNames.add(inputPoints.get(key));
					}
				}
				choicesLoaded = true;
			}
		} else {
			// With no module, the defaults are copied into new lists, so later inserts never touch
			// the static arrays.
			if (!choicesLoaded) {
				choiceNames = new ArrayList<>();
				choiceNames.addAll(Arrays.asList(defaultChannelNames));
				choiceValues = new ArrayList<>();
				choiceValues.addAll(Arrays.asList(defaultChannelValues));
				choicesLoaded = true;
			}
		}
	}

	/**
	 * Each value found in choiceValues is looked up in choiceNames at the index equal to the value
	 * itself, not at the value's position in choiceValues. Values not in choiceValues are dropped.
	 * A null list gives an empty result, and choiceValues must already be loaded.
	 */
	private ArrayList<String> mapValuesToNames(ArrayList<Integer> values) {
		ArrayList<String> names = new ArrayList<>();
		if (values != null) {
			for (Integer value : values) {
				if (choiceValues.contains(value)) {
					names.add(choiceNames.get(value.intValue()));
				}
			}
		}
		return names;
	}

	private void resetSwitchChoices() {
		// Both combos get the same seven default entries, "None" through "6", valued 0 to 6.
		switch1Combo.onValuesChanged(Arrays.asList(defaultChannelNames), Arrays.asList(defaultChannelValues));
		switch2Combo.onValuesChanged(Arrays.asList(defaultChannelNames), Arrays.asList(defaultChannelValues));
	}

	private int getSelectedMode() {
		int OpVal = 0;
		try {
			// A null or non-Integer group value throws inside the try and is treated as 0, the
			// "Mode 1" button.
			OpVal = (Integer) modeGroup.getValue();
		} catch (Exception e) {
		}
		return OpVal;
	}

	private void onModeChanged() {
		int OpVal = getSelectedMode();
		// Mode and direction changes both come here, because both can change which inputs are
		// offered.
		updateSwitchChoices(OpVal);
	}

	private void updateSwitchChoices(int OpVal) {
		// A null module name makes populateSwitches read the channel from the combo and restore
		// the previous selections.
		populateSwitches(OpVal, null, false);
	}

	/**
	 Refills the choices of both switch combos for the given mode and module, then restores the
	 selections (from the instruction when applyFromSwitches is set). Falls back to the default
	 choices if anything fails.
	 */
	private void populateSwitches(int OpVal, String moduleName, boolean applyFromSwitches) {
		// record the previous selection
		String swit1 = switch1Combo.getSelectedText();
		// The labels shown before refilling, kept so the same choices can be reselected afterwards
		// when they still exist.
		String swit2 = switch2Combo.getSelectedText();
		String moduleName_cm;
		ArrayList<Integer> dynamicChoices;
		ArrayList<String> dynamicNames;
		boolean initialModuleStatePreferenceSet = false; // 'true' when a module name was passed in

		if (moduleName != null) {
			moduleName_cm = moduleName; // instance the passed in value
			// currentModule is resolved from the given name only while it is still null, so a
			// module already set by refreshTagDisplay wins.
			if (currentModule == null) {
				currentModule = (AdcModule) ModuleNames.getNamedModuleDictionary(moduleName);
			}
			initialModuleStatePreferenceSet = true;
		} else {
			moduleName_cm = channelNameCombo.getSelectedText(); // get the module name from context
		}
		// Fills or keeps the choice cache before the lists below read it.
		loadChoiceLists(moduleName_cm);

		dynamicChoices = new ArrayList<>();
		dynamicNames = new ArrayList<>();

		String sModuleName = "";

		//The values in 'switch1Combo' and 'switch2Combo' start as all choices (based on the the current "dynamicChoices" and "dynamicNames")
		if (currentModule != null) {
			if (currentModule instanceof AdcHsModule) {

				// HS choices come from the instruction's stored module name, not the combo
				// selection. An empty name uses every cached value, and any other name uses that
				// module's input points. The name must not be null, since isEmpty is called on it.
				sModuleName = gotoInstruction.getModuleName();
				if (sModuleName.isEmpty()) {
					dynamicChoices = choiceValues;
				} else {
					// the module name is known, so use that module's input points
					dynamicChoices = ModuleNames.getInputPointList2(sModuleName);

				}
				dynamicNames = mapValuesToNames(dynamicChoices);
			} else if (currentModule instanceof AdcAmcModule) {
				// The direction defaults to 2 in every mode. Only mode value 1 (home switches
				// only) uses the selected direction: for example, mode "Mode 2" with Negative
				// gives onlyHomeSwitches=true and curDirection=1. A missing direction stays 2.
				int curDirection = 2;
				boolean onlyHomeSwitches = OpVal == 1;
				Integer direction = (Integer) directionGroup.getValue();
				if (onlyHomeSwitches) {
					curDirection = direction != null ? direction : 2;
				}

				Map<Integer, String> inputPoints = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(
						onlyHomeSwitches, true, curDirection);
				for (Integer key : inputPoints.keySet()) {
					dynamicChoices.add(key);
					dynamicNames.add(inputPoints.get(key));
				}
			}
		}

		// fill 'Switch1' according to the mode
		try {
			// In modes 0, 2 and 3, switch 1 offers every input and is preselected to value 0. HS
			// modules list the channel's selectable input points; other cases copy the lists built
			// above.
			if ((OpVal == 0) || (OpVal == 2) || (OpVal == 3)) {
				ArrayList<Integer> firstPopupAllItems;
				ArrayList<String> firstPopupAllNames;
				if (currentModule != null && currentModule instanceof AdcHsModule) {
					// HS: the selectable input points of the module
					firstPopupAllItems = ModuleNames.getSelectableInputPoints(moduleName_cm);
					firstPopupAllNames = mapValuesToNames(firstPopupAllItems);
				} else {
					// otherwise copy the choices built above
					firstPopupAllItems = (ArrayList<Integer>) dynamicChoices.clone();
					firstPopupAllNames = (ArrayList<String>) dynamicNames.clone();
				}
				switch1Combo.setLabelsValuesSelected(firstPopupAllNames, firstPopupAllItems, Integer.valueOf(0));
			} else if (OpVal == 1) {
				// keep the previously saved selection
				switch1Combo.setLabelsValuesSelected(dynamicNames, dynamicChoices, (Integer) switch1Combo.getDisplayValue());
			}

			// On AMC, switch 2 is refilled with home-switch inputs for the selected direction in
			// every mode, or direction 2 when none is selected.
			if (currentModule instanceof AdcAmcModule) {
				//for AMC, 'switch2' refills based on the initial travel direction

				dynamicNames.clear();
				dynamicChoices.clear();

				int curDirection = 2;
				Integer direction = (Integer) directionGroup.getValue();
				curDirection = direction != null ? direction : 2;
				Map<Integer, String> inputPoints = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(
						true, true, curDirection);
				for (Integer key : inputPoints.keySet()) {
					dynamicChoices.add(key);
					dynamicNames.add(inputPoints.get(key));
				}
			}
			// For HS, switch 2 gets the same module-wide lists that were built for the mode value
			// 1 switch 1.
			switch2Combo.onValuesChanged(dynamicNames, dynamicChoices);

			if (applyFromSwitches) {
				// On the constructor call, the labels to restore come from the instruction's
				// stored switch values instead of the placeholders shown before.
				swit1 = switch1Combo.getLabelFor(gotoInstruction.getSwitch1Input());
				swit2 = switch2Combo.getLabelFor(gotoInstruction.getSwitch2Input());
			}

			// try at restoring the previously chosen switch selections
			if ((!initialModuleStatePreferenceSet) || (applyFromSwitches)) {
				// otherwise fall back to the values 0 and 1
				if (switch1Combo.containsLabel(swit1)) {
					// Restoring runs unless a module name was passed without applyFromSwitches. So
					// onModeChanged calls, with a null name, always try to keep the user's
					// previous picks.
					switch1Combo.selectItem(swit1);
				} else {
					// A label no longer offered falls back to value 0 for switch 1 and value 1 for
					// switch 2, setting the value first and then selecting its label.
					Integer curVal = Integer.valueOf(0);
					switch1Combo.setDisplayValue(curVal);
					String sName = switch1Combo.getLabelFor(curVal);
					switch1Combo.selectItem(sName);
				}
				if (switch2Combo.containsLabel(swit2)) {
					switch2Combo.selectItem(swit2);
				} else {
					Integer curVal = Integer.valueOf(1);
					switch2Combo.setDisplayValue(curVal);
					String sName = switch2Combo.getLabelFor(curVal);
					switch2Combo.selectItem(sName);
				}
			}
		} catch (Exception e) {
			// Any exception leaves both combos with the seven defaults and does not restore the
			// earlier selections.
			resetSwitchChoices();
		}
	}

	private void initComponents() {
		// The value groups are created first because the radio buttons are added to them below.
		modeGroup = new ValueButtonGroup();
		directionGroup = new ValueButtonGroup();
		edge1Group = new ValueButtonGroup();
		edge2Group = new ValueButtonGroup();
		// Content grid: row 0 header; row 1 channel panel; rows 2 to 4 the mode panel in column 0,
		// with direction, switch 1 and switch 2 in column 1 and the edge panels in column 2; row 5
		// the operand panel; row 6 the comment panel.
		this.getContentPane().setLayout(new GridBagLayout());
		{
			getContentPane().add(
					createHeaderPanel(),
					new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(0, 0, 15, 5), 0, 0));
		}
		{
			channelPanel = new JPanel(new GridBagLayout());
			JLabel chNameLabel = new JLabel("Channel Name:");
			if (FeatureMatrix.Feature.AMC.isEnabled()) chNameLabel.setText("Axis/Channel Name:");
			channelPanel.add(chNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			channelNameCombo = new ValueComboBox();
			channelPanel.add(channelNameCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			// The listener finds the channel combo by this exact name, so renaming it would route
			// its changes to the switch-combo branch.
			channelNameCombo.setName("cbChannelName");

			channelPanel.add(new JLabel("In Progress"), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			inProgressField = new TagSelectorPanel();
			channelPanel.add(inProgressField, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

			channelPanel.add(new JLabel("Module Name:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			moduleNameField = new ValueTextField();
			moduleNameField.setColumns(16);
			channelPanel.add(moduleNameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			// Module name and channel number are shown read-only and never take focus.
			moduleNameField.setEditable(false);
			moduleNameField.setFocusable(false);

			JLabel chNbrLabel = new JLabel("Channel:");
			if (FeatureMatrix.Feature.AMC.isEnabled()) chNbrLabel.setText("Axis/Channel:");
			channelPanel.add(chNbrLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

			channelNumberField = new NumericField();
			channelNumberField.setColumns(4);
			channelPanel.add(channelNumberField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			channelNumberField.setEditable(false);
			channelNumberField.setFocusable(false);

			channelPanel.add(new JLabel("Complete"), new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			completeField = new TagSelectorPanel();
			channelPanel.add(completeField, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

			JLabel l = new JLabel("Move Status");
			channelPanel.add(l, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

			moveStatusField = new TagSelectorPanel();
			channelPanel.add(moveStatusField, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			getContentPane().add(channelPanel,
					new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 5, 5), 0, 0));

		}
		{
			// Zero rows with one column stacks the mode buttons vertically, however many there
			// are.
			JPanel modePanel = new JPanel(new GridLayout(0, 1, 0, 10));
			modePanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					"Mode Selection", TitledBorder.LEADING, TitledBorder.TOP, null, null),
					new EmptyBorder(5, 5, 5, 5)));

			mode1Button = new JRadioButton("Mode 1 - Move to Switch 1 then to Switch 2");

			mode1Button.setBorder(null);

			mode1Button.setMargin(new Insets(0, 0, 0, 0));
			modeGroup.add(mode1Button);

			modePanel.add(mode1Button);

			mode2Button = new JRadioButton("Mode 2 - Move to Switch 1 and Halt");

			mode2Button.setBorder(null);

			mode2Button.setMargin(new Insets(0, 0, 0, 0));
			modeGroup.add(mode2Button);
			modePanel.add(mode2Button);

			mode3Button = new JRadioButton("Mode 3 - Move to Switch 1 and Decel");
			mode3Button.setBorder(null);
			mode3Button.setMargin(new Insets(0, 0, 0, 0));
			modeGroup.add(mode3Button);
			modePanel.add(mode3Button);

			mode4Button = new JRadioButton("Mode 4 - Move to Switch 1 and Return");
			mode4Button.setBorder(null);
			mode4Button.setMargin(new Insets(0, 0, 0, 0));
			modeGroup.add(mode4Button);
			modePanel.add(mode4Button);

			getContentPane().add(modePanel,
					new GridBagConstraints(0, 2, 1, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
							new Insets(0, 0, 5, 5), 0, 0));
		}
		{
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

			positiveButton = new JRadioButton("Positive");
			positiveButton.setMargin(new Insets(0, 0, 0, 0));
			negativeButton = new JRadioButton("Negative");
			negativeButton.setMargin(new Insets(0, 0, 0, 0));

			p.setBorder(BorderFactory.createTitledBorder("Initial Travel Direction"));
			// configure the group
			directionGroup.add(positiveButton);
			directionGroup.add(negativeButton);

			p.add(positiveButton);
			p.add(negativeButton);

			this.getContentPane().add(p,
					new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		}
		{
			JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));

			switch1Combo = new ValueComboBox();
			// The prototype fixes the combo's width, so refilling it with longer or shorter labels
			// does not resize the layout.
			switch1Combo.setPrototypeDisplayValue("MMMMMMMMMM");
			p.setBorder(BorderFactory.createTitledBorder("Switch 1 Definition"));

			// Placeholder items only; populateSwitches replaces them during construction.
			switch1Combo.setModel(new DefaultComboBoxModel(new Object[] { "Item 1", "Item 2", "Item 3", "Item 4", }));
			switch1Combo.setName("cbSwitch1");
			p.add(switch1Combo);

			getContentPane().add(p,
					new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 5, 5), 0, 0));
		}
		{
			edge1Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));

			edge1FallingButton = new JRadioButton("Falling Edge");
			edge1FallingButton.setMargin(new Insets(0, 0, 0, 0));

			edge1RisingButton = new JRadioButton("Rising Edge");
			edge1RisingButton.setMargin(new Insets(0, 0, 0, 0));

			edge1Panel.setBorder(BorderFactory.createTitledBorder("Edge 1 Transition"));
			edge1Group.add(edge1FallingButton);
			edge1Group.add(edge1RisingButton);

			// Rising is shown before Falling, though Falling was added to the group first; the
			// values come from onValuesChanged, not from this order.
			edge1Panel.add(edge1RisingButton);
			edge1Panel.add(edge1FallingButton);

			getContentPane().add(edge1Panel,
					new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		}
		{
			switch2Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));

			switch2Combo = new ValueComboBox();
			switch2Combo.setPrototypeDisplayValue("MMMMMMMMMM");
			switch2Panel.setBorder(BorderFactory.createTitledBorder("Switch 2 Definition"));
			switch2Combo.setModel(new DefaultComboBoxModel(new Object[] { "Item 1", "Item 2", "Item 3", "Item 4", }));
			switch2Combo.setName("cbSwitch2");

			switch2Panel.add(switch2Combo);

			getContentPane().add(switch2Panel,
					new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 5, 5), 0, 0));

		}
		{
			edge2Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));

			edge2FallingButton = new JRadioButton("Falling Edge");

			edge2FallingButton.setMargin(new Insets(0, 0, 0, 0));
			edge2RisingButton = new JRadioButton("Rising Edge");

			edge2RisingButton.setMargin(new Insets(0, 0, 0, 0));
			edge2Panel.setBorder(BorderFactory.createTitledBorder("Edge 2 Transition"));

			edge2Group.add(edge2FallingButton);
			edge2Group.add(edge2RisingButton);

			edge2Panel.add(edge2RisingButton);

			edge2Panel.add(edge2FallingButton);

			getContentPane().add(edge2Panel,
					new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 5, 5), 0, 0));

		}
		{
			JPanel p = new JPanel(new GridBagLayout());
			JLabel l2 = new JLabel("First Speed");

			p.add(l2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
			l2.setRequestFocusEnabled(false);

			firstSpeedField = new TagSelectorPanel();
			p.add(firstSpeedField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			secondSpeedLabel = new JLabel("Second Speed");

			p.add(secondSpeedLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			secondSpeedField = new TagSelectorPanel();
			p.add(secondSpeedField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			// Column 2 of this panel holds the unit labels that refreshChannelLabels fills.
			secondSpeedValueLabel = new JLabel();
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.gridy = 1;
			p.add(secondSpeedValueLabel, gridBagConstraints14);
			p.add(new JLabel("Accel Rate"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			accelRateField = new TagSelectorPanel();
			p.add(accelRateField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			accelRateValueLabel = new JLabel();
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.anchor = GridBagConstraints.WEST;
			gridBagConstraints17.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints17.gridx = 2;
			gridBagConstraints17.gridy = 2;
			p.add(accelRateValueLabel, gridBagConstraints17);

			decelRateLabel = new JLabel("Decel Rate");

			p.add(decelRateLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			decelRateField = new TagSelectorPanel();
			p.add(decelRateField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			firstSpeedValueLabel = new JLabel();
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints16.gridx = 2;
			gridBagConstraints16.gridy = 0;
			p.add(firstSpeedValueLabel, gridBagConstraints16);

			decelRateValueLabel = new JLabel();
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.anchor = GridBagConstraints.WEST;
			gridBagConstraints19.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints19.gridx = 2;
			gridBagConstraints19.gridy = 3;
			p.add(decelRateValueLabel, gridBagConstraints19);

			// Ticking this box is what enables the Set Position field and adds it to the validated
			// operands.
			setPositionCheck = new CheckBoxEditor("Set Position To");
			p.add(setPositionCheck, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

			setPositionCheck.setBorder(null);

			setPositionField = new TagSelectorPanel();
			p.add(setPositionField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

			getContentPane().add(
					p,
					new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 5, 5), 0, 0));

			setPositionValueLabel = new JLabel();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 4;
			p.add(setPositionValueLabel, gridBagConstraints);
		}
		{
			commentPanel = new InstructionEditorPanel();
			this.getContentPane().add(commentPanel,
					new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH,
							GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
		}
	}

	/**
	 * Button groups that report the integer value mapped to the selected button in the
	 * constructor.
	 */
	private ValueButtonGroup modeGroup;
	private ValueButtonGroup directionGroup;
	private ValueButtonGroup edge1Group;
	private ValueButtonGroup edge2Group;

	private TagSelectorPanel accelRateField;
	/**
	 * Its selected text names the channel that every module lookup in this editor uses.
	 */
	private ValueComboBox channelNameCombo;
	private ValueComboBox switch1Combo;
	private ValueComboBox switch2Combo;
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel completeField;
	private TagSelectorPanel decelRateField;
	private JLabel decelRateLabel;
	private TagSelectorPanel firstSpeedField;
	private TagSelectorPanel inProgressField;
	private JRadioButton mode1Button;
	private JRadioButton mode2Button;

	private JRadioButton mode3Button;

	private JRadioButton mode4Button;

	private JPanel edge1Panel;

	private JPanel edge2Panel;

	private JPanel switch2Panel;

	private JRadioButton edge1FallingButton;

	private JRadioButton edge1RisingButton;

	private JRadioButton edge2FallingButton;

	private JRadioButton edge2RisingButton;

	private TagSelectorPanel moveStatusField;

	private JPanel channelPanel;

	private JRadioButton negativeButton;

	private JRadioButton positiveButton;

	private TagSelectorPanel secondSpeedField;

	private JLabel secondSpeedLabel;

	private TagSelectorPanel setPositionField;

	private CheckBoxEditor setPositionCheck;

	private JLabel accelRateValueLabel;

	private NumericField channelNumberField;

	private JLabel decelRateValueLabel;

	private JLabel firstSpeedValueLabel;

	private ValueTextField moduleNameField;

	private JLabel secondSpeedValueLabel;

	private JLabel setPositionValueLabel;

	//actionListener for all the controls that need this action
	ActionListener actionListener = new ActionListener() {
		// The field initializer runs before the constructor body, so this handler exists when the
		// constructor registers it. The channel combo refreshes the module and labels before
		// refilling the switches, so the cache matches the new module.
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof ValueComboBox) {
				if ("cbChannelName".equals(((ValueComboBox)e.getSource()).getName())) {
					refreshTagDisplay();
					onModeChanged();
				}
				else {
					// A switch combo changes only enable states, since its selection can make an
					// input a limit.
					updateFieldStates(getSelectedMode());
				}
			}
			else if (e.getSource() instanceof CheckBoxEditor) {
				updateSetPositionState();
			}
			else if (e.getSource() instanceof JRadioButton) {
				// Mode and direction buttons both refill the switches before updating states,
				// because the new choices affect the limit checks.
				onModeChanged();
				updateFieldStates(getSelectedMode());
			}
		}
	};
}
