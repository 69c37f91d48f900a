package com.renlalio.apps.pac.util;
import com.renlalio.apps.table.CellSpan;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;

import java.util.Arrays;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Builds the analog parameter table for a GS20 drive. It reads each value from AdcGs20AnalogData
 * and takes every label from the "apps/uilabels/AdcGs20Config" bundle.
 */
public class Gs20AnalogTableBuilder {

    // Fills the model with the analog input/output parameter rows (P3 group) of a GS20 drive.
    public static void fillParameterTable(JoinedCellsTable table, SortableTableModel2 model,
                                          AdcGs20AnalogData data) {
        // Rows are shown in the order they are added, which follows the ascending P3 parameter
        // number. Numbers with no row here (P3_02, P3_05, P3_06 and others) are not listed at all.
        // A new row should go at the point its number belongs, so the order holds.
        Vector rows = new Vector();
        PartTableModel pmFrequency1;
        // Both bias-polarity rows (P3_07 and P3_08) share this one range text, so it is looked up
        // once. Their own _RANGE keys are never read.
        String bundleString = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "POSNEGBIAS");

        // Each row takes the current value and then its allowed bounds. With integer bounds, as
        // here (0 to 13), the value is kept as a whole-number choice. The field string repeats the
        // getter's suffix (getAI1InputSelect gives "AI1InputSelect"), so a renamed getter needs a
        // matching change here.
        PartTableModel pm1 = new PartTableModel(data.getAI1InputSelect(), 0, 13);
        pm1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00");
        pm1.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00_ITEM");
        pm1.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_00_RANGE");
        pm1.field = "AI1InputSelect";
        rows.add(pm1);

        // The holder's name does not match its content. This row is P3_01, the AI2 input select,
        // with the same 0 to 13 bounds as P3_00.
        pmFrequency1 = new PartTableModel(data.getAI2InputSelect(), 0, 13);
        pmFrequency1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01");
        pmFrequency1.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01_ITEM");
        pmFrequency1.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_01_RANGE");
        pmFrequency1.field = "AI2InputSelect";
        rows.add(pmFrequency1);

        /** Input Bias */
        PartTableModel pmCurrentPM4 = new PartTableModel(data.getAI1InputBias(), -100.0, 100.0, 10);
        // Double bounds plus a fourth argument pick a different constructor from the integer rows.
        // Writing -100 instead of -100.0 would change which overload Java resolves to. This value
        // holder, like pmCurrentPM4 to pmCurrentPM7, is named by position, not by parameter.
        pmCurrentPM4.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03");
        pmCurrentPM4.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03_ITEM");
        pmCurrentPM4.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_03_RANGE");
        pmCurrentPM4.field = "AI1InputBias";
        rows.add(pmCurrentPM4);

        PartTableModel pmCurrentPM5 = new PartTableModel(data.getAI2InputBias(), -100.0, 100.0, 10);
        pmCurrentPM5.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04");
        pmCurrentPM5.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04_ITEM");
        pmCurrentPM5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_04_RANGE");
        pmCurrentPM5.field = "AI2InputBias";
        rows.add(pmCurrentPM5);

        // The AI1 polarity row allows 0 to 4, while the AI2 row below allows 0 to 13. Both show
        // the same range text from bundleString.
        PartTableModel pmCurrentPM6 = new PartTableModel(data.getAI1PosNegBias(), 0, 4);
        pmCurrentPM6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_07");
        pmCurrentPM6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_07_ITEM");
        pmCurrentPM6.range = bundleString;
        pmCurrentPM6.field = "AI1PosNegBias";
        rows.add(pmCurrentPM6);

        PartTableModel pmCurrentPM7 = new PartTableModel(data.getAI2PosNegBias(), 0, 13);
        pmCurrentPM7.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_08");
        pmCurrentPM7.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_08_ITEM");
        pmCurrentPM7.range = bundleString;
        pmCurrentPM7.field = "AI2PosNegBias";
        rows.add(pmCurrentPM7);

        // The span's arguments are fixed numbers that do not move with the row list. It is added
        // once six rows are in place. Adding, removing or reordering any row above this line means
        // checking that the span still covers the cell it should.
        table.addSpan(new CellSpan(5, 3, 1, 1));

            /** Forward / Reverse */
        PartTableModel pmAdjFreqSource = new PartTableModel(data.getNegFreqReverse(), 0, 1);
        // P3_10 is a two-choice row, 0 or 1. The variable name does not match the parameter it
        // holds.
        pmAdjFreqSource.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10");
        pmAdjFreqSource.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10_ITEM");
        pmAdjFreqSource.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_10_RANGE");
        pmAdjFreqSource.field = "NegFreqReverse";
        rows.add(pmAdjFreqSource);

