/*
 * Dialog editor for an MREG instruction. It builds a form of tag selectors, combo boxes, a
 * position capture checkbox and two radio buttons, binds each control to a named instruction
 * property, and checks the user's choices in verify before they are accepted. The module picked in
 * the module combo box is stored in amcModule. That shared state drives the axis lists, the unit
 * labels beside the correction fields, the capture input list and the axis checks in verify. A
 * module change flows through refreshAxisLists, which reloads both axis lists and then calls
 * updateAxisInfo and populateCaptureInputs; axis and radio changes refresh only the unit labels
 * and capture inputs. The constructor must build the layout before configuring any control, since
 * buildLayout creates every field it then touches.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import unnamed.Operand;
import unnamed.CheckBoxEditor;
import unnamed.ResourceLoader;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * This dialog is the editor dialog for the MREG instruction.
 */

public class AdcInst_MREG_Editor extends InstructionEditor
{
    /**
     * Module whose axes fill the axis lists. It is replaced only by refreshAxisLists(true) and may
     * be null; then verify skips its axis and input checks, and populateCaptureInputs(false)
     * leaves the input list as it was.
     */
    private AdcAmcModule amcModule;
    
    /**
     * Names of the AMC modules on the current PLC, read once in the constructor; an empty list
     * makes the module combo show a single placeholder entry instead.
     */
    List<String> amcModuleNames = null;
    
    /** The MREG instruction being edited */
    AdcInst_MREG mregInstruction = null;

	/**
	 * Only controls that register this listener reach it: the two capture-on radio buttons, the
	 * module, master and slave axis combo boxes, and the position capture checkbox. Picking a
	 * master axis rebuilds the capture input options.
	 */
	ActionListener actionListener = new ActionListener()
    {
        // Dispatches first on the type of the event source, then by equals against the stored
        // controls, so a source that matches none of the listed controls is ignored.
        @Override
        public void actionPerformed(
            ActionEvent event)
        {
        	Object eventObject = event.getSource();
            if (eventObject instanceof ValueComboBox) {
            	// A module change rebuilds both axis lists from the new module. Master and slave
            	// changes only refresh dependent displays, and only a slave change updates the
            	// unit labels, since updateAxisInfo reads the slave axis alone.
            	if ((((ValueComboBox)eventObject).equals(moduleNameComboBox))) {
            		//Initalize the Axes combo boxes
            		refreshAxisLists(true);
            	}
            	else if((((ValueComboBox)eventObject).equals(masterAxisComboBox))) {
            		//Update the capture input options.
            		refreshCaptureInput();
            	}
            	else if((((ValueComboBox)eventObject).equals(slaveAxisComboBox))) {
            		//Update the unit labels based on the slave axis selected
            		updateAxisInfo();
            		//Update the capture input options.
            		refreshCaptureInput();
            	}
            }
            else if (eventObject instanceof CheckBoxEditor) {
            	// Toggling position capture enables or disables the capture input, edge,
            	// capture-on label and both radio buttons together.
            	if ((((CheckBoxEditor)eventObject).equals(positionCaptureCheckBox))) {
            		updateCaptureSetupEnabled();
            	}
            }
            else if (eventObject instanceof JRadioButton) {
            	// Either radio button decides whose inputs fill the capture input list, so both
            	// lead to the same refresh.
            	if ((((JRadioButton)eventObject).equals(masterAxisButton)) || (((JRadioButton)eventObject).equals(slaveAxisButton))) {
            		//Update the capture input options for the axis to capture on.
            		refreshCaptureInput();
            	}
            }
        }
    };
    
    /**
     * Holds the master and slave radio buttons, which the constructor maps to the CaptureAxis
     * values 0 and 1.
     */
    private ValueButtonGroup captureOnGroup;
    private JRadioButton masterAxisButton;
    private JRadioButton slaveAxisButton;
    private JLabel captureOnLabel;
    private JLabel captureInputLabel;
    private JLabel edgeLabel;
    /**
     * When checked, verify allows master and slave to be the same axis, but then requires the
     * master axis to have its encoder option enabled.
     */
    private CheckBoxEditor encoderAsPrimaryMasterCheckBox;
    /**
     * Its listener is attached in buildLayout, while the radio buttons and the three axis-related
     * combos get theirs near the end of the constructor.
     */
    private CheckBoxEditor positionCaptureCheckBox;
    private ValueComboBox moduleNameComboBox;
    private ValueComboBox masterAxisComboBox;
    private ValueComboBox slaveAxisComboBox;
    /**
     * Starts with a fixed list of seven inputs labelled 0 to 6; later refreshes replace the list
     * through populateInputSelectors for the chosen axis.
     */
    private ValueComboBox captureInputComboBox;
    private ValueComboBox edgeComboBox;
    private InstructionEditorPanel commentEditor;
    private TagSelectorPanel completeIndicator;
    private TagSelectorPanel inProgressIndicator;
    private TagSelectorPanel statusIndicator;
    private TagSelectorPanel lastCorrectionIndicator;
    private TagSelectorPanel ratioField;
    private TagSelectorPanel correctionDistanceField;
    private TagSelectorPanel maxCorrectionVelocityField;
    private TagSelectorPanel correctionRampRateField;
    private TagSelectorPanel positionCaptureField;
    private JLabel correctionDistanceLabel;
    private JLabel maxCorrectionVelocityLabel;
    private JLabel correctionRampRateLabel;
    /**
     * Unit text shown beside the three correction fields, set from entries 2, 3 and 4 of the
     * labels built for the slave axis.
     */
    private JLabel correctionDistanceValueLabel;
    private JLabel maxCorrectionVelocityValueLabel;
    private JLabel correctionRampRateValueLabel;
    
