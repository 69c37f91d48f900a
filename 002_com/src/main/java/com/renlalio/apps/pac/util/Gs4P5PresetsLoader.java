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

import unnamed.LegacyNt;
import unnamed.OperatorPair;

// Routes a GS4 configuration data object to the matching table-filling method and
// builds the motor parameter rows.
public class Gs4P5PresetsLoader
{

    /**
     * The data object goes to the first branch whose type it matches. A null, or an object of any
     * other type, matches no branch, so the model is left unchanged.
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
            buildVoltHzItems(table, model, (AdcGs4VoltHzData) sourceData, driveModule);
        }
        else if (sourceData instanceof AdcGs4DigitalData) {
            populateParams(table, model, (AdcGs4DigitalData) sourceData);
        }
        else if (sourceData instanceof AdcGs4AnalogData) {
            buildItems(table, model, (AdcGs4AnalogData) sourceData);
        }
        else if (sourceData instanceof AdcGs4PresetsData) {
            fillTable(table, model, (AdcGs4PresetsData) sourceData);
        }
        else if (sourceData instanceof AdcGs4ProtectionData) {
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
     * Rows are added in parameter order, P0.00 through P0.18, and that order becomes the row order
     * of the model. M1 and M2 rows follow the same pattern, so a change to one motor's row usually
     * needs the same change to the other's.
     */
    public static void fillMotorParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs4MotorData motorData, AdcGsDriveModule driveModule)
    {
        Vector models = new Vector();

        PartTableModel m_Par = new PartTableModel(motorData.getM1MaxOutputVoltage(), 0D, driveModule.getMaxVoltage().floatValue(), 10);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_00");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_00_ITEM_GS4");
        m_Par.range = driveModule.getVoltageRangeStr();
        m_Par.valueName = "M1MaxOutputVoltage";
        models.add(m_Par);

        // An unset rated current falls back to the drive's default
        float ratedCurrent = motorData.getM1RatedCurrent();
        // The fallback applies only when the stored value is exactly zero. M1 is the only motor
        // that gets this fallback: M2 rated current (P0.12) is shown as stored, even when it is
        // zero.
        ratedCurrent = ratedCurrent == 0D ? driveModule.getRatedAmpsDefault().floatValue() : ratedCurrent;
        m_Par = new PartTableModel(ratedCurrent, driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_01");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_01_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_01_RANGE");
        m_Par.valueName = "M1RatedCurrent";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM1BaseFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_02");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_02_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_02_RANGE");
        m_Par.valueName = "M1BaseFrequency";
        // These sixteen names are the same array instance that M2 base frequency (P0.13) uses
        // later. Writing into it changes both rows.
        String range[] = {"P5.00", "P5.01", "P5.02", "P5.03", "P5.04", "P5.05", "P5.06", "P5.07", "P5.08", "P5.09", "P5.10", "P5.11", "P5.12", "P5.13", "P5.14", "P5.15"};
        m_Par.itemNames = range;
        models.add(m_Par);

        // Base speed is derived from the base frequency (P0.02) and the number of poles (P0.09)
        m_Par = new PartTableModel(motorData.getM1BaseSpeed(), 0, 65535);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_03");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_03_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_03_RANGE");
        // The expression reads P0.02 and P0.09, and itemNames on the next line names the same two
        // parameters. Keep both in step when changing either one.
        m_Par.valueRange.setExpression(new OperatorPair(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.02", 100, 4), "P0.09", 4), 3), 1, 2));
        m_Par.itemNames = new String[]{"P0.02", "P0.09"};
        m_Par.valueName = "M1BaseSpeed";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM1MaxFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_04");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_04_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_04_RANGE");
        m_Par.valueName = "M1MaxFrequency";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getTuningSelection(), 0, 2);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_05");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_05_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_05_RANGE");
        m_Par.valueName = "TuningSelection";
        models.add(m_Par);

        // Each maximum times its last argument gives 65535: 65.535 × 1000 for resistance and
        // 655.35 × 100 for horsepower. That matches the 0–65535 bound of the base speed rows.
        m_Par = new PartTableModel(motorData.getM1Resistance(), 0D, 65.535D, 1000);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_06");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_06_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_06_RANGE");
        m_Par.valueName = "M1Resistance";
        models.add(m_Par);

        // No-load current is bounded by the drive's minimum and maximum rated amps, the same
        // limits as rated current.
        m_Par = new PartTableModel(motorData.getM1NoLoadCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_07");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_07_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_07_RANGE");
        m_Par.valueName = "M1NoLoadCurrent";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM1RatedHP(), 0D, 655.35, 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_08");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_08_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_08_RANGE");
        m_Par.valueName = "M1RatedHP";
        models.add(m_Par);

        // One fixed-size list of allowed pole counts (2, 4, 6, 8) is shared by the M1 and M2 pole
        // rows.
        List listOfItems = Arrays.asList(new Integer[]{2, 4, 6, 8});
        m_Par = new PartTableModel(motorData.getM1NumberOfPoles(), listOfItems);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_09");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_09_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_09_RANGE");
        // Pole count is derived from P0.02 and P0.03, so base speed and pole count are each
        // computed from the other plus base frequency. Changing one formula without the other lets
        // the two rows disagree.
        m_Par.valueRange.setExpression(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.02", 100, 4), "P0.03", 4), 3));
        m_Par.itemNames = new String[]{"P0.02", "P0.03"};
        m_Par.valueName = "M1NumberOfPoles";
        models.add(m_Par);

        // Motor selection allows 1 to 2, unlike tuning selection, which allows 0 to 2.
        m_Par = new PartTableModel(motorData.getMotorSelection(), 1, 2);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_10");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_10_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_10_RANGE");
        m_Par.valueName = "MotorSelection";
        models.add(m_Par);

        // Like P0.00, this row takes its range text from the drive module rather than from a
        // resource key, so the text follows the drive's voltage rating.
        m_Par = new PartTableModel(motorData.getM2MaxOutputVoltage(), 0D, driveModule.getMaxVoltage().floatValue(), 10);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_11");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_11_ITEM_GS4");
        m_Par.range = driveModule.getVoltageRangeStr();
        m_Par.valueName = "M2MaxOutputVoltage";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2RatedCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_12");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_12_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_12_RANGE");
        m_Par.valueName = "M2RatedCurrent";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2BaseFrequency(), 0D, driveModule.getMaxFrequency().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_13");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_13_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_13_RANGE");
        m_Par.valueName = "M2BaseFrequency";
        m_Par.itemNames = range;
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2BaseSpeed(), 0, 65535);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_14");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_14_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_14_RANGE");
        // This mirrors M1 base speed, using the M2 parameters P0.13 (base frequency) and P0.18
        // (poles) in place of P0.02 and P0.09.
        m_Par.valueRange.setExpression(new OperatorPair(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.13", 100, 4), "P0.18", 4), 3), 1, 2));
        m_Par.itemNames = new String[]{"P0.13", "P0.18"};
        m_Par.valueName = "M2BaseSpeed";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2Resistance(), 0D, 65.535D, 1000);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_15");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_15_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_15_RANGE");
        m_Par.valueName = "M2Resistance";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2NoLoadCurrent(), driveModule.getMinRatedAmps().floatValue(), driveModule.getMaxRatedAmps().floatValue(), 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_16");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_16_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_16_RANGE");
        m_Par.valueName = "M2NoLoadCurrent";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2RatedHP(), 0D, 655.35, 100);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_17");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_17_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_17_RANGE");
        m_Par.valueName = "M2RatedHP";
        models.add(m_Par);

        m_Par = new PartTableModel(motorData.getM2NumberOfPoles(), listOfItems);
        m_Par.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_18");
        m_Par.item = LegacyNt.getString("apps/uilabels/AdcGsConfig", "P0_18_ITEM_GS4");
        m_Par.range = LegacyNt.getString("apps/uilabels/AdcGsConfig", "GS4_P0_18_RANGE");
        // This mirrors M1 pole count, using P0.13 and P0.14. The names on the next line must match
        // the parameters the expression reads.
        m_Par.valueRange.setExpression(new OperatorPair(120, new OperatorPair(new OperatorPair("P0.13", 100, 4), "P0.14", 4), 3));
        m_Par.itemNames = new String[]{"P0.13", "P0.14"};
        m_Par.valueName = "M2NumberOfPoles";
        models.add(m_Par);

        // The three rows from createRows(3) always come after the nineteen parameter rows.
        models.addAll(PartTableModel.createRows(3));

        // The model takes the whole list in one call, so rows appear only after every parameter
        // row has been built.
        model.setRows(models);
    }

}
