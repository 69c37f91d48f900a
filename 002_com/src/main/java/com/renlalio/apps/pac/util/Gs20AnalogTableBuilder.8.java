package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import java.util.Vector;

import unnamed.ResourceLoader;

/*
 * Builds the parameter tables of the GS20 configuration.
 */

public class Gs20AnalogTableBuilder
{
	/**
	 * Fills the table model with the P7 parameter rows taken from the drive data,
	 * followed by reserved rows.
	 * 
	 * @param module drive module whose nameplate voltage selects the brake chopper range
	 */
	public static void fillProtectionParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs20SpecialData backupD, AdcGsDriveModule module)
	{
		// Row order in this vector is the order the model receives. Rows are added by ascending
		// parameter number, and the reserved rows come last.
		Vector rowData = new Vector();

		// Read once and used by both the threshold bounds and the range label below. A null module
		// fails here, before any row is built.
		int nominalMotorVoltage = module.getNameplateVoltage();

		// These defaults cover every voltage other than 460 and 575, including 115 and 230, which
		// only choose a label below.
		double thresholdMin = 350;
		double min = 0;
		double thresholdMax = 450.0;

		// Only an exact match counts. A 480 V nameplate keeps the 350 to 450 defaults, and a 460 V
		// one gets 700 to 900.
		if (nominalMotorVoltage == 460)
		{
			thresholdMin = 700;
			thresholdMax = 900.0;
		}
		else if (nominalMotorVoltage == 575)
		{
			thresholdMin = 875;
			thresholdMax = 1000.0;
		}

		module.getModuleId();
		module.getVoltageList();
		
		// The first row's bounds depend on the module. For 575 V it is built with 875 and 1000,
		// and for 230 V with 350 and 450. Like the other fractional rows, it takes a fourth
		// argument.
		ParamItem item00 = new ParamItem(backupD.getBrakeChopperThreshold(), thresholdMin, thresholdMax, 10);

		// Every label comes from the AdcGs20Config bundle under keys built from the parameter
		// number. Only the range key of this row carries a voltage suffix.
		item00.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00");
		item00.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_ITEM");

		// The range label is picked in a second chain, apart from the bounds above, so a new
		// voltage has to be added to both. 115 and 230 share the base label. Any voltage not
		// listed here leaves item00.range as the ParamItem constructor set it, while its bounds
		// fall back to 350 to 450.
		if (nominalMotorVoltage == 230 || nominalMotorVoltage == 115)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE");
		}
		else if (nominalMotorVoltage == 460)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE_460");

		}
		else if (nominalMotorVoltage == 575)
		{
			item00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config",
				"P7_00_RANGE_575");

		}

		// Each valueName is the name of the getter its value came from, without the "get" prefix.
		item00.valueName = "BrakeChopperThreshold";
		rowData.add(item00);

		// Rows whose bounds are whole numbers use the three-argument constructor. Fractional rows
		// add the fourth argument.
		ParamItem item01 = new ParamItem(backupD.getDcBrakeCurrent(), 0, 100);
		item01.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01");
		item01.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_ITEM");
		item01.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_RANGE");
		item01.valueName = "DcBrakeCurrent";
		rowData.add(item01);

		// Start-up time and stop time use the same bounds and fourth argument, 0.0 to 60.0 with
		// 10.
		ParamItem item02 = new ParamItem(backupD.getDcBrakeStartUp(), 0.0, 60.0, 10);
		item02.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02");
		item02.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_ITEM");
		item02.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_RANGE");
		item02.valueName = "DcBrakeStartUp";
		rowData.add(item02);

		ParamItem item03 = new ParamItem(backupD.getDcBrakeStopTime(), 0.0, 60.0, 10);
		item03.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03");
		item03.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_ITEM");
		item03.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_RANGE");
		item03.valueName = "DcBrakeStopTime";
		rowData.add(item03);

		// The frequency rows P7_04, P7_16 and P7_18 all allow 0.0 to 599.0 with 100.
		ParamItem item04 = new ParamItem(backupD.getDcBrakeStopFreq(), 0.0, 599.0, 100);
		item04.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04");
		item04.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_ITEM");
		item04.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_RANGE");
		item04.valueName = "DcBrakeStopFreq";
		rowData.add(item04);

		ParamItem item05 = new ParamItem(backupD.getVoltIncreasingGain(), 1, 200);
		item05.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05");
		item05.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_ITEM");
		item05.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_RANGE");
		item05.valueName = "VoltIncreasingGain";
		rowData.add(item05);

		// P7_06, P7_10, P7_13 and P7_23 share the 0 to 2 bounds. P7_12, P7_19 and P7_31 allow 0 to
		// 3.
		ParamItem item06 = new ParamItem(backupD.getRestartPowerLoss(), 0, 2);
		item06.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06");
		item06.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_ITEM");
		item06.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_RANGE");
		item06.valueName = "RestartPowerLoss";
		rowData.add(item06);

		ParamItem item07 = new ParamItem(backupD.getPowerLossDur(), 0.0, 20.0, 10);
		item07.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07");
		item07.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_ITEM");
		item07.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_RANGE");
		item07.valueName = "PowerLossDur";
		rowData.add(item07);

		ParamItem item08 = new ParamItem(backupD.getBaseBlocktime(), 0.0, 60.0, 10);
		item08.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08");
		item08.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_ITEM");
		item08.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_RANGE");
		item08.valueName = "BaseBlocktime";
		rowData.add(item08);

		// This lower bound is 20, not 0.
		ParamItem item09 = new ParamItem(backupD.getCurrentLimitSpd(), 20, 200);
		item09.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09");
		item09.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_ITEM");
		item09.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_RANGE");
		item09.valueName = "CurrentLimitSpd";
		rowData.add(item09);

		ParamItem item10 = new ParamItem(backupD.getRestartFaultAction(), 0, 2);
		item10.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10");
		item10.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_ITEM");
		item10.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_RANGE");
		item10.valueName = "RestartFaultAction";
		rowData.add(item10);

		ParamItem item11 = new ParamItem(backupD.getRestartFaultNum(), 0, 10);
		item11.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11");
		item11.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_ITEM");
		item11.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_RANGE");
		item11.valueName = "RestartFaultNum";
		rowData.add(item11);

		ParamItem item12 = new ParamItem(backupD.getSpeedTrackStartup(), 0, 3);
		item12.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12");
		item12.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_ITEM");
		item12.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_RANGE");
		item12.valueName = "SpeedTrackStartup";
		rowData.add(item12);

		ParamItem item13 = new ParamItem(backupD.getDebFunctionSelect(), 0, 2);
		item13.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13");
		item13.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_ITEM");
		item13.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_RANGE");
		item13.valueName = "DebFunctionSelect";
		rowData.add(item13);

		// P7_14 has no row, so the table jumps from P7_13 to P7_15. The numbers in the keys and
		// valueName must match the getter on each row, because nothing checks that they match.
		ParamItem item15 = new ParamItem(backupD.getDwellAccelTime(), 0.0, 600.0, 100);
		item15.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15");
		item15.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_ITEM");
		item15.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_RANGE");
		item15.valueName = "DwellAccelTime";
		rowData.add(item15);

		ParamItem item16 = new ParamItem(backupD.getDwellAccelFreq(), 0.0, 599.0, 100);
		item16.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16");
		item16.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_ITEM");
		item16.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_RANGE");
		item16.valueName = "DwellAccelFreq";
		rowData.add(item16);

		ParamItem item17 = new ParamItem(backupD.getDwellDecelTime(), 0.0, 600.0, 100);
		item17.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17");
		item17.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_ITEM");
		item17.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_RANGE");
		item17.valueName = "DwellDecelTime";
		rowData.add(item17);

		ParamItem item18 = new ParamItem(backupD.getDwellDecelFreq(), 0.0, 599.0, 100);
		item18.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18");
		item18.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_ITEM");
		item18.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_RANGE");
		item18.valueName = "DwellDecelFreq";
		rowData.add(item18);

		ParamItem item19 = new ParamItem(backupD.getFanCoolCtrl(), 0, 3);
		item19.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19");
		item19.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_ITEM");
		item19.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_RANGE");
		item19.valueName = "FanCoolCtrl";
		rowData.add(item19);

		ParamItem item20 = new ParamItem(backupD.getEstopSelect(), 0, 6);
		item20.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20");
		item20.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_ITEM");
		item20.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_RANGE");
		item20.valueName = "EstopSelect";
		rowData.add(item20);

		// This row only allows 0 or 1.
		ParamItem item21 = new ParamItem(backupD.getEsaveSetting(), 0, 1);
		item21.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21");
		item21.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_ITEM");
		item21.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_RANGE");
		item21.valueName = "EsaveSetting";
		rowData.add(item21);

		// This lower bound is 10, not 0.
		ParamItem item22 = new ParamItem(backupD.getEsaveGain(), 10, 1000);
		item22.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22");
		item22.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_ITEM");
		item22.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_RANGE");
		item22.valueName = "EsaveGain";
		rowData.add(item22);

		ParamItem item23 = new ParamItem(backupD.getAvrFunction(), 0, 2);
		item23.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23");
		item23.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_ITEM");
		item23.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_RANGE");
		item23.valueName = "AvrFunction";
		rowData.add(item23);

		// Here the fourth argument is 1000, paired with a lower bound of 0.001. That is the finest
		// lower bound in this table. The rows whose lower bound is 0.1 or 0.0 pass 10 or 100.
		ParamItem item24 = new ParamItem(backupD.getTorqueFilterTime(), 0.001, 10.0, 1000);
		item24.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24");
		item24.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_ITEM");
		item24.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_RANGE");
		item24.valueName = "TorqueFilterTime";
		rowData.add(item24);

		ParamItem item25 = new ParamItem(backupD.getSlipCompFilterTime(), 0.001, 10.0, 1000);
		item25.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25");
		item25.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_ITEM");
		item25.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_RANGE");
		item25.valueName = "SlipCompFilterTime";
		rowData.add(item25);

		ParamItem item26 = new ParamItem(backupD.getTorqueCompGain(), 0, 5000);
		item26.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26");
		item26.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_ITEM");
		item26.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_RANGE");
		item26.valueName = "TorqueCompGain";
		rowData.add(item26);

		ParamItem item27 = new ParamItem(backupD.getSlipCompGain(), 0.0, 10.0, 100);
		item27.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27");
		item27.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_ITEM");
		item27.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_RANGE");
		item27.valueName = "SlipCompGain";
		rowData.add(item27);

		// P7_28 is skipped; the slip compensation rows go straight from P7_27 to P7_29.
		ParamItem item29 = new ParamItem(backupD.getSlipDevLevel(), 0.0, 100.0, 10);
		item29.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29");
		item29.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_ITEM");
		item29.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_RANGE");
		item29.valueName = "SlipDevLevel";
		rowData.add(item29);

		ParamItem item30 = new ParamItem(backupD.getOverSlipDevTime(), 0.0, 10.0, 10);
		item30.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30");
		item30.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_ITEM");
		item30.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_RANGE");
		item30.valueName = "OverSlipDevTime";
		rowData.add(item30);

		ParamItem item31 = new ParamItem(backupD.getOverSlipTreatment(), 0, 3);
		item31.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31");
		item31.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_ITEM");
		item31.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_RANGE");
		item31.valueName = "OverSlipTreatment";
		rowData.add(item31);

		ParamItem item32 = new ParamItem(backupD.getMotorOscCompFact(), 0, 10000);
		item32.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32");
		item32.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_ITEM");
		item32.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_RANGE");
		item32.valueName = "MotorOscCompFact";
		rowData.add(item32);

		// Its upper bound, 6000.0, is the widest among the fractional rows, and it pairs with 10.
		ParamItem item33 = new ParamItem(backupD.getRestartFaultInterval(), 0.0, 6000.0, 10);
		item33.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33");
		item33.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_ITEM");
		item33.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_RANGE");
		item33.valueName = "RestartFaultInterval";
		rowData.add(item33);

		// P7_34 to P7_37 have no rows.
		ParamItem item38 = new ParamItem(backupD.getPmsvcVoltFwdGain(), 0.0, 2.0, 100);
		item38.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38");
		item38.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_ITEM");
		item38.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_RANGE");
		item38.valueName = "PmsvcVoltFwdGain";
		rowData.add(item38);

		// P7_39 to P7_45 have no rows.
		ParamItem item46 = new ParamItem(backupD.getOobSampleTime(), 0.1, 120.0, 10);
		item46.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46");
		item46.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46_ITEM");
		item46.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_46_RANGE");
		item46.valueName = "OobSampleTime";
		rowData.add(item46);

		ParamItem item47 = new ParamItem(backupD.getOobSampleTimeNum(), 0, 32);
		item47.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47");
		item47.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47_ITEM");
		item47.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_47_RANGE");
		item47.valueName = "OobSampleTimeNum";
		rowData.add(item47);

		// P7_48 to P7_61 have no rows. This row and the next allow 0 to 65535.
		ParamItem item62 = new ParamItem(backupD.getDebGain(), 0, 65535);
		item62.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62");
		item62.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_ITEM");
		item62.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_RANGE");
		item62.valueName = "DebGain";
		rowData.add(item62);

		ParamItem item63 = new ParamItem(backupD.getDebKiGain(), 0, 65535);
		item63.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63");
		item63.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_ITEM");
		item63.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_RANGE");
		item63.valueName = "DebKiGain";
		rowData.add(item63);

		// P7_64 to P7_70 have no rows. The M2 to M4 rows repeat the P7_26 and P7_27 pair with the
		// same bounds: 0 to 5000 for torque gain and 0.0 to 10.0 with 100 for slip gain.
		ParamItem item71 = new ParamItem(backupD.getM2TorqueCompGain(), 0, 5000);
		item71.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71");
		item71.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_ITEM");
		item71.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_RANGE");
		item71.valueName = "M2TorqueCompGain";
		rowData.add(item71);

		ParamItem item72 = new ParamItem(backupD.getM2SlipCompGain(), 0.0, 10.0, 100);
		item72.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72");
		item72.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_ITEM");
		item72.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_RANGE");
		item72.valueName = "M2SlipCompGain";
		rowData.add(item72);

		ParamItem item73 = new ParamItem(backupD.getM3TorqueCompGain(), 0, 5000);
		item73.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73");
		item73.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_ITEM");
		item73.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_RANGE");
		item73.valueName = "M3TorqueCompGain";
		rowData.add(item73);

		ParamItem item74 = new ParamItem(backupD.getM3SlipCompGain(), 0.0, 10.0, 100);
		item74.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74");
		item74.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_ITEM");
		item74.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_RANGE");
		item74.valueName = "M3SlipCompGain";
		rowData.add(item74);

		ParamItem item75 = new ParamItem(backupD.getM4TorqueCompGain(), 0, 5000);
		item75.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75");
		item75.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_ITEM");
		item75.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_RANGE");
		item75.valueName = "M4TorqueCompGain";
		rowData.add(item75);

		ParamItem item76 = new ParamItem(backupD.getM4SlipCompGain(), 0.0, 10.0, 100);
		item76.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76");
		item76.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_ITEM");
		item76.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_RANGE");
		item76.valueName = "M4SlipCompGain";
		rowData.add(item76);
		
		// reserved rows
		rowData.addAll(ParamItem.createRows(10));

		// The rows reach the model only here, after every item is built. If a lookup or getter
		// throws earlier, the model keeps its previous rows.
		model.setRows(rowData);
	}

}