        // Gains allow negative values down to -500.0, unlike the AO1 output gain (P3_21), whose
        // bounds start at 0.0.
        PartTableModel pm10= new PartTableModel(data.getAI1Gain(), -500.0, 500.0, 10);
        pm10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11");
        pm10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11_ITEM");
        pm10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_11_RANGE");
        pm10.field = "AI1Gain";
        rows.add(pm10);

        PartTableModel pm11= new PartTableModel(data.getAI2Gain(), -500.0, 500.0, 10);
        pm11.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12");
        pm11.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12_ITEM");
        pm11.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_12_RANGE");
        pm11.field = "AI2Gain";
        rows.add(pm11);

            /** Input Delay Filter */
        PartTableModel pmAi1LpfTime = new PartTableModel(data.getAI1LpfTime(), 0.0, 20.0, 100);
        // Filter times (P3_15, P3_16, P3_35, P3_43) all share the bounds 0.0 to 20.0 and the
        // fourth argument 100. The bias and gain rows use 10 instead.
        pmAi1LpfTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15");
        pmAi1LpfTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15_ITEM");
        pmAi1LpfTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_15_RANGE");
        pmAi1LpfTime.field = "AI1LpfTime";
        rows.add(pmAi1LpfTime);

        PartTableModel pmAi2LpfTime = new PartTableModel(data.getAI2LpfTime(), 0.0, 20.0, 100);
        pmAi2LpfTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16");
        pmAi2LpfTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16_ITEM");
        pmAi2LpfTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_16_RANGE");
        pmAi2LpfTime.field = "AI2LpfTime";
        rows.add(pmAi2LpfTime);

        PartTableModel pmAiAddition = new PartTableModel(data.getAIAddition(), 0, 1);
        pmAiAddition.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18");
        pmAiAddition.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18_ITEM");
        pmAiAddition.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_18_RANGE");
        pmAiAddition.field = "AIAddition";
        rows.add(pmAiAddition);

        PartTableModel pmAiSignalLoss = new PartTableModel(data.getAISignalLoss(), 0, 3);
        pmAiSignalLoss.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19");
        pmAiSignalLoss.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19_ITEM");
        pmAiSignalLoss.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_19_RANGE");
        pmAiSignalLoss.field = "AISignalLoss";
        rows.add(pmAiSignalLoss);

        // The allowed values for P3_20 are an explicit list, not a min/max range, because the
        // accepted set has gaps. 11 and 20 are absent, and nothing above 23 is accepted. A value
        // may only be added here when the list of choices really includes it.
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

        // Arrays.asList returns a fixed-size list that is backed by intArray. Any later write to
        // intArray would show through in this row's allowed values.
        PartTableModel pmAo1Function = new PartTableModel(data.getAO1OutputFunction(), Arrays.asList(intArray));
        pmAo1Function.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20");
        pmAo1Function.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20_ITEM");
        pmAo1Function.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_20_RANGE");
        pmAo1Function.field = "AO1OutputFunction";
        rows.add(pmAo1Function);

        PartTableModel pmAo1Gain = new PartTableModel(data.getAO1OutputGain(), 0.0, 500.0, 10);
        pmAo1Gain.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21");
        pmAo1Gain.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21_ITEM");
        pmAo1Gain.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_21_RANGE");
        pmAo1Gain.field = "AO1OutputGain";
        rows.add(pmAo1Gain);

        PartTableModel pmAo1ReverseDir = new PartTableModel(data.getAO1ReverseDir(), 0, 2);
        pmAo1ReverseDir.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22");
        pmAo1ReverseDir.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22_ITEM");
        pmAo1ReverseDir.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_22_RANGE");
        pmAo1ReverseDir.field = "AO1ReverseDir";
        rows.add(pmAo1ReverseDir);

        // This is the only bias row with 100 as the fourth argument. The input biases (P3_03,
        // P3_04, P3_40) use 10 with the same -100.0 to 100.0 bounds.
        PartTableModel pmAo1Bias = new PartTableModel(data.getAO1OutputBias(), -100.0, 100.0, 100);
        pmAo1Bias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27");
        pmAo1Bias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27_ITEM");
        pmAo1Bias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_27_RANGE");
        pmAo1Bias.field = "AO1OutputBias";
        rows.add(pmAo1Bias);

