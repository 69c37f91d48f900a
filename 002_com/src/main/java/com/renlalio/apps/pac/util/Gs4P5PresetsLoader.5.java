package com.renlalio.apps.pac.util;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTableModel;
import com.renlalio.common.model.plc.gs4.AdcGs4AnalogData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import unnamed.ResourceLoader;

/**
 * Only static code, with no fields, so each call depends only on its arguments and the bundle
 * lookups.
 */
public class Gs4P5PresetsLoader {

    /* Builds the GS4 analog parameter rows (P4.xx) and hands them to the table model. */
    public static void loadAnalogParameters(ParamTable table, ParamTableModel model, AdcGs4AnalogData adcGs4AnalogData) {
        // Rows are collected here first and handed to the model in one setRows call at the end, so
        // the model never receives a partial list. If adcGs4AnalogData is null, the first getter
        // call below throws before setRows is reached, and the model is left untouched by this
        // call.
        Vector<ParamItem> vector = new Vector<>();
        // Every row follows the same pattern. partNumber, item and range are looked up in the
        // apps/uilabels/AdcGsConfig bundle, and valueName is the getter name without its "get"
        // prefix. Renaming a getter does not change these strings. Table order is the order of the
        // add calls, not the numbering of the keys. Integer rows take the current value plus a
        // lower and an upper bound, here 0 and 4.
        ParamItem paramItem = new ParamItem(adcGs4AnalogData.getSrcOfFreqCmd(), 0, 4);
        paramItem.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00");
        paramItem.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00_ITEM_GS4");
        paramItem.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_00_RANGE");
        paramItem.valueName = "SrcOfFreqCmd";
        vector.add(paramItem);
        ParamItem paramItem2 = new ParamItem(adcGs4AnalogData.getSrcOfFreqCmd2(), 0, 4);
        paramItem2.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01");
        paramItem2.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01_ITEM_GS4");
        // This row reads the GS4_P4_00_RANGE text, the same key as the P4_00 row. Both rows are
        // built with bounds 0 and 4, so changing the bounds of only one of them also calls for a
        // range key of its own.
        paramItem2.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_00_RANGE");
        paramItem2.valueName = "SrcOfFreqCmd2";
        vector.add(paramItem2);
        // Allowed values for the three analog input command rows, given as an explicit list
        // instead of a bound pair. 4, 8, 9 and 10 are left out, so a 0-to-11 range could not stand
        // in for it. Arrays.asList gives a fixed-size list, and add or remove on it throws
        // UnsupportedOperationException.
        List listAsList2 = Arrays.asList(0, 1, 2, 3, 5, 6, 7, 11);
        // The same list object is passed to P4_02, P4_03 and P4_04. An input that needs a
        // different set of choices needs a list of its own, not an edit to this one.
        ParamItem paramItem3 = new ParamItem(adcGs4AnalogData.getAnalogInput1Cmd(), listAsList2);
        paramItem3.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02");
        paramItem3.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02_ITEM_GS4");
        paramItem3.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_02_RANGE");
        paramItem3.valueName = "AnalogInput1Cmd";
        vector.add(paramItem3);
        ParamItem paramItem4 = new ParamItem(adcGs4AnalogData.getAnalogInput2Cmd(), listAsList2);
        paramItem4.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03");
        paramItem4.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03_ITEM_GS4");
        paramItem4.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_03_RANGE");
        paramItem4.valueName = "AnalogInput2Cmd";
        vector.add(paramItem4);
        ParamItem paramItem5 = new ParamItem(adcGs4AnalogData.getAnalogInput3Cmd(), listAsList2);
        paramItem5.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04");
        paramItem5.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04_ITEM_GS4");
        // The range text comes from the GS4_P4_03_RANGE key, shared with the P4_03 row, which is
        // built on the same list of choices.
        paramItem5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_03_RANGE");
        paramItem5.valueName = "AnalogInput3Cmd";
        vector.add(paramItem5);
        int analogInput1Mode = adcGs4AnalogData.getAnalogInput1Mode();
        ParamItem paramItem6 = new ParamItem(analogInput1Mode, 0, 2);
        paramItem6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05");
        paramItem6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05_ITEM_GS4");
        paramItem6.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_05_RANGE");
        paramItem6.valueName = "AnalogInput1Mode";
        vector.add(paramItem6);
        int analogInput2Mode = adcGs4AnalogData.getAnalogInput2Mode();
        ParamItem paramItem7 = new ParamItem(analogInput2Mode, 0, 2);
        paramItem7.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_06");
        paramItem7.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_06_ITEM_GS4");
        paramItem7.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_06_RANGE");
        paramItem7.valueName = "AnalogInput2Mode";
        vector.add(paramItem7);
        // Real-valued rows use a four-argument form: the value, a lower and an upper bound written
        // as doubles, and an int. The int is 100 here and on the LPF, curve, offset and level
        // rows, and 10 on the bias percent and gain rows.
        ParamItem paramItem8 = new ParamItem(adcGs4AnalogData.getTrimReference(), 0.0d, 600.0d, 100);
        paramItem8.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_07");
        paramItem8.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_07_ITEM_GS4");
        paramItem8.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_07_RANGE");
        paramItem8.valueName = "TrimReference";
        vector.add(paramItem8);
        ParamItem paramItem9 = new ParamItem(adcGs4AnalogData.getTrimSelection(), 0, 4);
        paramItem9.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_08");
        paramItem9.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_08_ITEM_GS4");
        paramItem9.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_08_RANGE");
        paramItem9.valueName = "TrimSelection";
        vector.add(paramItem9);
        // A two-state row with bounds 0 and 1, as are the two analog output type rows.
        ParamItem paramItem10 = new ParamItem(adcGs4AnalogData.getAIReverseBiasMode(), 0, 1);
        paramItem10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_09");
        paramItem10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_09_ITEM_GS4");
        paramItem10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_09_RANGE");
        paramItem10.valueName = "AIReverseBiasMode";
        vector.add(paramItem10);
        // Bias percent rows span -100 to 100 with 10 as the last argument. The same span appears
        // later on the AI3 negative frequency rows and the output offset, but with 100.
        ParamItem paramItem11 = new ParamItem(adcGs4AnalogData.getAnalogInput1BiasPercent(), -100.0d, 100.0d, 10);
        paramItem11.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_10");
        paramItem11.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_10_ITEM_GS4");
        paramItem11.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_10_RANGE");
        paramItem11.valueName = "AnalogInput1BiasPercent";
        vector.add(paramItem11);
        ParamItem paramItem12 = new ParamItem(adcGs4AnalogData.getAnalogInput1BiasMode(), 0, 2);
        paramItem12.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11");
        paramItem12.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11_ITEM_GS4");
        paramItem12.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_11_RANGE");
        paramItem12.valueName = "AnalogInput1BiasMode";
        vector.add(paramItem12);
        // Input gain rows allow negative values, -500 to 500, while the output gain rows further
        // down stop at 0 on the low side.
        ParamItem paramItem13 = new ParamItem(adcGs4AnalogData.getAnalogInput1Gain(), -500.0d, 500.0d, 10);
        paramItem13.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12");
        paramItem13.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12_ITEM_GS4");
        paramItem13.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_12_RANGE");
        paramItem13.valueName = "AnalogInput1Gain";
        vector.add(paramItem13);
        // Filter rows for all three inputs share the 0-to-20 bound pair.
        ParamItem paramItem14 = new ParamItem(adcGs4AnalogData.getAnalogInput1LPF(), 0.0d, 20.0d, 100);
        paramItem14.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13");
        paramItem14.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13_ITEM_GS4");
        paramItem14.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_13_RANGE");
        paramItem14.valueName = "AnalogInput1LPF";
        vector.add(paramItem14);
        // The key sequence jumps from P4_13 to P4_15, and no P4_14 row is built. Rows are matched
        // to keys by their own strings, not by position, so the gap does not shift later labels.
        ParamItem paramItem15 = new ParamItem(adcGs4AnalogData.getAnalogInput2BiasPercent(), -100.0d, 100.0d, 10);
        paramItem15.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15");
        paramItem15.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15_ITEM_GS4");
        paramItem15.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_15_RANGE");
        paramItem15.valueName = "AnalogInput2BiasPercent";
        vector.add(paramItem15);
        ParamItem paramItem16 = new ParamItem(adcGs4AnalogData.getAnalogInput2BiasMode(), 0, 2);
        paramItem16.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16");
        paramItem16.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16_ITEM_GS4");
        paramItem16.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_16_RANGE");
        paramItem16.valueName = "AnalogInput2BiasMode";
        vector.add(paramItem16);
        ParamItem paramItem17 = new ParamItem(adcGs4AnalogData.getAnalogInput2Gain(), -500.0d, 500.0d, 10);
        paramItem17.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17");
        paramItem17.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17_ITEM_GS4");
        paramItem17.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_17_RANGE");
        paramItem17.valueName = "AnalogInput2Gain";
        vector.add(paramItem17);
        ParamItem paramItem18 = new ParamItem(adcGs4AnalogData.getAnalogInput2LPF(), 0.0d, 20.0d, 100);
        paramItem18.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18");
        paramItem18.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18_ITEM_GS4");
        paramItem18.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_18_RANGE");
        paramItem18.valueName = "AnalogInput2LPF";
        vector.add(paramItem18);
        ParamItem paramItem19 = new ParamItem(adcGs4AnalogData.getAnalogInput3BiasPercent(), -100.0d, 100.0d, 10);
        paramItem19.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_19");
        // From P4_19 onward the item labels use the plain _ITEM key, while the rows above use the
        // _ITEM_GS4 key. A new row needs whichever key actually exists in the bundle.
        paramItem19.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_19_ITEM");
        paramItem19.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_19_RANGE");
        paramItem19.valueName = "AnalogInput3BiasPercent";
        vector.add(paramItem19);
        ParamItem paramItem20 = new ParamItem(adcGs4AnalogData.getAnalogInput3BiasMode(), 0, 2);
        paramItem20.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_20");
        paramItem20.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_20_ITEM");
        paramItem20.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_20_RANGE");
        paramItem20.valueName = "AnalogInput3BiasMode";
        vector.add(paramItem20);
        ParamItem paramItem21 = new ParamItem(adcGs4AnalogData.getAnalogInput3PlusGain(), -500.0d, 500.0d, 10);
        paramItem21.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_21");
        paramItem21.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_21_ITEM");
        paramItem21.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_21_RANGE");
        paramItem21.valueName = "AnalogInput3PlusGain";
        vector.add(paramItem21);
        ParamItem paramItem22 = new ParamItem(adcGs4AnalogData.getAnalogInput3MinusGain(), -500.0d, 500.0d, 10);
        paramItem22.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_22");
        paramItem22.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_22_ITEM");
        paramItem22.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_22_RANGE");
        paramItem22.valueName = "AnalogInput3MinusGain";
        vector.add(paramItem22);
        ParamItem paramItem23 = new ParamItem(adcGs4AnalogData.getAnalogInput3LPF(), 0.0d, 20.0d, 100);
        paramItem23.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_23");
        paramItem23.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_23_ITEM");
        paramItem23.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_23_RANGE");
        paramItem23.valueName = "AnalogInput3LPF";
        vector.add(paramItem23);
        // Calculation method accepts 0 to 7.
        ParamItem paramItem24 = new ParamItem(adcGs4AnalogData.getCalculationMethod(), 0, 7);
        paramItem24.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_24");
        paramItem24.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_24_ITEM");
        paramItem24.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_24_RANGE");
        paramItem24.valueName = "CalculationMethod";
        vector.add(paramItem24);
        // AI1 and AI2 curve points are added as low, mid, high pairs, each a value row bounded 0
        // to 20 followed by a frequency row bounded 0 to 100.
        ParamItem paramItem25 = new ParamItem(adcGs4AnalogData.getAI1LowValue(), 0.0d, 20.0d, 100);
        paramItem25.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_25");
        paramItem25.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_25_ITEM");
        paramItem25.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_25_RANGE");
        paramItem25.valueName = "AI1LowValue";
        vector.add(paramItem25);
        ParamItem paramItem26 = new ParamItem(adcGs4AnalogData.getAI1LowFreq(), 0.0d, 100.0d, 100);
        paramItem26.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_26");
        paramItem26.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_26_ITEM");
        paramItem26.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_26_RANGE");
        paramItem26.valueName = "AI1LowFreq";
        vector.add(paramItem26);
        ParamItem paramItem28 = new ParamItem(adcGs4AnalogData.getAI1MidValue(), 0.0d, 20.0d, 100);
        paramItem28.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_27");
        paramItem28.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_27_ITEM");
        paramItem28.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_27_RANGE");
        paramItem28.valueName = "AI1MidValue";
        vector.add(paramItem28);
        ParamItem paramItem29 = new ParamItem(adcGs4AnalogData.getAI1MidFreq(), 0.0d, 100.0d, 100);
        paramItem29.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_28");
        paramItem29.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_28_ITEM");
        paramItem29.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_28_RANGE");
        paramItem29.valueName = "AI1MidFreq";
        vector.add(paramItem29);
        ParamItem paramItem30 = new ParamItem(adcGs4AnalogData.getAI1HighValue(), 0.0d, 20.0d, 100);
        paramItem30.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_29");
        paramItem30.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_29_ITEM");
        paramItem30.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_29_RANGE");
        paramItem30.valueName = "AI1HighValue";
        vector.add(paramItem30);
        ParamItem paramItem31 = new ParamItem(adcGs4AnalogData.getAI1HighFreq(), 0.0d, 100.0d, 100);
        paramItem31.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_30");
        paramItem31.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_30_ITEM");
        paramItem31.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_30_RANGE");
        paramItem31.valueName = "AI1HighFreq";
        vector.add(paramItem31);
        ParamItem paramItem32 = new ParamItem(adcGs4AnalogData.getAI2LowValue(), 0.0d, 20.0d, 100);
        paramItem32.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_31");
        paramItem32.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_31_ITEM");
        paramItem32.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_31_RANGE");
        paramItem32.valueName = "AI2LowValue";
        vector.add(paramItem32);
        ParamItem paramItem33 = new ParamItem(adcGs4AnalogData.getAI2LowFreq(), 0.0d, 100.0d, 100);
        paramItem33.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_32");
        paramItem33.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_32_ITEM");
        paramItem33.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_32_RANGE");
        paramItem33.valueName = "AI2LowFreq";
        vector.add(paramItem33);
        ParamItem paramItem34 = new ParamItem(adcGs4AnalogData.getAI2MidValue(), 0.0d, 20.0d, 100);
        paramItem34.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_33");
        paramItem34.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_33_ITEM");
        paramItem34.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_33_RANGE");
        paramItem34.valueName = "AI2MidValue";
        vector.add(paramItem34);
        ParamItem paramItem35 = new ParamItem(adcGs4AnalogData.getAI2MidFreq(), 0.0d, 100.0d, 100);
        paramItem35.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_34");
        paramItem35.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_34_ITEM");
        paramItem35.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_34_RANGE");
        paramItem35.valueName = "AI2MidFreq";
        vector.add(paramItem35);
        ParamItem paramItem36 = new ParamItem(adcGs4AnalogData.getAI2HighValue(), 0.0d, 20.0d, 100);
        paramItem36.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_35");
        paramItem36.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_35_ITEM");
        paramItem36.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_35_RANGE");
        paramItem36.valueName = "AI2HighValue";
        vector.add(paramItem36);
        ParamItem paramItem37 = new ParamItem(adcGs4AnalogData.getAI2HighFreq(), 0.0d, 100.0d, 100);
        paramItem37.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_36");
        paramItem37.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_36_ITEM");
        paramItem37.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_36_RANGE");
        paramItem37.valueName = "AI2HighFreq";
        vector.add(paramItem37);
        // AI3 value points are bounded 0 to 10, half the 0-to-20 span of the AI1 and AI2 value
        // rows above.
        ParamItem paramItem38 = new ParamItem(adcGs4AnalogData.getAI3LowValue(), 0.0d, 10.0d, 100);
        paramItem38.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_37");
        paramItem38.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_37_ITEM");
        paramItem38.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_37_RANGE");
        paramItem38.valueName = "AI3LowValue";
        vector.add(paramItem38);
        ParamItem paramItem39 = new ParamItem(adcGs4AnalogData.getAI3LowFreq(), 0.0d, 100.0d, 100);
        paramItem39.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_38");
        paramItem39.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_38_ITEM");
        paramItem39.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_38_RANGE");
        paramItem39.valueName = "AI3LowFreq";
        vector.add(paramItem39);
        ParamItem paramItem40 = new ParamItem(adcGs4AnalogData.getAI3MidValue(), 0.0d, 10.0d, 100);
        paramItem40.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_39");
        paramItem40.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_39_ITEM");
        paramItem40.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_39_RANGE");
        paramItem40.valueName = "AI3MidValue";
        vector.add(paramItem40);
        ParamItem paramItem41 = new ParamItem(adcGs4AnalogData.getAI3MidFreq(), 0.0d, 100.0d, 100);
        paramItem41.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_40");
        paramItem41.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_40_ITEM");
        paramItem41.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_40_RANGE");
        paramItem41.valueName = "AI3MidFreq";
        vector.add(paramItem41);
        ParamItem paramItem42 = new ParamItem(adcGs4AnalogData.getAI3HighValue(), 0.0d, 10.0d, 100);
        paramItem42.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_41");
        paramItem42.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_41_ITEM");
        paramItem42.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_41_RANGE");
        paramItem42.valueName = "AI3HighValue";
        vector.add(paramItem42);
        ParamItem paramItem43 = new ParamItem(adcGs4AnalogData.getAI3HighFreq(), 0.0d, 100.0d, 100);
        paramItem43.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_42");
        paramItem43.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_42_ITEM");
        paramItem43.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_42_RANGE");
        paramItem43.valueName = "AI3HighFreq";
        vector.add(paramItem43);
        // The negative side of AI3 is added high, mid, low (P4_43 to P4_48), the reverse of the
        // low, mid, high order used for the positive points. Value bounds are -10 to 0 and
        // frequency bounds are -100 to 100.
        ParamItem paramItem44 = new ParamItem(adcGs4AnalogData.getAI3MinusHighValue(), -10.0d, 0.0d, 100);
        paramItem44.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_43");
        paramItem44.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_43_ITEM");
        paramItem44.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_43_RANGE");
        paramItem44.valueName = "AI3MinusHighValue";
        vector.add(paramItem44);
        ParamItem paramItem45 = new ParamItem(adcGs4AnalogData.getAI3MinusHighFreq(), -100.0d, 100.0d, 100);
        paramItem45.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_44");
        paramItem45.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_44_ITEM");
        paramItem45.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_44_RANGE");
        paramItem45.valueName = "AI3MinusHighFreq";
        vector.add(paramItem45);
        ParamItem paramItem46 = new ParamItem(adcGs4AnalogData.getAI3MinusMidValue(), -10.0d, 0.0d, 100);
        paramItem46.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_45");
        paramItem46.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_45_ITEM");
        paramItem46.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_45_RANGE");
        paramItem46.valueName = "AI3MinusMidValue";
        vector.add(paramItem46);
        ParamItem paramItem47 = new ParamItem(adcGs4AnalogData.getAI3MinusMidFreq(), -100.0d, 100.0d, 100);
        paramItem47.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_46");
        paramItem47.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_46_ITEM");
        paramItem47.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_46_RANGE");
        paramItem47.valueName = "AI3MinusMidFreq";
        vector.add(paramItem47);
        ParamItem paramItem48 = new ParamItem(adcGs4AnalogData.getAI3MinusLowValue(), -10.0d, 0.0d, 100);
        paramItem48.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_47");
        paramItem48.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_47_ITEM");
        paramItem48.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_47_RANGE");
        paramItem48.valueName = "AI3MinusLowValue";
        vector.add(paramItem48);
        ParamItem paramItem49 = new ParamItem(adcGs4AnalogData.getAI3MinusLowFreq(), -100.0d, 100.0d, 100);
        paramItem49.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_48");
        paramItem49.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_48_ITEM");
        paramItem49.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_48_RANGE");
        paramItem49.valueName = "AI3MinusLowFreq";
        vector.add(paramItem49);
        // The key sequence goes from P4_48 to P4_50 with no P4_49 row. Output signal selection
        // accepts 0 to 13, the widest integer range in this method.
        ParamItem paramItem50 = new ParamItem(adcGs4AnalogData.getAnalogOutput1Signal(), 0, 13);
        paramItem50.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_50");
        paramItem50.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_50_ITEM");
        paramItem50.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_50_RANGE");
        paramItem50.valueName = "AnalogOutput1Signal";
        vector.add(paramItem50);
        // Output gains are bounded 0 to 500, unlike input gains, which allow -500 to 500.
        ParamItem paramItem51 = new ParamItem(adcGs4AnalogData.getAnalogOutput1Gain(), 0.0d, 500.0d, 10);
        paramItem51.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_51");
        paramItem51.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_51_ITEM");
        paramItem51.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_51_RANGE");
        paramItem51.valueName = "AnalogOutput1Gain";
        vector.add(paramItem51);
        ParamItem paramItem52 = new ParamItem(adcGs4AnalogData.getAnalogOutput1Mode(), 0, 2);
        paramItem52.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_52");
        paramItem52.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_52_ITEM");
        paramItem52.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_52_RANGE");
        paramItem52.valueName = "AnalogOutput1Mode";
        vector.add(paramItem52);
        ParamItem paramItem53 = new ParamItem(adcGs4AnalogData.getAnalogOutput1Type(), 0, 1);
        paramItem53.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_53");
        paramItem53.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_53_ITEM");
        paramItem53.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_53_RANGE");
        paramItem53.valueName = "AnalogOutput1Type";
        vector.add(paramItem53);
        ParamItem paramItem54 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Signal(), 0, 13);
        paramItem54.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_54");
        paramItem54.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_54_ITEM");
        paramItem54.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_54_RANGE");
        paramItem54.valueName = "AnalogOutput2Signal";
        vector.add(paramItem54);
        ParamItem paramItem55 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Gain(), 0.0d, 500.0d, 10);
        paramItem55.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_55");
        paramItem55.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_55_ITEM");
        paramItem55.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_55_RANGE");
        paramItem55.valueName = "AnalogOutput2Gain";
        vector.add(paramItem55);
        ParamItem paramItem56 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Mode(), 0, 2);
        paramItem56.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_56");
        paramItem56.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_56_ITEM");
        paramItem56.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_56_RANGE");
        paramItem56.valueName = "AnalogOutput2Mode";
        vector.add(paramItem56);
        ParamItem paramItem57 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Type(), 0, 1);
        paramItem57.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_57");
        paramItem57.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_57_ITEM");
        paramItem57.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_57_RANGE");
        paramItem57.valueName = "AnalogOutput2Type";
        vector.add(paramItem57);
        // No P4_58 row is built. The offset row takes key P4_59 and is bounded -100 to 100, and
        // only output 2 has an offset row here.
        ParamItem paramItem58 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Offset(), -100.0d, 100.0d, 100);
        paramItem58.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_59");
        paramItem58.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_59_ITEM");
        paramItem58.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_59_RANGE");
        paramItem58.valueName = "AnalogOutput2Offset";
        vector.add(paramItem58);
        ParamItem paramItem59 = new ParamItem(adcGs4AnalogData.getAnalogOutput1Level(), 0.0d, 100.0d, 100);
        paramItem59.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_60");
        paramItem59.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_60_ITEM");
        paramItem59.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_60_RANGE");
        paramItem59.valueName = "AnalogOutput1Level";
        vector.add(paramItem59);
        ParamItem paramItem60 = new ParamItem(adcGs4AnalogData.getAnalogOutput2Level(), 0.0d, 100.0d, 100);
        paramItem60.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_61");
        paramItem60.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_61_ITEM");
        paramItem60.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_61_RANGE");
        paramItem60.valueName = "AnalogOutput2Level";
        vector.add(paramItem60);
        // No P4_62 row is built. The two loss-of-signal rows take P4_63 and P4_64, each bounded 0
        // to 3.
        ParamItem paramItem61 = new ParamItem(adcGs4AnalogData.getLossOfACI1SignalAction(), 0, 3);
        paramItem61.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_63");
        paramItem61.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_63_ITEM");
        paramItem61.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_63_RANGE");
        paramItem61.valueName = "LossOfACI1SignalAction";
        vector.add(paramItem61);
        ParamItem paramItem62 = new ParamItem(adcGs4AnalogData.getLossOfACI2SignalAction(), 0, 3);
        paramItem62.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_64");
        paramItem62.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_64_ITEM");
        paramItem62.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_64_RANGE");
        paramItem62.valueName = "LossOfACI2SignalAction";
        vector.add(paramItem62);
        // The three rows from ParamItem.createRows are appended after P4_64, so they always end
        // the list. A P4 row added later has to go before this call to stay ahead of them.
        vector.addAll(ParamItem.createRows(3));
        // A new vector is built from the getter values at the time of the call. Later changes to
        // adcGs4AnalogData are not picked up until this method runs again.
        model.setRows(vector);
    }
}
