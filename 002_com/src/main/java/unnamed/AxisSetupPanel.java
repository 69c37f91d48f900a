/*
 * Swing panel that edits one motion-axis setup (AdcAmcAxisSetup) across four tabs: I/O status tags
 * and feedback, scaling with sampling and encoder monitoring, drive interface with I/O polarity,
 * and motion limits. The constructor calls buildUi, which creates every control with built-in
 * defaults; commit() then copies the held axisSetup's values into the controls. putAxisSetup()
 * builds a copy of that setup with only the modified controls applied and stores it in the
 * caller's map. Item, action and document listeners keep unit labels, enable states and the
 * allowed position range display in step with the current radio, combo and text selections.
 * verify() and hasChanges() show error dialogs and return false for bad entries, while
 * hasChanges2() reports whether any control reports itself modified.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.ScaleCalculator;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every control is a field so that the listeners, commit(), buildAxisSetup() and the enable
 * helpers can all reach it. The constructor builds the controls, but they hold only the defaults
 * chosen while building until commit() loads axisSetup into them. Several helpers depend on
 * controls that are created in different tab builders, so buildUi's call order also matters.
 */
public class AxisSetupPanel extends JPanel implements Verifiable, Describable {
    /**
     * The setup being edited. Within this class it is only read: commit() loads controls from it,
     * buildAxisSetup() starts from a copy of it, and its axis id names the panel and forms the map
     * key in putAxisSetup(). Its polarity key list and table data also decide which rows the drive
     * interface and I/O tabs contain.
     */
    private AdcAmcAxisSetup   axisSetup;
    /**
     * Tag dictionary handed to the Z reset, encoder and deviation tag selectors and to both
     * operand tables. The three feedback selectors built in createFeedbackPanel take their
     * dictionary from ProjectManager instead.
     */
    private TagDictionary     module;
    private JLabel            axisNameLabel;
    private ValueTextField    axisNameField;

    private JTabbedPane       mainTabs;
    private JLabel            positionDatatypeLabel;

    /**
     * Holds a PosUnitType of Pulse, Standard or Custom. verify(), updateCountsPerUnitDisplay() and
     * buildAxisSetup() convert its value to an ordinal, and commit() maps the model's stored
     * ordinal back to the enum constant.
     */
    private ValueButtonGroup  posUnitTypeGroup;
    private ValueComboBox     standardPosUnitCombo;
    private NumberTextField   pulsesPerStandardUnitField;
    private ValueTextField    customPosUnitNameField;
    private NumberTextField   pulsesPerCustomUnitField;
    private JLabel            standardPosUnitPulsesLabel;
    private JLabel            customPosUnitPulsesLabel;
    private JLabel            customTimeSecondsLabel;
    
    private TagSelectorPanel  axisStatusFeedbackField;
    private TagSelectorPanel  currPosFeedbackField;
    private TagSelectorPanel  currVelFeedbackField;
    private JLabel            posUnitLabel;
    private JLabel            velUnitLabel;
    
    private ValueComboBox     sampleModeCombo;
    private ValueComboBox     samplePeriodCombo;
    private JLabel            samplePeriodLabel;
    private JLabel            samplePeriodMsecLabel;
    
    private CheckBoxEditor    useInhibitCheckBox;
    private CheckBoxEditor    useZInputResetCheckBox;
    private ValueComboBox     zInputIdCombo;
    private ValueComboBox     zInputEdgeCombo;
    private TagSelectorPanel  zInputResetPositionField;
    private JLabel            zInputResetUnitLabel;

    /**
     * One two-button group per key of axisSetup.getIOPolarityKeyList(), filled in
     * createDriveInterfacePanel. commit(), buildAxisSetup() and hasChanges2() look groups up or
     * iterate by those same keys, so the map and the key list have to stay built from the same
     * source.
     */
    private HashMap<String, ValueButtonGroup> ioPolarityGroups;
    
    private JTabbedPane       ioTabs;
    private OperandPanel      inputStatusTagsTable;
    private OperandPanel      outputStatusTagsTable;
    
    private ValueButtonGroup  timeUnitTypeGroup;
    private ValueComboBox     standardTimeUnitCombo;
    private ValueTextField    customTimeUnitNameField;
    private NumberTextField   secsPerCustomUnitField;

    /**
     * Value 0 belongs to the signed 32-bit position button and 1 to the float32 button. Value 1
     * turns on the decimal resolution combo and its labels, and the value also picks the integer
     * or decimal formatting in the allowed range display.
     */
    private ValueButtonGroup  positionRangeGroup;
    /**
     * Shows the resolutions "0.1" to "0.0001" but holds the number of decimal places 1 to 4. That
     * integer is stored in the model and also chooses the format width of the range display.
     */
    private ValueComboBox     positionScaleResCombo;
    private JLabel            decimalPointResLabel;
    private JLabel            decimalPointUnitLabel;
    /**
     * These four labels form the "min to max unit" line of the allowed position cycle. When the
     * computed maximum is not positive, updateCountsPerUnitDisplay() writes an error into the min
     * label and hides the other three.
     */
    private JLabel            maxCycleUnitLabel;
    private JLabel            maxCycleMinLabel;
    private JLabel            maxCycleMaxLabel;
    private JLabel            maxCycleToLabel;
    
    private ValueButtonGroup  stopmodeEnableGroup;
    private JLabel            maintEnableLabel;
    /**
     * These two buttons make up stopmodeEnableGroup and are kept as fields so that
     * setDriveInterfaceEnabled() can enable or disable them together with maintEnableLabel.
     */
    private JRadioButton      maintEnableYesButton;
    private JRadioButton      maintEnableNoButton;
    private ValueButtonGroup  axisEnableRequiredGroup;
    private ValueButtonGroup  axisUsesAtRestGroup;
    private ValueButtonGroup  axisUsesDriveReadyGroup;
    
    private NumberTextField   startPulseRateField;
    private NumberTextField   maxPulseRateField;
    private NumberTextField   maxAccelRateField;
    private NumberTextField   maxDecelRateField;
    private JLabel            startVelUnitLabel;
    private JLabel            maxVelUnitLabel;
    private JLabel            maxAccelUnitLabel;
    private JLabel            maxDecelUnitLabel;
    private ValueButtonGroup  maxPulseOnErrorGroup;
    private ValueButtonGroup  maxAccelOnErrorGroup;
    private ValueButtonGroup  maxDecelOnErrorGroup;
    private CheckBoxEditor    rotaryModeCheckBox;
    private NumberTextField   rotaryCycleField;
    
    private NumberTextField   maxAllowDeviationField;
    private JLabel            rotaryCycleUnitLabel;
    /**
     * While true, the Z reset position, encoder position and position deviation tag selectors stay
     * disabled whatever their check boxes say. The related labels and other controls ignore it.
     * The value is read from the structure chooser at construction and replaced by
     * setUsingStructure().
     */
    private boolean           usingStructure;
    /**
     * Queried again at the end of commit(), so a reload picks up the chooser's current structure
     * state rather than the cached flag.
     */
    private StructureChooser  structureSource;
    private ValueButtonGroup  deviationActionGroup;
    private JRadioButton      deviationWarnButton;
    private JRadioButton      deviationImmedStopButton;
    private JRadioButton      deviationMaxDecelStopButton;
    private CheckBoxEditor    monitorDeviationCheckBox;
    private CheckBoxEditor    enableEncoderCheckBox;
    private NumberTextField   encScaleCountsField;
    private NumberTextField   encScaleNumStepsField;
    private TagSelectorPanel  currEncFeedbackField;
    private TagSelectorPanel  positionDeviationField;
    private JLabel            encoderPositionLabel;
    private JLabel            deviationActionLabel;
    private JLabel            positionDeviationLabel;
    private JLabel            maxAllowDeviationLabel;
    private JLabel            maxAllowDeviationUnitLabel;
    private JLabel            positionDeviationUnitLabel;
    private JLabel            encMultUnitLabel;
    private JLabel            encScaleMultLabel;
    private JLabel            encScalePerLabel;
    private JLabel            encScaleUnitLabel;
    private ValueButtonGroup  stepFreqRangeGroup;
    /**
     * Selecting the 622 button makes verify() use a pulse rate of 622500; otherwise it uses
     * 1000000. In stepFreqRangeGroup these buttons carry values 0 and 1.
     */
    private JRadioButton      stepFreq622Button;
    private JRadioButton      stepFreq1000Button;

    /**
     * usingStructure must be cached before buildUi(), because the enable helpers read it. The
     * controls do not reflect axisSetup until commit() is called.
     */
    public AxisSetupPanel(AdcAmcAxisSetup axisSetup, TagDictionary module, StructureChooser structSource) {
        this.axisSetup = axisSetup;
        this.module = module;
        this.usingStructure = structSource.isUsingStructure();
        this.structureSource = structSource;
        buildUi();
    }
    
    /**
     * A single check box gates the Z reset controls. The tag selector additionally stays off while
     * a structure is in use, while the label and both combos follow the check box alone.
     */
    private void updateZInputControls() {
        boolean enabled = useZInputResetCheckBox.isSelected();
        zInputResetPositionField.setEnabled(enabled && !usingStructure);
        zInputResetUnitLabel.setEnabled(enabled);
        zInputIdCombo.setEnabled(enabled);
        zInputEdgeCombo.setEnabled(enabled);
    }
    
    /**
     * A two-level gate. The encoder check box enables the encoder fields and the deviation check
     * box itself, and the deviation controls need both boxes ticked. For example, encoder on with
     * deviation off enables the encoder position and scale fields but keeps the deviation field,
     * limit and the three action buttons disabled.
     */
    private void updateEncoderControls() {
        boolean enableEnc = enableEncoderCheckBox.isSelected();
        monitorDeviationCheckBox.setEnabled(enableEnc);
        encoderPositionLabel.setEnabled(enableEnc);
        currEncFeedbackField.setEnabled(enableEnc && !usingStructure);
        encMultUnitLabel.setEnabled(enableEnc);
        encScaleCountsField.setEnabled(enableEnc);
        encScaleNumStepsField.setEnabled(enableEnc);
        // the following labels are always enabled when the check box
        // 'Enable Encoder Monitoring' is enabled.
        encScaleMultLabel.setEnabled(enableEnc);
        encScalePerLabel.setEnabled(enableEnc);
        encScaleUnitLabel.setEnabled(enableEnc);
        // Testing enableEnc here means that unticking the encoder box also disables the deviation
        // controls, even if the deviation box is still ticked.
        boolean enableDev = enableEnc && monitorDeviationCheckBox.isSelected();
        positionDeviationField.setEnabled(enableDev && !usingStructure);
        positionDeviationLabel.setEnabled(enableDev);
        positionDeviationUnitLabel.setEnabled(enableDev);
        maxAllowDeviationLabel.setEnabled(enableDev);
        maxAllowDeviationField.setEnabled(enableDev);
        maxAllowDeviationUnitLabel.setEnabled(enableDev);
        deviationActionLabel.setEnabled(enableDev);
        deviationWarnButton.setEnabled(enableDev);
        deviationImmedStopButton.setEnabled(enableDev);
        deviationMaxDecelStopButton.setEnabled(enableDev);
    }
    
