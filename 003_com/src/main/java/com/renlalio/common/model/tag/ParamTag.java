/*
 * Models a parameter tag: a named value with a data-flow scope, required and visible flags, a
 * default value that also serves as the initial value and carries dimensions and element sizes,
 * and a transient current value rebuilt as a reset clone of the default. Structure parameters hold
 * a tree of member ParamTags linked back through parentTag. setStructElementName and
 * refreshChildNames keep their dotted names in step and rehash each renamed tag in the shared
 * TagDictionary. Symbol names live in one set exposed under index -1 only, and StructureView
 * adapts the tag to Structure.BasicStructure for neutral consumers.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.SymbolNameContainer;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.core.xml.PageSelection;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.TagUtils;
import unnamed.StructureRegistry;
import unnamed.TagDictionary;

public class ParamTag extends KeyTag implements SymbolNameContainer, Structure.StructureMember {

  /**
   * Scope of a parameter: whether it accepts input, output, both or neither.
   */
  @XmlEnum(Integer.class)
  public enum Scope {
    /**
     * The XML values 0 to 3 bind each constant for JAXB; the two flags say whether data may flow
     * in and out, so LOCAL accepts neither.
     */
    @XmlEnumValue("0") LOCAL(false, false), @XmlEnumValue("1") IN(true, false), @XmlEnumValue("2") OUT(false, true), @XmlEnumValue("3") IN_OUT(true, true);

    /**
     * Scope fields for IN/OUT parameter data flow
     */
    private boolean in;
    private boolean out;

    Scope(boolean in, boolean out) {
      this.in = in;
      this.out = out;
    }

    public boolean acceptsInput() {
      return this.in;
    }

    public boolean acceptsOutput() {
      return this.out;
    }

    @Override
    public String toString() {
      // Capitalizes each underscore-separated word and joins them with a slash, so IN_OUT prints
      // In/Out and LOCAL prints Local.
      String[] uSplitted = this.name().split("_");
      return IntStream.range(0, uSplitted.length).mapToObj(i -> uSplitted[i]).map(s -> s.substring(0, 1) + s.substring(1).toLowerCase()).collect(Collectors.joining("/"));
    }
  }

  private String name = "";
  private String structureTypeName;
  /**
   * Ordered members of a structure parameter; addStructElementAt sets each added member's
   * parentTag to this tag.
   */
  private List<ParamTag> structureMembers = new ArrayList<>();
  /**
   * isStructureElement derives its answer from the dotted name rather than reading this flag.
   */
  protected Boolean structureElement = false;
  private AdcAbstractTag parentTag;
  /**
   * New tags start LOCAL, which makes a non-structure tag unassignable until the scope changes.
   */
  private Scope scope = Scope.LOCAL;
  private boolean required = false;
  private boolean visible = true;
  /**
   * Holds dimensions, element size and initial content; most shape and size getters read from it,
   * so replacing it changes all of them.
   */
  private AdcDataType defaultValue = new AdcBoolean(false);
  private boolean deleted;
  /**
   * -1 is the value new and cloned tags start with.
   */
  private int addrIndex = -1;
  /**
   * Package-visible symbol set; clone gives the copy a new empty set, and the index map view reads
   * this field at each call.
   */
  Set<String> symbols = new LinkedHashSet<>();

  /**
   * Current value of the parameter, initialized from a reset copy of the
   * default value.
   */
  private transient AdcDataType curnValue;
  /**
   * Transient, so it is null after deserialization until setDictionary runs; setStructElementName
   * and refreshChildNames call into it.
   */
  private transient TagDictionary dictionary;

  /**
   * Constructs a Param object
   */
  public ParamTag() {
    super();
  }

  /**
   * Constructs a Param object and names the object
   *
   * @param name
   *              the new name
   */
  public ParamTag(String name) {
    // Only the name is set: the default value stays false and curnValue stays null.
    setTagName(name);
  }

  /**
   * Constructs a Param object as a copy of another one
   *
   * @param originalTag
   *                    the tag to clone
   */
  public ParamTag(ParamTag originalTag) {
    // Builds through the six-argument constructor, then carries over structure type, symbols and
    // comment; structure members are not copied, so the new tag starts with an empty member list.
    this(originalTag.getTagName(), originalTag.getDataType(), (AdcDataType) originalTag.getDefaultValue().clone(), originalTag.getScope(), originalTag.isRequired(), originalTag.isVisible());
    this.structureTypeName = originalTag.structureTypeName;
    this.visible = originalTag.visible;
    this.required = originalTag.required;
    this.scope = originalTag.scope;
    this.symbols.addAll(originalTag.symbols);
    this.comment = originalTag.comment;
  }

  /**
   * Constructs a Param object
   *
   * @param name        the parameter name
   * @param type        the parameter data type
   * @param structName  the parameter structure type name
   * @param dictionary  the tag dictionary the parameter belongs to
   * @param scope       the parameter scope
   * @param required    the parameter required status
   * @param visible     the parameter visible status
   * @param dimensions  the parameter array dimensions
   */
  public ParamTag(String name, int type, String structName, TagDictionary dictionary, Scope scope, boolean required, boolean visible, int... dimensions) {
    // dimensions[1] and dimensions[0] become the second and third factory arguments, each
    // defaulting to 1; e.g. dimensions 4, 2 pass 2 then 4, and no dimensions pass 1 and 1.
    this(name, type, TagUtils.create(type, dimensions.length > 1 ? dimensions[1] : 1, dimensions.length > 0 ? dimensions[0] : 1, null, -1), scope, required, visible);
    setStructureTypeName(structName);
    setDictionary(dictionary);
    // The structure type name is set just before this check. For structures, each structure value
    // in the default is bound to this tag, scope, required and visible are applied again, and the
    // registered definition adjusts the member tags.
    if (isStructure()) {
      defaultValue.apply((index, value) -> ((AdcStructure) index).setValue(this, value));
      setScope(scope);
      setRequired(required);
      setVisible(visible);
      StructureRegistry.find(structName).getDefinition().adjustElementTags(this);
    }
  }

  /**
   * Constructs a Param object
   *
   * @param name
   *                     the parameter name
   * @param dataType
   *                     the parameter data type
   * @param defaultValue
   *                     the parameter default value
   * @param scope
   *                     the parameter scope
   * @param required
   *                     the parameter required status
   * @param visible
   *                     the parameter visible status
   */
  public ParamTag(String name, int dataType, AdcDataType defaultValue, Scope scope, boolean required, boolean visible) {
    setTagName(name);
    setDataType(dataType);
    setScope(scope);
    setRequired(required);
    setVisible(visible);
    this.defaultValue = defaultValue;
    // curnValue starts as a clone of the default with resetValue applied, rather than the default
    // object itself.
    this.curnValue = (AdcDataType) defaultValue.clone();
    this.curnValue.resetValue();
  }

  @Override
  public ParamTag clone() {
    // The fields below are replaced or reset so the copy gets its own default and current values;
    // deleted, addrIndex and symbols start fresh instead of being copied, and members are cloned
    // recursively.
    ParamTag cloned = (ParamTag) super.clone();

    // Do deep cloning of fields of type other than simple data type
    cloned.defaultValue = (AdcDataType) defaultValue.clone();
    cloned.deleted = false;
    cloned.addrIndex = -1;
    cloned.symbols = new LinkedHashSet<>();
    cloned.curnValue = (AdcDataType) defaultValue.clone();
    cloned.curnValue.resetValue();
    cloned.structureMembers = this.structureMembers.stream().map(ParamTag::clone).peek(m -> m.setParentTag(cloned)).collect(Collectors.toList());

    return cloned;
  }

  /**
   * Returns the name of the parameter
   *
   * @return the name of the parameter
   */
  @Override
  public String getTagName() {
    return name;
  }

  @Override
  @XmlElement
  public void setTagName(String name) {
    this.name = name;
  }

  @Override
  public void setTagName(String name, boolean isStructure) {
    if (isStructure) {
      // Only the last dotted segment is kept, e.g. A.B.c becomes c, and setStructElementName
      // rebuilds the full name from the parent; a name with no dot is used whole.
      this.setStructElementName(name.substring(name.lastIndexOf('.') + 1));
    } else {
      this.setTagName(name);
    }
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getDisplayTagName() {
    return name;
  }

  /**
   * Returns the parameter string length
   *
   * @return the string length of the parameter
   */
  @Override
  public int getStrLength() {
    return defaultValue.getElementSize(false);
  }

  /**
   * Sets the parameter string lenth
   *
   * @param len
   *            the new string length
   */
  @Override
  public void setStrLength(int len) {
    defaultValue.setElementSize(len);
  }

  @Override
  public int[] getDimensions() {
    return defaultValue.getDimensions();
  }

  /**
   * The rows element of this parameter array object
   *
   * @return the value of rows
   */
  public int getRows() {
    return defaultValue.getDimension(1);
  }

  /**
   * Returns the columns element of this parameter array object
   *
   * @return the value of columns
   */
  public int getCols() {
    return defaultValue.getDimension(0);
  }

  /**
   * Returns the Symbols of this parameter object
   *
   * @return symbols that map to the parameter
   */
  public Set<String> getSymbols() {
    return symbols;
  }

  @Override
  public void setDimensions(int[] dimensions) {
    // Non-array tags ignore the call.
    if (isArrayTag()) {
      defaultValue.setDimensions(dimensions);
      if (isStructure()) {
        for (ParamTag member : structureMembers) {
          int[] memberDimensions = member.getDimensions();
          // The new dimensions overwrite the trailing entries of each member's own dimensions;
          // e.g. member dimensions 10, 3, 2 with new 5, 4 become 10, 5, 4. A member with fewer
          // entries than given makes arraycopy throw.
          System.arraycopy(dimensions, 0, memberDimensions, memberDimensions.length - dimensions.length, dimensions.length);
          member.setDimensions(memberDimensions);
        }
      }
    }
  }

  @Override
  public void setInitValue(AdcDataType value, int... indices) {
    // With indices the superclass sets that element's initial value; without, the whole default is
    // replaced and the current value becomes a cleared clone of the new value.
    if (indices.length > 0) {
      super.setInitValue(value, indices);
    } else {
      setInitValue(value);
      AdcDataType cloned = (AdcDataType) value.clone();
      cloned.resetValue();
      setCurnValue(cloned);
    }
  }

  @Override
  public void setTagType(AdcTagDefine.TagDataType tagDataType) {
    // Non-internal types are ignored without error, so a parameter's tag type only ever changes to
    // an internal type.
    if (tagDataType.isInternal()) {
      super.setTagType(tagDataType);
    }
  }

  /**
   * Sets the parameter symbols mapped to this parameter tag
   *
   * @param symbols
   *                the symbols mapped to this parameter
   */
  @XmlElement
  public void setSymbols(Set<String> symbols) {
    this.symbols = symbols;
  }

  @Override
  public Boolean isStructureElement() {
    // A member is recognized by a dot in its full name, e.g. S.x.
    return getTagName().contains(".");
  }

  @Override
  @XmlElement
  public void setStructureElement(Boolean structElement) {
    structureElement = structElement;
  }

  /**
   * Returns the collection of Members of this Parameter, if this parameter
   * is of structure datatype
   *
   * @return the structure members
   */
  public List<ParamTag> getStructureMembers() {
    return structureMembers;
  }

  /**
   * Sets the Structure member list for this parameter
   *
   * @param members
   *                a collection of structure member parameters
   */
  @XmlElement
  @XmlJavaTypeAdapter(PageSelection.ListAdapter.class)
  public void setStructureMembers(List<ParamTag> members) {
    this.structureMembers = members;
  }

  /**
   * Returns the Structure Type Name of this parameter, if this parameter
   * is of structure datatype
   *
   * @return structureTypeName
   */
  @Override
  public String getStructureTypeName() {
    return structureTypeName;
  }

  /**
   * sets the structure Type name of the parameter,if this parameter is of
   * structure data type
   *
   * @param structTypeName
   *                       the structure Type Name
   */
  @Override
  @XmlElement
  public void setStructureTypeName(String structTypeName) {
    structureTypeName = structTypeName;
  }

  /**
   * Retrieves elements of this structure (only for sturct parameters).
   * @return the structure's elements.
   */
  @Override
  public List<AdcAbstractTag> getStructElementTags() {
    // Stream.toList gives an unmodifiable list; members are added and removed through
    // addStructElementAt and removeStructElement.
    return getStructureMembers().stream().map(m -> (AdcAbstractTag) m).toList();
  }

  /**
   * Returns the number of elements in this structure.
   * @return the elements count
   */
  @Override
  public int getStructElementCount() {
    return structureMembers.size();
  }

  /**
   * Adds a structure member to this structure definition
   *
   * @param m     the member to add
   * @param index the position at which to add the new structure member
   */
  @Override
  public void addStructElementAt(AdcAbstractTag m, int index) {
    int count = structureMembers.size();
    // An index outside 0 to count appends; with 3 members, index 7 or -1 inserts at position 3.
    structureMembers.add(index >= 0 && index <= count ? index : count, (ParamTag) m);
    ((ParamTag) m).setParentTag(this);
  }

  /**
   * Removes a structure member from this structure definition
   *
   * @param m the member to remove
   */
  @Override
  public void removeStructElement(AdcAbstractTag m) {
    // List.remove uses ParamTag.equals, which compares by value, so the first equal member is
    // removed; the parent link of m is cleared even if nothing matched.
    this.structureMembers.remove(m);
    m.setParentTag(null);
  }

  /**
   * Getter for the parent structure tag of this member.
   * @return the containing structure tag
   */
  @Override
  public AdcAbstractTag getParentTag() {
    return parentTag;
  }

  @Override
  public void setParentTag(AdcAbstractTag parentStructTag) {
    parentTag = parentStructTag;
  }

  /**
   * Sets the name of the present structure member, adjusting also the tag
   * name of the composed structure member and its children.
   *
   * @param name the structure element name to set
   */
  @Override
  public void setStructElementName(String name) {
    // The length limit is 32 characters per dotted segment of the current name, read before the
    // rename; a current name S.x allows 64. The parent's name and a dot form the prefix, and a tag
    // without a parent gets the bare name.
    setTagName((parentTag == null ? "" : parentTag.getTagName() + ".") + name.substring(0, Math.min(name.length(), this.name.split("[.]").length * 32)));
    // Requires a dictionary; the renamed tag is rehashed before its children are renamed.
    dictionary.rehashTag(this, null);
    this.refreshChildNames();
  }

  /**
   * Recursively renames the members of this structure tag after the
   * current tag name and rehashes them in the dictionary.
   */
  private void refreshChildNames() {
    // Children take this tag's new name plus a dot and their element name, without the length
    // limit of setStructElementName, and are rehashed in this tag's dictionary before recursing
    // into their own members.
    String prefix = this.getTagName() + '.';

    this.structureMembers.stream()
      .peek(c -> c.setTagName(prefix + c.getStructElementName()))
      .peek(c -> this.dictionary.rehashTag(c, null))
      .forEach(ParamTag::refreshChildNames);
  }

  /**
   * This method returns true if the structure specified as argument is already
   * contained among the member tree of this ParamTag recursively.
   * This method is mainly used to avoid cases of circular inclusion of a
   * structure into another one, and the parent cannot be the child of itself.
   *
   * @param struct the structure target of the recursion search
   * @return {@code true} if the structure is found in the member tree
   */
  public boolean isRecursive(Structure struct) {
    // A structure tag needs a non-null structureTypeName here; the search is depth-first and
    // anyMatch stops at the first hit.
    return isStructure() && (structureTypeName.equals(struct.getName()) || structureMembers.stream().anyMatch(member -> member.isRecursive(struct)));
  }

  /**
   * Sets the comment for the structure member element with given id.
   *
   * @param comment the element comment
   */
  @Override
  public void setElementComment(String comment, String id) {
    // A null or empty id addresses the parameter itself instead of a member element.
    if (id == null || id.isEmpty()) {
      setComment(comment);
    } else {
      super.setElementComment(comment, id);
    }
  }

  /**
   * Getter for an adapter object compatible with {@link Structure} interface. This
   * will provide a structure implementation for use in neutral contexts like
   * the table views.
   *
   * @return a structure backed by this object
   * @see Structure
   */
  @Override
  public Structure getStructure() {
    // A new view is created on each call and reads this tag live, so it reflects later member
    // changes.
    return isStructure() ? new StructureView() : null;
  }

  /**
   * Getter for the User Defined Structure descriptor attached to this
   * PAR tag.
   *
   * @return the UDS of this tag, or {@code null} if it is not a UDS
   * @see #getStructure()
   * @see ParamTag#setStructureTypeName(String)
   */
  public UDS getUDS() {
    // Uses the superclass structure lookup, not the StructureView above.
    return isUDS() ? (UDS) super.getStructure() : null;
  }

  public Scope getScope() {
    return scope;
  }

  @XmlElement
  public void setScope(Scope scope) {
    this.scope = scope;
  }

  public boolean isRequired() {
    return required;
  }

  @XmlElement
  public void setRequired(boolean required) {
    this.required = required;
  }

  /**
   * Returns the visible status of the parameter
   *
   * @return true if parameter is visible, false if it is hidden
   */
  @Override
  public boolean isVisible() {
    return visible;
  }

  /**
   * Sets the visible attribute of the parameter.Visible parameters are
   * visible on the configuration task panes with their values and other
   * Hidden parameters will not be visible on the task panes
   *
   * @param visible
   *                the visible attribute of this param tag
   */
  @XmlElement
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  @Override
  public int getAddrIndex() {
    return addrIndex;
  }

  /**
   * Setter for the address index of this tag, also used by JAXB.
   *
   * @param addrIndex the address index of this tag
   */
  @XmlElement
  public void setAddrIndex(int addrIndex) {
    this.addrIndex = addrIndex;
  }

  @Override
  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  @Override
  @XmlElement
  public AdcDataType getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(AdcDataType defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  public AdcDataType getInitValue() {
    return this.getDefaultValue();
  }

  @Override
  public void setInitValue(AdcDataType value) {
    this.setDefaultValue(value);
  }

  @Override
  public AdcDataType getCurnValue() {
    return curnValue;
  }

  @Override
  public void setCurnValue(AdcDataType value) {
    curnValue = value;
  }

  @Override
  public int getRank() {
    return getDimensions().length;
  }

  @Override
  public int getDimension(int i) {
    return defaultValue.getDimension(i);
  }

  @Override
  public int getDataSize(boolean total) {
    return defaultValue.dataSize();
  }

  @Override
  public int getBitSize() {
    return defaultValue.getElementBits();
  }

  @Override
  public int getElementSize(boolean bits) {
    return defaultValue.getElementSize(bits);
  }

  @Override
  public int getElementCount() {
    return defaultValue.getElementCount();
  }

  @Override
  public int getElementNumBits() {
    return AdcTagDefine.TagDataType.getEnum(this.getDataType()).getSizeInBits(1);
  }

  @Override
  public TagDictionary getDictionary() {
    return dictionary;
  }

  @Override
  public void setDictionary(TagDictionary dictionary) {
    this.dictionary = dictionary;
  }

  @Override
  public String getPrefix() {
    // Picks a category by checking boolean, integer and float in that order with string as
    // fallback, then appends a slash and the data size, e.g. SCANBOOL/ followed by the size.
    return (isBooleanTag() ? "SCANBOOL" : isIntegerTag() ? "SCANINT" : isFloatTag() ? "SCANFLOAT" : "SCANSTR") + "/" + getDataSize();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  public boolean isAssignable() {
    // A structure is assignable when any member at any depth is; a plain parameter is assignable
    // when its scope allows input or output.
    return isStructure() ? getStructureMembers().stream().anyMatch(ParamTag::isAssignable) : scope != Scope.LOCAL;
  }

  /**
   * Compares two ParamTag objects according to their tag names
   *
   * @param obj
   *            the object to be compared
   * @return returns 0 only if these two parameters have same name,else
   *         returns None Zero comparison result
   */
  @Override
  public int compareTo(Object obj) {
    // Ordering uses only the tag name, while equals compares many fields, so tags that tie here
    // may still be unequal.
    return super.compareTagName(obj);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ParamTag) {
      ParamTag par = (ParamTag) obj;
      // Members are compared as lists, so equality recurses through the structure tree; required,
      // symbols, addrIndex and comment take no part.
      return (getDataType() == par.getDataType()) && (Objects.equals(name, par.name)) && (Objects.equals(structureTypeName, par.structureTypeName)) && (Objects.equals(structureMembers, par.structureMembers))
              && scope == par.scope && visible == par.visible && defaultValue.equals(par.defaultValue) && deleted == par.deleted;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, keeping the two consistent.
    return Objects.hash(getDataType(), name, structureTypeName, structureMembers, scope, defaultValue, visible, deleted);
  }

  @Override
  public String toString() {
    return "Name=" + name + ", " + super.toString();
  }

  /**
   * Returns a single-entry map view that maps the index -1 to the symbols of
   * this parameter.
   */
  @Override
  public Map<Integer, Set<String>> getIndexSymbolsMap() {
    // Returns a live view with a single entry under key -1 whose value is the symbols field;
    // AbstractMap lookups such as get scan this one entry.
    return new AbstractMap<>() {
      @Override
      public Set<Map.Entry<Integer, Set<String>>> entrySet() {
        return new AbstractSet<>() {
          @Override
          public int size() {
            return 1;
          }

          @Override
          public Iterator<Map.Entry<Integer, Set<String>>> iterator() {
            return new Iterator<>() {
              // True until the entry has been handed out once, so iteration yields exactly one
              // element.
              private boolean pending = true;

              @Override
              public boolean hasNext() {
                return this.pending;
              }

              public Map.Entry<Integer, Set<String>> nextEntry() {
                this.pending = false;
                return new Map.Entry<>() {
                  public Integer keyIndex() {
                    return -1;
                  }

                  public Set<String> symbolSet() {
                    // Reads the field at each call, so a later setSymbols is visible through an
                    // entry obtained earlier.
                    return symbols;
                  }

                  public Set<String> replaceSymbols(Set<String> newVal) {
                    Set<String> oldVal = symbols;
                    // Replaces the tag's set reference itself, not the contents of the old set.
                    symbols = newVal;
                    return oldVal;
                  }

                  @Override
                  public int hashCode() {
                    return Objects.hashCode(this.getKey()) ^ Objects.hashCode(this.getValue());
                  }

                  @Override
                  public boolean equals(Object obj) {
                    return obj instanceof Map.Entry<?, ?> e && Objects.equals(this.getKey(), e.getKey()) && Objects.equals(this.getValue(), e.getValue());
                  }

                  @Override
                  public String toString() {
                    return symbols.toString();
                  }

                  @Override
                  public Set<String> setValue(Set<String> value) {
                    return this.replaceSymbols(value);
                  }

                  @Override
                  public Set<String> getValue() {
                    return this.symbolSet();
                  }

                  @Override
                  public Integer getKey() {
                    return this.keyIndex();
                  }
                };
              }

              @Override
              public Map.Entry<Integer, Set<String>> next() {
                return this.nextEntry();
              }
            };
          }
        };
      }
    };
  }

  /**
   * Get the set of symbols of this parameter. Parameter tags have only one
   * element, so the same set is returned for any index.
   *
   * @param tagIndex Tag index associated with symbols requested
   * @return the symbols of this parameter
   */
  @Override
  public Set<String> getSymbolNames(int tagIndex) {
    // A parameter has one element, so tagIndex is ignored.
    return symbols;
  }

  /**
   * Removes the given symbolName from this parameter. Returns an empty List
   * if the symbolName was not contained.
   *
   * @param symbolName
   *                   the symbolName to be removed
   * @return a list holding the index -1 if the symbol was present and
   * empty otherwise.
   * @see #addSymbolName(int, String)
   */
  public List<Integer> removeSymbolName(String symbolName) {
    // The returned list holds the only index a parameter has, -1, when a symbol was actually
    // removed.
    return symbols.remove(symbolName) ? Arrays.asList(-1) : Collections.emptyList();
  }

  @Override
  public void removeSymbolName(int tagIndex, String symbolName) {
    this.removeSymbolName(symbolName);
  }

  @Override
  public void removeSymbolNames(Collection<String> collection) {
    symbols.removeAll(collection);
  }

  /**
   * Add the symbol name to this tag, if it is not already present.
   *
   * @param p          the tag index, not used
   * @param symbolName the symbol name to add
   */
  @Override
  public void addSymbolName(int p, String symbolName) {
    // The set drops duplicates; p is ignored because the tag has one element.
    symbols.add(symbolName);
  }

  public void clearIndexSymbolsMap() {
    // Empties the set in place, so the index map view and any holder of the set see the change.
    symbols.clear();
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // curnValue is transient, so it is rebuilt as a reset clone of the default after the
    // serialized fields are read, and structure values are bound to this tag again as in the
    // structure constructor; dictionary stays null.
    curnValue = (AdcDataType) defaultValue.clone();
    curnValue.resetValue();
    if (isStructure()) {
      defaultValue.apply((type, value) -> ((AdcStructure) type).setValue(this, value));
    }
  }

  /**
   * This class holds the algorithms to polymorph a ParamTag object
   * containing a Structure value to a BasicStructure type.
   */
  private class StructureView implements Structure.BasicStructure {

    @Override
    public String getName() {
      return getStructureTypeName();
    }

    @Override
    public AdcTagDefine.TagDataType getTagDataType() {
      return getTagType();
    }

    @Override
    public String getComment() {
      return ParamTag.this.getComment();
    }

    @Override
    public List<Structure.StructureMember> getChildren() {
      return getStructureMembers().stream().map(p -> (Structure.StructureMember) p).toList();
    }

    @Override
    public int indexOfChild(Structure.StructureMember child) {
      // indexOf uses ParamTag.equals, so a value-equal member at an earlier position is reported
      // first.
      return getChildren().indexOf(child);
    }

    @Override
    public boolean isAbstract() {
      return false;
    }

    /**
     * Builds the structure layout from the members of this parameter and
     * returns it as a {@link StructElementDef}.
     */
    @Override
    public StructElementDef getDefinition() {
      // Members are added in list order with element name, data type, the flag false, string
      // length, comment, structure type name and dimensions; the definition's own comment is this
      // tag's comment.
      StructElementDef definition = new StructElementDef(this.getComment());
      for (ParamTag param : getStructureMembers()) {
        definition.add(param.getStructElementName(), param.getDataType(), false, param.getStrLength(), param.getComment(), param.getStructureTypeName(), param.getDimensions());
      }
      return definition;
    }
  }
}
