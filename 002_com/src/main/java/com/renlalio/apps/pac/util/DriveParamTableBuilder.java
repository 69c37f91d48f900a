/*
 * Builds the rows of a drive-parameter editing table for one group of settings. fillTable checks
 * the runtime type of the data object and hands it to the matching builder. Each builder makes one
 * PartTableModel per parameter, starting from the value returned by a data getter plus either a
 * numeric min/max pair or an explicit list of allowed values. It fills the row's labels from the
 * AdcGsConfig resource bundle and ties some rows to others through strings holding parameter codes
 * such as "P0.03". Each builder appends blank padding rows and ends with one model.setRows call;
 * only the digital builder also changes the table itself, by registering a joined cell. Every
 * method is static and no state is kept between calls.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.OperatorPair;
import unnamed.ResourceLoader;

/**
 * Stateless holder of static row builders; it has no fields, and every call builds a fresh Vector
 * of rows.
 */
public class DriveParamTableBuilder
{
   /**
    * Entry point that picks a builder by the runtime class of data; the first instanceof test that
    * matches wins. If data is null or matches none of the nine types, no branch runs and the model
    * is left unchanged. module is only read on the motor branch, so the other groups do not depend
    * on it being non-null.
    */
   public static void fillTable(JoinedCellsTable table,SortableTableModel2 model,Copyable data,AdcGsDriveModule module){
      // Only the motor builder receives module, because its voltage choices and rated-amps limits
      // come from the drive module rather than from fixed constants.
      if(data instanceof AdcGsMotorData)addMotorRows(table,model,(AdcGsMotorData)data,module);
      else if(data instanceof AdcGsRampsData)addRampsRows(table,model,(AdcGsRampsData)data);
      else if(data instanceof AdcGsVoltHzData)addVoltHzRows(table,model,(AdcGsVoltHzData)data);
      else if(data instanceof AdcGsDigitalData)addDigitalRows(table,model,(AdcGsDigitalData)data);
      else if(data instanceof AdcGsAnalogData)addAnalogRows(table,model,(AdcGsAnalogData)data);
      else if(data instanceof AdcGsPresetsData)addPresetsRows(table,model,(AdcGsPresetsData)data);
      else if(data instanceof AdcGsProtectionData)addProtectionRows(table,model,(AdcGsProtectionData)data);
      else if(data instanceof AdcGsPidData)addPidRows(table,model,(AdcGsPidData)data);
      else if(data instanceof AdcGsDisplayData)addDisplayRows(table,model,(AdcGsDisplayData)data);
   }