        // The AI1 terminal-input row allows 0 to 3, and the AI2 row below allows only 0 to 2. Each
        // keeps its own bounds.
        PartTableModel pmAiTermInput = new PartTableModel(data.getAI1TermInput(), 0, 3);
        pmAiTermInput.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28");
        pmAiTermInput.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28_ITEM");
        pmAiTermInput.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_28_RANGE");
        pmAiTermInput.field = "AI1TermInput";
        rows.add(pmAiTermInput);

        PartTableModel pmAiTermInput2 = new PartTableModel(data.getAI2TermInput(), 0, 2);
        pmAiTermInput2.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29");
        pmAiTermInput2.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29_ITEM");
        pmAiTermInput2.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_29_RANGE");
        pmAiTermInput2.field = "AI2TermInput";
        rows.add(pmAiTermInput2);

        // The holder name says "Am" but the row is AO1 output select, P3_31. The field string, not
        // the variable name, is what ties the row to its data.
        PartTableModel pmAmOutputSelect = new PartTableModel(data.getAO1OutputSelect(), 0, 2);
        pmAmOutputSelect.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31");
        pmAmOutputSelect.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31_ITEM");
        pmAmOutputSelect.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_31_RANGE");
        pmAmOutputSelect.field = "AO1OutputSelect";
        rows.add(pmAmOutputSelect);

        PartTableModel pmAo1DcLevel = new PartTableModel(data.getAO1DcLevel(), 0.0, 100.0, 100);
        pmAo1DcLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32");
        pmAo1DcLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32_ITEM");
        pmAo1DcLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_32_RANGE");
        pmAo1DcLevel.field = "AO1DcLevel";
        rows.add(pmAo1DcLevel);

        PartTableModel pmAo1FilterTime = new PartTableModel(data.getAO1FilterTime(), 0.0, 20.0, 100);
        pmAo1FilterTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35");
        pmAo1FilterTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35_ITEM");
        pmAo1FilterTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_35_RANGE");
        pmAo1FilterTime.field = "AO1FilterTime";
        rows.add(pmAo1FilterTime);

        PartTableModel pmVrInputSelect = new PartTableModel(data.getVrInputSelect(), 0, 1);
        pmVrInputSelect.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39");
        pmVrInputSelect.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39_ITEM");
        pmVrInputSelect.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_39_RANGE");
        pmVrInputSelect.field = "VrInputSelect";
        rows.add(pmVrInputSelect);

        PartTableModel pmVrInputBias = new PartTableModel(data.getVrInputBias(), -100.0, 100.0, 10);
        pmVrInputBias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40");
        pmVrInputBias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40_ITEM");
        pmVrInputBias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_40_RANGE");
        pmVrInputBias.field = "VrInputBias";
        rows.add(pmVrInputBias);

        PartTableModel pmVrPosNegBias = new PartTableModel(data.getVrPosNegBias(), 0, 4);
        pmVrPosNegBias.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41");
        pmVrPosNegBias.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41_ITEM");
        pmVrPosNegBias.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_41_RANGE");
        pmVrPosNegBias.field = "VrPosNegBias";
        rows.add(pmVrPosNegBias);

        PartTableModel pmVrGain = new PartTableModel(data.getVrGain(), -500.0, 500.0, 10);
        pmVrGain.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42");
        pmVrGain.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42_ITEM");
        pmVrGain.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_42_RANGE");
        pmVrGain.field = "VrGain";
        rows.add(pmVrGain);

        PartTableModel pmVrFilterTime = new PartTableModel(data.getVrFilterTime(), 0.0, 20.0, 100);
        pmVrFilterTime.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43");
        pmVrFilterTime.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43_ITEM");
        pmVrFilterTime.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_43_RANGE");
        pmVrFilterTime.field = "VrFilterTime";
        rows.add(pmVrFilterTime);

        PartTableModel pmAiLevelSource = new PartTableModel(data.getAILevelSource(), 0, 2);
        pmAiLevelSource.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44");
        pmAiLevelSource.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44_ITEM");
        pmAiLevelSource.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_44_RANGE");
        pmAiLevelSource.field = "AILevelSource";
        rows.add(pmAiLevelSource);

        // The upper and lower level rows share the bounds -100.0 to 100.0. Nothing here checks
        // that the upper level is greater than the lower one.
        PartTableModel pmAiUpperLevel = new PartTableModel(data.getAIUpperLevel(), -100.0, 100.0, 100);
        pmAiUpperLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45");
        pmAiUpperLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45_ITEM");
        pmAiUpperLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_45_RANGE");
        pmAiUpperLevel.field = "AIUpperLevel";
        rows.add(pmAiUpperLevel);

