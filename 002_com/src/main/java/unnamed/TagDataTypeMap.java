package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Holds a set of integer data type codes with a default type and flags. useBooleanIn and
 * hasInternalTypes are computed from the set only when assigned, not on later set changes.
 */
public class TagDataTypeMap
{
  //----------class fields----------
  private HashSet<Integer> dataTypes = new HashSet<Integer>();
  private int defaultType;
  private boolean extended;
  private boolean hasInternalTypes;
  private boolean useBooleanIn;
  private boolean fallbackEnabled = true;

  //----------constructors----------
  /**
   * Default constructor.
   */
  public TagDataTypeMap()
  {
  }

  /**
   * Constructs a copy of the specified data type map.
   * @param map  the map to copy
   */
  public TagDataTypeMap(TagDataTypeMap map)
  {
    // The types are copied into a new set, so the copy is independent. useBooleanIn is recomputed
    // against the copied types, then the source's hasInternalTypes overrides the recomputed value.
    this(map.extended, map.dataTypes, map.useBooleanIn, map.defaultType);
    hasInternalTypes = map.hasInternalTypes;
    fallbackEnabled = map.fallbackEnabled;
  }

  /**
   * Creates a mapping to the specified types, with a default type of 0.
   * The boolean in types will be used if any are present.
   * @param dataTypes  the data types
   */
  public TagDataTypeMap(List<Integer> dataTypes)
  {
    this(false, dataTypes, true, 0);
  }

  /**
   * Creates a mapping to the specified group's data types.  The boolean
   * in types will be used if any are present.
   * @param group  the group to map
   */
  public TagDataTypeMap(DataArrayKind group)
  {
    this(group.isConstAllowed(), group);
  }

  /**
   * Creates a mapping to the specified group's data types.  The specified flag
   * will determine whether the boolean in types will be used.
   * @param group  the group to map
   * @param useBooleanIn  <code>true</code> to use boolean in types if present
   */
  public TagDataTypeMap(DataArrayKind group, boolean useBooleanIn)
  {
    this(group.isConstAllowed(), group.getDataTypes(), useBooleanIn, group.getFirstDataType());
  }

  /**
   * Creates a mapping to the specified group's data types.
   * @param group  the group to map
   * @param useBooleanIn  <code>true</code> to use boolean in types if present
   * @param useFallback  <code>true</code> if a fallback mapping should be used
   */
  public TagDataTypeMap(DataArrayKind group, boolean useBooleanIn, boolean useFallback)
  {
    this(group.isConstAllowed(), group.getDataTypes(), useBooleanIn, group.getFirstDataType());
    fallbackEnabled = useFallback;
  }

  /**
   * Creates a mapping to the specified group's data types.  The boolean
   * in types will be used if any are present.
   * @param extended  whether to build an extended data type map
   * @param group  the group to map
   */
  public TagDataTypeMap(boolean extended, DataArrayKind group)
  {
    this(extended, group.getDataTypes(), true, group.getFirstDataType());
  }

  //----------implementation----------
  //----------------------------------------
  /**
   * Data type map constructor.
   * @param extended  whether to build an extended data type map
   * @param types  the data types
   * @param useBooleanIn  whether to use boolean in type by default
   * @param defaultType  the default data type
   */
  private TagDataTypeMap(boolean extended, Collection<Integer> types, boolean useBooleanIn,
    int defaultType)
  {
    this.extended = extended;

    // Types must be added before hasBooleanIn is checked, or useBooleanIn would always be false.
    dataTypes.addAll(types);
    this.useBooleanIn = useBooleanIn && hasBooleanIn();

    List<Integer> iTypes = Stream.of(DataArrayKind.INTERNAL, DataArrayKind.STRUCTURE)
      .flatMap(g -> g.getDataTypes().stream()).collect(Collectors.toList());

    // Computed once here. Later additions or removals, including removeInternalTypes, do not
    // update it.
    hasInternalTypes = containsAny(iTypes);

    this.defaultType = defaultType;
  }

