/*
 * Builds the rows of the GS2 drive parameter tables, one method per parameter group, and fillTable
 * picks the method from the runtime type of the parameter object. Each method makes one
 * PartTableModel per parameter from the value held in the data object. It sets the allowed values
 * as a min/max range or a fixed list, and fills the number, item and range text from the
 * apps/uilabels/AdcGsConfig resource bundle. Many rows also carry rules that name other parameters
 * by dotted number, some of them in another group's table, so the groups are linked. After the
 * parameter rows, each method appends the rows from PartTableModel.createRows and hands the whole
 * vector to the table model in one setRows call. The class keeps no state; the drive module
 * supplies the model-specific limits such as the voltage list, nameplate voltage and rated-amp
 * bounds.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.CellSpan2;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;
import com.renlalio.common.model.plc.AdcModuleDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.OperatorPair;
import unnamed.ResourceLoader;

/**
 * This class contains utility functions that fill the GS2 drive parameter tables,
 * one table per group of parameters.
 * 
 * The start of each function has a comment that states the table for which the function
 * is intended.
 */
public class DriveParamTables {
	
	/**
	 * Sends params to the builder for its group by testing instanceof in a fixed order, so the
	 * first matching branch wins. A params object of none of the nine data types leaves both table
	 * and model unchanged. Only the motor, volts-per-hertz and digital builders receive module,
	 * because only they read model-specific limits from it.
	 */
	public static void fillTable(JoinedCellsTable table, SortableTableModel2 model, Copyable params, AdcGsDriveModule module)
	{
		// A null params fails every instanceof test, so it falls through all branches and nothing
		// is built rather than a NullPointerException being thrown.
		if (params instanceof AdcGsMotorData)
			addMotorParams(table, model, (AdcGsMotorData)params, module);
		else if (params instanceof AdcGsRampsData)
			addRampParams(table, model, (AdcGsRampsData)params);
		else if (params instanceof AdcGsVoltHzData)
			addVoltHzParams(table, model, (AdcGsVoltHzData)params, module);
		else if (params instanceof AdcGsDigitalData)
			addDigitalParams(table, model, (AdcGsDigitalData)params, module);
		else if (params instanceof AdcGsAnalogData)
			addAnalogParams(table, model, (AdcGsAnalogData)params);
		else if (params instanceof AdcGsPresetsData)
			addPresetParams(table, model, (AdcGsPresetsData)params);
		else if (params instanceof AdcGsProtectionData)
			addProtectionParams(table, model, (AdcGsProtectionData)params);
		else if (params instanceof AdcGsPidData)
			addPidParams(table, model, (AdcGsPidData)params);
		else if (params instanceof AdcGsDisplayData)
			addDisplayParams(table, model, (AdcGsDisplayData)params);
	}