    /**
     * Re-runs both enable helpers so that the tag selectors they gate take the new flag into
     * account immediately.
     */
    public void setUsingStructure(boolean usingStructure) {
        this.usingStructure = usingStructure;
        updateZInputControls();
        updateEncoderControls();
    }
    
    /**
     * Commits any open table cell edits first, so that a cell still being typed into counts as a
     * change. Everything after that uses || short-circuiting, so the controls after the first
     * modified one are not queried. The polarity groups are only checked when nothing else
     * reported a change.
     */
    public boolean hasChanges2() {
        boolean hasChanges = commitTableEditsAndCheckChanges();
        if (!hasChanges) {
            hasChanges = 
                axisNameField.isModified()              ||
                outputStatusTagsTable.isModified()      ||
                inputStatusTagsTable.isModified()       ||
                posUnitTypeGroup.isModified()           ||
                standardPosUnitCombo.isModified()       ||
                pulsesPerStandardUnitField.isModified() ||
                customPosUnitNameField.isModified()     ||
                pulsesPerCustomUnitField.isModified()   ||

                positionRangeGroup.isModified()         ||
                positionScaleResCombo.isModified()      ||
                
                timeUnitTypeGroup.isModified()          ||
                standardTimeUnitCombo.isModified()      ||
                customTimeUnitNameField.isModified()    ||
                secsPerCustomUnitField.isModified()     ||
                currPosFeedbackField.isModified()       ||
                
                currVelFeedbackField.isModified()       ||
                axisStatusFeedbackField.isModified()    ||
                
                sampleModeCombo.isModified()            ||
                samplePeriodCombo.isModified()          ||
                
                useInhibitCheckBox.isModified()         ||
                useZInputResetCheckBox.isModified()     ||
                zInputResetPositionField.isModified()   ||
                zInputIdCombo.isModified()              ||
                zInputEdgeCombo.isModified()            ||
                
                monitorDeviationCheckBox.isModified()   ||
                currEncFeedbackField.isModified()       ||
                enableEncoderCheckBox.isModified()      ||
                positionDeviationField.isModified()     ||
                encScaleCountsField.isModified()        ||
                encScaleNumStepsField.isModified()      ||
                
                startPulseRateField.isModified()        ||
                maxPulseRateField.isModified()          ||
                maxAccelRateField.isModified()          ||
                maxDecelRateField.isModified()          ||
                
                maxPulseOnErrorGroup.isModified()       ||
                maxAccelOnErrorGroup.isModified()       ||
                maxDecelOnErrorGroup.isModified()       ||
                rotaryModeCheckBox.isModified()         ||
                rotaryCycleField.isModified()           ||
                
                maxAllowDeviationField.isModified()     ||
                deviationActionGroup.isModified()       ||
                stopmodeEnableGroup.isModified()        ||
                axisEnableRequiredGroup.isModified()    ||
                axisUsesAtRestGroup.isModified()        ||
                axisUsesDriveReadyGroup.isModified()    ||
                
                stepFreqRangeGroup.isModified();
        }
        
        // Stops at the first modified polarity group. When the map is empty, hasChanges stays
        // false.
        if (!hasChanges ) {
            for (ValueButtonGroup grp : ioPolarityGroups.values()) {
                hasChanges = grp.isModified();
                if (hasChanges) {
                    break;
                }
            }
        }
        
        return hasChanges;
    }

    /**
     * Returns the edited axis name only while the name field reports itself modified; otherwise it
     * returns an empty string.
     */
    @Override
    public String getDescription() {
        String currDesc = "";
        
        if (axisNameField.isModified()) {
            currDesc = (String)axisNameField.getValue();
        }
        
        return currDesc;
    }

    /**
     * Only shows an error dialog built from the HSIO_AXIS_NAME_EXIST message. No control state is
     * changed here.
     */
    @Override
    public void reset() {
        MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_AXIS_NAME_EXIST"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));        
    }

    /**
     * Despite its name, this returns a verification result. It is false only when the name field
     * is modified and its value is null or blank, and in that case an error dialog is shown first.
     * An unmodified name always passes.
     */
    @Override
    public boolean hasChanges() {
        boolean verified = true;
        
        if (axisNameField.isModified()) {
            String name = (String)axisNameField.getValue();
            // The trim means a name made only of spaces, for example "   ", counts as unset.
            if ((name == null) || (name.toString().trim().length() == 0)) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_AXIS_NAME_UNSET"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                verified = false;
            }
        }
    
