/*
 * Builds a Swing page for a discrete output module, with a description label, a ModuleHeaderPanel,
 * one output table and a ModuleSettingsPanel, all laid out directly on the page without an inner
 * panel. The full constructor fills the table through initTableForModule and then adds two status
 * columns from the module's per-channel fuse-blown and fault status. Only after that does it call
 * commitAll. The remaining overrides pass each call to the table first and the settings panel
 * second.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.config.ConfigContext;
import com.renlalio.apps.pac.plc.module.config.ModuleChangeListener;
import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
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

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.ValueComponent;
import unnamed.ConfigTable;

@SuppressWarnings("serial")
public class DiscreteOutputModulePanel extends AbstractIoModulePage
{
    private AdcDiscreteOutputModule outputModule;
    private JLabel descriptionLabel;
    private ModuleHeaderPanel moduleInfoPanel;
    private ConfigTable outputTable;
    private ModuleSettingsPanel tagPanel;

    public DiscreteOutputModulePanel()  {
        initComponents();
    }

    /**
     * Both panels must exist before initComponents adds them to the layout, and the label and
     * table exist only after it. The cast throws ClassCastException for any module that is not an
     * AdcDiscreteOutputModule.
     */
    public DiscreteOutputModulePanel(AdcPlc plcModel, AdcModule mModule, ModuleChangeListener changeListener, boolean editable) {
        super(editable);
        outputModule = (AdcDiscreteOutputModule) mModule;
        tagPanel = new ModuleSettingsPanel(mModule, changeListener, editable);
        moduleInfoPanel = new ModuleHeaderPanel(mModule);
        initComponents();
        descriptionLabel.setText(mModule.getDescription());
        initTableForModule(outputTable);
        // The status columns are added after initTableForModule, so they follow the base point and
        // tagname columns. The channel fuse-blown status becomes "Fuse Blown Error" and the
        // channel status becomes "Fault".
        addStatusColumn(outputTable, outputModule.getChannelFuseBlownStatus(), "Fuse Blown Error");
        addStatusColumn(outputTable, outputModule.getChannelEscpStatus(), "Fault");

        // commitAll runs once every column, including the status ones, is in place.
        commitAll();
    }

    @Override
    protected AdcIoModule getModule()       {
        return outputModule;
    }

    /**
     * Mappings from the table come first, followed by the settings panel's.
     */
    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> getTagMappings()       {
        List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> entries = new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>>();
        collectEntries(entries);
        entries.addAll(tagPanel.getTagMappings());
        return entries;
    }

    /**
     * Pushes an open cell edit into the model, then stops editing in the settings panel.
     */
    @Override
    public void stopEditing()       {
        if (outputTable.isEditing())
            outputTable.getCellEditor().stopCellEditing();
        tagPanel.stopEditing();
    }

    /**
     * Header first, then the table, then the settings panel.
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
     * Uses five GridBag rows on the page itself: description, header, spacer, table and settings
     * panel.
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

        add(new ModuleWidgets.Spacer(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5,5,0,5),
                0, 0));

        outputTable = new ConfigTable("OutputTable");
        DefaultTableModel model = new DefaultTableModel(new Object[][]{},
            new String[] {"Point","User Tagname"});

        outputTable.setModel(model);
        outputTable.getColumnModel().getColumn(0).setResizable(false);
        outputTable.getColumnModel().getColumn(1).setResizable(false);
        JScrollPane scrollP = new JScrollPane(outputTable);
        scrollP.setName("Output");
        // Only the table row and the settings row have vertical weight, 0.6 and 0.4, so spare
        // height is split between them. For example, 100 extra pixels give 60 to the table and 40
        // to the settings panel.
        add(scrollP, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.6,
          GridBagConstraints.WEST,
          GridBagConstraints.BOTH,
          new Insets(5,5,5,5),
          0, 0));
        if (tagPanel != null)
        add(tagPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.4,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        new Insets(0,5,5,5),
        0, 0));
    }
}