        PartTableModel pmAiLowerLevel = new PartTableModel(data.getAILowerLevel(), -100.0, 100.0, 100);
        pmAiLowerLevel.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46");
        pmAiLowerLevel.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46_ITEM");
        pmAiLowerLevel.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_46_RANGE");
        pmAiLowerLevel.field = "AILowerLevel";
        rows.add(pmAiLowerLevel);

        PartTableModel pmAiCurveCalc = new PartTableModel(data.getAICurveCalc(), 0, 3);
        pmAiCurveCalc.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50");
        pmAiCurveCalc.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50_ITEM");
        pmAiCurveCalc.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_50_RANGE");
        pmAiCurveCalc.field = "AICurveCalc";
        rows.add(pmAiCurveCalc);

        // The AI2 curve points have staggered bounds: low 0.0 to 19.99, mid 0.01 to 19.99, high
        // 5.01 to 20.0. Each point is checked only against its own bounds, never against its
        // neighbours.
        PartTableModel pmAi2LowPoint = new PartTableModel(data.getAI2LowPoint(), 0.0, 19.99, 100);
        pmAi2LowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57");
        pmAi2LowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57_ITEM");
        pmAi2LowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_57_RANGE");
        pmAi2LowPoint.field = "AI2LowPoint";
        rows.add(pmAi2LowPoint);

        // The AI2 proportion rows (P3_58, P3_60, P3_62) run from 0.0 to 100.0. The AI1 proportion
        // rows further down allow -100.0 to 100.0.
        PartTableModel pmAi2PropLowPoint = new PartTableModel(data.getAI2PropLowPoint(), 0.0, 100.0, 100);
        pmAi2PropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58");
        pmAi2PropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58_ITEM");
        pmAi2PropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_58_RANGE");
        pmAi2PropLowPoint.field = "AI2PropLowPoint";
        rows.add(pmAi2PropLowPoint);

        PartTableModel pmAi2MidPoint = new PartTableModel(data.getAI2MidPoint(), 0.01, 19.99, 100);
        pmAi2MidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59");
        pmAi2MidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59_ITEM");
        pmAi2MidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_59_RANGE");
        pmAi2MidPoint.field = "AI2MidPoint";
        rows.add(pmAi2MidPoint);

        PartTableModel pmAi2PropMidPoint = new PartTableModel(data.getAI2PropMidPoint(), 0.0, 100.0, 100);
        pmAi2PropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60");
        pmAi2PropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60_ITEM");
        pmAi2PropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_60_RANGE");
        pmAi2PropMidPoint.field = "AI2PropMidPoint";
        rows.add(pmAi2PropMidPoint);

        PartTableModel pmAi2HighPoint = new PartTableModel(data.getAI2HighPoint(), 5.01, 20.0, 100);
        pmAi2HighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61");
        pmAi2HighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61_ITEM");
        pmAi2HighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_61_RANGE");
        pmAi2HighPoint.field = "AI2HighPoint";
        rows.add(pmAi2HighPoint);

        PartTableModel pmAi2PropHighPoint = new PartTableModel(data.getAI2PropHighPoint(), 0.0, 100.0, 100);
        pmAi2PropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62");
        pmAi2PropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62_ITEM");
        pmAi2PropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_62_RANGE");
        pmAi2PropHighPoint.field = "AI2PropHighPoint";
        rows.add(pmAi2PropHighPoint);

        // The AI1 positive-side points (P3_63, P3_65, P3_67) all share the bounds 0.0 to 10.0.
        // They are not ordered against each other.
        PartTableModel pmAi1LowPoint = new PartTableModel(data.getAI1LowPoint(), 0.0, 10.0, 100);
        pmAi1LowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63");
        pmAi1LowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63_ITEM");
        pmAi1LowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_63_RANGE");
        pmAi1LowPoint.field = "AI1LowPoint";
        rows.add(pmAi1LowPoint);

        PartTableModel pmAi1PropLowPoint = new PartTableModel(data.getAI1PropLowPoint(), -100.0, 100.0, 100);
        pmAi1PropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64");
        pmAi1PropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64_ITEM");
        pmAi1PropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_64_RANGE");
        pmAi1PropLowPoint.field = "AI1PropLowPoint";
        rows.add(pmAi1PropLowPoint);

