/*
 * Builds the configuration panel for a discrete input module: a description label, an auto-verify
 * panel, a default-tags panel, a two-column point table and a status-bits panel, stacked in one
 * GridBag column. The point table is driven by helpers inherited from IoModuleTablePanel, while
 * the status-bits panel manages its own tags. Tag collection, refresh, apply and default-tag
 * changes each forward to both the table and the status-bits panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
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

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.EditableTable;
import unnamed.ValueControl;

public class DiscreteInputModulePanel extends IoModuleTablePanel {

  private AdcDiscreteInputModule discreteInputModule;

  private JLabel descriptionLabel;
  private EditableTable pointTable;
  private StatusBitsPanel tagPanel;
  private AutoVerifyPanel moduleView;

  /**
   * The no-argument form lays out the panel while moduleView and tagPanel are still null, so only
   * the label, the default-tags panel and the empty table are added.
   */
  public DiscreteInputModulePanel() {
    initComponents();
  }

  public DiscreteInputModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener moduleDialogListener, boolean novice) {
    super(novice);

    this.discreteInputModule = (AdcDiscreteInputModule) module;
    // moduleView and tagPanel must exist before initComponents, which adds them to the layout when present.
    moduleView = new AutoVerifyPanel(module);

    tagPanel = new StatusBitsPanel(module, moduleDialogListener, novice);
    initComponents();

    descriptionLabel.setText(module.getDescription());

    // addTagColumns needs the pointTable that initComponents creates, so it must come after that
    // call. No status groups are added for inputs before commitGroups.
    addTagColumns(pointTable);
    commitGroups();
  }

  @Override
  protected AdcIoModule getIoModule() { return discreteInputModule; }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    // Table entries come first and status-bits entries after them, so callers see the entries in
    // that order.
    final List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = new ArrayList<>();
    collectTableEntries(tagEntries);
    tagEntries.addAll(tagPanel.getTagEntries());
    return tagEntries;
  }

  @Override
  public void onRefresh() {
    // stopCellEditing pushes a value still being typed into the table model before the refresh, so
    // an open cell editor does not hold back the edit.
    if(pointTable.isEditing()) {
      pointTable.getCellEditor().stopCellEditing();
    }

    tagPanel.onRefresh();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> configValues) {
    // Values are applied under the same undo edit in a fixed order: the auto-verify panel, then
    // the table through the inherited one-argument applyValues, then the status-bits panel.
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
    if(moduleView != null) {
      add(moduleView, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    }
    add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    pointTable = new EditableTable();
    pointTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Point", "User Tagname"}));
    // The table has weighty 1 and the status panel below it has 0.4, so the table gets about 71%
    // (1 / 1.4) of any extra vertical space.
    add(new JScrollPane(pointTable), new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    if(tagPanel != null) {
      add(tagPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    }
  }
}
