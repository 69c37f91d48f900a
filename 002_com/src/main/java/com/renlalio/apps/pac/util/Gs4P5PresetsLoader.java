/*
 * Turns each GS4 drive configuration group into rows for a parameter table. A dispatcher tests the
 * runtime type of the data object and calls the one builder for that group. Each builder creates
 * one PartTableModel per drive parameter, seeded with the stored value and either numeric bounds
 * or a list of allowed values. It then sets the part number, item text and range text, mostly from
 * the AdcGsConfig resource bundle, and a valueName string that matches the getter the value came
 * from. Rows go into a local Vector, the collection from PartTableModel.createRows is appended,
 * and one setRows call hands everything to the table model. Some bounds come from the drive module
 * or from another stored value such as the ramp time unit or sleep source, so they are computed
 * once at the moment the builder runs.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4AnalogData;
import com.renlalio.common.model.plc.gs4.AdcGs4DigitalData;
import com.renlalio.common.model.plc.gs4.AdcGs4DisplayData;
import com.renlalio.common.model.plc.gs4.AdcGs4MotorData;
import com.renlalio.common.model.plc.gs4.AdcGs4PidData;
import com.renlalio.common.model.plc.gs4.AdcGs4PresetsData;
import com.renlalio.common.model.plc.gs4.AdcGs4ProtectionData;
import com.renlalio.common.model.plc.gs4.AdcGs4PumpData;
import com.renlalio.common.model.plc.gs4.AdcGs4RampsData;
import com.renlalio.common.model.plc.gs4.AdcGs4VoltHzData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.OperatorPair;
import unnamed.ResourceLoader;
import com.renlalio.apps.table.CellSpan2;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;

// Routes a GS4 configuration data object to the matching table-filling method, which builds
// the rows of that parameter group.
public class Gs4P5PresetsLoader
{

    /**
     * Picks a builder by testing sourceData against each GS4 data type in turn. The first
     * instanceof that holds wins and the remaining branches are skipped, so branch order would
     * matter only for an object matching two types. A null sourceData fails every instanceof test,
     * as does any Copyable of another type, and the method returns without touching the table or
     * the model. Only the motor, volt/Hz and protection builders receive driveModule, so on the
     * other paths its value is never read.
     */
    public static void fillParams(JoinedCellsTable table, SortableTableModel2 model, Copyable sourceData, AdcGsDriveModule driveModule)
    {
        if (sourceData instanceof AdcGs4MotorData) {
            fillMotorParams(table, model, (AdcGs4MotorData) sourceData, driveModule);
        }
        else if (sourceData instanceof AdcGs4RampsData) {
            fillRampTable(table, model, (AdcGs4RampsData) sourceData);
        }
        else if (sourceData instanceof AdcGs4VoltHzData) {
            // The volt/Hz builder reads one thing from the drive module, the nameplate voltage,
            // and uses it to pick the ceiling for all of its output voltage rows.
            buildVoltHzItems(table, model, (AdcGs4VoltHzData) sourceData, driveModule);
        }
        else if (sourceData instanceof AdcGs4DigitalData) {
            populateParams(table, model, (AdcGs4DigitalData) sourceData);
        }
        else if (sourceData instanceof AdcGs4AnalogData) {
            loadAnalogParameters(table, model, (AdcGs4AnalogData) sourceData);
        }
        else if (sourceData instanceof AdcGs4PresetsData) {
            fillTable(table, model, (AdcGs4PresetsData) sourceData);
        }
        else if (sourceData instanceof AdcGs4ProtectionData) {
            // The protection builder casts the drive module to AdcGs4DriveModule for its
            // frame-size test. This branch therefore needs a GS4 drive module object; any other
            // AdcGsDriveModule subclass would raise a ClassCastException at that cast.
            populateP6Parameters(table, model, (AdcGs4ProtectionData) sourceData, driveModule);
        }
        else if (sourceData instanceof AdcGs4PidData) {
            loadPidSettings(table, model, (AdcGs4PidData) sourceData);
        }
        else if (sourceData instanceof AdcGs4DisplayData) {
            loadDisplaySettings(table, model, (AdcGs4DisplayData) sourceData);
        }
        else if (sourceData instanceof AdcGs4PumpData) {
            loadPumpSettings(table, model, (AdcGs4PumpData) sourceData);
        }
    }

    /**
     * Builds the P0 motor rows: P0.00–P0.09 for motor 1, P0.10 for motor selection, then
     * P0.11–P0.18 repeating the motor-1 layout for motor 2 under their own bundle keys. Voltage,
     * current and frequency bounds are read from driveModule, and floatValue() is called on the
     * results, so driveModule must be non-null before the first row is built. The nineteen rows
     * are added in part-number order, and that add order is the row order passed to setRows.
     */
    public static void fillMotorParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs4MotorData motorData, AdcGsDriveModule driveModule)
    {
        Vector models = new Vector();

        // Maximum output voltage for motor 1 runs from 0 to the drive's maximum voltage, with 10
        // as the fourth argument. Unlike most rows, its range text comes from
        // driveModule.getVoltageRangeStr() instead of a bundle key, so the displayed range is
        // whatever the drive module supplies.
        PartTableModel m_Par = new PartTableModel(motorData.getM1MaxOutputVoltage(), 0D, driveModule.getMaxVoltage().floatValue(), 10);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_00");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_00_ITEM_GS4");
        m_Par.range = driveModule.getVoltageRangeStr();
        m_Par.valueName = "M1MaxOutputVoltage";
        models.add(m_Par);

        // An unset rated current falls back to the drive's default
        float ratedCurrent = motorData.getM1RatedCurrent();
        // Worked example: a stored rated current of 0 is replaced by the drive's
        // getRatedAmpsDefault(), so a default of 4.2 makes the row start at 4.2, while a stored
        // 3.5 is kept as it is. The test is an exact comparison with zero, so any non-zero float,
        // however small, is left unchanged.
        ratedCurrent = ratedCurrent == 0D ? driveModule.getRatedAmpsDefault().floatValue() : ratedCurrent;
        // Rated current is bounded by the drive's minimum and maximum rated amps. The same pair of
        // bounds is reused for motor-1 no-load current P0.07 and for motor-2 rated and no-load
        // current, P0.12 and P0.16.
        m_Par = new PartTableModel(ratedCurrent, driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_01");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_01_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_01_RANGE");
        m_Par.valueName = "M1RatedCurrent";
        models.add(m_Par);

        // Base frequency runs from 0 to the drive's maximum frequency, the same ceiling used for
        // motor-1 maximum frequency P0.04 and for motor-2 base frequency P0.13.
        m_Par = new PartTableModel(motorData.getM1BaseFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_02");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_02_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_02_RANGE");
        m_Par.valueName = "M1BaseFrequency";
        // The sixteen multi-speed parameter names P5.00–P5.15 become itemNames for both
        // base-frequency rows. One array object is assigned to P0.02 here and to P0.13 later, so a
        // change made to an element through either row shows in the other.
        String range[] = {"P5.00", "P5.01", "P5.02", "P5.03", "P5.04", "P5.05", "P5.06", "P5.07", "P5.08", "P5.09", "P5.10", "P5.11", "P5.12", "P5.13", "P5.14", "P5.15"};
        m_Par.itemNames = range;
        models.add(m_Par);

        // Base speed is derived from the base frequency (P0.02) and the number of poles (P0.09)
        m_Par = new PartTableModel(motorData.getM1BaseSpeed(), 0, 65535);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_03");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_03_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_03_RANGE");
        // The expression is a nested OperatorPair tree built from the literals 120 and 100 and the
        // parameter names P0.02 and P0.09, matching the existing note on what base speed depends
        // on. itemNames on the next line lists the same two names, so a change to one list should
        // be made in the other. The row value itself is an integer from 0 to 65535.
        m_Par.valueRange.setExpression(new OperatorPair(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.02", 100, 4), "P0.09", 4), 3), 1, 2));
        m_Par.itemNames = new String[]{"P0.02", "P0.09"};
        m_Par.valueName = "M1BaseSpeed";
        models.add(m_Par);

        // Maximum frequency shares the base-frequency bounds, 0 to the drive maximum with 100 as
        // the fourth argument, so both rows change together if the drive's maximum frequency
        // differs.
        m_Par = new PartTableModel(motorData.getM1MaxFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_04");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_04_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_04_RANGE");
        m_Par.valueName = "M1MaxFrequency";
        models.add(m_Par);

        // Tuning selection is a choice from 0 to 2, built with the three-argument integer
        // constructor that takes no fourth argument.
        m_Par = new PartTableModel(motorData.getTuningSelection(), 0, 2);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_05");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_05_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_05_RANGE");
        m_Par.valueName = "TuningSelection";
        models.add(m_Par);

        // Resistance runs from 0 to 65.535 with 1000 as the fourth argument; 65.535 × 1000 =
        // 65535, the same top value as the integer rows bounded at 65535.
        m_Par = new PartTableModel(motorData.getM1Resistance(), 0D, 65.535D, 1000);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_06");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_06_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_06_RANGE");
        m_Par.valueName = "M1Resistance";
        models.add(m_Par);

        // No-load current uses the drive's rated-amp bounds like P0.01, but its stored value goes
        // in directly, with no replacement of a zero by a default.
        m_Par = new PartTableModel(motorData.getM1NoLoadCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_07");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_07_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_07_RANGE");
        m_Par.valueName = "M1NoLoadCurrent";
        models.add(m_Par);

        // Rated horsepower runs from 0 to 655.35 with 100; 655.35 × 100 = 65535 again, matching
        // the resistance row's product.
        m_Par = new PartTableModel(motorData.getM1RatedHP(), 0D, 655.35, 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_08");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_08_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_08_RANGE");
        m_Par.valueName = "M1RatedHP";
        models.add(m_Par);

        // The pole count is chosen from the list 2, 4, 6, 8 instead of a numeric range.
        // Arrays.asList returns a fixed-size list, and the same list object is passed to motor 2's
        // P0.18 row as well.
        List listOfItems = Arrays.asList(new Integer[]{2, 4, 6, 8});
        m_Par = new PartTableModel(motorData.getM1NumberOfPoles(), listOfItems);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_09");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_09_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_09_RANGE");
        // As with P0.03, the expression is built from 120 and 100 and two motor-1 parameter names,
        // here P0.02 and P0.03. itemNames repeats those two names, so P0.03 and P0.09 each name
        // the other in their dependency lists.
        m_Par.valueRange.setExpression(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.02", 100, 4), "P0.03", 4), 3));
        m_Par.itemNames = new String[]{"P0.02", "P0.03"};
        m_Par.valueName = "M1NumberOfPoles";
        models.add(m_Par);

        // Motor selection is 1 or 2. It is the only integer row in this method whose lower bound
        // is 1 instead of 0.
        m_Par = new PartTableModel(motorData.getMotorSelection(), 1, 2);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_10");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_10_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_10_RANGE");
        m_Par.valueName = "MotorSelection";
        models.add(m_Par);

        // From P0.11 the motor-1 block repeats for motor 2 with identical bounds and its own keys.
        // P0.11 again takes its range text from the drive module rather than the bundle.
        m_Par = new PartTableModel(motorData.getM2MaxOutputVoltage(), 0D, driveModule.getMaxVoltage().floatValue(), 10);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_11");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_11_ITEM_GS4");
        m_Par.range = driveModule.getVoltageRangeStr();
        m_Par.valueName = "M2MaxOutputVoltage";
        models.add(m_Par);

        // Motor-2 rated current is taken straight from getM2RatedCurrent(). The zero-to-default
        // substitution applied to P0.01 is not made here, so a stored 0 stays 0.
        m_Par = new PartTableModel(motorData.getM2RatedCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_12");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_12_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_12_RANGE");
        m_Par.valueName = "M2RatedCurrent";
        models.add(m_Par);

        // Motor-2 base frequency takes 0 to the drive's maximum frequency with 100, the same
        // bounds as P0.02.
        m_Par = new PartTableModel(motorData.getM2BaseFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_13");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_13_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_13_RANGE");
        m_Par.valueName = "M2BaseFrequency";
        // Assigns the same P5.00–P5.15 array object that P0.02 received. No copy is made, so both
        // rows refer to one array.
        m_Par.itemNames = range;
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2BaseSpeed(), 0, 65535);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_14");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_14_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_14_RANGE");
        // Motor-2 base speed mirrors the P0.03 expression but names P0.13 and P0.18, the motor-2
        // base frequency and pole count rows. itemNames lists the same pair.
        m_Par.valueRange.setExpression(new OperatorPair(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.13", 100, 4), "P0.18", 4), 3), 1, 2));
        m_Par.itemNames = new String[]{"P0.13", "P0.18"};
        m_Par.valueName = "M2BaseSpeed";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2Resistance(), 0D, 65.535D, 1000);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_15");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_15_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_15_RANGE");
        m_Par.valueName = "M2Resistance";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2NoLoadCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_16");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_16_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_16_RANGE");
        m_Par.valueName = "M2NoLoadCurrent";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2RatedHP(), 0D, 655.35, 100);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_17");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_17_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_17_RANGE");
        m_Par.valueName = "M2RatedHP";
        models.add(m_Par);

        // Reuses the 2, 4, 6, 8 list object created for P0.09.
        m_Par = new PartTableModel(motorData.getM2NumberOfPoles(), listOfItems);
        m_Par.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_18");
        m_Par.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_18_ITEM_GS4");
        m_Par.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P0_18_RANGE");
        // Motor-2 pole count names P0.13 and P0.14, mirroring P0.09's pairing with P0.02 and
        // P0.03, and itemNames matches the expression.
        m_Par.valueRange.setExpression(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.13", 100, 4), "P0.14", 4), 3));
        m_Par.itemNames = new String[]{"P0.13", "P0.14"};
        m_Par.valueName = "M2NumberOfPoles";
        models.add(m_Par);

        // The collection from createRows(3) goes after the nineteen parameter rows P0.00–P0.18.
        // Any new P0 row has to be added above this line to stay among the parameter rows.
        models.addAll(PartTableModel.createRows(3));

        // The model receives the list only after every row has its labels and bounds set, so it
        // never gets a partly built list from this method.
        model.setRows(models);
    }


