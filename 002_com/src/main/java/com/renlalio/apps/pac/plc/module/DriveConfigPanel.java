/*
 * Shows one drive module's parameters as a set of tabbed part tables and turns table edits into
 * undoable module changes. The constructor builds a header and one tab per parameter group, with
 * the groups chosen by drive type. updateHeader then fills the header, and populateTabs loads each
 * table from the module's data objects. During editing, the cell editors call back into
 * editingStopped and editingCanceled. These clamp the cell to a range that resolveValue works out
 * from other parameters, then push the change on to dependent rows. applyEdits gathers and checks
 * every tab through collectChanges, then records one grouped edit per changed data object.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModulePropertyEditUndoEdit;
import com.renlalio.apps.pac.util.DriveParamRowBuilder;
import com.renlalio.apps.pac.util.DriveParamTableBuilder;
import com.renlalio.apps.pac.util.DriveParamTables;
import com.renlalio.apps.pac.util.Gs20AnalogTableBuilder;
import com.renlalio.apps.pac.util.Gs4P5PresetsLoader;
import com.renlalio.apps.pac.util.PartTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.ui.ColorScheme;
import com.renlalio.apps.pac.view.ViewEvents.TaskEvent;
import com.renlalio.apps.pac.view.ViewEvents.TaskEvent.TaskAction;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.table.StripedCellRenderer;
import com.renlalio.apps.ui.DecimalField;
import com.renlalio.apps.ui.IntegerField;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.TextFieldCellEditor2;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcGs1DriveModule;
import com.renlalio.common.model.plc.AdcGs2DriveModule;
import com.renlalio.common.model.plc.AdcGs3DriveModule;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsEncoderData;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;
import com.renlalio.common.model.plc.gs4.AdcGs4AnalogData;
import com.renlalio.common.model.plc.gs4.AdcGs4DigitalData;
import com.renlalio.common.model.plc.gs4.AdcGs4DisplayData;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4MotorData;
import com.renlalio.common.model.plc.gs4.AdcGs4PidData;
import com.renlalio.common.model.plc.gs4.AdcGs4PresetsData;
import com.renlalio.common.model.plc.gs4.AdcGs4ProtectionData;
import com.renlalio.common.model.plc.gs4.AdcGs4PumpData;
import com.renlalio.common.model.plc.gs4.AdcGs4RampsData;
import com.renlalio.common.model.plc.gs4.AdcGs4VoltHzData;
import com.renlalio.data.ByteUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.AppLogger;
import unnamed.DataArrayKind;
import unnamed.OperatorPair;
import unnamed.RangeTracker;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;

/**
 * Panel for viewing and editing the parameters of a GS drive module
 */
public class DriveConfigPanel extends JPanel implements CellEditorListener, ChangeListener, ReplyListener {
    /** The font for all the labels */
    Font labelFont = new Font("SansSerif", Font.PLAIN, 9);
    /** The module to display */
    AdcGsDriveModule driveModule;
    /** The tabbed pane */
    JTabbedPane tabbedPane;
    /**
     * Created by buildLayout for every drive type. Its tab index differs by type: 0 for types 1 to
     * 4 and 5 for type 5. That is why tableAt and modelAt switch on the drive type before mapping
     * an index.
     */
    JoinedCellsTable motorTable;
    /**
     * rampTable, voltHzTable, presetsTable and displayTable are created only for drive types other
     * than 5, and stay null for type 5. Any code that reads them must sit behind the same type
     * test.
     */
    JoinedCellsTable rampTable;
    JoinedCellsTable voltHzTable;
    /**
     * Built for every drive type, at tab 3 for types 1 to 4 and at tab 2 for type 5.
     * updateEnabledState compares activeTable with it to decide when P3.02 is switched on or off.
     */
    JoinedCellsTable digitalTable;
    JoinedCellsTable analogTable;
    JoinedCellsTable presetsTable;
    JoinedCellsTable protectionTable;
    /**
     * Filled for every type, including type 1. For type 1, collectChanges drops the PID values it
     * collects.
     */
    JoinedCellsTable pidTable;
    JoinedCellsTable displayTable;
    /**
     * Built for every type except 5, but shown only when populateTabs inserts encoderScroll as tab
     * 9 for an AdcGs3DriveModule. collectChanges keeps its values only for drive type 3.
     */
    JoinedCellsTable encoderTable;
    /**
     * Built for every type except 5, but shown only when populateTabs inserts pumpScroll as tab 9
     * for an AdcGs4DriveModule. collectChanges keeps its values only for drive type 4.
     */
    JoinedCellsTable pumpTable;
    //---------Gs20-specific--------
    JoinedCellsTable driveTable;
    /**
     * This table and the others down to userTable are created only for drive type 5, in the tab
     * order that tableAt and modelAt list for that type. For every other type they stay null.
     */
    JoinedCellsTable basicTable;
    JoinedCellsTable multiTable;
    JoinedCellsTable specialTable;
    JoinedCellsTable protection2Table;
    JoinedCellsTable commTable;
    JoinedCellsTable advancedTable;
    JoinedCellsTable speedTable;
    JoinedCellsTable userTable;
    /**
     * Created by buildLayout only for drive types 4 and 5, and null otherwise. updateHeader,
     * collectChanges and applyEdits all test the drive type before each use.
     */
    protected TagSelectorPanel driveReadyEditor;
    /**
     * Both scroll panes are built for types other than 5 but kept off the tab set. populateTabs
     * inserts the right one at index 9 once it knows the module's class.
     */
    JComponent encoderScroll;
    JComponent pumpScroll;
    //---------------------------------
    JTextField seriesField;
    JTextField modelField;
    JTextField hpField;
    /** The tables by tab key */
    HashMap<String, JoinedCellsTable> tablesByKey;

    /** The table models by tab key */
    HashMap<String, SortableTableModel2> modelsByKey;

    /**
     * Set to true, together with committed, on every editingStopped call. Nothing in this class
     * clears either flag.
     */
    boolean editDone;
    /** The table helpers by tab key */
    HashMap<String, ModuleTableHelper> groupsByKey;
    /** The data names by table */
    HashMap<JoinedCellsTable, String> dataNamesByTable;
    /**
     * The table on the selected tab, kept current by stateChanged. editingStopped, editingCanceled
     * and updateEnabledState read the edited row through it, so it must be the table whose editor
     * fired.
     */
    JoinedCellsTable activeTable;
    boolean committed;

    /**
     * Constructs this panel
     */
    public DriveConfigPanel(AdcGsDriveModule driveModule) {
        // Obtain the module
        this.driveModule = driveModule;
        // Create the table map
        tablesByKey = new HashMap<>();
        // Create the model map
        modelsByKey = new HashMap<>();
        // Configure this panel
        setLayout(new BorderLayout());
        // tablesByKey and modelsByKey are created first because createTable, reached from
        // buildLayout, registers every table and model in them. updateHeader must come after
        // buildLayout: it writes into the header fields, and its populateTabs call fills the
        // tables that buildLayout creates.
        setBorder(new EmptyBorder(5, 5, 5, 5));
        // Build the layout
        buildLayout();
        // Set the module header values
        updateHeader();
    }

    /**
     * Obtains the table with the specified index
     *
     * @param index The index of the table
     * @return The table object (null if invalid index)
     */
    private JoinedCellsTable tableAt(int index) {
        // Maps a tab index to its table. Both switches must list tables in exactly the order
        // buildLayout adds tabs, because stateChanged passes the selected tab index straight in.
        // Drive type 5 has fourteen tabs, 0 to 13. Other types have nine fixed tabs plus an
        // optional tab 9, which is the encoder table for type 3 and the pump table for type 4. Any
        // other index, including -1 when nothing is selected, yields null.
        JoinedCellsTable table = null;
        int driveType = driveModule.getDriveType();
        if (driveType == 5) {
            switch (index) {
                case 0:
                    table = driveTable;
                    break;
                case 1:
                    table = basicTable;
                    break;
                case 2:
                    table = digitalTable;
                    break;
                case 3:
                    table = analogTable;
                    break;
                case 4:
                    table = multiTable;
                    break;
                case 5:
                    table = motorTable;
                    break;
                case 6:
                    table = protectionTable;
                    break;
                case 7:
                    table = specialTable;
                    break;
                case 8:
                    table = pidTable;
                    break;
                case 9:
                    table = commTable;
                    break;
                case 10:
                    table = speedTable;
                    break;
                case 11:
                    table = advancedTable;
                    break;
                case 12:
                    table = userTable;
                    break;
                case 13:
                    table = protection2Table;
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    table = motorTable;
                    break;
                case 1:
                    table = rampTable;
                    break;
                case 2:
                    table = voltHzTable;
                    break;
                case 3:
                    table = digitalTable;
                    break;
                case 4:
                    table = analogTable;
                    break;
                case 5:
                    table = presetsTable;
                    break;
                case 6:
                    table = protectionTable;
                    break;
                case 7:
                    table = pidTable;
                    break;
                case 8:
                    table = displayTable;
                    break;
                case 9:
                    // Tab 9 exists only for types 3 and 4. For types 1 and 2 the index falls
                    // through with table still null.
                    if (driveType == 3) {
                        table = encoderTable;
                    } else if (driveType == 4) {
                        table = pumpTable;
                    }
                    break;
            }
        }
        return (table);
    }

    /**
     * Obtains the model at the specified index
     *
     * @param index The index of the model
     * @return The model object (null if invalid index)
     */
    private SortableTableModel2 modelAt(int index) {
        // Same index-to-tab mapping as tableAt, but going through modelsByKey. lookupValue and
        // updateDependents call it with the group number parsed from a part name, so a parameter's
        // group number must equal the tab index of the table that holds it. For example, "P3.02"
        // parses to 3, which is DIGITAL_TAB for types 1 to 4 and ANALOG_TAB for type 5.
        SortableTableModel2 model = null;
        int driveType = driveModule.getDriveType();
        if (driveType == 5) {
            switch (index) {
                case 0:
                    model = modelsByKey.get("DRIVE_TAB");
                    break;
                case 1:
                    model = modelsByKey.get("BASIC_TAB");
                    break;
                case 2:
                    model = modelsByKey.get("DIGITAL_TAB");
                    break;
                case 3:
                    model = modelsByKey.get("ANALOG_TAB");
                    break;
                case 4:
                    model = modelsByKey.get("MULTI_TAB");
                    break;
                case 5:
                    model = modelsByKey.get("MOTOR_TAB");
                    break;
                case 6:
                    model = modelsByKey.get("PROTECTION_TAB");
                    break;
                case 7:
                    model = modelsByKey.get("SPECIAL_TAB");
                    break;
                case 8:
                    model = modelsByKey.get("PID_TAB");
                    break;
                case 9:
                    model = modelsByKey.get("COMM_TAB");
                    break;
                case 10:
                    model = modelsByKey.get("SPEED_TAB");
                    break;
                case 11:
                    model = modelsByKey.get("ADVANCED_TAB");
                    break;
                case 12:
                    model = modelsByKey.get("USER_TAB");
                    break;
                case 13:
                    model = modelsByKey.get("PROTECTION2_TAB");
                    break;

            }
        } else {
            switch (index) {
                case 0:
                    model = modelsByKey.get("MOTOR_TAB");
                    break;
                case 1:
                    model = modelsByKey.get("RAMP_TAB");
                    break;
                case 2:
                    model = modelsByKey.get("VHZ_TAB");
                    break;
                case 3:
                    model = modelsByKey.get("DIGITAL_TAB");
                    break;
                case 4:
                    model = modelsByKey.get("ANALOG_TAB");
                    break;
                case 5:
                    model = modelsByKey.get("PRESETS_TAB");
                    break;
                case 6:
                    model = modelsByKey.get("PROTECTION_TAB");
                    break;
                case 7:
                    model = modelsByKey.get("PID_TAB");
                    break;
                case 8:
                    model = modelsByKey.get("DISPLAY_TAB");
                    break;
                case 9:
                    if (driveType == 3) {
                        model = modelsByKey.get("ENCODER_TAB");
                    } else if (driveType == 4) {
                        model = modelsByKey.get("PUMP_TAB");
                    }
                    break;
            }
        }
        return (model);
    }

    /**
     * Obtains the specified parameter
     *
     * @param tabKey     The tab id of the parameter to find
     * @param partNumber The part number of the parameter to locate
     * @return The parameter value
     */
    private Number findValue(String tabKey, String partNumber) {
        // Scans every row of the named tab and returns the numeric value of the last row whose
        // part number matches, or null when none matches. Each row is cast to PartTableModel. A
        // Float value is kept as a Float, and any other value is cast to Integer, so a null value
        // stays null.
        Number value = null;
        // Any exception here is swallowed, so the result is whatever had been found before the
        // failure, usually null. Examples are an unknown tabKey giving a null model, a row of
        // another type, or a numeric value that is neither Float nor Integer.
        try {
            Vector<TableRow> rows = modelsByKey.get(tabKey).getRows();
            for (TableRow row : rows) {
                PartTableModel ptm = (PartTableModel) row;
                if (ptm.getPartNumber().equals(partNumber)) {
                    Number num = ptm.getNumericValue();
                    if (num instanceof Float) {
                        value = (Float) num;
                    } else {
                        value = (Integer) num;
                    }
                }
            }
        } catch (Exception e) {
            // This is a problem - control shouldn't get here
        }
        return (value);
    }

