/*
 * Shows and edits a hub module's LCD name and page-scroll period, and reports them to the module
 * configuration dialog. The constructor builds the controls first. It then fills them from the
 * module only when the module supports an LCD; otherwise the panel hides itself. Every later call
 * checks visibility, so a hidden panel returns an empty summary and adds no changes. Changes are
 * written under the property names "LcdName" and "LcdScrollPeriod", and only for fields whose
 * value differs from the loaded one.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcHubModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import unnamed.NumericField;
import unnamed.ValueTextField;
import unnamed.SummaryKey;

public class LcdDisplayPanel extends ModulePanel {

    private ValueTextField lcdNameField;
    private NumericField scrollPeriodField;

    private AdcHubModule hubModule;

    public LcdDisplayPanel(AdcHubModule module) {
        // The layout must be built before the module is read, because it creates the two fields
        // that the lines below fill.
        buildLayout();
        hubModule = module;
        if (module.supportsLcd()) {
            AdcHubModule.LcdInterface lcdModule = (AdcHubModule.LcdInterface) module;
            String name = lcdModule.getLcdName();
            // The limit is at least 32 but grows to the stored name's length, so a longer name
            // loads without being cut. For example, a 40-character name allows 40 and a
            // 10-character name allows 32.
            lcdNameField.setMaxLength(Math.max(name.length(), 32));
            lcdNameField.setNewValue(name);
            // The range 1 to 10 matches the "seconds (1-10)" unit label placed after the field.
            scrollPeriodField.setRange(1, 10);
            scrollPeriodField.setNewValue(lcdModule.getLcdScrollPeriod());
        } else {
            setVisible(false);
        }
    }

    @Override
    public Map<SummaryKey<?>, AbstractMap.SimpleEntry<String, List<String>>> getSummaryEntries() {
        Map<SummaryKey<?>, AbstractMap.SimpleEntry<String, List<String>>> map = new HashMap<>();
        // Only a visible panel, meaning its module supports an LCD, adds an "LCD" entry holding
        // the current name under the AppContext summary key.
        if(isVisible()) {
            String name = (String) lcdNameField.getValue();
            AbstractMap.SimpleEntry<String, List<String>> entry = new AbstractMap.SimpleEntry("LCD",
                            Arrays.asList(name));
            map.put(ProjectManager.getSummaryKey(), entry);
        }
        return map;
    }

    @Override
    public void collectChanges(TagNameUndoEdit configContext,
                               HashMap<Object, HashMap<String, Object>> changes) {
        if(isVisible()) {
            // Each property is added only if its field reports a change from the value set at load
            // time, so unchanged settings never reach the change map.
            if (lcdNameField.isValueChanged())
                putChange(changes, hubModule, "LcdName", lcdNameField.getValue());

            if (scrollPeriodField.isValueChanged())
                putChange(changes, hubModule, "LcdScrollPeriod", scrollPeriodField.getValue());
        }
    }

    /**
     * The grid has four columns. Row 0 is a separator across all of them. Row 1 holds the name
     * label and a field spanning columns 1 to 3. Row 2 holds a two-column lead-in label, the
     * period field in column 2 and the unit label in column 3.
     */
    private void buildLayout() {

        setLayout(new GridBagLayout());

        add(new JSeparator(), new GridBagConstraints(0, 0,
                        4, 1,
                        1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 0), 0, 0));

        // name
        add(new JLabel("Display Name"), new GridBagConstraints(0, 1,
                        1, 1,
                        0.0, 0.5,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        lcdNameField = new ValueTextField(12);
        add(lcdNameField, new GridBagConstraints(1, 1,
                        3, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        // scroll period
        JLabel scrollLabel1 = new JLabel("Scroll among display pages every");
        add(scrollLabel1, new GridBagConstraints(0, 2,
                        2, 1,
                        0.0, 0.5,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));

        scrollPeriodField = new NumericField();
        add(scrollPeriodField, new GridBagConstraints(2, 2,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 3), 0, 0));
        JLabel scrollLabel2 = new JLabel("seconds (1-10)");
        add(scrollLabel2, new GridBagConstraints(3, 2,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
    }
}
