/*
 * Builds the editing panel for one high speed output channel of a BrickHighSpeedIO, with a channel
 * name row above three tabs: scaling and feedback, pulse train and output limits, and limit
 * switches with passive limits. The constructor builds every widget first and then loads the
 * channel's stored values into them, so all fields exist before loadChannelValues touches them.
 * Item and document listeners keep dependent controls enabled or disabled and rewrite unit labels
 * and the allowed position range as the user edits. validateChannel checks required names, passive
 * limit tags and the rotary modulo, and shows a dialog for the first failure. collectChanges then
 * records only the edited widgets by property name, storing enum choices as ordinals that
 * loadChannelValues reads back by indexing values().
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.PosUnitType;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardPosUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardTimeUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.TimeUnitType;
import com.renlalio.common.model.plc.p1.BrickHSOutputChannel;
import com.renlalio.common.model.plc.p1.BrickHighSpeedIO;
import com.renlalio.apps.util.UiUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;

import unnamed.SummaryKey;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.CheckBox;
import unnamed.ResourceLoader;
import unnamed.ValueComboBox;
import unnamed.NumberField;
import unnamed.NumericField;
import unnamed.ValueTextField;
import unnamed.ValueButtonGroup;
import unnamed.TagSelectorPanel;
import unnamed.Operand;
import unnamed.ChannelEditor;
import unnamed.ChannelView;

/** Panel used to collect the High Speed Output required params for each channel */
public class HighSpeedOutputPanel extends ModulePanel implements ChannelEditor, ChannelView {

    private ValueTextField channelNameField; // user-assigned name, max 16 chars

    /**
     * Channel model being edited. loadChannelValues and collectChanges both cast it to
     * BrickHSOutputChannel, so the panel must be given that subtype or both throw
     * ClassCastException.
     */
    private BrickHighSpeedIO highSpeedIO;

    /**
     * Reference table handed to every DataOperandField built here, so that operand fields can
     * resolve tags against it.
     */
    private TagDictionary context;

    /**
     * Holds the three tabs built in buildTabs, in grid row 1 below the channel name row.
     */
    private JTabbedPane tabbedPane;
    /**
     * Several of these labels have their text rewritten by updateUnitLabels: countsUnitLabel,
     * countsLabel, maxCycleUnitsLabel and rotaryUnitLabel get the position unit, and
     * secondsUnitLabel gets the velocity unit. directionLabel1 and directionLabel2 follow the
     * pulse-and-direction radio, and the positive and negative limit unit and status labels follow
     * their passive limit checkboxes.
     */
    private JLabel datatypeLabel, countsLabel,
                    maxCycleUnitsLabel, rotaryUnitLabel, countsUnitLabel, secondsUnitLabel,
                    directionLabel1, directionLabel2, 
                    channelNameLabel,
                    positiveLimitUnitLabel, positiveLimitStatusLabel, positiveLimitAtLabel,
                    negativeLimitUnitLabel, negativeLimitStatusLabel, negativeLimitAtLabel;
    private CheckBox rotaryCycleCheckBox;
    /**
     * Values are PosUnitType constants in the order Pulse, Standard, Custom. The selected value
     * decides which pulses-per-unit text feeds the range computation and which text
     * getPositionUnits returns.
     */
    private ValueButtonGroup posUnitTypeSelector;
    private ValueComboBox standardPosUnitCombo;
    private ValueTextField customPosUnitNameField;
    /**
     * Each edit of either field reruns updateCountsDisplay, so the allowed position range tracks
     * typing. collectChanges stores both as float.
     */
    private NumberField  pulsesPerStandardUnitField, pulsesPerCustomUnitField;
    private JLabel customPosPulsesLabel, posPulsesLabel, secondsLabel;
    
    /**
     * Values 0, 1 and 2 map to the pulse-and-direction, CW and quadrature radios, in the order
     * they are passed to setButtons.
     */
    private ValueButtonGroup pulseTrainSelector;

    /**
     * Value 0 is the 32-bit signed integer radio and 1 is the 32-bit float radio. Only value 1
     * enables positionScaleResCombo and its labels, and the value also picks the formatting branch
     * in updateCountsDisplay.
     */
    private ValueButtonGroup positionDatatypeSelector;
    /**
     * Values are TimeUnitType.Standard and TimeUnitType.Custom. The selection decides whether
     * getTimeUnits reads the standard combo or the custom name field.
     */
    private ValueButtonGroup timeUnitTypeSelector;
    
    private ValueComboBox standardTimeUnitCombo;
    private ValueTextField customTimeUnitNameField;
    private NumberField secsPerCustomUnitField;
    
    /**
     * maxCycleLowLabel and maxCycleHighLabel show the symmetric range "-x to x". In the error case
     * only the low label stays visible, and it carries the message in place of a number.
     */
    private JLabel maxCycleLowLabel, maxCycleHighLabel, toLabel;
    /**
     * Combo values 1 to 4 pair with the labels "0.1" to "0.0001", that is, the count of decimal
     * places. updateCountsDisplay uses the value to pick the output format.
     */
    private ValueComboBox positionScaleResCombo;
    private NumberField rotCycleModuloField;
    /**
     * Enabled only while the pulse-and-direction radio is selected, through that radio's item
     * listener.
     */
    private NumericField dirSetupTimeField;
    /**
     * The three max rate fields show an empty value when the stored rate is 0.0, while the start
     * rate is shown as stored.
     */
    private NumberField startPulseRateField, maxPulseRateField, maxAccelRateField, maxDecelRateField;
    /**
     * The limit polarity groups use 0 for the first radio and 1 for the second. The on-error
     * groups use 0 for the "Use Max" radio and 1 for "Stop Move".
     */
    private ValueButtonGroup rotationConventionSelector, maxPulseOnErrorSelector, maxAccelOnErrorSelector, maxDecelOnErrorSelector, 
                        positiveLimitPolaritySelector, negativeLimitPolaritySelector;
    private JLabel decimalPointResLabel, startPulseUnitLabel, maxPulseUnitLabel, maxAccelUnitLabel, maxDecelUnitLabel;

    /**
     * Both combos hold values 0 to 16, where 0 is shown as "None". A nonzero value enables the
     * matching polarity radios.
     */
    private ValueComboBox positiveLimitInputCombo;
    private ValueComboBox negativeLimitInputCombo;
    private CheckBox positivePassiveLimitCheckBox;
    private CheckBox negativePassiveLimitCheckBox;

    /**
     * In the Limits tab the positive row shows positivePassiveLimitOperand as its limit and
     * negativePassiveLimitStatusOperand as its status bit. The negative row shows
     * positivePassiveLimitStatusOperand as its limit and negativePassiveLimitOperand as its status
     * bit. loadChannelValues and collectChanges use the same field-to-property pairing, so values
     * round-trip unchanged.
     */
    private TagSelectorPanel positivePassiveLimitOperand, negativePassiveLimitStatusOperand, 
            positivePassiveLimitStatusOperand, currPosFeedbackOperand, 
            negativePassiveLimitOperand, currVelFeedbackOperand, channelStatusOperand;

    /**
     * buildTabs must run before loadChannelValues, because loading calls setNewValue on fields
     * that only exist once the tabs are built.
     */
    public HighSpeedOutputPanel(BrickHighSpeedIO hsio, TagDictionary ctx) {
        
        highSpeedIO = hsio;
        context = ctx;

        buildTabs();
        loadChannelValues();

    }

