/*
 * Builds a Swing dialog that edits one velocity-move instruction. It covers the channel or axis,
 * direction, velocity, ramp rate, optional jerk, stop mode, and an optional registration setup
 * with delay, output action, decel and position capture. The constructor lays out the controls,
 * gives each tag selector an input or output data-type map, fills the combos, and binds every
 * control to a named instruction field through applyEntries before it syncs the enable states. One
 * shared ActionListener sends combo and checkbox events, by component name, to update methods that
 * enable, disable or show controls according to the checkbox states. The selected channel sets the
 * module field, which drives the unit labels, the contents of the input and output selectors, and
 * which card of the jerk area is shown. getOperandsForValidation and verify test the same checkbox
 * conditions, so an operand is checked only while its control is in use.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.CardLayout;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.ModuleNames;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Each control is created in initComponents and then bound by name to an instruction field. The
 * enable, visibility and card state is derived afterwards from the checkboxes and the module of
 * the selected channel.
 */
public class AdcInst_VMOVE_Editor extends InstructionEditor {

    /**
     * Only onChannelChanged assigns this field, from the module dictionary lookup of the selected
     * channel name. It starts as null, and refreshSelectors and showPanel both accept a null
     * value.
     */
    private AdcModule module;

    public AdcInst_VMOVE_Editor(Frame parent, AdcInstruction instruction) {
        super(parent, instruction);

        // Every field used in the rest of the constructor is created here, so this call has to
        // come before any configure, setLabel or listener call.
        initComponents();
        setValueHolder(directionValue);
        refreshDirectionOptions();
        footerPanel.bindInstruction(this);

        // Velocity, ramp rate, jerk, delay, pulse time and decel take NUMBER_IN data. Capture
        // position, move status and event count take NUMBER_OUT, and the in-progress and complete
        // bits take BOOLEAN_OUT. The label set on each selector is what verify passes to
        // validateNonNegative together with the value.
        velocityTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        velocityTag.setName("Velocity");
        velocityTag.setLabel("Velocity");

        rampRateTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        rampRateTag.setName("Ramp Rate");
        rampRateTag.setLabel("RampRate");

        jerkTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        jerkTag.setName("Jerk");
        jerkTag.setLabel("Jerk");

        capturePositionTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        capturePositionTag.setName("Capture Position");
        capturePositionTag.setLabel("RegCapture");

        moveStatusTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        moveStatusTag.setName("Move Status");
        moveStatusTag.setLabel("Status");

        eventCountTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        eventCountTag.setName("Event Count");
        eventCountTag.setLabel("RegCount");

        inProgressTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        inProgressTag.setName("In Progress");
        inProgressTag.setLabel("InProgress");

        completeTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        completeTag.setName("Complete");
        completeTag.setLabel("Complete");

        populateSignOptions(false);

        // When the AMC feature is on, channel names come from the AMC list, otherwise from the HSO
        // list. The same flag chooses the error text below and the captions set in initComponents.
        List<String> names = FeatureMatrix.Feature.AMC.isEnabled() ?
            ProjectManager.getDeviceHelper().getAmcChannelNames() :
            ProjectManager.getDeviceHelper().getHsoChannelNames();

        // With no channels, the combo holds a single error message as its only entry and
        // refreshTagDisplay is not called. The module field is therefore still null when
        // refreshSelectors and the later refresh calls run.
        if (names.size() == 0) {
            List<String> errors = new ArrayList<String>();
            errors.add(FeatureMatrix.Feature.AMC.isEnabled() ?
                "No Axes or Output Channels Defined" :
                "No HSO Channels Configured");
            channelCombo.setLabels(errors);
        } else {
            channelCombo.setLabels(names);
            // This path goes through onChannelChanged(false), so the module is resolved here but
            // defaults are not filled yet. populateDefaultOptions runs once near the end of the
            // constructor.
            refreshTagDisplay();
        }

        // This runs in both branches. With no channel resolved, the selectors are filled for an
        // empty module string.
        refreshSelectors();

        // onValuesChanged pairs each display label with the code at the same index, so the label
        // and code arrays have to stay the same length and order.
        outputCombo.onValuesChanged(Arrays.asList(operationLabels),
            Arrays.asList(operationCodes));
        edgeCombo.onValuesChanged(Arrays.asList(edgeLabels),
            Arrays.asList(edgeCodes));

        // These listeners are attached only after the combo contents are set, so filling the lists
        // above does not trigger onChannelChanged or updateOutputControls.
        outputCombo.addActionListener(actionListener);
        channelCombo.addActionListener(actionListener);

        delayTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        delayTag.setName("Delay Registration Action");
        delayTag.setLabel("RegDelay");

        pulseTimeTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        pulseTimeTag.setName("Output Pulse Time");
        pulseTimeTag.setLabel("RegPulseTime");

        decelTag.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        decelTag.setName("Decel To a Stop");
        decelTag.setLabel("RegDecel");

        // immediateStopButton maps to 0 and decelMaxButton to 1. The group stores that integer as
        // the StopOpt value.
        JRadioButton[] buttons = new JRadioButton[]{
            immediateStopButton,
            decelMaxButton};

        Integer[] values = new Integer[]{
            0,
            1};

        stopButtonGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));

        // Each listener goes through the same actionListener, which picks the update method by
        // component name. captureCheckBox has no name, so it is matched by reference instead.
        useJerkCheckBox.addActionListener(actionListener);
        enableRegCheckBox.addActionListener(actionListener);
        immediateStopButton.addActionListener(actionListener);
        decelMaxButton.addActionListener(actionListener);
        turnOnOutputCheckBox.addActionListener(actionListener);
        decelCheckBox.addActionListener(actionListener);
        delayCheckBox.addActionListener(actionListener);
        captureCheckBox.addActionListener(actionListener);

        UiUtils.keepForegroundOnDisable(jerkUnitsLabel);

        // The two lists are parallel, with 27 field names and 27 controls matched by position. For
        // example, the eighth name, SCurveOpt, binds to useJerkCheckBox. Inserting or moving an
        // entry in only one list binds values to the wrong fields.
        applyEntries(
            Arrays.asList(
                "Comment",
                "ModuleName",
                "ChannelNbr",
                "ChannelName",
                "DirectionOpt",
                "Velocity",
                "RampRate",
                "SCurveOpt",
                "MoveStatus",
                "JerkRate",
                "StopOpt",
                "EnableRegSetupOpt",
                "InProgressBit",
                "CompleteBit",
                "DelayRegAction",
                "RegInput",
                "TurnOnOutputOpt",
                "TurnOnOutput",
                "OutputPulseTime",
                "DecelToStopOpt",
                "DecelToStop",
                "CaptureStoreCurrPosOpt",
                "CapturePosition",
                "OutputType",
                "EventCount",
                "EnableRegDelay",
                "InputEdge"
            ),
            Arrays.asList(new ValueControl[]{
                footerPanel,
                moduleNameField,
                channelNumberField,
                channelCombo,
                directionValue,
                velocityTag,
                rampRateTag,
                useJerkCheckBox,
                moveStatusTag,
                jerkTag,
                stopButtonGroup,
                enableRegCheckBox,
                inProgressTag,
                completeTag,
                delayTag,
                registrationInputCombo,
                turnOnOutputCheckBox,
                outputChannelCombo,
                pulseTimeTag,
                decelCheckBox,
                decelTag,
                captureCheckBox,
                capturePositionTag,
                outputCombo,
                eventCountTag,
                delayCheckBox,
                edgeCombo
            })
        );

        // The enable and visibility updates run after applyEntries has set the controls, so they
        // follow the checkbox values now shown rather than the initial unchecked state.
        updateJerkState();
        noOp();
        updateRegistrationPanel();
        refreshModuleInfo();
        updateCaptureControls();
        updateDelayControls();

        populateDefaultOptions();
        directionValue.takeSnapshot();

        applyIcons(Arrays.asList(new JComponent[]{
            velocityLabel,
            rampRateLabel,
            delayLabel,
            pulseTimeLabel
        }));
        // The dialog is sized once more after updateRegistrationPanel may have hidden or shown the
        // registration panel.
        pack();
    }

    /**
     * These three overrides give the base class the channel combo, the channel number field and
     * the module name field for its tag, position and units roles.
     */
    @Override
    protected Component getTagComponent() {
        return this.channelCombo;
    }

    @Override
    protected Component getPositionComponent() {
        return this.channelNumberField;
    }

    @Override
    protected Component getUnitsComponent() {
        return this.moduleNameField;
    }

    /**
     * Calls from the base class go through onChannelChanged without repopulating defaults. Only
     * the listener's channel-change path passes true.
     */
    @Override
    protected void refreshTagDisplay() {
        onChannelChanged(false);
    }

    /**
     * The order matters. The module is resolved from the combo text before the unit labels,
     * defaults and selectors that depend on it are refreshed. AMC modules show the last card, and
     * any other result, including null (instanceof is false), shows the first card.
     */
    protected void onChannelChanged(boolean refreshDefaults) {
        super.refreshTagDisplay();

        // The dictionary result is cast directly. refreshSelectors and showPanel both handle a
        // null result, which leads to an empty module string and the first card.
        module = (AdcModule) ModuleNames.getNamedModuleDictionary(channelCombo.getSelectedText());
        refreshModuleInfo();
        if (refreshDefaults) populateDefaultOptions();
        refreshSelectors();
        showPanel(!(module instanceof AdcAmcModule));
    }

    /**
     * Pulse time is enabled in updateOutputControls and validated in getOperandsForValidation and
     * verify only when this returns true.
     */
    @Override
    public boolean supportsSignSelection() {
        //True only for the Pulse On and Pulse Off operations
        String operation = (String) outputCombo.getSelectedItem();
        // The comparison is case-sensitive, so the combo's displayed items have to match these two
        // strings exactly for pulse time to become active.
        return operation.equals("Pulse On")
            || operation.equals("Pulse Off");
    }

    /**
     * Returns every operand the editor owns, whatever the checkbox states. getOperandsForValidation
     * returns the subset that is currently in use.
     */
    @Override
    public Collection<Operand> getOperands() {
        // All eleven tag selectors are returned, including the four output status tags that
        // getOperandsForValidation never includes. A new list is built on each call.
        List<Operand> results = new ArrayList<Operand>();
        results.add(velocityTag);
        results.add(rampRateTag);
        results.add(delayTag);
        results.add(moveStatusTag);
        results.add(pulseTimeTag);
        results.add(decelTag);
        results.add(jerkTag);
        results.add(eventCountTag);
        results.add(capturePositionTag);
        results.add(completeTag);
        results.add(inProgressTag);
        return results;
    }

    @Override
    protected Collection<Operand> getOperandsForValidation() {
        // Velocity and ramp rate are always included. Registration operands are added only while
        // Enable Registration is ticked, even if their own checkbox stays ticked. For example,
        // with registration off and capture ticked, capturePositionTag is left out. Move status,
        // event count, in-progress and complete are never validated here.
        List<Operand> results = new ArrayList<Operand>();
        results.add(velocityTag);
        results.add(rampRateTag);

        if (enableRegCheckBox.isSelected()) {
            if (delayCheckBox.isSelected())
                results.add(delayTag);

            // Pulse time needs both the output checkbox and a pulse operation, the same condition
            // updateOutputControls uses to enable it.
            if (turnOnOutputCheckBox.isSelected() && supportsSignSelection()) {
                results.add(pulseTimeTag);
            }

            if (decelCheckBox.isSelected())
                results.add(decelTag);

            if (captureCheckBox.isSelected())
                results.add(capturePositionTag);

        }

        if (useJerkCheckBox.isSelected()) {
            results.add(jerkTag);
        }

        return results;
    }

    @Override
    protected boolean verify() {
        // Checks run in a fixed order, and each later check runs only while isValid is still true.
        // Checking stops at the first failure, and the method returns false.
        boolean isValid = true;

        if (enableRegCheckBox.isSelected()) {
            // With registration on, an input must be selected. An output channel is required only
            // when the output action is also ticked.
            isValid = isInputSelected(registrationInputCombo);

            if (isValid && turnOnOutputCheckBox.isSelected())
                isValid = validateOutputSelected(outputChannelCombo);
        }
        // Velocity must be non-negative unless the direction text is exactly "Use Velocity Sign".
        // In that mode a negative velocity passes this step.
        if ( isValid && !directionValue.getSelectedText().equals("Use Velocity Sign") ){
            isValid = validateNonNegative((AdcDataOperand)velocityTag.getValue(), velocityTag.getLabel());
        }
        if (isValid){
            // Only a constant tag is range-checked, and a variable tag or a null operand skips
            // this block. intValue truncates first: 1000000.9 becomes 1000000 and passes, while
            // 1000001 and -1000001 both fail and show the over-max error.
            AdcDataOperand operand = (AdcDataOperand)velocityTag.getValue();
            if (operand != null){
                AdcAbstractTag x = operand.getTag();
                if (x instanceof AdcConstTag){
                    Number velocity = AdcDataType.ParseNumber(((AdcConstTag)x).getConstText());

                    if ((velocity.intValue() > 1000000)|| velocity.intValue() < -1000000){
                        MessageDialogs.showError(this,
                                ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","CONSTANT_VEL_VALUE_OVER_MAX",velocity),
                                ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","ERROR"));
                        isValid = false;
                    }
                }
            }
        }
        
        if (isValid){
            // Ramp rate is always checked for non-negativity, so the constant check below only
            // needs an upper limit.
            isValid = validateNonNegative((AdcDataOperand)rampRateTag.getValue(), rampRateTag.getLabel());
        }
        
        if (isValid){
            AdcDataOperand operand = (AdcDataOperand)rampRateTag.getValue();
            if ( operand != null ) {
                AdcAbstractTag x = operand.getTag();
                if (x instanceof AdcConstTag){
                    Number rampRate = AdcDataType.ParseNumber(((AdcConstTag)x).getConstText());
                    // After truncation, 100000000 passes and 100000001 fails with the acceleration
                    // over-max error. Negative constants have already been rejected by the
                    // previous step.
                    if (rampRate.intValue() > 100000000){
                        MessageDialogs.showError(this,
                                ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","CONSTANT_ACC_VALUE_OVER_MAX",rampRate),
                                ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors","ERROR"));
                        isValid = false;
                    }
                }
            }
        }
        
        // Jerk is checked only when Use Jerk is ticked. For AMC modules showPanel clears that
        // checkbox, so this step is skipped.
        if (isValid && useJerkCheckBox.isSelected()) {
            isValid = validateNonNegative((AdcDataOperand)jerkTag.getValue(), jerkTag.getLabel());
        }

        // These conditions match getOperandsForValidation: delay, decel and pulse time are checked
        // only while registration and their own controls are active.
        if (isValid && enableRegCheckBox.isSelected()) {
            if (delayCheckBox.isSelected())
                isValid = validateNonNegative((AdcDataOperand)delayTag.getValue(), delayTag.getLabel());

            if (isValid && decelCheckBox.isSelected())
                isValid = validateNonNegative((AdcDataOperand)decelTag.getValue(), decelTag.getLabel());

            // The pulse time is validated only under the same conditions that make it active in
            // getOperandsForValidation.
            if (isValid && turnOnOutputCheckBox.isSelected() && supportsSignSelection())
                isValid = validateNonNegative((AdcDataOperand)pulseTimeTag.getValue(), pulseTimeTag.getLabel());
        }

        return isValid;
    }

    /**
     * The jerk tag is editable only when the checkbox is ticked and the instruction is not using a
     * structure. The units label follows the checkbox alone. The decel, delay and capture updates
     * use the same rule.
     */
    private void updateJerkState() {
        boolean selected = useJerkCheckBox.isSelected();
        jerkTag.setEnabled(selected && !getInstruction().isUsingStructure());
        jerkUnitsLabel.setEnabled(selected);
    }

    /**
     * The first card is the HSx panel with the jerk controls and the last is the empty AMC panel,
     * in the order initComponents adds them. Unticking Use Jerk on the AMC card keeps jerk out of
     * validation.
     */
    private void showPanel(boolean use_hso) {
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        if (use_hso) {
            cl.first(cardPanel);
        } else {
            cl.last(cardPanel);
            useJerkCheckBox.setSelected(false);
        }
    }

    private void noOp(){};

    /**
     * The sub-controls are refreshed only when the panel becomes visible. While it is hidden they
     * keep their previous enable state, and validation ignores them because registration is off.
     * pack resizes the dialog as the panel appears or disappears.
     */
    private void updateRegistrationPanel() {
        boolean selected = enableRegCheckBox.isSelected();
        registrationPanel.setVisible(selected);
        if (selected) {
            updateOutputControls();
            updateDecelControls();
            updateCaptureControls();
        }
        pack();
    }

    /**
     * The operation combo, output label and output channel follow the output checkbox alone. The
     * pulse-time controls also need a pulse operation. For example, with the box ticked and a
     * turn-on operation selected, the channel is enabled but pulse time is disabled.
     */
    private void updateOutputControls() {
        boolean selected = turnOnOutputCheckBox.isSelected();
        outputCombo.setEnabled(selected);
        outputLabel.setEnabled(selected);
        outputChannelCombo.setEnabled(selected);

        //Is only active for Pulse operations
        final boolean timeEnabled = (selected && supportsSignSelection());
        pulseTimeLabel.setEnabled(timeEnabled);
        pulseTimeTag.setEnabled(timeEnabled && !getInstruction().isUsingStructure());
        msecsLabel.setEnabled(timeEnabled);
    }

    private void updateDecelControls() {
        boolean selected = decelCheckBox.isSelected();

        decelTag.setEnabled(selected && !getInstruction().isUsingStructure());
        decelUnitsLabel.setEnabled(selected);
    }

    private void updateDelayControls() {
        boolean selected = delayCheckBox.isSelected();
    
        delayTag.setEnabled(selected && !getInstruction().isUsingStructure());
        delayUnitsLabel.setEnabled(selected);
    }

    private void updateCaptureControls() {
        boolean selected = captureCheckBox.isSelected();
        capturePositionTag.setEnabled(selected && !getInstruction().isUsingStructure());
    }

    /**
     * Each update method reads isUsingStructure from the instruction itself, so calling all five
     * brings every tag's enabled state in line with the current structure flag.
     */
    @Override
    public void setUsingStructure(boolean structure) {
        updateJerkState();
        updateOutputControls();
        updateDecelControls();
        updateDelayControls();
        updateCaptureControls();
    }

    /**
     * The channel number text is parsed with Integer.valueOf, which throws NumberFormatException
     * if the field does not hold an integer. Entries 3, 4, 0, 1 and 6 of the label vector fill the
     * velocity, ramp rate, delay, decel and jerk unit labels.
     */
    private void refreshModuleInfo() {
        int chan = Integer.valueOf(channelNumberField.getText());
        Vector<String> labels = buildUnitLabels(module, chan);
        velocityLabel.setText("Velocity");
        velocityUnitsLabel.setText(labels.get(3));
        rampRateLabel.setText("Ramp Rate");
        rampRateUnitsLabel.setText(labels.get(4));
        delayUnitsLabel.setText(labels.get(0));
        decelUnitsLabel.setText(labels.get(1));
        jerkUnitsLabel.setText(labels.get(6));
    }

    /**
     * An HS module supplies its own module name, an AMC module uses the selected channel text, and
     * a null or other module gives an empty string. The same string is passed to both the input
     * and output selector population.
     */
    private void refreshSelectors() {
        String mod_nbr =
            (module != null && module instanceof AdcHsModule) ? ((HsNamedModuleDictionaryIfc)module).getModuleName() :
            (module != null && module instanceof AdcAmcModule) ? channelCombo.getSelectedText() : "";

        // Each populate method takes a Vector of combos, so the single combo is wrapped in one
        // here.
        populateInputSelectors(mod_nbr, new Vector<ValueComboBox>(Arrays.asList(registrationInputCombo)));
        populateOutputSelectors(mod_nbr, new Vector<ValueComboBox>(Arrays.asList(outputChannelCombo)));
    }

    /**
     * The content pane is a GridBagLayout with these rows: the header on row 0, channel and
     * in-progress on row 1, module, channel number and complete on row 2, and move status on row
     * 3. Move Setup is on row 4, Stop Setup on row 5, the Enable Registration box on row 6, the
     * registration panel on row 7 and the footer on row 8. Every field used elsewhere in the class
     * is created here.
     */
    private void initComponents() {
        // The group is created first because the stop radio buttons are added to it further down.
        stopButtonGroup = new ValueButtonGroup();
    
        getContentPane().setLayout(new GridBagLayout());
    
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
    
        JLabel tagLabel = new JLabel("Channel Name:");
        // With the AMC feature on, the captions mention axes as well as channels, matching the
        // channel list the constructor loads.
        if (FeatureMatrix.Feature.AMC.isEnabled())
            tagLabel.setText("Axis/Channel Name:");
        getContentPane().add(tagLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        channelCombo = new ValueComboBox();
        // The listener matches this name to call onChannelChanged(true). Renaming it stops channel
        // changes from updating the module.
        channelCombo.setName("cbChannelName");
        getContentPane().add(channelCombo, new GridBagConstraints(1, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        JLabel jLabel1 = new JLabel("In Progress");
        getContentPane().add(jLabel1, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        inProgressTag = new TagSelectorPanel();
        getContentPane().add(inProgressTag, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        JLabel moduleNameLabel = new JLabel("Module Name:");
        moduleNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(moduleNameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
    
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        moduleNameField.setEditable(false);
        moduleNameField.setFocusable(false);
        getContentPane().add(moduleNameField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        JLabel channelLabel = new JLabel("Channel:");
        if (FeatureMatrix.Feature.AMC.isEnabled())
            channelLabel.setText("Axis/Channel:");
        getContentPane().add(channelLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
    
        channelNumberField = new NumericField();
        channelNumberField.setColumns(4);
        channelNumberField.setEditable(false);
        channelNumberField.setFocusable(false);
        getContentPane().add(channelNumberField, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        JLabel jLabel4 = new JLabel("Complete");
        getContentPane().add(jLabel4, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        completeTag = new TagSelectorPanel();
        getContentPane().add(completeTag, new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        JLabel statusLabel = new JLabel("Move Status");
        getContentPane().add(statusLabel, new GridBagConstraints(4, 3, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
    
        moveStatusTag = new TagSelectorPanel();
        getContentPane().add(moveStatusTag, new GridBagConstraints(5, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        JPanel jPanel1 = new JPanel(new GridBagLayout());
        jPanel1.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Move Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        jPanel1.setOpaque(false);
    
        jPanel1.add(new JLabel("Direction"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        directionValue = new SnapshotValue();
        // This name identifies the direction control. verify compares its selected text against
        // "Use Velocity Sign".
        directionValue.setName("cbDirection");
        jPanel1.add(directionValue, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        velocityLabel = new JLabel();
        jPanel1.add(velocityLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        velocityTag = new TagSelectorPanel();
        velocityTag.setName("velocityTagChooser");
        jPanel1.add(velocityTag, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        velocityUnitsLabel = new JLabel();
        velocityUnitsLabel.setFocusable(false);
        velocityUnitsLabel.setRequestFocusEnabled(false);
        velocityUnitsLabel.setVerifyInputWhenFocusTarget(false);
        jPanel1.add(velocityUnitsLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        rampRateLabel = new JLabel();
        jPanel1.add(rampRateLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        rampRateTag = new TagSelectorPanel();
        jPanel1.add(rampRateTag, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        rampRateUnitsLabel = new JLabel();
        rampRateUnitsLabel.setFocusable(false);
        rampRateUnitsLabel.setRequestFocusEnabled(false);
        rampRateUnitsLabel.setVerifyInputWhenFocusTarget(false);
        jPanel1.add(rampRateUnitsLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        JPanel hsPanel = new JPanel(new GridBagLayout());
        JPanel amcPanel = new JPanel();
    
        // Cards are added in the order HSx then AMC. showPanel relies on that order through
        // first() and last(), so adding a card between them would change which panel is shown.
        cardPanel = new JPanel(new CardLayout());
        cardPanel.add(hsPanel, "HSx");
        cardPanel.add(amcPanel, "AMC");
        useJerkCheckBox = new CheckBoxEditor("Use Jerk");
        useJerkCheckBox.setBorder(null);
        useJerkCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // The listener uses this name to route clicks to updateJerkState.
        useJerkCheckBox.setName("chkbxUseJerk");
        hsPanel.add(useJerkCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
    
        jerkTag = new TagSelectorPanel();
        hsPanel.add(jerkTag, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    
        jerkUnitsLabel = new JLabel();
        jerkUnitsLabel.setFocusable(false);
        jerkUnitsLabel.setRequestFocusEnabled(false);
        jerkUnitsLabel.setVerifyInputWhenFocusTarget(false);
        hsPanel.add(jerkUnitsLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The card panel spans all three Move Setup columns on row 3 and starts on the first (HSx)
        // card.
        jPanel1.add(cardPanel, new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        ((CardLayout)(cardPanel.getLayout())).first(cardPanel);
    
        getContentPane().add(jPanel1, new GridBagConstraints(0, 4, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    
        immediateStopButton = new JRadioButton("Immediate Stop");
        decelMaxButton = new JRadioButton("Stop at Maximum Decel Rate");
    
        jPanel2.setBorder(BorderFactory.createTitledBorder("Stop Setup"));
    
        // Both stop buttons join stopButtonGroup, which the constructor later binds to the values
        // 0 and 1 and to the StopOpt field.
        stopButtonGroup.add(immediateStopButton);
        immediateStopButton.setBorder(null);
        immediateStopButton.setMargin(new Insets(0, 0, 0, 0));
    
        stopButtonGroup.add(decelMaxButton);
        decelMaxButton.setBorder(null);
        decelMaxButton.setMargin(new Insets(0, 0, 0, 0));
    
        jPanel2.add(immediateStopButton);
        jPanel2.add(decelMaxButton);
    
        getContentPane().add(jPanel2, new GridBagConstraints(0, 5, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    
        enableRegCheckBox = new CheckBoxEditor("Enable Registration");
        enableRegCheckBox.setBorder(null);
        enableRegCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // The listener uses this name to show or hide the registration panel.
        enableRegCheckBox.setName("enableRegChkbx");
        getContentPane().add(enableRegCheckBox, new GridBagConstraints(0, 6, 6, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        registrationPanel = new JPanel(new GridBagLayout());
        registrationPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Registration Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
    
        JPanel jPanel6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jPanel6.add(new JLabel("Registration Input"));
        jPanel6.add(Box.createHorizontalStrut(10));

        registrationInputCombo = new ValueComboBox();
        // The prototype string fixes the combo's preferred width regardless of the entries it
        // holds. The output channel combo uses the same prototype so the two line up.
        registrationInputCombo.setPrototypeDisplayValue("MMMMMMMMMMMMMMMMMMMMMM");
        jPanel6.add(registrationInputCombo);
        registrationInputCombo.setModel(new DefaultComboBoxModel(new Object[] { "1", "2", "3", "4", "5", "6" }));
    
        jPanel6.add(Box.createHorizontalStrut(10));
        edgeCombo = new ValueComboBox();
        jPanel6.add(edgeCombo);
        edgeCombo.setModel(new DefaultComboBoxModel(new Object[] { "Rising Edge", "Falling Edge" })); //NOI18N
    
        jPanel6.add(Box.createHorizontalStrut(20));
        jPanel6.add(new JLabel("Event Count"));
        jPanel6.add(Box.createHorizontalStrut(5));
    
        eventCountTag = new TagSelectorPanel();
        jPanel6.add(eventCountTag);
        registrationPanel.add(jPanel6, new GridBagConstraints(0, 0, 4, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
        // This checkbox has no text of its own. delayLabel beside it acts as its caption, and the
        // listener routes it by the name set here.
        delayCheckBox = new CheckBoxEditor();
        delayCheckBox.setBorder(null);
        delayCheckBox.setMargin(new Insets(0, 0, 0, 0));
        delayCheckBox.setName("chkboxEnableRegDelay");
        registrationPanel.add(delayCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        delayLabel = new JLabel("Delay Registration Action by");
        delayLabel.setFocusable(false);
        delayLabel.setRequestFocusEnabled(false);
        delayLabel.setVerifyInputWhenFocusTarget(false);
        registrationPanel.add(delayLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        delayTag = new TagSelectorPanel();
        registrationPanel.add(delayTag, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        delayUnitsLabel = new JLabel("User Units");
        delayUnitsLabel.setFocusable(false);
        delayUnitsLabel.setRequestFocusEnabled(false);
        delayUnitsLabel.setVerifyInputWhenFocusTarget(false);
        registrationPanel.add(delayUnitsLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    
        // Ticking this enables the decel tag and adds it to validation, as long as registration is
        // on.
        decelCheckBox = new CheckBoxEditor("Decel to a Stop");
        decelCheckBox.setBorder(null);
        decelCheckBox.setMargin(new Insets(0, 0, 0, 0));
        decelCheckBox.setName("decelToStopChkbx");
        registrationPanel.add(decelCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        decelTag = new TagSelectorPanel();
        registrationPanel.add(decelTag, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        decelUnitsLabel = new JLabel("User Units");
        decelUnitsLabel.setFocusable(false);
        decelUnitsLabel.setRequestFocusEnabled(false);
        decelUnitsLabel.setVerifyInputWhenFocusTarget(false);
        registrationPanel.add(decelUnitsLabel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    
        // No name is set on this checkbox, so the listener compares the event source to this field
        // by reference.
        captureCheckBox = new CheckBoxEditor("Capture and Store Current Position to");
        captureCheckBox.setBorder(null);
        captureCheckBox.setMargin(new Insets(0, 0, 0, 0));
        registrationPanel.add(captureCheckBox, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        capturePositionTag = new TagSelectorPanel();
        registrationPanel.add(capturePositionTag, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
        JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    
        turnOnOutputCheckBox = new CheckBoxEditor();
        jPanel7.add(turnOnOutputCheckBox);
        turnOnOutputCheckBox.setBorder(null);
        turnOnOutputCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // The listener uses this name to refresh the output and pulse-time controls.
        turnOnOutputCheckBox.setName("turnOnOutputChkbx");
    
        jPanel7.add(Box.createHorizontalStrut(5));
    
        outputCombo = new ValueComboBox();
        jPanel7.add(outputCombo);
        outputCombo.setModel(new DefaultComboBoxModel(new Object[] { "Turn on", "Turn off", "Pulse on", "Pulse off" }));//NOI18N
        // The listener uses this name to re-check pulse-time enabling whenever the operation
        // changes.
        outputCombo.setName("cbOutputSelect");
        jPanel7.add(Box.createHorizontalStrut(10));
    
        outputLabel = new JLabel("output");
        jPanel7.add(outputLabel);
        jPanel7.add(Box.createHorizontalStrut(5));
    
        outputChannelCombo = new ValueComboBox();
        outputChannelCombo.setPrototypeDisplayValue("MMMMMMMMMMMMMMMMMMMMMM");
        jPanel7.add(outputChannelCombo);
        outputChannelCombo.setModel(new DefaultComboBoxModel(new Object[] { "1", "2", "3", "4" }));
    
        jPanel7.add(Box.createHorizontalStrut(10));
    
        pulseTimeLabel = new JLabel("Output Pulse Time");
        jPanel7.add(pulseTimeLabel);
        jPanel7.add(Box.createHorizontalStrut(5));
        pulseTimeTag = new TagSelectorPanel();
        jPanel7.add(pulseTimeTag);
        jPanel7.add(Box.createHorizontalStrut(5));
        // Pulse time is entered in milliseconds. This label is enabled and disabled together with
        // the pulse-time tag.
        msecsLabel = new JLabel("(msecs)");
        jPanel7.add(msecsLabel);
        registrationPanel.add(jPanel7, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
        getContentPane().add(registrationPanel, new GridBagConstraints(0, 7, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    
        // The footer is bound to the instruction in the constructor and is the control for the
        // Comment field in applyEntries.
        footerPanel = new InstructionEditorPanel();
        getContentPane().add(footerPanel, new GridBagConstraints(0, 8, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * The field initializer runs before the constructor body, so the listener already exists when
     * it is attached to the controls. Events are dispatched first by source type and then by
     * component name. A combo or checkbox whose name is not listed has no effect.
     */
    ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof ValueComboBox) {
                String name = ((ValueComboBox)e.getSource()).getName();

                // Only a channel change from the user passes true, so the defaults are refilled
                // for the newly selected module.
                if ("cbChannelName".equals(name)) onChannelChanged(true);
                else if ("cbOutputSelect".equals(name)) updateOutputControls();
            }
            else if (e.getSource() instanceof CheckBoxEditor) {
                String name = ((CheckBoxEditor)e.getSource()).getName();

                if ("chkbxUseJerk".equals(name)) updateJerkState();
                else if ("enableRegChkbx".equals(name)) updateRegistrationPanel();
                else if ("turnOnOutputChkbx".equals(name)) updateOutputControls();
                else if ("decelToStopChkbx".equals(name)) updateDecelControls();
                else if ("chkboxEnableRegDelay".equals(name)) updateDelayControls();
                else if (e.getSource() == captureCheckBox) updateCaptureControls();
            }
            else if (e.getSource() instanceof JRadioButton) {
                noOp();
            }
        }
    };

    /**
     * All of these components are assigned in initComponents and are null before it runs.
     */
    private InstructionEditor.SnapshotValue directionValue;
    private ValueComboBox channelCombo;
    private ValueTextField moduleNameField;
    private NumericField channelNumberField;
    private TagSelectorPanel inProgressTag;
    private TagSelectorPanel completeTag;
    private ValueComboBox outputCombo;
    private TagSelectorPanel moveStatusTag;
    private TagSelectorPanel velocityTag;
    private TagSelectorPanel rampRateTag;
    private JLabel velocityUnitsLabel;
    private JLabel velocityLabel;
    private JLabel rampRateLabel;
    private JLabel rampRateUnitsLabel;
    private CheckBoxEditor useJerkCheckBox;
    private TagSelectorPanel jerkTag;
    /**
     * Holds the HSx jerk card and the AMC card. showPanel switches between them according to the
     * selected module type.
     */
    private JPanel cardPanel;
    private ValueButtonGroup stopButtonGroup;
    private JRadioButton immediateStopButton;
    private JRadioButton decelMaxButton;
    private CheckBoxEditor enableRegCheckBox;
    /**
     * Visible only while Enable Registration is ticked. Its controls take part in validation only
     * in that state.
     */
    private JPanel registrationPanel;
    private ValueComboBox registrationInputCombo;
    private ValueComboBox edgeCombo;
    private ValueComboBox outputChannelCombo;
    private TagSelectorPanel eventCountTag;
    private CheckBoxEditor turnOnOutputCheckBox;
    private CheckBoxEditor delayCheckBox;
    private JLabel delayLabel;
    private JLabel delayUnitsLabel;
    private TagSelectorPanel delayTag;
    private CheckBoxEditor decelCheckBox;
    private TagSelectorPanel decelTag;
    private JLabel decelUnitsLabel;
    private TagSelectorPanel pulseTimeTag;
    private CheckBoxEditor captureCheckBox;
    private TagSelectorPanel capturePositionTag;
    private JLabel outputLabel;
    private JLabel pulseTimeLabel;
    private JLabel msecsLabel;
    private JLabel jerkUnitsLabel;
    private InstructionEditorPanel footerPanel;
}
