package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4VoltHzData;
import java.util.Vector;
import unnamed.ResourceLoader;

// Builds the parameter items for the GS4 P2 group from the volt/hz data and the drive module,
// then hands the collected list to the table model.
public class Gs4P5PresetsLoader {
  // P2 Volts per hertz

  public static void buildVoltHzItems(JoinedCellsTable table, SortableTableModel2 model, AdcGs4VoltHzData voltHzData, AdcGsDriveModule gs) {
    // Rows go into the model in the order they are added here: P2_00 through P2_29, then the three
    // rows from createRows. Moving a block therefore moves its row.
    Vector rows = new Vector<>();

    // One variable is reused for every row. Each block must build a new PartTableModel before
    // setting its fields, or it would change the row added just before it.
    PartTableModel part;
    double upperLimit;

    // Integer bounds with no fourth argument pick a different constructor overload than the
    // double-bound, four-argument form. Changing 0, 5 to 0.0, 5.0 alone would not compile the same
    // way.
    part = new PartTableModel(voltHzData.getVoltsHzSetting(), 0, 5);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_00_ITEM");
    // The range text is read from the bundle and is separate from the numeric bounds in the
    // constructor. If the bounds change, the matching GS4_P2_xx_RANGE entry has to be updated too.
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_00_RANGE");
    // Each valueName is the getter name for the row without its "get" prefix. Keep the two in step
    // when renaming.
    part.valueName = "VoltsHzSetting";
    rows.add(part);

    part = new PartTableModel(voltHzData.getSlipCompGain(), 0.0, 10.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_01");
    // Only P2_01 to P2_08 and P2_10 use an _ITEM_GS4 key. The other rows use the plain _ITEM key,
    // and each key must exist in the bundle exactly as written.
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

    part = new PartTableModel(voltHzData.getTorqCompFilter(), 0.001, 10.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_03_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_03_RANGE");
    part.valueName = "TorqCompFilter";
    rows.add(part);

    // The limit is 240.0 only when the nameplate voltage is exactly 230. Every other value,
    // including 460 or 0, gives 480.0. It is worked out once here and shared by all six voltage
    // rows below.
    upperLimit = (gs.getNameplateVoltage() == 230) ? 240.0 : 480.0;
    // Frequency rows keep a fixed upper bound of 600.0 whatever the nameplate voltage. Only the
    // voltage rows depend on upperLimit.
    part = new PartTableModel(voltHzData.getM1MidOutFrequency1(), 0.0, 600.0, 100);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_04_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_04_RANGE");
    part.valueName = "M1MidOutFrequency1";
    rows.add(part);

    // This is the first of the six voltage rows capped by upperLimit: P2_05, P2_07, P2_09, P2_13,
    // P2_15 and P2_17.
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

    // Minimum-frequency rows top out at 599.99, one hundredth below the 600.0 used for the
    // mid-point frequency rows.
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

    // This row is bounded by the integers 2 and 15, not by doubles, so it uses the three-argument
    // overload.
    part = new PartTableModel(voltHzData.getCarrierFrequency(), 2, 15);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_10_ITEM_GS4");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_10_RANGE");
    part.valueName = "CarrierFrequency";
    rows.add(part);

    part = new PartTableModel(voltHzData.getControlMode(), 0, 1);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_11");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_11_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_11_RANGE");
    part.valueName = "ControlMode";
    rows.add(part);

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

    part = new PartTableModel(voltHzData.getZeroSpeedSelect(), 0, 2);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_18");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_18_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_18_RANGE");
    part.valueName = "ZeroSpeedSelect";
    rows.add(part);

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

    // This row passes 1000 as the fourth argument, the same as the filter rows. The mid-point
    // frequency and voltage rows pass 100 and 10.
    part = new PartTableModel(voltHzData.getYDSwitchingDelay(), 0.0, 600.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_22");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_22_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_22_RANGE");
    part.valueName = "YDSwitchingDelay";
    rows.add(part);

    part = new PartTableModel(voltHzData.getPowerSaveEnable(), 0, 1);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_23");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_23_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_23_RANGE");
    part.valueName = "PowerSaveEnable";
    rows.add(part);

    // This is one of the few rows whose lower bound is not zero. Its integer bounds run from 10 to
    // 1000.
    part = new PartTableModel(voltHzData.getPowerSaveGain(), 10, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_24");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_24_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_24_RANGE");
    part.valueName = "PowerSaveGain";
    rows.add(part);

    part = new PartTableModel(voltHzData.getSlipCompFilter(), 0.001, 10.0, 1000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_25");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_25_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_25_RANGE");
    part.valueName = "SlipCompFilter";
    rows.add(part);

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

    part = new PartTableModel(voltHzData.getSlipDeviationAction(), 0, 3);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_28");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_28_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_28_RANGE");
    part.valueName = "SlipDeviationAction";
    rows.add(part);

    // The bounds 0 and 10000 are integers, so this row uses the three-argument overload like the
    // other integer rows.
    part = new PartTableModel(voltHzData.getHuntingGain(), 0, 10000);
    part.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_29");
    part.item = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "P2_29_ITEM");
    part.range = ResourceLoader.getBundleString("apps/uilabels/AdcGsConfig", "GS4_P2_29_RANGE");
    part.valueName = "HuntingGain";
    rows.add(part);

    // These rows are added after all the parameter rows, so they always come last.
    rows.addAll(PartTableModel.createRows(3));
    // The model gets the whole list in one call. None of the rows above reach it until this point.
    model.setRows(rows);
  }

}
