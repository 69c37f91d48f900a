/*
 * Models a tag as a data type number, a tag comment and a map of per-element comments, and gives
 * neutral default accessors that subclasses override for names, values, system ids, parents and
 * structure members. Every type predicate goes through getDataType and DataTypeFactory. Most size
 * and shape queries derive from getInitValue, so a subclass that supplies an init value gets rank,
 * dimensions and element sizes without more code. Structure handling walks getParentTag upward and
 * getStructElementTags downward to build names, templates and member lists, and checks tags
 * against StructureRegistry definitions. Element comments are stored under dot-joined index keys
 * built by splitElementIndex and indexKey.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferencesStore;
import com.renlalio.common.model.ModelElement;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.Structure.StructureMember;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcBcd.InvalidBcdException;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;
import com.renlalio.common.model.tag.AdcTagDefine.CompoundType;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.core.xml.StringXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.DataTypeFactory;
import unnamed.ErrorLog2;
import unnamed.ResourceLoader;
import unnamed.StructureRegistry;
import unnamed.TagDictionary;
import unnamed.TagInfo;
import unnamed.TagWizard;

/**
 * Most getters here return neutral values: an empty name, a null system id, no parent and no
 * elements. Until a subclass overrides them, the derived behaviour below reduces to the single,
 * non-structure tag case.
 */