   /**
    * Builds the five P0 motor rows. Voltage and rated amps take their limits from module, while
    * the other three rows use constants. module must be non-null here, since its getters are
    * called directly.
    */
   public static void addMotorRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsMotorData data,AdcGsDriveModule module){
      // A raw Vector collects the rows in display order; the same order is what model.setRows
      // receives at the end.
      Vector rows=new Vector();
      PartTableModel row;

      // Voltage is chosen from the module's voltage list instead of a min/max range, so the
      // allowed values follow whichever module is passed in.
      row=new PartTableModel(data.getVoltage(),module.getVoltageList());
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P0_00_RANGE");
      // The lower bound is given as a parameter code string, "P2.05", rather than a number. The
      // VoltHz builder gives the P2_07 row the same string as its upper bound.
      row.valueRange.setLowerBound("P2.05");
      row.valueName="Voltage";
      rows.add(row);

      // The module's min and max rated amps are unboxed with floatValue(), so a null return from
      // either getter throws a NullPointerException before the row exists.
      row=new PartTableModel(data.getRatedAmps(),module.getMinRatedAmps().floatValue(),module.getMaxRatedAmps().floatValue());
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P0_01_RANGE");
      row.valueName="RatedAmps";
      rows.add(row);

      // Base frequency is restricted to a three-entry list of allowed values (50, 60, 400) rather
      // than a continuous range.
      row=new PartTableModel(data.getBaseFrequency(),Arrays.asList(new Integer[]{50,60,400}));
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P0_02_RANGE");
      row.valueName="BaseFrequency";
      // One array instance is shared by the P0_02, P0_03 and P0_04 rows, so changing its contents
      // through any of those rows changes all three. Its codes name the four P5 rows built in
      // addPresetsRows, whose upper bounds in turn refer back to "P0.02".
      String[] presetParams=new String[]{"P5.00","P5.01","P5.02","P5.03"};
      row.itemNames=presetParams;
      rows.add(row);

      // Base RPM and max RPM share the same constant limits, 375 to 9999. Their ordering is
      // enforced instead through the cross-bounds set just below.
      row=new PartTableModel(data.getBaseRpm(),375,9999);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P0_03_RANGE");
      // Paired with the next row: this row's upper bound points at "P0.04" (max RPM), and that
      // row's lower bound points at "P0.03" (base RPM), so each row limits the other.
      row.valueRange.setUpperBound("P0.04");
      row.valueName="BaseRpm";
      row.itemNames=presetParams;
      rows.add(row);

      row=new PartTableModel(data.getMaxRpm(),375,9999);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_04");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P0_04_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P0_04_RANGE");
      row.valueRange.setLowerBound("P0.03");
      row.valueName="MaxRpm";
      row.itemNames=presetParams;
      rows.add(row);

      // Ten blank padding rows follow the five parameter rows, so this model ends with fifteen
      // rows.
      rows.addAll(PartTableModel.createRows(10));
      // The assembled vector is handed to the model in one call, after all rows and bounds are
      // set.
      model.setRows(rows);
   }

   /**
    * Builds the P1 ramp and DC-injection rows from constant limits. Keys jump from P1_12 to P1_17
    * and then to P1_19, so only these codes get rows. Integer limits such as 0,1 and decimal
    * limits such as 0.1,600.0 choose different PartTableModel constructors, which matters for how
    * the value is typed.
    */
   public static void addRampsRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsRampsData data){
      Vector rows=new Vector();
      PartTableModel row;

      // Here 0 and 1 are just the two ends of the range, so the row accepts either integer.
      row=new PartTableModel(data.getStopMethods(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_00_RANGE");
      row.valueName="StopMethods";
      rows.add(row);

      // Acceleration and deceleration times 1 and 2 all use the same 0.1 to 600.0 range. The lower
      // end is 0.1, not 0, so zero is outside the range.
      row=new PartTableModel(data.getAccelTime1(),0.1,600.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_01_RANGE");
      row.valueName="AccelTime1";
      rows.add(row);

      row=new PartTableModel(data.getDecelTime1(),0.1,600.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_02_RANGE");
      row.valueName="DecelTime1";
      rows.add(row);

      // Both S-curve rows are integer ranges from 0 to 7.
      row=new PartTableModel(data.getAccelSCurve(),0,7);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_03_RANGE");
      row.valueName="AccelSCurve";
      rows.add(row);

      row=new PartTableModel(data.getDecelSCurve(),0,7);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_04");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_04_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_04_RANGE");
      row.valueName="DecelSCurve";
      rows.add(row);

      row=new PartTableModel(data.getAccelTime2(),0.1,600.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_05");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_05_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_05_RANGE");
      row.valueName="AccelTime2";
      rows.add(row);

      row=new PartTableModel(data.getDecelTime2(),0.1,600.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_06");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_06_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_06_RANGE");
      row.valueName="DecelTime2";
      rows.add(row);

      row=new PartTableModel(data.getDecelTime2Sel(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_07");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_07_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_07_RANGE");
      row.valueName="DecelTime2Sel";
      rows.add(row);

      // The transition frequency rows and the three skip-frequency rows all use 0.0 to 400.0, the
      // same ceiling as the preset speed rows.
      row=new PartTableModel(data.getAccelTrans(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_08");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_08_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_08_RANGE");
      row.valueName="AccelTrans";
      rows.add(row);

      row=new PartTableModel(data.getDecelTrans(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_09");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_09_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_09_RANGE");
      row.valueName="DecelTrans";
      rows.add(row);

      row=new PartTableModel(data.getSkipFrequency1(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_10");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_10_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_10_RANGE");
      row.valueName="SkipFrequency1";
      rows.add(row);

      row=new PartTableModel(data.getSkipFrequency2(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_11");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_11_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_11_RANGE");
      row.valueName="SkipFrequency2";
      rows.add(row);

      row=new PartTableModel(data.getSkipFrequency3(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_12");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_12_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_12_RANGE");
      row.valueName="SkipFrequency3";
      rows.add(row);

      // Skip band row for key P1_17, with a range of 0.0 to 20.0; the keys in between have no
      // rows.
      row=new PartTableModel(data.getSkipFreqBand(),0.0,20.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_17");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_17_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_17_RANGE");
      row.valueName="SkipFreqBand";
      rows.add(row);

      // DC injection voltage is an integer range, 0 to 30, while the three timing and frequency
      // rows after it use decimal ranges.
      row=new PartTableModel(data.getDcInjVoltage(),0,30);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_19");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_19_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_19_RANGE");
      row.valueName="DcInjVoltage";
      rows.add(row);

      row=new PartTableModel(data.getDcInjStartSec(),0.0,5.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_20");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_20_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_20_RANGE");
      row.valueName="DcInjStartSec";
      rows.add(row);

      row=new PartTableModel(data.getDcInjStopSec(),0.0,25.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_21");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_21_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_21_RANGE");
      row.valueName="DcInjStopSec";
      rows.add(row);

      row=new PartTableModel(data.getDcInjStartHz(),0.0,60.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_22");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P1_22_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P1_22_RANGE");
      row.valueName="DcInjStartHz";
      rows.add(row);

      // This builder pads with five blank rows instead of ten, so it yields 17 parameter rows plus
      // 5, for 22 in total.
      rows.addAll(PartTableModel.createRows(5));
      model.setRows(rows);
   }

   /**
    * Builds the P2 volts-per-hertz rows (P2_02 is skipped). The four mid-point rows are enabled or
    * disabled from the V/Hz setting value read when the table is built, and two pairs of them
    * bound each other.
    */
   public static void addVoltHzRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsVoltHzData data){
      Vector rows=new Vector();
      PartTableModel row;

      // The value of this row, from 0 to 3, decides below whether the four mid-point rows are
      // editable.
      row=new PartTableModel(data.getVoltsHzSetting(),0,3);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_00_RANGE");
      row.valueName="VoltsHzSetting";
      rows.add(row);

      row=new PartTableModel(data.getSlipComp(),0.0,10.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_01_RANGE");
      row.valueName="SlipComp";
      rows.add(row);

      row=new PartTableModel(data.getManualTorqBoost(),0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_03_RANGE");
      row.valueName="ManualTorqBoost";
      rows.add(row);

      // Mid-point frequency (P2_04) has a lower bound at "P2.06", and the P2_06 row below has an
      // upper bound at "P2.04", so the two rows limit each other.
      row=new PartTableModel(data.getMidPointFreq(),0.1,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_04");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_04_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_04_RANGE");
      row.valueRange.setLowerBound("P2.06");
      row.valueName="MidPointFreq";
      // The enabled flag is computed once, here, from getVoltsHzSetting(). For example, a setting
      // of 1 gives false and 3 gives true, and nothing in this builder recomputes it if the
      // setting changes later.
      row.setEnabled(data.getVoltsHzSetting()==3);
      rows.add(row);

      // MidPointVolts gets no bound string of its own, but the P2_07 row and the motor Voltage row
      // both name "P2.05" as one of their bounds.
      row=new PartTableModel(data.getMidPointVolts(),2.0,255.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_05");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_05_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_05_RANGE");
      row.valueName="MidPointVolts";
      row.setEnabled(data.getVoltsHzSetting()==3);
      rows.add(row);

      row=new PartTableModel(data.getMidOutputFreq(),1.0,20.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_06");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_06_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_06_RANGE");
      row.valueRange.setUpperBound("P2.04");
      row.valueName="MidOutputFreq";
      row.setEnabled(data.getVoltsHzSetting()==3);
      rows.add(row);

      // Upper bound "P2.05" ties this row to the mid-point volts row. Here setEnabled is called
      // before valueName is set, the reverse of the other three mid-point rows; both are plain
      // assignments on the row.
      row=new PartTableModel(data.getMidOutputVolts(),2.0,50.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_07");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_07_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_07_RANGE");
      row.valueRange.setUpperBound("P2.05");
      row.setEnabled(data.getVoltsHzSetting()==3);
      row.valueName="MidOutputVolts";
      rows.add(row);

      // Carrier frequency is an integer range from 3 to 10 and is always enabled, unlike the
      // mid-point rows before it.
      row=new PartTableModel(data.getPwmCarrierFreq(),3,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_08");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P2_08_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P2_08_RANGE");
      row.valueName="PwmCarrierFreq";
      rows.add(row);

      // Ten blank padding rows follow the nine parameter rows.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds the P3 digital I/O rows. This is the only builder that changes the table: it registers
    * one joined cell after the DI3 and DI4 rows, which sit at row indices 2 and 3.
    */
   public static void addDigitalRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsDigitalData data){
      Vector rows=new Vector();
      PartTableModel row;

      // Command source is an integer range from 0 to 4; the input-terminal row after it uses 0 to
      // 2.
      row=new PartTableModel(data.getSrcOfOpCmd(),0,4);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_00_RANGE");
      row.valueName="SrcOfOpCmd";
      rows.add(row);

      row=new PartTableModel(data.getInputTerm(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_01_RANGE");
      row.valueName="InputTerm";
      rows.add(row);

      // DI3 and DI4 share the same 14-value list, which skips 5 through 8 and ends with 99. Each
      // row gets its own list built by Arrays.asList, so the two lists are separate objects.
      row=new PartTableModel(data.getInputTermDI3(),Arrays.asList(new Integer[]{0,1,2,3,4,9,10,11,12,13,14,15,16,99}));
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_02_RANGE");
      row.valueName="InputTermDI3";
      // valueNames points each of the two terminal rows at the other's code: DI3 names "P3.03" and
      // DI4 names "P3.02".
      row.valueNames=new String[]{"P3.03"};
      // userData holds 99, the same number that ends the allowed-values list for this row and the
      // next.
      row.userData=new Integer(99);
      rows.add(row);

      row=new PartTableModel(data.getInputTermDI4(),Arrays.asList(new Integer[]{0,1,2,3,4,9,10,11,12,13,14,15,16,99}));
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_03_RANGE");
      row.valueName="InputTermDI4";
      row.valueNames=new String[]{"P3.02"};
      row.userData=new Integer(99);
      rows.add(row);

      // The span is added only after both terminal rows exist in rows. Its numbers are given as
      // written, and the table keeps the span independently of the model rows.
      table.addJoinedCell(new CellSpan2(2,3,2,1));

      row=new PartTableModel(data.getOutputTermDO1(),0,9);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_11");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_11_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_11_RANGE");
      row.valueName="OutputTermDO1";
      rows.add(row);

      // Keys jump from P3_03 to P3_11 and then to P3_16, so only these output and desired-value
      // codes get rows.
      row=new PartTableModel(data.getDesiredFreq1(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_16");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_16_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_16_RANGE");
      row.valueName="DesiredFreq1";
      rows.add(row);

      row=new PartTableModel(data.getDesiredAmps1(),0.0,10.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_17");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P3_17_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P3_17_RANGE");
      // The upper bound "P0.01" refers to the motor rated-amps code. The constant 10.0 above is
      // the static range, and this row also carries a bound that names that code.
      row.valueRange.setUpperBound("P0.01");
      row.valueName="DesiredAmps1";
      rows.add(row);

      // Ten blank padding rows after the seven parameter rows.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds the six P4 analog-input rows, all with constant limits and no cross-row bounds.
    */
   public static void addAnalogRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsAnalogData data){
      Vector rows=new Vector();
      PartTableModel row;

      row=new PartTableModel(data.getSrcOfFreqCmd(),0,5);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_00_RANGE");
      row.valueName="SrcOfFreqCmd";
      rows.add(row);

      row=new PartTableModel(data.getAnalogInputOffset(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_01_RANGE");
      row.valueName="AnalogInputOffset";
      rows.add(row);

      // Offset and gain percentages are decimal ranges, 0.0 to 100.0 and 0.0 to 300.0, while the
      // neighbouring mode rows are integer ranges.
      row=new PartTableModel(data.getAnalogInputOffsetPct(),0.0,100.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_02_RANGE");
      row.valueName="AnalogInputOffsetPct";
      rows.add(row);

      row=new PartTableModel(data.getAnalogInputGainPct(),0.0,300.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_03_RANGE");
      row.valueName="AnalogInputGainPct";
      rows.add(row);

      // A 0 to 1 integer range, so the row takes only the two values 0 and 1.
      row=new PartTableModel(data.getAnalogInputReverseMotionEnable(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_04");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_04_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_04_RANGE");
      row.valueName="AnalogInputReverseMotionEnable";
      rows.add(row);

      row=new PartTableModel(data.getLossOfACI(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_05");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P4_05_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P4_05_RANGE");
      row.valueName="LossOfACI";
      rows.add(row);

      // Ten blank padding rows after the six parameter rows.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds the P5 jog and multi-speed rows. These are the only rows built with the four-argument
    * constructor, and each takes an OperatorPair upper bound based on the "P0.02" code instead of
    * a plain code string.
    */
   public static void addPresetsRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsPresetsData data){
      Vector rows=new Vector();
      PartTableModel row;

      // The fourth argument, 10, is passed as written to the constructor, and all four preset rows
      // use the same value.
      row=new PartTableModel(data.getJogFreq(),0.0,400.0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P5_00_RANGE");
      // The upper bound is an OperatorPair built from "P0.02" with 10 and 3, rather than a bare
      // code string like the bounds in the other builders. All four rows in this method use the
      // same arguments.
      row.valueRange.setUpperBound(new OperatorPair("P0.02",10,3));
      row.valueName="JogFreq";
      rows.add(row);

      row=new PartTableModel(data.getMultiSpeed1(),0.0,400.0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P5_01_RANGE");
      row.valueRange.setUpperBound(new OperatorPair("P0.02",10,3));
      row.valueName="MultiSpeed1";
      rows.add(row);

      row=new PartTableModel(data.getMultiSpeed2(),0.0,400.0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P5_02_RANGE");
      row.valueRange.setUpperBound(new OperatorPair("P0.02",10,3));
      row.valueName="MultiSpeed2";
      rows.add(row);

      row=new PartTableModel(data.getMultiSpeed3(),0.0,400.0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P5_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P5_03_RANGE");
      row.valueRange.setUpperBound(new OperatorPair("P0.02",10,3));
      row.valueName="MultiSpeed3";
      rows.add(row);


      // Ten blank padding rows after the four preset rows.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds the P6 protection rows. It uses integer ranges, decimal ranges, one shared list of
    * discrete values, and one pair of rows that bound each other; keys jump from P6_16 to P6_30.
    */
   public static void addProtectionRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsProtectionData data){
      Vector rows=new Vector();
      PartTableModel row;

      // Thermal overload is an integer range from 0 to 2.
      row=new PartTableModel(data.getThermalOload(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_00_RANGE");
      row.valueName="ThermalOload";
      rows.add(row);

      row=new PartTableModel(data.getAutoRestartFlt(),0,10);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_01_RANGE");
      row.valueName="AutoRestartFlt";
      rows.add(row);

      row=new PartTableModel(data.getMomPowerLoss(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_02");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_02_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_02_RANGE");
      row.valueName="MomPowerLoss";
      rows.add(row);

      row=new PartTableModel(data.getReverseInhibit(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_03");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_03_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_03_RANGE");
      row.valueName="ReverseInhibit";
      rows.add(row);

      row=new PartTableModel(data.getAutoVoltageReg(),0,3);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_04");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_04_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_04_RANGE");
      row.valueName="AutoVoltageReg";
      rows.add(row);

      row=new PartTableModel(data.getOvVoltProtect(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_05");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_05_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_05_RANGE");
      row.valueName="OvVoltProtect";
      rows.add(row);

      row=new PartTableModel(data.getAutoAccelDecel(),0,4);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_06");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_06_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_06_RANGE");
      row.valueName="AutoAccelDecel";
      rows.add(row);

      row=new PartTableModel(data.getOvTorqDetMode(),0,2);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_07");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_07_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_07_RANGE");
      row.valueName="OvTorqDetMode";
      rows.add(row);

      // Over-torque detection level and speed-search current both use the integer range 30 to 200.
      row=new PartTableModel(data.getOvTorqDetLev(),30,200);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_08");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_08_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_08_RANGE");
      row.valueName="OvTorqDetLev";
      rows.add(row);

      row=new PartTableModel(data.getOvTorqDetTime(),0.1,10.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_09");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_09_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_09_RANGE");
      row.valueName="OvTorqDetTime";
      rows.add(row);

      // allowed values: 0, or 20 through 200
      List<Integer> ovAmpValues=new ArrayList<>();
      // 0 is added first so it heads the list, and the loop then adds 20 through 200 in order.
      // That gives 1 + 181 = 182 entries, with 1 to 19 left out.
      ovAmpValues.add(0);
      for(int i=20;i<=200;i++)ovAmpValues.add(i);

      // This constructor takes the list plus true, which sets it apart from the two-argument list
      // form used in the motor, digital and display builders. The same list instance is passed to
      // this row and the next.
      row=new PartTableModel(data.getOvAmpPrevAcc(),ovAmpValues,true);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_10");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_10_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_10_RANGE");
      row.valueName="OvAmpPrevAcc";
      rows.add(row);

      // Shares ovAmpValues with the previous row, so any later change to that list would be
      // visible through both rows.
      row=new PartTableModel(data.getOvAmpPrevOper(),ovAmpValues,true);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_11");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_11_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_11_RANGE");
      row.valueName="OvAmpPrevOper";
      rows.add(row);

      // Both loss and base-block times start at 0.3 rather than 0 and end at 5.0.
      row=new PartTableModel(data.getMaxPwrLossSec(),0.3,5.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_12");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_12_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_12_RANGE");
      row.valueName="MaxPwrLossSec";
      rows.add(row);

      row=new PartTableModel(data.getBaseBlockSec(),0.3,5.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_13");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_13_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_13_RANGE");
      row.valueName="BaseBlockSec";
      rows.add(row);

      row=new PartTableModel(data.getSpdSearchAmpPct(),30,200);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_14");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_14_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_14_RANGE");
      row.valueName="SpdSearchAmpPct";
      rows.add(row);

      // The upper output limit starts at 0.1 and has a lower bound at "P6.16"; the next row has an
      // upper bound at "P6.15", so the lower limit cannot go above the upper one.
      row=new PartTableModel(data.getUpLimOutFreq(),0.1,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_15");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_15_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_15_RANGE");
      row.valueRange.setLowerBound("P6.16");
      row.valueName="UpLimOutFreq";
      rows.add(row);

      // The lower output limit starts at 0.0 rather than 0.1, so only this one of the two rows
      // accepts zero.
      row=new PartTableModel(data.getLowLimOutFreq(),0.0,400.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_16");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_16_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_16_RANGE");
      row.valueRange.setUpperBound("P6.15");
      row.valueName="LowLimOutFreq";
      rows.add(row);


      // Line-start lockout is a 0 to 1 integer range, filed under key P6_30, after the P6_16 row.
      row=new PartTableModel(data.getStartUpLineLockout(),0,1);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_30");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P6_30_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P6_30_RANGE");
      row.valueName="StartUpLineLockout";
      rows.add(row);


      // Ten blank padding rows after the eighteen parameter rows.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds no parameter rows: data is accepted but never read. The model receives only blank
    * padding rows.
    */
   public static void addPidRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsPidData data){
      Vector rows=new Vector();

      // The ten padding rows are the whole content of this model.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

   /**
    * Builds the two P8 display rows, one chosen from a list of allowed values and one from a
    * decimal range.
    */
   public static void addDisplayRows(JoinedCellsTable table,SortableTableModel2 model,AdcGsDisplayData data){
      Vector rows=new Vector();
      PartTableModel row;

      // The display function takes only the eight listed values, 0 to 6 and then 9, so 7 and 8 are
      // not offered.
      row=new PartTableModel(data.getUserDefinedDisplayFunction(),Arrays.asList(new Integer[]{0,1,2,3,4,5,6,9}));
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P8_00");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P8_00_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P8_00_RANGE");
      row.valueName="UserDefinedDisplayFunction";
      rows.add(row);

      // The scale factor is a decimal range from 0.1 to 160.0, so zero is below the range.
      row=new PartTableModel(data.getFrequencyScaleFactor(),0.1,160.0);
      row.partNumber=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P8_01");
      row.item=ResourceLoader.getString("apps/uilabels/AdcGsConfig","P8_01_ITEM");
      row.range=ResourceLoader.getString("apps/uilabels/AdcGsConfig","GS1_P8_01_RANGE");
      row.valueName="FrequencyScaleFactor";
      rows.add(row);

      // Ten blank padding rows after the two display rows, then one setRows call, as in the other
      // builders.
      rows.addAll(PartTableModel.createRows(10));
      model.setRows(rows);
   }

}