    /**
     * Copies every stored channel property into its widget. Enum-backed properties are stored as
     * ordinals and turned back into constants by indexing the enum's values() array. This works
     * only while the ordinal order matches what collectChanges wrote, and a stored index past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    private void loadChannelValues() {
        BrickHSOutputChannel hso = (BrickHSOutputChannel) highSpeedIO;
        // The four values() arrays are taken once and reused below to map stored ordinals to
        // constants. For example, a stored PosUnitType of 2 selects values()[2], the third
        // declared constant.
        PosUnitType[] posUnitTypes = PosUnitType.values();
        StandardPosUnit[] stdPosUnits = StandardPosUnit.values();
        TimeUnitType[] timeUnitTypes=TimeUnitType.values();
        StandardTimeUnit[] stdTimeUnits=StandardTimeUnit.values();

        //General
        channelNameField.setNewValue(hso.getChannelName());

        // Scaling
        posUnitTypeSelector.setNewValue(posUnitTypes[hso.getPosUnitType()]);
        standardPosUnitCombo.setNewValue(stdPosUnits[hso.getStandardPosUnit()]);
        pulsesPerStandardUnitField.setNewValue(hso.getPulsesPerStandardUnit());
        customPosUnitNameField.setNewValue(hso.getCustomPosUnitName());
        pulsesPerCustomUnitField.setNewValue(hso.getPulsesPerCustomUnit());
        // Datatype and scale resolution are stored as plain integers, 0/1 and 1 to 4, and set
        // directly without any enum lookup.
        positionDatatypeSelector.setNewValue(hso.getPositionRangeType());
        positionScaleResCombo.setNewValue(hso.getPositionScaleRes());
        timeUnitTypeSelector.setNewValue(timeUnitTypes[hso.getTimeUnitType()]);
        standardTimeUnitCombo.setNewValue(stdTimeUnits[hso.getStandardTimeUnit()]);
        customTimeUnitNameField.setNewValue(hso.getCustomTimeUnitName());
        secsPerCustomUnitField.setNewValue(hso.getSecsPerCustomUnit());
        // The three feedback operands are loaded unconditionally. The passive limit operands are
        // loaded further down whatever the state of their checkboxes.
        currPosFeedbackOperand.setNewValue(hso.getCurrPosFeedback());
        currVelFeedbackOperand.setNewValue(hso.getCurrVelFeedback());
        channelStatusOperand.setNewValue(hso.getChannelStatusFeedback());
        
        // Pulse Train
        pulseTrainSelector.setNewValue(hso.getPulseTrainConfig());
        rotationConventionSelector.setNewValue(hso.getRotationConvention());
        rotaryCycleCheckBox.setNewValue(hso.getRotCycleOption());
        rotCycleModuloField.setNewValue(hso.getRotCycleModulo());
        dirSetupTimeField.setNewValue(hso.getDirSetupTime());

        // Output Limits
        double srate = hso.getStartPulseRate();
        startPulseRateField.setNewValue(srate); 
        double mrate = hso.getMaxPulseRate();
        // A stored 0.0 max rate is turned into null so the field holds no value. The (Double) cast
        // boxes the nonzero case so both branches of the conditional have a reference type. For
        // example, 0.0 becomes null and 2500.0 becomes Double 2500.0.
        maxPulseRateField.setNewValue(mrate != 0.0 ? (Double) mrate : null);
        double marate = hso.getMaxAccelRate();
        maxAccelRateField.setNewValue(marate != 0.0 ? (Double) marate : null);
        double mdrate = hso.getMaxDecelRate();
        maxDecelRateField.setNewValue(mdrate != 0.0 ? (Double) mdrate : null);

        maxPulseOnErrorSelector.setNewValue(hso.getMaxPulseOnError());
        maxAccelOnErrorSelector.setNewValue(hso.getMaxAccelOnError());
        maxDecelOnErrorSelector.setNewValue(hso.getMaxDecelOnError());

        // Polarity is loaded before the limit input combos. updateLimitInputEnables reads each
        // combo's value to enable its polarity radios.
        positiveLimitPolaritySelector.setNewValue(hso.getPositiveLimitPolarity());
        negativeLimitPolaritySelector.setNewValue(hso.getNegativeLimitPolarity());
        positiveLimitInputCombo.setNewValue(hso.getPositiveLimitInput());
        negativeLimitInputCombo.setNewValue(hso.getNegativeLimitInput());
        
        // Passive Limits
        positivePassiveLimitCheckBox.setNewValue(hso.getPositivePassiveLimitEnable());
        negativePassiveLimitCheckBox.setNewValue(hso.getNegativePassiveLimitEnable());
        positivePassiveLimitOperand.setNewValue(hso.getPositivePassiveLimit());
        // Follows the pairing noted at the operand field declarations: the NegativePassiveLimit
        // property feeds the status field in the positive row, and the NegativePassiveLimitStatus
        // property feeds the status field in the negative row.
        negativePassiveLimitStatusOperand.setNewValue(hso.getNegativePassiveLimit());
        positivePassiveLimitStatusOperand.setNewValue(hso.getPositivePassiveLimitStatus());
        negativePassiveLimitOperand.setNewValue(hso.getNegativePassiveLimitStatus());
    }


    @Override
    public Map<SummaryKey<?>, AbstractMap.SimpleEntry<String, List<String>>> getSummary() {
        Map<SummaryKey<?>, AbstractMap.SimpleEntry<String,List<String>>> result = new HashMap<>();
        AbstractMap.SimpleEntry<String, List<String>> entry = new AbstractMap.SimpleEntry<>("HSInput Channel", java.util.Arrays.asList(channelNameField.getText()));
        result.put(ProjectManager.getChannelSummaryKey(), entry);

        return result;
    }

    /**
     * Enables both polarity radios of the matching side only when that side's input combo holds a
     * nonzero value. For example, "None" (0) disables them and input 3 enables them. A source that
     * is neither combo changes nothing.
     */
    private void updateLimitInputEnables(ValueComboBox src) {
        if (src.equals(positiveLimitInputCombo)) {
            Iterator<AbstractButton> iter = Collections.list(positiveLimitPolaritySelector.getElements()).iterator();
            // Both radios of the group are set the same way, so the user cannot leave one enabled
            // and the other disabled.
            while(iter.hasNext()) iter.next().setEnabled(
                        ((Integer)positiveLimitInputCombo.getValue()) != 0 ? true : false); 
        }
        else if (src.equals(negativeLimitInputCombo)) {
            Iterator<AbstractButton> iter = Collections.list(negativeLimitPolaritySelector.getElements()).iterator();
            while(iter.hasNext()) iter.next().setEnabled(
                        ((Integer)negativeLimitInputCombo.getValue()) != 0 ? true : false); 
        }
    }

