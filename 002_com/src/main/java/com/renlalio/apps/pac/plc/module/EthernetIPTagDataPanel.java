/*
 * Message data panel variant that replaces the connection-point editor and the element-count
 * spinner with tag selectors, so each can hold either a constant or a named tag operand. The
 * reading methods turn these operands back into integers. setElementCountRange writes a computed
 * count into the selector only when the selector does not hold a named tag. The getters for
 * operands, status labels and signal definitions each append two entries in the same order:
 * connection point, then element count.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;

import com.renlalio.apps.pac.util.ProjectManager;

/**
 * Subclass of EthernetIpMessagePanel that is used when using VCI 1.
 */
public class EthernetIPTagDataPanel extends EthernetIpMessagePanel {

  private TagSelectorPanel connectionPointField;
  private TagSelectorPanel numberElementsField;

  public EthernetIPTagDataPanel(EthernetIpConfigPanel messageEditor, EthernetIPMessageData messageData, EthernetIPMessageData.MessageDataType messageDataType) {
    super(messageEditor, messageData, messageDataType);
  }

  @Override
  protected Component createConnectionPointEditor() {
    connectionPointField = new TagSelectorPanel();

    return connectionPointField;
  }

  @Override
  protected Component createElementCountSpinner() {
    numberElementsField = new TagSelectorPanel();

    return numberElementsField;
  }

  @Override
  protected void setElementCountEnabled(boolean enabled) {
    numberElementsField.setEnabled(enabled);
  }

  @Override
  protected void setConnectionPointValue(EthernetIPMessageData messageData) {
    connectionPointField.setValue2(messageData.getConnectionPointTag());
  }

  @Override
  protected Number getConnectionPointValue() {
    // The result depends on the operand: no operand gives -1, an operand without a tag gives null,
    // an unnamed constant gives its parsed text ("12" gives 12), and any other tag gives 0.
    // Constant text that is not a decimal integer makes parseInt throw NumberFormatException.
    Integer connectionPoint = null;

    AdcDataOperand connectionPointOperand = (AdcDataOperand) connectionPointField.getValue();

    if (connectionPointOperand != null) {
      if (connectionPointOperand.containsTag()) {

        AdcAbstractTag tag = connectionPointOperand.getTag();

        if (tag.getTagName() == null && tag instanceof AdcConstTag) {
          connectionPoint = Integer.parseInt(((AdcConstTag) tag).getConstText());
        } else {
          connectionPoint = 0;
        }
      }
    } else {
      connectionPoint = -1;
    }

    return connectionPoint;
  }

  @Override
  protected boolean isConnectionPointOrCountChanged() {
    return connectionPointField.isModified2() || numberElementsField.isModified2();
  }

  @Override
  protected void setConnectionPointEnabled(boolean enabled) {
    connectionPointField.setEnabled(enabled);
  }

  @Override
  protected void putConnectionPointSettings(HashMap<String, Object> settings) {
    // Only edited selectors are written, so an unchanged selector leaves its key out of settings.
    if (connectionPointField.isModified2()) {
      settings.put("ConnectionPointTag", connectionPointField.getValue());
    }
    if (numberElementsField.isModified2()) {
      settings.put("NumberElementsTag", numberElementsField.getValue());
    }
  }

  @Override
  protected void applyDataArray(EthernetIPMessageData messageData) {
    // Routing through onDataArrayChanged means that loading from the model and later array changes
    // set the count selector in the same way.
    AdcDataOperand count = messageData.getNumberElementsTag();
    onDataArrayChanged(count);
  }

  @Override
  protected void onDataArrayChanged(AdcDataOperand value) {
    numberElementsField.setValue2(value);
  }

  @Override
  protected void addElementCountListener() {
    numberElementsField.setListener(this);
  }

  @Override
  protected void setElementCountRange(Integer integer, int low, int high, boolean enabled) {
    TagDictionary d = ProjectManager.getTagDictionary();
    // If the selector holds an unnamed constant, a non-null count replaces the displayed value. If
    // it holds a named tag, the tag is kept and only set again when no count is given. If it is
    // empty, the count is shown unless it is null or -1.
    final AdcDataOperand value = (AdcDataOperand) numberElementsField.getValue();

    if (value != null) {
      if (value.containsTag()) {
        final AdcAbstractTag tag = value.getTag();
        final String tagName = tag.getTagName();

        if (tagName == null && tag instanceof AdcConstTag) {
          if (integer != null) {
            // The count is turned into text and parsed back as an integer-input operand; for
            // example, 8 becomes the constant operand for "8".
            AdcDataOperand operand = TagUtils.parseOperand(String.valueOf(integer), d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false);
            numberElementsField.setDisplayValue(operand);
          }
        } else if (tagName != null && !(tag instanceof AdcConstTag)) {
          if (integer == null) {
            numberElementsField.setValue2(value);
          }
        }
      }
    } else if (integer != null && integer != -1) {
      AdcDataOperand operand = TagUtils.parseOperand(String.valueOf(integer), d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false);
      numberElementsField.setDisplayValue(operand);
    }
  }

  /**
   * An unnamed constant gives its parsed value and a named non-constant tag gives -1, the marker
   * that hasValue and setElementCountRange test for. Null or tagless operands, named constants and
   * unnamed non-constant tags all give null.
   */
  private Integer parseTagValue(AdcDataOperand operand) {
    Integer parsed = null;

    if (operand != null) {
      if (operand.containsTag()) {
        final AdcAbstractTag tag = operand.getTag();
        final String tagName = tag.getTagName();

        if (tagName == null && tag instanceof AdcConstTag) {
          parsed = Integer.parseInt(((AdcConstTag) tag).getConstText());
        } else if (tagName != null && !(tag instanceof AdcConstTag)) {
          parsed = Integer.parseInt("-1");
        }
      }
    }

    return parsed;
  }

  @Override
  protected Integer getNumberElementsFrom(EthernetIPMessageData messageData) {
    return parseTagValue(messageData.getNumberElementsTag());
  }

  @Override
  protected Integer getElementCount2() {
    return parseTagValue((AdcDataOperand) numberElementsField.getValue());
  }

  @Override
  public List<Operand> getOperands() {
    ArrayList<Operand> operands = new ArrayList<>(super.getOperands());
    // Appending the two selectors after super's operands keeps them at the same positions as the
    // two labels and two signal definitions added by the methods below.
    operands.addAll(Arrays.asList(connectionPointField, numberElementsField));
    return operands;
  }

  @Override
  public List<String> getStatusLabels() {
    final List<String> labels = new ArrayList<>(super.getStatusLabels());
    labels.addAll(Arrays.asList("Connection Point", "Number Elements"));

    return labels;
  }

  @Override
  public List<TagDataTypeMap> getSignalDefinitions() {
    final ArrayList<TagDataTypeMap> dataTypes = new ArrayList<>(super.getSignalDefinitions());
    // Adds two NUMBER_IN definitions, one for each selector, matching the operands and labels
    // added in the same order.
    IntStream.range(0, 2).forEach(i -> dataTypes.add(new TagDataTypeMap(DataArrayKind.NUMBER_IN)));

    return dataTypes;
  }

  @Override
  protected boolean supportsElementCount(boolean visible) {
    // Here, element-count support follows visibility directly.
    return visible;
  }

  @Override
  protected boolean hasValue(Integer integer) {
    // A -1 count from a named tag counts as having no value, even though the selector is filled.
    return numberElementsField.getValue() != null && integer != null && integer != -1;
  }

}
