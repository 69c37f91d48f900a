package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import unnamed.CheckBoxEditor;
import unnamed.ValueControl;

/**
 * Module dialog panel of a Protos X coupler: whether the program stops while the coupler's group
 * is inactive, and the coupler's status bits.
 */
public class CouplerModuleView extends TagTablePanel {

  private PxCouplerModule coupler;
  private CheckBoxEditor stopIfInactiveBox;
  private StatusBitsPanel tagPanel;

  /**
   * module must be a PxCouplerModule, or the cast throws ClassCastException.
   */
  public CouplerModuleView(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean readOnly) {
    super(readOnly);
    this.coupler = (PxCouplerModule) module;
    tagPanel = new StatusBitsPanel(module, listener, readOnly);
    stopIfInactiveBox = new CheckBoxEditor("Stop program when this Protos X group is inactive");
    stopIfInactiveBox.setValue2(coupler.getStopIfInactive());
    stopIfInactiveBox.setEnabled(!readOnly);

    setBorder(new LineBorder(Color.WHITE));
    setLayout(new GridBagLayout());
    add(new JLabel(module.getDescription()), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(stopIfInactiveBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(new TagTablePanel.DefaultTagsPanel(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(tagPanel, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    return tagPanel.getTagEntries();
  }

  @Override
  public void onRefresh() {
    tagPanel.onRefresh();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> configValues) {
    // Only a changed setting is recorded, so an untouched dialog leaves the coupler as it was.
    if (stopIfInactiveBox.isModified()) {
      putNestedValue(configValues, coupler, "StopIfInactive", stopIfInactiveBox.getValue());
    }
    tagPanel.applyValues(undoEdit, configValues);
  }
}
