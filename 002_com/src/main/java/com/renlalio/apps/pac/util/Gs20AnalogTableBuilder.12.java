package com.renlalio.apps.pac.util;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import unnamed.LegacyNt;

/**
 * Builds the rows of the GS20 user defined parameter table. There is one row for the industry
 * parameter and one row each for user defined parameters 1 to 50, followed by the rows from
 * PartTableModel.createRows(10).
 */
public class Gs20AnalogTableBuilder {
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
        // Collects every row in the order it is added, so the model receives the complete list in
        // a single setRows call at the end. A null param throws NullPointerException at the first
        // getter below, before anything reaches the model.
        Vector<PartTableModel> rows = new Vector<PartTableModel>();

        // The allowed list for the industry parameter holds twelve values: 0 to 8 and 10 to 12.
        // The value 9 is not among them. Changing this array affects only the first row.
        Integer ranges[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12 };
        // The array is declared as Integer rather than int because Arrays.asList on an int[] would
        // yield a one-element List<int[]>. The resulting list is fixed-size and backed by ranges,
        // so it cannot be added to or removed from.
        List<Integer> rangeList = Arrays.asList(ranges);

        // Only this row is built from a list of values. Every other row passes the pair 0 and 1483
        // to a different constructor.
        PartTableModel row = new PartTableModel(param.getIndustryParameter(),
                rangeList);
        // Each row reads three labels from the same AdcGs20Config bundle. The keys share one base,
        // P13_NN, used alone for the part number and with _ITEM and _RANGE appended for the other
        // two. NN is the two-digit row number, zero-padded, so user defined parameter 7 uses
        // P13_07, P13_07_ITEM and P13_07_RANGE. Across the 51 rows this makes 153 lookups.
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_00");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_00_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_00_RANGE");
        // valueName is the getter name without its "get" prefix; for example,
        // getUserDefinedParam12 gives "UserDefinedParam12". It is a plain string literal, so
        // renaming a getter does not update it, and the two have to be kept in step by hand.
        row.valueName = "IndustryParameter";
        // Rows are added in key order, P13_00 through P13_50, and the model receives them in that
        // order.
        rows.add(row);

        // Each reassignment of row creates a new object. Rows already added keep their own
        // references, so setting fields on the new row does not alter earlier ones. Every block
        // from here on follows the same pattern: getter N, key P13_NN, valueName
        // "UserDefinedParamN", and the pair 0 and 1483.
        row = new PartTableModel(param.getUserDefinedParam1(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_01");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_01_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_01_RANGE");
        row.valueName = "UserDefinedParam1";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam2(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_02");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_02_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_02_RANGE");
        row.valueName = "UserDefinedParam2";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam3(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_03");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_03_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_03_RANGE");
        row.valueName = "UserDefinedParam3";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam4(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_04");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_04_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_04_RANGE");
        row.valueName = "UserDefinedParam4";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam5(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_05");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_05_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_05_RANGE");
        row.valueName = "UserDefinedParam5";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam6(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_06");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_06_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_06_RANGE");
        row.valueName = "UserDefinedParam6";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam7(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_07");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_07_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_07_RANGE");
        row.valueName = "UserDefinedParam7";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam8(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_08");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_08_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_08_RANGE");
        row.valueName = "UserDefinedParam8";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam9(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_09");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_09_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_09_RANGE");
        row.valueName = "UserDefinedParam9";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam10(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_10");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_10_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_10_RANGE");
        row.valueName = "UserDefinedParam10";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam11(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_11");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_11_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_11_RANGE");
        row.valueName = "UserDefinedParam11";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam12(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_12");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_12_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_12_RANGE");
        row.valueName = "UserDefinedParam12";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam13(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_13");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_13_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_13_RANGE");
        row.valueName = "UserDefinedParam13";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam14(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_14");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_14_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_14_RANGE");
        row.valueName = "UserDefinedParam14";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam15(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_15");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_15_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_15_RANGE");
        row.valueName = "UserDefinedParam15";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam16(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_16");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_16_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_16_RANGE");
        row.valueName = "UserDefinedParam16";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam17(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_17");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_17_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_17_RANGE");
        row.valueName = "UserDefinedParam17";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam18(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_18");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_18_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_18_RANGE");
        row.valueName = "UserDefinedParam18";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam19(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_19");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_19_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_19_RANGE");
        row.valueName = "UserDefinedParam19";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam20(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_20");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_20_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_20_RANGE");
        row.valueName = "UserDefinedParam20";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam21(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_21");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_21_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_21_RANGE");
        row.valueName = "UserDefinedParam21";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam22(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_22");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_22_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_22_RANGE");
        row.valueName = "UserDefinedParam22";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam23(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_23");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_23_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_23_RANGE");
        row.valueName = "UserDefinedParam23";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam24(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_24");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_24_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_24_RANGE");
        row.valueName = "UserDefinedParam24";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam25(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_25");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_25_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_25_RANGE");
        row.valueName = "UserDefinedParam25";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam26(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_26");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_26_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_26_RANGE");
        row.valueName = "UserDefinedParam26";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam27(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_27");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_27_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_27_RANGE");
        row.valueName = "UserDefinedParam27";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam28(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_28");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_28_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_28_RANGE");
        row.valueName = "UserDefinedParam28";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam29(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_29");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_29_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_29_RANGE");
        row.valueName = "UserDefinedParam29";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam30(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_30");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_30_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_30_RANGE");
        row.valueName = "UserDefinedParam30";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam31(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_31");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_31_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_31_RANGE");
        row.valueName = "UserDefinedParam31";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam32(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_32");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_32_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_32_RANGE");
        row.valueName = "UserDefinedParam32";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam33(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_33");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_33_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_33_RANGE");
        row.valueName = "UserDefinedParam33";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam34(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_34");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_34_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_34_RANGE");
        row.valueName = "UserDefinedParam34";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam35(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_35");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_35_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_35_RANGE");
        row.valueName = "UserDefinedParam35";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam36(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_36");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_36_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_36_RANGE");
        row.valueName = "UserDefinedParam36";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam37(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_37");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_37_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_37_RANGE");
        row.valueName = "UserDefinedParam37";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam38(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_38");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_38_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_38_RANGE");
        row.valueName = "UserDefinedParam38";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam39(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_39");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_39_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_39_RANGE");
        row.valueName = "UserDefinedParam39";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam40(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_40");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_40_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_40_RANGE");
        row.valueName = "UserDefinedParam40";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam41(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_41");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_41_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_41_RANGE");
        row.valueName = "UserDefinedParam41";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam42(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_42");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_42_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_42_RANGE");
        row.valueName = "UserDefinedParam42";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam43(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_43");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_43_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_43_RANGE");
        row.valueName = "UserDefinedParam43";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam44(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_44");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_44_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_44_RANGE");
        row.valueName = "UserDefinedParam44";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam45(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_45");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_45_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_45_RANGE");
        row.valueName = "UserDefinedParam45";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam46(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_46");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_46_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_46_RANGE");
        row.valueName = "UserDefinedParam46";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam47(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_47");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_47_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_47_RANGE");
        row.valueName = "UserDefinedParam47";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam48(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_48");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_48_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_48_RANGE");
        row.valueName = "UserDefinedParam48";
        rows.add(row);

        row = new PartTableModel(param.getUserDefinedParam49(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_49");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_49_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_49_RANGE");
        row.valueName = "UserDefinedParam49";
        rows.add(row);

        // This is the last parameter row, where the key number and the getter number both reach
        // 50, giving 51 parameter rows in all.
        row = new PartTableModel(param.getUserDefinedParam50(), 0, 1483);
        row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_50");
        row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_50_ITEM");
        row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P13_50_RANGE");
        row.valueName = "UserDefinedParam50";
        rows.add(row);

        // The rows from createRows(10) go after all 51 parameter rows, so they always sit at the
        // end of the list.
        rows.addAll(PartTableModel.createRows(10));

        // The table argument is never read; only model is changed. A null model fails only here,
        // after every row and label has already been built.
        model.setRows(rows);
    }

}
