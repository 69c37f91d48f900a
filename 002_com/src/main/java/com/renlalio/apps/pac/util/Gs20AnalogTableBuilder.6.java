package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.LegacyNt;

/**
 * Builds the rows of the GS20 motor parameter table, one ParamItem per P5 parameter, covering
 * motors 1 to 4 and the permanent magnet motor.
 */
public class Gs20AnalogTableBuilder
{
	/**
	 * Requires data and module to be non-null. Each module amp getter used here must also return
	 * non-null, because floatValue() is called on it directly and a null throws
	 * NullPointerException.
	 */
	public static void buildMotorParamRows(JoinedCellsTable table, SortableTableModel2 model,
			AdcGs20MotorData data, AdcGsDriveModule module) {
		
		// Rows are added in display order. Moving an add moves that row in the table.
		Vector newRows = new Vector<>();
		
		// Only these auto-tuning values are offered. The list is not contiguous, so a value such
		// as 3 is not a choice.
		List autoTuningChoiceList = Arrays.asList(new Integer [] {0,1,2,5,6,12,13});
		ParamItem motorAutoTuning = new ParamItem(data.getMotorAutoTuning(), autoTuningChoiceList);
		// Labels come from the "apps/uilabels/AdcGs20Config" bundle under the P5 key plus "_ITEM"
		// and "_RANGE". The range text is a separate label from the numeric limits given to the
		// constructor, so changing a limit does not change what the range column shows.
		motorAutoTuning.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_00");
		motorAutoTuning.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_00_ITEM");
		motorAutoTuning.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_00_RANGE");
		// Each value name matches the data getter without its "get" prefix. New rows keep this
		// pairing.
		motorAutoTuning.valueName = "MotorAutoTuning";
		newRows.add(motorAutoTuning);
		
		// an unset full load current falls back to the drive's default rating
		float defaultFullLoadAmps = data.getM1FullLoadAmps();
		// The comparison is exact, so only a stored 0.0 takes the fallback. Negative or very small
		// values are shown as they are. The fallback reaches only the row; data is not written
		// here.
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		// The lower and upper limits come from the module's minimum and maximum rated amps, not
		// fixed numbers, so the valid span depends on the drive module passed in.
		ParamItem motor1FullLoadAmps = new ParamItem( defaultFullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(),100);
		motor1FullLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_01");
		motor1FullLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_01_ITEM");
		motor1FullLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_01_RANGE");
		motor1FullLoadAmps.valueName = "M1FullLoadAmps";
		newRows.add(motor1FullLoadAmps);
		
		// The upper limit and the fourth argument multiply to 65535 (655.35 × 100). The resistance
		// rows (65.535 × 1000) and the induction inductance rows (6553.5 × 10) keep the same
		// product, so change both numbers together.
		ParamItem motor1RatedPower = new ParamItem(data.getM1RatedPower(),0.0,655.35,100);
		motor1RatedPower.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_02");
		motor1RatedPower.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_02_ITEM");
		motor1RatedPower.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_02_RANGE");
		motor1RatedPower.valueName = "M1RatedPower";
		newRows.add(motor1RatedPower);

		// Three arguments with no factor give an integer-only range, here 334 to 4560.
		ParamItem motor1BaseSpeed = new ParamItem( data.getM1BaseSpeed(),334,4560);
		motor1BaseSpeed.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_03");
		motor1BaseSpeed.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_03_ITEM");
		motor1BaseSpeed.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_03_RANGE");
		motor1BaseSpeed.valueName = "M1BaseSpeed";
		newRows.add(motor1BaseSpeed);
		
		// Even pole counts from 2 to 20. The same list is reused for motors 2, 3 and 4, so editing
		// it changes all four rows.
		List poleList = Arrays.asList(new Integer [] {2,4,6,8,10,12,14,16,18,20});
		ParamItem motor1NumPoles = new ParamItem( data.getM1NumberOfPoles(),poleList);
		motor1NumPoles.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_04");
		motor1NumPoles.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_04_ITEM");
		motor1NumPoles.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_04_RANGE");
		motor1NumPoles.valueName = "M1NumberOfPoles";
		newRows.add(motor1NumPoles);

		// For motors 1, 3 and 4 the no-load current is capped at the module's default rated amps,
		// not its maximum.
		ParamItem motor1NoLoadAmps = new ParamItem( data.getM1NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor1NoLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_05");
		motor1NoLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_05_ITEM");
		motor1NoLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_05_RANGE");
		motor1NoLoadAmps.valueName = "M1NoLoadAmps";
		newRows.add(motor1NoLoadAmps);

		ParamItem motor1StatorResistance = new ParamItem( data.getM1StatorResistance(),0.0,65.535,1000);
		motor1StatorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_06");
		motor1StatorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_06_ITEM");
		motor1StatorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_06_RANGE");
		motor1StatorResistance.valueName = "M1StatorResistance";
		newRows.add(motor1StatorResistance);

		ParamItem motor1RotorResistance = new ParamItem( data.getM1RotorResistance(),0.0,65.535,1000);
		motor1RotorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_07");
		motor1RotorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_07_ITEM");
		motor1RotorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_07_RANGE");
		motor1RotorResistance.valueName = "M1RotorResistance";
		newRows.add(motor1RotorResistance);

		ParamItem motor1MagnetInductance = new ParamItem( data.getM1MagnetInductance(), 0.0, 6553.5,10);
		motor1MagnetInductance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_08");
		motor1MagnetInductance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_08_ITEM");
		motor1MagnetInductance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_08_RANGE");
		motor1MagnetInductance.valueName = "M1MagnetInductance";
		newRows.add(motor1MagnetInductance);

		ParamItem motor1StatorInductance = new ParamItem( data.getM1StatorInductance(), 0.0,6553.5,10);
		motor1StatorInductance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_09");
		motor1StatorInductance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_09_ITEM");
		motor1StatorInductance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_09_RANGE");
		motor1StatorInductance.valueName = "M1StatorInductance";
		newRows.add(motor1StatorInductance);

		// The same variable is reassigned and re-checked before each full-load row, so each motor
		// gets its own fallback independently of the motor before it.
		defaultFullLoadAmps = data.getM2FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		ParamItem motor2FullLoadAmps = new ParamItem( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor2FullLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_13");
		motor2FullLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_13_ITEM");
		motor2FullLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_13_RANGE");
		motor2FullLoadAmps.valueName = "M2FullLoadAmps";
		newRows.add(motor2FullLoadAmps);

		ParamItem motor2RatedPower = new ParamItem( data.getM2RatedPower(),0.0,655.35,100);
		motor2RatedPower.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_14"); motor2RatedPower.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_14_ITEM"); motor2RatedPower.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_14_RANGE");
		motor2RatedPower.valueName = "M2RatedPower";
		newRows.add(motor2RatedPower);

		ParamItem motor2BaseSpeed = new ParamItem( data.getM2BaseSpeed(),334,4560);
		motor2BaseSpeed.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_15"); motor2BaseSpeed.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_15_ITEM"); motor2BaseSpeed.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_15_RANGE");
		motor2BaseSpeed.valueName = "M2BaseSpeed";
		newRows.add(motor2BaseSpeed);

		ParamItem motor2NumPoles = new ParamItem( data.getM2NumberOfPoles(),poleList);
		motor2NumPoles.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_16"); motor2NumPoles.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_16_ITEM"); motor2NumPoles.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_16_RANGE");
		motor2NumPoles.valueName = "M2NumberOfPoles";
		newRows.add(motor2NumPoles);

