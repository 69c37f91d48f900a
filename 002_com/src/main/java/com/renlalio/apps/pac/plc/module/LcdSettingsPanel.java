/*
 * Panel for a hub module's LCD display name and page scroll period. It exposes the name through
 * the tag map and records edited values in a change map. The fields are laid out before the
 * constructor fills them. A hub without LCD support hides the panel, and collectTagMap and
 * applyValues then contribute nothing.
 */
package com.renlalio.apps.pac.plc.module;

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

import unnamed.AutoCompleteDictionary;
import unnamed.NumericField;
import unnamed.ValueTextField;

public class LcdSettingsPanel extends TagTablePanel {
    private AdcHubModule hubModule;
    private ValueTextField displayNameField;
    private NumericField scrollPeriodField;

    public LcdSettingsPanel(AdcHubModule hubModule) {
        initLayout();

        this.hubModule = hubModule;
        if (hubModule.supportsLcd()) {
            AdcHubModule.LcdInterface lcdModule = (AdcHubModule.LcdInterface)hubModule;
            String lcdName = lcdModule.getLcdName();
            // The limit is 32 characters, or the current name's length if that is longer, so an
            // existing longer name is not cut.
            displayNameField.setMaxLength(Math.max(lcdName.length(), 32));
            displayNameField.setValue2(lcdName);
            // Matches the "seconds (1-10)" label shown beside the field.
            scrollPeriodField.setRange(1, 10);
            scrollPeriodField.setValue2(lcdModule.getLcdScrollPeriod());
        } else {
            setVisible(false);
        }
    }

    @Override
    public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap() {
        Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> tagMap = new HashMap();

        if (isVisible()) {
            final String lcdName = (String)displayNameField.getValue();
            // The name is listed under the "LCD" entry, keyed by the PLC helper dictionary.
            final AbstractMap.SimpleEntry<String, List<String>> nameRules =
                    new AbstractMap.SimpleEntry<>("LCD", Arrays.asList(lcdName));
            tagMap.put(com.renlalio.apps.pac.util.ProjectManager.getPlcHelper(), nameRules);
        }
        return tagMap;
    }

    @Override
    public void applyValues(ModuleConfigDialog.TagNameUndoEdit tagEdit,
                            HashMap<Object,HashMap<String,Object>> changeMap) {
        if (isVisible()) {
            // Only modified fields are written, keyed by module and property name.
            if (displayNameField.isModified()) {
                putNestedValue(changeMap, hubModule, "LcdName", displayNameField.getValue());
            }
            if (scrollPeriodField.isModified()) {
                putNestedValue(changeMap, hubModule, "LcdScrollPeriod", scrollPeriodField.getValue());
            }
        }
    }

    private void initLayout() {
        setLayout(new GridBagLayout());

        // Row 0 holds a separator spanning all four grid columns, with 5 pixels below it. The same
        // constraints object is reused afterwards, so each later change carries over to the
        // following components.
        GridBagConstraints  gbc = new GridBagConstraints(0, 0, 4, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
        add(new JSeparator(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.right = 5;
        add(new JLabel("Display Name"), gbc);

        gbc.gridx++;
        gbc.gridwidth = 3;
        gbc.weighty = 0;
        displayNameField = new ValueTextField(12);
        add(displayNameField, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weighty = 0.5;
        // The bottom inset stays 5 through row 1 and is cleared from row 2 on.
        gbc.insets.bottom = 0;
        add(new JLabel("Scroll among display pages every"), gbc);

        // The field follows the two-column label at grid column 2, and the units label goes in
        // column 3.
        gbc.gridx += gbc.gridwidth;
        gbc.gridwidth = 1;
        gbc.weighty = 0;
        gbc.insets.right = 3;
        scrollPeriodField = new NumericField();
        add(scrollPeriodField, gbc);

        gbc.gridx ++;
        gbc.insets.right = 0;
        add(new JLabel("seconds (1-10)"), gbc);
    }

}
