package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs4.AdcGs4RampsData;
import java.util.Vector;
import unnamed.ResourceLoader;

/**
 *	Builds the GS4 parameter rows for the tables.
 */
public class Gs4P5PresetsLoader
{
	/**
	 *	Fills the model with the GS4 ramp parameters (P1.00 - P1.29).
	 */
	public static void fillRampTable( JoinedCellsTable table, SortableTableModel2 model, AdcGs4RampsData ramps )
	{
		Vector<ParamItem> items = new Vector<ParamItem>();
		
		ParamItem item;

		double min = 0;
		double max;
		double sCurveMax;
		int tick;

		// Rows with a small integer range use the three-argument constructor, which takes no tick.
		// This row and P1.15, P1.16, P1.25 and P1.29 are built this way.
		item = new ParamItem( ramps.getStopMethods(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_00" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_00_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_00_RANGE" );
		// valueName repeats the property name of the getter that supplies the value, for example
		// getStopMethods gives "StopMethods".
		item.valueName = "StopMethods";
		items.add( item );

		// The ramp-time unit is read once here, and it fixes the limits of P1.01 to P1.14 for the
		// rows built now. Changing the P1.15 row later does not rebuild those limits.
		boolean secondsUnit = ramps.getRampTimeUnit() == 0;		
		
		min = 0;
		
		if( secondsUnit )
		{
			// With a value of 0 the limit is 600 with tick 100. The other branch uses 6000 with
			// tick 10, so both give 600 × 100 = 6000 × 10 = 60000.
			max = 600.0;
			tick = 100;
		}
		else
		{
			max = 6000.0;
			tick = 10;
		}

		item = new ParamItem( ramps.getAccelTime1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_01" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_01_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_01_RANGE" );
		item.valueName = "AccelTime1";
		items.add( item );

		item = new ParamItem( ramps.getDecelTime1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_02" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_02_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_02_RANGE" );
		item.valueName = "DecelTime1";
		items.add( item );

		item = new ParamItem( ramps.getAccelTime2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_03" );
		// From P1.03 on, the item label keys carry the _GS4 suffix. P1.00 to P1.02 read the shared
		// keys, while every range key uses the GS4_ prefix.
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_03_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_03_RANGE" );
		item.valueName = "AccelTime2";
		items.add( item );

		item = new ParamItem( ramps.getDecelTime2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_04" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_04_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_04_RANGE" );
		item.valueName = "DecelTime2";
		items.add( item );

		item = new ParamItem( ramps.getAccelTime3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_05" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_05_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_05_RANGE" );
		item.valueName = "AccelTime3";
		items.add( item );

		item = new ParamItem( ramps.getDecelTime3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_06" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_06_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_06_RANGE" );
		item.valueName = "DecelTime3";
		items.add( item );

		item = new ParamItem( ramps.getAccelTime4(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_07" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_07_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_07_RANGE" );
		item.valueName = "AccelTime4";
		items.add( item );

		item = new ParamItem( ramps.getDecelTime4(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_08" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_08_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_08_RANGE" );
		item.valueName = "DecelTime4";
		items.add( item );

		// The S-curve limit follows the same unit choice and reuses the tick chosen above. 25 ×
		// 100 = 250 × 10 = 2500, so both branches span the same count.
		if( secondsUnit )
		{
			sCurveMax = 25.0;
		}
		else
		{
			sCurveMax = 250.0;
		}
		
		item = new ParamItem( ramps.getSCurveTime1(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_09" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_09_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_09_RANGE" );
		item.valueName = "SCurveTime1";
		items.add( item );

		item = new ParamItem( ramps.getSCurveTime2(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_10" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_10_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_10_RANGE" );
		item.valueName = "SCurveTime2";
		items.add( item );

		item = new ParamItem( ramps.getSCurveTime3(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_11" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_11_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_11_RANGE" );
		item.valueName = "SCurveTime3";
		items.add( item );

		item = new ParamItem( ramps.getSCurveTime4(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_12" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_12_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_12_RANGE" );
		item.valueName = "SCurveTime4";
		items.add( item );

		// The jog times take max and tick from the unit branch, not sCurveMax. These are the last
		// rows that depend on the unit.
		item = new ParamItem( ramps.getJogAccelTime(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_13" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_13_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_13_RANGE" );
		item.valueName = "JogAccelTime";
		items.add( item );

		item = new ParamItem( ramps.getJogDecelTime(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_14" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_14_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_14_RANGE" );
		item.valueName = "JogDecelTime";
		items.add( item );

		
		// This row shows the same unit value that chose the time limits above. Its own range is 0
		// to 1.
		item = new ParamItem( ramps.getRampTimeUnit(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_15" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_15_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_15_RANGE" );
		item.valueName = "RampTimeUnit";
		items.add( item );


		item = new ParamItem( ramps.getRampTransitionOpt(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_16" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_16_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_16_RANGE" );
		item.valueName = "RampTransitionOpt";
		items.add( item );


		// These values replace the unit-dependent limits for every later row that uses min, max
		// and tick, whatever the unit. Any row added after this point that needs the unit limits
		// must set them again.
		min = 0.0;
		max = 600.0;
		tick = 100;

		item = new ParamItem( ramps.getRampTransitionAccel(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_17" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_17_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_17_RANGE" );
		item.valueName = "RampTransitionAccel";
		items.add( item );

		item = new ParamItem( ramps.getRampTransitionDecel(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_18" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_18_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_18_RANGE" );
		item.valueName = "RampTransitionDecel";
		items.add( item );

		
		item = new ParamItem( ramps.getSkipFreqUpperLimit1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_19" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_19_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_19_RANGE" );
		item.valueName = "SkipFreqUpperLimit1";
		items.add( item );

		item = new ParamItem( ramps.getSkipFreqLowerLimit1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_20" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_20_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_20_RANGE" );
		item.valueName = "SkipFreqLowerLimit1";
		items.add( item );

		item = new ParamItem( ramps.getSkipFreqUpperLimit2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_21" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_21_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_21_RANGE" );
		item.valueName = "SkipFreqUpperLimit2";
		items.add( item );

		item = new ParamItem( ramps.getSkipFreqLowerLimit2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_22" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_22_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_22_RANGE" );
		item.valueName = "SkipFreqLowerLimit2";
		items.add( item );

		item = new ParamItem( ramps.getSkipFreqUpperLimit3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_23" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_23_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_23_RANGE" );
		item.valueName = "SkipFreqUpperLimit3";
		items.add( item );

		item = new ParamItem( ramps.getSkipFreqLowerLimit3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_24" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_24_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_24_RANGE" );
		item.valueName = "SkipFreqLowerLimit3";
		items.add( item );


		item = new ParamItem( ramps.getDCICurrentLevel(), 0, 100 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_25" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_25_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_25_RANGE" );
		item.valueName = "DCICurrentLevel";
		items.add( item );

		// The DCI start and stop times have fixed limits and tick 10, whatever the ramp-time unit.
		item = new ParamItem( ramps.getDCIStartupTime(), 0.0, 60.0, 10 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_26" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_26_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_26_RANGE" );
		item.valueName = "DCIStartupTime";
		items.add( item );

		item = new ParamItem( ramps.getDCIStoppingTime(), 0.0, 60.0, 10 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_27" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_27_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_27_RANGE" );
		item.valueName = "DCIStoppingTime";
		items.add( item );

		// P1.28 still relies on the min, max and tick set before P1.17. The DCI rows in between
		// pass literal limits, so they leave these variables alone.
		item = new ParamItem( ramps.getDCIBeginFrequency(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_28" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_28_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_28_RANGE" );
		item.valueName = "DCIBeginFrequency";
		items.add( item );

		item = new ParamItem( ramps.getDCIDecelMethod(), 0, 2 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_29" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_29_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_29_RANGE" );
		item.valueName = "DCIDecelMethod";
		items.add( item );


		// Two extra rows from createRows are appended after the 30 parameter rows.
		items.addAll( ParamItem.createRows( 2 ) );
		
		// Rows are handed to the model only once, after the list is complete. Row order in the
		// table is the order in which items were added, P1.00 first.
		model.setRows( items );
	}
}
