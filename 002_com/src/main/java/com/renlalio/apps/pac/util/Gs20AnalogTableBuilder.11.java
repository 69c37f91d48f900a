package com.renlalio.apps.pac.util;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import java.util.Vector;

import com.renlalio.apps.table.RowTableModel;
import com.renlalio.apps.table.JoinedTable;
import unnamed.ResourceLoader;

/**
 * Utility class for constructing the GS20 configuration tables.
 */
public class Gs20AnalogTableBuilder {
    /**
     * Fills the page 11 parameter table in the given model. Every row is built the same way. A
     * PartTableModel holds the current value from data and its numeric bounds. Three label strings
     * come from the "apps/uilabels/AdcGs20Config" bundle under the keys P11_nn, P11_nn_ITEM and
     * P11_nn_RANGE. A valueName is set last. Rows are added in ascending key order, and that is
     * the order they reach the model.
     */
    private static void buildPage11Rows(final JoinedTable joinedTable,
                                        final RowTableModel model,
                                        final AdcGs20AdvancedData data) {
        // Rows are collected locally and handed to the model in a single call at the end, so the
        // model is never given a partly built list.
        final Vector<PartTableModel> rows = new Vector<PartTableModel>();
        // One reference is reused for every row. Each assignment creates a new PartTableModel, and
        // rows.add has already stored the previous one, so reassigning does not disturb rows
        // already added.
        PartTableModel part;

        // The three-argument constructor takes whole-number bounds. Rows whose bounds have
        // decimals use the four-argument form further down.
        part = new PartTableModel(data.getSystemControl(), 0, 137);
        // The displayed parameter number is read from the bundle rather than written here. The key
        // string is what ties this row to its text, so it must match the getter and valueName of
        // the same row.
        part.partNumber = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00");
        part.item = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00_ITEM");
        // The range text is its own bundle entry and is not derived from the bounds passed to the
        // constructor above. Changing 0 and 137 leaves the displayed range as it was unless
        // P11_00_RANGE is edited too.
        part.range = 
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcGs20Config",
                        "P11_00_RANGE");
        // Each valueName is the getter name without its "get" prefix, so getSystemControl becomes
        // "SystemControl". New rows should keep that pattern so the name and the getter stay
        // paired.
        part.valueName = "SystemControl";
        rows.add(part);

        // 65535 is 2^16 - 1, the largest value an unsigned 16-bit number holds. SystemCtrlFlag
        // further down uses the same bounds.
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

        // This is the four-argument form: double bounds plus an integer factor, here 100. The
        // factor does not follow the number of decimals written in the bounds. This row writes one
        // decimal with 100, the Ki time rows write three decimals with 1000, and NotchFilterFreq
        // writes three decimals with 100. When adding a row, take the factor from a matching row
        // rather than from the decimals in the literals.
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

        // Keys jump from P11_02 to P11_06 here. Rows still follow ascending key order, so a row
        // for a key in between would go in its numeric place.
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

        // The three Ki rows (P11_07, P11_09, P11_11) share 0.000 to 10.000 with factor 1000. Each
        // one follows a Kp row with bounds 0 to 40.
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

        // This is the narrowest fractional span on the page: 0.000 to 0.350 with factor 1000.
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

        // The four torque limits, P11_17 to P11_20, share 0 to 500, as does MaxTorqueCmd at
        // P11_27.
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

        // Keys jump from P11_23 to P11_27.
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

        // Bounds 0 to 3 allow four values. TorqueCmdSrc, SpeedLmtSelect and PvmModeSelect use 0 to
        // 2, which allows three.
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

        // Only the four torque offset rows (P11_29 to P11_32) and TorqueCmd allow negative values.
        // Each runs from -100.0 to 100.0 with factor 10.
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

        // TorqueCmdTime uses 0.000 to 1.000 with factor 1000, a tenth of the span of the Ki time
        // rows.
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

        // FwdSpeedLimit and RevSpeedLimit share the bounds 0 to 120.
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

        // Keys jump from P11_38 to P11_41.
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

        // The ten rows from createRows are appended after every parameter row, so they always sit
        // at the end of the list. A new parameter row has to be added above this line to stay
        // among the others.
        rows.addAll(PartTableModel.createRows(10));

        // The model receives the list only after the trailing rows are appended, so its row count
        // is the parameter rows plus ten.
        model.setRows(rows);
    }

}
