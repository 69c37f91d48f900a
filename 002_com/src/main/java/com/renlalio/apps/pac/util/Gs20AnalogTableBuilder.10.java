package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.LegacyNt;

/**
 * Builds tables to edit configuration params of GS20 drives.
 */
public class Gs20AnalogTableBuilder
{
  
  /**
   * Fills the model with one row per GS20 P9 communication parameter, in parameter-number order,
   * then adds ten rows from createRows. The table argument is not read here.
   */
  private static void fillCommParams(JoinedCellsTable table, 
                                     SortableTableModel2 model, 
                                     AdcGs20CommData data)
  {
    // A single row variable is reassigned for each parameter. Every field is set before rows.add,
    // so each added object is complete when it enters the vector.
    Vector rows = new Vector();
    PartTableModel row;
    
    row = new PartTableModel(data.getCommAddress(), 1, 254);
    // Each parameter needs three label keys in the AdcGs20Config bundle: the code itself, the code
    // with _ITEM, and the code with _RANGE. Adding a row without all three keys leaves its labels
    // to whatever getLabel returns for a missing key.
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_00");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_00_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_00_RANGE");
    row.valueName = "CommAddress";
    // P9.00 lists P9.35 in valueNames, and P9.35 lists P9.00 in return. Both also share the 1 to
    // 254 range, so renaming either value name affects the pair.
    row.valueNames = new String[]{"P9.35"};
    rows.add(row);
    
    // Decimal bounds with a trailing count select a different PartTableModel constructor than the
    // integer-bound rows. Changing 4.8 to an int literal changes which overload Java picks.
    row = new PartTableModel(data.getTransmissionSpeed() , 4.8, 115.2, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_01");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_01_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_01_RANGE");
    row.valueName = "TransmissionSpeed";
    rows.add(row);
    
