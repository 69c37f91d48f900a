package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.CellSpan2;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.LegacyNt;

/**
 * Static helper that builds the GS20 digital input and output parameter rows for a
 * JoinedCellsTable and its SortableTableModel2.
 */
public class Gs20AnalogTableBuilder {

    /**
     * To fill the digital input & output GS20 table
     * @param table The table
     * @param model The GS20 table model
     * @param digital The digital data for the GS20 device
     */
    public static void fillDigitalTable(JoinedCellsTable table, SortableTableModel2 model, AdcGs20DigitalData digital) {
        // create part rows then set them in the model
        Vector<PartTableModel> rows = new Vector<PartTableModel>();
        // The range text is read once and reused for all seven FuncInput rows, so they show
        // identical text. That shared text is what the span below merges.
        String f1 = LegacyNt.getString("apps/uilabels/AdcGs20Config", "MFUNC_INPUTS");
        // Only these codes are accepted for the multi-function inputs. The list has gaps (14, 17,
        // 34 to 37 and others), so it cannot be replaced by a min/max range. All seven FuncInput
        // rows share this one list.
        List<Integer> func1 = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 38, 39, 40, 41, 42,
                48, 49, 50, 51, 52, 56, 58, 59, 70, 71, 72, 73, 74, 81, 82, 83, 84);
        digital.getTwoThreeOper();
        // This is row 0 of the model. The row index of every later row, and so the span positions
        // below, counts from here.
        PartTableModel row = new PartTableModel(digital.getTwoThreeOper(), 0, 6);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_00");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_00_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_00_RANGE");
        // Each valueName is the getter name with "get" removed (getTwoThreeOper gives
        // "TwoThreeOper"). Keep the two in step when renaming.
        row.valueName = "TwoThreeOper";
        rows.add(row);

        row = new PartTableModel(digital.getFuncInput1(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_01");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_01_ITEM");
        row.range = f1;
        row.valueName = "FuncInput1";
        // Each FuncInput row lists the other six P2.01 to P2.07 names and leaves out its own.
        // Adding or removing a multi-function input means editing every one of these lists.
        row.valueNames = new String[] {"P2.02", "P2.03", "P2.04", "P2.05", "P2.06", "P2.07"};
        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput2(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_02");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_02_ITEM");
        row.range = f1;
        row.valueName = "FuncInput2";
        row.valueNames = new String[] {"P2.01", "P2.03", "P2.04", "P2.05", "P2.06", "P2.07"};
        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput3(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_03");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_03_ITEM");
        row.range = f1;
        row.valueName = "FuncInput3";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.04", "P2.05", "P2.06", "P2.07"};
        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput4(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_04");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_04_ITEM");
        row.range = f1;
        row.valueName = "FuncInput4";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.05", "P2.06", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput5(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_05");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_05_ITEM");
        row.range = f1;
        row.valueName = "FuncInput5";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.06", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput6(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_06");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_06_ITEM");
        row.range = f1;
        row.valueName = "FuncInput6";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.05", "P2.07"};

        row.userData = 0;
        rows.add(row);
        row = new PartTableModel(digital.getFuncInput7(), func1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_07");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_07_ITEM");
        row.range = f1;
        row.valueName = "FuncInput7";
        row.valueNames = new String[] {"P2.01", "P2.02", "P2.03", "P2.04", "P2.05", "P2.06"};
        row.userData = 0;
        rows.add(row);
        // The first argument 1 is the index of the FuncInput1 row in rows, and 7 is the number of
        // FuncInput rows that share the same range text f1. Inserting or removing any row before
        // FuncInput7 shifts these indices, so the span must be updated along with the row order.
        table.addSpan(new CellSpan2(1, 3, 7, 1));

        row = new PartTableModel(digital.getUpDownKey(), 0, 3);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_09");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_09_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_09_RANGE");
        row.valueName = "UpDownKey";
        rows.add(row);
        // Rows built with double bounds also take a per-row integer (1000 here, 100 or 10
        // elsewhere). Copy that integer along with the bounds when duplicating a row.
        row = new PartTableModel(digital.getUpDownSpeed(), 0.0, 10.0, 1000);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_10");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_10_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_10_RANGE");
        row.valueName = "UpDownSpeed";
        rows.add(row);
        row = new PartTableModel(digital.getInputResponseTime(), 0.0, 30.0, 1000);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_11");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_11_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_11_RANGE");
        row.valueName = "InputResponseTime";
        rows.add(row);
        // 65535 is the full unsigned 16-bit range, 0x0000 to 0xFFFF.
        row = new PartTableModel(digital.getInputModeSelect(), 0, 65535); // FFFF
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_12");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_12_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_12_RANGE");
        row.valueName = "InputModeSelect";
        rows.add(row);

        // Allowed codes for the three function output rows. This list is separate from func1 and
        // has its own gaps (12, 27, 28, 39 and others).
        List<Integer> output1 = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40, 42,
                43, 44, 45, 46,
                51, 52, 53,
                66, 67, 68, 73, 74, 75, 76
                        );
        String f2 = LegacyNt.getString("apps/uilabels/AdcGs20Config", "MFUNC_OUTPUTS");
        row = new PartTableModel(digital.getFunctionOutput1(), output1);
        // The part numbers are not consecutive (P2_13, then P2_16 and P2_17), so the rows cannot
        // be generated from a numeric sequence of keys.
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_13");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_13_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput1";
        rows.add(row);
        row = new PartTableModel(digital.getFunctionOutput2(), output1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_16");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_16_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput2";
        rows.add(row);
        row = new PartTableModel(digital.getFunctionOutput3(), output1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_17");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_17_ITEM");
        row.range = f2;
        row.valueName = "FunctionOutput3";
        rows.add(row);
        // The span starts at row 12 and covers three rows, the three FunctionOutput rows at
        // indices 12 to 14 that share the MFUNC_OUTPUTS range text. As with the input span, the
        // indices must move if rows are added or removed above them.
        table.addSpan(new CellSpan2(12, 3, 3, 1));
        
        row = new PartTableModel(digital.getOutputDirectionAct(), 0, 65535); // FFFF
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_18");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_18_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_18_RANGE");
        row.valueName = "OutputDirectionAct";
        rows.add(row);
        // The upper bound is 65500, not 65535 like the 0xFFFF rows, so these two limits are
        // different and are not interchangeable.
        row = new PartTableModel(digital.getTermCntZero(), 0, 65500);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_19");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_19_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_19_RANGE");
        row.valueName = "TermCntZero";
        rows.add(row);
        row = new PartTableModel(digital.getTermCntNonZero(), 0, 65500);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_20");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_20_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_20_RANGE");
        row.valueName = "TermCntNonZero";
        rows.add(row);
        row = new PartTableModel(digital.getOutputGain(), 1, 55);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_21");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_21_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_21_RANGE");
        row.valueName = "OutputGain";
        rows.add(row);
        row = new PartTableModel(digital.getDesiredFreq1(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_22");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_22_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_22_RANGE");
        row.valueName = "DesiredFreq1";
        rows.add(row);
        row = new PartTableModel(digital.getBandwidthDesiredFreq1(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_23");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_23_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_23_RANGE");
        row.valueName = "BandwidthDesiredFreq1";
        rows.add(row);
        row = new PartTableModel(digital.getDesiredFreq2(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_24");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_24_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_24_RANGE");
        row.valueName = "DesiredFreq2";
        rows.add(row);
        row = new PartTableModel(digital.getBandwidthDesiredFreq2(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_25");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_25_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_25_RANGE");
        row.valueName = "BandwidthDesiredFreq2";
        rows.add(row);
        row = new PartTableModel(digital.getFreqDigitalOutput(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_34");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_34_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_34_RANGE");
        row.valueName = "FreqDigitalOutput";
        rows.add(row);
        row = new PartTableModel(digital.getExternalReset(), 0, 1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_35");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_35_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_35_RANGE");
        row.valueName = "ExternalReset";
        rows.add(row);
        row = new PartTableModel(digital.getRpmZeroSpeed(), 0, 65535); // FFFF
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_47");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_47_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_47_RANGE");
        row.valueName = "RpmZeroSpeed";
        rows.add(row);

        row = new PartTableModel(digital.getBrakeFreq(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_58");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_58_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_58_RANGE");
        row.valueName = "BrakeFreq";
        rows.add(row);
        // The lower bound here is 4.0, not 0.0 like the other double rows.
        row = new PartTableModel(digital.getDecelGearRatio(), 4.0, 1000.0, 10);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_78");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_78_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_78_RANGE");
        row.valueName = "DecelGearRatio";
        rows.add(row);
        row = new PartTableModel(digital.getAutoAngle(), 0.0, 6480.0, 10);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_79");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_79_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_79_RANGE");
        row.valueName = "AutoAngle";
        rows.add(row);
        row = new PartTableModel(digital.getAutoDecel(), 0.0, 100.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_80");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_80_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_80_RANGE");
        row.valueName = "AutoDecel";
        rows.add(row);
        row = new PartTableModel(digital.getTerminalCount(), 0, 1);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_81");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_81_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_81_RANGE");
        row.valueName = "TerminalCount";
        rows.add(row);
        row = new PartTableModel(digital.getFreqStopMode(), 0, 2);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_82");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_82_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_82_RANGE");
        row.valueName = "FreqStopMode";
        rows.add(row);
        row = new PartTableModel(digital.getFreqStopSet(), 0.0, 599.0, 100);
        row.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_83");
        row.item = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_83_ITEM");
        row.range = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P2_83_RANGE");
        row.valueName = "FreqStopSet";
        rows.add(row);
        // Ten rows from createRows are appended after all the parameter rows. Because they come
        // last, they do not shift the span indices above.
        rows.addAll(PartTableModel.createRows(10));

        // The model receives the complete list in a single call, after all spans have been added
        // to the table.
        model.setRows(rows);
    }

	
}
