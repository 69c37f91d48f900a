package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import java.util.Vector;

import unnamed.LegacyNt;

/**
 * Builds the rows for the GS20 configuration tables. Each row pairs a drive value with its label
 * texts and the bounds it may take.
 */
public class Gs20AnalogTableBuilder {

	// Fills the model with the P4 parameter group: multi-step speed frequencies and PLC buffers.
	public static void fillStepSpeedTable(final JoinedCellsTable table, final SortableTableModel2 model, final AdcGs20MultiStepSpeedData data) {
		// Rows are added in display order, first the step speeds and then the buffers. Each block
		// is in ascending key order.
		final Vector<Object> rows = new Vector<Object>();

		// Frequency rows use the four-argument form with double bounds 0.0 to 599.0 and a fourth
		// argument of 100. All fifteen step speeds share these same arguments, so a change here
		// should be made to every one of them.
		PartTableModel row = new PartTableModel(data.getStepSpeedFreq1(), 0.0, 599.0, 100);
		// Label keys count from zero while the getters count from one. StepSpeedFreq1 maps to
		// P4_00 and StepSpeedFreq15 maps to P4_14, so adding a row means keeping that shift of
		// one.
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_00");
		// Every label in this method is read from the same AdcGs20Config bundle. A key missing
		// from that bundle affects only the text of its own row.
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_00_ITEM");
		// The range text is only the label shown to the user. The bounds actually passed are the
		// constructor arguments above, so the two must be edited together.
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_00_RANGE");
		// The value name repeats the getter suffix exactly, as getStepSpeedFreq1 gives
		// "StepSpeedFreq1". Keep it spelled the same way when a getter is renamed.
		row.valueName = "StepSpeedFreq1";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq2(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_01");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_01_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_01_RANGE");
		row.valueName = "StepSpeedFreq2";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq3(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_02");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_02_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_02_RANGE");
		row.valueName = "StepSpeedFreq3";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq4(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_03");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_03_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_03_RANGE");
		row.valueName = "StepSpeedFreq4";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq5(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_04");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_04_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_04_RANGE");
		row.valueName = "StepSpeedFreq5";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq6(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_05");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_05_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_05_RANGE");
		row.valueName = "StepSpeedFreq6";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq7(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_06");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_06_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_06_RANGE");
		row.valueName = "StepSpeedFreq7";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq8(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_07");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_07_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_07_RANGE");
		row.valueName = "StepSpeedFreq8";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq9(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_08");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_08_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_08_RANGE");
		row.valueName = "StepSpeedFreq9";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq10(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_09");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_09_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_09_RANGE");
		row.valueName = "StepSpeedFreq10";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq11(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_10");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_10_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_10_RANGE");
		row.valueName = "StepSpeedFreq11";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq12(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_11");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_11_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_11_RANGE");
		row.valueName = "StepSpeedFreq12";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq13(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_12");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_12_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_12_RANGE");
		row.valueName = "StepSpeedFreq13";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq14(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_13");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_13_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_13_RANGE");
		row.valueName = "StepSpeedFreq14";
		rows.add(row);

		row = new PartTableModel(data.getStepSpeedFreq15(), 0.0, 599.0, 100);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_14");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_14_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_14_RANGE");
		row.valueName = "StepSpeedFreq15";
		rows.add(row);

		// The buffer rows jump from key P4_14 to P4_50. The offset of 50 is kept through the
		// block, so PlcBuffer0 maps to P4_50 and PlcBuffer19 maps to P4_69.
		row = new PartTableModel(data.getPlcBuffer0(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_50");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_50_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_50_RANGE");
		row.valueName = "PlcBuffer0";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer1(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_51");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_51_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_51_RANGE");
		row.valueName = "PlcBuffer1";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer2(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_52");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_52_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_52_RANGE");
		row.valueName = "PlcBuffer2";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer3(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_53");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_53_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_53_RANGE");
		row.valueName = "PlcBuffer3";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer4(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_54");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_54_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_54_RANGE");
		row.valueName = "PlcBuffer4";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer5(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_55");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_55_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_55_RANGE");
		row.valueName = "PlcBuffer5";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer6(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_56");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_56_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_56_RANGE");
		row.valueName = "PlcBuffer6";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer7(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_57");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_57_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_57_RANGE");
		row.valueName = "PlcBuffer7";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer8(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_58");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_58_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_58_RANGE");
		row.valueName = "PlcBuffer8";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer9(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_59");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_59_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_59_RANGE");
		row.valueName = "PlcBuffer9";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer10(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_60");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_60_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_60_RANGE");
		row.valueName = "PlcBuffer10";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer11(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_61");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_61_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_61_RANGE");
		row.valueName = "PlcBuffer11";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer12(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_62");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_62_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_62_RANGE");
		row.valueName = "PlcBuffer12";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer13(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_63");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_63_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_63_RANGE");
		row.valueName = "PlcBuffer13";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer14(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_64");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_64_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_64_RANGE");
		row.valueName = "PlcBuffer14";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer15(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_65");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_65_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_65_RANGE");
		row.valueName = "PlcBuffer15";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer16(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_66");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_66_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_66_RANGE");
		row.valueName = "PlcBuffer16";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer17(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_67");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_67_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_67_RANGE");
		row.valueName = "PlcBuffer17";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer18(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_68");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_68_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_68_RANGE");
		row.valueName = "PlcBuffer18";
		rows.add(row);

		row = new PartTableModel(data.getPlcBuffer19(), 0, 65535);
		row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_69");
		row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_69_ITEM");
		row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P4_69_RANGE");
		row.valueName = "PlcBuffer19";
		rows.add(row);

		// These rows come after the 35 parameter rows, 15 step speeds plus 20 buffers. They are
		// requested with a count of ten, so they always sit at the end of the table.
		rows.addAll(PartTableModel.createRows(10));

		// The model receives the rows only after every row has been built. It never sees a partly
		// filled list.
		model.setRows(rows);
	}
}
