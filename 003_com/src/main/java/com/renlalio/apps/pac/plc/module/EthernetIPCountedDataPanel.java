/*
 * Replaces the plain number inputs of an EthernetIP data section with operand inputs. The
 * connection point is a ConstTagPanel around an S32 range selector, and the element count is a
 * DataOperandField; either can hold a tag or a constant. The create methods assign both fields, so
 * they must run before any other method here. getConnectionPointValue and parseElementCount turn
 * these operands into numbers, using 0 or -1 for named tags, and updateNumberElements rewrites the
 * count from a unit id. The operand widget, label and type lists grow by one or two entries,
 * depending on whether the connection point holds a tag.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.ConstTagPanel;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.TagUtils;
import unnamed.NumberField;
import unnamed.NumberNameComboBox;
import unnamed.TagDictionary;
import unnamed.ValueControl;

public class EthernetIPCountedDataPanel
  extends EthernetIPDataSection
{
  private ConstTagPanel             tagField;
  /**
   * Both fields are assigned only by the create methods, and each call replaces the previous
   * component.
   */
  private TagSelectorPanel numberElementsField;

  public EthernetIPCountedDataPanel( EthernetIpConfigPanel messagePanel,
                              EthernetIPMessageData dataSettings,
                              EthernetIPMessageData.MessageDataType dataType) {
    super(messagePanel, dataSettings, dataType);
  }

  @Override
  protected Component createConnectionPointComponent( EthernetIPDeviceTemplate.Range range,
                         boolean forceTagEntryLabel) {
    // The S32 range selector is either a NumberNameComboBox or a NumberField; ConstTagPanel wraps
    // it so that a tag can be chosen instead.
    ValueControl tagSelector	= createRangeSelector(
                                    range,
                                    false,
                                    EthernetIPDeviceTemplate.DataType.S32,
                                    true
                                );

    // Forced tag entry assumes a NumberField and widens its range to 0 through Integer.MAX_VALUE.
    if (forceTagEntryLabel) {
      ((NumberField)tagSelector).setRange(0, Integer.MAX_VALUE);
    }

    tagField	= new ConstTagPanel(
                    (tagSelector instanceof NumberNameComboBox)
                    ? (NumberNameComboBox)tagSelector
                    : (NumberField)tagSelector,
                    forceTagEntryLabel,
                    true
                );

    return tagField;
  }

  @Override
  protected Component createNumberElementsComponent() {
    numberElementsField	= new TagSelectorPanel();

    return numberElementsField;
  }

  @Override
  protected void setNumberElementsEnabled(boolean enable) {
    numberElementsField.setEnabled(enable);
  }

  @Override
  protected void loadConnectionPoint(EthernetIPMessageData data) {
    tagField.setNewValue(data.getConnectionPointTag());
  }

  /**
   * No operand gives -1, and an operand without a tag gives null. A named or non-constant tag
   * gives 0. An unnamed constant is decoded after its double quotes are removed, so "0x10" gives
   * 16 and "010" gives 8 under Integer.decode's rules.
   */
  @Override
  protected Number getConnectionPointValue() {
    Integer out = null;

    AdcDataOperand  cptValue = (AdcDataOperand)tagField.getValue();

    if (cptValue	== null) {
      out	= -1;
    } else {
      if (cptValue.containsTag()) {
        AdcAbstractTag  cptTag
          = cptValue.getTag();

        if ((cptTag.getTagName()	!= null)
            || !(cptTag instanceof AdcConstTag)) {
          out	= 0;
        } else {
          String cptTagText	= ((AdcConstTag)cptTag).getConstText();

          out	= Integer.decode(
                  cptTagText.replaceAll("\"", ""));
        }
      }
    }

    return out;
  }

  @Override
  protected boolean hasChanges() {
    return (tagField.isValueChanged()
            || numberElementsField.isValueChanged());
  }

  @Override
  protected void setConnectionPointEnabled(boolean enable) {
    tagField.setEnabled(enable);
  }

  @Override
  protected void putChanges(HashMap<String, Object> saveList) {
    // Only changed fields are saved, each stored as the operand itself.
    if (tagField.isValueChanged()) {
      saveList.put( "ConnectionPointTag",
                    tagField.getValue());
    }

    if (numberElementsField.isValueChanged()) {
      saveList.put( "NumberElementsTag",
                    numberElementsField.getValue());
    }
  }

  @Override
  protected void loadNumberElements(EthernetIPMessageData settings) {
    setNumberElements(settings.getNumberElementsTag());
  }

  @Override
  protected void setNumberElements(AdcDataOperand elements)
  {
    this.numberElementsField.setNewValue(elements);
  }

  @Override
  protected void addValueChangeListeners() {
    numberElementsField.setValueChangeListener(this);
  }

  /**
   * Only unitId is used. An empty field gets a constant of unitId unless unitId is null or -1, so
   * unitId 4 gives constant 4. An unnamed constant is replaced whenever unitId is non-null,
   * including -1. A named non-constant tag is set again to its own value only when unitId is null.
   * Every other case leaves the field as it is.
   */
  @Override
  protected void updateNumberElements(Integer unitId, int writeModuleIx, int mClass, boolean forConfig) {
    TagDictionary  modelRef	= ProjectManager.getTagDictionary();
    AdcDataOperand     neValue	= (AdcDataOperand)numberElementsField.getValue();

    if (neValue	== null) {
      if ((unitId	!= null) && (unitId != -1)) {
        AdcDataOperand aModel	= TagUtils.createOperand(
                                                    unitId.toString(),
                                                    modelRef,
                                                    new TagDataTypeMap(
                                                      DataArrayKind.INTEGER_IN
                                                    ),
                                                    false
                                                );

        numberElementsField.updateValue(aModel);
      }
    } else {
      if (neValue.containsTag()) {
        AdcAbstractTag  neTag		= neValue.getTag();
        String              neTagName     = neTag.getTagName();

        if ((neTagName == null)
            && (neTag instanceof AdcConstTag)) {
          if (unitId	!= null) {
            AdcDataOperand aModel	= TagUtils.createOperand(
                                                        unitId.toString(),
                                                        modelRef,
                                                        new TagDataTypeMap(
                                                          DataArrayKind.INTEGER_IN
                                                        ),
                                                        false
                                                    );

            numberElementsField.updateValue(aModel);
          }
        } else {
          if ((neTagName != null)
              && !(neTag instanceof AdcConstTag)
              && (unitId == null)) {
            numberElementsField.setNewValue(neValue);
          }
        }
      }
    }
  }

  /**
   * Returns null for no operand, no tag, or a name mixed with a constant. An unnamed constant is
   * parsed as plain decimal with no quote removal, so unlike getConnectionPointValue, "0x10"
   * throws NumberFormatException. A named non-constant tag gives -1.
   */
  private Integer parseElementCount(AdcDataOperand elementCountTag) {
    Integer out = null;

    if (elementCountTag	!= null) {
      if (elementCountTag.containsTag()) {
        AdcAbstractTag  neTag	= elementCountTag.getTag();
        String              neName	= neTag.getTagName();

        if ((neName == null)
            && (neTag instanceof AdcConstTag)) {
          out	= Integer.parseInt(
                  ((AdcConstTag)neTag).getConstText()
                );
        } else {
          if ((neName != null)
              && !(neTag instanceof AdcConstTag)) {
            out	= Integer.parseInt("-1");
          }
        }
      }
    }

    return out;
  }

  @Override
  protected Integer getSavedElementCount(EthernetIPMessageData data)
  {
    // The saved count comes from the model data and the current count from the field's operand;
    // both go through parseElementCount.
    return parseElementCount(data.getNumberElementsTag());
  }

  @Override
  protected Integer getCurrentElementCount()
  {
    AdcDataOperand numElems = (AdcDataOperand)this.numberElementsField.getValue();

    return parseElementCount(numElems);
  }

  @Override
  public java.util.List<Operand> getOperandWidgets()
  {
    ArrayList<Operand> out = new ArrayList<>(super.getOperandWidgets());

    // The connection point counts as an operand only while a tag is selected in it; the element
    // count always does.
    if (tagField.isTagSelected()) {
      out.add(tagField.getTagPanel());
    }

    out.add(numberElementsField);

    return out;
  }

  @Override
  public java.util.List<String> getOperandLabels()
  {
    java.util.List<String> out = new ArrayList<>(super.getOperandLabels());

    if (tagField.isTagSelected()) {
      out.add("Connection Point");
    }

    out.add("Number Elements");

    return out;
  }

  @Override
  public java.util.List<TagDataTypeMap> getOperandTypes()
  {
    java.util.List<TagDataTypeMap> out = new ArrayList<>(super.getOperandTypes());

    // Adds one NUMBER_IN type per operand widget added in getOperandWidgets: 2 when the connection
    // point holds a tag, else 1.
    IntStream	s	= IntStream.range(
                          0,
                          tagField.isTagSelected()
                          ? 2
                          : 1
                      );

    s.forEach(idx -> {
                out.add(new TagDataTypeMap(DataArrayKind.NUMBER_IN));
              });

    return out;
  }

  @Override
  protected boolean isSectionValid(boolean isOutput)
  {
    return super.isSectionValid(isOutput);
  }

  @Override
  protected boolean hasElementCount(Integer operandCount)
  {
    // An empty field counts as having no element count, and so does -1, the value
    // parseElementCount gives for a named tag.
    AdcDataOperand neValue	= (AdcDataOperand)numberElementsField.getValue();
    return (neValue != null) && (operandCount != null)&&(operandCount != -1);
  }
}
