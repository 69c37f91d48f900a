/*
 * Lets the user edit an instruction that ties up to four boolean state-source tags to four outputs
 * of a high-speed I/O module picked from a combo box. The constructor builds the Swing controls,
 * configures the four tag selectors, fills the module combo from the message helper, attaches the
 * module listener, maps instruction field names to controls, and then sizes the dialog. The
 * selected module name is the shared key: refreshTagDisplay() uses it to fetch output descriptions
 * and to set highSpeedEnabled, which shifts both the default label texts and the row numbers from
 * 1–4 to 3–6. verify() accepts the dialog only when at least one of the four sources holds a tag.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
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
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.DataArrayKind;
import unnamed.ModuleNames;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class AdcInst_WHSO_Editor extends InstructionEditor {
    
    //
    // Constructor
    //
    public AdcInst_WHSO_Editor(Frame aWindow, AdcInstruction aInstruction) {
        
        // The base constructor runs first. tagDictionary and createHeaderPanel() come from
        // InstructionEditor, and buildLayout() must run before any control field is used because
        // they stay null until then.
        super(aWindow, aInstruction);
                
        // Create the component controls
        buildLayout();
        
        // Register this editor with the comment panel
        commentField.bindInstruction(this);
        
        // One TagDataTypeMap instance, built from BOOLEAN_IN with the extended flag on, is shared
        // by all four selectors, so each one accepts the same tag types.
        TagDataTypeMap laTypes = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
        laTypes.setExtended(true);
        stateSource1.configure(tagDictionary, laTypes);
        stateSource1.setName("Source 1");
        stateSource1.setLabel("Source1");
        stateSource2.configure(tagDictionary, laTypes);
        stateSource2.setName("Source 2");
        stateSource2.setLabel("Source2");
        stateSource3.configure(tagDictionary, laTypes);
        stateSource3.setName("Source 3");
        stateSource3.setLabel("Source3");
        // The fourth selector is set up the same way as the first three. Its name and label differ
        // from each other, and no listener here compares against either one.
        stateSource4.configure(tagDictionary, laTypes);
        stateSource4.setName("Source 4");
        stateSource4.setLabel("Source4");
        
        // When no high-speed module names exist, the combo shows only the ANS_NOMODULES
        // placeholder and refreshTagDisplay() is skipped, so the output fields keep their built
        // state.
        List<String> laModuleNames = ProjectManager.getMessageHelper().getHighSpeedIoModuleNames();
        if(laModuleNames.size() == 0)
        {
            List<String> lsaNoItems = new ArrayList<String>();
            lsaNoItems.add(ANS_NOMODULES);
            
            moduleNameCombo.setLabels(lsaNoItems);
            
        } else {
            moduleNameCombo.setLabels(laModuleNames);
            // Fills the output labels for the module the combo selects first, and records whether
            // it is an HSO module.
            refreshTagDisplay();
        }
        
        // The listener is attached after setLabels(), so filling the combo above does not reach
        // it.
        moduleNameCombo.addActionListener(moduleNameListener);
        
        // Map the instruction field names to their editor controls
        applyEntries( Arrays.asList( new String[] { "Comment", "ModuleName", "OutputState1", "OutputState2", "OutputState3", "OutputState4" } ),
           Arrays.asList((ValueControl)commentField, moduleNameCombo, stateSource1, stateSource2, stateSource3, stateSource4 )
        );
        
        // No availability step follows. All four selectors keep whatever enabled state the base
        // class and applyEntries() leave them in.
        makeOutputsReadOnly();
        
        // Packs after the labels are set, so the dialog is sized to its final text.
        pack();
    }
    
    //
    // Instruction Operand methods
    //
    
    /**
     * Get the list of operands to be validated
     */
    @Override
    public Collection<Operand> getOperands() {
        // Returns the four selectors in order 1 to 4. verify() walks the same four values in the
        // same order.
        return Arrays.asList( new Operand[] { stateSource1, stateSource2, stateSource3, stateSource4 } );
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
        
        // Returns true only for an AdcDataOperand with a non-null tag and non-empty text. Constant
        // tags are judged by their constant text and other tags by their name. Any other object,
        // including null, gives false.
        boolean lbHasTag = false;
        
        if ( (aOperand != null) && (aOperand instanceof AdcDataOperand) ) {
            
            AdcAbstractTag  loTag = ((AdcDataOperand)aOperand).getData();
            if ( loTag != null ) {
                if ( loTag instanceof AdcConstTag ) {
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
        
        // Starts invalid and becomes valid on the first source holding a tag. For example, with
        // sources 1–3 empty and source 4 set to a constant "5", the loop reaches index 3, sets
        // true and stops.
        boolean lbValid = false;
        
        
        // The Vector is raw and holds the selectors' values at indices 0–3, in source order.
        Vector laLabelsVector = new Vector();
        laLabelsVector.add(0, stateSource1.getValue());
        laLabelsVector.add(1, stateSource2.getValue());
        laLabelsVector.add(2, stateSource3.getValue());
        laLabelsVector.add(3, stateSource4.getValue());
        
        //At least one out state should be assigned
        for (Object laItem : laLabelsVector) {
            if (hasOperandTag(laItem) )
            {
                lbValid = true;
                break;
                            
            }
        }
        
        // The error box appears only when no source passed the check, and the method then returns
        // false to the caller.
        if(!lbValid){
            JOptionPane.showMessageDialog( this, "At least one output state needs to be defined.", "Error", JOptionPane.ERROR_MESSAGE );
        }
        
        return(lbValid);
    }
    
    /**
     * Use the given label unless it is missing or only a number; otherwise fall back
     * to the default output name for the point.
     */
    private String getOutputLabel( final boolean abNamedPoint, final boolean abExtended, final String asLabel, final int anOutputNumber ) {
        
        // A label is kept when it comes from a named point and is not made only of digits. For
        // example, "Pump" is kept but "12" falls back to a default. An empty label does not match
        // the digits pattern, so it is returned unchanged when abNamedPoint is true.
        String lsLabel = "";
        if ( abNamedPoint && !(asLabel.matches( "^[0-9]+$" )) ) {
            lsLabel = asLabel;
            
        } else if (abExtended) {
            // The extended defaults are shifted by two: 1 gives "Output 3", 2 gives "Output 4", 3
            // gives "Output 5", and any other number gives "Output 6".
            lsLabel = (anOutputNumber == 1) ? "Output 3" : 
                      (anOutputNumber == 2) ? "Output 4" : 
                      (anOutputNumber == 3) ? "Output 5" : "Output 6";
            
        } else {
            // The plain defaults follow the output number, and any number other than 1 to 3 gives
            // "Output 4".
            lsLabel = (anOutputNumber == 1) ? "Output 1" : 
                      (anOutputNumber == 2) ? "Output 2" : 
                      (anOutputNumber == 3) ? "Output 3" : "Output 4";
        }
        
        return(lsLabel);
    }
    
    /**
     * Show the output point labels and numbers for the selected module.
     * 
     * @param aListLabels
     */
    private void setOutputLabels( final boolean abExtended, final List<String> aListLabels ) {
        
        // At least four descriptions are needed. With fewer, every field gets an empty label and
        // abNamedPoint false, so all four fall back to the numbered defaults.
        boolean lbHasLabels = !aListLabels.isEmpty() && (aListLabels.size() >= 4);
        
        outputState1Field.setText( getOutputLabel( lbHasLabels, abExtended, (lbHasLabels ? aListLabels.get(0) : ""), 1 ) );
        outputState2Field.setText( getOutputLabel( lbHasLabels, abExtended, (lbHasLabels ? aListLabels.get(1) : ""), 2 ) );
        outputState3Field.setText( getOutputLabel( lbHasLabels, abExtended, (lbHasLabels ? aListLabels.get(2) : ""), 3 ) );
        outputState4Field.setText( getOutputLabel( lbHasLabels, abExtended, (lbHasLabels ? aListLabels.get(3) : ""), 4 ) );
        
        // Adjust the output point numbers
        if ( abExtended ) {
            outputLabel1.setText( "3:" );
            outputLabel2.setText( "4:" );
            outputLabel3.setText( "5:" );
            outputLabel4.setText( "6:" );
            
        } else {
            outputLabel1.setText( "1:" );
            outputLabel2.setText( "2:" );
            outputLabel3.setText( "3:" );
            outputLabel4.setText( "4:" );
        }
    }
    
    private void makeOutputsReadOnly() {
        
        // The four output fields only display labels. Editing is turned off, and their background
        // is set to the dialog's background.
        outputState1Field.setEditable(false);
        outputState2Field.setEditable(false);
        outputState3Field.setEditable(false);
        outputState4Field.setEditable(false);
        
        Color loBackground = getBackground();
        outputState1Field.setBackground(loBackground);
        outputState2Field.setBackground(loBackground);
        outputState3Field.setBackground(loBackground);
        outputState4Field.setBackground(loBackground);
    }
    
    /**
     * Refresh the output labels for the selected module.
     */
    @Override
    protected void refreshTagDisplay() {
        
        // The selected combo text feeds both the description lookup (with both flags true) and the
        // HSO test. The placeholder text goes through the same path when it is selected.
        String lsModuleName = moduleNameCombo.getSelectedText();
        List<String> laLabels = ModuleNames.buildOutputPointDescriptions( lsModuleName, true, true  );
        
        // Stores the result in highSpeedEnabled and passes it straight to setOutputLabels(), so
        // labels and numbering always follow the module that is currently selected.
        highSpeedEnabled = ModuleNames.isHsoModule(lsModuleName);
        setOutputLabels( highSpeedEnabled, laLabels );
        
    }
    
    /**
     * Get the Instruction UI control that represents the axis name
     */
    @Override
    protected Component getTagComponent() {
        // Returns null because this editor has no axis-name control.
        return( null );
    }
    
    /**
     * Get the Instruction UI control that represents the channel number
     */
    @Override
    protected Component getPositionComponent() {
        // Returns null because this editor has no channel-number control.
        return( null );
    }
    
    /**
     * Get the Instruction UI control that represents the module description/name
     */
    @Override
    protected Component getUnitsComponent() {
        // The module combo is what the base class receives as the units component.
        return( moduleNameCombo );
    }
    
    /**
     * Holds whether the last module passed to refreshTagDisplay() is an HSO module. It is written
     * only there.
     */
    private boolean highSpeedEnabled = false;
    /**
     * Reacts only to events from a ValueComboBox named CO_MODULENAME, and then only refreshes the
     * output labels and numbering.
     */
    ActionListener moduleNameListener = new ActionListener() {
        
        @Override
        public void actionPerformed( ActionEvent event ) {
           
            if ( (event.getSource() instanceof ValueComboBox) && 
                 CO_MODULENAME.equals( ((ValueComboBox)event.getSource()).getName() ) ) {
                
                refreshTagDisplay();
            }
        }
    };
    
    /**
     * String literal for the module name combo box
     */ 
    final private static String CO_MODULENAME = "cbModuleName";
    
    /**
     * String literal for the message when no HS modules are found 
     */  
    final private static String ANS_NOMODULES = "No HS Modules Configured";
    
            
    /**
     * Its selected text is the key for every output lookup in this editor.
     */
    private ValueComboBox moduleNameCombo;
    private InstructionEditorPanel commentField;
    private TagSelectorPanel stateSource1;
    private TagSelectorPanel stateSource2;
    private TagSelectorPanel stateSource3;
    private TagSelectorPanel stateSource4;
    private ValueTextField outputState1Field;
    private ValueTextField outputState2Field;
    private ValueTextField outputState3Field;
    private ValueTextField outputState4Field;
    /**
     * These number labels are kept as fields because setOutputLabels() rewrites their text when
     * the module type changes.
     */
    private JLabel outputLabel1;
    private JLabel outputLabel2;
    private JLabel outputLabel3;
    private JLabel outputLabel4;
    
    /**
     * Content grid: row 0 is the header across three columns, row 1 is the module label and combo,
     * row 2 is the state sources in columns 0–1 with the outputs in column 2, and row 3 is the
     * comment panel across the full width.
     */
    private void buildLayout() {
        this.getContentPane().setLayout( new GridBagLayout() );
        this.getContentPane().add(
            createHeaderPanel(),
            new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 15, 0 ), 0, 0 ) );
        
        JLabel loLabel = new JLabel( "Module Name:" );
        loLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        this.getContentPane().add(
            loLabel,
            new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        
        moduleNameCombo = new ValueComboBox();
        // The name must equal CO_MODULENAME, or moduleNameListener ignores every selection change.
        moduleNameCombo.setName( CO_MODULENAME );
        this.getContentPane().add(
            moduleNameCombo,
            new GridBagConstraints( 1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        
        JPanel pnlStateSource = new JPanel( new GridBagLayout() );
        // In this layout the titled border with a 5-pixel inner margin is set as soon as each
        // panel is created, before it is filled.
        pnlStateSource.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "State Source", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        
        stateSource1 = new TagSelectorPanel();
        pnlStateSource.add(stateSource1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
        
        stateSource2 = new TagSelectorPanel();
        pnlStateSource.add(stateSource2, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
        
        stateSource3 = new TagSelectorPanel();
        pnlStateSource.add(stateSource3, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ));
        
        stateSource4 = new TagSelectorPanel();
        // The last source row has no bottom inset, unlike the 5-pixel gap below rows 0 to 2.
        pnlStateSource.add(stateSource4, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ));
        
        this.getContentPane().add(
            pnlStateSource,
            new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        
        final JPanel pnlOutputs = new JPanel( new GridBagLayout() );        
        pnlOutputs.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Outputs", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
           
        int nSpacing = 0;
        int nPadding = 8;
        
        JPanel pnlOutput1 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing) );            
        outputLabel1 = new JLabel("1:");
        pnlOutput1.add( outputLabel1 );
        
        outputState1Field = new ValueTextField();
        outputState1Field.setColumns( 16 );
        outputState1Field.setFocusable(false);
        pnlOutput1.add(outputState1Field);

        // The first output row gets a 2-pixel top inset. Every output row except the last gets
        // nPadding below it.
        pnlOutputs.add(pnlOutput1, new GridBagConstraints(  0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 2, 0, nPadding, 0 ), 0, 0 ));
        
        JPanel pnlOutput2 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing)  );            
        outputLabel2 = new JLabel("2:");
        pnlOutput2.add( outputLabel2 );
        
        outputState2Field = new ValueTextField();
        outputState2Field.setColumns( 16 );
        outputState2Field.setFocusable(false);        
        pnlOutput2.add(outputState2Field);
        
        pnlOutputs.add(pnlOutput2, new GridBagConstraints( 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, nPadding, 0 ), 0, 0 ));
        
        JPanel pnlOutput3 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing)  );            
        outputLabel3 = new JLabel("3:");
        pnlOutput3.add( outputLabel3 );
        
        outputState3Field = new ValueTextField();
        outputState3Field.setColumns( 16 );
        outputState3Field.setFocusable(false);
        pnlOutput3.add(outputState3Field);
        
        pnlOutputs.add(pnlOutput3, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, nPadding, 0 ), 0, 0 ));
        
        JPanel pnlOutput4 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, nSpacing)  );            
        outputLabel4 = new JLabel("4:");
        pnlOutput4.add( outputLabel4 );
        
        outputState4Field = new ValueTextField();
        outputState4Field.setColumns( 16 );
        outputState4Field.setFocusable(false);        
        pnlOutput4.add(outputState4Field);
        
        // The last output row has no bottom inset, so the Outputs panel ends flush with its border
        // margin.
        pnlOutputs.add(pnlOutput4, new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ));
        
        
        this.getContentPane().add(
                pnlOutputs, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        
        
        // Add the global instruction and tag name fields
        commentField = new InstructionEditorPanel();
        this.getContentPane().add(
                commentField,
                new GridBagConstraints( 0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 0, 0 ), 0, 0 ) );       
        
        
    }
}
