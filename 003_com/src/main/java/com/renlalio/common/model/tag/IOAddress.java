/*
 * Parses, holds and prints a physical tag's I/O address: an address space, a tag data type, a
 * module key of group, base and slot, and a point. Text enters through the string constructor,
 * which tries each AddressSpace pattern in declaration order and keeps the first match whose type
 * prefix resolves to a data type. getIOAddressString rebuilds text from the parts, and isValid
 * checks that rebuilt text against the same patterns. The shared EMPTY instance has every field
 * unset and is special-cased in derive, hashCode and the string form. Equality, hashing and
 * ordering all use space, type, module key and point.
 */
package com.renlalio.common.model.tag;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.plc.AdcModuleKey;

import java.util.AbstractMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * An I/O address of a physical tag, made of an address space, a tag data type,
 * a module key (group, base and slot) and a point.
 */
public class IOAddress implements AdcComponent, Comparable<IOAddress> {

  /**
   * The allowed I/O address formats. Each space has a textual prefix and a
   * pattern that splits an address string into type prefix, group, base, slot
   * and point. Protos addresses carry the "PX" prefix, native ones have none.
   */
  public enum AddressSpace {
    /**
     * Native names the type with a letter and up to seven letters or digits, and the lookahead
     * rejects a leading PX in either case, so text starting with PX never parses as Native. Its
     * group and slot take one or two digits, its base one digit, and its space group is always
     * empty.
     */
    Native(
      "",
      "^(?<fullprefix>(?<space>)(?![pP][xX])(?<typeprefix>(?>[a-zA-Z][a-zA-Z0-9]{0,7})))-(?<extaddress>(?<group>[\\d]{1,2})\\.(?<base>[\\d])\\.(?<slot>[\\d]{1,2})\\.(?<point>[\\d]{1,2}))"
    ),
    Protos(
      "PX",
      "^(?<fullprefix>(?<space>[pP][xX])(?<typeprefix>[a-zA-Z][a-zA-Z0-9]{1,7}))-(?<extaddress>(?<group>[\\d]{1,3})\\.(?<base>1)\\.(?<slot>[\\d]{1,3})\\.(?<point>[\\d]{1,2}))$"
    );

    private String prefix;
    /**
     * Compiled once per constant and reused by every matcher call.
     */
    private Pattern pattern;

    AddressSpace(String prefix, String pattern) {
      this.prefix = prefix;
      this.pattern = Pattern.compile(pattern);
    }

    /**
     * Getter for the optional prefix that is present in the I/O Address
     * string format. Native addresses will return an empty string, while the
     * Protos format will have a prefix of <code>"PX"</code>.
     *
     * @return the textual prefix associated to this address type
     */
    String getPrefix() {
      return this.prefix;
    }

    /**
     * Generates a matcher on a given address string for the regex of
     * this address space.
     *
     * @param address a textual address representation
     * @return a matcher for this address space's pattern
     */
    Matcher matcher(String address) {
      return this.pattern.matcher(address);
    }
  }

  /**
   * The empty address, with no space, type or module key.
   */
  public static final IOAddress EMPTY = new IOAddress();

  /**
   * Null only in EMPTY; a null space makes the string form empty and the hash zero.
   */
  private AddressSpace space;
  private AdcTagDefine.TagDataType dataType;
  private AdcModuleKey moduleKey;
  private int point;

  /**
   * Creates an I/O Address from its textual representation.
   *
   * @param address the address string
   * @throws IllegalArgumentException if no address space accepts the string
   */
  public IOAddress(String address) {
    // Streams the spaces in declaration order, Native then Protos, keeps only full matches, looks
    // up the type prefix through getEnum and drops matches whose prefix names no type, so text
    // that fits a pattern but has an unknown prefix gets the same exception as unmatched text.
    AbstractMap.SimpleEntry<AddressSpace, AbstractMap.SimpleEntry<AdcTagDefine.TagDataType, Matcher>> parts = Stream.of(AddressSpace.values())
      .map(s -> new AbstractMap.SimpleEntry<>(s, s.matcher(address)))
      .filter(decomposed -> decomposed.getValue().matches())
      .map(parsed -> new AbstractMap.SimpleEntry<>(parsed.getKey(), new AbstractMap.SimpleEntry<>(AdcTagDefine.TagDataType.getEnum(parsed.getValue().group("typeprefix")), parsed.getValue())))
      .filter(parsed -> parsed.getValue().getKey() != null)
      .findFirst().orElseThrow(() -> new IllegalArgumentException("Invalid I/O address: " + address));
    this.space = parts.getKey();
    this.dataType = parts.getValue().getKey();
    Matcher fullparts = parts.getValue().getValue();
    // Group, base and slot hold only bounded digit runs, so Integer.valueOf cannot fail here; they
    // form the module key in group, base, slot order.
    this.moduleKey = new AdcModuleKey(new int[]{Integer.valueOf(fullparts.group("group")), Integer.valueOf(fullparts.group("base")), Integer.valueOf(fullparts.group("slot"))});
    this.point =  Integer.valueOf(fullparts.group("point"));
  }

  /**
   * Creates an IOAddress from pre-decomposed address parts. The tag data type
   * is supplied in the form of a code.
   *
   * @param space          the address space
   * @param dataTypeNumber a code identifying the tag data type
   * @param channel        the module key of the address
   * @param point          the point within the module
   */
  public IOAddress(AddressSpace space, int dataTypeNumber, AdcModuleKey channel, int point) {
    // Converts the numeric code to a TagDataType, then delegates to the typed constructor.
    this(space, AdcTagDefine.TagDataType.getEnum(dataTypeNumber), channel, point);
  }