public class AdcAbstractTag extends PreferencesStore implements TagInfo, ModelElement,
        Comparable<Object> {
    /**
     * Classifies how a tag's value is monitored; getMonitorType in this class always reports
     * DIRECT.
     */
    public static enum MonitorType {
        DIRECT,
        INDIRECT,
        CONSTANT
    }

    public static interface ValueTranslator {
        default Object translate(Object value) {
            // Both Boolean and AdcBoolean are unwrapped. An AdcBoolean whose getValue yields null
            // leaves b null, so the AdcBoolean object itself is returned untranslated; any other
            // value passes through unchanged.
            Boolean b = value instanceof Boolean ? (Boolean) value : value instanceof AdcBoolean ? ((AdcBoolean)value).getValue() : null;
            return b == null ? value : b ? "Yes" : "No";
        }
    }

    /**
     * A single shared instance, installed as the current value by setCurnValue(int) when a bit
     * pattern fails BCD validation; its text is loaded from the resource bundle key.
     */
    private static final AdcDataType badBcdValue =
            new AdcString(
                    ResourceLoader.getText(
                            "apps/uilabels/AdcMonitor",
                            "MONITOR_BAD_BCD_VALUE"
                    )
            );

    /**
     * Returns null rather than throwing when no structure is registered under the name.
     */
    public static StructElementDef getStructElementDef(String structName) {
        Structure struct = StructureRegistry.findStructure(structName);
        return struct == null ? null : struct.getDefinition();
    }

    /**
     * A non-null result is guaranteed on return. A non-structure tag or an empty structure type
     * name, an unregistered structure, and a definition that does not match the tag's members each
     * raise IllegalArgumentException with a distinct message.
     */
    public static StructElementDef getStructElementDef(AdcAbstractTag tag) {
        StructElementDef result = null;
        String structName;
        // The assignment inside the condition runs only for structure tags, and isEmpty is then
        // called on it, so a structure tag's getStructureTypeName must not return null.
        if (DataTypeFactory.isStructureTag(tag)
                && !(structName = tag.getStructureTypeName()).isEmpty()) {
            result = getStructElementDef(structName);
            if (result == null) {
                throw new IllegalArgumentException(
                        tag.getCompoundType() + " does not exist"
                );
            } else if (!matchesStructure(result, tag, tag.getRank())) {
                throw new IllegalArgumentException(
                        tag.getCompoundType() + " does not match existing"
                                + " structure"
                );
            }
        } else {
            throw new IllegalArgumentException(
                    "Tag '" + tag.getTagName() + "' is not of structure type"
            );
        }
        return result;
    }

    // Verify struct elements exist, have compatible datatypes, and sub-structs
    // are compatible too.
    private static boolean matchesStructure(
            final StructElementDef structDef, final AdcAbstractTag structTag,
            final int rank) {
        // Only the tag's own members are checked against the definition. Definition elements
        // absent from the tag are not required, and an empty member list matches.
        boolean match = true;
        List<AdcAbstractTag> tags = structTag.getStructElementTags();
        for (AdcAbstractTag tag : tags) {
            // A member name the definition does not know gives a negative index and fails the
            // whole match.
            int elementIndex = structDef.getElementIndex(
                    tag.getStructElementName()
            );
            if (elementIndex >= 0) {
                boolean elementMatches = false;
                TagDataType tagType = tag.getTagType();
                // An element may allow several data types. The first one compatible with the
                // member's type decides the result, and later types are not tried even if the
                // nested structure check then fails.
                for (int elementType : structDef.getElementDataTypes(
                        elementIndex)) {
                    TagDataType tagTagType = TagDataType.getEnum(elementType);
                    // Ranks accumulate down the nesting: an outer rank of 1 plus an element type
                    // of rank 1 checks the member against that type's rank-2 variant, using a
                    // non-exact compatibility test.
                    int tagRank = rank + tagTagType.getRank();
                    if (tagType.isCompatible(
                            tagTagType.getTypeByRank(tagRank), false
                    )) {
                        // Structure members recurse into the element's own definition with the
                        // accumulated rank; scalar members match on type alone.
                        elementMatches = !tag.isStructure() ||
                                matchesStructure(structDef.getElementDef(
                                        elementIndex), tag, tagRank);
                        break;
                    }
                }
                if (!elementMatches) {
                    match = false;
                    break;
                }
            } else {
                match = false;
                break;
            }
        }
        return match;
    }

    public AdcAbstractTag() {}

    /**
     * Assigns directly without the checks in basicSetDataType, so any number, including 0, is
     * accepted.
     */
    public AdcAbstractTag(final int dataType) {
        this.dataType = dataType;
    }

    public AdcAbstractTag(final AdcAbstractTag original) {
        // copyFieldsFrom shares the original's comment map, so the next line replaces it with a
        // clone to make this tag's element comments independent.
        copyFieldsFrom(original);
        cloneCommentElements(original);
    }

    @Override
    public void init() {}

    @Override
    public String getName() { return getTagName(); }

    public String getImmediateElementComment(
            final int topLevelIndex, final int ... elementIndex) {
        // Looks up only the exact key built from the indexes, with no parent or tag-level
        // fallback; a missing entry gives an empty string.
        int[][] indexes = splitElementIndex(topLevelIndex, elementIndex);
        String elementCommentKey = indexKey(indexes[0]);
        String elementComment = elementComments.get(elementCommentKey);
        return elementComment == null ? "" : elementComment;
    }

    public String getElementComment(
            final int topLevelIndex, final int ... elementIndex) {
        // The preference is read once and passed down. If the lookup is still empty and this tag
        // is a structure element, the parent tag is asked for the same element indexes with no
        // top-level index, so comments can be inherited up the parent chain.
        boolean populateParent = AppPreferences.isPopulateParentComments();
        String elementComment = findElementComment(
                populateParent, topLevelIndex, elementIndex
        );
        if ((elementComment == null || elementComment.isEmpty()) &&
                populateParent && isStructureElement()) {
            AdcAbstractTag parentTag = getParentTag();
            elementComment = parentTag == null ? "" :
                    parentTag.getElementComment(0, elementIndex);
        }
        return elementComment;
    }

    private String findElementComment(
            final boolean populateParent,
            final int topLevelIndex, final int ... elementIndex) {
        // Falls back through shorter keys. A miss on the full key retries with the remainder from
        // splitElementIndex, and once both key and remainder are empty the tag-level comment is
        // returned. With top-level 0 and indexes {3,5}, the keys tried are "3.5", then "5.0" (from
        // remainder {5}), then the empty key, and finally the tag comment.
        int[][] indexes = splitElementIndex(topLevelIndex, elementIndex);
        int[] splitIndex = indexes[0], parentIndex = indexes[1];
        String elementCommentKey = indexKey(splitIndex);
        String elementComment = elementComments.get(elementCommentKey);
        if (elementComment == null || elementComment.isEmpty()) {
            if ((splitIndex == null || splitIndex.length == 0) &&
                    (parentIndex == null || parentIndex.length == 0)) {
                elementComment = comment;
            } else if (AppPreferences.isPopulateParentComments()) {
                String parentComment = findElementComment(
                        populateParent, 0, topLevelIndex > 0 ?
                                elementIndex : parentIndex
                );
                if (parentComment != null) {
                    elementComment = parentComment;
                } else {
                    elementComment = "";
                }
            } else {
                elementComment = "";
            }
        }
        return elementComment;
    }

    public void setElementComment(final String elementComment,
                                  final int topLevelIndex,
                                  final int ... elementIndex) {
        int[][] indexes = splitElementIndex(topLevelIndex, elementIndex);
        String elementCommentKey = indexKey(indexes[0]);
        if (elementComment == null || elementComment.isEmpty()) {
            elementComments.remove(elementCommentKey);
        }
        else {
            // Stores under the computed key whatever it is. With no indexes and no top-level index
            // this is the empty-string key, which findElementComment reads before falling back to
            // the tag comment.
            setElementComment(elementComment, elementCommentKey);
        }
    }

    // -- element comment utility methods --

    private int[][] splitElementIndex(final int topLevelIndex,
                                      final int[] elementIndex) {
        // Returns a pair: [0] is the lookup key path and [1] the remainder used for fallback. With
        // no top-level index, {3,5} gives key {3,5} and remainder {5}, and {3} gives key {3,0} and
        // remainder {}. With top-level 2, {3,5} gives key {5,3,2} (the reversed pair, then the
        // top-level) and remainder {3,5}. With no element indexes the key is just {2}.
        boolean hasTopLevel = topLevelIndex > 0;
        int splitLength = elementIndex == null ? 0 : elementIndex.length;
        // A single index is padded to two entries: the second slot defaults to 0 in the forward
        // form and to 1 in the reversed form.
        int[] fullIndex = splitLength < 1 ? null :
                new int[] { elementIndex[0], splitLength < 2 ?
                        0 : elementIndex[1] };
        int[] parentIndex = splitLength < 1 ? null :
                new int[] { splitLength < 2 ?
                        1 : elementIndex[1], elementIndex[0] };
        int[] keyIndex = fullIndex;
        if (hasTopLevel) {
            keyIndex = IntStream.concat(
                    IntStream.of(
                            parentIndex == null ? new int[0] : parentIndex),
                    IntStream.of(topLevelIndex)
            ).toArray();
        }
        // With neither element indexes nor a top-level index, the key is null and the remainder is
        // an empty array, which findElementComment treats as the tag-comment case.
        return new int[][] { keyIndex, hasTopLevel ? fullIndex :
                IntStream.range(1, splitLength)
                        .map(i -> elementIndex[i]).toArray()
        };
    }

    private String indexKey(int[] index) {
        // Joins the indexes with dots, so {5,3,2} becomes "5.3.2"; a null index maps to the empty
        // key.
        return index == null ? "" :
                IntStream.of(index).mapToObj(i -> String.valueOf(i)).collect(
                        Collectors.joining("."));
    }

    // Attempts to apply pending comment operation on an array element.
    protected void applyPendingComment(AdcDataOperand operand,
                                Supplier<Boolean> isArray,
                                Supplier<Integer> startIndex,
                                Supplier<int[]> elementIndex) {
        // Moves this tag's own comment onto an element of the operand's base tag and then clears
        // it, so the comment is applied once. The suppliers run lazily: isArray only after the
        // non-empty and isValid checks pass, and the index suppliers only when the move happens.
        String pComment = comment;
        if (pComment != null && !pComment.isEmpty() && isValid() &&
            isArray.get()) {
            operand.getTag().getBaseTag().setElementComment(
                    comment, startIndex.get(), elementIndex.get());
            comment = "";
        }
    }

    public int[] getConstIndex() { return new int[0]; }

    public IntStream getIndexStream() { return IntStream.empty(); }

    public AdcDataType getInitValue(final int ... elementIndex) {
        AdcDataType result = getInitValue();
        // An element is selected only when the init value is an AdcArray and indexes are given;
        // otherwise the whole value is returned, which may be null.
        if (result instanceof AdcArray && elementIndex.length > 0) {
            result = ((AdcArray)result).getElementValue(elementIndex);
        }
        return result;
    }

    public void setInitValue(final AdcDataType value,
                             final int ... elementIndex) {
        // Requires the init value to be an AdcArray: a scalar value fails the cast and a null
        // value fails the call.
        AdcArray array = (AdcArray)getInitValue();
        array.setElementValue(value, elementIndex);
    }

    public Boolean isStructureElement() {
        return false;
    }

    public void setStructureElement(Boolean isStructureElement) {};

    public HashMap<String, String> getCommentElements() {
        // Returns the live map, so changes a caller makes alter this tag's comments.
        return elementComments;
    }

    // -- jaxb comment accessor methods --

    @XmlElement
    @XmlJavaTypeAdapter(StringXmlAdapter.class)
    public String getComment() { return comment; }

    @Override
    @XmlElement
    public int getDataType() { return dataType; }

    public String getTagName() { return ""; }

    public int getMaxTagnameLength() {
        // Allows 32 per dot-separated segment: "Motor.Speed" has two segments and yields 64. split
        // drops trailing empty strings, so "Motor." counts as one segment.
        String[] nameSegments = getTagName().split("[.]");
        return nameSegments.length * 32;
    }

    public AdcAbstractTag getRootTag() {
        // Recurses up the parent chain and returns the first tag that has no parent, which is this
        // tag when it has none.
        AdcAbstractTag root = getParentTag();
        if (root == null) {
            root = this;
        } else {
            root = root.getRootTag();
        }
        return root;
    }

    public AdcAbstractTag getBaseTag() { return this; }

    public String getBaseTagName() { return getTagName(); }

    public String getSystemId() { return null; }

    public long getLongSystemId() {
        String systemId = getSystemId();
        // The TagDataType used for the conversion is chosen from the system id string itself, not
        // from this tag's data type.
        TagDataType tdType = TagDataType.getEnum(systemId);
        return tdType.getSysId(systemId);
    }

    public long[] getAllLongSystemIds() { return new long[0]; }

    public long[] getTagLongSystemIds() { return new long[0]; }

    public int getNumTagLongSystemIds() { return 0; }

    public void resetTagSystemId() { }

    public int getDefaultModbusStartAddr() { return 0; }

    public int getMinimumModbusStartAddr() { return 0; }

    public int getMaximumModbusStartAddr() { return 0; }

    public int getModbusStartAddr() { return 0; }

    public int getModbusLastAddr() { return 0; }

    public void setModbusStartAddr(int startAddr) { }

    public boolean isDirty() { return dirty; }

    @Override
    public boolean isDeleted() { return false; }

    public boolean isValueEditable() {
        int dataType = getDataType();
        // Only scalar tags qualify, and four listed type numbers are excluded even when scalar.
        return !isCompound() && dataType != 141 &&
                dataType != 151 && dataType != 160 &&
                dataType != 180;
    }

    public boolean isInitValueSupported() { return true; }

    void setElementComment(final String elementComment,
                           final String elementCommentKey) {
        // Raw map store used once the public overload has built the key; it does no index
        // splitting, so the key must already be in indexKey form.
        elementComments.put(elementCommentKey, elementComment);
    }

    public void setElementComments(
            final HashMap<String, String> elementComments) {
        // Keeps the given map itself as this tag's storage rather than copying its entries.
        this.elementComments = elementComments;
    }

    public void setComment(final String comment) { this.comment = comment; }

    public void basicSetComment(final String comment) {
        this.comment = comment;
    }

    public void setDataType(final int dataType) {
        basicSetDataType(dataType);
    }

    public void basicSetDataType(final int dataType) {
        // Setting the current value again is a no-op, even for 0, so a fresh tag never throws here
        // when given 0. Any real change must be to a number TagDataType recognises, and 0 is
        // always refused as a new value.
        if (this.dataType != dataType) {
            if (dataType == 0) {
                throw new IllegalArgumentException("Invalid dataType: 0");
            } else if (TagDataType.isValidTypeNumber(dataType)) {
                this.dataType = dataType;
            } else {
                throw new IllegalArgumentException("Invalid dataType: " +
                        dataType);
            }
        }
    }

    public void basicSetInitValue(final AdcDataType value) {
        // Delegates to the overridable setInitValue, so subclass behaviour applies to this raw
        // setter too.
        setInitValue(value);
    }

    public TagDataType getTagType() {
        return TagDataType.getEnum(getDataType());
    }

    public void setTagType(final TagDataType dataType) {
        setDataType(dataType.getTypeNumber());
    }

    public void setDirty(final boolean isDirty) { this.dirty = isDirty; }

    public CompoundType getCompoundType() {
        // Pairs the type number with the structure type name, which getStructElementDef uses in
        // its error messages and getDisplayDataType renders.
        return new CompoundType(getDataType(), getStructureTypeName());
    }

    public static String getDisplayDataType(final int dataType) {
        return TagDataType.getEnum(dataType).toString();
    }

    public static String getDisplayDataType(final int dataType,
                                            final String structType) {
        String result = TagDataType.getEnum(dataType).toString();
        // Appends ", " and the structure name only for structure types with a non-empty name; all
        // other types ignore structType.
        if (structType != null && !structType.isEmpty() && 
                DataTypeFactory.isStructureType(dataType)) {
            result = result + ", " + structType;
        }
        return result;
    }

    public String getDisplayDataType() {
        return getCompoundType().toString();
    }

    public int getSystemDataType() { return getDataType(); }

    public TagDictionary getDictionary() { return AdcSystem.getTagDictionary(); }

    public void setDictionary(final TagDictionary dictionary) { }

    @Override
    public int getDataSize() { return getDataSize(false); }

    public int getDataSize(boolean serialized) {
        AdcDataType value = getInitValue();
        // Falls back to 4 bytes when there is no init value; the serialized flag is passed through
        // to the value's own size calculation.
        return value == null ? 4 : value.dataSize(serialized);
    }

    public int getBitSize() { return 0; }

    /**
     * Requires a non-null init value, unlike the size queries that have fallbacks.
     */
    public int getUnitCount() { return getInitValue().getUnitCount(); }

    public void setTagName(final String tagName) { }

    public void setTagName(final String tagName,
                           final boolean keepExtraTagname) { }

    public void basicSetTagName(String tagName) {
        setTagName(tagName);
    }

    public String getDisplayTagName() { return ""; }

    /**
     * The format an AdcDataType should be displayed in
     * @return the format an AdcDataType should be displayed in
     */
    public DisplayFormat getDefaultFormat() { return null; }

    public DisplayFormat[] getAvailableDisplayFormats() {
        AdcDataType initValue = getInitValue();
        // Without an init value, builds a throwaway single-element value of the tag type's element
        // type just to ask which formats it offers.
        return initValue != null ? initValue.getAvailableDisplayFormats() :
                DataTypeFactory.createDataValue(DataTypeFactory.getElementType(
                    getDataType()), null, 1).getAvailableDisplayFormats();
    }

    public AdcDataType getInitValue() { return null; }

    public void setInitValue(final AdcDataType value) { }

    public AdcDataType deriveInitValue(final AdcDataType value) {
        // Wraps a scalar into an array shaped like this tag. For a rank-2 tag with dimensions
        // {3,4} and a rank-0 value, the result is an AdcArray2D built from that value and {3,4}. A
        // null value is given the tag's own rank and returned as null, and a value with a positive
        // rank is returned unchanged even when its rank differs.
        int rank = getRank();
        int[] dimensions = getDimensions();
        int sourceRank = value == null ? rank : value.getRank();
        return sourceRank != rank && sourceRank <= 0 ? (rank > 1 ?
                new AdcArray2D(value, dimensions) :
                new AdcArray1D(value, dimensions)) :
                value;
    }

    public AdcDataType getCurnValue() { return null; }

    public void setCurnValue(final AdcDataType value) { }

    public AdcDataType getEditValue() { return null; }

    public void setEditValue(final AdcDataType value) { }

    public void setEditValue(final String value) {
        // The edit value is created lazily from getDefaultValue and installed before the text is
        // parsed into it; if neither exists the call does nothing. For strings, the character
        // count is set to the value the string reports after the text changes.
        AdcDataType editValue = getEditValue();
        if (editValue == null) {
            editValue = getDefaultValue();
            setEditValue(editValue);
        }
        if (editValue != null) {
            editValue.setValue(value);
            if (editValue instanceof AdcString) {
                AdcString str = (AdcString)editValue;
                str.setNumChars(str.getNumChars());
            }
        }
    }

    public AdcDataType getDefaultValue() { return null; }

    public void setCurnValue(final int value, final int ... elementIndex) {
        try {
            // Writes a raw bit pattern into the current number in place. When there is no current
            // number, a fresh default number receives the pattern and is installed; a non-numeric
            // default leaves the current value untouched.
            AdcDataType curnValue = getCurnValue();
            if (curnValue instanceof AdcNumber) {
                ((AdcNumber)curnValue).setBitPattern(value);
            } else {
                AdcDataType defaultValue = getDefaultValue();
                if (defaultValue instanceof AdcNumber) {
                    ((AdcNumber)defaultValue).setBitPattern(value);
                    setCurnValue(defaultValue);
                }
            }
        } catch (InvalidBcdException e) {
            // A pattern that is not valid BCD replaces the current value with the shared bad-BCD
            // label string instead of passing the exception on.
            setCurnValue(badBcdValue);
        }
    }

    public void setCurnValue(final byte[] value, final int ... elementIndex) {
        // The bytes are decoded with the platform default charset through new String(byte[]). An
        // existing string value is updated in place; otherwise a default string receives the text
        // and is installed.
        AdcDataType curnValue = getCurnValue();
        if (curnValue instanceof AdcString) {
            AdcString str = (AdcString)curnValue;
            str.setValue(new String(value));
            str.setNumChars(str.getNumChars());
        } else {
            AdcDataType defaultValue = getDefaultValue();
            if (defaultValue instanceof AdcString) {
                AdcString str = (AdcString)defaultValue;
                str.setValue(new String(value));
                setCurnValue(str);
            }
        }
    }

    public void clearCurnValue() { setCurnValue((AdcDataType)null); }

    @Override
    public void setMonitorValue(AdcDataType monitorValue) {
        // A null monitor value clears the current value. Otherwise the current value is created on
        // first use as a clone of the init value, which must then be present, and only the raw
        // value is copied into it.
        if (monitorValue == null) {
            setCurnValue((AdcDataType)null);
        } else {
            AdcDataType currentValue = getCurnValue();
            if (currentValue == null) {
                setCurnValue(currentValue = (AdcDataType)getInitValue().clone());
            }
            try {
                currentValue.setValue(monitorValue.getValue());
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    @Override
    public AdcDataType[] decode(byte[] value, int elementOffset, int count,
                                boolean serialized) {
        // elementOffset is used as a byte offset. The count is capped by how many whole elements
        // fit: 10 bytes, offset 2 and 4-byte elements give (10-2)/4 = 2 values even when count is
        // 5, and a trailing partial element is dropped.
        AdcDataType valueType = getInitValue();
        int elementSize = valueType.getByteCount();
        return IntStream.range(0,
                Math.min(count, (value.length - elementOffset) / elementSize)
        ).mapToObj(i ->
                valueType.toValue(value, elementOffset + i * elementSize,
                    serialized)).toArray(AdcDataType[]::new);
    }

    public AdcAbstractTag getParentTag() { return null; }

    public void setParentTag(AdcAbstractTag parent) { }

    // Returns this tag if it matches the class, followed by all matching
    // members in element order if a structure.
    public <T extends AdcAbstractTag> List<T> getMemberTags(Class<T> cls) {
        // Depth-first, pre-order: this tag first if it matches, then each member's own matches in
        // element order.
        ArrayList<T> result = new ArrayList<>(cls.isInstance(this) ?
                Arrays.asList(cls.cast(this)) : Collections.emptyList());
        if (isStructure()) {
            // Null entries in the element list are skipped.
            getStructElementTags().stream().filter(
                    tag -> tag != null
            ).forEach(tag -> result.addAll(tag.getMemberTags(cls)));
        }
        return result;
    }

    public List<AdcDataOperand> getMembers(
            Class<? extends AdcAbstractTag> cls) {
        // Unlike getMemberTags, this does not descend into structure elements; it wraps only this
        // tag, and only when it matches.
        return cls.isInstance(this) ? Arrays.asList(
                new AdcDataOperand(this)) : Collections.emptyList();
    }

    public <T extends AdcAbstractTag> List<T> getContainingTags(
            Class<T> cls) {
        // For each matching member, climbs to its root and gathers all matching members of that
        // root. The set removes duplicates when several members share a root, so the resulting
        // list has no defined order.
        return new ArrayList<>(getMemberTags(cls).stream().map(
                tag -> tag.getRootTag()
        ).flatMap(
                tag -> tag.getMemberTags(cls).stream()
        ).collect(Collectors.toSet()));
    }

    public <T extends AdcAbstractTag> List<T> getReferencedTags(
            Class<T> cls) {
        // Skips members whose immediate parent is this tag. For each remaining member it walks up
        // the parent chain until null and keeps the member and every ancestor of the requested
        // class. Duplicates collapse in the set, so the order is undefined.
        return new ArrayList<>(getMemberTags(cls).stream().filter(
                tag -> tag.getParentTag() != this
        ).flatMap(tag ->
            Stream.iterate(tag, t -> t != null, t -> t.getParentTag()
                    ).filter(t -> cls.isInstance(t)).map(t -> cls.cast(t))
        ).collect(Collectors.toSet()));
    }

    public List<AdcAbstractTag> getStructureLeafTags() {
        // Flattens nested structures depth-first and returns only non-structure members; structure
        // members themselves are left out.
        return getStructElementTags().stream().flatMap(
                tag -> (tag.isStructure() ? tag.getStructureLeafTags() :
                        Arrays.asList(tag)).stream()
        ).collect(Collectors.toList());
    }

    public List<AdcAbstractTag> getStructElementTags() {
        return Collections.emptyList();
    }

    public int getStructElementCount() { return 0; }

    public void addStructElementAt(AdcAbstractTag tag, int index) { }

    public void removeStructElement(AdcAbstractTag tag) { }

    public void copyStructureMemberTypes(Structure template) {
        // Applies only when this tag is a structure whose type at its current rank equals the
        // template's and whose type name matches ignoring case; otherwise nothing changes.
        if (isStructure() && getTagType() == template.getTagDataType(
                getRank()) && getStructureTypeName().equalsIgnoreCase(
                        template.getName())) {

            for (AdcAbstractTag tag : getStructElementTags()) {
                // Members are matched to template children by element name; a member with no
                // template child is left as it is.
                StructureMember member = template.getChild(
                        tag.getStructElementName());
                if (member != null) {
                    Structure subTemplate = member.getStructure();
                    if (subTemplate != null) {
                        // Nested structures recurse with the child's own template, so the gate
                        // check runs again at the child's rank.
                        tag.copyStructureMemberTypes(subTemplate);
                    } else {
                        TagDataType tagDataType =
                                member.getTagDataType(tag.getRank());
                        // Only members whose type differs are rebuilt. The type number is changed
                        // first, then the system id is reset and a new init value is built for the
                        // new type from the member's string length and dimensions, replacing the
                        // old value.
                        if (tag.getTagType() != tagDataType) {
                            int newDataType = tagDataType.getTypeNumber();
                            tag.basicSetDataType(newDataType);
                            tag.resetTagSystemId();
                            tag.basicSetInitValue(
                                DataTypeFactory.createInitValue(newDataType,
                                    null, member.getStrLength(),
                                    member.getDimensions())
                            );
                        }
                    }
                }
            }
        }
    }

    @Override
    public AdcAbstractTag getMonitorBase() { return this; }

    public MonitorType getMonitorType() { return MonitorType.DIRECT; }

    public List<AdcAbstractTag> getMonitorUnits() {
        return Arrays.asList(this);
    }

    public String getNextEnumeratedName(
            final TagWizard<AdcAbstractTag> wizard,
            final List<AdcAbstractTag> tagsInProject) { return null; }

    public Boolean isForceable() { return null; }

    public boolean isForced() { return false; }

    public void setForced(boolean useBBWrite) {}

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the comment map is cloned next to keep the
            // two tags' element comments apart. The comment string is shared, which String
            // immutability allows.
            AdcAbstractTag result = (AdcAbstractTag)super.clone();
            result.cloneCommentElements(this);
            return result;
        } catch (CloneNotSupportedException e) {
            // PreferencesStore is expected to support cloning; a CloneNotSupportedException is
            // rethrown unchecked as InternalError.
            throw new InternalError(e);
        }
    }

    public void copy(AdcAbstractTag original) {
        // Assigns by reference, including the element-comment map, so after copy both tags read
        // and write the same map. The copy constructor clones the map afterwards instead.
        copyFieldsFrom(original);
    }

    private void copyFieldsFrom(final AdcAbstractTag original) {
        dataType = original.dataType;
        comment = original.comment;
        elementComments = original.elementComments;
    }

    private void cloneCommentElements(final AdcAbstractTag original) {
        // A shallow clone is enough here because keys and values are immutable strings.
        elementComments = (HashMap<String, String>)
                original.elementComments.clone();
    }

    public boolean isUsed(final int ... idx) { return false; }

    public void incRefCount(final Object ... refCounterKeys) { }

    public void decRefCount(final Object ... refCounterKeys) { }

    public void incHmiRefCount() { }

    public void decHmiRefCount() { };

    public boolean isUsedByGadgets() { return false; }

    public int compareTagName(Object o) {
        return compareNames(o, false);
    }

    protected int compareNames(Object o, final boolean ignoreParenthetical) {
        // Returns -1 when o is not a tag, including null. Two null names compare as 0, a null own
        // name gives Integer.MIN_VALUE and a null other name gives Integer.MAX_VALUE.
        int difference = -1;
        if (o != null && o instanceof AdcAbstractTag) {
            String thisName = getTagName();
            String otherName = ((AdcAbstractTag)o).getTagName();
            if (thisName == null) {
                difference = otherName == null ? 0 : Integer.MIN_VALUE;
            } else if (otherName == null) {
                difference = Integer.MAX_VALUE;
            } else {
                // Only the other name is trimmed at its first '(', so "Timer" compared with
                // "Timer(3)" gives 0, while the reverse comparison does not trim.
                if (ignoreParenthetical) {
                    int findAt = otherName.indexOf('(');
                    if (findAt >= 0) {
                        otherName = otherName.substring(0, findAt);
                    }
                }
                difference = thisName.compareTo(otherName);
            }
        }
        return difference;
    }

    public boolean containsBasicTagName(final String findName) {
        return containsBasicTagName(findName, false);
    }

    private Matcher compilePattern(final String name, final String findName,
                                   final boolean anchorToStart) {
        Matcher matcher = null;
        // Only parentheses are escaped, so other characters in findName keep their regex meaning,
        // and matching ignores case. With anchoring, "A(1)" becomes the pattern ^A\(1\).
        String searchPattern = (anchorToStart ? "^" : "") +
                findName.replace("(", "\\(").replace(")", "\\)");
        matcher = Pattern.compile(
                searchPattern, Pattern.CASE_INSENSITIVE).matcher(name);
        return matcher;
    }

    protected boolean matchesPattern(final String name,
                                     final String findName,
                                     final boolean anchorToStart) {
        // A null name never matches; without anchoring, find succeeds on a match anywhere in the
        // name.
        Matcher matcher = name != null ? compilePattern(
                name, findName, anchorToStart) : null;
        return matcher != null ? matcher.find() : false;
    }

    public boolean containsBasicTagName(final String findName,
            final boolean anchorToStart) {
        boolean result = false;

        String tagName = getTagName();
        // An anchored search is a case-insensitive prefix match, and an unanchored one is
        // whole-name case-insensitive equality. For tag "Pump.Speed", "pump" matches only when
        // anchored.
        if (anchorToStart) {
            result = matchesPattern(tagName, findName, anchorToStart);
        } else {
            result = tagName != null && tagName.equalsIgnoreCase(findName);
        }
        return result;
    }

    public String getNameRemainder(final String findName) {
        String result = "";

        String displayTagName = getDisplayTagName();
        // Strips the first prefix match of findName from the display name: "Pump.Speed" with
        // "Pump" gives ".Speed". With no match, replaceFirst returns the whole display name; only
        // a null display name gives "".
        Matcher m = displayTagName != null ? compilePattern(
                displayTagName, findName, true) : null;
        if (m != null) {
            result = m.replaceFirst("");
        }
        return result;
    }

    public String verifyReplaceBasicTag(
            final String oldTagName, final AdcAbstractTag newTag) {
        // Returns null when the replacement is allowed, or else a message.
        String result = null;
        // A structure tag blocks replacing any member whose name is its own name plus a dot.
        if (isStructure() && oldTagName.startsWith(getTagName() + ".")) {
            result = "Cannot replace a structure member tag when structure is enabled";
        } else if (containsBasicTagName(oldTagName) && (
                !is1DArrayTag() || !newTag.is1DArrayTag()) && (
                !is2DArrayTag() || !newTag.is2DArrayTag()) && (
                !isBooleanTag() || !newTag.isBooleanTag()) && (
                !isNumberTag() || !newTag.isNumberTag()) && (
                !isStringTag() || !newTag.isStringTag())) {
            result = "Incompatible new tag type";
        }
        return result;
    }

    public AdcAbstractTag replaceBasicTag(
            final String oldTagName, final AdcAbstractTag newTag) {
        AdcAbstractTag result = this;

        // The swap happens only on exact case-insensitive name equality; type compatibility is
        // checked separately by verifyReplaceBasicTag.
        if (containsBasicTagName(oldTagName)) {
            result = newTag;
        }
        return result;
    }

    @Override
    public int compareTo(Object obj) { return 0; }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dataType=");
        stringBuilder.append(getDataType());
        return stringBuilder.toString();
    }

    public String getDataTypeName() {
        String result;
        // Structures report their structure type name instead of the enum text, which is what
        // isDataTypeCompatible compares.
        if (isStructure()) {
            result = getStructureTypeName();
        } else {
            TagDataType type = getTagType();
            result = type == null ? "" : type.toString();
        }
        return result;
    }

    public boolean isDataTypeCompatible(AdcAbstractTag tag,
                                        final boolean isExactMatch) {
        // Structures also need the same structure type name, ignoring case, on top of the enum
        // compatibility test.
        return getTagType().isCompatible(tag.getTagType(), isExactMatch) &&
                (!isStructure() || 
                getDataTypeName().equalsIgnoreCase(tag.getDataTypeName()));
    }

    public String getStructureName() {
        String tagName = getTagName();
        String result = "";
        // "A.B.C" gives "A.B". A name with no dot, or whose last dot is at position 0, gives "".
        // The tag name must not be null.
        int dotIdx = tagName.lastIndexOf(".");
        if (dotIdx > 0) {
            result = tagName.substring(0, dotIdx);
        }
        return result;
    }

    public String getStructureTypeName() { return null; }

    public void setStructureTypeName(String structName) { }

    public void basicSetStructureTypeName(String structName) {
        setStructureTypeName(structName);
    }

    public void setStructureName(final String structName) {
        if (isStructureElement()) {
            String tagName = getTagName();
            basicSetTagName(
                    structName + tagName.substring(tagName.indexOf(".")));
        } else if (isStructure()) {
            basicSetTagName(structName);
        }
        getStructElementTags().forEach(tag -> tag.setStructureName(structName));
    }

    public Structure getStructure() {
        return StructureRegistry.findStructure(getStructureTypeName());
    }

    public void setStructure(Structure structure) {
        setStructureTypeName(structure.getName());
    }

    public String getParentStructureTypeName(
            Map<String, AdcAbstractTag> structures) {
        // The parent is found by its textual name in the given map, not through getParentTag.
        AdcAbstractTag structure = structures.get(getStructureName());
        return structure != null ? structure.getStructureTypeName() : null;
    }

    public String getStructureRootName() {
        String tagName = getTagName();
        // getRootTag falls back to this tag, so the name is taken from the topmost tag of the
        // parent chain.
        AdcAbstractTag root = getRootTag();
        String result = null;
        int dotIdx;
        if (root != null) {
            result = root.getTagName();
        } else if (tagName != null &&
                (dotIdx = tagName.indexOf(".")) > 0) {
            result = tagName.substring(0, dotIdx);
        } else if (isStructure()) {
            result = tagName;
        }
        return result;
    }

    public String getStructureParentName() {
        // Prefers the linked parent's name. Without a parent it uses the text before the last dot;
        // a top-level structure gives "" and a top-level plain tag gives null.
        AdcAbstractTag parent = getParentTag();
        String tagName = getTagName(), result = null;
        if (tagName == null) {
            // return null
        } else if (parent != null) {
            result = parent.getTagName();
        } else {
            int dotIdx = tagName.lastIndexOf(".");
            if (dotIdx > 0) {
                result = tagName.substring(0, dotIdx);
            } else if (isStructure()) {
                result = "";
            }
        }
        return result;
    }

    public String getStructureChildName() {
        AdcAbstractTag parent = getParentTag();
        // With a parent, strips the parent's name plus the dot, so "Motor.Speed" under "Motor"
        // gives "Speed"; this assumes the tag name starts with that prefix. Without a parent it
        // keeps everything after the first dot ("A.B.C" gives "B.C"), or the whole name when no
        // dot sits past index 0.
        String tagName = getTagName(), result = null;
        int dotIdx;
        if (tagName == null) {
            // return null
        } else if (parent != null) {
            result = tagName.substring(parent.getTagName().length() + 1);
        } else if ((dotIdx = tagName.indexOf(".")) > 0) {
            result = tagName.substring(dotIdx + 1);
        } else {
            result = tagName;
        }
        return result;
    }

    public AdcAbstractTag getStructureChildTag(final String structName) {
        // Matches on the suffix ".name" of full member names among direct members only, and
        // returns the first such member or null.
        String suffix = "." + structName;
        return getStructElementTags().stream().filter(
                tag -> tag.getTagName().endsWith(suffix)
        ).findFirst().orElse(null);
    }

    public boolean containsStructureRootName(String name) {
        boolean result = false;
        if (name != null) {
            result = name.equals(getStructureRootName());
        }
        return result;
    }

    public String getStructElementName() {
        // Structure elements use the last dot segment; all other tags use the whole name.
        String tagName = getTagName();
        return tagName == null ? null :
                    isStructureElement() ?
                    tagName.substring(tagName.lastIndexOf(".") + 1) : tagName;
    }

    public void setStructElementName(String name) {
        // Replaces only the last segment, keeps the dot, and truncates the new segment to 32
        // characters. A name with no dot past index 0 is left unchanged.
        String tagName = getTagName();
        int lastDotIdx;
        if (tagName != null && (lastDotIdx = tagName.lastIndexOf(".")) > 0) {
            setTagName(tagName.substring(0, lastDotIdx + 1) +
                    name.substring(0, Math.min(name.length(), 32)));
        }
    }

    public void changeStructureTypeName(
            final String oldStructureType, final String newStructureType) {
        // The match on this tag is case-sensitive, but every element is visited regardless, so
        // nested members using the old type are renamed even when this tag's own type differs.
        if (oldStructureType.equals(getStructureTypeName())) {
            basicSetStructureTypeName(newStructureType);
        }
        getStructElementTags().forEach(
                tag -> tag.changeStructureTypeName(oldStructureType,
                        newStructureType));
    }

    public String getArrayElementTemplate(final boolean includeDelim) {
        // Adds one "()" for each dimension this tag has beyond its parent's rank. A top-level
        // rank-1 tag "Motors" gives "Motors()", and its rank-2 member "Speed" gives
        // "Motors().Speed()". With includeDelim, a top-level rank-2 tag "X" gives "X(),()".
        String tagName = getTagName();
        AdcAbstractTag parent = getParentTag();
        if (parent != null) {
            tagName = parent.getArrayElementTemplate(
                    includeDelim) + "." + getStructElementName();
        }
        int parentRank = parent == null ? 0 : parent.getRank();
        return tagName + IntStream.range(0, getRank() - parentRank).mapToObj(
                i -> "()").collect(Collectors.joining(includeDelim ? "," : ""));
    }

    public AdcAbstractTag getTemplateFormattedTag() {
        // Replaces each parenthesised index in the display name with "()" and compares the result
        // with the template, both as is and without its trailing brackets and commas. Display
        // "Motors(3)" becomes "Motors()", equals the template and returns this. Otherwise the
        // dictionary is asked for the template cut before its last '('.
        String arrayTemplate = getArrayElementTemplate(true);
        String tagName = getDisplayTagName().replaceAll("\\(.*?\\)", "()");
        return !tagName.equals(arrayTemplate) && !tagName.equals(
                arrayTemplate.replaceAll("([(),])+$", "")) ?
                getDictionary().getTag(arrayTemplate.substring(
                    0, arrayTemplate.lastIndexOf("("))) :
                    this;
    }

    public int getRank() {
        // Shape queries fall back to rank 0, no dimensions and a dimension size of 1 when there is
        // no init value.
        AdcDataType value = getInitValue();
        return value == null ? 0 : value.getRank();
    }

    public int[] getDimensions() {
        AdcDataType value = getInitValue();
        return value != null ? value.getDimensions() : new int[0];
    }

    public int getDimension(int dim) {
        AdcDataType value = getInitValue();
        return value != null ? value.getDimension(dim) : 1;
    }

    public void setDimensions(int[] dimensions) {
        AdcDataType initValue = getInitValue();
        // Only array tags change. For arrays of structures, the new dimensions overwrite the
        // trailing slots of each member's dimensions: a member with {4,5} under a structure
        // resized to {10} becomes {4,10}. Each member's array must be at least as long as the new
        // dimensions, or arraycopy throws.
        if (isArrayTag()) {
            initValue.setDimensions(dimensions);
            if (isStructure()) {
                for (AdcAbstractTag tag : getStructElementTags()) {
                    int[] tagDimensions = tag.getDimensions();
                    System.arraycopy(
                            dimensions,
                            0,
                            tagDimensions,
                            tagDimensions.length - dimensions.length,
                            dimensions.length
                    );
                    tag.setDimensions(tagDimensions);
                }
            }
        }
    }

    @Override
    public int getElementCount() {
        // A tag without an init value counts as a single element.
        AdcDataType value = getInitValue();
        return value != null ? value.getElementCount() : 1;
    }

    public int getElementSize() { return getElementSize(false); }

    public int getElementSize(boolean serialized) {
        // With no init value an element is taken as 4 bytes, matching getDataSize, and
        // getElementNumBits falls back to 32 bits.
        AdcDataType value = getInitValue();
        return value != null ? value.getElementSize(serialized) :
                4;
    }

    public int getElementNumBits() {
        AdcDataType value = getInitValue();
        return value != null ? value.getElementBits() :
                32;
    }

    public int getStrLength() { return 0; }

    public void setStrLength(int length) { }

    public void basicSetStrLength(int length) {
        setStrLength(length);
    }

    public List<Integer> getCompatibleDataTypes() {
        return getTagType().getCategory().getTypes(false);
    }

    public boolean isValid() {
        // Both a non-empty name and a non-empty system id are required; with the base getters,
        // which give "" and null, a tag is never valid.
        String tagName = getTagName();
        String systemId;
        return tagName != null && !tagName.isEmpty() && (
                systemId = getSystemId()) != null && !systemId.isEmpty();
    }

    public boolean isVisible() {
        // A tag that is its own base is visible; otherwise visibility is delegated to the base
        // tag, recursively.
        AdcAbstractTag baseTag = getBaseTag();
        return baseTag == this || baseTag.isVisible();
    }

    public boolean isUserTag() {
        return DataTypeFactory.isUserType(getDataType());
    }

    public boolean isModuleTag() {
        return DataTypeFactory.isModuleType(getDataType());
    }

    public boolean isIoTag() {
        int dataType = getDataType();
        // I/O tags are module types that are not MST types.
        return DataTypeFactory.isModuleType(dataType) &&
                !DataTypeFactory.isMstType(dataType);
    }

    public boolean isSysTag() {
        return DataTypeFactory.isSysType(getDataType());
    }

    public boolean isMstTag() {
        return DataTypeFactory.isMstType(getDataType());
    }

    public boolean isArrayTag() {
        return DataTypeFactory.isArrayType(getDataType());
    }

    public boolean is1DArrayTag() {
        return DataTypeFactory.is1DArrayType(getDataType());
    }

    public boolean is2DArrayTag() {
        return DataTypeFactory.is2DArrayType(getDataType());
    }

    public boolean isBooleanTag() {
        return DataTypeFactory.isBooleanType(getDataType());
    }

    public boolean isFloatTag() {
        return DataTypeFactory.isFloatType(getDataType());
    }

    public boolean isStringTag() {
        return DataTypeFactory.isStringType(getDataType());
    }

    public boolean isIntegerTag() {
        return DataTypeFactory.isIntegerType(getDataType());
    }

    public boolean isNumberTag() {
        return DataTypeFactory.isNumberType(getDataType());
    }

    public boolean isStructure() {
        return DataTypeFactory.isStructureType(getDataType());
    }

    public boolean isBasicStructure() {
        int dataType = getDataType();
        // True for a plain structure and false for an array of structures.
        return DataTypeFactory.isStructureType(dataType) &&
                !DataTypeFactory.isArrayOfStructureType(dataType);
    }

    public boolean isArrayOfStructure() {
        return DataTypeFactory.isArrayOfStructureType(getDataType());
    }

    public boolean isUDS() {
        return DataTypeFactory.isUdsType(getDataType());
    }

    public boolean isPDS() {
        return DataTypeFactory.isPdsType(getDataType());
    }

    public boolean isUDI() {
        return DataTypeFactory.isUdiType(getDataType());
    }

    public boolean isCompound() {
        int dataType = getDataType();
        return DataTypeFactory.isArrayType(dataType) ||
                DataTypeFactory.isStructureType(dataType);
    }

    public boolean isArrayCompound() { return false; }

    public boolean isRemoteAccess() { return false; }

    public void setRemoteAccess(final boolean useRemoteAccess) { }

    public boolean isRetentiveMode() { return false; }

    public boolean isDerivedTag() { return false; }

    @Override
    public boolean isRandomAccessible() {
        // Only scalar tags allow random access; arrays and structures do not.
        return !isCompound();
    }

    public boolean isWordAligned() {
        return !isBooleanTag() && !isStringTag();
    }

    public boolean showsBitsOfWord(final int ... indexes) {
        return false;
    }

    public void setShowsBitsOfWord(final boolean show,
                                   final int ... indexes) { }

    public boolean hasCompatibleElements(AdcAbstractTag tag) {
        return false;
    }

    public boolean isUsedByHMI() {
        return hasHmiUsage();
    }

    public void setUsedByHMI(boolean isUsed) {
        // Records the usage, then posts a VALIDATED tag event so views on the bus see it. The
        // event is posted whether or not the flag actually changed.
        markHMIUsage(isUsed);
        ViewEventBus.post(
                new ViewEvents.TagEvent(this, ViewEvents.TagEvent.Kind.VALIDATED)
        );
    }

    boolean hasHmiUsage(int ... elementIndex) { return false; }

    void markHMIUsage(boolean isUsed, int ... elementIndex) { }

    public boolean isMatchingDataType(final AdcDataType dataType) {
        // Array tags require an AdcArray value: an empty array always matches, and otherwise only
        // the first element's class is tested. Type numbers not listed fall to false, so a tag
        // with an unrecognised or unset type matches nothing.
        AdcDataType elementType = dataType;
        if (isArrayTag()) {
            AdcArray array = dataType instanceof AdcArray ?
                    (AdcArray)dataType : null;
            if (array == null) {
                return false;
            }
            if (array.isEmpty()) {
                return true;
            }
            elementType = array.getFirstElement();
        }
        boolean result;
        switch (getDataType()) {
        // Each group of type numbers maps to exactly one value class, except the pair further down
        // that accepts either 16-bit integer class.
        case 1:
        case 2:
        case 3:
        case 4:
        case 11:
        case 12:
        case 14:
        case 15:
        case 16:
        case 141:
        case 142:
        case 180:
            result = elementType instanceof AdcBoolean;
            break;
        case 23:
        case 25:
        case 26:
            result = elementType instanceof AdcInt16;
            break;
        case 33:
        case 35:
        case 36:
            result = elementType instanceof AdcUint16;
            break;
        case 41:
        case 42:
        case 43:
        case 45:
        case 46:
            result = elementType instanceof AdcInt32;
            break;
        case 61:
        case 62:
        case 63:
        case 65:
        case 66:
            result = elementType instanceof AdcFloat32;
            break;
        case 93:
        case 95:
        case 96:
            result = elementType instanceof AdcBcd16;
            break;
        case 103:
        case 105:
        case 106:
            result = elementType instanceof AdcBcd32;
            break;
        case 113:
        case 115:
        case 116:
        case 160:
            result = elementType instanceof AdcString;
            break;
        case 151:
        case 152:
            result = elementType instanceof AdcInt16 ||
                    elementType instanceof AdcUint16;
            break;
        case 173:
        case 175:
        case 176:
            result = elementType instanceof AdcUint8;
            break;
        case 200:
        case 205:
        case 206:
        case 300:
        case 305:
        case 306:
        case 400:
        case 405:
        case 406:
            result = elementType instanceof AdcStructure;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    public boolean assertIsMatchingDataType(final AdcDataType dataType,
                String operationAlias) {
        // Passes for a tag with no type set (0), for a null value, or for a matching value. Only a
        // mismatch is logged, with the caller's prefix, so getClass is never called on null.
        boolean result = getDataType() == 0 ||
                isMatchingDataType(dataType) || dataType == null;
        if (!result) {
            ErrorLog2.log(ErrorLog2.DEFAULT_CHANNEL,
                ErrorLog2.getCallerPrefix(1) +
                "attempted to assign " + operationAlias + " object of type " +
                dataType.getClass().getName() + " to tag " +
                getTagName() + "(" + getSystemId() + ") " +
                "type " + getDataType() + "(" + getDisplayDataType() + ")");
        }
        return result;
    }

    public boolean assertIsValidDataTypeNum(final int dataType) {
        // Unlike basicSetDataType, 0 is accepted here as valid; any other number must be one
        // TagDataType recognises, or it is logged with the tag's name and current type.
        boolean result = dataType == 0 ||
                TagDataType.isValidTypeNumber(dataType);
        if (!result) {
            ErrorLog2.log(ErrorLog2.DEFAULT_CHANNEL,
                ErrorLog2.getCallerPrefix(1) +
                "attempted to assign unknown datatype (" + dataType + ") to " +
                "AdcTag " + getTagName() + "(" + getSystemId() + ") " +
                "type " + getDataType() + "(" + getDisplayDataType() + ")");
        }
        return result;
    }

    /**
     * Tag-level comment: it is the final fallback for element comment lookups and the text that
     * applyPendingComment moves onto an array element.
     */
    protected String comment = "";
    /**
     * Element comments keyed by the dot-joined index paths from splitElementIndex, such as "3.5"
     * or "5.3.2".
     */
    protected HashMap<String, String> elementComments = new HashMap<>();
    /**
     * 0 means no type has been assigned yet; basicSetDataType refuses to set it back to 0.
     */
    private int dataType = 0;
    private boolean dirty;
}