    /**
     * Fills the tabs with the current module values
     */
    private void populateTabs(boolean clearChanges) {
        // Each branch follows the same pattern for every data group. It fetches the group from the
        // module, creates and attaches a default group when it is null, fills the matching table
        // through that series' builder class, then refreshes the table's layout. Merely viewing a
        // module therefore attaches default data objects to it. Branches are chosen by the
        // module's class rather than by getDriveType.
        if (driveModule instanceof AdcGs1DriveModule) {
            // Passed to the shared AdcGs data constructors in this branch, so every default object
            // created here is built with type 1.
            final int type = 1;
            // The default object is attached to the module straight away. collectChanges later
            // fetches the same objects through the module getters and uses them as keys of its
            // change map, so they must already be attached when an apply runs.
            AdcGsMotorData motorData = ((AdcGs1DriveModule) driveModule).getMotorData();
            if (motorData == null) {
                motorData = new AdcGsMotorData(type);
                ((AdcGs1DriveModule) driveModule).setMotorData(motorData);
            }
            // updateHeader passes false. When true, the motor voltage is reset from the module's
            // nameplate voltage before the table is filled, so the table shows the reset value
            // rather than the stored one.
            if (clearChanges) {
                // reset default values to those of the module
                motorData.setVoltage(driveModule.getNameplateVoltage());
            }
            // The motor data is cast to Copyable only in this call; the other fill calls pass
            // their data objects as they are. Every fill is followed by refreshLayout(3) on the
            // same table.
            DriveParamTableBuilder.fillTable(motorTable, modelsByKey.get("MOTOR_TAB"), (Copyable) motorData, driveModule);
            motorTable.refreshLayout(3);
            AdcGsRampsData rampsData = ((AdcGs1DriveModule) driveModule).getRampsData();
            if (rampsData == null) {
                rampsData = new AdcGsRampsData(type);
                ((AdcGs1DriveModule) driveModule).setRampsData(rampsData);
            }
            DriveParamTableBuilder.fillTable(rampTable, modelsByKey.get("RAMP_TAB"), rampsData, driveModule);
            rampTable.refreshLayout(3);
            AdcGsVoltHzData voltHzData = ((AdcGs1DriveModule) driveModule).getVoltHzData();
            if (voltHzData == null) {
                voltHzData = new AdcGsVoltHzData(type);
                ((AdcGs1DriveModule) driveModule).setVoltHzData(voltHzData);
            }
            DriveParamTableBuilder.fillTable(voltHzTable, modelsByKey.get("VHZ_TAB"), voltHzData, driveModule);
            voltHzTable.refreshLayout(3);
            AdcGsDigitalData digitalData = ((AdcGs1DriveModule) driveModule).getDigitalData();
            if (digitalData == null) {
                digitalData = new AdcGsDigitalData(type);
                ((AdcGs1DriveModule) driveModule).setDigitalData(digitalData);
            }
            DriveParamTableBuilder.fillTable(digitalTable, modelsByKey.get("DIGITAL_TAB"), digitalData, driveModule);
            digitalTable.refreshLayout(3);
            AdcGsAnalogData analogData = ((AdcGs1DriveModule) driveModule).getAnalogData();
            if (analogData == null) {
                analogData = new AdcGsAnalogData(type);
                ((AdcGs1DriveModule) driveModule).setAnalogData(analogData);
            }
            DriveParamTableBuilder.fillTable(analogTable, modelsByKey.get("ANALOG_TAB"), analogData, driveModule);
            analogTable.refreshLayout(3);
            AdcGsPresetsData presetsData = ((AdcGs1DriveModule) driveModule).getPresetsData();
            if (presetsData == null) {
                presetsData = new AdcGsPresetsData(type);
                ((AdcGs1DriveModule) driveModule).setPresetsData(presetsData);
            }
            DriveParamTableBuilder.fillTable(presetsTable, modelsByKey.get("PRESETS_TAB"), presetsData, driveModule);
            presetsTable.refreshLayout(3);
            // As with every group in this branch, a missing protection object is replaced by the
            // shared AdcGsProtectionData built with type 1.
            AdcGsProtectionData protectionData = ((AdcGs1DriveModule) driveModule).getProtectionData();
            if (protectionData == null) {
                protectionData = new AdcGsProtectionData(type);
                ((AdcGs1DriveModule) driveModule).setProtectionData(protectionData);
            }
            DriveParamTableBuilder.fillTable(protectionTable, modelsByKey.get("PROTECTION_TAB"), protectionData, driveModule);
            protectionTable.refreshLayout(3);
            AdcGsPidData pidData = ((AdcGs1DriveModule) driveModule).getPidData();
            if (pidData == null) {
                pidData = new AdcGsPidData(type);
                ((AdcGs1DriveModule) driveModule).setPidData(pidData);
            }
            DriveParamTableBuilder.fillTable(pidTable, modelsByKey.get("PID_TAB"), pidData, driveModule);
            pidTable.refreshLayout(3);
            AdcGsDisplayData displayData = ((AdcGs1DriveModule) driveModule).getDisplayData();
            if (displayData == null) {
                displayData = new AdcGsDisplayData(type);
                ((AdcGs1DriveModule) driveModule).setDisplayData(displayData);
            }
            DriveParamTableBuilder.fillTable(displayTable, modelsByKey.get("DISPLAY_TAB"), displayData, driveModule);
            displayTable.refreshLayout(3);
            // set the title of tab 8 to Display
            tabbedPane.setTitleAt(8, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DISPLAY_TAB"));
            // This branch has no tab 9. If an encoder or pump tab is present from an earlier
            // insert, it is removed, leaving only the nine fixed tabs.
            if (tabbedPane.getTabCount() > 9) {
                tabbedPane.remove(9);
            }
        } else if (driveModule instanceof AdcGs2DriveModule) {
            // The AdcGs2DriveModule branch repeats the AdcGs1DriveModule steps with type 2
            // defaults, and uses DriveParamTables as its builder.
            final int type = 2;
            AdcGsMotorData motorData = ((AdcGs2DriveModule) driveModule).getMotorData();
            if (motorData == null) {
                motorData = new AdcGsMotorData(type);
                ((AdcGs2DriveModule) driveModule).setMotorData(motorData);
            }
            if (clearChanges) {
                // reset default values to those of the module
                motorData.setVoltage(driveModule.getNameplateVoltage());
            }
            DriveParamTables.fillTable(motorTable, modelsByKey.get("MOTOR_TAB"), motorData, driveModule);
            motorTable.refreshLayout(3);
            AdcGsRampsData rampsData = ((AdcGs2DriveModule) driveModule).getRampsData();
            if (rampsData == null) {
                rampsData = new AdcGsRampsData(type);
                ((AdcGs2DriveModule) driveModule).setRampsData(rampsData);
            }
            DriveParamTables.fillTable(rampTable, modelsByKey.get("RAMP_TAB"), rampsData, driveModule);
            rampTable.refreshLayout(3);
            AdcGsVoltHzData voltHzData = ((AdcGs2DriveModule) driveModule).getVoltHzData();
            if (voltHzData == null) {
                voltHzData = new AdcGsVoltHzData(type);
                ((AdcGs2DriveModule) driveModule).setVoltHzData(voltHzData);
            }
            DriveParamTables.fillTable(voltHzTable, modelsByKey.get("VHZ_TAB"), voltHzData, driveModule);
            voltHzTable.refreshLayout(3);
            AdcGsDigitalData digitalData = ((AdcGs2DriveModule) driveModule).getDigitalData();
            if (digitalData == null) {
                digitalData = new AdcGsDigitalData(type);
                ((AdcGs2DriveModule) driveModule).setDigitalData(digitalData);
            }
            DriveParamTables.fillTable(digitalTable, modelsByKey.get("DIGITAL_TAB"), digitalData, driveModule);
            digitalTable.refreshLayout(3);
            AdcGsAnalogData analogData = ((AdcGs2DriveModule) driveModule).getAnalogData();
            if (analogData == null) {
                analogData = new AdcGsAnalogData(type);
                ((AdcGs2DriveModule) driveModule).setAnalogData(analogData);
            }
            DriveParamTables.fillTable(analogTable, modelsByKey.get("ANALOG_TAB"), analogData, driveModule);
            analogTable.refreshLayout(3);
            AdcGsPresetsData presetsData = ((AdcGs2DriveModule) driveModule).getPresetsData();
            if (presetsData == null) {
                presetsData = new AdcGsPresetsData(type);
                ((AdcGs2DriveModule) driveModule).setPresetsData(presetsData);
            }
            DriveParamTables.fillTable(presetsTable, modelsByKey.get("PRESETS_TAB"), presetsData, driveModule);
            presetsTable.refreshLayout(3);
            AdcGsProtectionData protectionData = ((AdcGs2DriveModule) driveModule).getProtectionData();
            if (protectionData == null) {
                protectionData = new AdcGsProtectionData(type);
                ((AdcGs2DriveModule) driveModule).setProtectionData(protectionData);
            }
            DriveParamTables.fillTable(protectionTable, modelsByKey.get("PROTECTION_TAB"), protectionData, driveModule);
            protectionTable.refreshLayout(3);
            AdcGsPidData pidData = ((AdcGs2DriveModule) driveModule).getPidData();
            if (pidData == null) {
                pidData = new AdcGsPidData(type);
                ((AdcGs2DriveModule) driveModule).setPidData(pidData);
            }
            DriveParamTables.fillTable(pidTable, modelsByKey.get("PID_TAB"), pidData, driveModule);
            pidTable.refreshLayout(3);
            AdcGsDisplayData displayData = ((AdcGs2DriveModule) driveModule).getDisplayData();
            if (displayData == null) {
                displayData = new AdcGsDisplayData(type);
                ((AdcGs2DriveModule) driveModule).setDisplayData(displayData);
            }
            DriveParamTables.fillTable(displayTable, modelsByKey.get("DISPLAY_TAB"), displayData, driveModule);
            displayTable.refreshLayout(3);
            // set the title of tab 8 to Display
            tabbedPane.setTitleAt(8, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DISPLAY_TAB"));
            // Same tab 9 removal as the AdcGs1DriveModule branch, so tableAt and modelAt never
            // reach index 9 for type 2.
            if (tabbedPane.getTabCount() > 9) {
                tabbedPane.remove(9);
            }
        } else if (driveModule instanceof AdcGs3DriveModule) {
            // The AdcGs3DriveModule branch has the same nine groups as types 1 and 2 plus an
            // encoder group, all filled through DriveParamRowBuilder with type 3 defaults.
            final int type = 3;
            AdcGsMotorData motorData = ((AdcGs3DriveModule) driveModule).getMotorData();
            if (motorData == null) {
                motorData = new AdcGsMotorData(type);
                ((AdcGs3DriveModule) driveModule).setMotorData(motorData);
            }
            if (clearChanges) {
                // reset default values to those of the module
                motorData.setVoltage(driveModule.getNameplateVoltage());
            }
            DriveParamRowBuilder.populateRows(motorTable, modelsByKey.get("MOTOR_TAB"), motorData, driveModule);
            motorTable.refreshLayout(3);
            AdcGsRampsData rampsData = ((AdcGs3DriveModule) driveModule).getRampsData();
            if (rampsData == null) {
                rampsData = new AdcGsRampsData(type);
                ((AdcGs3DriveModule) driveModule).setRampsData(rampsData);
            }
            DriveParamRowBuilder.populateRows(rampTable, modelsByKey.get("RAMP_TAB"), rampsData, driveModule);
            rampTable.refreshLayout(3);
            AdcGsVoltHzData voltHzData = ((AdcGs3DriveModule) driveModule).getVoltHzData();
            if (voltHzData == null) {
                voltHzData = new AdcGsVoltHzData(type);
                ((AdcGs3DriveModule) driveModule).setVoltHzData(voltHzData);
            }
            DriveParamRowBuilder.populateRows(voltHzTable, modelsByKey.get("VHZ_TAB"), voltHzData, driveModule);
            voltHzTable.refreshLayout(3);
            AdcGsDigitalData digitalData = ((AdcGs3DriveModule) driveModule).getDigitalData();
            if (digitalData == null) {
                digitalData = new AdcGsDigitalData(type);
                ((AdcGs3DriveModule) driveModule).setDigitalData(digitalData);
            }
            DriveParamRowBuilder.populateRows(digitalTable, modelsByKey.get("DIGITAL_TAB"), digitalData, driveModule);
            digitalTable.refreshLayout(3);
            AdcGsAnalogData analogData = ((AdcGs3DriveModule) driveModule).getAnalogData();
            if (analogData == null) {
                analogData = new AdcGsAnalogData(type);
                ((AdcGs3DriveModule) driveModule).setAnalogData(analogData);
            }
            DriveParamRowBuilder.populateRows(analogTable, modelsByKey.get("ANALOG_TAB"), analogData, driveModule);
            analogTable.refreshLayout(3);
            AdcGsPresetsData presetsData = ((AdcGs3DriveModule) driveModule).getPresetsData();
            if (presetsData == null) {
                presetsData = new AdcGsPresetsData(type);
                ((AdcGs3DriveModule) driveModule).setPresetsData(presetsData);
            }
            DriveParamRowBuilder.populateRows(presetsTable, modelsByKey.get("PRESETS_TAB"), presetsData, driveModule);
            presetsTable.refreshLayout(3);
            AdcGsProtectionData protectionData = ((AdcGs3DriveModule) driveModule).getProtectionData();
            if (protectionData == null) {
                protectionData = new AdcGsProtectionData(type);
                ((AdcGs3DriveModule) driveModule).setProtectionData(protectionData);
            }
            DriveParamRowBuilder.populateRows(protectionTable, modelsByKey.get("PROTECTION_TAB"), protectionData, driveModule);
            protectionTable.refreshLayout(3);
            AdcGsPidData pidData = ((AdcGs3DriveModule) driveModule).getPidData();
            if (pidData == null) {
                pidData = new AdcGsPidData(type);
                ((AdcGs3DriveModule) driveModule).setPidData(pidData);
            }
            DriveParamRowBuilder.populateRows(pidTable, modelsByKey.get("PID_TAB"), pidData, driveModule);
            pidTable.refreshLayout(3);
            AdcGsDisplayData displayData = ((AdcGs3DriveModule) driveModule).getDisplayData();
            if (displayData == null) {
                displayData = new AdcGsDisplayData(type);
                ((AdcGs3DriveModule) driveModule).setDisplayData(displayData);
            }
            DriveParamRowBuilder.populateRows(displayTable, modelsByKey.get("DISPLAY_TAB"), displayData, driveModule);
            displayTable.refreshLayout(3);
            // The encoder group is created if needed and filled on every call, even before its tab
            // is inserted below.
            AdcGsEncoderData encoderData = ((AdcGs3DriveModule) driveModule).getEncoderData();
            if (encoderData == null) {
                encoderData = new AdcGsEncoderData(type);
                ((AdcGs3DriveModule) driveModule).setEncoderData(encoderData);
            }
            DriveParamRowBuilder.populateRows(encoderTable, modelsByKey.get("ENCODER_TAB"), encoderData, driveModule);
            encoderTable.refreshLayout(3);
            // set the title of tab 8 to Display and add the encoder tab
            tabbedPane.setTitleAt(8, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DISPLAY_TAB"));
            // With only the nine fixed tabs present the count is 9, so encoderScroll goes in at
            // index 9, which matches tableAt and modelAt for type 3. The count test stops a second
            // call from inserting it again.
            if (tabbedPane.getTabCount() < 10) {
                tabbedPane.add(encoderScroll, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ENCODER_TAB"), 9);
            }
        } else if (driveModule instanceof AdcGs4DriveModule) {
            // The AdcGs4DriveModule branch uses its own AdcGs4 data classes, built without a type
            // argument, and fills each table through Gs4P5PresetsLoader.
            final int type = 4;
            AdcGs4DriveModule gs4Module = ((AdcGs4DriveModule) driveModule);
            AdcGs4MotorData motorData = gs4Module.getMotorData();
            if (motorData == null) {
                motorData = new AdcGs4MotorData();
                gs4Module.setMotorData(motorData);
            }
            // On a reset, the nameplate horsepower, voltage, rated current and no-load current are
            // each copied into both the M1 and M2 fields, so both motor sets start from the same
            // values.
            if (clearChanges) {
                // reset default values to those of the module
                float hp = gs4Module.getNamePlateHp();
                motorData.setM1RatedHP(hp);
                motorData.setM2RatedHP(hp);
                int nameplateVoltage = gs4Module.getNameplateVoltage();
                motorData.setM1MaxOutputVoltage(nameplateVoltage);
                motorData.setM2MaxOutputVoltage(nameplateVoltage);
                float fla = gs4Module.getRatedAmpsDefault();
                motorData.setM1RatedCurrent(fla);
                motorData.setM2RatedCurrent(fla);
                float nlc = gs4Module.getNoLoadAmpsDefault();
                motorData.setM1NoLoadCurrent(nlc);
                motorData.setM2NoLoadCurrent(nlc);
            }
            Gs4P5PresetsLoader.fillParams(motorTable, modelsByKey.get("MOTOR_TAB"), motorData, driveModule);
            motorTable.refreshLayout(3);
            AdcGs4RampsData rampsData = gs4Module.getRampsData();
            if (rampsData == null) {
                rampsData = new AdcGs4RampsData();
                gs4Module.setRampsData(rampsData);
            }
            Gs4P5PresetsLoader.fillParams(rampTable, modelsByKey.get("RAMP_TAB"), rampsData, driveModule);
            rampTable.refreshLayout(3);
            // Read before the voltHzData and protection groups because both use it: its voltage
            // levels on a reset, and its two flags when a default protection object must be built.
            AdcGs4DriveModule.InitialDriveParameters initParms = gs4Module.getInitialDriveParameters();
            AdcGs4VoltHzData voltHzData = gs4Module.getVoltHzData();

            if (voltHzData == null) {
                voltHzData = new AdcGs4VoltHzData();
                gs4Module.setVoltHzData(voltHzData);
            }
            if (clearChanges) {
                // Element 0 of the level array goes to both mid output voltages of each motor set,
                // and element 1 to each minimum output voltage, so the array needs at least two
                // elements. This runs only on a reset.
                float[] dvl = initParms.getModelVoltageLevels();
                voltHzData.setM1MidOutVoltage1(dvl[0]);
                voltHzData.setM1MidOutVoltage2(dvl[0]);
                voltHzData.setM1MinOutVoltage(dvl[1]);
                voltHzData.setM2MidOutVoltage1(dvl[0]);
                voltHzData.setM2MidOutVoltage2(dvl[0]);
                voltHzData.setM2MinOutVoltage(dvl[1]);
            }
            Gs4P5PresetsLoader.fillParams(voltHzTable, modelsByKey.get("VHZ_TAB"), voltHzData, driveModule);
            voltHzTable.refreshLayout(3);
            AdcGs4DigitalData digitalData = gs4Module.getDigitalData();

            if (digitalData == null) {
                digitalData = new AdcGs4DigitalData();
                gs4Module.setDigitalData(digitalData);
            }
            Gs4P5PresetsLoader.fillParams(digitalTable, modelsByKey.get("DIGITAL_TAB"), digitalData, driveModule);
            digitalTable.refreshLayout(3);
            AdcGs4AnalogData analogData = gs4Module.getAnalogData();
            if (analogData == null) {
                analogData = new AdcGs4AnalogData();
                gs4Module.setAnalogData(analogData);
            }
            Gs4P5PresetsLoader.fillParams(analogTable, modelsByKey.get("ANALOG_TAB"), analogData, driveModule);
            analogTable.refreshLayout(3);
            AdcGs4PresetsData presetsData = gs4Module.getPresetsData();
            if (presetsData == null) {
                presetsData = new AdcGs4PresetsData();
                gs4Module.setPresetsData(presetsData);
            }
            Gs4P5PresetsLoader.fillParams(presetsTable, modelsByKey.get("PRESETS_TAB"), presetsData, driveModule);
            presetsTable.refreshLayout(3);
            AdcGs4ProtectionData protectionData = gs4Module.getProtectionData();
            if (protectionData == null) {
                // A default protection object is built from the initial parameters' is230VClass
                // and isMinFrameSizeE flags rather than from a no-argument constructor like the
                // other groups of this branch.
                protectionData = new AdcGs4ProtectionData(initParms.is230VClass(), initParms.isMinFrameSizeE());
                gs4Module.setProtectionData(protectionData);
            }
            Gs4P5PresetsLoader.fillParams(protectionTable, modelsByKey.get("PROTECTION_TAB"), protectionData, driveModule);
            protectionTable.refreshLayout(3);
            AdcGs4PidData pidData = gs4Module.getPidData();
            if (pidData == null) {
                pidData = new AdcGs4PidData();
                gs4Module.setPidData(pidData);
            }
            Gs4P5PresetsLoader.fillParams(pidTable, modelsByKey.get("PID_TAB"), pidData, driveModule);
            pidTable.refreshLayout(3);
            AdcGs4DisplayData displayData = gs4Module.getDisplayData();
            if (displayData == null) {
                displayData = new AdcGs4DisplayData();
                gs4Module.setDisplayData(displayData);
            }
            Gs4P5PresetsLoader.fillParams(displayTable, modelsByKey.get("DISPLAY_TAB"), displayData, driveModule);
            displayTable.refreshLayout(3);
            // As with encoder data in the AdcGs3DriveModule branch, the pump group is filled
            // before its tab is inserted.
            AdcGs4PumpData pumpData = gs4Module.getPumpData();
            if (pumpData == null) {
                pumpData = new AdcGs4PumpData();
                gs4Module.setPumpData(pumpData);
            }
            Gs4P5PresetsLoader.fillParams(pumpTable, modelsByKey.get("PUMP_TAB"), pumpData, driveModule);
            pumpTable.refreshLayout(3);
            // add the pump tab
            if (tabbedPane.getTabCount() < 10) {
                tabbedPane.add(pumpScroll, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PUMP_TAB"), 9);
            }

        } else if (driveModule instanceof AdcGs20DriveModule) {
            final int type = 5;
            // The AdcGs20DriveModule branch fills the fourteen tabs that buildLayout creates for
            // drive type 5, each from its own AdcGs20 data object, through Gs20AnalogTableBuilder.
            AdcGs20DriveModule gs20Module = ((AdcGs20DriveModule) driveModule);
            AdcGs20DriveData driveData = gs20Module.getDriveData();
            if (driveData == null) {
                driveData = new AdcGs20DriveData();
                gs20Module.setDriveData(driveData);
            }
            Gs20AnalogTableBuilder.populateTable(driveTable, modelsByKey.get("DRIVE_TAB"), driveData, driveModule);
            driveTable.refreshLayout(3);
            AdcGs20BasicData basicData = gs20Module.getBasicData();
            if (basicData == null) {
                basicData = new AdcGs20BasicData();
                gs20Module.setBasicData(basicData);
            }
            Gs20AnalogTableBuilder.populateTable(basicTable, modelsByKey.get("BASIC_TAB"), basicData, driveModule);
            basicTable.refreshLayout(3);
            AdcGs20DigitalData digitalData = gs20Module.getDigitalData();
            if (digitalData == null) {
                digitalData = new AdcGs20DigitalData();
                gs20Module.setDigitalData(digitalData);
            }
            Gs20AnalogTableBuilder.populateTable(digitalTable, modelsByKey.get("DIGITAL_TAB"), digitalData, driveModule);
            digitalTable.refreshLayout(3);
            AdcGs20AnalogData analogData = gs20Module.getAnalogData();
            if (analogData == null) {
                analogData = new AdcGs20AnalogData();
                gs20Module.setAnalogData(analogData);
            }
            Gs20AnalogTableBuilder.populateTable(analogTable, modelsByKey.get("ANALOG_TAB"), analogData, driveModule);
            analogTable.refreshLayout(3);
            // The multi-step speed data fills MULTI_TAB. The separate AdcGs20SpeedData fetched
            // further down fills SPEED_TAB; the two are different getters on the module.
            AdcGs20MultiStepSpeedData speedData = gs20Module.getMultiSpeedData();
            if (speedData == null) {
                speedData = new AdcGs20MultiStepSpeedData();
                gs20Module.setMultiSpeedData(speedData);
            }
            Gs20AnalogTableBuilder.populateTable(multiTable, modelsByKey.get("MULTI_TAB"), speedData, driveModule);
            multiTable.refreshLayout(3);

            AdcGs20MotorData motorData = gs20Module.getMotorData();
            if (motorData == null) {
                motorData = new AdcGs20MotorData();
                gs20Module.setMotorData(motorData);
            }
            // On a reset, the module's stator resistance is written into both the M1 and M2
            // entries before MOTOR_TAB is filled.
            if (clearChanges) {
                float resistance  = gs20Module.getStatorResistance();
                motorData.setM1StatorResistance(resistance);
                motorData.setM2StatorResistance(resistance);

            }
            Gs20AnalogTableBuilder.populateTable(motorTable, modelsByKey.get("MOTOR_TAB"), motorData, driveModule);
            motorTable.refreshLayout(3);
            AdcGs20ProtectionData protectionData = gs20Module.getProtectionData();
            if (protectionData == null) {
                protectionData = new AdcGs20ProtectionData();
                gs20Module.setProtectionData(protectionData);
            }
            Gs20AnalogTableBuilder.populateTable(protectionTable, modelsByKey.get("PROTECTION_TAB"), protectionData, driveModule);
            protectionTable.refreshLayout(3);
            AdcGs20SpecialData specialData = gs20Module.getSpecialData();
            if (specialData == null) {
                specialData = new AdcGs20SpecialData();
                gs20Module.setSpecialData(specialData);
            }
            Gs20AnalogTableBuilder.populateTable(specialTable, modelsByKey.get("SPECIAL_TAB"), specialData, driveModule);
            specialTable.refreshLayout(3);
            AdcGs20PidData pidData = gs20Module.getPidData();
            if (pidData == null) {
                pidData = new AdcGs20PidData();
                gs20Module.setPidData(pidData);
            }
            Gs20AnalogTableBuilder.populateTable(pidTable, modelsByKey.get("PID_TAB"), pidData, driveModule);
            pidTable.refreshLayout(3);
            AdcGs20CommData commData = gs20Module.getCommData();
            if (commData == null) {
                commData = new AdcGs20CommData();
                gs20Module.setCommData(commData);
            }
            Gs20AnalogTableBuilder.populateTable(commTable, modelsByKey.get("COMM_TAB"), commData, driveModule);
            commTable.refreshLayout(3);
            AdcGs20SpeedData commSpeedData = gs20Module.getSpeedData();
            if (commSpeedData == null) {
                commSpeedData = new AdcGs20SpeedData();
                gs20Module.setSpeedData(commSpeedData);
            }
            Gs20AnalogTableBuilder.populateTable(speedTable, modelsByKey.get("SPEED_TAB"), commSpeedData, driveModule);
            speedTable.refreshLayout(3);
            AdcGs20AdvancedData advancedData = gs20Module.getAdvancedData();
            if (advancedData == null) {
                advancedData = new AdcGs20AdvancedData();
                gs20Module.setAdvancedData(advancedData);
            }
            Gs20AnalogTableBuilder.populateTable(advancedTable, modelsByKey.get("ADVANCED_TAB"), advancedData, driveModule);
            advancedTable.refreshLayout(3);
            AdcGs20UserDefinedData userDefinedData = gs20Module.getUserDefinedData();
            if (userDefinedData == null) {
                userDefinedData = new AdcGs20UserDefinedData();
                gs20Module.setUserDefinedData(userDefinedData);
            }
            Gs20AnalogTableBuilder.populateTable(userTable, modelsByKey.get("USER_TAB"), userDefinedData, driveModule);
            userTable.refreshLayout(3);
            // PROTECTION2_TAB is filled last. Its tab, index 13, already exists from buildLayout.
            AdcGs20Protection2Data protection2Data = gs20Module.getProtection2Data();
            if (protection2Data == null) {
                protection2Data = new AdcGs20Protection2Data();
                gs20Module.setProtection2Data(protection2Data);
            }
            Gs20AnalogTableBuilder.populateTable(protection2Table, modelsByKey.get("PROTECTION2_TAB"), protection2Data, driveModule);
            protection2Table.refreshLayout(3);
            if (tabbedPane.getTabCount() < 13) {
                tabbedPane.add(encoderScroll, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PROTECTION2_TAB"), 9);
            }
        }

    }

    /**
     * Builds a layout for this panel
     */
    private void buildLayout() {
        // Builds the header grid, then the tab set for the drive type. The order in which tabs are
        // added here fixes the indexes that tableAt and modelAt rely on, so adding, removing or
        // reordering a tab needs the same change in both switches. Every tab is registered under
        // one key in tablesByKey and modelsByKey (through createTable) and in groupsByKey.
        // collectChanges reads the tabs back by those keys.
        GridBagConstraints gbc = new GridBagConstraints();
        // add module description header
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets.top = 1;
        gbc.insets.left = 2;
        gbc.insets.right = 3;
        gbc.insets.bottom = 2;
        gbc.weightx = 0.25;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        // Row 0 of this grid holds the three captions and row 1 the matching read-only fields,
        // column by column, so each field sits under its caption.
        JPanel mdPanel = new JPanel(new GridBagLayout());
        seriesField = new JTextField(8);
        // The read-only fields take the panel's own background so they do not look like editable
        // inputs.
        seriesField.setBackground(getBackground());
        seriesField.setEditable(false);
        modelField = new JTextField(8);
        modelField.setBackground(getBackground());
        modelField.setEditable(false);
        hpField = new JTextField(8);
        hpField.setBackground(getBackground());
        hpField.setEditable(false);
        mdPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DRIVE_SERIES")), gbc);
        gbc.gridx++;
        mdPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DRIVE_MODEL")), gbc);
        gbc.gridx++;
        mdPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HP_RATING")), gbc);
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        mdPanel.add(seriesField, gbc);
        gbc.gridx++;
        mdPanel.add(modelField, gbc);
        gbc.gridx++;
        mdPanel.add(hpField, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(mdPanel, BorderLayout.NORTH);
        // add the tabbed pane
        tabbedPane = new JTabbedPane();
        // The listener is added before any tab exists. When the first tab is added the pane
        // selects it, and stateChanged sets activeTable to that tab's table, whose field is
        // assigned just before the add.
        tabbedPane.addChangeListener(this);
        tabbedPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Scroll layout keeps all tabs in a single run with scroll buttons, which matters for the
        // fourteen tabs of type 5.
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        add(tabbedPane, BorderLayout.CENTER);
        // Create the table wrapper map
        groupsByKey = new HashMap<>();
        // Create the data name mapping for the module save calls
        dataNamesByTable = new HashMap<>();
        // Add the drive parameters tabs
        int driveType = driveModule.getDriveType();
        // Type 5 gets fourteen tabs in this order: DRIVE, BASIC, DIGITAL, ANALOG, MULTI, MOTOR,
        // PROTECTION, SPECIAL, PID, COMM, SPEED, ADVANCED, USER and PROTECTION2, at indexes 0 to
        // 13.
        if (driveType == 5) {
            driveTable = createTable("DRIVE_TAB");
            // Add a scroll pane to the table
            JScrollPane scrollPane = new JScrollPane(driveTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DRIVE_TAB"));
            // The helper wraps the table for collectValues, which stops editing and reads the
            // valid entries through it. validateP13Table takes the USER_TAB helper directly.
            groupsByKey.put("DRIVE_TAB", new ModuleTableHelper(driveTable));
            dataNamesByTable.put(driveTable, "DriveData");
            basicTable = createTable("BASIC_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(basicTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "BASIC_TAB"));
            groupsByKey.put("BASIC_TAB", new ModuleTableHelper(basicTable));
            dataNamesByTable.put(basicTable, "BasicData");
            digitalTable = createTable("DIGITAL_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(digitalTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIGITAL_TAB"));
            groupsByKey.put("DIGITAL_TAB", new ModuleTableHelper(digitalTable));
            dataNamesByTable.put(digitalTable, "DigitalData");
            analogTable = createTable("ANALOG_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(analogTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ANALOG_TAB"));
            groupsByKey.put("ANALOG_TAB", new ModuleTableHelper(analogTable));
            dataNamesByTable.put(analogTable, "AnalogData");
            multiTable = createTable("MULTI_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(multiTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MULTI_TAB"));
            groupsByKey.put("MULTI_TAB", new ModuleTableHelper(multiTable));
            dataNamesByTable.put(multiTable, "MultiData");
            motorTable = createTable("MOTOR_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(motorTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOTOR_TAB"));
            groupsByKey.put("MOTOR_TAB", new ModuleTableHelper(motorTable));
            dataNamesByTable.put(motorTable, "MotorData");
            protectionTable = createTable("PROTECTION_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(protectionTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PROTECTION_TAB"));
            groupsByKey.put("PROTECTION_TAB", new ModuleTableHelper(protectionTable));
            dataNamesByTable.put(protectionTable, "ProtectionData");
            specialTable = createTable("SPECIAL_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(specialTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SPECIAL_TAB"));
            groupsByKey.put("SPECIAL_TAB", new ModuleTableHelper(specialTable));
            dataNamesByTable.put(specialTable, "SpecialData");
            pidTable = createTable("PID_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(pidTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PID_TAB"));
            groupsByKey.put("PID_TAB", new ModuleTableHelper(pidTable));
            dataNamesByTable.put(pidTable, "PidData");
            commTable = createTable("COMM_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(commTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "COMM_TAB"));
            groupsByKey.put("COMM_TAB", new ModuleTableHelper(commTable));
            dataNamesByTable.put(commTable, "CommData");
            speedTable = createTable("SPEED_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(speedTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SPEED_TAB"));
            groupsByKey.put("SPEED_TAB", new ModuleTableHelper(speedTable));
            dataNamesByTable.put(speedTable, "SpeedData");
            advancedTable = createTable("ADVANCED_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(advancedTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ADVANCED_TAB"));
            groupsByKey.put("ADVANCED_TAB", new ModuleTableHelper(advancedTable));
            dataNamesByTable.put(advancedTable, "AdvancedData");
            userTable = createTable("USER_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(userTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "USER_TAB"));
            groupsByKey.put("USER_TAB", new ModuleTableHelper(userTable));
            dataNamesByTable.put(userTable, "UserData");
            protection2Table = createTable("PROTECTION2_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(protection2Table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PROTECTION2_TAB"));
            groupsByKey.put("PROTECTION2_TAB", new ModuleTableHelper(protection2Table));
            dataNamesByTable.put(protection2Table, "Protection2Data");
        } else {
            // Types 1 to 4 get nine fixed tabs: MOTOR, RAMP, VHZ, DIGITAL, ANALOG, PRESETS,
            // PROTECTION, PID and DISPLAY, at indexes 0 to 8.
            motorTable = createTable("MOTOR_TAB");
            // Add a scroll pane to the table
            JScrollPane scrollPane = new JScrollPane(motorTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(Color.gray);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOTOR_TAB"));
            groupsByKey.put("MOTOR_TAB", new ModuleTableHelper(motorTable));
            dataNamesByTable.put(motorTable, "MotorData");
            rampTable = createTable("RAMP_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(rampTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "RAMP_TAB"));
            groupsByKey.put("RAMP_TAB", new ModuleTableHelper(rampTable));
            dataNamesByTable.put(rampTable, "RampsData");
            voltHzTable = createTable("VHZ_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(voltHzTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "VHZ_TAB"));
            groupsByKey.put("VHZ_TAB", new ModuleTableHelper(voltHzTable));
            dataNamesByTable.put(voltHzTable, "VoltHzData");
            digitalTable = createTable("DIGITAL_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(digitalTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIGITAL_TAB"));
            groupsByKey.put("DIGITAL_TAB", new ModuleTableHelper(digitalTable));
            dataNamesByTable.put(digitalTable, "DigitalData");
            analogTable = createTable("ANALOG_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(analogTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ANALOG_TAB"));
            groupsByKey.put("ANALOG_TAB", new ModuleTableHelper(analogTable));
            dataNamesByTable.put(analogTable, "AnalogData");
            presetsTable = createTable("PRESETS_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(presetsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PRESETS_TAB"));
            groupsByKey.put("PRESETS_TAB", new ModuleTableHelper(presetsTable));
            dataNamesByTable.put(presetsTable, "PresetsData");
            protectionTable = createTable("PROTECTION_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(protectionTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PROTECTION_TAB"));
            groupsByKey.put("PROTECTION_TAB", new ModuleTableHelper(protectionTable));
            dataNamesByTable.put(protectionTable, "ProtectionData");
            pidTable = createTable("PID_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(pidTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PID_TAB"));
            groupsByKey.put("PID_TAB", new ModuleTableHelper(pidTable));
            dataNamesByTable.put(pidTable, "PidData");
            displayTable = createTable("DISPLAY_TAB");
            // Add a scroll pane to the table
            scrollPane = new JScrollPane(displayTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setBackground(ColorScheme.paleBlue);
            tabbedPane.add(scrollPane, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DISPLAY_TAB"));
            groupsByKey.put("DISPLAY_TAB", new ModuleTableHelper(displayTable));
            dataNamesByTable.put(displayTable, "DisplayData");
            // Encoder and pump tables are built and registered for every type other than 5, so
            // collectChanges can always read ENCODER_TAB and PUMP_TAB. Their scroll panes are not
            // added as tabs here; populateTabs inserts one at index 9 when the module's class
            // needs it.
            encoderTable = createTable("ENCODER_TAB");
            // Add a scroll pane to the table (the tab is added when the module needs it)
            encoderScroll = new JScrollPane(encoderTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            encoderScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
            encoderScroll.setBackground(ColorScheme.paleBlue);
            groupsByKey.put("ENCODER_TAB", new ModuleTableHelper(encoderTable));
            dataNamesByTable.put(encoderTable, "EncoderData");
            pumpTable = createTable("PUMP_TAB");
            // Add a scroll pane to the table (the tab is added when the module needs it)
            pumpScroll = new JScrollPane(pumpTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pumpScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
            pumpScroll.setBackground(ColorScheme.paleBlue);
            groupsByKey.put("PUMP_TAB", new ModuleTableHelper(pumpTable));
            dataNamesByTable.put(pumpTable, "PumpData");
        }
        // Add GS20/GS4 drive ready editor
        if (driveType == 5 || driveType == 4) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.add(new JLabel("Drive Ready"));
            driveReadyEditor = new TagSelectorPanel();
            TagDictionary tagDict = ProjectManager.getTagDictionary();
            // The selector is configured against the project's tag dictionary with a BOOLEAN_OUT
            // type map. updateHeader configures it again the same way before setting its value.
            TagDataTypeMap typeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
            driveReadyEditor.configure(tagDict, typeMap);
            panel.add(driveReadyEditor);
            add(panel, BorderLayout.SOUTH);
        }
    }

    /**
     * Creates a configured table object
     *
     * @param key The hash code key to associate with the table
     * @return The created table object
     */
    private JoinedCellsTable createTable(String key) {
        // Builds one parameter table and registers both table and model under key. Each tab needs
        // a key of its own, because a repeated key would replace the earlier entries in
        // tablesByKey and modelsByKey.
        JoinedCellsTable table = new JoinedCellsTable();
        // Set the table properties
        table.setModelColumnClassesEnabled(false);
        table.setIntercellSpacing(new Dimension(1, 1));
        // Selection is by whole rows. The editor callbacks find the edited parameter through
        // getSelectedRow, so the edited cell's row must be the selected one.
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setAutoFit(true);
        // Create and configure the renderer
        Color bgCol = getBackground();
        Color fgCol = getForeground();
        // One renderer instance, built from the panel's background and foreground colours, serves
        // Object, Integer and Float cells alike.
        StripedCellRenderer sa = new StripedCellRenderer(bgCol, bgCol, fgCol);
        sa.setHorizontalAlignment(SwingConstants.LEFT);
        // Set the cell renderer
        table.setDefaultRenderer(Object.class, sa);
        table.setDefaultRenderer(Integer.class, sa);
        table.setDefaultRenderer(Float.class, sa);
        // create and configure integer field for the editor
        IntegerField intField = new IntegerField();
        TextFieldCellEditor2 intEditor = new TextFieldCellEditor2(intField);
        intEditor.addCellEditorListener(this);
        intEditor.setClickCountToStart(1);
        // Set the cell editor used for Integer values
        table.setDefaultEditor(Integer.class, intEditor);
        // create and configure decimal field for the editor
        DecimalField decField = new DecimalField();
        ParameterCellEditor deciEditor = new ParameterCellEditor(decField);
        deciEditor.addCellEditorListener(this);
        deciEditor.setClickCountToStart(1);
        // Set the cell editor used for Float values
        table.setDefaultEditor(Float.class, deciEditor);
        // Create an assign a table model
        SortableTableModel2 model = new SortableTableModel2();
        // Column names come from PartTableModel, and the model starts with 15 rows from
        // PartTableModel.createRows. populateTabs later hands this model to a series builder
        // together with the table.
        model.setColumnNames(ByteUtils.toNonNullVector(PartTableModel.getColumnNames()));
        model.setRows(PartTableModel.createRows(15));
        table.setModel(model);
        // Add the table to the map
        tablesByKey.put(key, table);
        // Add the model to the map
        modelsByKey.put(key, model);
        // Set the preferred column sizes
        List<Integer> pwList = new ArrayList<>();
        List<Integer> mnwList = new ArrayList<>();
        pwList.add(0);
        pwList.add(2);
        mnwList.add(1);
        mnwList.add(3);
        // Apply the column width limits
        table.applyColumnWidthLimits(pwList, mnwList);
        // Return the table created
        return (table);
    }

    /**
     * Examines the contents of the specified table
     *
     * @param tableKey The hash code of the table to parse
     * @return The collected values (empty if there are none)
     */
    private HashMap<String, Number> collectValues(String tableKey) throws ValueException {
        // Obtain the table helper wrapper
        ModuleTableHelper info = groupsByKey.get(tableKey);
        // Stop any editing in the table
        info.stopEditing();
        // Create a map to hold the values
        HashMap<String, Number> values = new HashMap<>();
        // Collect all the valid entries
        java.util.List<PartTableModel> entries = info.getValidEntries();
        // The tab's editing was stopped just above, so a value still sitting in an open editor is
        // committed before it is read. Every valid entry ends up in the map under its value name,
        // even when its value is null.
        for (PartTableModel ptm : entries) {
            // Obtain the entry's value
            Number value = ptm.getNumericValue();
            // If there is a value, see if it is a combo value
            if (value != null && !value.equals(ptm.getUserData())) {
                // It is a combo value, so make sure it is not the same as one
                // of the entries in the combo
                String partNumber = findMatchingPartNumber(value, ptm.getValueNames());
                // A value that differs from the entry's user data is compared with the current
                // values of the parameters named by getValueNames. If it equals one of them, the
                // user is shown which one, and ValueException aborts the whole apply. For example,
                // an entry set to 3 while a named parameter holds 3 fails. An entry left at its
                // user data value skips this check.
                if (partNumber != null) {
                    // It is the same as one of the combo entries, so alert
                    // the user
                    JOptionPane.showMessageDialog(this, ptm.getPartNumber() + " cannot have the same value as " + partNumber, "Error", JOptionPane.ERROR_MESSAGE);
                    // Throw an exception to signal a problem
                    throw (new ValueException());
                }
            }
            // Add the entry to the map
            values.put(ptm.getValueName(), value);
        }
        // Return the values collected
        return (values);
    }

    /**
     * Checks the P2 group on the given tab. When P2.00 is non-zero, P2.01 and P2.02 must both be
     * zero. When P2.00 is 3 or 6, P2.03 must also be zero. A violation shows one error naming the
     * offending label and throws ConfigException. For example, P2.00 = 3, P2.01 = 0, P2.02 = 0 and
     * P2.03 = 4 gives the P2.03 error.
     */
    private void validateP2Parameters(String tabKey) throws ConfigException {
        String locString = "";
        Number p2_00Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_00"));
        // Number.equals with an int literal compares against an Integer. So here and in the
        // validators below, an equality test matches only values held as Integer; a Float 0.0
        // never equals 0.
        if (p2_00Value != null && !p2_00Value.equals(0)) {
            locString = "";
            Number p2_01Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_01"));
            Number p2_02Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_02"));
            // P2.01 is named ahead of P2.02, and P2.02 is named only when P2.01 is zero. A failing
            // P2.03 check below replaces either name.
            if (p2_01Value != null && p2_01Value.intValue() != 0) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_01");
            } else if (p2_02Value != null && p2_02Value.intValue() != 0) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_02");
            }

            if (p2_00Value.equals(3) || p2_00Value.equals(6)) {
                Number p2_03Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_03"));
                if (p2_03Value != null && p2_03Value.intValue() != 0) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_03");
                }
            }
        }

