/*
 * Builds the row list behind each GS20 drive parameter page. populateTable checks the runtime type
 * of the data object and hands it to one builder per parameter group. Each builder creates one
 * PartTableModel per parameter, filling in the value from a data getter, integer bounds,
 * fractional bounds with a scale, or a list of codes, then partNumber, item and range texts from
 * the "apps/uilabels/AdcGs20Config" bundle and the valueName string. Several builders take bounds
 * and range keys from the drive module's nameplate voltage. Every builder ends by appending ten
 * rows from PartTableModel.createRows(10) and passing the whole vector to model.setRows; nothing
 * is kept between calls.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;
import com.renlalio.apps.table.CellSpan2;

/**
 * Turns a GS20 parameter group into rows for a parameter table, one builder per parameter
 * group.
 */
public class Gs20AnalogTableBuilder {

    // Dispatches to the table builder matching the concrete GS20 parameter group
    public static void populateTable(JoinedCellsTable table, SortableTableModel2 model, Copyable data, AdcGsDriveModule driveModule) {
        // The branches are tested top to bottom and only the first matching instanceof runs. If
        // one of these data classes ever extends another listed here, the subclass branch must
        // come first or it will never be reached. Data of any other type passes every test and the
        // model is left exactly as it was. Only the drive, basic, motor, protection, special and
        // speed groups receive driveModule, because only their builders read the module id,
        // nameplate voltage, maximum voltage or rated amps.
        if (data instanceof AdcGs20DriveData) {
            // The drive group is the only one whose builder calls getModuleId on the module,
            // besides reading the speed control code to set a carrier frequency bound.
            fillDriveParams(table, model, (AdcGs20DriveData) data, driveModule);
        } else if (data instanceof AdcGs20BasicData) {
            // The basic group builder reads the nameplate voltage, the voltage list and the
            // maximum voltage from the module, so the P1 rows change with the drive that is
            // connected.
            buildParameters(table, model, (AdcGs20BasicData) data, driveModule);
        } else if (data instanceof AdcGs20DigitalData) {
            fillDigitalTable(table, model, (AdcGs20DigitalData) data);
        } else if (data instanceof AdcGs20AnalogData) {
            // The analog group needs no module; all of its bounds are fixed literals, and it also
            // joins two cells of the table.
            fillParameterTable(table, model, (AdcGs20AnalogData) data);
        } else if (data instanceof AdcGs20MotorData) {
            // The motor group reads the module's minimum, maximum and default rated amps for the
            // current rows of all four motors.
            buildMotorParamRows(table, model, (AdcGs20MotorData) data, driveModule);
        } else if (data instanceof AdcGs20MultiStepSpeedData) {
            fillStepSpeedTable(table, model, (AdcGs20MultiStepSpeedData) data);
        } else if (data instanceof AdcGs20ProtectionData) {
            buildProtectionTable(table, model, (AdcGs20ProtectionData) data, driveModule);
        } else if (data instanceof AdcGs20SpecialData) {
            fillProtectionParams(table, model, (AdcGs20SpecialData) data, driveModule);
        } else if (data instanceof AdcGs20PidData) {
            // populatePidParams, fillCommParams, fillEncoderParams, buildPage11Rows,
            // populateUserDefinedTable and loadOverTorqueItems are private. This dispatcher is
            // therefore the only way code outside the class can build those six groups, and a
            // caller cannot bypass the type checks above to reach them.
            populatePidParams(table, model, (AdcGs20PidData) data);
        } else if (data instanceof AdcGs20CommData) {
            fillCommParams(table, model, (AdcGs20CommData) data);
        } else if (data instanceof AdcGs20SpeedData) {
            // The speed data builder is the only private one that still takes the module, because
            // P10.52 needs the nameplate voltage.
            fillEncoderParams(table, model, (AdcGs20SpeedData) data, driveModule);
        } else if (data instanceof AdcGs20AdvancedData) {
            buildPage11Rows(table, model, (AdcGs20AdvancedData) data);
        } else if (data instanceof AdcGs20UserDefinedData) {
            populateUserDefinedTable(table, model, (AdcGs20UserDefinedData) data);
        } else if (data instanceof AdcGs20Protection2Data) {
            loadOverTorqueItems(table, model, (AdcGs20Protection2Data) data);
        }
    }

