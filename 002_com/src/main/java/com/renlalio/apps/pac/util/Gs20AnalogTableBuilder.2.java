package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import java.util.Vector;

import unnamed.ResourceLoader;

// Builds the GS20 parameter table rows from the basic drive data, choosing voltage and time ranges
// from the nameplate voltage and the accel/decel time unit.
public class Gs20AnalogTableBuilder {
    /**
     * Build the drive parameters table with customized min/max range values.
     *
     *@param  table  The table into which the parameters should be entered.
     *@param  tableModel The table model for the table.
     *@param  data    The basic data that is used to display the table.
     *@param  gsDriveModule    Module data for the drive in use.
     */
    public static void buildParameters( JoinedCellsTable table, SortableTableModel2 tableModel, com.renlalio.common.model.plc.gs20.AdcGs20BasicData data, AdcGsDriveModule gsDriveModule){
    // Each row below is a new PartTableModel, so reassigning this variable never changes a row
    // already added to paramRows. The order of the add calls is the order in which rows reach the
    // table model.
    PartTableModel model;

    // This raw Vector holds only PartTableModel rows. It is handed to setRows as a whole, after
    // every row has been built.
    Vector paramRows = new Vector();

    gsDriveModule.getModuleId();
    gsDriveModule.getVoltageList();

    // The nameplate voltage chooses three things: the default for the max-voltage rows, the upper
    // bound vMax of the mid and min voltage rows, and which range label key is read. Only 115,
    // 230, 460 and 575 pick a label, so any other value leaves model.range unassigned on the
    // voltage rows.
    int nameplateVoltage = gsDriveModule.getNameplateVoltage();

    // Worked values: 460 gives 440.0, 575 gives 575.0, and 115, 230 or any other voltage falls to
    // 220.0.
    float lowVolt = 0;

   /*
    * Default value of the max voltage rows, by nameplate voltage.
    */
    if( nameplateVoltage == 460 ) {
      lowVolt = 440.0f;
    } else if( nameplateVoltage == 575 ) {
      lowVolt = 575.0f;
    } else {
      lowVolt = 220.0f;
    }

    // Time ranges and decimals depend on the accel/decel time unit setting.
    double minTime = 0.0;
    double maxTime;
    double maxScurveTime;
    int    timeDecm;

    // Only exactly 0 takes the first branch. Any other value takes the second, including the 1
    // allowed by the P1_45 row. The bounds and the last argument move together: 600 × 100 and 6000
    // × 10 both give 60000, and 25 × 100 and 250 × 10 both give 2500.
    if( data.getAccelDecelTime() == 0 ) {
      maxTime       = 600.0;
      maxScurveTime = 25.;
      timeDecm      = 100;
    } else {
      maxTime       = 6000.0;
      maxScurveTime = 250.;
      timeDecm      = 10;
    }

    // Every frequency row uses the same bounds, 0 to 599, and the same last argument, 100. The
    // voltage rows use 10 instead.
    model = new PartTableModel(data.getMaxOperFreq(), 0.,599., 100);
    // All labels come from the "apps/uilabels/AdcGs20Config" resource. Each row reads the
    // parameter key itself, then the same key with _ITEM and with _RANGE.
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_RANGE" );
    // valueName is a literal string with no link in code to the getter that supplied the value, so
    // renaming a field in data leaves it unchanged.
    model.valueName = "MaxOperFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1Fbase(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_RANGE" );
    model.valueName = "M1Fbase" ;
    paramRows.add( model );

    // The max-voltage rows of motors 1 to 4 (P1_02, P1_36, P1_55, P1_64) start from lowVolt rather
    // than from a value read out of data. Their upper bound comes from the module. getMaxVoltage()
    // must return a non-null object here, since floatValue() is called on it directly.
    model = new PartTableModel(lowVolt, 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_ITEM" );
    // 115 and 230 share the plain _RANGE key, while 460 and 575 read keys with the voltage as a
    // suffix. The same four-way choice is repeated for every voltage row below. A further
    // nameplate voltage has to be added to each of these choices and also to the lowVolt and vMax
    // choices.
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_575" );
    }
    model.valueName = "M1NameplateVoltage" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MidFreq1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_RANGE" );
    model.valueName = "M1MidFreq1" ;
    paramRows.add( model );


    // Set maximum according to nameplate voltage.
    double vMax = 600.0;
    // Worked values: 115 or 230 gives 240.0, 460 gives 480.0, and 575 or any other voltage keeps
    // 600.0.
    if ((gsDriveModule.getNameplateVoltage() == 230) || (gsDriveModule.getNameplateVoltage() == 115))
    {
      vMax = 240.0;
    }
    else if (gsDriveModule.getNameplateVoltage() == 460)
    {
      vMax = 480.0;
    }


