/*
 * Builds and runs a Swing dialog for editing an AdcInst_FCO instruction: output tag selectors for
 * progress, completion, status and cycle count, three tabs for drive train, tracking start and
 * tracking stop, and rows for slew rate and tool return settings. The constructor first lays out
 * every control, then gives each tag selector a data kind, fills the module, axis, edge, mode and
 * direction choices from the current PLC session and static tables, and binds property names to
 * controls in one pass. reloadAxes stores the chosen AMC module in amcModule, which
 * updateAxisSelections, updateUnitLabels and verify then read to fill the input and output lists,
 * set unit text and check the axis choices. Radio buttons in the tracking tabs enable only the
 * fields their mode uses, and the operand lists given to the base class follow the same
 * selections.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.Container;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import unnamed.Operand;
import unnamed.CheckBoxEditor;
import unnamed.ResourceLoader;
import unnamed.InstructionEditorPanel;
import unnamed.StructureChooser;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueComboBox;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * This form provides for editing AdcInst_FCO Operands 
 */
public class AdcInst_FCO_Editor extends InstructionEditor
{
  /**
   * Module whose axes fill the master and tool combos. reloadAxes(true) sets it by looking up the
   * selected module name, and it stays null when that lookup finds nothing. Every reader checks
   * for null and falls back to default axis names, generic input and output lists, or skips the
   * axis checks.
   */
  private AdcAmcModule amcModule;
  
  // Stores the list of module names.
  List<String> moduleNames = null;
  
  // Reference to the instruction being edited.
  AdcInst_FCO instruction = null;