    /**
     * Builds the P0 rows from the drive data. Each block creates one row, sets partNumber, item
     * and range from the bundle and valueName to the data property name, then adds it. Rows appear
     * in the model in the order they are added, so the P0 numbering on screen follows the order of
     * this code. Labels here come through ResourceLoader.getString, while most other builders in
     * this class call getBundleString with the same bundle path.
     */
    public static void fillDriveParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs20DriveData data, AdcGsDriveModule driveModule) {
        // A typed Vector: adding anything other than a PartTableModel fails at compile time, and
        // the addAll at the end compiles only because createRows returns rows of a compatible
        // type.
        Vector<PartTableModel> rows = new Vector<>();
        PartTableModel row;
        int maxValue;

        // Three arguments with int bounds select the integer form: StartupDisplay is given 0 to 3.
        // The same five steps (construct, partNumber, item, range, valueName, add) repeat for
        // every parameter in this file. Forgetting rows.add drops the row with no error, and
        // forgetting range leaves the label as the constructor set it.
        row = new PartTableModel(data.getStartupDisplay(), 0, 3);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_RANGE");
        row.valueName = "StartupDisplay";
        rows.add(row);

        // Codes offered for the user display, in ascending order. Values such as 9, 13, 15, 21,
        // 23, 24, 29, 32 to 34, 37, 45, 49, 50 and 52 to 57 are not in the list, so a drive value
        // of 13 is not among these choices. Arrays.asList gives a fixed-size list backed by this
        // literal; adding a code means editing the literal itself.
        List<Integer> displayList = Arrays.asList(
                0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 14, 16, 17, 18, 19, 20, 22, 25,
                26, 27, 28, 30, 31, 35, 36, 38, 39, 40, 41, 42, 43, 44, 46, 47, 48, 51,
                58, 62, 63, 64, 65
        );
        // The two-argument form receives the list above in place of a minimum and maximum, so
        // P0.04 is tied to separate listed codes rather than a continuous integer range.
        row = new PartTableModel(data.getUserDisplay(), displayList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04_RANGE");
        row.valueName = "UserDisplay";
        rows.add(row);

        // The four-argument form takes double bounds and a scale: 0.0 to 160.0 with 100, so the
        // upper bound times the scale is 16000. Every row in this file with fractional bounds is
        // built through this form, with a scale of 10, 100 or 1000.
        row = new PartTableModel(data.getFreqDisplay(), 0.0, 160.0, 100);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_RANGE");
        row.valueName = "FreqDisplay";
        rows.add(row);

        // CtrlMethod takes integer codes 0 through 5; a stored value of 6 is above the upper bound
        // given here.
        row = new PartTableModel(data.getCtrlMethod(), 0, 5);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_RANGE");
        row.valueName = "CtrlMethod";
        rows.add(row);

        // One list object, built once and passed to both P0.11 and P0.31 further down. Because
        // they share it, changing this literal changes the codes of both rows at once, which keeps
        // the two speed control selections consistent.
        List<Integer> symbolList = Arrays.asList(0, 1, 2, 5);
        row = new PartTableModel(data.getSpeedCtrl(), symbolList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_RANGE");
        row.valueName = "SpeedCtrl";
        rows.add(row);

        // Only 0 and 1 are accepted for TorqueDuty, the usual bounds for an on/off selection in
        // this file.
        row = new PartTableModel(data.getTorqueDuty(), 0, 1);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16_RANGE");
        row.valueName = "TorqueDuty";
        rows.add(row);

        maxValue = 0;
        int moduleId = driveModule.getModuleId();
        if (moduleId == 1376467 || moduleId == 1376668 || moduleId == 1376669) {
            maxValue = 10;
        }
        // The carrier frequency ceiling depends on the speed control code read from the same data
        // object: a SpeedCtrl of 5 gives 10, any other code gives 15. For example SpeedCtrl 2
        // yields bounds 2 to 15, and SpeedCtrl 5 yields 2 to 10. The bound is fixed from the
        // current data value when the row is built, so it only follows a new SpeedCtrl value when
        // the table is built again.
        int carrierMax = data.getSpeedCtrl() == 5 ? 10 : 15;
        // Integer bounds start at 2 and end at carrierMax, so 0 and 1 are below the lower bound
        // for every speed control code.
        row = new PartTableModel(data.getCarrierFreq(), 2, carrierMax);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_RANGE");
        row.valueName = "CarrierFreq";
        rows.add(row);

        // Frequency source codes 0, 1, 2, 4, 6, 7, 8 and 9; 3 and 5 are not in the list. The list
        // is declared here but is not given to the P0.20 row right below; it is used by the P0.30
        // FreqHandLocal row later in the method.
        List<Integer> freqSourceList = Arrays.asList(0, 1, 2, 4, 6, 7, 8, 9);
        row = new PartTableModel(data.getFreqAutoRemote(), 8, 8);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20_RANGE");
        row.valueName = "FreqAutoRemote";
        rows.add(row);

        row = new PartTableModel(data.getOperCommand(), 5, 5);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21_RANGE");
        row.valueName = "OperCommand";
        rows.add(row);

        // Stop method is a two-way choice, 0 or 1.
        row = new PartTableModel(data.getStopMethod(), 0, 1);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_RANGE");
        row.valueName = "StopMethod";
        rows.add(row);

        // Motor direction control accepts integer codes 0 to 2.
        row = new PartTableModel(data.getMotorDirControl(), 0, 2);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_RANGE");
        row.valueName = "MotorDirControl";
        rows.add(row);

        // UserCharacteristics is an integer from 0 to 579. Its low three bits are also read by the
        // switch below, so for example 579 has low bits 3 (579 = 72 × 8 + 3).
        row = new PartTableModel(data.getUserCharacteristics(), 0, 579);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25_RANGE");
        row.valueName = "UserCharacteristics";
        rows.add(row);

        // the low three bits of the user characteristics select the decimal places
        maxValue = 1;
        double maxRawValue = 0.0;
        switch (data.getUserCharacteristics() & 0x07) {
            case 0:
                maxRawValue = 65535.0;
                maxValue = 1;
                break;
            case 1:
                maxRawValue = 6553.5;
                maxValue = 10;
                break;
            case 2:
                maxRawValue = 655.35;
                maxValue = 100;
                break;
            case 3:
                maxRawValue = 65.535;
                maxValue = 1000;
        }

        // The P0.26 bounds stay 0 to 65535 whatever UserCharacteristics holds. The row uses the
        // integer form, so no scale is attached to this value, unlike the fractional rows.
        row = new PartTableModel(data.getUserMaxValue(), 0, 65535);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_RANGE");
        row.valueName = "UserMaxValue";
        rows.add(row);

        // Local/remote selection accepts codes 0 to 4.
        row = new PartTableModel(data.getLocalRemote(), 0, 4);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_RANGE");
        row.valueName = "LocalRemote";
        rows.add(row);

        // P0.30 gets freqSourceList declared earlier, the codes 0, 1, 2, 4, 6, 7, 8 and 9, so 3
        // and 5 are not offered for the hand/local frequency source either.
        row = new PartTableModel(data.getFreqHandLocal(), freqSourceList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_RANGE");
        row.valueName = "FreqHandLocal";
        rows.add(row);

        // Reuses symbolList (0, 1, 2, 5), the same code list as P0.11 SpeedCtrl, so the local
        // operation source and speed control share one set of choices.
        row = new PartTableModel(data.getOperHandLocal(), symbolList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_RANGE");
        row.valueName = "OperHandLocal";
        rows.add(row);

        // Keypad stop is 0 or 1.
        row = new PartTableModel(data.getKeypadStop(), 0, 1);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_RANGE");
        row.valueName = "KeypadStop";
        rows.add(row);

        // Auxiliary frequency source codes 0 to 7.
        row = new PartTableModel(data.getAuxiliaryFreq(), 0, 7);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_RANGE");
        row.valueName = "AuxiliaryFreq";
        rows.add(row);

        // Master/auxiliary combination codes 0 to 2.
        row = new PartTableModel(data.getMasterAuxiliaryFreq(), 0, 2);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_RANGE");
        row.valueName = "MasterAuxiliaryFreq";
        rows.add(row);

        // Bounds 0.0 to 65.535 with scale 1000: 65.535 × 1000 = 65535, the largest unsigned 16-bit
        // value, so bound and scale together reach exactly that number.
        row = new PartTableModel(data.getFilterTimeCurrent(), 0.0, 65.535, 1000);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_RANGE");
        row.valueName = "FilterTimeCurrent";
        rows.add(row);

        // Same bounds and scale as P0.48, so both filter times share the 0 to 65535 product range.
        row = new PartTableModel(data.getFilterTimeKeypad(), 0.0, 65.535, 1000);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_RANGE");
        row.valueName = "FilterTimeKeypad";
        rows.add(row);

        // The ten rows from createRows are appended after every parameter row. A parameter row
        // added after this line would land below those ten instead of next to P0.49.
        rows.addAll(PartTableModel.createRows(10));
        // The model receives the finished vector in a single call, only after every row has been
        // built and labelled.
        model.setRows(rows);
    }

// Builds the GS20 parameter table rows from the basic drive data, choosing voltage and time ranges
// from the nameplate voltage and the accel/decel time unit.
    /**
     * Build the drive parameters table with customized min/max range values.
     *
     *@param  table  The table into which the parameters should be entered.
     *@param  tableModel The table model for the table.
     *@param  data    The basic data that is used to display the table.
     *@param  gsDriveModule    Module data for the drive in use.
     */
    public static void buildParameters( JoinedCellsTable table, SortableTableModel2 tableModel, com.renlalio.common.model.plc.gs20.AdcGs20BasicData data, AdcGsDriveModule gsDriveModule){
    // One variable reused for every row; each assignment below replaces the reference, and an
    // earlier row stays reachable only through paramRows.
    PartTableModel model;

    // A raw Vector: it accepts any object, so the compiler does not check that only PartTableModel
    // rows go in.
    Vector paramRows = new Vector();

    gsDriveModule.getModuleId();
    gsDriveModule.getVoltageList();

    // Read once and compared against 460, 575, 230 and 115 in the range-label blocks below. The
    // vMax block further down calls getNameplateVoltage again rather than using this local.
    int nameplateVoltage = gsDriveModule.getNameplateVoltage();

    // Value shown in the four maximum-voltage rows P1.02, P1.36, P1.55 and P1.64, set from the
    // nameplate voltage just below.
    float lowVolt = 0;

   /*
    * Default value of the max voltage rows, by nameplate voltage.
    */
    if( nameplateVoltage == 460 ) {
      // A 460 V drive starts those four rows at 440.0.
      lowVolt = 440.0f;
    } else if( nameplateVoltage == 575 ) {
      // A 575 V drive starts them at 575.0.
      lowVolt = 575.0f;
    } else {
      // Every other nameplate voltage, 230 and 115 included, falls through to 220.0.
      lowVolt = 220.0f;
    }

    // Time ranges and decimals depend on the accel/decel time unit setting.
    double minTime = 0.0;
    double maxTime;
    double maxScurveTime;
    int    timeDecm;

    // Both branches assign all three variables, which Java's definite assignment rule requires
    // before they are read below. AccelDecelTime code 0 gives a time ceiling of 600.0 with scale
    // 100 and an S-curve ceiling of 25.0; any other code gives 6000.0 with scale 10 and 250.0. The
    // products match: 600 × 100 = 6000 × 10 = 60000 and 25 × 100 = 250 × 10 = 2500, so both
    // settings span the same product of bound and scale.
    if( data.getAccelDecelTime() == 0 ) {
      maxTime       = 600.0;
      maxScurveTime = 25.;
      timeDecm      = 100;
    } else {
      maxTime       = 6000.0;
      maxScurveTime = 250.;
      timeDecm      = 10;
    }

    // Frequency rows in this method share 0.0 to 599.0 with scale 100, a product of 59900; later
    // frequency rows repeat these three literals rather than a shared constant, so a change must
    // be made on each.
    model = new PartTableModel(data.getMaxOperFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_RANGE" );
    model.valueName = "MaxOperFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1Fbase(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_RANGE" );
    model.valueName = "M1Fbase" ;
    paramRows.add( model );

    // The value comes from lowVolt, not from the data object, so a 460 V drive shows 440.0 here.
    // The upper bound is the module's maximum voltage taken through floatValue(), which is called
    // on the returned object, so getMaxVoltage must return one.
    model = new PartTableModel(lowVolt, 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_ITEM" );
    // Range key picked by nameplate voltage: 230 and 115 share the base key, 460 and 575 each have
    // a suffixed key. Any other voltage skips all three branches and leaves range as the
    // constructor set it. The same three-way chain is repeated for every voltage row below.
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_575" );
    }
    model.valueName = "M1NameplateVoltage" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MidFreq1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_RANGE" );
    model.valueName = "M1MidFreq1" ;
    paramRows.add( model );


    // Set maximum according to nameplate voltage.
    double vMax = 600.0;
    // Ceiling for the mid and minimum voltage rows of all four motors: 230 or 115 gives 240.0, 460
    // gives 480.0, and 575 or any other voltage keeps the 600.0 default. Unlike lowVolt, there is
    // no separate 575 branch here.
    if ((gsDriveModule.getNameplateVoltage() == 230) || (gsDriveModule.getNameplateVoltage() == 115))
    {
      vMax = 240.0;
    }
    else if (gsDriveModule.getNameplateVoltage() == 460)
    {
      vMax = 480.0;
    }


    // Bounds 0.0 to vMax with scale 10; for a 460 V drive that is 0.0 to 480.0, a product of 4800,
    // and for a 230 V drive 0.0 to 240.0.
    model = new PartTableModel(data.getM1MidVolt1(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_ITEM" );
    // Same voltage-to-key mapping as P1.02, applied to the P1.04 keys.
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_575" );
    }
    model.valueName = "M1MidVolt1" ;
    paramRows.add( model );

    // Motor 1 points alternate frequency and voltage (P1.03/P1.04, P1.05/P1.06, P1.07/P1.08),
    // which keeps the rows in parameter number order.
    model = new PartTableModel(data.getM1MidFreq2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_RANGE" );
    model.valueName = "M1MidFreq2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MidVolt2(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_575" );
    }
    model.valueName = "M1MidVolt2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MinFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_RANGE" );
    model.valueName = "M1MinFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MinVolt(), 0.0, vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_575" );
    }
    model.valueName = "M1MinVolt" ;
    paramRows.add( model );


    // Startup frequency uses the same 0.0 to 599.0 bounds as the other frequency rows.
    model = new PartTableModel(data.getStartupFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_RANGE" );
    model.valueName = "StartupFreq" ;
    paramRows.add( model );


    // Upper and lower frequency limits are bounded independently with identical ranges; nothing in
    // this method compares one against the other.
    model = new PartTableModel(data.getFreqUpperLimit(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_RANGE" );
    model.valueName = "FreqUpperLimit" ;
    paramRows.add( model );

    model = new PartTableModel(data.getFreqLowerLimit(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_RANGE" );
    model.valueName = "FreqLowerLimit" ;
    paramRows.add( model );

    // First of the four accel/decel pairs and the jog pair. All ten rows use minTime, maxTime and
    // timeDecm from the top of the method, so they switch together between 600.0/100 and 6000.0/10
    // when AccelDecelTime changes.
    model = new PartTableModel(data.getAccelTime1(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_RANGE" );
    model.valueName = "AccelTime1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime1(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_RANGE" );
    model.valueName = "DecelTime1" ;
    paramRows.add( model );

    // Second pair; its bounds are the same shared time variables, not literals, so it needs no
    // change if the time range changes.
    model = new PartTableModel(data.getAccelTime2(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_RANGE" );
    model.valueName = "AccelTime2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime2(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_RANGE" );
    model.valueName = "DecelTime2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAccelTime3(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_RANGE" );
    model.valueName = "AccelTime3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime3(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_RANGE" );
    model.valueName = "DecelTime3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAccelTime4(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_RANGE" );
    model.valueName = "AccelTime4" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime4(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_RANGE" );
    model.valueName = "DecelTime4" ;
    paramRows.add( model );

    // Jog accel and decel follow the same time range as the four accel/decel pairs.
    model = new PartTableModel(data.getJogAccelTime(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_RANGE" );
    model.valueName = "JogAccelTime" ;
    paramRows.add( model );

    model = new PartTableModel(data.getJogDecelTime(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_RANGE" );
    model.valueName = "JogDecelTime" ;
    paramRows.add( model );

    // Jog frequency is a frequency row, not a time row, so it keeps the fixed 0.0 to 599.0 bounds
    // regardless of AccelDecelTime.
    model = new PartTableModel(data.getJogFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_RANGE" );
    model.valueName = "JogFreq" ;
    paramRows.add( model );

    // TranAccDec uses the frequency bounds 0.0 to 599.0 with scale 100, not the time range chosen
    // above.
    model = new PartTableModel(data.getTranAccDec(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_RANGE" );
    model.valueName = "TranAccDec" ;
    paramRows.add( model );


    // S-curve times
    model = new PartTableModel(data.getScurveAccelBegin1(), minTime, maxScurveTime, timeDecm );
    // S-curve rows use maxScurveTime with the same timeDecm: 25.0 with scale 100 when
    // AccelDecelTime is 0, else 250.0 with scale 10, a product of 2500 either way.
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_RANGE" );
    model.valueName = "ScurveAccelBegin1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveAccelArrive2(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_RANGE" );
    model.valueName = "ScurveAccelArrive2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveDecelBegin1(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_RANGE" );
    model.valueName = "ScurveDecelBegin1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveDecelArrive2(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_RANGE" );
    model.valueName = "ScurveDecelArrive2" ;
    paramRows.add( model );


    // Three upper/lower skip-frequency pairs follow, P1.28 to P1.33; each pair is two independent
    // rows with identical bounds.
    model = new PartTableModel(data.getSkipFreqUpper1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_RANGE" );
    model.valueName = "SkipFreqUpper1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_RANGE" );
    model.valueName = "SkipFreqLower1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqUpper2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_RANGE" );
    model.valueName = "SkipFreqUpper2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_RANGE" );
    model.valueName = "SkipFreqLower2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqUpper3(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_RANGE" );
    model.valueName = "SkipFreqUpper3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower3(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_RANGE" );
    model.valueName = "SkipFreqLower3" ;
    paramRows.add( model );

    // Zero-speed mode codes 0 to 2.
    model = new PartTableModel(data.getZeroSpeedMode(), 0, 2);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_RANGE" );
    model.valueName = "ZeroSpeedMode" ;
    paramRows.add( model );

    // The motor 2 block mirrors motor 1: base frequency, maximum voltage from lowVolt, then two
    // mid points and a minimum point, each frequency followed by its voltage.
    model = new PartTableModel(data.getM2BaseFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_RANGE" );
    model.valueName = "M2BaseFreq" ;
    paramRows.add( model );

    // Second row built from lowVolt; for a 575 V drive both P1.02 and P1.36 start at 575.0, with
    // the same module maximum as upper bound.
    model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_575" );
    }
    model.valueName = "M2MaxVolt" ;
    paramRows.add( model );


    model = new PartTableModel(data.getM2MidFreq1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_RANGE" );
    model.valueName = "M2MidFreq1" ;
    paramRows.add( model );

    // Motor 2 mid voltage shares vMax with motor 1, so one ceiling serves all four motors' mid and
    // minimum voltages.
    model = new PartTableModel(data.getM2MidVolt1(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_575" );
    }
    model.valueName = "M2MidVolt1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MidFreq2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_RANGE" );
    model.valueName = "M2MidFreq2" ;
    paramRows.add( model );

    // 0. is a double literal, so this is the same four-argument form as the rows written with 0.0.
    model = new PartTableModel(data.getM2MidVolt2(), 0.,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_575" );
    }
    model.valueName = "M2MidVolt2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MinFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_RANGE" );
    model.valueName = "M2MinFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MinVolt(), 0.,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_575" );
    }
    model.valueName = "M2MinVolt" ;
    paramRows.add( model );


    // V/F curve selection codes 0 to 2.
    model = new PartTableModel(data.getVfCurveSelect(), 0, 2);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_RANGE" );
    model.valueName = "VfCurveSelect" ;
    paramRows.add( model );

    // Auto accel/decel codes 0 to 4.
    model = new PartTableModel(data.getAutoAccelDecel(), 0, 4);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_RANGE" );
    model.valueName = "AutoAccelDecel" ;
    paramRows.add( model );

    // This row shows the same AccelDecelTime value that chose maxTime, maxScurveTime and timeDecm
    // at the top of the method. Its bounds 0 to 1 cover the two branches there, 0 and anything
    // else.
    model = new PartTableModel(data.getAccelDecelTime(), 0, 1);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_RANGE" );
    model.valueName = "AccelDecelTime" ;
    paramRows.add( model );

  // Regenerative energy selection, codes 0 to 2. The keys jump from P1_45 to P1_49, and then to
  // P1_52.
  model = new PartTableModel(data.getRegenEnergyRest(), 0, 2 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49" );
  model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_ITEM" );
  model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_RANGE" );
  model.valueName = "RegenEnergyRest" ;
  paramRows.add( model );

  // Motor 2's maximum operating frequency is P1.52, so it sits after the V/F rows and away from
  // the other motor 2 rows; the rows follow parameter number order.
  model = new PartTableModel(data.getM2MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_RANGE" );
  model.valueName = "M2MaxOperFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_RANGE" );
  model.valueName = "M3MaxOperFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3BaseFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_RANGE" );
  model.valueName = "M3BaseFreq" ;
  paramRows.add( model );

  // Motor 3 maximum voltage again comes from lowVolt with the module maximum as upper bound.
  model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_575" );
  }
  model.valueName =  "M3MaxVolt" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MidFreq1(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_RANGE" );
  model.valueName = "M3MidFreq1" ;
  paramRows.add( model );

  // Motor 3 mid and minimum voltages use vMax with scale 10, like motors 1 and 2.
  model = new PartTableModel(data.getM3MidVolt1(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_575" );
  }
  model.valueName =  "M3MidVolt1" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MidFreq2(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_RANGE" );
  model.valueName = "M3MidFreq2" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MidVolt2(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_575" );
  }
  model.valueName =  "M3MidVolt2" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MinFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_RANGE" );
  model.valueName = "M3MinFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MinVolt(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_575" );
  }
  model.valueName =  "M3MinVolt" ;
  paramRows.add( model );


  // The motor 4 block follows the same order: maximum and base frequency, maximum voltage, two mid
  // points, then the minimum point.
  model = new PartTableModel(data.getM4MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_RANGE" );
  model.valueName = "M4MaxOperFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4BaseFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_RANGE" );
  model.valueName = "M4BaseFreq" ;
  paramRows.add( model );

  // Fourth lowVolt row; all four maximum-voltage rows share the same value, bounds and scale.
  model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_575" );
  }
  model.valueName =  "M4MaxVolt" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MidFreq1(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_RANGE" );
  model.valueName = "M4MidFreq1" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4MidVolt1(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_575" );
  }
  model.valueName =  "M4MidVolt1" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MidFreq2(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_RANGE" );
  model.valueName = "M4MidFreq2" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4MidVolt2(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_575" );
  }
  model.valueName =  "M4MidVolt2" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MinFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_RANGE" );
  model.valueName = "M4MinFreq" ;
  paramRows.add( model );

  // Last voltage row; after it only the ten createRows rows are added.
  model = new PartTableModel(data.getM4MinVolt(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_575" );
  }
  model.valueName =  "M4MinVolt" ;
  paramRows.add( model );



  // Ten extra rows go after P1.70, and the vector is then passed to tableModel.setRows.
  paramRows.addAll( PartTableModel.createRows( 10 ) );

  // Now set the rows of the part table model.
  tableModel.setRows( paramRows );
    }

    /**
     * To fill the digital input & output GS20 table
     * @param table The table
     * @param model The GS20 table model
     * @param digital The digital data for the GS20 device
     */
    public static void fillDigitalTable(JoinedCellsTable table, SortableTableModel2 model, AdcGs20DigitalData digital) {
        // create part rows then set them in the model
        Vector<PartTableModel> rows = new Vector<PartTableModel>();
        // One range text, read once and shared by all seven function-input rows, the seven that
        // the joined cell below groups.
        String f1 = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "MFUNC_INPUTS");
        // Function-input codes in ascending order; the gaps are 14, 17, 34 to 37, 43 to 47, 53 to
        // 55, 57, 60 to 69 and 75 to 80. The same list object is given to all seven input rows, so
        // one edit changes them all.
        List<Integer> func1 = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 38, 39, 40, 41, 42,
                48, 49, 50, 51, 52, 56, 58, 59, 70, 71, 72, 73, 74, 81, 82, 83, 84);
        digital.getTwoThreeOper();
        // Two/three-wire operation codes 0 to 6; this row is at index 0, ahead of the input rows,
        // which is why the input span starts at 1.
        PartTableModel row = new PartTableModel(digital.getTwoThreeOper(), 0, 6);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_00_RANGE");
        row.valueName = "TwoThreeOper";
        rows.add(row);

        // First function-input row, at index 1 of rows.
        row = new PartTableModel(digital.getFuncInput1(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_01_ITEM");
        row.range = f1;
        row.valueName = "FuncInput1";
        // Parameter ids of the other six function inputs. Each input row lists every sibling
        // except itself, so FuncInput1 omits P2.01. Adding an eighth input would mean adding its
        // id to all seven existing arrays and giving the new row the seven others.
        row.valueNames = new String[] {"P2.02", "P2.03", "P2.04", "P2.05", "P2.06", "P2.07"};
        // Each function-input row sets userData to 0; the other rows in this method leave userData
        // as the constructor set it.
        row.userData = 0;
        rows.add(row);
        // Second input: its valueNames drop P2.02 and keep P2.01, following the same exclusion
        // rule.
        row = new PartTableModel(digital.getFuncInput2(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_02_ITEM");
        row.range = f1;
        row.valueName = "FuncInput2";
        row.valueNames = new String[] {"P2.01", "P2.03", "P2.04", "P2.05", "P2.06", "P2.07"};
        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput3(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_03_ITEM");
        row.range = f1;
        row.valueName = "FuncInput3";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.04", "P2.05", "P2.06", "P2.07"};
        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput4(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_04_ITEM");
        row.range = f1;
        row.valueName = "FuncInput4";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.05", "P2.06", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput5(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_05_ITEM");
        row.range = f1;
        row.valueName = "FuncInput5";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.06", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput6(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_06_ITEM");
        row.range = f1;
        row.valueName = "FuncInput6";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.05", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput7(), func1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_07_ITEM");
        row.range = f1;
        row.valueName = "FuncInput7";
        // Seventh and last input row, at index 7; its sibling list ends at P2.06.
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.05", "P2.06"};
        row.userData = 0;
        rows.add(row);
        // The span numbers line up with the rows built so far: index 1 is FuncInput1 and 7 is the
        // number of function-input rows. The call comes after those rows exist, and inserting a
        // row above index 1 would shift the input rows away from these fixed numbers.
        table.addJoinedCell(new CellSpan2(1, 3, 7, 1));

        // Index 8; the four rows from here to P2.12 lie between the input span and the output span
        // that starts at index 12.
        row = new PartTableModel(digital.getUpDownKey(), 0, 3);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_09_RANGE");
        row.valueName = "UpDownKey";
        rows.add(row);
        // Up/down speed, 0.0 to 10.0 with scale 1000, a product of 10000.
        row = new PartTableModel(digital.getUpDownSpeed(), 0.0, 10.0, 1000);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_10_RANGE");
        row.valueName = "UpDownSpeed";
        rows.add(row);
        // Input response time, 0.0 to 30.0 with scale 1000, a product of 30000.
        row = new PartTableModel(digital.getInputResponseTime(), 0.0, 30.0, 1000);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_11_RANGE");
        row.valueName = "InputResponseTime";
        rows.add(row);
        // Full 16-bit range, 0 to 65535 (0xFFFF), as plain integer bounds.
        row = new PartTableModel(digital.getInputModeSelect(), 0, 65535); // FFFF
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_12_RANGE");
        row.valueName = "InputModeSelect";
        rows.add(row);

        // Function-output codes; the gaps are 12, 27, 28, 39, 41, 47 to 50, 54 to 65 and 69 to 72.
        // One list object is shared by the three output rows.
        List<Integer> output1 = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40, 42,
                43, 44, 45, 46,
                51, 52, 53,
                66, 67, 68, 73, 74, 75, 76
                        );
        // Range text shared by the three output rows, read from its own key.
        String f2 = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "MFUNC_OUTPUTS");
        // Index 12: the first output row and the start of the second joined span.
        row = new PartTableModel(digital.getFunctionOutput1(), output1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_13_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput1";
        rows.add(row);
        // P2.16 follows P2.13 directly; P2.14 and P2.15 have no rows, so the outputs are not
        // numbered consecutively.
        row = new PartTableModel(digital.getFunctionOutput2(), output1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_16_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput2";
        rows.add(row);
        row = new PartTableModel(digital.getFunctionOutput3(), output1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_17_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput3";
        rows.add(row);
        // Starts at index 12 and counts 3, matching FunctionOutput1 to FunctionOutput3 (P2.13,
        // P2.16, P2.17). Adding or removing any row above index 12 changes these positions, so
        // this call and the one at index 1 would need new numbers.
        table.addJoinedCell(new CellSpan2(12, 3, 3, 1));
        
        // Output direction field, 0 to 65535, the same full range as the input mode field P2.12.
        row = new PartTableModel(digital.getOutputDirectionAct(), 0, 65535); // FFFF
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_18_RANGE");
        row.valueName = "OutputDirectionAct";
        rows.add(row);
        // Counter values 0 to 65500, slightly below the 16-bit maximum of 65535; P2.20 uses the
        // same bounds.
        row = new PartTableModel(digital.getTermCntZero(), 0, 65500);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_19");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_19_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_19_RANGE");
        row.valueName = "TermCntZero";
        rows.add(row);
        row = new PartTableModel(digital.getTermCntNonZero(), 0, 65500);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_20");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_20_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_20_RANGE");
        row.valueName = "TermCntNonZero";
        rows.add(row);
        // Output gain is an integer from 1 to 55, so 0 is below the lower bound.
        row = new PartTableModel(digital.getOutputGain(), 1, 55);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_21");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_21_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_21_RANGE");
        row.valueName = "OutputGain";
        rows.add(row);
        // Desired frequency rows use 0.0 to 599.0 with scale 100, the same bounds as the other
        // frequency parameters.
        row = new PartTableModel(digital.getDesiredFreq1(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_22");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_22_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_22_RANGE");
        row.valueName = "DesiredFreq1";
        rows.add(row);
        // Each bandwidth row shares the frequency bounds of the desired frequency it follows.
        row = new PartTableModel(digital.getBandwidthDesiredFreq1(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_23");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_23_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_23_RANGE");
        row.valueName = "BandwidthDesiredFreq1";
        rows.add(row);
        row = new PartTableModel(digital.getDesiredFreq2(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_24");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_24_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_24_RANGE");
        row.valueName = "DesiredFreq2";
        rows.add(row);
        row = new PartTableModel(digital.getBandwidthDesiredFreq2(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_25");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_25_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_25_RANGE");
        row.valueName = "BandwidthDesiredFreq2";
        rows.add(row);
        // P2.34 follows P2.25; P2.26 to P2.33 have no rows.
        row = new PartTableModel(digital.getFreqDigitalOutput(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_34");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_34_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_34_RANGE");
        row.valueName = "FreqDigitalOutput";
        rows.add(row);
        // External reset selection, 0 or 1.
        row = new PartTableModel(digital.getExternalReset(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_35");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_35_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_35_RANGE");
        row.valueName = "ExternalReset";
        rows.add(row);
        // Zero-speed RPM value with the full range 0 to 65535.
        row = new PartTableModel(digital.getRpmZeroSpeed(), 0, 65535); // FFFF
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_47");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_47_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_47_RANGE");
        row.valueName = "RpmZeroSpeed";
        rows.add(row);

        // Brake frequency, 0.0 to 599.0 with scale 100.
        row = new PartTableModel(digital.getBrakeFreq(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_58");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_58_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_58_RANGE");
        row.valueName = "BrakeFreq";
        rows.add(row);
        // Gear ratio starts at 4.0, not 0: 4.0 to 1000.0 with scale 10, so the products run from
        // 40 to 10000.
        row = new PartTableModel(digital.getDecelGearRatio(), 4.0, 1000.0, 10);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_78");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_78_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_78_RANGE");
        row.valueName = "DecelGearRatio";
        rows.add(row);
        // Angle 0.0 to 6480.0 with scale 10, a product of 64800, just under 65535.
        row = new PartTableModel(digital.getAutoAngle(), 0.0, 6480.0, 10);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_79");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_79_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_79_RANGE");
        row.valueName = "AutoAngle";
        rows.add(row);
        // Percentage 0.0 to 100.0 with scale 100.
        row = new PartTableModel(digital.getAutoDecel(), 0.0, 100.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_80");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_80_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_80_RANGE");
        row.valueName = "AutoDecel";
        rows.add(row);
        // Terminal count selection, 0 or 1.
        row = new PartTableModel(digital.getTerminalCount(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_81");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_81_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_81_RANGE");
        row.valueName = "TerminalCount";
        rows.add(row);
        // Stop mode codes 0 to 2, followed by its stop frequency.
        row = new PartTableModel(digital.getFreqStopMode(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_82");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_82_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_82_RANGE");
        row.valueName = "FreqStopMode";
        rows.add(row);
        // Stop frequency with the standard 0.0 to 599.0 bounds and scale 100.
        row = new PartTableModel(digital.getFreqStopSet(), 0.0, 599.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_83");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_83_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P2_83_RANGE");
        row.valueName = "FreqStopSet";
        rows.add(row);
        // Ten extra rows follow the last digital parameter. They come after both joined spans, so
        // they do not change the span positions.
        rows.addAll(PartTableModel.createRows(10));

        // The joined cells were added to table while the rows were being built; the rows
        // themselves reach the model only here.
        model.setRows(rows);
    }

/**
 * Builds the analog parameter table for a GS20 drive. It reads each value from AdcGs20AnalogData
 * and takes every label from the "apps/uilabels/AdcGs20Config" bundle.
 */
    // Fills the model with the analog input/output parameter rows (P3 group) of a GS20 drive.
    public static void fillParameterTable(JoinedCellsTable table, SortableTableModel2 model,
                                          AdcGs20AnalogData data) {
        // Raw Vector without a type argument, so rows of any class would compile; only
        // PartTableModel rows are added.
        Vector rows = new Vector();
        PartTableModel pmFrequency1;
        // Range text shared by P3.07 and P3.08, the two rows joined further down.
        String bundleString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "POSNEGBIAS");

        // AI1 input selection codes 0 to 13, at row index 0.
        PartTableModel pm1 = new PartTableModel(data.getAI1InputSelect(), 0, 13);
        pm1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00");
        pm1.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00_ITEM");
        pm1.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00_RANGE");
        pm1.valueName = "AI1InputSelect";
        rows.add(pm1);

        // Row index 1: AI2InputSelect with codes 0 to 13, the same bounds as AI1.
        pmFrequency1 = new PartTableModel(data.getAI2InputSelect(), 0, 13);
        pmFrequency1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01");
        pmFrequency1.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01_ITEM");
        pmFrequency1.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01_RANGE");
        pmFrequency1.valueName = "AI2InputSelect";
        rows.add(pmFrequency1);

        /** Input Bias */
        PartTableModel pmCurrentPM4 = new PartTableModel(data.getAI1InputBias(), -100.0, 100.0, 10);
        // Bias bounds are signed, -100.0 to 100.0 with scale 10, so the products run from -1000 to
        // 1000. This is index 2.
        pmCurrentPM4.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03");
        pmCurrentPM4.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03_ITEM");
        pmCurrentPM4.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03_RANGE");
        pmCurrentPM4.valueName = "AI1InputBias";
        rows.add(pmCurrentPM4);

        // AI2 bias mirrors AI1: same signed bounds and scale, at index 3.
        PartTableModel pmCurrentPM5 = new PartTableModel(data.getAI2InputBias(), -100.0, 100.0, 10);
        pmCurrentPM5.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04");
        pmCurrentPM5.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04_ITEM");
        pmCurrentPM5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04_RANGE");
        pmCurrentPM5.valueName = "AI2InputBias";
        rows.add(pmCurrentPM5);

        // Index 4: AI1 positive/negative bias mode, codes 0 to 4, with the shared range text.
        PartTableModel pmCurrentPM6 = new PartTableModel(data.getAI1PosNegBias(), 0, 4);
        pmCurrentPM6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_07");
        pmCurrentPM6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_07_ITEM");
        pmCurrentPM6.range = bundleString;
        pmCurrentPM6.valueName = "AI1PosNegBias";
        rows.add(pmCurrentPM6);

        // Index 5: the AI2 mode shares AI1's range text, but its integer bounds run to 13 rather
        // than 4.
        PartTableModel pmCurrentPM7 = new PartTableModel(data.getAI2PosNegBias(), 0, 13);
        pmCurrentPM7.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_08");
        pmCurrentPM7.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_08_ITEM");
        pmCurrentPM7.range = bundleString;
        pmCurrentPM7.valueName = "AI2PosNegBias";
        rows.add(pmCurrentPM7);

        // Starts at index 4 and covers 2 rows, the P3.07 and P3.08 rows that share bundleString. A
        // row added before index 4 would move those two rows off this span.
        table.addJoinedCell(new CellSpan2(4, 3, 2, 1));

            /** Forward / Reverse */
        PartTableModel pmAdjFreqSource = new PartTableModel(data.getNegFreqReverse(), 0, 1);
        // Negative-frequency reverse switch, 0 or 1.
        pmAdjFreqSource.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10");
        pmAdjFreqSource.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10_ITEM");
        pmAdjFreqSource.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10_RANGE");
        pmAdjFreqSource.valueName = "NegFreqReverse";
        rows.add(pmAdjFreqSource);

        // Gains are signed: -500.0 to 500.0 with scale 10, products -5000 to 5000. P3.12 for AI2
        // repeats these bounds.
        PartTableModel pm10= new PartTableModel(data.getAI1Gain(), -500.0, 500.0, 10);
        pm10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11");
        pm10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11_ITEM");
        pm10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11_RANGE");
        pm10.valueName = "AI1Gain";
        rows.add(pm10);

        PartTableModel pm11= new PartTableModel(data.getAI2Gain(), -500.0, 500.0, 10);
        pm11.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12");
        pm11.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12_ITEM");
        pm11.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12_RANGE");
        pm11.valueName = "AI2Gain";
        rows.add(pm11);

            /** Input Delay Filter */
        PartTableModel pmAi1LpfTime = new PartTableModel(data.getAI1LpfTime(), 0.0, 20.0, 100);
        // Input filter times 0.0 to 20.0 with scale 100, a product of 2000, for both AI1 and AI2.
        pmAi1LpfTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15");
        pmAi1LpfTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15_ITEM");
        pmAi1LpfTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15_RANGE");
        pmAi1LpfTime.valueName = "AI1LpfTime";
        rows.add(pmAi1LpfTime);

        PartTableModel pmAi2LpfTime = new PartTableModel(data.getAI2LpfTime(), 0.0, 20.0, 100);
        pmAi2LpfTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16");
        pmAi2LpfTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16_ITEM");
        pmAi2LpfTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16_RANGE");
        pmAi2LpfTime.valueName = "AI2LpfTime";
        rows.add(pmAi2LpfTime);

        // AI addition switch, 0 or 1.
        PartTableModel pmAiAddition = new PartTableModel(data.getAIAddition(), 0, 1);
        pmAiAddition.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18");
        pmAiAddition.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18_ITEM");
        pmAiAddition.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18_RANGE");
        pmAiAddition.valueName = "AIAddition";
        rows.add(pmAiAddition);

        // Signal loss action codes 0 to 3.
        PartTableModel pmAiSignalLoss = new PartTableModel(data.getAISignalLoss(), 0, 3);
        pmAiSignalLoss.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19");
        pmAiSignalLoss.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19_ITEM");
        pmAiSignalLoss.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19_RANGE");
        pmAiSignalLoss.valueName = "AISignalLoss";
        rows.add(pmAiSignalLoss);

        // Analog output function codes 0 to 10, 12 to 19 and 21 to 23; 11 and 20 are left out.
        // Kept as an array and wrapped by Arrays.asList below.
        Integer[] intArray = new Integer[] {
                0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                12,
                13,
                14,
                15,
                16,
                17,
                18,
                19,
                21,
                22,
                23
        };

        // Arrays.asList wraps intArray without copying, so the row's list and the array share
        // their entries.
        PartTableModel pmAo1Function = new PartTableModel(data.getAO1OutputFunction(), Arrays.asList(intArray));
        pmAo1Function.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20");
        pmAo1Function.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20_ITEM");
        pmAo1Function.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20_RANGE");
        pmAo1Function.valueName = "AO1OutputFunction";
        rows.add(pmAo1Function);

        // Output gain 0.0 to 500.0 with scale 10; unlike the input gains it has no negative half.
        PartTableModel pmAo1Gain = new PartTableModel(data.getAO1OutputGain(), 0.0, 500.0, 10);
        pmAo1Gain.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21");
        pmAo1Gain.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21_ITEM");
        pmAo1Gain.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21_RANGE");
        pmAo1Gain.valueName = "AO1OutputGain";
        rows.add(pmAo1Gain);

        // Output reverse-direction codes 0 to 2.
        PartTableModel pmAo1ReverseDir = new PartTableModel(data.getAO1ReverseDir(), 0, 2);
        pmAo1ReverseDir.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22");
        pmAo1ReverseDir.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22_ITEM");
        pmAo1ReverseDir.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22_RANGE");
        pmAo1ReverseDir.valueName = "AO1ReverseDir";
        rows.add(pmAo1ReverseDir);

        // Output bias keeps the signed -100.0 to 100.0 bounds but with scale 100, where the input
        // biases use 10, so its products run from -10000 to 10000.
        PartTableModel pmAo1Bias = new PartTableModel(data.getAO1OutputBias(), -100.0, 100.0, 100);
        pmAo1Bias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27");
        pmAo1Bias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27_ITEM");
        pmAo1Bias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27_RANGE");
        pmAo1Bias.valueName = "AO1OutputBias";
        rows.add(pmAo1Bias);

        // AI1 terminal input codes 0 to 3; AI2 just below stops at 2.
        PartTableModel pmAiTermInput = new PartTableModel(data.getAI1TermInput(), 0, 3);
        pmAiTermInput.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28");
        pmAiTermInput.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28_ITEM");
        pmAiTermInput.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28_RANGE");
        pmAiTermInput.valueName = "AI1TermInput";
        rows.add(pmAiTermInput);

        PartTableModel pmAiTermInput2 = new PartTableModel(data.getAI2TermInput(), 0, 2);
        pmAiTermInput2.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29");
        pmAiTermInput2.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29_ITEM");
        pmAiTermInput2.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29_RANGE");
        pmAiTermInput2.valueName = "AI2TermInput";
        rows.add(pmAiTermInput2);

        // Output select codes 0 to 2.
        PartTableModel pmAmOutputSelect = new PartTableModel(data.getAO1OutputSelect(), 0, 2);
        pmAmOutputSelect.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31");
        pmAmOutputSelect.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31_ITEM");
        pmAmOutputSelect.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31_RANGE");
        pmAmOutputSelect.valueName = "AO1OutputSelect";
        rows.add(pmAmOutputSelect);

        // DC level percentage 0.0 to 100.0 with scale 100.
        PartTableModel pmAo1DcLevel = new PartTableModel(data.getAO1DcLevel(), 0.0, 100.0, 100);
        pmAo1DcLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32");
        pmAo1DcLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32_ITEM");
        pmAo1DcLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32_RANGE");
        pmAo1DcLevel.valueName = "AO1DcLevel";
        rows.add(pmAo1DcLevel);

        // Output filter time matches the input filters: 0.0 to 20.0 with scale 100.
        PartTableModel pmAo1FilterTime = new PartTableModel(data.getAO1FilterTime(), 0.0, 20.0, 100);
        pmAo1FilterTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35");
        pmAo1FilterTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35_ITEM");
        pmAo1FilterTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35_RANGE");
        pmAo1FilterTime.valueName = "AO1FilterTime";
        rows.add(pmAo1FilterTime);

        // VR input selection 0 or 1; the four VR rows after it repeat the bias, mode, gain and
        // filter rows of AI1.
        PartTableModel pmVrInputSelect = new PartTableModel(data.getVrInputSelect(), 0, 1);
        pmVrInputSelect.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39");
        pmVrInputSelect.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39_ITEM");
        pmVrInputSelect.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39_RANGE");
        pmVrInputSelect.valueName = "VrInputSelect";
        rows.add(pmVrInputSelect);

        // VR bias uses the same -100.0 to 100.0 with scale 10 as AI1 and AI2.
        PartTableModel pmVrInputBias = new PartTableModel(data.getVrInputBias(), -100.0, 100.0, 10);
        pmVrInputBias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40");
        pmVrInputBias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40_ITEM");
        pmVrInputBias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40_RANGE");
        pmVrInputBias.valueName = "VrInputBias";
        rows.add(pmVrInputBias);

        // VR bias mode codes 0 to 4. Unlike P3.07 and P3.08 it reads its own range key instead of
        // bundleString, and it lies outside the joined span.
        PartTableModel pmVrPosNegBias = new PartTableModel(data.getVrPosNegBias(), 0, 4);
        pmVrPosNegBias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41");
        pmVrPosNegBias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41_ITEM");
        pmVrPosNegBias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41_RANGE");
        pmVrPosNegBias.valueName = "VrPosNegBias";
        rows.add(pmVrPosNegBias);

        // VR gain -500.0 to 500.0 with scale 10, like the AI gains.
        PartTableModel pmVrGain = new PartTableModel(data.getVrGain(), -500.0, 500.0, 10);
        pmVrGain.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42");
        pmVrGain.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42_ITEM");
        pmVrGain.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42_RANGE");
        pmVrGain.valueName = "VrGain";
        rows.add(pmVrGain);

        // VR filter time 0.0 to 20.0 with scale 100.
        PartTableModel pmVrFilterTime = new PartTableModel(data.getVrFilterTime(), 0.0, 20.0, 100);
        pmVrFilterTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43");
        pmVrFilterTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43_ITEM");
        pmVrFilterTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43_RANGE");
        pmVrFilterTime.valueName = "VrFilterTime";
        rows.add(pmVrFilterTime);

        // Level source codes 0 to 2.
        PartTableModel pmAiLevelSource = new PartTableModel(data.getAILevelSource(), 0, 2);
        pmAiLevelSource.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44");
        pmAiLevelSource.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44_ITEM");
        pmAiLevelSource.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44_RANGE");
        pmAiLevelSource.valueName = "AILevelSource";
        rows.add(pmAiLevelSource);

        // Upper and lower levels are both -100.0 to 100.0 with scale 100; neither row is checked
        // against the other here.
        PartTableModel pmAiUpperLevel = new PartTableModel(data.getAIUpperLevel(), -100.0, 100.0, 100);
        pmAiUpperLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45");
        pmAiUpperLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45_ITEM");
        pmAiUpperLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45_RANGE");
        pmAiUpperLevel.valueName = "AIUpperLevel";
        rows.add(pmAiUpperLevel);

        PartTableModel pmAiLowerLevel = new PartTableModel(data.getAILowerLevel(), -100.0, 100.0, 100);
        pmAiLowerLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46");
        pmAiLowerLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46_ITEM");
        pmAiLowerLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46_RANGE");
        pmAiLowerLevel.valueName = "AILowerLevel";
        rows.add(pmAiLowerLevel);

        // Curve calculation codes 0 to 3; the rows after it are the AI2 and AI1 curve points.
        PartTableModel pmAiCurveCalc = new PartTableModel(data.getAICurveCalc(), 0, 3);
        pmAiCurveCalc.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50");
        pmAiCurveCalc.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50_ITEM");
        pmAiCurveCalc.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50_RANGE");
        pmAiCurveCalc.valueName = "AICurveCalc";
        rows.add(pmAiCurveCalc);

        // AI2 curve points: low 0.0 to 19.99, mid 0.01 to 19.99, high 5.01 to 20.0, all with scale
        // 100, so the scaled bounds are 0 to 1999, 1 to 1999 and 501 to 2000.
        PartTableModel pmAi2LowPoint = new PartTableModel(data.getAI2LowPoint(), 0.0, 19.99, 100);
        pmAi2LowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
        pmAi2LowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57_ITEM");
        pmAi2LowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57_RANGE");
        pmAi2LowPoint.valueName = "AI2LowPoint";
        rows.add(pmAi2LowPoint);

        // Each AI2 point is followed by its proportion, 0.0 to 100.0 with scale 100.
        PartTableModel pmAi2PropLowPoint = new PartTableModel(data.getAI2PropLowPoint(), 0.0, 100.0, 100);
        pmAi2PropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58");
        pmAi2PropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58_ITEM");
        pmAi2PropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58_RANGE");
        pmAi2PropLowPoint.valueName = "AI2PropLowPoint";
        rows.add(pmAi2PropLowPoint);

        PartTableModel pmAi2MidPoint = new PartTableModel(data.getAI2MidPoint(), 0.01, 19.99, 100);
        pmAi2MidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
        pmAi2MidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59_ITEM");
        pmAi2MidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59_RANGE");
        pmAi2MidPoint.valueName = "AI2MidPoint";
        rows.add(pmAi2MidPoint);

        PartTableModel pmAi2PropMidPoint = new PartTableModel(data.getAI2PropMidPoint(), 0.0, 100.0, 100);
        pmAi2PropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60");
        pmAi2PropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60_ITEM");
        pmAi2PropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60_RANGE");
        pmAi2PropMidPoint.valueName = "AI2PropMidPoint";
        rows.add(pmAi2PropMidPoint);

        // The high point's lower bound 5.01 sits above the low point's 0.0, but the three point
        // ranges overlap and no ordering between them is enforced here.
        PartTableModel pmAi2HighPoint = new PartTableModel(data.getAI2HighPoint(), 5.01, 20.0, 100);
        pmAi2HighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
        pmAi2HighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61_ITEM");
        pmAi2HighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61_RANGE");
        pmAi2HighPoint.valueName = "AI2HighPoint";
        rows.add(pmAi2HighPoint);

        PartTableModel pmAi2PropHighPoint = new PartTableModel(data.getAI2PropHighPoint(), 0.0, 100.0, 100);
        pmAi2PropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62");
        pmAi2PropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62_ITEM");
        pmAi2PropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62_RANGE");
        pmAi2PropHighPoint.valueName = "AI2PropHighPoint";
        rows.add(pmAi2PropHighPoint);

        // AI1 positive curve points use 0.0 to 10.0 with scale 100; their proportions after each
        // point are signed, -100.0 to 100.0.
        PartTableModel pmAi1LowPoint = new PartTableModel(data.getAI1LowPoint(), 0.0, 10.0, 100);
        pmAi1LowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63");
        pmAi1LowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63_ITEM");
        pmAi1LowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63_RANGE");
        pmAi1LowPoint.valueName = "AI1LowPoint";
        rows.add(pmAi1LowPoint);

        // Unlike the AI2 proportions, the AI1 proportions may be negative.
        PartTableModel pmAi1PropLowPoint = new PartTableModel(data.getAI1PropLowPoint(), -100.0, 100.0, 100);
        pmAi1PropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64");
        pmAi1PropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64_ITEM");
        pmAi1PropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64_RANGE");
        pmAi1PropLowPoint.valueName = "AI1PropLowPoint";
        rows.add(pmAi1PropLowPoint);

        PartTableModel pmAi1MidPoint = new PartTableModel(data.getAI1MidPoint(), 0.0, 10.0, 100);
        pmAi1MidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65");
        pmAi1MidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65_ITEM");
        pmAi1MidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65_RANGE");
        pmAi1MidPoint.valueName = "AI1MidPoint";
        rows.add(pmAi1MidPoint);

        PartTableModel pmAi1PropMidPoint = new PartTableModel(data.getAI1PropMidPoint(), -100.0, 100.0, 100);
        pmAi1PropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66");
        pmAi1PropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66_ITEM");
        pmAi1PropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66_RANGE");
        pmAi1PropMidPoint.valueName = "AI1PropMidPoint";
        rows.add(pmAi1PropMidPoint);

        PartTableModel pmAi1HighPoint = new PartTableModel(data.getAI1HighPoint(), 0.0, 10.0, 100);
        pmAi1HighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67");
        pmAi1HighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67_ITEM");
        pmAi1HighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67_RANGE");
        pmAi1HighPoint.valueName = "AI1HighPoint";
        rows.add(pmAi1HighPoint);

        PartTableModel pmAi1PropHighPoint = new PartTableModel(data.getAI1PropHighPoint(), -100.0, 100.0, 100);
        pmAi1PropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68");
        pmAi1PropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68_ITEM");
        pmAi1PropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68_RANGE");
        pmAi1PropHighPoint.valueName = "AI1PropHighPoint";
        rows.add(pmAi1PropHighPoint);

        // AI1 negative-side points mirror the positive side with bounds -10.0 to 0.0 and scale
        // 100. The order is high, mid, then low, P3.69 to P3.74, each point followed by its signed
        // proportion.
        PartTableModel pmAi1NegHighPoint = new PartTableModel(data.getAI1NegHighPoint(), -10.0, 0.0, 100);
        pmAi1NegHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69");
        pmAi1NegHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69_ITEM");
        pmAi1NegHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69_RANGE");
        pmAi1NegHighPoint.valueName = "AI1NegHighPoint";
        rows.add(pmAi1NegHighPoint);

        PartTableModel pmAi1NegPropHighPoint = new PartTableModel(data.getAI1NegPropHighPoint(), -100.0, 100.0, 100);
        pmAi1NegPropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70");
        pmAi1NegPropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70_ITEM");
        pmAi1NegPropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70_RANGE");
        pmAi1NegPropHighPoint.valueName = "AI1NegPropHighPoint";
        rows.add(pmAi1NegPropHighPoint);

        PartTableModel pmAi1NegMidPoint = new PartTableModel(data.getAI1NegMidPoint(), -10.0, 0.0, 100);
        pmAi1NegMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71");
        pmAi1NegMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71_ITEM");
        pmAi1NegMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71_RANGE");
        pmAi1NegMidPoint.valueName = "AI1NegMidPoint";
        rows.add(pmAi1NegMidPoint);

        // The call spans two lines but uses the same signed proportion bounds as its neighbours.
        PartTableModel pmAi1NegPropMidPoint = new PartTableModel(data.getAI1NegPropMidPoint(),
                -100.0, 100.0, 100);
        pmAi1NegPropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72");
        pmAi1NegPropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72_ITEM");
        pmAi1NegPropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72_RANGE");
        pmAi1NegPropMidPoint.valueName = "AI1NegPropMidPoint";
        rows.add(pmAi1NegPropMidPoint);

        PartTableModel pmAi1NegLowPoint = new PartTableModel(data.getAI1NegLowPoint(), -10.0, 0.0, 100);
        pmAi1NegLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73");
        pmAi1NegLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73_ITEM");
        pmAi1NegLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73_RANGE");
        pmAi1NegLowPoint.valueName = "AI1NegLowPoint";
        rows.add(pmAi1NegLowPoint);

        PartTableModel pmAi1NegPropLowPoint = new PartTableModel(data.getAI1NegPropLowPoint(), -100.0, 100.0, 100);
        pmAi1NegPropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74");
        pmAi1NegPropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74_ITEM");
        pmAi1NegPropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74_RANGE");
        pmAi1NegPropLowPoint.valueName = "AI1NegPropLowPoint";
        rows.add(pmAi1NegPropLowPoint);

        // Ten extra rows follow P3.74; they come well after index 5, so the joined span at index 4
        // is unaffected.
        rows.addAll(PartTableModel.createRows(10));

        model.setRows(rows);
    }

/**
 * Builds the rows for the GS20 configuration tables. Each row pairs a drive value with its label
 * texts and the bounds it may take.
 */
	// Fills the model with the P4 parameter group: multi-step speed frequencies and PLC buffers.
	public static void fillStepSpeedTable(final JoinedCellsTable table, final SortableTableModel2 model, final AdcGs20MultiStepSpeedData data) {
		// final fixes the reference only; rows are still added to the vector below.
		final Vector<PartTableModel> rows = new Vector<PartTableModel>();

		// Fifteen step-speed frequencies P4.00 to P4.14, all 0.0 to 599.0 with scale 100.
		// StepSpeedFreqN reads key P4_(N-1), so StepSpeedFreq1 reads P4_00 and StepSpeedFreq15
		// reads P4_14.
		PartTableModel row = new PartTableModel(data.getStepSpeedFreq1(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_00");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_00_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_00_RANGE");
		row.valueName = "StepSpeedFreq1";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq2(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_01");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_01_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_01_RANGE");
		row.valueName = "StepSpeedFreq2";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq3(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_02");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_02_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_02_RANGE");
		row.valueName = "StepSpeedFreq3";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq4(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_03");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_03_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_03_RANGE");
		row.valueName = "StepSpeedFreq4";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq5(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_04");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_04_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_04_RANGE");
		row.valueName = "StepSpeedFreq5";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq6(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_05");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_05_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_05_RANGE");
		row.valueName = "StepSpeedFreq6";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq7(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_06");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_06_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_06_RANGE");
		row.valueName = "StepSpeedFreq7";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq8(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_07");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_07_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_07_RANGE");
		row.valueName = "StepSpeedFreq8";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq9(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_08");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_08_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_08_RANGE");
		row.valueName = "StepSpeedFreq9";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq10(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_09");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_09_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_09_RANGE");
		row.valueName = "StepSpeedFreq10";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq11(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_10");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_10_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_10_RANGE");
		row.valueName = "StepSpeedFreq11";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq12(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_11");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_11_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_11_RANGE");
		row.valueName = "StepSpeedFreq12";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq13(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_12");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_12_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_12_RANGE");
		row.valueName = "StepSpeedFreq13";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq14(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_13");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_13_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_13_RANGE");
		row.valueName = "StepSpeedFreq14";
		rows.add(row);

		// Last step speed, StepSpeedFreq15 on P4_14; the next row jumps to P4.50.
		row = new PartTableModel(data.getStepSpeedFreq15(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_14");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_14_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_14_RANGE");
		row.valueName = "StepSpeedFreq15";
		rows.add(row);

		// Twenty PLC buffers P4.50 to P4.69, each a plain integer 0 to 65535. PlcBufferN reads key
		// P4_(50+N), so PlcBuffer0 reads P4_50 and PlcBuffer19 reads P4_69.
		row = new PartTableModel(data.getPlcBuffer0(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_50");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_50_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_50_RANGE");
		row.valueName = "PlcBuffer0";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer1(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_51");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_51_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_51_RANGE");
		row.valueName = "PlcBuffer1";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer2(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_52");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_52_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_52_RANGE");
		row.valueName = "PlcBuffer2";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer3(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_53");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_53_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_53_RANGE");
		row.valueName = "PlcBuffer3";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer4(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_54");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_54_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_54_RANGE");
		row.valueName = "PlcBuffer4";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer5(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_55");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_55_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_55_RANGE");
		row.valueName = "PlcBuffer5";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer6(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_56");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_56_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_56_RANGE");
		row.valueName = "PlcBuffer6";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer7(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_57");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_57_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_57_RANGE");
		row.valueName = "PlcBuffer7";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer8(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_58");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_58_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_58_RANGE");
		row.valueName = "PlcBuffer8";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer9(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_59");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_59_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_59_RANGE");
		row.valueName = "PlcBuffer9";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer10(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_60");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_60_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_60_RANGE");
		row.valueName = "PlcBuffer10";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer11(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_61");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_61_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_61_RANGE");
		row.valueName = "PlcBuffer11";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer12(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_62");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_62_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_62_RANGE");
		row.valueName = "PlcBuffer12";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer13(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_63");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_63_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_63_RANGE");
		row.valueName = "PlcBuffer13";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer14(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_64");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_64_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_64_RANGE");
		row.valueName = "PlcBuffer14";
		rows.add(row);

		// Buffer 15 on P4_65; buffers 16 to 19 continue the same pattern up to P4_69.
		row = new PartTableModel(data.getPlcBuffer15(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_65");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_65_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_65_RANGE");
		row.valueName = "PlcBuffer15";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer16(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_66");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_66_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_66_RANGE");
		row.valueName = "PlcBuffer16";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer17(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_67");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_67_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_67_RANGE");
		row.valueName = "PlcBuffer17";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer18(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_68");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_68_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_68_RANGE");
		row.valueName = "PlcBuffer18";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer19(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_69");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_69_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P4_69_RANGE");
		row.valueName = "PlcBuffer19";
		rows.add(row);

		// Ten extra rows come after PlcBuffer19.
		rows.addAll(PartTableModel.createRows(10));

		model.setRows(rows);
	}

	/**
	 * Builds the P5 motor rows for up to four motors plus a permanent-magnet motor. Rated-amp
	 * bounds come from the drive module, and a full-load current of exactly 0.0 in the data is
	 * replaced by the module's default rating before its row is built; the replacement lives only
	 * in a local, so the data object itself is not written.
	 */
	public static void buildMotorParamRows(JoinedCellsTable table, SortableTableModel2 model,
			AdcGs20MotorData data, AdcGsDriveModule module) {
		
		// Raw type on the left with a diamond on the right: the variable stays raw, so rows of any
		// class would compile.
		Vector newRows = new Vector<>();
		
		// Auto-tuning codes 0, 1, 2, 5, 6, 12 and 13; the other values between 0 and 13 are left
		// out.
		List autoTuningChoiceList = Arrays.asList(new Integer [] {0,1,2,5,6,12,13});
		PartTableModel motorAutoTuning = new PartTableModel(data.getMotorAutoTuning(), autoTuningChoiceList);
		motorAutoTuning.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00");
		motorAutoTuning.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00_ITEM");
		motorAutoTuning.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_00_RANGE");
		motorAutoTuning.valueName = "MotorAutoTuning";
		newRows.add(motorAutoTuning);
		
		// an unset full load current falls back to the drive's default rating
		float defaultFullLoadAmps = data.getM1FullLoadAmps();
		// Exact float comparison: only a stored 0.0 is replaced, so 0.01 stays as it is. For
		// example, data 0.0 with a module default of 7.5 shows 7.5, while data 6.2 shows 6.2.
		if (defaultFullLoadAmps == 0.0f) {
			// floatValue() is called on the returned object, so the module must provide a default
			// rating whenever a full-load value is 0.0.
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		// Bounds come from the module's minimum and maximum rated amps with scale 100; the value
		// is either the data value or the default chosen just above.
		PartTableModel motor1FullLoadAmps = new PartTableModel( defaultFullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(),100);
		motor1FullLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_01");
		motor1FullLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_01_ITEM");
		motor1FullLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_01_RANGE");
		motor1FullLoadAmps.valueName = "M1FullLoadAmps";
		newRows.add(motor1FullLoadAmps);
		
		// Rated power 0.0 to 655.35 with scale 100: 655.35 × 100 = 65535.
		PartTableModel motor1RatedPower = new PartTableModel(data.getM1RatedPower(),0.0,655.35,100);
		motor1RatedPower.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_02");
		motor1RatedPower.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_02_ITEM");
		motor1RatedPower.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_02_RANGE");
		motor1RatedPower.valueName = "M1RatedPower";
		newRows.add(motor1RatedPower);

		// Integer bounds 334 to 4560 for base speed; the same pair is used for motors 2, 3 and 4.
		PartTableModel motor1BaseSpeed = new PartTableModel( data.getM1BaseSpeed(),334,4560);
		motor1BaseSpeed.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03");
		motor1BaseSpeed.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03_ITEM");
		motor1BaseSpeed.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_03_RANGE");
		motor1BaseSpeed.valueName = "M1BaseSpeed";
		newRows.add(motor1BaseSpeed);
		
		// Even pole counts 2 to 20; this one list is shared by all four motors' pole rows, so odd
		// counts are never among the choices.
		List poleList = Arrays.asList(new Integer [] {2,4,6,8,10,12,14,16,18,20});
		PartTableModel motor1NumPoles = new PartTableModel( data.getM1NumberOfPoles(),poleList);
		motor1NumPoles.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_04");
		motor1NumPoles.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_04_ITEM");
		motor1NumPoles.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_04_RANGE");
		motor1NumPoles.valueName = "M1NumberOfPoles";
		newRows.add(motor1NumPoles);

		// No-load current 0.0 up to the module's default rating, not its maximum.
		PartTableModel motor1NoLoadAmps = new PartTableModel( data.getM1NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor1NoLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_05");
		motor1NoLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_05_ITEM");
		motor1NoLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_05_RANGE");
		motor1NoLoadAmps.valueName = "M1NoLoadAmps";
		newRows.add(motor1NoLoadAmps);

		// Resistances 0.0 to 65.535 with scale 1000: 65.535 × 1000 = 65535. Rotor resistance below
		// uses the same bounds.
		PartTableModel motor1StatorResistance = new PartTableModel( data.getM1StatorResistance(),0.0,65.535,1000);
		motor1StatorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_06");
		motor1StatorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_06_ITEM");
		motor1StatorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_06_RANGE");
		motor1StatorResistance.valueName = "M1StatorResistance";
		newRows.add(motor1StatorResistance);

		PartTableModel motor1RotorResistance = new PartTableModel( data.getM1RotorResistance(),0.0,65.535,1000);
		motor1RotorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_07");
		motor1RotorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_07_ITEM");
		motor1RotorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_07_RANGE");
		motor1RotorResistance.valueName = "M1RotorResistance";
		newRows.add(motor1RotorResistance);

		// Inductances 0.0 to 6553.5 with scale 10: 6553.5 × 10 = 65535. Stator inductance below
		// uses the same bounds.
		PartTableModel motor1MagnetInductance = new PartTableModel( data.getM1MagnetInductance(), 0.0, 6553.5,10);
		motor1MagnetInductance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_08");
		motor1MagnetInductance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_08_ITEM");
		motor1MagnetInductance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_08_RANGE");
		motor1MagnetInductance.valueName = "M1MagnetInductance";
		newRows.add(motor1MagnetInductance);

		PartTableModel motor1StatorInductance = new PartTableModel( data.getM1StatorInductance(), 0.0,6553.5,10);
		motor1StatorInductance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_09");
		motor1StatorInductance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_09_ITEM");
		motor1StatorInductance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_09_RANGE");
		motor1StatorInductance.valueName = "M1StatorInductance";
		newRows.add(motor1StatorInductance);

		// defaultFullLoadAmps is reused: it is reassigned from motor 2's data here, so motor 1's
		// value no longer affects it.
		defaultFullLoadAmps = data.getM2FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		// Motor 2 full-load current uses the same module bounds as motor 1.
		PartTableModel motor2FullLoadAmps = new PartTableModel( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor2FullLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_13");
		motor2FullLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_13_ITEM");
		motor2FullLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_13_RANGE");
		motor2FullLoadAmps.valueName = "M2FullLoadAmps";
		newRows.add(motor2FullLoadAmps);

		PartTableModel motor2RatedPower = new PartTableModel( data.getM2RatedPower(),0.0,655.35,100);
		// Three assignments share one line here and in the following motor 2 blocks; they run in
		// order exactly as if written on separate lines.
		motor2RatedPower.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_14"); motor2RatedPower.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_14_ITEM"); motor2RatedPower.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_14_RANGE");
		motor2RatedPower.valueName = "M2RatedPower";
		newRows.add(motor2RatedPower);

		PartTableModel motor2BaseSpeed = new PartTableModel( data.getM2BaseSpeed(),334,4560);
		motor2BaseSpeed.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15"); motor2BaseSpeed.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15_ITEM"); motor2BaseSpeed.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_15_RANGE");
		motor2BaseSpeed.valueName = "M2BaseSpeed";
		newRows.add(motor2BaseSpeed);

		// Same even pole list as motor 1.
		PartTableModel motor2NumPoles = new PartTableModel( data.getM2NumberOfPoles(),poleList);
		motor2NumPoles.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_16"); motor2NumPoles.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_16_ITEM"); motor2NumPoles.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_16_RANGE");
		motor2NumPoles.valueName = "M2NumberOfPoles";
		newRows.add(motor2NumPoles);

		// Motor 2 no-load current is bounded by the module's maximum rated amps, where motors 1, 3
		// and 4 use the default rating.
		PartTableModel motor2NoLoadAmps = new PartTableModel( data.getM2NoLoadAmps(), 0.0,module.getMaxRatedAmps().floatValue(),100);
		motor2NoLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_17"); motor2NoLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_17_ITEM"); motor2NoLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_17_RANGE");
		motor2NoLoadAmps.valueName = "M2NoLoadAmps";
		newRows.add(motor2NoLoadAmps);

		PartTableModel motor2StatorResistance = new PartTableModel( data.getM2StatorResistance(), 0.0,65.535,1000);
		motor2StatorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_18"); motor2StatorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_18_ITEM"); motor2StatorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_18_RANGE");
		motor2StatorResistance.valueName = "M2StatorResistance";
		newRows.add(motor2StatorResistance);

		PartTableModel motor2RotorResistance = new PartTableModel( data.getM2RotorResistance(), 0.0,65.535,1000);
		motor2RotorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_19"); motor2RotorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_19_ITEM"); motor2RotorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_19_RANGE");
		motor2RotorResistance.valueName = "M2RotorResistance";
		newRows.add(motor2RotorResistance);

		PartTableModel motor2MagnetInductance = new PartTableModel( data.getM2MagnetInductance(), 0.0,6553.5,10);
		motor2MagnetInductance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_20"); motor2MagnetInductance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_20_ITEM"); motor2MagnetInductance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_20_RANGE");
		motor2MagnetInductance.valueName = "M2MagnetInductance";
		newRows.add(motor2MagnetInductance);

		PartTableModel motor2StatorInductance = new PartTableModel( data.getM2StatorInductance(), 0.0,6553.5,10);
		motor2StatorInductance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_21"); motor2StatorInductance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_21_ITEM"); motor2StatorInductance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_21_RANGE");
		motor2StatorInductance.valueName = "M2StatorInductance";
		newRows.add(motor2StatorInductance);

		// Motor selection codes 1 to 4; 0 is below the lower bound.
		PartTableModel motorSelection = new PartTableModel( data.getMotorSelection(), 1, 4);
		motorSelection.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_22"); motorSelection.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_22_ITEM"); motorSelection.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_22_RANGE");
		motorSelection.valueName = "MotorSelection";
		newRows.add(motorSelection);

		// Frequency for the connection switch, 0.0 to 599.0 with scale 100.
		PartTableModel motorFreqConnection = new PartTableModel( data.getMotorFreqConnection(), 0.0,599.0,100);
		motorFreqConnection.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_23"); motorFreqConnection.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_23_ITEM"); motorFreqConnection.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_23_RANGE");
		motorFreqConnection.valueName = "MotorFreqConnection";
		newRows.add(motorFreqConnection);
		
		// Connection switch, 0 or 1.
		PartTableModel motorConnectionSwitch = new PartTableModel( data.getMotorConnectionSwitch(), 0,1);
		motorConnectionSwitch.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_24"); motorConnectionSwitch.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_24_ITEM"); motorConnectionSwitch.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_24_RANGE");
		motorConnectionSwitch.valueName = "MotorConnectionSwitch";
		newRows.add(motorConnectionSwitch);
		
		// Switch delay 0.0 to 60.0 with scale 1000, a product of 60000.
		PartTableModel switchDelayTime = new PartTableModel( data.getSwitchDelayTime(), 0.0,60.0,1000);
		switchDelayTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_25"); switchDelayTime.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_25_ITEM"); switchDelayTime.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_25_RANGE");
		switchDelayTime.valueName = "SwitchDelayTime";
		newRows.add(switchDelayTime);
		
		// Minutes 0 to 1439, which is 24 × 60 − 1; the day count follows in P5.32.
		PartTableModel operationTimeMin = new PartTableModel( data.getOperationTimeMin(), 0,1439);
		operationTimeMin.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_31"); operationTimeMin.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_31_ITEM"); operationTimeMin.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_31_RANGE");
		operationTimeMin.valueName = "OperationTimeMin";
		newRows.add(operationTimeMin);
		
		// Day count 0 to 65535.
		PartTableModel operationTimeDay = new PartTableModel( data.getOperationTimeDay(), 0,65535);
		operationTimeDay.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_32"); operationTimeDay.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_32_ITEM"); operationTimeDay.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_32_RANGE");
		operationTimeDay.valueName = "OperationTimeDay";
		newRows.add(operationTimeDay);
		
		// Permanent-magnet selection codes 0 to 2; the P5.34 to P5.43 rows after it hold that
		// motor's data.
		PartTableModel motorPermMagnetSelect = new PartTableModel( data.getMotorPermMagnetSelect(), 0,2);
		motorPermMagnetSelect.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_33"); motorPermMagnetSelect.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_33_ITEM"); motorPermMagnetSelect.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_33_RANGE");
		motorPermMagnetSelect.valueName = "MotorPermMagnetSelect";
		newRows.add(motorPermMagnetSelect);
		
		// Third use of the zero fallback, here for the permanent-magnet full-load current.
		defaultFullLoadAmps = data.getPermMagnetFullLoad();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}
		
		// Lower bound is 0.0 here, while the induction motor rows start at the module's minimum
		// rated amps.
		PartTableModel permMagnetFullLoad = new PartTableModel( defaultFullLoadAmps,0.0,module.getMaxRatedAmps().floatValue(),100);
		permMagnetFullLoad.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_34"); permMagnetFullLoad.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_34_ITEM"); permMagnetFullLoad.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_34_RANGE");
		permMagnetFullLoad.valueName = "PermMagnetFullLoad";
		newRows.add(permMagnetFullLoad);
		
		// Permanent-magnet rated power shares the 0.0 to 655.35 bounds of the induction motors.
		PartTableModel permMagnetRatedPower = new PartTableModel( data.getPermMagnetRatedPower(),0.0,655.35,100);
		permMagnetRatedPower.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_35"); permMagnetRatedPower.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_35_ITEM"); permMagnetRatedPower.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_35_RANGE");
		permMagnetRatedPower.valueName = "PermMagnetRatedPower";
		newRows.add(permMagnetRatedPower);
		
		// Rated speed 0 to 65535, wider than the 334 to 4560 used for the induction motors.
		PartTableModel permMagnetRatedSpeed = new PartTableModel( data.getPermMagnetRatedSpeed(), 0,65535);
		permMagnetRatedSpeed.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_36"); permMagnetRatedSpeed.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_36_ITEM"); permMagnetRatedSpeed.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_36_RANGE");
		permMagnetRatedSpeed.valueName = "PermMagnetRatedSpeed";
		newRows.add(permMagnetRatedSpeed);
		
		// Pole count as plain integers 0 to 65535, not the even pole list. The valueName keeps the
		// lower-case "of" of the getter getPermMagnetNumberofPoles.
		PartTableModel permMagnetNumberOfPoles = new PartTableModel( data.getPermMagnetNumberofPoles(), 0,65535);
		permMagnetNumberOfPoles.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_37"); permMagnetNumberOfPoles.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_37_ITEM"); permMagnetNumberOfPoles.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_37_RANGE");
		permMagnetNumberOfPoles.valueName = "PermMagnetNumberofPoles";
		newRows.add(permMagnetNumberOfPoles);
		
		// Resistance with the same 0.0 to 65.535, scale 1000 as the motor rows; P5.38 has no row.
		PartTableModel permMagnetStatorResistance = new PartTableModel( data.getPermMagnetStatorResistance(), 0.0,65.535,1000);
		permMagnetStatorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_39"); permMagnetStatorResistance.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_39_ITEM"); permMagnetStatorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_39_RANGE");
		permMagnetStatorResistance.valueName = "PermMagnetStatorResistance";
		newRows.add(permMagnetStatorResistance);
		
		// Ld and Lq inductances 0.0 to 655.35 with scale 100, a different split from the 6553.5
		// with 10 used for the induction motors; both products are 65535.
		PartTableModel permMagnetSyncLd = new PartTableModel( data.getPermMagnetSyncLd(), 0.0,655.35,100);
		permMagnetSyncLd.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_40"); permMagnetSyncLd.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_40_ITEM"); permMagnetSyncLd.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_40_RANGE");
		permMagnetSyncLd.valueName = "PermMagnetSyncLd";
		newRows.add(permMagnetSyncLd);
		
		PartTableModel permMagnetSyncLq = new PartTableModel( data.getPermMagnetSyncLq(), 0.0,655.35,100);
		permMagnetSyncLq.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_41"); permMagnetSyncLq.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_41_ITEM"); permMagnetSyncLq.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_41_RANGE");
		permMagnetSyncLq.valueName = "PermMagnetSyncLq";
		newRows.add(permMagnetSyncLq);
		
		// Ke constant 0 to 65535 as an integer; P5.42 has no row.
		PartTableModel permMagnetSyncKe = new PartTableModel( data.getPermMagnetSyncKe(), 0,65535);
		permMagnetSyncKe.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_43"); permMagnetSyncKe.item       =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_43_ITEM"); permMagnetSyncKe.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_43_RANGE");
		permMagnetSyncKe.valueName = "PermMagnetSyncKe";
		newRows.add(permMagnetSyncKe);
		
		// Motor 3 rows start at P5.64; defaultFullLoadAmps is reassigned again, now from motor 3's
		// data.
		defaultFullLoadAmps = data.getM3FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		PartTableModel motor3FullLoadAmps = new PartTableModel( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor3FullLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_64"); motor3FullLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_64_ITEM"); motor3FullLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_64_RANGE");
		motor3FullLoadAmps.valueName = "M3FullLoadAmps";
		newRows.add(motor3FullLoadAmps);

		PartTableModel motor3RatedPower = new PartTableModel( data.getM3RatedPower(),0.0,655.35,100);
		motor3RatedPower.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_65"); motor3RatedPower.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_65_ITEM"); motor3RatedPower.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_65_RANGE");
		motor3RatedPower.valueName = "M3RatedPower";
		newRows.add(motor3RatedPower);

		PartTableModel motor3BaseSpeed = new PartTableModel( data.getM3BaseSpeed(),334,4560);
		motor3BaseSpeed.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66"); motor3BaseSpeed.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66_ITEM"); motor3BaseSpeed.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_66_RANGE");
		motor3BaseSpeed.valueName = "M3BaseSpeed";
		newRows.add(motor3BaseSpeed);

		PartTableModel motor3NumPoles = new PartTableModel( data.getM3NumberOfPoles(),poleList);
		motor3NumPoles.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_67"); motor3NumPoles.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_67_ITEM"); motor3NumPoles.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_67_RANGE");
		motor3NumPoles.valueName = "M3NumberOfPoles";
		newRows.add(motor3NumPoles);

		// Motor 3 gets only five rows after full-load current: power, speed, poles, no-load
		// current and stator resistance; there are no rotor resistance or inductance rows.
		PartTableModel motor3NoLoadAmps = new PartTableModel( data.getM3NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor3NoLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_68"); motor3NoLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_68_ITEM"); motor3NoLoadAmps.range      =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_68_RANGE");
		motor3NoLoadAmps.valueName = "M3NoLoadAmps";
		newRows.add(motor3NoLoadAmps);

		PartTableModel motor3StatorResistance = new PartTableModel( data.getM3StatorResistance(), 0.0,65.535,1000);
		motor3StatorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_69"); motor3StatorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_69_ITEM"); motor3StatorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_69_RANGE");
		motor3StatorResistance.valueName = "M3StatorResistance";
		newRows.add(motor3StatorResistance);
		
		// Motor 4 repeats the motor 3 set at P5.70 to P5.75, with its own zero fallback.
		defaultFullLoadAmps = data.getM4FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		PartTableModel motor4FullLoadAmps = new PartTableModel( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor4FullLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_70"); motor4FullLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_70_ITEM"); motor4FullLoadAmps.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_70_RANGE");
		motor4FullLoadAmps.valueName = "M4FullLoadAmps";
		newRows.add(motor4FullLoadAmps);

		PartTableModel motor4RatedPower = new PartTableModel( data.getM4RatedPower(),0.0,655.35,100);
		motor4RatedPower.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_71"); motor4RatedPower.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_71_ITEM"); motor4RatedPower.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_71_RANGE");
		motor4RatedPower.valueName = "M4RatedPower";
		newRows.add(motor4RatedPower);

		PartTableModel motor4BaseSpeed = new PartTableModel( data.getM4BaseSpeed(),334,4560);
		motor4BaseSpeed.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72"); motor4BaseSpeed.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72_ITEM"); motor4BaseSpeed.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_72_RANGE");
		motor4BaseSpeed.valueName = "M4BaseSpeed";
		newRows.add(motor4BaseSpeed);

		PartTableModel motor4NumPoles = new PartTableModel( data.getM4NumberOfPoles(),poleList);
		motor4NumPoles.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_73"); motor4NumPoles.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_73_ITEM"); motor4NumPoles.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_73_RANGE");
		motor4NumPoles.valueName = "M4NumberOfPoles";
		newRows.add(motor4NumPoles);

		// Motor 4 no-load current is bounded by the default rating, like motors 1 and 3.
		PartTableModel motor4NoLoadAmps = new PartTableModel( data.getM4NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor4NoLoadAmps.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_74"); motor4NoLoadAmps.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_74_ITEM"); motor4NoLoadAmps.range      =ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_74_RANGE");
		motor4NoLoadAmps.valueName = "M4NoLoadAmps";
		newRows.add(motor4NoLoadAmps);

		PartTableModel motor4StatorResistance = new PartTableModel( data.getM4StatorResistance(), 0.0,65.535,1000);
		motor4StatorResistance.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_75"); motor4StatorResistance.item       = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_75_ITEM"); motor4StatorResistance.range      = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P5_75_RANGE");
		motor4StatorResistance.valueName = "M4StatorResistance";
		newRows.add(motor4StatorResistance);
		
		// PartTableModel.createRows(10) adds ten more rows after the parameter rows. Any new parameter
		// row must be added above this call, or it will appear after those ten.
		newRows.addAll(PartTableModel.createRows(10));
		// The vector is passed once, after the ten extra rows.
		model.setRows(newRows);
		
		return;
	}