    // P9.02 and P9.93 share the same 0 to 3 integer range.
    row = new PartTableModel(data.getTransmissionFault(), 0, 3);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_02");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_02_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_02_RANGE");
    row.valueName = "TransmissionFault";
    rows.add(row);
    
    // The same double-bound constructor is used for every fractional parameter in this method.
    // Only the trailing count varies between rows.
    row = new PartTableModel(data.getCommTimeout(), 0.0, 100.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_03");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_03_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_03_RANGE");
    row.valueName = "CommTimeout";
    rows.add(row);
    
    row = new PartTableModel(data.getCommProtocol(), 1, 17);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_04");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_04_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_04_RANGE");
    row.valueName = "CommProtocol";
    rows.add(row);
    
    row = new PartTableModel(data.getResponseDelay(), 0.0, 200.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_09");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_09_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_09_RANGE");
    row.valueName = "ResponseDelay";
    rows.add(row);
    
    // P9.33 spans the full unsigned 16-bit range, 0 to 65535.
    row = new PartTableModel(data.getPlcForceZero(), 0, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_33");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_33_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_33_RANGE");
    row.valueName = "PlcForceZero";
    rows.add(row);

    row = new PartTableModel(data.getPlcAddress(), 1, 254);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_35");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_35_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_35_RANGE");
    row.valueName = "PlcAddress";
    // This is the counterpart of the P9.00 row, which names P9.35 in its own valueNames.
    row.valueNames = new String[]{"P9.00"};
    rows.add(row);
    
    row = new PartTableModel(data.getEnetIpFault(), 0, 3);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_93");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_93_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_93_RANGE");
    row.valueName = "EnetIpFault";
    rows.add(row);
    
    // P9.94 accepts only 0 or 1.
    row = new PartTableModel(data.getEnetIpTimeout(), 0, 1);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_94");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_94_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_94_RANGE");
    row.valueName = "EnetIpTimeout";
    rows.add(row);
    
    // P9.95 has a lower bound of 0.1 rather than 0.
    row = new PartTableModel(data.getEnetIpTimeoutDuration(), 0.1, 60.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_95");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_95_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P9_95_RANGE");
    row.valueName = "EnetIpTimeoutDuration";
    rows.add(row);
    
    // Ten rows from createRows follow the 11 parameter rows, giving 21 in total. The parameter
    // rows occupy indices 0 to 10.
    rows.addAll(PartTableModel.createRows(10));
    
    // The whole row list is handed to the model in one call, and only after every row has been
    // built.
    model.setRows(rows);
  }
  
  
  
  
  
  /**
   * Fills the model with the GS20 P10 encoder and control parameters. The P10.52 maximum and range
   * label are taken from the drive module's nameplate voltage.
   */
  private static void fillEncoderParams(JoinedCellsTable table, 
                                        SortableTableModel2 model, 
                                        AdcGs20SpeedData data,
                                        AdcGsDriveModule module)
       
  {
    Vector rows = new Vector();
    PartTableModel row;
    
    data.getInjectMag();
    
    // This one fixed-size list of 0 and 5 is passed in place of numeric bounds for P10.00, P10.02
    // and P10.16. All three rows receive the same list instance.
    List<Integer> zeroFiveList = Arrays.asList(new Integer[]{0,5});
    
    row = new PartTableModel(data.getEncoderType(), zeroFiveList);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_00");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_00_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_00_RANGE");
    row.valueName = "EncoderType";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderPulseRev(), 1, 20000);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_01");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_01_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_01_RANGE");
    row.valueName = "EncoderPulseRev";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderInputType(), zeroFiveList);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_02");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_02_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_02_RANGE");
    row.valueName = "EncoderInputType";
    rows.add(row);
    
    // The four gear ratio rows, P10.04 to P10.07, start at 1, not 0. The electronic gear rows
    // P10.17 and P10.18 follow the same rule.
    row = new PartTableModel(data.getGearLoadA1(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_04");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_04_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_04_RANGE");
    row.valueName = "GearLoadA1";
    rows.add(row);
    
    row = new PartTableModel(data.getGearMotorB1(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_05");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_05_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_05_RANGE");
    row.valueName = "GearMotorB1";
    rows.add(row);
    
    row = new PartTableModel(data.getGearLoadA2(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_06");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_06_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_06_RANGE");
    row.valueName = "GearLoadA2";
    rows.add(row);
    
    row = new PartTableModel(data.getGearMotorB2(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_07");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_07_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_07_RANGE");
    row.valueName = "GearMotorB2";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallLev(), 0, 120);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_10");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_10_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_10_RANGE");
    row.valueName = "EncoderStallLev";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallTime(), 0.0, 2.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_11");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_11_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_11_RANGE");
    row.valueName = "EncoderStallTime";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallAct(), 0, 2);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_12");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_12_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_12_RANGE");
    row.valueName = "EncoderStallAct";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderSliprange(), 0, 50);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_13");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_13_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_13_RANGE");
    row.valueName = "EncoderSliprange";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderSlipTime(), 0.0, 10.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_14");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_14_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_14_RANGE");
    row.valueName = "EncoderSlipTime";
    rows.add(row);
    
    row = new PartTableModel(data.getEncoderStallSlipErr(), 0, 2);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_15");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_15_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_15_RANGE");
    row.valueName = "EncoderStallSlipErr";
    rows.add(row);
    
    row = new PartTableModel(data.getPulseInputSet(), zeroFiveList);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_16");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_16_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_16_RANGE");
    row.valueName = "PulseInputSet";
    rows.add(row);
    
    row = new PartTableModel(data.getElecGearA(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_17");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_17_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_17_RANGE");
    row.valueName = "ElecGearA";
    rows.add(row);
    
    row = new PartTableModel(data.getElecGearB(), 1, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_18");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_18_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_18_RANGE");
    row.valueName = "ElecGearB";
    rows.add(row);
    
    // Unlike the gear rows, P10.21 and P10.24 allow 0 as the lower bound.
    row = new PartTableModel(data.getPulseInputSpeedPg2(), 0, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_21");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_21_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_21_RANGE");
    row.valueName = "PulseInputSpeedPg2";
    rows.add(row);
    
    row = new PartTableModel(data.getFocTqcFuncCtrl(), 0, 65535);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_24");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_24_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_24_RANGE");
    row.valueName = "FocTqcFuncCtrl";
    rows.add(row);
    
    // P10.25 has a lower bound of 20.0.
    row = new PartTableModel(data.getFocBwidthSpdObsrv(), 20.0, 100.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_25");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_25_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_25_RANGE");
    row.valueName = "FocBwidthSpdObsrv";
    rows.add(row);
    
    row = new PartTableModel(data.getFocMinStatorFreq(), 0.0, 10.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_26");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_26_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_26_RANGE");
    row.valueName = "FocMinStatorFreq";
    rows.add(row);
    
    row = new PartTableModel(data.getFocLowPassFilterTime(), 1, 1000);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_27");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_27_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_27_RANGE");
    row.valueName = "FocLowPassFilterTime";
    rows.add(row);
    
    // P10.28 has a lower bound of 33.
    row = new PartTableModel(data.getGainExcitationRiseTime(), 33, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_28");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_28_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_28_RANGE");
    row.valueName = "GainExcitationRiseTime";
    rows.add(row);
    
    // This row and the P10.32 to P10.39 rows pass 100 as the trailing argument, while most decimal
    // rows pass 10.
    row = new PartTableModel(data.getUpperLimitFreqDev(), 0.0, 200.0, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_29");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_29_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_29_RANGE");
    row.valueName = "UpperLimitFreqDev";
    rows.add(row);
    
    row = new PartTableModel(data.getIfCurrentCmd(), 0, 150);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_31");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_31_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_31_RANGE");
    row.valueName = "IfCurrentCmd";
    rows.add(row);
    
    row = new PartTableModel(data.getPmSpeedEstBwidth(), 0.0, 600.0, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_32");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_32_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_32_RANGE");
    row.valueName = "PmSpeedEstBwidth";
    rows.add(row);
    
    // Here 655.35 times 100 equals 65535, the same top bound used by the integer rows such as
    // P10.04.
    row = new PartTableModel(data.getSpdEstLpassGain(), 0.0, 655.35, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_34");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_34_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_34_RANGE");
    row.valueName = "SpdEstLpassGain";
    rows.add(row);
    
    row = new PartTableModel(data.getAmrKpGain(), 0.0, 3.0, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_35");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_35_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_35_RANGE");
    row.valueName = "AmrKpGain";
    rows.add(row);
    
    row = new PartTableModel(data.getAmrKiGain(), 0.0, 3.0, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_36");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_36_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_36_RANGE");
    row.valueName = "AmrKiGain";
    rows.add(row);
    
    row = new PartTableModel(data.getFreqSwitchIfPm(), 0.0, 599.0, 100);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_39");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_39_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_39_RANGE");
    row.valueName = "FreqSwitchIfPm";
    rows.add(row);
    
    row = new PartTableModel(data.getAngleDetectPulse(), 0.0, 3.0, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_42");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_42_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_42_RANGE");
    row.valueName = "AngleDetectPulse";
    rows.add(row);
    
    // P10.49 is the only row that passes 1000 as the trailing argument.
    row = new PartTableModel(data.getZeroVoltStartup(), 0.0, 60.0, 1000);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_49");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_49_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_49_RANGE");
    row.valueName = "ZeroVoltStartup";
    rows.add(row);
    
    row = new PartTableModel(data.getInjectFreq(), 0, 1200);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_51");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_51_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_51_RANGE");
    row.valueName = "InjectFreq";
    rows.add(row);
    
    
    //Max limit and range label of P10.52 depend on the drive's nameplate voltage
    double injectMagValueMax = 200;
    // The nameplate voltage is compared by exact integer match, so only 115, 230, 460 and 575 have
    // specific handling below.
    int driveVoltage = module.getNameplateVoltage();
    
    //check if 230 or 115 voltage
    if( (driveVoltage == 230) || (driveVoltage == 115) )
    {
      // For 230 V and 115 V drives the P10.52 maximum drops from 200 to 100. All other voltages
      // keep the 200 default.
      injectMagValueMax = 100;
    }
    
    // The injectMagValueMax computed above must be final before this row is built, because the
    // maximum is passed into the constructor here.
    row = new PartTableModel(data.getInjectMag(), 0.0, injectMagValueMax, 10);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_52");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_52_ITEM");
    
    // The range label follows the same voltage split as the maximum. 230 V and 115 V use the plain
    // P10_52_RANGE key, while 460 V and 575 V have their own keys. Any other voltage leaves
    // row.range unassigned here, yet the maximum stays at 200.
    if( (driveVoltage == 230) || (driveVoltage == 115) )
    {
      row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_52_RANGE");
    }
    else if(driveVoltage == 460)
    {
      row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_52_460_RANGE");
    }
    else if(driveVoltage == 575)
    {
      row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_52_575_RANGE");
    }
    
    // The value name is set after the voltage branches, so it applies whichever range label was
    // chosen.
    row.valueName = "InjectMag";
    rows.add(row);
    
    row = new PartTableModel(data.getAngleDetectMethod(), 0, 3);
    row.partNumber = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_53");
    row.item = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_53_ITEM");
    row.range = LegacyNt.getLabel("apps/uilabels/AdcGs20Config", "P10_53_RANGE");
    row.valueName = "AngleDetectMethod";
    rows.add(row);
    
    // Ten rows from createRows are appended after the 34 parameter rows, giving 44 in total.
    // Parameter rows must be added first so they keep indices 0 to 33.
    rows.addAll(PartTableModel.createRows(10));
    
    // The model receives the completed list, including the voltage-dependent P10.52 row.
    model.setRows(rows);
  }
  
  
  
}
