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

/**
 * Turns a GS20 parameter group into rows for a parameter table; only the drive group's row layout
 * is built in this class body.
 */
public class Gs20AnalogTableBuilder {

    // Dispatches to the table builder matching the concrete GS20 parameter group
    public static void populateTable(JoinedCellsTable table, SortableTableModel2 model, Copyable data, AdcGsDriveModule driveModule) {
        // The first matching type wins, and data matching none of these types, including null,
        // leaves the model untouched.
        if (data instanceof AdcGs20DriveData) {
            fillDriveParams(table, model, (AdcGs20DriveData) data, driveModule);
        } else if (data instanceof AdcGs20BasicData) {
            buildParameters(table, model, (AdcGs20BasicData) data, driveModule);
        } else if (data instanceof AdcGs20DigitalData) {
            fillDigitalTable(table, model, (AdcGs20DigitalData) data);
        } else if (data instanceof AdcGs20AnalogData) {
            fillParameterTable(table, model, (AdcGs20AnalogData) data);
        } else if (data instanceof AdcGs20MotorData) {
            buildMotorParamRows(table, model, (AdcGs20MotorData) data, driveModule);
        } else if (data instanceof AdcGs20MultiStepSpeedData) {
            fillStepSpeedTable(table, model, (AdcGs20MultiStepSpeedData) data);
        } else if (data instanceof AdcGs20ProtectionData) {
            buildProtectionTable(table, model, (AdcGs20ProtectionData) data, driveModule);
        } else if (data instanceof AdcGs20SpecialData) {
            fillProtectionParams(table, model, (AdcGs20SpecialData) data, driveModule);
        } else if (data instanceof AdcGs20PidData) {
            populatePidParams(table, model, (AdcGs20PidData) data);
        } else if (data instanceof AdcGs20CommData) {
            fillCommParams(table, model, (AdcGs20CommData) data);
        } else if (data instanceof AdcGs20SpeedData) {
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
     * Builds one row per P0 drive parameter, in display order. Each row takes its label, item text
     * and range text from the AdcGs20Config bundle under the parameter's key. driveModule must not
     * be null, since its module id is read unconditionally.
     */
    public static void fillDriveParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs20DriveData data, AdcGsDriveModule driveModule) {
        Vector<PartTableModel> rows = new Vector<>();
        PartTableModel row;
        int maxValue;

        // Two ints give an inclusive min..max range for the current value.
        row = new PartTableModel(data.getStartupDisplay(), 0, 3);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_RANGE");
        row.valueName = "StartupDisplay";
        rows.add(row);

        // The allowed P0_04 codes are not contiguous. Codes missing from this list, such as 9, 13
        // or 15, are not offered for this row.
        List<Integer> displayList = Arrays.asList(
                0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 14, 16, 17, 18, 19, 20, 22, 25,
                26, 27, 28, 30, 31, 35, 36, 38, 39, 40, 41, 42, 43, 44, 46, 47, 48, 51,
                58, 62, 63, 64, 65
        );
        // A list instead of a min..max pair restricts the row to exactly the listed values.
        row = new PartTableModel(data.getUserDisplay(), displayList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04_RANGE");
        row.valueName = "UserDisplay";
        rows.add(row);

        // The fourth argument matches the range's decimal places: 160.0 with 100 gives a raw
        // maximum of 16000.
        row = new PartTableModel(data.getFreqDisplay(), 0.0, 160.0, 100);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_RANGE");
        row.valueName = "FreqDisplay";
        rows.add(row);

        row = new PartTableModel(data.getCtrlMethod(), 0, 5);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_RANGE");
        row.valueName = "CtrlMethod";
        rows.add(row);

        // This list is shared by P0_11 and P0_31, so editing it changes the allowed values of both
        // rows.
        List<Integer> symbolList = Arrays.asList(0, 1, 2, 5);
        row = new PartTableModel(data.getSpeedCtrl(), symbolList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_RANGE");
        row.valueName = "SpeedCtrl";
        rows.add(row);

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
        // The carrier frequency limit follows the SpeedCtrl value read while this table is built:
        // 5 allows 2..10, anything else allows 2..15. A later SpeedCtrl change only affects this
        // limit once the table is rebuilt.
        int carrierMax = data.getSpeedCtrl() == 5 ? 10 : 15;
        row = new PartTableModel(data.getCarrierFreq(), 2, carrierMax);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_RANGE");
        row.valueName = "CarrierFreq";
        rows.add(row);

        // Used for the P0_30 row further down.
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

        row = new PartTableModel(data.getStopMethod(), 0, 1);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_RANGE");
        row.valueName = "StopMethod";
        rows.add(row);

        row = new PartTableModel(data.getMotorDirControl(), 0, 2);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_RANGE");
        row.valueName = "MotorDirControl";
        rows.add(row);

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

        row = new PartTableModel(data.getUserMaxValue(), 0, 65535);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_RANGE");
        row.valueName = "UserMaxValue";
        rows.add(row);

        row = new PartTableModel(data.getLocalRemote(), 0, 4);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_RANGE");
        row.valueName = "LocalRemote";
        rows.add(row);

        row = new PartTableModel(data.getFreqHandLocal(), freqSourceList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_RANGE");
        row.valueName = "FreqHandLocal";
        rows.add(row);

        row = new PartTableModel(data.getOperHandLocal(), symbolList);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_RANGE");
        row.valueName = "OperHandLocal";
        rows.add(row);

        row = new PartTableModel(data.getKeypadStop(), 0, 1);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_RANGE");
        row.valueName = "KeypadStop";
        rows.add(row);

        row = new PartTableModel(data.getAuxiliaryFreq(), 0, 7);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_RANGE");
        row.valueName = "AuxiliaryFreq";
        rows.add(row);

        row = new PartTableModel(data.getMasterAuxiliaryFreq(), 0, 2);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_RANGE");
        row.valueName = "MasterAuxiliaryFreq";
        rows.add(row);

        // 65.535 with 1000 means a raw maximum of 65535, three decimal places. P0_48 and P0_49
        // share this range.
        row = new PartTableModel(data.getFilterTimeCurrent(), 0.0, 65.535, 1000);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_RANGE");
        row.valueName = "FilterTimeCurrent";
        rows.add(row);

        row = new PartTableModel(data.getFilterTimeKeypad(), 0.0, 65.535, 1000);
        row.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49");
        row.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_ITEM");
        row.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_RANGE");
        row.valueName = "FilterTimeKeypad";
        rows.add(row);

        // The ten extra rows go after every parameter row, so the parameter rows keep their places
        // at the top.
        rows.addAll(PartTableModel.createRows(10));
        // The model gets the list only once all rows are built.
        model.setRows(rows);
    }
}