/*
 * Builds the GS20 protection parameter rows; the drive's nameplate voltage selects
 * the low-voltage and over-voltage stall limits.
 */
	public static void buildProtectionTable(final JoinedCellsTable table,
			final SortableTableModel2 model, final AdcGs20ProtectionData protectionParameters,
			final AdcGsDriveModule drive) {
		// Raw Vector holding the P6 rows in parameter order.
		final Vector rows = new Vector();
		ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "FAULT_RECORD");

		// Nameplate voltage read once; it sets both the numeric bounds below and which range key
		// each voltage row reads.
		final int voltage = drive.getNameplateVoltage();
		double lvLow = 0.0;
		double lvUpper = 0.0;
		double maxStallOvVlt = 0.0;
		// Three bounds chosen together: a 460 V drive gets a low-voltage level of 300.0 to 440.0
		// and a stall ceiling of 900.0.
		if (voltage == 460) {
			lvLow = 300.0;
			lvUpper = 440.0;
			maxStallOvVlt = 900.0;
		} else if (voltage == 575) {
			// A 575 V drive gets 375.0 to 550.0 and a stall ceiling of 1000.0.
			lvLow = 375.0;
			lvUpper = 550.0;
			maxStallOvVlt = 1000.0;
		} else {
			// 230 V, 115 V and any other voltage share 150.0 to 220.0 and 390.0. For voltages
			// outside those four, the bounds are set here but the range chains below pick no key.
			lvLow = 150.0;
			lvUpper = 220.0;
			maxStallOvVlt = 390.0;
		}

		// Low-voltage level uses the lvLow to lvUpper pair with scale 10, for example products
		// 3000 to 4400 on a 460 V drive.
		PartTableModel row = new PartTableModel(protectionParameters.getLowVoltageLevel(), lvLow, lvUpper, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_00");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_00_ITEM");
		if (voltage == 230 || voltage == 115) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_00_RANGE");
		} else if (voltage == 460) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_00_RANGE_460");
		} else if (voltage == 575) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_00_RANGE_575");
		}

		row.valueName = "LowVoltageLevel";
		rows.add(row);

		// Over-voltage stall runs from 0.0 to the voltage-dependent ceiling with scale 10, so up
		// to 3900 on a 230 V drive.
		row = new PartTableModel(protectionParameters.getOverVoltStall(), 0.0, maxStallOvVlt, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_01");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_01_ITEM");
		if (voltage == 230 || voltage == 115) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_01_RANGE");
		} else if (voltage == 460) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_01_RANGE_460");
		} else if (voltage == 575) {
			row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_01_RANGE_575");
		}

		row.valueName = "OverVoltStall";
		rows.add(row);

		// Stall selection, 0 or 1.
		row = new PartTableModel(protectionParameters.getOverVoltStallSel(), 0, 1);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_02");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_02_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_02_RANGE");
		row.valueName = "OverVoltStallSel";
		rows.add(row);

		// Over-current stall percentages, integers 0 to 200, for acceleration here and for
		// operation in P6.04.
		row = new PartTableModel(protectionParameters.getOverCurrentStallAccel(), 0, 200);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_03");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_03_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_03_RANGE");
		row.valueName = "OverCurrentStallAccel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getOverCurrentStallOper(), 0, 200);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_04");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_04_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_04_RANGE");
		row.valueName = "OverCurrentStallOper";
		rows.add(row);

		// Stall accel/decel time selection codes 0 to 5.
		row = new PartTableModel(protectionParameters.getAccelDecelTimeStall(), 0, 5);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_05");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_05_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_05_RANGE");
		row.valueName = "AccelDecelTimeStall";
		rows.add(row);

		// Motor 1 over-torque select, level and time; motor 2 repeats the same three rows at P6.09
		// to P6.11 with identical bounds.
		row = new PartTableModel(protectionParameters.getM1OverTorqueSelect(), 0, 4);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_06");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_06_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_06_RANGE");
		row.valueName = "M1OverTorqueSelect";
		rows.add(row);

		// Level starts at 10, not 0: integers 10 to 250.
		row = new PartTableModel(protectionParameters.getM1OverTorqueLevel(), 10, 250);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_07");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_07_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_07_RANGE");
		row.valueName = "M1OverTorqueLevel";
		rows.add(row);

		// Time 0.1 to 60.0 with scale 10, so products 1 to 600.
		row = new PartTableModel(protectionParameters.getM1OverTorqueTime(), 0.1, 60.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_08");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_08_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_08_RANGE");

		row.valueName = "M1OverTorqueTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueSelect(), 0, 4);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_09");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_09_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_09_RANGE");
		row.valueName = "M2OverTorqueSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueLevel(), 10, 250);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_10");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_10_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_10_RANGE");
		row.valueName = "M2OverTorqueLevel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueTime(), 0.1, 60.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_11");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_11_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_11_RANGE");
		row.valueName = "M2OverTorqueTime";
		rows.add(row);

		// Current limit integer 0 to 250.
		row = new PartTableModel(protectionParameters.getCurrentLimit(), 0, 250);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_12");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_12_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_12_RANGE");
		row.valueName = "CurrentLimit";
		rows.add(row);

		// Thermal relay selection codes 0 to 2.
		row = new PartTableModel(protectionParameters.getM1ThermRelaySelect1(), 0, 2);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_13");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_13_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_13_RANGE");
		row.valueName = "M1ThermRelaySelect1";
		rows.add(row);

		// Thermal relay time 30.0 to 600.0 with scale 10, products 300 to 6000.
		row = new PartTableModel(protectionParameters.getM1ThermRelayTime1(), 30.0, 600.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_14");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_14_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_14_RANGE");
		row.valueName = "M1ThermRelayTime1";
		rows.add(row);

		// Overheat level 0.0 to 110.0 with scale 10.
		row = new PartTableModel(protectionParameters.getTempOverheatLevel(), 0.0, 110.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_15");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_15_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_15_RANGE");
		row.valueName = "TempOverheatLevel";
		rows.add(row);

		// Stall prevention limit 0 to 100.
		row = new PartTableModel(protectionParameters.getStallPrevLimit(), 0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_16");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_16_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_16_RANGE");
		row.valueName = "StallPrevLimit";
		rows.add(row);

		// Four fault output fields P6.23 to P6.26, each the full 0 to 65535 integer range.
		row = new PartTableModel(protectionParameters.getFaultOutput1(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_23");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_23_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_23_RANGE");
		row.valueName = "FaultOutput1";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput2(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_24");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_24_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_24_RANGE");

		row.valueName = "FaultOutput2";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput3(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_25");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_25_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_25_RANGE");

		row.valueName = "FaultOutput3";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput4(), 0, 65535);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_26");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_26_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_26_RANGE");

		row.valueName = "FaultOutput4";
		rows.add(row);

		// Motor 2 thermal relay rows repeat motor 1's bounds.
		row = new PartTableModel(protectionParameters.getM2ThermRelaySelect2(), 0, 2);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_27");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_27_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_27_RANGE");
		row.valueName = "M2ThermRelaySelect2";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2ThermRelayTime2(), 30.0, 600.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_28");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_28_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_28_RANGE");
		row.valueName = "M2ThermRelayTime2";
		rows.add(row);

		// PTC detection select 0 to 3, then its level 0.0 to 100.0 with scale 10.
		row = new PartTableModel(protectionParameters.getPtcDetectSelect(), 0, 3);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_29");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_29_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_29_RANGE");
		row.valueName = "PtcDetectSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getPtcDetectLevel(), 0.0, 100.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_30");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_30_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_30_RANGE");
		row.valueName = "PtcDetectLevel";
		rows.add(row);

		// STO latch, 0 or 1.
		row = new PartTableModel(protectionParameters.getStoLatchSelect(), 0, 1);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_44");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_44_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_44_RANGE");
		row.valueName = "StoLatchSelect";
		rows.add(row);

		// Ophl codes 0 to 3, followed by its detect time and current level.
		row = new PartTableModel(protectionParameters.getOphl(), 0, 3);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_45");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_45_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_45_RANGE");
		row.valueName = "Ophl";
		rows.add(row);

		// Detect time 0.0 to 65.535 with scale 1000, the same 65535 product as the DC brake time
		// below.
		row = new PartTableModel(protectionParameters.getOphlDetectTime(), 0.0, 65.535, 1000);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_46");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_46_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_46_RANGE");
		row.valueName = "OphlDetectTime";
		rows.add(row);

		// Current level percentage with scale 100.
		row = new PartTableModel(protectionParameters.getOphlCurrentLevel(), 0.0, 100.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_47");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_47_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_47_RANGE");
		row.valueName = "OphlCurrentLevel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getDcBrakeTimePl(), 0.0, 65.535, 1000);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_48");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_48_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_48_RANGE");
		row.valueName = "DcBrakeTimePl";
		rows.add(row);

		// Auto reset, 0 or 1.
		row = new PartTableModel(protectionParameters.getLuxAutoReset(), 0, 1);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_49");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_49_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_49_RANGE");

		row.valueName = "LuxAutoReset";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getIphlDetect(), 0, 1);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_53");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_53_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_53_RANGE");
		row.valueName = "IphlDetect";
		rows.add(row);

		// Derating codes 0 to 2.
		row = new PartTableModel(protectionParameters.getDeratingProtect(), 0, 2);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_55");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_55_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_55_RANGE");
		row.valueName = "DeratingProtect";
		rows.add(row);

		// PT100 voltage levels 0.0 to 10.0 with scale 1000, product 10000.
		row = new PartTableModel(protectionParameters.getPt100VoltLevel1(), 0.0, 10.0, 1000);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_56");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_56_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_56_RANGE");
		row.valueName = "Pt100VoltLevel1";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getPt100VoltLevel2(), 0.0, 10.0, 1000);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_57");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_57_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_57_RANGE");
		row.valueName = "Pt100VoltLevel2";
		rows.add(row);

		// PT100 frequency 0.0 to 599.0 with scale 100.
		row = new PartTableModel(protectionParameters.getPt100Level1Freq(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_58");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_58_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_58_RANGE");
		row.valueName = "Pt100Level1Freq";
		rows.add(row);

		// Delay as an integer 0 to 6000.
		row = new PartTableModel(protectionParameters.getPt100Act1FreqDelay(), 0, 6000);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_59");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_59_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_59_RANGE");
		row.valueName = "Pt100Act1FreqDelay";
		rows.add(row);

		// Current level 0.0 to 6553.5 with scale 10, product 65535.
		row = new PartTableModel(protectionParameters.getGffCurrentLevel(), 0.0, 6553.5, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_60");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_60_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_60_RANGE");
		row.valueName = "GffCurrentLevel";
		rows.add(row);

		// Filter time 0.0 to 655.35 with scale 100, product 65535.
		row = new PartTableModel(protectionParameters.getGffFilterTime(), 0.0, 655.35, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_61");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_61_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_61_RANGE");
		row.valueName = "GffFilterTime";
		rows.add(row);

		// Low-current level, time and action occupy P6.71 to P6.73.
		row = new PartTableModel(protectionParameters.getLowCurrentLevel(), 0.0, 100.0, 10);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_71");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_71_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_71_RANGE");
		row.valueName = "LowCurrentLevel";
		rows.add(row);

		// Time 0.0 to 360.0 with scale 100, product 36000.
		row = new PartTableModel(protectionParameters.getLowCurrentTime(), 0.0, 360.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_72");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_72_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_72_RANGE");
		row.valueName = "LowCurrentTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getLowCurrentAction(), 0, 3);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_73");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_73_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_73_RANGE");
		row.valueName = "LowCurrentAction";
		rows.add(row);

		// Fire mode codes 0 to 2, followed by its operating frequency.
		row = new PartTableModel(protectionParameters.getFireMode(), 0, 2);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_80");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_80_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_80_RANGE");
		row.valueName = "FireMode";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFireModeOperFreq(), 0.0, 599.0, 100);
		row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_81");
		row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_81_ITEM");
		row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P6_81_RANGE");
		row.valueName = "FireModeOperFreq";
		rows.add(row);

		// Ten extra rows after P6.81, then one call to setRows.
		rows.addAll(PartTableModel.createRows(10));
		model.setRows(rows);

	}

