package com.renlalio.apps.component;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.Arrays;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * This class defines the basic structure and behavior for a tag entry.
 */
public class BasicTagEntry
    extends BasicValueChange
    implements TagEntry
{
  /**
   * Constructor
   *
   * @param value The data operand of this tag entry.
   * @param label The label of the tag.
   * @param dictionary The dictionary of tags.
   * @param typeMap The allowed data type map of the tag.
   */
  public
  BasicTagEntry(
    AdcDataOperand value,
    String label,
    TagDictionary dictionary,
    TagDataTypeMap typeMap)
  {
    entryName = label;
    this.dictionary = dictionary;
    dataTypeMap = typeMap;
    isLocal = false;
    // setNewValue records the operand as both current and old value, so a new entry reports no
    // change.
    setNewValue(value);
  }

  /**
   * Constructor
   *
   * @param tagEntry The TagEntry that will supply the dictionary and allowed data type map.
   * @param initVal The initial data operand of this tag entry.
   * @param is1DArray Whether the data type is allowed to be a 1D array.
   * @param is2DArray Whether the data type is allowed to be a 2D array.
   */
  public
  BasicTagEntry(
    TagEntry tagEntry,
    AdcDataOperand initVal,
    boolean is1DArray,
    boolean is2DArray)
  {
    entryName = tagEntry.getLabel();
    dictionary = tagEntry.getDictionary();
    // The label, dictionary and local flag always come from tagEntry. Only the type map depends on
    // the array flags.
    isLocal = tagEntry.isLocalTag();
    if (is1DArray || is2DArray) {
      // Array-capable entries start from the source entry's allowed types. The requested array
      // forms are added, then internal types are disallowed.
      dataTypeMap = new TagDataTypeMap(tagEntry.getDataTypeMap());
      if (is1DArray) dataTypeMap.addAlternateTypes();
      if (is2DArray) dataTypeMap.addConvertedTypes();
      dataTypeMap.removeInternalTypes();
    } else {
       // Without array flags the source entry's map is not used. Only these eight type codes are
       // allowed, and 43 is the default.
       Integer[] validType = {
        41, 42,
        43, 23,
        33, 173,
        151, 152
      };
      dataTypeMap = new TagDataTypeMap(
          Arrays.asList(validType));
      dataTypeMap.setDefaultType(43);
    }
    setNewValue(initVal);
  }

  /**
   * Get the label of this tag entry.
   *
   * @return The label of this tag entry.
   */
  public
  String getLabel()
  {
    return entryName;
  }

  /**
   * Get the dictionary of this tag entry.
   *
   * @return The dictionary of this tag entry.
   */
  public
  TagDictionary getDictionary()
  {
    return dictionary;
  }

  /**
   * Get the map of allowed data types of this tag entry.
   *
   * @return The map of allowed data types of this tag entry.
   */
  public
  TagDataTypeMap getDataTypeMap()
  {
    return dataTypeMap;
  }

  /**
   * Get the local indicator of this tag entry.
   *
   * @return The local indicator of this tag entry.
   */
  public
  boolean isLocalTag()
  {
    return isLocal;
  }

  /**
   * Find out whether a constant is an allowed tag name.
   * @return Whether a constant is an allowed tag name.
   */
  public
  boolean isConstantAllowed()
  {
    return dataTypeMap.isExtended();
  }

  /**
   * Override the return value with a data operand.
   *
   * @return The AdcDataOperand of this tag entry.
   */
  public
  Object getValue()
  {
    // The stored operand is not returned as-is. A new tag is built from its name using this
    // entry's dictionary, type map and local flag. A null operand passes a null name to CreateTag.
    AdcDataOperand dop = (AdcDataOperand)super.getValue();
    return getTagValue(dop == null ? null : dop.getTagNameData());
  }

  /**
   * Get a data operand of this tag with the specified name
   *
   * @return The AdcDataOperand of this tag.
   */
  public
  AdcDataOperand getTagValue(
    String tagName)
  {
    return(TagUtils.parseOperand(tagName, dictionary, dataTypeMap, isLocal));
  }
  
  private String entryName;
  private TagDictionary dictionary;
  private TagDataTypeMap dataTypeMap;
  private boolean isLocal;
}
