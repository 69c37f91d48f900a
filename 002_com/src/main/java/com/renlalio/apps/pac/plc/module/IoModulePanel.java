/*
 * Shows a discrete I/O module's input and output points as two editable tables of point names and
 * user tagnames, with a status-bit panel below. The constructor lays out the form, adds one group
 * of points to each table through the inherited addGroup, and then calls commitGroups. Tag
 * entries, applying values and default tags combine the inherited table handling with the same
 * operations on the status-bit panel.
 */
package com.renlalio.apps.pac.plc.module;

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

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.EditableTable;
import unnamed.ValueControl;

public class IoModulePanel extends IoModuleTablePanel {

  private AdcIoModule ioModule;
  private EditableTable inputTable;
  private EditableTable outputTable;
  private JLabel descriptionLabel;
  private StatusBitsPanel tagPanel;

  public IoModulePanel() {
    initComponents();
  }

  public IoModulePanel(AdcPlc plcProject, AdcModule ioModule, ModuleConfigDialog.ModuleDialogListener listener,
      boolean isEditable) {
    super(isEditable);
    // The cast requires an AdcIoModule, and the point loaders further require the module to
    // implement both the discrete input and the discrete output interfaces.
    this.ioModule = (AdcIoModule) ioModule;
    // Created before initComponents, which adds the status-bit panel only when it is non-null, so
    // the no-arg constructor shows none.
    tagPanel = new StatusBitsPanel(ioModule, listener, isEditable);
    initComponents();

    descriptionLabel.setText(ioModule.getDescription());
    loadInputPoints(ioModule, this.inputTable);
    loadOutputPoints(ioModule, this.outputTable);
    // Runs only after both tables have had their groups added.
    this.commitGroups();
  }

  @Override
  protected AdcIoModule getIoModule() {
    return ioModule;
  }

  void loadInputPoints(AdcModule ioModule, EditableTable table) {
    CommonDiscreteInputModule io = (CommonDiscreteInputModule) ioModule;
    // The module's input channel data type is mapped to a TagDataType, whose type number is passed
    // with the column label to addGroup.
    AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnumBySysIdType(io.getInputChannelDataType());
    addGroup(table, type.getTypeNumber().intValue(), "Input Point");
  }

  void loadOutputPoints(AdcModule ioModule, EditableTable table) {
    CommonDiscreteOutputModule io = (CommonDiscreteOutputModule) ioModule;
    AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnumBySysIdType(io.getOutputChannelDataType());
    addGroup(table, type.getTypeNumber().intValue(), "Output Point");
  }

  @Override
  public void onRefresh() {
    // Stops any cell edit still in progress, so text typed into a table cell is committed before
    // the refresh.
    if (inputTable.isEditing())
      inputTable.getCellEditor().stopCellEditing();
    if (outputTable.isEditing())
      outputTable.getCellEditor().stopCellEditing();
    tagPanel.onRefresh();
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    // Table rows come first in the list, followed by the status-bit tags.
    List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<>();

    collectTableEntries(entries);

    entries.addAll(tagPanel.getTagEntries());

    return entries;
  }


  @Override
  public void applyValues(ModuleConfigDialog.TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> propSetters) {
    // The inherited single-argument applyValues handles the table tagnames; propSetters is used
    // only by the status-bit panel.
    applyValues(undoEdit);
    tagPanel.applyValues(undoEdit, propSetters);
  }

  @Override
  protected void addDefaultTags() {
    // Default tags are added to the tables first and then to the status-bit panel.
    super.addDefaultTags();
    tagPanel.addDefaultTags();
  }

  @Override
  protected void removeDefaultTags() {
    super.removeDefaultTags();
    tagPanel.removeDefaultTags();
  }


  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    setBorder(new LineBorder(Color.WHITE));
    setLayout(new GridBagLayout());
    descriptionLabel = new JLabel("Module Description");
    add(descriptionLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    add(new TagTablePanel.DefaultTagsPanel(),
        new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    this.inputTable = new EditableTable();
    inputTable.setModel(
        new DefaultTableModel(new Object[][]{},
            new String[]{"Input Point", "User Tagname"}));
    // Only the input table's two columns are made non-resizable.
    inputTable.getColumnModel().getColumn(0).setResizable(false);
    inputTable.getColumnModel().getColumn(1).setResizable(false);
    JScrollPane inputPane = new JScrollPane(inputTable);
    inputPane.setName("Input");
    add(inputPane,
        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    this.outputTable = new EditableTable();
    outputTable.setModel(
        new DefaultTableModel(new Object[][]{},
            new String[]{"Output Point", "User Tagname"}));
    JScrollPane outputPane = new JScrollPane(outputTable);
    outputPane.setName("Output");
    add(outputPane,
        new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    // Null when the no-arg constructor is used, because no status-bit panel has been created at
    // that point.
    if (tagPanel != null) {
      add(tagPanel,
          new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    }
  }
}
