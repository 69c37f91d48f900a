package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxDataModule;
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

import unnamed.EditableTable;
import unnamed.ValueControl;

/**
 * Module dialog panel of a Protos X input or output module: the tag names of its points and its
 * status bits.
 */
public class DataModuleView extends IoModuleTablePanel {

  private PxDataModule dataModule;
  private EditableTable pointTable;
  private StatusBitsPanel tagPanel;

  /**
   * module must be a PxDataModule, or the cast throws ClassCastException.
   */
  public DataModuleView(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean readOnly) {
    super(readOnly);
    this.dataModule = (PxDataModule) module;
    tagPanel = new StatusBitsPanel(module, listener, readOnly);

    setBorder(new LineBorder(Color.WHITE));
    setLayout(new GridBagLayout());
    add(new JLabel(module.getDescription()), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    pointTable = new EditableTable();
    add(new JScrollPane(pointTable), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    add(tagPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

    addTagColumns(pointTable);
    commitGroups();
  }

  @Override
  protected AdcIoModule getIoModule() {
    return dataModule;
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<>();
    collectTableEntries(entries);
    entries.addAll(tagPanel.getTagEntries());
    return entries;
  }

  @Override
  public void onRefresh() {
    // An open cell edit is committed first, so the typed name reaches the table model.
    if (pointTable.isEditing()) {
      pointTable.getCellEditor().stopCellEditing();
    }
    tagPanel.onRefresh();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> configValues) {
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
}
