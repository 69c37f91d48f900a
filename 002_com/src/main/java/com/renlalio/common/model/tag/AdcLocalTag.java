/*
 * Models a named local tag that points at an input and an optional output data operand, counts
 * references to itself, and keeps a set of accepted data-type numbers. The name is cut to 32
 * characters when given to a constructor. Size queries go through the tag behind tagRef, except
 * that a string tag reports numChars as its element size. incRefCount and decRefCount change the
 * count and can merge or remove the valid types of a matching tag found in a map. getAllowedTypes
 * narrows the valid types to the category chosen with setAllowedType.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagUtils;
import unnamed.TagDataTypeMap;

/**
 * Local tag with no properties for initializing values.
 */
public class AdcLocalTag extends AdcAbstractTag {

  /**
   * Name constructors pass it through truncateName, but setTagName stores any length unchanged.
   */
  private String tagName = "";
  private AdcDataOperand tagRef = null;
  private AdcDataOperand outTagRef = null;
  /**
   * Raised by incRefCount and lowered by decRefCount; the copy constructor carries it over.
   */
  private int refCount = 0;
  /**
   * isMapped treats zero as unmapped and any other value, including negatives, as mapped.
   */
  private int mapMode = 0;

  /**
   * Data-type numbers this tag accepts: filled from a TagDataTypeMap, widened by incRefCount,
   * shrunk by decRefCount, and read in narrowed form through getAllowedTypes.
   */
  private Set<Integer> validTypes = new HashSet<Integer>();
  /**
   * -1, or any value outside 0 to 3, makes getAllowedTypes return validTypes itself; 0, 1, 2 and 3
   * pick the boolean, integer, float and string type numbers.
   */
  private int allowedType = -1;
  /**
   * All three stay -1 until set; numChars is used as the element size of a string tag.
   */
  private int numRows = -1;
  private int numCols = -1;
  private int numChars = -1;
  
  
  public AdcLocalTag() { }
  
  public AdcLocalTag(String name) {
    setTagName(truncateName(name));
  }
  
  public AdcLocalTag(String name, AdcDataOperand ref) {
    setTagName(truncateName(name));
    setTagRef(ref);
  }
  
  public AdcLocalTag(String name, AdcDataOperand ref, AdcDataOperand outRef) {
    setTagName(truncateName(name));
    setTagRef(ref);
    setOutTagRef(outRef);
  }
  
  /**
   * A null map leaves validTypes empty.
   */
  public AdcLocalTag(String name, TagDataTypeMap dataTypeMap) {
    setTagName(truncateName(name));
    if (dataTypeMap != null) {
      validTypes.addAll(dataTypeMap.getDataTypes());
    }
  }
  
  /**
   * Operands are cloned so the copy never shares them with the source, but validTypes comes from
   * dataTypeMap rather than from tag, so a null map gives the copy an empty set.
   */
  public AdcLocalTag(AdcLocalTag tag, TagDataTypeMap dataTypeMap) {
    this.tagName = tag.tagName;
    this.tagRef = tag.tagRef != null ? (AdcDataOperand)tag.tagRef.clone() : null;
    this.outTagRef = tag.outTagRef != null ? (AdcDataOperand)tag.outTagRef.clone() : null;
    this.mapMode = tag.mapMode;
    this.refCount = tag.refCount;
    this.allowedType = tag.allowedType;
    this.numRows = tag.numRows;
    this.numCols = tag.numCols;
    this.numChars = tag.numChars;
    if (dataTypeMap != null) {
      validTypes.addAll(dataTypeMap.getDataTypes());
    }
  }
  
  
  @Override
  @XmlElement
  public String getTagName() {
    return tagName;
  }
  
  @XmlElement
  public AdcDataOperand getTagRef() {
    return tagRef;
  }
  
  @XmlElement
  public AdcDataOperand getOutTagRef() {
    return outTagRef;
  }
  
  @XmlElement
  public int getRefCount() {
    return refCount;
  }
  
  @XmlElement
  public int getMapMode() {
    return mapMode;
  }
  
  @XmlElement
  public Set<Integer> getValidTypes() {
    return this.validTypes;
  }
  
  @XmlElement
  public int getNumRows() {
    return numRows;
  }
  
  @XmlElement
  public int getNumCols() {
    return numCols;
  }
  
  @XmlElement
  public int getNumChars() {
    return numChars;
  }
  
  @Override
  public void setTagName(String name) {
    this.tagName = name;
  }
  
  public void setTagRef(AdcDataOperand dataOperand) {
    this.tagRef = dataOperand;
  }
  
  public void setOutTagRef(AdcDataOperand dataOperand) {
    this.outTagRef = dataOperand;
  }
  
  public void setRefCount(int refCount) {
    this.refCount = refCount;
  }
  
