/*
 * Builds and runs a dialog that edits an AdcInst_GSW instruction. The instruction's settings are a
 * drive node taken from the current PLC, a poll rate and offset, run and jog frequency tags, five
 * boolean status tags, a string exception tag, and many three-column parameter tables split into a
 * Run Mode group and a Stop Mode group of tabs. The constructor calls initComponents to create
 * every control, fills the node combo, configures the tag selectors and binds controls to property
 * names through applyEntries. It ends with a first loadDriveTables call. Each later node change in
 * the combo calls loadDriveTables again. That call loads every table from the instruction,
 * rebuilds the tab layout through populateTabs when needed, installs cell editors and enables tabs
 * through updateTabEnablement, and moves the selected sub-tab through computeTabSelection. The
 * initializing flag is shared by these methods and changes what they do until the first full pass
 * completes.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Dialog editor for AdcInst_GSW instructions. The poll-rate and poll-offset hooks of
 * AbstractNetworkPollEditor are answered from two NumericFields, while the TCP port, slave node
 * and skip percentage hooks return null.
 */
public class AdcInst_GSW_Editor extends AbstractNetworkPollEditor {

    /**
     * Run Mode table for the Analog tab. Like every EditableTable here, it gets its three-column
     * model from createTableModel, and only the third column holds a tag or constant.
     */
    private EditableTable analogRunTable;
    
    private EditableTable analogStopTable;
    
    /**
     * Boolean output tag bound under the property name BusyBit in applyEntries, although the
     * constructor gives it the label InProgress.
     */
    private TagSelectorPanel inProgressField;
    
    private EditableTable commRunTable;
    
    private EditableTable commStopTable;
    
    /**
     * Shared editor panel at the foot of the dialog; it is bound to the Comment property and
     * receives this editor through bindInstruction in the constructor.
     */
    private InstructionEditorPanel bottomPanel;
    
    private TagSelectorPanel completeField;
    
    private EditableTable digitalRunTable;
    
    private EditableTable digitalStopTable;
    
    private EditableTable displayRunTable;
    
    private EditableTable displayStopTable;
    
    private EditableTable encoderRunTable;
    
    private EditableTable encoderStopTable;
    
    private EditableTable pumpRunTable;
    
    private EditableTable pumpStopTable;
    
    /**
     * The Drive, Basic, Multi, Special, Speed, Advanced and Protection2 tables are placed by
     * populateTabs only in the layout it builds for drive type 5.
     */
    private EditableTable driveRunTable;
    
    private EditableTable driveStopTable;
    
    private EditableTable basicRunTable;
    
    private EditableTable basicStopTable;
    
    /**
     * Run-only table with no Stop Mode counterpart, so Multi appears only in runModeTabs.
     */
    private EditableTable multiRunTable;
    
    private EditableTable specialRunTable;
    
    private EditableTable specialStopTable;
    
    private EditableTable speedRunTable;
    
    private EditableTable speedStopTable;
    
    private EditableTable advancedRunTable;
    
    private EditableTable advancedStopTable;
    
    /**
     * The User Defined tables are put into tabs only by initComponents; neither layout in
     * populateTabs lists their scrolls.
     */
    private EditableTable userDefinedRunTable;
    
    private EditableTable userDefinedStopTable;
    
    /**
     * Run-only table; Protection2 is placed by populateTabs only in the type 5 Run layout, just
     * before Control.
     */
    private EditableTable protection2RunTable;
    
    /**
     * Control is the last Run Mode tab in both layouts that populateTabs builds.
     */
    private EditableTable controlRunTable;
    
    /**
     * Stop-only table; Fault is placed by populateTabs only in the layout for drive types other
     * than 5, as the last Stop tab.
     */
    private EditableTable faultStopTable;
    
    /**
     * Each JScrollPane wraps exactly one EditableTable. populateTabs moves these scrolls between
     * layouts, and updateTabEnablement reaches each table through its scroll's viewport, so every
     * tab component has to be one of these scrolls.
     */
    private JScrollPane motorStopScroll;
    
    private JScrollPane motorRunScroll;
    
    private JScrollPane multiRunScroll;
    
    private JScrollPane digitalStopScroll;
    
    private JScrollPane digitalRunScroll;
    
    private JScrollPane voltHzStopScroll;
    
    private JScrollPane voltHzRunScroll;
    
    private JScrollPane analogStopScroll;
    
    private JScrollPane analogRunScroll;
    
    private JScrollPane driveStopScroll;
    
    private JScrollPane driveRunScroll;
    
    private JScrollPane basicStopScroll;
    
    private JScrollPane basicRunScroll;
    
    private JScrollPane protectionRunScroll;
    
    private JScrollPane protectionStopScroll;
    
    private JScrollPane protection2RunScroll;
    
    private JScrollPane advancedRunScroll;
    
    private JScrollPane advancedStopScroll;
    
    private JScrollPane userDefinedRunScroll;
    
    private JScrollPane userDefinedStopScroll;
    
    private JScrollPane speedRunScroll;
    
    private JScrollPane speedStopScroll;
    
    private JScrollPane specialRunScroll;
    
    private JScrollPane specialStopScroll;
    
    private JScrollPane pidRunScroll;
    
    private JScrollPane pidStopScroll;
    
    private JScrollPane displayRunScroll;
    
    private JScrollPane displayStopScroll;
    
    private JScrollPane commRunScroll;
    
    private JScrollPane commStopScroll;
    
    private JScrollPane faultStopScroll;
    
    private JScrollPane pumpRunScroll;
    
    private JScrollPane pumpStopScroll;
    
    private JScrollPane rampRunScroll;
    
    private JScrollPane rampStopScroll;
    
    private JScrollPane encoderRunScroll;
    
    private JScrollPane encoderStopScroll;
    
    private JScrollPane controlRunScroll;
    
    /**
     * Holds presetsTable. Only Run Mode has a Presets tab, at index 5 in the layout for drive
     * types other than 5.
     */
    private JScrollPane presetsScroll;
    
    private TagSelectorPanel errorField;
    
    private TagSelectorPanel excResponseField;
    
    /**
     * Lists the drive node numbers of the current PLC, or a single 0 when the PLC has none.
     * Selecting 0 makes loadDriveTables show "No Drive Configured" and disable the combo.
     */
    private ValueComboBox driveNodeCombo;
    
    /**
     * Shows the selected drive's getDriveTypePN text. It starts as GS3 until loadDriveTables sets
     * it, and it is hidden while node 0 is selected.
     */
    private JLabel driveTypeValueLabel;
    
    private JLabel driveTypeCaptionLabel;
    
    /**
     * Bound under the property name InitPollDelay; getAutoPollOffset reads its value as an
     * Integer.
     */
    private NumericField pollOffsetField;
    
    private TagSelectorPanel jogFrequencyField;
    
    /**
     * Outer tab pane holding two groups. Index 0 is Run Mode and index 1 is Stop Mode, in the
     * order initComponents adds them. The writeGroup value in loadDriveTables and the i == 0 test
     * in updateTabEnablement both depend on that order.
     */
    private JTabbedPane manualWriteTabs;
    
    private EditableTable motorStopTable;
    
    private EditableTable motorRunTable;
    
    private EditableTable pidRunTable;
    
    private EditableTable pidStopTable;
    
    private EditableTable presetsTable;
    
    private EditableTable protectionRunTable;
    
    private EditableTable protectionStopTable;
    
    private EditableTable rampsRunTable;
    
    private EditableTable rampsStopTable;
    
    private TagSelectorPanel runFrequencyField;
    
    /**
     * Run Mode group. Its tab positions are the indices that computeTabSelection works with and
     * that getGsTabRunOptions is asked about.
     */
    private JTabbedPane runModeTabs;
    
    /**
     * Stop Mode group. Its tab positions are the indices that getGsTabStopOptions is asked about
     * and that computeTabSelection uses when writeGroup is 1.
     */
    private JTabbedPane stopModeTabs;
    
