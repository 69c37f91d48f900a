/*
 * Builds the configuration panel for a discrete output module, using the same stacked layout as
 * the input panel: description, auto-verify panel, default tags, point table and status-bits
 * panel. Unlike the input panel, the point table also gets two per-channel status groups,
 * fuse-blown and fault, read from the module before the groups are committed. Tag collection,
 * refresh, apply and default-tag changes forward to both the table and the status-bits panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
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

import unnamed.EditableTable;
import unnamed.ValueControl;

public class DiscreteOutputModulePanel extends IoModuleTablePanel {

  private AdcDiscreteOutputModule discreteOutputModule;
  private JLabel descriptionLabel;
  private EditableTable pointTable;
  private StatusBitsPanel tagPanel;
  private AutoVerifyPanel moduleView;

  /**
   * Without a module, initComponents runs while tagPanel and moduleView are still null, so its
   * null checks leave both out of the layout.
   */
  public DiscreteOutputModulePanel() {
    initComponents();
  }

  public DiscreteOutputModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener moduleDialogListener, boolean novice) {
    super(novice);
    discreteOutputModule = (AdcDiscreteOutputModule) module;
    // Both child panels are created before initComponents, so its null checks add them to rows 1
    // and 4.
    tagPanel = new StatusBitsPanel(module, moduleDialogListener, novice);
    moduleView = new AutoVerifyPanel(module);
    initComponents();

    descriptionLabel.setText(module.getDescription());

    addTagColumns(pointTable);
    // Status groups are added after the tag columns and before commitGroups. Each group pairs a
    // channel status source on the module with the label shown for it in the table.
    addStatusGroup(pointTable, discreteOutputModule.getChannelFuseBlownStatus(), "Fuse Blown Error");
    addStatusGroup(pointTable, discreteOutputModule.getChannelEscpStatus(), "Fault");
    commitGroups();
  }

  @Override
  protected AdcIoModule getIoModule() {
    return discreteOutputModule;
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    final List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = new ArrayList<>();
    collectTableEntries(tagEntries);
    tagEntries.addAll(tagPanel.getTagEntries());
    return tagEntries;
  }

  @Override
  public void onRefresh() {
    // Ending an active cell edit first commits the typed value to the table model before the
    // status-bits panel refreshes.
    if (pointTable.isEditing()) {
      pointTable.getCellEditor().stopCellEditing();
    }
    tagPanel.onRefresh();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> configValues) {
    // Values are applied under one undo edit in this order: the auto-verify panel, then the table
    // through the inherited one-argument applyValues, then the status-bits panel.
    moduleView.applyValues(undoEdit, configValues);
    applyValues(undoEdit);

    tagPanel.applyValues(undoEdit, configValues);
  }

  @Override
  protected void addDefaultTags() {
    super.addDefaultTags();
    tagPanel.addDefaultTags();
  }

  @Override
  protected void removeDefaultTags() {
    super.removeDefaultTags();
    tagPanel.removeDefaultTags();
  }

  private void initComponents() {
    setBorder(new LineBorder(Color.WHITE));
    setLayout(new GridBagLayout());

    descriptionLabel = new JLabel("Module Description");
    add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    if (moduleView != null) {
      add(moduleView, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    }
    add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    pointTable = new EditableTable();
    pointTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Point", "User Tagname"}));

    // These column lookups must come after setModel, which supplies the two columns at indexes 0
    // and 1.
    pointTable.getColumnModel().getColumn(0).setResizable(false);
    pointTable.getColumnModel().getColumn(1).setResizable(false);

    // The table has weighty 0.6 and the status panel has 0.4, so extra vertical space is split
    // 60/40 between the table and the status bits.
    add(new JScrollPane(pointTable), new GridBagConstraints(0, 3, 1, 1, 1, 0.6, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    if (tagPanel != null) {
      add(tagPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    }
  }
}
