/*
 * Stands for a structure value, either as a view onto one element of a structure tag or as a
 * definition looked up by name. After setValue, bytes, data size and bit count are gathered member
 * by member from the tag's structure elements at the stored indices. With only a name, size and
 * bits come from the Structure definition, and with neither source they are zero or empty.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;

import java.util.Arrays;

public class AdcStructure extends AdcDataType {

  private AdcTag tag;
  private int[] elementIndices;
  private Structure structure;

  @Override
  public String toFormattedString(DisplayFormat format) {
    return "";
  }
  
  public AdcStructure() {
    super();
  }

  public AdcStructure(String name) { 
    super();
    // A null name leaves structure null, so size and bit count report 0.
    this.structure = name != null ? UDSDefinitions.getInstance().getStructure(name) : null;
  }

  public void setValue(AdcTag tag, int ... index) {
    this.tag = tag;
    // The index array is stored as given, and clearing structure makes the tag the only source
    // from here on.
    this.elementIndices = index;
    this.structure = null;
  }

  @Override
  public boolean isBadValue() {
    return tag == null || elementIndices == null || elementIndices.length == 0;
  }
  
  @Override
  public Object getValue() {
    return null;
  }
  
  @Override
  public byte[] toBytes() {
    // Member bytes are joined in element order with nothing between them; with no tag the result
    // is empty even when a structure definition is set.
    byte[] total = new byte[0];
    if (tag != null) {
      for(AdcTag sElem : tag.getStructureElements()) {
        AdcDataType val = sElem.getInitValue().getElementValue(elementIndices);
        byte[] bytes = val.toBytes();

        byte[] aux = Arrays.copyOf(total, total.length+bytes.length);
        System.arraycopy(bytes, 0, aux, total.length, bytes.length);
        total = aux;
      }
    }
    return total;
  }
  
  @Override
  public int dataSize(boolean padding) {
    // The padding flag is passed to every member; without a tag the size falls back to the
    // definition, then to 0.
    return tag != null ? tag.getStructureElements().stream()
        .mapToInt(aux -> {
          AdcDataType val = aux.getInitValue().getElementValue(elementIndices);
          return val.dataSize(padding);
        })
        .sum() :
        structure != null ? structure.getSize() : 0;
  }
  
  @Override
  public int getNumBits() {
    return tag != null ? tag.getStructureElements().stream()
        .mapToInt(aux -> {
          AdcDataType val = aux.getInitValue().getElementValue(elementIndices);
          return val.getElementBits();
        })
        .sum() :
        structure != null ? structure.getSizeInBits() : 0;
  }
  
  @Override
  public AdcTagDefine.TagDataType getDataTypeEnum() {
    // The tag's data-type number is turned into the enum; with no source the result is UNKNOWN.
    return tag != null ?
        AdcTagDefine.TagDataType.getEnum(tag.getDataType()) :
        structure != null ?
            structure.getTagDataType() :
            AdcTagDefine.TagDataType.UNKNOWN;
  }
}
