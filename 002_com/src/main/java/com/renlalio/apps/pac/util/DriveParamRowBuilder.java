/*
 * Turns one section of drive parameter data into the rows of a parameter table. populateRows
 * checks the section's runtime type and hands it to one of ten builders. Each builder reads the
 * section's getters and wraps each value in a PartTableModel with its allowed values or limits. It
 * then fills in text from the AdcGsConfig bundle, appends the rows returned by
 * PartTableModel.createRows, and passes the whole list to model.setRows in one call. Rows refer to
 * one another by parameter code strings such as "P0.04", so those codes must match codes used by
 * other rows, including rows built by other builders. The drive module supplies nameplate voltage
 * and rated-amp limits for the motor, V/Hz, digital and protection sections, and only the digital
 * builder adds joined cells to the table.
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
import com.renlalio.common.model.plc.AdcGsEncoderData;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.OperatorPair;
import unnamed.ResourceLoader;

/**
 * All members are static and there are no fields, so the class keeps no state between calls; each
 * call builds its rows from scratch from the section object it is given.
 */
public class DriveParamRowBuilder {

    /**
     * Routes a section to the matching builder by its runtime type, checked in the order written.
     * A section that matches none of the ten types falls through every branch and leaves the model
     * and table untouched; null does the same, since instanceof is false for null. An
     * AdcGsRampsData section goes to populateRampRows without driveConfig. The motor, V/Hz,
     * digital and protection branches call getters on driveConfig unconditionally, so driveConfig
     * must be non-null for those four.
     */
    public static void populateRows(JoinedCellsTable table, SortableTableModel2 model,
                                    Copyable section, AdcGsDriveModule driveConfig) {
        // If one of these section classes extended another, the first matching instanceof check
        // would win, so a branch for a subclass would have to sit above its parent's branch to be
        // reached.
        if (section instanceof AdcGsMotorData) {
            populateMotorRows(table, model, (AdcGsMotorData)section, driveConfig);
        }
        else if (section instanceof AdcGsRampsData) {
            populateRampRows(table, model, (AdcGsRampsData)section);
        }
        else if (section instanceof AdcGsVoltHzData) {
            populateVoltHzRows(table, model, (AdcGsVoltHzData)section, driveConfig);
        }
        else if (section instanceof AdcGsDigitalData) {
            populateDigitalRows(table, model, (AdcGsDigitalData)section,driveConfig);
        }
        else if (section instanceof AdcGsAnalogData) {
            populateAnalogRows(table, model, (AdcGsAnalogData)section);
        }
        else if (section instanceof AdcGsPresetsData) {
            populatePresetRows(table, model, (AdcGsPresetsData)section);
        }
        else if (section instanceof AdcGsProtectionData) {
            populateProtectionRows(table, model, (AdcGsProtectionData)section, driveConfig);
        }
        else if (section instanceof AdcGsPidData) {
            populatePidRows(table, model, (AdcGsPidData)section);
        }
        else if (section instanceof AdcGsDisplayData) {
            populateDisplayRows(table, model, (AdcGsDisplayData)section);
        }
        else if (section instanceof AdcGsEncoderData) {
            populateEncoderRows(table, model, (AdcGsEncoderData)section);
        }
    }

    /**
     * Builds the five motor rows P0.00 to P0.04. The voltage choices come from
     * driveConfig.getVoltageList(), the rated-amp limits from driveConfig's min and max rated
     * amps, and the voltage range text from the nameplate voltage. The same motor section can
     * therefore yield different rows for different drive modules. The three speed rows carry the
     * list of P5 preset codes as itemNames, and the base and max rpm rows point at each other
     * through valueRange.
     */
    public static void populateMotorRows(JoinedCellsTable table, SortableTableModel2 model,
                                    AdcGsMotorData section, AdcGsDriveModule driveConfig)
    {
        // Collects the rows in order; the model is touched only by the setRows call at the end, so
        // an exception from a getter or a bundle lookup part way through leaves the model as it
        // was.
        Vector rows = new Vector();
        PartTableModel row;

        //Motor voltage P0.00
        row = new PartTableModel(section.getVoltage(), driveConfig.getVoltageList());
        // The row above takes its allowed values from driveConfig.getVoltageList(). Each row then
        // gets its partNumber, item and range text by key from the AdcGsConfig bundle. The keys
        // follow the parameter code with the dot turned into an underscore, plus _ITEM, or a GS3_
        // prefix with a _RANGE suffix. The same pattern repeats for every row in this class, with
        // a few _ITEM_GS3 keys as the exception.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_00_ITEM");
        
        // Picks the range text by exact nameplate voltage: 240 selects the _240 key and 480
        // selects the _480 key. Any other value, such as 600, matches neither branch, so no range
        // text is looked up and row.range keeps whatever PartTableModel set it to.
        int nmplMotorVolts = driveConfig.getNameplateVoltage();
        if(nmplMotorVolts == 240){
        	row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_00_RANGE_240");
        }else if(nmplMotorVolts == 480){
        	row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_00_RANGE_480");
        }

        // Links this row to P2.05 through valueRange. The P2.05 row built in populateVoltHzRows
        // calls addBoundValue with "P0.00", so the motor and V/Hz sections reference each other by
        // code, and renaming either code means changing both places.
        row.valueRange.addLowerBound("P2.05");
        // valueName is the section getter's name without the get prefix, so getVoltage gives
        // "Voltage". Each row in this class follows this rule, so the string has to change when a
        // getter is renamed.
        row.valueName = "Voltage";
        // Rows go into the list in parameter-code order, which is the order setRows receives them
        // in.
        rows.add(row);


        //Motor rated amps P0.01
        row = new PartTableModel(section.getRatedAmps(), driveConfig.getMinRatedAmps().floatValue(), driveConfig.getMaxRatedAmps().floatValue());
        // The limits for the row built just above come from driveConfig's min and max rated amps,
        // converted with floatValue(); a null from either getter throws before the row exists. The
        // same max rated amps also caps P3.17 in populateDigitalRows, which is tied to this row's
        // code P0.01 as well.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_01_RANGE");
        row.valueName = "RatedAmps";
        rows.add(row);

        //Motor base frequency P0.02, one of 50, 60, 400
        row = new PartTableModel(section.getBaseFrequency(), Arrays.asList(new Integer[] {50, 60, 400}));
        // Base frequency is limited to the fixed list 50, 60 and 400 built with Arrays.asList
        // rather than to a minimum and maximum. A value such as 55 is therefore not among the
        // allowed values, even though it lies between two of them.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_02_RANGE");
        row.valueName = "BaseFrequency";   
        // One array instance holds the sixteen codes P5.00 to P5.15 and is assigned to three rows.
        // These are exactly the codes of the rows built in populatePresetRows, each of which adds
        // an OperatorPair on P0.02 as its upper bound. Because the same array object is shared,
        // writing into it through one row changes what the other two rows see.
        String[] parameternmlplatespeed = new String[] {"P5.00", "P5.01", "P5.02", "P5.03", "P5.04",
													    "P5.05", "P5.06", "P5.07", "P5.08", "P5.09",
													    "P5.10", "P5.11", "P5.12", "P5.13", "P5.14","P5.15"};
        // On the base frequency row, itemNames names the preset rows whose OperatorPair refers to
        // P0.02.
        row.itemNames = parameternmlplatespeed;
        rows.add(row);

        //Motor base rpm P0.03
        row = new PartTableModel(section.getBaseRpm(), 375, 24000);
        // Base rpm and max rpm share the fixed 375 to 24000 limits and point at each other. P0.03
        // registers P0.04 through addUpperBound, and P0.04 registers P0.03 through addLowerBound,
        // so the pair must be changed together. Both rows also receive the shared preset-code
        // array as itemNames.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_03_RANGE");
        row.valueRange.addUpperBound("P0.04");
        row.valueName = "BaseRpm";   
        row.itemNames = parameternmlplatespeed;
        rows.add(row);

        //Motor max rpm P0.04
        row = new PartTableModel(section.getMaxRpm(), 375, 24000);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P0_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P0_04_RANGE");
        row.valueRange.addLowerBound("P0.03");
        row.valueName = "MaxRpm";   
       	row.itemNames = parameternmlplatespeed;
        rows.add(row);

        // Appends the rows returned by PartTableModel.createRows(5) after the five parameter rows.
        // Each builder passes its own count, from 2 for ramps and presets up to 10 for the
        // encoder, and in every builder these rows come after the last parameter row.
        rows.addAll(PartTableModel.createRows(5));
        // One setRows call hands over the complete list, with the parameter rows first and the
        // createRows output last.
        model.setRows(rows);
    }