	// ------------------------------------------------------------------------
	// MOTOR TABLE
	//       +----------------------+-----------+------------+------------+------+
	//       |       Item           |   Range   |   P number |            |      |
	// ------+----------------------+-----------+------------+------------+------|
	//  0.00 |       Voltage        |           |            |            |  V   |
	//  0.01 |   Full Load Amps     |           |            |            |  A   |
	//  0.02 | Base Speed/Frequency |           |            |            |  Hz  |
	//  0.03 |      Base RPM        |           |            |            | RPM  |
	//  0.04 |   Maximum RPM        |           |            |            | RPM  |
	// ------------------------------------------------------------------------
	public static void addMotorParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsMotorData data, AdcGsDriveModule module)
	{
		// Rows are added in display order, so the order of the v.add calls below is the order of
		// the parameter rows in the table.
		Vector v = new Vector();
		
		// true if this model takes its voltage as a min/max range instead of a list of values
		boolean voltVaries = false;
		// The module id is compared against six GS2 model definitions; any id outside those six
		// keeps voltVaries false and takes the list branch below.
		int modelId = module.getModuleId();
		// Each getId() call is made fresh per comparison; adding another model to the min/max
		// group only needs one more clause here.
		if (	modelId == AdcModuleDefine.GSModelDef.GS2_51P0.getId() ||
				modelId == AdcModuleDefine.GSModelDef.GS2_52P0.getId() ||
				modelId == AdcModuleDefine.GSModelDef.GS2_53P0.getId() ||
				modelId == AdcModuleDefine.GSModelDef.GS2_55P0.getId() ||
				modelId == AdcModuleDefine.GSModelDef.GS2_57P5.getId() ||
				modelId == AdcModuleDefine.GSModelDef.GS2_5010.getId()
			)
			voltVaries = true;

		// Voltage
		PartTableModel param = null;
		// When voltVaries is true, entries 0 and 1 are cast to Integer and used as the lower and
		// upper bound, so the list must hold at least two Integer elements or get/cast throws.
		// Otherwise the whole list becomes the set of allowed values. A two-entry list thus gives
		// a full range for the six variable models but only those two choices for the others.
		List voltages = (List)module.getVoltageList();
		if (voltVaries)
			param = new PartTableModel(data.getVoltage(), ((Integer)(voltages.get(0))).intValue(), ((Integer)(voltages.get(1))).intValue());
		else 
			param = new PartTableModel(data.getVoltage(), voltages);
		// Every row takes its number and item text from keys built from the parameter number
		// (P0_00, P0_00_ITEM), while the range text key carries a GS2_ prefix; the same three-key
		// pattern repeats for every row in this class.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_00_ITEM");
		// Only the nameplate voltages 240, 480 and 575 select a range label; any other value
		// leaves param.range as the constructor left it.
		int nameplateVolt = module.getNameplateVoltage();
		if (nameplateVolt == 240)
			param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_00_RANGE_240");
		else if (nameplateVolt == 480)
			param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_00_RANGE_480");
		else if (nameplateVolt == 575)			
			param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_00_RANGE_575");
		// P2.05 is the midpoint-voltage row built in addVoltHzParams, so this rule ties the motor
		// voltage to a row in a different table, and P2.05 in turn carries a limit naming P0.00.
		param.valueRange.addGreaterThan("P2.05");	// greater than
		// valueName follows the name of the data getter used for the value, here getVoltage, and
		// the same pattern holds for each row below.
		param.valueName = "Voltage";
		v.add(param);
		
		// RatedAmps
		param = new PartTableModel(data.getRatedAmps(), module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue());
		// The constructor above calls floatValue() on the module's min and max rated amps, so both
		// must be non-null or a NullPointerException is thrown before the row exists. DesiredAmps1
		// (P3.17) in the digital table must stay below this row.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_01_RANGE");
		param.valueName = "RatedAmps";
		v.add(param);
		
		// BaseFrequency
		param = new PartTableModel(data.getBaseFrequency(), Arrays.asList(new Integer[]{Integer.valueOf(50), Integer.valueOf(60), Integer.valueOf(400)}));
		// Base frequency uses the list constructor, so only the three values 50, 60 and 400 are
		// offered instead of a continuous range.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_02_RANGE");
		param.valueName = "BaseFrequency";
		// The eight names are the jog and multi-speed rows built in addPresetParams, which in turn
		// bound themselves against P0.02, so the motor and presets tables reference each other.
		String[] userStr = {"P5.00","P5.01","P5.02","P5.03","P5.04","P5.05","P5.06","P5.07"};
		// The same array instance is given to the BaseFrequency, BaseRpm and MaxRpm rows, so
		// changing an element of it changes all three.
		param.itemNames = userStr;
		v.add(param);
		
		// BaseRpm
		param = new PartTableModel(data.getBaseRpm(), 375, 9999);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_03_RANGE");
		// BaseRpm and MaxRpm share the 375 to 9999 bounds and bound each other: base 1750 with max
		// 3600 satisfies both rules, while base 3600 with max 1750 breaks both.
		param.valueRange.addLessThan("P0.04");	// less than
		param.valueName = "BaseRpm";
		param.itemNames = userStr;
		v.add(param);

		// MaxRpm
		param = new PartTableModel(data.getMaxRpm(), 375, 9999);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P0_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P0_04_RANGE");
		// Mirror of the P0.04 rule on BaseRpm; removing either side leaves the pair checked in
		// only one direction.
		param.valueRange.addGreaterThan("P0.03");
		param.valueName = "MaxRpm";
		param.itemNames = userStr;
		v.add(param);

		// The createRows rows go after all parameter rows, so the parameter rows keep indices
		// starting at 0.
		v.addAll(PartTableModel.createRows(10));
		// The model receives the complete vector in one call; the table argument is not touched by
		// this method.
		model.setRows(v);
	}
	
    //	-------------------------------------------------------------------------
    //       | Item               |  Range | P number  
    //  ----+--------------------+--------+-----------
    //  1.00 | Stop Method        | 0 to 1 |
    //  1.01 | Acceleration Time  | 0.1 to 600.0 sec  
    //  1.02 | Decleration Time   | 0.1 to 600.0 sec  
    //  1.03 | S-curve In         | 0 to 7
    //  1.04 | S-curve Out        | 0 to 7
    //  1.05 | Acceleration Time2 | 0.1 to 600.0 sec
    //  1.06 | Decleration Time2  | 0.1 to 600.0 sec
    //  1.07 | Decleration Time2 Select | 0 to 1
    //  1.08 | Accel Transition FreqSetpoint| 0 to 400 Hz  
    //  1.09 | Decel Transition FreqSetpoint| 0 to 400 Hz  
    //  1.10 | Skip Freq 1        | 0 to 400 Hz  
    //  1.11 | Skip Freq 2        | 0 to 400 Hz  
    //  1.12 | Skip Freq 3        | 0 to 400 Hz  
    //  1.17 | Skip Frequency Band| 0 to 20 Hz  
    //  1.18 | DC Injection Brake Amperage| 0 to 100 %  
    //  1.20 | DC Injection Brake Start Time| 0.00 to 5.00 sec   
    //  1.21 | DC Injection Brake Stop Time | 0.00 to 25.00 sec   
    //  1.22 | DC Injection Brake Starting Freq| 0.00 to 60.00 Hz   
	//-------------------------------------------------------------------------
	public static void addRampParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsRampsData data)
	{
		// Eighteen parameter rows are built here, from stop method through DC injection start
		// frequency.
		Vector v = new Vector();
		
		// StopMethods
		PartTableModel param = new PartTableModel(data.getStopMethods(), 0, 1);
		// Stop method uses int bounds 0 and 1; the literal types decide which constructor runs, so
		// int literals here and double literals for the timed values select different overloads.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_00_RANGE");
		param.valueName = "StopMethods";
		v.add(param);

		// AccelTime1
		param = new PartTableModel(data.getAccelTime1(), 0.1, 600.0);
		// Accel and decel times use double bounds 0.1 to 600.0; writing 0 instead of 0.1 would
		// change the minimum, and writing 1 instead of 1.0 would select the int overload.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_01_RANGE");
		param.valueName = "AccelTime1";
		v.add(param);

		// DecelTime1
		param = new PartTableModel(data.getDecelTime1(), 0.1, 600.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_02_RANGE");
		param.valueName = "DecelTime1";
		v.add(param);

		// AccelSCurve
		param = new PartTableModel(data.getAccelSCurve(), 0, 7);
		// Both S-curve rows take whole numbers 0 to 7.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_03_RANGE");
		param.valueName = "AccelSCurve";
		v.add(param);

		// DecelSCurve
		param = new PartTableModel(data.getDecelSCurve(), 0, 7);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_04_RANGE");
		param.valueName = "DecelSCurve";
		v.add(param);

		// AccelTime2
		param = new PartTableModel(data.getAccelTime2(), 0.1, 600.0);
		// The second accel/decel pair repeats the 0.1 to 600.0 second bounds of the first pair
		// without any rule between the two pairs.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_05_RANGE");
		param.valueName = "AccelTime2";
		v.add(param);

		// DecelTime2
		param = new PartTableModel(data.getDecelTime2(), 0.1, 600.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_06");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_06_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_06_RANGE");
		param.valueName = "DecelTime2";
		v.add(param);
		
		// DecelTime2Sel
		param = new PartTableModel(data.getDecelTime2Sel(), 0, 1);
		// DecelTime2Sel is a two-state value bounded 0 to 1.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_07");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_07_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_07_RANGE");
		param.valueName = "DecelTime2Sel";
		v.add(param);
		
		// AccelTrans
		param = new PartTableModel(data.getAccelTrans(), 0.0, 400.0);
		// The accel and decel transition frequencies share the 0.0 to 400.0 Hz range and have no
		// rule relating one to the other.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_08");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_08_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_08_RANGE");
		param.valueName = "AccelTrans";
		v.add(param);

		// DecelTrans
		param = new PartTableModel(data.getDecelTrans(), 0.0, 400.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_09");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_09_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_09_RANGE");
		param.valueName = "DecelTrans";
		v.add(param);

		// SkipFrequency1
		param = new PartTableModel(data.getSkipFrequency1(), 0.0, 400.0);
		// The three skip frequencies each allow 0.0 to 400.0 independently; no ordering rule is
		// set between them here.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_10");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_10_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_10_RANGE");
		param.valueName = "SkipFrequency1";
		v.add(param);

		// SkipFrequency2
		param = new PartTableModel(data.getSkipFrequency2(), 0.0, 400.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_11");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_11_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_11_RANGE");
		param.valueName = "SkipFrequency2";
		v.add(param);

		// SkipFrequency3
		param = new PartTableModel(data.getSkipFrequency3(), 0.0, 400.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_12");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_12_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_12_RANGE");
		param.valueName = "SkipFrequency3";
		v.add(param);

		// SkipFreqBand
		param = new PartTableModel(data.getSkipFreqBand(), 0.0, 20.0);
		// The number jumps from P1.12 to P1.17, since the parameters between them are not added,
		// so the rows are consecutive in the table but not in number.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_17");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_17_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_17_RANGE");
		param.valueName = "SkipFreqBand";
		v.add(param);

		// DcInjAmperage
		param = new PartTableModel(data.getDcInjAmperage(), 0, 100);
		// DC injection amperage is a whole-number percentage from 0 to 100.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_18");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_18_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_18_RANGE");
		param.valueName = "DcInjAmperage";
		v.add(param);

		// DcInjStartSec
		param = new PartTableModel(data.getDcInjStartSec(), 0.0, 5.0);
		// Start time allows 0.0 to 5.0 s, the stop time below allows up to 25.0 s and the start
		// frequency up to 60.0 Hz, each with its own bound and no link between them.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_20");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_20_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_20_RANGE");
		param.valueName = "DcInjStartSec";
		v.add(param);

		// DcInjStopSec
		param = new PartTableModel(data.getDcInjStopSec(), 0.0, 25.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_21");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_21_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_21_RANGE");
		param.valueName = "DcInjStopSec";
		v.add(param);

		// DcInjStartHz
		param = new PartTableModel(data.getDcInjStartHz(), 0.0, 60.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_22");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P1_22_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P1_22_RANGE");
		param.valueName = "DcInjStartHz";
		v.add(param);


		// Only this group passes 5 to createRows; the other groups pass 10.
		v.addAll(PartTableModel.createRows(5));
		// One setRows call again carries the parameter rows followed by the createRows rows.
		model.setRows(v);
	}

	//	-----------------------------------------------------------------------------------------------------------
	//       | Item                         |  Range      | P number 
	//  0.00 | Voltage/Frequency Control    |  0 - 3  
	//  0.01 | Slip Compensation Gain       |  0 - 10.0%  
	//  0.02 | Torque Boost                 |  0 - 10%
	//  0.04 | Motor Rated Frequency	    | 0.1 - 400.0
	//  0.05 | Motor Rated Voltage	        |   2 - 255 / 510 / 637 (by nameplate voltage)
	//  0.06 | Max Output Frequency	        |  0.1 - 20.0
	//  0.07 | Max Output Voltage	        | 2 - 50 / 100 / 130.6 (by nameplate voltage)
	//  0.08 | PWM Carrier Frequency        | 1 - 12 kHz (1 - 10 kHz at 575 V)
	//-----------------------------------------------------------------------------------------------------------
	public static void addVoltHzParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsVoltHzData data, AdcGsDriveModule module)
	{
		// Nine parameter rows are built here, four of which depend on the mode value from P2.00.
		Vector v = new Vector();
		
		// VoltsHzSetting
		PartTableModel param = new PartTableModel(data.getVoltsHzSetting(), 0, 3);
		// VoltsHzSetting allows 0 to 3, and only the value 3 enables the four midpoint rows that
		// follow.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_00_RANGE");
		param.valueName = "VoltsHzSetting";
		v.add(param);

		// SlipComp
		param = new PartTableModel(data.getSlipComp(), 0.0, 10.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_01_RANGE");
		param.valueName = "SlipComp";
		v.add(param);

		// AutoTorqBoost
		param = new PartTableModel(data.getAutoTorqBoost(), 0, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_02_RANGE");
		param.valueName = "AutoTorqBoost";
		v.add(param);

		// MidPointFreq
		param = new PartTableModel(data.getMidPointFreq(), 0.1, 400.0);
		// P2.04 and P2.06 bound each other, the first kept above the second; together with the
		// volt pair they make two linked pairs.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_04_RANGE");
		param.valueRange.addGreaterThan("P2.06");		// greater than
		param.valueName = "MidPointFreq";
		// Enabled state is taken from the stored P2.00 value once, when the table is filled; the
		// same test is repeated for each of the four midpoint rows.
		if (data.getVoltsHzSetting() != 3) {
			param.setEnabled(false);
		} else 
			param.setEnabled(true);
		v.add(param);

		// MidPointVolts
		float maxMidPointVolts = 255.0F;
		// The nameplate voltage read here feeds three limits below: maximum midpoint volts,
		// maximum output volts and the carrier-frequency maximum.
		int voltage = module.getNameplateVoltage();
		// Worked values: 480 gives 510, 575 gives 637, and 240 or any other nameplate value keeps
		// the 255 default.
		if (voltage == 480)
			maxMidPointVolts = 510.0F;
		else if (voltage == 575)
			maxMidPointVolts = 637.0F;
		param = new PartTableModel(data.getMidPointVolts(), 2.0, maxMidPointVolts);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_05_RANGE");
		param.valueRange.addGreaterThan("P2.07");		// greater than
		// The limit value is ten times the chosen maximum: 2550.0 for the 255 default, 5100.0 at
		// 480 V and 6370.0 at 575 V, stored as a Float.
		param.valueRange.addLimit("P0.00", Float.valueOf(maxMidPointVolts * 10.0f));
		param.valueName = "MidPointVolts";
		// Same mode-3 gate as for the midpoint frequency.
		if (data.getVoltsHzSetting() != 3) {
			param.setEnabled(false);
		} else 
			param.setEnabled(true);
		v.add(param);

		// MidOutputFreq
		param = new PartTableModel(data.getMidOutputFreq(), 0.1, 20.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_06");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_06_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_06_RANGE");
		// Counterpart of the P2.06 rule on P2.04, closing the frequency pair.
		param.valueRange.addLessThan("P2.04");		// less than
		param.valueName = "MidOutputFreq";
		if (data.getVoltsHzSetting() != 3) {
			param.setEnabled(false);
		} else 
			param.setEnabled(true);
		v.add(param);

		// MidOutputVolts
		float maxMidOutputVolts = 50.0F;		
		// Output volts follow the same nameplate choice with smaller maxima: 50 by default, 100 at
		// 480 V and 130.6 at 575 V.
		if (voltage == 480)
			maxMidOutputVolts = 100.0F;
		else if (voltage == 575)
			maxMidOutputVolts = 130.6F;

		param = new PartTableModel(data.getMidOutputVolts(), 2.0, maxMidOutputVolts);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_07");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_07_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_07_RANGE");
		// This closes a chain across two tables: P2.07 below P2.05 and P2.05 below P0.00, so at
		// 480 V a motor voltage of 460 keeps P2.05 under 460 and P2.07 under whatever P2.05 holds.
		param.valueRange.addLessThan("P2.05");		// less than
		if (data.getVoltsHzSetting() != 3) {
			param.setEnabled(false);
		} else 
			param.setEnabled(true);
		// The name is set after setEnabled, but both act on the same object before it is added, so
		// the order of these setters has no effect.
		param.valueName = "MidOutputVolts";
		v.add(param);

		// PwmCarrierFreq
		int maxCarrierFreq = 12;
		// Different GSx drives may have different max values.
		if (voltage == 575) 
			maxCarrierFreq = 10;
		// The carrier frequency maximum is 12 by default and 10 only at a 575 V nameplate, with a
		// minimum of 1 either way.
		param = new PartTableModel(data.getPwmCarrierFreq(), 1, maxCarrierFreq);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_08");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P2_08_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P2_08_RANGE");
		param.valueName = "PwmCarrierFreq";
		v.add(param);

		// The createRows rows follow the nine parameter rows.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
    //	-------------------------------------------------------------------------
    //       | Item               |  Range | P number        
    //  0.00 | Source Of Operation Command   |  0 to 4
    //  0.01 | Input Terminals               |  0 to 2  
    //  0.02 | Input Terminal DI3            |  0 to 5, 9 to 18, 99  
    //  0.03 | Input Terminal DI4            |  0 to 5, 9 to 18, 99
    //  0.04 | Input Terminal DI5            |  0 to 5, 9 to 18, 99
    //  0.05 | Input Terminal DI6            |  0 to 5, 9 to 18, 99
	//       |                                                
    //  0.11 | Output Terminal DO1           |  0 to 10     
    //  0.12 | Output Terminal DO2           |  0 to 10     
	//       |                                                
    //  1.16 | Desired Frequency (1st)       |  0 to 400 Hz  
    //  1.17 | Desired Current (1st)         |  0 to max rated amps  
    //  1.18 | PID Deviation Level           |  1 to 50 % 
    //  1.19 | PID Deviation Time            |  0.1 to 300.0 Seconds  
	//-------------------------------------------------------------------------
	public static void addDigitalParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsDigitalData data, AdcGsDriveModule module)
	{
		// Row positions in this vector matter here, because the joined cells below are given fixed
		// row indices.
		Vector v = new Vector();
		
		// SrcOfOpCmd
		PartTableModel param = new PartTableModel(data.getSrcOfOpCmd(), 0, 4);
		// Source of operation command takes whole numbers 0 to 4.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_00_RANGE");
		param.valueName = "SrcOfOpCmd";
		v.add(param);

		// InputTerm
		param = new PartTableModel(data.getInputTerm(), 0, 2);
		// Input terminal mode takes whole numbers 0 to 2.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_01_RANGE");
		param.valueName = "InputTerm";
		v.add(param);

		// The following parameters must be configured so that the terminal settings
		// for any DI layer have exclusive values.  If one DI layer is set to a value,
		// this value becomes unavailable for selection on the other three DI layers.
		// DI3, DI4, DI5, and DI6 DI layers need to be configured
		// P3.02 ~ P3.05 - Input Terminals DI3 ~ DI6

		// For these digital inputs we need to selectively disallow certain settings
		// within a limited range.
        List<Integer> valuesList = Arrays.asList(0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 99);
		// InputTermDI3
		param = new PartTableModel(data.getInputTermDI3(), valuesList);
		// The list allows 17 values: 0 to 5, 9 to 18 and 99, so 6 to 8 and 19 to 98 can never be
		// chosen. The same fixed-size list object is shared by all four DI rows.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_02_RANGE");
		param.valueName = "InputTermDI3";
		// valueNames lists the other three DI parameters, so each of the four rows names exactly
		// its siblings; adding a fifth input would mean adding its number to every list here.
		param.valueNames = new String[] {"P3.03", "P3.04", "P3.05"};
		// All four DI rows carry the same userData value 99, which is also the last entry of the
		// allowed list.
		param.userData = new Integer(99);
		v.add(param);
		
		// InputTermDI4
		param = new PartTableModel(data.getInputTermDI4(), valuesList);
		// DI4 names DI3, DI5 and DI6 as its siblings.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_03_RANGE");
		param.valueName = "InputTermDI4";
		param.valueNames = new String[] {"P3.02", "P3.04", "P3.05"};
		param.userData = new Integer(99);
		v.add(param);
		
		// InputTermDI5
		param = new PartTableModel(data.getInputTermDI5(), valuesList);
		// DI5 names DI3, DI4 and DI6 as its siblings.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_04_RANGE");
		param.valueName = "InputTermDI5";
		param.valueNames = new String[] {"P3.02", "P3.03", "P3.05"};
		param.userData = new Integer(99);
		v.add(param);
		
		// InputTermDI6
		param = new PartTableModel(data.getInputTermDI6(), valuesList);
		// DI6 names DI3, DI4 and DI5 as its siblings.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_05_RANGE");
		param.valueName = "InputTermDI6";
		param.valueNames = new String[] {"P3.02", "P3.03", "P3.04"};
		param.userData = new Integer(99);
		// After this add, DI3 to DI6 sit at indices 2 to 5; the joined cell that follows starts at
		// 2 and spans 4, matching these positions, so inserting or removing a row above would put
		// the span out of step.
		v.add(param);
		
		// Join the cells across the DI3 ~ DI6 rows for label
		table.addJoinedCell(new CellSpan2(2, 3, 4, 1));
		
		// The following parameters must be configured so that the terminal settings
		// for any DO layer have exclusive values.  If one DO layer is set to a value,
		// this value becomes unavailable for selection on the other.

		// For the digital outputs we need to selectively disallow certain settings
		// within a limited range.
		
		// OutputTermDO1
		param = new PartTableModel(data.getOutputTermDO1(), 0, 10);
		// DO1 allows 0 to 10 and names only P3.12, so the two outputs form a pair that each names
		// the other.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_11");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_11_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_11_RANGE");
		param.valueName = "OutputTermDO1";
		param.valueNames = new String[] {"P3.12"};
		v.add(param);
		
		// OutputTermDO2
		param = new PartTableModel(data.getOutputTermDO2(), 0, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_12");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_12_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_12_RANGE");
		param.valueName = "OutputTermDO2";
		param.valueNames = new String[] {"P3.11"};
		// This add puts DO1 and DO2 at indices 6 and 7, which match the start 6 and count 2 of the
		// joined cell that follows.
		v.add(param);
		
		// Join the cells across the DO1 and DO2 rows for label
		table.addJoinedCell(new CellSpan2(6, 3, 2, 1));

		
		// DesiredFreq1
		param = new PartTableModel(data.getDesiredFreq1(), 0.0, 400.0);	// max 400 Hz
		// The first desired frequency has double bounds 0.0 to 400.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_16");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_16_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_16_RANGE");
		param.valueName = "DesiredFreq1";
		v.add(param);
		
		// DesiredAmps1
		param = new PartTableModel(data.getDesiredAmps1(), 0.0, module.getMaxRatedAmps().floatValue());
		// The upper bound is the module's maximum rated amps, and the lower bound is 0.0 rather
		// than the module minimum used for P0.01.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_17");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_17_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_17_RANGE");
		// Two limits apply at once: with a module maximum of 10.0 and P0.01 set to 7.5, the range
		// still shows up to 10.0 but the rule keeps the value below 7.5.
		param.valueRange.addLessThan("P0.01");
		param.valueName = "DesiredAmps1";
		v.add(param);
		
		
		// PidDevLevel
		param = new PartTableModel(data.getPidDevLevel(), 1.0, 50.0);	// max 50%
		// The deviation level uses double bounds 1.0 to 50.0 even though the trailing note gives a
		// percentage.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_18");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_18_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_18_RANGE");
		param.valueName = "PidDevLevel";
		v.add(param);
		
		// PidDevTime
		param = new PartTableModel(data.getPidDevTime(), 0.1, 300.0);	// max 300.0 sec
		// The deviation time uses double bounds 0.1 to 300.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_19");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P3_19_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P3_19_RANGE");
		param.valueName = "PidDevTime";
		v.add(param);
		
		// The createRows rows follow the 12 parameter rows, after both joined cells have been
		// registered.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
	//	---------------------------------------------------------------------------------
	//       | Item               |  Range | P number      
	//  0.00 | Source Of Frequency Command   |  0 to 5
	//  0.01 | Analog Inputs Offset          |  0 to 2  
	//  0.02 | Offset                        |  0 to 100%  
	//  0.03 | Gain                          |  0 to 300%
	//  0.04 | Analog Input Reverse Enable   |  0 to 1  
	//  0.05 | Loss of ACI Signal (4 to 20mA only)  |  0 to 2
	//	                                                
    //  1.11 | Analog Output Signal (AO 10VDC)      |  0 to 2
    //  1.12 | Analog Output Gain                   |  0 to 200% 
	//-------------------------------------------------------------------------------
	public static void addAnalogParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsAnalogData data)
	{
		// Eight parameter rows are built here; none of them carries a rule against another
		// parameter.
		Vector v = new Vector();
		
		// SrcOfFreqCmd
		PartTableModel param = new PartTableModel(data.getSrcOfFreqCmd(), 0, 5);
		// Frequency command source takes whole numbers 0 to 5.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_00_RANGE");
		param.valueName = "SrcOfFreqCmd";
		v.add(param);

		// AnalogInputOffset
		param = new PartTableModel(data.getAnalogInputOffset(), 0, 2);
		// Analog input offset mode takes whole numbers 0 to 2.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_01_RANGE");
		param.valueName = "AnalogInputOffset";
		v.add(param);

		// AnalogInputOffsetPct
		param = new PartTableModel(data.getAnalogInputOffsetPct(), 0.0, 100.0);
		// The offset percentage uses double bounds 0.0 to 100.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_02_RANGE");
		param.valueName = "AnalogInputOffsetPct";
		v.add(param);

		// AnalogInputGainPct
		param = new PartTableModel(data.getAnalogInputGainPct(), 0.0, 300.0);
		// The gain percentage uses double bounds 0.0 to 300.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_03_RANGE");
		param.valueName = "AnalogInputGainPct";
		v.add(param);

		// AnalogInputReverseMotionEnable
		param = new PartTableModel(data.getAnalogInputReverseMotionEnable(), 0, 1);
		// Reverse motion enable is a two-state value from 0 to 1.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_04_RANGE");
		param.valueName = "AnalogInputReverseMotionEnable";
		v.add(param);

		// LossOfACI
		param = new PartTableModel(data.getLossOfACI(), 0, 2);
		// The loss-of-ACI action takes whole numbers 0 to 2.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_05_RANGE");
		param.valueName = "LossOfACI";
		v.add(param);

		// AnalogOutputSignal
		param = new PartTableModel(data.getAnalogOutputSignal(), 0, 2);
		// The number jumps from P4.05 to P4.11, so the rows are adjacent while their numbers are
		// not.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_11");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_11_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_11_RANGE");
		param.valueName = "AnalogOutputSignal";
		v.add(param);

		// AnalogOutputGain
		param = new PartTableModel(data.getAnalogOutputGain(), 0, 200);
		// Output gain uses int bounds 0 to 200, unlike the double bounds of the input gain.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_12");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P4_12_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P4_12_RANGE");
		param.valueName = "AnalogOutputGain";
		v.add(param);

		// The createRows rows follow the eight parameter rows.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
	//	---------------------------------------------------------------------------------
	//       | Item               |  Range | P number    
	//  0.00 | JOG Frequency      | 0.00 to 400.00
	//  0.01 | Multi Speed #1     | 0.00 to 400.00
	//  0.02 | Multi Speed #2     | 0.00 to 400.00
	//  0.03 | Multi Speed #3     | 0.00 to 400.00
	//  0.04 | Multi Speed #4     | 0.00 to 400.00
	//  0.05 | Multi Speed #5     | 0.00 to 400.00
	//  0.06 | Multi Speed #6     | 0.00 to 400.00
	//  0.07 | Multi Speed #7     | 0.00 to 400.00
	// -------------------------------------------------------------------------------
	public static void addPresetParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsPresetsData data)
	{
		// The eight rows built here are the ones listed in the itemNames of the motor base
		// frequency and rpm rows.
		Vector v = new Vector();
		
		// MIN_FREQ and MAX_FREQ are locals shared by all eight rows, so changing either moves
		// every preset bound together.
		double MIN_FREQ = 0.0;
		double MAX_FREQ = 400.0;
		
		// JogFreq
		PartTableModel param = new PartTableModel(data.getJogFreq(), MIN_FREQ, MAX_FREQ, 10);
		// Every preset row uses the four-argument constructor with 10 as its last argument, the
		// same form used with 100 for some PID and display rows.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_00_RANGE");
		// The bound refers to P0.02 through an OperatorPair that carries 10 and 3, and P0.02 lists
		// P5.00 to P5.07 in its itemNames, linking the two tables in both directions.
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "JogFreq";
		v.add(param);

		// MultiSpeed1
		param = new PartTableModel(data.getMultiSpeed1(), MIN_FREQ, MAX_FREQ, 10);
		// MultiSpeed1 repeats the jog row's bounds and P0.02 rule exactly.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_01_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed1";
		v.add(param);

		// MultiSpeed2
		param = new PartTableModel(data.getMultiSpeed2(), MIN_FREQ, MAX_FREQ, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_02_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed2";
		v.add(param);

		// MultiSpeed3
		param = new PartTableModel(data.getMultiSpeed3(), MIN_FREQ, MAX_FREQ, 10);
		// MultiSpeeds 3 to 7 repeat the same bounds and rule, differing only in number, text keys
		// and name.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_03_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed3";
		v.add(param);

		// MultiSpeed4
		param = new PartTableModel(data.getMultiSpeed4(), MIN_FREQ, MAX_FREQ, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_04_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed4";
		v.add(param);

		// MultiSpeed5
		param = new PartTableModel(data.getMultiSpeed5(), MIN_FREQ, MAX_FREQ, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_05_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed5";
		v.add(param);

		// MultiSpeed6
		param = new PartTableModel(data.getMultiSpeed6(), MIN_FREQ, MAX_FREQ, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_06");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_06_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_06_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		param.valueName = "MultiSpeed6";
		v.add(param);

		// MultiSpeed7
		param = new PartTableModel(data.getMultiSpeed7(), MIN_FREQ, MAX_FREQ, 10);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_07");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_07_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P5_07_RANGE");
		param.valueRange.addLessThan(new OperatorPair("P0.02", 10, 3));
		// The row is added before its valueName is set; the vector holds a reference to the same
		// object, so the name still reaches the row.
		v.add(param);
		param.valueName = "MultiSpeed7";

		// The createRows rows follow the eight preset rows.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
	//	-------------------------------------------------------------------------
    //       | Item               |  Range | P number  
    //  0.00 | Thermal Oload (Motor I2t)     |  0 to 2
    //  0.01 | Auto Restart After Fault      |  0 to 10
    //  0.02 | DC Bus Voltage or Line Loss Ride-Thru | 0 to 2
    //  0.03 | Reverse Disable               |  0 to 1
    //  0.04 | Auto Voltage Regulation (AVR) | 0 to 3
    //  0.05 | DC Bus Over Voltage Prevention | 0 to 1
    //  0.06 | Auto Accleration & Deceleration| 0 to 4              
    //  0.07 | Over Torque Detect Select     |  0 to 2
    //  0.08 | Over Torque Detect Level      |  30 to 200 (%)
    //  0.09 | Over Torque Detect Time       |  0.1 to 10.0 (secs)
    //  0.10 | Over Amp prevention During Accel
    //  0.11 | Over Amp prevention During OPER
    //  0.12 | Max Power Loss Situation Allowed Time
    //  0.13 | Base Block Time for Speed Search
    //  0.14 | Current Limit for Speed Search (c-SC)  30 to 200 (% FLA)
    //  0.15 | Upped Limit Output Frequency   0.1 to 400.0 (Hz)
    //  0.16 | Lower Limit Output Frequency   0.0 to 400.0 (Hz)
    //  0.30 | Start-Up Line Lockout Mask     0 to 1
	//-------------------------------------------------------------------------
	public static void addProtectionParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsProtectionData data)
	{
		// Eighteen parameter rows are built here, two of them drawing from a shared custom value
		// list.
		Vector v = new Vector();
		
		// ThermalOload
		PartTableModel param = new PartTableModel(data.getThermalOload(), Arrays.asList(new Integer[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2)}));
		// Thermal overload uses the list constructor with 0, 1 and 2, the same values a 0 to 2
		// range would give, but through the list form.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_00_RANGE");
		param.valueName = "ThermalOload";
		v.add(param);

		// AutoRestartFlt
		param = new PartTableModel(data.getAutoRestartFlt(), 0, 10);
		// Auto restart takes whole numbers 0 to 10.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_01_RANGE");
		param.valueName = "AutoRestartFlt";
		v.add(param);

		// MomPowerLoss
		param = new PartTableModel(data.getMomPowerLoss(), 0, 2);
		// Power-loss handling takes whole numbers 0 to 2.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_02_RANGE");
		param.valueName = "MomPowerLoss";
		v.add(param);

		// ReverseInhibit
		param = new PartTableModel(data.getReverseInhibit(), 0, 1);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_03");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_03_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_03_RANGE");
		param.valueName = "ReverseInhibit";
		v.add(param);

		// AutoVoltageReg
		param = new PartTableModel(data.getAutoVoltageReg(), 0, 3);
		// Voltage regulation takes whole numbers 0 to 3, and the next row takes 0 to 1.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_04");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_04_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_04_RANGE");
		param.valueName = "AutoVoltageReg";
		v.add(param);

		// OvVoltProtect
		param = new PartTableModel(data.getOvVoltProtect(), 0, 1);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_05");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_05_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_05_RANGE");
		param.valueName = "OvVoltProtect";
		v.add(param);

		// AutoAccelDecel
		param = new PartTableModel(data.getAutoAccelDecel(), 0, 4);
		// Auto accel/decel takes whole numbers 0 to 4.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_06");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_06_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_06_RANGE");
		param.valueName = "AutoAccelDecel";
		v.add(param);

		// OvTorqDetMode
		param = new PartTableModel(data.getOvTorqDetMode(), 0, 2);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_07");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_07_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_07_RANGE");
		param.valueName = "OvTorqDetMode";
		v.add(param);

		// OvTorqDetLev
		param = new PartTableModel(data.getOvTorqDetLev(), 30, 200);
		// Torque detect level uses int bounds 30 to 200, while the detect time below uses double
		// bounds 0.1 to 10.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_08");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_08_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_08_RANGE");
		param.valueName = "OvTorqDetLev";
		v.add(param);

		// OvTorqDetTime
		param = new PartTableModel(data.getOvTorqDetTime(), 0.1, 10.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_09");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_09_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_09_RANGE");
		param.valueName = "OvTorqDetTime";
		v.add(param);

        // The list holds 0 and then 20 to 200 inclusive: 1 + 181 = 182 entries, so 1 to 19 are
        // never offered.
        List<Integer> valuesList = new ArrayList<Integer>();
        valuesList.add(Integer.valueOf(0));
        // The loop uses <= so 200 itself is included in the list.
        for (int i=20; i<=200; i++) 
        	valuesList.add(Integer.valueOf(i));

		// OvAmpPrevAcc
		param = new PartTableModel(data.getOvAmpPrevAcc(), valuesList, true);
		// This constructor takes the list plus a true flag, unlike the two-argument list form used
		// for P0.02 and P6.00.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_10");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_10_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_10_RANGE");
		param.valueName = "OvAmpPrevAcc";
		v.add(param);

		// OvAmpPrevOper
		param = new PartTableModel(data.getOvAmpPrevOper(), valuesList, true);
		// The same ArrayList instance is passed to both over-amp rows, so a later change to that
		// list would reach both.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_11");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_11_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_11_RANGE");
		param.valueName = "OvAmpPrevOper";
		v.add(param);
	
		// MaxPwrLossSec
		param = new PartTableModel(data.getMaxPwrLossSec(), 0.3, 5.0);
		// Power loss time and base block time share double bounds 0.3 to 5.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_12");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_12_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_12_RANGE");
		param.valueName = "MaxPwrLossSec";
		v.add(param);

		// BaseBlockSec
		param = new PartTableModel(data.getBaseBlockSec(), 0.3, 5.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_13");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_13_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_13_RANGE");
		param.valueName = "BaseBlockSec";
		v.add(param);

		// SpdSearchAmpPct
		param = new PartTableModel(data.getSpdSearchAmpPct(), 30, 200);
		// Speed search current uses int bounds 30 to 200.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_14");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_14_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_14_RANGE");
		param.valueName = "SpdSearchAmpPct";
		v.add(param);

		// UpLimOutFreq
		param = new PartTableModel(data.getUpLimOutFreq(), 0.1, 400.0);
		// The upper and lower output frequency limits bound each other: upper 60 and lower 10
		// satisfy both rules, while swapping them breaks both. The upper limit starts at 0.1 while
		// the lower starts at 0.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_15");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_15_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_15_RANGE");
		param.valueRange.addGreaterThan("P6.16");
		param.valueName = "UpLimOutFreq";
		v.add(param);

		// LowLimOutFreq
		param = new PartTableModel(data.getLowLimOutFreq(), 0.0, 400.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_16");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_16_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_16_RANGE");
		// Counterpart of the P6.16 rule on the upper limit.
		param.valueRange.addLessThan("P6.15");
		param.valueName = "LowLimOutFreq";
		v.add(param);
		
		// StartUpLineLockout
		param = new PartTableModel(data.getStartUpLineLockout(), 0, 1);
		// The number jumps from P6.16 to P6.30; the row follows directly in the table.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_30");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P6_30_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P6_30_RANGE");
		param.valueName = "StartUpLineLockout";
		v.add(param);

		// The createRows rows follow the 18 parameter rows.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
	//	---------------------------------------------------------------------------------
	//       | Item               |  Range | P number           
	//  0.00 | PID Input Terminal | 0 to 4
	//  0.01 | PID Feedback Percent Value | 0 to 999.
	//  0.02 | PID Setpoint Source | 0 to 1
	//  
	//  0.10 | PID Keypad Setpoint | 0 to 999.
	//  0.11 | PID Multiple Speed #1 | 0 to 999.
	//  0.12 | PID Multiple Speed #2 | 0 to 999.
	//  0.13 | PID Multiple Speed #3 | 0 to 999.
	//  0.14 | PID Multiple Speed #4 | 0 to 999.
	//  0.15 | PID Multiple Speed #5 | 0 to 999.
	//  0.16 | PID Multiple Speed #6 | 0 to 999.
	//  0.17 | PID Multiple Speed #7 | 0 to 999.
	//  0.20 | PID Proportional Gain | 0 to 10.0
	//	                                                
    //  0.21 | PID Integral Gain                   |    0 to 100.0
    //  0.22 | PID Derivative Gain                 |    0.00 to 1.00
    //  0.23 | Integral Upper Limit                |    0 to 100 %
    //  0.24 | Derivative Filter Time Constant (DTF) | 0 to 2.5
	//       |                                                
    //  0.25 | PID Upper Frequency Limit     |     0 to 110%
    //  0.26 | Feedback Signal Detection (FSD) Fault Timer |       0 to 3600 Seconds
    //  0.27 | PID Feedback Loss Detection     |    0 to 1
	//-------------------------------------------------------------------------------
	public static void addPidParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsPidData data)
	{
		// Eighteen parameter rows are built here, nine of them linked through one rule group
		// around P7.01.
		Vector v = new Vector();
		
		// PidInputTerm
		PartTableModel param = new PartTableModel(data.getPidInputTerm(), 0, 4);
		// PID input terminal takes whole numbers 0 to 4.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_00_RANGE");
		param.valueName = "PidInputTerm";
		v.add(param);

		// PvPctValue
		param = new PartTableModel(data.getPvPctValue(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_01_RANGE");
		// The list form sets one rule against all eight setpoints at once, and each setpoint row
		// below carries the reverse rule against P7.01. With P7.01 at 500, every setpoint must
		// stay under 500, and P7.01 must stay above the largest of them.
		param.valueRange.addGreaterThan(Arrays.asList(new String[]{"P7.10","P7.11","P7.12","P7.13","P7.14","P7.15","P7.16","P7.17"}));
		param.valueName = "PvPctValue";
		v.add(param);

		// PidSetpointSrc
		param = new PartTableModel(data.getPidSetpointSrc(), 0, 1);
		// Setpoint source is a two-state value from 0 to 1.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_02");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_02_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_02_RANGE");
		param.valueName = "PidSetpointSrc";
		v.add(param);

		// PidKeypadSetpt
		param = new PartTableModel(data.getPidKeypadSetpt(), 0.0, 999.0);
		// The keypad setpoint is the first of eight rows sharing the 0.0 to 999.0 bounds and the
		// P7.01 rule.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_10");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_10_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_10_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidKeypadSetpt";
		v.add(param);
		
		// PidMultipleSetpt1
		param = new PartTableModel(data.getPidMultipleSetpt1(), 0.0, 999.0);
		// Multiple setpoints 1 to 7 repeat the keypad setpoint's bounds and rule, differing only
		// in number, text keys and name.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_11");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_11_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_11_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt1";
		v.add(param);
		
		// PidMultipleSetpt2
		param = new PartTableModel(data.getPidMultipleSetpt2(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_12");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_12_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_12_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt2";
		v.add(param);
		
		// PidMultipleSetpt3
		param = new PartTableModel(data.getPidMultipleSetpt3(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_13");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_13_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_13_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt3";
		v.add(param);
		
		// PidMultipleSetpt4
		param = new PartTableModel(data.getPidMultipleSetpt4(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_14");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_14_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_14_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt4";
		v.add(param);
		
		// PidMultipleSetpt5
		param = new PartTableModel(data.getPidMultipleSetpt5(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_15");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_15_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_15_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt5";
		v.add(param);
		
		// PidMultipleSetpt6
		param = new PartTableModel(data.getPidMultipleSetpt6(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_16");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_16_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_16_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt6";
		v.add(param);
		
		// PidMultipleSetpt7
		param = new PartTableModel(data.getPidMultipleSetpt7(), 0.0, 999.0);
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_17");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_17_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_17_RANGE");
		param.valueRange.addLessThan("P7.01");
		param.valueName = "PidMultipleSetpt7";
		v.add(param);
		
		// PidProportional
		param = new PartTableModel(data.getPidProportional(), 0.0, 10.0);
		// Proportional gain uses the three-argument double form with bounds 0.0 to 10.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_20");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_20_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_20_RANGE");
		param.valueName = "PidProportional";
		v.add(param);
		
		// PidIntegral
		param = new PartTableModel(data.getPidIntegral(), 0.0, 100.0, 100);
		// Integral and derivative gains use the four-argument form with 100, as the display scale
		// factor does, while the presets pass 10.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_21");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_21_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_21_RANGE");
		param.valueName = "PidIntegral";
		v.add(param);
		
		// PidDerivative
		param = new PartTableModel(data.getPidDerivative(), 0.0, 1.0, 100);
		// The derivative gain is bounded 0.0 to 1.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_22");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_22_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_22_RANGE");
		param.valueName = "PidDerivative";
		v.add(param);
		
		// PidIntrUpperLimit
		param = new PartTableModel(data.getIntUpperLimit(), 0, 100);
		// Integral upper limit uses int bounds 0 to 100, and valueName follows getIntUpperLimit.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_23");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_23_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_23_RANGE");
		param.valueName = "IntUpperLimit";
		v.add(param);
		
		// DervFilterSec
		param = new PartTableModel(data.getDervFilterSec(), 0.0, 2.5);
		// The derivative filter time uses double bounds 0.0 to 2.5.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_24");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_24_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_24_RANGE");
		param.valueName = "DervFilterSec";
		v.add(param);
		
		// PidFreqLimit
		param = new PartTableModel(data.getPidFreqLimit(), 0, 110);
		// The frequency limit uses int bounds 0 to 110, so values up to 110 are accepted.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_25");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_25_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_25_RANGE");
		param.valueName = "PidFreqLimit";
		v.add(param);
		
		// FbackSigDetect
		param = new PartTableModel(data.getFbackSigDetect(), 0.0, 3600.0);
		// Feedback detection time uses double bounds 0.0 to 3600.0.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_26");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_26_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_26_RANGE");
		param.valueName = "FbackSigDetect";
		v.add(param);
		
		// PidFbackLoss
		param = new PartTableModel(data.getPidFbackLoss(), 0, 1);
		// Feedback loss action is a two-state value from 0 to 1.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_27");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P7_27_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P7_27_RANGE");
		param.valueName = "PidFbackLoss";
		v.add(param);
		

		// The createRows rows follow the 18 parameter rows.
		v.addAll(PartTableModel.createRows(10));
		model.setRows(v);
	}
	
	//	---------------------------------------------------------------------------------
	//       | Item               |  Range | P number                         
	//  0.00 | User-Defined Display Function       |  0 to 9
	//  0.01 | Frequency Scale Factor              |  0.01 to 160.00
	//                                  
	public static void addDisplayParams(JoinedCellsTable table, SortableTableModel2 model, AdcGsDisplayData data)
	{
		// Only two parameter rows are built for this group.
		Vector v = new Vector();
		
		
		// UserDefinedDisplayFunction
		PartTableModel param = new PartTableModel(data.getUserDefinedDisplayFunction(), 0, 9);
		// The display function selector takes whole numbers 0 to 9.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P8_00");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P8_00_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P8_00_RANGE");
		param.valueName = "UserDefinedDisplayFunction";
		v.add(param);
		
		// FrequencyScaleFactor
		param = new PartTableModel(data.getFrequencyScaleFactor(), 0.01, 160.0, 100);	
		// The scale factor uses the four-argument form with 100 and a lower bound of 0.01, so zero
		// is excluded.
		param.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P8_01");
		param.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P8_01_ITEM");
		param.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS2_P8_01_RANGE");
		param.valueName = "FrequencyScaleFactor";
		v.add(param);
		
		
		// Even with two parameter rows, the same createRows(10) call is appended as in most other
		// groups.
		v.addAll(PartTableModel.createRows(10));
		// As in every builder, the model gets the full vector in a single setRows call.
		model.setRows(v);
	}

}
