/*
 * Lets the user edit an instruction that ties up to three boolean state-source tags to the three
 * outputs of one motion-axis channel picked from a combo box. The constructor builds the Swing
 * controls, configures the three tag selectors, fills the channel combo from the ChannelRegistry,
 * attaches the channel listener, maps instruction field names to controls, and then sizes the
 * dialog. The selected channel text is the shared key: it sets the module name and channel number,
 * the output labels from ModuleNames, and, through the axis setup, which of outputs 2 and 3 can be
 * used. On a channel change the listener runs those three updates in that order, and verify()
 * accepts the dialog only when at least one source holds a tag.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Color;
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

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.ModuleNames;
import unnamed.ChannelRegistry;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class AdcInst_WAMO_Editor extends InstructionEditor {

    //
    // Constructor
    //
    public AdcInst_WAMO_Editor(Frame aWindow, AdcInstruction aInstruction) {
        
        // The base constructor runs first. tagDictionary, isUsingStructure() and
        // createHeaderPanel() are used below but are not declared in this class, so they come from
        // InstructionEditor.
        super(aWindow, aInstruction);
        
        // amcManager must be set before the channel-name lookup and before updateAvailability(),
        // because both dereference it. buildLayout() must also run before any control is touched,
        // since every control field stays null until then.
        amcManager = ProjectManager.getDeviceHelper();
        
        // Create the component controls
        buildLayout();
        
        // Register this editor with the comment panel
        commentField.bindInstruction(this);
        
        // One TagDataTypeMap instance, built from BOOLEAN_IN with the extended flag on, is shared
        // by all three selectors, so they accept the same tag types.
        TagDataTypeMap laTypes = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
        laTypes.setExtended(true);
        stateSource1.configure(tagDictionary, laTypes);
        // Each selector gets two different strings, one through setName and one through setLabel;
        // the listeners in this class never compare against either of them.
        stateSource1.setName("Source 1");
        stateSource1.setLabel("Source1");
        stateSource2.configure(tagDictionary, laTypes);
        stateSource2.setName("Source 2");
        stateSource2.setLabel("Source2");
        stateSource3.configure(tagDictionary, laTypes);
        stateSource3.setName("Source 3");
        stateSource3.setLabel("Source3");
        
        List<String> laAxisNames;
        // The feature flag picks the source list: with AMC disabled the combo lists
        // getHsoChannelNames(), otherwise getAmcChannelNames().
        if(!FeatureMatrix.Feature.AMC.isEnabled())
        {
            laAxisNames = amcManager.getHsoChannelNames();
        }
        else
        {
            laAxisNames = amcManager.getAmcChannelNames();
        }      
        // With no names, the combo shows only the ANS_NOMODULES placeholder and
        // refreshTagDisplay() is skipped, so the output fields keep the empty text they were built
        // with.
        if(laAxisNames.size() == 0)
        {
            List<String> lsaNoItems = new ArrayList<String>();
            lsaNoItems.add(ANS_NOMODULES);
            
            channelNameCombo.setLabels(lsaNoItems);
            
        } else {
            // Only real channel names trigger refreshTagDisplay(), which fills the three output
            // labels for whichever channel the combo selects first.
            channelNameCombo.setLabels(laAxisNames);          
            refreshTagDisplay();
        }
        
        // The listener is attached after setLabels(), so filling the combo above never reaches
        // updateModuleAndChannel() or the availability check.
        channelNameCombo.addActionListener(channelNameListener);
        
        // Map the instruction field names to their editor controls
        applyEntries( Arrays.asList( new String[] { "Comment", "ModuleName", "ChannelNbr", "ChannelName", "OutputState1", "OutputState2", "OutputState3"  } ),
           Arrays.asList((ValueControl)commentField, moduleNameField, channelNumberField, channelNameCombo, stateSource1, stateSource2, stateSource3 )
         );
        
        // Runs after the labels are set, because it only changes editability and colour, not text.
        makeOutputsReadOnly();
        
        // This runs once after the controls are mapped, so it uses whatever channel the combo
        // shows at that moment. Later changes reach it through channelNameListener or
        // setUsingStructure().
        updateAvailability();
        
        // Packs after all labels and texts are set, so the dialog is sized to its final contents.
        pack();
        
    }
   
    /**
     * Grey out outputs 2 and 3 where the selected axis setup does not allow them.
     */
    private void updateAvailability() {
        
        // The combo's selected text is the device key. When it is the placeholder or an unknown
        // channel, findDevice may return null, and then nothing changes.
        String channel = channelNameCombo.getSelectedText();
        
        AdcAmcAxisSetup setup = (AdcAmcAxisSetup) amcManager.findDevice( channel );
        
        if ( setup != null ) {
            // Output 2 stays available unless getAxisEnableRequired() returns exactly 1, so 0 or 2
            // both keep it enabled. Output 3 follows the same rule with getAxisUsesAtRest().
            boolean isAvailable2 = (setup.getAxisEnableRequired() != 1);
            if ( !isAvailable2 ) {
                // The label is overwritten here, but enabling the field again does not restore it.
                // Only refreshTagDisplay() does that, which is why the listener calls
                // refreshTagDisplay() before this method.
                outputState2Field.setText("Not Available");
            }
            outputState2Field.setEnabled( isAvailable2 );
            // Selector 2 is enabled only when the editor is not in structure mode and the output
            // is available. Selector 1 is never changed by this method.
            stateSource2.setEnabled( !isUsingStructure() && isAvailable2);
            
            boolean isAvailable3 = (setup.getAxisUsesAtRest() != 1);
            if ( !isAvailable3 ) {
                outputState3Field.setText("Not Available");
            }
            outputState3Field.setEnabled( isAvailable3 );
            stateSource3.setEnabled( !isUsingStructure() && isAvailable3 );
        }

    }
    
    //
    // Instruction Operand methods
    //
    
    /**
     * Get the list of operands to be validated
     */
    @Override
    public Collection<Operand> getOperands() {
        // Returns the three selectors in output order 1, 2, 3. verify() checks the same three
        // selectors.
        return Arrays.asList( new Operand[] { stateSource1, stateSource2, stateSource3 } );
    }
    
    /**
     * Get the list of output operands
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        //
        // This instruction has no output operands
        //
        return Arrays.asList( new Operand[] { } );
    }
    
    //
    // Base class overrides
    //
    
    
    /**
     * Determine if the input operand has a non-empty tag name.
     * 
     * @param aOperand Reference to an editor operand instance
     * @return TRUE if tag name is not empty
     */
    private boolean hasOperandTag( final Object aOperand ) {
        
        // Returns true only when the operand is an AdcDataOperand with a non-null tag and
        // non-empty text. Any other object, including null, gives false.
        boolean lbHasTag = false;
        
        if ( (aOperand != null) && (aOperand instanceof AdcDataOperand) ) {
            
            AdcAbstractTag  loTag = ((AdcDataOperand)aOperand).getData();
            if ( loTag != null ) {
                if ( loTag instanceof AdcConstTag ) {
                    // Constant tags are judged by their constant text rather than their tag name.
                    // For example, a constant "0" counts as assigned.
                    lbHasTag = !((AdcConstTag)loTag).getConstText().isEmpty();
                    
                } else {
                    lbHasTag = !loTag.getTagName().isEmpty();
                }
            }
        }
        
        return(lbHasTag);
    }
    
    @Override
    protected boolean verify() {
        
        // The dialog is valid unless all three sources are empty. For example, if only Source 3
        // holds a tag, the first two checks fail, the third passes, and the result is true with no
        // message.
        boolean lbValid = true;
               
        //At least one out state should be assigned
        if ( !hasOperandTag(stateSource1.getValue()) &&
                !hasOperandTag(stateSource2.getValue()) && 
                !hasOperandTag(stateSource3.getValue()) ) {
            lbValid = false;
            
            // The error box uses this dialog as its parent. The method then returns false, so the
            // caller gets the rejection after the user dismisses the message.
            JOptionPane.showMessageDialog( this, "At least one output state needs to be defined.", "Error", JOptionPane.ERROR_MESSAGE );
        }
                
        return(lbValid);
    }
    
    /**
     * Show the output point labels, or the default labels when fewer than three are given.
     * 
     * @param aListLabels
     */
    private void setOutputLabels( final List<String> aListLabels ) {
        
        // At least three labels are needed before any of them is used. A list of two gives all
        // three defaults, and entries after the third are ignored. The isEmpty() test adds nothing
        // once size() >= 3 is required.
        boolean lbHasLabels = !aListLabels.isEmpty() && (aListLabels.size() >= 3);
       
        outputState1Field.setText( lbHasLabels ? aListLabels.get(0) : "OUT 1 - GP" );
        outputState2Field.setText( lbHasLabels ? aListLabels.get(1) : "OUT 2 - EN" );
        outputState3Field.setText( lbHasLabels ? aListLabels.get(2) : "OUT 3 - ATR" );
    }
    
    private void makeOutputsReadOnly() {
        
        // The output fields only display labels. Editing is turned off, and their background is
        // set to the dialog's background.
        outputState1Field.setEditable(false);
        outputState2Field.setEditable(false);
        outputState3Field.setEditable(false);
        
        Color loBackground = getBackground();
        outputState1Field.setBackground(loBackground);
        outputState2Field.setBackground(loBackground);
        outputState3Field.setBackground(loBackground);
    }
    
    //
    // Overridden methods

    
    /**
     * Update the module and channel fields when the channel ComboBox is modified.
     */
    protected void updateModuleAndChannel() {
                
        // Set the module name for the selected channel
        String lsChannelName = channelNameCombo.getSelectedText();
        // The module name comes from the message helper using the channel text. An empty result
        // clears both the module and channel-number fields.
        String lsModuleName = ProjectManager.getMessageHelper().getModuleNameForAxis( lsChannelName );
        
        if ( !lsModuleName.isEmpty() ) {
            
            moduleNameField.setText( lsModuleName );
            
            // The channel number is looked up on the current PLC's AMC module. If that module is
            // missing, the field is left blank rather than showing a stale number.
            AdcAmcModule loAmcModule = PlcSessionManager.getCurrentPlc().getAmcModule( lsModuleName );
            
            channelNumberField.setText( (loAmcModule != null) ? "" + loAmcModule.getChannelDisplayNumber( lsChannelName ) : "" );
            
        } else {
            
            moduleNameField.setText( "" );
            channelNumberField.setText( "" );
        }
    }
    
    
    @Override
    protected void refreshTagDisplay() {
        
        // Builds the output descriptions for the selected channel and passes them on. Fewer than
        // three results make setOutputLabels() fall back to the default GP, EN and ATR texts.
        List<String> laLabels = ModuleNames.buildOutputPointDescriptions( channelNameCombo.getSelectedText(), false, true  );
        setOutputLabels( laLabels );
    }
    
    /**
     * Get the Instruction UI control that represents the axis name
     */
    @Override
    protected Component getTagComponent() {
        // The channel combo is what the base class receives as the tag component.
        return( channelNameCombo );
    }
    
    /**
     * Get the Instruction UI control that represents the channel number
     */
    @Override
    protected Component getPositionComponent() {
        // The channel number field is what the base class receives as the position component.
        return( channelNumberField );
    }
    
    /**
     * Get the Instruction UI control that represents the module description/name
     */
    @Override
    protected Component getUnitsComponent() {
        // The module name field is what the base class receives as the units component.
        return( moduleNameField );
    }
    
    @Override
    public void setUsingStructure( boolean toggleReadOnly ) {
        // This override does not call super and ignores toggleReadOnly. It only reruns
        // updateAvailability(), which reads isUsingStructure() to decide whether selectors 2 and 3
        // can be enabled.
        updateAvailability();
    }
    
    /**
     * Reacts only to events from a ValueComboBox named CO_CHANNELNAME. The three calls run in
     * order: module and channel fields first, then labels (which clears any earlier "Not
     * Available"), then availability, which may mark outputs unavailable again.
     */
    ActionListener channelNameListener = new ActionListener() {
        
        @Override
        public void actionPerformed( ActionEvent event ) {
           
            if ( (event.getSource() instanceof ValueComboBox) && 
                 CO_CHANNELNAME.equals( ((ValueComboBox)event.getSource()).getName() ) ) {
                
                updateModuleAndChannel();
                refreshTagDisplay();
                updateAvailability();
            }
        }
    };
    
    /**
     * String literal for the channel name combo box
     */  
    final private static String CO_CHANNELNAME = "cbChannelName";
    
    /**
     * String literal for the message when no AMC axes are found 
     */  
    final private static String ANS_NOMODULES = "No AMC Axes Configured";
    /**
     * Package-private and null until the constructor sets it. Every channel lookup in this class
     * goes through it.
     */
    ChannelRegistry amcManager = null;
    private ValueTextField moduleNameField;
    private NumericField channelNumberField;
    /**
     * Its selected text drives every lookup in this editor.
     */
    private ValueComboBox channelNameCombo;
    private InstructionEditorPanel commentField;
    private TagSelectorPanel stateSource1;
    private TagSelectorPanel stateSource2;
    private TagSelectorPanel stateSource3;
    private ValueTextField outputState1Field;
    private ValueTextField outputState2Field;
    private ValueTextField outputState3Field;
    
    /**
     * Content grid: row 0 is the header across three columns, row 1 is the axis label and combo,
     * row 2 is the state sources in columns 0–1 with the outputs in column 2, and row 3 is the
     * comment panel across the full width.
     */
    private void buildLayout() {
        this.getContentPane().setLayout( new GridBagLayout() );
        this.getContentPane().add(
            createHeaderPanel(),
            new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 15, 0 ), 0, 0 ) );
        
        JLabel loLabel = new JLabel( "Axis Name:" );
        loLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        this.getContentPane().add(
            loLabel,
            new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        
        channelNameCombo = new ValueComboBox();
        // The name must equal CO_CHANNELNAME, or channelNameListener ignores every selection
        // change.
        channelNameCombo.setName( CO_CHANNELNAME );
        this.getContentPane().add(
            channelNameCombo,
            new GridBagConstraints( 1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        
        JPanel pnlStateSource = new JPanel( new GridBagLayout() );
        stateSource1 = new TagSelectorPanel();
        stateSource2 = new TagSelectorPanel();
        stateSource3 = new TagSelectorPanel();
        
        pnlStateSource.add(stateSource1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
        pnlStateSource.add(stateSource2, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
        pnlStateSource.add(stateSource3, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
             
        this.getContentPane().add(
            pnlStateSource,
            new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        
        final JPanel pnlOutputs = new JPanel( new GridBagLayout() );
        
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns( 12 );
        // These two fields are filled only by updateModuleAndChannel() and cannot take keyboard
        // focus.
        moduleNameField.setFocusable(false);
        channelNumberField = new NumericField();
        channelNumberField.setColumns( 12 );
        channelNumberField.setFocusable(false);
        
        int nSpacing = 0;
        // nPadding is the gap below each output row, and nSpacing is the vertical gap inside each
        // FlowLayout row.
        int nPadding = 8;
        
        JPanel pnlOutput1 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing) );            
        pnlOutput1.add( new JLabel("1:") );
        outputState1Field = new ValueTextField();
        outputState1Field.setColumns( 16 );
        outputState1Field.setFocusable(false);
        pnlOutput1.add(outputState1Field);
        pnlOutputs.add(pnlOutput1, new GridBagConstraints( 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets( 0, 0, nPadding, 0 ), 0, 0 ));
        
        JPanel pnlOutput2 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing)  );            
        pnlOutput2.add( new JLabel("2:") );
        outputState2Field = new ValueTextField();
        outputState2Field.setColumns( 16 );
        outputState2Field.setFocusable(false);        
        pnlOutput2.add(outputState2Field);
        pnlOutputs.add(pnlOutput2, new GridBagConstraints( 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets( 0, 0, nPadding, 0 ), 0, 0 ));
        
        JPanel pnlOutput3 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing)  );            
        pnlOutput3.add( new JLabel("3:") );
        outputState3Field = new ValueTextField();
        outputState3Field.setColumns( 16 );
        outputState3Field.setFocusable(false);
        pnlOutput3.add(outputState3Field);
        pnlOutputs.add(pnlOutput3, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets( 0, 0, nPadding, 0 ), 0, 0 ));
        
        this.getContentPane().add(
                pnlOutputs,
                new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

        // The borders are set after the panels are filled. Each one combines a titled border with
        // a 5-pixel inner margin.
        pnlStateSource.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "State Source", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        pnlOutputs.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Outputs", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        
        // Add the global instruction and tag name fields
        commentField = new InstructionEditorPanel();
        this.getContentPane().add(
                commentField,
                new GridBagConstraints( 0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 0, 0 ), 0, 0 ) );       
    }
}