/*
 * Builds the parameter tables of the GS20 configuration.
 */

	/**
	 * Fills the table model with the P7 parameter rows taken from the drive data,
	 * followed by reserved rows.
	 * 
	 * @param module drive module whose nameplate voltage selects the brake chopper range
	 */
	public static void fillProtectionParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs20SpecialData backupD, AdcGsDriveModule module)
	{
		// Raw Vector collecting the P7 rows.
		Vector rowData = new Vector();

		// Nameplate voltage drives both the threshold bounds and, through a separate chain below,
		// the range label of P7.00.
		int nominalMotorVoltage = module.getNameplateVoltage();

		// Defaults 350 to 450 for any voltage that is neither 460 nor 575, which includes 230 and
		// 115.
		double thresholdMin = 350;
		double min = 0;
		double thresholdMax = 450.0;

		// 460 doubles the defaults to 700 to 900; 575 gives 875 to 1000.
		if (nominalMotorVoltage == 460)
		{
			thresholdMin = 700;
			thresholdMax = 900.0;
		}
		else if (nominalMotorVoltage == 575)
		{
			thresholdMin = 875;
			thresholdMax = 1000.0;
		}

		module.getModuleId();
		module.getVoltageList();
		
		// Threshold with scale 10; for a 575 V drive the bounds are 875.0 to 1000.0, products 8750
		// to 10000.
		PartTableModel item00 = new PartTableModel(backupD.getBrakeChopperThreshold(), thresholdMin, thresholdMax, 10);

		item00.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00");
		item00.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_ITEM");

		// The range label is picked in a second chain, apart from the bounds above, so a new
		// voltage has to be added to both. 115 and 230 share the base label. Any voltage not
		// listed here leaves item00.range as the PartTableModel constructor set it, while its bounds
		// fall back to 350 to 450.
		if (nominalMotorVoltage == 230 || nominalMotorVoltage == 115)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE");
		}
		else if (nominalMotorVoltage == 460)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE_460");

		}
		else if (nominalMotorVoltage == 575)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE_575");

		}

		item00.valueName = "BrakeChopperThreshold";
		rowData.add(item00);

		// DC brake current integer 0 to 100.
		PartTableModel item01 = new PartTableModel(backupD.getDcBrakeCurrent(), 0, 100);
		item01.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01");
		item01.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_ITEM");
		item01.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_RANGE");
		item01.valueName = "DcBrakeCurrent";
		rowData.add(item01);

		// DC brake start-up and stop times 0.0 to 60.0 with scale 10.
		PartTableModel item02 = new PartTableModel(backupD.getDcBrakeStartUp(), 0.0, 60.0, 10);
		item02.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02");
		item02.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_ITEM");
		item02.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_RANGE");
		item02.valueName = "DcBrakeStartUp";
		rowData.add(item02);

		PartTableModel item03 = new PartTableModel(backupD.getDcBrakeStopTime(), 0.0, 60.0, 10);
		item03.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03");
		item03.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_ITEM");
		item03.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_RANGE");
		item03.valueName = "DcBrakeStopTime";
		rowData.add(item03);

		// Stop frequency 0.0 to 599.0 with scale 100.
		PartTableModel item04 = new PartTableModel(backupD.getDcBrakeStopFreq(), 0.0, 599.0, 100);
		item04.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04");
		item04.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_ITEM");
		item04.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_RANGE");
		item04.valueName = "DcBrakeStopFreq";
		rowData.add(item04);

		// Gain integer 1 to 200.
		PartTableModel item05 = new PartTableModel(backupD.getVoltIncreasingGain(), 1, 200);
		item05.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05");
		item05.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_ITEM");
		item05.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_RANGE");
		item05.valueName = "VoltIncreasingGain";
		rowData.add(item05);

		// Restart after power loss codes 0 to 2.
		PartTableModel item06 = new PartTableModel(backupD.getRestartPowerLoss(), 0, 2);
		item06.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06");
		item06.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_ITEM");
		item06.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_RANGE");
		item06.valueName = "RestartPowerLoss";
		rowData.add(item06);

		// Power loss duration 0.0 to 20.0 with scale 10.
		PartTableModel item07 = new PartTableModel(backupD.getPowerLossDur(), 0.0, 20.0, 10);
		item07.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07");
		item07.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_ITEM");
		item07.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_RANGE");
		item07.valueName = "PowerLossDur";
		rowData.add(item07);

		// Base block time 0.0 to 60.0 with scale 10.
		PartTableModel item08 = new PartTableModel(backupD.getBaseBlocktime(), 0.0, 60.0, 10);
		item08.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08");
		item08.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_ITEM");
		item08.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_RANGE");
		item08.valueName = "BaseBlocktime";
		rowData.add(item08);

		// Current limit for speed search, integers 20 to 200.
		PartTableModel item09 = new PartTableModel(backupD.getCurrentLimitSpd(), 20, 200);
		item09.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09");
		item09.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_ITEM");
		item09.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_RANGE");
		item09.valueName = "CurrentLimitSpd";
		rowData.add(item09);

		// Restart after fault: action 0 to 2, count 0 to 10.
		PartTableModel item10 = new PartTableModel(backupD.getRestartFaultAction(), 0, 2);
		item10.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10");
		item10.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_ITEM");
		item10.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_RANGE");
		item10.valueName = "RestartFaultAction";
		rowData.add(item10);

		PartTableModel item11 = new PartTableModel(backupD.getRestartFaultNum(), 0, 10);
		item11.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11");
		item11.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_ITEM");
		item11.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_RANGE");
		item11.valueName = "RestartFaultNum";
		rowData.add(item11);

		// Speed tracking codes 0 to 3.
		PartTableModel item12 = new PartTableModel(backupD.getSpeedTrackStartup(), 0, 3);
		item12.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12");
		item12.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_ITEM");
		item12.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_RANGE");
		item12.valueName = "SpeedTrackStartup";
		rowData.add(item12);

		PartTableModel item13 = new PartTableModel(backupD.getDebFunctionSelect(), 0, 2);
		item13.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13");
		item13.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_ITEM");
		item13.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_RANGE");
		item13.valueName = "DebFunctionSelect";
		rowData.add(item13);

		// Variable names follow the parameter number, so there is no item14: P7.14 has no row.
		// Dwell times are 0.0 to 600.0 and dwell frequencies 0.0 to 599.0, both with scale 100.
		PartTableModel item15 = new PartTableModel(backupD.getDwellAccelTime(), 0.0, 600.0, 100);
		item15.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15");
		item15.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_ITEM");
		item15.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_RANGE");
		item15.valueName = "DwellAccelTime";
		rowData.add(item15);

		PartTableModel item16 = new PartTableModel(backupD.getDwellAccelFreq(), 0.0, 599.0, 100);
		item16.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16");
		item16.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_ITEM");
		item16.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_RANGE");
		item16.valueName = "DwellAccelFreq";
		rowData.add(item16);

		PartTableModel item17 = new PartTableModel(backupD.getDwellDecelTime(), 0.0, 600.0, 100);
		item17.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17");
		item17.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_ITEM");
		item17.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_RANGE");
		item17.valueName = "DwellDecelTime";
		rowData.add(item17);

		PartTableModel item18 = new PartTableModel(backupD.getDwellDecelFreq(), 0.0, 599.0, 100);
		item18.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18");
		item18.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_ITEM");
		item18.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_RANGE");
		item18.valueName = "DwellDecelFreq";
		rowData.add(item18);

		// Fan control codes 0 to 3.
		PartTableModel item19 = new PartTableModel(backupD.getFanCoolCtrl(), 0, 3);
		item19.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19");
		item19.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_ITEM");
		item19.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_RANGE");
		item19.valueName = "FanCoolCtrl";
		rowData.add(item19);

		// E-stop selection codes 0 to 6.
		PartTableModel item20 = new PartTableModel(backupD.getEstopSelect(), 0, 6);
		item20.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20");
		item20.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_ITEM");
		item20.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_RANGE");
		item20.valueName = "EstopSelect";
		rowData.add(item20);

		PartTableModel item21 = new PartTableModel(backupD.getEsaveSetting(), 0, 1);
		item21.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21");
		item21.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_ITEM");
		item21.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_RANGE");
		item21.valueName = "EsaveSetting";
		rowData.add(item21);

		// Energy-saving gain integers 10 to 1000.
		PartTableModel item22 = new PartTableModel(backupD.getEsaveGain(), 10, 1000);
		item22.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22");
		item22.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_ITEM");
		item22.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_RANGE");
		item22.valueName = "EsaveGain";
		rowData.add(item22);

		PartTableModel item23 = new PartTableModel(backupD.getAvrFunction(), 0, 2);
		item23.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23");
		item23.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_ITEM");
		item23.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_RANGE");
		item23.valueName = "AvrFunction";
		rowData.add(item23);

		// Filter times start at 0.001, not 0: 0.001 to 10.0 with scale 1000, products 1 to 10000.
		PartTableModel item24 = new PartTableModel(backupD.getTorqueFilterTime(), 0.001, 10.0, 1000);
		item24.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24");
		item24.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_ITEM");
		item24.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_RANGE");
		item24.valueName = "TorqueFilterTime";
		rowData.add(item24);

		PartTableModel item25 = new PartTableModel(backupD.getSlipCompFilterTime(), 0.001, 10.0, 1000);
		item25.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25");
		item25.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_ITEM");
		item25.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_RANGE");
		item25.valueName = "SlipCompFilterTime";
		rowData.add(item25);

		// Torque compensation gain integers 0 to 5000, shared by the motor 2 to 4 copies at P7.71,
		// P7.73 and P7.75.
		PartTableModel item26 = new PartTableModel(backupD.getTorqueCompGain(), 0, 5000);
		item26.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26");
		item26.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_ITEM");
		item26.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_RANGE");
		item26.valueName = "TorqueCompGain";
		rowData.add(item26);

		// Slip compensation gain 0.0 to 10.0 with scale 100; motors 2 to 4 use the same bounds.
		PartTableModel item27 = new PartTableModel(backupD.getSlipCompGain(), 0.0, 10.0, 100);
		item27.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27");
		item27.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_ITEM");
		item27.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_RANGE");
		item27.valueName = "SlipCompGain";
		rowData.add(item27);

		// No item28: P7.28 has no row. Slip deviation level 0.0 to 100.0 with scale 10.
		PartTableModel item29 = new PartTableModel(backupD.getSlipDevLevel(), 0.0, 100.0, 10);
		item29.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29");
		item29.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_ITEM");
		item29.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_RANGE");
		item29.valueName = "SlipDevLevel";
		rowData.add(item29);

		PartTableModel item30 = new PartTableModel(backupD.getOverSlipDevTime(), 0.0, 10.0, 10);
		item30.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30");
		item30.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_ITEM");
		item30.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_RANGE");
		item30.valueName = "OverSlipDevTime";
		rowData.add(item30);

		// Over-slip treatment codes 0 to 3.
		PartTableModel item31 = new PartTableModel(backupD.getOverSlipTreatment(), 0, 3);
		item31.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31");
		item31.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_ITEM");
		item31.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_RANGE");
		item31.valueName = "OverSlipTreatment";
		rowData.add(item31);

		// Oscillation compensation integers 0 to 10000.
		PartTableModel item32 = new PartTableModel(backupD.getMotorOscCompFact(), 0, 10000);
		item32.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32");
		item32.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_ITEM");
		item32.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_RANGE");
		item32.valueName = "MotorOscCompFact";
		rowData.add(item32);

		// Restart interval 0.0 to 6000.0 with scale 10, product 60000.
		PartTableModel item33 = new PartTableModel(backupD.getRestartFaultInterval(), 0.0, 6000.0, 10);
		item33.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33");
		item33.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_ITEM");
		item33.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_RANGE");
		item33.valueName = "RestartFaultInterval";
		rowData.add(item33);

		// Rows jump from P7.33 to P7.38; gain 0.0 to 2.0 with scale 100.
		PartTableModel item38 = new PartTableModel(backupD.getPmsvcVoltFwdGain(), 0.0, 2.0, 100);
		item38.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38");
		item38.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_ITEM");
		item38.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_RANGE");
		item38.valueName = "PmsvcVoltFwdGain";
		rowData.add(item38);

		// Sample time 0.1 to 120.0 with scale 10; the sample count after it is an integer 0 to 32.
		PartTableModel item46 = new PartTableModel(backupD.getOobSampleTime(), 0.1, 120.0, 10);
		item46.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46");
		item46.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46_ITEM");
		item46.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46_RANGE");
		item46.valueName = "OobSampleTime";
		rowData.add(item46);

		PartTableModel item47 = new PartTableModel(backupD.getOobSampleTimeNum(), 0, 32);
		item47.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47");
		item47.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47_ITEM");
		item47.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47_RANGE");
		item47.valueName = "OobSampleTimeNum";
		rowData.add(item47);

		// Two gains with the full 0 to 65535 integer range.
		PartTableModel item62 = new PartTableModel(backupD.getDebGain(), 0, 65535);
		item62.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62");
		item62.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_ITEM");
		item62.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_RANGE");
		item62.valueName = "DebGain";
		rowData.add(item62);

		PartTableModel item63 = new PartTableModel(backupD.getDebKiGain(), 0, 65535);
		item63.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63");
		item63.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_ITEM");
		item63.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_RANGE");
		item63.valueName = "DebKiGain";
		rowData.add(item63);

		// Torque and slip compensation pairs for motors 2, 3 and 4 at P7.71 to P7.76, each pair
		// bounded like P7.26 and P7.27.
		PartTableModel item71 = new PartTableModel(backupD.getM2TorqueCompGain(), 0, 5000);
		item71.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71");
		item71.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_ITEM");
		item71.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_RANGE");
		item71.valueName = "M2TorqueCompGain";
		rowData.add(item71);

		PartTableModel item72 = new PartTableModel(backupD.getM2SlipCompGain(), 0.0, 10.0, 100);
		item72.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72");
		item72.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_ITEM");
		item72.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_RANGE");
		item72.valueName = "M2SlipCompGain";
		rowData.add(item72);

		PartTableModel item73 = new PartTableModel(backupD.getM3TorqueCompGain(), 0, 5000);
		item73.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73");
		item73.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_ITEM");
		item73.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_RANGE");
		item73.valueName = "M3TorqueCompGain";
		rowData.add(item73);

		PartTableModel item74 = new PartTableModel(backupD.getM3SlipCompGain(), 0.0, 10.0, 100);
		item74.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74");
		item74.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_ITEM");
		item74.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_RANGE");
		item74.valueName = "M3SlipCompGain";
		rowData.add(item74);

		PartTableModel item75 = new PartTableModel(backupD.getM4TorqueCompGain(), 0, 5000);
		item75.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75");
		item75.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_ITEM");
		item75.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_RANGE");
		item75.valueName = "M4TorqueCompGain";
		rowData.add(item75);

		PartTableModel item76 = new PartTableModel(backupD.getM4SlipCompGain(), 0.0, 10.0, 100);
		item76.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76");
		item76.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_ITEM");
		item76.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_RANGE");
		item76.valueName = "M4SlipCompGain";
		rowData.add(item76);
		
		// reserved rows
		rowData.addAll(PartTableModel.createRows(10));

		// The rows, extra ones included, go to the model in one call.
		model.setRows(rowData);
	}

    /*
     * Fills the PID parameter table for the GS20 drive, one PartTableModel per P8
     * parameter, then appends ten generated rows and hands them to the row model.
     */
    private static void populatePidParams(com.renlalio.apps.table.JoinedCellsTable extTable, com.renlalio.apps.table.SortableTableModel2 joinedModel, AdcGs20PidData data) {
        // Declared raw on the left, so group2 accepts any object; it holds the P8 rows.
        Vector group2 = new Vector<>();
        // Code list for P8.00, not table rows: 0, 1, 2, 4, 5, 7 and 8, with 3 and 6 left out.
        List rows = Arrays.asList(new Integer[]{0, 1, 2, 4, 5, 7, 8});
        PartTableModel feedbackTermParam = new PartTableModel(data.getPidFeedbackTerm(), rows);
        feedbackTermParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00");
        feedbackTermParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00_ITEM");
        feedbackTermParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00_RANGE");
        feedbackTermParam.valueName = "PidFeedbackTerm";
        group2.add(feedbackTermParam);
        // Proportional gain 0.0 to 1000.0 with scale 100, product 100000.
        PartTableModel proportionalParam = new PartTableModel(data.getPidProportional(), 0.0d, 1000.0d, 100);
        proportionalParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01");
        proportionalParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01_ITEM");
        proportionalParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01_RANGE");
        proportionalParam.valueName = "PidProportional";
        group2.add(proportionalParam);
        // Integral time 0.0 to 100.0 with scale 100.
        PartTableModel integralParam = new PartTableModel(data.getPidIntegral(), 0.0d, 100.0d, 100);
        integralParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02");
        integralParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02_ITEM");
        integralParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02_RANGE");
        integralParam.valueName = "PidIntegral";
        group2.add(integralParam);
        // Differential time 0.0 to 1.0 with scale 100, products 0 to 100.
        PartTableModel diffParam = new PartTableModel(data.getDifferentialTime(), 0.0d, 1.0d, 100);
        diffParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03");
        diffParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03_ITEM");
        diffParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03_RANGE");
        diffParam.valueName = "DifferentialTime";
        group2.add(diffParam);
        // Integral limit and output limit use scale 10; the output limit can reach 110.0.
        PartTableModel integralLimitParam = new PartTableModel(data.getUpperLimitIntegral(), 0.0d, 100.0d, 10);
        integralLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04");
        integralLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04_ITEM");
        integralLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04_RANGE");
        integralLimitParam.valueName = "UpperLimitIntegral";
        group2.add(integralLimitParam);
        PartTableModel posLimitParam = new PartTableModel(data.getPidOutputPosLimit(), 0.0d, 110.0d, 10);
        posLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05");
        posLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05_ITEM");
        posLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05_RANGE");
        posLimitParam.valueName = "PidOutputPosLimit";
        group2.add(posLimitParam);
        // Feedback by communication is signed, -200.0 to 200.0 with scale 100.
        PartTableModel feedbackCommParam = new PartTableModel(data.getPidFeedbackComm(), -200.0d, 200.0d, 100);
        feedbackCommParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06");
        feedbackCommParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06_ITEM");
        feedbackCommParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06_RANGE");
        feedbackCommParam.valueName = "PidFeedbackComm";
        group2.add(feedbackCommParam);
        // Delay 0.0 to 2.5 with scale 10, products 0 to 25.
        PartTableModel delayParam = new PartTableModel(data.getPidDelayTime(), 0.0d, 2.5d, 10);
        delayParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07");
        delayParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07_ITEM");
        delayParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07_RANGE");
        delayParam.valueName = "PidDelayTime";
        group2.add(delayParam);
        // Detect time 0.0 to 3600.0 with scale 10, product 36000.
        PartTableModel signalDetectTimeParam = new PartTableModel(data.getFeedbackSignalDetectTime(), 0.0d, 3600.0d, 10);
        signalDetectTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08");
        signalDetectTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08_ITEM");
        signalDetectTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08_RANGE");
        signalDetectTimeParam.valueName = "FeedbackSignalDetectTime";
        group2.add(signalDetectTimeParam);
        // Fault treatment codes 0 to 3.
        PartTableModel faultTreatParam = new PartTableModel(data.getFeedbackSignalFaultTreat(), 0, 3);
        faultTreatParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09");
        faultTreatParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09_ITEM");
        faultTreatParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09_RANGE");
        faultTreatParam.valueName = "FeedbackSignalFaultTreat";
        group2.add(faultTreatParam);
        // Sleep and wake-up frequencies share 0.0 to 599.0 with scale 100, and neither is checked
        // against the other here.
        PartTableModel sleepFreqParam = new PartTableModel(data.getSleepFreq(), 0.0d, 599.0d, 100);
        sleepFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10");
        sleepFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10_ITEM");
        sleepFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10_RANGE");
        sleepFreqParam.valueName = "SleepFreq";
        group2.add(sleepFreqParam);
        PartTableModel wakeupFreqParam = new PartTableModel(data.getWakeupFreq(), 0.0d, 599.0d, 100);
        wakeupFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11");
        wakeupFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11_ITEM");
        wakeupFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11_RANGE");
        wakeupFreqParam.valueName = "WakeupFreq";
        group2.add(wakeupFreqParam);
        // Sleep time 0.0 to 6000.0 with scale 10.
        PartTableModel sleepTimeParam = new PartTableModel(data.getSleepTime(), 0.0d, 6000.0d, 10);
        sleepTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12");
        sleepTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12_ITEM");
        sleepTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12_RANGE");
        sleepTimeParam.valueName = "SleepTime";
        group2.add(sleepTimeParam);
        // Deviation level 1.0 to 50.0 and deviation time 0.1 to 300.0, both with scale 10.
        PartTableModel deviationLevelParam = new PartTableModel(data.getFeedbackSignalErrDevLev(), 1.0d, 50.0d, 10);
        deviationLevelParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13");
        deviationLevelParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13_ITEM");
        deviationLevelParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13_RANGE");
        deviationLevelParam.valueName = "FeedbackSignalErrDevLev";
        group2.add(deviationLevelParam);
        PartTableModel deviationTimeParam = new PartTableModel(data.getFeedbackSignalErrDevTime(), 0.1d, 300.0d, 10);
        deviationTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14");
        deviationTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14_ITEM");
        deviationTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14_RANGE");
        deviationTimeParam.valueName = "FeedbackSignalErrDevTime";
        group2.add(deviationTimeParam);
        // Feedback filter shares the 0.1 to 300.0 range of the deviation time.
        PartTableModel feedbackFilterParam = new PartTableModel(data.getPidFeedbackFilter(), 0.1d, 300.0d, 10);
        feedbackFilterParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15");
        feedbackFilterParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15_ITEM");
        feedbackFilterParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15_RANGE");
        feedbackFilterParam.valueName = "PidFeedbackFilter";
        group2.add(feedbackFilterParam);
        // Compensation select 0 or 1, followed by the signed compensation -100.0 to 100.0 with
        // scale 10.
        PartTableModel compensationSelectParam = new PartTableModel(data.getPidCompensationSelect(), 0, 1);
        compensationSelectParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16");
        compensationSelectParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16_ITEM");
        compensationSelectParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16_RANGE");
        compensationSelectParam.valueName = "PidCompensationSelect";
        group2.add(compensationSelectParam);
        PartTableModel compensationParam = new PartTableModel(data.getPidCompensation(), -100.0d, 100.0d, 10);
        compensationParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17");
        compensationParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17_ITEM");
        compensationParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17_RANGE");
        compensationParam.valueName = "PidCompensation";
        group2.add(compensationParam);
        // Sleep mode, 0 or 1.
        PartTableModel sleepModeSetParam = new PartTableModel(data.getSleepModeSet(), 0, 1);
        sleepModeSetParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18");
        sleepModeSetParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18_ITEM");
        sleepModeSetParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18_RANGE");
        sleepModeSetParam.valueName = "SleepModeSet";
        group2.add(sleepModeSetParam);
        // Wake-up integral limit 0.0 to 200.0 with scale 10.
        PartTableModel wakeupIntegralLimitParam = new PartTableModel(data.getPidWakeupIntegralLimit(), 0.0d, 200.0d, 10);
        wakeupIntegralLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19");
        wakeupIntegralLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19_ITEM");
        wakeupIntegralLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19_RANGE");
        wakeupIntegralLimitParam.valueName = "PidWakeupIntegralLimit";
        group2.add(wakeupIntegralLimitParam);
        // Mode selection and operating direction are both 0 or 1.
        PartTableModel modeSelectionParam = new PartTableModel(data.getModeSelection(), 0, 1);
        modeSelectionParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20");
        modeSelectionParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20_ITEM");
        modeSelectionParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20_RANGE");
        modeSelectionParam.valueName = "ModeSelection";
        group2.add(modeSelectionParam);
        PartTableModel pidOperDirParam = new PartTableModel(data.getEnablePidOperDir(), 0, 1);
        pidOperDirParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21");
        pidOperDirParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21_ITEM");
        pidOperDirParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21_RANGE");
        pidOperDirParam.valueName = "EnablePidOperDir";
        group2.add(pidOperDirParam);
        // Wake-up delay 0.0 to 600.0 with scale 100.
        PartTableModel wakeupDelayTimeParam = new PartTableModel(data.getPidWakeupDelayTime(), 0.0d, 600.0d, 100);
        wakeupDelayTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22");
        wakeupDelayTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22_ITEM");
        wakeupDelayTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22_RANGE");
        wakeupDelayTimeParam.valueName = "PidWakeupDelayTime";
        group2.add(wakeupDelayTimeParam);
        // Control flag codes 0 to 3; P8.24 and P8.25 have no rows.
        PartTableModel controlFlagParam = new PartTableModel(data.getPidControlFlag(), 0, 3);
        controlFlagParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23");
        controlFlagParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23_ITEM");
        controlFlagParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23_RANGE");
        controlFlagParam.valueName = "PidControlFlag";
        group2.add(controlFlagParam);
        // Reverse limit 0.0 to 100.0 with scale 10.
        PartTableModel outputCmdRevLimitParam = new PartTableModel(data.getPidOutputCmdRevLimit(), 0.0d, 100.0d, 10);
        outputCmdRevLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26");
        outputCmdRevLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26_ITEM");
        outputCmdRevLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26_RANGE");
        outputCmdRevLimitParam.valueName = "PidOutputCmdRevLimit";
        group2.add(outputCmdRevLimitParam);
        // Accel/decel time 0.0 to 655.35 with scale 100, product 65535.
        PartTableModel accelDecelTimeParam = new PartTableModel(data.getAccelDecelTimePid(), 0.0d, 655.35d, 100);
        accelDecelTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27");
        accelDecelTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27_ITEM");
        accelDecelTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27_RANGE");
        accelDecelTimeParam.valueName = "AccelDecelTimePid";
        group2.add(accelDecelTimeParam);
        // Frequency base, 0 or 1; P8.28 and P8.30 have no rows.
        PartTableModel freqBase100Param = new PartTableModel(data.getPidFreqBase100(), 0, 1);
        freqBase100Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29");
        freqBase100Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29_ITEM");
        freqBase100Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29_RANGE");
        freqBase100Param.valueName = "PidFreqBase100";
        group2.add(freqBase100Param);
        // Second PID gain set P8.31 to P8.33; its proportional gain stops at 100.0, where P8.01
        // allows 1000.0.
        PartTableModel proportional2Param = new PartTableModel(data.getPidProportional2(), 0.0d, 100.0d, 100);
        proportional2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31");
        proportional2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31_ITEM");
        proportional2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31_RANGE");
        proportional2Param.valueName = "PidProportional2";
        group2.add(proportional2Param);
        PartTableModel integral2Param = new PartTableModel(data.getPidIntegral2(), 0.0d, 100.0d, 100);
        integral2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32");
        integral2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32_ITEM");
        integral2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32_RANGE");
        integral2Param.valueName = "PidIntegral2";
        group2.add(integral2Param);
        PartTableModel diffTime2Param = new PartTableModel(data.getDifferentialTime2(), 0.0d, 1.0d, 100);
        diffTime2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33");
        diffTime2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33_ITEM");
        diffTime2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33_RANGE");
        diffTime2Param.valueName = "DifferentialTime2";
        group2.add(diffTime2Param);
        // Rows jump from P8.33 to P8.66; target setting is signed, -100.0 to 100.0 with scale 100.
        PartTableModel targetSettingParam = new PartTableModel(data.getPidTargetSetting(), -100.0d, 100.0d, 100);
        targetSettingParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66");
        targetSettingParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66_ITEM");
        targetSettingParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66_RANGE");
        targetSettingParam.valueName = "PidTargetSetting";
        group2.add(targetSettingParam);
        // Cutoff 0.0 to 100.0 with scale 10; the next three percentages use scale 100.
        PartTableModel auxRevCutoffParam = new PartTableModel(data.getMasAuxRevCutoff(), 0.0d, 100.0d, 10);
        auxRevCutoffParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67");
        auxRevCutoffParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67_ITEM");
        auxRevCutoffParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67_RANGE");
        auxRevCutoffParam.valueName = "MasAuxRevCutoff";
        group2.add(auxRevCutoffParam);
        PartTableModel devLimitParam = new PartTableModel(data.getPidDevLimit(), 0.0d, 100.0d, 100);
        devLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68");
        devLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68_ITEM");
        devLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68_RANGE");
        devLimitParam.valueName = "PidDevLimit";
        group2.add(devLimitParam);
        PartTableModel integralSeparationParam = new PartTableModel(data.getIntegralSeparation(), 0.0d, 100.0d, 100);
        integralSeparationParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69");
        integralSeparationParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69_ITEM");
        integralSeparationParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69_RANGE");
        integralSeparationParam.valueName = "IntegralSeparation";
        group2.add(integralSeparationParam);
        // Smart start-up level, frequency and acceleration occupy P8.70 to P8.72.
        PartTableModel smartStartupLevParam = new PartTableModel(data.getSmartStartupLev(), 0.0d, 100.0d, 100);
        smartStartupLevParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70");
        smartStartupLevParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70_ITEM");
        smartStartupLevParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70_RANGE");
        smartStartupLevParam.valueName = "SmartStartupLev";
        group2.add(smartStartupLevParam);
        PartTableModel smartStartupFreqParam = new PartTableModel(data.getSmartStartupFreq(), 0.0d, 599.0d, 100);
        smartStartupFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71");
        smartStartupFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71_ITEM");
        smartStartupFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71_RANGE");
        smartStartupFreqParam.valueName = "SmartStartupFreq";
        group2.add(smartStartupFreqParam);
        PartTableModel smartStartupAccelParam = new PartTableModel(data.getSmartStartupAccel(), 0.0d, 600.0d, 100);
        smartStartupAccelParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72");
        smartStartupAccelParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72_ITEM");
        smartStartupAccelParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72_RANGE");
        smartStartupAccelParam.valueName = "SmartStartupAccel";
        group2.add(smartStartupAccelParam);
        // Switch condition codes 0 to 2, followed by two deviation thresholds 0.0 to 100.0 with
        // scale 100.
        PartTableModel pidSwitchCondParam = new PartTableModel(data.getPid2ParamSwitchCond(), 0, 2);
        pidSwitchCondParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75");
        pidSwitchCondParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75_ITEM");
        pidSwitchCondParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75_RANGE");
        pidSwitchCondParam.valueName = "Pid2ParamSwitchCond";
        group2.add(pidSwitchCondParam);
        PartTableModel pidSwitchDev1Param = new PartTableModel(data.getPidParamSwitchDev1(), 0.0d, 100.0d, 100);
        pidSwitchDev1Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76");
        pidSwitchDev1Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76_ITEM");
        pidSwitchDev1Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76_RANGE");
        pidSwitchDev1Param.valueName = "PidParamSwitchDev1";
        group2.add(pidSwitchDev1Param);
        PartTableModel pidSwitchDev2Param = new PartTableModel(data.getPidParamSwitchDev2(), 0.0d, 100.0d, 100);
        pidSwitchDev2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77");
        pidSwitchDev2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77_ITEM");
        pidSwitchDev2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77_RANGE");
        pidSwitchDev2Param.valueName = "PidParamSwitchDev2";
        group2.add(pidSwitchDev2Param);
        // Run time 0.0 to 6553.5 with scale 10, product 65535.
        PartTableModel revStartupRunTimeParam = new PartTableModel(data.getRevStartupRunTime(), 0.0d, 6553.5d, 10);
        revStartupRunTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78");
        revStartupRunTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78_ITEM");
        revStartupRunTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78_RANGE");
        revStartupRunTimeParam.valueName = "RevStartupRunTime";
        group2.add(revStartupRunTimeParam);
        // Ten extra rows follow P8.78 before the vector goes to joinedModel.
        group2.addAll(PartTableModel.createRows(10));
        joinedModel.setRows(group2);
    }