  /**
   * Adds the one-dimensional array type of each non-primitive type contained,
   * and types 205 and 305 for each structure type contained.
   */
  public void addAlternateTypes()
  {
    List<Integer> list = new ArrayList<Integer>();

    // New types are gathered first and added after the loop, since adding to the set while
    // iterating it throws ConcurrentModificationException. Types added here are not expanded again
    // in this pass.
    for (int dataType : dataTypes) {
      if (TagUtils.isNonPrimitiveType(dataType)) {
        list.add(TagUtils.getArray1DType(dataType));
      }
      if (TagUtils.isStructureType(dataType)) {
        list.add(205);
        list.add(305);
      }
    }

    dataTypes.addAll(list);
  }

  /**
   * Adds the two-dimensional array type of each non-primitive type contained.
   */
  public void addConvertedTypes()
  {
    List<Integer> list = new ArrayList<Integer>();

    for (int dataType : dataTypes) {
      if (TagUtils.isNonPrimitiveType(dataType)) {
        list.add(TagUtils.getArray2DType(dataType));
      }
    }

    dataTypes.addAll(list);
  }

  /**
   * Adds the data types 200 and 300.
   */
  public void addSpecialTypes()
  {
    dataTypes.add(200);
    dataTypes.add(300);
  }

  /**
   * Removes all internal data types from the map.  If the default type is
   * then missing, its 1D (else 2D) array type becomes the default if present.
   */
  public void removeInternalTypes()
  {
    dataTypes.removeAll(DataArrayKind.INTERNAL.getDataTypes());

    // If neither array type is present, the missing default is kept.
    if (!dataTypes.contains(defaultType)) {
      int arrayType = TagUtils.getArray1DType(defaultType);
      if (!dataTypes.contains(arrayType)) {
        arrayType = TagUtils.getArray2DType(defaultType);
      }
      if (dataTypes.contains(arrayType)) {
        defaultType = arrayType;
      }
    }
  }

  /**
   * Removes all hidden data types.  If the default type is then missing,
   * a replacement is taken from a pair of types chosen by the kind of the
   * default type (the last one present wins).
   */
  public void removeHiddenTypes()
  {
    // Removal goes through the iterator so the set can change during iteration.
    Iterator<Integer> it = dataTypes.iterator();

    while (it.hasNext()) {
      int dataType = it.next();
      if (TagUtils.isHiddenType(dataType) || TagUtils.isHiddenAuxiliaryType(dataType)) {
        it.remove();
      }
    }

    if (!dataTypes.contains(defaultType)) {

      List<Integer> defaultTypes;

      if (TagUtils.isFloatType(defaultType)) {
        defaultTypes = Arrays.asList(65, 66);
      }
      else if (TagUtils.isOtherNumericType(defaultType)) {
        defaultTypes = Arrays.asList(45, 46);
      }
      else {
        defaultTypes = Arrays.asList(15, 16);
      }

      // There is no break, so when both candidates are present the second wins, e.g. 66 over 65.
      // If neither is present, the default is unchanged.
      for (int dataType : defaultTypes) {
        if (dataTypes.contains(dataType)) {
          defaultType = dataType;
        }
      }
    }
  }

  /**
   * Sets whether there are any internal types present in the map.
   * @param hasInternalTypes  <code>true</code> if internal types present,
   *   else <code>false</code>
   */
  public void setHasInternalTypes(boolean hasInternalTypes)
  {
    this.hasInternalTypes = hasInternalTypes;
  }

  /**
   * Sets whether the boolean in type should be used over other in types.
   * This setting is also affected by the presence (or lack) of boolean in data types.
   * @param useBooleanIn  <code>true</code> to use boolean in data types
   */
  public void setUseBooleanIn(boolean useBooleanIn)
  {
    // Stays false while no boolean in type is present, whatever is passed.
    this.useBooleanIn = useBooleanIn && hasBooleanIn();
  }

  /**
   * Sets whether this type map can fallback to a base mapping when a type
   * does not have a mapping.
   * @param useFallback  <code>true</code> if a fallback mapping should be used
   *   where possible, else <code>false</code>
   */
  public void setFallbackEnabled(boolean useFallback)
  {
    this.fallbackEnabled = useFallback;
  }

