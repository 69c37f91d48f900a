package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParameterTable;
import com.renlalio.apps.table.ParameterTableModel;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import java.util.Vector;

import unnamed.UiLabels;

/*
 * Builds the GS20 protection parameter rows; the drive's nameplate voltage selects
 * the low-voltage and over-voltage stall limits.
 */
public class Gs20AnalogTableBuilder {

	/**
	 * Builds one row per GS20 protection parameter and hands them all to the model in a single
	 * setRows call. drive and protectionParameters are read without null checks, so a null for
	 * either throws a NullPointerException before any row is added.
	 */
	public static void buildProtectionTable(final ParameterTable table,
			final ParameterTableModel model, final AdcGs20ProtectionData protectionParameters,
			final AdcGsDriveModule drive) {
		final Vector rows = new Vector();
		UiLabels.getString("apps/uilabels/AdcGs20Config", "FAULT_RECORD");

		// Only exact matches on 460 and 575 pick their own limits. Every other value, including
		// 230, 115 or an unexpected rating, falls through to the last set.
		final int voltage = drive.getNameplateVoltage();
		double lvLow = 0.0;
		double lvUpper = 0.0;
		double maxStallOvVlt = 0.0;
		if (voltage == 460) {
			lvLow = 300.0;
			lvUpper = 440.0;
			maxStallOvVlt = 900.0;
		} else if (voltage == 575) {
			lvLow = 375.0;
			lvUpper = 550.0;
			maxStallOvVlt = 1000.0;
		} else {
			// This set serves 115 V and 230 V drives alike, as well as any rating not listed
			// above.
			lvLow = 150.0;
			lvUpper = 220.0;
			maxStallOvVlt = 390.0;
		}

		// The low-voltage row's bounds come from the voltage branch. For example, a 460 V drive
		// gets 300.0 to 440.0, and a 575 V drive gets 375.0 to 550.0.
		PartTableModel row = new PartTableModel(protectionParameters.getLowVoltageLevel(), lvLow, lvUpper, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_00");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_00_ITEM");
		// The range label branches on voltage separately from the limits. For a voltage outside
		// 115, 230, 460 and 575, no branch sets range, so it keeps whatever the constructor left.
		// The limits above then come from the 150/220 set.
		if (voltage == 230 || voltage == 115) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_00_RANGE");
		} else if (voltage == 460) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_00_RANGE_460");
		} else if (voltage == 575) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_00_RANGE_575");
		}

		// valueName repeats the getter name without its get prefix. Each row below keeps that
		// pairing.
		row.valueName = "LowVoltageLevel";
		rows.add(row);

		// The lower bound stays 0.0 for every voltage. Only the upper bound follows the nameplate:
		// 390.0, 900.0 or 1000.0.
		row = new PartTableModel(protectionParameters.getOverVoltStall(), 0.0, maxStallOvVlt, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_01");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_01_ITEM");
		// This uses the same voltage-to-label mapping as the low-voltage row. A rating added to
		// the branch at the top needs a matching case in both places.
		if (voltage == 230 || voltage == 115) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_01_RANGE");
		} else if (voltage == 460) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_01_RANGE_460");
		} else if (voltage == 575) {
			row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_01_RANGE_575");
		}

		row.valueName = "OverVoltStall";
		rows.add(row);

		// Integer rows use the three-argument constructor. Rows with decimal bounds pass a fourth
		// argument of 10, 100 or 1000.
		row = new PartTableModel(protectionParameters.getOverVoltStallSel(), 0, 1);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_02");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_02_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_02_RANGE");
		row.valueName = "OverVoltStallSel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getOverCurrentStallAccel(), 0, 200);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_03");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_03_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_03_RANGE");
		row.valueName = "OverCurrentStallAccel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getOverCurrentStallOper(), 0, 200);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_04");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_04_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_04_RANGE");
		row.valueName = "OverCurrentStallOper";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getAccelDecelTimeStall(), 0, 5);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_05");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_05_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_05_RANGE");
		row.valueName = "AccelDecelTimeStall";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM1OverTorqueSelect(), 0, 4);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_06");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_06_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_06_RANGE");
		row.valueName = "M1OverTorqueSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM1OverTorqueLevel(), 10, 250);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_07");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_07_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_07_RANGE");
		row.valueName = "M1OverTorqueLevel";
		rows.add(row);

		// The lower bound is 0.1, not zero, so the decimal form is used even though the range
		// starts above zero.
		row = new PartTableModel(protectionParameters.getM1OverTorqueTime(), 0.1, 60.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_08");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_08_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_08_RANGE");

		row.valueName = "M1OverTorqueTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueSelect(), 0, 4);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_09");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_09_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_09_RANGE");
		row.valueName = "M2OverTorqueSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueLevel(), 10, 250);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_10");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_10_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_10_RANGE");
		row.valueName = "M2OverTorqueLevel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2OverTorqueTime(), 0.1, 60.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_11");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_11_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_11_RANGE");
		row.valueName = "M2OverTorqueTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getCurrentLimit(), 0, 250);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_12");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_12_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_12_RANGE");
		row.valueName = "CurrentLimit";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM1ThermRelaySelect1(), 0, 2);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_13");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_13_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_13_RANGE");
		row.valueName = "M1ThermRelaySelect1";
		rows.add(row);

		// Both thermal relay time rows, this one and P6_28, share the 30.0 to 600.0 bounds with a
		// last argument of 10.
		row = new PartTableModel(protectionParameters.getM1ThermRelayTime1(), 30.0, 600.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_14");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_14_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_14_RANGE");
		row.valueName = "M1ThermRelayTime1";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getTempOverheatLevel(), 0.0, 110.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_15");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_15_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_15_RANGE");
		row.valueName = "TempOverheatLevel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getStallPrevLimit(), 0, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_16");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_16_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_16_RANGE");
		row.valueName = "StallPrevLimit";
		rows.add(row);

		// The four fault output rows span 0 to 65535, the full unsigned 16-bit range.
		row = new PartTableModel(protectionParameters.getFaultOutput1(), 0, 65535);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_23");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_23_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_23_RANGE");
		row.valueName = "FaultOutput1";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput2(), 0, 65535);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_24");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_24_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_24_RANGE");

		row.valueName = "FaultOutput2";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput3(), 0, 65535);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_25");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_25_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_25_RANGE");

		row.valueName = "FaultOutput3";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFaultOutput4(), 0, 65535);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_26");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_26_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_26_RANGE");

		row.valueName = "FaultOutput4";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2ThermRelaySelect2(), 0, 2);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_27");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_27_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_27_RANGE");
		row.valueName = "M2ThermRelaySelect2";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getM2ThermRelayTime2(), 30.0, 600.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_28");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_28_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_28_RANGE");
		row.valueName = "M2ThermRelayTime2";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getPtcDetectSelect(), 0, 3);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_29");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_29_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_29_RANGE");
		row.valueName = "PtcDetectSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getPtcDetectLevel(), 0.0, 100.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_30");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_30_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_30_RANGE");
		row.valueName = "PtcDetectLevel";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getStoLatchSelect(), 0, 1);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_44");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_44_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_44_RANGE");
		row.valueName = "StoLatchSelect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getOphl(), 0, 3);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_45");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_45_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_45_RANGE");
		row.valueName = "Ophl";
		rows.add(row);

		// The upper bound times the last argument gives 65535: 65.535 × 1000. This matches the
		// fault output rows' ceiling, so changing either number alone breaks that match.
		row = new PartTableModel(protectionParameters.getOphlDetectTime(), 0.0, 65.535, 1000);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_46");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_46_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_46_RANGE");
		row.valueName = "OphlDetectTime";
		rows.add(row);

		// Here 100.0 × 100 gives 10000, unlike the 100.0 × 10 used for other percentage-style rows
		// such as P6_30 and P6_71.
		row = new PartTableModel(protectionParameters.getOphlCurrentLevel(), 0.0, 100.0, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_47");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_47_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_47_RANGE");
		row.valueName = "OphlCurrentLevel";
		rows.add(row);

		// This has the same pairing as P6_46: 65.535 × 1000 = 65535.
		row = new PartTableModel(protectionParameters.getDcBrakeTimePl(), 0.0, 65.535, 1000);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_48");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_48_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_48_RANGE");
		row.valueName = "DcBrakeTimePl";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getLuxAutoReset(), 0, 1);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_49");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_49_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_49_RANGE");

		row.valueName = "LuxAutoReset";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getIphlDetect(), 0, 1);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_53");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_53_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_53_RANGE");
		row.valueName = "IphlDetect";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getDeratingProtect(), 0, 2);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_55");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_55_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_55_RANGE");
		row.valueName = "DeratingProtect";
		rows.add(row);

		// Both Pt100 voltage levels use 0.0 to 10.0 with 1000, so 10.0 × 1000 = 10000.
		row = new PartTableModel(protectionParameters.getPt100VoltLevel1(), 0.0, 10.0, 1000);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_56");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_56_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_56_RANGE");
		row.valueName = "Pt100VoltLevel1";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getPt100VoltLevel2(), 0.0, 10.0, 1000);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_57");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_57_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_57_RANGE");
		row.valueName = "Pt100VoltLevel2";
		rows.add(row);

		// This shares 0.0 to 599.0 with 100 with the fire mode frequency row, P6_81. That gives
		// 599.0 × 100 = 59900.
		row = new PartTableModel(protectionParameters.getPt100Level1Freq(), 0.0, 599.0, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_58");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_58_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_58_RANGE");
		row.valueName = "Pt100Level1Freq";
		rows.add(row);

		// This is an integer row with an upper bound of 6000, so no fourth argument is passed.
		row = new PartTableModel(protectionParameters.getPt100Act1FreqDelay(), 0, 6000);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_59");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_59_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_59_RANGE");
		row.valueName = "Pt100Act1FreqDelay";
		rows.add(row);

		// 6553.5 × 10 = 65535, the same ceiling as P6_46 and P6_48 reached with a different
		// multiplier.
		row = new PartTableModel(protectionParameters.getGffCurrentLevel(), 0.0, 6553.5, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_60");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_60_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_60_RANGE");
		row.valueName = "GffCurrentLevel";
		rows.add(row);

		// 655.35 × 100 = 65535. The three bounds that end in 5 each pair with the multiplier that
		// makes them whole.
		row = new PartTableModel(protectionParameters.getGffFilterTime(), 0.0, 655.35, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_61");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_61_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_61_RANGE");
		row.valueName = "GffFilterTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getLowCurrentLevel(), 0.0, 100.0, 10);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_71");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_71_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_71_RANGE");
		row.valueName = "LowCurrentLevel";
		rows.add(row);

		// 360.0 × 100 = 36000.
		row = new PartTableModel(protectionParameters.getLowCurrentTime(), 0.0, 360.0, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_72");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_72_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_72_RANGE");
		row.valueName = "LowCurrentTime";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getLowCurrentAction(), 0, 3);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_73");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_73_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_73_RANGE");
		row.valueName = "LowCurrentAction";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFireMode(), 0, 2);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_80");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_80_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_80_RANGE");
		row.valueName = "FireMode";
		rows.add(row);

		row = new PartTableModel(protectionParameters.getFireModeOperFreq(), 0.0, 599.0, 100);
		row.partNumber = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_81");
		row.item = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_81_ITEM");
		row.range = UiLabels.getString("apps/uilabels/AdcGs20Config", "P6_81_RANGE");
		row.valueName = "FireModeOperFreq";
		rows.add(row);

		// Ten more rows from PartTableModel.createRows are appended after the parameter rows, so
		// they always come last in the table.
		rows.addAll(PartTableModel.createRows(10));
		// Rows are added in parameter number order, P6_00 through P6_81, with unlisted numbers
		// skipped. The model receives them in that order.
		model.setRows(rows);

	}

}