/**
 * Builds tables to edit configuration params of GS20 drives.
 */
  private static void fillCommParams(JoinedCellsTable table, 
                                     SortableTableModel2 model, 
                                     AdcGs20CommData data)
  {
    // Raw Vector for the P9 rows.
    Vector rows = new Vector();
    PartTableModel row;
    
    // Address integers 1 to 254; 0 is below the lower bound.
    row = new PartTableModel(data.getCommAddress(), 1, 254);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_00");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_00_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_00_RANGE");
    row.valueName = "CommAddress";
    // Points at P9.35, and P9.35 below points back at P9.00, so the two address rows refer to each
    // other.
    row.valueNames = new String[]{"P9.35"};
    rows.add(row);
    
    // Transmission speed 4.8 to 115.2 with scale 10, products 48 to 1152.
    row = new PartTableModel(data.getTransmissionSpeed() , 4.8, 115.2, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_01");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_01_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_01_RANGE");
    row.valueName = "TransmissionSpeed";
    rows.add(row);
    
    // Fault treatment codes 0 to 3.
    row = new PartTableModel(data.getTransmissionFault(), 0, 3);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_02");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_02_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_02_RANGE");
    row.valueName = "TransmissionFault";
    rows.add(row);
    
    // Timeout 0.0 to 100.0 with scale 10.
    row = new PartTableModel(data.getCommTimeout(), 0.0, 100.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_03");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_03_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_03_RANGE");
    row.valueName = "CommTimeout";
    rows.add(row);
    
    // Protocol codes 1 to 17.
    row = new PartTableModel(data.getCommProtocol(), 1, 17);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_04");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_04_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_04_RANGE");
    row.valueName = "CommProtocol";
    rows.add(row);
    
    // Response delay 0.0 to 200.0 with scale 10.
    row = new PartTableModel(data.getResponseDelay(), 0.0, 200.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_09");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_09_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_09_RANGE");
    row.valueName = "ResponseDelay";
    rows.add(row);
    
    // Rows jump from P9.09 to P9.33; the PLC field uses the full 0 to 65535 range.
    row = new PartTableModel(data.getPlcForceZero(), 0, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_33");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_33_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_33_RANGE");
    row.valueName = "PlcForceZero";
    rows.add(row);

    // Second address row, with the same 1 to 254 bounds as P9.00.
    row = new PartTableModel(data.getPlcAddress(), 1, 254);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_35");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_35_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_35_RANGE");
    row.valueName = "PlcAddress";
    row.valueNames = new String[]{"P9.00"};
    rows.add(row);
    
    // Rows jump to P9.93: fault codes 0 to 3, then a timeout switch 0 or 1.
    row = new PartTableModel(data.getEnetIpFault(), 0, 3);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_93");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_93_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_93_RANGE");
    row.valueName = "EnetIpFault";
    rows.add(row);
    
    row = new PartTableModel(data.getEnetIpTimeout(), 0, 1);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_94");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_94_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_94_RANGE");
    row.valueName = "EnetIpTimeout";
    rows.add(row);
    
    // Timeout duration 0.1 to 60.0 with scale 10, products 1 to 600.
    row = new PartTableModel(data.getEnetIpTimeoutDuration(), 0.1, 60.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_95");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_95_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P9_95_RANGE");
    row.valueName = "EnetIpTimeoutDuration";
    rows.add(row);
    
    // Ten extra rows after P9.95.
    rows.addAll(PartTableModel.createRows(10));
    
    model.setRows(rows);
  }
  
  
  
  
  
  private static void fillEncoderParams(JoinedCellsTable table, 
                                        SortableTableModel2 model, 
                                        AdcGs20SpeedData data,
                                        AdcGsDriveModule module)
       
  {
    // Raw Vector for the P10 rows; only P10.52 below depends on the module.
    Vector rows = new Vector();
    PartTableModel row;
    
    data.getInjectMag();
    
    // Only codes 0 and 5; used by P10.00, P10.02 and P10.16.
    List<Integer> zeroFiveList = Arrays.asList(new Integer[]{0,5});
    
    // Encoder type from the two-code list.
    row = new PartTableModel(data.getEncoderType(), zeroFiveList);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_00");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_00_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_00_RANGE");
    row.valueName = "EncoderType";
    rows.add(row);
    
    // Pulses per revolution 1 to 20000.
    row = new PartTableModel(data.getEncoderPulseRev(), 1, 20000);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_01");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_01_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_01_RANGE");
    row.valueName = "EncoderPulseRev";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderInputType(), zeroFiveList);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_02");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_02_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_02_RANGE");
    row.valueName = "EncoderInputType";
    rows.add(row);
    
    // Gear terms A1, B1, A2 and B2 start at 1, so none of them can be 0.
    row = new PartTableModel(data.getGearLoadA1(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_04");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_04_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_04_RANGE");
    row.valueName = "GearLoadA1";
    rows.add(row);
    
    row = new PartTableModel(data.getGearMotorB1(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_05");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_05_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_05_RANGE");
    row.valueName = "GearMotorB1";
    rows.add(row);
    
    row = new PartTableModel(data.getGearLoadA2(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_06");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_06_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_06_RANGE");
    row.valueName = "GearLoadA2";
    rows.add(row);
    
    row = new PartTableModel(data.getGearMotorB2(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_07");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_07_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_07_RANGE");
    row.valueName = "GearMotorB2";
    rows.add(row);
    
    // Stall level 0 to 120, then stall time 0.0 to 2.0 with scale 10 and stall action 0 to 2.
    row = new PartTableModel(data.getEncoderStallLev(), 0, 120);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_10");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_10_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_10_RANGE");
    row.valueName = "EncoderStallLev";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallTime(), 0.0, 2.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_11");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_11_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_11_RANGE");
    row.valueName = "EncoderStallTime";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallAct(), 0, 2);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_12");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_12_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_12_RANGE");
    row.valueName = "EncoderStallAct";
    rows.add(row);
    
    // Slip range 0 to 50, then slip time 0.0 to 10.0 with scale 10.
    row = new PartTableModel(data.getEncoderSliprange(), 0, 50);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_13");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_13_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_13_RANGE");
    row.valueName = "EncoderSliprange";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderSlipTime(), 0.0, 10.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_14");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_14_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_14_RANGE");
    row.valueName = "EncoderSlipTime";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallSlipErr(), 0, 2);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_15");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_15_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_15_RANGE");
    row.valueName = "EncoderStallSlipErr";
    rows.add(row);
    
    // Pulse input setting reuses the 0/5 list.
    row = new PartTableModel(data.getPulseInputSet(), zeroFiveList);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_16");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_16_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_16_RANGE");
    row.valueName = "PulseInputSet";
    rows.add(row);
    
    // Electronic gear terms also start at 1.
    row = new PartTableModel(data.getElecGearA(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_17");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_17_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_17_RANGE");
    row.valueName = "ElecGearA";
    rows.add(row);
    
    row = new PartTableModel(data.getElecGearB(), 1, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_18");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_18_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_18_RANGE");
    row.valueName = "ElecGearB";
    rows.add(row);
    
    // Rows jump to P10.21 and P10.24; both use 0 to 65535.
    row = new PartTableModel(data.getPulseInputSpeedPg2(), 0, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_21");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_21_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_21_RANGE");
    row.valueName = "PulseInputSpeedPg2";
    rows.add(row);
    
    row = new PartTableModel(data.getFocTqcFuncCtrl(), 0, 65535);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_24");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_24_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_24_RANGE");
    row.valueName = "FocTqcFuncCtrl";
    rows.add(row);
    
    // Bandwidth 20.0 to 100.0 with scale 10.
    row = new PartTableModel(data.getFocBwidthSpdObsrv(), 20.0, 100.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_25");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_25_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_25_RANGE");
    row.valueName = "FocBwidthSpdObsrv";
    rows.add(row);
    
    // Minimum stator frequency 0.0 to 10.0 with scale 10.
    row = new PartTableModel(data.getFocMinStatorFreq(), 0.0, 10.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_26");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_26_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_26_RANGE");
    row.valueName = "FocMinStatorFreq";
    rows.add(row);
    
    // Filter time as an integer 1 to 1000.
    row = new PartTableModel(data.getFocLowPassFilterTime(), 1, 1000);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_27");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_27_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_27_RANGE");
    row.valueName = "FocLowPassFilterTime";
    rows.add(row);
    
    // Gain integer 33 to 100.
    row = new PartTableModel(data.getGainExcitationRiseTime(), 33, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_28");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_28_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_28_RANGE");
    row.valueName = "GainExcitationRiseTime";
    rows.add(row);
    
    // Frequency deviation 0.0 to 200.0 with scale 100.
    row = new PartTableModel(data.getUpperLimitFreqDev(), 0.0, 200.0, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_29");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_29_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_29_RANGE");
    row.valueName = "UpperLimitFreqDev";
    rows.add(row);
    
    // Current command integer 0 to 150.
    row = new PartTableModel(data.getIfCurrentCmd(), 0, 150);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_31");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_31_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_31_RANGE");
    row.valueName = "IfCurrentCmd";
    rows.add(row);
    
    // Bandwidth 0.0 to 600.0 with scale 100.
    row = new PartTableModel(data.getPmSpeedEstBwidth(), 0.0, 600.0, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_32");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_32_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_32_RANGE");
    row.valueName = "PmSpeedEstBwidth";
    rows.add(row);
    
    // Gain 0.0 to 655.35 with scale 100, product 65535.
    row = new PartTableModel(data.getSpdEstLpassGain(), 0.0, 655.35, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_34");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_34_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_34_RANGE");
    row.valueName = "SpdEstLpassGain";
    rows.add(row);
    
    // Kp and Ki gains are both 0.0 to 3.0 with scale 100.
    row = new PartTableModel(data.getAmrKpGain(), 0.0, 3.0, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_35");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_35_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_35_RANGE");
    row.valueName = "AmrKpGain";
    rows.add(row);
    
    row = new PartTableModel(data.getAmrKiGain(), 0.0, 3.0, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_36");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_36_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_36_RANGE");
    row.valueName = "AmrKiGain";
    rows.add(row);
    
    // Switch frequency 0.0 to 599.0 with scale 100.
    row = new PartTableModel(data.getFreqSwitchIfPm(), 0.0, 599.0, 100);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_39");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_39_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_39_RANGE");
    row.valueName = "FreqSwitchIfPm";
    rows.add(row);
    
    // Pulse 0.0 to 3.0 with scale 10.
    row = new PartTableModel(data.getAngleDetectPulse(), 0.0, 3.0, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_42");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_42_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_42_RANGE");
    row.valueName = "AngleDetectPulse";
    rows.add(row);
    
    // Start-up time 0.0 to 60.0 with scale 1000, product 60000.
    row = new PartTableModel(data.getZeroVoltStartup(), 0.0, 60.0, 1000);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_49");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_49_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_49_RANGE");
    row.valueName = "ZeroVoltStartup";
    rows.add(row);
    
    // Injection frequency integer 0 to 1200.
    row = new PartTableModel(data.getInjectFreq(), 0, 1200);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_51");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_51_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_51_RANGE");
    row.valueName = "InjectFreq";
    rows.add(row);
    
    
    //Max limit and range label of P10.52 depend on the drive's nameplate voltage
    double injectMagValueMax = 200;
    // Read here, right before the only row that uses it.
    int driveVoltage = module.getNameplateVoltage();
    
    //check if 230 or 115 voltage
    if( (driveVoltage == 230) || (driveVoltage == 115) )
    {
      // 230 and 115 lower the ceiling to 100; 460, 575 and any other voltage keep 200.
      injectMagValueMax = 100;
    }
    
    // Bounds 0.0 to injectMagValueMax with scale 10: products 0 to 1000 on a 230 V drive, 0 to
    // 2000 on a 460 V drive.
    row = new PartTableModel(data.getInjectMag(), 0.0, injectMagValueMax, 10);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_52");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_52_ITEM");
    
    // Range key chosen in a second chain; other voltages get the 200 bound but no key. The 460 and
    // 575 keys put the voltage before RANGE (P10_52_460_RANGE), the reverse of the P1_02_RANGE_460
    // pattern elsewhere, so a copied key must keep this order.
    if( (driveVoltage == 230) || (driveVoltage == 115) )
    {
      row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_52_RANGE");
    }
    else if(driveVoltage == 460)
    {
      row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_52_460_RANGE");
    }
    else if(driveVoltage == 575)
    {
      row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_52_575_RANGE");
    }
    
    row.valueName = "InjectMag";
    rows.add(row);
    
    // Angle detection codes 0 to 3.
    row = new PartTableModel(data.getAngleDetectMethod(), 0, 3);
    row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_53");
    row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_53_ITEM");
    row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P10_53_RANGE");
    row.valueName = "AngleDetectMethod";
    rows.add(row);
    
    // Ten extra rows after P10.53.
    rows.addAll(PartTableModel.createRows(10));
    
    model.setRows(rows);
  }