    /**
     * Order matters here: buildLayout creates every control, so it must run before any configure
     * call, and the module combo needs its labels before refreshAxisLists(true) reads its selected
     * name.
     */
    public AdcInst_MREG_Editor(Frame parent, AdcInstruction instruction)
    {
        super(parent, instruction);
        
        // Throws ClassCastException if the instruction passed in is not an AdcInst_MREG.
        mregInstruction = (AdcInst_MREG) instruction;
        
        buildLayout();

        commentEditor.bindInstruction(this);
        
        // One NUMBER_IN map is shared by the status, last correction, position capture and three
        // correction selectors; the two status bits get BOOLEAN_OUT maps and the ratio a FLOAT_IN
        // map.
        TagDataTypeMap numberType = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
        statusIndicator.configure(tagDictionary, numberType);
        statusIndicator.setName("Move Status");
        statusIndicator.setLabel("Status");
        
        lastCorrectionIndicator.configure(tagDictionary, numberType);
        lastCorrectionIndicator.setName("Last Correction");
        lastCorrectionIndicator.setLabel("LastCorrection");
        positionCaptureField.configure(tagDictionary, numberType);
        positionCaptureField.setName("Position Capture");
        positionCaptureField.setLabel("PosCapture");
        
        // in progress and complete bits are boolean data types
        inProgressIndicator.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        inProgressIndicator.setName("In Progress");
        inProgressIndicator.setLabel("InProgress");
        
        completeIndicator.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        completeIndicator.setName("Complete");
        completeIndicator.setLabel("Complete");

        ratioField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.FLOAT_IN));
        ratioField.setName("Ratio");
        ratioField.setLabel("Ratio");
        
        correctionDistanceField.configure(tagDictionary, numberType);
        correctionDistanceField.setName("Correction Distance");
        correctionDistanceField.setLabel("CorrDist");
        
        maxCorrectionVelocityField.configure(tagDictionary, numberType);
        maxCorrectionVelocityField.setName("Max Correction Velocity");
        maxCorrectionVelocityField.setLabel("CorrMaxVel");
        
        correctionRampRateField.configure(tagDictionary, numberType);
        correctionRampRateField.setName("Correction Ramps");
        correctionRampRateField.setLabel("CorrRamps");

        amcModuleNames = PlcSessionManager.getCurrentPlc().getAmcModuleNames();
        // An empty module list is replaced by a one-item placeholder list so the combo is never
        // left with nothing to show.
        if (0 == amcModuleNames.size()){
        	List<String> moduleNameList = new ArrayList<String>();
        	moduleNameList.add("No AMC Modules Configured");
        	moduleNameComboBox.setLabels(moduleNameList);
        }
        else{
        	//Initalize the module name combo box.
        	moduleNameComboBox.setLabels(amcModuleNames);
        }
        //Initalize the axes combo boxes.
        refreshAxisLists(true);
        

        //Initialize the edge combo box.
        edgeComboBox.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
        
        //Initialize the capture on group.
        JRadioButton[] captureOnButtons = {masterAxisButton, slaveAxisButton};
        // Value 0 stands for capturing on the master axis and 1 for the slave axis; buttons and
        // values pair by position.
        Integer[] captureOnValues = {0,1};
        captureOnGroup.onValuesChanged(Arrays.asList(captureOnButtons), Arrays.asList(captureOnValues));
        
        // Listeners are attached only after the axis lists, edge list and capture-on group are
        // filled, so those setup calls run before these handlers are registered.
        masterAxisButton.addActionListener(actionListener);
        slaveAxisButton.addActionListener(actionListener);
        moduleNameComboBox.addActionListener(actionListener);
        masterAxisComboBox.addActionListener(actionListener);
        slaveAxisComboBox.addActionListener(actionListener);
        
        //The property names and the components bound to them.
        List<String> propNames = 
            Arrays.asList(new String[] { 
                                  "Comment", 			//0
                                  "ModuleName", 		//1
                                  "MoveStatus", 		//2
                                  "InProgressBit", 		//3
                                  "CompleteBit", 		//4
                                  "LastCorrection", 	//5
                                  "PosCapture", 		//6
                                  "EncoderAsPrimaryMasterOpt",//7
                                  "MasterAxisId", 		//8
                                  "SlaveAxisId", 		//9
                                  "SlaveAxisRatio", 	//10
                                  "CaptureAxis", 		//11
                                  "CorrectionDistance", //12
                                  "CorrectionMaxVelocity",//13
                                  "CorrectionRampRate", //14
                                  "InputId", 			//15
                                  "InputEdge", 			//16
                                  "CaptureEnabledOpt"	//17
                               });
        
        // Pairs by index with propNames; the two lists must keep the same order and length, as the
        // trailing index comments show, or a property is bound to the wrong control.
        List<ValueControl> props = 
            Arrays.asList(new ValueControl[] { commentEditor, //0
                                               moduleNameComboBox, //1
                                               statusIndicator, //2 
                                               inProgressIndicator, //3
                                               completeIndicator, //4
                                               lastCorrectionIndicator, //5
                                               positionCaptureField, //6
                                               encoderAsPrimaryMasterCheckBox,//7
                                               masterAxisComboBox,//8
                                               slaveAxisComboBox,//9
                                               ratioField,//10
                                               captureOnGroup,//11
                                               correctionDistanceField,//12
                                               maxCorrectionVelocityField,//13
                                               correctionRampRateField,//14
                                               captureInputComboBox,//15
                                               edgeComboBox,//16
                                               positionCaptureCheckBox//17
                               });
        
        // Binds each property name to the control at the same position in the two lists.
        applyEntries(propNames, props);
        
		// Called after the bindings so the capture controls' enabled state and the input list
		// follow the checkbox and axis selections as they stand once applied.
		updateCaptureSetupEnabled();
        refreshCaptureInput();
        
		// Only the correction distance label is passed to applyIcons.
		applyIcons(Arrays.asList(new JComponent[] { this.correctionDistanceLabel }));

		// Sizes the dialog to fit the finished layout.
		pack();
    }


    /**
     * Checks that both master and slave axes exist, are exclusive,
     * and enabled if need be.
     * 
     * @return True if all the requirements are met, false otherwise.
     */
    @Override
    protected boolean verify()
    {
        // Each failing check shows its own error dialog and clears retval; the later checks run
        // only while retval is still true, so the first failure stops the rest.
        boolean retval = true;
        // Zero means no axis in the module matched the combo text, which verify treats as nothing
        // selected.
        int masterAxisId = 0;
        int slaveAxisId = 0;
        // Without a module the axis and capture input checks are skipped entirely, and only the
        // constant checks further down can fail.
        if(this.amcModule != null) {
            HashMap<Integer, AdcAmcAxisSetup> axesMap = this.amcModule.getAxesSetup();
            Set<Integer> axesKeys = axesMap.keySet();
            Iterator<Integer> ii = axesKeys.iterator();
            // Matches by axis name against each combo's selected text. The loop does not break, so
            // if two axes share a name the last one iterated wins.
            while(ii.hasNext()) {
                Integer axisKey = ii.next();
                if(axesMap.get(axisKey).getAxisName().equals(masterAxisComboBox.getSelectedText())) {
                    masterAxisId = axisKey;
                }
                if(axesMap.get(axisKey).getAxisName().equals(slaveAxisComboBox.getSelectedText())) {
                    slaveAxisId = axisKey;
                }
            }
            
            //Verify that this is not the same master and slave 
            //unless using the encoder as the master.
            if(masterAxisId != 0 && slaveAxisId != 0) {
                if(!encoderAsPrimaryMasterCheckBox.isSelected() && masterAxisId == slaveAxisId) {
                    // The same-ids message passes "Slave" as an extra argument to the bundle
                    // lookup.
                    String errorMessage = ResourceLoader.getBundleString(
                        "apps/uilabels/AdcInstructionErrors",
                        "AMC_SAME_MASTER_SLAVE_IDS",
                        "Slave");
                        MessageDialogs.showError(this, errorMessage, 
                        ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
                        retval = false;
                }
                else if(encoderAsPrimaryMasterCheckBox.isSelected() && (!axesMap.get(masterAxisId).getEnableEncoderOpt()))
                {
                    String errorMessage = ResourceLoader.getBundleString(
                        "apps/uilabels/AdcInstructionErrors",
                        "AMC_ENCODER_OPTION_NOT_SELECTED");
                        MessageDialogs.showError(this, errorMessage, 
                        ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
                        retval = false;
                }
            } 
            else {
                // Reached when either combo's text matches no axis in the module, such as when the
                // leading "Select axis" entry is still chosen.
                String errorMessage = ResourceLoader.getBundleString(
                    "apps/uilabels/AdcInstructionErrors",
                    "AMC_NO_MASTER_SLAVE_IDS",
                    "Slave");
                    MessageDialogs.showError(this, errorMessage, 
                    ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
                    retval = false;
            }
            if(retval) {
                // A capture input must be chosen only when position capture is on;
                // validateInputSelected decides the result and shows the given message.
                if(positionCaptureCheckBox.isSelected()) {
                    retval = this.validateInputSelected(captureInputComboBox,
                                    ResourceLoader.getBundleString(
                                        "apps/uilabels/AdcInstructionErrors",
                                        "AMC_INPUT_NOT_SELECTED"));
                }
            }
        }

		//Now check the other real time parameters
		//The two parameters checked must both be positive values if they are Constant Operands
		AdcDataOperand rtParam;
		AdcAbstractTag rpTag;

		//Only check the other reals if we got this far
		if(retval)
		{
			// Checks the max correction velocity when i is 0 and the correction ramp rate when i
			// is 1; correction distance and ratio are not range-checked here.
			for(int i=0; i<2; i++)
			{
				//If the parameter is a constant then it must be positive.  It cannot be zero or negative.
				switch(i)
				{
					case(0):
						// The selector's value is cast to AdcDataOperand, so a value of any other
						// type throws ClassCastException here.
						rtParam = (AdcDataOperand)maxCorrectionVelocityField.getValue();
						break;
					case(1):
						rtParam = (AdcDataOperand)correctionRampRateField.getValue();
						break;
					default:
						rtParam = null;
						break;
				}

				// A field with no operand, or an operand with no tag, is skipped, so only constant
				// tags are rejected in this loop; a tag reference passes whatever its runtime
				// value.
				if(rtParam!=null)
				{
					rpTag = rtParam.getTag();
				}
				else
				{
					continue;
				}

				if(rpTag!=null)
				{
					if(rpTag instanceof AdcConstTag)
					{
						//If it is a constant operand then we need to check it, if it is not we will continue
						//Get the constant value to see if it is zero or negative
						AdcDataType dType = ((AdcConstTag)rpTag).getConstValue();
						// Floats are compared as floats, so 0.5 passes. Any constant that is
						// neither AdcFloat32 nor AdcInt32 throws ClassCastException at this cast.
						float rtParamConst = (dType instanceof AdcFloat32) ? ((AdcFloat32)dType).floatValue() : ((AdcInt32)dType).getValue();

						// Example: a constant of 0 or -3 fails with AMC_MREG_PARAM_NEG and stops
						// the loop, while 2.5 or 10 passes.
						if(rtParamConst <= 0)
						{
							//We failed
							String errorMessage = ResourceLoader.getBundleString(
							    "apps/uilabels/AdcInstructionErrors",
							    "AMC_MREG_PARAM_NEG");
							
							MessageDialogs.showError(this, errorMessage,
								ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
							
							retval = false;
							// Leaving the loop after the first failure means at most one error
							// dialog comes from this loop.
							break;
						}
					}
				}
				else
				{
					//There is no tag for this value so it is undefined
					continue;
				}
			} //End for checking max correction velocity and correction ramps are not negative
		}

        // True only when every check that was reached has passed.
        return retval;
    }

	@Override
	protected boolean usesTargetSign()
	{
		// Reports to the base editor that this instruction uses the target sign.
		return true;
	}

	/** 
	 * Ignore this for now
	 */
	@Override
	public void setUsingStructure(boolean isVisible) {}
	
	/** 
	 * Ignore this for now
	 */
	@Override
	protected Component getTagComponent() { return null; }
	
	/** 
	 * Ignore this for now
	 */
	@Override
	protected Component getPositionComponent() {return null;}
	
	/** 
	 * Ignore this for now
	 */
	@Override
	protected Component getUnitsComponent() { return null; }
	
	/**
	 * Finds the slave axis id by name, stopping at the first match, and leaves it 0 when amcModule
	 * is null or nothing matches; buildUnitLabels is called with that id either way.
	 */
	private void updateAxisInfo() {
        int slaveAxisId = 0;
        if(this.amcModule != null) {
            HashMap<Integer, AdcAmcAxisSetup> axesMap = this.amcModule.getAxesSetup();
            Set<Integer> axesKeys = axesMap.keySet();
            Iterator<Integer> ii = axesKeys.iterator();
            while(ii.hasNext()) {
                Integer axisKey = ii.next();
                if(axesMap.get(axisKey).getAxisName().equals(slaveAxisComboBox.getSelectedText())) {
                    slaveAxisId = axisKey;
                    break;
                }
            }
        }
        // Entries 2, 3 and 4 of the returned vector feed the distance, velocity and ramp labels,
        // so the vector needs at least five entries or get throws.
        Vector<String> moduleLabels = buildUnitLabels(this.amcModule, slaveAxisId);
        this.correctionDistanceValueLabel.setText(moduleLabels.get(2));
        // Revalidating each label and packing at the end let the dialog resize when the unit text
        // grows or shrinks.
        this.correctionDistanceValueLabel.revalidate();
        this.maxCorrectionVelocityValueLabel.setText(moduleLabels.get(3));
        this.maxCorrectionVelocityValueLabel.revalidate();
        this.correctionRampRateValueLabel.setText(moduleLabels.get(4));
        this.correctionRampRateValueLabel.revalidate();
        this.pack();
    }
	
	/**
	 * Rebuilds the capture inputs from whichever axis the capture-on buttons point at, never from
	 * the fixed list.
	 */
	private void refreshCaptureInput()
	{
		populateCaptureInputs(false);
	}
	
	/**
	 * With initial true the list is reset to the fixed 0 to 6 inputs; with false the chosen axis
	 * is looked up in amcModule and its name handed to populateInputSelectors.
	 */
	private void populateCaptureInputs(boolean initial) {
		if(initial) {
			// The same seven labels buildLayout put in the model, now paired with matching Integer
			// values so each label selects its own number.
			String[] initialLabels = {"0", "1","2","3","4","5","6"};
			Integer[] initialValues = { 0,   1,  2,  3 , 4,  5,  6};
			captureInputComboBox.onValuesChanged(Arrays.asList(initialLabels),Arrays.asList(initialValues));
		}
		else {
	        if(this.amcModule != null) {
	        	String selectedAxis = "";
	            HashMap<Integer, AdcAmcAxisSetup> axesMap = this.amcModule.getAxesSetup();
	            Set<Integer> axesKeys = axesMap.keySet();
	            Iterator<Integer> ii = axesKeys.iterator();
	            while(ii.hasNext()) {
	                Integer axisKey = ii.next();
	                // The slave button decides which combo to read; with the slave button not
	                // selected, including when neither is, the master axis is used.
	                if(slaveAxisButton.isSelected()) {
		                if(axesMap.get(axisKey).getAxisName().equals(slaveAxisComboBox.getSelectedText())) {
		                	selectedAxis = slaveAxisComboBox.getSelectedText();
		                	break;
		                }
	                }
	                else {
		                if(axesMap.get(axisKey).getAxisName().equals(masterAxisComboBox.getSelectedText())) {
		                	selectedAxis = masterAxisComboBox.getSelectedText();
		                	break;
		                }
	                }
	            }
	    		// If no axis name matched, selectedAxis keeps its initial value and is passed on
	    		// unchanged.
	    		Vector<ValueComboBox> inputComboBoxes = new Vector<ValueComboBox>(Arrays.asList(captureInputComboBox));
				this.populateInputSelectors(selectedAxis,inputComboBoxes);
	        }
		}
	}
	
	/**
	 * The checkbox alone drives the enabled state of all seven capture controls; the checkbox
	 * value itself is bound as CaptureEnabledOpt in the constructor.
	 */
	private void updateCaptureSetupEnabled(){
        boolean positionCaptureEnabled = this.positionCaptureCheckBox.isSelected();
        
        this.captureInputComboBox.setEnabled(positionCaptureEnabled);
        this.edgeComboBox.setEnabled(positionCaptureEnabled);
		this.edgeLabel.setEnabled(positionCaptureEnabled);
		this.captureInputLabel.setEnabled(positionCaptureEnabled);
		this.captureOnLabel.setEnabled(positionCaptureEnabled);
		this.masterAxisButton.setEnabled(positionCaptureEnabled);
		this.slaveAxisButton.setEnabled(positionCaptureEnabled);
	}
	
	@Override
	protected void refreshTagDisplay()
	{
		// A tag display refresh keeps the current module and axis selections and rebuilds only the
		// base display, the unit labels and the capture inputs.
		refreshAxisLists(false);
	}

	/**
	 * With amcModuleUpdate true the module is re-read by name and both axis lists are reset; with
	 * false they are kept. Either way the base tag display, unit labels and capture inputs are
	 * refreshed.
	 */
	protected void refreshAxisLists(boolean amcModuleUpdate)
	{
		// Calls the base refresh directly, since this class's own refreshTagDisplay override calls
		// back into this method.
		super.refreshTagDisplay();
		
		if(amcModuleUpdate)
		{
			// Replaces amcModule with the module named by the combo's current text.
			amcModule = PlcSessionManager.getCurrentPlc()
					.getAmcModule(moduleNameComboBox.getSelectedText());
			
			List<Integer> axisValues = new ArrayList<Integer>();
			List<String> axisLabels = new ArrayList<String>();
			
			if (amcModule != null)
			{
				// The leading "Select axis" entry with value 0 is what selectIndex(0) picks below,
				// leaving both axes unchosen until the user selects one.
				axisLabels.add("Select axis");
				axisValues.add(Integer.valueOf(0));
				
				// Get the axes names.
				Iterator<AdcAmcAxisSetup> axisIter = amcModule.getAxesSetup()
						.values().iterator();
				// Axis order follows the iteration order of the module's axis map, not the axis
				// ids.
				while (axisIter.hasNext())
				{
					AdcAmcAxisSetup axis = axisIter.next();
					axisLabels.add(axis.getAxisName());
					axisValues.add(Integer.valueOf(axis.getAxisId()));
				}
			}
			else
			{
				//Set the defaults
				Map<Integer, String> map = AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
				// Without a module, default names and ids from the AMC info map are used with no
				// "Select axis" entry, so index 0 selects the first default axis.
				axisLabels.addAll(map.values());
				axisValues.addAll(map.keySet());
			}
			
			// Both combos receive the same label and value lists, so master and slave offer
			// identical choices.
			masterAxisComboBox.onValuesChanged(axisLabels, axisValues);
			slaveAxisComboBox.onValuesChanged(axisLabels, axisValues);
			// Resetting to index 0 discards any earlier axis choice each time the module changes.
			masterAxisComboBox.selectIndex(0);
			slaveAxisComboBox.selectIndex(0);
		}
		
		//Update the axis info first.
		updateAxisInfo();
		
		// A module change resets the capture inputs to the fixed list, while later refreshes
		// rebuild them from the chosen axis.
		populateCaptureInputs(amcModuleUpdate);
	}
    
    private void buildLayout()
    {
        // gridY counts content-pane rows: header at 0, module and In Progress at 1, the drivetrain
        // panel spanning 2 to 5 beside Complete, Status, Position Capture and Last Correction,
        // capture setup at 8, the three correction rows 9 to 11 and the comment editor at 12.
        getContentPane().setLayout(new GridBagLayout());

        int gridY = 0;
        getContentPane().add(createHeaderPanel(),
                             new GridBagConstraints(0, gridY++, 5,
                                                    1, 0.0, 0.0,
                                                    GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 15, 0), 0, 0));
        
        // Uses gridY without incrementing it; the In Progress selector in column 4 advances the
        // row.
        this.getContentPane().add(new JLabel("Module Name:"),   new GridBagConstraints( 0, gridY,
                                                                                  1, 1, 0.0, 0.0,
                                                                                  GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                  new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        this.moduleNameComboBox = new ValueComboBox(); 
        this.moduleNameComboBox.setName( "cbModuleName" );
        this.getContentPane().add(this.moduleNameComboBox,     new GridBagConstraints( 1, gridY,
                                                                                  2, 1, 0.0, 0.0,
                                                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                  new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        
	    this.getContentPane().add(new JLabel("In Progress"),    new GridBagConstraints( 3, gridY,
		                                                                          1, 1, 0.0, 0.0,
		                                                                          GridBagConstraints.EAST, GridBagConstraints.NONE,
		                                                                          new Insets( 0, 0, 5, 5 ), 0, 0 ) );
	    
        this.inProgressIndicator = new TagSelectorPanel();
        this.getContentPane().add(this.inProgressIndicator,         new GridBagConstraints( 4, gridY++,
                                                                                          1, 1, 0.0, 0.0,
                                                                                          GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                          new Insets( 0, 0, 5, 0 ), 0, 0 ) );

        // The drivetrain panel has its own grid: the encoder checkbox across row 0, master axis on
        // row 1, slave axis and ratio on row 2.
        JPanel drivetrainEditor = new JPanel();
        drivetrainEditor.setBorder( new TitledBorder(null, "Drivetrain", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        drivetrainEditor.setLayout( new GridBagLayout());
        // Not given a listener; its state is read only in verify and through its
        // EncoderAsPrimaryMasterOpt binding.
        this.encoderAsPrimaryMasterCheckBox = new CheckBoxEditor();
        this.encoderAsPrimaryMasterCheckBox.setText("Use Encoder as Primary Master Axis");
        this.encoderAsPrimaryMasterCheckBox.setName( "encoderAsPrimaryMasterChkbx" );
        drivetrainEditor.add(this.encoderAsPrimaryMasterCheckBox,   new GridBagConstraints( 0, 0,
                                                                                       4, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 5, 0, 0, 5), 0, 0 ) );
        drivetrainEditor.add(new JLabel("Master Axis"),     new GridBagConstraints( 0, 1,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.masterAxisComboBox = new ValueComboBox();
        drivetrainEditor.add(this.masterAxisComboBox,       new GridBagConstraints( 1, 1,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        drivetrainEditor.add(new JLabel( "Slave Axis" ),    new GridBagConstraints( 0, 2,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.slaveAxisComboBox = new ValueComboBox();
        drivetrainEditor.add(this.slaveAxisComboBox,        new GridBagConstraints( 1, 2,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        
        drivetrainEditor.add(new JLabel("Ratio"),    		new GridBagConstraints( 2, 2,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 10, 0, 5 ), 0, 0 ) );
        this.ratioField = new TagSelectorPanel();
        drivetrainEditor.add(this.ratioField,        new GridBagConstraints( 3, 2,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                               new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        //Add the drivetrain panel to the component
		this.getContentPane().add(drivetrainEditor,                 new GridBagConstraints( 0, gridY,
                                                                                       3, 4, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST,
                                                                                       GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 0 ), 0, 0 ) );
                                                                                       
		// Shares the drivetrain panel's start row; the panel spans four rows so the right-hand
		// indicators stack beside it.
		this.getContentPane().add(new JLabel("Complete"),           new GridBagConstraints( 3, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        this.completeIndicator = new TagSelectorPanel();
        this.getContentPane().add(this.completeIndicator,            new GridBagConstraints( 4, gridY++,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        
        this.getContentPane().add(new JLabel("Instruction Status"), new GridBagConstraints( 3, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        this.statusIndicator = new TagSelectorPanel();
        this.getContentPane().add(this.statusIndicator,              new GridBagConstraints( 4, gridY++,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        this.getContentPane().add(new JLabel("Position Capture"),   new GridBagConstraints( 3, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 5 ), 0, 5 ) );
        this.positionCaptureField = new TagSelectorPanel();
        this.getContentPane().add(this.positionCaptureField,         new GridBagConstraints( 4, gridY++,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        this.getContentPane().add(new JLabel("Last Correction"),    new GridBagConstraints( 3, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 5 ), 0, 5 ) );
        this.lastCorrectionIndicator = new TagSelectorPanel();
        this.getContentPane().add(this.lastCorrectionIndicator,      new GridBagConstraints( 4, gridY++,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        // Leaves rows 6 and 7 empty and places the capture setup panel at row 8.
        gridY += 2;
        
        JPanel captureSetupEditor = new JPanel(new GridBagLayout());
        captureSetupEditor.setBorder( new TitledBorder(null, "Capture Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.positionCaptureCheckBox = new CheckBoxEditor();
        this.positionCaptureCheckBox.setText("Position Capture");
        // This listener is attached here, before the constructor registers the others.
        this.positionCaptureCheckBox.addActionListener(actionListener);
        captureSetupEditor.add(this.positionCaptureCheckBox,         new GridBagConstraints( 0, 0,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        JPanel captureOnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.captureOnLabel = new JLabel("Capture Position On:");
        captureOnPanel.add(this.captureOnLabel);
        // Both radio buttons join captureOnGroup, which the constructor later maps to the values 0
        // and 1.
        this.captureOnGroup = new ValueButtonGroup();
        this.masterAxisButton = new JRadioButton("Master Axis");
        this.captureOnGroup.add(this.masterAxisButton);
        captureOnPanel.add(this.masterAxisButton);
        this.slaveAxisButton = new JRadioButton("Slave Axis");
        this.captureOnGroup.add(this.slaveAxisButton);
        captureOnPanel.add(this.slaveAxisButton);
        
        captureSetupEditor.add(captureOnPanel, 						new GridBagConstraints( 0, 1,
                                                                                       3, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        this.captureInputLabel = new JLabel("Position Capture Input");
        captureSetupEditor.add(this.captureInputLabel, new GridBagConstraints( 0, 2,
                                                                               1, 1, 0.0, 0.0,
                                                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                               new Insets( 0, 5, 0, 5 ), 0, 0 ) );
	    this.captureInputComboBox = new ValueComboBox();
	    String[] initialLabels = {"0", "1","2","3","4","5","6"};
        // Seeds the combo with seven labels so it has content before refreshAxisLists(true)
        // replaces them with valued entries through populateCaptureInputs(true).
        this.captureInputComboBox.setModel(new DefaultComboBoxModel(initialLabels));
	    captureSetupEditor.add(this.captureInputComboBox, 			new GridBagConstraints( 1, 2,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 5 ), 0, 0 ) );
	    this.edgeLabel = new JLabel("Edge");
	    captureSetupEditor.add(this.edgeLabel, 				new GridBagConstraints( 2, 2,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 5 ), 0, 0 ) );
	    this.edgeComboBox = new ValueComboBox();
	    // Plain edge names shown until the constructor replaces them with the paired edgeLabels
	    // and edgeCodes.
	    this.edgeComboBox.setModel(new DefaultComboBoxModel(new String[]{"Rising Edge", "Falling Edge"}));
	    captureSetupEditor.add(this.edgeComboBox, 			new GridBagConstraints( 3, 2,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 5 ), 0, 0 ) );
        this.getContentPane().add(captureSetupEditor,               new GridBagConstraints( 0, gridY++,
                                                                                       3, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        										  
        this.correctionDistanceLabel = new JLabel("Correction Distance");
        this.getContentPane().add(this.correctionDistanceLabel, new GridBagConstraints( 0, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 0, 0, 5 ), 0, 0 ) );
        this.correctionDistanceField = new TagSelectorPanel();
        this.getContentPane().add(this.correctionDistanceField,   new GridBagConstraints( 1, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.correctionDistanceValueLabel = new JLabel();
        // Each unit label spans columns 2 to 4 and fills horizontally so longer unit text has
        // room.
        this.getContentPane().add(this.correctionDistanceValueLabel,   new GridBagConstraints( 2, gridY++,
                                                                                       3, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.maxCorrectionVelocityLabel = new JLabel("Max Correction Velocity");
        this.getContentPane().add(this.maxCorrectionVelocityLabel, new GridBagConstraints( 0, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 10, 0, 5 ), 0, 0 ) );
        this.maxCorrectionVelocityField = new TagSelectorPanel();
        this.getContentPane().add(this.maxCorrectionVelocityField,   new GridBagConstraints( 1, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.maxCorrectionVelocityValueLabel = new JLabel();
        this.getContentPane().add(this.maxCorrectionVelocityValueLabel,   new GridBagConstraints( 2, gridY++,
                                                                                       3, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.correctionRampRateLabel = new JLabel("Correction Ramp Rate");
        this.getContentPane().add(this.correctionRampRateLabel, new GridBagConstraints( 0, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                                       new Insets( 0, 10, 0, 5 ), 0, 0 ) );
        this.correctionRampRateField = new TagSelectorPanel();
        this.getContentPane().add(this.correctionRampRateField,   new GridBagConstraints( 1, gridY,
                                                                                       1, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.correctionRampRateValueLabel = new JLabel();
        this.getContentPane().add(this.correctionRampRateValueLabel,   new GridBagConstraints( 2, gridY++,
                                                                                       3, 1, 0.0, 0.0,
                                                                                       GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL,
                                                                                       new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.commentEditor = new InstructionEditorPanel();
        // The comment editor spans all five columns and is the only component with horizontal
        // weight, so it alone widens when the dialog grows.
        this.getContentPane().add(this.commentEditor, new GridBagConstraints( 0, gridY,
                                                                              5, 1, 1.0, 0.0,
                                                                              GridBagConstraints.NORTH,
                                                                              GridBagConstraints.HORIZONTAL,
                                                                              new Insets( 5, 0, 0, 0 ), 0, 0 ) );
    }

	/** The numeric operand fields. **/
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		// Only the four numeric inputs are returned for validation; the status indicators and the
		// position capture field are left out.
		List<Operand> results = new ArrayList<Operand>();
		
		results.add(ratioField);
		results.add(correctionDistanceField);
		results.add(maxCorrectionVelocityField);
		results.add(correctionRampRateField);

		return results;
	}

    /** All operand fields of this editor. */
    @Override
    public Collection<Operand> getOperands()
    {
        // All nine tag selectors; the comment editor, combo boxes, checkboxes and radio group are
        // not operands here.
        List<Operand> results = new ArrayList<Operand>();
        results.add(statusIndicator);
        results.add(completeIndicator);
        results.add(inProgressIndicator);
        results.add(lastCorrectionIndicator);
        results.add(positionCaptureField);
        results.add(ratioField);
        results.add(correctionDistanceField);
        results.add(maxCorrectionVelocityField);
        results.add(correctionRampRateField);

        return results;
    }
}
