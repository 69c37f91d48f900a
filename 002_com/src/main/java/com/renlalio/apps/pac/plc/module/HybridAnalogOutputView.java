/*
 * Adds output-format and decimal-place columns to an analog output module's stop-value table and
 * writes their edited values back into the change map. Both columns are registered through
 * addIntMapping and read back by the same header names. A column skipped because the module's
 * array was null or empty therefore reads back as null.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;

import java.util.HashMap;

import unnamed.EditableTable;

public class HybridAnalogOutputView extends AnalogOutputModulePanel {

    public HybridAnalogOutputView(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener dialog, boolean newFlag) {
        super(plc, module, dialog, newFlag);
    }

    @Override
    protected void configureStopValues(EditableTable table) {
        // Assumes the panel was built for a HybridAnalogOutputModule; any other module type fails
        // this cast.
        HybridAnalogOutputModule hybridModule = (HybridAnalogOutputModule)getIoModule();

        addIntMapping(table, hybridModule.getOutputFormatColName(),
                hybridModule.getOutputFormats(), hybridModule.getOutputFormatLabels(), hybridModule.getOutputFormatValues());
        addIntMapping(table, hybridModule.getDecimalColName(),
                hybridModule.getDecimals(), hybridModule.getDecimalFormatLabels(), hybridModule.getDecimalFormatValues());

        // Called only after both mappings are queued, so anything the base class appends follows
        // these two columns.
        super.configureStopValues(table);
    }

    @Override
    protected void writeTableSettings(EditableTable table, HashMap<Object,HashMap<String,Object>> changeMap) {
        super.writeTableSettings(table, changeMap);

        // Add decimals and output formats
        HybridAnalogOutputModule hybridModule = (HybridAnalogOutputModule)getIoModule();

        putNestedIfNotNull(changeMap, hybridModule, "Decimals", getIntsByName(table, hybridModule.getDecimalColName()));
        putNestedIfNotNull(changeMap, hybridModule, "OutputFormats", getIntsByName(table, hybridModule.getOutputFormatColName()));
    }

}