        // locString stays empty when every check passes, and then nothing is shown or thrown. That
        // is also the only case in which p2_00Value can be null here.
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " cannot be non-zero when P2.00 = " + p2_00Value, "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
    }

    /**
     * When P0.11 on the given tab equals 5, P0.17 may be at most 10: a value of 11 gives the error
     * and ConfigException, while 10 passes. Any other P0.11 value, or a missing P0.11 row, skips
     * the check.
     */
    private void validateCarrierFrequency(String tabKey) throws ConfigException {
        Number p0_11Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P0_11"));
        if (p0_11Value != null && p0_11Value.equals(5)) {
            String locString = "";
            Number p0_17Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P0_17"));
            // intValue truncates, so a Float 10.9 counts as 10 and passes.
            if (p0_17Value != null && p0_17Value.intValue() > 10) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P0_17");
            }
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " cannot be greater than 10kHz when P0.11 = " + p0_11Value, "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }
    }

    /**
     * Checks the P3 group on the given tab. The P3.29 selection sets allowed bands for P3.57,
     * P3.59 and P3.61. After that, ordering rules must hold between P3.45 and P3.46, across P3.57
     * to P3.61, across P3.63 to P3.67 and across P3.69 to P3.73. The first broken rule shows its
     * message and throws ConfigException, so later rules are not checked.
     */
    private void validateP3Limits(String tabKey) throws ConfigException {
        Number p3_29Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29"));
        Number p3_45Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45"));
        Number p3_46Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46"));
        Number p3_57Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57"));
        Number p3_59Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59"));
        Number p3_61Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61"));
        Number p3_63Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63"));
        Number p3_65Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65"));
        Number p3_67Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67"));
        Number p3_69Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69"));
        Number p3_71Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71"));
        Number p3_73Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73"));

        String locString = "";
        // Values are compared in hundredths, scaled by 100 and rounded, so two-decimal limits
        // become exact integers: 11.99 becomes 1199 and 12.00 becomes 1200. These conversions run
        // before any null test, so every one of these rows must be present on the tab.
        int p3_45ValueCompare = Math.round(p3_45Value.floatValue() * 100);
        int p3_46ValueCompare = Math.round(p3_46Value.floatValue() * 100);
        int p3_57ValueCompare = Math.round(p3_57Value.floatValue() * 100);
        int p3_59ValueCompare = Math.round(p3_59Value.floatValue() * 100);
        int p3_61ValueCompare = Math.round(p3_61Value.floatValue() * 100);
        int p3_63ValueCompare = Math.round(p3_63Value.floatValue() * 100);
        int p3_65ValueCompare = Math.round(p3_65Value.floatValue() * 100);
        int p3_67ValueCompare = Math.round(p3_67Value.floatValue() * 100);
        int p3_69ValueCompare = Math.round(p3_69Value.floatValue() * 100);
        int p3_71ValueCompare = Math.round(p3_71Value.floatValue() * 100);
        int p3_73ValueCompare = Math.round(p3_73Value.floatValue() * 100);
        // P3.29 is read as an int. Values other than 0, 1 and 2 skip the band checks and go
        // straight to the ordering rules.
        switch (p3_29Value.intValue()) {
            case 0:
                // For P3.29 = 0: P3.57 at most 11.99, P3.59 from 4.01 to 19.99, and P3.61 from
                // 12.01 to 20.00. For example, P3.57 = 12.00 scales to 1200, which exceeds 1199
                // and fails.
                if (p3_57Value != null && p3_57ValueCompare > 1199) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 11.99 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 0: P3.59 = 4.00 scales to 400, below 401, and fails, while
                // 4.01 passes.
                if ((p3_59Value != null && p3_59ValueCompare > 1999) || p3_59ValueCompare < 401) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 19.99 and min value 4.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 0: P3.61 = 12.00 scales to 1200, below 1201, and fails;
                // 20.00 is the highest accepted value.
                if ((p3_61Value != null && p3_61ValueCompare > 2000) || p3_61ValueCompare < 1201) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 20.00 and min value 12.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                break;
            case 1:
                // For P3.29 = 1: P3.57 at most 4.99, P3.59 from 0.01 to 9.00, and P3.61 from 5.01
                // to 10.00.
                if (p3_57Value != null && p3_57ValueCompare > 499) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 4.99 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 1: P3.59 = 0.00 scales to 0, below 1, and fails; 9.01
                // scales to 901 and fails the upper bound.
                if ((p3_59Value != null && p3_59ValueCompare > 900) || p3_59ValueCompare < 1) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 9.00 and min value 0.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 1: P3.61 = 5.00 scales to 500, below 501, and fails.
                if ((p3_61Value != null && p3_61ValueCompare > 1000) || p3_61ValueCompare < 501) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 10.00 and min value 5.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                break;
            case 2:
                // For P3.29 = 2: P3.57 at most 9.99, P3.59 from 0.01 to 19.99, and P3.61 from
                // 10.01 to 20.00.
                if (p3_57Value != null && p3_57ValueCompare > 999) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 9.99 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 2: P3.59 = 19.99 scales to 1999 and passes, while 20.00
                // fails.
                if ((p3_59Value != null && p3_59ValueCompare > 1999) || p3_59ValueCompare < 1) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 19.99 and min value 0.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                // Example with P3.29 = 2: P3.61 = 10.00 scales to 1000, below 1001, and fails.
                if ((p3_61Value != null && p3_61ValueCompare > 2000) || p3_61ValueCompare < 1001) {
                    locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
                    if (!locString.isEmpty()) {
                        JOptionPane.showMessageDialog(this, locString + " max value 20.00 and min value 10.01 when P3.29 =" + p3_29Value, "Error", JOptionPane.ERROR_MESSAGE);
                        throw (new ConfigException());
                    }
                }
                break;
        }
        // P3.45 must not be below P3.46. With both at 2.50 the test passes; with P3.45 = 2.49 and
        // P3.46 = 2.50 it fails.
        if (p3_45Value != null && p3_45ValueCompare < p3_46ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.46", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        // P3.57, P3.59 and P3.61 must rise strictly in that order: 1.00, 5.00 and 8.00 pass. P3.59
        // equal to P3.57 is caught here, naming P3.57.
        if (p3_57Value != null && p3_57ValueCompare >= p3_59ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be less than P3.59", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        // With P3.57 below P3.59, this catches P3.59 reaching P3.61. For example, P3.59 = 8.00 and
        // P3.61 = 8.00 fails, naming P3.59.
        if ((p3_59Value != null && p3_59ValueCompare <= p3_57ValueCompare) || p3_59ValueCompare >= p3_61ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.57 and less than P3.61", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        if ((p3_61Value != null && p3_61ValueCompare <= p3_59ValueCompare) || p3_61ValueCompare <= p3_57ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.57 and P3.59", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        // P3.63 < P3.65 < P3.67 must hold strictly, checked from the lowest parameter up.
        if (p3_63Value != null && p3_63ValueCompare >= p3_65ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be less than P3.65", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        // Example: P3.63 = 1.00, P3.65 = 3.00 and P3.67 = 2.00 passes the P3.63 test but fails
        // here, naming P3.65.
        if ((p3_65Value != null && p3_65ValueCompare >= p3_67ValueCompare) || p3_65ValueCompare <= p3_63ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be less than P3.67 and greater than P3.63", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        if ((p3_67Value != null && p3_67ValueCompare <= p3_63ValueCompare) || p3_67ValueCompare <= p3_65ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.63 and P3.65", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        // P3.69, P3.71 and P3.73 must fall strictly in that order, with P3.69 the largest and
        // P3.73 the smallest: 9.00, 6.00 and 3.00 pass.
        if ((p3_69Value != null && p3_69ValueCompare <= p3_71ValueCompare) || p3_69ValueCompare <= p3_73ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.71 and P3.73", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        if ((p3_71Value != null && p3_71ValueCompare >= p3_69ValueCompare) || p3_71ValueCompare <= p3_73ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be greater than P3.73 and less than P3.69", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
        if ((p3_73Value != null && p3_73ValueCompare >= p3_69ValueCompare) || p3_73ValueCompare >= p3_71ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73");
        }
        if (!locString.isEmpty()) {
            JOptionPane.showMessageDialog(this, locString + " must be less than P3.69 and P3.71", "Error", JOptionPane.ERROR_MESSAGE);
            throw (new ConfigException());
        }
    }

    /**
     * Checks the P5 group on the given tab, reading P0.11 from DRIVE_TAB. First rule: P5.22 may
     * only be 1 or 2 when P0.11 is 5. Second: the allowed P5.00 values depend on whether P5.33 is
     * 0. Third: four value and selector pairs share one table of ranges keyed by the selector. The
     * pairs are P5.03 with P5.04, P5.15 with P5.16, P5.66 with P5.67, and P5.72 with P5.73.
     */
    private void validateP5Limits(String tabKey) throws ConfigException {
        Number p5_00Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00"));
        // P0.11 comes from DRIVE_TAB whatever tabKey is, which ties this motor tab check to the
        // drive tab's current value.
        Number p0_11Value = findValue("DRIVE_TAB", ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P0_11"));
        Number p5_22Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_22"));
        Number p5_33Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_33"));
        Number p5_04Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_04"));
        Number p5_16Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_16"));
        Number p5_67Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_67"));
        Number p5_73Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_73"));
        Number p5_03Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03"));
        Number p5_15Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15"));
        Number p5_66Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66"));
        Number p5_72Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72"));

        String locString = "";

        // Needs a P0.11 row on DRIVE_TAB whenever P5.22 is present. Example: P0.11 = 5 with P5.22
        // = 3 fails, while P5.22 = 2 passes.
        if (p5_22Value != null && p0_11Value.equals(5) && (!p5_22Value.equals(1) && !p5_22Value.equals(2))) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_22");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " can only equal 1 or 2 when P0.11 equals " + p0_11Value, "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }

        // When P5.33 is 0, P5.00 must be one of 0, 1, 2, 6 or 12. For example, P5.33 = 0 with
        // P5.00 = 5 fails here, and P5.00 = 6 passes.
        if (p5_00Value != null && p5_33Value.equals(0) && (!p5_00Value.equals(1) && !p5_00Value.equals(2) && !p5_00Value.equals(6) && !p5_00Value.equals(12) && !p5_00Value.equals(0))) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " cannot equal " + p5_00Value + " when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }
        // When P5.33 is non-zero, P5.00 must be 0, 5 or 13. For example, P5.33 = 1 with P5.00 = 5
        // passes, while P5.00 = 6 fails.
        if (p5_00Value != null && !p5_33Value.equals(0) && (!p5_00Value.equals(0) && !p5_00Value.equals(5) && !p5_00Value.equals(13))) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " cannot equal " + p5_00Value + " when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }

        // Selector table used for each pair, bounds inclusive: 2 allows 2737 to 4560, 4 allows
        // 1521 to 1954, 6 allows 1053 to 1243, 8 allows 805 to 912, 10 allows 652 to 720, 12
        // allows 548 to 594, 14 allows 472 to 506, 16 allows 415 to 441, 18 allows 370 to 390, and
        // 20 allows 334 to 350. A selector value not in the table leaves the paired value
        // unchecked.
        if (p5_03Value != null && p5_04Value.equals(2)) {
            // intValue truncates, so a Float 2736.9 counts as 2736 and fails the lower bound of
            // 2737.
            if (p5_03Value.intValue() < 2737) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + "min value 2737 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 4560) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 4560 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 4: P5.03 = 1600 passes, while 2000 exceeds 1954 and fails the upper bound.
        if (p5_03Value != null && p5_04Value.equals(4)) {
            if (p5_03Value.intValue() < 1521) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1521 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 1954) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1954 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 6: P5.03 = 1000 is below 1053 and fails, while 1100 passes.
        if (p5_03Value != null && p5_04Value.equals(6)) {
            if (p5_03Value.intValue() < 1053) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1053 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 1243) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1243 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 8: P5.03 = 900 passes, while 913 exceeds 912 and fails.
        if (p5_03Value != null && p5_04Value.equals(8)) {
            if (p5_03Value.intValue() < 805) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 805 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 912) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 912 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 10: P5.03 = 651 fails the lower bound, while 652 and 720 both pass.
        if (p5_03Value != null && p5_04Value.equals(10)) {
            if (p5_03Value.intValue() < 652) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 652 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 720) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 720 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 12: P5.03 = 600 exceeds 594 and fails.
        if (p5_03Value != null && p5_04Value.equals(12)) {
            if (p5_03Value.intValue() < 548) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 548 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 594) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 594 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 14: P5.03 = 480 passes, while 471 fails the lower bound.
        if (p5_03Value != null && p5_04Value.equals(14)) {
            if (p5_03Value.intValue() < 472) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 472 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 506) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 506 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 16: P5.03 = 442 exceeds 441 and fails.
        if (p5_03Value != null && p5_04Value.equals(16)) {
            if (p5_03Value.intValue() < 415) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 415 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 441) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 441 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 18: only 370 to 390 pass, so 369 fails the lower bound.
        if (p5_03Value != null && p5_04Value.equals(18)) {
            if (p5_03Value.intValue() < 370) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 370 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 390) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 390 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 20, the last row of the table: P5.03 = 351 exceeds 350 and fails, while 334
        // passes.
        if (p5_03Value != null && p5_04Value.equals(20)) {
            if (p5_03Value.intValue() < 334) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 334 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_03Value.intValue() > 350) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 350 when P5.04 =" + p5_04Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

        // P5.15 is bounded by P5.16 with the same selector table as above. All four pairs carry
        // identical bounds, so changing a range means editing it in four places.
        if (p5_15Value != null && p5_16Value.equals(2)) {
            if (p5_15Value.intValue() < 2737) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 2737 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 4560) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 4560 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 4 on P5.16: P5.15 = 1521 passes and 1520 fails.
        if (p5_15Value != null && p5_16Value.equals(4)) {
            if (p5_15Value.intValue() < 1521) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1521 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 1954) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1954 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_15Value != null && p5_16Value.equals(6)) {
            if (p5_15Value.intValue() < 1053) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1053 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 1243) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1243 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 8 on P5.16: P5.15 = 804 fails the lower bound of 805.
        if (p5_15Value != null && p5_16Value.equals(8)) {
            if (p5_15Value.intValue() < 805) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 805 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 912) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 912 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_15Value != null && p5_16Value.equals(10)) {
            if (p5_15Value.intValue() < 652) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 652 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 720) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 720 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 12 on P5.16: P5.15 = 594 passes and 595 fails.
        if (p5_15Value != null && p5_16Value.equals(12)) {
            if (p5_15Value.intValue() < 548) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 548 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 594) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 594 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_15Value != null && p5_16Value.equals(14)) {
            if (p5_15Value.intValue() < 472) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 472 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 506) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 506 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_15Value != null && p5_16Value.equals(16)) {
            if (p5_15Value.intValue() < 415) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 415 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 441) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 441 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_15Value != null && p5_16Value.equals(18)) {
            if (p5_15Value.intValue() < 370) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 370 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 390) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 390 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 20 on P5.16: P5.15 = 333 fails the lower bound of 334.
        if (p5_15Value != null && p5_16Value.equals(20)) {
            if (p5_15Value.intValue() < 334) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 334 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_15Value.intValue() > 350) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 350 when P5.16 =" + p5_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // P5.66 is bounded by P5.67 with the same selector table. For example, selector 2 with
        // P5.66 = 4561 fails the upper bound.
        if (p5_66Value != null && p5_67Value.equals(2)) {
            if (p5_66Value.intValue() < 2737) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 2737 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 4560) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 4560 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(4)) {
            if (p5_66Value.intValue() < 1521) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1521 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 1954) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1954 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 6 on P5.67: P5.66 = 1244 exceeds 1243 and fails.
        if (p5_66Value != null && p5_67Value.equals(6)) {
            if (p5_66Value.intValue() < 1053) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + "min value 1053 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 1243) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1243 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(8)) {
            if (p5_66Value.intValue() < 805) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 805 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 912) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 912 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 10 on P5.67: P5.66 = 700 passes.
        if (p5_66Value != null && p5_67Value.equals(10)) {
            if (p5_66Value.intValue() < 652) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 652 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 720) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 720 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(12)) {
            if (p5_66Value.intValue() < 548) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 548 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 594) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 594 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(14)) {
            if (p5_66Value.intValue() < 472) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 472 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 506) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 506 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 16 on P5.67: P5.66 = 414 fails the lower bound of 415.
        if (p5_66Value != null && p5_67Value.equals(16)) {
            if (p5_66Value.intValue() < 415) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 415 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 441) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 441 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(18)) {
            if (p5_66Value.intValue() < 370) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 370 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 390) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 390 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_66Value != null && p5_67Value.equals(20)) {
            if (p5_66Value.intValue() < 334) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 334 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_66Value.intValue() > 350) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 350 when P5.67 =" + p5_67Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

        // P5.72 is bounded by P5.73 with the same selector table; these are the last checks of the
        // method.
        if (p5_72Value != null && p5_73Value.equals(2)) {
            if (p5_72Value.intValue() < 2737) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 2737 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 4560) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 4560 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(4)) {
            if (p5_72Value.intValue() < 1521) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1521 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 1954) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1954 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 6 on P5.73: P5.72 = 1243 passes and 1244 fails.
        if (p5_72Value != null && p5_73Value.equals(6)) {
            if (p5_72Value.intValue() < 1053) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 1053 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 1243) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 1243 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(8)) {
            if (p5_72Value.intValue() < 805) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 805 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 912) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 912 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(10)) {
            if (p5_72Value.intValue() < 652) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 652 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 720) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 720 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(12)) {
            if (p5_72Value.intValue() < 548) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 548 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 594) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 594 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Selector 14 on P5.73: P5.72 = 507 exceeds 506 and fails.
        if (p5_72Value != null && p5_73Value.equals(14)) {
            if (p5_72Value.intValue() < 472) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 472 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 506) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 506 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(16)) {
            if (p5_72Value.intValue() < 415) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 415 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 441) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 441 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(18)) {
            if (p5_72Value.intValue() < 370) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 370 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 390) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 390 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p5_72Value != null && p5_73Value.equals(20)) {
            if (p5_72Value.intValue() < 334) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " min value 334 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
            if (p5_72Value.intValue() > 350) {
                locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 350 when P5.73 =" + p5_73Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

    }

    /**
     * When P0.16 on DRIVE_TAB is 0, P6.03 and P6.04 on the given tab may each be at most 150. For
     * example, P0.16 = 0 with P6.03 = 151 fails, while with P0.16 = 1 any value passes. P0.16 must
     * be present on DRIVE_TAB whenever either P6 row exists.
     */
    private void validateP6Limits(String tabKey) throws ConfigException {
        Number p0_16Value = findValue("DRIVE_TAB", ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P0_16"));
        Number p6_03Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_03"));
        Number p6_04Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_04"));

        String locString = "";
        // One shared limit for both parameters, so changing it changes both checks.
        int maxValue = 150;
        if (p6_03Value != null && p0_16Value.equals(0)) {
            if (p6_03Value.intValue() > maxValue) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_03");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value " + maxValue + " when P0.16 equals " + p0_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p6_04Value != null && p0_16Value.equals(0)) {
            if (p6_04Value.intValue() > maxValue) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_04");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value " + maxValue + "when P0.16 equals " + p0_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

    }

    /**
     * Reads P5.33 from MOTOR_TAB. When it is 0, P7.26, P7.71, P7.73 and P7.75 on the given tab may
     * each be at most 10. They are checked in that order and the first failure is reported. For
     * example, P5.33 = 0 with P7.71 = 11 fails on P7.71. P5.33 must be present whenever any of
     * those rows exists.
     */
    private void validateP7Limits(String tabKey) throws ConfigException {

        Number p5_33Value = findValue("MOTOR_TAB", ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_33"));
        Number p7_26Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_26"));
        Number p7_71Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_71"));
        Number p7_73Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_73"));
        Number p7_75Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_75"));

        String locString = "";
        if (p7_26Value != null && p5_33Value.equals(0)) {
            if (p7_26Value.intValue() > 10) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_26");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 10 when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p7_71Value != null && p5_33Value.equals(0)) {
            if (p7_71Value.intValue() > 10) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_71");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 10 when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p7_73Value != null && p5_33Value.equals(0)) {
            if (p7_73Value.intValue() > 10) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_73");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 10 when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p7_75Value != null && p5_33Value.equals(0)) {
            if (p7_75Value.intValue() > 10) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P7_75");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 10 when P5.33 equals " + p5_33Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
    }

    /**
     * P10.02 and P10.16 cannot be set to 5 while the other one is non-zero. For example, P10.02 =
     * 5 with P10.16 = 2 fails, while P10.02 = 5 with P10.16 = 0 passes. Each test reads the other
     * value without a null test, so both rows must be on the tab.
     */
    private void validateP10Exclusive(String tabKey) throws ConfigException {
        Number p10_02Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_02"));
        Number p10_16Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_16"));

        if (p10_02Value != null && !p10_16Value.equals(0)) {
            if (p10_02Value.equals(5)) {
                String locString = "";
                // The label lookup only decides whether to report. The message itself is built
                // from fixed text and the offending value.
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_02");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, " P10.16 must equal 0 to change P10.02 to " + p10_02Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

        if (p10_16Value != null && !p10_02Value.equals(0)) {
            if (p10_16Value.equals(5)) {
                String locString = "";
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_16");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, " P10.02 must equal 0 to change P10.16 to " + p10_16Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
    }

    /**
     * Checks the P8 group. P8.06 must be zero unless P8.00 is 7 or 8. P8.10 and P8.11 must stay
     * below 200.00 when P8.18 is 1. P8.76 may not exceed P8.77. As in validateP3Limits, values are
     * compared in hundredths, scaled and rounded before any null test, so the five scaled rows
     * must all be present.
     */
    private void validateP8Limits(String tabKey) throws ConfigException {

        Number p8_00Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00"));
        Number p8_06Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06"));
        Number p8_10Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10"));
        Number p8_11Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11"));
        Number p8_18Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18"));
        Number p8_76Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76"));
        Number p8_77Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77"));

        int p8_06ValueCompare = Math.round(p8_06Value.floatValue() * 100);
        int p8_10ValueCompare = Math.round(p8_10Value.floatValue() * 100);
        int p8_11ValueCompare = Math.round(p8_11Value.floatValue() * 100);
        int p8_76ValueCompare = Math.round(p8_76Value.floatValue() * 100);
        int p8_77ValueCompare = Math.round(p8_77Value.floatValue() * 100);

        String locString = "";
        // P8.06 is tested in hundredths, so 0.004 rounds to 0 and passes, while 0.01 with P8.00 =
        // 3 fails.
        if (p8_06Value != null && !p8_00Value.equals(7) && !p8_00Value.equals(8) && p8_06ValueCompare != 0) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, "P8.00 must equal 7 or 8 to write value to " + locString, "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }
        if (p8_10Value != null && p8_18Value.equals(1)) {
            // The scaled value is rejected from 20000 up: 199.99 scales to 19999 and passes, while
            // 200.00 fails.
            if (p8_10ValueCompare >= 20000) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 20000 when P8.18 equals " + p8_18Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        if (p8_11Value != null && p8_18Value.equals(1)) {
            if (p8_11ValueCompare >= 20000) {
                locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11");
                if (!locString.isEmpty()) {
                    JOptionPane.showMessageDialog(this, locString + " max value 20000 when P8.18 equals " + p8_18Value, "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }
        // Example: P8.76 = 5.00 with P8.77 = 4.00 fails here. Equal values pass.
        if (p8_76Value != null && p8_76ValueCompare > p8_77ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " value cannot be greater than P8.77 ", "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }
        if (p8_77Value != null && p8_77ValueCompare < p8_76ValueCompare) {
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " value cannot be less than P8.76 ", "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }

    }

    /**
     * Rejects any P11.33 value other than 0 or 1, and the error message names P11.34's label. A
     * missing P11.33 row passes.
     */
    private void validateP11Lock(String tabKey) throws ConfigException {
        Number p11_33Value = findValue(tabKey, ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P11_33"));
        if (p11_33Value != null && (!p11_33Value.equals(0) && !p11_33Value.equals(1))) {
            String locString = "";
            locString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P11_34");
            if (!locString.isEmpty()) {
                JOptionPane.showMessageDialog(this, locString + " can only be changed when P11.33 = 0 or 1", "Error", JOptionPane.ERROR_MESSAGE);
                throw (new ConfigException());
            }
        }
    }


    /**
     * Reads P13.00 from row 0 of the tab. When it is not 1, rows 1 to 50 are checked, so the model
     * must hold at least 51 rows with Integer values. Values 1 to 1499 fail as needing P13.00 = 1,
     * values above 1499 fail as out of range, and zero or negative values pass. For example,
     * P13.00 = 0 with a row holding 12 fails on that row.
     */
    private void validateP13Table(ModuleTableHelper info) throws ConfigException {
        String locString = "";
        // Row 0 is read before stopEditing. This works because collectChanges has already run
        // collectValues on USER_TAB, which stopped that tab's editor.
        PartTableModel ptm = (PartTableModel) info.getModel().getRow(0);
        Integer p13_00Value = (Integer) ptm.getNumericValue();

        // Stop any editing in the table
        info.stopEditing();
        if (p13_00Value != null && !p13_00Value.equals(1)) {
            locString = "";
            for (int index = 1; index <= 50; index++) {
                ptm = (PartTableModel) info.getModel().getRow(index);
                Integer value = (Integer) ptm.getNumericValue();
                if (value >= 1 && value <= 1499) {
                    JOptionPane.showMessageDialog(this, ptm.getPartNumber() + " can only be changed when P13.00 = 1", "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                } else if (value > 1499) {
                    JOptionPane.showMessageDialog(this, ptm.getPartNumber() + " valid values are 1 thru 1499", "Error", JOptionPane.ERROR_MESSAGE);
                    throw (new ConfigException());
                }
            }
        }

    }

    /**
     * Examines the contents of all the data tables and returns a map that can be
     * used to apply the changes in the tables to the module
     *
     * @return The module component to property values map
     */
    private HashMap<Copyable, HashMap<String, Number>> collectChanges() throws ValueException, ConfigException {
        // Create the map to return
        HashMap<Copyable, HashMap<String, Number>> changes = new HashMap<>();
        // Builds a map from each module data object to its collected values. For types 4 and 5 the
        // drive ready tag is verified first. Then every tab is collected in order, so a
        // duplicate-value error stops at the first offending tab. Only non-empty maps are added.
        int driveType = driveModule.getDriveType();
        // Only types 4 and 5 have a drive ready editor. A failed verify aborts the whole apply;
        // the drive ready change itself is applied and recorded by applyEdits.
        if (driveType == 5 || driveType == 4) {
            // The validator is given driveReadyEditor alone, with the panel's window as parent. No
            // tab is read until it passes.
            if (!new TagValidator(
                    UiUtils.windowOf(this),
                    Arrays.asList(driveReadyEditor),
                    null
            ).verify()) {
                throw (new ConfigException());
            }
        }
        // For type 5 the module is cast to AdcGs20DriveModule, and each tab maps to one of its
        // data objects.
        if (driveType == 5) {
            // Obtain the module tab data and add it
            HashMap<String, Number> driveMap = collectValues("DRIVE_TAB");
            // An empty map is left out, so a data object appears in the result only when its tab
            // yielded at least one valid entry.
            if (driveMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getDriveData(), driveMap);
            }
            HashMap<String, Number> basicMap = collectValues("BASIC_TAB");
            if (basicMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getBasicData(), basicMap);
            }
            HashMap<String, Number> digitalMap = collectValues("DIGITAL_TAB");
            if (digitalMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getDigitalData(), digitalMap);
            }
            HashMap<String, Number> analogMap = collectValues("ANALOG_TAB");
            if (analogMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getAnalogData(), analogMap);
            }
            HashMap<String, Number> multiMap = collectValues("MULTI_TAB");
            if (multiMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getMultiSpeedData(), multiMap);
            }
            HashMap<String, Number> motorMap = collectValues("MOTOR_TAB");
            if (motorMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getMotorData(), motorMap);
            }
            HashMap<String, Number> protectionMap = collectValues("PROTECTION_TAB");
            if (protectionMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getProtectionData(), protectionMap);
            }
            HashMap<String, Number> specialMap = collectValues("SPECIAL_TAB");
            if (specialMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getSpecialData(), specialMap);
            }
            HashMap<String, Number> pidMap = collectValues("PID_TAB");
            if (pidMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getPidData(), pidMap);
            }
            HashMap<String, Number> commMap = collectValues("COMM_TAB");
            if (commMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getCommData(), commMap);
            }
            HashMap<String, Number> speedMap = collectValues("SPEED_TAB");
            if (speedMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getSpeedData(), speedMap);
            }
            HashMap<String, Number> advancedMap = collectValues("ADVANCED_TAB");
            if (advancedMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getAdvancedData(), advancedMap);
            }
            HashMap<String, Number> userDefinedMap = collectValues("USER_TAB");
            if (userDefinedMap.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getUserDefinedData(), userDefinedMap);
            }
            HashMap<String, Number> protection2Map = collectValues("PROTECTION2_TAB");
            if (protection2Map.size() > 0) {
                changes.put(((AdcGs20DriveModule) driveModule).getProtection2Data(), protection2Map);
            }
            // The cross-parameter checks run only after all fourteen tabs are collected, so every
            // tab's editor has been stopped and findValue reads committed values. Each check is
            // given the tab holding its group, and any failure throws, discarding the whole change
            // map.
            validateCarrierFrequency("DRIVE_TAB");
            validateP2Parameters("DIGITAL_TAB");
            validateP3Limits("ANALOG_TAB");
            validateP5Limits("MOTOR_TAB");
            validateP6Limits("PROTECTION_TAB");
            validateP7Limits("SPECIAL_TAB");
            validateP8Limits("PID_TAB");
            validateP10Exclusive("SPEED_TAB");
            validateP11Lock("ADVANCED_TAB");
            validateP13Table(groupsByKey.get("USER_TAB"));
        } else {
            // Obtain the module tab data and add it
            HashMap<String, Number> motorMap = collectValues("MOTOR_TAB");
            // For types 1 to 4 the data object is chosen by driveType, with a cast to that series'
            // module class. A type outside 1 to 4 leaves the group out even when values were
            // collected.
            if (motorMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getMotorData(), motorMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getMotorData(), motorMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getMotorData(), motorMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getMotorData(), motorMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> rampMap = collectValues("RAMP_TAB");
            if (rampMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getRampsData(), rampMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getRampsData(), rampMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getRampsData(), rampMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getRampsData(), rampMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> voltHzMap = collectValues("VHZ_TAB");
            if (voltHzMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getVoltHzData(), voltHzMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getVoltHzData(), voltHzMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getVoltHzData(), voltHzMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getVoltHzData(), voltHzMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> digitalMap = collectValues("DIGITAL_TAB");
            if (digitalMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getDigitalData(), digitalMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getDigitalData(), digitalMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getDigitalData(), digitalMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getDigitalData(), digitalMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> analogMap = collectValues("ANALOG_TAB");
            if (analogMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getAnalogData(), analogMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getAnalogData(), analogMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getAnalogData(), analogMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getAnalogData(), analogMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> presetMap = collectValues("PRESETS_TAB");
            if (presetMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getPresetsData(), presetMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getPresetsData(), presetMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getPresetsData(), presetMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getPresetsData(), presetMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> protectionMap = collectValues("PROTECTION_TAB");
            if (protectionMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getProtectionData(), protectionMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getProtectionData(), protectionMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getProtectionData(), protectionMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getProtectionData(), protectionMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> pidMap = collectValues("PID_TAB");
            // PID values collected for type 1 are never stored.
            if (pidMap.size() > 0 && (driveType != 1)) {
                if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getPidData(), pidMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getPidData(), pidMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getPidData(), pidMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> miscMap = collectValues("DISPLAY_TAB");
            if (miscMap.size() > 0) {
                if (driveType == 1) {
                    changes.put(((AdcGs1DriveModule) driveModule).getDisplayData(), miscMap);
                } else if (driveType == 2) {
                    changes.put(((AdcGs2DriveModule) driveModule).getDisplayData(), miscMap);
                } else if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getDisplayData(), miscMap);
                } else if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getDisplayData(), miscMap);
                }
            }
            // Obtain the module tab data and add it
            HashMap<String, Number> encoderMap = collectValues("ENCODER_TAB");
            // ENCODER_TAB and PUMP_TAB are collected for every type other than 5, since their
            // tables always exist. Their values are kept only for type 3 and type 4 respectively.
            if (encoderMap.size() > 0
                    && (driveType != 1)
                    && (driveType != 2)
            ) {
                if (driveType == 3) {
                    changes.put(((AdcGs3DriveModule) driveModule).getEncoderData(), encoderMap);
                }
            }

            // Obtain the module tab data and add it
            HashMap<String, Number> pumpMap = collectValues("PUMP_TAB");
            if (pumpMap.size() > 0
                    && (driveType != 1)
                    && (driveType != 2)
                    && (driveType != 3)) {
                if (driveType == 4) {
                    changes.put(((AdcGs4DriveModule) driveModule).getPumpData(), pumpMap);
                }
            }
        }


        return (changes);
    }

    /**
     * Updates this panel with the current drive parameters
     */
    private void updateHeader() {
        // Fills the header from the module, sets up the drive ready selector for types 4 and 5,
        // and then loads every tab with populateTabs(false), which keeps the module's stored
        // values.
        String partNumber;

        // A drive type outside 1 to 5 falls back to the GS1 label.
        int driveType = driveModule.getDriveType();
        if (driveType == 1) {
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS1"));
        } else if (driveType == 2) {
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS2"));
        } else if (driveType == 3) {
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS3"));
        } else if (driveType == 4) {
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS4"));
        } else if (driveType == 5){
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS20"));
        }else {
            seriesField.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS1"));
        }

        partNumber = driveModule.getPartNumber();

        modelField.setText(partNumber);
        hpField.setText(driveModule.getHpRating());

        if (driveType == 5 || driveType == 4) {
            TagDictionary tagDict = ProjectManager.getTagDictionary();
            TagDataTypeMap typeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
            // The selector was already configured in buildLayout. It is configured again here
            // against the current tag dictionary, then named, and its value is set from the
            // module's drive ready operand.
            driveReadyEditor.configure(tagDict, typeMap);
            driveReadyEditor.setName("Drive Ready");
            driveReadyEditor.setValue2(driveModule.getDriveReady());
        }
        // Now populate the tab panels
        populateTabs(false);
    }

    /**
     * Changes the part index associated with the specified values
     *
     * @param indexMap The part index map
     */
    private void remapValues(Map<Integer, Integer> indexMap) {
        // Collect all the tables
        Collection<JoinedCellsTable> tables = tablesByKey.values();
        // Go through all the tables
        for (JoinedCellsTable t : tables) {
            // Obtain the model from the table
            SortableTableModel2 model = (SortableTableModel2) t.getModel();
            // Obtain all the model's rows
            Vector<PartTableModel> rows = (Vector<PartTableModel>) (Vector) model.getRows();
            // Go through all the rows
            for (PartTableModel ptm : rows) {
                // Create a variable to hold the new value
                int newValue;
                // Obtain the part index associated with this entry
                int partIndex = ptm.getPartIndex();
                // Obtain the new value entry
                Integer mappedValue = indexMap.get(partIndex);
                // A row whose part index has no entry in the map keeps its value. A row with an
                // entry takes the mapped number; for example, a map holding 12 to 40 sets the row
                // with part index 12 to 40 in whichever table holds it. Every registered table is
                // visited, including an encoder or pump table with no tab, and each is repainted
                // afterwards.
                if (mappedValue != null) {
                    newValue = mappedValue;
                    // Assign the value to the model
                    ptm.setNumericValue(newValue);
                }
            }
            // Repaint this table
            t.repaint();
        }
    }

    /**
     * The parameters this panel shows for a drive, as runs of consecutive part indexes (start
     * index -> count), in ascending order: what unnamed.ConfigMapReader reads back from the drive
     * so that remapValues finds every row. The placeholder rows with no part number are left out.
     *
     * @param module The drive whose parameter tables are built
     * @return The runs of part indexes
     */
    public static Map<Integer, Integer> getParameterBlocks(AdcGsDriveModule module) {
        // Constructs a whole panel for the module only to read its models. As a side effect,
        // populateTabs attaches default objects to any data groups the module lacks.
        java.util.TreeSet<Integer> indexes = new java.util.TreeSet<>();
        // The TreeSet sorts the indexes and drops duplicates, which the run detection below relies
        // on.
        for (SortableTableModel2 model : new DriveConfigPanel(module).modelsByKey.values()) {
            for (TableRow row : model.getRows()) {
                if (row instanceof PartTableModel)
                    indexes.add(((PartTableModel) row).getPartIndex());
            }
        }
        // Removing 0 is what keeps the placeholder rows out of the result.
        indexes.remove(0);
        Map<Integer, Integer> blocks = new java.util.LinkedHashMap<>();
        // Worked example: indexes 3, 4, 5 and 9 give a run starting at 3 with count 3 and a run
        // starting at 9 with count 1. start begins at -1 with count 0, so the first index never
        // equals start + count; it opens the first run without storing an empty one.
        int start = -1;
        int count = 0;
        for (int index : indexes) {
            // A run stays open while each index equals start + count. A gap stores the current run
            // and opens a new one at this index.
            if (index != start + count) {
                if (count > 0)
                    blocks.put(start, count);
                start = index;
                count = 0;
            }
            ++count;
        }
        // The last open run is stored after the loop; with no indexes at all, count stays 0 and
        // the map is empty.
        if (count > 0)
            blocks.put(start, count);
        return blocks;
    }


    /**
     * Applies any changes made in this panel's components to the module
     *
     * @return True if the changes were successfully applied
     */
    public boolean applyEdits() {
        // collectValues and the validators show their own message before throwing, so a failure
        // here just returns false. Nothing has been applied by then, because changes reach the
        // module only after collection succeeds.
        try {
            HashMap<Copyable, HashMap<String, Number>> changes = collectChanges();
            if (changes.size() > 0) {
                // The parameter edits form one group, closed before the drive ready edit below is
                // recorded.
                applyEditsToModule(driveModule, changes);
            }
            int driveType = driveModule.getDriveType();
            if (driveType == 5 || driveType == 4) {
                AdcDataOperand newVal = (AdcDataOperand) driveReadyEditor.getValue();
                AdcDataOperand oldVal = driveModule.getDriveReady();
                // For types 4 and 5 the drive ready operand is set through EditManager, with the
                // old operand restored as the undo action. It is recorded after the parameter
                // group has ended, so it stands apart from that group.
                EditManager.performAndRecordActions(
                        () -> driveModule.setDriveReady(newVal),
                        () -> driveModule.setDriveReady(oldVal)
                );
            }
            return (true);
        } catch (ValueException e) {
            return (false);
        } catch (ConfigException e) {
            return (false);
        }
    }

    /**
     * Displays the drive tools dialog
     */
    public void showDriveTools() {

        // Opens the drive tools dialog only when PlcSessionManager reports an active comm link.
        // Otherwise an error dialog is shown and nothing else happens.
        if (PlcSessionManager.getActiveCommLink() != null) {
            // Create and display the drive tools dialog
            GsDriveDialog dlg = new GsDriveDialog(SwingUtilities.getWindowAncestor(this),
                    driveModule);
            dlg.setVisible(true);
            // See if a configuration was applied to the drive
            Map<Integer, Integer> configMap = dlg.getConfigMap();
            // getConfigMap is read once setVisible returns. A non-null map, keyed by part index,
            // is written into the tables through remapValues.
            if (configMap != null) {
                // Change any values in the tables that correspond to the
                // changes made to the drive's configuration
                remapValues(configMap);
            }
        } else {
            // No link, so report an error
            MessageDialogs.showError(this,
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_PLC_LINK"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
        }
    }

    /**
     *  Invoked when the target of the listener has changed its state.
     *
     * @param  e
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // The selected index goes straight to tableAt, so activeTable becomes null when the
        // selection is cleared (-1) or points to a tab that tableAt does not list.
        activeTable = tableAt(tabbedPane.getSelectedIndex());
    }

    /**
     * Callback invoked when the module operation is completed
     *
     * @param oi The data object passed in for the call
     */
    @Override
    public void handleReply(Object oi, Response tr) {
        // Prints a trace line only; the reply object and response are not used.
        System.out.println("AdcGsConfigPanel::handleReply()");

    }

    /**
     * Applies the collected changes to the drive module
     *
     * @param module     The module to alter
     * @param valuesMap  The map holding the values to apply
     */
    private void applyEditsToModule(AdcModule module, HashMap<Copyable, HashMap<String, Number>> valuesMap) {
        // Everything recorded between beginGroup and endGroup belongs to one EditManager group
        // covering all data objects changed by this apply. Data objects are visited in HashMap
        // order, not the order in which the tabs were collected.
        EditManager.beginGroup();
        Iterator<Copyable> properIterator = valuesMap.keySet().iterator();
        Copyable comp;
        HashMap<String, Number> valMap;
        while (properIterator.hasNext()) {
            comp = properIterator.next();
            valMap = valuesMap.get(comp);
            // One ModulePropertyEditUndoEdit per data object carries that object's value map. Its
            // event factory builds a TaskEvent marking the module as EDITED.
            AsyncUndoableEdit asyncEdit = new ModulePropertyEditUndoEdit(
                    module,
                    comp,
                    valMap,
                    m -> new TaskEvent(m, TaskAction.EDITED)
            );
            // An edit is recorded only when performEdit reports success, so a failed edit leaves
            // no undo entry in the group.
            if (asyncEdit.performEdit()) {
                EditManager.recordEdit(asyncEdit);
            }
        }
        EditManager.endGroup();
    }

    /**
     * Called to notify that cell editing was canceled
     *
     * @param ce The emitted event
     */
    @Override
    public void editingCanceled(ChangeEvent ce) {

        // A cancel still clamps the selected row's value column, cell 2, to the row's current
        // range. Unlike resolveValue, it does not refresh linked range sources and does not fall
        // back to the row's user data. For example, with a range of 0 to 60 and a cell holding 75,
        // compareToRange gives 1 and the cell becomes 60.
        SortableTableModel2 mdl = (SortableTableModel2) activeTable.getModel();
        // getSelectedRow gives -1 when nothing is selected, and then nothing is clamped.
        int row = activeTable.getSelectedRow();
        // See if a table row is selected
        if (row > -1) {
            Object newVal;
            // Obtain the table model for the selected table
            PartTableModel ptm = (PartTableModel) mdl.getRow(row);
            newVal = ptm.getCellValue(2);
            RangeTracker rt = ptm.getValueRange();
            int rcResult = rt.compareToRange((Number) newVal);
            if (rcResult == -1) {// less than the low value
                ptm.setCellValue(rt.findLowerBound(), 2);// set to the low value
                mdl.setRow(row, ptm);
            } else if (rcResult == 1) {// greater than the high value
                ptm.setCellValue(rt.findUpperBound(), 2); // set to high value
                mdl.setRow(row, ptm);
            }
        }

    }

    /**
     * Called when the user stop editing the table
     *
     * @param ce The emitted event
     */
    @Override
    public void editingStopped(ChangeEvent ce) {
        // Runs after every committed cell edit from either editor. It reads the selected row of
        // activeTable, so it relies on that selection being the edited row.
        committed = true;
        editDone = true;
        SortableTableModel2 mdl = (SortableTableModel2) activeTable.getModel();
        int row = activeTable.getSelectedRow();
        // See if a table row is selected
        if (row > -1) {
            Object newVal;
            // Obtain the table model for the selected table
            PartTableModel ptm = (PartTableModel) mdl.getRow(row);
            // Get the current value in the cell
            newVal = ptm.getCellValue(2);
            // A value equal to the row's user data, which resolveValue treats as its default,
            // skips clamping, dependent updates and enable-state changes.
            if (newVal != null && !newVal.equals(ptm.getUserData())) {
                // resolveValue returns the same object when the value is in range, so the
                // reference test below detects only a real replacement.
                Object resolvedValue = resolveValue(ptm, newVal);
                // Was the value adjusted
                if (resolvedValue != newVal) {
                    // Adjust the value in the table
                    ptm.setCellValue(resolvedValue, 2);
                    mdl.setRow(row, ptm);
                    newVal = ptm.getCellValue(2);
                }
                // Obtain the parameter names (if any)
                String[] parameterNames = ptm.getItemNames();
                // Each name from getItemNames is a parameter whose range depends on this row.
                // updateDependents re-clamps it and follows that parameter's own dependents in
                // turn.
                if (parameterNames != null && parameterNames.length > 0) {
                    for (int index = 0; index < parameterNames.length; index++) {
                        // Update all fields dependant on this one
                        updateDependents(parameterNames[index]);
                    }
                }
                // Update the enabled state of the dependent parameters
                updateEnabledState(row, (Number) newVal);
            }
        }

    }


    // ======================================================================
    // Helper methods
    // ----------------------------------------------------------------------

    /**
     * Determines if the specified value is associated with a
     * part number entry and returns the part number of the
     * associated entry - if any.
     *
     * @param value       The value to evaluate
     * @param combo_items The reference values
     * @return The associated part number (null if none)
     */
    private String findMatchingPartNumber(Object value, String[] combo_items) {
        // Returns the first name in combo_items whose current value equals value, or null for a
        // null or empty array or when nothing matches. matchIndex never changes, so the loop ends
        // only by returning or by running out of names.
        String partNumber = null;
        int matchIndex = 0;
        Number comboVal;

        if (combo_items != null && combo_items.length > 0) {
            for (int index = 0; index < combo_items.length && matchIndex == 0; index++) {
                comboVal = lookupValue(combo_items[index]);
                // equals is type-sensitive, so an Integer 3 does not match a Float 3.0.
                if (comboVal != null && comboVal.equals(value)) {
                    return (combo_items[index]);
                }
            }
        }
        return (partNumber);
    }

    /**
     * Updates all fields dependant on the specified one
     *
     * @param partNumber The part number of the parent field changed
     */
    private void updateDependents(String partNumber) {
        // Finds the row named by partNumber in the tab chosen by its group number and re-clamps it
        // with resolveValue. It then recurses into the parameters that depend on it. A name
        // without a dot is ignored.
        SortableTableModel2 dependentModel;
        int parmIndex = partNumber.indexOf(".");
        if (parmIndex > -1) {
            try {
                // The group number is the text between the first character and the first dot:
                // "P2.04" gives 2, which modelAt maps to a tab for the current drive type. If that
                // text is not a number, NumberFormatException is thrown and the catch at the end
                // logs it at finest level.
                int dependantModelIndex = Integer.parseInt(partNumber.substring(1, parmIndex));
                // Obtain the correct depenadant model
                dependentModel = modelAt(dependantModelIndex);
                PartTableModel dependantPtm = null;
                int rowCount = 0;
                int dependantRow = -1;
                // was  it found
                if (dependentModel != null) {
                    // Obtain the numbers of rows in the model
                    rowCount = dependentModel.getRowCount();
                    // Go through all the entries in the model
                    for (int index = 0; index < rowCount && dependantPtm == null; index++) {
                        // The first row whose column 0 equals partNumber is used. The comparison
                        // is made from the cell's side, so every row scanned before it needs a
                        // non-null part number cell.
                        dependantRow = index;
                        // Is this the part we are looking for?
                        if (dependentModel.getValueAt(
                                dependantRow, 0).equals(partNumber)) {
                            dependantPtm = (PartTableModel) dependentModel.getRow(dependantRow);
                        }
                    }
                }
                // Was the part found
                if (dependantPtm != null) {
                    Object newVal = dependantPtm.getCellValue(2);
                    Object resolvedValue = resolveValue(dependantPtm, newVal);
                    // Was the value corrected
                    if (resolvedValue != newVal) {
                        // Adjust the value in the table
                        dependantPtm.setCellValue(resolvedValue, 2);
                        dependentModel.setRow(dependantRow, dependantPtm);
                        newVal = dependantPtm.getCellValue(2);
                        // If row 3 or row 14 of table 0 holds -1, reset this value to 0
                        if (dependantModelIndex == 0 &&
                                dependentModel.getValueAt(3, 2).equals(-1) || (dependantModelIndex == 0 &&
                                dependentModel.getValueAt(14, 2).equals(-1))) {
                            // This reset runs only after resolveValue has changed the value. It
                            // needs the group 0 model to have at least fifteen rows, since rows 3
                            // and 14 are read.
                            dependantPtm.setCellValue(0, 2);
                            dependentModel.setRow(dependantRow, dependantPtm);
                            newVal = dependantPtm.getCellValue(2);
                        }
                    }
                    // Obtain the parameter names (if any)
                    String[] parameterNames = dependantPtm.getItemNames();
                    if (parameterNames != null && parameterNames.length > 0) {
                        for (int index = 0; index < parameterNames.length; index++) {
                            // Recursion follows item names without tracking visited parameters, so
                            // the names must not form a cycle. Any error raised along the way,
                            // including a stack overflow, is caught by the Throwable handler below
                            // and only logged.
                            updateDependents(parameterNames[index]);
                        }
                    }
                }
            } catch (Throwable error) {
                AppLogger.logFinest(error);
            }
        }
    }

    /**
     * returns Resolved values
     */
    private Object resolveValue( PartTableModel ptm, Object value ) {
        // Refreshes the row's range from its linked sources, then returns either the given value
        // or a replacement when the cell is out of range. The range is tested against the cell's
        // current column 2 value, not against the argument; the callers in this class pass that
        // same cell value.
        Object resolvedValue = value;
        // Get the current value in the cell
        Object newVal = ptm.getCellValue( 2 );
        // See if the value is valid
        RangeTracker rt = ptm.getValueRange();
        // See if the range range source is linked to another entry
        Object lowSource = rt.getLowSource();
        // A String low source names another parameter whose current value becomes the lower bound.
        // A null lookup leaves the bound as it was.
        if( lowSource instanceof String ) {// The range uses another part number to set its position
            // Obtain the value of the part set
            Number partValue = lookupValue( (String)lowSource );
            if( partValue != null ) {
                rt.updateLowValue( lowSource, partValue );
            }
        } else if( lowSource instanceof OperatorPair ) {//the range uses an equation
            // An OperatorPair low source is evaluated as an expression over other parameters, and
            // a null result keeps the old bound.
            Number antecedentValue = evaluateExpression( (OperatorPair)lowSource );
            if( antecedentValue != null ) {
                rt.updateLowValue( lowSource, antecedentValue );
            }
        } else if( lowSource instanceof List ) {//the range uses a list
            // For a List low source, the lower bound becomes the largest of the listed parameters'
            // values: with 10 and 25 the bound is 25. Every listed name must resolve to a value,
            // since each one is dereferenced in the comparison.
            List list = (List)lowSource;
            Iterator iter = list.iterator();
            // Get to the first value in the list
            Number val = null;
            if( iter.hasNext() ) {
                val = lookupValue( (String)iter.next() );
                // Iterator the remaining values
                while( iter.hasNext() ) {
                    // Obtain the value associated with the part name
                    Number nextVal = lookupValue( (String)iter.next() );
                    // Is it greater than the highest one
                    if( nextVal.doubleValue() > val.doubleValue() ) {
                        val = nextVal;
                    }
                }
                // Update the lower range value
                rt.updateLowValue( lowSource, val );
            }
        }
        // See if the range range source is linked to another entry
        Object highSource = rt.getHighSource();
        // The high source takes the same three forms as the low source, read the same way.
        if( highSource instanceof String ) {// The range uses another part number to set its position
            // Obtain the value of the part set
            Number highPartValue = lookupValue( (String)highSource );
            if( highPartValue != null ) {
                rt.updateHighValue( highSource, highPartValue );
            }
        } else if( highSource instanceof OperatorPair ) {//the range uses an equation
            Number highAntecedentValue = evaluateExpression( (OperatorPair)highSource );
            if( highAntecedentValue != null ) {
                rt.updateHighValue( highSource, highAntecedentValue );
            }
        } else if( highSource instanceof List ) {//the range uses a list
            // For a List high source, the upper bound becomes the smallest listed value: with 40
            // and 30 the bound is 30.
            List list = (List)highSource;
            Iterator iter = list.iterator();
            // Get to the first value in the list
            Number val = null;
            if( iter.hasNext() ) {
                val = lookupValue( (String)iter.next() );
                // Iterator the remaining values
                while( iter.hasNext() ) {
                    // Obtain the value associated with the part name
                    Number nextVal = lookupValue( (String)iter.next() );
                    // Is it lower than the lowest one
                    if( nextVal.doubleValue() < val.doubleValue() ) {
                        val = nextVal;
                    }
                }
                // Update the upper range value
                rt.updateHighValue( highSource, val );
            }
        }
        // compareToRange gives -1 below the range and 1 above it. Any other result keeps the value
        // unchanged.
        int rcResult = rt.compareToRange( (Number)newVal );
        if( rcResult == -1 ) {// The value is lower than the first one
            // See if the entry has default data
            if( ptm.getUserData() != null ) {// Revert to the default value
                resolvedValue = ptm.getUserData();
            } else {// revert to the lowest value
                resolvedValue = rt.findLowerBound();
            }
        } else if( rcResult == 1 ) {
            // See if the entry has default data
            if( ptm.getUserData() != null ) {// Revert to the default value
                resolvedValue = ptm.getUserData();
            } else {// revert to the highest value
                resolvedValue = rt.findUpperBound();
            }
        }
        return (resolvedValue);
    }

    /**
     * Evaluates the specified expression
     *
     * @param expr The expression to evaluate
     * @return The result (null if unable to evaluate)
     */
    private Number evaluateExpression(OperatorPair expr) {

        // Evaluates a binary expression tree whose operands are parameter names, Integer constants
        // or nested pairs, returning a Double or null.
        Number result = null;

        Object lhs = expr.getLeft();
        Object rhs = expr.getRight();
        int oper = expr.getOperator();

        Number lhsNum = null;
        Number rhsNum = null;

        // See what type of left hand object we have
        if (lhs instanceof String) {// It's a user selectable value
            lhsNum = lookupValue((String) lhs);
        } else if (lhs instanceof Integer) {// It's a constant
            // Constants become Double, so all arithmetic is done in double.
            lhsNum = Double.valueOf(((Integer) lhs).intValue());
        } else if (lhs instanceof OperatorPair) {// It's a part sub-expression
            lhsNum = evaluateExpression((OperatorPair) lhs);
        }
        // See what type of right hand object we have
        if (rhs instanceof String) {// It's a user selectable value
            rhsNum = lookupValue((String) rhs);
        } else if (rhs instanceof Integer) {// It's a constant
            rhsNum = Double.valueOf(((Integer) rhs).intValue());
        } else {// It's a part sub-expression
            rhsNum = evaluateExpression((OperatorPair) rhs);
        }
        try {
            // Operator codes 1 to 4 are +, -, * and /, and any other code leaves the result null.
            // A null operand makes doubleValue throw; the catch logs it and null is returned.
            // Division by zero does not throw in double arithmetic and yields an infinity or NaN
            // instead. Example: P0.02 times the constant 2, with P0.02 at 30, gives 60.0.
            switch (oper) {
                case 1:// '+'
                    result = Double.valueOf(lhsNum.doubleValue() + rhsNum.doubleValue());
                    break;
                case 2:// '-'
                    result = Double.valueOf(lhsNum.doubleValue() - rhsNum.doubleValue());
                    break;
                case 3:// '*'
                    result = Double.valueOf(lhsNum.doubleValue() * rhsNum.doubleValue());
                    break;
                case 4:// '/'
                    result = Double.valueOf(lhsNum.doubleValue() / rhsNum.doubleValue());
                    break;
            }
        } catch (Throwable error) {
            AppLogger.logFinest(error);
        }
        return (result);
    }

    /**
     * Updates the enabled state of the items dependent on the
     * state of the table entry specified.
     *
     * @param editedRow The edited row in the current table
     * @param newValue  The new (valid) value
     */
    private void updateEnabledState(int editedRow, Number newValue) {
        // Applies two enable rules keyed by the edited row index. On voltHzTable, unless the drive
        // type is 4, row 0 switches P2.04 to P2.07 on only when its new value is Integer 3. On
        // digitalTable, row 1 switches P3.02 off when its new value is Integer 2. Because equals
        // is type-sensitive, a Float 3.0 in row 0 disables P2.04 to P2.07.
        SortableTableModel2 model = (SortableTableModel2) activeTable.getModel();
        if (activeTable == voltHzTable) {// Is this the volt/Hz table
            if (editedRow == 0 && driveModule.getDriveType() != 4) {
                // The dependent fields are enabled when the value is 3
                boolean enable = Integer.valueOf(3).equals(newValue);
                PartTableModel part = findRow(model, "P2.04");
                // Is this flag enabling or disabling the dependant fields
                if (part != null) {
                    part.setEnabled(enable);
                }
                part = findRow(model, "P2.05");
                if (part != null) {
                    part.setEnabled(enable);
                }
                part = findRow(model, "P2.06");
                if (part != null) {
                    part.setEnabled(enable);
                }
                part = findRow(model, "P2.07");
                if (part != null) {
                    part.setEnabled(enable);
                }
            }
        } else if (activeTable == digitalTable) {// Is this the digital table
            if (editedRow == 1) {
                // Example: setting row 1 of the digital table to 2 disables P3.02, and any other
                // value enables it again.
                boolean enable = !Integer.valueOf(2).equals(newValue);
                // Find the parameter P3.02
                PartTableModel part = findRow(model, "P3.02");
                // Is this flag enabling or disabling the dependant fields
                if (part != null) {
                    part.setEnabled(enable);
                }
            }
        }
    }

    /**
     * Obtains the specified parameter
     *
     * @param partName The part number of the parameter to locate
     * @return The parameter value
     */
    private Number lookupValue(String partName) {
        // Returns a parameter's current value by name, taken from the tab that its group number
        // selects. It returns null when the name has no dot, its group maps to no tab, or no row
        // matches. Matching uses the name in column 0 and reads the value from column 2. The loop
        // stops at the first matching row whose value is non-null.
        Number value = null;
        SortableTableModel2 dependentModel;

        int parmIndex = partName.indexOf(".");
        if (parmIndex > -1) {
            try {
                // Same parsing as updateDependents: "P3.02" gives group 3.
                int dependantModelIndex = Integer.parseInt(partName.substring(1, parmIndex));
                // Obtain the correct depenadant model
                dependentModel = modelAt(dependantModelIndex);
                int rowCount = 0;
                Object parmValue = null;
                // was  it found
                if (dependentModel != null) {
                    // Obtain the numbers of rows in the model
                    rowCount = dependentModel.getRowCount();
                    // Go through all the entries in the model
                    for (int index = 0; index < rowCount && value == null; index++) {
                        // Is this the part we are looking for?
                        if (dependentModel.getValueAt(index, 0).equals(partName)) {
                            // A non-Number cell makes this cast throw. The Throwable catch below
                            // logs it at finest level, and null is returned.
                            parmValue = dependentModel.getValueAt(index, 2);
                            value = (Number) parmValue;
                        }
                    }
                }
            } catch (Throwable error) {
                AppLogger.logFinest(error);
            }
        }
        return (value);
    }

    /**
     * Obtains the specified part from a table model
     *
     * @param model      The model to search
     * @param partNumber The part number of the part to find
     * @return The found part (null if not found)
     */
    private PartTableModel findRow(SortableTableModel2 model, String partNumber) {
        // Returns the first row whose column 0 equals partNumber, or null. Comparing from
        // partNumber's side tolerates null cells.
        PartTableModel part = null;
        int rowCount;
        // Obtain the numbers of rows in the model
        rowCount = model.getRowCount();
        // Go through all the entries in the model
        for (int index = 0; index < rowCount && part == null; index++) {
            // Is this the part we are looking for?
            if (partNumber.equals(model.getValueAt(index, 0))) {
                part = (PartTableModel) model.getRow(index);
            }
        }
        return (part);
    }

    // ======================================================================
    // Local class definition: ParameterCellEditor
    // ----------------------------------------------------------------------

    /**
     * An editor for decimal PLC parameter values
     */
    public class ParameterCellEditor extends TextFieldCellEditor2 {


        /**
         * Constructs an editor that uses the specified field for editing
         *
         * @param editingField The field used for editing
         */
        public ParameterCellEditor(DecimalField editingField) {
            // Behaves as TextFieldCellEditor2 over a DecimalField. The only added behaviour is the
            // per-parameter decimal limit set when editing starts.
            super(editingField);
        }

        /**
         * Obtains the component used for this cell renderer
         *
         * @param table      The table to which the editor is added
         * @param value      The value associated with the cell
         * @param isSelected Whether or not the cell is selected
         * @param row        The row of the cell being edited
         * @param column     The column of the cell being edited
         * @return The component used by this editor
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Obtain the editing field
            DecimalField dt = (DecimalField) editorComponent;
            // Obtain the model from this table
            SortableTableModel2 model = (SortableTableModel2) table.getModel();
            // Obtain the module row for the row being edited
            PartTableModel ptm = (PartTableModel) model.getRow(row);
            // Determine whether certain parameters need to be limited in decimals
            String partNumber = ptm.getPartNumber();
            // Part numbers are looked up in the AdcGsConfig bundle, not in AdcGs20Config. P2_01
            // and P2_04 allow two decimals, while P2_05, P2_06, P2_07 and P4_02 allow one. For any
            // other parameter setMaxDecimals is not called, so the field keeps its current limit.
            if (partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01")) ||
                    partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04"))) {
                dt.setMaxDecimals(2);
            } else if (partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_05")) ||
                    partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_06")) ||
                    partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_07")) ||
                    partNumber.equals(ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02"))) {
                dt.setMaxDecimals(1);
            }
            // Allow the superclass to do it's thing
            return (super.getTableCellEditorComponent(table, value, isSelected, row, column));
        }
    }

    /**
     * Signals a problem determining the values of an entry
     */
    private class ValueException extends Exception {
    }

    /**
     * Signals a configuration problem
     */
    private class ConfigException extends Exception {
    }
}
