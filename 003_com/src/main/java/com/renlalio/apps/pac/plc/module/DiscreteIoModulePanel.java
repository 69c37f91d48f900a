/*
 * Builds a Swing page for a module that has both discrete inputs and discrete outputs, stacking a
 * description label, a ModuleHeaderPanel, an input-point table, an output-point table and a
 * ModuleSettingsPanel. The full constructor fills both tables from the module's channel data types
 * through the inherited addTable and then calls commitAll. Later calls to loadConfig, stopEditing,
 * getTagMappings and the activate hooks go first to this page's own parts and then to the settings
 * panel, so both act as one page.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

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

import unnamed.ValueControl;
import unnamed.EditableTable;

/**
 * The module view with the module header panel and tables.
 */
@SuppressWarnings("serial")
public class DiscreteIoModulePanel extends AbstractIoModulePage
{
    /**
     * The module passed to the constructor, cast to AdcIoModule and returned by getModule.
     */
    private AdcIoModule ioModule;
    private AutoVerifyPanel moduleInfoPanel;
    private EditableTable inputTable;
    private EditableTable outputTable;
    private JLabel descriptionLabel;
    private StatusBitsPanel tagPanel;

    public DiscreteIoModulePanel()      {
        initComponents();
    }
    /**
     * Order matters here: the header and settings panels must exist before initComponents adds
     * them to the layout, and the label and tables exist only after it, so they are filled last.
     * The module must be an AdcIoModule, a CommonDiscreteInputModule and a
     * CommonDiscreteOutputModule, or a cast throws ClassCastException.
     */
    public  DiscreteIoModulePanel(AdcPlc plcMode, AdcModule mModule, ModuleDialogListener changeListener, boolean editable) {
        super(editable);
        ioModule = (AdcIoModule) mModule;
        moduleInfoPanel = new AutoVerifyPanel(mModule);
        tagPanel = new StatusBitsPanel(mModule, changeListener, editable);
        initComponents();
        descriptionLabel.setText(mModule.getDescription());
        populateInputPoints(mModule, inputTable);
        populateOutputPoints(mModule, outputTable);
        commitAll();
        
    }
    
    @Override
    protected AdcIoModule getModule()       {
        return ioModule;
    }

    /**
     * Maps the module's input channel data type to a tag data type enum and passes that enum's
     * type number to addTable, with "Input Point" as the row label.
     */
    void populateInputPoints(AdcModule mModule, EditableTable inputTable) {
        CommonDiscreteInputModule inputModule = (CommonDiscreteInputModule)mModule;
        int tagType = AdcTagDefine.TagDataType.getEnumBySysIdType(inputModule.getInputChannelDataType()).getTypeNumber();
        addTable(inputTable, tagType, "Input Point");
    }

    /**
     * Same as populateInputPoints, but uses the output channel data type and the "Output Point"
     * label.
     */
    void populateOutputPoints(AdcModule mModule, EditableTable outputTable)   {
        CommonDiscreteOutputModule outputModule = (CommonDiscreteOutputModule) mModule;
        int tagType = AdcTagDefine.TagDataType.getEnumBySysIdType(outputModule.getOutputChannelDataType()).getTypeNumber();
        addTable(outputTable, tagType, "Output Point");
    }
    
    /**
     * Ends any cell edit still open in either table, so a typed value reaches the table model
     * before it is read, then lets the settings panel do the same.
     */
    @Override
    public void stopEditing()   {
        if (inputTable.isEditing())
            inputTable.getCellEditor().stopCellEditing();
        if (outputTable.isEditing())
            outputTable.getCellEditor().stopCellEditing();
        tagPanel.stopEditing();
    }

    /**
     * Table mappings come first through collectEntries, then the settings panel's mappings are
     * appended.
     */
    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagMappings()       {
        List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>>();
        collectEntries(entries);
        entries.addAll(tagPanel.getTagMappings());
        return entries;
    }

    /**
     * Updates the header, then the tables, then the settings panel; only the header and the
     * settings panel receive the lookup map.
     */
    @Override
    public void loadConfig(TagNameUndoEdit context, HashMap<Object, HashMap<String, Object>> lookup)      {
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
     * The page has three fixed GridBag rows: description, header and the inner panel from
     * getPanel. Inside that panel, every other part is stacked one below another.
     */
    private void initComponents()  {
        
        setBorder(new LineBorder(Color.WHITE));
        setLayout(new GridBagLayout());
        descriptionLabel = new JLabel("Module Description");
        add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST,
          GridBagConstraints.NONE,
          new Insets(5,5,5,5),
          0, 0));

        if (moduleInfoPanel != null)
        add(moduleInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(5,5,5,5),
            0, 0));
        JPanel panel = getPanel();
        add(panel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5,5,5,5),
                0, 0));
        
        
        // gridy RELATIVE puts each component added with these constraints in the next row, and
        // weightx 1 with HORIZONTAL fill stretches it to full width. GridBagLayout copies the
        // constraints on each add, so one object can be reused.
        GridBagConstraints needy = new GridBagConstraints(0, GridBagConstraints.RELATIVE,
                1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,5,5,5), 0, 0);

        panel.add(new ModuleWidgets.Spacer(), needy);
        inputTable = new EditableTable("InputTable");
        DefaultTableModel model = new DefaultTableModel(new Object[][]{},
            new String[] {"Input Point","User Tagname"});

        inputTable.setModel(model);
        inputTable.getColumnModel().getColumn(0).setResizable(false);
        inputTable.getColumnModel().getColumn(1).setResizable(false);
        JScrollPane scrollP = new JScrollPane(inputTable);
        scrollP.setName("Input");
        panel.add( scrollP, needy);
        outputTable = new EditableTable("OutputTable");
        DefaultTableModel model2 = new DefaultTableModel(new Object[][]{},
                new String[] {"Output Point","User Tagname"});
        outputTable.setModel(model2);
        JScrollPane scrollP2 = new JScrollPane(outputTable);
         scrollP2.setName("Output");
        panel.add(scrollP2, needy);
        // The settings panel is added only if it is visible when the page is built.
        if ( tagPanel != null && tagPanel.isVisible() )
        {
             panel.add( tagPanel, needy );
        }
        // Only the trailing glue gets vertical weight, so it takes all spare height and keeps the
        // tables pinned to the top.
        needy.weighty = 1;
        panel.add(Box.createVerticalGlue(), needy);

    }

}
