package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import unnamed.AutoCompleteDictionary;
import unnamed.ValueControl;

/**
 * Module dialog panel of a communication interface module: a tab for its serial ports and one for
 * its Ethernet ports when it has them, and a tab of its status bits.
 */
public class CommInterfaceModuleView extends TagTablePanel {

  private PortConfigPanel serialPanel;
  private EthernetPortsPanel ethernetPanel;
  private StatusBitsPanel tagPanel;

  /**
   * module must be an AdcCommInterfaceModule, or the cast throws ClassCastException.
   */
  public CommInterfaceModuleView(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean readOnly) {
    super(readOnly);
    AdcCommInterfaceModule commModule = (AdcCommInterfaceModule) module;
    AdcSerialPort[] serialPorts = commModule.getSerialPorts();
    AdcEthernetPort[] ethernetPorts = commModule.getEthernetPorts();

    JTabbedPane tabbedPane = new JTabbedPane();
    if (serialPorts != null && serialPorts.length > 0) {
      serialPanel = new PortConfigPanel(serialPorts, listener);
      tabbedPane.addTab("Serial Ports", serialPanel);
    }
    if (ethernetPorts != null && ethernetPorts.length > 0) {
      ethernetPanel = new EthernetPortsPanel(commModule, ethernetPorts, listener, null);
      tabbedPane.addTab(ethernetPanel.getTitle(), ethernetPanel);
    }
    tagPanel = new StatusBitsPanel(module, listener, readOnly);
    tabbedPane.addTab("Status Bits", tagPanel);
    // The dialog swaps the module picture to the selected port's tab.
    tabbedPane.addChangeListener(listener);

    setLayout(new BorderLayout(5, 5));
    add(new JLabel(module.getDescription()), BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }

  @Override
  public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap() {
    return mergeTagMaps(serialPanel, ethernetPanel);
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    return tagPanel.getTagEntries();
  }

  @Override
  public boolean acceptsModule(AdcModule host) {
    return ethernetPanel == null || ethernetPanel.acceptsModule(host);
  }

  @Override
  public void onRefresh() {
    if (serialPanel != null) {
      serialPanel.onRefresh();
    }
    tagPanel.onRefresh();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> changes) {
    if (serialPanel != null) {
      serialPanel.applyValues(undoEdit, changes);
    }
    if (ethernetPanel != null) {
      ethernetPanel.applyValues(undoEdit, changes);
    }
    tagPanel.applyValues(undoEdit, changes);
  }
}
