package com.renlalio.apps.pac.util;

import com.renlalio.common.model.plc.gs4.AdcGs4PresetsData;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import java.util.Vector;
import unnamed.ResourceLoader;

/**
 * Fills the P5 presets table with one row for the jog frequency and one for each of multi-speeds
 * 1-15, in parameter order P5_00 to P5_15.
 */
public class Gs4P5PresetsLoader {

	/**
	 * The rows are read from the model's getters once, when this is called, and the whole list
	 * replaces the table model's rows at the end.
	 */
	public static void fillTable(JoinedCellsTable table,
			SortableTableModel2 tableModel, AdcGs4PresetsData model) {

		// Insertion order is display order, so the parameter rows take positions 0 to 15.
		Vector rows = new Vector();

		// Jog frequency and multi-speeds 1-15 share the same range
		double freq1Min = 0.0;
		// These bounds go to all sixteen rows, so changing them changes every row. The range text
		// shown to the user comes from the separate GS4_P5_xx_RANGE labels, so edit both together.
		double freq1Max = 600.0;

		// Row N reads MultiSpeed(N-1) and uses keys P5_(N-1) as two digits. For example, row11
		// reads getMultiSpeed10 and uses P5_10. Row1 is the exception and reads the jog frequency.
		PartTableModel row1 = new PartTableModel(model.getJogFreq(),
				freq1Min, freq1Max, 100);
		// The part number and item keys have no GS4 prefix, but the range key does. Keep this when
		// adding rows or the lookups will use other keys.
		row1.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00");
		row1.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00_ITEM");
		row1.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_00_RANGE");
		// valueName is written by hand and is not derived from the getter above. Keep the name and
		// the getter matched, as in "MultiSpeed1" with getMultiSpeed1.
		row1.valueName = "JogFreq";
		rows.add(row1);

		PartTableModel row2 = new PartTableModel(model.getMultiSpeed1(),
				freq1Min, freq1Max, 100);
		row2.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_01");
		row2.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_01_ITEM");
		row2.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_01_RANGE");
		row2.valueName = "MultiSpeed1";
		rows.add(row2);

		PartTableModel row3 = new PartTableModel(model.getMultiSpeed2(),
				freq1Min, freq1Max, 100);
		row3.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_02");
		row3.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_02_ITEM");
		row3.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_02_RANGE");
		row3.valueName = "MultiSpeed2";
		rows.add(row3);

		PartTableModel row4 = new PartTableModel(model.getMultiSpeed3(),
				freq1Min, freq1Max, 100);
		row4.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_03");
		row4.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_03_ITEM");
		row4.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_03_RANGE");
		row4.valueName = "MultiSpeed3";
		rows.add(row4);

		PartTableModel row5 = new PartTableModel(model.getMultiSpeed4(),
				freq1Min, freq1Max, 100);
		row5.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_04");
		row5.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_04_ITEM");
		row5.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_04_RANGE");
		row5.valueName = "MultiSpeed4";
		rows.add(row5);

		PartTableModel row6 = new PartTableModel(model.getMultiSpeed5(),
				freq1Min, freq1Max, 100);
		row6.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_05");
		row6.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_05_ITEM");
		row6.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_05_RANGE");
		row6.valueName = "MultiSpeed5";
		rows.add(row6);

		PartTableModel row7 = new PartTableModel(model.getMultiSpeed6(),
				freq1Min, freq1Max, 100);
		row7.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_06");
		row7.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_06_ITEM");
		row7.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_06_RANGE");
		row7.valueName = "MultiSpeed6";
		rows.add(row7);

		PartTableModel row8 = new PartTableModel(model.getMultiSpeed7(),
				freq1Min, freq1Max, 100);
		row8.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_07");
		row8.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_07_ITEM");
		row8.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_07_RANGE");
		row8.valueName = "MultiSpeed7";
		rows.add(row8);

		PartTableModel row9 = new PartTableModel(model.getMultiSpeed8(),
				freq1Min, freq1Max, 100);
		row9.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_08");
		row9.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_08_ITEM");
		row9.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_08_RANGE");
		row9.valueName = "MultiSpeed8";
		rows.add(row9);

		PartTableModel row10 = new PartTableModel(model.getMultiSpeed9(),
				freq1Min, freq1Max, 100);
		row10.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_09");
		row10.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_09_ITEM");
		row10.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_09_RANGE");
		row10.valueName = "MultiSpeed9";
		rows.add(row10);

		PartTableModel row11 = new PartTableModel(model.getMultiSpeed10(),
				freq1Min, freq1Max, 100);
		row11.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_10");
		row11.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_10_ITEM");
		row11.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_10_RANGE");
		row11.valueName = "MultiSpeed10";
		rows.add(row11);

		PartTableModel row12 = new PartTableModel(model.getMultiSpeed11(),
				freq1Min, freq1Max, 100);
		row12.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_11");
		row12.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_11_ITEM");
		row12.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_11_RANGE");
		row12.valueName = "MultiSpeed11";
		rows.add(row12);

		PartTableModel row13 = new PartTableModel(model.getMultiSpeed12(),
				freq1Min, freq1Max, 100);
		row13.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_12");
		row13.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_12_ITEM");
		row13.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_12_RANGE");
		row13.valueName = "MultiSpeed12";
		rows.add(row13);

		PartTableModel row14 = new PartTableModel(model.getMultiSpeed13(),
				freq1Min, freq1Max, 100);
		row14.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_13");
		row14.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_13_ITEM");
		row14.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_13_RANGE");
		row14.valueName = "MultiSpeed13";
		rows.add(row14);

		PartTableModel row15 = new PartTableModel(model.getMultiSpeed14(),
				freq1Min, freq1Max, 100);
		row15.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_14");
		row15.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_14_ITEM");
		row15.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_14_RANGE");
		row15.valueName = "MultiSpeed14";
		rows.add(row15);

		PartTableModel row16 = new PartTableModel(model.getMultiSpeed15(),
				freq1Min, freq1Max, 100);
		row16.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_15");
		row16.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_15_ITEM");
		row16.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_15_RANGE");
		row16.valueName = "MultiSpeed15";
		rows.add(row16);

		// These rows are appended after the parameter rows, so the parameter rows keep positions 0
		// to 15.
		rows.addAll(PartTableModel.createRows(2));

		// The model is given the list only after every row is built, so it never holds a partial
		// list.
		tableModel.setRows(rows);
	}
}