/**
 * Utility class for constructing the GS20 configuration tables.
 */
    private static void buildPage11Rows(final JoinedCellsTable joinedTable,
                                        final SortableTableModel2 model,
                                        final AdcGs20AdvancedData data) {
        // Typed Vector holding the P11 rows.
        final Vector<PartTableModel> rows = new Vector<PartTableModel>();
        PartTableModel part;

        // System control integer 0 to 137. Each label lookup in this method is split across lines
        // but uses the same bundle path and key pattern as elsewhere.
        part = new PartTableModel(data.getSystemControl(), 0, 137);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00_RANGE");
        part.valueName = "SystemControl";
        rows.add(part);

        // Inertia over the full 0 to 65535.
        part = new PartTableModel(data.getSystemInertia(), 0, 65535);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_01");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_01_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_01_RANGE");
        part.valueName = "SystemInertia";
        rows.add(part);

        // Switch frequency starts at 5.0: 5.0 to 599.0 with scale 100, products 500 to 59900.
        part = new PartTableModel(data.getAsr1Asr2SwFreq(), 5.0, 599.0,
                100);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_02");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_02_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_02_RANGE");
        part.valueName = "Asr1Asr2SwFreq";
        rows.add(part);

        // ASR Kp gains (ASR1, ASR2, zero speed) are integers 0 to 40, each followed by its Ki
        // time.
        part = new PartTableModel(data.getAsr1KpGain(), 0, 40);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_06");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_06_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_06_RANGE");
        part.valueName = "Asr1KpGain";
        rows.add(part);

        // Ki times 0.000 to 10.000 with scale 1000, products 0 to 10000; the trailing zeros in the
        // literals do not change their value.
        part = new PartTableModel(data.getAsr1KiTime(), 0.000, 10.000,
                1000);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_07");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_07_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_07_RANGE");
        part.valueName = "Asr1KiTime";
        rows.add(part);

        part = new PartTableModel(data.getAsr2KpGain(), 0, 40);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_08");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_08_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_08_RANGE");
        part.valueName = "Asr2KpGain";
        rows.add(part);

        part = new PartTableModel(data.getAsr2KiTime(), 0.000, 10.000,
                1000);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_09");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_09_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_09_RANGE");
        part.valueName = "Asr2KiTime";
        rows.add(part);

        part = new PartTableModel(data.getAsrKpZeroSpeed(), 0, 40);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_10");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_10_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_10_RANGE");
        part.valueName = "AsrKpZeroSpeed";
        rows.add(part);

        part = new PartTableModel(data.getAsrKiZeroSpeed(), 0.000, 10.000,
                1000);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_11");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_11_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_11_RANGE");
        part.valueName = "AsrKiZeroSpeed";
        rows.add(part);

        // Forward gain and PDFF gain are integers 0 to 200.
        part = new PartTableModel(data.getAsrSpeedFwd(), 0, 200);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_12");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_12_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_12_RANGE");
        part.valueName = "AsrSpeedFwd";
        rows.add(part);

        part = new PartTableModel(data.getPdffGain(), 0, 200);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_13");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_13_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_13_RANGE");
        part.valueName = "PdffGain";
        rows.add(part);

        // Low-pass time 0.000 to 0.350 with scale 1000, products 0 to 350.
        part = new PartTableModel(data.getAsrLowPass(), 0.000, 0.350,
                1000);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_14");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_14_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_14_RANGE");
        part.valueName = "AsrLowPass";
        rows.add(part);

        // Notch depth 0 to 20, then frequency 0.0 to 200.0 with scale 100.
        part = new PartTableModel(data.getNotchFilterDep(), 0, 20);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_15");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_15_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_15_RANGE");
        part.valueName = "NotchFilterDep";
        rows.add(part);

        part = new PartTableModel(data.getNotchFilterFreq(), 0.000, 200.000,
                100);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_16");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_16_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_16_RANGE");
        part.valueName = "NotchFilterFreq";
        rows.add(part);

        // Four torque limits P11.17 to P11.20, motoring and regenerating in each direction, each
        // an integer 0 to 500.
        part = new PartTableModel(data.getMotorFwdTorqueLmt(), 0, 500);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_17");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_17_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_17_RANGE");
        part.valueName = "MotorFwdTorqueLmt";
        rows.add(part);

        part = new PartTableModel(data.getRegenFwdTorqueLmt(), 0, 500);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_18");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_18_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_18_RANGE");
        part.valueName = "RegenFwdTorqueLmt";
        rows.add(part);

        part = new PartTableModel(data.getMotorRevTorqueLmt(), 0, 500);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_19");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_19_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_19_RANGE");
        part.valueName = "MotorRevTorqueLmt";
        rows.add(part);

        part = new PartTableModel(data.getRegenRevTorqueLmt(), 0, 500);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_20");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_20_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_20_RANGE");
        part.valueName = "RegenRevTorqueLmt";
        rows.add(part);

        // Flux weakening for motors 1 and 2, 0 to 200, then response 0 to 150.
        part = new PartTableModel(data.getM1FluxWeak(), 0, 200);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_21");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_21_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_21_RANGE");
        part.valueName = "M1FluxWeak";
        rows.add(part);

        part = new PartTableModel(data.getM2FluxWeak(), 0, 200);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_22");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_22_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_22_RANGE");
        part.valueName = "M2FluxWeak";
        rows.add(part);

        part = new PartTableModel(data.getFluxWeakSpdRes(), 0, 150);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_23");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_23_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_23_RANGE");
        part.valueName = "FluxWeakSpdRes";
        rows.add(part);

        // Rows jump from P11.23 to P11.27; maximum torque command 0 to 500.
        part = new PartTableModel(data.getMaxTorqueCmd(), 0, 500);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_27");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_27_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_27_RANGE");
        part.valueName = "MaxTorqueCmd";
        rows.add(part);

        // Offset source codes 0 to 3, then four signed offsets -100.0 to 100.0 with scale 10.
        part = new PartTableModel(data.getTorqueOffsetSrc(), 0, 3);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_28");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_28_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_28_RANGE");
        part.valueName = "TorqueOffsetSrc";
        rows.add(part);

        part = new PartTableModel(data.getTorqueOffsetSet(), -100.0,
                100.0, 10);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_29");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_29_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_29_RANGE");
        part.valueName = "TorqueOffsetSet";
        rows.add(part);

        part = new PartTableModel(data.getTorqueOffsetHigh(), -100.0,
                100.0, 10);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_30");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_30_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_30_RANGE");
        part.valueName = "TorqueOffsetHigh";
        rows.add(part);

        part = new PartTableModel(data.getTorqueOffsetMid(), -100.0,
                100.0, 10);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_31");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_31_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_31_RANGE");
        part.valueName = "TorqueOffsetMid";
        rows.add(part);

        part = new PartTableModel(data.getTorqueOffsetLow(), -100.0,
                100.0, 10);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_32");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_32_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_32_RANGE");
        part.valueName = "TorqueOffsetLow";
        rows.add(part);

        // Command source 0 to 2, then the signed command -100.0 to 100.0 with scale 10.
        part = new PartTableModel(data.getTorqueCmdSrc(), 0, 2);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_33");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_33_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_33_RANGE");
        part.valueName = "TorqueCmdSrc";
        rows.add(part);

        part = new PartTableModel(data.getTorqueCmd(), -100.0,
                100.0, 10);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_34");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_34_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_34_RANGE");
        part.valueName = "TorqueCmd";
        rows.add(part);

        // Command time 0.000 to 1.000 with scale 1000, products 0 to 1000.
        part = new PartTableModel(data.getTorqueCmdTime(), 0.000, 1.000,
                1000);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_35");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_35_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_35_RANGE");
        part.valueName = "TorqueCmdTime";
        rows.add(part);

        // Speed limit select 0 to 2, then forward and reverse limits 0 to 120.
        part = new PartTableModel(data.getSpeedLmtSelect(), 0, 2);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_36");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_36_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_36_RANGE");
        part.valueName = "SpeedLmtSelect";
        rows.add(part);

        part = new PartTableModel(data.getFwdSpeedLimit(), 0, 120);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_37");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_37_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_37_RANGE");
        part.valueName = "FwdSpeedLimit";
        rows.add(part);

        part = new PartTableModel(data.getRevSpeedLimit(), 0, 120);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_38");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_38_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_38_RANGE");
        part.valueName = "RevSpeedLimit";
        rows.add(part);

        // Rows jump to P11.41; PVM mode 0 to 2.
        part = new PartTableModel(data.getPvmModeSelect(), 0, 2);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_41");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_41_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_41_RANGE");
        part.valueName = "PvmModeSelect";
        rows.add(part);

        // Control flag over the full 0 to 65535.
        part = new PartTableModel(data.getSystemCtrlFlag(), 0, 65535);
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_42");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_42_ITEM");
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_42_RANGE");
        part.valueName = "SystemCtrlFlag";
        rows.add(part);

        // Ten extra rows after P11.42.
        rows.addAll(PartTableModel.createRows(10));

        model.setRows(rows);
    }

    /**
     * Fills the given table model with rows from the user defined data.
     * 
     * @param table
     *            The table (not used)
     * @param model
     *            The table model that will have the rows
     * @param param
     *            The data to put in the table
     */
    private static void populateUserDefinedTable(JoinedCellsTable table,
            SortableTableModel2 model, AdcGs20UserDefinedData param) {
        // Typed Vector for the P13 rows.
        Vector<PartTableModel> rows = new Vector<PartTableModel>();

        // Industry codes 0 to 8 and 10 to 12; 9 is left out.
        Integer ranges[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12 };
        List<Integer> rangeList = Arrays.asList(ranges);

        // Two-argument form with the code list.
        PartTableModel row = new PartTableModel(param.getIndustryParameter(),
                rangeList);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_00_RANGE");
        row.valueName = "IndustryParameter";
        rows.add(row);

        // Fifty user-defined rows follow, P13.01 to P13.50, each an integer 0 to 1483;
        // UserDefinedParamN reads key P13_NN, so param 1 uses P13_01.
        row = new PartTableModel(param.getUserDefinedParam1(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_01_RANGE");
        row.valueName = "UserDefinedParam1";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam2(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_02_RANGE");
        row.valueName = "UserDefinedParam2";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam3(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_03_RANGE");
        row.valueName = "UserDefinedParam3";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam4(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_04_RANGE");
        row.valueName = "UserDefinedParam4";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam5(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_05_RANGE");
        row.valueName = "UserDefinedParam5";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam6(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_06_RANGE");
        row.valueName = "UserDefinedParam6";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam7(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_07_RANGE");
        row.valueName = "UserDefinedParam7";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam8(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_08_RANGE");
        row.valueName = "UserDefinedParam8";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam9(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_09_RANGE");
        row.valueName = "UserDefinedParam9";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam10(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_10_RANGE");
        row.valueName = "UserDefinedParam10";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam11(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_11_RANGE");
        row.valueName = "UserDefinedParam11";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam12(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_12_RANGE");
        row.valueName = "UserDefinedParam12";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam13(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_13_RANGE");
        row.valueName = "UserDefinedParam13";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam14(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_14_RANGE");
        row.valueName = "UserDefinedParam14";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam15(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_15");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_15_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_15_RANGE");
        row.valueName = "UserDefinedParam15";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam16(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_16_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_16_RANGE");
        row.valueName = "UserDefinedParam16";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam17(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_17_RANGE");
        row.valueName = "UserDefinedParam17";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam18(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_18_RANGE");
        row.valueName = "UserDefinedParam18";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam19(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_19");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_19_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_19_RANGE");
        row.valueName = "UserDefinedParam19";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam20(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_20");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_20_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_20_RANGE");
        row.valueName = "UserDefinedParam20";
        rows.add(row);

        // Rows 21 onward keep the same bounds; only the number in the getter, key and valueName
        // changes.
        row = new PartTableModel(param.getUserDefinedParam21(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_21");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_21_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_21_RANGE");
        row.valueName = "UserDefinedParam21";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam22(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_22");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_22_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_22_RANGE");
        row.valueName = "UserDefinedParam22";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam23(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_23");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_23_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_23_RANGE");
        row.valueName = "UserDefinedParam23";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam24(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_24");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_24_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_24_RANGE");
        row.valueName = "UserDefinedParam24";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam25(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_25");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_25_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_25_RANGE");
        row.valueName = "UserDefinedParam25";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam26(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_26");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_26_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_26_RANGE");
        row.valueName = "UserDefinedParam26";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam27(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_27");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_27_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_27_RANGE");
        row.valueName = "UserDefinedParam27";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam28(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_28");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_28_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_28_RANGE");
        row.valueName = "UserDefinedParam28";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam29(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_29");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_29_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_29_RANGE");
        row.valueName = "UserDefinedParam29";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam30(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_30");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_30_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_30_RANGE");
        row.valueName = "UserDefinedParam30";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam31(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_31");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_31_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_31_RANGE");
        row.valueName = "UserDefinedParam31";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam32(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_32");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_32_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_32_RANGE");
        row.valueName = "UserDefinedParam32";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam33(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_33");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_33_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_33_RANGE");
        row.valueName = "UserDefinedParam33";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam34(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_34");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_34_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_34_RANGE");
        row.valueName = "UserDefinedParam34";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam35(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_35");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_35_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_35_RANGE");
        row.valueName = "UserDefinedParam35";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam36(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_36");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_36_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_36_RANGE");
        row.valueName = "UserDefinedParam36";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam37(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_37");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_37_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_37_RANGE");
        row.valueName = "UserDefinedParam37";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam38(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_38");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_38_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_38_RANGE");
        row.valueName = "UserDefinedParam38";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam39(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_39");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_39_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_39_RANGE");
        row.valueName = "UserDefinedParam39";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam40(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_40");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_40_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_40_RANGE");
        row.valueName = "UserDefinedParam40";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam41(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_41");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_41_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_41_RANGE");
        row.valueName = "UserDefinedParam41";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam42(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_42");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_42_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_42_RANGE");
        row.valueName = "UserDefinedParam42";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam43(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_43");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_43_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_43_RANGE");
        row.valueName = "UserDefinedParam43";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam44(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_44");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_44_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_44_RANGE");
        row.valueName = "UserDefinedParam44";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam45(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_45");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_45_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_45_RANGE");
        row.valueName = "UserDefinedParam45";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam46(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_46");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_46_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_46_RANGE");
        row.valueName = "UserDefinedParam46";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam47(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_47");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_47_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_47_RANGE");
        row.valueName = "UserDefinedParam47";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam48(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_48");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_48_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_48_RANGE");
        row.valueName = "UserDefinedParam48";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam49(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_49");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_49_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_49_RANGE");
        row.valueName = "UserDefinedParam49";
        rows.add(row);

        // Last user-defined row, P13.50.
        row = new PartTableModel(param.getUserDefinedParam50(), 0, 1483);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_50");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_50_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P13_50_RANGE");
        row.valueName = "UserDefinedParam50";
        rows.add(row);

        // Ten extra rows after the fifty parameters.
        rows.addAll(PartTableModel.createRows(10));

        model.setRows(rows);
    }

/**
 * A table builder for the GS20 configuration parameters.
 * 
 */
	/**
	 * <code>loadOverTorqueItems</code> is a method used 
	 * to load the over torque and thermal relay parameters into a table model.
	 * 
	 * @param table The table.
	 * @param model The table model that receives the rows.
	 * @param data the ADC data.
	 */
	private static void loadOverTorqueItems(JoinedCellsTable table,
			SortableTableModel2 model, AdcGs20Protection2Data data) {
		// Raw Vector for the P14 rows.
		Vector rows = new Vector();
		PartTableModel partsModel;
		
		// Motor 3 over-torque select 0 to 4, the same codes as the motor 1 and 2 rows in the
		// protection builder.
		partsModel = new PartTableModel(data.getM3OverTorqueSelection(),
				0, 4);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_74");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_74_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_74_RANGE");
		partsModel.valueName = "M3OverTorqueSelection";
		rows.add(partsModel);
		
		// Level 10 to 250, matching P6.07 and P6.10.
		partsModel = new PartTableModel(data.getM3OverTorqueLevel(),
				10, 250);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_75");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_75_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_75_RANGE");
		partsModel.valueName = "M3OverTorqueLevel";
		rows.add(partsModel);
		
		// Time 0.1 to 60.0 with scale 10, products 1 to 600.
		partsModel = new PartTableModel(data.getM3OverTorqueTime(),
				0.1, 60.0, 10);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_76");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_76_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_76_RANGE");
		partsModel.valueName = "M3OverTorqueTime";
		rows.add(partsModel);
		
		// Motor 4 repeats the three motor 3 rows at P14.77 to P14.79.
		partsModel = new PartTableModel(data.getM4OverTorqueSelection(),
				0, 4);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_77");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_77_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_77_RANGE");
		partsModel.valueName = "M4OverTorqueSelection";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4OverTorqueLevel(),
				10, 250);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_78");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_78_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_78_RANGE");
		partsModel.valueName = "M4OverTorqueLevel";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4OverTorqueTime(),
				0.1, 60.0, 10);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_79");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_79_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_79_RANGE");
		partsModel.valueName = "M4OverTorqueTime";
		rows.add(partsModel);
		
		// Thermal relay select 0 to 2, then time 30.0 to 600.0 with scale 10, as in the protection
		// builder.
		partsModel = new PartTableModel(data.getM3ThermalRelay(),
				0, 2);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_80");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_80_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_80_RANGE");
		partsModel.valueName = "M3ThermalRelay";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM3ThermalRelayAction(),
				30.0, 600.0, 10);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_81");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_81_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_81_RANGE");
		partsModel.valueName = "M3ThermalRelayAction";
		rows.add(partsModel);
		
		// Motor 4 thermal rows at P14.82 and P14.83.
		partsModel = new PartTableModel(data.getM4ThermalRelay(),
				0, 2);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_82");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_82_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_82_RANGE");
		partsModel.valueName = "M4ThermalRelay";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4ThermalRelayAction(),
				30.0, 600.0, 10);
		partsModel.partNumber = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_83");
		partsModel.item = ResourceLoader
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_83_ITEM");
		partsModel.range = ResourceLoader.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_83_RANGE");
		partsModel.valueName = "M4ThermalRelayAction";
		rows.add(partsModel);
		
		//add 10 extra rows.
		rows.addAll(PartTableModel.createRows(10));
		
		// One setRows call with the ten P14 rows and the appended rows.
		model.setRows(rows);
	}
}