        PartTableModel pmAi1MidPoint = new PartTableModel(data.getAI1MidPoint(), 0.0, 10.0, 100);
        pmAi1MidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65");
        pmAi1MidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65_ITEM");
        pmAi1MidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_65_RANGE");
        pmAi1MidPoint.field = "AI1MidPoint";
        rows.add(pmAi1MidPoint);

        PartTableModel pmAi1PropMidPoint = new PartTableModel(data.getAI1PropMidPoint(), -100.0, 100.0, 100);
        pmAi1PropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66");
        pmAi1PropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66_ITEM");
        pmAi1PropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_66_RANGE");
        pmAi1PropMidPoint.field = "AI1PropMidPoint";
        rows.add(pmAi1PropMidPoint);

        PartTableModel pmAi1HighPoint = new PartTableModel(data.getAI1HighPoint(), 0.0, 10.0, 100);
        pmAi1HighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67");
        pmAi1HighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67_ITEM");
        pmAi1HighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_67_RANGE");
        pmAi1HighPoint.field = "AI1HighPoint";
        rows.add(pmAi1HighPoint);

        PartTableModel pmAi1PropHighPoint = new PartTableModel(data.getAI1PropHighPoint(), -100.0, 100.0, 100);
        pmAi1PropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68");
        pmAi1PropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68_ITEM");
        pmAi1PropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_68_RANGE");
        pmAi1PropHighPoint.field = "AI1PropHighPoint";
        rows.add(pmAi1PropHighPoint);

        // The AI1 negative-side points run from high to low by parameter number: P3_69 is the high
        // point, P3_71 the mid and P3_73 the low. Each is bounded to -10.0 to 0.0, the mirror of
        // the positive side.
        PartTableModel pmAi1NegHighPoint = new PartTableModel(data.getAI1NegHighPoint(), -10.0, 0.0, 100);
        pmAi1NegHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69");
        pmAi1NegHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69_ITEM");
        pmAi1NegHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_69_RANGE");
        pmAi1NegHighPoint.field = "AI1NegHighPoint";
        rows.add(pmAi1NegHighPoint);

        PartTableModel pmAi1NegPropHighPoint = new PartTableModel(data.getAI1NegPropHighPoint(), -100.0, 100.0, 100);
        pmAi1NegPropHighPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70");
        pmAi1NegPropHighPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70_ITEM");
        pmAi1NegPropHighPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_70_RANGE");
        pmAi1NegPropHighPoint.field = "AI1NegPropHighPoint";
        rows.add(pmAi1NegPropHighPoint);

        PartTableModel pmAi1NegMidPoint = new PartTableModel(data.getAI1NegMidPoint(), -10.0, 0.0, 100);
        pmAi1NegMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71");
        pmAi1NegMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71_ITEM");
        pmAi1NegMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_71_RANGE");
        pmAi1NegMidPoint.field = "AI1NegMidPoint";
        rows.add(pmAi1NegMidPoint);

        PartTableModel pmAi1NegPropMidPoint = new PartTableModel(data.getAI1NegPropMidPoint(),
                -100.0, 100.0, 100);
        pmAi1NegPropMidPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72");
        pmAi1NegPropMidPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72_ITEM");
        pmAi1NegPropMidPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_72_RANGE");
        pmAi1NegPropMidPoint.field = "AI1NegPropMidPoint";
        rows.add(pmAi1NegPropMidPoint);

        PartTableModel pmAi1NegLowPoint = new PartTableModel(data.getAI1NegLowPoint(), -10.0, 0.0, 100);
        pmAi1NegLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73");
        pmAi1NegLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73_ITEM");
        pmAi1NegLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_73_RANGE");
        pmAi1NegLowPoint.field = "AI1NegLowPoint";
        rows.add(pmAi1NegLowPoint);

        PartTableModel pmAi1NegPropLowPoint = new PartTableModel(data.getAI1NegPropLowPoint(), -100.0, 100.0, 100);
        pmAi1NegPropLowPoint.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74");
        pmAi1NegPropLowPoint.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74_ITEM");
        pmAi1NegPropLowPoint.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P3_74_RANGE");
        pmAi1NegPropLowPoint.field = "AI1NegPropLowPoint";
        rows.add(pmAi1NegPropLowPoint);

        // The extra rows from createRows(10) are appended after every parameter row. Any new
        // parameter row must be added above this line so it stays before them.
        rows.addAll(PartTableModel.createRows(10));

        // The rows are handed to the model in one call, only once the list is complete. The model
        // gets no partial set while labels are still being looked up.
        model.setRows(rows);
    }


}