    // vMax bounds all mid and min voltage rows of motors 1 to 4. The max-voltage rows use the
    // module's maximum instead.
    model = new PartTableModel(data.getM1MidVolt1(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_575" );
    }
    model.valueName = "M1MidVolt1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MidFreq2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_RANGE" );
    model.valueName = "M1MidFreq2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MidVolt2(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_575" );
    }
    model.valueName = "M1MidVolt2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MinFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_RANGE" );
    model.valueName = "M1MinFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM1MinVolt(), 0.0, vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_575" );
    }
    model.valueName = "M1MinVolt" ;
    paramRows.add( model );


    model = new PartTableModel(data.getStartupFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_RANGE" );
    model.valueName = "StartupFreq" ;
    paramRows.add( model );


    model = new PartTableModel(data.getFreqUpperLimit(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_RANGE" );
    model.valueName = "FreqUpperLimit" ;
    paramRows.add( model );

    model = new PartTableModel(data.getFreqLowerLimit(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_RANGE" );
    model.valueName = "FreqLowerLimit" ;
    paramRows.add( model );

    // The acceleration, deceleration and jog time rows all share minTime, maxTime and timeDecm, so
    // they follow the P1_45 setting read before the rows. For example, with setting 0 the bound is
    // 600.0 with last argument 100, and with setting 1 it is 6000.0 with 10.
    model = new PartTableModel(data.getAccelTime1(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_RANGE" );
    model.valueName = "AccelTime1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime1(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_RANGE" );
    model.valueName = "DecelTime1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAccelTime2(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_RANGE" );
    model.valueName = "AccelTime2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime2(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_RANGE" );
    model.valueName = "DecelTime2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAccelTime3(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_RANGE" );
    model.valueName = "AccelTime3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime3(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_RANGE" );
    model.valueName = "DecelTime3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAccelTime4(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_RANGE" );
    model.valueName = "AccelTime4" ;
    paramRows.add( model );

    model = new PartTableModel(data.getDecelTime4(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_RANGE" );
    model.valueName = "DecelTime4" ;
    paramRows.add( model );

    model = new PartTableModel(data.getJogAccelTime(), minTime, maxTime, timeDecm);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_RANGE" );
    model.valueName = "JogAccelTime" ;
    paramRows.add( model );

    model = new PartTableModel(data.getJogDecelTime(), minTime, maxTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_RANGE" );
    model.valueName = "JogDecelTime" ;
    paramRows.add( model );

    model = new PartTableModel(data.getJogFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_RANGE" );
    model.valueName = "JogFreq" ;
    paramRows.add( model );

    // Unlike the time rows around it, this row takes the frequency bounds 0 to 599 with 100.
    model = new PartTableModel(data.getTranAccDec(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_RANGE" );
    model.valueName = "TranAccDec" ;
    paramRows.add( model );


    // S-curve times
    model = new PartTableModel(data.getScurveAccelBegin1(), minTime, maxScurveTime, timeDecm );
    // The four S-curve rows, P1_24 to P1_27, are capped at maxScurveTime: 25 when the P1_45
    // setting is 0 and 250 otherwise. They use the same timeDecm as the other time rows.
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_RANGE" );
    model.valueName = "ScurveAccelBegin1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveAccelArrive2(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_RANGE" );
    model.valueName = "ScurveAccelArrive2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveDecelBegin1(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_RANGE" );
    model.valueName = "ScurveDecelBegin1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getScurveDecelArrive2(), minTime, maxScurveTime, timeDecm );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_RANGE" );
    model.valueName = "ScurveDecelArrive2" ;
    paramRows.add( model );


    // The skip frequencies come in upper and lower pairs, P1_28 to P1_33. Each row is bounded on
    // its own to 0 to 599, and nothing here relates an upper value to its lower one.
    model = new PartTableModel(data.getSkipFreqUpper1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_RANGE" );
    model.valueName = "SkipFreqUpper1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_RANGE" );
    model.valueName = "SkipFreqLower1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqUpper2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_RANGE" );
    model.valueName = "SkipFreqUpper2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_RANGE" );
    model.valueName = "SkipFreqLower2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqUpper3(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_RANGE" );
    model.valueName = "SkipFreqUpper3" ;
    paramRows.add( model );

    model = new PartTableModel(data.getSkipFreqLower3(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_RANGE" );
    model.valueName = "SkipFreqLower3" ;
    paramRows.add( model );

    // Selection rows use the three-argument constructor with integer bounds, here 0 to 2. The
    // other selection rows are P1_43 and P1_49 at 0 to 2, P1_44 at 0 to 4, and P1_45 at 0 to 1.
    model = new PartTableModel(data.getZeroSpeedMode(), 0, 2);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_RANGE" );
    model.valueName = "ZeroSpeedMode" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2BaseFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_RANGE" );
    model.valueName = "M2BaseFreq" ;
    paramRows.add( model );

    // Motor 2's max-voltage row, like the rows for motors 1, 3 and 4, is filled from lowVolt and
    // not from data. It also reads its range label with the same four-way voltage choice.
    model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_575" );
    }
    model.valueName = "M2MaxVolt" ;
    paramRows.add( model );


    model = new PartTableModel(data.getM2MidFreq1(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_RANGE" );
    model.valueName = "M2MidFreq1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MidVolt1(), 0.0,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_575" );
    }
    model.valueName = "M2MidVolt1" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MidFreq2(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_RANGE" );
    model.valueName = "M2MidFreq2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MidVolt2(), 0.,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_575" );
    }
    model.valueName = "M2MidVolt2" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MinFreq(), 0.,599., 100);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_RANGE" );
    model.valueName = "M2MinFreq" ;
    paramRows.add( model );

    model = new PartTableModel(data.getM2MinVolt(), 0.,vMax, 10 );
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_ITEM" );
    if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE" );
    }
    else if (nameplateVoltage == 460)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_460" );
    }
    else if (nameplateVoltage == 575)
    {
      model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_575" );
    }
    model.valueName = "M2MinVolt" ;
    paramRows.add( model );


    model = new PartTableModel(data.getVfCurveSelect(), 0, 2);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_RANGE" );
    model.valueName = "VfCurveSelect" ;
    paramRows.add( model );

    model = new PartTableModel(data.getAutoAccelDecel(), 0, 4);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_RANGE" );
    model.valueName = "AutoAccelDecel" ;
    paramRows.add( model );

    // This row shows the setting that chose the time bounds earlier in the method. Its range 0 to
    // 1 matches the two branches, where 0 picks the shorter maximum of 600 and 6000 otherwise
    // applies.
    model = new PartTableModel(data.getAccelDecelTime(), 0, 1);
    model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45" );
    model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_ITEM" );
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_RANGE" );
    model.valueName = "AccelDecelTime" ;
    paramRows.add( model );

  // From here the rows follow keys P1_49 and then P1_52 to P1_70, in the order of the add calls.
  model = new PartTableModel(data.getRegenEnergyRest(), 0, 2 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49" );
  model.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_ITEM" );
  model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_RANGE" );
  model.valueName = "RegenEnergyRest" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM2MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_RANGE" );
  model.valueName = "M2MaxOperFreq" ;
  paramRows.add( model );

  // Motors 3 and 4 each repeat one block order: max operating frequency, base frequency, max
  // voltage, mid frequency and voltage 1, mid frequency and voltage 2, then minimum frequency and
  // voltage.
  model = new PartTableModel(data.getM3MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_RANGE" );
  model.valueName = "M3MaxOperFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3BaseFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_RANGE" );
  model.valueName = "M3BaseFreq" ;
  paramRows.add( model );

  model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_575" );
  }
  model.valueName =  "M3MaxVolt" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MidFreq1(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_RANGE" );
  model.valueName = "M3MidFreq1" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MidVolt1(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_575" );
  }
  model.valueName =  "M3MidVolt1" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MidFreq2(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_RANGE" );
  model.valueName = "M3MidFreq2" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MidVolt2(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_575" );
  }
  model.valueName =  "M3MidVolt2" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM3MinFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_RANGE" );
  model.valueName = "M3MinFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM3MinVolt(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_575" );
  }
  model.valueName =  "M3MinVolt" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MaxOperFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_RANGE" );
  model.valueName = "M4MaxOperFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4BaseFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_RANGE" );
  model.valueName = "M4BaseFreq" ;
  paramRows.add( model );

  model = new PartTableModel(lowVolt , 0.0, gsDriveModule.getMaxVoltage().floatValue(), 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_575" );
  }
  model.valueName =  "M4MaxVolt" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MidFreq1(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_RANGE" );
  model.valueName = "M4MidFreq1" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4MidVolt1(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_575" );
  }
  model.valueName =  "M4MidVolt1" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MidFreq2(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_RANGE" );
  model.valueName = "M4MidFreq2" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4MidVolt2(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_575" );
  }
  model.valueName =  "M4MidVolt2" ;
  paramRows.add( model );


  model = new PartTableModel(data.getM4MinFreq(), 0.,599., 100);
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_ITEM" );
  model.range =      ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_RANGE" );
  model.valueName = "M4MinFreq" ;
  paramRows.add( model );

  model = new PartTableModel(data.getM4MinVolt(), 0.,vMax, 10 );
  model.partNumber = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70" );
  model.item =       ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_ITEM" );
  if ((nameplateVoltage == 230) || (nameplateVoltage == 115))
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE" );
  }
  else if (nameplateVoltage == 460)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_460" );
  }
  else if (nameplateVoltage == 575)
  {
    model.range = 	  ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_575" );
  }
  model.valueName =  "M4MinVolt" ;
  paramRows.add( model );



  // The rows from createRows(10) are appended after P1_70, so they always come last in the table.
  paramRows.addAll( PartTableModel.createRows( 10 ) );

  // Now set the rows of the part table model.
  tableModel.setRows( paramRows );
    }

}