		// This row's upper limit is the module's maximum rated amps.
		ParamItem motor2NoLoadAmps = new ParamItem( data.getM2NoLoadAmps(), 0.0,module.getMaxRatedAmps().floatValue(),100);
		motor2NoLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_17"); motor2NoLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_17_ITEM"); motor2NoLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_17_RANGE");
		motor2NoLoadAmps.valueName = "M2NoLoadAmps";
		newRows.add(motor2NoLoadAmps);

		ParamItem motor2StatorResistance = new ParamItem( data.getM2StatorResistance(), 0.0,65.535,1000);
		motor2StatorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_18"); motor2StatorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_18_ITEM"); motor2StatorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_18_RANGE");
		motor2StatorResistance.valueName = "M2StatorResistance";
		newRows.add(motor2StatorResistance);

		ParamItem motor2RotorResistance = new ParamItem( data.getM2RotorResistance(), 0.0,65.535,1000);
		motor2RotorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_19"); motor2RotorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_19_ITEM"); motor2RotorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_19_RANGE");
		motor2RotorResistance.valueName = "M2RotorResistance";
		newRows.add(motor2RotorResistance);

		ParamItem motor2MagnetInductance = new ParamItem( data.getM2MagnetInductance(), 0.0,6553.5,10);
		motor2MagnetInductance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_20"); motor2MagnetInductance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_20_ITEM"); motor2MagnetInductance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_20_RANGE");
		motor2MagnetInductance.valueName = "M2MagnetInductance";
		newRows.add(motor2MagnetInductance);

		ParamItem motor2StatorInductance = new ParamItem( data.getM2StatorInductance(), 0.0,6553.5,10);
		motor2StatorInductance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_21"); motor2StatorInductance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_21_ITEM"); motor2StatorInductance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_21_RANGE");
		motor2StatorInductance.valueName = "M2StatorInductance";
		newRows.add(motor2StatorInductance);

		// Motor selection spans 1 to 4, matching the four motor parameter sets built in this
		// method. Only motors 1 and 2 get inductance rows; the rows for motors 3 and 4 end at
		// stator resistance.
		ParamItem motorSelection = new ParamItem( data.getMotorSelection(), 1, 4);
		motorSelection.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_22"); motorSelection.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_22_ITEM"); motorSelection.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_22_RANGE");
		motorSelection.valueName = "MotorSelection";
		newRows.add(motorSelection);

		// 599.0 × 100 = 59900, which stays under the 65535 product used by the other scaled rows.
		ParamItem motorFreqConnection = new ParamItem( data.getMotorFreqConnection(), 0.0,599.0,100);
		motorFreqConnection.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_23"); motorFreqConnection.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_23_ITEM"); motorFreqConnection.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_23_RANGE");
		motorFreqConnection.valueName = "MotorFreqConnection";
		newRows.add(motorFreqConnection);
		
		ParamItem motorConnectionSwitch = new ParamItem( data.getMotorConnectionSwitch(), 0,1);
		motorConnectionSwitch.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_24"); motorConnectionSwitch.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_24_ITEM"); motorConnectionSwitch.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_24_RANGE");
		motorConnectionSwitch.valueName = "MotorConnectionSwitch";
		newRows.add(motorConnectionSwitch);
		
		// 60.0 × 1000 = 60000, which is also under 65535.
		ParamItem switchDelayTime = new ParamItem( data.getSwitchDelayTime(), 0.0,60.0,1000);
		switchDelayTime.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_25"); switchDelayTime.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_25_ITEM"); switchDelayTime.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_25_RANGE");
		switchDelayTime.valueName = "SwitchDelayTime";
		newRows.add(switchDelayTime);
		
		// 1439 = 24 × 60 − 1, the last minute of a day. The day count continues in the next row,
		// with range 0 to 65535.
		ParamItem operationTimeMin = new ParamItem( data.getOperationTimeMin(), 0,1439);
		operationTimeMin.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_31"); operationTimeMin.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_31_ITEM"); operationTimeMin.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_31_RANGE");
		operationTimeMin.valueName = "OperationTimeMin";
		newRows.add(operationTimeMin);
		
		ParamItem operationTimeDay = new ParamItem( data.getOperationTimeDay(), 0,65535);
		operationTimeDay.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_32"); operationTimeDay.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_32_ITEM"); operationTimeDay.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_32_RANGE");
		operationTimeDay.valueName = "OperationTimeDay";
		newRows.add(operationTimeDay);
		
		ParamItem motorPermMagnetSelect = new ParamItem( data.getMotorPermMagnetSelect(), 0,2);
		motorPermMagnetSelect.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_33"); motorPermMagnetSelect.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_33_ITEM"); motorPermMagnetSelect.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_33_RANGE");
		motorPermMagnetSelect.valueName = "MotorPermMagnetSelect";
		newRows.add(motorPermMagnetSelect);
		
		// This row uses the same zero fallback as the induction motors, but its lower limit is 0.0
		// rather than the module's minimum rated amps.
		defaultFullLoadAmps = data.getPermMagnetFullLoad();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}
		
		ParamItem permMagnetFullLoad = new ParamItem( defaultFullLoadAmps,0.0,module.getMaxRatedAmps().floatValue(),100);
		permMagnetFullLoad.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_34"); permMagnetFullLoad.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_34_ITEM"); permMagnetFullLoad.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_34_RANGE");
		permMagnetFullLoad.valueName = "PermMagnetFullLoad";
		newRows.add(permMagnetFullLoad);
		
		ParamItem permMagnetRatedPower = new ParamItem( data.getPermMagnetRatedPower(),0.0,655.35,100);
		permMagnetRatedPower.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_35"); permMagnetRatedPower.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_35_ITEM"); permMagnetRatedPower.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_35_RANGE");
		permMagnetRatedPower.valueName = "PermMagnetRatedPower";
		newRows.add(permMagnetRatedPower);
		
		ParamItem permMagnetRatedSpeed = new ParamItem( data.getPermMagnetRatedSpeed(), 0,65535);
		permMagnetRatedSpeed.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_36"); permMagnetRatedSpeed.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_36_ITEM"); permMagnetRatedSpeed.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_36_RANGE");
		permMagnetRatedSpeed.valueName = "PermMagnetRatedSpeed";
		newRows.add(permMagnetRatedSpeed);
		
		// The permanent magnet pole count takes any whole number from 0 to 65535, not the pole
		// list used for motors 1 to 4.
		ParamItem permMagnetNumberOfPoles = new ParamItem( data.getPermMagnetNumberofPoles(), 0,65535);
		permMagnetNumberOfPoles.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_37"); permMagnetNumberOfPoles.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_37_ITEM"); permMagnetNumberOfPoles.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_37_RANGE");
		// The value name keeps the getter's spelling with a lowercase "of"
		// (getPermMagnetNumberofPoles), unlike the other pole rows.
		permMagnetNumberOfPoles.valueName = "PermMagnetNumberofPoles";
		newRows.add(permMagnetNumberOfPoles);
		
		ParamItem permMagnetStatorResistance = new ParamItem( data.getPermMagnetStatorResistance(), 0.0,65.535,1000);
		// Keys are written out for each row and are not consecutive (P5_37 is followed by P5_39),
		// so rows cannot be generated from a running counter.
		permMagnetStatorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_39"); permMagnetStatorResistance.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_39_ITEM"); permMagnetStatorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_39_RANGE");
		permMagnetStatorResistance.valueName = "PermMagnetStatorResistance";
		newRows.add(permMagnetStatorResistance);
		
		// Ld and Lq use 655.35 with factor 100. The induction inductance rows use 6553.5 with
		// factor 10 instead.
		ParamItem permMagnetSyncLd = new ParamItem( data.getPermMagnetSyncLd(), 0.0,655.35,100);
		permMagnetSyncLd.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_40"); permMagnetSyncLd.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_40_ITEM"); permMagnetSyncLd.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_40_RANGE");
		permMagnetSyncLd.valueName = "PermMagnetSyncLd";
		newRows.add(permMagnetSyncLd);
		
		ParamItem permMagnetSyncLq = new ParamItem( data.getPermMagnetSyncLq(), 0.0,655.35,100);
		permMagnetSyncLq.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_41"); permMagnetSyncLq.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_41_ITEM"); permMagnetSyncLq.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_41_RANGE");
		permMagnetSyncLq.valueName = "PermMagnetSyncLq";
		newRows.add(permMagnetSyncLq);
		
		ParamItem permMagnetSyncKe = new ParamItem( data.getPermMagnetSyncKe(), 0,65535);
		permMagnetSyncKe.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_43"); permMagnetSyncKe.item       =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_43_ITEM"); permMagnetSyncKe.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_43_RANGE");
		permMagnetSyncKe.valueName = "PermMagnetSyncKe";
		newRows.add(permMagnetSyncKe);
		
		defaultFullLoadAmps = data.getM3FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		// Motor 3 keys start at P5_64 and motor 4 keys at P5_70, apart from the motor 1 and 2
		// blocks.
		ParamItem motor3FullLoadAmps = new ParamItem( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor3FullLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_64"); motor3FullLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_64_ITEM"); motor3FullLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_64_RANGE");
		motor3FullLoadAmps.valueName = "M3FullLoadAmps";
		newRows.add(motor3FullLoadAmps);

		ParamItem motor3RatedPower = new ParamItem( data.getM3RatedPower(),0.0,655.35,100);
		motor3RatedPower.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_65"); motor3RatedPower.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_65_ITEM"); motor3RatedPower.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_65_RANGE");
		motor3RatedPower.valueName = "M3RatedPower";
		newRows.add(motor3RatedPower);

		ParamItem motor3BaseSpeed = new ParamItem( data.getM3BaseSpeed(),334,4560);
		motor3BaseSpeed.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_66"); motor3BaseSpeed.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_66_ITEM"); motor3BaseSpeed.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_66_RANGE");
		motor3BaseSpeed.valueName = "M3BaseSpeed";
		newRows.add(motor3BaseSpeed);

		ParamItem motor3NumPoles = new ParamItem( data.getM3NumberOfPoles(),poleList);
		motor3NumPoles.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_67"); motor3NumPoles.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_67_ITEM"); motor3NumPoles.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_67_RANGE");
		motor3NumPoles.valueName = "M3NumberOfPoles";
		newRows.add(motor3NumPoles);

		ParamItem motor3NoLoadAmps = new ParamItem( data.getM3NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor3NoLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_68"); motor3NoLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_68_ITEM"); motor3NoLoadAmps.range      =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_68_RANGE");
		motor3NoLoadAmps.valueName = "M3NoLoadAmps";
		newRows.add(motor3NoLoadAmps);

		ParamItem motor3StatorResistance = new ParamItem( data.getM3StatorResistance(), 0.0,65.535,1000);
		motor3StatorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_69"); motor3StatorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_69_ITEM"); motor3StatorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_69_RANGE");
		motor3StatorResistance.valueName = "M3StatorResistance";
		newRows.add(motor3StatorResistance);
		
		defaultFullLoadAmps = data.getM4FullLoadAmps();
		if (defaultFullLoadAmps == 0.0f) {
			defaultFullLoadAmps = module.getRatedAmpsDefault().floatValue();
		}

		ParamItem motor4FullLoadAmps = new ParamItem( defaultFullLoadAmps,module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue(),100);
		motor4FullLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_70"); motor4FullLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_70_ITEM"); motor4FullLoadAmps.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_70_RANGE");
		motor4FullLoadAmps.valueName = "M4FullLoadAmps";
		newRows.add(motor4FullLoadAmps);

		ParamItem motor4RatedPower = new ParamItem( data.getM4RatedPower(),0.0,655.35,100);
		motor4RatedPower.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_71"); motor4RatedPower.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_71_ITEM"); motor4RatedPower.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_71_RANGE");
		motor4RatedPower.valueName = "M4RatedPower";
		newRows.add(motor4RatedPower);

		ParamItem motor4BaseSpeed = new ParamItem( data.getM4BaseSpeed(),334,4560);
		motor4BaseSpeed.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_72"); motor4BaseSpeed.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_72_ITEM"); motor4BaseSpeed.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_72_RANGE");
		motor4BaseSpeed.valueName = "M4BaseSpeed";
		newRows.add(motor4BaseSpeed);

		ParamItem motor4NumPoles = new ParamItem( data.getM4NumberOfPoles(),poleList);
		motor4NumPoles.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_73"); motor4NumPoles.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_73_ITEM"); motor4NumPoles.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_73_RANGE");
		motor4NumPoles.valueName = "M4NumberOfPoles";
		newRows.add(motor4NumPoles);

		ParamItem motor4NoLoadAmps = new ParamItem( data.getM4NoLoadAmps(), 0.0,module.getRatedAmpsDefault().floatValue(),100);
		motor4NoLoadAmps.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_74"); motor4NoLoadAmps.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_74_ITEM"); motor4NoLoadAmps.range      =LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_74_RANGE");
		motor4NoLoadAmps.valueName = "M4NoLoadAmps";
		newRows.add(motor4NoLoadAmps);

		ParamItem motor4StatorResistance = new ParamItem( data.getM4StatorResistance(), 0.0,65.535,1000);
		motor4StatorResistance.partNumber = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_75"); motor4StatorResistance.item       = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_75_ITEM"); motor4StatorResistance.range      = LegacyNt.getString("apps/uilabels/AdcGs20Config", "P5_75_RANGE");
		motor4StatorResistance.valueName = "M4StatorResistance";
		newRows.add(motor4StatorResistance);
		
		// ParamItem.createRows(10) adds ten more rows after the parameter rows. Any new parameter
		// row must be added above this call, or it will appear after those ten.
		newRows.addAll(ParamItem.createRows(10));
		// The model is handed the whole list in one call, only after every row has been built.
		model.setRows(newRows);
		
		return;
	}
}