/**
 *	Builds the GS4 parameter rows for the tables.
 */
	/**
	 *	Fills the model with the GS4 ramp parameters (P1.00 - P1.29).
	 */
	public static void fillRampTable( JoinedCellsTable table, SortableTableModel2 model, AdcGs4RampsData ramps )
	{
		// Unlike the motor builder, this method collects into a typed Vector<PartTableModel>. It
		// reads labels through ResourceLoader.getString instead of getBundleString, using the same
		// AdcGsConfig path.
		Vector<PartTableModel> items = new Vector<PartTableModel>();
		
		PartTableModel item;

		// min, max, sCurveMax and tick are reassigned as the method moves from section to section.
		// Each row takes the values current when its constructor runs, so moving a row into
		// another section changes its bounds.
		double min = 0;
		double max;
		double sCurveMax;
		int tick;

		// Stop method is 0 or 1. Its item key, like those of P1.01 and P1.02, has no _GS4 suffix,
		// while later ramp rows use the suffixed keys.
		item = new PartTableModel( ramps.getStopMethods(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_00" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_00_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_00_RANGE" );
		item.valueName = "StopMethods";
		items.add( item );

		// The stored ramp time unit decides the time bounds for P1.01–P1.14. A unit of 0 selects
		// one bound pair, and every other value, not only 1, selects the other.
		boolean secondsUnit = ramps.getRampTimeUnit() == 0;		
		
		min = 0;
		
		// Worked example: unit 0 gives accel and decel times from 0 to 600.0 with a fourth
		// argument of 100; unit 1 gives 0 to 6000.0 with 10. In both cases max × tick = 60000.
		if( secondsUnit )
		{
			max = 600.0;
			tick = 100;
		}
		else
		{
			max = 6000.0;
			tick = 10;
		}

		// The four accel/decel pairs P1.01–P1.08 all use the unit-dependent min, max and tick
		// chosen above, so all eight rows share one range.
		item = new PartTableModel( ramps.getAccelTime1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_01" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_01_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_01_RANGE" );
		item.valueName = "AccelTime1";
		items.add( item );

		// First decel time, same bounds as the first accel time on P1.01.
		item = new PartTableModel( ramps.getDecelTime1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_02" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_02_ITEM" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_02_RANGE" );
		item.valueName = "DecelTime1";
		items.add( item );

		item = new PartTableModel( ramps.getAccelTime2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_03" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_03_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_03_RANGE" );
		item.valueName = "AccelTime2";
		items.add( item );

		item = new PartTableModel( ramps.getDecelTime2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_04" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_04_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_04_RANGE" );
		item.valueName = "DecelTime2";
		items.add( item );

		item = new PartTableModel( ramps.getAccelTime3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_05" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_05_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_05_RANGE" );
		item.valueName = "AccelTime3";
		items.add( item );

		item = new PartTableModel( ramps.getDecelTime3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_06" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_06_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_06_RANGE" );
		item.valueName = "DecelTime3";
		items.add( item );

		item = new PartTableModel( ramps.getAccelTime4(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_07" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_07_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_07_RANGE" );
		item.valueName = "AccelTime4";
		items.add( item );

		item = new PartTableModel( ramps.getDecelTime4(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_08" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_08_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_08_RANGE" );
		item.valueName = "DecelTime4";
		items.add( item );

		// S-curve times get a smaller ceiling but keep the unit-dependent tick: unit 0 gives 0 to
		// 25.0 with 100, any other unit 0 to 250.0 with 10. max × tick = 2500 either way.
		if( secondsUnit )
		{
			sCurveMax = 25.0;
		}
		else
		{
			sCurveMax = 250.0;
		}
		
		// The four S-curve rows P1.09–P1.12 all take sCurveMax. None of them uses max.
		item = new PartTableModel( ramps.getSCurveTime1(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_09" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_09_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_09_RANGE" );
		item.valueName = "SCurveTime1";
		items.add( item );

		item = new PartTableModel( ramps.getSCurveTime2(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_10" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_10_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_10_RANGE" );
		item.valueName = "SCurveTime2";
		items.add( item );

		item = new PartTableModel( ramps.getSCurveTime3(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_11" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_11_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_11_RANGE" );
		item.valueName = "SCurveTime3";
		items.add( item );

		item = new PartTableModel( ramps.getSCurveTime4(), min, sCurveMax, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_12" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_12_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_12_RANGE" );
		item.valueName = "SCurveTime4";
		items.add( item );

		// Jog accel and decel go back to the full ramp ceiling. The S-curve step only set
		// sCurveMax and left max unchanged, so these rows still get 600.0 or 6000.0.
		item = new PartTableModel( ramps.getJogAccelTime(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_13" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_13_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_13_RANGE" );
		item.valueName = "JogAccelTime";
		items.add( item );

		item = new PartTableModel( ramps.getJogDecelTime(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_14" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_14_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_14_RANGE" );
		item.valueName = "JogDecelTime";
		items.add( item );

		
		// The ramp time unit row, 0 or 1, is built from the same stored value that chose the
		// bounds above. Those bounds come from the value read at the start of this method, not
		// from this row.
		item = new PartTableModel( ramps.getRampTimeUnit(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_15" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_15_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_15_RANGE" );
		item.valueName = "RampTimeUnit";
		items.add( item );


		// Ramp transition option is 0 or 1.
		item = new PartTableModel( ramps.getRampTransitionOpt(), 0, 1 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_16" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_16_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_16_RANGE" );
		item.valueName = "RampTransitionOpt";
		items.add( item );


		// From here max and tick are set to 600.0 and 100 whatever the ramp unit. So P1.17–P1.24
		// and P1.28 use 0 to 600.0 with 100 even when a unit of 1 widened the earlier time rows to
		// 6000.0.
		min = 0.0;
		max = 600.0;
		tick = 100;

		item = new PartTableModel( ramps.getRampTransitionAccel(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_17" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_17_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_17_RANGE" );
		item.valueName = "RampTransitionAccel";
		items.add( item );

		item = new PartTableModel( ramps.getRampTransitionDecel(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_18" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_18_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_18_RANGE" );
		item.valueName = "RampTransitionDecel";
		items.add( item );

		
		// The three skip-frequency bands are listed upper limit first, then lower limit:
		// P1.19/P1.20, P1.21/P1.22 and P1.23/P1.24. Every one of the six rows takes the same 0 to
		// 600.0 bounds.
		item = new PartTableModel( ramps.getSkipFreqUpperLimit1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_19" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_19_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_19_RANGE" );
		item.valueName = "SkipFreqUpperLimit1";
		items.add( item );

		item = new PartTableModel( ramps.getSkipFreqLowerLimit1(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_20" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_20_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_20_RANGE" );
		item.valueName = "SkipFreqLowerLimit1";
		items.add( item );

		item = new PartTableModel( ramps.getSkipFreqUpperLimit2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_21" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_21_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_21_RANGE" );
		item.valueName = "SkipFreqUpperLimit2";
		items.add( item );

		item = new PartTableModel( ramps.getSkipFreqLowerLimit2(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_22" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_22_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_22_RANGE" );
		item.valueName = "SkipFreqLowerLimit2";
		items.add( item );

		item = new PartTableModel( ramps.getSkipFreqUpperLimit3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_23" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_23_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_23_RANGE" );
		item.valueName = "SkipFreqUpperLimit3";
		items.add( item );

		item = new PartTableModel( ramps.getSkipFreqLowerLimit3(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_24" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_24_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_24_RANGE" );
		item.valueName = "SkipFreqLowerLimit3";
		items.add( item );


		// DC injection current level is an integer from 0 to 100, built with the three-argument
		// constructor.
		item = new PartTableModel( ramps.getDCICurrentLevel(), 0, 100 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_25" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_25_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_25_RANGE" );
		item.valueName = "DCICurrentLevel";
		items.add( item );

		// DC injection start-up and stopping times run from 0.0 to 60.0 with 10. These are literal
		// bounds, not tied to the ramp time unit.
		item = new PartTableModel( ramps.getDCIStartupTime(), 0.0, 60.0, 10 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_26" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_26_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_26_RANGE" );
		item.valueName = "DCIStartupTime";
		items.add( item );

		item = new PartTableModel( ramps.getDCIStoppingTime(), 0.0, 60.0, 10 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_27" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_27_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_27_RANGE" );
		item.valueName = "DCIStoppingTime";
		items.add( item );

		// Begin frequency reuses min, max and tick from the P1.17 section, 0 to 600.0 with 100,
		// because nothing has reassigned them since.
		item = new PartTableModel( ramps.getDCIBeginFrequency(), min, max, tick );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_28" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_28_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_28_RANGE" );
		item.valueName = "DCIBeginFrequency";
		items.add( item );

		// DC injection decel method is 0 to 2.
		item = new PartTableModel( ramps.getDCIDecelMethod(), 0, 2 );
		item.partNumber = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_29" );
		item.item = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "P1_29_ITEM_GS4" );
		item.range = ResourceLoader.getString( "apps/uilabels/AdcGsConfig", "GS4_P1_29_RANGE" );
		item.valueName = "DCIDecelMethod";
		items.add( item );


		// Two createRows rows follow the thirty ramp rows P1.00–P1.29.
		items.addAll( PartTableModel.createRows( 2 ) );
		
		model.setRows( items );
	}

// Builds the parameter items for the GS4 P2 group from the volt/hz data and the drive module,
// then hands the collected list to the table model.
  // P2 Volts per hertz

  public static void buildVoltHzItems(JoinedCellsTable table, SortableTableModel2 model, AdcGs4VoltHzData voltHzData, AdcGsDriveModule gs) {
    // Collects the thirty P2 rows P2.00–P2.29 in a raw Vector. The only input from the drive
    // module is the nameplate voltage, which sets the voltage ceilings.
    Vector rows = new Vector<>();

    PartTableModel part;
    double upperLimit;

    // Volts/Hz setting is 0 to 5.
    part = new PartTableModel(voltHzData.getVoltsHzSetting(), 0, 5);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_00_RANGE");
    part.valueName = "VoltsHzSetting";
    rows.add(part);

    // Slip compensation gain is a decimal, 0.0 to 10.0 with 100, while torque compensation gain on
    // P2.02 is an integer, 0 to 10, built with the three-argument form.
    part = new PartTableModel(voltHzData.getSlipCompGain(), 0.0, 10.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_01_RANGE");
    part.valueName = "SlipCompGain";
    rows.add(part);

    part = new PartTableModel(voltHzData.getTorqCompGain(), 0, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_02");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_02_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_02_RANGE");
    part.valueName = "TorqCompGain";
    rows.add(part);

    // Torque compensation filter starts at 0.001, not 0. With a fourth argument of 1000, the
    // lowest value times the argument is 1.
    part = new PartTableModel(voltHzData.getTorqCompFilter(), 0.001, 10.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_03_RANGE");
    part.valueName = "TorqCompFilter";
    rows.add(part);

    // Only a nameplate voltage of exactly 230 gives a ceiling of 240.0; any other value, such as
    // 460 or 200, gives 480.0. The ceiling is set before the first voltage row and shared by all
    // six mid and minimum output voltage rows for both motors.
    upperLimit = (gs.getNameplateVoltage() == 230) ? 240.0 : 480.0;
    // Mid output frequencies run from 0 to 600.0 with 100. The minimum output frequencies P2.08
    // and P2.16 stop at 599.99 instead.
    part = new PartTableModel(voltHzData.getM1MidOutFrequency1(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_04_RANGE");
    part.valueName = "M1MidOutFrequency1";
    rows.add(part);

    // Voltage rows take 10 as the fourth argument, against 100 for the frequency rows on either
    // side of them.
    part = new PartTableModel(voltHzData.getM1MidOutVoltage1(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_05");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_05_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_05_RANGE");
    part.valueName = "M1MidOutVoltage1";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM1MidOutFrequency2(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_06");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_06_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_06_RANGE");
    part.valueName = "M1MidOutFrequency2";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM1MidOutVoltage2(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_07");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_07_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_07_RANGE");
    part.valueName = "M1MidOutVoltage2";
    rows.add(part);

    // Minimum output frequency tops out at 599.99, one hundredth below the 600.0 of the mid
    // frequencies; 599.99 × 100 = 59999.
    part = new PartTableModel(voltHzData.getM1MinOutFrequency(), 0.0, 599.99, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_08");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_08_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_08_RANGE");
    part.valueName = "M1MinOutFrequency";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM1MinOutVoltage(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_09");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_09_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_09_RANGE");
    part.valueName = "M1MinOutVoltage";
    rows.add(part);

    // Carrier frequency is an integer from 2 to 15, one of the few rows here whose lower bound is
    // above 0.
    part = new PartTableModel(voltHzData.getCarrierFrequency(), 2, 15);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_10_RANGE");
    part.valueName = "CarrierFrequency";
    rows.add(part);

    // Control mode is 0 or 1.
    part = new PartTableModel(voltHzData.getControlMode(), 0, 1);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_11");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_11_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_11_RANGE");
    part.valueName = "ControlMode";
    rows.add(part);

    // P2.12–P2.17 repeat P2.04–P2.09 for motor 2 with the same bounds, including the shared
    // voltage ceiling. Their item keys drop the _GS4 suffix.
    part = new PartTableModel(voltHzData.getM2MidOutFrequency1(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_12");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_12_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_12_RANGE");
    part.valueName = "M2MidOutFrequency1";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM2MidOutVoltage1(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_13");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_13_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_13_RANGE");
    part.valueName = "M2MidOutVoltage1";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM2MidOutFrequency2(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_14");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_14_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_14_RANGE");
    part.valueName = "M2MidOutFrequency2";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM2MidOutVoltage2(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_15");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_15_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_15_RANGE");
    part.valueName = "M2MidOutVoltage2";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM2MinOutFrequency(), 0.0, 599.99, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_16");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_16_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_16_RANGE");
    part.valueName = "M2MinOutFrequency";
    rows.add(part);

    part = new PartTableModel(voltHzData.getM2MinOutVoltage(), 0.0, upperLimit, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_17");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_17_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_17_RANGE");
    part.valueName = "M2MinOutVoltage";
    rows.add(part);

    // Zero-speed selection is 0 to 2.
    part = new PartTableModel(voltHzData.getZeroSpeedSelect(), 0, 2);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_18");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_18_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_18_RANGE");
    part.valueName = "ZeroSpeedSelect";
    rows.add(part);

    // Start frequency, and Y-delta switching frequency on P2.20, take the usual frequency bounds
    // of 0 to 600.0 with 100.
    part = new PartTableModel(voltHzData.getStartFrequency(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_19");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_19_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_19_RANGE");
    part.valueName = "StartFrequency";
    rows.add(part);

    part = new PartTableModel(voltHzData.getYDSwitchingFrequency(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_20");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_20_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_20_RANGE");
    part.valueName = "YDSwitchingFrequency";
    rows.add(part);

    part = new PartTableModel(voltHzData.getYDSwitchingEnable(), 0, 1);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_21");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_21_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_21_RANGE");
    part.valueName = "YDSwitchingEnable";
    rows.add(part);

    // Y-delta switching delay has the 600.0 ceiling of the frequency rows but 1000 as its fourth
    // argument.
    part = new PartTableModel(voltHzData.getYDSwitchingDelay(), 0.0, 600.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_22");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_22_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_22_RANGE");
    part.valueName = "YDSwitchingDelay";
    rows.add(part);

    // Power-save enable is 0 or 1. The following gain row is an integer from 10 to 1000, so 0 is
    // outside its range.
    part = new PartTableModel(voltHzData.getPowerSaveEnable(), 0, 1);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_23");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_23_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_23_RANGE");
    part.valueName = "PowerSaveEnable";
    rows.add(part);

    part = new PartTableModel(voltHzData.getPowerSaveGain(), 10, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_24");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_24_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_24_RANGE");
    part.valueName = "PowerSaveGain";
    rows.add(part);

    // Slip compensation filter mirrors the torque compensation filter on P2.03: 0.001 to 10.0 with
    // 1000.
    part = new PartTableModel(voltHzData.getSlipCompFilter(), 0.001, 10.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_25");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_25_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_25_RANGE");
    part.valueName = "SlipCompFilter";
    rows.add(part);

    // Slip deviation level, 0 to 100.0, and its detection time on P2.27, 0 to 10.0, both use 10.
    part = new PartTableModel(voltHzData.getSlipDevLevel(), 0.0, 100.0, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_26");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_26_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_26_RANGE");
    part.valueName = "SlipDevLevel";
    rows.add(part);

    part = new PartTableModel(voltHzData.getSlipDevDectTime(), 0.0, 10.0, 10);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_27");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_27_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_27_RANGE");
    part.valueName = "SlipDevDectTime";
    rows.add(part);

    // Slip deviation action is 0 to 3.
    part = new PartTableModel(voltHzData.getSlipDeviationAction(), 0, 3);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_28");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_28_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_28_RANGE");
    part.valueName = "SlipDeviationAction";
    rows.add(part);

    // Hunting gain is an integer from 0 to 10000.
    part = new PartTableModel(voltHzData.getHuntingGain(), 0, 10000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_29");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_29_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_29_RANGE");
    part.valueName = "HuntingGain";
    rows.add(part);

    // Three createRows rows close the list just before it goes to the model.
    rows.addAll(PartTableModel.createRows(3));
    model.setRows(rows);
  }

/**
 * Builds the GS4 parameter rows of group P3.
 */
	public static void populateParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs4DigitalData digitalData)
	{
		// Builds P3 in three bands: command-source rows, then the multi-function input and output
		// rows, then advanced settings. Two joined cells are registered on the table between bands
		// while the rows are still being collected locally. setRows runs last, after both joined
		// cells are added.
		Vector rows = new Vector();
		
    	// P3.00
    	PartTableModel tm = new PartTableModel(digitalData.getSrcOfOpCmd(), 0, 6);
    	// Operation command source is 0 to 6, and the second source on P3.01 takes the same range.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_00");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_00_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_00_RANGE");
    	tm.valueName = "SrcOfOpCmd";
    	rows.add(tm);
    	
    	// P3.01
    	tm = new PartTableModel(digitalData.getSrcOfOpCmd2(), 0, 6);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_01");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_01_ITEM_GS4");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_01_RANGE");
    	tm.valueName = "SrcOfOpCmd2";
    	rows.add(tm);
    	
    	// P3.02
    	tm = new PartTableModel(digitalData.getInputTerm(), 0, 2);
    	// Input terminal mode is 0 to 2.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_02");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_02_ITEM_GS4");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_02_RANGE");
    	tm.valueName = "InputTerm";
    	rows.add(tm);
    	
    	// P3.03
    	List mfuncInputsList = Arrays.asList(new Integer[] 
          	{	new Integer(0), new Integer(1), new Integer(2),
      		new Integer(3), new Integer(4), new Integer(5),
      		new Integer(6), new Integer(7), new Integer(8),
      		new Integer(9), new Integer(10), new Integer(11),
      		new Integer(12), new Integer(13), new Integer(14),
      		new Integer(15), new Integer(16), new Integer(17),
      		new Integer(18), new Integer(19), new Integer(20),
      		new Integer(21), new Integer(22), new Integer(23), 
      	    new Integer(24), new Integer(25), new Integer(26),
      	    new Integer(27), new Integer(28), new Integer(29),
      	    new Integer(30), new Integer(31), new Integer(32),
      	    new Integer(33), new Integer(34), new Integer(35),
      	    new Integer(36), new Integer(37), new Integer(38),
      	    new Integer(39), new Integer(40), new Integer(41),
      	    new Integer(42), new Integer(43), new Integer(44),
      	    new Integer(45), new Integer(46), new Integer(47),
      	    new Integer(48), new Integer(49), new Integer(50)
      	});
    	// One range text is fetched once and shared by all fourteen input rows, P3.03–P3.16. The
    	// 0-to-50 list of 51 values is shared the same way: every row gets a reference to the same
    	// two objects.
    	String mfuncInputsRange = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_MFUNC_INPUTS");
    	
    	// DI-1
    	tm = new PartTableModel(digitalData.getInputTermDI1(), mfuncInputsList);
    	// Each input row gets the shared function list and a valueNames array naming the other
    	// thirteen input parameters in P3.03–P3.16; for this first row that is P3.04 through
    	// P3.16. Each later row puts P3.03 in the slot where its own number would be, so no row
    	// lists itself.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_03");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_03_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI1";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                 "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                 "P3.13", "P3.14", "P3.15", "P3.16"};
		// userData is set to Integer 0 on every input row. The output rows below leave it unset.
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-2
    	tm = new PartTableModel(digitalData.getInputTermDI2(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_04");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_04_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI2";
    	// Row P3.04 puts P3.03 in the first slot, where P3.03's own list had P3.04. The other
    	// twelve entries are unchanged.
    	tm.valueNames = new String[]{ "P3.03", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-3
    	tm = new PartTableModel(digitalData.getInputTermDI3(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_05");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_05_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI3";
    	// Worked example: for row P3.05 the second slot would hold P3.05 itself, so it holds P3.03
    	// instead, giving P3.04, P3.03, P3.06 … P3.16.
    	tm.valueNames = new String[]{ "P3.04", "P3.03", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-4
    	tm = new PartTableModel(digitalData.getInputTermDI4(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_06");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_06_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI4";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.03",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-5
    	tm = new PartTableModel(digitalData.getInputTermDI5(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_07");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_07_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI5";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.03", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-6
    	tm = new PartTableModel(digitalData.getInputTermDI6(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_08");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_08_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI6";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.03", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-7
    	tm = new PartTableModel(digitalData.getInputTermDI7(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_09");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_09_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI7";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.03", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
			
    	// DI-8
    	tm = new PartTableModel(digitalData.getInputTermDI8(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_10");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_10_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI8";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.03", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-10
    	tm = new PartTableModel(digitalData.getInputTermDI10(), mfuncInputsList);
    	// The row under the DI-10 comment has key P3_11 and valueName InputTermDI10. Its list has
    	// P3.03 in the eighth slot, where P3.11 would otherwise be.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_11");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_11_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI10";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.03", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-11
    	tm = new PartTableModel(digitalData.getInputTermDI11(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_12");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_12_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI11";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.03",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-12
    	tm = new PartTableModel(digitalData.getInputTermDI12(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_13");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_13_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI12";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.03", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-13
    	tm = new PartTableModel(digitalData.getInputTermDI13(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_14");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_14_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI13";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.03", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-14
    	tm = new PartTableModel(digitalData.getInputTermDI14(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_15");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_15_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI14";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.03", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-15
    	tm = new PartTableModel(digitalData.getInputTermDI15(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_16");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_16_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI15";
    	// P3.16, the last input row, puts P3.03 in the final slot. That completes the pattern in
    	// which row P3.nn replaces its own number with P3.03.
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.03"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// No rows for DI-9 and DI-16
    	
    	table.addJoinedCell(new CellSpan2(3,3, 14,1));
    	
    	// Output Parameters
    	
    	mfuncInputsList = Arrays.asList(new Integer[] 
    		{	
    			new Integer(0), new Integer(1), new Integer(2),
    			new Integer(3), new Integer(4), new Integer(5),
    			new Integer(6), new Integer(7), new Integer(8),
    			new Integer(9), new Integer(10), new Integer(11),
    			new Integer(12), new Integer(13), new Integer(14),
    			new Integer(15), new Integer(16), new Integer(17),
    			new Integer(18), new Integer(19), new Integer(20),
    			new Integer(21), new Integer(22), new Integer(23), 
    	    	new Integer(24), new Integer(25), new Integer(26),
    	    	new Integer(27), new Integer(28), new Integer(29),
    	    	new Integer(30), new Integer(31), new Integer(32),
    	    	new Integer(33), new Integer(34), new Integer(35),
    	    	new Integer(36), new Integer(37), 
    	    	new Integer(39), new Integer(40), new Integer(41),
    	    	new Integer(42), new Integer(43), new Integer(44),
    	    	new Integer(45), new Integer(46), new Integer(47),
    	    	new Integer(48), new Integer(49), new Integer(50),
    	    	new Integer(51), new Integer(52), new Integer(53),
    	    	new Integer(54), new Integer(55), new Integer(56),
    	    	new Integer(57), new Integer(58), new Integer(59),
    	});
    	// The first joined cell has just been added to the table, after all fourteen input rows
    	// were collected. The output list reuses the variable name, but the input rows keep
    	// references to the earlier 0-to-50 list. The new list holds 0 to 59 without 38, which is
    	// 59 values; the trailing comma in its initializer is legal Java.
    	String mfuncOutputsRange = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_MFUNC_OUTPUTS");

    	// P3_17
    	tm = new PartTableModel(digitalData.getOutputTermR1(), mfuncInputsList);
    	// The fifteen output rows P3.17–P3.31 share the output list and the GS4_MFUNC_OUTPUTS
    	// range text. Unlike the inputs, they set no valueNames and no userData.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_17");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_17_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermR1"; 
    	rows.add(tm);
    		
    	// P3_18
    	tm = new PartTableModel(digitalData.getOutputTermR2(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_18");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_18_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermR2";
    	rows.add(tm);
    	
    	// P3_19
    	tm = new PartTableModel(digitalData.getOutputTermDO1(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_19");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_19_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermDO1";
    	rows.add(tm);
	   
    	// P3_20
    	tm = new PartTableModel(digitalData.getOutputTermDO2(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_20");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_20_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermDO2";
    	rows.add(tm);
   
    	// P3_21
    	tm = new PartTableModel(digitalData.getOutputTermD10(), mfuncInputsList);
    	// From P3.21 to P3.29 the item keys lack the _GS4 suffix. P3.30 and P3.31 have it again.
    	// valueName matches each getter name, from OutputTermD10 to OutputTermD20.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_21");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_21_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD10";
    	rows.add(tm);

    	//  P3_22
    	tm = new PartTableModel(digitalData.getOutputTermD11(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_22");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_22_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD11";
    	rows.add(tm);
	   
    	// P3_23
    	tm = new PartTableModel(digitalData.getOutputTermD12(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_23");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_23_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD12";
    	rows.add(tm);
   
    	// P3_24
    	tm = new PartTableModel(digitalData.getOutputTermD13(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_24");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_24_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD13";
    	rows.add(tm);
	   
    	// P3_25
    	tm = new PartTableModel(digitalData.getOutputTermD14(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_25");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_25_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD14";
    	rows.add(tm);
    	
    	// P3_26
    	tm = new PartTableModel(digitalData.getOutputTermD15(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_26");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_26_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD15";
    	rows.add(tm);
	   
    	// P3_27
    	tm = new PartTableModel(digitalData.getOutputTermD16(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_27");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_27_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD16";
    	rows.add(tm);
	   
    	// P3_28
    	tm = new PartTableModel(digitalData.getOutputTermD17(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_28");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_28_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD17";
    	rows.add(tm);
   	   
    	// P3_29
    	tm = new PartTableModel(digitalData.getOutputTermD18(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_29");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_29_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD18";
    	rows.add(tm);
	   
    	// P3_30
    	tm = new PartTableModel(digitalData.getOutputTermD19(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_30");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_30_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD19";
    	rows.add(tm);
 	   
    	// P3_31
    	tm = new PartTableModel(digitalData.getOutputTermD20(), mfuncInputsList);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_31");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_31_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD20";
    	rows.add(tm);
	   
    	// The second joined cell is added after all fifteen output rows are in the Vector and
    	// before any advanced row. Like the first, it goes to the table directly rather than into
    	// the row Vector.
    	table.addJoinedCell(new CellSpan2(17,3, 15,1));
    	
    	// ***********************  Advanced Settings ********************************************
    	
    	// P3_32
    	tm = new PartTableModel(digitalData.getDesiredFreq1(), 0.0, 600.0, 100);
    	// Desired frequencies and their widths, P3.32–P3.35, all take 0 to 600.0 with 100.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_32");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_32_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_32_RANGE");
    	tm.valueName = "DesiredFreq1";
    	rows.add(tm);

    	// P3_33
    	tm = new PartTableModel(digitalData.getDesiredFreqWidth1(), 0.0, 600.0, 100);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_33");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_33_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_33_RANGE");
    	tm.valueName = "DesiredFreqWidth1";
    	rows.add(tm);

    	// P3_34
    	tm = new PartTableModel(digitalData.getDesiredFreq2(), 0.0, 600.0, 100);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_34");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_34_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_34_RANGE");
    	tm.valueName = "DesiredFreq2";
    	rows.add(tm);

    	// P3_35
    	tm = new PartTableModel(digitalData.getDesiredFreqWidth2(), 0.0, 600.0, 100);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_35");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_35_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_35_RANGE");
    	tm.valueName = "DesiredFreqWidth2";
    	rows.add(tm);
    	
    	// P3_36
    	tm = new PartTableModel(digitalData.getPidDevLevel(), 1.0, 50.0, 10);
    	// PID deviation level, 1.0 to 50.0, and deviation time on P3.37, 0.1 to 300.0, both use 10
    	// and have lower bounds above zero; 0.1 × 10 = 1.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_36");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_36_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_36_RANGE");
    	tm.valueName = "PidDevLevel";
    	rows.add(tm);
    	
    	// P3_37
    	tm = new PartTableModel(digitalData.getPidDevTime(), 0.1, 300.0, 10);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_37");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_37_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_37_RANGE");
    	tm.valueName = "PidDevTime";
    	rows.add(tm);
 	
    	// P3_38
    	tm = new PartTableModel(digitalData.getFOScalingFactor(), 1, 166);
    	// Frequency output scaling factor is an integer from 1 to 166.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_38");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_38_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_38_RANGE");
    	tm.valueName = "FOScalingFactor";
    	rows.add(tm);
    	
    	// P3_39
    	tm = new PartTableModel(digitalData.getSpeedSelect(), 0.0, 1.0, 1000);
    	// Speed selection is built as a decimal from 0.0 to 1.0 with 1000.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_39");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_39_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_39_RANGE");
    	tm.valueName = "SpeedSelect";
    	rows.add(tm);
    	
    	// P3_40
    	tm = new PartTableModel(digitalData.getCounterDebounceFilter(), 0.0, 30.0, 100);
    	// Counter debounce filter runs from 0 to 30.0 with 100. Input debounce time on P3.41 has
    	// the same 30.0 ceiling but 1000.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_40");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_40_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_40_RANGE");
    	tm.valueName = "CounterDebounceFilter";
    	rows.add(tm);
    	
    	// P3_41
    	tm = new PartTableModel(digitalData.getInputDebounceTime(), 0.0, 30.0, 1000);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_41");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_41_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_41_RANGE");
    	tm.valueName = "InputDebounceTime";
    	rows.add(tm);
    	
		//  P3.42
		tm = new PartTableModel(digitalData.getMultFuncInputPolarity(), 0, 65535);
		// The input and output polarity rows P3.42 and P3.43 span the full 0 to 65535 integer
		// range.
		tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_42");
		tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_42_ITEM");
		tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_42_RANGE");
		tm.valueName = "MultFuncInputPolarity";
		rows.add(tm);

    	// P3.43
		tm = new PartTableModel(digitalData.getMultFuncOutputPolarity(), 0, 65535);
		tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_43");
		tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_43_ITEM");
		tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_43_RANGE");
		tm.valueName = "MultFuncOutputPolarity";
		rows.add(tm);
    	
    	// P3_44
		tm = new PartTableModel(digitalData.getFinalcounterValue(), 0, 65500);
		// Final and midpoint counter values stop at 65500, not 65535.
		tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_44");
		tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_44_ITEM");
		tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_44_RANGE");
		tm.valueName = "FinalcounterValue";
		rows.add(tm);

    	// P3_45
		tm = new PartTableModel(digitalData.getMidpointCounterValue(), 0, 65500);
		tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_45");
		tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_45_ITEM");
		tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_45_RANGE");
		tm.valueName = "MidpointCounterValue";
		rows.add(tm);
    	
    	// P3_51
    	tm = new PartTableModel(digitalData.getBrakeDelayTime(), 0.0, 65.5, 1000);
    	// Brake delay time runs from 0 to 65.5 with 1000; 65.5 × 1000 = 65500, which matches the
    	// counter ceiling above.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_51");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_51_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_51_RANGE");
    	tm.valueName = "BrakeDelayTime";
    	rows.add(tm);
   	
    	// P3_52
    	tm = new PartTableModel(digitalData.getOutputCurIndThresh(), 0, 150);
    	// Output current threshold is an integer from 0 to 150.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_52");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_52_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_52_RANGE");
    	tm.valueName = "OutputCurIndThresh";
    	rows.add(tm);
    	
    	// P3_53
    	tm = new PartTableModel(digitalData.getFreqLimitForOutput(), 0.0, 600.0, 1000);
    	// Frequency limit for output runs from 0 to 600.0 with 1000, against 100 for the
    	// desired-frequency rows.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_53");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_53_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_53_RANGE");
    	tm.valueName = "FreqLimitForOutput";
    	rows.add(tm);

//		EF Stop Action
    	tm = new PartTableModel(digitalData.getEFStopAction(), 0, 6);
    	// The EF stop action row uses key P3_56. P3_57 and P3_58 follow for the HOA switch and
    	// LOC/REM rows, with bounds 0–15 and 0–4.
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_56");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_56_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_56_RANGE");
    	tm.valueName = "EFStopAction";
    	rows.add(tm);

//		HOA Switch Action
    	tm = new PartTableModel(digitalData.getHOASwitchAction(), 0, 15);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_57");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_57_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_57_RANGE");
    	tm.valueName = "HOASwitchAction";
    	rows.add(tm);
    	
//		LOC/REM Mode                      0,1,...,4
    	tm = new PartTableModel(digitalData.getLOCREMMode(), 0, 4);
    	tm.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_58");
    	tm.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","P3_58_ITEM");
    	tm.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig","GS4_P3_58_RANGE");
    	tm.valueName = "LOCREMMode";
    	rows.add(tm);
    	
    	// Three createRows rows come after P3.58, the last parameter row.
    	rows.addAll(PartTableModel.createRows(3));
    	
		// setRows runs after both addJoinedCell calls, so the table already has its joined cells
		// when the model gets its rows.
		model.setRows(rows);
    }

    /* Builds the GS4 analog parameter rows (P4.xx) and hands them to the table model. */
    public static void loadAnalogParameters(JoinedCellsTable table, SortableTableModel2 model, AdcGs4AnalogData adcGs4AnalogData) {
        // Builds the P4 analog rows in a typed Vector, using a separate local for each row. The
        // local names do not follow the P4 numbers, so a row is best matched by its partNumber
        // key.
        Vector<PartTableModel> vector = new Vector<>();
        // The frequency command sources P4.00 and P4.01 are each 0 to 4.
        PartTableModel paramItem = new PartTableModel(adcGs4AnalogData.getSrcOfFreqCmd(), 0, 4);
        paramItem.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00");
        paramItem.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00_ITEM_GS4");
        paramItem.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_00_RANGE");
        paramItem.valueName = "SrcOfFreqCmd";
        vector.add(paramItem);
        PartTableModel paramItem2 = new PartTableModel(adcGs4AnalogData.getSrcOfFreqCmd2(), 0, 4);
        paramItem2.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01");
        paramItem2.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01_ITEM_GS4");
        paramItem2.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_00_RANGE");
        paramItem2.valueName = "SrcOfFreqCmd2";
        vector.add(paramItem2);
        // The analog input command is chosen from the list 0, 1, 2, 3, 5, 6, 7, 11, shared by
        // P4.02–P4.04. Arrays.asList on int literals autoboxes them to Integer.
        List listAsList2 = Arrays.asList(0, 1, 2, 3, 5, 6, 7, 11);
        PartTableModel paramItem3 = new PartTableModel(adcGs4AnalogData.getAnalogInput1Cmd(), listAsList2);
        paramItem3.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02");
        paramItem3.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02_ITEM_GS4");
        paramItem3.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_02_RANGE");
        paramItem3.valueName = "AnalogInput1Cmd";
        vector.add(paramItem3);
        PartTableModel paramItem4 = new PartTableModel(adcGs4AnalogData.getAnalogInput2Cmd(), listAsList2);
        paramItem4.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03");
        paramItem4.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03_ITEM_GS4");
        paramItem4.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_03_RANGE");
        paramItem4.valueName = "AnalogInput2Cmd";
        vector.add(paramItem4);
        PartTableModel paramItem5 = new PartTableModel(adcGs4AnalogData.getAnalogInput3Cmd(), listAsList2);
        paramItem5.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04");
        paramItem5.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04_ITEM_GS4");
        paramItem5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_03_RANGE");
        paramItem5.valueName = "AnalogInput3Cmd";
        vector.add(paramItem5);
        // Input modes are read into locals and then used for P4.05 and P4.06, each 0 to 2.
        int analogInput1Mode = adcGs4AnalogData.getAnalogInput1Mode();
        PartTableModel paramItem6 = new PartTableModel(analogInput1Mode, 0, 2);
        paramItem6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05");
        paramItem6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05_ITEM_GS4");
        paramItem6.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_05_RANGE");
        paramItem6.valueName = "AnalogInput1Mode";
        vector.add(paramItem6);
        int analogInput2Mode = adcGs4AnalogData.getAnalogInput2Mode();
        PartTableModel paramItem7 = new PartTableModel(analogInput2Mode, 0, 2);
        paramItem7.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_06");
        paramItem7.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_06_ITEM_GS4");
        paramItem7.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_06_RANGE");
        paramItem7.valueName = "AnalogInput2Mode";
        vector.add(paramItem7);
        // Trim reference runs from 0 to 600.0 with 100. Trim selection on P4.08 is 0 to 4.
        PartTableModel paramItem8 = new PartTableModel(adcGs4AnalogData.getTrimReference(), 0.0d, 600.0d, 100);
        paramItem8.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_07");
        paramItem8.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_07_ITEM_GS4");
        paramItem8.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_07_RANGE");
        paramItem8.valueName = "TrimReference";
        vector.add(paramItem8);
        PartTableModel paramItem9 = new PartTableModel(adcGs4AnalogData.getTrimSelection(), 0, 4);
        paramItem9.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_08");
        paramItem9.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_08_ITEM_GS4");
        paramItem9.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_08_RANGE");
        paramItem9.valueName = "TrimSelection";
        vector.add(paramItem9);
        // Reverse bias mode is 0 or 1.
        PartTableModel paramItem10 = new PartTableModel(adcGs4AnalogData.getAIReverseBiasMode(), 0, 1);
        paramItem10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_09");
        paramItem10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_09_ITEM_GS4");
        paramItem10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_09_RANGE");
        paramItem10.valueName = "AIReverseBiasMode";
        vector.add(paramItem10);
        // Bias percentage allows negatives, −100.0 to 100.0 with 10, so the lower bound times 10
        // is −1000.
        PartTableModel paramItem11 = new PartTableModel(adcGs4AnalogData.getAnalogInput1BiasPercent(), -100.0d, 100.0d, 10);
        paramItem11.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_10");
        paramItem11.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_10_ITEM_GS4");
        paramItem11.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_10_RANGE");
        paramItem11.valueName = "AnalogInput1BiasPercent";
        vector.add(paramItem11);
        PartTableModel paramItem12 = new PartTableModel(adcGs4AnalogData.getAnalogInput1BiasMode(), 0, 2);
        paramItem12.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11");
        paramItem12.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11_ITEM_GS4");
        paramItem12.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_11_RANGE");
        paramItem12.valueName = "AnalogInput1BiasMode";
        vector.add(paramItem12);
        // Gains span −500.0 to 500.0 with 10, and low-pass filters 0 to 20.0 with 100. The same
        // bias, mode, gain and filter set repeats for inputs 2 and 3.
        PartTableModel paramItem13 = new PartTableModel(adcGs4AnalogData.getAnalogInput1Gain(), -500.0d, 500.0d, 10);
        paramItem13.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12");
        paramItem13.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12_ITEM_GS4");
        paramItem13.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_12_RANGE");
        paramItem13.valueName = "AnalogInput1Gain";
        vector.add(paramItem13);
        PartTableModel paramItem14 = new PartTableModel(adcGs4AnalogData.getAnalogInput1LPF(), 0.0d, 20.0d, 100);
        paramItem14.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13");
        paramItem14.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13_ITEM_GS4");
        paramItem14.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_13_RANGE");
        paramItem14.valueName = "AnalogInput1LPF";
        vector.add(paramItem14);
        // Input 2's block starts at key P4_15, after input 1's filter at P4_13.
        PartTableModel paramItem15 = new PartTableModel(adcGs4AnalogData.getAnalogInput2BiasPercent(), -100.0d, 100.0d, 10);
        paramItem15.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15");
        paramItem15.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15_ITEM_GS4");
        paramItem15.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_15_RANGE");
        paramItem15.valueName = "AnalogInput2BiasPercent";
        vector.add(paramItem15);
        PartTableModel paramItem16 = new PartTableModel(adcGs4AnalogData.getAnalogInput2BiasMode(), 0, 2);
        paramItem16.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16");
        paramItem16.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16_ITEM_GS4");
        paramItem16.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_16_RANGE");
        paramItem16.valueName = "AnalogInput2BiasMode";
        vector.add(paramItem16);
        PartTableModel paramItem17 = new PartTableModel(adcGs4AnalogData.getAnalogInput2Gain(), -500.0d, 500.0d, 10);
        paramItem17.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17");
        paramItem17.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17_ITEM_GS4");
        paramItem17.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_17_RANGE");
        paramItem17.valueName = "AnalogInput2Gain";
        vector.add(paramItem17);
        PartTableModel paramItem18 = new PartTableModel(adcGs4AnalogData.getAnalogInput2LPF(), 0.0d, 20.0d, 100);
        paramItem18.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18");
        paramItem18.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18_ITEM_GS4");
        paramItem18.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_18_RANGE");
        paramItem18.valueName = "AnalogInput2LPF";
        vector.add(paramItem18);
        // Input 3's block starts at P4_19. Its item keys lack the _GS4 suffix used by inputs 1 and
        // 2.
        PartTableModel paramItem19 = new PartTableModel(adcGs4AnalogData.getAnalogInput3BiasPercent(), -100.0d, 100.0d, 10);
        paramItem19.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_19");
        paramItem19.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_19_ITEM");
        paramItem19.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_19_RANGE");
        paramItem19.valueName = "AnalogInput3BiasPercent";
        vector.add(paramItem19);
        PartTableModel paramItem20 = new PartTableModel(adcGs4AnalogData.getAnalogInput3BiasMode(), 0, 2);
        paramItem20.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_20");
        paramItem20.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_20_ITEM");
        paramItem20.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_20_RANGE");
        paramItem20.valueName = "AnalogInput3BiasMode";
        vector.add(paramItem20);
        // Input 3 has separate plus and minus gains, P4.21 and P4.22, each −500.0 to 500.0 with
        // 10.
        PartTableModel paramItem21 = new PartTableModel(adcGs4AnalogData.getAnalogInput3PlusGain(), -500.0d, 500.0d, 10);
        paramItem21.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_21");
        paramItem21.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_21_ITEM");
        paramItem21.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_21_RANGE");
        paramItem21.valueName = "AnalogInput3PlusGain";
        vector.add(paramItem21);
        PartTableModel paramItem22 = new PartTableModel(adcGs4AnalogData.getAnalogInput3MinusGain(), -500.0d, 500.0d, 10);
        paramItem22.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_22");
        paramItem22.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_22_ITEM");
        paramItem22.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_22_RANGE");
        paramItem22.valueName = "AnalogInput3MinusGain";
        vector.add(paramItem22);
        PartTableModel paramItem23 = new PartTableModel(adcGs4AnalogData.getAnalogInput3LPF(), 0.0d, 20.0d, 100);
        paramItem23.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_23");
        paramItem23.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_23_ITEM");
        paramItem23.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_23_RANGE");
        paramItem23.valueName = "AnalogInput3LPF";
        vector.add(paramItem23);
        // Calculation method is 0 to 7.
        PartTableModel paramItem24 = new PartTableModel(adcGs4AnalogData.getCalculationMethod(), 0, 7);
        paramItem24.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_24");
        paramItem24.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_24_ITEM");
        paramItem24.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_24_RANGE");
        paramItem24.valueName = "CalculationMethod";
        vector.add(paramItem24);
        // Curve points for AI1 and AI2 alternate value and frequency: values 0 to 20.0,
        // frequencies 0 to 100.0, all with 100. For example, the AI1 low value at P4.25 pairs with
        // its frequency at P4.26.
        PartTableModel paramItem25 = new PartTableModel(adcGs4AnalogData.getAI1LowValue(), 0.0d, 20.0d, 100);
        paramItem25.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_25");
        paramItem25.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_25_ITEM");
        paramItem25.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_25_RANGE");
        paramItem25.valueName = "AI1LowValue";
        vector.add(paramItem25);
        PartTableModel paramItem26 = new PartTableModel(adcGs4AnalogData.getAI1LowFreq(), 0.0d, 100.0d, 100);
        paramItem26.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_26");
        paramItem26.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_26_ITEM");
        paramItem26.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_26_RANGE");
        paramItem26.valueName = "AI1LowFreq";
        vector.add(paramItem26);
        PartTableModel paramItem28 = new PartTableModel(adcGs4AnalogData.getAI1MidValue(), 0.0d, 20.0d, 100);
        paramItem28.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_27");
        paramItem28.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_27_ITEM");
        paramItem28.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_27_RANGE");
        paramItem28.valueName = "AI1MidValue";
        vector.add(paramItem28);
        PartTableModel paramItem29 = new PartTableModel(adcGs4AnalogData.getAI1MidFreq(), 0.0d, 100.0d, 100);
        paramItem29.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_28");
        paramItem29.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_28_ITEM");
        paramItem29.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_28_RANGE");
        paramItem29.valueName = "AI1MidFreq";
        vector.add(paramItem29);
        PartTableModel paramItem30 = new PartTableModel(adcGs4AnalogData.getAI1HighValue(), 0.0d, 20.0d, 100);
        paramItem30.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_29");
        paramItem30.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_29_ITEM");
        paramItem30.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_29_RANGE");
        paramItem30.valueName = "AI1HighValue";
        vector.add(paramItem30);
        PartTableModel paramItem31 = new PartTableModel(adcGs4AnalogData.getAI1HighFreq(), 0.0d, 100.0d, 100);
        paramItem31.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_30");
        paramItem31.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_30_ITEM");
        paramItem31.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_30_RANGE");
        paramItem31.valueName = "AI1HighFreq";
        vector.add(paramItem31);
        PartTableModel paramItem32 = new PartTableModel(adcGs4AnalogData.getAI2LowValue(), 0.0d, 20.0d, 100);
        paramItem32.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_31");
        paramItem32.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_31_ITEM");
        paramItem32.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_31_RANGE");
        paramItem32.valueName = "AI2LowValue";
        vector.add(paramItem32);
        PartTableModel paramItem33 = new PartTableModel(adcGs4AnalogData.getAI2LowFreq(), 0.0d, 100.0d, 100);
        paramItem33.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_32");
        paramItem33.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_32_ITEM");
        paramItem33.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_32_RANGE");
        paramItem33.valueName = "AI2LowFreq";
        vector.add(paramItem33);
        PartTableModel paramItem34 = new PartTableModel(adcGs4AnalogData.getAI2MidValue(), 0.0d, 20.0d, 100);
        paramItem34.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_33");
        paramItem34.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_33_ITEM");
        paramItem34.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_33_RANGE");
        paramItem34.valueName = "AI2MidValue";
        vector.add(paramItem34);
        PartTableModel paramItem35 = new PartTableModel(adcGs4AnalogData.getAI2MidFreq(), 0.0d, 100.0d, 100);
        paramItem35.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_34");
        paramItem35.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_34_ITEM");
        paramItem35.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_34_RANGE");
        paramItem35.valueName = "AI2MidFreq";
        vector.add(paramItem35);
        PartTableModel paramItem36 = new PartTableModel(adcGs4AnalogData.getAI2HighValue(), 0.0d, 20.0d, 100);
        paramItem36.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_35");
        paramItem36.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_35_ITEM");
        paramItem36.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_35_RANGE");
        paramItem36.valueName = "AI2HighValue";
        vector.add(paramItem36);
        PartTableModel paramItem37 = new PartTableModel(adcGs4AnalogData.getAI2HighFreq(), 0.0d, 100.0d, 100);
        paramItem37.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_36");
        paramItem37.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_36_ITEM");
        paramItem37.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_36_RANGE");
        paramItem37.valueName = "AI2HighFreq";
        vector.add(paramItem37);
        // AI3 values stop at 10.0 instead of 20.0, while its frequencies keep 0 to 100.0.
        PartTableModel paramItem38 = new PartTableModel(adcGs4AnalogData.getAI3LowValue(), 0.0d, 10.0d, 100);
        paramItem38.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_37");
        paramItem38.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_37_ITEM");
        paramItem38.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_37_RANGE");
        paramItem38.valueName = "AI3LowValue";
        vector.add(paramItem38);
        PartTableModel paramItem39 = new PartTableModel(adcGs4AnalogData.getAI3LowFreq(), 0.0d, 100.0d, 100);
        paramItem39.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_38");
        paramItem39.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_38_ITEM");
        paramItem39.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_38_RANGE");
        paramItem39.valueName = "AI3LowFreq";
        vector.add(paramItem39);
        PartTableModel paramItem40 = new PartTableModel(adcGs4AnalogData.getAI3MidValue(), 0.0d, 10.0d, 100);
        paramItem40.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_39");
        paramItem40.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_39_ITEM");
        paramItem40.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_39_RANGE");
        paramItem40.valueName = "AI3MidValue";
        vector.add(paramItem40);
        PartTableModel paramItem41 = new PartTableModel(adcGs4AnalogData.getAI3MidFreq(), 0.0d, 100.0d, 100);
        paramItem41.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_40");
        paramItem41.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_40_ITEM");
        paramItem41.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_40_RANGE");
        paramItem41.valueName = "AI3MidFreq";
        vector.add(paramItem41);
        PartTableModel paramItem42 = new PartTableModel(adcGs4AnalogData.getAI3HighValue(), 0.0d, 10.0d, 100);
        paramItem42.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_41");
        paramItem42.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_41_ITEM");
        paramItem42.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_41_RANGE");
        paramItem42.valueName = "AI3HighValue";
        vector.add(paramItem42);
        PartTableModel paramItem43 = new PartTableModel(adcGs4AnalogData.getAI3HighFreq(), 0.0d, 100.0d, 100);
        paramItem43.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_42");
        paramItem43.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_42_ITEM");
        paramItem43.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_42_RANGE");
        paramItem43.valueName = "AI3HighFreq";
        vector.add(paramItem43);
        // AI3's negative side has values from −10.0 to 0.0 and frequencies from −100.0 to 100.0.
        // Its points are listed high, mid, low, the reverse of the positive side's low, mid, high
        // order.
        PartTableModel paramItem44 = new PartTableModel(adcGs4AnalogData.getAI3MinusHighValue(), -10.0d, 0.0d, 100);
        paramItem44.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_43");
        paramItem44.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_43_ITEM");
        paramItem44.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_43_RANGE");
        paramItem44.valueName = "AI3MinusHighValue";
        vector.add(paramItem44);
        PartTableModel paramItem45 = new PartTableModel(adcGs4AnalogData.getAI3MinusHighFreq(), -100.0d, 100.0d, 100);
        paramItem45.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_44");
        paramItem45.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_44_ITEM");
        paramItem45.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_44_RANGE");
        paramItem45.valueName = "AI3MinusHighFreq";
        vector.add(paramItem45);
        PartTableModel paramItem46 = new PartTableModel(adcGs4AnalogData.getAI3MinusMidValue(), -10.0d, 0.0d, 100);
        paramItem46.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_45");
        paramItem46.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_45_ITEM");
        paramItem46.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_45_RANGE");
        paramItem46.valueName = "AI3MinusMidValue";
        vector.add(paramItem46);
        PartTableModel paramItem47 = new PartTableModel(adcGs4AnalogData.getAI3MinusMidFreq(), -100.0d, 100.0d, 100);
        paramItem47.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_46");
        paramItem47.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_46_ITEM");
        paramItem47.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_46_RANGE");
        paramItem47.valueName = "AI3MinusMidFreq";
        vector.add(paramItem47);
        PartTableModel paramItem48 = new PartTableModel(adcGs4AnalogData.getAI3MinusLowValue(), -10.0d, 0.0d, 100);
        paramItem48.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_47");
        paramItem48.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_47_ITEM");
        paramItem48.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_47_RANGE");
        paramItem48.valueName = "AI3MinusLowValue";
        vector.add(paramItem48);
        PartTableModel paramItem49 = new PartTableModel(adcGs4AnalogData.getAI3MinusLowFreq(), -100.0d, 100.0d, 100);
        paramItem49.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_48");
        paramItem49.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_48_ITEM");
        paramItem49.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_48_RANGE");
        paramItem49.valueName = "AI3MinusLowFreq";
        vector.add(paramItem49);
        // Analog output signal is 0 to 13. Gain (0 to 500.0 with 10), mode (0 to 2) and type (0 or
        // 1) follow, and the four-row set repeats for output 2 at P4.54–P4.57.
        PartTableModel paramItem50 = new PartTableModel(adcGs4AnalogData.getAnalogOutput1Signal(), 0, 13);
        paramItem50.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_50");
        paramItem50.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_50_ITEM");
        paramItem50.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_50_RANGE");
        paramItem50.valueName = "AnalogOutput1Signal";
        vector.add(paramItem50);
        PartTableModel paramItem51 = new PartTableModel(adcGs4AnalogData.getAnalogOutput1Gain(), 0.0d, 500.0d, 10);
        paramItem51.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_51");
        paramItem51.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_51_ITEM");
        paramItem51.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_51_RANGE");
        paramItem51.valueName = "AnalogOutput1Gain";
        vector.add(paramItem51);
        PartTableModel paramItem52 = new PartTableModel(adcGs4AnalogData.getAnalogOutput1Mode(), 0, 2);
        paramItem52.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_52");
        paramItem52.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_52_ITEM");
        paramItem52.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_52_RANGE");
        paramItem52.valueName = "AnalogOutput1Mode";
        vector.add(paramItem52);
        PartTableModel paramItem53 = new PartTableModel(adcGs4AnalogData.getAnalogOutput1Type(), 0, 1);
        paramItem53.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_53");
        paramItem53.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_53_ITEM");
        paramItem53.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_53_RANGE");
        paramItem53.valueName = "AnalogOutput1Type";
        vector.add(paramItem53);
        PartTableModel paramItem54 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Signal(), 0, 13);
        paramItem54.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_54");
        paramItem54.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_54_ITEM");
        paramItem54.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_54_RANGE");
        paramItem54.valueName = "AnalogOutput2Signal";
        vector.add(paramItem54);
        PartTableModel paramItem55 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Gain(), 0.0d, 500.0d, 10);
        paramItem55.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_55");
        paramItem55.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_55_ITEM");
        paramItem55.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_55_RANGE");
        paramItem55.valueName = "AnalogOutput2Gain";
        vector.add(paramItem55);
        PartTableModel paramItem56 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Mode(), 0, 2);
        paramItem56.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_56");
        paramItem56.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_56_ITEM");
        paramItem56.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_56_RANGE");
        paramItem56.valueName = "AnalogOutput2Mode";
        vector.add(paramItem56);
        PartTableModel paramItem57 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Type(), 0, 1);
        paramItem57.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_57");
        paramItem57.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_57_ITEM");
        paramItem57.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_57_RANGE");
        paramItem57.valueName = "AnalogOutput2Type";
        vector.add(paramItem57);
        // Output 2 offset runs from −100.0 to 100.0 with 100 and takes key P4_59.
        PartTableModel paramItem58 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Offset(), -100.0d, 100.0d, 100);
        paramItem58.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_59");
        paramItem58.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_59_ITEM");
        paramItem58.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_59_RANGE");
        paramItem58.valueName = "AnalogOutput2Offset";
        vector.add(paramItem58);
        // Output levels P4.60 and P4.61 each run from 0 to 100.0 with 100.
        PartTableModel paramItem59 = new PartTableModel(adcGs4AnalogData.getAnalogOutput1Level(), 0.0d, 100.0d, 100);
        paramItem59.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_60");
        paramItem59.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_60_ITEM");
        paramItem59.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_60_RANGE");
        paramItem59.valueName = "AnalogOutput1Level";
        vector.add(paramItem59);
        PartTableModel paramItem60 = new PartTableModel(adcGs4AnalogData.getAnalogOutput2Level(), 0.0d, 100.0d, 100);
        paramItem60.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_61");
        paramItem60.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_61_ITEM");
        paramItem60.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_61_RANGE");
        paramItem60.valueName = "AnalogOutput2Level";
        vector.add(paramItem60);
        // Loss-of-signal actions for the two current inputs, P4.63 and P4.64, are each 0 to 3.
        PartTableModel paramItem61 = new PartTableModel(adcGs4AnalogData.getLossOfACI1SignalAction(), 0, 3);
        paramItem61.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_63");
        paramItem61.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_63_ITEM");
        paramItem61.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_63_RANGE");
        paramItem61.valueName = "LossOfACI1SignalAction";
        vector.add(paramItem61);
        PartTableModel paramItem62 = new PartTableModel(adcGs4AnalogData.getLossOfACI2SignalAction(), 0, 3);
        paramItem62.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_64");
        paramItem62.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_64_ITEM");
        paramItem62.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P4_64_RANGE");
        paramItem62.valueName = "LossOfACI2SignalAction";
        vector.add(paramItem62);
        // The three rows from PartTableModel.createRows are appended after P4_64, so they always end
        // the list. A P4 row added later has to go before this call to stay ahead of them.
        vector.addAll(PartTableModel.createRows(3));
        model.setRows(vector);
    }

	/**
	 * Here the parameter named model is the presets data and tableModel is the table model.
	 * setRows at the end goes to tableModel.
	 */
	public static void fillTable(JoinedCellsTable table,
			SortableTableModel2 tableModel, AdcGs4PresetsData model) {

		Vector rows = new Vector();

		// Jog frequency and multi-speeds 1-15 share the same range
		double freq1Min = 0.0;
		double freq1Max = 600.0;

		// Worked example: with freq1Min 0.0 and freq1Max 600.0, jog frequency and all fifteen
		// multi-speeds accept 0 to 600.0 with 100. Changing either local moves all sixteen rows at
		// once.
		PartTableModel row1 = new PartTableModel(model.getJogFreq(),
				freq1Min, freq1Max, 100);
		row1.partNumber = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00");
		row1.item = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "P5_00_ITEM");
		row1.range = ResourceLoader.getString("apps/uilabels/AdcGsConfig", "GS4_P5_00_RANGE");
		row1.valueName = "JogFreq";
		rows.add(row1);

		// MultiSpeed1 to MultiSpeed15 sit on P5.01–P5.15, so each multi-speed number equals the
		// last two digits of its key.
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

		// Two createRows rows follow the sixteen preset rows P5.00–P5.15.
		rows.addAll(PartTableModel.createRows(2));

		tableModel.setRows(rows);
	}

	/**
	 * Fills the table model with the protection (P6) parameter rows of a GS4 drive, taking each
	 * value, range and label from the protection data and the drive module.
	 */
	public static void populateP6Parameters(JoinedCellsTable table,
		            SortableTableModel2 model, AdcGs4ProtectionData pData,
		            AdcGsDriveModule drive) {
		// faceData later holds the drive's nameplate voltage. Each voltage-dependent row below
		// chooses its bounds and range key by testing faceData <= 230.
		int faceData;

	  // The order of the add calls is the row order, from P6.00 through P6.71.
	  Vector<PartTableModel> rows = new Vector<PartTableModel>();

	  // Thermal overload for motor 1 and for motor 2 is 0 to 2. Their thermal characteristic rows
	  // run from 30.0 to 600.0 with 10.
	  PartTableModel p6Param1 = new PartTableModel(pData.getM1ThermalOvrload(), 0, 2);
	  p6Param1.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00");
	  p6Param1.item  =	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00_ITEM_GS4");
	  p6Param1.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_00_RANGE");
	  p6Param1.valueName =	"M1ThermalOvrload";

	  rows.add(p6Param1);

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

	  // Auto-restart after fault counts from 0 to 10. Its reset time runs from 0 to 6000.0 with
	  // 10, a product of 60000 at the top.
	  PartTableModel p6Param5 = new PartTableModel(pData.getAutoRestartFlt(), 0, 10);
	  p6Param5.partNumber =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04");
	  p6Param5.item  = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04_ITEM_GS4");
	  p6Param5.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_04_RANGE");
	  p6Param5.valueName = "AutoRestartFlt";

	  rows.add(p6Param5);

	  PartTableModel p6Param6 = new PartTableModel(pData.getAutoRestartResetTime(), 0.0, 6000.0, 10);
	  p6Param6.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05");
	  p6Param6.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05_ITEM_GS4");
	  p6Param6.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_05_RANGE");
	  p6Param6.valueName = "AutoRestartResetTime";

	  rows.add(p6Param6);

	  // Base-block speed search is 0 to 2, speed search at start 0 to 3, and momentary power loss
	  // 0 to 2.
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

	  // Reverse inhibit is 0 to 2.
	  PartTableModel p6Param10 = new PartTableModel(pData.getReverseInhibit(), 0 ,2);
	  p6Param10.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09");
	  p6Param10.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09_ITEM_GS4");
	  p6Param10.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_09_RANGE");
	  p6Param10.valueName = "ReverseInhibit";
	  rows.add(p6Param10);

	  // Auto voltage regulation is 0 to 2. Over-voltage stall protection and its selection, P6.11
	  // and P6.12, are each 0 or 1.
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

	  // Auto accel/decel is 0 to 4.
	  PartTableModel p6Param14 = new PartTableModel(pData.getAutoAccelDecel(), 0, 4);
	  p6Param14.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13");
	  p6Param14.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13_ITEM_GS4");
	  p6Param14.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_13_RANGE");
	  p6Param14.valueName = "AutoAccelDecel";
	  rows.add(p6Param14);

	  // The two over-torque detection sets, P6.14–P6.16 and P6.17–P6.19, share bounds: mode 0 to
	  // 4, level an integer from 10 to 200, and time 0.1 to 60.0 with 10.
	  PartTableModel p6Param15 = new PartTableModel(pData.getOvTorqDetMode1(), 0, 4);
	  p6Param15.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14");
	  p6Param15.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14_ITEM_GS4");
	  p6Param15.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_14_RANGE");
	  p6Param15.valueName = "OvTorqDetMode1";
	  rows.add(p6Param15);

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

	  // The VCT duty value is held in this local until its row, P6.34, is built much further down.
	  // None of the rows in between uses it.
	  int vctDutySelection = pData.getVCTDutySelection();
	  // Over-current prevention during acceleration and during operation, P6.20 and P6.21, are
	  // both integers from 0 to 160.
	  PartTableModel p6Param21 = new PartTableModel(pData.getOvrCurrentPrevAcc(), 0, 160);

	  p6Param21.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_20");
	  p6Param21.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_20_ITEM_GS4");
	  p6Param21.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_20_RANGE");
	  p6Param21.valueName = "OvrCurrentPrevAcc";
	  rows.add(p6Param21);

	  PartTableModel p6Param22 = new PartTableModel(pData.getOvrCurrentPrevOper(), 0, 160);
	  p6Param22.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_21");
	  p6Param22.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_21_ITEM");
	  p6Param22.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_21_RANGE");
	  p6Param22.valueName = "OvrCurrentPrevOper";
	  rows.add(p6Param22);

	  // Maximum power-loss time runs from 0 to 20.0 and base-block time from 0.1 to 20.0, both
	  // with 10.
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

	  // Speed-search current is an integer from 20 to 200.
	  PartTableModel p6Param25 = new PartTableModel(pData.getSpdSearchCurrentPct(), 20, 200);
	  p6Param25.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_24");
	  p6Param25.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_24_ITEM");
	  p6Param25.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_24_RANGE");
	  p6Param25.valueName = "SpdSearchCurrentPct";
	  rows.add(p6Param25);

	  // The upper and lower output-frequency bounds, P6.25 and P6.26, each run from 0 to 600.0
	  // with 100.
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

	  // The nameplate voltage is read once here and reused by every later voltage split.
	  faceData = drive.getNameplateVoltage();

	  double     bottomAmount,  topAmount;
	  // Worked example: a nameplate of 230 gives an over-voltage level of 300.0 to 450.0, and 460
	  // gives 600.0 to 900.0. A nameplate of 200 also takes the 230 branch, because the test is
	  // <=.
	  bottomAmount =  (faceData <= 230) ? 300.0 : 600.0;
	  topAmount    =  (faceData <= 230) ? 450.0 : 900.0;

	  PartTableModel p6Param28 = new PartTableModel(pData.getOvVoltProtectLevel(), bottomAmount, topAmount, 10);
	  p6Param28.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_27");
	  p6Param28.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_27_ITEM");
	  // The range text key follows the same split: the _230 key at 230 or below, the _460 key
	  // above.
	  p6Param28.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_27_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_27_RANGE_460");
	  p6Param28.valueName = "OvVoltProtectLevel";
	  rows.add(p6Param28);
	  // Dynamic braking raises only the lower bound, to 350.0 or 700.0. topAmount still holds
	  // 450.0 or 900.0 from the over-voltage row, so P6.28 shares P6.27's ceiling.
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

	  // Line-start lockout is 0 or 1.
	  PartTableModel p6Param30 = new PartTableModel(pData.getLineStartLockout(),  0, 1);
	  p6Param30.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_29");
	  p6Param30.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_29_ITEM");
	  p6Param30.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_29_RANGE");
	  p6Param30.valueName = "LineStartLockout";
	  rows.add(p6Param30);

	  // Heat-sink overheat level runs from 0 to 110.0 with 10.
	  PartTableModel p6Param31 = new PartTableModel(pData.getHeatSinkOvrHeatLevel(), 0.0, 110.0, 10);
	  p6Param31.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30");
	  p6Param31.item = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30_ITEM_GS4");
	  p6Param31.range = 	ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_30_RANGE");
	  p6Param31.valueName = "HeatSinkOvrHeatLevel";
	  rows.add(p6Param31);

	  // Cooling fan control is 0 to 4, fan speed is an integer from 0 to 100, and derating method
	  // is 0 to 3.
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

	  // This row uses the VCT duty value read before P6.20, bounded 0 to 2.
	  PartTableModel p6Param35 = new PartTableModel(vctDutySelection, 0, 2);
	  p6Param35.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_34");
	  p6Param35.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_34_ITEM_GS4");
	  p6Param35.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_34_RANGE");
	  p6Param35.valueName = "VCTDutySelection";
	  rows.add(p6Param35);

	  // topAmount becomes 220.0 or 440.0 for the low-voltage row, replacing the over-voltage
	  // ceiling it held until now.
	  topAmount    =  (faceData <= 230) ? 220.0 : 440.0;

	  // Frame size E and up raise the lower limit of the low-voltage level.
	  bottomAmount =  (((AdcGs4DriveModule) drive).isMinFrameSizeE()) ?
						((faceData <= 230) ? 190.0 : 380.0) :
						((faceData <= 230) ? 150.0 : 300.0);
	  // Worked example: a 230 V drive at frame E or larger gets 190.0 to 220.0, while a 460 V
	  // drive below frame E gets 300.0 to 440.0. The cast on drive above requires an
	  // AdcGs4DriveModule. This row uses the three-argument constructor without a fourth argument,
	  // unlike its decimal neighbours.
	  PartTableModel p6Param36 = new PartTableModel(pData.getLowVoltageLevel(), bottomAmount, topAmount);

	  p6Param36.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_35");
	  p6Param36.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_35_ITEM_GS4");

	  p6Param36.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_35_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_35_RANGE_460");
	  p6Param36.valueName = "LowVoltageLevel";

	  rows.add(p6Param36);

	  // Over-current stall ramp time is 0 to 5 in normal use and 0 to 100 over rating. Torque
	  // limit is 0 to 200 and sensor detection is 0 to 3.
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

	  // PTC level runs from 0 to 100.0 with 10. The RTD detection levels P6.41 and P6.42 run from
	  // 0 to 10.0 with 1000.
	  PartTableModel p6Param41 = new PartTableModel(pData.getPTCLevel(), 0.0, 100.0, 10);
	  p6Param41.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_40") ;
	  p6Param41.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_40_ITEM");
	  p6Param41.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_40_RANGE");
	  p6Param41.valueName = "PTCLevel";
	  rows.add(p6Param41);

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

	  // RTD frequency drop level runs from 0 to 600.0 with 100. Its action delay is an integer
	  // from 0 to 6000.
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

	  // Phase-loss detection selection is 0 to 3.
	  PartTableModel p6Param46 = new PartTableModel(pData.getPhaseLossDetectSel(), 0, 3);
	  p6Param46.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_45");
	  p6Param46.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_45_ITEM");
	  p6Param46.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_45_RANGE");
	  p6Param46.valueName = "PhaseLossDetectSel";
	  rows.add(p6Param46);

	  // Phase-loss detection time, and the DCI time on P6.48, run from 0 to 65.535 with 1000,
	  // giving 65535 at the top. The level on P6.47 is 0 to 100.0 with 100.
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

	  // Phase-loss action is 0 to 2.
	  PartTableModel p6Param50 = new PartTableModel(pData.getPhaseLossAction(), 0, 2);
	  p6Param50.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_49");
	  p6Param50.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_49_ITEM");
	  p6Param50.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_49_RANGE");
	  p6Param50.valueName = "PhaseLossAction";
	  rows.add(p6Param50);

	  // Ground-fault detection current level runs from 0 to 100.0 with 10. Its filter gain runs
	  // from 0 to 655.35 with 100.
	  PartTableModel p6Param51 = new PartTableModel(pData.getGFFDetectCurrentLevel(), 0.0, 100.0, 10);
	  p6Param51.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_50");
	  p6Param51.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_50_ITEM");
	  p6Param51.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_50_RANGE");
	  p6Param51.valueName = "GFFDetectCurrentLevel";
	  rows.add(p6Param51);

	  PartTableModel p6Param52 = new PartTableModel(pData.getGFFLowPassFilterGain(), 0.0, 655.35, 100);
	  p6Param52.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_51");
	  p6Param52.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_51_ITEM");
	  p6Param52.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_51_RANGE");
	  p6Param52.valueName = "GFFLowPassFilterGain";
	  rows.add(p6Param52);

	  // Low-current level runs from 0 to 100.0 with 10, detection time from 0 to 360.0 with 100,
	  // and the action on P6.54 is 0 to 3.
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
	  // The fire-mode rows P6.55–P6.60 are: mode 0–2, command frequency 0–600.0, bypass enable
	  // 0–1, bypass delay 0–6550.0 with 10, restart counter 0–10, and reset time 0–6000.0 with 10.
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
	  // The DEB offset ceiling is 100.0 at 230 or below and 200.0 above. The next row resets
	  // topAmount to 200.0 or 400.0, and each row has its own _230/_460 range key.
	  topAmount = (faceData <= 230) ? 100.0 : 200.0;
	  PartTableModel p6Param63 = new PartTableModel(pData.getDEBOffsetLevel(), 0.0, topAmount, 10);
	  p6Param63.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_62");
	  p6Param63.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_62_ITEM");
	  p6Param63.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_62_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_62_RANGE_460");
	  p6Param63.valueName = "DEBOffsetLevel";
	  rows.add(p6Param63);
	  // Worked example: at nameplate 460 the DEB disable voltage level accepts 0 to 400.0. At 230
	  // it accepts 0 to 200.0.
	  topAmount = (faceData <= 230) ? 200.0 : 400.0;
	  PartTableModel p6Param64 = new PartTableModel(pData.getDEBDisableVoltLevel(), 0.0, topAmount, 10);
	  p6Param64.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_63");
	  p6Param64.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_63_ITEM");
	  p6Param64.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_63_RANGE_230"):
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_63_RANGE_460");
	  p6Param64.valueName = "DEBDisableVoltLevel";
	  rows.add(p6Param64);
	  // DEB delay time runs from 0 to 25.0 with 10 and does not depend on the voltage split.
	  PartTableModel p6Param65 = new PartTableModel(pData.getDEBDelayTime(), 0.0, 25.0, 10);
	  p6Param65.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_64");
	  p6Param65.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_64_ITEM");
	  p6Param65.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_64_RANGE");
	  p6Param65.valueName = "DEBDelayTime";
	  rows.add(p6Param65);


	  // Dwell time and dwell frequency at acceleration and deceleration, P6.65–P6.68, all take 0
	  // to 600.0 with 100.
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

	  // Input phase-loss detection time takes 0 to 600.0 with 100.
	  PartTableModel p6Param70 = new PartTableModel(pData.getInputPhaseLossDetectTime(), 0.0, 600.0, 100);
	  p6Param70.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_69");
	  p6Param70.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_69_ITEM");
	  p6Param70.range =  ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_69_RANGE");
	  p6Param70.valueName = "InputPhaseLossDetectTime";
	  rows.add(p6Param70);
	  // The ripple detection ceiling is 160.0 or 320.0 under the same ≤230 split; a 460 V drive,
	  // for example, gets 0 to 320.0.
	  topAmount =  (faceData <= 230) ? 160.0 : 320.0;

	  PartTableModel p6Param71 = new PartTableModel(pData.getInputPhaseLossRippleDetect(), 0.0, topAmount, 10);
	  p6Param71.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_70");
	  p6Param71.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_70_ITEM");
	  p6Param71.range =	(faceData <= 230) ?
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_70_RANGE_230") :
						ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_70_RANGE_460");
	  p6Param71.valueName = "InputPhaseLossRippleDetect";
	  rows.add(p6Param71);

	  // STO alarm latch is 0 or 1, the last parameter row before the extra rows.
	  PartTableModel p6Param72 = new PartTableModel(pData.getSTOAlarmLatch(), 0, 1);
	  p6Param72.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_71");
	  p6Param72.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_71_ITEM");
	  p6Param72.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P6_71_RANGE");
	  p6Param72.valueName = "STOAlarmLatch";
	  rows.add(p6Param72);


	  // The three createRows rows are held as a raw Collection and then added to the typed Vector,
	  // after P6.71.
	  java.util.Collection blanks = PartTableModel.createRows(3);
rows.addAll(blanks);

	  // The model gets all seventy-two protection rows plus the extra rows in one call.
	  model.setRows(rows);
  }

/**
 * Loads GS4 PID, display and pump parameters into parameter tables.
 */
@SuppressWarnings({"unchecked"})
	public static void loadPidSettings( JoinedCellsTable paramTable, SortableTableModel2 paramTableModel, AdcGs4PidData pidSettings )
	{
		// Builds the P7 PID rows in a raw Vector. The list ends with the sleep and wake-up
		// settings, whose bounds and range keys depend on the sleep source.
		Vector v = new Vector();
		// PID input terminal is 0 to 6.
		PartTableModel p7_0Row = new PartTableModel(pidSettings.getPidInputTerm(), 0, 6);
		p7_0Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00");
		p7_0Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00_ITEM_GS4");
		p7_0Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_00_RANGE");
		p7_0Row.valueName = "PidInputTerm";
		v.add(p7_0Row);
	
		// Feedback gain runs from 0 to 300.0 with 100. Setpoint offset on P7.04 runs from −100.0
		// to 100.0 with 10.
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
		
		// The seven multiple setpoints P7.06–P7.12 each run from 0 to 100.0 with 100.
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
		
		// Proportional gain runs from 0 to 100.0 with 10, integral from 0 to 100.0 with 100, and
		// derivative from 0 to 1.00 with 100, so 1.00 × 100 = 100.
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
		
		// Integral upper limit runs from 0 to 100.0 with 10, derivative filter from 0 to 2.5 with
		// 10, and PID frequency limit from 0 to 100.0 with 10.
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
		
		// Feedback-signal detection time runs from 0 to 3600.0 with 10. Loss action is 0 to 4, and
		// the loss default speed runs from 0 to 400.0 with 100.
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
		
		// Offset selection, mode selection and reverse enable, P7.24–P7.26, are each 0 or 1.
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
		
		// The sleep source is read into a local because it sets the bounds and range keys of P7.29
		// and P7.30 as well as its own row.
		int pidSleepSrc = pidSettings.getSourceofSleep();
		PartTableModel p7_27Row = new PartTableModel(pidSleepSrc,0,1);
		p7_27Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27");
		p7_27Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27_ITEM_GS4");
		p7_27Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_27_RANGE");
		p7_27Row.valueName = "SourceofSleep";
		v.add(p7_27Row);
		
		
		// The current limit during sleep is fixed at 0 to 200.0 with 10, whatever the sleep
		// source.
		PartTableModel p7_28Row = new PartTableModel(pidSettings.getCurrentLimitDuringSleep(),0.0,200.00, 10);
		p7_28Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28");
		p7_28Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28_ITEM_GS4");
		p7_28Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P7_28_RANGE");
		p7_28Row.valueName = "CurrentLimitDuringSleep";
		v.add(p7_28Row);
		
		// Worked example: sleep source 0 gives the sleep and wake-up references 0 to 600.0 with
		// range keys ending in _0. Source 1, or any other non-zero value, keeps 200.0 and uses
		// keys ending in _1.
		double sleepMaxVal = 200.0;
		if (pidSleepSrc == 0)
		{
			sleepMaxVal = 600.0;
		}
		
		PartTableModel p7_29Row = new PartTableModel(pidSettings.getSleepReference(),0.0,sleepMaxVal, 100);
		p7_29Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_29");
		p7_29Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_29_ITEM");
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
		
		// The wake-up reference shares sleepMaxVal, so its ceiling always equals the sleep
		// reference's ceiling, and its range key follows the same source test.
		PartTableModel p7_30Row = new PartTableModel(pidSettings.getWakeupReference(),0.0,sleepMaxVal, 100);
		p7_30Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_30");
		p7_30Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_30_ITEM");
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
		
		// Sleep time runs from 0 to 6000.0 with 10. Wake-up delay on P7.32 runs from 0 to 600.0
		// with 100.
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
		
		// Three createRows rows follow P7.32 before the list goes to the model.
		v.addAll(PartTableModel.createRows(3));
		paramTableModel.setRows(v);
	}
	
	
	/**
	 * Builds the P8 display rows and appends five createRows rows, more than every other group
	 * here except the pump group.
	 */
	public static void loadDisplaySettings( JoinedCellsTable paramTable, SortableTableModel2 paramTableModel, AdcGs4DisplayData displaySettings )
	{
		Vector v = new Vector();
		
		// The user-defined display function is chosen from this list of 32 values instead of a
		// numeric range. Values such as 8, 9 and 21 are not in the list passed to the row.
		List<Integer> udfList = Arrays.asList( new Integer[]{0,1,2,3,4,5,6,7,10,11,12,13,14,15,16,17,18,19,
				                              20,25,26,27,28,30,31,34,36,38,41,42,43,44} );
		

		PartTableModel p8_00Row = new PartTableModel(displaySettings.getUserDefinedDisplayFunction(), udfList);
		p8_00Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00");
		p8_00Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00_ITEM");
		p8_00Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_00_RANGE");
		p8_00Row.valueName = "UserDefinedDisplayFunction";
		v.add(p8_00Row);
		
		// Startup display selection is 0 to 3.
		PartTableModel p8_01Row = new PartTableModel(displaySettings.getStartupDisplaySel(),0,3);
		p8_01Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01");
		p8_01Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01_ITEM_GS4");
		p8_01Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_01_RANGE");
		p8_01Row.valueName = "StartupDisplaySel";
		v.add(p8_01Row);
		
		// User-defined format is an integer from 0 to 579.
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
		
		// User-defined maximum is built with the three-argument integer constructor, bounded 0 to
		// 65535.
		PartTableModel p8_03Row = new PartTableModel(displaySettings.getUserDefinedMax(),0,65535);
		p8_03Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_03");
		p8_03Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_03_ITEM");
		p8_03Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_03_RANGE");
		p8_03Row.valueName = "UserDefinedMax";
		v.add(p8_03Row);
		
		// Output frequency gain runs from 0 to 160.0 with 100.
		PartTableModel p8_05Row = new PartTableModel(displaySettings.getOutputFreqGain(),0.0,160.00, 100);
		p8_05Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_05");
		p8_05Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_05_ITEM");
		p8_05Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P8_05_RANGE");
		p8_05Row.valueName = "OutputFreqGain";
		v.add(p8_05Row);
		
		// Keypad fault action is 0 to 3. Keypad timeout on P8.14 runs from 0 to 100.0 with 10.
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
		
		// Five createRows rows follow the seven display rows.
		v.addAll(PartTableModel.createRows(5));
		paramTableModel.setRows(v);
	}
	
	
	public static void loadPumpSettings( JoinedCellsTable paramTable, SortableTableModel2 paramTableModel, AdcGs4PumpData pumpSettings)
	{
		// Builds the nine P10 pump rows, P10.00–P10.08, in a raw Vector, then ten createRows rows.
		Vector v = new Vector();
		
		// Circulation control is 0 to 5.
		PartTableModel p10_00Row = new PartTableModel(pumpSettings.getCirculationControl(),0,5);
		p10_00Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00");
		p10_00Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00_ITEM_GS4");
		p10_00Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_00_RANGE");
		p10_00Row.valueName = "CirculationControl";
		v.add(p10_00Row);
		
		// The number of connected motors runs from 1 to 8; 0 is outside this row's bounds.
		PartTableModel p10_01Row = new PartTableModel(pumpSettings.getNumberConnMotors(),1,8);
		p10_01Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01");
		p10_01Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01_ITEM_GS4");
		p10_01Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_01_RANGE");
		p10_01Row.valueName = "NumberConnMotors";
		v.add(p10_01Row);
		
		// Run time for each motor is an integer from 0 to 65500, the same ceiling as the P3
		// counter rows.
		PartTableModel p10_02Row = new PartTableModel(pumpSettings.getRunTimeEachMotor(),0,65500);
		p10_02Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02");
		p10_02Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02_ITEM_GS4");
		p10_02Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_02_RANGE");
		p10_02Row.valueName = "RunTimeEachMotor";
		v.add(p10_02Row);
		
		// The three switching delay times P10.03–P10.05 each run from 0 to 3600.0 with 10, so 3600
		// × 10 = 36000.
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
		
		// Switching frequency during the fixed mode runs from 0 to 600.0 with 100.
		PartTableModel p10_06Row = new PartTableModel(pumpSettings.getSwFreqDuringFixed(),0.0,600.00, 100);
		p10_06Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_06");
		p10_06Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_06_ITEM_GS4");
		p10_06Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_06_RANGE");
		p10_06Row.valueName = "SwFreqDuringFixed";
		v.add(p10_06Row);
		
		// Circulation fault action is 0 or 1.
		PartTableModel p10_07Row = new PartTableModel(pumpSettings.getCircFaultAction(),0,1);
		p10_07Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_07");
		p10_07Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_07_ITEM_GS4");
		p10_07Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_07_RANGE");
		p10_07Row.valueName = "CircFaultAction";
		v.add(p10_07Row);
		
		// AuxMotorStropFreq takes the usual frequency bounds, 0 to 600.0 with 100.
		PartTableModel p10_08Row = new PartTableModel(pumpSettings.getAuxMotorStropFreq(),0.0,600.00, 100);
		p10_08Row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_08");
		p10_08Row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_08_ITEM_GS4");
		p10_08Row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P10_08_RANGE");
		p10_08Row.valueName = "AuxMotorStropFreq";
		v.add(p10_08Row);
		
		// Ten createRows rows, the most in any group here, follow the nine pump rows before
		// setRows.
		v.addAll(PartTableModel.createRows(10));
		paramTableModel.setRows(v);
	}
}