    private TagSelectorPanel successField;
    
    private TagSelectorPanel timeoutField;
    
    private EditableTable voltHzRunTable;
    
    private EditableTable voltHzStopTable;
    
    /**
     * Bound under the property name PollEvery. getAutoPollRate reads it, and validatePollSettings
     * checks it with validateAutoPollRateSecond.
     */
    private NumericField pollEveryField;
    
    /**
     * True until loadDriveTables completes its first pass through the tab-selection block. While
     * true, populateTabs always rebuilds both groups, the old drive type is taken as 0, no
     * type-change warning is queued, and computeTabSelection applies only its initial rule. If
     * node 0 is selected, the flag stays true, because that branch never reaches the line that
     * clears it.
     */
    private boolean initializing = true;

    /**
     * Constructor that accepts the parent frame and the instruction to edit.
     *
     * @param parent      Parent frame
     * @param instruction Instruction to edit
     */
    public AdcInst_GSW_Editor(Frame parent, AdcInstruction instruction) {

        // The base class receives the frame and the instruction first. The inherited tagContext
        // and instruction fields used below come from it.
        super(parent, instruction);

        // Creates every field that is used below. If this call were moved after the configure,
        // setName and setLabel calls, those calls would hit null fields.
        initComponents();

        // Populate the list of drive nodes.

        AdcPlc plc = PlcSessionManager.getCurrentPlc();
        // Node numbers come from the PLC of the current session, and they are passed to the combo
        // in the order given.
        List<Integer> driveNodes = plc.getEdriveNodes();

        // With no drive nodes, the combo still gets one entry, 0. loadDriveTables then has an item
        // to read and takes its "No Drive Configured" branch.
        if (driveNodes.size() == 0) {
            List<Integer> zeroes = new ArrayList<>();
            zeroes.add(0);
            driveNodeCombo.setLabels(zeroes);
        } else {
            driveNodeCombo.setLabels(driveNodes);
        }

        // Register this editor as the bottom panel's listener.

        bottomPanel.bindInstruction(this);

        // Frequency reference

        this.runFrequencyField.configure(this.tagContext, new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false));
        // The frequency references use an INTEGER_IN map, the same kind that updateTabEnablement
        // gives to the tag column of every table.
        this.runFrequencyField.setName("Frequency Reference (Run Mode)");
        this.runFrequencyField.setLabel("RunFrequency");