  public void setMapMode(int mapMode) {
    this.mapMode = mapMode;
  }
  
  /**
   * Keeps the caller's set object itself, so later incRefCount and decRefCount calls edit that
   * same set.
   */
  public void setValidTypes(Set<Integer> validTypes) {
    this.validTypes = validTypes;
  }
  
  public void setNumRows(int numRows) {
    this.numRows = numRows;
  }
  
  public void setNumCols(int numCols) {
    this.numCols = numCols;
  }
  
  public void setNumChars(int numChars) {
    this.numChars = numChars;
  }
  
  @Override
  public String getDisplayTagName() {
    return tagName;
  }

  public void setAllowedType(int type) {
    allowedType = type;
  }

  /**
   * Example: with validTypes {1, 2, 7}, allowedType 1 and an integer list holding 2 and 7, the
   * result is {2, 7}.
   */
  public Set<Integer> getAllowedTypes() {
    Vector<Integer> types;
    switch (allowedType) {
    case 0:
      types = TagUtils.getBooleanTypeNumbers();
      break;
    case 1:
      types = TagUtils.getIntegerTypeNumbers();
      break;
    case 2:
      types = TagUtils.getFloatTypeNumbers();
      break;
    case 3:
      types = TagUtils.getStringTypeNumbers();
      break;
    default:
      return validTypes;
    }

    // The intersection is built on a copy so validTypes itself is never narrowed.
    Set<Integer> newset = new HashSet<>(validTypes);
    newset.retainAll(types);
    return newset;
  }

  public boolean isMapped() {
    if (this.getMapMode() == 0) {
      return false;
    } 
    return true;
  }
  
  /**
   * The map is looked up with this tag as the key; only an AdcLocalTag value contributes types,
   * and any other value or argument just bumps the count.
   */
  @Override
  public void incRefCount(Object... args) {
    refCount++;
    if (args != null && args.length>0 && args[0] instanceof Map) {
      Object obj = ((Map)args[0]).get(this);
      if (obj instanceof AdcLocalTag) {
        // combine valid types
        Set<Integer> aux = ((AdcLocalTag)obj).validTypes;
        validTypes.addAll(aux);
      }
    }
  }
  
  /**
   * Removal goes by value, so a type that this tag held before the matching incRefCount is dropped
   * too if the other tag also holds it.
   */
  @Override
  public void decRefCount(Object... args) {
    refCount--;
    if (args != null && args.length>0 && args[0] instanceof Map) {
      Object obj = ((Map)args[0]).get(this);
      if (obj instanceof AdcLocalTag) {
        validTypes.removeAll(((AdcLocalTag)obj).validTypes);
      }
    }
  }

  /**
   * Needs tagRef to be set; the size comes from the tag that operand refers to.
   */
  @Override
  public int getDataSize() {
    return tagRef.getTag().getDataSize();
  }

  @Override
  public int getElementSize() {
    // Example: a string tag with numChars 20 reports 20 regardless of the referenced tag.
    return isStringTag() ? numChars : tagRef.getTag().getElementSize();
  }

  @Override
  public int getBitSize() {
    return tagRef.getTag().getBitSize();
  }
  
  @Override
  public Object clone() {
    // super.clone copies fields shallowly, so operands and validTypes are replaced with copies to
    // keep edits on the clone away from the original.
    AdcLocalTag clone = (AdcLocalTag)super.clone();
    clone.tagRef = tagRef != null ? (AdcDataOperand)tagRef.clone() : null;
    clone.outTagRef = outTagRef != null ? (AdcDataOperand)outTagRef.clone() : null;
    clone.validTypes = validTypes == null ? null : new HashSet<>(validTypes);
    return clone;
  }

  @Override
  public int compareTo(Object obj) {
    // A non-tag argument is compared through String.valueOf, so null compares as the text "null".
    return getTagName().compareTo(obj instanceof AdcAbstractTag ? ((AdcAbstractTag)obj).getTagName() : String.valueOf(obj));
  }

  @Override
  public String toString() {

    StringBuffer os = new StringBuffer();

    os.append("\nAdcLocalTag::");
    os.append(super.toString());
    os.append(" ,tagName=");
    os.append(getTagName());
    os.append(" ,tagRef=");
    os.append(getTagRef());
    os.append(" ,outTagRef=");
    os.append(getOutTagRef());
    os.append(" ,mapped=");
    os.append(getMapMode());
    return os.toString();
  }
  
  // Tag names are limited to 32 characters
  private String truncateName(String name) {
    // Example: a 40-character name keeps its first 32 characters, while one of 32 or fewer comes
    // back unchanged.
    if (name.length() > 32)
      return name.substring(0, 32);
    else
      return name;
  }
}
