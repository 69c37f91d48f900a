package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import java.util.Vector;

import unnamed.LegacyNt;

/**
 * A table builder for the GS20 configuration parameters.
 * 
 */
public class Gs20AnalogTableBuilder {
   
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
		// Rows are shown in the order they are added, which follows the consecutive keys P14_74 to
		// P14_83. The parameter's own bundle keys (P14_nn, _ITEM, _RANGE) supply the part number,
		// item and range text.
		Vector rows = new Vector();
		PartTableModel partsModel;
		
		// The limits passed here and the _RANGE text from the bundle are kept separately, so
		// changing one means updating the other to match. Whole-number entries use the
		// two-argument constructor.
		partsModel = new PartTableModel(data.getM3OverTorqueSelection(),
				0, 4);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_74");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_74_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_74_RANGE");
		// Each valueName repeats the name of the data getter it was read from, minus "get". New
		// rows follow the same pattern.
		partsModel.valueName = "M3OverTorqueSelection";
		// The row is added before partsModel is reassigned, so each instance stays in the list.
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM3OverTorqueLevel(),
				10, 250);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_75");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_75_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_75_RANGE");
		partsModel.valueName = "M3OverTorqueLevel";
		rows.add(partsModel);
		
		// Time and relay-action entries have fractional bounds and use the constructor that takes
		// a third argument of 10.
		partsModel = new PartTableModel(data.getM3OverTorqueTime(),
				0.1, 60.0, 10);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_76");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_76_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_76_RANGE");
		partsModel.valueName = "M3OverTorqueTime";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4OverTorqueSelection(),
				0, 4);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_77");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_77_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_77_RANGE");
		partsModel.valueName = "M4OverTorqueSelection";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4OverTorqueLevel(),
				10, 250);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_78");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_78_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_78_RANGE");
		partsModel.valueName = "M4OverTorqueLevel";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4OverTorqueTime(),
				0.1, 60.0, 10);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_79");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_79_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_79_RANGE");
		partsModel.valueName = "M4OverTorqueTime";
		rows.add(partsModel);
		
		// The thermal relay selection allows a narrower range, 0 to 2, than the over torque
		// selection's 0 to 4.
		partsModel = new PartTableModel(data.getM3ThermalRelay(),
				0, 2);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_80");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_80_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_80_RANGE");
		partsModel.valueName = "M3ThermalRelay";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM3ThermalRelayAction(),
				30.0, 600.0, 10);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_81");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_81_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_81_RANGE");
		partsModel.valueName = "M3ThermalRelayAction";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4ThermalRelay(),
				0, 2);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_82");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_82_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_82_RANGE");
		partsModel.valueName = "M4ThermalRelay";
		rows.add(partsModel);
		
		partsModel = new PartTableModel(data.getM4ThermalRelayAction(),
				30.0, 600.0, 10);
		partsModel.partNumber = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_83");
		partsModel.item = LegacyNt
				.getBundleString("apps/uilabels/AdcGs20Config",
						"P14_83_ITEM");
		partsModel.range = LegacyNt.getBundleString(
				"apps/uilabels/AdcGs20Config", "P14_83_RANGE");
		partsModel.valueName = "M4ThermalRelayAction";
		rows.add(partsModel);
		
		//add 10 extra rows.
		rows.addAll(PartTableModel.createRows(10));
		
		// The list is complete, including the blank rows, before it is given to the model.
		model.setRows(rows);
	}
}