        this.jogFrequencyField.configure(this.tagContext, new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false));
        this.jogFrequencyField.setName("Frequency Reference (Jog Mode)");
        this.jogFrequencyField.setLabel("JogFrequency");
        
        // operation status
        
        TagDataTypeMap boolOutMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        
        // One BOOLEAN_OUT map object is shared by the five status selectors, while the exception
        // string selector gets its own STRING_OUT map.
        this.inProgressField.configure(this.tagContext, boolOutMap);
        this.inProgressField.setName("In Progress");
        this.inProgressField.setLabel("InProgress");
        
        this.completeField.configure(this.tagContext, boolOutMap);
        this.completeField.setName("Complete");
        this.completeField.setLabel("Complete");
        
        this.successField.configure(this.tagContext, boolOutMap);
        this.successField.setName("Success");
        this.successField.setLabel("Success");
        
        this.errorField.configure(this.tagContext, boolOutMap);
        this.errorField.setName("Error");
        this.errorField.setLabel("Error");
        
        this.timeoutField.configure(this.tagContext, boolOutMap);
        this.timeoutField.setName("Timeout");
        this.timeoutField.setLabel("Timeout");
        
        this.excResponseField.configure(this.tagContext, new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false));
        this.excResponseField.setName("Exception Response String");
        this.excResponseField.setLabel("ExcResponse");
        
        // Reload the drive tables when the drive node changes.
        this.driveNodeCombo.setListener((labels, value) -> {
            // Each node change reloads everything. The value the listener receives is passed on as
            // currentValue, which decides which node's drive supplies the old drive type.
            loadDriveTables(value);
        });

        // Bind the controls to their model property names.

        applyEntries(
                Arrays.asList("Comment", "DriveNode", "BusyBit", "CompleteBit", "ErrorBit", "TimeoutBit",
                        "ExceptionString", "SuccessBit", "PollEvery", "InitPollDelay", "RunFreq", "JogFreq",
                        "MotorRunTable", "MotorStopTable", "RampsRunTable", "RampsStopTable", "VoltHzRunTable",
                        "VoltHzStopTable", "DigitalRunTable", "DigitalStopTable", "AnalogRunTable", "AnalogStopTable",
                        "PresetsTable", "ProtectionStopTable", "ProtectionRunTable", "PidRunTable", "PidStopTable",
                        "DisplayRunTable", "DisplayStopTable", "CommRunTable", "CommStopTable", "EncoderRunTable",
                        "EncoderStopTable", "PumpRunTable", "PumpStopTable", "ControlRunTable", "FaultStopTable",
                        "DriveRunTable", "DriveStopTable", "BasicRunTable", "BasicStopTable", "MultiRunTable",
                        "SpecialRunTable", "SpecialStopTable", "SpeedRunTable", "SpeedStopTable", "AdvancedRunTable",
                        "AdvancedStopTable", "UserDefinedRunTable", "UserDefinedStopTable", "Protection2RunTable"),

                Arrays.asList(bottomPanel, driveNodeCombo, inProgressField, completeField, errorField, timeoutField,
                        excResponseField, successField, pollEveryField, pollOffsetField, runFrequencyField,
                        jogFrequencyField, motorRunTable, motorStopTable, rampsRunTable, rampsStopTable, voltHzRunTable,
                        voltHzStopTable, digitalRunTable, digitalStopTable, analogRunTable, analogStopTable,
                        presetsTable, protectionStopTable, protectionRunTable, pidRunTable, pidStopTable,
                        displayRunTable, displayStopTable, commRunTable, commStopTable, encoderRunTable,
                        encoderStopTable, pumpRunTable, pumpStopTable, controlRunTable, faultStopTable, driveRunTable,
                        driveStopTable, basicRunTable, basicStopTable, multiRunTable, specialRunTable,
                        specialStopTable, speedRunTable, speedStopTable, advancedRunTable, advancedStopTable, userDefinedRunTable, userDefinedStopTable, protection2RunTable));

        // The first load runs after applyEntries, with initializing still true. Because
        // currentValue is null, the old node is read from the combo's display value. The two
        // applyEntries lists line up by position: BusyBit sits at the index of inProgressField and
        // InitPollDelay at the index of pollOffsetField. A new table therefore needs its name and
        // its control at matching positions.
        loadDriveTables(null);

        // Sizes the dialog after the first load, so any tab rebuild made by populateTabs is part
        // of the measured size.
        pack();
    }

    /**
     * Lists every EditableTable field, including the User Defined and run-only tables, whether or
     * not populateTabs currently shows them in a tab.
     */
    @Override
    protected Collection<? extends JTable> getTables() {
        return Arrays.asList(motorRunTable, motorStopTable, rampsRunTable, rampsStopTable, voltHzRunTable,
                voltHzStopTable, digitalRunTable, digitalStopTable, analogRunTable, analogStopTable, presetsTable,
                protectionStopTable, protectionRunTable, pidRunTable, pidStopTable, displayRunTable, displayStopTable,
                commRunTable, commStopTable, encoderRunTable, encoderStopTable, pumpRunTable, pumpStopTable,
                controlRunTable, faultStopTable, driveRunTable, driveStopTable, basicRunTable, basicStopTable,
                multiRunTable, specialRunTable, specialStopTable, speedRunTable, speedStopTable, advancedRunTable,
                advancedStopTable, userDefinedRunTable, userDefinedStopTable, protection2RunTable);
    }

    /**
     * Only the two frequency references are handed over for this validation. The status tags and
     * all table tags are left out.
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        return Arrays.asList(runFrequencyField, jogFrequencyField);
    }

    /**
     * The single & evaluates both validators even when the first returns false, so the rate and
     * the offset are checked on every call. With && the offset check would be skipped after a bad
     * rate.
     */
    @Override
    protected boolean validatePollSettings() {
        return validateAutoPollRateSecond(getAutoPollRate()) & validateAutoPollOffset(getAutoPollOffset());
    }

    /**
     * Verification here consists only of the inherited validateFlags check.
     */
    @Override
    protected boolean verify() {
        return validateFlags(true);
    }

    /**
     * Collects the operands in this order: the two frequency references, then the five status bits
     * and the exception string, then column 2 of each table. Column 2 is "Tagname / Constant", the
     * only editable column in createTableModel. Columns 0 and 1 hold the parameter number and the
     * item text and never reach this list.
     */
    @Override
    public Collection<Operand> getOperands() {
        // ArrayList keeps insertion order, so the single-tag fields come first and the table tags
        // follow table by table in the order of the calls below.
        ArrayList<Operand> retVal = new ArrayList<>();

        // Add flags to the return list.

        retVal.add(this.runFrequencyField);
        retVal.add(this.jogFrequencyField);
        retVal.add(this.inProgressField);
        retVal.add(this.completeField);
        retVal.add(this.successField);
        retVal.add(this.errorField);
        retVal.add(this.timeoutField);
        retVal.add(this.excResponseField);
        
        // Table tags
        retVal.addAll(this.motorRunTable.getColumnTags(2));
        retVal.addAll(this.motorStopTable.getColumnTags(2));
        retVal.addAll(this.rampsRunTable.getColumnTags(2));
        retVal.addAll(this.rampsStopTable.getColumnTags(2));
        retVal.addAll(this.voltHzRunTable.getColumnTags(2));
        retVal.addAll(this.voltHzStopTable.getColumnTags(2));
        retVal.addAll(this.digitalRunTable.getColumnTags(2));
        retVal.addAll(this.digitalStopTable.getColumnTags(2));
        retVal.addAll(this.analogRunTable.getColumnTags(2));
        retVal.addAll(this.analogStopTable.getColumnTags(2));
        retVal.addAll(this.presetsTable.getColumnTags(2));
        retVal.addAll(this.protectionRunTable.getColumnTags(2));
        retVal.addAll(this.protectionStopTable.getColumnTags(2));
        retVal.addAll(this.pidRunTable.getColumnTags(2));
        retVal.addAll(this.pidStopTable.getColumnTags(2));
        retVal.addAll(this.displayRunTable.getColumnTags(2));
        retVal.addAll(this.displayStopTable.getColumnTags(2));
        retVal.addAll(this.commRunTable.getColumnTags(2));
        retVal.addAll(this.commStopTable.getColumnTags(2));
        retVal.addAll(this.encoderRunTable.getColumnTags(2));
        retVal.addAll(this.encoderStopTable.getColumnTags(2));
        retVal.addAll(this.pumpRunTable.getColumnTags(2));
        retVal.addAll(this.pumpStopTable.getColumnTags(2));
        retVal.addAll(this.controlRunTable.getColumnTags(2));
        retVal.addAll(this.faultStopTable.getColumnTags(2));
        retVal.addAll(this.driveRunTable.getColumnTags(2));
        retVal.addAll(this.driveStopTable.getColumnTags(2));
        retVal.addAll(this.basicRunTable.getColumnTags(2));
        retVal.addAll(this.basicStopTable.getColumnTags(2));
        retVal.addAll(this.multiRunTable.getColumnTags(2));
        retVal.addAll(this.specialRunTable.getColumnTags(2));
        retVal.addAll(this.specialStopTable.getColumnTags(2));
        retVal.addAll(this.speedRunTable.getColumnTags(2));
        retVal.addAll(this.speedStopTable.getColumnTags(2));
        retVal.addAll(this.advancedRunTable.getColumnTags(2));
        retVal.addAll(this.advancedStopTable.getColumnTags(2));
        retVal.addAll(this.userDefinedRunTable.getColumnTags(2));
        retVal.addAll(this.userDefinedStopTable.getColumnTags(2));
        retVal.addAll(this.protection2RunTable.getColumnTags(2));

        return retVal;

    }

    /**
     * Works out which sub-tab to select after the drive type changes from oldDriveType to
     * newDriveType. writeGroup is the selected Manual Write group (0 for Run Mode, 1 for Stop
     * Mode) and subTab is the selected sub-tab inside that group. The result is always three
     * entries: [changed flag, writeGroup, sub-tab index to select]. When no case matches, the
     * flag stays 0 and the caller leaves the selection alone.
     */
    private List<Integer> computeTabSelection(int oldDriveType, int newDriveType, int writeGroup, int subTab) {
        // Arrays.asList returns a fixed-size list backed by an array, so set works here but add
        // would throw. Slot 1 and slot 0 are always overwritten before return, and slot 2 stays 0
        // unless a case sets it.
        List<Integer> retVal = Arrays.asList(0, 0, 0);
        boolean changed = false;

        // While initializing (unless the old drive type is 4), only a move from the first sub-tab to the second is made.
        if (oldDriveType != 4 && initializing) {
            // Example while initializing with a new type of 2 and subTab 0: slot 2 becomes 1 and
            // the method returns [1, writeGroup, 1]. Any other subTab, or a new type of 4, returns
            // a 0 flag.
            if (newDriveType != 4 && subTab == 0) {
                retVal.set(2, 1);
                changed = true;
            }
        } else {
            // The writeGroup == 0 cases use Run Mode indices and the else cases use Stop Mode
            // indices. In the layout used for types other than 5, the Stop Mode group has no
            // Presets tab. From Protection onwards, a stop index is therefore one lower than the
            // run index of the same tab. For example, Run Comm/System is 9 while Stop Comm/System
            // is 8.
            switch (oldDriveType) {
                // Only old types 1 to 4 have cases. Any other old type, including 5, matches
                // nothing here, so the flag stays 0 and the selection is left alone.
                case 1:
                    switch (newDriveType) {
                        // Example for old type 1 and new type 2 in Run Mode: Encoder, Pump and
                        // Control (10 to 12) map to Comm/System (9), so subTab = 11 returns [1, 0, 9].
                        // In Stop Mode, Encoder, Pump and Fault (9 to 11) map to Comm/System (8).
                        case 2:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // Old 1 to new 3: Run sub-tabs 11 and 12 go to 10, and Stop 10 and 11 go
                        // to 9. Run sub-tab 10 is not listed and stays selected.
                        case 3:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 11:
                                    case 12:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 10:
                                    case 11:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // Old 1 to new 4 shifts the other way: Run 10 becomes 11 and Stop 9
                        // becomes 10. For example, a Stop subTab of 9 returns [1, 1, 10].
                        case 4:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                        retVal.set(2, 11);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // The default covers every new type not listed above, including 5 and a
                        // new type equal to the old one, here 1. Example: a Run subTab of 6
                        // returns [1, 0, 5], and a Run subTab of 12 returns [1, 0, 9].
                        default:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                    }
                    break;

                // Old type 2: going to 1 adds a move of Run 7 and Stop 6 to index 5 on top of the
                // Comm/System moves. Going to 3 moves only Run 11 in Run Mode. Going to 4 and the
                // default match old type 1.
                case 2:
                    switch (newDriveType) {
                        case 1:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 7:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // Only Run 11 moves here, whereas old 1 to new 3 also moves Run 12. Stop
                        // 10 and 11 still go to 9.
                        case 3:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 11:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 10:
                                    case 11:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        case 4:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                        retVal.set(2, 11);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // This default repeats the old-type-1 default exactly. For example, a Stop
                        // subTab of 10 returns [1, 1, 8].
                        default:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                    }
                    break;

                // Old type 3: going to 1 or 4 matches old type 2. Going to 2 maps Run 10 to 12 to
                // 9 and Stop 9 to 11 to 8. The default keeps the Run 6 to 5 move but sends Run 11
                // and 12 to 10 and Stop 10 and 11 to 9.
                case 3:
                    switch (newDriveType) {
                        case 1:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 7:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        case 4:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                        retVal.set(2, 11);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // Example for old 3 and new 5: a Run subTab of 12 returns [1, 0, 10], and
                        // a Run subTab of 10 leaves the flag at 0.
                        default:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 11:
                                    case 12:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 10:
                                    case 11:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                    }
                    break;

                // Old type 4 is the only old type that can move Run subTab 0 to 1 outside
                // initialization, for new types 1, 2 and 3. The initializing rule above is not
                // applied to an old type of 4.
                case 4:
                    switch (newDriveType) {
                        // Example for old 4 and new 1: a Run subTab of 7 returns [1, 0, 5], and a
                        // Stop subTab of 7 returns [1, 1, 8].
                        case 1:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 0:
                                        retVal.set(2, 1);
                                        changed = true;
                                        break;
                                    case 6:
                                    case 7:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 7:
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 0:
                                        retVal.set(2, 1);
                                        changed = true;
                                        break;
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 7:
                                    case 9:
                                    case 10:
                                    case 11:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // Run 11 and 12 split here: 11 goes to 10 and 12 goes to 9. In Stop Mode,
                        // 7 goes to 8 and 10 and 11 go to 9.
                        case 3:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 0:
                                        retVal.set(2, 1);
                                        changed = true;
                                        break;
                                    case 6:
                                        retVal.set(2, 5);
                                        changed = true;
                                        break;
                                    case 11:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                    case 12:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 7:
                                        retVal.set(2, 8);
                                        changed = true;
                                        break;
                                    case 10:
                                    case 11:
                                        retVal.set(2, 9);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                        // This default moves only Run 10 to 11 and Stop 9 to 10, the same shift
                        // that old types 1, 2 and 3 apply when going to 4.
                        default:
                            if (writeGroup == 0) {
                                switch (subTab) {
                                    case 10:
                                        retVal.set(2, 11);
                                        changed = true;
                                        break;
                                }
                            } else {
                                switch (subTab) {
                                    case 9:
                                        retVal.set(2, 10);
                                        changed = true;
                                        break;
                                }
                            }
                            break;
                    }
                    break;
            }
        }


        // The flag is written last from changed, and slot 1 always echoes writeGroup. The caller
        // therefore selects in the same group it read subTab from.
        retVal.set(0, changed ? 1 : 0);
        retVal.set(1, writeGroup);

        return retVal;
    }

    /**
     * Rebuilds both tab groups for the new drive type when the layout has to change. edrive is the
     * drive of the previously selected node, so moduleType is the old type. A rebuild happens when
     * exactly one of the two types is 5, or while initializing. Example: old 2 and new 3 keep the
     * current tabs, while old 5 and new 2 clear both groups and add the non-5 layout.
     */
    private void populateTabs(int type, AdcGsDriveModule edrive) {
        int moduleType = 0; // 0 when no drive module is given

        // With a null edrive, moduleType stays 0, so outside initialization only a new type of 5
        // causes a rebuild.
        if (edrive != null) {
            moduleType = edrive.getDriveType();
        }

        if ((type == 5 && moduleType != 5) || (type != 5 && moduleType == 5) || initializing) {
            // removeAll drops every tab, including the User Defined tabs from initComponents,
            // which neither layout below adds back. Tab positions after this come only from the
            // add calls that follow.
            runModeTabs.removeAll();
            stopModeTabs.removeAll();

            // Type 5 layout: Run has 14 tabs from Drive to Control, and Stop has 11 from Drive to
            // Advanced. updateTabEnablement asks getGsTabRunOptions and getGsTabStopOptions about
            // these positions.
            if (type == 5) {
                runModeTabs.add("Drive", driveRunScroll);
                runModeTabs.add("Basic", basicRunScroll);
                runModeTabs.add("Digital", digitalRunScroll);
                runModeTabs.add("Analog", analogRunScroll);
                runModeTabs.add("Multi", multiRunScroll);
                runModeTabs.add("Motor", motorRunScroll);
                runModeTabs.add("Protection", protectionRunScroll);
                runModeTabs.add("Special", specialRunScroll);
                runModeTabs.add("PID", pidRunScroll);
                runModeTabs.add("Comm/System", commRunScroll);
                runModeTabs.add("Speed", speedRunScroll);
                runModeTabs.add("Advanced", advancedRunScroll);
                runModeTabs.add("Protection2", protection2RunScroll);
                runModeTabs.add("Control", controlRunScroll);

                stopModeTabs.add("Drive", driveStopScroll);
                stopModeTabs.add("Basic", basicStopScroll);
                stopModeTabs.add("Digital", digitalStopScroll);
                stopModeTabs.add("Analog", analogStopScroll);
                stopModeTabs.add("Motor", motorStopScroll);
                stopModeTabs.add("Protection", protectionStopScroll);
                stopModeTabs.add("Special", specialStopScroll);
                stopModeTabs.add("PID", pidStopScroll);
                stopModeTabs.add("Comm/System", commStopScroll);
                stopModeTabs.add("Speed", speedStopScroll);
                stopModeTabs.add("Advanced", advancedStopScroll);
            } else {
                // Layout for every other type: Run has 13 tabs with Presets at 5, Comm/System at 9
                // and Control at 12. Stop has 12 tabs with Comm/System at 8 and Fault at 11. These
                // are the positions that the computeTabSelection indices count in.
                runModeTabs.add("Motor", motorRunScroll);
                runModeTabs.add("Ramp", rampRunScroll);
                runModeTabs.add("V-Hz", voltHzRunScroll);
                runModeTabs.add("Digital", digitalRunScroll);
                runModeTabs.add("Analog", analogRunScroll);
                runModeTabs.add("Presets", presetsScroll);
                runModeTabs.add("Protection", protectionRunScroll);
                runModeTabs.add("PID", pidRunScroll);
                runModeTabs.add("Display", displayRunScroll);
                runModeTabs.add("Comm/System", commRunScroll);
                runModeTabs.add("Encoder", encoderRunScroll);
                runModeTabs.add("Pump", pumpRunScroll);
                runModeTabs.add("Control", controlRunScroll);

                stopModeTabs.add("Motor", motorStopScroll);
                stopModeTabs.add("Ramp", rampStopScroll);
                stopModeTabs.add("V-Hz", voltHzStopScroll);
                stopModeTabs.add("Digital", digitalStopScroll);
                stopModeTabs.add("Analog", analogStopScroll);
                stopModeTabs.add("Protection", protectionStopScroll);
                stopModeTabs.add("PID", pidStopScroll);
                stopModeTabs.add("Display", displayStopScroll);
                stopModeTabs.add("Comm/System", commStopScroll);
                stopModeTabs.add("Encoder", encoderStopScroll);
                stopModeTabs.add("Pump", pumpStopScroll);
                stopModeTabs.add("Fault", faultStopScroll);
            }
        }
    }

    /**
     * Reacts to the selected drive node. It shows or hides the type labels, loads every table from
     * the instruction, adjusts the tab layout and enablement, queues a warning when the drive type
     * changed, and moves the sub-tab selection. currentValue supplies the node whose drive gives
     * the old type; null means the combo's display value is used instead.
     */
    private void loadDriveTables(Object currentValue) {
        // The cast requires this editor to be opened with an AdcInst_GSW; any other AdcInstruction
        // makes it throw ClassCastException.
        AdcInst_GSW instruction = (AdcInst_GSW) this.instruction;

        // Selection 0 is the single entry the constructor adds when the PLC lists no drive nodes.
        // In this branch no tables are loaded, no tabs are rebuilt and initializing is not
        // cleared. updateTabEnablement still runs with whatever drive type the instruction already
        // holds.
        if ((int) driveNodeCombo.getSelectedItem() == 0) {
            this.driveTypeCaptionLabel.setText("No Drive Configured");

            this.driveNodeCombo.setEnabled(false);
            this.driveTypeValueLabel.setVisible(false);
            updateTabEnablement(instruction);
        } else {
            this.driveTypeCaptionLabel.setVisible(true);
            this.driveTypeValueLabel.setVisible(true);
            this.driveNodeCombo.setEnabled(true);

            // The cast unboxes the Integer items that the constructor passed to setLabels.
            int driveNode = (int) this.driveNodeCombo.getSelectedItem();
            AdcPlc plc = PlcSessionManager.getCurrentPlc();

            //call getter to current drive
            int newDriveType = plc.getEdrive(driveNode).getDriveType();
            // On the first call currentValue is null, so the old node is the combo's display
            // value. From the listener, it is the value the listener receives.
            int oldNode = currentValue == null ? (int) driveNodeCombo.getDisplayValue() : (int) currentValue;
            this.driveTypeValueLabel.setText(plc.getEdrive(driveNode).getDriveTypePN());

            // The instruction's drive type is set before the tables load and before
            // updateTabEnablement, which derives its options index from getDriveType.
            instruction.setDriveType(newDriveType);

            // Each table is filled from its matching instruction getter through setValue2, whether
            // or not its tab is shown for this drive type.
            motorRunTable.setValue2(instruction.getMotorRunTable());
            motorStopTable.setValue2(instruction.getMotorStopTable());

            rampsRunTable.setValue2(instruction.getRampsRunTable());
            rampsStopTable.setValue2(instruction.getRampsStopTable());

            voltHzRunTable.setValue2(instruction.getVoltHzRunTable());
            voltHzStopTable.setValue2(instruction.getVoltHzStopTable());

            digitalRunTable.setValue2(instruction.getDigitalRunTable());
            digitalStopTable.setValue2(instruction.getDigitalStopTable());

            analogRunTable.setValue2(instruction.getAnalogRunTable());
            analogStopTable.setValue2(instruction.getAnalogStopTable());

            presetsTable.setValue2(instruction.getPresetsTable());

            protectionRunTable.setValue2(instruction.getProtectionRunTable());
            protectionStopTable.setValue2(instruction.getProtectionStopTable());

            pidRunTable.setValue2(instruction.getPidRunTable());
            pidStopTable.setValue2(instruction.getPidStopTable());

            displayRunTable.setValue2(instruction.getDisplayRunTable());
            displayStopTable.setValue2(instruction.getDisplayStopTable());

            commRunTable.setValue2(instruction.getCommRunTable());
            commStopTable.setValue2(instruction.getCommStopTable());

            encoderRunTable.setValue2(instruction.getEncoderRunTable());
            encoderStopTable.setValue2(instruction.getEncoderStopTable());

            pumpRunTable.setValue2(instruction.getPumpRunTable());
            pumpStopTable.setValue2(instruction.getPumpStopTable());

            driveRunTable.setValue2(instruction.getDriveRunTable());
            driveStopTable.setValue2(instruction.getDriveStopTable());

            basicRunTable.setValue2(instruction.getBasicRunTable());
            basicStopTable.setValue2(instruction.getBasicStopTable());

            multiRunTable.setValue2(instruction.getMultiRunTable());

            specialRunTable.setValue2(instruction.getSpecialRunTable());
            specialStopTable.setValue2(instruction.getSpecialStopTable());

            speedRunTable.setValue2(instruction.getSpeedRunTable());
            speedStopTable.setValue2(instruction.getSpeedStopTable());

            advancedRunTable.setValue2(instruction.getAdvancedRunTable());
            advancedStopTable.setValue2(instruction.getAdvancedStopTable());

            userDefinedRunTable.setValue2(instruction.getUserDefinedRunTable());
            userDefinedStopTable.setValue2(instruction.getUserDefinedStopTable());

            protection2RunTable.setValue2(instruction.getProtection2RunTable());

            controlRunTable.setValue2(instruction.getControlRunTable());

            faultStopTable.setValue2(instruction.getFaultStopTable());

            // The drive is looked up by the old node, not by driveNode. populateTabs and the
            // type-change check both compare against this drive, and the test below checks it for
            // null.
            AdcGsDriveModule edrive = plc.getEdrive(oldNode);

            // The layout is settled before enablement, because updateTabEnablement walks the tabs
            // present after this call.
            populateTabs(newDriveType, edrive);
            
            updateTabEnablement(instruction);

            // && binds tighter than ||, so this reads (oldNode != 0 && edrive != null) ||
            // initializing. When initializing is false, the first part had to hold, so edrive is
            // not null where getDriveType is called below.
            if (oldNode != 0 && edrive != null || initializing) {

                // While initializing, oldDriveType stays 0. computeTabSelection then only applies
                // its initial rule and never takes the type-4 branch.
                int oldDriveType = 0;

                if (!initializing) {
                    oldDriveType = edrive.getDriveType();

                    // Example: an old drive of type 1 and a new type of 2 queue the warning; equal
                    // types queue nothing.
                    if (oldDriveType != newDriveType) {
                        final String txt = "A GS drive of a different type has been selected.\nParameters in the instruction may need to be re-configured.";
                        // invokeLater posts the dialog to the event queue, so it appears after
                        // this method and its caller return instead of blocking in the middle of
                        // the reload.
                        SwingUtilities.invokeLater(() -> {
                            JOptionPane.showMessageDialog(this, txt, "Warning", JOptionPane.WARNING_MESSAGE);
                        });
                    }

                    // This sets the same newDriveType value that was already stored above.
                    instruction.setDriveType(newDriveType);
                }

                // writeGroup is the selected outer tab, 0 for Run Mode and 1 for Stop Mode. It is
                // read after populateTabs, so it describes the layout now in place.
                int writeGroup = manualWriteTabs.getSelectedIndex();
                // subTab is read from the same group that writeGroup selects. This is why
                // computeTabSelection interprets subTab as a run or stop index based on writeGroup.
                int subTab = writeGroup == 0 ? runModeTabs.getSelectedIndex() : stopModeTabs.getSelectedIndex();

                // While initializing, oldDriveType is 0 here, so only the initial rule can apply.
                // After that it is the old drive's type.
                List<Integer> retVal = computeTabSelection(oldDriveType, newDriveType, writeGroup, subTab);

                // Only a nonzero flag changes the selection. retVal.get(1) equals writeGroup, so
                // the same inner group is updated. Example: [1, 0, 9] selects Comm/System in Run
                // Mode within the non-5 layout.
                if (((int) retVal.get(0)) != 0) {
                    ((JTabbedPane) manualWriteTabs.getComponentAt(retVal.get(1))).setSelectedIndex(retVal.get(2));
                }

                // The flag is cleared only here, so the first pass that reaches this block ends
                // the initial behaviour in populateTabs and computeTabSelection.
                initializing = false;
            }
        }
    }
    
    /**
     * Walks every tab of both groups, gives each table fresh cell editors and column widths, and
     * enables each tab when the instruction's options for that tab position allow the current
     * drive type.
     */
    private void updateTabEnablement(AdcInst_GSW instruction) {
        // gsTab is the drive type minus one and indexes each options array: type 1 reads
        // options[0] and type 5 reads options[4]. A type of 0 gives -1, which disables every tab.
        int gsTab = instruction.getDriveType() - 1;
        
        // The outer loop index i is the group index, so i == 0 is Run Mode because initComponents
        // adds that group first.
        for (int i = 0; i < manualWriteTabs.getTabCount(); i++) {
            // Run mode or stop mode tab group.
            JTabbedPane tabGroup = (JTabbedPane) manualWriteTabs.getComponentAt(i);
            
            for (int j = 0; j < tabGroup.getTabCount(); j++) {
                // New editors are made for every table on every call. Columns 0 and 1 share one
                // ValueTextField, and column 2 gets a TagSelectorPanel that accepts INTEGER_IN
                // tags for the editable Tagname / Constant column.
                ValueControl tableEditor[] = new ValueControl[3];
                ValueTextField textEditor = new ValueTextField();
                tableEditor[0] = textEditor;
                tableEditor[1] = textEditor;
                tableEditor[2] = new TagSelectorPanel(this.tagContext, new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false));

                // Every tab component has to be a JScrollPane whose view is an EditableTable; any
                // other tab would throw ClassCastException here.
                EditableTable paramTable = (EditableTable) ((JScrollPane) tabGroup.getComponentAt(j)).getViewport().getView();
                paramTable.setValueEditors(tableEditor);
                // This runs on every call, so the column widths are redistributed each time
                // loadDriveTables runs.
                configureTableColumns(paramTable);

                // The options are fetched by tab position j, so they follow the layout that
                // populateTabs built rather than a tab title.
                if (i == 0) {
                    boolean[] options = instruction.getGsTabRunOptions(j);
                    runModeTabs.setEnabledAt(j, gsTab >= 0 ? options[gsTab] : false);
                } else {
                    // The Stop options are looked up by the same position j within stopModeTabs,
                    // which has fewer tabs than Run Mode in both layouts.
                    boolean[] options = instruction.getGsTabStopOptions(j);
                    stopModeTabs.setEnabledAt(j, gsTab >= 0 ? options[gsTab] : false);
                }
            }
        }
    }
    
    /**
     * Splits the table's current total preferred width in the ratio 1:4:4 across its three
     * columns, and limits selection to single selection.
     */
    private void configureTableColumns(EditableTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        ArrayList<TableColumn> columnList = Collections.list(columnModel.getColumns());
        int length = 0;
        
        // An empty column model is left unchanged. Otherwise at least three columns are needed for
        // getColumn(2), and createTableModel provides exactly three.
        if (columnList.size() > 0) {
            // Calculate total width of all columns.
            for (TableColumn column : columnList) {
                length += column.getPreferredWidth();
            }
            
            // Distribute the widths 1:4:4 over the three columns.
            columnModel.getColumn(0).setPreferredWidth(length / 9 * 1);
            // Integer division happens before the multiply. For a total of 225, the widths become
            // 25, 100 and 100, so the total stays about the same on every call.
            columnModel.getColumn(1).setPreferredWidth(length / 9 * 4);
            // When the total is not a multiple of 9, the remainder is dropped. For example, 230 /
            // 9 = 25 gives 25, 100 and 100 for 225, and the next call keeps 225.
            columnModel.getColumn(2).setPreferredWidth(length / 9 * 4);
            // SINGLE_SELECTION lets only one row be selected at a time in the table.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * This editor has no TCP port control, so the base class gets null.
     */
    @Override
    protected Integer getTcpPort() {
        return null;
    }

    /**
     * This editor has no slave node control, so the base class gets null; the drive is chosen by
     * the node combo.
     */
    @Override
    protected Integer getSlaveNode() {
        return null;
    }

    /**
     * Returns the rate in msec as entered in pollEveryField. The cast expects the field to hold an
     * Integer or null.
     */
    @Override
    protected Integer getAutoPollRate() {
        return (Integer) this.pollEveryField.getValue();
    }

    /**
     * Returns the offset in msec from pollOffsetField, bound as InitPollDelay;
     * validatePollSettings checks it with validateAutoPollOffset.
     */
    @Override
    protected Integer getAutoPollOffset() {
        return (Integer) this.pollOffsetField.getValue();
    }

    /**
     * This editor has no skip-percentage control, so the base class gets null.
     */
    @Override
    protected Integer getSkipPercentage() {
        return null;
    }
    
    /**
     * Builds a separate model for each table, so no two tables share rows. Each model starts with
     * four blank rows and the columns "Param. #", "Item" and "Tagname / Constant".
     */
    private DefaultTableModel createTableModel() {
        DefaultTableModel model = new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
            },
            new String [] {
                "Param. #", "Item", "Tagname / Constant"
            }) {
            // getColumnClass reads this array, giving String for the first two columns and Object
            // for the third. Without the override, DefaultTableModel reports Object for every
            // column.
            Class[] columnClasses = new Class[]{
                String.class, String.class, Object.class
            };
            // Only column 2 is editable, and getOperands reads its tags from that same column
            // index.
            boolean[] cellEditable = new boolean[]{
                false, false, true
            };

            // The array is indexed directly, so a column index outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            public Class getColumnClass(int columnIndex) {
                return columnClasses[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return cellEditable[columnIndex];
            }
        };
        
        return model;
    }

    /**
     * Lays out the dialog in a GridBagLayout five cells wide. Row 0 holds the header. Row 1 holds
     * the node and type labels, with the flags panel on the right spanning two rows. Row 2 holds
     * the Auto Write panel, row 3 the Manual Write tabs and row 4 the bottom panel. Every field is
     * created here with a no-argument constructor and is configured later by the constructor and
     * by loadDriveTables.
     */
    private void initComponents() {
        // DISPOSE_ON_CLOSE disposes the dialog when its window is closed instead of only hiding
        // it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        
        // Title
        getContentPane().add(
                createHeaderPanel(),
                new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 15, 0), 0, 0));
        
        // GS Drive Node
        JLabel driveNodeLabel = new JLabel("GS Drive Node");
        getContentPane().add(driveNodeLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));
        
        // The combo is created empty; the constructor fills it after this method returns.
        driveNodeCombo = new ValueComboBox();
        getContentPane().add(driveNodeCombo,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new java.awt.Insets(0, 0, 5, 5), 0, 0));
                
        driveTypeCaptionLabel = new JLabel("GS Drive Type:");
        getContentPane().add(driveTypeCaptionLabel,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 5, 5), 0, 0));

        // GS3 is only the starting text. loadDriveTables replaces it with the selected drive's
        // type text or hides the label.
        driveTypeValueLabel = new JLabel("GS3");
        getContentPane().add(driveTypeValueLabel,
            new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));
        
        // Comm Flags Panel
        JPanel flagsPanel = new JPanel(new GridBagLayout());
        flagsPanel.add(new JLabel("In Progress"),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0, 0, 5, 5), 0, 0));
        // The status selectors are built unconfigured; the constructor gives each one tagContext
        // and a data type map.
        inProgressField = new TagSelectorPanel();
        flagsPanel.add(inProgressField,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        flagsPanel.add(new JLabel("Complete"),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0, 0, 5, 5), 0, 0));
        completeField = new TagSelectorPanel();
        flagsPanel.add(completeField,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        flagsPanel.add(new JLabel("Success"),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0, 0, 5, 5), 0, 0));
        successField = new TagSelectorPanel();
        flagsPanel.add(successField,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        flagsPanel.add(new JLabel("Error"),
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0, 0, 5, 5), 0, 0));
        errorField = new TagSelectorPanel();
        flagsPanel.add(errorField,
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        flagsPanel.add(new JLabel("Timeout"),
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0, 0, 5, 5), 0, 0));
        timeoutField = new TagSelectorPanel();
        flagsPanel.add(timeoutField,
            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        // The HTML label splits the caption onto two right-aligned lines, and VERTICAL fill lets
        // it take the full height of its row.
        flagsPanel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String"),
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, 
                new Insets(0, 0, 0, 5), 0, 0));
        excResponseField = new TagSelectorPanel();
        flagsPanel.add(excResponseField,
            new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // A gridheight of 2 lets the flags panel span rows 1 and 2, beside both the node row and
        // the Auto Write panel.
        getContentPane().add(flagsPanel,
            new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        
        // Auto Write Panel
        JPanel pollPanel = new JPanel(new GridBagLayout());
        pollPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Auto Write", TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(5, 5, 5, 5)
        ));
        pollPanel.setToolTipText("Auto Write");
        pollPanel.setName("");
        
        // The inner panel holds the two poll fields, each followed by its msec label, in a grid of
        // two rows and three columns.
        JPanel pollRadioPanel = new JPanel(new GridBagLayout());
        pollPanel.add(pollRadioPanel, 
            new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 5), 0, 0));
        pollRadioPanel.add(new JLabel("Poll Every"), 
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                    new Insets(0, 0, 10, 5), 0, 0));
        pollEveryField = new NumericField();
        pollRadioPanel.add(pollEveryField, 
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 10, 5), 0, 0));
        pollRadioPanel.add(new JLabel("msec"), 
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 10, 0), 0, 0));
        pollRadioPanel.add(new JLabel("Poll Offset"), 
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 10, 5), 0, 0));
        pollOffsetField = new NumericField();
        pollRadioPanel.add(pollOffsetField, 
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                    new Insets(0, 0, 10, 5), 0, 0));
        pollRadioPanel.add(new JLabel("msec"),
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                    new Insets(0, 0, 10, 0), 0, 0));
        
        pollPanel.add(new JLabel("<html><u>Run Command</u></html>"),
            new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 0), 0, 0));
        JLabel freqRunLabel = new JLabel("Frequency Reference");
        freqRunLabel.setToolTipText("Run Command");
        pollPanel.add(freqRunLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        runFrequencyField = new TagSelectorPanel();
        pollPanel.add(runFrequencyField,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 0), 0, 0));
        
        pollPanel.add(new JLabel("<html><u>Jog Command</u></html>"),
            new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 0), 0, 0));
        JLabel freqJogLabel = new JLabel("Frequency Reference");
        freqJogLabel.setToolTipText("Jog Command");
        pollPanel.add(freqJogLabel,
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 0, 5), 0, 0));
        jogFrequencyField = new TagSelectorPanel();
        pollPanel.add(jogFrequencyField,
            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        
        // A gridwidth of 4 keeps the Auto Write panel in columns 0 to 3, leaving column 4 to the
        // flags panel.
        getContentPane().add(pollPanel, 
            new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, 
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 0, 5, 5), 0, 0));
        
        // Manual Write Tab
        manualWriteTabs = new JTabbedPane();
        // The preferred size gives the Manual Write area 580 by 300 pixels before pack measures
        // the dialog.
        manualWriteTabs.setPreferredSize(new Dimension(580, 300));
        manualWriteTabs.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Manual Write", TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(10, 10, 10, 10)
        ));
        manualWriteTabs.setName("gsw"); // NOI18N
        
        //Run Mode Tab
        runModeTabs = new JTabbedPane();
        // The tabs added below form the layout shown until populateTabs first rebuilds it. While
        // node 0 stays selected this order remains, with Drive through Protection2 after Control.
        runModeTabs.setName("gsw_r"); // NOI18N
        
        // Run > Motor Tab
        
        
        motorRunTable = new EditableTable();
        motorRunTable.setName("motor_r");
        motorRunTable.setModel(createTableModel());
        
        motorRunScroll = new JScrollPane(motorRunTable);
        runModeTabs.addTab("Motor", motorRunScroll);
        
        // Run > Ramps Tab
        
        rampsRunTable = new EditableTable();
        rampsRunTable.setName("ramp_r");
        rampsRunTable.setModel(createTableModel());
        
        rampRunScroll = new JScrollPane(rampsRunTable);
        runModeTabs.addTab("Ramp", rampRunScroll);
        
        // Run > voltage vs frequency
        
        voltHzRunTable = new EditableTable();
        voltHzRunTable.setName("vhz_r");
        voltHzRunTable.setModel(createTableModel());
        
        voltHzRunScroll = new JScrollPane(voltHzRunTable);
        runModeTabs.addTab("V-Hz", voltHzRunScroll);
        
        // Run > digital
        
        digitalRunTable = new EditableTable();
        digitalRunTable.setName("digital_r");
        digitalRunTable.setModel(createTableModel());
        
        digitalRunScroll = new JScrollPane(digitalRunTable);
        runModeTabs.addTab("Digital", digitalRunScroll);
        
        // Run > ANALOG
        
        analogRunTable = new EditableTable();
        analogRunTable.setName("analog_r");
        analogRunTable.setModel(createTableModel());
        
        analogRunScroll = new JScrollPane(analogRunTable);
        runModeTabs.addTab("Analog", analogRunScroll);
        
        // Run > Presets
        
        presetsTable = new EditableTable();
        presetsTable.setName("presets_r");
        presetsTable.setModel(createTableModel());
        
        presetsScroll = new JScrollPane(presetsTable);
        // Only runModeTabs gets a Presets tab; no Stop Mode presets table exists.
        runModeTabs.addTab("Presets", presetsScroll);
        
        
        // Run > Protection
        
        protectionRunTable = new EditableTable();
        protectionRunTable.setName("protection_r");
        protectionRunTable.setModel(createTableModel());
        
        protectionRunScroll = new JScrollPane(protectionRunTable);
        runModeTabs.addTab("Protection", protectionRunScroll);
        
        // Run > PID
        
        pidRunTable = new EditableTable();
        pidRunTable.setName("pid_r");
        pidRunTable.setModel(createTableModel());
        
        pidRunScroll = new JScrollPane(pidRunTable);
        runModeTabs.addTab("PID", pidRunScroll);
        
        // Run > Display
        
        displayRunTable = new EditableTable();
        displayRunTable.setName("display_r");
        displayRunTable.setModel(createTableModel());
        
        displayRunScroll = new JScrollPane(displayRunTable);
        runModeTabs.addTab("Display", displayRunScroll);
        
        // Run > Comm/System
        
        commRunTable = new EditableTable();
        commRunTable.setName("comm_system_r");
        commRunTable.setModel(createTableModel());
        
        commRunScroll = new JScrollPane(commRunTable);
        runModeTabs.addTab("Comm/System", commRunScroll);
        
        // Run Encoder 
        
        encoderRunTable = new EditableTable();
        encoderRunTable.setName("encoder_r");
        encoderRunTable.setModel(createTableModel());
        
        encoderRunScroll = new JScrollPane(encoderRunTable);
        runModeTabs.addTab("Encoder", encoderRunScroll);
        
        // Run Pump
        
        pumpRunTable = new EditableTable();
        pumpRunTable.setName("pump_r");
        pumpRunTable.setModel(createTableModel());
        
        pumpRunScroll = new JScrollPane(pumpRunTable);
        runModeTabs.addTab("Pump", pumpRunScroll);
        
        // Run control
        
        controlRunTable = new EditableTable();
        controlRunTable.setName("control_r");
        controlRunTable.setModel(createTableModel());
        
        controlRunScroll = new JScrollPane(controlRunTable);
        runModeTabs.addTab("Control", controlRunScroll);
        
        // Run Drive
        
        driveRunTable = new EditableTable();
        driveRunTable.setName("drive_r");
        driveRunTable.setModel(createTableModel());
        
        driveRunScroll = new JScrollPane(driveRunTable);
        runModeTabs.addTab("Drive", driveRunScroll);
        
        // Run Basic
        
        basicRunTable = new EditableTable();
        basicRunTable.setName("basic_r");
        basicRunTable.setModel(createTableModel());
        
        basicRunScroll = new JScrollPane(basicRunTable);
        runModeTabs.addTab("Basic", basicRunScroll);
        
        // Run Multi
        
        multiRunTable = new EditableTable();
        multiRunTable.setName("multi_r");
        multiRunTable.setModel(createTableModel());
        
        multiRunScroll = new JScrollPane(multiRunTable);
        runModeTabs.addTab("Multi", multiRunScroll);
        
        // Run Special
        
        specialRunTable = new EditableTable();
        specialRunTable.setName("special_r");
        specialRunTable.setModel(createTableModel());
        
        specialRunScroll = new JScrollPane(specialRunTable);
        runModeTabs.addTab("Special", specialRunScroll);
        
        // Run Speed
        
        speedRunTable = new EditableTable();
        speedRunTable.setName("speed_r");
        speedRunTable.setModel(createTableModel());
        
        speedRunScroll = new JScrollPane(speedRunTable);
        runModeTabs.addTab("Speed", speedRunScroll);
        
        // Run Advanced
        
        advancedRunTable = new EditableTable();
        advancedRunTable.setName("advanced_r");
        advancedRunTable.setModel(createTableModel());
        
        advancedRunScroll = new JScrollPane(advancedRunTable);
        runModeTabs.addTab("Advanced", advancedRunScroll);
        
        // Run User Defined
        userDefinedRunTable = new EditableTable();
        userDefinedRunTable.setName("user defined_r");
        userDefinedRunTable.setModel(createTableModel());
        
        userDefinedRunScroll = new JScrollPane(userDefinedRunTable);
        runModeTabs.addTab("User Defined", userDefinedRunScroll);
        
        // Run Protection2
        protection2RunTable = new EditableTable();
        protection2RunTable.setName("protection2_r");
        protection2RunTable.setModel(createTableModel());
        
        protection2RunScroll = new JScrollPane(protection2RunTable);
        runModeTabs.addTab("Protection2", protection2RunScroll);

        // Run Mode is added first and so becomes index 0 of manualWriteTabs.
        manualWriteTabs.addTab("Run Mode", runModeTabs);
        
        // Stop mode tab

        stopModeTabs = new JTabbedPane();
        stopModeTabs.setName("gsw_s");
        
       // Stop Motor Tab
        
        motorStopTable = new EditableTable();
        motorStopTable.setName("motor_s");
        motorStopTable.setModel(createTableModel());
        
        motorStopScroll = new JScrollPane(motorStopTable);
        stopModeTabs.addTab("Motor", motorStopScroll);
        
        // Stop > Ramps Tab
        
        rampsStopTable = new EditableTable();
        rampsStopTable.setName("ramp_s");
        rampsStopTable.setModel(createTableModel());
        
        rampStopScroll = new JScrollPane(rampsStopTable);
        stopModeTabs.addTab("Ramp", rampStopScroll);
        
        // Stop > voltage vs frequency
        
        voltHzStopTable = new EditableTable();
        voltHzStopTable.setName("vhz_s");
        voltHzStopTable.setModel(createTableModel());
        
        voltHzStopScroll = new JScrollPane(voltHzStopTable);
        stopModeTabs.addTab("V-Hz", voltHzStopScroll);
        
        // Stop > digital
        
        digitalStopTable = new EditableTable();
        digitalStopTable.setName("digital_s");
        digitalStopTable.setModel(createTableModel());
        
        digitalStopScroll = new JScrollPane(digitalStopTable);
        stopModeTabs.addTab("Digital", digitalStopScroll);
        
        // Stop > ANALOG
        
        analogStopTable = new EditableTable();
        analogStopTable.setName("analog_s");
        analogStopTable.setModel(createTableModel());
        
        analogStopScroll = new JScrollPane(analogStopTable);
        stopModeTabs.addTab("Analog", analogStopScroll);
        
        
        // Stop > Protection
        
        protectionStopTable = new EditableTable();
        protectionStopTable.setName("protection_s");
        protectionStopTable.setModel(createTableModel());
        
        protectionStopScroll = new JScrollPane(protectionStopTable);
        stopModeTabs.addTab("Protection", protectionStopScroll);
        
        // Stop > PID
        
        pidStopTable = new EditableTable();
        pidStopTable.setName("pid_s");
        pidStopTable.setModel(createTableModel());
        
        pidStopScroll = new JScrollPane(pidStopTable);
        stopModeTabs.addTab("PID", pidStopScroll);
        
        // Stop > Display
        
        displayStopTable = new EditableTable();
        displayStopTable.setName("display_s");
        displayStopTable.setModel(createTableModel());
        
        displayStopScroll = new JScrollPane(displayStopTable);
        stopModeTabs.addTab("Display", displayStopScroll);
        
        // Stop > Comm/System
        
        commStopTable = new EditableTable();
        commStopTable.setName("comm_system_s");
        commStopTable.setModel(createTableModel());
        
        commStopScroll = new JScrollPane(commStopTable);
        stopModeTabs.addTab("Comm/System", commStopScroll);
        
        // Stop Encoder
        
        encoderStopTable = new EditableTable();
        encoderStopTable.setName("encoder_s");
        encoderStopTable.setModel(createTableModel());
        
        encoderStopScroll = new JScrollPane(encoderStopTable);
        stopModeTabs.addTab("Encoder", encoderStopScroll);
        
        // Stop Pump
        
        pumpStopTable = new EditableTable();
        pumpStopTable.setName("pump_s");
        pumpStopTable.setModel(createTableModel());
        
        pumpStopScroll = new JScrollPane(pumpStopTable);
        stopModeTabs.addTab("Pump", pumpStopScroll);
        
        // Stop Fault

        faultStopTable = new EditableTable();
        faultStopTable.setName("fault_s");
        faultStopTable.setModel(createTableModel());
        
        faultStopScroll = new JScrollPane(faultStopTable);
        // Fault exists only in Stop Mode; no Run Mode fault table is created.
        stopModeTabs.addTab("Fault", faultStopScroll);
        
        // Stop Drive
        
        driveStopTable = new EditableTable();
        driveStopTable.setName("drive_s");
        driveStopTable.setModel(createTableModel());
        
        driveStopScroll = new JScrollPane(driveStopTable);
        stopModeTabs.addTab("Drive", driveStopScroll);
        
        // Stop Basic
        
        basicStopTable = new EditableTable();
        basicStopTable.setName("basic_s");
        basicStopTable.setModel(createTableModel());
        
        basicStopScroll = new JScrollPane(basicStopTable);
        stopModeTabs.addTab("Basic", basicStopScroll);
        
        // Stop Special
        specialStopTable = new EditableTable();
        specialStopTable.setName("special_s");
        specialStopTable.setModel(createTableModel());
        
        specialStopScroll = new JScrollPane(specialStopTable);
        stopModeTabs.addTab("Special", specialStopScroll);
        
        // Stop Speed
        speedStopTable = new EditableTable();
        speedStopTable.setName("speed_s");
        speedStopTable.setModel(createTableModel());
        
        speedStopScroll = new JScrollPane(speedStopTable);
        stopModeTabs.addTab("Speed", speedStopScroll);
        
        // Stop Advanced
        
        advancedStopTable = new EditableTable();
        advancedStopTable.setName("advanced_s");
        advancedStopTable.setModel(createTableModel());
        
        advancedStopScroll = new JScrollPane(advancedStopTable);
        stopModeTabs.addTab("Advanced", advancedStopScroll);
        
        // Stop User Defined

        userDefinedStopTable = new EditableTable();
        userDefinedStopTable.setName("user defined_s");
        userDefinedStopTable.setModel(createTableModel());

        userDefinedStopScroll = new JScrollPane(userDefinedStopTable);
        stopModeTabs.addTab("User Defined", userDefinedStopScroll);
        
        // Stop Mode is added second and becomes index 1, the writeGroup value that makes
        // computeTabSelection use Stop indices.
        manualWriteTabs.addTab("Stop Mode", stopModeTabs);
        
        manualWriteTabs.getAccessibleContext().setAccessibleName("");
        
        getContentPane().add(manualWriteTabs, 
            new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                    new Insets(0, 0, 5, 0), 0, 0));
        
        // Bottom Panel
        
        bottomPanel = new InstructionEditorPanel();
        // The bottom panel spans all five columns of row 4 and fills horizontally. The constructor
        // binds it to this editor and to the Comment property.
        getContentPane().add(bottomPanel,
            new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
    }
}
