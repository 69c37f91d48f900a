package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.table.SortableTable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4ProtectionData;
import java.util.Vector;
import unnamed.ResourceLoader;

/**
 * Stateless static helper. Each call builds a new row list from pData and drive and replaces the
 * model's rows with it.
 */
public class Gs4P5PresetsLoader {
	/**
	 * Fills the table model with the protection (P6) parameter rows of a GS4 drive, taking each
	 * value, range and label from the protection data and the drive module.
	 */
	public static void populateP6Parameters(SortableTable table,
		            SortableTableModel2 model, AdcGs4ProtectionData pData,
		            AdcGsDriveModule drive) {
		// Holds the drive's nameplate voltage. It is assigned only once all rows up to P6_26 are
		// built, and every _230/_460 choice after that reads it.
		int faceData;

	  // Rows are added in P6_00..P6_71 order and the vector order is the order handed to the
	  // model. The variable suffix runs one ahead of the key, for example p6Param1 holds P6_00 and
	  // p6Param72 holds P6_71.
	  Vector<PartTableModel> rows = new Vector<PartTableModel>();

	  // Whole-number settings use the constructor with two integer bounds. Rows with fractional
	  // bounds use the double constructor with a fourth argument of 10, 100 or 1000. A null pData
	  // fails here with NullPointerException before the model is touched.
	  PartTableModel p6Param1 = new PartTableModel(pData.getM1ThermalOvrload(), 0, 2);
	  p6Param1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00");
	  p6Param1.item  =	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00_ITEM_GS4");
	  p6Param1.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_00_RANGE");
	  // valueName is the pData getter name without its get prefix, for example getM1ThermalOvrload
	  // gives M1ThermalOvrload. Every row follows this pairing, including VCTDutySelection.
	  p6Param1.valueName =	"M1ThermalOvrload";

	  rows.add(p6Param1);

	  // Both motor thermal characteristic rows use 30.0..600.0 with 10. Keep P6_01 and P6_03 in
	  // step if either changes.
	  PartTableModel p6Param2 = new PartTableModel(pData.getM1ThermalCharacteristic(), 30.0, 600.0, 10);
	  p6Param2.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_01");
	  p6Param2.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_01_ITEM_GS4");
	  p6Param2.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_01_RANGE");
	  p6Param2.valueName = "M1ThermalCharacteristic";

	  rows.add(p6Param2);

	  PartTableModel p6Param3 = new PartTableModel(pData.getM2ThermalOvrload(), 0, 2);
	  p6Param3.partNumber =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_02");
	  p6Param3.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_02_ITEM_GS4");
	  p6Param3.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_02_RANGE");
	  p6Param3.valueName = "M2ThermalOvrload";

	  rows.add(p6Param3);

	  PartTableModel p6Param4 = new PartTableModel(pData.getM2ThermalCharacteristic(), 30.0, 600.0, 10);
	  p6Param4.partNumber =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_03");
	  p6Param4.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_03_ITEM_GS4");
	  p6Param4.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_03_RANGE");
	  p6Param4.valueName = "M2ThermalCharacteristic";

	  rows.add(p6Param4);

	  PartTableModel p6Param5 = new PartTableModel(pData.getAutoRestartFlt(), 0, 10);
	  p6Param5.partNumber =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04");
	  p6Param5.item  = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04_ITEM_GS4");
	  p6Param5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_04_RANGE");
	  p6Param5.valueName = "AutoRestartFlt";

	  rows.add(p6Param5);

	  // AutoRestartResetTime and FireModeResetCounterTime use the same 0.0..6000.0 bounds with 10.
	  PartTableModel p6Param6 = new PartTableModel(pData.getAutoRestartResetTime(), 0.0, 6000.0, 10);
	  p6Param6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05");
	  p6Param6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05_ITEM_GS4");
	  p6Param6.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_05_RANGE");
	  p6Param6.valueName = "AutoRestartResetTime";

	  rows.add(p6Param6);

	  PartTableModel p6Param7 = new PartTableModel(pData.getBBlockFaultSpd(), 0, 2);
	  p6Param7.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_06");
	  p6Param7.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_06_ITEM_GS4");
	  p6Param7.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_06_RANGE");
	  p6Param7.valueName = "BBlockFaultSpd";
	  rows.add(p6Param7);

	  PartTableModel p6Param8 = new PartTableModel(pData.getSpeedSrchAtStart(), 0, 3);
	  p6Param8.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_07");
	  p6Param8.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_07_ITEM_GS4");
	  p6Param8.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_07_RANGE");
	  p6Param8.valueName = "SpeedSrchAtStart";
	  rows.add(p6Param8);

	  PartTableModel p6Param9 = new PartTableModel(pData.getMomPowerLoss(), 0, 2);
	  p6Param9.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_08");
	  p6Param9.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_08_ITEM_GS4");
	  p6Param9.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_08_RANGE");
	  p6Param9.valueName = "MomPowerLoss";

	  rows.add(p6Param9);

	  PartTableModel p6Param10 = new PartTableModel(pData.getReverseInhibit(), 0 ,2);
	  p6Param10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09");
	  p6Param10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09_ITEM_GS4");
	  p6Param10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_09_RANGE");
	  p6Param10.valueName = "ReverseInhibit";
	  rows.add(p6Param10);

	  PartTableModel p6Param11 = new PartTableModel(pData.getAutoVoltageReg(), 0, 2);
	  p6Param11.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_10");
	  p6Param11.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_10_ITEM_GS4");
	  p6Param11.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_10_RANGE");
	  p6Param11.valueName = "AutoVoltageReg";
	  rows.add(p6Param11);

	  PartTableModel p6Param12 = new PartTableModel(pData.getOvrVoltStallProtect(), 0, 1);
	  p6Param12.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_11");
	  p6Param12.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_11_ITEM_GS4");
	  p6Param12.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_11_RANGE");
	  p6Param12.valueName = "OvrVoltStallProtect";
	  rows.add(p6Param12);

	  PartTableModel p6Param13 = new PartTableModel(pData.getOvrVoltStallProtectSel(), 0, 1);
	  p6Param13.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_12");
	  p6Param13.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_12_ITEM_GS4");
	  p6Param13.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_12_RANGE");
	  p6Param13.valueName = "OvrVoltStallProtectSel";
	  rows.add(p6Param13);

	  PartTableModel p6Param14 = new PartTableModel(pData.getAutoAccelDecel(), 0, 4);
	  p6Param14.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13");
	  p6Param14.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13_ITEM_GS4");
	  p6Param14.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_13_RANGE");
	  p6Param14.valueName = "AutoAccelDecel";
	  rows.add(p6Param14);

	  PartTableModel p6Param15 = new PartTableModel(pData.getOvTorqDetMode1(), 0, 4);
	  p6Param15.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14");
	  p6Param15.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14_ITEM_GS4");
	  p6Param15.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_14_RANGE");
	  p6Param15.valueName = "OvTorqDetMode1";
	  rows.add(p6Param15);

	  // Overtorque detection levels 1 and 2 share the 10..200 bounds. Detection times 1 and 2
	  // share 0.1..60.0 with 10, and modes 1 and 2 share 0..4.
	  PartTableModel p6Param16 = new PartTableModel(pData.getOvTorqDetLevel1(), 10, 200);
	  p6Param16.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_15");
	  p6Param16.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_15_ITEM_GS4");
	  p6Param16.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_15_RANGE");
	  p6Param16.valueName = "OvTorqDetLevel1";
	  rows.add(p6Param16);

	  PartTableModel p6Param17 = new PartTableModel(pData.getOvTorqDetTime1(), 0.1, 60.0, 10);
	  p6Param17.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_16");
	  p6Param17.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_16_ITEM_GS4");
	  p6Param17.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_16_RANGE");
	  p6Param17.valueName = "OvTorqDetTime1";
	  rows.add(p6Param17);

	  PartTableModel p6Param18 = new PartTableModel(pData.getOvTorqDetMode2(), 0, 4);
	  p6Param18.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_17");
	  p6Param18.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_17_ITEM_GS4");
	  p6Param18.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_17_RANGE");
	  p6Param18.valueName = "OvTorqDetMode2";

	  rows.add(p6Param18);

	  PartTableModel p6Param19 = new PartTableModel(pData.getOvTorqDetLevel2(), 10, 200);
	  p6Param19.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_18");
	  p6Param19.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_18_ITEM_GS4");
	  p6Param19.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_18_RANGE");
	  p6Param19.valueName = "OvTorqDetLevel2";
	  rows.add(p6Param19);

	  PartTableModel p6Param20 = new PartTableModel(pData.getOvTorqDetTime2(), 0.1, 60.0, 10);
	  p6Param20.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_19");
	  p6Param20.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_19_ITEM_GS4");
	  p6Param20.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_19_RANGE");
	  p6Param20.valueName = "OvTorqDetTime2";
	  rows.add(p6Param20);

	  // This value is read here but used only for the P6_34 row further down. Reading it early
	  // does not change where that row sits in the table.
	  int vctDutySelection = pData.getVCTDutySelection();
	  PartTableModel p6Param21 = new PartTableModel(pData.getOvrCurrentPrevAcc(), 0, 160);

	  p6Param21.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_20");
	  p6Param21.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_20_ITEM_GS4");
	  p6Param21.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_20_RANGE");
	  p6Param21.valueName = "OvrCurrentPrevAcc";
	  rows.add(p6Param21);

	  PartTableModel p6Param22 = new PartTableModel(pData.getOvrCurrentPrevOper(), 0, 160);
	  p6Param22.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_21");
	  // Some item keys end in _ITEM_GS4 and others in plain _ITEM, while all range keys start with
	  // GS4_. Each row names its exact key, so a new or renamed row needs that exact spelling in
	  // the AdcGsConfig bundle.
	  p6Param22.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_21_ITEM");
	  p6Param22.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_21_RANGE");
	  p6Param22.valueName = "OvrCurrentPrevOper";
	  rows.add(p6Param22);

	  PartTableModel p6Param23 = new PartTableModel(pData.getMaxPwrLossTime(), 0.0, 20.0, 10);
	  p6Param23.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_22");
	  p6Param23.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_22_ITEM");
	  p6Param23.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_22_RANGE");
	  p6Param23.valueName = "MaxPwrLossTime";
	  rows.add(p6Param23);

	  PartTableModel p6Param24 = new PartTableModel(pData.getBaseBlockTime(), 0.1, 20.0, 10);
	  p6Param24.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_23");
	  p6Param24.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_23_ITEM");
	  p6Param24.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_23_RANGE");
	  p6Param24.valueName = "BaseBlockTime";
	  rows.add(p6Param24);

	  PartTableModel p6Param25 = new PartTableModel(pData.getSpdSearchCurrentPct(), 20, 200);
	  p6Param25.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_24");
	  p6Param25.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_24_ITEM");
	  p6Param25.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_24_RANGE");
	  p6Param25.valueName = "SpdSearchCurrentPct";
	  rows.add(p6Param25);

	  // The frequency-style rows (upper/lower output bound, RTD drop, fire-mode command, dwell and
	  // input phase loss time) all use 0.0..600.0 with 100.
	  PartTableModel p6Param26 = new PartTableModel(pData.getUpperBoundOutFreq(), 0.0, 600.0, 100);
	  p6Param26.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_25");
	  p6Param26.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_25_ITEM");
	  p6Param26.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_25_RANGE");
	  p6Param26.valueName = "UpperBoundOutFreq";
	  rows.add(p6Param26);

	  PartTableModel p6Param27 = new PartTableModel(pData.getLowerBoundOutFreq(), 0.0, 600.0, 100);
	  p6Param27.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_26");
	  p6Param27.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_26_ITEM");
	  p6Param27.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_26_RANGE");
	  p6Param27.valueName = "LowerBoundOutFreq";
	  rows.add(p6Param27);

	  // A null drive fails here, after 27 rows are built and before the model is updated.
	  faceData = drive.getNameplateVoltage();

	  // These two bounds are shared by several rows and reassigned piecemeal (at the
	  // DynBrakingLevel, LowVoltageLevel, DEB and ripple rows). A row uses whatever value is
	  // current when its constructor runs, so moving a row or an assignment past another changes
	  // that row's limits.
	  double     bottomAmount,  topAmount;
	  // Every voltage-dependent bound in this method splits on faceData <= 230. Any nameplate
	  // value above 230, not only 460, takes the higher set, and 0 or a negative value takes the
	  // lower set. Worked numbers for OvVoltProtectLevel: 230 V gives 300..450, 460 V gives
	  // 600..900.
	  bottomAmount =  (faceData <= 230) ? 300.0 : 600.0;
	  topAmount    =  (faceData <= 230) ? 450.0 : 900.0;

	  PartTableModel p6Param28 = new PartTableModel(pData.getOvVoltProtectLevel(), bottomAmount, topAmount, 10);
	  p6Param28.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_27");
	  p6Param28.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_27_ITEM");
	  // The label key is chosen by the same faceData <= 230 test as the numeric bounds, so the
	  // displayed range text matches the limits applied. If the threshold changes in one place, it
	  // must change in every _230/_460 pair.
	  p6Param28.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_27_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_27_RANGE_460");
	  p6Param28.valueName = "OvVoltProtectLevel";
	  rows.add(p6Param28);
	  // Only the lower bound is reset here. DynBrakingLevel reuses the topAmount set for
	  // OvVoltProtectLevel, so a change to that assignment moves the upper limit of both rows.
	  // Worked numbers: 230 V gives 350..450, 460 V gives 700..900.
	  bottomAmount =  (faceData <= 230) ? 350.0 : 700.0;
	  PartTableModel p6Param29 = new PartTableModel
		  		(pData.getDynBrakingLevel(), bottomAmount, topAmount, 10);
	  p6Param29.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_28");
	  p6Param29.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_28_ITEM");
	  p6Param29.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_28_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_28_RANGE_460");
	  p6Param29.valueName = "DynBrakingLevel";
	  rows.add(p6Param29);

	  PartTableModel p6Param30 = new PartTableModel(pData.getLineStartLockout(),  0, 1);
	  p6Param30.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_29");
	  p6Param30.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_29_ITEM");
	  p6Param30.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_29_RANGE");
	  p6Param30.valueName = "LineStartLockout";
	  rows.add(p6Param30);

	  // HeatSinkOvrHeatLevel uses 0.0..110.0 with 10 and does not depend on voltage or frame size.
	  PartTableModel p6Param31 = new PartTableModel(pData.getHeatSinkOvrHeatLevel(), 0.0, 110.0, 10);
	  p6Param31.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30");
	  p6Param31.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30_ITEM_GS4");
	  p6Param31.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_30_RANGE");
	  p6Param31.valueName = "HeatSinkOvrHeatLevel";
	  rows.add(p6Param31);

	  PartTableModel p6Param32 = new PartTableModel(pData.getCoolingFanControl(), 0, 4);
	  p6Param32.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_31");
	  p6Param32.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_31_ITEM_GS4");
	  p6Param32.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_31_RANGE");
	  p6Param32.valueName = "CoolingFanControl";
	  rows.add(p6Param32);

	  PartTableModel p6Param33 = new PartTableModel(pData.getFanSpeed(), 0, 100);
	  p6Param33.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_32");
	  p6Param33.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_32_ITEM_GS4");
	  p6Param33.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_32_RANGE");
	  p6Param33.valueName = "FanSpeed";
	  rows.add(p6Param33);

	  PartTableModel p6Param34 = new PartTableModel(pData.getDeratingMethod(), 0, 3);
	  p6Param34.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_33");
	  p6Param34.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_33_ITEM_GS4");

	  p6Param34.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_33_RANGE");
	  p6Param34.valueName = "DeratingMethod";
	  rows.add(p6Param34);

	  // The value read near P6_20 is used here, placed as P6_34 between DeratingMethod and
	  // LowVoltageLevel.
	  PartTableModel p6Param35 = new PartTableModel(vctDutySelection, 0, 2);
	  p6Param35.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_34");
	  p6Param35.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_34_ITEM_GS4");
	  p6Param35.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_34_RANGE");
	  p6Param35.valueName = "VCTDutySelection";
	  rows.add(p6Param35);

	  // The cast just below requires drive to be an AdcGs4DriveModule. Any other AdcGsDriveModule
	  // throws ClassCastException here, after 35 rows are built but before setRows, so the model
	  // keeps its previous rows. From here on, topAmount is 220 (up to 230 V) or 440 (above), and
	  // only the lower bound depends on the frame-size test. Worked numbers for the
	  // LowVoltageLevel row: 460 V with isMinFrameSizeE true gives 380..440, false gives 300..440.
	  // 230 V gives 190..220 or 150..220.
	  topAmount    =  (faceData <= 230) ? 220.0 : 440.0;

	  // Frame size E and up raise the lower limit of the low-voltage level.
	  bottomAmount =  (((AdcGs4DriveModule) drive).isMinFrameSizeE()) ?
						((faceData <= 230) ? 190.0 : 380.0) :
						((faceData <= 230) ? 150.0 : 300.0);
	  // This row passes double bounds to the three-argument constructor without a fourth argument,
	  // unlike the other fractional-bound rows.
	  PartTableModel p6Param36 = new PartTableModel(pData.getLowVoltageLevel(), bottomAmount, topAmount);

	  p6Param36.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_35");
	  p6Param36.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_35_ITEM_GS4");

	  p6Param36.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_35_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_35_RANGE_460");
	  p6Param36.valueName = "LowVoltageLevel";

	  rows.add(p6Param36);

	  PartTableModel p6Param37 = new PartTableModel(pData.getOCSPRampTimeNormal(), 0, 5);
	  p6Param37.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_36");
	  p6Param37.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_36_ITEM_GS4");
	  p6Param37.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_36_RANGE");
	  p6Param37.valueName = "OCSPRampTimeNormal";
	  rows.add(p6Param37);

	  PartTableModel p6Param38 = new PartTableModel(pData.getOCSPRampTimeOverRated(), 0, 100);
	  p6Param38.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_37");
	  p6Param38.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_37_ITEM");
	  p6Param38.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_37_RANGE");
	  p6Param38.valueName = "OCSPRampTimeOverRated";
	  rows.add(p6Param38);

	  PartTableModel p6Param39 = new PartTableModel(pData.getTorqueLimit(), 0, 200);
	  p6Param39.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_38");
	  p6Param39.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_38_ITEM");
	  p6Param39.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_38_RANGE");
	  p6Param39.valueName = "TorqueLimit";
	  rows.add(p6Param39);

	  PartTableModel p6Param40 = new PartTableModel(pData.getSensorDetectSel(), 0, 3);
	  p6Param40.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_39");
	  p6Param40.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_39_ITEM");
	  p6Param40.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_39_RANGE");
	  p6Param40.valueName = "SensorDetectSel";
	  rows.add(p6Param40);

	  PartTableModel p6Param41 = new PartTableModel(pData.getPTCLevel(), 0.0, 100.0, 10);
	  p6Param41.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_40") ;
	  p6Param41.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_40_ITEM");
	  p6Param41.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_40_RANGE");
	  p6Param41.valueName = "PTCLevel";
	  rows.add(p6Param41);

	  // The two RTD detect levels share 0.0..10.0 with 1000, the largest fourth argument used for
	  // a range this narrow.
	  PartTableModel p6Param42 = new PartTableModel(pData.getRTDDetectLevel1(), 0.0, 10.0, 1000);
	  p6Param42.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_41");
	  p6Param42.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_41_ITEM");
	  p6Param42.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_41_RANGE");
	  p6Param42.valueName = "RTDDetectLevel1";
	  rows.add(p6Param42);

	  PartTableModel p6Param43 = new PartTableModel(pData.getRTDDetectLevel2(), 0.0, 10.0, 1000);
	  p6Param43.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_42");
	  p6Param43.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_42_ITEM");
	  p6Param43.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_42_RANGE");
	  p6Param43.valueName = "RTDDetectLevel2";
	  rows.add(p6Param43);

	  PartTableModel p6Param44 = new PartTableModel(pData.getRTDDropFreqLevel(), 0.0, 600.0, 100);
	  p6Param44.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_43");
	  p6Param44.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_43_ITEM");
	  p6Param44.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_43_RANGE");
	  p6Param44.valueName = "RTDDropFreqLevel";
	  rows.add(p6Param44);

	  PartTableModel p6Param45 = new PartTableModel(pData.getRTDActionDelayTime(), 0, 6000);
	  p6Param45.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_44");
	  p6Param45.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_44_ITEM");
	  p6Param45.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_44_RANGE");
	  p6Param45.valueName = "RTDActionDelayTime";
	  rows.add(p6Param45);

	  PartTableModel p6Param46 = new PartTableModel(pData.getPhaseLossDetectSel(), 0, 3);
	  p6Param46.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_45");
	  p6Param46.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_45_ITEM");
	  p6Param46.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_45_RANGE");
	  p6Param46.valueName = "PhaseLossDetectSel";
	  rows.add(p6Param46);

	  // PhaseLossDetectTime and PhaseLossDetectDCITime share 0.0..65.535 with 1000.
	  PartTableModel p6Param47 = new PartTableModel(pData.getPhaseLossDetectTime(), 0.0, 65.535, 1000);
	  p6Param47.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_46");
	  p6Param47.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_46_ITEM");
	  p6Param47.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_46_RANGE");
	  p6Param47.valueName = "PhaseLossDetectTime";
	  rows.add(p6Param47);

	  PartTableModel p6Param48 = new PartTableModel(pData.getPhaseLossDetectLevel(), 0.0, 100.0, 100);
	  p6Param48.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_47");
	  p6Param48.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_47_ITEM");
	  p6Param48.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_47_RANGE");
	  p6Param48.valueName = "PhaseLossDetectLevel";
	  rows.add(p6Param48);

	  PartTableModel p6Param49 = new PartTableModel(pData.getPhaseLossDetectDCITime(), 0.0, 65.535, 1000);
	  p6Param49.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_48");
	  p6Param49.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_48_ITEM");
	  p6Param49.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_48_RANGE");
	  p6Param49.valueName = "PhaseLossDetectDCITime";
	  rows.add(p6Param49);

	  PartTableModel p6Param50 = new PartTableModel(pData.getPhaseLossAction(), 0, 2);
	  p6Param50.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_49");
	  p6Param50.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_49_ITEM");
	  p6Param50.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_49_RANGE");
	  p6Param50.valueName = "PhaseLossAction";
	  rows.add(p6Param50);

	  PartTableModel p6Param51 = new PartTableModel(pData.getGFFDetectCurrentLevel(), 0.0, 100.0, 10);
	  p6Param51.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_50");
	  p6Param51.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_50_ITEM");
	  p6Param51.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_50_RANGE");
	  p6Param51.valueName = "GFFDetectCurrentLevel";
	  rows.add(p6Param51);

	  // GFFLowPassFilterGain is the only row with 655.35 as its upper bound, paired with 100.
	  PartTableModel p6Param52 = new PartTableModel(pData.getGFFLowPassFilterGain(), 0.0, 655.35, 100);
	  p6Param52.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_51");
	  p6Param52.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_51_ITEM");
	  p6Param52.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_51_RANGE");
	  p6Param52.valueName = "GFFLowPassFilterGain";
	  rows.add(p6Param52);

	  PartTableModel p6Param53 = new PartTableModel(pData.getLowCurrentLevel(), 0.0, 100.0, 10);
	  p6Param53.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_52");
	  p6Param53.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_52_ITEM");
	  p6Param53.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_52_RANGE");
	  p6Param53.valueName = "LowCurrentLevel";
	  rows.add(p6Param53);

	  PartTableModel p6Param54 = new PartTableModel(pData.getLowCurrentDetectTime(), 0.0, 360.0, 100);
	  p6Param54.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_53");
	  p6Param54.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_53_ITEM");
	  p6Param54.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_53_RANGE");
	  p6Param54.valueName = "LowCurrentDetectTime";
	  rows.add(p6Param54);

	  PartTableModel p6Param55 = new PartTableModel(pData.getLowCurrentAction(), 0, 3);
	  p6Param55.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_54");
	  p6Param55.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_54_ITEM");
	  p6Param55.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_54_RANGE");
	  p6Param55.valueName = "LowCurrentAction";
	  rows.add(p6Param55);
	  PartTableModel p6Param56 = new PartTableModel(pData.getFireMode(), 0, 2);
	  p6Param56.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_55");
	  p6Param56.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_55_ITEM");
	  p6Param56.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_55_RANGE");
	  p6Param56.valueName = "FireMode";
	  rows.add(p6Param56);

	  PartTableModel p6Param57 = new PartTableModel(pData.getFireModeCmdFreq(), 0.0, 600.0, 100);
	  p6Param57.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_56");
	  p6Param57.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_56_ITEM");
	  p6Param57.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_56_RANGE");
	  p6Param57.valueName = "FireModeCmdFreq";
	  rows.add(p6Param57);

	  PartTableModel p6Param58 = new PartTableModel(pData.getFireModeEnableBypass(), 0, 1);
	  p6Param58.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_57");
	  p6Param58.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_57_ITEM");
	  p6Param58.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_57_RANGE");
	  p6Param58.valueName = "FireModeEnableBypass";
	  rows.add(p6Param58);

	  // FireModeBypassDelay's upper bound is 6550.0 with 10, which differs from the 6000.0 used by
	  // the other timers in this group.
	  PartTableModel p6Param59 = new PartTableModel(pData.getFireModeBypassDelay(), 0.0, 6550.0, 10);
	  p6Param59.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_58");
	  p6Param59.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_58_ITEM");
	  p6Param59.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_58_RANGE");
	  p6Param59.valueName = "FireModeBypassDelay";
	  rows.add(p6Param59);

	  PartTableModel p6Param60 = new PartTableModel(pData.getFireModeRestartCounter(), 0, 10);
	  p6Param60.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_59");
	  p6Param60.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_59_ITEM");
	  p6Param60.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_59_RANGE");
	  p6Param60.valueName = "FireModeRestartCounter";
	  rows.add(p6Param60);

	  PartTableModel p6Param61 = new PartTableModel(pData.getFireModeResetCounterTime(), 0.0, 6000.0, 10);
	  p6Param61.partNumber =   ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_60");
	  p6Param61.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_60_ITEM");
	  p6Param61.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_60_RANGE");
	  p6Param61.valueName = "FireModeResetCounterTime";
	  rows.add(p6Param61);

	  PartTableModel p6Param62 = new PartTableModel(pData.getDEBDecelSel(), 0, 6);
	  p6Param62.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_61");
	  p6Param62.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_61_ITEM");
	  p6Param62.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_61_RANGE");
	  p6Param62.valueName = "DEBDecelSel";
	  rows.add(p6Param62);
	  // topAmount is reassigned for the DEB offset row: 0..100 up to 230 V, 0..200 above. The
	  // lower bound stays at 0.0 and does not use bottomAmount.
	  topAmount = (faceData <= 230) ? 100.0 : 200.0;
	  PartTableModel p6Param63 = new PartTableModel(pData.getDEBOffsetLevel(), 0.0, topAmount, 10);
	  p6Param63.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_62");
	  p6Param63.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_62_ITEM");
	  p6Param63.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_62_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_62_RANGE_460");
	  p6Param63.valueName = "DEBOffsetLevel";
	  rows.add(p6Param63);
	  // The next row gets its own upper bound: 0..200 up to 230 V, 0..400 above. This overwrites
	  // the offset row's value, so the offset row must stay before this line.
	  topAmount = (faceData <= 230) ? 200.0 : 400.0;
	  PartTableModel p6Param64 = new PartTableModel(pData.getDEBDisableVoltLevel(), 0.0, topAmount, 10);
	  p6Param64.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_63");
	  p6Param64.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_63_ITEM");
	  p6Param64.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_63_RANGE_230"):
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_63_RANGE_460");
	  p6Param64.valueName = "DEBDisableVoltLevel";
	  rows.add(p6Param64);
	  PartTableModel p6Param65 = new PartTableModel(pData.getDEBDelayTime(), 0.0, 25.0, 10);
	  p6Param65.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_64");
	  p6Param65.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_64_ITEM");
	  p6Param65.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_64_RANGE");
	  p6Param65.valueName = "DEBDelayTime";
	  rows.add(p6Param65);


	  PartTableModel p6Param66 = new PartTableModel(pData.getDwellTimeAtAccel(), 0.0, 600.0, 100);
	  p6Param66.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_65");
	  p6Param66.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_65_ITEM");
	  p6Param66.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_65_RANGE");
	  p6Param66.valueName = "DwellTimeAtAccel";
	  rows.add(p6Param66);


	  PartTableModel p6Param67 = new PartTableModel(pData.getDwellFreqAtAccel(), 0.0, 600.0, 100);
	  p6Param67.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_66");
	  p6Param67.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_66_ITEM");
	  p6Param67.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_66_RANGE");
	  p6Param67.valueName = "DwellFreqAtAccel";
	  rows.add(p6Param67);


	  PartTableModel p6Param68 = new PartTableModel(pData.getDwellTimeAtDecel(), 0.0, 600.0, 100);
	  p6Param68.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_67");
	  p6Param68.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_67_ITEM");
	  p6Param68.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_67_RANGE");
	  p6Param68.valueName = "DwellTimeAtDecel";
	  rows.add(p6Param68);


	  PartTableModel p6Param69 = new PartTableModel(pData.getDwellFreqAtDecel(), 0.0, 600.0, 100);
	  p6Param69.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_68");
	  p6Param69.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_68_ITEM");
	  p6Param69.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_68_RANGE");
	  p6Param69.valueName = "DwellFreqAtDecel";
	  rows.add(p6Param69);

	  PartTableModel p6Param70 = new PartTableModel(pData.getInputPhaseLossDetectTime(), 0.0, 600.0, 100);
	  p6Param70.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_69");
	  p6Param70.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_69_ITEM");
	  p6Param70.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_69_RANGE");
	  p6Param70.valueName = "InputPhaseLossDetectTime";
	  rows.add(p6Param70);
	  // The ripple-detect upper bound is 160 up to 230 V and 320 above, with a fixed lower bound
	  // of 0.0. This is the last voltage-dependent row.
	  topAmount =  (faceData <= 230) ? 160.0 : 320.0;

	  PartTableModel p6Param71 = new PartTableModel(pData.getInputPhaseLossRippleDetect(), 0.0, topAmount, 10);
	  p6Param71.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_70");
	  p6Param71.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_70_ITEM");
	  p6Param71.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_70_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_70_RANGE_460");
	  p6Param71.valueName = "InputPhaseLossRippleDetect";
	  rows.add(p6Param71);

	  PartTableModel p6Param72 = new PartTableModel(pData.getSTOAlarmLatch(), 0, 1);
	  p6Param72.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_71");
	  p6Param72.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_71_ITEM");
	  p6Param72.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_71_RANGE");
	  p6Param72.valueName = "STOAlarmLatch";
	  rows.add(p6Param72);


	  // Three rows from createRows are appended after the 72 parameter rows, so the model always
	  // ends up with 75 rows. Code that indexes rows by parameter number must stop before these.
	  java.util.Collection blanks = PartTableModel.createRows(3);
rows.addAll(blanks);

	  // The model receives all rows in one call, only after every row is built. If a getter, a
	  // bundle lookup or the cast above throws, the model is left as it was.
	  model.setRows(rows);
  }
}
