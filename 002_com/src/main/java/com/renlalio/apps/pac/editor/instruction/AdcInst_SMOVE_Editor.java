/*
 * Builds a Swing dialog for editing an SMOVE motion instruction and keeps its controls in step:
 * target, velocity, acceleration, deceleration and optional jerk, the stop option, registration
 * actions and, when Feature.AMC is on, two presets on a third tab. The constructor lays out one of
 * two forms and gives each tag chooser an input or output data-type map. It binds every editor to
 * a named instruction entry through applyEntries, then runs the enable-state helpers once so
 * controls match the loaded values. One shared ActionListener routes checkbox, combo and radio
 * events by component name to those helpers. verify and getOperandsForValidation apply the same
 * on/off rules to decide which values are checked.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix.Feature;
import unnamed.ModuleNames;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.StructureChooser;
import unnamed.TagDataTypeMap;
import unnamed.TagOperandEditor;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Subclass of InstructionEditor. tagContext, applyEntries, the validate helpers,
 * populateOptionsWithFlags, buildUnitLabels and the operation and edge arrays used below come from
 * that superclass. The overrides here (getOperands, verify, refreshTagDisplay and the
 * get...Component methods) supply it with this instruction's controls.
 */
public class AdcInst_SMOVE_Editor extends InstructionEditor
{
	/**
	 * Module looked up from the channel combo's text in onChannelSelected. It drives the units
	 * labels, the module name passed to the input and output selectors and, under Feature.AMC,
	 * whether the Presets tab is enabled. It is null until the first lookup, and populateChoices
	 * checks for null before using it.
	 */
	private AdcModule            		selectedModule = null;
	private AdcInst_SMOVE				instruction;
	/**
	 * Units text for the two preset position modes. Index 0 is copied from the target units in
	 * updateUnitLabels, and index 1 is cleared there. updatePreset1State and setPreset2Enabled
	 * pick index 1 when a mode combo reads "Percentage of Move" and index 0 otherwise.
	 */
	private String[]	presetUnitLabels=new String[2];  // update from units of selected module
	/**
	 * Names of the three preset elements, in the order pulse time, preset 1 target, preset 2
	 * target. structureHasPresets appends each to the structure name after a dot, so structure
	 * "Axis1" is searched for "Axis1.PresetPulseTime" first. The constructor also reuses them,
	 * index by index, as the labels of the three preset choosers.
	 */
	String[]	presetTagSuffixes={"PresetPulseTime","Preset1Target","Preset2Target"};
	/**
	 * True when the structure tag in use has none of the preset elements. While it is set,
	 * getOperands and getOperandsForValidation leave out the three preset choosers. It is computed
	 * in the constructor only when Feature.AMC is on, and onValueChanged updates it afterwards.
	 */
	private boolean presetsUnavailable=false;
	
	
	/**
	 * Sets the dialog up in a fixed order: build components, configure choosers, fill lists, bind
	 * stored values, then attach the remaining listeners and sync enabled states. source must be
	 * an AdcInst_SMOVE, since it is cast without a check.
	 */
	public AdcInst_SMOVE_Editor (Frame owner, AdcInstruction source)
	{
		super (owner, source);
		
		instruction = (AdcInst_SMOVE) source;
		
		// buildLayout creates every component field, so it has to run before any line below
		// touches them; until then those fields are null.
		buildLayout ();
		setValueHolder (directionCombo);
		refreshDirectionOptions();
		commentPanel.bindInstruction(this);
		
		// Choosers for values the instruction reads get NUMBER_IN maps. Capture position, event
		// count and move status get NUMBER_OUT, and the two status bits get BOOLEAN_OUT. Each
		// label set here is what verify later passes to the validators alongside the chooser's
		// value.
		velocityChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_IN));
		velocityChooser.setName ("Velocity");
		velocityChooser.setLabel("Velocity");
		accelChooser.configure (tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_IN));
		accelChooser.setName ("Acceleration");
		accelChooser.setLabel("Accel");
		decelChooser.configure (tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_IN));
		decelChooser.setName ("Deceleration");
		decelChooser.setLabel("Decel");
		targetChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_IN));
		targetChooser.setName ("Target");
		targetChooser.setLabel("Target");
		jerkChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_IN));
		jerkChooser.setName ("Jerk");
		jerkChooser.setLabel("Jerk");
		capturePositionChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_OUT));
		capturePositionChooser.setName ("Capture Position");
		capturePositionChooser.setLabel("RegCapture");
		eventCountChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_OUT));
		eventCountChooser.setName ("Event Count");
		eventCountChooser.setLabel("RegCount");
		moveStatusChooser.configure(tagContext, new TagDataTypeMap (DataArrayKind.NUMBER_OUT));
		moveStatusChooser.setName ("Move Status");
		moveStatusChooser.setLabel("Status");
		
		inProgressChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		inProgressChooser.setName ("In Progress");
		inProgressChooser.setLabel("InProgress");
		completeChooser.configure  (tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		completeChooser.setName ("Complete");
		completeChooser.setLabel("Complete");
		
		// Channel names come from the device helper: HSO channels alone without Feature.AMC, axes
		// plus output channels with it.
		List<String> hsioModuleList=!Feature.AMC.isEnabled() ? ProjectManager.getDeviceHelper().getHsoChannelNames ()
		                               : ProjectManager.getDeviceHelper().getAxisAndOutputChannelNames();
		// With no channels, the combo is given one explanatory text instead of names, and
		// refreshTagDisplay is skipped, so no module lookup is attempted on that text.
		if (hsioModuleList.size() == 0)
		{
			List<String> labels = new ArrayList<String> ();
			
			labels.add(!Feature.AMC.isEnabled() ? "No HSO Channels Configured" : "No Axes or Output Channels Defined");
			channelCombo.setLabels(labels);
		}
		else
		{
			channelCombo.setLabels (hsioModuleList);
			refreshTagDisplay();
		}
		
		// Fills the registration input and output channel combos with fixed index lists. The
		// selected channel's own lists replace them when onChannelSelected later calls
		// populateChoices(false).
		populateChoices(true);

		// Each combo receives a label list and a code list in matching order, taken from arrays of
		// the superclass.
		outputSelectCombo.onValuesChanged(Arrays.asList(operationLabels), Arrays.asList(operationCodes));
		edgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
  	// The name cbOutputSelect, given to this combo in createRegistrationPanel, is what routes its
  	// events to setOutputEnabled.
  	outputSelectCombo.addActionListener(actionListener);
  	
	  // Registration operands are numeric inputs. RegDelay, RegPulseTime and RegDecel are the
	  // labels verify hands to validateNonNegative for these choosers.
	  delayRegChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  	delayRegChooser.setName("Delay Registration Action");
  	delayRegChooser.setLabel("RegDelay");
  	outputPulseChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  	outputPulseChooser.setName("Output Pulse Time");
  	outputPulseChooser.setLabel("RegPulseTime");
  	decelToStopChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  	decelToStopChooser.setName("Decel To a Stop");
  	decelToStopChooser.setLabel("RegDecel");

  	// Preset choosers exist only in the AMC layout, so they are configured only on this path.
  	if (Feature.AMC.isEnabled())
  	{
  		preset1OutputCombo.onValuesChanged(Arrays.asList(operationLabels), Arrays.asList(operationCodes));
  		preset1PulseChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  		preset1PulseChooser.setName("Preset 1 Output Pulse Time");
  		preset1PositionChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  		preset1PositionChooser.setName("Preset 1 Position");
  	 	preset2PositionChooser.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
  	 	preset2PositionChooser.setName("Preset 2 Position");
  	 	
  	 	// Flags missing presets for the structure tag the instruction already names before any
  	 	// user edit; onValueChanged keeps the flag current after that.
  	 	presetsUnavailable=!structureHasPresets(instruction.getStructureTagName());
  	 	preset1PulseChooser.setLabel(presetTagSuffixes[0]);
  	 	preset1PositionChooser.setLabel(presetTagSuffixes[1]);
  	 	preset2PositionChooser.setLabel(presetTagSuffixes[2]);  
  	}
		
					
		// Radio buttons map to stored codes by position: Absolute is 0 and Relative is 1. In the
		// stop group below, Immediate Stop is 0 and Stop at Maximum Decel Rate is 1.
		JRadioButton[] addressingOptButtons = {absoluteButton, relativeButton};
		Integer[]      addressServiceCodes = {0,1};
		addressingGroup.onValuesChanged(Arrays.asList(addressingOptButtons), Arrays.asList(addressServiceCodes));
		
		JRadioButton[] stopOptionButtons = {immediateStopButton, maxDecelButton};
		Integer[]      stopServiceCodes = {0,1};
		stopGroup.onValuesChanged(Arrays.asList(stopOptionButtons), Arrays.asList(stopServiceCodes));
		
		// Every checkbox shares actionListener, which tells them apart by the name each was given
		// when built; captureCheckbox has no name and is matched by identity instead.
		useJerkCheckbox.addActionListener(actionListener);
		 enableRegCheckbox.addActionListener(actionListener);
	 	immediateStopButton.addActionListener(actionListener);
	 	maxDecelButton.addActionListener(actionListener);
	 	turnOnOutputCheckbox.addActionListener(actionListener);
	 	decelToStopCheckbox.addActionListener(actionListener);
	 	enableRegDelayCheckbox.addActionListener(actionListener);
	 	captureCheckbox.addActionListener(actionListener);
		
		UiUtils.keepForegroundOnDisable(jerkUnitsLabel);

    // tags and editors are parallel lists handed to applyEntries, and they line up by position.
    // For example, SCurveOpt sits opposite useJerkCheckbox and JerkRate opposite jerkChooser. The
    // base lists hold 30 items each, so any new entry must go into both lists at the same place or
    // every later pairing shifts.
    Stream<String> tags=Stream.of(new String[] {"Comment", "ModuleName", "ChannelNbr", "ChannelName", "AddressingOpt","DirectionOpt", "Velocity", "Acceleration", "Deceleration",
    "Target", "SCurveOpt","MoveStatus", "JerkRate", "StopOpt", "EnableRegSetupOpt" ,"InProgressBit", "CompleteBit", "DelayRegAction","RegInput", "TurnOnOutputOpt",
    "TurnOnOutput", "InputEdge", "OutputPulseTime", "DecelToStopOpt", "DecelToStop", "CaptureStoreCurrPosOpt", "CapturePosition", "OutputType", "EventCount", "EnableRegDelay"});
    Stream editors=Stream.of(new ValueControl[] { commentPanel, moduleNameField, channelNumberField, channelCombo, addressingGroup, directionCombo, velocityChooser, accelChooser,
        decelChooser, targetChooser,	useJerkCheckbox, moveStatusChooser, jerkChooser, stopGroup, enableRegCheckbox, 
        inProgressChooser, completeChooser, delayRegChooser, registrationCombo, turnOnOutputCheckbox, outputChannelCombo, edgeCombo, outputPulseChooser, decelToStopCheckbox,
        decelToStopChooser, captureCheckbox, capturePositionChooser, outputSelectCombo, eventCountChooser, enableRegDelayCheckbox
    });
    if (Feature.AMC.isEnabled())
        {
    	// Preset entries are appended after the 30 base pairs, nine on each side, again in
    	// matching order.
    	tags=Stream.concat(tags, Stream.of(new String[] {"EnablePrstOpt","Prst1PositionOpt","Prst1TagChooser", "Prst1OutputType","TurnOnPrst1Output",
    				"Prst1OutputPulseTime","EnablePrst2Opt","Prst2PositionOpt","Prst2TagChooser"}));
    	editors=Stream.concat(editors,Stream.of(new JComponent[] {enablePresetCheckbox, preset1ModeCombo, preset1PositionChooser, preset1OutputCombo, preset1ChannelCombo, preset1PulseChooser, enablePreset2Checkbox,
    			 preset2ModeCombo, preset2PositionChooser
       }));
        }
    // editors mixes ValueControl and JComponent arrays, so its stream is raw and the collected
    // list reaches applyEntries through a raw cast.
    applyEntries(tags.collect(Collectors.toList()),(List) editors.collect(Collectors.toList()));
    // Taken after applyEntries, so the snapshot reflects the direction as loaded.
    directionCombo.takeSnapshot();
    // These listeners are added only after applyEntries. Action events raised while stored values
    // are loaded into the channel combo and addressing buttons therefore do not reach
    // onChannelSelected or populateDefaultOptions.
    channelCombo.addActionListener(actionListener);
    absoluteButton.addActionListener(actionListener);
    relativeButton.addActionListener(actionListener);
    
     if (Feature.AMC.isEnabled())
        {
    	enablePresetCheckbox.addActionListener(actionListener);
    	enablePreset2Checkbox.addActionListener(actionListener);
    	preset1ModeCombo.addActionListener(actionListener);
    	preset2ModeCombo.addActionListener(actionListener);
    	preset1OutputCombo.addActionListener(actionListener);
        }
     // With values loaded and listeners attached, each helper runs once. Enabled states, units
     // labels and selector lists then reflect the stored instruction rather than the state of
     // freshly built components.
     updateJerkState();
     onStopOptionChanged();
     setRegistrationEnabled (enableRegCheckbox.isSelected());
     updateUnitLabels();
     onChannelSelected(true);  // also refreshes presetUnitLabels for the selected module
     if (Feature.AMC.isEnabled())
     {
      	// Sets the preset 1 controls and, through setPreset2Enabled, the preset 2 controls and the
      	// preset 2 action text.
      	updatePreset1State();
    	tabbedPane.setSelectedIndex(0);  // show move tab
    	
     }
     applyIcons(Arrays.asList(new JComponent[] {delayRegLabel,outputPulseLabel,preset1PulseLabel}));
     // Sizes the dialog to the final component sizes and label texts.
     pack();
     }
	
  /**
   * Hands populateOptionsWithFlags two facts: whether absolute addressing is chosen, and whether
   * the selected channel name is a rollover or rotary one. It runs when the user picks a channel
   * and when either addressing button fires.
   */
  @Override
  protected void populateDefaultOptions ()
  {
		populateOptionsWithFlags
		(absoluteButton.isSelected(), ModuleNames.isRolloverOrRotary(channelCombo.getSelectedText()));
	}
 
 /**
  * Returns true as soon as any one of the three elements named by presetTagSuffixes is found under
  * the structure tag, so a structure holding only Preset1Target still counts. The tag is found
  * ignoring case, but element names are compared exactly against structName plus a dot plus the
  * suffix. Example: for structName "Axis1" with an element "Axis1.Preset1Target", the first suffix
  * finds nothing, the second matches and the method returns true.
  */
 private boolean structureHasPresets(String structName)
 {
	 boolean hasPresets=false;
	 AdcTag tag=(AdcTag)TagUtils.findTagIgnoreCase(ProjectManager.getCurrentProject().getTags(),structName);
	 if (tag != null)
	 {
		 ArrayList<AdcTag> structElements=tag.getStructureElements();
		 Iterator<String> iter=Arrays.asList(presetTagSuffixes).iterator();
		 while(iter.hasNext())
		 {
			String proposedElemName=structName+"."+iter.next();
			// The inner break leaves only the element loop; the check after the loop ends the
			// suffix loop as well.
			for (AdcTag elem : structElements)
		 	if (elem.getTagName().equals(proposedElemName))
		 		{
		 		hasPresets=true;
		 		break;
		 		}
		 	if (hasPresets) break;
		 }
	 }
	 else hasPresets=true;  // structure tag not found: assume the presets are there
	 return hasPresets;
 }
 
 /**
  * Keeps presetsUnavailable current as tag operands change. It acts only when the new value is an
  * AdcDataOperand and the control, treated as a TagOperandEditor, already holds one. If presets
  * were unavailable and the structure name differs, the flag is cleared without checking the new
  * structure. If presets were available, the new structure is checked and the flag is set when it
  * lacks presets. Example: with the flag false, picking a tag in a structure with no preset
  * elements sets it to true.
  */
 @Override
 	public void onValueChanged(ValueControl control, Object value)
 	{
 		if (value != null && value instanceof AdcDataOperand)
 		{
 				AdcAbstractTag proposedStructTag=((AdcDataOperand)value).getTag();
 				
  				Object valueHeld=((TagOperandEditor)control).getValue();
  					if (valueHeld instanceof AdcDataOperand)
 					{
 					AdcAbstractTag prevStructTag=((AdcDataOperand) valueHeld).getTag();
  					if (presetsUnavailable && !prevStructTag.getStructureName().equals(proposedStructTag.getStructureName()))
 	 					{
 	 					presetsUnavailable=false;
 	 					System.out.println("proposedStructTag="+prevStructTag.getStructureName()+"prevStructTag="+proposedStructTag.getStructureName());
 	 					}
 	  			else if (!presetsUnavailable && !structureHasPresets(proposedStructTag.getStructureName()))
  	 					presetsUnavailable=true;
 					}
 	 			}
 	}
 	
	/**
	 * Lists the operands that must hold a value under the current options. Target, velocity,
	 * acceleration and deceleration are always included. Each registration operand joins only when
	 * registration and its own checkbox are both ticked, and output pulse time also needs a pulse
	 * action. Preset operands need Feature.AMC, presetsUnavailable false and Enable Presets
	 * ticked. Jerk is added last when Use Jerk is ticked. Example: registration on with only Decel
	 * to a Stop ticked gives target, velocity, accel, decel and decelToStop.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		ArrayList<Operand> inputActive=new ArrayList<Operand>();
		
		inputActive.add(targetChooser);   
		inputActive.add(velocityChooser);
		inputActive.add(accelChooser);
		inputActive.add(decelChooser);
		
		if (enableRegCheckbox.isSelected())
		{
			if (enableRegDelayCheckbox.isSelected())
				inputActive.add(delayRegChooser);
			if (turnOnOutputCheckbox.isSelected() && supportsSignSelection())
				inputActive.add(outputPulseChooser);
			if (decelToStopCheckbox.isSelected())
				inputActive.add(decelToStopChooser);
			if (captureCheckbox.isSelected())
				inputActive.add(capturePositionChooser);
			
		}
		if (Feature.AMC.isEnabled() & !presetsUnavailable)
		{
		   if (enablePresetCheckbox.isSelected())
		   {
			   inputActive.add(preset1PositionChooser);	
			   if (isPreset1Pulse())
					inputActive.add(preset1PulseChooser);
		   	if (enablePreset2Checkbox.isSelected())
					inputActive.add(preset2PositionChooser);
		   }
		}
		
		if (useJerkCheckbox.isSelected())
			inputActive.add(jerkChooser);
	  return inputActive;
		}
	 
	/**
	 * Returns every numeric and status chooser, whether or not it is enabled: 13 always, plus the
	 * three preset choosers when Feature.AMC is on and presetsUnavailable is false. Unlike
	 * getOperandsForValidation, checkbox states play no part here.
	 */
	@Override
	public Collection<Operand> getOperands()
	{
		ArrayList<Operand> fields=new ArrayList<Operand>();
	  fields.add(targetChooser);
		fields.add(velocityChooser);
		fields.add(accelChooser);
		fields.add(decelChooser);
		fields.add(moveStatusChooser);
		fields.add(delayRegChooser);
		fields.add(outputPulseChooser);
		fields.add(decelToStopChooser);
		fields.add(jerkChooser);
		fields.add(eventCountChooser);
		fields.add(capturePositionChooser);
		fields.add(completeChooser);
		fields.add(inProgressChooser);
		if (Feature.AMC.isEnabled() && !presetsUnavailable)
		{
			fields.add(preset1PositionChooser);
			fields.add(preset1PulseChooser);
			fields.add(preset2PositionChooser);
		}
		return fields;
	}


	/**
	 * Runs its checks in a fixed order and stops at the first failure, because each later check is
	 * guarded by isValid. The result is true only if every applicable check passes. Registration
	 * needs an input chosen and Turn On Output needs an output channel. The value checks then
	 * follow the same enable rules as getOperandsForValidation.
	 */
	@Override
	protected boolean verify()
	{
		boolean isValid = true;
		
		if (enableRegCheckbox.isSelected())
			isValid = isInputSelected(registrationCombo);
		if  (isValid && turnOnOutputCheckbox.isSelected())
			isValid=validateOutputSelected(outputChannelCombo);
		// The target constant must not be negative in two cases: absolute addressing on a rollover
		// or rotary channel, or relative addressing with any direction other than Use Target Sign.
		// Example: relative addressing with Use Target Sign skips this check entirely. The third
		// argument tells the validator which addressing mode is active.
		if (isValid && ( (absoluteButton.isSelected() && ModuleNames.isRolloverOrRotary(channelCombo.getSelectedText()) )
					|| ( relativeButton.isSelected() &&  !directionCombo.getSelectedText().equals("Use Target Sign")) ) )  // Numeric constant must be positive if rollover is destination and not using sign
				isValid=validateConstantNotNegative((AdcDataOperand) targetChooser.getValue(),
						 targetChooser.getLabel(),absoluteButton.isSelected());
		if (isValid)
			isValid = validateNonNegative((AdcDataOperand) velocityChooser.getValue(), velocityChooser.getLabel());
		if (isValid)
			isValid = validateNonNegative((AdcDataOperand) accelChooser.getValue(), accelChooser.getLabel());
		if (isValid)
			isValid = validateNonNegative((AdcDataOperand) decelChooser.getValue(), decelChooser.getLabel());
		if (isValid && useJerkCheckbox.isSelected())
			isValid = validateNonNegative((AdcDataOperand) jerkChooser.getValue(), jerkChooser.getLabel());
		if (isValid && enableRegCheckbox.isSelected())
		{
			if (enableRegDelayCheckbox.isSelected())
	 			isValid=validateNonNegative((AdcDataOperand) delayRegChooser.getValue(), delayRegChooser.getLabel());
	 		if (isValid && decelToStopCheckbox.isSelected())
				isValid=validateNonNegative((AdcDataOperand) decelToStopChooser.getValue(), decelToStopChooser.getLabel());
			if (isValid && turnOnOutputCheckbox.isSelected() && supportsSignSelection())
				isValid=validateNonNegative((AdcDataOperand) outputPulseChooser.getValue(), outputPulseChooser.getLabel());
		}
		if (Feature.AMC.isEnabled())
		{
			// Preset 1 needs a non-negative position and a selected output channel. Because of the
			// &&, the channel is checked only after the position passes.
			if (isValid && enablePresetCheckbox.isSelected())
			{
				isValid=validateNonNegative((AdcDataOperand) preset1PositionChooser.getValue(),
  					preset1PositionChooser.getLabel())
				&& validateOutputSelected(preset1ChannelCombo);
			}
			// Preset 2 is checked whenever its own box is ticked, whatever the state of the preset
			// 1 box.
			if (isValid && enablePreset2Checkbox.isSelected())
			{
				isValid=validateNonNegative((AdcDataOperand) preset2PositionChooser.getValue(),
						preset2PositionChooser.getLabel());
			}
		}
		return isValid;
	}

  /**
   * Reports true unconditionally to the superclass for this instruction.
   */
  @Override
  protected boolean usesTargetSign () 
  {
  	return true;
  	}
	/**
	 * True only when the output action text equals "Pulse On" or "Pulse Off". The result gates the
	 * output pulse time in enabling, in verify and in the validation operand list.
	 */
	@Override
	public  boolean supportsSignSelection()
	{
		final String selection = (String) outputSelectCombo.getSelectedItem();
		return selection.equals("Pulse On") || selection.equals("Pulse Off");
	}
	
	/**
	 * Same test as supportsSignSelection, but applied to the preset 1 output combo.
	 * updatePreset1State and getOperandsForValidation use it to bring in the preset pulse time.
	 */
	public  boolean isPreset1Pulse()
	{
		final String selection = (String) preset1OutputCombo.getSelectedItem();
		return selection.equals("Pulse On") || selection.equals("Pulse Off");
	}
	
  /**
   * The jerk chooser needs Use Jerk ticked and no structure in use. The units label follows the
   * checkbox alone, so it stays enabled while a structure supplies the value.
   */
  private void updateJerkState()
  {
		final boolean isEnabled = useJerkCheckbox.isSelected();
		jerkChooser.setEnabled( isEnabled && !isUsingStructure());
		jerkUnitsLabel.setEnabled(isEnabled);
		}
  
  private void onStopOptionChanged ()
  {
		// the stop options do not affect any other control
		}
  
  /**
   * Without Feature.AMC, the whole registration panel is shown or hidden, since it sits directly
   * under the Enable Registration box. With Feature.AMC the panel is a tab, so its controls are
   * enabled or disabled one by one. The four helpers below then combine isEnabled with their own
   * checkbox, and pack resizes the dialog for the changed visibility.
   */
  private void setRegistrationEnabled(boolean isEnabled)
  {
  	if (!Feature.AMC.isEnabled())
     registrationPanel.setVisible(isEnabled);
  	else
  	{
    	enableRegDelayCheckbox.setEnabled(isEnabled);
  		turnOnOutputCheckbox.setEnabled(isEnabled);
    	decelToStopCheckbox.setEnabled(isEnabled);
  	  captureCheckbox.setEnabled(isEnabled);
    	delayRegLabel.setEnabled(isEnabled);
    	registrationInputLabel.setEnabled(isEnabled);
    	registrationCombo.setEnabled(isEnabled);
    	edgeCombo.setEnabled(isEnabled);
    	eventCountLabel.setEnabled(isEnabled);
  	}
    
    setDecelToStopEnabled(isEnabled);
    setDelayRegEnabled(isEnabled);
    setCaptureEnabled(isEnabled);
    setOutputEnabled(isEnabled);
    pack();
 }
  
  /**
   * Acts only under Feature.AMC. Preset 1 controls follow the Enable Presets box. The pulse label,
   * chooser and msecs label also need a pulse action from isPreset1Pulse, and any chooser stays
   * disabled while a structure is in use. Example: with presets on, mode "Percentage of Move" and
   * action Turn on, the units label shows presetUnitLabels[1] and the pulse controls stay
   * disabled.
   */
  private void updatePreset1State()
  {
  	if (Feature.AMC.isEnabled())
  	{
  	 final boolean isEnabled = enablePresetCheckbox.isSelected();
     preset1PositionChooser.setEnabled(isEnabled && !isUsingStructure());
    	preset1ModeCombo.setEnabled(isEnabled);
    	preset1UnitsLabel.setEnabled(isEnabled);
    	preset1OutputCombo.setEnabled(isEnabled);
    	preset1OutputLabel.setEnabled(isEnabled);
    	preset1ChannelCombo.setEnabled(isEnabled);
    	preset1Label.setEnabled(isEnabled);
    	preset1ActionLabel.setEnabled(isEnabled);
    	
    	enablePreset2Checkbox.setEnabled(isEnabled);
    	outputFunctionPanel.setEnabled(isEnabled);
    	
    	boolean pulseIsEnabled=isEnabled && isPreset1Pulse();
    	preset1PulseLabel.setEnabled(pulseIsEnabled);
      preset1PulseChooser.setEnabled(pulseIsEnabled && !isUsingStructure());
      preset1MsecsLabel.setEnabled(pulseIsEnabled);
      
      preset1UnitsLabel.setText(presetUnitLabels[preset1ModeCombo.getSelectedItem().equals("Percentage of Move") ? 1 : 0]);
      
    	// Preset 2 can be enabled only when both its own box and Enable Presets are ticked.
    	setPreset2Enabled(enablePreset2Checkbox.isSelected() & isEnabled);
      pack();
      }
 }
  
  
  /**
   * Enables the preset 2 controls and sets its units text by mode. The preset 2 action text is
   * derived from the preset 1 output combo's integer code through
   * instruction.getPreset2OutputAction. That is why a change to the preset 1 output leads back
   * here through updatePreset1State. While disabled, the text reads Not Enabled.
   */
  private void setPreset2Enabled(boolean isEnabled)
  {
  	if (Feature.AMC.isEnabled())
    	{
    	preset2ModeCombo.setEnabled(isEnabled);
    	     preset2PositionChooser.setEnabled(isEnabled && !isUsingStructure());
     	preset2ActionLabel.setEnabled(isEnabled);
    	preset2ActionValueLabel.setEnabled(isEnabled);
    
    	preset2UnitsLabel.setEnabled(isEnabled);
    	preset2UnitsLabel.setText(presetUnitLabels[preset2ModeCombo.getSelectedItem().equals("Percentage of Move") ? 1 : 0]);
    	
      preset2ActionValueLabel.setText(isEnabled ?  
      		instruction.getPreset2OutputAction(((Integer) preset1OutputCombo.getValue()).intValue())
    		  : "Not Enabled");
      
      pack();
      }
  }
  
  
  
  
 /**
  * Output controls need registration enabled and Turn On Output ticked. The pulse time controls
  * further need a pulse action, and the pulse chooser is also disabled while a structure is in
  * use.
  */
 private void setOutputEnabled(boolean isEnabled)
  {
    final boolean outputEnabled = this.turnOnOutputCheckbox.isSelected() && isEnabled;
    outputSelectCombo.setEnabled(outputEnabled);
    outputLabel.setEnabled(outputEnabled);
    outputChannelCombo.setEnabled(outputEnabled);
    final boolean pulseEnabled = outputEnabled && supportsSignSelection() && isEnabled;
    outputPulseLabel.setEnabled(pulseEnabled);
    outputPulseChooser.setEnabled(pulseEnabled && !isUsingStructure());
    msecsLabel.setEnabled(pulseEnabled);
  }
 
  /**
   * The Decel to a Stop chooser and its units label need registration and their own checkbox; the
   * chooser also stays disabled under a structure.
   */
  private void setDecelToStopEnabled(boolean isEnabled)
  {
    final boolean decelEnabled = this.decelToStopCheckbox.isSelected() && isEnabled;
    decelToStopChooser.setEnabled(decelEnabled && !isUsingStructure());
    decelToStopUnitsLabel.setEnabled(decelEnabled);
  }
  
  /**
   * Same pattern for the registration delay: registration and its own checkbox must both be ticked
   * before the chooser or its units label is enabled.
   */
  private void setDelayRegEnabled(boolean isEnabled)
  {
    final boolean enabled =  this.enableRegDelayCheckbox.isSelected() && isEnabled;
    delayRegChooser.setEnabled( enabled && !isUsingStructure());
    regDelayUnitsLabel.setEnabled(enabled);
  }

  /**
   * The capture chooser needs registration, the capture box and no structure in use; it has no
   * units label to update.
   */
  private void setCaptureEnabled(boolean isEnabled)
  {
    capturePositionChooser.setEnabled(isEnabled && captureCheckbox.isSelected() && !isUsingStructure());
  }
 
   /**
    * Re-runs the enable logic that reads isUsingStructure, so choosers switch between editable and
    * structure-driven. enabledHint is not read.
    */
   @Override
  public void setUsingStructure(boolean enabledHint)
   {
		updateJerkState();
	  setRegistrationEnabled (enableRegCheckbox.isSelected());
	  if (Feature.AMC.isEnabled()) {}
   }

   /**
    * These three getters hand the superclass the channel combo, the channel number field and the
    * module name field to work with.
    */
   @Override
   protected Component getTagComponent()
   {
   	return channelCombo;
	}
   @Override
	protected Component getPositionComponent()
	{
		return channelNumberField;
	}

	@Override
	protected Component getUnitsComponent()
	{
		return moduleNameField;
	}
	/**
	 * A tag display refresh is handled as a channel change that did not come from the user, so
	 * default options are not repopulated.
	 */
	@Override
	protected void refreshTagDisplay()
	{
  	onChannelSelected(false);
	}
  
  /**
   * Index 2 is the Presets tab, the third added in the AMC branch of buildLayout. tabbedPane is
   * null in the other layout, so callers check Feature.AMC first.
   */
  protected void setPresetTabEnabled(boolean isEnabled)
   {
   	tabbedPane.setEnabledAt( 2,isEnabled);
	}
  
  /**
   * Handles a channel change: refreshes the superclass tag display, looks up the module, then
   * updates units and the input and output lists. Only a user selection resets default options.
   * Under Feature.AMC, the Presets tab is enabled only for an AdcAmcModule, and the Move tab is
   * brought to the front.
   */
  protected void onChannelSelected(boolean isUserSelection)
  	{
		// Calls the superclass version directly; calling this class's refreshTagDisplay would come
		// straight back here and recurse without end.
		super.refreshTagDisplay();
		selectedModule=(AdcModule)ModuleNames.getNamedModuleDictionary(channelCombo.getSelectedText());
		updateUnitLabels();
		if(isUserSelection)
		populateDefaultOptions();
		populateChoices(false);
	  if (Feature.AMC.isEnabled())
		{
	  	if (selectedModule instanceof AdcAmcModule)
	  		setPresetTabEnabled(true);
	  	else setPresetTabEnabled(false);
		tabbedPane.setSelectedIndex(0); // show move tab
		}
		}
  
	/**
	 * Reads the channel number from its field and asks buildUnitLabels for the units vector.
	 * Positions used: 0 registration delay, 1 decel to stop, 2 target and both presets, 3
	 * velocity, 4 both acceleration and deceleration, 6 jerk. Each label is invalidated so the new
	 * text gets laid out.
	 */
	private void updateUnitLabels()
	{
		final int channelNumber = Integer.valueOf(channelNumberField.getText()).intValue();
		Vector<String> unitLabels=buildUnitLabels(selectedModule,channelNumber);
		targetUnitsLabel.setText(unitLabels.get(2));
		targetUnitsLabel.invalidate();
		velocityUnitsLabel.setText(unitLabels.get(3));
		velocityUnitsLabel.invalidate();
		accelUnitsLabel.setText(unitLabels.get(4));
		accelUnitsLabel.invalidate();
		decelUnitsLabel.setText(unitLabels.get(4));
		decelUnitsLabel.invalidate();
		jerkUnitsLabel.setText(unitLabels.get(6));
		jerkUnitsLabel.invalidate();
		// One repaint of the move panel covers all five units labels above, since they share that
		// parent in both layouts.
		targetUnitsLabel.getParent().repaint();  // make sure it gets drawn properly
		
		regDelayUnitsLabel.setText(unitLabels.get(0));
		regDelayUnitsLabel.invalidate();
		decelToStopUnitsLabel.setText(unitLabels.get(1));
		decelToStopUnitsLabel.invalidate();
		// The registration delay and decel to stop units labels share the registration panel, so
		// one repaint covers both.
		decelToStopUnitsLabel.getParent().repaint();
		
		if (Feature.AMC.isEnabled())
		{
			preset1UnitsLabel.setText(unitLabels.get(2));
			preset1UnitsLabel.invalidate();
			preset2UnitsLabel.setText(unitLabels.get(2));
			preset2UnitsLabel.invalidate();
			
		}
		// Stores the target units for the preset labels; they are read the next time the preset
		// state is refreshed.
		presetUnitLabels[0]=unitLabels.get(2);
		presetUnitLabels[1]="";
}
	
	
  /**
   * With generic true, the combos get fixed lists of indices: 0 to 6 for the registration input
   * and 0 to 4 for output channels. Otherwise the module name is taken from an AdcHsModule's own
   * name or, for an AdcAmcModule, from the selected axis text. The superclass then fills each
   * combo for that module.
   */
  private void populateChoices(boolean generic)
  {
  	String moduleName="";
  	if (!generic)
	  
  	{
  		// A null selectedModule, or one of another type, leaves moduleName at its initial value.
  		if (selectedModule != null && selectedModule instanceof AdcHsModule)
		  moduleName = ((HsNamedModuleDictionaryIfc) selectedModule).getModuleName();
  		else if (selectedModule != null && selectedModule instanceof AdcAmcModule)
  		moduleName=channelCombo.getSelectedText();  // Axis
  		populateInputSelectors (moduleName,
						new Vector<ValueComboBox>(
						Arrays.asList(
						new ValueComboBox[] { registrationCombo} )));
			populateOutputSelectors(moduleName,
						new Vector<ValueComboBox>(
						Arrays.asList(
						new ValueComboBox[] {outputChannelCombo} ))) ;
		   // The preset 1 output channel combo exists only in the AMC layout, so it is filled only
		   // under that check.
		   if (Feature.AMC.isEnabled()) populateOutputSelectors(moduleName,
		  		                 	new Vector<ValueComboBox>(
						              Arrays.asList(
						              new ValueComboBox[] {preset1ChannelCombo}))
						              );
	  }
	  else
		{
			 registrationCombo.setLabels(Arrays.asList(0, 1, 2, 3, 4, 5, 6));
			 outputChannelCombo.setLabels(Arrays.asList(0, 1, 2, 3, 4));
		   if (Feature.AMC.isEnabled())
		   	preset1ChannelCombo.setLabels(Arrays.asList(0, 1, 2, 3, 4));
	   }
}
 	
  
  /**
   * Builds the registration section as five grid rows: input with edge and event count, delay,
   * decel to stop, capture, and output action. hasEnableCheckbox is true only in the AMC layout,
   * where the panel is a tab and must hold Enable Registration itself; the other layout places
   * that box above the panel. The constructor later calls setLabels and onValuesChanged on these
   * combos.
   */
  private  JPanel  		createRegistrationPanel(boolean hasEnableCheckbox)
  {
  			    JPanel registrationPanel = new JPanel(); 
           registrationPanel.setLayout(new GridBagLayout());
           int row = 0;
           // row advances only when the enable box takes the first row, so every later row shifts
           // down by one.
           if (hasEnableCheckbox)
           	{
           	 	enableRegCheckbox = new CheckBoxEditor("Enable Registration");
			       enableRegCheckbox.setBorder(null);
			       enableRegCheckbox.setMargin(new Insets(0, 0, 0, 0));
			       // Names set in this method must match the strings actionListener compares, or
			       // the control's events are ignored. This covers enableRegChkbx,
			       // chkboxEnableRegDelay, decelToStopChkbx, turnOnOutputChkbx and cbOutputSelect.
			       enableRegCheckbox.setName("enableRegChkbx");
			       registrationPanel.add(enableRegCheckbox, new GridBagConstraints(0, row, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 30, 0), 0, 0));
			       row++;
           	}
           final JPanel registrationInputPanel = new JPanel( new FlowLayout(
									FlowLayout.LEFT, 0, 0 ) );
				    registrationInputLabel = new JLabel( "Registration Input" );
            registrationInputPanel.add( registrationInputLabel );

            registrationInputPanel.add( Box.createHorizontalStrut( 5 ) );

            registrationCombo = new ValueComboBox();
            // The prototype value sets the combo width from this text rather than from its items.
            registrationCombo.setPrototypeDisplayValue( "MMMMMMMMMMMMMMMMMMMMMM" );
            registrationInputPanel.add( registrationCombo );

				final DefaultComboBoxModel<Object> regComboModel = 
                    new DefaultComboBoxModel<Object>
                    ( new Object[]{"1", "2", "3", "4", "5", "6"} );
            registrationCombo.setModel(regComboModel);
          
            registrationInputPanel.add( Box.createHorizontalStrut( 10 ) );

            edgeCombo = new ValueComboBox();
            registrationInputPanel.add( edgeCombo );
            
            final DefaultComboBoxModel<Object> edgeComboModel = new DefaultComboBoxModel<Object>
                                      (  new Object[ ]{"Rising Edge", "Falling Edge"} );
            edgeCombo.setModel(edgeComboModel);
          
            registrationInputPanel.add( Box.createHorizontalStrut( 10 ) );
            eventCountLabel = new JLabel( "Event Count" );
            registrationInputPanel.add( eventCountLabel );

            registrationInputPanel.add( Box.createHorizontalStrut( 5 ) );
            eventCountChooser = new TagSelectorPanel();
            registrationInputPanel.add( eventCountChooser );

            registrationPanel.add(registrationInputPanel, new GridBagConstraints
						(0, row++, 5, 1, 0.0D, 0.0D,
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             new Insets( 0, 5, 5, 0 ), 0, 0 ) );

            // second row
				
            enableRegDelayCheckbox = new CheckBoxEditor();
			      enableRegDelayCheckbox.setBorder(null);
			      enableRegDelayCheckbox.setMargin(new Insets(0, 0, 0, 0));
			      enableRegDelayCheckbox.setName("chkboxEnableRegDelay");
            registrationPanel.add(enableRegDelayCheckbox, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0 ) );
            delayRegLabel = new JLabel("Delay Registration Action by");
            delayRegLabel.setFocusable(false);
            delayRegLabel.setRequestFocusEnabled(false);
            delayRegLabel.setVerifyInputWhenFocusTarget(false);
            registrationPanel.add(delayRegLabel, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            delayRegChooser = new TagSelectorPanel();
            registrationPanel.add(delayRegChooser, new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            regDelayUnitsLabel = new JLabel("User Units");
            regDelayUnitsLabel.setFocusable(false);
            regDelayUnitsLabel.setRequestFocusEnabled(false);
            regDelayUnitsLabel.setVerifyInputWhenFocusTarget(false);
            registrationPanel.add(regDelayUnitsLabel, new GridBagConstraints(3, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            // Third Row
			      
			   decelToStopCheckbox = new CheckBoxEditor("Decel to a Stop");
			   decelToStopCheckbox.setBorder(null);
			   decelToStopCheckbox.setMargin(new Insets(0, 0, 0, 0));
			   decelToStopCheckbox.setName("decelToStopChkbx");
			   registrationPanel.add(decelToStopCheckbox, new GridBagConstraints(0, row, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
               
			   decelToStopChooser = new TagSelectorPanel();
			   registrationPanel.add(decelToStopChooser, new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D,
										 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			   decelToStopUnitsLabel = new JLabel("User Units");
			   decelToStopUnitsLabel.setFocusable(false);
			   decelToStopUnitsLabel.setRequestFocusEnabled(false);
			   decelToStopUnitsLabel.setVerifyInputWhenFocusTarget(false);
			   registrationPanel.add(decelToStopUnitsLabel, new GridBagConstraints(3, row++, 1, 1, 0.0D, 0.0D,
										 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

			   // Fourth row
			    
			   captureCheckbox = new CheckBoxEditor("Capture and Store Current Position to");
			   captureCheckbox.setBorder(null);
			   captureCheckbox.setMargin(new Insets(0, 0, 0, 0));
			   registrationPanel.add(captureCheckbox, new GridBagConstraints(0, row, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
			   capturePositionChooser = new TagSelectorPanel();
			   registrationPanel.add(capturePositionChooser, new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D,
										 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

            // 5th row
			  
						JPanel outPanel=new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0 ) );
			 
			    turnOnOutputCheckbox = new CheckBoxEditor();
			    outPanel.add(turnOnOutputCheckbox);
			    turnOnOutputCheckbox.setBorder(null);
			    turnOnOutputCheckbox.setMargin(new Insets(0, 0, 0, 0));
			    turnOnOutputCheckbox.setName("turnOnOutputChkbx");
			    outPanel.add(Box.createHorizontalStrut(5));
			    
			   
			    outputSelectCombo = new ValueComboBox();
				outPanel.add(outputSelectCombo);
			   
			    DefaultComboBoxModel<Object> actionModel = new DefaultComboBoxModel<Object>
			          (new Object[] {"Turn on", "Turn off", "Pulse on", "Pulse off"});
			    outputSelectCombo.setModel(actionModel);
			    
				outputSelectCombo.setName("cbOutputSelect");
				outPanel.add(Box.createHorizontalStrut(10));
				outputLabel=new JLabel("output");
				outPanel.add(outputLabel);
			
			    outPanel.add(Box.createHorizontalStrut(5));
			    
			    outputChannelCombo = new ValueComboBox();
			    outPanel.add(outputChannelCombo);
			    outputChannelCombo.setPrototypeDisplayValue("MMMMMMMMMMMMMMMMMMMMMM");
			    DefaultComboBoxModel<Object> channelModel = new DefaultComboBoxModel<Object>
						 (new Object[] {"1", "2", "3", "4"});
			    outputChannelCombo.setModel(channelModel);
			  	outPanel.add(Box.createHorizontalStrut(10));
			    outputPulseLabel = new JLabel("Output Pulse Time");
			    outPanel.add(outputPulseLabel);
			    outPanel.add(Box.createHorizontalStrut(5));
			    
			    outputPulseChooser = new TagSelectorPanel();
			    outPanel.add(outputPulseChooser);
			    outPanel.add(Box.createHorizontalStrut(5));
			    msecsLabel = new JLabel("(msecs)");
			    
			    outPanel.add(msecsLabel);
			    
			    // The output row spans four columns and takes extra horizontal weight.
			    registrationPanel.add(outPanel, new GridBagConstraints(0, row++, 4, 1, 1.0D, 0.0D,
									    				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				
		return registrationPanel;
	
  }
  
  
	/**
	 * Creates all components for one of two layouts, chosen by Feature.AMC: a single grid with a
	 * hideable registration panel, or a grid holding a tab pane with Move, Registration and
	 * Presets tabs. Both branches assign the same field names, so other methods use those fields
	 * the same way in either layout. The exceptions are the AMC-only preset fields and tabbedPane.
	 */
	private void buildLayout ()
	{
		addressingGroup = new ValueButtonGroup();
		stopGroup=new ValueButtonGroup();
	  final StructureChooser		structureChooser	= createStructureChooser();
		
		if (!Feature.AMC.isEnabled())  // HSIO layout
		{
  		// There are no tabs in this layout; the other uses of tabbedPane sit behind Feature.AMC
  		// checks.
  		tabbedPane=null;
			GridBagLayout gb = new GridBagLayout();
			gb.columnWeights = new double[] { 0, 0, 0, 0, 0, 0 };
			getContentPane().setLayout (gb);
		
			getContentPane().add (structureChooser,
					                new GridBagConstraints (0, 0, 6, 1, 0, 0, GridBagConstraints.EAST,
														                      GridBagConstraints.NONE, new Insets (0, 0, 15, 0), 0, 0));
	
			final JLabel channelNameLabel=new JLabel("Channel Name:");
			getContentPane().add (channelNameLabel,
											new GridBagConstraints (0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			channelCombo = new ValueComboBox();
			channelCombo.setName ("cbChannelName");
		  getContentPane().add (channelCombo,
											new GridBagConstraints (1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			final JLabel inProgressLabel=new JLabel("In Progress");
			getContentPane().add (inProgressLabel,
											new GridBagConstraints (4, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			inProgressChooser = new TagSelectorPanel  ();								
			getContentPane().add (inProgressChooser,
											new GridBagConstraints (5, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			
			
			final JLabel 	moduleNameLabel	= new JLabel ("Module Name:");
			getContentPane().add (moduleNameLabel,
															new GridBagConstraints (0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 5), 0, 0));
			moduleNameField	= new ValueTextField ();
			moduleNameField.setColumns (16);
			moduleNameField.setEditable (false);
			moduleNameField.setFocusable (false);
			getContentPane().add (moduleNameField,
															new GridBagConstraints (1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			getContentPane().add (new JLabel ("Channel:"),
															new GridBagConstraints (2, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 10, 5, 5), 0, 0));
	
			channelNumberField	= new NumericField ();
			channelNumberField.setColumns (4);
			channelNumberField.setEditable (false);
			channelNumberField.setFocusable (false);
			getContentPane().add (channelNumberField,
															new GridBagConstraints (3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			
			final JLabel completeLabel=new JLabel("Complete");
			getContentPane().add (completeLabel,
											new GridBagConstraints (4, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));									
			completeChooser = new TagSelectorPanel  ();								
			getContentPane().add (completeChooser,
											new GridBagConstraints (5, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			final JLabel moveStatusLabel=new JLabel("Move Status");
			getContentPane().add (moveStatusLabel,
									   new GridBagConstraints (4, 3, 1, 1, 1.0d, 0, GridBagConstraints.EAST,
										                  			GridBagConstraints.NONE, new Insets (0, 20, 5, 5), 0, 0));			
			moveStatusChooser = new TagSelectorPanel ();								
			getContentPane().add (moveStatusChooser,
				   	          new GridBagConstraints (5, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
			            									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			
			
 	  final JPanel moveSetupPanel = new JPanel();
			moveSetupPanel.setLayout (new GridBagLayout());
			moveSetupPanel.setBorder (new CompoundBorder (
				new TitledBorder (UIManager.getBorder ("TitledBorder.border"), "Move Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null),
																														new EmptyBorder (5, 5, 5, 5)));
			
			// First row
			
			moveSetupPanel.add (new JLabel ("Addressing:"),
														new GridBagConstraints (0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			                              			GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			absoluteButton = new JRadioButton ("Absolute");
			addressingGroup.add (absoluteButton);
			absoluteButton.setBorder (null);
			absoluteButton.setMargin (new Insets (0, 0, 0, 0));
			moveSetupPanel.add (absoluteButton,
													new GridBagConstraints
														(	1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
															GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			relativeButton = new JRadioButton ("Relative");
			addressingGroup.add (relativeButton);
			relativeButton.setBorder (null);
			relativeButton.setMargin (new Insets (0, 0, 0, 0));
			moveSetupPanel.add (relativeButton,
													new GridBagConstraints (2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 5, 5, 5), 0, 0));
			
			// Second row

			moveSetupPanel.add (new JLabel ("Direction"),
														new GridBagConstraints (0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			directionCombo	= new SnapshotValue ();
			directionCombo.setName ("cbDirection");
			moveSetupPanel.add (directionCombo,
													new GridBagConstraints (1, 1, 3, 1, 1.0d, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			// Third row
			final JLabel targetLabel=new JLabel ("Target");
			targetLabel.setRequestFocusEnabled(false);
			moveSetupPanel.add (targetLabel,
												   new GridBagConstraints (0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
												   GridBagConstraints
                                   							.NONE, new Insets (0, 0, 5, 5), 0, 0));
  
			targetChooser = new TagSelectorPanel  ();								
			moveSetupPanel.add (targetChooser,
				   	          new GridBagConstraints (1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
			            				GridBagConstraints
                                   			.NONE, new Insets (0, 0, 5, 5), 0, 0));
			targetUnitsLabel				= new JLabel ();
			targetUnitsLabel.setFocusable (false);
			targetUnitsLabel.setRequestFocusEnabled(false);
			targetUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (targetUnitsLabel,
													new GridBagConstraints (3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			//Fourth row

			moveSetupPanel.add (new JLabel ("Velocity"),
														new GridBagConstraints (0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints
                                         .NONE, new Insets (0, 0, 5, 5), 0, 0));

			
			velocityChooser = new TagSelectorPanel  ();								
			velocityChooser.setName ("velocityTagChooser");
			moveSetupPanel.add (velocityChooser,
													new GridBagConstraints (1, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			velocityUnitsLabel			= new JLabel ();
			velocityUnitsLabel.setFocusable (false);
			velocityUnitsLabel.setRequestFocusEnabled(false);
			velocityUnitsLabel.setVerifyInputWhenFocusTarget(false);
			
			moveSetupPanel.add (velocityUnitsLabel,
													new GridBagConstraints (3, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			// Fifth row
			
			moveSetupPanel.add (new JLabel ("Acceleration"),
														new GridBagConstraints (0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			accelChooser = new TagSelectorPanel  ();								
			moveSetupPanel.add (accelChooser,
													new GridBagConstraints (1, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			accelUnitsLabel				= new JLabel ();
			accelUnitsLabel.setFocusable (false);
			accelUnitsLabel.setRequestFocusEnabled(false);
			accelUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (accelUnitsLabel,
													new GridBagConstraints (3, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			// Sixth row

			moveSetupPanel.add (new JLabel ("Deceleration"),
														new GridBagConstraints (0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			decelChooser = new TagSelectorPanel  ();								
			moveSetupPanel.add (decelChooser,
													new GridBagConstraints (1, 5, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			decelUnitsLabel				= new JLabel ();
			decelUnitsLabel.setFocusable (false);
			decelUnitsLabel.setRequestFocusEnabled(false);
			decelUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (decelUnitsLabel,
													new GridBagConstraints (3, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			// Seventh row
			
			useJerkCheckbox = new CheckBoxEditor ("Use Jerk");
			useJerkCheckbox.setBorder (null);
			useJerkCheckbox.setMargin (new Insets (0, 0, 0, 0));
			useJerkCheckbox.setName ("chkbxUseJerk");
			moveSetupPanel.add (useJerkCheckbox,
													new GridBagConstraints (0, 6, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			jerkChooser = new TagSelectorPanel  ();								
			moveSetupPanel.add (jerkChooser,
													new GridBagConstraints (1, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			jerkUnitsLabel				= new JLabel ();
			jerkUnitsLabel.setFocusable (false);
			jerkUnitsLabel.setRequestFocusEnabled(false);
			jerkUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (jerkUnitsLabel,
													new GridBagConstraints (3, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			getContentPane().add (moveSetupPanel,
														new GridBagConstraints (0, 4, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 0), 0, 0));

			final JPanel stopPanel			= new JPanel (new FlowLayout (FlowLayout.LEFT, 10, 5));	// align, hors, vert

			immediateStopButton	= new JRadioButton ("Immediate Stop");
			maxDecelButton				= new JRadioButton ("Stop at Maximum Decel Rate");

			stopPanel.setBorder (new TitledBorder (null, "Stop Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			immediateStopButton.setBorder (null);
			immediateStopButton.setMargin (new Insets (0, 0, 0, 0));

			maxDecelButton.setBorder (null);
			maxDecelButton.setMargin (new Insets (0, 0, 0, 0));
			stopPanel.add (immediateStopButton);
			stopPanel.add (maxDecelButton);

			getContentPane().add (stopPanel,
														new GridBagConstraints (0, 5, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 0), 0, 0));
			// Built here rather than in createRegistrationPanel, which is why the call below
			// passes false.
			enableRegCheckbox = new CheckBoxEditor ("Enable Registration");
			enableRegCheckbox.setBorder (null);
			enableRegCheckbox.setMargin (new Insets (0, 0, 0, 0));
			enableRegCheckbox.setName ("enableRegChkbx");
			getContentPane().add (enableRegCheckbox,
														new GridBagConstraints (0, 6, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (5, 0, 5, 5), 0, 0));

			registrationPanel = createRegistrationPanel(false);

			getContentPane().add (registrationPanel,
														new GridBagConstraints (0, 7, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 0), 0, 0));
			// Hides the registration panel at once if the box starts unticked; the constructor
			// runs this again after values are loaded.
			setRegistrationEnabled (enableRegCheckbox.isSelected());

	  	commentPanel		 = new InstructionEditorPanel ();
			getContentPane().add (commentPanel,
														new GridBagConstraints (0, 10, 6, 1, 0, 0, GridBagConstraints.NORTH,
																									GridBagConstraints.HORIZONTAL, new Insets (5, 0, 0, 0), 0, 0));
		} 
		else   // the AMC axis layout
		{
  		// AMC layout: the same move controls go into a Move tab, with the stop panel at its
  		// bottom, followed by Registration and Presets tabs in that order. setPresetTabEnabled
  		// relies on that order.
  		tabbedPane= new JTabbedPane(javax.swing.JTabbedPane.TOP, javax.swing.JTabbedPane.WRAP_TAB_LAYOUT);
  		GridBagLayout gb = new GridBagLayout();
			gb.columnWeights = new double[] { 0, 0, 0, 0, 0, 0 };
			getContentPane().setLayout (gb);
		
			getContentPane().add (structureChooser,
					   new GridBagConstraints (0, 0, 6, 1, 0, 0, GridBagConstraints.EAST,
														   		    GridBagConstraints.NONE, new Insets (0, 0, 15, 0), 0, 0));
	
			final JLabel channelNameLabel=new JLabel("Axis/Channel Name:");
			getContentPane().add (channelNameLabel,
											new GridBagConstraints (0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			channelCombo = new ValueComboBox();
			channelCombo.setName ("cbChannelName");
		  getContentPane().add (channelCombo,
											new GridBagConstraints (1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			final JLabel inProgressLabel=new JLabel("In Progress");
			getContentPane().add (inProgressLabel,
											new GridBagConstraints (4, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			inProgressChooser = new TagSelectorPanel  ();								
			getContentPane().add (inProgressChooser,
			new GridBagConstraints (5, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			
			
			final JLabel 	moduleNameLabel	= new JLabel ("Module Name:");
			getContentPane().add (moduleNameLabel,
															new GridBagConstraints (0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 5), 0, 0));
			moduleNameField	= new ValueTextField ();
			moduleNameField.setColumns (16);
			moduleNameField.setEditable (false);
			moduleNameField.setFocusable (false);
			getContentPane().add (moduleNameField,
															new GridBagConstraints (1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			getContentPane().add (new JLabel ("Axis/Channel:"),
															new GridBagConstraints (2, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 10, 5, 5), 0, 0));
	
			channelNumberField	= new NumericField ();
			channelNumberField.setColumns (4);
			channelNumberField.setEditable (false);
			channelNumberField.setFocusable (false);
			getContentPane().add (channelNumberField,
															new GridBagConstraints (3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
			
			final JLabel completeLabel=new JLabel("Complete");
			getContentPane().add (completeLabel,
											new GridBagConstraints (4, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));									
			completeChooser = new TagSelectorPanel  ();								
			getContentPane().add (completeChooser,
											new GridBagConstraints (5, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
  		
			final JLabel moveStatusLabel=new JLabel("Move Status");
			getContentPane().add (moveStatusLabel,
											new GridBagConstraints (4, 3, 1, 1, 1.0d, 0, GridBagConstraints.EAST,
										 					GridBagConstraints.NONE, new Insets (0, 20, 5, 5), 0, 0));			
			moveStatusChooser = new TagSelectorPanel (); 							
			getContentPane().add (moveStatusChooser,
											new GridBagConstraints (5, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
 	  final JPanel moveSetupPanel = new JPanel();
			moveSetupPanel.setLayout (new GridBagLayout());
			
			// First row
			
			moveSetupPanel.add (new JLabel ("Addressing:"),
														new GridBagConstraints (0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			                              			GridBagConstraints.NONE, new Insets (5, 10, 5, 5), 0, 0));

			absoluteButton = new JRadioButton ("Absolute");
			addressingGroup.add (absoluteButton);
			absoluteButton.setBorder (null);
			absoluteButton.setMargin (new Insets (0, 0, 0, 0));
			moveSetupPanel.add (absoluteButton,
													new GridBagConstraints
														(	1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
															GridBagConstraints.NONE, new Insets (5, 0, 5, 5), 0, 0));

			relativeButton = new JRadioButton ("Relative");
			addressingGroup.add (relativeButton);
			relativeButton.setBorder (null);
			relativeButton.setMargin (new Insets (0, 0, 0, 0));
			moveSetupPanel.add (relativeButton,
													new GridBagConstraints (2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (5, 5, 5, 5), 0, 0));
			
			// Second row

			moveSetupPanel.add (new JLabel ("Direction"),
														new GridBagConstraints (0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			directionCombo	= new SnapshotValue ();
			directionCombo.setName ("cbDirection");
			moveSetupPanel.add (directionCombo,
													new GridBagConstraints (1, 1, 3, 1, 1.0d, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			// Third row
			
			final JLabel targetLabel=	new JLabel ("Target");
			targetLabel.setRequestFocusEnabled(false);
			moveSetupPanel.add (targetLabel,
												   new GridBagConstraints (0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
												   GridBagConstraints
                                   							.NONE, new Insets (0, 0, 5, 5), 0, 0));
			targetChooser = new TagSelectorPanel ();								
			moveSetupPanel.add (targetChooser,
				   	          new GridBagConstraints (1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
			            				GridBagConstraints
                                   			.NONE, new Insets (0, 0, 5, 5), 0, 0));
			targetUnitsLabel = new JLabel ();
			targetUnitsLabel.setFocusable (false);
			targetUnitsLabel.setRequestFocusEnabled(false);
			targetUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (targetUnitsLabel,
				   	          new GridBagConstraints (3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			            					GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			//Fourth row

			moveSetupPanel.add (new JLabel ("Velocity"),
														new GridBagConstraints (0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints
                                         .NONE, new Insets (0, 0, 5, 5), 0, 0));

			velocityChooser = new TagSelectorPanel();	
			velocityChooser.setName ("velocityTagChooser");							
			moveSetupPanel.add (velocityChooser,
													new GridBagConstraints (1, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			velocityUnitsLabel				= new JLabel ();
			velocityUnitsLabel.setFocusable (false);
			velocityUnitsLabel.setRequestFocusEnabled(false);
			velocityUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (velocityUnitsLabel,
													new GridBagConstraints (3, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			// Fifth row
			
			moveSetupPanel.add (new JLabel ("Acceleration"),
														new GridBagConstraints (0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			
			accelChooser = new TagSelectorPanel ();
			moveSetupPanel.add (accelChooser,
													new GridBagConstraints (1, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			accelUnitsLabel				= new JLabel ();
			accelUnitsLabel.setFocusable (false);
			accelUnitsLabel.setRequestFocusEnabled(false);
			accelUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (accelUnitsLabel,
													new GridBagConstraints (3, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			// Sixth row

			moveSetupPanel.add (new JLabel ("Deceleration"),
														new GridBagConstraints (0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			
			decelChooser = new TagSelectorPanel ();
			moveSetupPanel.add (decelChooser,
													new GridBagConstraints (1, 5, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			decelUnitsLabel				= new JLabel ();
			decelUnitsLabel.setFocusable (false);
			decelUnitsLabel.setRequestFocusEnabled(false);
			decelUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (decelUnitsLabel,
													new GridBagConstraints (3, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
			
			// Seventh row
			
			useJerkCheckbox = new CheckBoxEditor ("Use Jerk");
			useJerkCheckbox.setBorder (null);
			useJerkCheckbox.setMargin (new Insets (0, 0, 0, 0));
			useJerkCheckbox.setName ("chkbxUseJerk");
			moveSetupPanel.add (useJerkCheckbox,
													new GridBagConstraints (0, 6, 1, 1, 0, 0, GridBagConstraints.EAST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			jerkChooser = new TagSelectorPanel    ();								
			moveSetupPanel.add (jerkChooser,
													new GridBagConstraints (1, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

			jerkUnitsLabel				= new JLabel ();
			jerkUnitsLabel.setFocusable (false);
			jerkUnitsLabel.setRequestFocusEnabled(false);
			jerkUnitsLabel.setVerifyInputWhenFocusTarget(false);
			moveSetupPanel.add (jerkUnitsLabel,
													new GridBagConstraints (3, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));

			final JPanel stopPanel			= new JPanel (new FlowLayout (FlowLayout.LEFT, 10, 5));	// align, hors, vert

			immediateStopButton	= new JRadioButton ("Immediate Stop");
			maxDecelButton				= new JRadioButton ("Stop at Maximum Decel Rate");

			stopPanel.setBorder (new TitledBorder (null, "Stop Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			immediateStopButton.setBorder (null);
			immediateStopButton.setMargin (new Insets (0, 0, 0, 0));

			maxDecelButton.setBorder (null);
			maxDecelButton.setMargin (new Insets (0, 0, 0, 0));
			stopPanel.add (immediateStopButton);
			stopPanel.add (maxDecelButton);

			moveSetupPanel.add (stopPanel,
														new GridBagConstraints (0, 7, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 0), 0, 0));

		
		tabbedPane.addTab("Move",moveSetupPanel);
		// True because in this layout Enable Registration lives inside the Registration tab.
		registrationPanel = createRegistrationPanel(true);
	  tabbedPane.addTab("Registration",registrationPanel);
    
		presetsPanel= new JPanel();
		presetsPanel.setLayout(new GridBagLayout());
		enablePresetCheckbox=new CheckBoxEditor("Enable Presets"); 
		enablePresetCheckbox.setBorder(null);
		enablePresetCheckbox.setMargin (new Insets (0, 0, 0, 0));
		enablePresetCheckbox.setName("enablePrstChkbx");
		presetsPanel.add(enablePresetCheckbox, new GridBagConstraints(0, 0, 4, 1,1.0d, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets (0, 10, 10, 0), 0,0));
		 
		
		preset1Panel=new JPanel(); 
			preset1Panel.setLayout(new GridBagLayout());

			preset1Label=new JLabel("Preset 1");
		    //add underline to preset1Label
			Font font=preset1Label.getFont(); 
			// Copies the label font's attributes, adds underline and derives a new font. The same
			// base font underlines the Preset 2 box further down.
			Map<TextAttribute, Object> attributes = new HashMap<>(font.getAttributes()); 
			attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON); 
			preset1Label.setFont(font.deriveFont(attributes));
			preset1Panel.add(preset1Label,new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
	 				              GridBagConstraints.NONE, new Insets(0, 20, 5,0), 0, 0));
		preset1ModeCombo=new ValueComboBox();
		// Both mode combos store positionTypeValues as codes but show different name lists.
		// updatePreset1State and setPreset2Enabled compare the shown item with "Percentage of
		// Move".
		preset1ModeCombo.onValuesChanged	(Arrays.asList (AdcInst_SMOVE.prst1PositionTypeNames), Arrays.asList 
		(AdcInst_SMOVE.positionTypeValues ));
		preset1ModeCombo.setName("preset1Mode");

		preset1Panel.add(preset1ModeCombo,new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			              GridBagConstraints.NONE, new Insets(0, 30, 5,5), 0, 0));
		preset1PositionChooser=new TagSelectorPanel();
		preset1Panel.add(preset1PositionChooser,new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
               	GridBagConstraints.NONE, new Insets(0, 5, 5,5), 0, 0));
		preset1UnitsLabel=new JLabel("User Units");
		preset1Panel.add(preset1UnitsLabel,new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
    		    GridBagConstraints.NONE, new Insets(0, 5, 5,0), 0, 0));
		
		presetsPanel.add(preset1Panel, new GridBagConstraints(0,1,1,1,0,0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets (0, 0,10, 0), 0,0));
		 
		enablePreset2Checkbox=new CheckBoxEditor("Preset 2"); 
		enablePreset2Checkbox.setBorder(null);
		enablePreset2Checkbox.setMargin (new Insets (0, 0, 0, 0));
		enablePreset2Checkbox.setName("enablePrst2Chkbx");
		Map<TextAttribute, Object> attributes1 = new HashMap<>(font.getAttributes()); 
		attributes1.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON); 
		enablePreset2Checkbox.setFont(font.deriveFont(attributes1));
		presetsPanel.add(enablePreset2Checkbox, 
			new GridBagConstraints(0, 2, 1, 1,0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets (0, 20, 5, 0), 0,0));
    preset2Panel=new JPanel(); 																						
    preset2Panel.setLayout(new GridBagLayout());
  	preset2ModeCombo=new ValueComboBox();
		preset2ModeCombo.onValuesChanged	(Arrays.asList (AdcInst_SMOVE.prst2PositionTypeNames), Arrays.asList 
		(AdcInst_SMOVE.positionTypeValues ));
		preset2ModeCombo.setName("preset2Mode");
		preset2Panel.add(preset2ModeCombo,new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			              GridBagConstraints.NONE, new Insets(0, 20, 5,5), 0, 0));
		preset2PositionChooser=new TagSelectorPanel();
		preset2Panel.add(preset2PositionChooser,new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
              	GridBagConstraints.NONE, new Insets(0, 5, 5,5), 0, 0));
		preset2UnitsLabel=new JLabel("User Units");
		preset2Panel.add(preset2UnitsLabel,new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
   		    GridBagConstraints.NONE, new Insets(0, 0, 5,0), 0, 0));
    presetsPanel.add(preset2Panel, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets (0, 0, 10, 0), 0,0));
		 
    outputFunctionPanel=new JPanel( );
	  outputFunctionPanel.setLayout (new GridBagLayout());
			outputFunctionPanel.setBorder (new CompoundBorder (
				new TitledBorder (UIManager.getBorder ("TitledBorder.border"), "Output Function", TitledBorder.LEADING, TitledBorder.TOP, null, null),
																														new EmptyBorder (5, 5, 5, 5)));																				
    preset1ActionLabel=new JLabel("Preset 1 Action: ");	
    preset1ActionLabel.setEnabled(false);
    preset2ActionLabel=new JLabel("Preset 2 Action: ");	
    preset2ActionLabel.setEnabled(false);
    // The initial text is replaced by setPreset2Enabled the first time the preset state is
    // refreshed.
    preset2ActionValueLabel=new JLabel("Label 4");
    preset2ActionValueLabel.setEnabled(false);																		
		int	row=0;
    outputFunctionPanel.add(preset1ActionLabel,new GridBagConstraints(0,row++,1,1,0,0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets (0, 0,0, 0), 0,0));
			
    // Its integer value decides the preset 2 action text, while isPreset1Pulse reads its shown
    // item. The model set here is overwritten by onValuesChanged in the constructor.
    preset1OutputCombo = new ValueComboBox();
    outputFunctionPanel.add(preset1OutputCombo, new GridBagConstraints(0,row,1,1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    DefaultComboBoxModel<Object> aModel = new DefaultComboBoxModel<Object>
        (new Object[] {"Turn on", "Turn off", "Pulse on", "Pulse off"});
    preset1OutputCombo.setModel(aModel);
    preset1OutputCombo.setName("prst1CbOutputSelect");
    outputFunctionPanel.add(Box.createHorizontalStrut(10));
    preset1OutputLabel=new JLabel("output");
    outputFunctionPanel.add(preset1OutputLabel, new GridBagConstraints
    ( 1,row,1,1,0.0D,0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    outputFunctionPanel.add(Box.createHorizontalStrut(5));
    preset1ChannelCombo=new ValueComboBox();
    outputFunctionPanel.add(preset1ChannelCombo, new GridBagConstraints
    ( 2,row,1,1,0.0D,0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    // Replaced by populateChoices with the generic or module-specific channel list.
    preset1ChannelCombo.setModel(new DefaultComboBoxModel<Object>
		 (new Object[] {"1", "2", "3", "4"}));
		 preset1PulseLabel=new JLabel("Output Pulse Time");
    outputFunctionPanel.add(preset1PulseLabel, new GridBagConstraints
    (3,row,1,1,0.0D,0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0, 5, 0, 0), 0, 0));
    preset1PulseChooser=new TagSelectorPanel();
    outputFunctionPanel.add(preset1PulseChooser, new GridBagConstraints
    (4,row,1,1,0.0D,0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0, 5, 0, 0), 0, 0));
    preset1MsecsLabel =new JLabel("(msecs)");
    outputFunctionPanel.add(preset1MsecsLabel, new GridBagConstraints
		    (5,row++,1,1,0.0D,0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0, 5, 0, 0), 0, 0));
	
	  outputFunctionPanel.add(preset2ActionLabel,new GridBagConstraints(0,row,1,1,0,0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets (5, 0,0, 0), 0,0));																
		outputFunctionPanel.add(preset2ActionValueLabel,new GridBagConstraints(1,row,2,1,0,0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets (5, 5,0, 0), 0,0));
		
		presetsPanel.add(outputFunctionPanel, new GridBagConstraints(0, 4, 4, 1,0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets (0, 20, 10, 0), 0,0));
		tabbedPane.addTab("Presets",presetsPanel);
				
			getContentPane().add (tabbedPane,
														new GridBagConstraints (0, 4, 6, 1, 0, 0, GridBagConstraints.WEST,
																									GridBagConstraints.HORIZONTAL, new Insets (0, 0, 5, 0), 0, 0));
			commentPanel		 = new InstructionEditorPanel ();
			getContentPane().add (commentPanel,
														new GridBagConstraints (0, 5, 6, 1, 0, 0, GridBagConstraints.NORTH,
																									GridBagConstraints.HORIZONTAL, new Insets (5, 0, 0, 0), 0, 0));
		}
}



		private JRadioButton absoluteButton;
		private ValueTextField moduleNameField;
		private ValueButtonGroup addressingGroup;
		/**
		 * Direction combo, also registered in the constructor as the dialog's value holder.
		 */
		private SnapshotValue directionCombo;
		private CheckBoxEditor useJerkCheckbox;
		private TagSelectorPanel jerkChooser;
		private TagSelectorPanel accelChooser;
		private TagSelectorPanel velocityChooser;
		private TagSelectorPanel decelChooser;
		private TagSelectorPanel  targetChooser;
		private ValueComboBox    	edgeCombo;
		private ValueComboBox    	outputSelectCombo;
		private TagSelectorPanel  outputPulseChooser;
	
	  private JLabel regDelayUnitsLabel;
	  private TagSelectorPanel delayRegChooser;
	  private CheckBoxEditor enableRegDelayCheckbox;
		private CheckBoxEditor decelToStopCheckbox;
	  private TagSelectorPanel decelToStopChooser;
		private  ValueComboBox outputChannelCombo;	
		private JLabel decelToStopUnitsLabel;
		private JRadioButton immediateStopButton;
		private  JRadioButton maxDecelButton;
		private ValueButtonGroup stopGroup;
	 private JRadioButton relativeButton;
	 private NumericField channelNumberField;
	 private ValueComboBox channelCombo;
	 private JLabel targetUnitsLabel;
	 private TagSelectorPanel  inProgressChooser;
	 private TagSelectorPanel  completeChooser;
	 private TagSelectorPanel  capturePositionChooser;
	 private ValueComboBox registrationCombo;
	 private TagSelectorPanel eventCountChooser;
	 private TagSelectorPanel moveStatusChooser;
	 private JLabel velocityUnitsLabel;
	 private JLabel accelUnitsLabel;
	 private JLabel decelUnitsLabel;
	 private JLabel jerkUnitsLabel;
	 private InstructionEditorPanel   commentPanel;
	 /**
	  * Shown or hidden as a whole in the non-AMC layout; a tab in the AMC layout.
	  */
	 private JPanel registrationPanel;
	 private JLabel eventCountLabel;
	 private CheckBoxEditor captureCheckbox;
	 /**
	  * Created in buildLayout for the non-AMC layout and in createRegistrationPanel for the AMC
	  * layout.
	  */
	 private CheckBoxEditor enableRegCheckbox;
	 private JLabel msecsLabel;
	 private JLabel outputLabel;
	 private JLabel registrationInputLabel;
	 private CheckBoxEditor turnOnOutputCheckbox;
	 private JLabel delayRegLabel;

	//components commen to both instruction panels
   	private JLabel outputPulseLabel;

   // components specific to AMC
   private JLabel preset1UnitsLabel;
   /**
    * Preset fields are built only in the AMC layout and stay null otherwise; most code using them
    * checks Feature.AMC first.
    */
   private JLabel preset2UnitsLabel;
   private ValueComboBox preset2ModeCombo;
   private JLabel preset2ActionLabel;
   private JLabel preset2ActionValueLabel;
   private JLabel preset1ActionLabel;
   private ValueComboBox preset1ChannelCombo;
   private ValueComboBox preset1ModeCombo;
   private TagSelectorPanel preset1PositionChooser;
   private TagSelectorPanel preset1PulseChooser;
   private JLabel preset1PulseLabel;
   private JLabel preset1MsecsLabel;
   private ValueComboBox preset1OutputCombo;
   private TagSelectorPanel preset2PositionChooser;
   private CheckBoxEditor enablePreset2Checkbox;
   private JLabel preset1Label;
   private CheckBoxEditor enablePresetCheckbox;
   private JLabel preset1OutputLabel;

   /**
    * Null in the non-AMC layout. Its tabs are Move at 0, Registration at 1 and Presets at 2.
    */
   private JTabbedPane tabbedPane;
   private JPanel preset2Panel;
   private JPanel preset1Panel;
   private JPanel presetsPanel;
   private JPanel outputFunctionPanel;




		
	/**
	 * As a field initialiser, this runs before the constructor body, so the listener already
	 * exists when the constructor registers it. Events are dispatched first by source type, then
	 * by component name, with a few sources matched by identity.
	 */
	ActionListener actionListener = new ActionListener()
	 { 
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() instanceof ValueComboBox)
			{
				final String code=((ValueComboBox) e.getSource()).getName();
				// Only the channel combo passes true, so a user's channel pick also resets default
				// options.
				if ("cbChannelName".equals(code)) onChannelSelected(true);
				else if ("cbOutputSelect".equals(code)) setOutputEnabled(enableRegCheckbox.isSelected()); 
				else if (Feature.AMC.isEnabled() && ("preset1Mode".equals(code) || "preset2Mode".equals(code) || "prst1CbOutputSelect".equals(code)))
				updatePreset1State();
			}
			else if (e.getSource() instanceof CheckBoxEditor)
			{
				final String code=((CheckBoxEditor) e.getSource()).getName();
				if ("chkbxUseJerk".equals(code)) updateJerkState();
				else if ("enableRegChkbx".equals(code)) setRegistrationEnabled(enableRegCheckbox.isSelected());
				else if ("turnOnOutputChkbx".equals(code)) setOutputEnabled(enableRegCheckbox.isSelected());
				else if ("decelToStopChkbx".equals(code)) setDecelToStopEnabled(enableRegCheckbox.isSelected());
				else if ("chkboxEnableRegDelay".equals(code)) setDelayRegEnabled(enableRegCheckbox.isSelected());
				else if (e.getSource()==captureCheckbox) setCaptureEnabled(enableRegCheckbox.isSelected());
				else if (Feature.AMC.isEnabled())
				{
					if ("enablePrstChkbx".equals(code)) updatePreset1State();
					else if ("enablePrst2Chkbx".equals(code)) setPreset2Enabled
						(enablePreset2Checkbox.isSelected() && enablePresetCheckbox.isSelected());
				}
			}
			else if (e.getSource() instanceof JRadioButton)
			{
				final String code=((JRadioButton) e.getSource()).getName();
				// The stop buttons are compared by name and the addressing buttons by identity.
				// Either addressing button repopulates default options for the new mode.
				if ("immediateStopOpt".equals(code) ||    "rampToStopOpt".equals(code)) onStopOptionChanged();
				else if (e.getSource()==absoluteButton || e.getSource()==relativeButton) populateDefaultOptions();  
			}
		}
	 };
	}
