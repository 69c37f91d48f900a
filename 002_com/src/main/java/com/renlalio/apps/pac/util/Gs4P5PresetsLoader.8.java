package com.renlalio.apps.pac.util;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTableModel;
import com.renlalio.common.model.plc.gs4.AdcGs4DisplayData;
import com.renlalio.common.model.plc.gs4.AdcGs4PidData;
import com.renlalio.common.model.plc.gs4.AdcGs4PumpData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import unnamed.ResourceLoader;

/**
 * Loads GS4 PID, display and pump parameters into parameter tables.
 */
@SuppressWarnings({"unchecked"})
public class Gs4P5PresetsLoader
{

	
	// Fills paramTableModel with one row per GS4 PID parameter, P7_00 to P7_32, in ascending
	// order. It then appends the rows from createRows(3). Numbers not built here, such as P7_01,
	// P7_02, P7_05, P7_19 and P7_23, get no row. The getters are called directly, so a null
	// pidSettings throws NullPointerException on the first one.
	public static void loadPidSettings( ParamTable paramTable, ParamTableModel paramTableModel, AdcGs4PidData pidSettings )
	{
		// Raw Vector; the unchecked warnings from adding to it are covered by the class-level
		// suppression. Rows appear in the order they are added.
		Vector v = new Vector();
		// Whole-valued rows use the (value, min, max) form. Here the bounds are 0 to 6 inclusive
		// of the code range.
		PartTableModel p7_0Row = new PartTableModel(pidSettings.getPidInputTerm(), 0, 6);
		p7_0Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00");
		p7_0Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00_ITEM_GS4");
		p7_0Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_00_RANGE");
		// Each valueName equals the matching getter name without "get", here PidInputTerm for
		// getPidInputTerm. A renamed getter or a new row should keep that pairing.
		p7_0Row.valueName = "PidInputTerm";
		v.add(p7_0Row);
	
		// Fractional rows use the (value, min, max, int) form. The last argument is 10 on some
		// rows and 100 on others and cannot be worked out from the bounds. Copy it with the row
		// rather than reusing a neighbour's.
		PartTableModel p7_3Row = new PartTableModel(pidSettings.getPidFeedbackGain(),0.0, 300.00, 100);
		p7_3Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_03");
		p7_3Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_03_ITEM");
		p7_3Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_03_RANGE");
		p7_3Row.valueName = "PidFeedbackGain";
		v.add(p7_3Row);
		
		PartTableModel p7_4Row = new PartTableModel(pidSettings.getPidSetpointOffset(),-100.00, 100.00, 10);
		p7_4Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_04");
		p7_4Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_04_ITEM_GS4");
		p7_4Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_04_RANGE");
		p7_4Row.valueName = "PidSetpointOffset";
		v.add(p7_4Row);
		
		PartTableModel p7_6Row = new PartTableModel(pidSettings.getPidMultipleSetpt1(),0.0, 100.00, 100);
		p7_6Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_06");
		p7_6Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_06_ITEM_GS4");
		p7_6Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_06_RANGE");
		p7_6Row.valueName = "PidMultipleSetpt1";
		v.add(p7_6Row);
		
		PartTableModel p7_7Row = new PartTableModel(pidSettings.getPidMultipleSetpt2(),0.0, 100.00, 100);
		p7_7Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_07");
		p7_7Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_07_ITEM_GS4");
		p7_7Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_07_RANGE");
		p7_7Row.valueName = "PidMultipleSetpt2";
		v.add(p7_7Row);
		
		PartTableModel p7_8Row = new PartTableModel(pidSettings.getPidMultipleSetpt3(),0.0, 100.00, 100);
		p7_8Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_08");
		p7_8Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_08_ITEM_GS4");
		p7_8Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_08_RANGE");
		p7_8Row.valueName = "PidMultipleSetpt3";
		v.add(p7_8Row);
		
		PartTableModel p7_9Row = new PartTableModel(pidSettings.getPidMultipleSetpt4(),0.0, 100.00, 100);
		p7_9Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_09");
		p7_9Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_09_ITEM_GS4");
		p7_9Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_09_RANGE");
		p7_9Row.valueName = "PidMultipleSetpt4";
		v.add(p7_9Row);
		
		PartTableModel p7_10Row = new PartTableModel(pidSettings.getPidMultipleSetpt5(),0.0, 100.00, 100);
		p7_10Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_10");
		p7_10Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_10_ITEM_GS4");
		p7_10Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_10_RANGE");
		p7_10Row.valueName = "PidMultipleSetpt5";
		v.add(p7_10Row);
		
		PartTableModel p7_11Row = new PartTableModel(pidSettings.getPidMultipleSetpt6(),0.0, 100.00, 100);
		p7_11Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_11");
		p7_11Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_11_ITEM_GS4");
		p7_11Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_11_RANGE");
		p7_11Row.valueName = "PidMultipleSetpt6";
		v.add(p7_11Row);
		
		PartTableModel p7_12Row = new PartTableModel(pidSettings.getPidMultipleSetpt7(),0.0, 100.00, 100);
		p7_12Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_12");
		p7_12Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_12_ITEM_GS4");
		p7_12Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_12_RANGE");
		p7_12Row.valueName = "PidMultipleSetpt7";
		v.add(p7_12Row);
		
		PartTableModel p7_13Row = new PartTableModel(pidSettings.getPidProportional(),0.0, 100.00, 10);
		p7_13Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_13");
		p7_13Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_13_ITEM_GS4");
		p7_13Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_13_RANGE");
		p7_13Row.valueName = "PidProportional";
		v.add(p7_13Row);
		
		PartTableModel p7_14Row = new PartTableModel(pidSettings.getPidIntegral(),0.0, 100.00, 100);
		p7_14Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_14");
		p7_14Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_14_ITEM_GS4");
		p7_14Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_14_RANGE");
		p7_14Row.valueName = "PidIntegral";
		v.add(p7_14Row);
		
		PartTableModel p7_15Row = new PartTableModel(pidSettings.getPidDerivative(),0.0, 1.00, 100);
		p7_15Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_15");
		p7_15Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_15_ITEM_GS4");
		p7_15Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_15_RANGE");
		p7_15Row.valueName = "PidDerivative";
		v.add(p7_15Row);
		
		PartTableModel p7_16Row = new PartTableModel(pidSettings.getIntUpperLimit(),0.0, 100.00, 10);
		p7_16Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_16");
		p7_16Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_16_ITEM_GS4");
		p7_16Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_16_RANGE");
		p7_16Row.valueName = "IntUpperLimit";
		v.add(p7_16Row);
		
		PartTableModel p7_17Row = new PartTableModel(pidSettings.getDervFilterSec(),0.0, 2.5, 10);
		p7_17Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_17");
		p7_17Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_17_ITEM_GS4");
		p7_17Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_17_RANGE");
		p7_17Row.valueName = "DervFilterSec";
		v.add(p7_17Row);
		
		PartTableModel p7_18Row = new PartTableModel(pidSettings.getPidFreqLimit(),0.0, 100.00, 10);
		p7_18Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_18");
		p7_18Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_18_ITEM_GS4");
		p7_18Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_18_RANGE");
		p7_18Row.valueName = "PidFreqLimit";
		v.add(p7_18Row);
		
		PartTableModel p7_20Row = new PartTableModel(pidSettings.getFeedbacksigDetectTime(),0.0, 3600.00, 10);
		p7_20Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_20");
		p7_20Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_20_ITEM_GS4");
		p7_20Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_20_RANGE");
		p7_20Row.valueName = "FeedbacksigDetectTime";
		v.add(p7_20Row);
		
		PartTableModel p7_21Row = new PartTableModel(pidSettings.getFeedbackLossAction(),0,4);
		p7_21Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_21");
		p7_21Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_21_ITEM_GS4");
		p7_21Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_21_RANGE");
		p7_21Row.valueName = "FeedbackLossAction";
		v.add(p7_21Row);
		
		PartTableModel p7_22Row = new PartTableModel(pidSettings.getFeedbackLossSpeedDflt(),0.0, 400.00, 100);
		p7_22Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_22");
		p7_22Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_22_ITEM_GS4");
		p7_22Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_22_RANGE");
		p7_22Row.valueName = "FeedbackLossSpeedDflt";
		v.add(p7_22Row);
		
		PartTableModel p7_24Row = new PartTableModel(pidSettings.getPidOffsetSelection(),0,1);
		p7_24Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_24");
		p7_24Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_24_ITEM_GS4");
		p7_24Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_24_RANGE");
		p7_24Row.valueName = "PidOffsetSelection";
		v.add(p7_24Row);
		
		PartTableModel p7_25Row = new PartTableModel(pidSettings.getPidModeSelection(),0,1);
		p7_25Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_25");
		p7_25Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_25_ITEM_GS4");
		p7_25Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_25_RANGE");
		p7_25Row.valueName = "PidModeSelection";
		v.add(p7_25Row);
		
		PartTableModel p7_26Row = new PartTableModel(pidSettings.getPidReverseEnable(),0,1);
		p7_26Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_26");
		p7_26Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_26_ITEM_GS4");
		p7_26Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_26_RANGE");
		p7_26Row.valueName = "PidReverseEnable";
		v.add(p7_26Row);
		
		// Read once because it sets this row's value and also the bounds and range labels of P7_29
		// and P7_30 further down.
		int pidSleepSrc = pidSettings.getSourceofSleep();
		PartTableModel p7_27Row = new PartTableModel(pidSleepSrc,0,1);
		p7_27Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27");
		p7_27Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27_ITEM_GS4");
		p7_27Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_27_RANGE");
		p7_27Row.valueName = "SourceofSleep";
		v.add(p7_27Row);
		
		
		PartTableModel p7_28Row = new PartTableModel(pidSettings.getCurrentLimitDuringSleep(),0.0,200.00, 10);
		p7_28Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28");
		p7_28Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28_ITEM_GS4");
		p7_28Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_28_RANGE");
		p7_28Row.valueName = "CurrentLimitDuringSleep";
		v.add(p7_28Row);
		
		// The sleep and wake-up reference bounds depend on the sleep source. Source 0 gives 0 to
		// 600 and any other value gives 0 to 200. P7_29 and P7_30 share this bound, so the two
		// references always sit on the same scale.
		double sleepMaxVal = 200.0;
		if (pidSleepSrc == 0)
		{
			sleepMaxVal = 600.0;
		}
		
		PartTableModel p7_29Row = new PartTableModel(pidSettings.getSleepReference(),0.0,sleepMaxVal, 100);
		p7_29Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_29");
		// P7_03 and P7_29 to P7_32 use the plain _ITEM key rather than _ITEM_GS4. Every range key
		// keeps the GS4_ prefix.
		p7_29Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_29_ITEM");
		// The range label key must follow the same test as sleepMaxVal: the _0 key for source 0
		// and the _1 key otherwise. Otherwise the shown range no longer matches the bounds the row
		// was built with.
		if (pidSleepSrc == 0)
		{
			p7_29Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_29_RANGE_0");
		}
		else
		{
			p7_29Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_29_RANGE_1");
		}
		
		p7_29Row.valueName = "SleepReference";
		v.add(p7_29Row);
		
		PartTableModel p7_30Row = new PartTableModel(pidSettings.getWakeupReference(),0.0,sleepMaxVal, 100);
		p7_30Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_30");
		p7_30Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_30_ITEM");
		// Same source test as P7_29; keep the two in step with sleepMaxVal.
		if (pidSleepSrc == 0)
		{
			p7_30Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_30_RANGE_0");
		}
		else
		{
			p7_30Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_30_RANGE_1");
		}
		
		p7_30Row.valueName = "WakeupReference";
		v.add(p7_30Row);
		
		PartTableModel p7_31Row = new PartTableModel(pidSettings.getSleepTime(),0.0,6000.00, 10);
		p7_31Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_31");
		p7_31Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_31_ITEM");
		p7_31Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_31_RANGE");
		p7_31Row.valueName = "SleepTime";
		v.add(p7_31Row);
		
		PartTableModel p7_32Row = new PartTableModel(pidSettings.getWakeupDelayTime(),0.0,600.00, 100);
		p7_32Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_32");
		p7_32Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_32_ITEM");
		p7_32Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_32_RANGE");
		p7_32Row.valueName = "WakeupDelayTime";
		v.add(p7_32Row);
		
		// These rows are appended after every parameter row, so the parameter rows keep their
		// positions at the top. The count differs per table: 3 here, 5 for display and 10 for
		// pump.
		v.addAll(PartTableModel.createRows(3));
		paramTableModel.setRows(v);
	}
	
	
	// Fills paramTableModel with the GS4 display rows P8_00, P8_01, P8_02, P8_03, P8_05, P8_13 and
	// P8_14, in that order. It then appends the rows from createRows(5). A null displaySettings
	// throws NullPointerException on the first getter.
	public static void loadDisplaySettings( ParamTable paramTable, ParamTableModel paramTableModel, AdcGs4DisplayData displaySettings )
	{
		Vector v = new Vector();
		
		// The allowed display codes have gaps (8, 9, 21 to 24 and others are absent), so they are
		// listed one by one instead of given as a min and max.
		List<Integer> udfList = Arrays.asList( new Integer[]{0,1,2,3,4,5,6,7,10,11,12,13,14,15,16,17,18,19,
				                              20,25,26,27,28,30,31,34,36,38,41,42,43,44} );
		

		// The list-taking constructor is used here instead of a min/max pair. Any code added to
		// the display function must also be added to udfList above.
		PartTableModel p8_00Row = new PartTableModel(displaySettings.getUserDefinedDisplayFunction(), udfList);
		p8_00Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00");
		p8_00Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00_ITEM");
		p8_00Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_00_RANGE");
		p8_00Row.valueName = "UserDefinedDisplayFunction";
		v.add(p8_00Row);
		
		PartTableModel p8_01Row = new PartTableModel(displaySettings.getStartupDisplaySel(),0,3);
		p8_01Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01");
		p8_01Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01_ITEM_GS4");
		p8_01Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_01_RANGE");
		p8_01Row.valueName = "StartupDisplaySel";
		v.add(p8_01Row);
		
		// The user-defined format is read again below to get its low three bits. Both reads must
		// come from the same displaySettings.
		PartTableModel p8_02Row = new PartTableModel(displaySettings.getUserDefinedFormat(),0,579);
		p8_02Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_02");
		p8_02Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_02_ITEM_GS4");
		p8_02Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_02_RANGE");
		p8_02Row.valueName = "UserDefinedFormat";
		v.add(p8_02Row);
		
		double udfMax = 0.0;
		int UdfMult = 0;
		
		
		// The low three bits of the user-defined format give the number of decimal places
		int setBits = displaySettings.getUserDefinedFormat() & 0x07;
		
		if( setBits == 0 )
		{
			udfMax=65535.0;
			UdfMult=1;
		}
		else if( setBits == 1)
		{
			udfMax=6553.5;
			UdfMult=10;
		}
		else if( setBits == 2)
		{
			udfMax=655.35;
			UdfMult=100;
		}
		else if( setBits == 3)
		{
			udfMax=65.535;
			UdfMult=1000;
		}
		
		// The bounds stay fixed at 0 to 65535 whatever decimal places the P8_02 format selects.
		PartTableModel p8_03Row = new PartTableModel(displaySettings.getUserDefinedMax(),0,65535);
		p8_03Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_03");
		p8_03Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_03_ITEM");
		p8_03Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_03_RANGE");
		p8_03Row.valueName = "UserDefinedMax";
		v.add(p8_03Row);
		
		PartTableModel p8_05Row = new PartTableModel(displaySettings.getOutputFreqGain(),0.0,160.00, 100);
		p8_05Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_05");
		p8_05Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_05_ITEM");
		p8_05Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_05_RANGE");
		p8_05Row.valueName = "OutputFreqGain";
		v.add(p8_05Row);
		
		PartTableModel p8_13Row = new PartTableModel(displaySettings.getKeypadFaultAction(),0,3);
		p8_13Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_13");
		p8_13Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_13_ITEM");
		p8_13Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_13_RANGE");
		p8_13Row.valueName = "KeypadFaultAction";
		v.add(p8_13Row);
		
		PartTableModel p8_14Row = new PartTableModel(displaySettings.getKeypadTimeout(),0.0,100.00, 10);
		p8_14Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_14");
		p8_14Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_14_ITEM");
		p8_14Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_14_RANGE");
		p8_14Row.valueName = "KeypadTimeout";
		v.add(p8_14Row);
		
		// Appended after the display rows so those stay first in the table.
		v.addAll(PartTableModel.createRows(5));
		paramTableModel.setRows(v);
	}
	
	
	// Fills paramTableModel with the GS4 pump rows P10_00 to P10_08, in order. It then appends the
	// rows from createRows(10). A null pumpSettings throws NullPointerException on the first
	// getter.
	public static void loadPumpSettings( ParamTable paramTable, ParamTableModel paramTableModel, AdcGs4PumpData pumpSettings)
	{
		Vector v = new Vector();
		
		PartTableModel p10_00Row = new PartTableModel(pumpSettings.getCirculationControl(),0,5);
		p10_00Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00");
		p10_00Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00_ITEM_GS4");
		p10_00Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_00_RANGE");
		p10_00Row.valueName = "CirculationControl";
		v.add(p10_00Row);
		
		// This is the only pump row whose lower bound is 1 rather than 0, so a motor count of zero
		// falls outside the range.
		PartTableModel p10_01Row = new PartTableModel(pumpSettings.getNumberConnMotors(),1,8);
		p10_01Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01");
		p10_01Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01_ITEM_GS4");
		p10_01Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_01_RANGE");
		p10_01Row.valueName = "NumberConnMotors";
		v.add(p10_01Row);
		
		// Whole-valued row with an upper bound of 65500, not 65535.
		PartTableModel p10_02Row = new PartTableModel(pumpSettings.getRunTimeEachMotor(),0,65500);
		p10_02Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02");
		p10_02Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02_ITEM_GS4");
		p10_02Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_02_RANGE");
		p10_02Row.valueName = "RunTimeEachMotor";
		v.add(p10_02Row);
		
		// P10_03 to P10_05 share the same 0 to 3600 bounds and last argument of 10. A change to
		// one delay usually needs checking against the other two.
		PartTableModel p10_03Row = new PartTableModel(pumpSettings.getSwDelayTimeIncr(),0.0,3600.00, 10);
		p10_03Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_03");
		p10_03Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_03_ITEM_GS4");
		p10_03Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_03_RANGE");
		p10_03Row.valueName = "SwDelayTimeIncr";
		v.add(p10_03Row);
		
		PartTableModel p10_04Row = new PartTableModel(pumpSettings.getSwDelayTimeDecr(),0.0,3600.00, 10);
		p10_04Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_04");
		p10_04Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_04_ITEM_GS4");
		p10_04Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_04_RANGE");
		p10_04Row.valueName = "SwDelayTimeDecr";
		v.add(p10_04Row);
		
		PartTableModel p10_05Row = new PartTableModel(pumpSettings.getSwDelayTimeFixed(),0.0,3600.00, 10);
		p10_05Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_05");
		p10_05Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_05_ITEM_GS4");
		p10_05Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_05_RANGE");
		p10_05Row.valueName = "SwDelayTimeFixed";
		v.add(p10_05Row);
		
		PartTableModel p10_06Row = new PartTableModel(pumpSettings.getSwFreqDuringFixed(),0.0,600.00, 100);
		p10_06Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_06");
		p10_06Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_06_ITEM_GS4");
		p10_06Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_06_RANGE");
		p10_06Row.valueName = "SwFreqDuringFixed";
		v.add(p10_06Row);
		
		PartTableModel p10_07Row = new PartTableModel(pumpSettings.getCircFaultAction(),0,1);
		p10_07Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_07");
		p10_07Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_07_ITEM_GS4");
		p10_07Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_07_RANGE");
		p10_07Row.valueName = "CircFaultAction";
		v.add(p10_07Row);
		
		PartTableModel p10_08Row = new PartTableModel(pumpSettings.getAuxMotorStropFreq(),0.0,600.00, 100);
		p10_08Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_08");
		p10_08Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_08_ITEM_GS4");
		p10_08Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_08_RANGE");
		p10_08Row.valueName = "AuxMotorStropFreq";
		v.add(p10_08Row);
		
		// Appended after the pump rows so those stay first in the table.
		v.addAll(PartTableModel.createRows(10));
		paramTableModel.setRows(v);
	}

}