  /**
   * If boolean in types are present, adds the integer in types when none of
   * the types 11, 141 and 180 are present yet, else the integer out types;
   * the integer AR types are added in both cases.
   */
  public void addIntegerTypes()
  {
    // add any missing integer types
    if (hasBooleanIn()) {
      // A scratch copy, so removeAll changes only this list, not the map.
      List<Integer> tagTypes = new ArrayList<Integer>(Arrays.asList(
        11, 141, 180));

      // removeAll returns true when at least one of 11, 141 and 180 is already in the map, and
      // that case adds the integer in types.
      if (tagTypes.removeAll(dataTypes)) {
        dataTypes.addAll(DataArrayKind.INTEGER_IN.getDataTypes());
      }
      else {
        dataTypes.addAll(DataArrayKind.INTEGER_OUT.getDataTypes());
      }

      dataTypes.addAll(DataArrayKind.INTEGER_AR.getDataTypes());
    }
  }

  //----------------------------------------
  /**
   * Sets the default data type.
   * @param defaultType  the default data type to use
   */
  public void setDefaultType(int defaultType)
  {
    this.defaultType = defaultType;
  }

  /**
   * Returns the default data type.
   * @return the default type
   */
  public int getDefaultType()
  {
    return defaultType;
  }

  /**
   * Returns whether there are any internal types present in the map.
   * @return <code>true</code> if internal types present, else <code>false</code>
   */
  public boolean hasInternalTypes()
  {
    return hasInternalTypes;
  }

  /**
   * Returns whether the boolean in type should be used over other in types.
   * @return <code>true</code> if boolean in used, else <code>false</code>
   */
  public boolean isUseBooleanIn()
  {
    return useBooleanIn;
  }

  /**
   * Returns whether there are any boolean in types present.
   * @return <code>true</code> if any boolean in types present, else <code>false</code>
   */
  public boolean hasBooleanIn()
  {
    return containsAny(DataArrayKind.BOOLEAN_IN.getDataTypes());
  }

  /**
   * Returns whether there are any integer in type present in the map.
   * @return <code>true</code> if any integer types present, else <code>false</code>
   */
  public boolean hasIntegerIn()
  {
    return containsAny(DataArrayKind.INTEGER_IN.getDataTypes());
  }

  /**
   * Returns whether this type map can fallback to a base mapping when a type
   * does not have a mapping.
   * @return <code>true</code> if a fallback mapping should be used
   *   where possible, else <code>false</code>
   */
  public boolean isFallbackEnabled()
  {
    return fallbackEnabled;
  }

  //----------------------------------------
  /**
   * Returns whether any of the specified types are present in this
   * type map.
   * @param dataTypes  the data types to check if present
   * @return <code>true</code> if any of the types are present, else <code>false</code>
   */
  public boolean containsAny(List<Integer> dataTypes)
  {
    // The parameter shadows the field; this.dataTypes is the map's own set.
    return dataTypes.stream().anyMatch(t -> this.dataTypes.contains(t));
  }

  /**
   * Returns whether the specified data type is present in this type map.
   * @param dataType  the data type to check if present
   * @return <code>true</code> if the type is present, else <code>false</code>
   */
  public boolean containsType(int dataType)
  {
    return dataTypes.contains(dataType);
  }

  /**
   * Returns the data types.  The returned set is the map's own set, so
   * additions and removals affect the data types present in the map.
   * @return the data types present
   */
  public Set<Integer> getDataTypes()
  {
    // Changing the set this way does not recompute useBooleanIn or hasInternalTypes.
    return dataTypes;
  }

  /**
   * Sets whether this type map is extended.
   * @param extended  <code>true</code> to set to an extended type map
   */
  public void setExtended(boolean extended)
  {
    this.extended = extended;
  }

  /**
   * Returns whether this type map is extended.
   * @return <code>true</code> if this type map is extended, else <code>false</code>
   */
  public boolean isExtended()
  {
    return extended;
  }

  //----------utility----------
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder(64);

    sb.append("AdcTagDataTypeMap:  "); //$NON-NLS-1$

    // The set is a HashSet, so types appear one per line in no fixed order.
    for (int dataType : dataTypes) {
      sb.append("DataType = "); //$NON-NLS-1$
      sb.append(dataType);
      sb.append("\n"); //$NON-NLS-1$
    }

    return sb.toString();
  }
}