    /**
     * Builds twenty ramp rows, P1.00 to P1.14, then P1.17, P1.18 and P1.20 to P1.22, followed by
     * two createRows rows. Every row takes fixed constructor limits, and none reads the drive
     * module or links to another row through valueRange.
     */
    public static void populateRampRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsRampsData section) {
        Vector rows = new Vector();
        PartTableModel row;

        //Stop Methods P1.00
        row = new PartTableModel(section.getStopMethods(), 0, 1);
        // Setting rows such as this one and P1.07 pass whole-number limits like 0 and 1, while
        // timing and frequency rows pass decimals such as 0.1 or 0.0. Which PartTableModel
        // constructor runs follows from these literal types, so writing 0 as 0.0 can select a
        // different overload.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_00_RANGE");
        row.valueName = "StopMethods";
        rows.add(row);

        //Accel Time 1 P1.01
        row = new PartTableModel(section.getAccelTime1(), 0.1, 600);
        // Acceleration and deceleration times 1 and 2, P1.01, P1.02, P1.05 and P1.06, all use the
        // same 0.1 to 600 limits.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_01_RANGE");
        row.valueName = "AccelTime1";
        rows.add(row);

        //Decel Time 1  P1.02
        row = new PartTableModel(section.getDecelTime1(), 0.1, 600);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_02_RANGE");
        row.valueName = "DecelTime1";
        rows.add(row);

        //Accel S-Curve  P1.03
        row = new PartTableModel(section.getAccelSCurve(), 0, 7);
        // Both S-curve rows, P1.03 and P1.04, take whole values from 0 to 7.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_03_RANGE");
        row.valueName = "AccelSCurve";
        rows.add(row);

        //Decel S-Curve P1.04
        row = new PartTableModel(section.getDecelSCurve(), 0, 7);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_04_RANGE");
        row.valueName = "DecelSCurve";
        rows.add(row);

        //Accel Time 2 P1.05
        row = new PartTableModel(section.getAccelTime2(), 0.1, 600);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_05_RANGE");
        row.valueName = "AccelTime2";
        rows.add(row);

        //Decel Time 2 P1.06
        row = new PartTableModel(section.getDecelTime2(), 0.1, 600);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_06_RANGE");
        row.valueName = "DecelTime2";
        rows.add(row);

        //Decel Time 2 Sel P1.07
        row = new PartTableModel(section.getDecelTime2Sel(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_07_RANGE");
        row.valueName = "DecelTime2Sel";
        rows.add(row);

        //Accel Transition P1.08
        row = new PartTableModel(section.getAccelTrans(), 0.0, 400.0);
        // Transition and skip frequencies P1.08 to P1.14 share the 0.0 to 400.0 limits. The five
        // skip frequencies are independent rows, with no valueRange link that orders them against
        // each other.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_08_RANGE");
        row.valueName = "AccelTrans";
        rows.add(row);

        //Decel Transition P1.09
        row = new PartTableModel(section.getDecelTrans(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_09_RANGE");
        row.valueName = "DecelTrans";
        rows.add(row);

        //Skip Freq 1  P1.10
        row = new PartTableModel(section.getSkipFrequency1(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_10_RANGE");
        row.valueName = "SkipFrequency1";
        rows.add(row);

        //Skip Freq 2 P1.11
        row = new PartTableModel(section.getSkipFrequency2(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_11_RANGE");
        row.valueName = "SkipFrequency2";
        rows.add(row);

        //Skip Freq 3 P1.12
        row = new PartTableModel(section.getSkipFrequency3(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_12_RANGE");
        row.valueName = "SkipFrequency3";
        rows.add(row);

        //Skip Freq 4 P1.13
        row = new PartTableModel(section.getSkipFrequency4(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_13_RANGE");
        row.valueName = "SkipFrequency4";
        rows.add(row);

        //Skip Freq 5 P1.14
        row = new PartTableModel(section.getSkipFrequency5(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_14_RANGE");
        row.valueName = "SkipFrequency5";
        rows.add(row);

        //Skip Frequency Band P1.17
        row = new PartTableModel(section.getSkipFreqBand(), 0.0, 20.0);
        // The skip band is capped at 20.0, far below the 400.0 allowed for the skip frequencies
        // themselves.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_17_RANGE");
        row.valueName = "SkipFreqBand";
        rows.add(row);

        //DC Inject Amperage P1.18
        row = new PartTableModel(section.getDcInjAmperage(), 0, 100);
        // DC injection amperage takes whole values from 0 to 100. The three DC injection rows
        // after it use decimal limits: start time up to 5.0, stop time up to 25.0 and start
        // frequency up to 60.0.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_18_RANGE");
        row.valueName = "DcInjAmperage";
        rows.add(row);

        //DC Inject Start Seconds P1.20
        row = new PartTableModel(section.getDcInjStartSec(), 0.0, 5.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_20");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_20_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_20_RANGE");
        row.valueName = "DcInjStartSec";
        rows.add(row);

        //DC Inject Stop Seconds P1.21
        row = new PartTableModel(section.getDcInjStopSec(), 0.0, 25.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_21");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_21_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_21_RANGE");
        row.valueName = "DcInjStopSec";
        rows.add(row);

        //DC Inject Start Frequency P1.22
        row = new PartTableModel(section.getDcInjStartHz(), 0.0, 60.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_22");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P1_22_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P1_22_RANGE");
        row.valueName = "DcInjStartHz";
        rows.add(row);

        // Two createRows rows follow the twenty ramp rows.
        rows.addAll(PartTableModel.createRows(2));
        model.setRows(rows);
    }

    /**
     * Builds ten V/Hz rows. Four of them, P2.04 to P2.07, are enabled only when the section's V/Hz
     * setting equals 3, and two of their upper limits depend on driveConfig's nameplate voltage.
     * P2.04 and P2.06 point at each other through valueRange, as do P2.05 and P2.07, and P2.05
     * also stores a bound value keyed on P0.00.
     */
    public static void populateVoltHzRows(JoinedCellsTable table, SortableTableModel2 model,
                                          AdcGsVoltHzData section, AdcGsDriveModule driveConfig) {
        Vector rows = new Vector();
        PartTableModel row;

        //V/Hz Setting P2.00
        row = new PartTableModel(section.getVoltsHzSetting(), 0, 3);
        // The V/Hz setting takes 0 to 3; 3 is the value the four mid-point rows below test for
        // when setting their enabled flag.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_00_RANGE");
        row.valueName = "VoltsHzSetting";
        rows.add(row);

        //Slip Compensation P2.01
        row = new PartTableModel(section.getSlipComp(), 0.0, 10.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_01_RANGE");
        row.valueName = "SlipComp";
        rows.add(row);

        //Auto Torque Boost Amp P2.02
        row = new PartTableModel(section.getAutoTorqBoost(), 0, 10);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_02_RANGE");
        row.valueName = "AutoTorqBoost";
        rows.add(row);

        //Torq Comp Time P2.03
        row = new PartTableModel(section.getTorqCompTime(), 0.0, 10.0,100);
        // Torque compensation time uses the four-argument constructor with 100 last, as do P7.21,
        // P7.22, P8.01 and P10.03; populatePresetRows passes a variable named stepCnt in the same
        // position. Its item text comes from the P2_03_ITEM_GS3 key rather than the plain _ITEM
        // key.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03_ITEM_GS3");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_03_RANGE");
        row.valueName = "TorqCompTime";
        rows.add(row);

        //V/f Mid Point Frequency P2.04   Depends upon 2.00=3
        row = new PartTableModel(section.getMidPointFreq(), 0.1, 400);
        // Mid-point frequency allows 0.1 to 400.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_04_RANGE");
        // Names P2.06 through addLowerBound; the P2.06 row names P2.04 back through addUpperBound,
        // so the two codes must change together.
        row.valueRange.addLowerBound("P2.06");
        row.valueName = "MidPointFreq";
        // The enabled flag is computed from the section's V/Hz setting at the moment the rows are
        // built. A setting of 2 builds all four mid-point rows disabled, and a setting of 3
        // enables all four. The same test is repeated on each of the four rows.
        row.setEnabled(section.getVoltsHzSetting() == 3);
        rows.add(row);

        //V/f Mid Point Voltage P2.05   Depends upon 2.00=3
        int nameplateVoltage = driveConfig.getNameplateVoltage();
        // The upper limit for P2.05 starts at 240 and becomes 480 only for a nameplate voltage of
        // exactly 480. Any other nameplate, 600 for example, keeps 240.
        float midPointVoltRange = 240;//Mid point volt range for 240V units
        if (nameplateVoltage == 480)//Mid point volt range for 480V units
            midPointVoltRange = 480;

        // Uses midPointVoltRange as the upper limit, so a 480 V drive allows 0.1 to 480 and a 240
        // V drive allows 0.1 to 240.
        row = new PartTableModel(section.getMidPointVolts(), 0.1, midPointVoltRange);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_05_RANGE");
        // Ties P2.05 to P2.07 through addLowerBound here, matched by addUpperBound("P2.05") on the
        // P2.07 row.
        row.valueRange.addLowerBound("P2.07");
        // Stores a bound value for P0.00 of midPointVoltRange times 10, boxed as a Float: 240
        // gives 2400.0 and 480 gives 4800.0. The P0.00 row in populateMotorRows names P2.05 as its
        // lower bound in return.
        row.valueRange.addBoundValue("P0.00", Float.valueOf(midPointVoltRange * 10));
        row.valueName = "MidPointVolts";
        row.setEnabled(section.getVoltsHzSetting() == 3);
        rows.add(row);

        //V/f Mid Output Frequency P2.06  Depends upon 2.00=3
        row = new PartTableModel(section.getMidOutputFreq(), 0.1, 20);
        // Mid output frequency allows 0.1 to 20 and names P2.04 through addUpperBound, the
        // counterpart of P2.04's lower bound on P2.06.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_06_RANGE");
        row.valueRange.addUpperBound("P2.04");
        row.valueName = "MidOutputFreq";
        row.setEnabled(section.getVoltsHzSetting() == 3);
        rows.add(row);

        //V/f Mid Output Voltage P2.07  Depends upon 2.00=3
        float midOutputVoltsRange = 50;
        // P2.07's upper limit starts at 50 and becomes 100 for every nameplate voltage other than
        // 240. This test differs from the one used for P2.05: a nameplate of 380 gives P2.05 a
        // limit of 240 but P2.07 a limit of 100, and 480 gives 480 and 100.
        if (nameplateVoltage != 240) {
            midOutputVoltsRange = 100;
        }
        row = new PartTableModel(section.getMidOutputVolts(), 0.1, midOutputVoltsRange);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_07_RANGE");
        // Names P2.05 as the upper bound, mirroring P2.05's addLowerBound("P2.07").
        row.valueRange.addUpperBound("P2.05");
        row.setEnabled(section.getVoltsHzSetting() == 3);

        row.valueName = "MidOutputVolts";
        rows.add(row);


        //PWM Carrier Frequency  P2.08
        row = new PartTableModel(section.getPwmCarrierFreq(), 1, 15);
        // Carrier frequency takes whole values from 1 to 15, and the control mode row below takes
        // 0 to 3.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_08_RANGE");
        row.valueName = "PwmCarrierFreq";
        rows.add(row);

        //Control Mode  P2.10
        row = new PartTableModel(section.getControlMode(), 0, 3);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P2_10_RANGE");
        row.valueName = "ControlMode";
        rows.add(row);

        // Three createRows rows follow the ten V/Hz rows.
        rows.addAll(PartTableModel.createRows(3));
        model.setRows(rows);
    }

    /**
     * Builds the digital I/O rows in three blocks: nine input-definition rows P3.02 to P3.10
     * sharing one allowed-value list, four output-definition rows P3.11 to P3.14, and seven
     * further settings. After the input block and after the output block it adds a CellSpan2 to
     * the table whose numbers match row positions, so the number and order of rows added before
     * each span call must stay as they are. driveMod supplies the max rated amps for P3.17.
     */
    public static void populateDigitalRows(JoinedCellsTable table, SortableTableModel2 model,
                                           AdcGsDigitalData section,AdcGsDriveModule driveMod) {
        Vector rows = new Vector();
        PartTableModel row;
        //Source of Operating Commands P3.00
        row = new PartTableModel(section.getSrcOfOpCmd(), 0, 4);
        // The operating command source takes 0 to 4, the same limits as the second command source
        // P3.31 at the end of this method.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_00_RANGE");
        row.valueName = "SrcOfOpCmd";
        rows.add(row);

        //Input Terminal Configuration P3.01
        row = new PartTableModel(section.getInputTerm(), 0, 2);
        // Row index 1; together with P3.00 at index 0, it puts the first digital input row at
        // index 2.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_01_RANGE");
        row.valueName = "InputTerm";
        rows.add(row);

        //Digital Input 3 Definition P3.02

        List digInput03ValidValues = Arrays.asList(new Integer[] {0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 99});
        // digInput03ValidValues holds 21 values, 0 to 7, 9 to 20 and 99, so 8 is not in the list
        // and 99 is. The one List instance is passed to all nine input rows.
        row = new PartTableModel(section.getInputTermDI3(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_02_RANGE");
        row.valueName = "InputTermDI3";
        // valueNames lists the codes of the other eight input rows. Each later row takes P3.03 to
        // P3.10 and puts P3.02 in place of its own code, so every row names all its siblings and
        // never itself. A new input row would need its code added to all nine lists.
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.06", "P3.07", "P3.08", "P3.09", "P3.10"};
        // userData is 99 on every input row, a value that is also in the shared allowed list.
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 4 Definition P3.03
        row = new PartTableModel(section.getInputTermDI4(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_03_RANGE");
        row.valueName = "InputTermDI4";
        // Same pattern as P3.02: P3.02 takes this row's slot, so the list is the other eight
        // codes.
        row.valueNames = new String[] {"P3.02", "P3.04", "P3.05", "P3.06", "P3.07", "P3.08", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 5 Definition P3.04
        row = new PartTableModel(section.getInputTermDI5(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_04_RANGE");
        row.valueName = "InputTermDI5";
        row.valueNames = new String[] {"P3.03", "P3.02", "P3.05", "P3.06", "P3.07", "P3.08", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 6 Definition P3.05
        row = new PartTableModel(section.getInputTermDI6(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_05_RANGE");
        row.valueName = "InputTermDI6";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.02", "P3.06", "P3.07", "P3.08", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 7 Definition P3.06
        row = new PartTableModel(section.getInputTermDI7(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_06_RANGE");
        row.valueName = "InputTermDI7";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.02", "P3.07", "P3.08", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 8 Definition P3.07
        row = new PartTableModel(section.getInputTermDI8(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_07_RANGE");
        row.valueName = "InputTermDI8";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.06", "P3.02", "P3.08", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 9 Definition P3.08
        row = new PartTableModel(section.getInputTermDI9(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_08_RANGE");
        row.valueName = "InputTermDI9";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.06", "P3.07", "P3.02", "P3.09", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 10 Definition P3.09
        row = new PartTableModel(section.getInputTermDI10(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_09_RANGE");
        row.valueName = "InputTermDI10";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.06", "P3.07", "P3.08", "P3.02", "P3.10"};
        row.userData=new Integer(99);
        rows.add(row);

        //Digital Input 11 Definition P3.10
        row = new PartTableModel(section.getInputTermDI11(), digInput03ValidValues);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_10_RANGE");
        row.valueName = "InputTermDI11";
        row.valueNames = new String[] {"P3.03", "P3.04", "P3.05", "P3.06", "P3.07", "P3.08", "P3.09", "P3.02"};
        row.userData=new Integer(99);
        rows.add(row);

        // Adds a CellSpan2 of 2, 3, 9, 1 to the table. The 2 and the 9 match the index of the
        // first input row, after P3.00 and P3.01, and the count of input rows at indices 2 to 10.
        // Adding or removing a row above or inside this block moves the rows out of line with
        // these numbers.
        table.addJoinedCell(new CellSpan2(2, 3, 9, 1));

        //Relay R1 Definition P3.11
        row = new PartTableModel(section.getOutputTermR1(), 0, 16);


        // Output definitions P3.11 to P3.14 all take 0 to 16 and sit at row indices 11 to 14,
        // directly after the nine input rows.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_11_RANGE");
        row.valueName = "OutputTermR1";
        // Each output row's valueNames lists the other three output codes, in varying order;
        // P3.14, for example, lists P3.12, P3.13 and P3.11.
        row.valueNames = new String[] {"P3.12", "P3.13", "P3.14"};
        rows.add(row);

        //Digital Output DO1 Definition P3.12
        row = new PartTableModel(section.getOutputTermDO1(), 0, 16);

        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_12_RANGE");
        row.valueName = "OutputTermDO1";
        row.valueNames = new String[] {"P3.11", "P3.13", "P3.14"};
        rows.add(row);

        //Digital Output DO2 Definition P3.13
        row = new PartTableModel(section.getOutputTermDO2(), 0, 16);

        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_13_RANGE");
        row.valueName = "OutputTermDO2";
        row.valueNames = new String[] {"P3.11", "P3.12", "P3.14"};
        rows.add(row);

        //Digital Output DO3 Definition P3.14
        row = new PartTableModel(section.getOutputTermDO3(), 0, 16);

        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_14_RANGE");
        row.valueName = "OutputTermDO3";
        row.valueNames = new String[] {"P3.12", "P3.13", "P3.11"};
        rows.add(row);


        // The second span, 11, 3, 4, 1, lines up with the four output rows at indices 11 to 14 in
        // the same way as the first span lines up with the input rows.
        table.addJoinedCell(new CellSpan2(11, 3, 4, 1));

        //Desired Frequency 1 P3.16
        row = new PartTableModel(section.getDesiredFreq1(), 0.0, 400.0);
        // Desired frequencies 1 and 2, P3.16 and P3.20, share the 0.0 to 400.0 limits.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_16_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_16_RANGE");
        row.valueName = "DesiredFreq1";
        rows.add(row);

        //Desired Amperes 1 P3.17
        row = new PartTableModel(section.getDesiredAmps1(), 0.0, driveMod.getMaxRatedAmps().floatValue());
        // Desired amperes take their upper limit from driveMod.getMaxRatedAmps(), the same getter
        // that caps P0.01 in populateMotorRows. The addUpperBound call below also ties this row to
        // the P0.01 row itself.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_17_RANGE");
        row.valueRange.addUpperBound("P0.01");
        row.valueName = "DesiredAmps1";
        rows.add(row);

        //PID Deviation Level P3.18
        row = new PartTableModel(section.getPidDevLevel(), 1.0, 50.0);
        // PID deviation level, 1.0 to 50.0, and deviation time, 0.1 to 300, are built here in the
        // digital block rather than in populatePidRows.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_18_RANGE");
        row.valueName = "PidDevLevel";
        rows.add(row);

        //PID Deviation Time P3.19
        row = new PartTableModel(section.getPidDevTime(), 0.1, 300);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_19");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_19_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_19_RANGE");
        row.valueName = "PidDevTime";
        rows.add(row);

        //Desired Frequency 2 P3.20
        row = new PartTableModel(section.getDesiredFreq2(), 0.0, 400.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_20");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_20_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_20_RANGE");
        row.valueName = "DesiredFreq2";
        rows.add(row);


        //Frequency Output Multiplier P3.30
        row = new PartTableModel(section.getFreqOutputMultiplier(), 1, 20);
        // The frequency output multiplier takes whole values from 1 to 20.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_30");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_30_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_30_RANGE");
        row.valueName = "FreqOutputMultiplier";
        rows.add(row);

        //Source of Operating Commands 2nd Command P3.31
        row = new PartTableModel(section.getSrcOfOpCmd2(), 0, 4);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_31");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P3_31_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P3_31_RANGE");
        row.valueName = "SrcOfOpCmd2";
        rows.add(row);

        // Three createRows rows follow the 22 digital rows, after the second span has been added.
        rows.addAll(PartTableModel.createRows(3));
        model.setRows(rows);
    }

    /**
     * Builds fourteen analog rows, P4.00 to P4.05 and P4.11 to P4.18. The two frequency command
     * sources, P4.00 and P4.13, name each other in valueNames, and the second-input rows P4.14 to
     * P4.16 repeat the limits of P4.01 to P4.03. No drive module values are read here.
     */
    public static void populateAnalogRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsAnalogData section) {

        Vector rows = new Vector();
        PartTableModel row;
        //Source of Frequency Command P4.00
        row = new PartTableModel(section.getSrcOfFreqCmd(), 1, 6);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_00_RANGE");
        row.valueName = "SrcOfFreqCmd";
        // valueNames on P4.00 holds only P4.13, and the P4.13 row holds only P4.00, so the pair
        // refer to each other; both take 1 to 6.
        row.valueNames = new String[] {"P4.13"};
        rows.add(row);

        //Analog Input Offset P4.01
        row = new PartTableModel(section.getAnalogInputOffset(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01");
        // P4.01 to P4.04 read their item text from _ITEM_GS3 keys, while the rest of this method
        // uses plain _ITEM keys; the range keys keep the GS3_ prefix throughout.
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_01_ITEM_GS3");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_01_RANGE");
        row.valueName = "AnalogInputOffset";
        rows.add(row);


        //Analog Input Offset Percentage P4.02
        row = new PartTableModel(section.getAnalogInputOffsetPct(), 0.0, 100.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_02_ITEM_GS3");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_02_RANGE");
        row.valueName = "AnalogInputOffsetPct";
        rows.add(row);


        //Analog Input Gain Percentage P4.03
        row = new PartTableModel(section.getAnalogInputGainPct(), 0.0, 300.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_03_ITEM_GS3");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_03_RANGE");
        row.valueName = "AnalogInputGainPct";
        rows.add(row);


        //Analog Input Reverse Motion Enable P4.04
        row = new PartTableModel(section.getAnalogInputReverseMotionEnable(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_04_ITEM_GS3");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_04_RANGE");
        row.valueName = "AnalogInputReverseMotionEnable";
        rows.add(row);


        //Loss of ACI Detection P4.05
        row = new PartTableModel(section.getLossOfACI(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_05_RANGE");
        row.valueName = "LossOfACI";
        rows.add(row);

        //Analog Output Signal P4.11
        row = new PartTableModel(section.getAnalogOutputSignal(), 0, 2);
        // Analog output signal, 0 to 2, and output gain, 0 to 200, are both whole-number settings.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_11_RANGE");
        row.valueName = "AnalogOutputSignal";
        rows.add(row);


        //Analog Output Gain P4.12
        row = new PartTableModel(section.getAnalogOutputGain(), 0, 200);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_12_RANGE");
        row.valueName = "AnalogOutputGain";
        rows.add(row);

        //Source of Frequency Command 2 P4.13
        row =  new PartTableModel(section.getSrcOfFreqCmd2(), 1, 6);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_13_RANGE");
        row.valueName = "SrcOfFreqCmd2";
        row.valueNames = new String[] {"P4.00"};
        rows.add(row);


        //Analog Input Offset 2 P4.14
        row = new PartTableModel(section.getAnalogInputOffset2(), 0, 2);
        // The second-input rows mirror P4.01 to P4.03: offset 0 to 2, offset percent 0.0 to 100.0
        // and gain percent 0.0 to 300.0.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_14_RANGE");
        row.valueName = "AnalogInputOffset2";
        rows.add(row);


        //Analog Input Offset Percentage 2 P4.15
        row = new PartTableModel(section.getAnalogInputOffsetPct2(), 0.0, 100.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_15_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_15_RANGE");
        row.valueName = "AnalogInputOffsetPct2";
        rows.add(row);


        //Analog Input Gain Percentage 2 P4.16
        row = new PartTableModel(section.getAnalogInputGainPct2(), 0.0, 300.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_16_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_16_RANGE");
        row.valueName = "AnalogInputGainPct2";
        rows.add(row);


        //Time Reference Frequency P4.17
        row = new PartTableModel(section.getTimeRefFreq(), 0.0, 400.0);
        // Time reference frequency shares the 0.0 to 400.0 frequency limits, and time mode select
        // below takes 0 to 4.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_17_RANGE");
        row.valueName = "TimeRefFreq";
        rows.add(row);


        //Time Mode Select P4.18
        row = new PartTableModel(section.getTimeModeSelect(), 0, 4);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P4_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P4_18_RANGE");
        row.valueName = "TimeModeSelect";
        rows.add(row);


        // Three createRows rows follow the fourteen analog rows.
        rows.addAll(PartTableModel.createRows(3));
        model.setRows(rows);
    }

    /**
     * Builds the jog row and fifteen multi-speed rows, P5.00 to P5.15, all with identical limits.
     * Each row passes stepCnt to its constructor and to an OperatorPair on P0.02 added through
     * addUpperBound. This ties every preset to the base frequency row, whose itemNames in
     * populateMotorRows list exactly these sixteen codes.
     */
    public static void populatePresetRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsPresetsData section) {

        Vector rows = new Vector();
        PartTableModel row;

        //Jog Frequency P5.00, limited by P0.02
        int stepCnt = 10;
        // min, max and stepCnt are declared once and reused for all sixteen rows, so changing
        // stepCnt changes both the constructor argument and the OperatorPair argument of every row
        // together.
        double min = 0.0;
        double max = 400;
        row = new PartTableModel(section.getJogFreq(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_00_RANGE");
        // OperatorPair receives the code P0.02, stepCnt (10) and 3; each row creates its own
        // OperatorPair instance rather than sharing one.
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "JogFreq";
        rows.add(row);

        //Multi Speed Frequency 1 P5.01, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed1(), min, max, stepCnt);
        // The multi-speed rows repeat the jog row step for step and differ only in the getter, the
        // bundle keys and valueName. For a new preset to be listed with the others, its code would
        // also go into the array shared by P0.02 to P0.04 in populateMotorRows.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_01_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed1";
        rows.add(row);

        //Multi Speed Frequency 2 P5.02, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed2(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_02_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed2";
        rows.add(row);

        //Multi Speed Frequency 3 P5.03, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed3(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_03_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed3";
        rows.add(row);

        //Multi Speed Frequency 4 P5.04, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed4(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_04_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed4";
        rows.add(row);

        //Multi Speed Frequency 5 P5.05, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed5(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_05_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed5";
        rows.add(row);

        //Multi Speed Frequency 6 P5.06, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed6(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_06_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed6";
        rows.add(row);

        //Multi Speed Frequency 7 P5.07, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed7(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_07_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed7";
        rows.add(row);

        //Multi Speed Frequency 8 P5.08, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed8(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_08_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed8";
        rows.add(row);

        //Multi Speed Frequency 9 P5.09, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed9(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_09_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed9";
        rows.add(row);

        //Multi Speed Frequency 10 P5.10, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed10(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_10_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed10";
        rows.add(row);

        //Multi Speed Frequency 11 P5.11, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed11(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_11_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed11";
        rows.add(row);

        //Multi Speed Frequency 12 P5.12, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed12(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_12_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed12";
        rows.add(row);

        //Multi Speed Frequency 13 P5.13, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed13(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_13_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed13";
        rows.add(row);

        //Multi Speed Frequency 14 P5.14, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed14(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_14_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed14";
        rows.add(row);

        //Multi Speed Frequency 15 P5.15, limited by P0.02
        row = new PartTableModel(section.getMultiSpeed15(), min, max, stepCnt);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_15");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P5_15_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P5_15_RANGE");
        row.valueRange.addUpperBound(new OperatorPair("P0.02", stepCnt, 3));
        row.valueName = "MultiSpeed15";
        rows.add(row);

        // Two createRows rows follow the sixteen preset rows.
        rows.addAll(PartTableModel.createRows(2));
        model.setRows(rows);
    }

    /**
     * Builds twenty protection rows, P6.00 to P6.18 and P6.30. The two over-amperage rows share a
     * list of allowed values built in a loop, and the output-frequency limits P6.15 and P6.16
     * point at each other. The two voltage-level rows take their limits from driveConfig's
     * nameplate voltage.
     */
    public static void populateProtectionRows(JoinedCellsTable table, SortableTableModel2 model,
                                              AdcGsProtectionData section, AdcGsDriveModule driveConfig) {


        Vector rows = new Vector();
        PartTableModel row;

        //Electronic Thermal Overload P6.00
        row = new PartTableModel(section.getThermalOload(), 0, 2);
        // Thermal overload takes 0 to 2, and auto restart attempts below take 0 to 10.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_00_RANGE");
        row.valueName = "ThermalOload";
        rows.add(row);

        //Auto Restart Attempts P6.01
        row = new PartTableModel(section.getAutoRestartFlt(), 0, 10);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_01_RANGE");
        row.valueName = "AutoRestartFlt";
        rows.add(row);


        //Momentary Power Loss P6.02
        row = new PartTableModel(section.getMomPowerLoss(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_02_RANGE");

        row.valueName = "MomPowerLoss";
        rows.add(row);


        //Reverse Inhibit P6.03
        row = new PartTableModel(section.getReverseInhibit(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_03_RANGE");
        row.valueName = "ReverseInhibit";
        rows.add(row);


        //Auto Voltage Regulation  P6.04
        row = new PartTableModel(section.getAutoVoltageReg(), 0, 3);
        // Auto voltage regulation takes 0 to 3, and auto accel/decel P6.06 takes 0 to 4.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_04_RANGE");
        row.valueName = "AutoVoltageReg";
        rows.add(row);


        //Overvoltage Protection P6.05
        row = new PartTableModel(section.getOvVoltProtect(), 0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_05_RANGE");
        row.valueName = "OvVoltProtect";
        rows.add(row);


        //Auto Accel/Decel P6.06
        row = new PartTableModel(section.getAutoAccelDecel(), 0, 4);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_06_RANGE");
        row.valueName = "AutoAccelDecel";
        rows.add(row);

        //Load Detection Mode P6.07
        row = new PartTableModel(section.getOvTorqDetMode(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_07");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_07_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_07_RANGE");

        row.valueName = "OvTorqDetMode";
        rows.add(row);


        //Load Detection Level P6.08
        row = new PartTableModel(section.getOvTorqDetLev(), 30, 200);
        // Load detection level and the speed search trigger percentage P6.14 both take 30 to 200.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_08");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_08_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_08_RANGE");
        row.valueName = "OvTorqDetLev";
        rows.add(row);


        //Load Detection Time P6.09
        row = new PartTableModel(section.getOvTorqDetTime(), 0.1, 10);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_09_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_09_RANGE");

        row.valueName = "OvTorqDetTime";
        rows.add(row);


        //Over Amperage Prevention ACC P6.10, valid values 0 and 20 to 200
        List P6X10X11_Range = new ArrayList();
        // Builds the shared list for P6.10 and P6.11: 0 first, then every integer from 20 to 200,
        // giving 182 entries. Values 1 to 19 are not in the list, so 0 and 20 are present but 10
        // is not.
        P6X10X11_Range.add(0);
        // The loop bound is inclusive, so 200 is the last entry added.
        for (int intCnt = 20; intCnt <= 200; intCnt++){
            P6X10X11_Range.add(intCnt);
        }

        // Unlike the other list-based rows, these two pass true as a third argument alongside the
        // list, and the one List instance serves both rows.
        row = new PartTableModel(section.getOvAmpPrevAcc(), P6X10X11_Range,true);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_10_RANGE");

        row.valueName = "OvAmpPrevAcc";
        rows.add(row);


        //Over Amperage Prevention OPER P6.11, valid values 0 and 20 to 200
        row = new PartTableModel(section.getOvAmpPrevOper(), P6X10X11_Range,true);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_11_RANGE");
        row.valueName = "OvAmpPrevOper";
        rows.add(row);


        //Maximum Power Loss Time P6.12
        row = new PartTableModel(section.getMaxPwrLossSec(), 0.3, 5);
        // Maximum power loss time and base block time P6.13 both allow 0.3 to 5.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_12_RANGE");
        row.valueName = "MaxPwrLossSec";
        rows.add(row);


        //Base Block Time  P6.13
        row = new PartTableModel(section.getBaseBlockSec(), 0.3, 5);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_13_RANGE");
        row.valueName = "BaseBlockSec";
        rows.add(row);


        //Speed Search Amp Trigger Percentage P6.14
        row = new PartTableModel(section.getSpdSearchAmpPct(), 30, 200);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_14_RANGE");
        row.valueName = "SpdSearchAmpPct";
        rows.add(row);


        //Upper Limit Output Frequency P6.15
        row = new PartTableModel(section.getUpLimOutFreq(), 0.1, 400);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_15");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_15_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_15_RANGE");
        // P6.15 names P6.16 through addLowerBound, and P6.16 names P6.15 through addUpperBound.
        // Their fixed limits differ at the bottom: 0.1 for P6.15 and 0.0 for P6.16.
        row.valueRange.addLowerBound("P6.16");

        row.valueName = "UpLimOutFreq";
        rows.add(row);


        //Lower Limit Output Frequency P6.16
        row = new PartTableModel(section.getLowLimOutFreq(), 0.0, 400);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_16_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_16_RANGE");
        row.valueRange.addUpperBound("P6.15");
        row.valueName = "LowLimOutFreq";
        rows.add(row);


        //Overvoltage Protection Level P6.17, range depends on nameplate voltage
        int nameplateVoltage = driveConfig.getNameplateVoltage();
        // The overvoltage level defaults to 330 to 450 and switches to 600 to 900 for any
        // nameplate voltage other than 240, so a 480 V drive gets 600 to 900.
        int miniVoltLvl=330;
        int maxVoltLvl=450;
        if (nameplateVoltage != 240){
            miniVoltLvl=600;
            maxVoltLvl=900;
        }
        row = new PartTableModel(section.getOvVoltProtectLevel(), miniVoltLvl, maxVoltLvl);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_17_RANGE");
        row.valueName = "OvVoltProtectLevel";
        rows.add(row);


        //Braking Voltage Level P6.18, range depends on nameplate voltage
        miniVoltLvl=370;
        maxVoltLvl=450;
        if (nameplateVoltage != 240){
            miniVoltLvl=740;
            maxVoltLvl=900;
        }
        row = new PartTableModel(section.getBrakingVoltLevel(), miniVoltLvl, maxVoltLvl);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_18");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_18_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_18_RANGE");
        row.valueName = "BrakingVoltLevel";
        rows.add(row);


        //Start-Up Line Frequency Lock Out  P6.30
        row = new PartTableModel(section.getStartUpLineLockout(), 0, 1);
        // The start-up line lockout takes 0 or 1.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P6_30_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P6_30_RANGE");
        row.valueName = "StartUpLineLockout";
        rows.add(row);

        // Three createRows rows follow the twenty protection rows.
        rows.addAll(PartTableModel.createRows(3));
        model.setRows(rows);
    }


    /**
     * Builds twenty-four PID rows: P7.00 to P7.06, P7.10 to P7.17 and P7.20 to P7.28. P7.01 lists
     * the eight setpoint codes P7.10 to P7.17 as lower bounds, and each setpoint row names P7.01
     * as its upper bound, so the target value and the setpoints reference each other.
     */
    public static void populatePidRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsPidData section) {

        Vector rows = new Vector();
        PartTableModel row;

        //PID Input Terminal  P7.00
        row = new PartTableModel(section.getPidInputTerm(), 0, 4);
        // The PID input terminal takes 0 to 4, and the setpoint source P7.02 takes 0 to 3.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_00_RANGE");
        row.valueName = "PidInputTerm";
        rows.add(row);

        //PV Percentage Target Value  P7.01   P7.01 Depends upon 7.10 to 7.17
        row = new PartTableModel(section.getPvPctValue(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_01_RANGE");
        // addLowerBound receives a List of codes here instead of a single String, the only such
        // call in this class. The list has to stay in step with the addUpperBound("P7.01") calls
        // on the setpoint rows.
        row.valueRange.addLowerBound(Arrays.asList(new String[] {"P7.10", "P7.11", "P7.12", "P7.13", "P7.14", "P7.15", "P7.16", "P7.17"}));
        row.valueName = "PvPctValue";
        rows.add(row);


        //PID Setpoint Source  P7.02
        row = new PartTableModel(section.getPidSetpointSrc(), 0, 3);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_02_RANGE");
        row.valueName = "PidSetpointSrc";
        rows.add(row);


        //PID Feedback Gain  P7.03
        row = new PartTableModel(section.getPidFeedbackGain(), 0.0, 300.0);
        // Feedback gain and setpoint gain P7.06 share 0.0 to 300.0, and setpoint offset P7.05
        // takes 0.0 to 100.0.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_03_RANGE");
        row.valueName = "PidFeedbackGain";
        rows.add(row);


        //PID Setpoint Offset Polarity  P7.04
        row = new PartTableModel(section.getPidSetpointOffsetPolarity(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_04_RANGE");
        row.valueName = "PidSetpointOffsetPolarity";
        rows.add(row);


        //PID Setpoint Offset Percentage  P7.05
        row = new PartTableModel(section.getPidSetpointOffset(), 0.0, 100.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_05_RANGE");
        row.valueName = "PidSetpointOffset";
        rows.add(row);


        //PID Setpoint Gain Percentage  P7.06
        row = new PartTableModel(section.getPidSetpointGain(), 0.0, 300.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_06");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_06_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_06_RANGE");
        row.valueName = "PidSetpointGain";
        rows.add(row);


        //PID Keypad Setpoint 0 P7.10    P7.10 Depends upon 7.01
        row = new PartTableModel(section.getPidKeypadSetpt(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_10");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_10_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_10_RANGE");
        // Every setpoint row from P7.10 to P7.17 is built the same way: 0.0 to 999.0, the same
        // limits as P7.01, plus addUpperBound on P7.01.
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidKeypadSetpt";
        rows.add(row);


        //Multiple Setpoint 1 P7.11    P7.11 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt1(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_11");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_11_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_11_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt1";
        rows.add(row);


        //Multiple Setpoint 2 P7.12   P7.12 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt2(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_12");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_12_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_12_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt2";
        rows.add(row);


        //Multiple Setpoint 3 P7.13   P7.13 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt3(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_13");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_13_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_13_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt3";
        rows.add(row);


        //Multiple Setpoint 4 P7.14      P7.14 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt4(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_14");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_14_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_14_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt4";
        rows.add(row);


        //Multiple Setpoint 5 P7.15      P7.15 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt5(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_15");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_15_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_15_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt5";
        rows.add(row);


        //Multiple Setpoint 6 P7.16     P7.16 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt6(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_16");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_16_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_16_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt6";
        rows.add(row);


        //Multiple Setpoint 7 P7.17     P7.17 Depends upon 7.01
        row = new PartTableModel(section.getPidMultipleSetpt7(), 0.0, 999.0);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_17");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_17_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_17_RANGE");
        row.valueRange.addUpperBound("P7.01");
        row.valueName = "PidMultipleSetpt7";
        rows.add(row);


        //PID Proportional P7.20
        row = new PartTableModel(section.getPidProportional(), 0.0, 10.0);
        // Proportional gain, 0.0 to 10.0, uses the three-argument constructor, while integral and
        // derivative below pass 100 as a fourth argument.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_20");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_20_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_20_RANGE");
        row.valueName = "PidProportional";
        rows.add(row);


        //PID Integral P7.21
        row = new PartTableModel(section.getPidIntegral(), 0.0, 100.0,100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_21");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_21_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_21_RANGE");
        row.valueName = "PidIntegral";
        rows.add(row);


        //PID Derivative P7.22
        row = new PartTableModel(section.getPidDerivative(), 0.0, 1.0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_22");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_22_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_22_RANGE");

        row.valueName = "PidDerivative";
        rows.add(row);


        //Integral Upper Limit P7.23
        row = new PartTableModel(section.getIntUpperLimit(), 0, 100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_23");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_23_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_23_RANGE");
        row.valueName = "IntUpperLimit";
        rows.add(row);


        //Derivative Filter Seconds P7.24
        row = new PartTableModel(section.getDervFilterSec(), 0, 2.5);
        // Derivative filter time passes an int 0 with a double 2.5 and is the only row here with a
        // 2.5 limit; frequency limit P7.25 takes 0 to 110.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_24");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_24_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_24_RANGE");

        row.valueName = "DervFilterSec";
        rows.add(row);


        //Frequency Limit P7.25
        row = new PartTableModel(section.getPidFreqLimit(), 0, 110);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_25");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_25_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_25_RANGE");
        row.valueName = "PidFreqLimit";
        rows.add(row);


        //PID Feedback Signal Detection P7.26
        row = new PartTableModel(section.getFbackSigDetect(), 0.0, 3600.0);
        // Feedback signal detection allows up to 3600.0, the widest decimal range in this method.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_26");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_26_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_26_RANGE");
        row.valueName = "FbackSigDetect";
        rows.add(row);


        //PID Feedback Loss Detection Mode P7.27
        row = new PartTableModel(section.getPidFbackLoss(), 0, 3);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_27_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_27_RANGE");
        row.valueName = "PidFbackLoss";
        rows.add(row);


        //PID Feedback Loss Preset P7.28
        row = new PartTableModel(section.getPidFbackLossPreset(), 0.0, 400.0);
        // The feedback loss preset shares the 0.0 to 400.0 frequency limits used in other
        // sections.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P7_28_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P7_28_RANGE");
        row.valueName = "PidFbackLossPreset";
        rows.add(row);


        // Three createRows rows follow the twenty-four PID rows.
        rows.addAll(PartTableModel.createRows(3));
        model.setRows(rows);
    }

    /**
     * Builds three display rows, P8.00 to P8.02, then five createRows rows, taking nothing from
     * the drive module.
     */
    public static void populateDisplayRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsDisplayData section) {

        Vector rows = new Vector();
        PartTableModel row;

        //User Defined Display P8.00
        row = new PartTableModel(section.getUserDefinedDisplayFunction(),  0, 9);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P8_00_RANGE");
        row.valueName = "UserDefinedDisplayFunction";
        rows.add(row);


        //Frequency Scale Factor P8.01
        row = new PartTableModel(section.getFrequencyScaleFactor(),  0.01, 160, 100);
        // The frequency scale factor allows 0.01 to 160 with 100 as the fourth argument, and it is
        // the only row here whose range starts at 0.01.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P8_01_RANGE");
        row.valueName = "FrequencyScaleFactor";
        rows.add(row);


        //LED Backlight Timer P8.02
        row = new PartTableModel(section.getBacklightTimer(),  0, 1);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P8_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P8_02_RANGE");
        row.valueName = "BacklightTimer";
        rows.add(row);

        // Five createRows rows follow the three display rows, giving eight rows in all.
        rows.addAll(PartTableModel.createRows(5));
        model.setRows(rows);
    }


    /**
     * Builds six encoder rows, P10.00 to P10.05, then ten createRows rows, the largest createRows
     * count in this class.
     */
    public static void populateEncoderRows(JoinedCellsTable table, SortableTableModel2 model, AdcGsEncoderData section) {

        Vector rows = new Vector();
        PartTableModel row;

        //Encoder  Pulse per Revolution (PPR) P10.00
        row = new PartTableModel(section.getEncoderPpr(), 1, 20000);
        // Pulses per revolution take whole values from 1 to 20000, so 0 is below the lower limit.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_00_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_00_RANGE");
        row.valueName = "EncoderPpr";
        rows.add(row);


        //Encoder Type  P10.01
        row = new PartTableModel(section.getEncoderType(), 0, 3);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_01_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_01_RANGE");
        row.valueName = "EncoderType";
        rows.add(row);


        //Proportional Gain P10.02
        row = new PartTableModel(section.getProportionGain(), 0.0, 10.0);
        // Proportional gain, 0.0 to 10.0, and the integral gain below, 0.0 to 100.0 with a fourth
        // argument of 100, match the limits of PID rows P7.20 and P7.21.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_02_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_02_RANGE");
        row.valueName = "ProportionGain";
        rows.add(row);


        //Integral Gain P10.03
        row = new PartTableModel(section.getIntegralGain(), 0.0, 100.0,100);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_03");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_03_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_03_RANGE");
        row.valueName = "IntegralGain";
        rows.add(row);


        //Encoder Control Limit P10.04
        row = new PartTableModel(section.getEncCntrllimit(), 0.0, 20.0);
        // The encoder control limit takes 0.0 to 20.0, and loss detection P10.05 takes 0 to 2.
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_04");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_04_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_04_RANGE");
        row.valueName = "EncCntrllimit";
        rows.add(row);


        //Encoder Loss Detection P10.05
        row = new PartTableModel(section.getEncLossDetect(), 0, 2);
        row.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_05");
        row.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P10_05_ITEM");
        row.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS3_P10_05_RANGE");
        row.valueName = "EncLossDetect";
        rows.add(row);

        // Ten createRows rows follow the six encoder rows.
        rows.addAll(PartTableModel.createRows(10));
        model.setRows(rows);
    }


}
