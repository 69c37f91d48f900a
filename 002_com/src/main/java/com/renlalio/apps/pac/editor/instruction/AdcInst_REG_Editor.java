/*
 * Builds a Swing dialog for editing a registration instruction with two trigger groups. Each group
 * offers a set tag, a delayed action, position capture and an output action. The constructor lays
 * out the controls through initComponents, gives each tag selector its data kind and labels, fills
 * the channel list, ties every control to an instruction key through applyEntries, and then syncs
 * visibility and enabled state. One shared ActionListener sends check box and combo events to
 * per-group update methods. verify and getOperandsForValidation read the same check boxes to
 * decide which settings must be valid.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.ModuleNames;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.StructureChooser;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Editor dialog for the REG (registration) instruction.
 */
public class AdcInst_REG_Editor extends InstructionEditor {

	/**
	 * Module found from the selected channel name. It stays null until refreshTagDisplay runs,
	 * which the constructor does only when at least one channel exists. It may also be null after
	 * a failed lookup, which refreshRegisterInputs allows for.
	 */
	private AdcModule selectedModule;
	/**
	 * Shared by every combo and check box that changes the layout. It matches the event source by
	 * identity against each field, so a new control needs its own branch here and its own
	 * addActionListener call in the constructor. Events from any other source are ignored.
	 */
	ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			if(source instanceof ValueComboBox) {
				// A new channel can mean a new module, so the tags, unit labels and input and
				// output choices are all rebuilt.
				if(source == channelNameCombo) {
					refreshTagDisplay();
				} else if(source == outputSelectCombo1) {
					updateOutputControls(1);
				} else if(source == outputSelectCombo2) {
					updateOutputControls(2);
				}
			} else if(source instanceof CheckBoxEditor) {
				// Each check box branch passes its group number, 1 or 2, so only that group's
				// controls change.
				if(source == triggerGroup1Enable) {
					updateTriggerGroup(1);
				} else if(source == triggerGroup2Enable) {
					updateTriggerGroup(2);
				} else if(source == outputEnable1) {
					updateOutputControls(1);
				} else if(source == outputEnable2) {
					updateOutputControls(2);
				} else if(source == delayEnable1) {
					updateDelayControls(1);
				} else if(source == delayEnable2) {
					updateDelayControls(2);
				} else if(source == captureEnable1) {
					updateCaptureControls(1);
				} else if(source == captureEnable2) {
					updateCaptureControls(2);
				} else if(source == setTagEnable1) {
					updateSetTagControls(1);
				} else if(source == setTagEnable2) {
					updateSetTagControls(2);
				}
			}
		}
	};

	/**
	 * initComponents creates these tag selectors; the constructor sets their data kind, name and
	 * label.
	 */
	private TagSelectorPanel capturePosition1;
	private TagSelectorPanel capturePosition2;
	private ValueComboBox channelNameCombo;
	private ValueComboBox edgeCombo1;
	private ValueComboBox edgeCombo2;
	private ValueComboBox outputSelectCombo1;
	private ValueComboBox outputSelectCombo2;
	private CheckBoxEditor delayEnable1;
	private CheckBoxEditor delayEnable2;
	private CheckBoxEditor captureEnable1;
	private CheckBoxEditor captureEnable2;
	private CheckBoxEditor outputEnable1;
	private CheckBoxEditor outputEnable2;
	private CheckBoxEditor setTagEnable1;
	private CheckBoxEditor setTagEnable2;
	/**
	 * These boxes show or hide a whole group panel through updateTriggerGroup. verify needs at
	 * least one of them checked.
	 */
	private CheckBoxEditor triggerGroup1Enable;
	private CheckBoxEditor triggerGroup2Enable;
	private TagSelectorPanel commandStatus;
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel delayAction1;
	private TagSelectorPanel delayAction2;
	private JLabel userUnitsLabel1;
	private JLabel userUnitsLabel2;
	private JLabel delayLabel1;
	private JLabel delayLabel2;
	private TagSelectorPanel inProgress;
	private JLabel msecsLabel1;
	private JLabel msecsLabel2;
	private JLabel outputLabel1;
	private JLabel outputLabel2;
	private JLabel pulseTimeLabel1;
	private JLabel pulseTimeLabel2;
	private TagSelectorPanel pulseTime1;
	private TagSelectorPanel pulseTime2;
	/**
	 * Each panel is visible only while its Use Trigger Group box is checked.
	 */
	private JPanel triggerGroup1Panel;
	private JPanel triggerGroup2Panel;
	private ValueComboBox registerInputCombo1;
	private ValueComboBox registerInputCombo2;
	private TagSelectorPanel setTag1;
	private TagSelectorPanel setTag2;
	private TagSelectorPanel eventCount1;
	private TagSelectorPanel eventCount2;
	private ValueComboBox outputNumberCombo1;
	private ValueComboBox outputNumberCombo2;
	/**
	 * Read-only. refreshUserUnits parses its text as an integer module index.
	 */
	private NumericField channelField;
	/**
	 * Read-only display. The base class receives it as the units component.
	 */
	private ValueTextField moduleNameField;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            Parent frame for this dialog.
	 * @param tItem
	 *            Instruction to be edited.
	 */
	public AdcInst_REG_Editor(Frame owner, AdcInstruction tItem) {
		// initComponents must run before anything else here, because it creates every field used
		// below. The comment panel is then bound to this editor.
		super(owner, tItem);
		initComponents();
		commentPanel.bindInstruction(this);
		// Status takes a numeric output tag and In Progress a boolean output tag. setName sets the
		// longer display name and setLabel the short label.
		commandStatus.configure(tagSource, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		commandStatus.setName("Command Status");
		commandStatus.setLabel("Status");
		inProgress.configure(tagSource, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		inProgress.setName("In Progress");
		inProgress.setLabel("InProgress");

		// With no channels, the combo shows a single message entry and refreshTagDisplay is
		// skipped, so selectedModule stays null.
		List channels = ProjectManager.getDeviceHelper().getHsiChannelNames();
		if (channels.size() == 0) {
			List list = new ArrayList();
			list.add("No HSI Channels Configured");
			channelNameCombo.setLabels(list);
		} else {
			channelNameCombo.setLabels(channels);
			refreshTagDisplay();
		}

		// The output action and edge combos get matching label and code lists here. This replaces
		// the first models that initComponents gave them.
		outputSelectCombo1.onValuesChanged(Arrays.asList(operationLabels),
				Arrays.asList(operationCodes));
		outputSelectCombo2.onValuesChanged(Arrays.asList(operationLabels),
				Arrays.asList(operationCodes));
		// Listeners are attached only after the channel labels are set, so filling the combo above
		// cannot reach actionListener.
		outputSelectCombo1.addActionListener(actionListener);
		outputSelectCombo2.addActionListener(actionListener);
		channelNameCombo.addActionListener(actionListener);
		edgeCombo1.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
		edgeCombo2.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
		// Set tags take boolean outputs. Event counts and capture positions take numeric outputs.
		// Delay and pulse time take numeric inputs. Each map object is shared by the group 1 and
		// group 2 selectors.
		TagDataTypeMap boolPara = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		String setTagStr = "Set Tag";
		setTag1.configure(tagSource, boolPara);
		setTag1.setName(setTagStr + " 1");
		setTag1.setLabel("Reg1Set");
		setTag2.configure(tagSource, boolPara);
		setTag2.setName(setTagStr + " 2");
		setTag2.setLabel("Reg2Set");
		TagDataTypeMap intPara = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
		String eventCountStr = "Trigger Count";
		eventCount1.configure(tagSource, intPara);
		eventCount1.setName(eventCountStr + " 1");
		eventCount1.setLabel("Reg1Count");
		eventCount2.configure(tagSource, intPara);
		eventCount2.setName(eventCountStr + " 2");
		eventCount2.setLabel("Reg2Count");
		TagDataTypeMap floatPara = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
		String delayStr = "Delay Registration Action";
		delayAction1.configure(tagSource, floatPara);
		delayAction1.setName(delayStr + " 1");
		delayAction1.setLabel("Reg1Delay");
		delayAction2.configure(tagSource, floatPara);
		delayAction2.setName(delayStr + " 2");
		delayAction2.setLabel("Reg2Delay");
		String pulseTimeStr = "Output Pulse Time";
		pulseTime1.configure(tagSource, floatPara);
		pulseTime1.setName(pulseTimeStr + " 1");
		pulseTime1.setLabel("Reg1PulseTime");
		pulseTime2.configure(tagSource, floatPara);
		pulseTime2.setName(pulseTimeStr + " 2");
		pulseTime2.setLabel("Reg2PulseTime");
		TagDataTypeMap floatOutPara = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
		String captureStr = "Capture Position";
		capturePosition1.configure(tagSource, floatOutPara);
		capturePosition1.setName(captureStr + " 1");
		capturePosition1.setLabel("Reg1Capture");
		capturePosition2.configure(tagSource, floatOutPara);
		capturePosition2.setName(captureStr + " 2");
		capturePosition2.setLabel("Reg2Capture");
		// Every check box that changes layout goes through the same listener. The edge and
		// register input combos are not listened to.
		triggerGroup1Enable.addActionListener(actionListener);
		triggerGroup2Enable.addActionListener(actionListener);
		outputEnable1.addActionListener(actionListener);
		outputEnable2.addActionListener(actionListener);
		delayEnable1.addActionListener(actionListener);
		delayEnable2.addActionListener(actionListener);
		captureEnable1.addActionListener(actionListener);
		captureEnable2.addActionListener(actionListener);
		setTagEnable1.addActionListener(actionListener);
		setTagEnable2.addActionListener(actionListener);

		// Keys and controls are listed in matching order, 34 of each, so position n in one list
		// belongs with position n in the other. Adding an entry to one list without the other
		// would shift every later pair. The order mixes kinds: EventStatus1 lines up with setTag1,
		// and InProgressBit with inProgress.
		applyEntries(
				//@formatter:off
				Arrays.asList(
					"Comment", "ModuleName", "ChannelNbr", "ChannelName", "CommandStatus",
					"EnableRegSetupOpt1", "DelayRegAction1", "RegInput1", 
					"TurnOnOutputOpt1", "TurnOnOutput1", "OutputPulseTime1",
					"CaptureStoreCurrPosOpt1", "EventStatus1", 
					"EnableSetTag1Opt", "EnableSetTag2Opt", "CapturePosition1",
					"OutputType1", "EventCount1",
					"EnableRegDelay1", "InputEdge1",
					"EnableRegSetupOpt2", "DelayRegAction2", "RegInput2", 
					"TurnOnOutputOpt2", "TurnOnOutput2", "OutputPulseTime2",
					"CaptureStoreCurrPosOpt2", "EventStatus2", "InProgressBit", 
					"CapturePosition2",
					"OutputType2", "EventCount2",
					"EnableRegDelay2", "InputEdge2"),
				Arrays.asList(new unnamed.ValueControl[] {
				//@formatter:on
						commentPanel, moduleNameField, channelField, channelNameCombo,
						commandStatus, triggerGroup1Enable,
						delayAction1, registerInputCombo1, outputEnable1, outputNumberCombo1,
						pulseTime1, captureEnable1, setTag1, setTagEnable1, setTagEnable2,
						capturePosition1, outputSelectCombo1, eventCount1, delayEnable1,
						edgeCombo1, triggerGroup2Enable,
						delayAction2, registerInputCombo2, outputEnable2, outputNumberCombo2,
						pulseTime2, captureEnable2, setTag2, inProgress, capturePosition2, outputSelectCombo2,
						eventCount2, delayEnable2, edgeCombo2 }));

		// These calls run after applyEntries, so visibility and enabled state follow whatever the
		// controls hold at this point. updateTriggerGroup also refreshes output and capture
		// controls for a group that is shown.
		updateTriggerGroup(1);
		updateTriggerGroup(2);
		// refreshUserUnits runs here even when no channel exists, with selectedModule still null.
		refreshUserUnits();
		updateCaptureControls(1);
		updateCaptureControls(2);
		updateDelayControls(1);
		updateDelayControls(2);
		updateSetTagControls(1);
		updateSetTagControls(2);
		// Only the delay and pulse time captions of both groups are passed to applyIcons.
		applyIcons(
			Arrays.asList(new JComponent[] { delayLabel1, pulseTimeLabel1, delayLabel2,
				pulseTimeLabel2 }));

		// pack sizes the dialog once the group panels have been shown or hidden.
		pack();
	}

	/**
	 * The base editor's tag, position and units roles go to the channel name combo, the channel
	 * number field and the module name field.
	 */
	@Override
	protected Component getTagComponent() {
		return channelNameCombo;
	}

	@Override
	protected Component getPositionComponent() {
		return channelField;
	}

	@Override
	protected Component getUnitsComponent() {
		return moduleNameField;
	}

	/**
	 * The base refresh runs first. Then the module is looked up by the selected channel name, and
	 * the unit labels and input and output choices are rebuilt. The lookup must come before both
	 * refreshes, because both read selectedModule.
	 */
	@Override
	protected void refreshTagDisplay() {
		super.refreshTagDisplay();
		// The lookup result is cast to AdcModule and can be null.
		selectedModule = (AdcModule) ModuleNames.getNamedModuleDictionary(channelNameCombo.getSelectedText());
		refreshUserUnits();
		refreshRegisterInputs();
	}

	@Override
	public Collection<Operand> getOperands() {
		ArrayList<Operand> allData = new ArrayList<Operand>();
		allData.add(commandStatus);
		allData.add(inProgress);
		allData.add(delayAction1);
		allData.add(pulseTime1);
		allData.add(setTag1);
		allData.add(eventCount1);
		allData.add(capturePosition1);
		allData.add(delayAction2);
		allData.add(pulseTime2);
		allData.add(setTag2);
		allData.add(eventCount2);
		allData.add(capturePosition2);
		return allData;
	}

	/**
	 * Returns only the operands the instruction will use. A group whose Use Trigger Group box is
	 * clear contributes nothing. Within a selected group, only options whose check box is set are
	 * included. Pulse time counts only when the output is enabled and its type is "Pulse On" or
	 * "Pulse Off". eventCount1/2, commandStatus and inProgress are never returned here, although
	 * getOperands lists them.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation() {
		ArrayList<Operand> allData = new ArrayList<Operand>();
		// A group adds operands only while its panel is in use.
		if (triggerGroup1Enable.isSelected()) {
			if (setTagEnable1.isSelected())
				allData.add(setTag1);
			if (delayEnable1.isSelected())
				allData.add(delayAction1);
			// Pulse time needs both the output box and a pulse action. For example, a checked
			// output with a turn-on action adds nothing here.
			if (outputEnable1.isSelected() && isPulseOutput((String)outputSelectCombo1.getSelectedItem())) {
				allData.add(pulseTime1);
			}
			if (captureEnable1.isSelected())
				allData.add(capturePosition1);
		}
		if (triggerGroup2Enable.isSelected()) {
			if (setTagEnable2.isSelected())
				allData.add(setTag2);
			if (delayEnable2.isSelected())
				allData.add(delayAction2);
			if (outputEnable2.isSelected() && isPulseOutput((String) outputSelectCombo2.getSelectedItem())) {
				allData.add(pulseTime2);
			}
			if (captureEnable2.isSelected())
				allData.add(capturePosition2);
		}
		return allData;
	}

	@Override
	protected boolean verify() {
		AdcDataOperand operand = null;
		// If both trigger groups are disabled, show a warning and return false
		boolean valid = true;
		// The warning and its title come from the AdcInstructionErrors resource bundle.
		if( ! triggerGroup1Enable.isSelected() && ! triggerGroup2Enable.isSelected() ) {
			
			MessageDialogs.showWarning(this, 
					ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","REG_GRP_NOT_SELECTED"),		
					ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","ERROR"));
			valid = false;
		} else {
			
			boolean allOK = true;
			if (triggerGroup1Enable.isSelected()) {
				
				//Check registration input selected
				allOK = isInputSelected(registerInputCombo1);
				
				// Output checks run only when the registration input check passed.
				if( allOK ) {
					if (outputEnable1.isSelected()) {
						//validate ouput port selected
						allOK = validateOutputSelected(outputNumberCombo1);
						
						if( allOK ) {
							if (isPulseSelected(1)) {
								// The selector's value is cast to AdcDataOperand before the check.
								// The label is passed so the check can refer to the field.
								operand = (AdcDataOperand) pulseTime1.getValue();
								allOK = validateNonNegative(operand,pulseTime1.getLabel());
							}
						}
					}
				}
				
				// The delay check runs only if everything before it in this group passed.
				if( allOK ) {
					if (delayEnable1.isSelected()) {
						operand = (AdcDataOperand) delayAction1.getValue();
						allOK = validateNonNegative(operand,delayAction1.getLabel());
					}
				}
			}
			
			// Because allOK guards group 2, a failure in group 1 skips group 2 entirely.
			if (allOK && triggerGroup2Enable.isSelected()) {
				//Check registration input selected
				allOK = isInputSelected(registerInputCombo2)	;
				
				if( allOK ) {
					if (outputEnable2.isSelected()) {
						//validate ouput port selected
						allOK = validateOutputSelected(outputNumberCombo2);
						
						if( allOK ) {
							if (isPulseSelected(2)) {			
								operand = (AdcDataOperand) pulseTime2.getValue();
								allOK = validateNonNegative(operand,pulseTime2.getLabel());
							}
						}
					}
				}
				
				if( allOK ) {
					if (delayEnable2.isSelected()) {
						operand = (AdcDataOperand) delayAction2.getValue();
						allOK = validateNonNegative(operand,delayAction2.getLabel());	
					}
				}
			}
			
			// At this point allOK holds the result of the last check that ran.
			valid = allOK;
					
		}
		return valid;
	}

	/**
	 * Returns true only when the text exactly equals "Pulse On" or "Pulse Off", using
	 * case-sensitive equals. Null or empty text gives false, and so does any other action text.
	 */
	private boolean isPulseOutput(String s) {
		boolean ret = false;
		if ((s != null) && (!s.isEmpty())) {
			ret = (s.equals("Pulse On") || s.equals("Pulse Off"));
		}
		return ret;
	}

	/**
	 * change the layout according to whether the trigger group enable
	 */
	private void updateTriggerGroup(int group) {
		// Any group number other than 1 is treated as group 2.
		int row=0;
		boolean state;
		if (group == 1) {
			state = triggerGroup1Enable.isSelected();
			triggerGroup1Panel.setVisible(state);
		} else {
			state = triggerGroup2Enable.isSelected();
			triggerGroup2Panel.setVisible(state);
		}
		// Output and capture controls are refreshed only when the group is shown. A hidden group
		// keeps its previous enabled states.
		if (state) {
			updateOutputControls(group);
			updateCaptureControls(group);
		}

		// pack resizes the dialog, because showing or hiding a panel changes its preferred size.
		pack();
	}

	/**
	 * Uses the same comparison as isPulseOutput, applied to the group's current selection. Group 1
	 * reads combo 1; any other number reads combo 2.
	 */
	public boolean isPulseSelected(int group) {

		String outputType;
		if (group == 1) {
			outputType = (String) outputSelectCombo1.getSelectedItem();
		} else {
			outputType = (String) outputSelectCombo2.getSelectedItem();
		}
		return (outputType.equals("Pulse On") || outputType.equals("Pulse Off"));
	}

	/**
	 * The action combo, output label and output number follow the output box. The pulse time
	 * caption, selector and msecs label need both the box and a pulse action. For example, a
	 * checked box with a turn-on action enables the combos but disables pulse time.
	 */
	private void updateOutputControls(int group) {
		if (group == 1) {
			boolean state = outputEnable1.isSelected();
			outputSelectCombo1.setEnabled(state);
			outputLabel1.setEnabled(state);
			outputNumberCombo1.setEnabled(state);
			state = state && isPulseSelected(group);
			pulseTimeLabel1.setEnabled(state);
			// While a structure is in use, the pulse time selector is left as it is; only its
			// captions change.
			if (!getStructure().isUsingStructure())
				pulseTime1.setEnabled(state);
			msecsLabel1.setEnabled(state);
		} else {
			boolean state = outputEnable2.isSelected();
			outputSelectCombo2.setEnabled(state);
			outputLabel2.setEnabled(state);
			outputNumberCombo2.setEnabled(state);
			state = state && isPulseSelected(group);
			pulseTimeLabel2.setEnabled(state);
			if (!getStructure().isUsingStructure())
				pulseTime2.setEnabled(state);
			msecsLabel2.setEnabled(state);
		}
	}

	/**
	 * The delay selector follows its box only when no structure is in use. The units label follows
	 * the box in both modes.
	 */
	private void updateDelayControls(int group) {
		StructureChooser units = getStructure();
		if (group == 1) {
			boolean state = delayEnable1.isSelected();
			if (!units.isUsingStructure())
				delayAction1.setEnabled(state);
			userUnitsLabel1.setEnabled(state);
		} else {
			boolean state = delayEnable2.isSelected();
			if (!units.isUsingStructure())
				delayAction2.setEnabled(state);
			userUnitsLabel2.setEnabled(state);
		}
	}

	/**
	 * Does nothing while a structure is in use. Otherwise the capture selector follows its box.
	 */
	private void updateCaptureControls(int group) {
		StructureChooser units = getStructure();
		if (!units.isUsingStructure()) {
			if (group == 1) {
				capturePosition1.setEnabled(captureEnable1.isSelected());
			} else {
				capturePosition2.setEnabled(captureEnable2.isSelected());
			}
		}
	}

	/**
	 * Does nothing while a structure is in use. Otherwise the set tag selector follows its box.
	 */
	private void updateSetTagControls(int group) {
		StructureChooser units = getStructure();
		if (!units.isUsingStructure()) {
			if (group == 1) {
				setTag1.setEnabled(setTagEnable1.isSelected());
			} else {
				setTag2.setEnabled(setTagEnable2.isSelected());
			}
		}
	}

	@Override
	public void setUsingStructure(boolean useStructure) {
		super.setUsingStructure(useStructure);

		updateOutputControls(1);
		updateOutputControls(2);
		updateDelayControls(1);
		updateDelayControls(2);
		updateCaptureControls(1);
		updateCaptureControls(2);
		updateSetTagControls(1);
		updateSetTagControls(2);
	}

	/**
	 * Parses the channel field text as the module index and builds unit labels for selectedModule,
	 * which may be null. Both groups show the first label, so the two delay unit captions always
	 * match.
	 */
	private void refreshUserUnits() {
		int moduleIndex = Integer.valueOf(channelField.getText());

		Vector<String> labels = buildUnitLabels(selectedModule, moduleIndex);
		userUnitsLabel1.setText(labels.get(0));
		userUnitsLabel2.setText(labels.get(0));
	}

	/**
	 * A null module gives an empty name. The input combos of both groups are filled as one pair,
	 * then the output number combos as another, through the inherited populate methods.
	 */
	private void refreshRegisterInputs() {
		String name = selectedModule == null ? "" : ((HsNamedModuleDictionaryIfc)selectedModule).getModuleName();

		Vector<ValueComboBox> combos = new Vector<ValueComboBox>(
				Arrays.asList(registerInputCombo1, registerInputCombo2));
		populateInputSelectors(name, combos);

		Vector<ValueComboBox> outCombos = new Vector<ValueComboBox>(
				Arrays.asList(outputNumberCombo1, outputNumberCombo2));
		populateOutputSelectors(name, outCombos);
	}
    /**
     * Creates every control that the constructor uses afterwards. Listeners, tag data kinds and
     * combo values are added there, not here.
     */
    private void initComponents() {
        // The layout is a six-column GridBagLayout. Row 0 holds the device, row 1 the channel name
        // and In Progress, and row 2 the module name, channel number and status. Rows 3 to 6 hold
        // the two trigger groups, each as a check box followed by its panel, and row 7 holds the
        // comment.
        getContentPane().setLayout(new GridBagLayout());
        // The header spans all six columns, with a 15-pixel gap below it.
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 6, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        JLabel groupLabel = new JLabel("Channel Name:");

        getContentPane().add(groupLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        channelNameCombo = new ValueComboBox();
        channelNameCombo.setName("cbChannelName");
        getContentPane().add(channelNameCombo, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
 
        JLabel groupLabel1 = new JLabel("In Progress");
        getContentPane().add(groupLabel1, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        inProgress = new TagSelectorPanel();
        getContentPane().add(inProgress, new GridBagConstraints(5, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
 
        JLabel groupLabel4 = new JLabel("Module Name:");
        getContentPane().add(groupLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        // The module name is for display only and cannot be edited or focused.
        moduleNameField.setEditable(false);
        moduleNameField.setFocusable(false);
        getContentPane().add(moduleNameField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JLabel groupLabel5 = new JLabel("Channel:");
        getContentPane().add(groupLabel5, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        channelField = new NumericField();
        channelField.setColumns(4);
        channelField.setEditable(false);
        channelField.setFocusable(false);
        // Only this cell fills both ways in its row.
        getContentPane().add(channelField, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        JLabel jLabel1 = new JLabel("Instruction Status");
        // This label has the only nonzero horizontal weight in the content grid, so extra dialog
        // width goes to column 4.
        getContentPane().add(jLabel1, new GridBagConstraints(4, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        commandStatus = new TagSelectorPanel();
        getContentPane().add(commandStatus, new GridBagConstraints(5, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        triggerGroup1Enable = new CheckBoxEditor("Use Trigger Group 1");
        triggerGroup1Enable.setBorder(null);
        triggerGroup1Enable.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup1Enable.setName("chkbxEnableTriggerGrp1");
        // The group box spans all six columns on row 3, and its panel goes on row 4.
        getContentPane().add(triggerGroup1Enable, new GridBagConstraints(0, 3, 6, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // Each group panel has its own grid. Row 0 holds input, edge and event count; row 1 set
        // tag; row 2 delay box, caption, selector and units; row 3 capture; row 4 the output row.
        // Check boxes with text span columns 0 and 1; the delay box and its caption take one
        // column each.
        triggerGroup1Panel = new JPanel(new GridBagLayout());
        TitledBorder borderTitle1 = new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Trigger Group 1", TitledBorder.LEADING, TitledBorder.TOP, null, null);
        triggerGroup1Panel.setBorder(new CompoundBorder(borderTitle1, new EmptyBorder(5, 5, 5, 5)));
        // A zero-gap flow panel keeps input, edge and event count on one line, with struts for
        // spacing.
        JPanel regInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        regInputPanel.add(new JLabel("Registration Input"));
        regInputPanel.add(Box.createHorizontalStrut(5));
        registerInputCombo1 = new ValueComboBox();
        regInputPanel.add(registerInputCombo1);
        registerInputCombo1.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "1",
                "2",
                "3",
                "4",
                "5",
                "6" }));
        regInputPanel.add(Box.createHorizontalStrut(5));
        edgeCombo1 = new ValueComboBox();
        regInputPanel.add(edgeCombo1);
        edgeCombo1.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "Rising Edge",
                "Falling Edge" }));
        regInputPanel.add(Box.createHorizontalStrut(20));
        regInputPanel.add(new JLabel("Event Count"));
        regInputPanel.add(Box.createHorizontalStrut(5));
        eventCount1 = new TagSelectorPanel();
        regInputPanel.add(eventCount1);
        triggerGroup1Panel.add(regInputPanel, new GridBagConstraints(0, 0, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 0), 0, 0));
        setTagEnable1 = new CheckBoxEditor("Set Tag");
        setTagEnable1.setBorder(null);
        setTagEnable1.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup1Panel.add(setTagEnable1, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        setTag1 = new TagSelectorPanel();
        triggerGroup1Panel.add(setTag1, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        // The delay box has no text; delayLabel1 beside it carries the caption.
        delayEnable1 = new CheckBoxEditor();
        delayEnable1.setBorder(null);
        delayEnable1.setMargin(new Insets(0, 0, 0, 0));
        delayEnable1.setName("chkboxEnableDelay1");
        triggerGroup1Panel.add(delayEnable1, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(
                0, 0, 5, 5), 0, 0));
        delayLabel1 = new JLabel("Delay Registration Action by");
        delayLabel1.setFocusable(false);
        triggerGroup1Panel.add(delayLabel1, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        delayAction1 = new TagSelectorPanel();
        triggerGroup1Panel.add(delayAction1, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        userUnitsLabel1 = new JLabel("User Units");
        userUnitsLabel1.setFocusable(false);
        triggerGroup1Panel.add(userUnitsLabel1, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 0), 0, 0));
        captureEnable1 = new CheckBoxEditor("Capture and Store Current Position to");
        captureEnable1.setBorder(null);
        captureEnable1.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup1Panel.add(captureEnable1, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        capturePosition1 = new TagSelectorPanel();
        triggerGroup1Panel.add(capturePosition1, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5), 0, 0));
        // The output row is a single flow panel so its box, action, number, pulse time and msecs
        // label stay on one line.
        JPanel outputSettingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        outputEnable1 = new CheckBoxEditor();
        outputSettingPanel.add(outputEnable1);
        outputEnable1.setBorder(null);
        outputEnable1.setMargin(new Insets(0, 0, 0, 0));
        outputEnable1.setName("chkbxEnableOutput1");
        outputSettingPanel.add(Box.createHorizontalStrut(5));
        outputSelectCombo1 = new ValueComboBox();
        outputSettingPanel.add(outputSelectCombo1);
        // The constructor later calls onValuesChanged on this combo with the operation labels and
        // codes.
        outputSelectCombo1.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "Turn on",
                "Turn off",
                "Pulse on",
                "Pulse off" }));
        outputSelectCombo1.setName("cbOutputSelect1");
        outputSettingPanel.add(Box.createHorizontalStrut(10));
        outputLabel1 = new JLabel("output");
        outputSettingPanel.add(outputLabel1);
        outputSettingPanel.add(Box.createHorizontalStrut(5));
        outputNumberCombo1 = new ValueComboBox();
        outputSettingPanel.add(outputNumberCombo1);
        outputNumberCombo1.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "1",
                "2",
                "3",
                "4" }));
        outputSettingPanel.add(Box.createHorizontalStrut(10));
        pulseTimeLabel1 = new JLabel("Output Pulse Time");
        outputSettingPanel.add(pulseTimeLabel1);
        outputSettingPanel.add(Box.createHorizontalStrut(5));
        pulseTime1 = new TagSelectorPanel();
        outputSettingPanel.add(pulseTime1);
        outputSettingPanel.add(Box.createHorizontalStrut(5));
        msecsLabel1 = new JLabel("(msecs)");
        outputSettingPanel.add(msecsLabel1);
        msecsLabel1.setFocusable(false);
        triggerGroup1Panel.add(outputSettingPanel, new GridBagConstraints(0, 4, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        // Row 4 of the content grid; it is shown or hidden with its group box.
        getContentPane().add(triggerGroup1Panel, new GridBagConstraints(0, 4, 6, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 5, 0), 0, 0));
        // Group 2 repeats group 1's structure, on content rows 5 and 6.
        triggerGroup2Enable = new CheckBoxEditor("Use Trigger Group 2");
        triggerGroup2Enable.setBorder(null);
        triggerGroup2Enable.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup2Enable.setName("chkbxEnableTriggerGrp2");
        getContentPane().add(triggerGroup2Enable, new GridBagConstraints(0, 5, 6, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        triggerGroup2Panel = new JPanel(new GridBagLayout());
        TitledBorder borderTitle2 = new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Trigger Group 2", TitledBorder.LEADING, TitledBorder.TOP, null, null);
        triggerGroup2Panel.setBorder(new CompoundBorder(borderTitle2, new EmptyBorder(5, 5, 5, 5)));
        JPanel regInputPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        regInputPanel2.add(new JLabel("Registration Input"));
        regInputPanel2.add(Box.createHorizontalStrut(5));
        registerInputCombo2 = new ValueComboBox();
        regInputPanel2.add(registerInputCombo2);
        registerInputCombo2.setModel(new DefaultComboBoxModel<Object>(new String[] { "1", "2", "3",
                "4", "5", "6" }));
        regInputPanel2.add(Box.createHorizontalStrut(5));
        edgeCombo2 = new ValueComboBox();
        regInputPanel2.add(edgeCombo2);
        edgeCombo2.setModel(new DefaultComboBoxModel<Object>(new String[] { "Rising Edge", "Falling Edge" })
                );
        regInputPanel2.add(Box.createHorizontalStrut(20));
        regInputPanel2.add(new JLabel("Event Count"));
        regInputPanel2.add(Box.createHorizontalStrut(5));
        eventCount2 = new TagSelectorPanel();
        regInputPanel2.add(eventCount2);
        // Unlike group 1's row 0, this cell fills both ways in its cell.
        triggerGroup2Panel.add(regInputPanel2, new GridBagConstraints(0, 0, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        setTagEnable2 = new CheckBoxEditor("Set Tag");
        setTagEnable2.setBorder(null);
        setTagEnable2.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup2Panel.add(setTagEnable2, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        setTag2 = new TagSelectorPanel();
        triggerGroup2Panel.add(setTag2, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delayEnable2 = new CheckBoxEditor();
        delayEnable2.setBorder(null);
        delayEnable2.setMargin(new Insets(0, 0, 0, 0));
        delayEnable2.setName("chkboxEnableDelay1");
        triggerGroup2Panel.add(delayEnable2, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 
                0, 5, 5), 0, 0));
        delayLabel2 = new JLabel("Delay Registration Action by");
        delayLabel2.setFocusable(false);
        triggerGroup2Panel.add(delayLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 
                0, 5, 5), 0, 0));
        delayAction2 = new TagSelectorPanel();
        triggerGroup2Panel.add(delayAction2, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 
                0, 5, 5), 0, 0));
        userUnitsLabel2 = new JLabel("User Units");
        userUnitsLabel2.setFocusable(false);
        triggerGroup2Panel.add(userUnitsLabel2, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 
                0, 5, 0), 0, 0));
        captureEnable2 = new CheckBoxEditor("Capture and Store Current Position to");
        captureEnable2.setBorder(null);
        captureEnable2.setMargin(new Insets(0, 0, 0, 0));
        triggerGroup2Panel.add(captureEnable2, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 
                0, 5, 5), 0, 0));
        capturePosition2 = new TagSelectorPanel();
        triggerGroup2Panel.add(capturePosition2, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 
                0, 5, 5), 0, 0));
        JPanel outputPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        outputEnable2 = new CheckBoxEditor();
        outputPanel2.add(outputEnable2);
        outputEnable2.setBorder(null);
        outputEnable2.setMargin(new Insets(0, 0, 0, 0));
        outputEnable2.setName("chkbxEnableOutput1");
        outputPanel2.add(Box.createHorizontalStrut(5));
        outputSelectCombo2 = new ValueComboBox();
        outputPanel2.add(outputSelectCombo2);
        outputSelectCombo2.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "Turn on",
                "Turn off",
                "Pulse on",
                "Pulse off" }));
        outputSelectCombo2.setName("cbOutputSelect1");
        outputPanel2.add(Box.createHorizontalStrut(10));
        outputLabel2 = new JLabel("output");
        outputPanel2.add(outputLabel2);
        outputNumberCombo2 = new ValueComboBox();
        outputPanel2.add(outputNumberCombo2);
        outputNumberCombo2.setModel(new DefaultComboBoxModel<Object>(new String[] {
                "1",
                "2",
                "3",
                "4" }));
        outputPanel2.add(Box.createHorizontalStrut(10));
        pulseTimeLabel2 = new JLabel("Output Pulse Time");
        outputPanel2.add(pulseTimeLabel2);
        outputPanel2.add(Box.createHorizontalStrut(5));
        pulseTime2 = new TagSelectorPanel();
        outputPanel2.add(pulseTime2);
        outputPanel2.add(Box.createHorizontalStrut(5));
        msecsLabel2 = new JLabel("(msecs)");
        outputPanel2.add(msecsLabel2);
        msecsLabel2.setFocusable(false);
        // This output row also fills its cell, where group 1's does not.
        triggerGroup2Panel.add(outputPanel2, new GridBagConstraints(0, 4, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 
                0, 0, 0), 0, 0));
        getContentPane().add(triggerGroup2Panel, new GridBagConstraints(0, 6, 6, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 5, 0), 0, 0));
        
        // The comment panel takes row 7 across all columns, with a 10-pixel gap above it.
        commentPanel = new InstructionEditorPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 7, 6, 1,
                0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 0), 0, 0));
    }
}
