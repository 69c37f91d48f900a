/*
 * Edits an Ethernet/IP I/O message as three data groups (target-to-originator,
 * originator-to-target and configuration) on top of the common EthernetIpConfigPanel settings.
 * createDataGroups fills the group list and uses tag-selector panels when the VCI1 feature is
 * enabled. The other overrides merge each group's labels, signal definitions, operands, changes
 * and verification into the superclass results. Changes to the application type are pushed to the
 * output group together with the input group's RPI time.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.Describable;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPMessageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

import unnamed.FeatureMatrix;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.ValueControl;

public class EthernetIPIOMessagePanel extends EthernetIpConfigPanel {

  /**
   * Holds the groups in the order createDataGroups builds them. INPUT_TAB and OUTPUT_TAB are used
   * as indexes into this list.
   */
  private List<EthernetIpMessagePanel> dataGroups;

  public EthernetIPIOMessagePanel(AdcEthernetIPIOMessage message, ModelConfigEditor menuItemListener, boolean novice) {
    super(message, menuItemListener, novice);

    // dataGroups is never assigned in this constructor, so it must already be filled during
    // super(...). Adding a field initializer would overwrite that list once super returns.
    dataGroups.get(INPUT_TAB).setRpiListener(this);
  }

  @Override
  protected List<EthernetIpMessagePanel> getTabComponents() {
    return dataGroups;
  }

  @Override
  protected boolean isRpiEditable() {
    return false;
  }

  @Override
  public void setUsingStructure(boolean changed) {
    dataGroups.forEach(group -> group.setUsingStructure(changed));
  }

  @Override
  public List<String> getStatusLabels() {
    // Each group's labels are appended to the list returned by super, so that list must be
    // mutable. The result holds the common labels first, then each group's labels in list order.
    List<String> labels = super.getStatusLabels();
    dataGroups.forEach(group -> labels.addAll(group.getStatusLabels()));

    return labels;
  }

  @Override
  public List<TagDataTypeMap> getSignalDefinitions() {
    List<TagDataTypeMap> dataTypeDefs = super.getSignalDefinitions();
    dataGroups.forEach(group -> dataTypeDefs.addAll(group.getSignalDefinitions()));
    return dataTypeDefs;
  }

  @Override
  public Map<Integer, Operand> getOperandMap() {
    // Copying into a new map leaves super's map untouched. putAll lets a later group replace an
    // earlier entry with the same key; for example, key 5 from the configuration group wins over
    // key 5 from the input group.
    Map<Integer, Operand> operandMap = new HashMap<>(super.getOperandMap());

    dataGroups.forEach(group -> operandMap.putAll(group.getOperandMap()));
    return operandMap;
  }

  @Override
  public void createDataGroups() {
    AdcEthernetIPIOMessage message = (AdcEthernetIPIOMessage) getMessage();

    dataGroups = new ArrayList<>();

    if (FeatureMatrix.Feature.VCI1.isEnabled()) {
      dataGroups.add(new EthernetIPTagDataPanel(this, message.getTOData(), EthernetIPMessageData.MessageDataType.TARG_TO_ORIG));
      dataGroups.add(new EthernetIPTagDataPanel(this, message.getOTData(), EthernetIPMessageData.MessageDataType.ORIG_TO_TARG));
      dataGroups.add(new EthernetIPTagDataPanel(this, message.getConfigurationData(), EthernetIPMessageData.MessageDataType.CONFIG));
    } else {
      dataGroups.add(new EthernetIpMessagePanel(this, message.getTOData(), EthernetIPMessageData.MessageDataType.TARG_TO_ORIG));
      dataGroups.add(new EthernetIpMessagePanel(this, message.getOTData(), EthernetIPMessageData.MessageDataType.ORIG_TO_TARG));
      dataGroups.add(new EthernetIpMessagePanel(this, message.getConfigurationData(), EthernetIPMessageData.MessageDataType.CONFIG));
    }

    // super.createDataGroups runs only after the list holds all three groups, so anything it reads
    // through getTabComponents sees the complete list.
    super.createDataGroups();
  }

  @Override
  public void commitChanges() {
    // Every group commits its edits before the common settings are committed by super.
    dataGroups.forEach(EthernetIpMessagePanel::commitChanges);

    super.commitChanges();
  }

  @Override
  public void onActivated() {
    super.onActivated();
    dataGroups.forEach(EthernetIpMessagePanel::updateEnabledStates);
  }

  @Override
  public boolean verify() {
    // If super fails, no group is verified, and allMatch stops at the first group that fails.
    return super.verify() && dataGroups.stream().allMatch(EthernetIpMessagePanel::verify);
  }

  @Override
  public boolean hasChanges() {
    // anyMatch stops at the first modified group. Group changes are checked only when super
    // reports none.
    return super.hasChanges() || dataGroups.stream().anyMatch(EthernetIpMessagePanel::isModified);
  }

  @Override
  public HashMap<Describable, HashMap<String, Object>> collectChangedValues(HashMap<Describable, HashMap<String, Object>> config) {
    HashMap<Describable, HashMap<String, Object>> settings = super.collectChangedValues(config);
    dataGroups.forEach(group -> {
      group.collectSettings(settings);
    });
    return settings;
  }

  @Override
  public List<Operand> getOperands() {
    List<Operand> operands = super.getOperands();
    dataGroups.forEach(group -> operands.addAll(group.getOperands()));
    return operands;
  }

  @Override
  public void valueChanged(ValueControl source, Object newValue) {
    AdcEthernetIPMessage.ApplicationType type = getApplicationType();
    // The output group is reconfigured only when the change comes from a ButtonGroup control or
    // when the type is INPUT_LISTEN_ONLY; all other value changes are ignored here.
    if (source instanceof ButtonGroup || type == AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY) {
      dataGroups.get(OUTPUT_TAB).configureApplicationType(type, dataGroups.get(INPUT_TAB).getRpiTime());
    }
  }


}
