/*
 * Builds a Swing page for a discrete input module, with a description label, a ModuleHeaderPanel,
 * one point table and a ModuleSettingsPanel. The full constructor casts the module to
 * AdcDiscreteInputModule, lets the inherited initTableForModule fill the table for the module, and
 * then calls commitAll. loadConfig, stopEditing, getTagMappings and the activate hooks each handle
 * the table first and the settings panel second.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.config.ConfigContext;
import com.renlalio.apps.pac.plc.module.config.ModuleChangeListener;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.ValueComponent;
import unnamed.ConfigTable;

@SuppressWarnings("serial")
public class DiscreteInputModulePanel extends AbstractIoModulePage
{
    private AdcDiscreteInputModule inputModule;
    private JLabel descriptionLabel;
    private ModuleHeaderPanel moduleInfoPanel;
    private ConfigTable inputTable;
    private ModuleSettingsPanel tagPanel;

    public DiscreteInputModulePanel()   {
        initComponents();
    }

    /**
     * Both panels are created before initComponents because it adds them to the layout. The label
     * and table are created inside initComponents, so they are filled afterwards. A module that is
     * not an AdcDiscreteInputModule throws ClassCastException at the cast.
     */
    public DiscreteInputModulePanel(AdcPlc plcModel, AdcModule mModule, ModuleChangeListener changeListener, boolean editable) {
        super(editable);
        inputModule = (AdcDiscreteInputModule) mModule;
        moduleInfoPanel = new ModuleHeaderPanel(mModule);
        tagPanel = new ModuleSettingsPanel(mModule, changeListener, editable);
        initComponents();
        descriptionLabel.setText(mModule.getDescription());
        initTableForModule(inputTable);
        commitAll();
    }

    @Override
    protected AdcIoModule getModule()       {
        return inputModule;
    }

    /**
     * Table mappings from collectEntries come first, and the settings panel's mappings follow.
     */
    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> getTagMappings()       {
        List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> entries = new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>>();
        collectEntries(entries);
        entries.addAll(tagPanel.getTagMappings());
        return entries;
    }

    /**
     * Commits any open cell edit to the table model so the value is not lost, then stops editing
     * in the settings panel.
     */
    @Override
    public void stopEditing()       {
        if (inputTable.isEditing())
            inputTable.getCellEditor().stopCellEditing();
        tagPanel.stopEditing();
    }

    /**
     * Applies the context to the header, then the table, then the settings panel.
     */
    @Override
    public void loadConfig(ConfigContext context, HashMap<Object, HashMap<String, Object>> lookup)      {
        moduleInfoPanel.loadConfig(context, lookup);
        applyToTables(context);
        tagPanel.loadConfig(context, lookup);
    }

    @Override
    protected void onActivate()     {
        super.onActivate();
        tagPanel.onActivate();
    }

    @Override
    protected void onDeactivate()       {
        super.onDeactivate();
        tagPanel.onDeactivate();
    }

    /**
     * The top rows have no bottom inset, so the header sits close to the inner panel that holds
     * the table and settings.
     */
    private void initComponents()   {
        setBorder(new LineBorder(Color.WHITE));
        setLayout(new GridBagLayout());
        descriptionLabel = new JLabel("Module Description");
        add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST,
          GridBagConstraints.NONE,
          new Insets(5,5,0,5),
          0, 0));

        if (moduleInfoPanel != null)
            add(moduleInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5,5,0,5),
                0, 0));
        JPanel panel = getPanel();
        add(panel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0,5,5,5),
                0, 0));
        // RELATIVE gridy stacks each part in the next row at full width. GridBagLayout copies the
        // constraints on add, so changing weighty later affects only later components.
        GridBagConstraints needy = new GridBagConstraints(0, GridBagConstraints.RELATIVE,
                1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,5,5,5), 0, 0);

        panel.add(new ModuleWidgets.Spacer(), needy);
        inputTable = new ConfigTable("InputTable");
        DefaultTableModel model = new DefaultTableModel(new Object[][]{},
            new String[] {"Point","User Tagname"});

        inputTable.setModel(model);
        JScrollPane scrollP = new JScrollPane(inputTable);
        scrollP.setName("Input");
        panel.add( scrollP, needy);

        // Unlike the combined I/O page, the settings panel is added here whenever it exists,
        // whatever its visibility.
        if (tagPanel != null)
            panel.add(tagPanel, needy);
        // The glue alone carries vertical weight and absorbs spare height, keeping the content at
        // the top.
        needy.weighty = 1;
        panel.add(Box.createVerticalGlue(), needy);

    }
}