  /**
   * Creates an I/O Address given a data type and where the tag is located
   * within a module.
   *
   * @param space the address space
   * @param dataType the tag data type
   * @param moduleKey the module where the element is located
   * @param point the point within the module
   */
  public IOAddress(AddressSpace space, AdcTagDefine.TagDataType dataType, AdcModuleKey moduleKey, int point) {
    this.space = space;
    this.dataType = dataType;
    this.moduleKey = moduleKey;
    this.point = point;
  }

  /**
   * Used only for EMPTY, leaving every field null or zero.
   */
  private IOAddress() {
  }

  /**
   * Returns the textual form of this address.
   *
   * @return the address string, or an empty string if the address has no space
   */
  public String getIOAddressString() {
    return this.space != null
      ? this.space.getPrefix() +
      dataType.name() +
      '-' +
      this.moduleKey.getGroup() +
      '.' +
      this.moduleKey.getLogicalBase() +
      '.' +
      this.moduleKey.getSlot() +
      '.' +
      this.point
      : "";
  }

  public AddressSpace getSpace() {
    return space;
  }

  public AdcModuleKey getModuleKey() {
    return this.moduleKey;
  }

  public int getGroup() {
    return this.moduleKey.getGroup();
  }

  public int getBase() {
    return this.moduleKey.getBase();
  }

  public int getSlot() {
    return this.moduleKey.getSlot();
  }

  public int getPoint() {
    return this.point;
  }

  public int getTypeNumber() {
    return dataType.getTypeNumber();
  }

  /**
   * For Protos addresses, maps the I/O data type to the type number of the
   * matching plain data type; other spaces return the type number itself.
   *
   * @return the system data type number
   */
  public int getSysIdTypeNumber() {
    // Both directions of a Protos I/O type map to one plain type: C for digital, S32 or F32 for
    // analog; any other Protos type gives UNKNOWN's number.
    if (this.space == AddressSpace.Protos) {
      switch (this.dataType) {
        case DI:
        case DO:
          return AdcTagDefine.TagDataType.C.getTypeNumber();
        case AIS32:
        case AOS32:
          return AdcTagDefine.TagDataType.S32.getTypeNumber();
        case AIF32:
        case AOF32:
          return AdcTagDefine.TagDataType.F32.getTypeNumber();
        default:
          return AdcTagDefine.TagDataType.UNKNOWN.getTypeNumber();
      }
    }
    return dataType.getTypeNumber();
  }

  /**
   * Creates a copy of this {@code IOAddress} whose module key is set to the
   * given location. The empty address is returned unchanged.
   *
   * @param location the location of the target module
   * @return the derived address
   */
  public IOAddress derive(DataLocation location) {
    // Checked by identity because EMPTY has no module key, so setLocation would otherwise be
    // called on null.
    if (this == EMPTY) {
      return EMPTY;
    }
    try {
      // The checked CloneNotSupportedException from clone is rethrown as InternalError, so callers
      // need not handle it.
      IOAddress derived = (IOAddress) this.clone();
      derived.moduleKey = (AdcModuleKey) this.moduleKey.clone();
      derived.moduleKey.setLocation(location);
      return derived;
    } catch (CloneNotSupportedException shouldNeverHappen) {
      throw new InternalError(shouldNeverHappen.getMessage());
    }
  }

  public boolean isValid() {
    // Round-trips the parts through their text form, so an address built from parts is valid only
    // if its printed form would parse.
    return IOAddress.isValidIOAddressString(getIOAddressString());
  }

  public static boolean isValidIOAddressString(String addressString) {
    // Null and empty strings are rejected up front; otherwise any space whose pattern matches and
    // whose type prefix is a known type string is enough.
    if (addressString != null && addressString.length() > 0) {
      return Stream.of(AddressSpace.values())
        .map(s -> s.matcher(addressString))
        .anyMatch(match -> match.matches() && AdcTagDefine.TagDataType.isValidTypeString(match.group("typeprefix")));
    }
    return false;
  }

  @Override
  public String toString() {
    return this.getIOAddressString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IOAddress) {
      IOAddress cmpAddr = (IOAddress) obj;
      // Spaces and types are enums compared by identity; the module key check accepts two nulls or
      // equal keys.
      return space == cmpAddr.space
        && dataType == cmpAddr.dataType
        && (moduleKey == cmpAddr.moduleKey || (moduleKey != null && moduleKey.equals(cmpAddr.moduleKey)))
        && point == cmpAddr.point;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Zero for any address without a space, matching EMPTY; other addresses sum the hashes of all
    // four parts.
    return space != null ? space.hashCode() + dataType.hashCode() + moduleKey.hashCode() + point : 0;
  }

  @Override
  public int compareTo(IOAddress cmpAddr) {
    int cmp = 0;
    if (space != cmpAddr.space) {
      // Order is space first, null before any space and then declaration order so Native precedes
      // Protos, then type, then module key, then point, with null sorting first at each level.
      return space == null ? -1 : cmpAddr.space == null ? 1 : space.compareTo(cmpAddr.space);
    }
    if (dataType != cmpAddr.dataType) {
      return dataType == null ? -1 : cmpAddr.dataType == null ? 1 : dataType.compareTo(cmpAddr.dataType);
    }
    // cmp is assigned inside the condition only when both keys are non-null and distinct; if they
    // compare equal, control falls through to the point comparison.
    if (moduleKey != cmpAddr.moduleKey && (moduleKey == null || cmpAddr.moduleKey == null || (cmp = moduleKey.compareTo(cmpAddr.moduleKey)) != 0)) {
      return moduleKey == null ? -1 : cmpAddr.moduleKey == null ? 1 : cmp;
    } else {
      // Points 7 and 5 give 2, so the first address sorts after the second.
      return point - cmpAddr.point;
    }
  }
}