  // Source changing listener.
  ActionListener sourceChangeListener = new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      // A module change rebuilds the axis lists for the new module. An axis change refreshes the
      // unit labels, and a master axis change also refills the input and output selectors. pack
      // resizes the dialog after label text changes.
      if( event.getSource() instanceof ValueComboBox ){
        // Identity checks against the three combos route the event. Events from any other
        // ValueComboBox, or from sources that are not combos, change nothing.
        ValueComboBox cb = (ValueComboBox)event.getSource();
        if (cb.equals(moduleNameCombo)){
          // Passing true rebuilds both axis combos from the new module and resets them to their
          // first entry. The input and output selectors are then refilled for that reset master
          // axis.
          reloadAxes( true );
          updateAxisSelections();
          pack();
        } else if ( cb.equals(masterAxisCombo) || cb.equals(toolAxisCombo) ) {
          // refreshTagDisplay runs reloadAxes(false), which refreshes tags and unit labels but
          // keeps the current axis lists and selections, so the user's pick survives.
          refreshTagDisplay();
          if ( cb.equals(masterAxisCombo) ){
            updateAxisSelections();
          }
          pack();
        }
      }
    }
  };

  private CheckBoxEditor encoderAsPrimaryMasterChk;
  private ValueComboBox moduleNameCombo;
  private ValueComboBox masterAxisCombo;
  private ValueComboBox toolAxisCombo;
  private InstructionEditorPanel footerPanel;
  private ValueComboBox directionCombo;
  private TagSelectorPanel inProgressBox;
  private TagSelectorPanel completeBox;
  private TagSelectorPanel statusBox;
  private TagSelectorPanel cycleCountBox;
  private TagSelectorPanel trackingTimeField;
  private TagSelectorPanel startPosField;
  private TagSelectorPanel stopPosField;
  private TagSelectorPanel ratioField;
  private TagSelectorPanel toolStartPosField;
  private TagSelectorPanel returnVelField;
  private TagSelectorPanel returnRampsField;
  private TagSelectorPanel slewRateField;
  /**
   * Maps startByInputRadio to 0 and startAtMasterRadio to 1 (set in the constructor). That integer
   * is the value bound to StartTriggerSelect.
   */
  private ValueButtonGroup startModeGroup;
  private JRadioButton startByInputRadio;
  private JRadioButton startAtMasterRadio;
  /**
   * Maps stopByInputRadio to 0, stopAtMasterRadio to 1 and stopTimeRadio to 2. That integer is the
   * value bound to StopTriggerSelect.
   */
  private ValueButtonGroup stopModeGroup;
  private JRadioButton stopByInputRadio;
  private JRadioButton stopAtMasterRadio;
  private JRadioButton stopTimeRadio;
  private ValueComboBox syncToolOutputCombo;
  private ValueComboBox startInputCombo;
  private ValueComboBox startEdgeCombo;
  private ValueComboBox stopInputCombo;
  private ValueComboBox stopEdgeCombo;
  private JPanel driveTrainPanel;
  private JPanel trackingStartPanel;
  private JPanel trackingStopPanel;
  private JTabbedPane tabbedPane;
  private JLabel synchRatioLabel;
  private JLabel startEdgeLabel;
  private JLabel stopEdgeLabel;
  private JLabel directionLabel;
  private JLabel startInputLabel;
  private JLabel stopInputLabel;
  private JLabel startAtMasterLabel;
  private JLabel stopAtMasterLabel;
  private JLabel trackingTimeLabel;
  /**
   * Shows the master axis position units (index 2 of the master's unit labels). stopUnitsLabel
   * shows the same text.
   */
  private JLabel startUnitsLabel;
  private JLabel stopUnitsLabel;
  private JLabel msecLabel;
  private JLabel toolStartPosLabel;
  private JLabel toolReturnVelLabel;
  private JLabel toolReturnRampsLabel;
  /**
   * Shows the tool axis position units, while returnVelUnitsLabel uses index 3 and
   * returnRampsUnitsLabel and slewUnitsLabel use index 4 of the tool's unit labels.
   */
  private JLabel startPosUnitsLabel;
  private JLabel returnVelUnitsLabel;
  private JLabel returnRampsUnitsLabel;
  private JLabel slewUnitsLabel;
  
  /**
   * Order matters here: buildLayout must run before anything else because every control field is
   * created there and is null until then. The cast requires the instruction to be an AdcInst_FCO,
   * or construction fails with a ClassCastException.
   */
  public AdcInst_FCO_Editor(Frame frame, AdcInstruction instruction)
  {
    super(frame, instruction);
    
    this.instruction = (AdcInst_FCO)instruction;
    
    // Now build standard layout.    
    buildLayout();

    // Initialize edit panel.
    footerPanel.bindInstruction(this);

    // Boolean output tags for the two status bits. setName sets the display name, and setLabel
    // sets the short operand label.
    inProgressBox.configure(tagSource, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
    inProgressBox.setName("In Progress");
    inProgressBox.setLabel("InProgress");
    completeBox.configure(tagSource, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
    completeBox.setName("Complete");
    completeBox.setLabel("Complete");
    // One TagDataTypeMap instance is shared by every selector configured until the variable is
    // reassigned: status and cycle count take numeric outputs, the position, time and tool fields
    // take numeric inputs, and ratio alone takes a float input.
    TagDataTypeMap dummy = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
    statusBox.configure(tagSource, dummy);
    statusBox.setName("Instruction Status");
    statusBox.setLabel("Status");
    cycleCountBox.configure(tagSource, dummy);
    cycleCountBox.setName("Cycle Count");
    cycleCountBox.setLabel("CycleCount");
    dummy = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
    startPosField.configure(tagSource, dummy);
    startPosField.setName("Start Tracking Position ");
    startPosField.setLabel("StartPos");
    stopPosField.configure(tagSource, dummy);
    stopPosField.setName("Stop Tracking Position ");
    stopPosField.setLabel("StopPos");
    trackingTimeField.configure(tagSource, dummy);
    trackingTimeField.setName("Tracking Time");
    trackingTimeField.setLabel("TrackTime");
    toolStartPosField.configure(tagSource, dummy);
    toolStartPosField.setName("Tool Start Position");
    toolStartPosField.setLabel("ToolStartPos");
    returnVelField.configure(tagSource, dummy);
    returnVelField.setName("Return Velocity");
    returnVelField.setLabel("ReturnVel");
    returnRampsField.configure(tagSource, dummy);
    returnRampsField.setName("Return Ramps");
    returnRampsField.setLabel("ReturnRamps");
    slewRateField.configure(tagSource, dummy);
    slewRateField.setName("Slew Rate");
    slewRateField.setLabel("SlewRate");
    dummy = new TagDataTypeMap(DataArrayKind.FLOAT_IN);
    this.ratioField.configure(tagSource, dummy);
    this.ratioField.setName("Tool Ratio");  
    this.ratioField.setLabel("Ratio");
    
    // Get AMC module names from the current PLC.
    this.moduleNames = PlcSessionManager.getCurrentPlc().getAmcModuleNames();
    // With no modules the combo shows a single placeholder entry. That placeholder then becomes
    // the selected text that reloadAxes passes to getAmcModule.
    if ( this.moduleNames.size() == 0 ){
      List<String> foo = new ArrayList<String>();
      foo.add("No AMC Modules Configured");
      this.moduleNameCombo.setLabels(foo);
    } else {
      this.moduleNameCombo.setLabels(this.moduleNames);      
    }
    // Loads amcModule and the axis lists first, because updateAxisSelections reads the master axis
    // combo value and amcModule.
    reloadAxes( true );
    // Fill the capture input and output point lists from the master axis selected at construction.
    // The listener refills them when the module or master axis changes.
    updateAxisSelections();
    
    // Initialize input edge selections.
    this.startEdgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
    this.stopEdgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));

    // Button i in each array carries value i. Reordering either array changes which trigger number
    // a radio stores.
    JRadioButton tmpB[] = { startByInputRadio, startAtMasterRadio };
    Integer tmpS[] = { 0,  1 };
    this.startModeGroup.onValuesChanged(Arrays.asList(tmpB), Arrays.asList(tmpS));
    JRadioButton tmpC[] = { stopByInputRadio , stopAtMasterRadio, stopTimeRadio };
    Integer tmpT[] = { 0,  1, 2 };
    this.stopModeGroup.onValuesChanged(Arrays.asList(tmpC), Arrays.asList(tmpT));
    // Direction names and values come from static arrays on AdcInst_FCO and are paired by index,
    // like the edge lists.
    this.directionCombo.onValuesChanged(Arrays.asList(AdcInst_FCO.directionNames), Arrays.asList(AdcInst_FCO.directionValues));

    // Reloads the axis lists again and selects index 0 in both axis combos before the property
    // values are bound below. The listeners are attached only after this, so action events raised
    // while filling the combos never reach sourceChangeListener.
    reloadAxes(true);
    this.moduleNameCombo.addActionListener(this.sourceChangeListener);
    this.masterAxisCombo.addActionListener(this.sourceChangeListener);
    this.toolAxisCombo.addActionListener(this.sourceChangeListener);

    // Map property names to their value controls.
    String props[] = { "Comment",
                       "ModuleName",
                       "EncoderAsPrimaryMasterOpt",
                       "MasterAxisId",
                       "SlaveAxisId",
                       "StartTriggerSelect",
                       "StopTriggerSelect",
                       "SyncOutputId",
                       "StartInputId",
                       "StartInputEdge",
                       "StopInputId",
                       "StopInputEdge",
                       "MasterDirection",
                       "InProgressBit",
                       "CompleteBit",
                       "InstructionStatus",
                       "CycleCount",
                       "TrackingTime", 
                       "StartPosition",
                       "StopPosition", 
                       "SlaveRatio",
                       "HomePosition",
                       "ReturnVelocity",
                       "ReturnRamps",
                       "SlaveSlewRate",
    };

    // Parallel to props: entry i of ctrls edits the property named at index i of props
    // (footerPanel handles Comment, toolAxisCombo handles SlaveAxisId, toolStartPosField handles
    // HomePosition). Adding a property means inserting into both arrays at the same position.
    ValueControl ctrls[] = { footerPanel,
                             moduleNameCombo,
                             encoderAsPrimaryMasterChk,
                             masterAxisCombo,
                             toolAxisCombo,
                             startModeGroup,
                             stopModeGroup,
                             syncToolOutputCombo,
                             startInputCombo,
                             startEdgeCombo, 
                             stopInputCombo,
                             stopEdgeCombo,
                             directionCombo,
                             inProgressBox,
                             completeBox,
                             statusBox,
                             cycleCountBox,
                             trackingTimeField,
                             startPosField,
                             stopPosField,
                             ratioField,
                             toolStartPosField,
                             returnVelField,
                             returnRampsField,
                             slewRateField,
    };

    applyEntries(Arrays.asList(props), Arrays.asList(ctrls));
    // These three run after the controls are bound, so the unit text and the enabled fields match
    // the axis and mode selections in place at that point, not the defaults from layout.
    updateUnitLabels();
    updateTrackingStartFields();
    updateTrackingStopFields();
    
    JComponent icons[] = { this.synchRatioLabel,
                           this.startAtMasterLabel, this.stopAtMasterLabel,
                           this.trackingTimeLabel, 
                           this.toolStartPosLabel, this.toolReturnVelLabel,
                           this.toolReturnRampsLabel,
    };
    applyIcons(Arrays.asList(icons));

    // Sizes the dialog to its content only after every label text, list and enabled state is
    // final.
    pack();
    
  } /* AdcInst_FCO_Editor */
  
  /**
   * Enables the input and edge controls only when start-by-input is selected, and the master
   * position controls only when start-at-master is selected. The position tag field also stays
   * disabled whenever the structure chooser reports a structure in use, even in its own mode. Each
   * start radio calls this on every click.
   */
  private void updateTrackingStartFields() 
  {
    boolean b = this.startByInputRadio.isSelected();
    this.startInputLabel.setEnabled(b);
    this.startInputCombo.setEnabled(b);
    this.startEdgeLabel.setEnabled(b);
    this.startEdgeCombo.setEnabled(b);
    b = this.startAtMasterRadio.isSelected();
    this.startAtMasterLabel.setEnabled(b);
    this.startPosField.setEnabled(b && getStructure().isUsingStructure() == false);
    this.startUnitsLabel.setEnabled(b);
  } /* updateTrackingStartFields */
  
  /**
   * Same rule as the start tab, over three modes: input controls for stop-by-input, position
   * controls for stop-at-master, and time controls for stop-by-time. The position and time tag
   * fields are also disabled while a structure is in use. One chooser lookup serves both checks.
   */
  private void updateTrackingStopFields() 
  {
    boolean b = this.stopByInputRadio.isSelected();
    this.stopInputLabel.setEnabled(b);
    this.stopInputCombo.setEnabled(b);
    this.stopEdgeLabel.setEnabled(b);
    this.stopEdgeCombo.setEnabled(b);
    b = this.stopAtMasterRadio.isSelected();
    StructureChooser chooser = getStructure();
    this.stopAtMasterLabel.setEnabled(b);
    this.stopPosField.setEnabled(b && !chooser.isUsingStructure());
    this.stopUnitsLabel.setEnabled(b);
    b = this.stopTimeRadio.isSelected();
    this.trackingTimeLabel.setEnabled(b);
    this.trackingTimeField.setEnabled(b && !chooser.isUsingStructure());
    this.msecLabel.setEnabled(b);
  } /* updateTrackingStopFields */
  
  /**
   * Prepares a collection of Operands for binding in the instruction start.
   * @return Collection of Operands
   */
  @Override
  protected Collection<Operand> getOperandsForValidation()
  {
    // The three tool return operands are always checked. A mode operand is added only when its
    // radio is selected. Example: start by input plus stop by time gives four operands (tool start
    // position, return velocity, return ramps, tracking time), while start and stop at master
    // gives five. Ratio and slew rate are never part of this list.
    ArrayList<Operand> params = new ArrayList<Operand>();

    params.add(this.toolStartPosField);
    params.add(this.returnVelField);
    params.add(this.returnRampsField);
    if (this.startAtMasterRadio.isSelected()) {
      params.add(this.startPosField);
    }
    if (this.stopAtMasterRadio.isSelected()) {
      params.add(this.stopPosField);
    } else if (this.stopTimeRadio.isSelected()) {
      params.add(this.trackingTimeField);
    }

    return params;
    
  } /* collectStartParams */
  

  /**
   * Returns a collection of Operands to be ignored if created by a call to collectStartParams.
   * @return Collection of outputOperands
   */
  @Override
  public Collection<Operand> getOperands()
  {
    // Returns all twelve tag selector panels in a fixed order, whatever the mode selection, unlike
    // getOperandsForValidation. The combos and radio groups are not operands and are left out.
    ArrayList<Operand> params = new ArrayList<Operand>();
    params.add(this.completeBox);
    params.add(this.inProgressBox);
    params.add(this.statusBox);
    params.add(this.cycleCountBox);
    params.add(this.ratioField);
    params.add(this.startPosField);
    params.add(this.stopPosField);
    params.add(this.trackingTimeField);
    params.add(this.toolStartPosField);
    params.add(this.returnVelField);
    params.add(this.returnRampsField);
    params.add(this.slewRateField);
    return params;
  } /* collectOutputParams() */
  

  // Update the input and output selectors for the selected master axis. 
  private void updateAxisSelections()
  {
    // Stays null unless a module is loaded and it has a setup for the selected master axis id.
    AdcAmcAxisSetup masterSetup = null;
    
    if ( this.amcModule != null ){
      // Then we're assuming that module selection is valid.
      int masterAxisId = (Integer)this.masterAxisCombo.getValue();
      masterSetup = this.amcModule.getAxisSetup(masterAxisId);
    }
    // populate select boxes for axis inputs and outputs
    if ( this.amcModule == null || masterSetup == null ){
      // Without a module or master setup, the start and stop input combos and the sync output
      // combo get generic capture input and output point lists rather than lists tied to an axis
      // name.
      populateCaptureInputs( new Vector<ValueComboBox>(Arrays.asList(this.startInputCombo, this.stopInputCombo)) );
      populateOutputPoints( new Vector<ValueComboBox>(Arrays.asList(this.syncToolOutputCombo )) );
    } else {
      // With a known master axis, the two input combos and the output combo are filled by that
      // axis's name. Both input combos always get the same list.
      populateInputSelectors( masterSetup.getAxisName(),  new Vector<ValueComboBox>(Arrays.asList(this.startInputCombo, this.stopInputCombo)) );
      populateOutputSelectors( masterSetup.getAxisName(), new Vector<ValueComboBox>(Arrays.asList(this.syncToolOutputCombo )) );
    }
  } /* updateAxisSelections */ 

  
  /**
   * Verify all values entered in this form are acceptable, showing individual
   * error messages as needed.
   * @return true if all values are acceptable, false otherwise.
   */
  @Override
  protected boolean verify()
  {
    // Checks run in stages, and each stage runs only while rval is still true: axis ids, then
    // master axis mode, then input choices. Each failure shows one error dialog, so the user sees
    // at most one axis-id error, one master-mode error and one input error per call.
    boolean rval = true;
    
    // First, make sure we have valid axis IDs and that they aren't duplicates.
    int masterAxisId = 0;
    int toolAxisId = 0;
    // With no module loaded no checks run and the form passes.
    if ( this.amcModule != null ){
      HashMap<Integer, AdcAmcAxisSetup> as = this.amcModule.getAxesSetup();
      // Matches axis names against the selected combo text, not against combo values. An id stays
      // 0 when the selection is Select axis or any name the module does not have. The loop does
      // not break, so if two axes share a name, the last key visited wins.
      for( int k : as.keySet() ){
        if ( as.get(k).getAxisName().equals(this.masterAxisCombo.getSelectedText())){
          masterAxisId = k;
        }
        if ( as.get(k).getAxisName().equals(this.toolAxisCombo.getSelectedText())){
          toolAxisId = k;
        }
      }
      if( masterAxisId == 0 || toolAxisId == 0 ){
        MessageDialogs.showError(this, 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_NO_MASTER_SLAVE_IDS", "Slave"), 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
        rval = false;
      } else if ( this.encoderAsPrimaryMasterChk.isSelected() == false && masterAxisId == toolAxisId ){
        MessageDialogs.showError(this, 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_SAME_MASTER_SLAVE_IDS", "Slave"), 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
        rval = false;
      } else if ( this.encoderAsPrimaryMasterChk.isSelected() == true && as.get(masterAxisId).getEnableEncoderOpt() == false ){
        MessageDialogs.showError(this, 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_ENCODER_OPTION_NOT_SELECTED"), 
                                 ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
        rval = false;
      }
            
      // Input values are read even when a check above has failed, but they are used only in
      // branches that run while rval is still true.
      int startInput = (Integer)this.startInputCombo.getValue();
      int stopInput = (Integer)this.stopInputCombo.getValue();

      // Next validate the master axis as needed.
      AdcAmcAxisSetup masterSetup = as.get(masterAxisId);
      
      // Guarding on rval keeps this stage from running when masterAxisId is 0, in which case
      // masterSetup comes from an unmatched key. The master-mode rules apply only if either
      // trigger uses a master position.
      if ( rval == true && (this.startAtMasterRadio.isSelected() || this.stopAtMasterRadio.isSelected()) ) {
        // A master position trigger needs the master to use either Z input reset or rotary mode.
        // Neither one fails here, and both together fail in the next branch.
        if ( masterSetup.getUseZInputReset() == false && masterSetup.getRotaryMode() == false ){
          MessageDialogs.showError(this, 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_FCO_MASTER_BAD_MODE"), 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
          rval = false;
        } else if ( masterSetup.getUseZInputReset() == true ){
          if ( masterSetup.getRotaryMode() == true ){
            MessageDialogs.showError(this, 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_FCO_MASTER_BAD_MODE_2"), 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
            rval = false;
          } else if ( masterSetup.getZInputId() != 2 && startInput == 2 ){
            // Check for same time of input in the capture but not uses for capture, (various choices)
            MessageDialogs.showError(this, 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_FCO_MASTER_RPI_MATCH","IN6-GPin"), 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
            rval = false;
          } else if ( masterSetup.getZInputId() != 3 && startInput == 3 ){
            // Check for same time of input in the capture but not uses for capture, (various choices)
            MessageDialogs.showError(this, 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_FCO_MASTER_RPI_MATCH","Z Index"), 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
            rval = false;
          }
        }
      }
      
      
      if (rval ){
        // An input trigger needs a nonzero input. 0 means nothing was selected. Start is checked
        // before stop, so when both are missing only the start error shows.
        if( this.startByInputRadio.isSelected() && startInput == 0 ){
          MessageDialogs.showError(this, 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_INPUT_NOT_SELECTED_2", "Start", "Tracking Start by Input"), 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
          rval = false;
        } else if ( this.stopByInputRadio.isSelected() && stopInput == 0 ){
          MessageDialogs.showError(this, 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_INPUT_NOT_SELECTED_2", "Stop", "Tracking Finish by Input"), 
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
          rval = false;
        } else if (this.startByInputRadio.isSelected() && startInput != 0 && this.stopByInputRadio.isSelected() && stopInput != 0 ){
          if ( startInput == stopInput ){
            MessageDialogs.showError(this, 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_DUP_INPUTS_SELECTED_2"), 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
            rval = false;
          } else if( (startInput == 2 && stopInput == 3 ) || ( startInput == 3 && stopInput == 2 ) ){
            MessageDialogs.showError(this, 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_INVALID_INPUTS_SELECTED"), 
                                     ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
            rval = false;
          }
        }
      }
    }

    return rval;
  } /* verify() */
  

  @Override
  protected boolean usesTargetSign()
  {
    // Fixed at true for every instance of this editor.
    return true;
  }
  
  @Override
  protected Component getTagComponent()
  {
    // This editor gives the base class no tag component. The position and units overrides below
    // also return null.
    return null;
  }  
  
  @Override
  protected Component getPositionComponent()
  {
    return null;
  }

  @Override
  protected Component getUnitsComponent()
  {
    return null;
  }
  

  /**
   * Looks up axis ids by matching combo text to axis names and stops at the first match. Both ids
   * stay 0 when no module is loaded or no name matches. buildUnitLabels then receives the module
   * (possibly null) and that id.
   */
  private void updateUnitLabels()
  {
    int masterAxisId = 0;
    int toolAxisId = 0;
    HashMap<Integer, AdcAmcAxisSetup> as = null;
    if ( this.amcModule != null ){
      as = this.amcModule.getAxesSetup();
      for( int k : as.keySet() ){
        if ( as.get(k).getAxisName().equals(this.masterAxisCombo.getSelectedText()) ){
          masterAxisId = k;
          break;
        }
      }  
    }
    Vector<String> units = buildUnitLabels( this.amcModule, masterAxisId);
    // Index 2 of the master's labels gives the units for the start and stop tracking positions.
    // invalidate marks each label for re-layout so the next pack fits the new text.
    this.startUnitsLabel.setText(units.get(2));
    this.startUnitsLabel.invalidate();
    this.stopUnitsLabel.setText(units.get(2));
    this.stopUnitsLabel.invalidate();
    // Falls back to the master axis when no tool axis matches.
    toolAxisId = masterAxisId;
    if (as != null) {
      for ( int k : as.keySet() ){
        if ( as.get(k).getAxisName().equals(this.toolAxisCombo.getSelectedText()) ){
          toolAxisId = k;
          break;
        }
      }
    }
    // Example: if the tool combo text matches no axis, toolAxisId keeps the master's id, and the
    // tool rows show the master's units. Index 2 is position, 3 is return velocity, and 4 serves
    // both ramps and slew rate.
    units = buildUnitLabels( this.amcModule, toolAxisId );
    this.startPosUnitsLabel.setText(units.get(2));
    this.startPosUnitsLabel.invalidate();
    this.returnVelUnitsLabel.setText(units.get(3));  
    this.returnVelUnitsLabel.invalidate();
    this.returnRampsUnitsLabel.setText(units.get(4));
    this.returnRampsUnitsLabel.invalidate();
    this.slewUnitsLabel.setText(units.get(4));
    this.slewUnitsLabel.invalidate();
  }

  /**
   * Called when the value of a datasource changes.  Used to refresh the tag listing
   */
  @Override
  protected void refreshTagDisplay()
  {
    // Passes false so a tag refresh keeps the current axis lists and selections. Calling
    // reloadAxes(true) here would reset both axis combos on every data source change.
    reloadAxes( false );
  } /* refreshTagDisplay */
  
  
  /**
   * Called during initialization and also upon value change of the moduleNameCombo. 
   * Calls refreshTagDisplay as well as reloading the axis selection combo box contents. 
   * @param reload true if the combo should be reloaded
   */
  protected void reloadAxes( boolean reload )
  {
    // Calls the base class version directly. Calling the overridden refreshTagDisplay here would
    // loop, because that method calls back into this one.
    super.refreshTagDisplay();
    // Reload the axis combo boxes only when requested.
    if ( reload ){
      // The module is chosen by the combo's selected text, so the placeholder shown when no
      // modules exist is passed to getAmcModule like any other name.
      this.amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(this.moduleNameCombo.getSelectedText());

      List<String> labels = new ArrayList<String>();
      List<Integer> values = new ArrayList<Integer>();
      // With a module, both combos start with Select axis (value 0) followed by each axis name and
      // id. Without one, they list the default axis names map with no placeholder, so index 0 is a
      // real axis.
      if ( this.amcModule != null ) {
        labels.add("Select axis");
        values.add(0);
        for( AdcAmcAxisSetup as : this.amcModule.getAxesSetup().values() ){
          labels.add(as.getAxisName());
          values.add(as.getAxisId());
        }
      } else {
        Map<Integer, String> nms = AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
        labels.addAll(nms.values());
        values.addAll(nms.keySet());
      }
      // Both combos get the same label and value lists and are reset to index 0, which drops any
      // earlier axis choice.
      this.masterAxisCombo.onValuesChanged(labels, values);
      this.toolAxisCombo.onValuesChanged(labels, values);
      this.masterAxisCombo.selectIndex(0);
      this.toolAxisCombo.selectIndex(0);
    }
    // Runs whether or not the lists were reloaded, so unit text follows every axis or tag change.
    this.updateUnitLabels();
  } /* reloadAxes */

  
  /**
   * Create the GUI for this editor instance
   */
  private void buildLayout()
  {
    // The content pane is a four-column grid. row advances only on the last cell of each row (the
    // row++ inside a constraint), so every cell added before it shares that row.
    Container pane = getContentPane();
    pane.setLayout(new GridBagLayout());
    int row = 0;
    
    // Tag Line    
    pane.add(createHeaderPanel(),
             new GridBagConstraints(0, row++, 4, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
    
    // Both groups must exist before the radios are built, because each radio is added to its group
    // as it is created.
    startModeGroup = new ValueButtonGroup();
    stopModeGroup = new ValueButtonGroup();

    pane.add(new JLabel("Module Name:"), 
            new GridBagConstraints(0,row,1,1,0,0, GridBagConstraints.EAST,
               GridBagConstraints.NONE, new Insets(0,0,5,5),0,0));
    moduleNameCombo = new ValueComboBox();  
    moduleNameCombo.setName("cbModuleName");  
    pane.add(moduleNameCombo, new GridBagConstraints(1,row,1,1,0,0,GridBagConstraints.WEST,
           GridBagConstraints.NONE, new Insets(0,0,5,5),0,0));

    // Column 2 labels carry weightx 1, so extra dialog width goes to that column and pushes the
    // tag selectors to the right edge.
    pane.add(new JLabel("In Progress"),
             new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    inProgressBox = new TagSelectorPanel();
    pane.add(inProgressBox,
             new GridBagConstraints(3, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    pane.add(new JLabel("Complete"),
             new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    completeBox = new TagSelectorPanel();
    pane.add(completeBox,
             new GridBagConstraints(3, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
    // Line
    this.directionLabel = new JLabel("Direction of Master");
    pane.add(this.directionLabel,
             new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    directionCombo = new ValueComboBox();
    pane.add(directionCombo,
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));    

    pane.add(new JLabel("Instruction Status"),
             new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.NORTHEAST,
             GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

    statusBox = new TagSelectorPanel();
    pane.add(statusBox,
             new GridBagConstraints(3, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    // Line
    pane.add(new JLabel("Synchronized Tool Output"),
             new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    syncToolOutputCombo = new ValueComboBox();
    pane.add(syncToolOutputCombo,
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    pane.add(new JLabel("Cycle Count"),
             new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    cycleCountBox = new TagSelectorPanel();
    pane.add(cycleCountBox,
             new GridBagConstraints(3, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
    // Tabbed Pane                           
    tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    // The tab pane spans all four columns and stretches horizontally. Its three panels have their
    // own grids with fixed rows 0 to 3.
    pane.add(tabbedPane,
             new GridBagConstraints(0, row++, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
             GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));

    // Drive Train Tab
    driveTrainPanel = new JPanel();
    driveTrainPanel.setLayout(new GridBagLayout());

    // Spans three columns in the drive train tab. verify reads it to decide whether the master and
    // tool may be the same axis and whether the master's encoder option is required.
    encoderAsPrimaryMasterChk = new CheckBoxEditor();
    encoderAsPrimaryMasterChk.setText("Use Encoder as Primary Master Axis");
    encoderAsPrimaryMasterChk.setName("encoderAsPrimaryMasterChkbx");
    driveTrainPanel.add(encoderAsPrimaryMasterChk,
                        new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

    driveTrainPanel.add(new JLabel("Master Axis"),
                        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
    
    masterAxisCombo = new ValueComboBox();
    driveTrainPanel.add(masterAxisCombo,
                        new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

    driveTrainPanel.add(new JLabel("Tool Axis"),
                        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));

    toolAxisCombo = new ValueComboBox();
    driveTrainPanel.add(toolAxisCombo,
                        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

    this.synchRatioLabel = new JLabel("Synchronize Ratio");
    driveTrainPanel.add(this.synchRatioLabel,
                        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

    this.ratioField = new TagSelectorPanel();
    driveTrainPanel.add(this.ratioField,
                        new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    tabbedPane.add("DriveTrain", driveTrainPanel);

    this.trackingStartPanel = new JPanel(new GridBagLayout());

    // The radio has empty text. The label and combos in its row name the mode. Each radio's
    // listener reapplies the enable rules for its tab when it is clicked.
    this.startByInputRadio = new JRadioButton("");
    this.startByInputRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AdcInst_FCO_Editor.this.updateTrackingStartFields();
      }
    });
    this.startModeGroup.add(this.startByInputRadio);
    this.trackingStartPanel.add(this.startByInputRadio,
                                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    // Input and edge controls sit in one flow panel spanning grid columns 1 to 3, so they stay
    // together on the first row of the tab.
    JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    this.startInputLabel = new JLabel("Tool Input");
    tmpPanel.add(this.startInputLabel);

    this.startInputCombo = new ValueComboBox();
    tmpPanel.add(this.startInputCombo);

    this.startEdgeLabel = new JLabel("Input Edge");
    tmpPanel.add(this.startEdgeLabel);

    this.startEdgeCombo = new ValueComboBox();
    tmpPanel.add(this.startEdgeCombo);

    this.trackingStartPanel.add(tmpPanel, new GridBagConstraints(1, 0, 3, 1, 0, 0,
                                                                 GridBagConstraints.WEST,
                                                                 GridBagConstraints.NONE,
                                                                 new Insets(0, 5, 5, 5), 0, 0));

    this.startAtMasterRadio = new JRadioButton("");
    this.startAtMasterRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AdcInst_FCO_Editor.this.updateTrackingStartFields();
      }
    });
    this.startModeGroup.add(this.startAtMasterRadio);
    this.trackingStartPanel.add(this.startAtMasterRadio,
                                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    this.startAtMasterLabel = new JLabel("Start Tracking At Master Position");
    this.trackingStartPanel.add(this.startAtMasterLabel,
           new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.startPosField = new TagSelectorPanel();
    this.trackingStartPanel.add(this.startPosField,
                                new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // Placeholder text until updateUnitLabels sets the real units. Weightx 1 on this column keeps
    // the row packed to the left.
    this.startUnitsLabel = new JLabel("<units>");
    this.trackingStartPanel.add(this.startUnitsLabel,
                                new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0,
                                GridBagConstraints.WEST, 
                                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    tabbedPane.add("Tracking Start", this.trackingStartPanel);

    this.trackingStopPanel = new JPanel(new GridBagLayout());

    this.stopByInputRadio = new JRadioButton("");
    this.stopByInputRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AdcInst_FCO_Editor.this.updateTrackingStopFields();
      }
    });
    this.stopModeGroup.add(this.stopByInputRadio);
    this.trackingStopPanel.add(this.stopByInputRadio,
                               new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    this.stopInputLabel = new JLabel("Tool Input");
    tmpPanel.add(this.stopInputLabel);

    this.stopInputCombo = new ValueComboBox();
    tmpPanel.add(this.stopInputCombo);

    this.stopEdgeLabel = new JLabel("Input Edge");
    tmpPanel.add(this.stopEdgeLabel);

    this.stopEdgeCombo = new ValueComboBox();
    tmpPanel.add(this.stopEdgeCombo);

    this.trackingStopPanel.add(tmpPanel, new GridBagConstraints(1, 0, 3, 1, 0, 0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE,
                                                                new Insets(0, 5, 5, 5), 0, 0));

    this.stopAtMasterRadio = new JRadioButton("");
    this.stopAtMasterRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AdcInst_FCO_Editor.this.updateTrackingStopFields();
      }
    });
    this.stopModeGroup.add(this.stopAtMasterRadio);
    this.trackingStopPanel.add(this.stopAtMasterRadio,
                               new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    this.stopAtMasterLabel = new JLabel("Stop Tracking At Master Position");
    this.trackingStopPanel.add(this.stopAtMasterLabel,
                               new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.stopPosField = new TagSelectorPanel();
    this.trackingStopPanel.add(this.stopPosField, 
                               new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.stopUnitsLabel = new JLabel("<units>");
    this.trackingStopPanel.add(this.stopUnitsLabel,
                               new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // The third stop mode. Its row holds the tracking time field and a fixed msec label, since
    // that unit text never changes.
    this.stopTimeRadio = new JRadioButton("");
    this.stopTimeRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AdcInst_FCO_Editor.this.updateTrackingStopFields();
      }
    });
    this.stopModeGroup.add(this.stopTimeRadio);
    this.trackingStopPanel.add(this.stopTimeRadio,
                               new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    this.trackingTimeLabel = new JLabel("Tracking Time");
    this.trackingStopPanel.add(this.trackingTimeLabel,
                               new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    
    this.trackingTimeField = new TagSelectorPanel();
    this.trackingStopPanel.add(this.trackingTimeField, 
                               new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.msecLabel = new JLabel("(msec)");
    this.trackingStopPanel.add(this.msecLabel,
                               new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    tabbedPane.add("Tracking Stop", this.trackingStopPanel);

    // Slew Rate
    pane.add(new JLabel("Slew Rate"),
             new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // Slew rate and the three tool rows below use the main grid, with units labels spanning
    // columns 2 and 3.
    this.slewRateField = new TagSelectorPanel();  
    pane.add(this.slewRateField,
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.slewUnitsLabel = new JLabel("<units>");
    pane.add(this.slewUnitsLabel,
             new GridBagConstraints(2, row++, 2, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    // Tool Start Position
    this.toolStartPosLabel = new JLabel("Tool Start Position");
    pane.add(this.toolStartPosLabel,
             new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    this.toolStartPosField = new TagSelectorPanel();
    pane.add(this.toolStartPosField,
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    this.startPosUnitsLabel = new JLabel("<units>");
    pane.add(this.startPosUnitsLabel, 
             new GridBagConstraints(2, row++, 2, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    // Tool Return Velocity
    this.toolReturnVelLabel = new JLabel("Tool Return Velocity");
    pane.add(this.toolReturnVelLabel, 
            new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    this.returnVelField = new TagSelectorPanel();
    pane.add(this.returnVelField, 
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    this.returnVelUnitsLabel = new JLabel("<units>");
    pane.add(this.returnVelUnitsLabel,
             new GridBagConstraints(2, row++, 2, 1, 1, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    // Tool Return Ramps
    this.toolReturnRampsLabel = new JLabel("Tool Return Ramps");
    pane.add(this.toolReturnRampsLabel, 
             new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
             GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    this.returnRampsField = new TagSelectorPanel();
    pane.add(this.returnRampsField, 
             new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    
    this.returnRampsUnitsLabel = new JLabel("<units>");
    pane.add(this.returnRampsUnitsLabel, 
             new GridBagConstraints(2, row++, 2, 1, 1, 0, GridBagConstraints.WEST,
             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    // Command Row
    footerPanel = new InstructionEditorPanel();
    // Added last so it sits below every other row. It spans all four columns and is the control
    // bound to the Comment property in the constructor.
    pane.add(footerPanel,
             new GridBagConstraints(0, row, 4, 1, 0, 0, GridBagConstraints.NORTH, 
             GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));    
  } /* buildLayout */  
  
}