    /** Create all of the GUI elements in a tabbed pane */
    private void buildTabs() {
        // Lays the panel out in a three-column grid, with the name label in column 0, the name
        // field spanning columns 1 and 2, and the tab pane spanning all three columns in row 1.
        this.setLayout(new GridBagLayout());
        // The component name carries the channel id, for example "Channel 3" for id 3.
        this.setName("Channel " + highSpeedIO.getChannelId());

        tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(new EmptyBorder(5,5,5,5));

        // Channel name row
        channelNameLabel = new JLabel("Channel Name");
        this.add(channelNameLabel, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, 
                    GridBagConstraints.NONE, 
                    new Insets(10, 10, 5, 10), 
                    0, 0));        
        // The same limit of 16 is given both to the constructor and through setMaxLength.
        channelNameField = new ValueTextField(16);
        channelNameField.setMaxLength(16);
        this.add(channelNameField, 
                new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(10, 0, 5, 10), 
                    0, 0));        
                    
        // The tab pane alone has weight 1.0 in both directions, so any extra space in the panel
        // goes to the tabs and not to the name row.
        this.add(tabbedPane, 
                new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, 
                    GridBagConstraints.NORTH, 
                    GridBagConstraints.BOTH, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));

        // Scaling & Feedback
        JPanel scaling = new JPanel();
        // Stacks feedback, scaling and rotary cycle sections in column 0, separated by horizontal
        // separators that stretch across the width.
        scaling.setLayout(new GridBagLayout());
        
        scaling.add(createFeedbackPanel(), 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        scaling.add(new JSeparator(), 
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 5, 10, 5), 
                    0, 0));
        scaling.add(createScalingPanel(), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        scaling.add(new JSeparator(), 
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 5, 10, 5), 
                    0, 0));
        scaling.add(createRotaryCyclePanel(), 
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));         
        // An empty vertical box with weighty 1.0 takes up the leftover height, so the sections
        // above stay pinned to the top of the tab.
        scaling.add(Box.createVerticalBox(),
                new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
                    GridBagConstraints.NORTH, 
                    GridBagConstraints.VERTICAL, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));         
                    
        tabbedPane.addTab("Scaling & Feedback", scaling);
       
        //Pulse Train & Output Limits Tab
        JPanel pulseAndOutput = new JPanel();
        // Pulse train settings above a separator, then output limits, with the same bottom filler
        // that keeps the content at the top.
        pulseAndOutput.setLayout(new GridBagLayout());
                
        pulseAndOutput.add(createPulseTrainPanel(), 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));        
        pulseAndOutput.add(new JSeparator(), 
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 5, 10, 5), 
                    0, 0));
        pulseAndOutput.add(createOutputLimitsPanel(), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));   
        pulseAndOutput.add(Box.createVerticalBox(),
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, 
                    GridBagConstraints.NORTH, 
                    GridBagConstraints.VERTICAL, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));   
                                        
        tabbedPane.addTab("Output Settings", pulseAndOutput);
        
        //Limits Tab
        JPanel limits = new JPanel();
        // Physical limit switches, a separator, and then passive limits. The first section gets a
        // 20-pixel top inset.
        limits.setLayout(new GridBagLayout());
        
        limits.add(createLimitSwitchPanel(),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(20, 5, 5, 5), 
                    0, 0));
        limits.add(new JSeparator(), 
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 5, 10, 5), 
                    0, 0));
        limits.add(createPassiveLimitsPanel(),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        limits.add(Box.createVerticalBox(),
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, 
                    GridBagConstraints.NORTH, 
                    GridBagConstraints.VERTICAL, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));         
        tabbedPane.addTab("Limits", limits);
    }

    /**
     * Builds the passive limits section. It has four operand fields, all created disabled, and two
     * checkboxes whose listeners enable one value field and one status field each, together with
     * their labels. Grid rows run as follows: row 0 is the title, rows 1 and 2 are the positive
     * limit and its status, and rows 3 and 4 are the negative limit and its status.
     */
    private Component createPassiveLimitsPanel() {

        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());

        // BOOLEAN_OUT operands serve as the status bits. This is shared by
        // negativePassiveLimitStatusOperand and negativePassiveLimitOperand.
        TagDataTypeMap booleanOut = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        negativePassiveLimitStatusOperand = new TagSelectorPanel(context, booleanOut);
        negativePassiveLimitStatusOperand.setName("Positive Position Limit Status");
        negativePassiveLimitStatusOperand.setEnabled(false);
        negativePassiveLimitOperand =  new TagSelectorPanel(context, booleanOut);
        negativePassiveLimitOperand.setName("Negative Position Limit Status");
        negativePassiveLimitOperand.setEnabled(false);
        
        // NUMBER_IN operands serve as the limit values. This is shared by
        // positivePassiveLimitOperand and positivePassiveLimitStatusOperand.
        TagDataTypeMap numIn = new TagDataTypeMap(DataArrayKind.NUMBER_IN, false, false);
        positivePassiveLimitOperand = new TagSelectorPanel(context, numIn);
        positivePassiveLimitOperand.setName("Positive Position Limit");
        positivePassiveLimitOperand.setEnabled(false);
        positivePassiveLimitStatusOperand = new TagSelectorPanel(context, numIn);
        positivePassiveLimitStatusOperand.setName("Negative Position Limit");
        positivePassiveLimitStatusOperand.setEnabled(false);

        // The checkbox has no text because its caption is the separate positiveLimitAtLabel in the
        // next column. The listener enables or disables the positive row's value field, status
        // field, unit label and status label together on each select or deselect.
        positivePassiveLimitCheckBox = new CheckBox("");
        positivePassiveLimitCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                positivePassiveLimitOperand.setEnabled(flag);
                negativePassiveLimitStatusOperand.setEnabled(flag);
                positiveLimitUnitLabel.setEnabled(flag);
                positiveLimitStatusLabel.setEnabled(flag);
            }
        });
        // The icon is loaded from the classpath through this class's loader, and the same
        // ImageIcon instance is reused for the negative label.
        ImageIcon img = new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/onthefly.png"));
        positiveLimitAtLabel = new JLabel("Positive Position Limit at");
        positiveLimitAtLabel.setIcon(img);
        // Unit and status labels start disabled to match the unchecked checkbox, because the
        // listener only runs on later state changes.
        positiveLimitUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_4"), JLabel.LEADING);
        positiveLimitUnitLabel.setEnabled(false);
        positiveLimitStatusLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STATUS_BIT"));
        positiveLimitStatusLabel.setEnabled(false);

        negativePassiveLimitCheckBox = new CheckBox("");
        // The same pattern as the positive checkbox. It toggles positivePassiveLimitStatusOperand
        // and negativePassiveLimitOperand, which sit in the negative row.
        negativePassiveLimitCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                positivePassiveLimitStatusOperand.setEnabled(flag);
                negativePassiveLimitOperand.setEnabled(flag);
                negativeLimitUnitLabel.setEnabled(flag);
                negativeLimitStatusLabel.setEnabled(flag);
            }
        });

        negativeLimitAtLabel = new JLabel("Negative Position Limit at");
        negativeLimitAtLabel.setIcon(img);
        negativeLimitUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_4"), JLabel.LEADING);
        negativeLimitUnitLabel.setEnabled(false);
        negativeLimitStatusLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STATUS_BIT"));
        negativeLimitStatusLabel.setEnabled(false);

        // row advances only after the last cell of each row (row++ inside the constraints), so the
        // cells before it share the row.
        int row = 0;

        result.add( new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PASSIVE_LIMITS")),
                new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        result.add(positivePassiveLimitCheckBox,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(positiveLimitAtLabel,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(   positivePassiveLimitOperand, 
                new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(positiveLimitUnitLabel,
                new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        // The status label is anchored EAST in column 1, so it sits right-aligned under the "at"
        // label, beside the status operand in column 2.
        result.add(positiveLimitStatusLabel,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(   negativePassiveLimitStatusOperand, 
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        // The 15-pixel top inset on the negative row's cells separates the negative pair from the
        // positive pair above it.
        result.add(negativePassiveLimitCheckBox,
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,                 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(15, 15, 5, 5), 
                    0, 0));
        result.add(negativeLimitAtLabel,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,                 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(15, 15, 5, 5), 
                    0, 0));
        result.add(   positivePassiveLimitStatusOperand, 
                new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(15, 15, 5, 5), 
                    0, 0));
        result.add(negativeLimitUnitLabel,
                new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(15, 15, 5, 5), 
                    0, 0));
        result.add(negativeLimitStatusLabel,
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(   negativePassiveLimitOperand, 
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));

        return result;
    }


    /**
     * Builds the physical limit switch rows. Each side has an input combo (None or input 1 to 16)
     * and two polarity radios placed in columns 2 and 3. The radios start enabled or disabled
     * according to the combo value through updateLimitInputEnables.
     */
    private Component createLimitSwitchPanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());


        int row = 0;

        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PHYSICAL_LIMITS")),
                new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));

        List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        
        // The first radio is preselected and maps to value 0. The second radio maps to 1.
        JRadioButton no = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_LIMITSW_NO"));
        no.setSelected(true);
        buttons.add(no);
        JRadioButton nc = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_LIMITSW_NC"));
        buttons.add(nc);
        positiveLimitPolaritySelector = new ValueButtonGroup();
        positiveLimitPolaritySelector.setButtons(buttons, 
                Arrays.asList(0, 1));

        // Value 0 means no input. Values 1 to 16 get labels looked up by key, for example v = 5
        // uses key "HS_GP_INPUT_5_LISTBOX".
        List<Integer> values = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        List<String> positiveLabels = new ArrayList<String>();
        
        for(Integer v : values){
            positiveLabels.add(v == 0 ? "None" : ResourceLoader.getBundleString("apps/uilabels/AdcModuleView",
                    "HS_GP_INPUT_" + v.toString() + "_LISTBOX"));
        }
        positiveLimitInputCombo = new ValueComboBox(positiveLabels, values);
        // Any item event, including the deselect half of a selection change, reruns
        // updateLimitInputEnables for this combo. Repeating the update is harmless because it only
        // sets enable flags from the current value.
        positiveLimitInputCombo.addItemListener(
                new ItemListener() { 
                    public void itemStateChanged(ItemEvent e) { 
                        HighSpeedOutputPanel.this.updateLimitInputEnables((ValueComboBox)e.getSource());
                        }   
                }   
                );

        result.add( new JLabel("Positive Limit Switch Input"), 
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(positiveLimitInputCombo, 
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));

        // The polarity radios go into consecutive columns starting at 2, giving columns 2 and 3
        // for the two radios.
        int select = 2;
        Iterator<AbstractButton> iter = Collections.list(positiveLimitPolaritySelector.getElements()).iterator();
        while(iter.hasNext()) {
            result.add(iter.next(), 
                new GridBagConstraints(select++, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        }    

        row += 1;

        // Both combos are built from the same label list instance and the same value list.
        List<String> negativeLabels = positiveLabels;
        
        negativeLimitInputCombo = new ValueComboBox(negativeLabels, values);
        negativeLimitInputCombo.addItemListener(
                new ItemListener() { 
                    public void itemStateChanged(ItemEvent e) { 
                        HighSpeedOutputPanel.this.updateLimitInputEnables((ValueComboBox)e.getSource());
                        }   
                }   
                );

        // The negative side gets new radio instances, because a Swing component can have only one
        // parent and one button group.
        buttons = new ArrayList<JRadioButton>();
        no = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_LIMITSW_NO"));
        no.setSelected(true);
        buttons.add(no);
        nc = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_LIMITSW_NC"));
        buttons.add(nc);
        negativeLimitPolaritySelector = new ValueButtonGroup();
        negativeLimitPolaritySelector.setButtons(buttons, Arrays.asList( 0, 1 ));

        result.add( new JLabel("Negative Limit Switch Input"), 
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 15, 5, 5), 
                    0, 0));
        result.add(negativeLimitInputCombo, 
                new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));

        int select2 = 2;
        Iterator<AbstractButton> iter2 = Collections.list(negativeLimitPolaritySelector.getElements()).iterator();
        while(iter2.hasNext()) {
            result.add(iter2.next(), 
                new GridBagConstraints(select2++, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        }    

        // Sets the initial enable state of the radios, since the combo listeners fire only on
        // later changes.
        updateLimitInputEnables(positiveLimitInputCombo);
        updateLimitInputEnables(negativeLimitInputCombo);

        return result;
    }

    /**
     * Builds the output limits rows: the start pulse rate, then max pulse, max accel and max
     * decel. Each max rate has an on-error row below it holding a "Use ..." or "Stop Move" choice,
     * and "Stop Move" (value 1) is preselected.
     */
    private Component createOutputLimitsPanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());
        
        // The start rate field uses the no-argument NumberField constructor, while the three max
        // fields below use NumberField(true, null, null). The fields therefore differ in
        // construction as well as in how loadChannelValues fills them.
        startPulseRateField  = new NumberField();
        startPulseRateField.setValidating(true);  

        startPulseUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_2"));

        int row = 0;
        
        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MAX_OUTPUT_LIMITS")),
                    new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        

        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","START_PULSE")),
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(startPulseRateField,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(startPulseUnitLabel,
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));  

        maxPulseRateField = new NumberField(true, null, null);
        maxPulseRateField.setValidating(true);                   
        maxPulseUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_2"));

        List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        
        JRadioButton use_max_vel = new JRadioButton("Use Max Velocity");
        buttons.add(use_max_vel);
        JRadioButton stop = new JRadioButton("Stop Move");
        buttons.add(stop);

        // Value 0 is "Use Max Velocity" and 1 is "Stop Move". setSelected on the stop button's
        // model makes 1 the default before any stored value is loaded.
        maxPulseOnErrorSelector = new ValueButtonGroup();
        maxPulseOnErrorSelector.setButtons(buttons, 
                Arrays.asList( 0, 1 ));
        maxPulseOnErrorSelector.setSelected(stop.getModel(), true);
        
        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MAX_PULSE")),
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxPulseRateField,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxPulseUnitLabel,
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));        

        // The on-error caption and its two radios share one FlowLayout panel that spans columns 1
        // and 2 under the rate field, so the radios line up beneath the rate value.
        JPanel onError = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        JLabel l1 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR"));                      
        onError.add(l1);
        Iterator<AbstractButton> iter = Collections.list(maxPulseOnErrorSelector.getElements()).iterator();
        while(iter.hasNext())
            onError.add(iter.next());
        
        result.add(onError,
                    new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        

        // Acceleration and deceleration use the UNIT_3 label, while pulse rates use UNIT_2. The
        // rows are otherwise built exactly like the max pulse rows.
        maxAccelRateField = new NumberField(true, null, null);
        maxAccelRateField.setValidating(true);                   
        maxAccelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_3"));

        buttons = new ArrayList<JRadioButton>();
        
        use_max_vel = new JRadioButton("Use Max Accel Rate");
        buttons.add(use_max_vel);
        stop = new JRadioButton("Stop Move");
        buttons.add(stop);
        
        maxAccelOnErrorSelector = new ValueButtonGroup();
        maxAccelOnErrorSelector.setButtons(buttons, 
                Arrays.asList( 0, 1 ));
        maxAccelOnErrorSelector.setSelected(stop.getModel(), true);

        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MAX_ACCEL")),
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxAccelRateField,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxAccelUnitLabel,
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));        

        JPanel onError2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        JLabel l2 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR"));                      
        onError2.add(l2);
        iter = Collections.list(maxAccelOnErrorSelector.getElements()).iterator();
        while(iter.hasNext())
            onError2.add(iter.next());
        
        result.add(onError2,
                    new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        

        // The same structure as acceleration: value 0 is "Use Max Decel Rate" and 1 is "Stop
        // Move", with 1 preselected.
        maxDecelRateField = new NumberField(true, null, null);
        maxDecelRateField.setValidating(true);                   
        maxDecelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNIT_3"));

        buttons = new ArrayList<JRadioButton>();
        use_max_vel = new JRadioButton("Use Max Decel Rate");
        buttons.add(use_max_vel);

        stop = new JRadioButton("Stop Move");
        buttons.add(stop);
        
        maxDecelOnErrorSelector = new ValueButtonGroup();
        maxDecelOnErrorSelector.setButtons(buttons, 
                Arrays.asList( 0, 1 ));
        maxDecelOnErrorSelector.setSelected(stop.getModel(), true);

        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MAX_DECEL")),
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxDecelRateField,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        
        result.add(maxDecelUnitLabel,
                new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));        


        JPanel onError3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        JLabel l3 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR"));                    
        onError3.add(l3);
        iter = Collections.list(maxDecelOnErrorSelector.getElements()).iterator();
        while(iter.hasNext())
            onError3.add(iter.next());
        
        result.add(onError3,
                    new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));        

        return result;
    }

    /**
     * Wraps the given component between the two direction labels after a 10-pixel indent. Both
     * label fields are reassigned on every call, so calling it twice would leave the listener in
     * createPulseTrainPanel toggling only the last pair.
     */
    private Component createDirectionRow(JComponent middle) {
        JPanel result = new JPanel();
        result.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Non-opaque, so the parent panel's background shows through the row.
        result.setOpaque(false);
        
        result.add(Box.createHorizontalStrut(10));
        directionLabel1 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIRECTION_LABEL1"));
        result.add(directionLabel1);
        
        result.add(middle);
        directionLabel2 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIRECTION_LABEL2"));
        UiUtils.styleLabel(directionLabel2);
        result.add(directionLabel2);
        
        return result;
    }

    /**
     * Builds the pulse train radios and the rotation convention radios. Only the
     * pulse-and-direction radio has a listener. When another radio in its group is chosen, that
     * radio receives DESELECTED and disables the direction setup row, so one listener covers all
     * three choices.
     */
    private JPanel createPulseTrainPanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());
        int row = 0;
        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSE_TRAIN")),
                new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(10, 5, 10, 5), 
                    0, 0));


        JRadioButton pulseAndDir = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PD_RADIO_BTN"));
        // The listener reads dirSetupTimeField and directionLabel1/2, which are assigned later in
        // this method and in createDirectionRow. The radio must not change state before then, or
        // the listener meets null fields.
        pulseAndDir.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                HighSpeedOutputPanel.this.directionLabel1.setEnabled(flag);
                HighSpeedOutputPanel.this.dirSetupTimeField.setEnabled(flag);
                HighSpeedOutputPanel.this.directionLabel2.setEnabled(flag);
            }
        });

        result.add(pulseAndDir, 
                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));

        // Created here and passed to createDirectionRow, which places it between the two direction
        // labels in columns 1 and 2 of the same row.
        dirSetupTimeField = new NumericField(false, false, 2, 100000);
        result.add(createDirectionRow(dirSetupTimeField), 
                new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,   
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0));
        
        JRadioButton dumbCWRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_CW_RADIO_BTN"));                    
        result.add(dumbCWRadio,
             new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,   
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0)); 

        JRadioButton quadEncoder = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "QUAD_RADIO_BTN"));
        result.add(quadEncoder,
             new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,   
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 5, 5), 
                    0, 0)); 

        // No button in this group or in the rotation convention group is preselected here. Their
        // initial selection comes from loadChannelValues.
        pulseTrainSelector = new ValueButtonGroup();
    
        pulseTrainSelector.setButtons(Arrays.asList(pulseAndDir, dumbCWRadio, 
                        quadEncoder), 
                Arrays.asList( 0, 1, 2 ));


        JRadioButton convention = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CW_INC_RADIO"));
        JRadioButton convention2 = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CCW_INC_RADIO"));
        rotationConventionSelector = new ValueButtonGroup();
        rotationConventionSelector.setButtons(Arrays.asList(convention, convention2), 
                Arrays.asList( 0, 1 ));

        // gridy 4 is hard-coded. It equals the value row holds at this point (title 0,
        // pulse-and-direction 1, CW 2, quadrature 3), so the caption lines up with the first
        // convention radio. Adding a row above requires changing this number.
        result.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ROTATION_CONVENTION")),
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 0, 5), 
                        0, 0));        
        result.add(convention,
                    new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 0, 5), 
                        0, 0));
        result.add(convention2,
                    new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));
        return result;
    }

    /**
     * Builds the read-back operand rows: current position, current velocity and channel status.
     * Each operand's name includes the channel id, for example "Current Position-Chan 2".
     */
    private JPanel createFeedbackPanel() {
        JPanel feedback = new JPanel();
        feedback.setLayout(new GridBagLayout());

        // Position and velocity are NUMBER_OUT operands, while channel status is an INTEGER_OUT
        // operand.
        TagDataTypeMap numOut = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
        currPosFeedbackOperand = new TagSelectorPanel(context, numOut);
        currPosFeedbackOperand.setName("Current Position-Chan " + highSpeedIO.getChannelId());

        currVelFeedbackOperand = new TagSelectorPanel(context, numOut);
        currVelFeedbackOperand.setName("Current Velocity-Chan " + highSpeedIO.getChannelId());

        TagDataTypeMap intOut = new TagDataTypeMap(DataArrayKind.INTEGER_OUT);
        channelStatusOperand = new TagSelectorPanel(context, intOut);
        channelStatusOperand.setName("Channel Status-Chan " + highSpeedIO.getChannelId());

        // These unit labels start with fixed resource text. updateUnitLabels later replaces them
        // with the position unit and with the position-per-time unit.
        countsUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "COUNTS"));                    
        secondsUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SECONDS"));                      
 
        feedback.add( new JLabel("<html><u><font size=3>Feedback</font></u></html>"),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(10, 0, 5, 5), 
                        0, 0));

        // CurrPos 
        feedback.add( new JLabel("Current Position"),  
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,  
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE,  
                        new Insets(0, 5, 5, 5),  
                        0, 0)); 
        feedback.add( currPosFeedbackOperand, 
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));

        // weightx 1.0 on the unit column takes up the extra width, so the label and operand
        // columns keep their natural size.
        feedback.add( countsUnitLabel, 
                new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));
        // CurrVel 
        feedback.add( new JLabel("Current Velocity"), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));
        feedback.add( currVelFeedbackOperand, 
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));
        
        feedback.add( secondsUnitLabel, 
                new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0, 5, 5, 5), 
                        0, 0));

        // Channel Status
        feedback.add( new JLabel("Channel Status"), 
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.VERTICAL, 
                        new Insets(0, 5, 0, 5), 
                        0, 0));
        // The status row's label carries weighty 1.0 with vertical fill, so extra height in the
        // feedback block collects in the last row.
        feedback.add( channelStatusOperand, 
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.VERTICAL, 
                        new Insets(0, 5, 0, 5), 
                        0, 0)); 

        return feedback;
    }

    /**
     * Builds the rotary mode checkbox with its modulo field and unit label. The checkbox listener
     * enables the field and label together, and the two calls after it copy the checkbox's current
     * state once, because the listener reacts only to later changes.
     */
    private JPanel createRotaryCyclePanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());
        rotCycleModuloField = new NumberField();
        // The field defaults to 0.0. verify rejects a modulo that is not greater than zero, so an
        // untouched field fails validation when rotary mode is on.
        rotCycleModuloField.setDefaultValue(0.0);
        rotaryUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_4"));  
        rotaryCycleCheckBox = new CheckBox();
        rotaryCycleCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "P1BRICK_ROTARY_MODE"));
        rotaryCycleCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                java.util.stream.Stream.of(rotCycleModuloField, rotaryUnitLabel)
                .forEach(c -> { c.setEnabled(e.getStateChange() == ItemEvent.SELECTED); });
            }
        });      
        rotCycleModuloField.setEnabled(rotaryCycleCheckBox.isSelected());
        rotaryUnitLabel.setEnabled(rotaryCycleCheckBox.isSelected());
        result.add( new JLabel("<html><u><font size=3>Rotary Cycle</font></u></html>"),  
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,  
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE,  
                        new Insets(0, 5, 5, 5),  
                        0, 0)); 
        result.add( rotaryCycleCheckBox,   
                new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,  
                        GridBagConstraints.WEST,  
                        GridBagConstraints.NONE,  
                        new Insets(0, 5, 5, 5),  
                        0, 0));  
             
        result.add( rotCycleModuloField,   
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,  
                        GridBagConstraints.WEST,  
                        GridBagConstraints.NONE,  
                        new Insets(0, 5, 5, 5),  
                        0, 0)); 

        result.add(rotaryUnitLabel , 
                new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,  
                        GridBagConstraints.WEST,  
                        GridBagConstraints.NONE,  
                        new Insets(0, 5, 5, 5),  
                        0, 0));
             
        return result;
    }

    /**
     * Builds the axis scaling grid. Columns are 0 for captions, 1 for radios, 2 for "Name"
     * captions, 3 for the combo or name field, 4 for "=", 5 for the count and 6 for its unit. Rows
     * are 1 to 3 for position units, 4 to 6 for datatype, resolution and range, and 7 to 8 for
     * time units. Each radio listener enables its own inputs and refreshes the unit labels and the
     * range.
     */
    private JPanel createScalingPanel() {
        JPanel scaling = new JPanel();
        scaling.setLayout(new GridBagLayout());

        JRadioButton pulse = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSE"));
        pulse.setName("radioPosUnitPulse");
        JRadioButton standard = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STANDARD"));
        standard.setName("radioPosUnitStd");
        JRadioButton custom = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","CUSTOM"));
        custom.setName("radioPosUnitCustom");
        // Radio order and value order must match. Pulse maps to PosUnitType.Pulse, and so on,
        // because RadioGroup pairs the two lists by position.
        posUnitTypeSelector = new ValueButtonGroup(java.util.Arrays.asList(pulse, standard, custom),
                java.util.Arrays.asList(
                PosUnitType.Pulse, PosUnitType.Standard, PosUnitType.Custom));
                
        // Pulse is the default choice, which is why the standard and custom inputs below start
        // disabled.
        pulse.setSelected(true);
        // The pulse radio only refreshes the labels. Disabling the standard and custom inputs
        // happens in their own listeners when they receive DESELECTED.
        pulse.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                 updateUnitLabels();
            }
        });  


        // The combo holds every StandardPosUnit constant in declaration order. getPositionUnits
        // casts the selected item back to StandardPosUnit to read its name.
        standardPosUnitCombo = new ValueComboBox(
                new ArrayList<StandardPosUnit>(
                    EnumSet.allOf(StandardPosUnit.class)));
        standardPosUnitCombo.setEnabled(false);
        // Changing the standard unit changes both the unit label text and the count range, because
        // the range depends on the selected unit type.
        standardPosUnitCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                 updateUnitLabels();
                 updateCountsDisplay();
            }
        });  

        // Starts disabled to match the default Pulse choice. The document listener below reruns
        // the range calculation on every insert, remove or attribute change.
        pulsesPerStandardUnitField = new NumberField(false, (double) 0, (double) Integer.MAX_VALUE);
        pulsesPerStandardUnitField.setEnabled(false);
        pulsesPerStandardUnitField.getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
            });
        int maxLength = 16;
        // The 16-character cap is set on the field and on its FilteredDocument, so text entered
        // through either path is limited. Every edit refreshes the unit labels, since a custom
        // name becomes the displayed position unit.
        customPosUnitNameField = new ValueTextField(maxLength);
        ((FilteredDocument)customPosUnitNameField.getDocument()).setMaxLength(maxLength);
        customPosUnitNameField.setEnabled(false);
        customPosUnitNameField.getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
            });

    
        // Built the same way as the standard pulses field. Its text is used by updateCountsDisplay
        // and verify only when Custom is selected.
        pulsesPerCustomUnitField = new NumberField(false, (double) 0, (double) Integer.MAX_VALUE);
        pulsesPerCustomUnitField.setEnabled(false);
        pulsesPerCustomUnitField.getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    updateCountsDisplay();
                }
            });

        // Each "pulses" caption starts disabled and is enabled only by its own radio's listener.
        posPulsesLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSES"));
        posPulsesLabel.setEnabled(false);
        
        customPosPulsesLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSES"));
        customPosPulsesLabel.setEnabled(false);
        
        // Selecting Standard enables its combo, count and caption. Leaving Standard disables them.
        // Both transitions refresh labels and range, so they always reflect the active unit type.
        standard.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                standardPosUnitCombo.setEnabled(flag);
                pulsesPerStandardUnitField.setEnabled(flag);
                posPulsesLabel.setEnabled(flag);
                updateUnitLabels();
                updateCountsDisplay();
            }
        });

        // The custom counterpart of the standard listener, toggling the name field, the pulses
        // field and the caption.
        custom.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                customPosUnitNameField.setEnabled(flag);
                pulsesPerCustomUnitField.setEnabled(flag);
                customPosPulsesLabel.setEnabled(flag);
                updateUnitLabels();
                updateCountsDisplay();
            }
        });

        scaling.add( new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AXIS_SCALING_TITLE")),
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 5), 
                    0, 0));

        scaling.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","POSITION_UNIT")),
                new GridBagConstraints(0,1,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,8,0,5),
                    0, 0));
        scaling.add(pulse,
                new GridBagConstraints(1,1,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 0, 5), 
                    0, 0));
        scaling.add(standard,
                new GridBagConstraints(1,2,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0, 5, 0, 5), 
                    0, 0));
        scaling.add(standardPosUnitCombo,
                new GridBagConstraints(3,2,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(new JLabel("="),
                new GridBagConstraints(4,2,1,1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    new Insets(0,0,0,5),
                    0, 0));
        scaling.add(pulsesPerStandardUnitField,
                new GridBagConstraints(5,2,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(posPulsesLabel,
                new GridBagConstraints(6,2,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,0),
                    0, 0));
        scaling.add(custom,
                new GridBagConstraints(1,3,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","NAME")),
                new GridBagConstraints(2,3,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(customPosUnitNameField,
                new GridBagConstraints(3,3,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(new JLabel("="),
                new GridBagConstraints(4,3,1,1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    new Insets(0,0,5,5),
                    0, 0));
        scaling.add(pulsesPerCustomUnitField,
                new GridBagConstraints(5,3,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(customPosPulsesLabel,
                new GridBagConstraints(6,3,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,0),
                    0, 0));
        // Value 0 is int32 and 1 is float32. updateCountsDisplay and updateDatatypeEnables cast
        // this value to int, so it must stay an Integer.
        JRadioButton int32 = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AIO_SIGNED32"));
        JRadioButton float32 = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AIO_FLOAT32"));
        positionDatatypeSelector = new ValueButtonGroup(java.util.Arrays.asList(int32, float32),
                java.util.Arrays.asList(
                Integer.valueOf(0), Integer.valueOf(1)));
                
        // int32 is the default, matching the resolution combo, its label and countsLabel, which
        // all start disabled.
        int32.setSelected(true);
        // Both datatype radios call updateDatatypeEnables, so a switch runs it twice (one
        // DESELECTED and one SELECTED event). Each run recomputes the same state from the current
        // selection.
        int32.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateDatatypeEnables();
            }
        });       
        float32.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                 updateDatatypeEnables();
            }
        });       
        
        datatypeLabel = new JLabel("<html>Position<br>Datatype</html/>");
        countsLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","COUNTS"));
        countsLabel.setEnabled(false);
 
        maxCycleUnitsLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","COUNTS"));
        decimalPointResLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","DECIMAL_POINT_RES"));
        decimalPointResLabel.setEnabled(false);

        // Labels "0.1" to "0.0001" pair with values 1 to 4. Changing the resolution reruns
        // updateDatatypeEnables, which also refreshes the range.
        positionScaleResCombo = new ValueComboBox(
                Arrays.asList("0.1", "0.01", "0.001", "0.0001"), 
                Arrays.asList(1, 2, 3, 4));
        positionScaleResCombo.setEnabled(false);
        positionScaleResCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                 updateDatatypeEnables();
            }
        });      

        scaling.add(datatypeLabel, 
                new GridBagConstraints(0, 4, 1, 2, 0.0, 0.0, 
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(8, 5, 0, 5),
                    0, 0));
        scaling.add(int32, 
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(8, 5, 0, 5),
                    0, 0));
        scaling.add(float32, 
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 5, 0, 5),
                    0, 0));
        // The resolution caption, combo and unit share one flow panel that spans grid columns 2 to
        // 6 of the float32 row.
        JPanel fPane2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        fPane2.add(decimalPointResLabel);
        fPane2.add(positionScaleResCombo);
        fPane2.add(countsLabel);
        
        scaling.add(fPane2, 
                new GridBagConstraints(2, 5, 5, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 5, 0, 0),
                    0, 0));

        // Both range labels start at "0" until updateCountsDisplay first runs.
        maxCycleLowLabel = new JLabel("0");
        maxCycleHighLabel = new JLabel("0");
        
        // The range line reads "caption low to high unit" in one flow panel, in row 6 spanning
        // columns 1 to 6.
        JPanel fPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 9, 0));
        JLabel l = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MAX_ALLOW_POS_CYCLE"));                    
        fPane.add(l);
        fPane.add(maxCycleLowLabel);
        toLabel = new JLabel(" to ");
        fPane.add(toLabel);
        fPane.add(maxCycleHighLabel);
        fPane.add(maxCycleUnitsLabel);

        scaling.add(fPane, 
                new GridBagConstraints(1, 6, 6, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0),
                        0, 0));

        // Radio order Standard then Custom matches the value list TimeUnitType.Standard,
        // TimeUnitType.Custom.
        JRadioButton timeStd = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STANDARD"));
        timeStd.setName("radioTimeUnitStd");
        JRadioButton timeCustom = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","CUSTOM"));
        timeCustom.setName("radioTimeUnitCustom");
        timeUnitTypeSelector = new ValueButtonGroup(java.util.Arrays.asList(timeStd, timeCustom),
                java.util.Arrays.asList(
                TimeUnitType.Standard, TimeUnitType.Custom));
                
        // Standard is the default. standardTimeUnitCombo is left enabled while the custom name,
        // seconds field and caption start disabled, which matches that default.
        timeStd.setSelected(true);
        
        standardTimeUnitCombo = new ValueComboBox(
                new ArrayList<StandardTimeUnit>(
                    EnumSet.allOf(StandardTimeUnit.class)));
        // Changing the standard time unit changes only the label text. The position range does not
        // depend on time units.
        standardTimeUnitCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                 updateUnitLabels();
            }
        });

        // The same 16-character cap and label refresh as the custom position unit name.
        customTimeUnitNameField = new ValueTextField(maxLength);
        ((FilteredDocument)customTimeUnitNameField.getDocument()).setMaxLength(maxLength);
        customTimeUnitNameField.setEnabled(false);
        customTimeUnitNameField.getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    updateUnitLabels();
                }
            });

                    
        // Starts disabled. It has no document listener, because no displayed label depends on its
        // value.
        secsPerCustomUnitField = new NumberField(false, (double) 0, (double) Integer.MAX_VALUE);
        secsPerCustomUnitField.setEnabled(false);
        secondsLabel= new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SECONDS"));
        secondsLabel.setEnabled(false);
        
         
        // Enables the standard time combo only while Standard is selected, then refreshes labels.
        timeStd.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                HighSpeedOutputPanel.this.standardTimeUnitCombo.setEnabled(
                        e.getStateChange() == ItemEvent.SELECTED);
                updateUnitLabels();
            }
        });

        timeCustom.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                boolean flag = (e.getStateChange() == ItemEvent.SELECTED);
                customTimeUnitNameField.setEnabled(flag);
                secsPerCustomUnitField.setEnabled(flag);
                secondsLabel.setEnabled(flag);
                updateUnitLabels();
            }
        });
        
        scaling.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","TIME_UNIT")),
                new GridBagConstraints(0,7,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(8,5,5,0),
                    0, 0));
        scaling.add(timeStd,
                new GridBagConstraints(1,7,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(8, 5, 0, 5), 
                    0, 0));
        scaling.add(standardTimeUnitCombo,
                new GridBagConstraints(3,7,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(8,5,0,5),
                    0, 0));
        scaling.add(timeCustom,
                new GridBagConstraints(1,8,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
                    
        scaling.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","NAME")), 
                new GridBagConstraints(2,8,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,5,5),
                    0, 0));
        scaling.add(customTimeUnitNameField,
                new GridBagConstraints(3,8,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,0,5),
                    0, 0));
        scaling.add(new JLabel("="),
                new GridBagConstraints(4,8,1,1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    new Insets(0,0,5,5),
                    0, 0));
        scaling.add(secsPerCustomUnitField,
                new GridBagConstraints(5,8,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,5,5),
                    0, 0));
        scaling.add(secondsLabel,
                new GridBagConstraints(6,8,1,1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0,5,5,0),
                    0, 0));

        return scaling;
    }

    /**
     * Returns the text of the current position unit, found by scanning the radio group for the
     * selected button and comparing that button's text with the same resource strings the buttons
     * were labelled with. Pulse yields the PULSES text, Standard yields the selected
     * StandardPosUnit's name, and Custom yields the typed name. With no button selected the result
     * is "".
     */
    private String getPositionUnits() {
        String result = "";
        Iterator<AbstractButton> iter  = 
                Collections.list(posUnitTypeSelector.getElements()).iterator();
        while(iter.hasNext()){ 
            AbstractButton b =  iter.next();
            if (b.isSelected()){
                String posUnitStr = b.getText();
                
                 // Matching is on displayed text, ignoring case, and the buttons were created from
                 // the same resource keys, so each comparison matches its own radio.
                 if (posUnitStr.equalsIgnoreCase(
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSE")))
                    result = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSES");
                
                else if (posUnitStr.equalsIgnoreCase(
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STANDARD")))
                    result = ((StandardPosUnit)standardPosUnitCombo.getSelectedItem()).getName();
                else if (posUnitStr.equalsIgnoreCase(
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","CUSTOM"))){
                    // An empty custom name falls back to the UNDEF_CUSTOM resource text, so the
                    // labels never end up blank while Custom is chosen.
                    result = customPosUnitNameField.getText();
                    if (result.isEmpty())
                        result = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM");
                } 
                // Only one button of a radio group is selected, so the scan stops at the first
                // match.
                break;
            }
        }

        return result;
    }

    /**
     * The same selection scan as getPositionUnits for the two time unit radios. Standard yields
     * the selected StandardTimeUnit's name, and Custom yields the typed name or the UNDEF_CUSTOM
     * text.
     */
    private String getTimeUnits() {
        Iterator<AbstractButton> iter;
        String result = "";
        iter = Collections.list(timeUnitTypeSelector.getElements()).iterator();
        while(iter.hasNext()){ 
            AbstractButton b =  iter.next();
            if (b.isSelected()){
                String timeUnitStr = b.getText();
                
                if (timeUnitStr.equalsIgnoreCase(
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","STANDARD")))
                    result = ((StandardTimeUnit)standardTimeUnitCombo.getSelectedItem()).getName();
                else if (timeUnitStr.equalsIgnoreCase(
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","CUSTOM"))){
                    result = customTimeUnitNameField.getText();
                    if (result.isEmpty())
                        result = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","UNDEF_CUSTOM");
                } 
                break;
            }
        }
        return result;
    }
    
    /**
     * Velocity unit text, for example "in" and "s" give "in / s".
     */
    private String joinUnits(String pos, String time){
        return pos + " / " + time;
    }
    
    /**
     * Wraps the text in HTML with a superscript 2, so "in / s" becomes "<html>in /
     * s<sup>2</sup></html>".
     */
    private String squareUnits(String units){
        return  "<html>" + units + "<sup>2</sup></html>";
    }

    /**
     * Update the positionUnits, TimeUnits, velocityUnits
     */
    private Vector<String>updateUnitLabels() {
        // Fills indexes 0 to 3 with the position, time, velocity and acceleration unit text, and
        // pushes the position and velocity text into the labels. revalidate after each setText
        // lets the layout resize for the new text length.
        Vector<String>labels = new Vector<String>(4);
        try{
            String pos = getPositionUnits();
            labels.add(0, pos);
            countsUnitLabel.setText(pos); 
            countsUnitLabel.revalidate();
            countsLabel.setText(pos); 
            countsLabel.revalidate();
            maxCycleUnitsLabel.setText(pos);
            maxCycleUnitsLabel.revalidate();
            rotaryUnitLabel.setText(pos);
            rotaryUnitLabel.revalidate();

            String time = getTimeUnits();  
            labels.add(1, time);

            // Velocity is built from the stored position text and the time text, so it always
            // agrees with the position labels just set.
            String vel = joinUnits(labels.get(0), time);
            labels.add(2, vel);
            secondsUnitLabel.setText(vel);
            secondsUnitLabel.revalidate();

            String accel  = squareUnits(vel);
            labels.add(3, accel);

        }catch(Exception e){
            // Any exception replaces the whole result with bracketed placeholders. Labels already
            // updated before the failure keep their new text.
            labels = new Vector<String>(4);
            labels.add(0, "[position]");
            labels.add(1, "[time]");
            labels.add(2, "[velocity]");
            labels.add(3, "[accel]");
        }
        return labels;    
    }

    /* Fill in the allowed position range from the position datatype,
     * the scale resolution and the pulses per unit.
     */
    private void updateCountsDisplay(){
        // Recomputes the allowed position range line. It picks the pulses-per-unit text for the
        // selected unit type, asks ScalingMath.computeMaxCount for the bound, and shows "-x to x"
        // in the chosen format, or an error message when the bound is not positive. Exceptions are
        // caught and printed, so a bad state leaves the previous text on screen.
        try{
            int pusType = ((PosUnitType)posUnitTypeSelector.getValue()).ordinal();
            String ppUnit;
            // Pulse units count one pulse per unit, so the literal "1.0" is passed. The other
            // types pass the raw field text, which can be empty while the user is typing.
            if (pusType == PosUnitType.Pulse.ordinal())
                ppUnit = "1.0";
            else if (pusType == PosUnitType.Standard.ordinal())
                ppUnit = pulsesPerStandardUnitField.getText();
            else
                ppUnit = pulsesPerCustomUnitField.getText();

            // The arguments are the datatype (0 or 1), the resolution (1 to 4), the unit type
            // ordinal and the pulses-per-unit text. The casts to int require both selector values
            // to be Integers.
            Double unitPerRev = ScalingMath.computeMaxCount(
                    (int)positionDatatypeSelector.getValue(), 
                    (int)positionScaleResCombo.getValue(), 
                    pusType, ppUnit);
            
            // A zero or negative bound takes the error branch. A null result would throw on
            // unboxing here and end up in the catch.
            if (unitPerRev > 0) {
                String leftAt;
                if ((int)positionDatatypeSelector.getValue() == 0) {
                    // The integer datatype shows a whole number with the default DecimalFormat
                    // grouping. For example, 1000000.0 becomes "1,000,000" in a locale that groups
                    // with commas.
                    leftAt = (new DecimalFormat()).format(unitPerRev.intValue());
                } else {
                    String fmt = "%8.1f";
                    // The float bound is cut to 8 significant digits, rounding toward zero, before
                    // formatting. For example, 1234.56789 becomes 1234.5678.
                    BigDecimal bd = new BigDecimal(unitPerRev.toString(), 
                            new MathContext(8, RoundingMode.DOWN));
                    bd = bd.stripTrailingZeros();
                    // Resolution values 2, 3 and 4 choose two, three or four decimals. Value 1 and
                    // anything else keep "%8.1f". Continuing the example above with value 3,
                    // "%6.3f" formats 1234.5678 as "1234.568".
                    switch ((int)positionScaleResCombo.getValue()) {
                        case 2:
                            fmt ="%7.2f";
                            break;
                        case 3:
                            fmt ="%6.3f";
                            break;
                        case 4:
                            fmt ="%5.4f";
                            break;
                        default:
                            break;
                    }
                    leftAt = String.format(fmt, bd.floatValue());
                }
                // The range is symmetric, so the low label is the same text with a minus sign. For
                // example, "1,000,000" shows as "-1,000,000 to 1,000,000".
                maxCycleLowLabel.setText("-" + leftAt);
                maxCycleHighLabel.setText(leftAt);
                toLabel.setVisible(true);
                maxCycleHighLabel.setVisible(true);
                maxCycleUnitsLabel.setVisible(true);
            } else {
                // The message takes the low label's place, and the " to ", high and unit labels
                // are hidden until a positive bound returns them.
                maxCycleLowLabel.setText("Error: Counts per Unit can not be zero or empty.");
                toLabel.setVisible(false);
                maxCycleHighLabel.setVisible(false);
                maxCycleUnitsLabel.setVisible(false);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    

    /**
     * Enable the scale resolution controls only when the position datatype
     * is Float, then refresh the allowed position range.
     */
    private void updateDatatypeEnables() {
        // Enables the resolution combo and its two labels only when the datatype value is 1
        // (float32), then refreshes the range, whose format depends on both values. Exceptions are
        // swallowed silently.
        try{
            java.util.stream.Stream.of(positionScaleResCombo, decimalPointResLabel,countsLabel)
            .forEach(
                    c-> {c.setEnabled((int)HighSpeedOutputPanel.this.positionDatatypeSelector.getValue() == 1);}
                ); 
            updateCountsDisplay();
            
        } catch (Exception e) {
        }
        
    }

    /**
     * Checks run in a fixed order: custom position unit name, custom time unit name, channel name,
     * then verify. The first failure shows a modal error dialog and returns false, so the user
     * sees at most one message per attempt.
     */
    @Override
    public boolean validateChannel() {
       
        { String posName = (String) customPosUnitNameField.getValue();
        // A missing or blank custom name counts only when that unit type is selected. A name left
        // over from an earlier Custom choice is ignored.
        if((posUnitTypeSelector.getValue() == PosUnitType.Custom) && 
                (posName == null || posName.trim().length() == 0)){
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),"Position Unit name is required",
                      "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }}

        { String timeName = (String) customTimeUnitNameField.getValue();
        if((timeUnitTypeSelector.getValue() == TimeUnitType.Custom) && 
                (timeName == null || timeName.trim().length() == 0)){
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),"Time Unit name is required",
                      "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }}

        { String chName = (String) channelNameField.getValue();
        // Whitespace-only names fail the check, the same as null or empty ones.
        if(chName == null || chName.toString().trim().length() == 0) {
            MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView",
                    "HSIO_CHANNEL_NAME_UNSET"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ERROR"));
            return false;
        }}

        return verify();
    }

    /**
     * Checks the enabled passive limits and the rotary modulo. Each later check runs only while
     * result is still true, so at most one error dialog appears.
     */
    protected boolean verify() {

        boolean result = true;

        // An enabled positive passive limit needs an operand with a tag. A null operand or a null
        // tag both fail.
        if (positivePassiveLimitCheckBox.isSelected()) {
            AdcDataOperand opnd = (AdcDataOperand) positivePassiveLimitOperand.getValue();
            if (opnd == null || opnd.getTag() == null) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_ERROR_POSITIVE_LIMIT_TAG"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                result = false;
            }
        }

        if (result && negativePassiveLimitCheckBox.isSelected()) {
            // For the negative side the tag comes from positivePassiveLimitStatusOperand, the
            // value field shown in the negative row.
            AdcDataOperand opnd = (AdcDataOperand) positivePassiveLimitStatusOperand.getValue();
            if (opnd == null || opnd.getTag() == null) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","HSO_ERROR_NEGATIVE_LIMIT_TAG"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                result = false;
            }
        }

        /* check the modulo value in rotary mode
         */
        if (result && rotaryCycleCheckBox.isSelected()) {
            // The modulo value is read as a Float first and as a Long if that cast fails. Any other
            // number is read as a float. The kind read decides which comparison runs below.
            Object modoloObj = rotCycleModuloField.getValue();
            Number mod = null;
            try {
                mod = ((Float)modoloObj).floatValue();
            }catch(Exception e) {
                if (modoloObj instanceof Long)
                    mod = ((Long)modoloObj).longValue();
                else if (modoloObj instanceof Number)
                    mod = ((Number)modoloObj).floatValue();
            }
            // Picks the pulses-per-unit text the same way updateCountsDisplay does, so the bound
            // checked here equals the range shown on screen.
            int pusType = ((PosUnitType)posUnitTypeSelector.getValue()).ordinal();
            String ppUnit;
            if (pusType == PosUnitType.Pulse.ordinal())
                ppUnit = "1.0";
            else if (pusType == PosUnitType.Standard.ordinal())
                ppUnit = pulsesPerStandardUnitField.getText();
            else
                ppUnit = pulsesPerCustomUnitField.getText();
            Double cntPerRev = ScalingMath.computeMaxCount(
                    (int)positionDatatypeSelector.getValue(), 
                    (int)positionScaleResCombo.getValue(), 
                    pusType, ppUnit);
            
           // The modulo must lie strictly between 0 and the bound. For example, with a bound of
           // 1000.0, 360 passes, while 0 and 1000 fail. A Long is compared with the bound
           // truncated by longValue, so a bound of 1000.7 compares as 1000.
           if(mod != null) {
               if (mod instanceof Float)
                    result = mod.floatValue() > 0 && mod.floatValue() < cntPerRev;
                else
                    result = mod.longValue() > 0 && mod.longValue() < cntPerRev.longValue();
           }else
               result = false;
            
            // The bound is passed to the resource text as an argument, so the message can show the
            // allowed limit.
            if(!result) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","P1BRICK_ERROR_MODULO_VALUE", 
                        cntPerRev), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ERROR"));
            }
        }
        return result;
    }

    /**
     * Adds one entry per edited widget through recordChange, keyed by property name on this
     * channel. Untouched widgets contribute nothing, so a save changes only what the user edited.
     */
    public void collectChanges(HashMap<Object, HashMap<String, Object>> changes) {

        BrickHSOutputChannel hsio = (BrickHSOutputChannel) highSpeedIO;

        if (channelNameField.isValueChanged()) recordChange(changes, hsio, "ChannelName", (String)channelNameField.getValue());
        // Enum choices are stored as ordinals, which loadChannelValues turns back by indexing
        // values(). Reordering StandardPosUnit, StandardTimeUnit, PosUnitType or TimeUnitType
        // constants would change what stored numbers mean.
        if (posUnitTypeSelector.isValueChanged()) recordChange(changes, hsio, "PosUnitType",  
                ((PosUnitType)posUnitTypeSelector.getValue()).ordinal());
        if (standardPosUnitCombo.isValueChanged()) recordChange(changes, hsio, "StandardPosUnit", 
                ((StandardPosUnit)standardPosUnitCombo.getValue()).ordinal());
        // Pulses per unit and seconds per custom unit are stored as float. The Number cast throws
        // if an edited field yields null.
        if (pulsesPerStandardUnitField.isValueChanged()) recordChange(changes, hsio, "PulsesPerStandardUnit", 
                ((Number)pulsesPerStandardUnitField.getValue()).floatValue());

        if (customPosUnitNameField.isValueChanged()) recordChange(changes, hsio, "CustomPosUnitName", 
                (String)customPosUnitNameField.getValue());
        if (pulsesPerCustomUnitField.isValueChanged()) recordChange(changes, hsio, "PulsesPerCustomUnit", 
                ((Number)pulsesPerCustomUnitField.getValue()).floatValue());
       
        if (positionDatatypeSelector.isValueChanged()) recordChange(changes,  hsio, "PositionRangeType", 
                (Integer)positionDatatypeSelector.getValue());
        if (positionScaleResCombo.isValueChanged()) recordChange(changes,  hsio, "PositionScaleRes", 
                (Integer)positionScaleResCombo.getValue());
        if (timeUnitTypeSelector.isValueChanged()) recordChange(changes, hsio, "TimeUnitType",  
                ((TimeUnitType)timeUnitTypeSelector.getValue()).ordinal());
        if (standardTimeUnitCombo.isValueChanged()) recordChange(changes, hsio, "StandardTimeUnit", 
                ((StandardTimeUnit)standardTimeUnitCombo.getValue()).ordinal());
        if (customTimeUnitNameField.isValueChanged()) recordChange(changes, hsio, "CustomTimeUnitName", (String)customTimeUnitNameField.getValue());
        if (secsPerCustomUnitField.isValueChanged()) recordChange(changes, hsio, "SecsPerCustomUnit", 
                ((Number)secsPerCustomUnitField.getValue()).floatValue());

        if (currPosFeedbackOperand.isValueChanged()) recordChange(changes, hsio, "CurrPosFeedback", 
                (AdcDataOperand)currPosFeedbackOperand.getValue());
        if (currVelFeedbackOperand.isValueChanged()) recordChange(changes, hsio, "CurrVelFeedback", 
                (AdcDataOperand)currVelFeedbackOperand.getValue());
        if (channelStatusOperand.isValueChanged()) recordChange(changes,  hsio, "ChannelStatusFeedback", 
                (AdcDataOperand)channelStatusOperand.getValue());

        if (pulseTrainSelector.isValueChanged()) recordChange(changes,  hsio, "PulseTrainConfig", (Integer)pulseTrainSelector.getValue());
        if (rotationConventionSelector.isValueChanged()) recordChange(changes,  hsio, "RotationConvention", (Integer)rotationConventionSelector.getValue());
        if (rotaryCycleCheckBox.isValueChanged()) recordChange(changes,  hsio, "RotCycleOption", (Boolean)rotaryCycleCheckBox.getValue());
        // The rotary modulo is stored as a double, whether the field produced a Float or a Long.
        if (rotCycleModuloField.isValueChanged()) recordChange(changes,  hsio, "RotCycleModulo", 
                ((Number)rotCycleModuloField.getValue()).doubleValue());
        // The direction setup time is passed exactly as the field returns it, with no conversion.
        if (dirSetupTimeField.isValueChanged()) recordChange(changes,  hsio, "DirSetupTime", dirSetupTimeField.getValue());
        
        // Rate fields keep null when emptied, so an empty max rate is saved as null.
        // loadChannelValues later shows a stored 0.0 rate as empty.
        if (startPulseRateField.isValueChanged()) {
            Object obj = startPulseRateField.getValue();
            recordChange(changes,  hsio, "StartPulseRate", obj != null ? ((Number)obj).doubleValue() : null);
        }
        if (maxPulseRateField.isValueChanged()){
            Object obj = maxPulseRateField.getValue() ;
            recordChange(changes,  hsio, "MaxPulseRate", obj != null ? ((Number)obj).doubleValue() : null);
        }
        if (maxAccelRateField.isValueChanged()){
            Object obj = maxAccelRateField.getValue() ;
            recordChange(changes,  hsio, "MaxAccelRate", obj != null ? ((Number)obj).doubleValue() : null);
        }
        if (maxDecelRateField.isValueChanged()) {
            Object obj = maxDecelRateField.getValue() ;
            recordChange(changes,  hsio, "MaxDecelRate", obj != null ? ((Number)obj).doubleValue() : null);
        }

        if (maxPulseOnErrorSelector.isValueChanged()) recordChange(changes,  hsio, "MaxPulseOnError", (Integer)maxPulseOnErrorSelector.getValue());
        if (maxAccelOnErrorSelector.isValueChanged()) recordChange(changes,  hsio, "MaxAccelOnError", (Integer)maxAccelOnErrorSelector.getValue());
        if (maxDecelOnErrorSelector.isValueChanged()) recordChange(changes,  hsio, "MaxDecelOnError", (Integer)maxDecelOnErrorSelector.getValue());

        if (positiveLimitPolaritySelector.isValueChanged()) recordChange(changes,  hsio, "PositiveLimitPolarity", (Integer)positiveLimitPolaritySelector.getValue());
        if (negativeLimitPolaritySelector.isValueChanged()) recordChange(changes,  hsio, "NegativeLimitPolarity", (Integer)negativeLimitPolaritySelector.getValue());

        if (positiveLimitInputCombo.isValueChanged()) recordChange(changes,  hsio, "PositiveLimitInput", (Integer)positiveLimitInputCombo.getValue());
        if (negativeLimitInputCombo.isValueChanged()) recordChange(changes,  hsio, "NegativeLimitInput", (Integer)negativeLimitInputCombo.getValue());

        if (positivePassiveLimitCheckBox.isValueChanged()) recordChange(changes,  hsio, "PositivePassiveLimitEnable", (Boolean)positivePassiveLimitCheckBox.getValue());
        if (negativePassiveLimitCheckBox.isValueChanged()) recordChange(changes,  hsio, "NegativePassiveLimitEnable", (Boolean)negativePassiveLimitCheckBox.getValue());

        // Operand property names follow the same pairing as loadChannelValues, so saving and
        // reloading puts each operand back in the same field.
        if (positivePassiveLimitOperand.isValueChanged()) recordChange(changes, hsio, "PositivePassiveLimit", (AdcDataOperand)positivePassiveLimitOperand.getValue());
        if (negativePassiveLimitStatusOperand.isValueChanged()) recordChange(changes,  hsio, "NegativePassiveLimit", (AdcDataOperand)negativePassiveLimitStatusOperand.getValue());

        if (positivePassiveLimitStatusOperand.isValueChanged()) recordChange(changes,  hsio, "PositivePassiveLimitStatus", (AdcDataOperand)positivePassiveLimitStatusOperand.getValue());
        if (negativePassiveLimitOperand.isValueChanged()) recordChange(changes,  hsio, "NegativePassiveLimitStatus", (AdcDataOperand)negativePassiveLimitOperand.getValue());

    }

    @Override
    public void onChannelAdded(int channelId) {

    }

    @Override
    public void onChannelRemoved(int channelId) {

    }

    @Override
    public int getChannelId() {
        // Delegates to the model, so the id always matches the channel this panel was built for.
        return highSpeedIO.getChannelId();
    }

    /**
     * Returns null. This panel has no table rows to update.
     */
    @Override
    public HashMap<String,Object> updateRow(HashMap<String,Object>updatedMap, int nextRow) {


        return null;
    }

    @Override
    public String getChannelName() {
        // Returns the typed name only after it has been edited, and "" otherwise.
        return channelNameField.isValueChanged() ? ((String)channelNameField.getValue()) : "";
    }

    /**
     * Returns null, since no JTable is used in this panel.
     */
    @Override
    public List<? extends JTable> getTables() {
        return null;
    }

    @Override
    public void refreshView() {
    }

    /**
     * The three feedback operands are always listed. Each passive limit pair is added only while
     * its checkbox is selected, so disabled limits are not reported.
     */
    @Override
    public List<Operand> getFeedbackOperands() {
        List<Operand> opnds = new ArrayList<Operand>();
        opnds.add(currPosFeedbackOperand);
        opnds.add(currVelFeedbackOperand);
        opnds.add(channelStatusOperand);
        if (positivePassiveLimitCheckBox.isSelected()) {
            opnds.add(positivePassiveLimitOperand);
            opnds.add(negativePassiveLimitStatusOperand);
        }
        if (negativePassiveLimitCheckBox.isSelected()) {
            opnds.add(positivePassiveLimitStatusOperand);
            opnds.add(negativePassiveLimitOperand);
        }
        return opnds;

    }

}