        return verified;
    }
    
    /**
     * Checks, in order: the rotary cycle is present when rotary mode is on, then the four rate
     * limits against ScaleCalculator.computeScaling(). Each check is guarded by `verified`, so at
     * most one dialog is shown per call: the first problem found.
     */
    @Override
    public boolean verify() {
        // check if modulo and rotary mode are valid
        boolean verified = true;
         
        final boolean isRotary = rotaryModeCheckBox.isSelected();
        if (isRotary) {
            Number rotCycle = (Number)rotaryCycleField.getValue();
            if (rotCycle == null) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_ERROR_ROTARY_MODULO_NULL"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                verified = false;
            }
        }
        
        // Check if the we have any constraints violation from
        // velocity and accel limits.
       
        String timeScale = "1.0";
        final String edgeResolution = "1.0";
        
        String posScale = "1.0";
        // The pulse rate depends on the step frequency selection: 622500 when the 622 button is
        // selected, 1000000 otherwise. It is also the fallback for an empty maximum velocity.
        final int pulseRate = stepFreq622Button.isSelected() ? 622500 : 1000000;
        
        // first determine the pulses per position scale
        int posUnitType = ((HighSpeedScalingUnits.PosUnitType)posUnitTypeGroup.getValue()).ordinal();
        if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
            posScale = "1.0";
        }
        else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Standard.ordinal()) {
            posScale = pulsesPerStandardUnitField.getText();
        }
        else {
            posScale = pulsesPerCustomUnitField.getText();
        }
        
        // then get the time scale
        int timeUnitType = ((HighSpeedScalingUnits.TimeUnitType)timeUnitTypeGroup.getValue()).ordinal();
        if (timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
            timeScale = secsPerCustomUnitField.getText();
        }
        else {
            int std = ((HighSpeedScalingUnits.StandardTimeUnit)standardTimeUnitCombo.getValue()).ordinal();
            if (std == HighSpeedScalingUnits.StandardTimeUnit.minute.ordinal()) {
                timeScale = "60.0";
            }
            else if (std == HighSpeedScalingUnits.StandardTimeUnit.hour.ordinal()) {
                timeScale = "3600.0";
            }
        }
        
        Number maxVel = 0;
        Number minVel = 0;
        Number maxAccel = 0;
        Number maxDecel = 0;
        
        // An empty starting velocity is treated as 0 and is still checked below, unlike the three
        // maximum values.
        minVel = (Number)startPulseRateField.getValue();
        if (minVel == null) {
            minVel = Integer.valueOf(0);
        }
        
        // An empty maximum velocity falls back to the pulse rate. setMaxVel stays false in that
        // case, so computeScaling still gets a number but any violation reported for it is not
        // shown.
        maxVel = (Number)maxPulseRateField.getValue();
        boolean setMaxVel = false;
        if (maxVel != null) {
            setMaxVel = true;
        }
        else {
            maxVel = pulseRate;
        }
        
        maxAccel = (Number)maxAccelRateField.getValue();
        boolean setMaxAccel = false;
        if (maxAccel != null) {
            setMaxAccel = true;
        }
        else {
            // An empty acceleration or deceleration is sent as 100000000, and as with the velocity
            // its violation is ignored because the matching set flag stays false.
            maxAccel = 100000000;
        }
        
        maxDecel = (Number)maxDecelRateField.getValue();
        boolean setMaxDecel = false;
        if (maxDecel != null) {
            setMaxDecel = true;
        }
        else {
            maxDecel = 100000000;
        }
        
        // Reading the checks below, the four array entries belong to starting velocity, maximum
        // velocity, maximum accel and maximum decel. A non-zero entry is reported as an error
        // together with that value and the matching unit label text.
        Number[] totalViolations = ScaleCalculator.computeScaling(posScale, timeScale, pulseRate, minVel.floatValue(),maxVel.floatValue(), maxAccel.floatValue(), maxDecel.floatValue()); 
      
        // Only the starting velocity is checked without a set flag, because it always has a value
        // by this point.
        if (verified && (totalViolations[0].floatValue() != 0)) {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Starting Velocity", Float.valueOf(totalViolations[0].floatValue()), startVelUnitLabel.getText());
            MessageDialogs.showError(this, msg, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            verified = false;
        }
        
        if (verified && setMaxVel && (totalViolations[1].floatValue() != 0)) {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Velocity", Float.valueOf(totalViolations[1].floatValue()), maxVelUnitLabel.getText());
            MessageDialogs.showError(this, msg, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            verified = false;
        }
        
        if (verified && setMaxAccel && (totalViolations[2].floatValue() != 0)) {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Accel Rate", Float.valueOf(totalViolations[2].floatValue()), maxAccelUnitLabel.getText());
            MessageDialogs.showError(this, msg, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            verified = false;
        }
        
        if (verified && setMaxDecel && (totalViolations[3].floatValue() != 0)) {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Decel Rate", Float.valueOf(totalViolations[3].floatValue()), maxDecelUnitLabel.getText());
            MessageDialogs.showError(this, msg, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            verified = false;
        }
        
        return verified;

    }
    
    /**
     * Calls stopCellEditing on any table that is still editing, so that typed cell text reaches
     * the table before it is checked for changes. The loop keeps going after a change is found so
     * that every table's edit is ended. Only tabs whose component is a JScrollPane are inspected,
     * and their viewport view is cast to EditableTable.
     */
    public boolean commitTableEditsAndCheckChanges() {
        boolean hasChanges = false;
        
        int numTabs = ioTabs.getTabCount();
        for (int i = 0; i <  numTabs; ++i) {
            Component comp = ioTabs.getComponentAt(i);
            EditableTable tbl = (comp instanceof JScrollPane) ? (EditableTable)((JScrollPane)comp).getViewport().getView() : null;
            if ((tbl != null)) {
                if ((tbl != null) && tbl.isEditing()) {
                    tbl.getCellEditor().stopCellEditing();
                }
        
                // just do this when not already modified. 
                if (!hasChanges) {
                    hasChanges = tbl.isModified();
                }
            }
        }
        
        return hasChanges; 
    }
    
    /**
     * Starts from a copy of axisSetup and overwrites only the properties whose controls report a
     * modification, so untouched properties keep the copied values. Enum selections are stored as
     * ordinals, and empty numeric fields get fixed fallbacks: 1.0f for the three scale factors, 0
     * for the rotary cycle and rates, and 0xFFFF for the deviation limit.
     */
    private AdcAmcAxisSetup buildAxisSetup() {       
        AdcAmcAxisSetup copy = new AdcAmcAxisSetup(axisSetup);
        
        if (inputStatusTagsTable.isModified()) {
            // The table value is passed on as a raw Vector; its element type is whatever
            // OperandPanel returns.
            copy.setInputStatusTags((Vector)inputStatusTagsTable.getValue());
        }
        
        if (outputStatusTagsTable.isModified()) {
            copy.setOutputStatusTags((Vector)outputStatusTagsTable.getValue());
        }
        
        if (axisNameField.isModified()) {
            copy.setAxisName((String)axisNameField.getValue());
        }
        
        if (posUnitTypeGroup.isModified()) {
            copy.setPosUnitType(((HighSpeedScalingUnits.PosUnitType)posUnitTypeGroup.getValue()).ordinal());
        }

        if (standardPosUnitCombo.isModified()) {
            copy.setStandardPosUnit(((HighSpeedScalingUnits.StandardPosUnit)standardPosUnitCombo.getValue()).ordinal());
        }

        if (pulsesPerStandardUnitField.isModified()) {
            Number num = (Number)pulsesPerStandardUnitField.getValue();
            // A cleared scale field stores 1.0f rather than 0, so at least one pulse per unit
            // remains in the model.
            copy.setPulsesPerStandardUnit((num != null) ? num.floatValue() : 1.0f);
        }

        if (customPosUnitNameField.isModified()) {
            copy.setCustomPosUnitName((String)customPosUnitNameField.getValue());
        }
        
        if (pulsesPerCustomUnitField.isModified()) {
            Number num = (Number)pulsesPerCustomUnitField.getValue();
            copy.setPulsesPerCustomUnit((num != null) ? num.floatValue() : 1.0f);
        }

        if (positionRangeGroup.isModified()) {
            copy.setPositionRangeType((Integer)positionRangeGroup.getValue());
        }

        if (positionScaleResCombo.isModified()) {
            copy.setPositionScaleRes((Integer)positionScaleResCombo.getValue());
        }
        
        if (timeUnitTypeGroup.isModified()) {
            copy.setTimeUnitType(((HighSpeedScalingUnits.TimeUnitType)timeUnitTypeGroup.getValue()).ordinal());
        }

        if (standardTimeUnitCombo.isModified()) {
            copy.setStandardTimeUnit(((HighSpeedScalingUnits.StandardTimeUnit)standardTimeUnitCombo.getValue()).ordinal());
        }

        if (customTimeUnitNameField.isModified()) {
            copy.setCustomTimeUnitName((String)customTimeUnitNameField.getValue());
        }

        if (secsPerCustomUnitField.isModified()) {
            Number num = (Number)secsPerCustomUnitField.getValue();
            copy.setSecsPerCustomUnit((num != null) ? num.floatValue() : 1.0f);
        }

        if (currPosFeedbackField.isModified()) {
            copy.setCurrPosFeedback((AdcDataOperand)currPosFeedbackField.getValue());
        }

        if (currVelFeedbackField.isModified()) {
            copy.setCurrVelFeedback((AdcDataOperand)currVelFeedbackField.getValue());
        }

        if (axisStatusFeedbackField.isModified()) {
            copy.setAxisStatusFeedback((AdcDataOperand)axisStatusFeedbackField.getValue());
        }

        if (sampleModeCombo.isModified()) {
            copy.setEstimatorMode((Integer)sampleModeCombo.getValue());
        }
        
        if (samplePeriodCombo.isModified()) {
            copy.setEstimatorTimebase((Integer)samplePeriodCombo.getValue());
        }
        
        // Iterates the model's key list rather than the map. This relies on
        // createDriveInterfacePanel having made a group for every key; a missing key would make
        // grp null.
        for (String key : axisSetup.getIOPolarityKeyList()) {
            ValueButtonGroup grp = ioPolarityGroups.get(key);
            if (grp.isModified()) {
                copy.setIOPolaritySetting(key, ((Integer)grp.getValue()).intValue());
            }
        }
        
        if (useInhibitCheckBox.isModified()) {
            copy.setUseInhibit((Boolean)useInhibitCheckBox.getValue());
        } 
        
        if (useZInputResetCheckBox.isModified()) {
            copy.setUseZInputReset((Boolean)useZInputResetCheckBox.getValue());
        } 
        
        if (zInputIdCombo.isModified()) {
            copy.setZInputId((Integer)zInputIdCombo.getValue());
        } 

        if (zInputEdgeCombo.isModified()) {
            copy.setZInputEdge((Integer)zInputEdgeCombo.getValue());
        } 
        
        if (zInputResetPositionField.isModified()) {
            copy.setZInputResetPosition((AdcDataOperand)zInputResetPositionField.getValue());
        } 
        
        if (rotaryModeCheckBox.isModified()) {
            copy.setRotaryMode((Boolean)rotaryModeCheckBox.getValue());
        }

        if (rotaryCycleField.isModified()) {
            Number num = (Number)rotaryCycleField.getValue();
            // A cleared rotary cycle is stored as 0, which commit() shows again as an empty field.
            copy.setRotaryCycle((num != null) ? num.floatValue() : 0);
        }
        
        if (startPulseRateField.isModified()) {
            Number num = (Number)startPulseRateField.getValue();
            copy.setStartPulseRate((num != null) ? num.floatValue() : 0);
        }
        
        if (maxPulseRateField.isModified()) {
            Number num = (Number)maxPulseRateField.getValue();
            copy.setMaxPulseRate((num != null) ? num.floatValue() : 0);
        }

        if (maxAccelRateField.isModified()) {
            Number num = (Number)maxAccelRateField.getValue();
            copy.setMaxAccelRate((num != null) ? num.floatValue() : 0);
        }

        if (maxDecelRateField.isModified()) {
            Number num = (Number)maxDecelRateField.getValue();
            copy.setMaxDecelRate((num != null) ? num.floatValue() : 0);
        }
        
        if (maxPulseOnErrorGroup.isModified()) {
            copy.setMaxPulseOnError((Integer)maxPulseOnErrorGroup.getValue());
        }

        if (maxAccelOnErrorGroup.isModified()) {
            copy.setMaxAccelOnError((Integer)maxAccelOnErrorGroup.getValue());
        }

        if (maxDecelOnErrorGroup.isModified()) {
            copy.setMaxDecelOnError((Integer)maxDecelOnErrorGroup.getValue());
        }
        
        if (axisEnableRequiredGroup.isModified()) {
            copy.setAxisEnableRequired((Integer)axisEnableRequiredGroup.getValue());
        }
        
        if (stopmodeEnableGroup.isModified()) {
            copy.setStopmodeEnableOpt((Integer)stopmodeEnableGroup.getValue());
        }
        
        if (axisUsesAtRestGroup.isModified()) {
            copy.setAxisUsesAtRest((Integer)axisUsesAtRestGroup.getValue());
        }
        
        if (axisUsesDriveReadyGroup.isModified()) {
            copy.setAxisUsesDriveReady((Integer)axisUsesDriveReadyGroup.getValue());
        }
        
        if (enableEncoderCheckBox.isModified()) {
            copy.setEnableEncoderOpt((Boolean)enableEncoderCheckBox.getValue());
        }
        
        if (monitorDeviationCheckBox.isModified()) {
            copy.setMonitorDeviationOpt((Boolean)monitorDeviationCheckBox.getValue());
        }
        
        if (currEncFeedbackField.isModified()) {
            copy.setCurrEncFeedback((AdcDataOperand)currEncFeedbackField.getValue());
        }
        
        if (positionDeviationField.isModified()) {
            copy.setPositionDeviation((AdcDataOperand)positionDeviationField.getValue());
        }
        
        if (encScaleCountsField.isModified()) {
            copy.setEncScaleCountsPerStep((Integer)encScaleCountsField.getValue());
        }
        
        if (encScaleNumStepsField.isModified()) {
            copy.setEncScaleNumSteps((Integer)encScaleNumStepsField.getValue());
        }
        
        if (maxAllowDeviationField.isModified()) {
            Number num = (Number)maxAllowDeviationField.getValue();
            // A cleared deviation limit stores 0xFFFF, which is 65535.0f after widening to float.
            copy.setMaxAllowDeviation((num != null) ? num.floatValue() : 0xFFFF);
        }
        
        if (deviationActionGroup.isModified()) {
            copy.setDeviationAction((Integer)deviationActionGroup.getValue());
        }
        
        if (stepFreqRangeGroup.isModified()) {
            copy.setStepFreqRange((Integer)stepFreqRangeGroup.getValue());
        }
        
        return copy;
    }
    
    /**
     * Stores the built copy under "AxisSetup" followed by the axis id, for example "AxisSetup3"
     * for axis 3. The same map is returned so calls can be chained. An entry already stored under
     * that key is replaced.
     */
    public HashMap<String, Object> putAxisSetup(HashMap<String, Object> source) {
        source.put(("AxisSetup" + axisSetup.getAxisId()), buildAxisSetup()); //$NON-NLS-1$
        return source;
    }
    
    /**
     * Loads every control from axisSetup with setValue2. The helpers called in between
     * (refreshSamplePeriod, setRotaryEnabled, setDriveInterfaceEnabled, setUsingStructure) run
     * after the controls they read have been set, because that is what keeps the enable states
     * consistent with the loaded values.
     */
    @Override
    public void commit() {
        axisNameField.setValue2(axisSetup.getAxisName());
        
        inputStatusTagsTable.setValue2(axisSetup.getInputStatusTags()); 
        outputStatusTagsTable.setValue2(axisSetup.getOutputStatusTags());
        
        // EnumSet iterates in ordinal order, so indexing its array by the stored ordinal returns
        // the matching constant; for example, a stored 2 gives the third PosUnitType. An ordinal
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        posUnitTypeGroup.setValue2(EnumSet.allOf( HighSpeedScalingUnits.PosUnitType.class).toArray(new HighSpeedScalingUnits.PosUnitType[0])[axisSetup.getPosUnitType()]);
        standardPosUnitCombo.setValue2(EnumSet.allOf( HighSpeedScalingUnits.StandardPosUnit.class).toArray(new HighSpeedScalingUnits.StandardPosUnit[0])[axisSetup.getStandardPosUnit()]);

        pulsesPerStandardUnitField.setValue2(axisSetup.getPulsesPerStandardUnit());
        
        customPosUnitNameField.setValue2(axisSetup.getCustomPosUnitName());
        pulsesPerCustomUnitField.setValue2(axisSetup.getPulsesPerCustomUnit());

        positionRangeGroup.setValue2(axisSetup.getPositionRangeType());
        positionScaleResCombo.setValue2(axisSetup.getPositionScaleRes());
        
        timeUnitTypeGroup.setValue2(EnumSet.allOf( HighSpeedScalingUnits.TimeUnitType.class).toArray(new HighSpeedScalingUnits.TimeUnitType[0])[axisSetup.getTimeUnitType()]);
        standardTimeUnitCombo.setValue2(EnumSet.allOf( HighSpeedScalingUnits.StandardTimeUnit.class).toArray(new HighSpeedScalingUnits.StandardTimeUnit[0])[axisSetup.getStandardTimeUnit()]);
        customTimeUnitNameField.setValue2(axisSetup.getCustomTimeUnitName());
        secsPerCustomUnitField.setValue2(axisSetup.getSecsPerCustomUnit());

        currPosFeedbackField.setValue2(axisSetup.getCurrPosFeedback());
        currVelFeedbackField.setValue2(axisSetup.getCurrVelFeedback());
        axisStatusFeedbackField.setValue2(axisSetup.getAxisStatusFeedback());
        
        for (String key : axisSetup.getIOPolarityKeyList()) {
            ValueButtonGroup grp = ioPolarityGroups.get(key);
            grp.setValue2(axisSetup.getIOPolaritySetting(key));
        }
        
        sampleModeCombo.setValue2(axisSetup.getEstimatorMode());
        samplePeriodCombo.setValue2(axisSetup.getEstimatorTimebase());
        // Must follow the sample mode load, since the period combo's enable state depends on the
        // selected mode.
        refreshSamplePeriod();
        
        useInhibitCheckBox.setValue2(axisSetup.getUseInhibit());
        useZInputResetCheckBox.setValue2(axisSetup.getUseZInputReset());
        zInputIdCombo.setValue2(axisSetup.getZInputId());
        zInputEdgeCombo.setValue2(axisSetup.getZInputEdge());
        zInputResetPositionField.setValue2(axisSetup.getZInputResetPosition());
        
        rotaryModeCheckBox.setValue2(axisSetup.getRotaryMode());
        // A stored rotary cycle or maximum rate of 0 is shown as an empty field (null). This
        // matches buildAxisSetup(), which turns an empty field back into 0, and verify(), which
        // treats an empty maximum as unset.
        rotaryCycleField.setValue2(axisSetup.getRotaryCycle() != 0 ? (float)axisSetup.getRotaryCycle() : null);
        // The rotary listener only reacts to user actions, so the field's enable state is set here
        // from the loaded check box.
        setRotaryEnabled(rotaryModeCheckBox.isSelected());
        
        startPulseRateField.setValue2(axisSetup.getStartPulseRate());
        maxPulseRateField.setValue2(axisSetup.getMaxPulseRate() != 0 ? (float)axisSetup.getMaxPulseRate() : null);
        maxAccelRateField.setValue2(axisSetup.getMaxAccelRate() != 0 ? (float)axisSetup.getMaxAccelRate() : null );
        maxDecelRateField.setValue2(axisSetup.getMaxDecelRate() != 0 ? (float)axisSetup.getMaxDecelRate() : null);
        
        maxPulseOnErrorGroup.setValue2(axisSetup.getMaxPulseOnError());
        maxAccelOnErrorGroup.setValue2(axisSetup.getMaxAccelOnError());
        maxDecelOnErrorGroup.setValue2(axisSetup.getMaxDecelOnError());
        
        stopmodeEnableGroup.setValue2(axisSetup.getStopmodeEnableOpt());
        axisEnableRequiredGroup.setValue2(axisSetup.getAxisEnableRequired());
        axisUsesAtRestGroup.setValue2(axisSetup.getAxisUsesAtRest());
        axisUsesDriveReadyGroup.setValue2(axisSetup.getAxisUsesDriveReady());
        // The enable-required value 1 means "Yes", so the maintenance-during-stop controls are
        // enabled only when the loaded value is 1.
        setDriveInterfaceEnabled(((Integer)axisEnableRequiredGroup.getValue()).intValue() == 1);
        
        monitorDeviationCheckBox.setValue2(axisSetup.getMonitorDeviationOpt());
        enableEncoderCheckBox.setValue2(axisSetup.getEnableEncoderOpt()); 
        
        currEncFeedbackField.setValue2(axisSetup.getCurrEncFeedback());
        positionDeviationField.setValue2(axisSetup.getPositionDeviation());
        
        encScaleCountsField.setValue2(axisSetup.getEncScaleCountsPerStep());
        encScaleNumStepsField.setValue2(axisSetup.getEncScaleNumSteps());
        
        maxAllowDeviationField.setValue2(axisSetup.getMaxAllowDeviation());
        deviationActionGroup.setValue2(axisSetup.getDeviationAction());
        stepFreqRangeGroup.setValue2(axisSetup.getStepFreqRange());
        
        // Runs last because it re-derives the encoder, deviation and Z reset enable states from
        // the check boxes loaded above and from the chooser's current structure flag.
        setUsingStructure(structureSource.isUsingStructure());
    }

    /**
     * Collects the operands from every I/O tab that holds an OperandPanel, then appends the six
     * tag selector fields in a fixed order. The selectors are added even while disabled, so
     * callers see all of them whatever the check box states.
     */
    @Override
    public List<Operand> getEntries() {
        // Include all operands from tables and the feedback fields.
        List<Operand> operandList = new ArrayList<Operand>();
        
        int numTabs = ioTabs.getTabCount();
        for (int i = 0; i <  numTabs; ++i) {
            Component comp = ioTabs.getComponentAt(i);
            OperandPanel opPanel = (comp instanceof OperandPanel) ? (OperandPanel)comp : null; 
            if (opPanel != null) {
                operandList.addAll(opPanel.getItems());
            }
        }

        operandList.add(positionDeviationField);
        operandList.add(currPosFeedbackField);
        operandList.add(currEncFeedbackField);
        operandList.add(currVelFeedbackField);
        operandList.add(zInputResetPositionField);
        operandList.add(axisStatusFeedbackField);
        
        return operandList;
    }
  
    // Updates the maximum allowed position cycle display from the current scaling.
    private void updateCountsPerUnitDisplay() {
        
        // The position scale is chosen as in verify(). It starts from the custom field's text and
        // is replaced by "1.0" for Pulse units or by the standard field's text for Standard units.
        String mapText = "";
        
        try {
            
        int posUnitType = ((HighSpeedScalingUnits.PosUnitType)posUnitTypeGroup.getValue()).ordinal();
        
        String posScale = pulsesPerCustomUnitField.getText();
        if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
            posScale = "1.0";
        }
        else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Standard.ordinal()) {
            posScale = pulsesPerStandardUnitField.getText();
        }
        
        
        // Both values are read even for a signed 32-bit range, where decimalPlaces does not affect
        // the formatting below.
        int posRangeType = ((Integer)positionRangeGroup.getValue()).intValue();
        int decimalPlaces = ((Integer)positionScaleResCombo.getValue()).intValue();
        
            // The maximum is computed from the range type, decimal places, unit type ordinal and
            // scale text; the minimum shown is simply its negation.
            Double computedPulses = ScaleCalculator.getMaxValueFromString(posRangeType, decimalPlaces, posUnitType, posScale);

            if (computedPulses > 0) {
            
                final DecimalFormat decimalFormat = new DecimalFormat();
                // The format width shrinks as the number of decimal places grows.
                String decimalFormatString = "%8.1f";
                
                // The signed 32-bit range is shown as a whole number through a default
                // DecimalFormat, which uses the locale's grouping. For example, a maximum of
                // 2147483647.0 shows as "-2,147,483,647" to "2,147,483,647" in an English locale.
                if (posRangeType == 0) {
                    maxCycleMinLabel.setText(computedPulses > 0 ? "-" + decimalFormat.format(computedPulses.intValue()) : "Error: Counts per Unit can not be zero or empty.");
                    maxCycleMaxLabel.setText(computedPulses > 0 ? decimalFormat.format(computedPulses.intValue()) : "Error: Counts per Unit can not be zero or empty."); 
                }
                else {
                    
                    // Trim trailing zeros to fit it into limited space.
                    BigDecimal trFloatNoTrailingZeros = new BigDecimal(computedPulses.toString(),
                            new MathContext(8, RoundingMode.DOWN)).stripTrailingZeros();
                    
                    // For the float range the value is first cut to 8 significant digits, rounding
                    // down, and trailing zeros are stripped; it is then formatted with the width
                    // for the selected decimals. For example, with 3 decimal places 1234.5678
                    // stays 1234.5678, becomes about 1234.56775 as a float, and "%6.3f" gives
                    // "1234.568". With 0, 1 or an unlisted value, "%8.1f" is used.
                    switch (decimalPlaces) {
                        case 2:
                                                decimalFormatString = "%7.2f";
                                                break;
                                            case 3:
                                                decimalFormatString = "%6.3f";
                                                break;
                                          case 4:
                                                decimalFormatString = "%5.4f";
                                                break;
                                            case 0:
                                            case 1:
                                            default:
                        break;
                                        }
                                        
                    String posUnit = String.format( decimalFormatString, trFloatNoTrailingZeros.floatValue());
                    maxCycleMinLabel.setText(computedPulses > 0 ? "-" + posUnit : "Error: Counts per Unit can not be zero or empty.");
                    maxCycleMaxLabel.setText(computedPulses > 0 ? posUnit : "Error: Counts per Unit can not be zero or empty."); 
                }
                
                // The labels are made visible again because an earlier non-positive result may
                // have hidden them.
                maxCycleToLabel.setVisible(true);
                maxCycleMaxLabel.setVisible(true);
                maxCycleUnitLabel.setVisible(true);
            
            }
            else {
                // When the maximum is zero or negative, the error text replaces the range, and the
                // "to", max and unit labels are hidden.
                maxCycleMinLabel.setText("Error: Counts per Unit can not be zero or empty.");
                maxCycleToLabel.setVisible(false);
                maxCycleMaxLabel.setVisible(false);
                maxCycleUnitLabel.setVisible(false);
            }
            
        }
        catch (Exception e) {
            // Any failure, such as an unexpected control value, is printed to standard output. The
            // labels then keep whatever they last showed.
            System.out.println(e);
        }
        
    }
    
    /**
     * Every caller passes false, so this always re-applies the mode-based enable state of the
     * period controls.
     */
    private void refreshSamplePeriod() {
        setSamplePeriodEnabled(false);
    }
    
    /**
     * With on false, the period combo and its two labels are enabled only when the sample mode
     * value is 0 (the first, fast entry); the other modes disable them. With on true, nothing
     * changes.
     */
    private void setSamplePeriodEnabled(boolean on) {
        boolean highSpeedAxis = ((Integer)sampleModeCombo.getValue()).intValue() == 0;
        if (!on) {
            samplePeriodCombo.setEnabled(highSpeedAxis);
            samplePeriodMsecLabel.setEnabled(highSpeedAxis);
            samplePeriodLabel.setEnabled(highSpeedAxis);
        }
    }
    
    /**
     * The decimal resolution controls are enabled only for range value 1 (float32). The range
     * display is then recomputed, since both the range type and the resolution change its
     * formatting. Any exception is swallowed.
     */
    private void updateDecimalPointControls() {
        try {
            boolean enabled = ((Integer)positionRangeGroup.getValue()).intValue() == 1;

            positionScaleResCombo.setEnabled(enabled);
            decimalPointResLabel.setEnabled(enabled);
            decimalPointUnitLabel.setEnabled(enabled);
            
            updateCountsPerUnitDisplay();
            
        }
        catch (Exception e) {
            // Ignore.
        }
    }
    
    /**
     * Finds the selected position unit button and compares its text, ignoring case, with the same
     * bundle strings used to label the buttons in createScalingPanel. Pulse gives the PULSES text,
     * Standard gives the chosen unit's name, and Custom gives the typed name, or UNDEF_CUSTOM when
     * it is empty. With no selected button the result is "".
     */
    private String getPositionUnitLabel() {
        String label = "";
        
        
            for (AbstractButton button : Collections.list(posUnitTypeGroup.getElements())) {
                if (button.isSelected()) {
                    String text = button.getText();

                    if (text.equalsIgnoreCase(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSE"))) { //$NON-NLS-1$ //$NON-NLS-2$
                        label = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    else if (text.equalsIgnoreCase(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STANDARD"))) { //$NON-NLS-1$ //$NON-NLS-2$
                        label = ((HighSpeedScalingUnits.StandardPosUnit)standardPosUnitCombo.getSelectedItem()).getName();
                    }
                    else if (text.equalsIgnoreCase(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CUSTOM"))) { //$NON-NLS-1$ //$NON-NLS-2$
                        label = customPosUnitNameField.getText();
                        if (label.isEmpty()) {
                            label = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                    break;
                }
            }

        return label;
    }
    
    /**
     * Like getPositionUnitLabel, but the time group has no pulse choice. Only Standard, which
     * gives the unit name, and Custom, which gives the typed name or UNDEF_CUSTOM, produce text.
     */
    private String getTimeUnitLabel() {
        String label = ""; //$NON-NLS-1$
        
        for (AbstractButton button : Collections.list(timeUnitTypeGroup.getElements())) {
            if (button.isSelected()) {
                String text = button.getText();

                if (text.equalsIgnoreCase(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STANDARD"))) { //$NON-NLS-1$ //$NON-NLS-2$
                    label = ((HighSpeedScalingUnits.StandardTimeUnit)standardTimeUnitCombo.getSelectedItem()).getName();
                }
                else if (text.equalsIgnoreCase(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CUSTOM"))) { //$NON-NLS-1$ //$NON-NLS-2$
                    label = customTimeUnitNameField.getText();
                    if (label.isEmpty()) {
                        label = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                break;
            }
        }

        return label;
    }
    
    /**
     * Builds the velocity unit text; for example, "mm" and "sec" give "mm / sec".
     */
    private String joinUnits(String numerator, String denominator) {
        return numerator + " / " + denominator; //$NON-NLS-1$
    }
    
    /**
     * Wraps the text in HTML so a JLabel shows a raised 2; for example, "mm / sec" becomes
     * "<html>mm / sec<sup>2</sup></html>".
     */
    private String superscriptSquared(String s) {
        return "<html>" +s+"<sup>2</sup>" +"</html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    /**
     * Recomputes the position, time, velocity and acceleration unit texts, pushes them into every
     * unit label, and returns them in that order at indexes 0 to 3. It touches labels from the
     * I/O, scaling, drive interface and limits tabs, so it only succeeds once all of those have
     * been built.
     */
    private Vector<String> updateUnitLabels() {

        Vector<String> units = new Vector<String>(4);
        
        try {
            
        String positionUnitLabel = getPositionUnitLabel();
        units.add(0, positionUnitLabel);
        posUnitLabel.setText(positionUnitLabel);
        posUnitLabel.revalidate();

        zInputResetUnitLabel.setText(positionUnitLabel);
        zInputResetUnitLabel.revalidate();

        decimalPointUnitLabel.setText(positionUnitLabel);
        decimalPointUnitLabel.revalidate();
        
        maxCycleUnitLabel.setText(positionUnitLabel);
        maxCycleUnitLabel.revalidate();
        
        rotaryCycleUnitLabel.setText(positionUnitLabel);
        rotaryCycleUnitLabel.revalidate();

        String timeUnitLabel = getTimeUnitLabel();
        units.add(1, timeUnitLabel);
        // Velocity is position over time; for example, a custom position unit "mm" and a custom
        // time unit "tick" give "mm / tick".
        String velocityUnitLabel = joinUnits(units.get(0), timeUnitLabel);
        units.add(2, velocityUnitLabel);
        velUnitLabel.setText(velocityUnitLabel);
        velUnitLabel.revalidate();
        
        startVelUnitLabel.setText(velocityUnitLabel);
        startVelUnitLabel.revalidate();
        
        maxVelUnitLabel.setText(velocityUnitLabel);
        maxVelUnitLabel.revalidate();

        // Acceleration reuses the velocity text with a squared mark, for example "<html>mm /
        // tick<sup>2</sup></html>". Both the accel and decel labels show it.
        String accelUnitLabel = superscriptSquared(velocityUnitLabel);
        units.add(3, accelUnitLabel);

        maxAccelUnitLabel.setText(accelUnitLabel);
        maxAccelUnitLabel.revalidate();
        
        maxDecelUnitLabel.setText(accelUnitLabel);
        maxDecelUnitLabel.revalidate();
            
        }
        catch (Exception e) {
            // On any failure the returned vector holds bracketed placeholders instead. Labels
            // already updated before the failure keep their new text.
            units = new Vector<String>(4);
            units.add(0, "[position]");
            units.add(1, "[time]");
            units.add(2, "[velocity]");
            units.add(3, "[accel]");
        }
        
        return units;
    }
    
    /**
     * Lays out three rows, each holding a label, a tag selector and, for position and velocity, a
     * unit label. These unit labels are later rewritten by updateUnitLabels().
     */
    private JPanel createFeedbackPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        
        // These three selectors use the project-wide dictionary from ProjectManager rather than
        // the module field used by the other selectors.
        final TagDictionary td = ProjectManager.getTagDictionary();
        
        // The position and velocity selectors share one NUMBER_OUT type map, while the axis status
        // selector takes INTEGER_OUT.
        final TagDataTypeMap model1 = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
        currPosFeedbackField = new TagSelectorPanel(td, model1);
        currVelFeedbackField = new TagSelectorPanel(td, model1);
        final TagDataTypeMap model2 = new TagDataTypeMap(DataArrayKind.INTEGER_OUT);
        axisStatusFeedbackField = new TagSelectorPanel(td, model2);
        
        posUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        velUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SECONDS"));
        
        int row = 0;
        int col = 0;
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AXIS_FEEDBACK_TITLE")), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
        
        ++row;

        panel.add(new JLabel("Current Position"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(currPosFeedbackField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(posUnitLabel, new GridBagConstraints(col, row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        ++row;
        col = 0;
        panel.add(new JLabel("Current Velocity"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(currVelFeedbackField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(velUnitLabel, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        ++row;
        col = 0;
        panel.add(new JLabel("Axis Status"), new GridBagConstraints(col, row, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(axisStatusFeedbackField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
        
        return panel;
    }
    
    /**
     * Builds the position unit rows, the position datatype and resolution rows, the allowed
     * position cycle line, the time unit rows and, at the bottom, the sample panel. Each radio
     * button enables its own dependent fields and refreshes the unit labels and range display when
     * its selection changes.
     */
    private JPanel createScalingPanel(String title) {
        JPanel panel = new JPanel( new GridBagLayout());
        panel.setName(title);
        int row = 0;
        int col = 0;
        
        final JRadioButton posUnitPulseButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSE"));
        posUnitPulseButton.setName("radioPosUnitPulse");
        final JRadioButton posUnitStdButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STANDARD"));
        posUnitStdButton.setName("radioPosUnitStd");
        final JRadioButton posUnitCustomButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CUSTOM"));
        posUnitCustomButton.setName("radioPosUnitCustom");
        // Buttons and values are paired by position, so Pulse, Standard and Custom map to
        // PosUnitType.Pulse, Standard and Custom.
        posUnitTypeGroup = new ValueButtonGroup(Arrays.asList(posUnitPulseButton, posUnitStdButton, posUnitCustomButton),
                Arrays.asList(HighSpeedScalingUnits.PosUnitType.Pulse, HighSpeedScalingUnits.PosUnitType.Standard, HighSpeedScalingUnits.PosUnitType.Custom));
        // The default is selected before any listener is attached, so no label update runs while
        // later labels are still unbuilt.
        posUnitPulseButton.setSelected(true);
        // A change on the pulse button only refreshes unit labels. The standard and custom
        // buttons' own listeners handle enabling their fields.
        posUnitPulseButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateUnitLabels();
            }
        });
        
        // Offers every StandardPosUnit in ordinal order. It starts disabled because Pulse is the
        // default choice.
        standardPosUnitCombo = new ValueComboBox(new ArrayList<HighSpeedScalingUnits.StandardPosUnit>(EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class)));
        standardPosUnitCombo.setEnabled(false);
        standardPosUnitCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateUnitLabels();
                updateCountsPerUnitDisplay();
            }
        });
        
        pulsesPerStandardUnitField = new NumberTextField(false, 0.0, 2.147483647E9);
        pulsesPerStandardUnitField.setEnabled(false);
        // Every edit to the pulses per standard unit text recomputes the allowed position range,
        // since the range uses that text directly.
        pulsesPerStandardUnitField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                  updateCountsPerUnitDisplay();
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateCountsPerUnitDisplay();
            }
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateCountsPerUnitDisplay();
            }
        });
        
        int maxTagLength = 16;
        // Custom unit names are limited to 16 characters, both through the field size and through
        // the document's maximum length. Every edit refreshes the unit labels, because the typed
        // name becomes the position unit text.
        customPosUnitNameField = new ValueTextField(maxTagLength);
        ((FilteredDocument)customPosUnitNameField.getDocument()).setMaxLength(maxTagLength);
        customPosUnitNameField.setEnabled(false);
        customPosUnitNameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
        });
        
        pulsesPerCustomUnitField = new NumberTextField(false, 0.0, 2.147483647E9);
        pulsesPerCustomUnitField.setEnabled(false);
        pulsesPerCustomUnitField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                updateCountsPerUnitDisplay();
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateCountsPerUnitDisplay();
            }
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateCountsPerUnitDisplay();
            }
        });
        
        standardPosUnitPulsesLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        standardPosUnitPulsesLabel.setEnabled(false);
        customPosUnitPulsesLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        customPosUnitPulsesLabel.setEnabled(false);
        
        // ItemEvents arrive for both selection and deselection, so the same handler turns the
        // standard fields on when this button is picked and off when another is. The labels and
        // range are then refreshed.
        posUnitStdButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                standardPosUnitCombo.setEnabled(checked);
                pulsesPerStandardUnitField.setEnabled(checked);
                standardPosUnitPulsesLabel.setEnabled(checked);
                updateUnitLabels();
                updateCountsPerUnitDisplay();
            }
        });
        // Mirrors the standard button for the custom name, pulses field and label.
        posUnitCustomButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                customPosUnitNameField.setEnabled(checked);
                pulsesPerCustomUnitField.setEnabled(checked);
                customPosUnitPulsesLabel.setEnabled(checked);
                updateUnitLabels();
                updateCountsPerUnitDisplay();
            }
        });
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AXIS_SCALING_TITLE")), new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ++row;
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "POSITION_UNIT")), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
        ++col;
        panel.add(posUnitPulseButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++row;
        col = 1;
        panel.add(posUnitStdButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        ++col;
        panel.add(standardPosUnitCombo, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(new JLabel("="), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        ++col;
        panel.add(pulsesPerStandardUnitField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(standardPosUnitPulsesLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        ++row;
        col = 1;
        panel.add(posUnitCustomButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NAME")), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(customPosUnitNameField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(new JLabel("="), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ++col;
        panel.add(pulsesPerCustomUnitField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(customPosUnitPulsesLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        ++row;
        col = 0;
        
        final JRadioButton fixedPosButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AIO_SIGNED32"));
        final JRadioButton floatPosButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AIO_FLOAT32"));
        // The signed 32-bit button carries 0 and the float32 button carries 1. Both listeners call
        // updateDecimalPointControls(), so either side of a toggle refreshes the resolution
        // controls.
        positionRangeGroup = new ValueButtonGroup(Arrays.asList(fixedPosButton, floatPosButton), Arrays.asList(0, 1));
        fixedPosButton.setSelected(true);
        
        fixedPosButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateDecimalPointControls();
            }
        });
        
        floatPosButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateDecimalPointControls();
            }
        });
        
        positionDatatypeLabel = new JLabel("<html>Position<br>Datatype</html/>");
        decimalPointUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        decimalPointUnitLabel.setEnabled(false);
        
        maxCycleUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        
        decimalPointResLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DECIMAL_POINT_RES"));
        decimalPointResLabel.setEnabled(false);
        // Displays the resolution strings but stores 1 to 4 decimal places; any change re-runs the
        // enable and range update.
        positionScaleResCombo = new ValueComboBox(Arrays.asList("0.1", "0.01", "0.001", "0.0001"), Arrays.asList(1, 2, 3, 4));
        positionScaleResCombo.setEnabled(false);
        
        positionScaleResCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
 
              updateDecimalPointControls();
              
            }
        });
        

        panel.add(positionDatatypeLabel, new GridBagConstraints(col, row, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
        ++col;
        
        panel.add(fixedPosButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
        ++row;
        panel.add(floatPosButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;

        // Keeps the resolution label, combo and unit on one row beside the float32 button,
        // spanning five grid columns.
        JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));

        subPanel.add(decimalPointResLabel);
        subPanel.add(positionScaleResCombo);
        subPanel.add(decimalPointUnitLabel);
        
        panel.add(subPanel, new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        ++row;
        col = 1;
        
        // Both range labels start at "0" until the first range computation replaces them.
        maxCycleMinLabel = new JLabel("0");
        
        maxCycleMaxLabel = new JLabel("0");
        
        JPanel displayPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 9, 0));
        displayPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MAX_ALLOW_POS_CYCLE")));
        displayPanel.add(maxCycleMinLabel);
        maxCycleToLabel = new JLabel(" to ");
        displayPanel.add(maxCycleToLabel);
        displayPanel.add(maxCycleMaxLabel);
        displayPanel.add(maxCycleUnitLabel);
        
        panel.add(displayPanel, new GridBagConstraints(col, row, 6, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
       
        ++row;
        
        col = 0;

        final JRadioButton timeUnitStdButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STANDARD"));
        timeUnitStdButton.setName("radioTimeUnitStd");
        final JRadioButton timeUnitCustomButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CUSTOM"));
        timeUnitCustomButton.setName("radioTimeUnitCustom");
        // Standard time maps to TimeUnitType.Standard and custom to TimeUnitType.Custom; standard
        // is the default, selected before any listener exists.
        timeUnitTypeGroup = new ValueButtonGroup(Arrays.asList(timeUnitStdButton, timeUnitCustomButton), Arrays.asList(HighSpeedScalingUnits.TimeUnitType.Standard, HighSpeedScalingUnits.TimeUnitType.Custom));
        timeUnitStdButton.setSelected(true);
        
        standardTimeUnitCombo = new ValueComboBox(new ArrayList<HighSpeedScalingUnits.StandardTimeUnit>(EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class)));
        standardTimeUnitCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateUnitLabels();
            }
        });
        
        customTimeUnitNameField = new ValueTextField(maxTagLength);
        ((FilteredDocument)customTimeUnitNameField.getDocument()).setMaxLength(maxTagLength);
        customTimeUnitNameField.setEnabled(false);
        customTimeUnitNameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
            
            @Override
            public void insertUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
            
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                updateUnitLabels();
            }
        });
        // Unlike the pulses fields, the seconds per custom unit field has no document listener.
        // Editing it changes no label or range display; only verify() and buildAxisSetup() read
        // it.
        secsPerCustomUnitField = new NumberTextField(false, 0.0, 2.147483647E9);
        secsPerCustomUnitField.setEnabled(false);
        customTimeSecondsLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SECONDS"));
        customTimeSecondsLabel.setEnabled(false);
        
        timeUnitStdButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                standardTimeUnitCombo.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                updateUnitLabels();
            }
        });
        timeUnitCustomButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                customTimeUnitNameField.setEnabled(checked);
                secsPerCustomUnitField.setEnabled(checked);
                customTimeSecondsLabel.setEnabled(checked);
                updateUnitLabels();
            }
        });

        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "TIME_UNIT")), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 5, 0), 0, 0));
        ++col;

        panel.add(timeUnitStdButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
        ++col;
        ++col;
        panel.add(standardTimeUnitCombo, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
        ++row;
        col = 1;
        panel.add(timeUnitCustomButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NAME")), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(customTimeUnitNameField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        ++col;
        panel.add(new JLabel("="), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ++col;
        panel.add(secsPerCustomUnitField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++col;
        panel.add(customTimeSecondsLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++row;
        
        // The sample panel spans all eight grid columns and fills the row, so it sits below the
        // scaling rows at full width.
        panel.add(createSamplePanel(), new GridBagConstraints(0, row, 8, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 5, 0, 0), 0, 0));
        
       
        
        return panel;
    }
    
    /**
     * Builds the sample mode and period row, the inhibit check box, then the encoder monitoring
     * section: the encoder check box, encoder position tag, scale fields, deviation check box,
     * deviation tag, maximum allowed deviation and the three deviation actions. The deviation
     * controls start disabled; updateEncoderControls() later changes their state.
     */
    private JPanel createSamplePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        int row = 0;
        int col = 0;
        
        String fastMode = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_FAST");
        String slowMode = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_SLOW");
        String autoMode = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_AUTO");
        
        // The fast, slow and auto entries carry values 0, 1 and 2. Fast is the default, and only
        // value 0 enables the sample period controls.
        sampleModeCombo = new ValueComboBox(Arrays.asList(fastMode, slowMode, autoMode), Arrays.asList(0, 1, 2));
        sampleModeCombo.setSelectedItem(fastMode);
        // Any change of mode re-applies the period enable state.
        sampleModeCombo.setListener(new ValueListener() {
            @Override
            public void valueChanged(ValueControl source, Object newValue) {
                  refreshSamplePeriod();
            }
        });
        
        String period10000 = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_10000");
        String period1000 = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_1000");
        String period100 = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_100");
        String period10 = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_10");
        String period1 = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD_1");
     
        // The period entries carry 10000, 1000, 100, 10 and 1, shown with a msec label; 1000 is
        // selected by default.
        samplePeriodCombo = new ValueComboBox(Arrays.asList(period10000, period1000, period100, period10, period1), 
                Arrays.asList(10000, 1000, 100, 10, 1));
        samplePeriodCombo.selectItem(period1000);
        
        JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        subPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_MODE")));
        subPanel.add(sampleModeCombo);
     
        samplePeriodLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","SAMPLE_PERIOD"));
        subPanel.add(samplePeriodLabel);
        
        subPanel.add(samplePeriodCombo);
        samplePeriodMsecLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","MSEC"));
        subPanel.add(samplePeriodMsecLabel);
        
        useInhibitCheckBox = new CheckBoxEditor();
        useInhibitCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_INHIBIT_ENCODER_DESC"));
        
        panel.add(subPanel, new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        ++row;
        panel.add(useInhibitCheckBox, new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ++row;
        
        panel.add(new JSeparator(), new GridBagConstraints(col, row, 5, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 8, 3), 0, 0));
       
        ++row;
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ENCODER_MONITOR_TITLE")), new GridBagConstraints(col, row, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 3), 0, 0));
        ++row;
        
        enableEncoderCheckBox = new CheckBoxEditor();
        enableEncoderCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_ENABLE_ENCODER_FB"));
        // Reacts only to user clicks through an ActionListener; commit() brings these controls in
        // line through setUsingStructure() after loading the check boxes.
        enableEncoderCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEncoderControls();
               
            }
        });
        // The encoder position and position deviation selectors use the module dictionary with a
        // NUMBER_OUT type map.
        currEncFeedbackField = new TagSelectorPanel(module, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
       
        encMultUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSES"));
        encScaleCountsField = new NumberTextField(false, 1, 32767);
        encScaleNumStepsField  = new NumberTextField(false, 1, 32767);
        encScaleMultLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_SCALING_MULT"));
        encScalePerLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_SCALING_MULT_PER"));
        encScaleUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_SCALING_MULT_UNIT"));
  
        col = 0;
        panel.add(enableEncoderCheckBox, new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
        ++row;
        encoderPositionLabel = new JLabel("Encoder Position");
        panel.add(encoderPositionLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));
        ++col;
        panel.add(currEncFeedbackField, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++col;
        ++col;
        panel.add(encMultUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++row;
        col = 0;
        
        JPanel subEpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel.add(encScaleMultLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
        subEpanel.add(encScaleCountsField);
        subEpanel.add(encScalePerLabel);
        subEpanel.add(encScaleNumStepsField);
        subEpanel.add(encScaleUnitLabel);
        
        panel.add(subEpanel, new GridBagConstraints(1, row, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        
        ++row;
        monitorDeviationCheckBox = new CheckBoxEditor();
        monitorDeviationCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_USE_ENCODER_DEVIATION_MONITOR"));
        monitorDeviationCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEncoderControls();
            }
        });
        positionDeviationLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_POSITION_DEVIATION"));
        positionDeviationLabel.setEnabled(false);
        positionDeviationField = new TagSelectorPanel(module, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        positionDeviationUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","PULSES"));
        positionDeviationUnitLabel.setEnabled(false);
        
        col = 0;
        panel.add(monitorDeviationCheckBox, new GridBagConstraints(col, row, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
        ++row;
        panel.add(positionDeviationLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
        ++col;
        panel.add(positionDeviationField, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++col;
        ++col;
        panel.add(positionDeviationUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++row;
   
        maxAllowDeviationLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_MAX_ALLOW_DEVIATION"));
        maxAllowDeviationLabel.setEnabled(false);
        maxAllowDeviationField = new NumberTextField(true, 0.0001, 2.147483647E9);
        maxAllowDeviationField.setEnabled(false);
        maxAllowDeviationUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        maxAllowDeviationUnitLabel.setEnabled(false);
        
        col = 0;
        panel.add(maxAllowDeviationLabel, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
        ++col;
        ++col;
        panel.add(maxAllowDeviationField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++col;
        panel.add(maxAllowDeviationUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        ++row;
        col = 0;
       
        deviationActionLabel = new JLabel( ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION"));
        deviationActionLabel.setEnabled(false);
        // The warn, immediate stop and max-decel stop buttons carry values 0, 1 and 2. None is
        // selected here, so the group has no selection until commit() sets one.
        deviationActionGroup = new ValueButtonGroup();
        deviationWarnButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_WARN"));
        deviationWarnButton.setEnabled(false);
        deviationImmedStopButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_IMMED_STOP"));
        deviationImmedStopButton.setEnabled(false);
        deviationMaxDecelStopButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_MAX_DECEL_STOP"));
        deviationMaxDecelStopButton.setEnabled(false);
        deviationActionGroup.onValuesChanged(Arrays.asList(deviationWarnButton, deviationImmedStopButton, deviationMaxDecelStopButton), Arrays.asList(0, 1, 2));
        
        panel.add(deviationActionLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
        ++col;
        panel.add(deviationWarnButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
        ++col;
        panel.add(deviationImmedStopButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
        ++col;
        panel.add(deviationMaxDecelStopButton, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
  
        return panel;
    }
    
    /**
     * Builds a plain two-button group without drive-interface wiring.
     */
    private ValueButtonGroup createRadioGroup(String trueLabel, int trueValue, String falseLabel, int falseValue ) {
        return createRadioGroup(trueLabel, trueValue, falseLabel, falseValue, false);
    }
    
    /**
     * Creates two radio buttons, the first carrying trueValue and the second falseValue. With
     * enable set, clicking the first button enables the maintenance-during-stop controls and
     * clicking the second disables them. Only the axis-enable-required group is built with enable
     * true.
     */
    private ValueButtonGroup createRadioGroup(String trueLabel, int trueValue, String falseLabel, int falseValue, boolean enable ) {
        ValueButtonGroup group = new ValueButtonGroup();
        JRadioButton button1 = new JRadioButton(trueLabel);
        JRadioButton button2 = new JRadioButton(falseLabel);       
        if (enable) {
          button1.addActionListener(new ActionListener() {
              @Override
            public void actionPerformed(ActionEvent e) {
                  setDriveInterfaceEnabled(true);
            }
          });

          button2.addActionListener(new ActionListener() {
              @Override
            public void actionPerformed(ActionEvent e) {
                  setDriveInterfaceEnabled(false);
            }
          });
        }
        group.onValuesChanged(Arrays.asList(button1, button2),
                Arrays.asList(trueValue, falseValue));
        return group;
    }
    
    /**
     * Turns the maintenance-during-stop label and its two buttons on or off together. Neither
     * button's selection is changed.
     */
    private void setDriveInterfaceEnabled(boolean on) {
        maintEnableLabel.setEnabled(on);
        maintEnableYesButton.setEnabled(on);
        maintEnableNoButton.setEnabled(on);
    }
    
    /**
     * Builds the drive interface rows (axis enable required, maintenance during stop, at-rest and
     * drive-ready use), one polarity row per key of the model's polarity list, and the input reset
     * position row. Every yes/no group defaults to its second button (No), and every polarity
     * group defaults to its first button.
     */
    private JPanel createDriveInterfacePanel(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        
        final int labelSpacing = 2;
        final int buttonSpacing = 2;
        
        panel.setName(title);
        
        int row = 0;
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DRIVE_INTERFACE_TITLE")), new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
        
        ++row;
        
        // Yes carries 1 and No carries 0. The action wiring lets the user's choice enable or
        // disable the maintenance row created just below.
        axisEnableRequiredGroup =
            createRadioGroup(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 1, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 0, true);        //$NON-NLS-1$ //$NON-NLS-2$
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_REQD"), SwingConstants.RIGHT), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(labelSpacing, 10, 0, 5), 0, 0));
        
        // idx serves both as the grid column and as the name suffix, so the buttons sit in columns
        // 1 and 2 and are named AxEnable1 and AxEnable2. Selecting the second button this way
        // fires no ActionEvent, so the maintenance row stays enabled until commit() or a user
        // click changes it.
        int idx = 1;
        for (AbstractButton button : Collections.list(axisEnableRequiredGroup.getElements())) {
            if (idx == 2) {
                button.setSelected(true);
            }
            button.setName("AxEnable" + idx);
            panel.add(button, new GridBagConstraints(idx++, row, 1, 1, 0.25, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(buttonSpacing, 10, 0, 5), 0, 0));
        } 
        
        ++row;
        
        maintEnableLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_MAINT_ENABLE_OPT"), SwingConstants.RIGHT);
        
        panel.add(maintEnableLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(labelSpacing, 10, 0, 5), 0, 0));
        
        // Yes carries 1 and No carries 0. The group's enable state is controlled from the
        // axis-enable-required choice.
        stopmodeEnableGroup = new ValueButtonGroup();
        maintEnableYesButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"));
        maintEnableNoButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"));
       
        stopmodeEnableGroup.onValuesChanged(Arrays.asList(maintEnableYesButton, maintEnableNoButton),
                Arrays.asList(1, 0));
        
        idx = 1;
        for (AbstractButton button : Collections.list(stopmodeEnableGroup.getElements())) {
            if (idx == 2) {
                button.setSelected(true);
            }
            button.setName("EnDurStop" + idx);
            panel.add(button, new GridBagConstraints(idx++, row, 1, 1, 0.25, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(buttonSpacing, 10, 0, 5), 0, 0));
        } 

        ++row;
        
        axisUsesAtRestGroup = 
            createRadioGroup(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 1, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 0);        //$NON-NLS-1$ //$NON-NLS-2$
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_USES_ATREST"), SwingConstants.RIGHT), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(labelSpacing, 10, 0, 5), 0, 0));
        
        idx = 1;
        for (AbstractButton button : Collections.list(axisUsesAtRestGroup.getElements())) {
            if (idx == 2) {
                button.setSelected(true);
            }
            button.setName("UseAtRest" + idx);
            panel.add(button, new GridBagConstraints(idx++, row, 1, 1, 0.25, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(buttonSpacing, 10, 0, 5), 0, 0));
        } 

        ++row;
        
        axisUsesDriveReadyGroup = 
            createRadioGroup(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 1, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 0);        //$NON-NLS-1$ //$NON-NLS-2$
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_USES_DRVRDY"), SwingConstants.RIGHT), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(labelSpacing, 10, 0, 5), 0, 0));
        
        idx = 1;
        for (AbstractButton button : Collections.list(axisUsesDriveReadyGroup.getElements())) {
            if (idx == 2) {
                button.setSelected(true);
            }
            button.setName("UseDrvRdy" + idx);
            panel.add(button, new GridBagConstraints(idx++, row, 1, 1, 0.25, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(buttonSpacing, 10, 0, 5), 0, 0));
        } 
        
        panel.add(new JSeparator(), new GridBagConstraints(0, ++row, 3, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 5, 3), 0, 0));
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "IO_POLARITY_TITLE")), new GridBagConstraints(0, ++row, 3, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        
        final int buttonYInset = 0;
        
        ioPolarityGroups = new HashMap<String, ValueButtonGroup>();
        
        ++row;
        idx = 1;
        // The label text for each row comes from the bundle, using the polarity key itself as the
        // resource key. Rows start at grid row 7, after the title, four yes/no rows, a separator
        // and the polarity heading (rows 0 to 6).
        for (String item : axisSetup.getIOPolarityKeyList()) {
            ValueButtonGroup valueGroup;
            // The first polarity row holds the direction setting.
            if (row == 7) {
                valueGroup = createRadioGroup(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DIRECTION_POS_NEG_CMD"), 1, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_DIRECTION_POS_POS_CMD"), 0);        //$NON-NLS-1$ //$NON-NLS-2$
            }
            else {
                valueGroup = createRadioGroup(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_POLARITY_DEFAULT"), 0, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_POLARITY_INVERTED"), 1);        //$NON-NLS-1$ //$NON-NLS-2$
            }
            
            ioPolarityGroups.put(item, valueGroup);
            
            panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", item), SwingConstants.RIGHT), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(buttonYInset, 10, 0, 5), 0, 0));
            
            // idx2 restarts at 1 for each row and gives the grid column, while idx keeps counting
            // across rows for unique names. For example, the first row's buttons become PolRadio1
            // and PolRadio2, and the second row's become PolRadio3 and PolRadio4.
            int idx2 = 1;
            for (AbstractButton button : Collections.list(valueGroup.getElements())) {
                if (idx2 == 1) {
                    button.setSelected(true);
                }
                button.setName("PolRadio" + idx++);
                panel.add(button, new GridBagConstraints(idx2++, row, 1, 1, 0.25, 0.0, 
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(buttonYInset, 10, 0, 5), 0, 0));
            } 
            ++row;
        }
        
        panel.add(new JSeparator(), new GridBagConstraints(0, row++, 3, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 5, 3), 0, 0));
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "INP_RST_POS_TITLE")), new GridBagConstraints(0, row++, 3, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        
        JPanel inputResetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        useZInputResetCheckBox = new CheckBoxEditor();
        useZInputResetCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_INPUT_RESET_POSITION"));    //$NON-NLS-1$ //$NON-NLS-2$
        useZInputResetCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateZInputControls();
            }
        });
        inputResetPanel.add(useZInputResetCheckBox);

        // The first four capture input descriptions, keys 0 to 3, label the Z input choices; the
        // combo stores those keys as its values.
        HashMap<Integer, String> descriptions = (HashMap<Integer, String>)AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(false, false, 0);
        
        zInputIdCombo = new ValueComboBox(Arrays.asList(descriptions.get(0), descriptions.get(1),
                descriptions.get(2), descriptions.get(3)), Arrays.asList(0, 1, 2, 3));
        // Both Z input combos get listeners that do nothing, so a selection change there triggers
        // no update.
        zInputIdCombo.setListener(new ValueListener() {
            @Override
            public void valueChanged(ValueControl source, Object newValue) {
            }
        });

        inputResetPanel.add(zInputIdCombo);
        
        // Rising maps to 0 and Falling to 1.
        zInputEdgeCombo = new ValueComboBox(Arrays.asList("Rising", "Falling"), Arrays.asList(0, 1));
        zInputEdgeCombo.setListener(new ValueListener() {
            @Override
            public void valueChanged(ValueControl source, Object newValue) {
            }
        });
        
        // Unlike the other tag selectors, the reset position uses a NUMBER_IN type map.
        zInputResetPositionField = new TagSelectorPanel(module, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        zInputResetUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        zInputResetUnitLabel.setEnabled(false);
        
        inputResetPanel.add(zInputResetPositionField);
        inputResetPanel.add(zInputResetUnitLabel);
    
        panel.add(inputResetPanel, new GridBagConstraints(0, row++, 3, 1, 0.0, 1.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(buttonYInset, 0, 0, 5), 0, 0));
        
        return panel;
    }
    
    /**
     * Lays out the "on error" label and the two choice buttons left to right with no gaps. The
     * buttons' group membership is set up by the caller.
     */
    private JPanel createOnErrorPanel(Component radioButton1, Component radioButton2) {
        JPanel errorPanel = new JPanel();
        
        errorPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        errorPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR")));
        errorPanel.add(radioButton1);
        errorPanel.add(radioButton2);
        
        return errorPanel;
    }
    
    /**
     * Switches the rotary cycle field and its unit label together; the check box itself stays
     * enabled.
     */
    private void setRotaryEnabled(boolean enabled) {
        rotaryCycleField.setEnabled(enabled);
        rotaryCycleUnitLabel.setEnabled(enabled);
    }
    
    
    /**
     * Builds the rotary mode row, the step frequency choice, and the starting, maximum, accel and
     * decel rate rows, each maximum having an on-error choice. The unit labels are created here
     * and then filled by updateUnitLabels().
     */
    private JPanel createLimitsPanel(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        
        panel.setName(title);
        
        int row = 0;
        int col = 0;
        
        // The rotary cycle accepts at most 14 characters and starts disabled, matching the
        // unticked rotary check box.
        rotaryCycleField = new NumberTextField(true, 0.0, 2.147483647E9);
        rotaryCycleField.setMaxLength(14);
        rotaryCycleField.setEnabled(false);
        rotaryCycleUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PULSES"));
        rotaryCycleUnitLabel.setEnabled(false);
        
        rotaryModeCheckBox = new CheckBoxEditor();
        rotaryModeCheckBox.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_ROTARY_MODE"));
        // User clicks on the rotary box switch the cycle field on or off. commit() sets the same
        // state after loading.
        rotaryModeCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean enabled = rotaryModeCheckBox.isSelected();
                setRotaryEnabled(enabled);
            }
        });
        
        stepFreq622Button = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_STEP_FREQ_RANGE_622"));
        stepFreq1000Button = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_STEP_FREQ_RANGE_1000"));
        
        stepFreqRangeGroup = new ValueButtonGroup();
       
        stepFreqRangeGroup.onValuesChanged(Arrays.asList(stepFreq622Button, stepFreq1000Button),
        Arrays.asList(0, 1));
        // The 622 option (value 0) is the default; verify() reads the button state directly rather
        // than the group value.
        stepFreqRangeGroup.setSelected(stepFreq622Button.getModel(), true);

        startPulseRateField = new NumberTextField(false, true, null, null);
        
        maxPulseRateField = new NumberTextField(true, true,  null, null);
        
        maxAccelRateField   = new NumberTextField(true, true, null, null);
        maxDecelRateField   = new NumberTextField(true, true,  null, null);
        
        startVelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_2"));
        maxVelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_2"));
        maxAccelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_3"));
        maxDecelUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_3"));
        
        // Fills the four rate unit labels just created. This needs the scaling controls and the
        // feedback and Z reset labels, which is why buildUi builds the I/O, scaling and drive tabs
        // before this one.
        updateUnitLabels();
        
        JRadioButton maxVelPulseButton = new JRadioButton("Use Max Velocity");
        JRadioButton stopMovePulseButton = new JRadioButton("Stop Move");
        
        // Each on-error group pairs "Use Max ..." with value 0 and "Stop Move" with value 1. "Stop
        // Move" is selected by default in all three groups.
        maxPulseOnErrorGroup = new ValueButtonGroup();
        maxPulseOnErrorGroup.onValuesChanged(Arrays.asList(maxVelPulseButton, stopMovePulseButton),
                Arrays.asList(0, 1));
        maxPulseOnErrorGroup.setSelected(stopMovePulseButton.getModel(), true);
        JPanel maxPulseErrorPanel = createOnErrorPanel(maxVelPulseButton, stopMovePulseButton);
      
        JRadioButton maxVelAccelButton = new JRadioButton("Use Max Accel Rate");
        JRadioButton stopMoveAccelButton = new JRadioButton("Stop Move");
        
        maxAccelOnErrorGroup = new ValueButtonGroup();
        maxAccelOnErrorGroup.onValuesChanged(Arrays.asList(maxVelAccelButton, stopMoveAccelButton),
                Arrays.asList(0, 1));
         
        maxAccelOnErrorGroup.setSelected(stopMoveAccelButton.getModel(), true);
        JPanel maxAccelErrorPanel = createOnErrorPanel(maxVelAccelButton, stopMoveAccelButton);
        
        JRadioButton maxVelDecelButton = new JRadioButton("Use Max Decel Rate");
        JRadioButton stopMoveDecelButton = new JRadioButton("Stop Move");

      
        maxDecelOnErrorGroup = new ValueButtonGroup();
        maxDecelOnErrorGroup.onValuesChanged(Arrays.asList(maxVelDecelButton, stopMoveDecelButton),
                Arrays.asList(0, 1));
         
        maxDecelOnErrorGroup.setSelected(stopMoveDecelButton.getModel(), true);
        JPanel maxDecelErrorPanel = createOnErrorPanel(maxVelDecelButton, stopMoveDecelButton);
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CYCLE_LIMITS_TITLE")), new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 5, 5), 0, 0));
        ++row;
        
        JPanel rotaryPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        
        rotaryPanel.add(rotaryModeCheckBox);
        rotaryPanel.add(rotaryCycleField);
        rotaryPanel.add(rotaryCycleUnitLabel);
        
        panel.add(rotaryPanel, new GridBagConstraints(col, row, 5, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 10, 5), 0, 0));
        
        ++row;
        
        panel.add(new JSeparator(), new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 8, 3), 0, 0));
        
        ++row;
        
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STEP_OUTPUT_LIMITS_TITLE")), new GridBagConstraints(col, row, 5, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
        
        ++row;
        
        panel.add(new JLabel("Output Freq. Range"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
        
        ++col;
        panel.add(stepFreq622Button, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        ++row;
        
        panel.add(stepFreq1000Button, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
        
        col = 0;
        ++row;
        
        panel.add(new JLabel("Starting Velocity"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 15, 5), 0, 0));
        
        ++col;
        
        panel.add(startPulseRateField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
        
        ++col;
        
        panel.add(startVelUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
        
        col = 0;
        ++row;
        
        panel.add(new JLabel("Maximum Velocity"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxPulseRateField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxVelUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        col = 1;
        ++row;
        
        panel.add(maxPulseErrorPanel, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
        
        ++row;
        col = 0;
        
        panel.add(new JLabel("Maximum Accel Rate"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxAccelRateField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxAccelUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        col = 1;
        ++row;
        
        panel.add(maxAccelErrorPanel, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
        
        col = 0;
        ++row;
        
        panel.add(new JLabel("Maximum Decel Rate"), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxDecelRateField, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        
        ++col;
        
        panel.add(maxDecelUnitLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        col = 1;
        ++row;
        
        panel.add(maxDecelErrorPanel, new GridBagConstraints(col, row, 2, 1, 0.0, 1.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
        
        return panel;
    }
    
    /**
     * Puts the input and output status tables into a nested tab pane of fixed size 450 x 190, with
     * the feedback panel below it. Both tables share the same two column headers.
     */
    private JPanel createIoPanel(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        
        panel.setName(title);
        
        int row = 0;
        
        ioTabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        final Dimension size = new Dimension(450, 190);
        ioTabs.setPreferredSize(size);
        ioTabs.setMinimumSize(size);
        
        Vector<String> header = new Vector<String>();
        header.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_POINT_DESC"));  //$NON-NLS-1$ //$NON-NLS-2$
        header.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_STATUS_TAG"));  //$NON-NLS-1$ //$NON-NLS-2$

        // Each table is filled from the model's table data for its direction and added directly as
        // a tab.
        inputStatusTagsTable = new OperandPanel(module);
        inputStatusTagsTable.setData(header, axisSetup.getInputStatusTableData());
        ioTabs.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_INPUT_POINTS"), inputStatusTagsTable);  //$NON-NLS-1$ //$NON-NLS-2$
        
        outputStatusTagsTable = new OperandPanel(module);
        outputStatusTagsTable.setData(header, axisSetup.getOutputStatusTableData());
        ioTabs.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_OUTPUT_POINTS"), outputStatusTagsTable);  //$NON-NLS-1$ //$NON-NLS-2$
       
        panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AXIS_IO_TITLE")), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        ++row;
        
        panel.add(ioTabs, new GridBagConstraints(0, row, 3, 1, 1.0, 0.0, 
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        ++row;
        
        panel.add(createFeedbackPanel(), new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
        
        return panel;
    }
    
    /**
     * Lays out the axis name row, a spacer, and the main tab pane, then adds the four tabs. The
     * order is required: createIoPanel makes posUnitLabel and velUnitLabel, createScalingPanel and
     * createDriveInterfacePanel make the other unit labels, and createLimitsPanel calls
     * updateUnitLabels(), which needs all of them.
     */
    private void buildUi() {
        final int padding = 10;
        int row = 0;
        int col = 0;
        
        setLayout(new GridBagLayout());
        // The panel name is "Axis " plus the axis id, for example "Axis 2". Each tab panel's name
        // likewise combines its tab title with the id.
        setName("Axis " + axisSetup.getAxisId());
        
        axisNameLabel = new JLabel("Axis Name");
        
        add(axisNameLabel, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, 
                     GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, padding, 5, padding), 0, 0));
        
        col = 1;
        
        // Axis names are limited to 16 characters through both the column count and the maximum
        // length.
        axisNameField = new ValueTextField(16);
        axisNameField.setMaxLength(16);
       
        add(axisNameField, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0, 
                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        col =2;
        ++row;     
        // A 75-pixel strut holds the columns beside the name field open, whatever their content.
        add(Box.createHorizontalStrut(75), new GridBagConstraints(col, row, 4, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        col = 0;
        ++row;
        
        // The main tabs ask for 450 x 460 and fill the remaining space through the wrapper panel,
        // which takes all extra width and height.
        mainTabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        mainTabs.setPreferredSize(new Dimension(450, 460));
        
        JPanel cpanel = new JPanel(new GridBagLayout());
        
        cpanel.add(mainTabs, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, 
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        add(cpanel, new GridBagConstraints(0, row, 7, 1, 1.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        ++row;
        
        final int axisId = axisSetup.getAxisId();
        
        String axisIoStatusTitle = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_IO_STATUS_TAB");
        mainTabs.addTab(axisIoStatusTitle, createIoPanel(axisIoStatusTitle + " " + axisId));
        
        String axisScalingTitle = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_SCALING_TAB");
        mainTabs.addTab(axisScalingTitle, createScalingPanel(axisScalingTitle + " " + axisId));

        String axisEncoderTitle = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_ENCODER_TAB");
        mainTabs.addTab(axisEncoderTitle, createDriveInterfacePanel(axisEncoderTitle + " " + axisId));
        
        String axisLimitsTitle = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","AMC_AXIS_LIMITS_TAB");
        mainTabs.addTab(axisLimitsTitle, createLimitsPanel(axisLimitsTitle + " " + axisId));
        
        revalidate();
    }
    
}
