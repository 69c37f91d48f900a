/*
 * Holds a structure's element definitions as parallel lists, all indexed by element position, plus
 * one comment for the whole structure. Every add overload funnels into the private add, which
 * inserts into each list at the same index, and delete removes from each list at that index, so
 * the lists stay aligned. adjustElementTags applies the definition to a tag. It records element
 * tags whose names are not "parent.element", then creates the missing ones with the element's
 * dimensions followed by the parent's, checking rank and count limits from the tag's dictionary.
 * getSize multiplies each element's size by its element count and sums the results.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.TagLimitException;
import unnamed.StructureRegistry;
import unnamed.DataTypeFactory;
import unnamed.TagDictionary;

/**
 * Definition of the elements of a structure: names, data types, retentive modes,
 * string lengths, comments, structure type names and dimensions of each element.
 */
public class StructElementDef {
    /**
     * Structure-level comment; adjustElementTags copies it onto the adjusted tag, and the copy
     * constructor takes it over.
     */
    private String comment;
    /**
     * Names are the lookup key through indexOf, and the private add skips a name that is already
     * present. Every other list holds the value for the element at the same index.
     */
    private List<String> elementNames;
    /**
     * Each entry is a copied array; getElementDataType, getSize and adjustElementTags read only
     * index 0, while getElementDataTypes returns the whole array.
     */
    private List<int[]> elementDataTypes;
    private List<Boolean> retentiveModes;
    private List<Integer> elementStrLengths;
    private List<String> elementComments;
    /**
     * Holds a name only when one was given and the element's first type is a structure type,
     * otherwise null; getElementType appends it after ", ".
     */
    private List<String> structureTypeNames;
    /**
     * Nested definitions fetched from StructureRegistry for structure elements, null otherwise;
     * add(StructElementDef) copies these references, not the definitions.
     */
    private List<StructElementDef> elementDefs;
    /**
     * One array per element, stored as passed in; getDimensions returns and setDimensions stores
     * the same array object.
     */
    private List<int[]> elementDimensions;


    public StructElementDef(String comment) {
        elementNames = new ArrayList<>();
        elementDataTypes = new ArrayList<>();
        elementDimensions = new ArrayList<>();
        retentiveModes = new ArrayList<>();
        elementStrLengths = new ArrayList<>();
        elementComments = new ArrayList<>();
        structureTypeNames = new ArrayList<>();
        elementDefs = new ArrayList<>();
        this.comment = comment;
    }

    /**
     * Takes the other definition's comment, then appends all its elements through
     * add(StructElementDef): type and dimension arrays are copied, and nested definitions are
     * shared.
     */
    StructElementDef(StructElementDef other) {
        this(other.comment);
        this.add(other);
    }

    /**
     * Wraps the single type in an array and passes position -1, which makes the private add append
     * at the end.
     */
    public StructElementDef add(String name, int dtype, boolean retPint, int strLen, String elemEnum,
                     String structName, int[] dimensions) {
        return add(-1, name, new int[] { dtype }, retPint, strLen, elemEnum, structName, dimensions);
    }

    /**
     * Appends every element of def as it is, without the name check that the private add makes.
     */
    StructElementDef add(StructElementDef def) {
        elementNames.addAll(def.elementNames);
        def.elementDataTypes.forEach(types -> elementDataTypes.add(Arrays.copyOf(types, types.length)));
        retentiveModes.addAll(def.retentiveModes);
        elementStrLengths.addAll(def.elementStrLengths);
        elementComments.addAll(def.elementComments);
        structureTypeNames.addAll(def.structureTypeNames);
        elementDefs.addAll(def.elementDefs);
        def.elementDimensions.forEach( dims -> elementDimensions.add(Arrays.copyOf(dims, dims.length)));
        return this;
    }

    /**
     * Adds a plain element that is not retentive, with string length 0, an empty comment, no
     * structure name and default dimensions.
     */
    StructElementDef add(String name, int... dtypes) {
        return add(-1, name, dtypes, false, 0, "", null, null);
    }

     StructElementDef add(String name, int dtype, int strLen) {
        return add(-1, name, new int[] { dtype }, false, strLen, "", null, null);
    }

    /**
     * A pos outside 0..size, such as the -1 every caller passes, appends at the end. For example,
     * with 3 elements pos 1 inserts before the current second element, and pos 5 appends at index
     * 3. A name that is already present leaves everything unchanged, and this is still returned.
     */
    private StructElementDef add(int pos, String name, int[] dtypes, boolean retPint, int strLen, String elemEnum,
                          String structName, int[] dimensions) {
        if(!elementNames.contains(name)) {
            int insertPos = elementNames.size();
            if(pos >= 0 && pos <= insertPos) {
                insertPos = pos;
            }
            elementNames.add(insertPos, name);
            // Copied, so later changes to the caller's array don't reach the definition.
            elementDataTypes.add(insertPos, Arrays.copyOf(dtypes, dtypes.length));
            retentiveModes.add(insertPos, retPint);
            elementStrLengths.add(insertPos, strLen);
            elementComments.add(insertPos, elemEnum);
            // Both conditions are needed: a structure name given with a non-structure type stores
            // a null name and no nested definition.
            boolean isStructType = structName != null && DataTypeFactory.isStructure(dtypes[0]);
            structureTypeNames.add(insertPos, isStructType ? structName : null);
            elementDefs.add(insertPos, isStructType
                    ? StructureRegistry.findStructure(structName).getDefinition()
                    : null);
            // Missing dimensions become 1s, one per rank of the first data type: rank 2 gives {1,
            // 1}, and rank 0 gives an empty array.
            if(dimensions == null) {
                dimensions = new int[AdcTagDefine.TagDataType.getEnum(dtypes[0]).getRank()];
                Arrays.fill(dimensions, 1);

            }
            elementDimensions.add( insertPos, dimensions);
        }
        return this;
    }
    /**
     * Removes the element from all eight lists at one index so they stay aligned; an unknown name
     * does nothing.
     */
    public void delete(String elementName) {
        int index = elementNames.indexOf(elementName);
        if(index >= 0) {
            elementNames.remove(index);
            elementDataTypes.remove(index);
            retentiveModes.remove(index);
            elementStrLengths.remove(index);
            elementComments.remove(index);
            structureTypeNames.remove(index);
            elementDefs.remove(index);
            elementDimensions.remove(index);
        }
    }

    /**
     * Only the name list changes, so the element keeps its position and all its other values; an
     * unknown old name does nothing.
     */
    public void update(String oldName, String newName) {
        int index = elementNames.indexOf(oldName);
        if(index >= 0) {
            elementNames.set(index, newName);
        }
    }

    /**
     * Adjust the element tags of the given tag according to this definition.
     * @param adTag The one to be adjusted according to the StructElementDef
     * @param keepParent If true then remove elements from the tag that are not in the StructElementDef
     *                   and add the newly created elements to the tag
     * @return A pair (removed elements, added elements by index)
     */
    public Map.Entry<List<AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> adjustElementTags(AdcAbstractTag adTag, boolean keepParent) {

        // Keyed by element index in this definition; the TreeMap returns the additions in
        // ascending index order.
        SortedMap<Integer, AdcAbstractTag> additionElements = new TreeMap<>();

        adTag.basicSetComment(comment); // update comment
        List<AdcAbstractTag> structElements = adTag.getStructElementTags();
        int[] parentDimensions = adTag.getDimensions();
        // Product of the parent's dimensions; a scalar parent (empty array) gives 1, and {3, 4}
        // gives 12.
        int numParentElements = IntStream.of(parentDimensions).reduce(1, (x, y) -> x * y);
        int parentRank = parentDimensions.length;
        String parentName = adTag.getTagName();
        // Element tags are matched by full name, for example parent "Motor" and element "Speed"
        // give "Motor.Speed".
        List<String> elementTagNames = elementNames.stream()
                .map(elemName -> parentName + "." + elemName)
                .collect(Collectors.toList());
        TagDictionary dictionary = adTag.getDictionary();
        int maxRank = dictionary.getMaxRank();

        // collect the elements that are not part of the definition
        List<AdcAbstractTag> removedElements = new ArrayList<>();
        // Each element tag missing from the definition goes into removedElements; peek runs before
        // the keepParent filter, so the list is filled either way, but the tag is detached from
        // adTag only when keepParent is true.
        structElements.stream()
                .filter(elem -> !elementTagNames.contains(elem.getTagName()))
                .peek(removedElements::add)
                .filter(elem -> keepParent)
                .forEach(adTag::removeStructElement);

        BinaryOperator<String> maxExceededMsg =
                (elemName, max) -> "Cannot create structure element tag '" + elemName + "' with more than " + max;

        for(int index = 0, numNames = elementTagNames.size(); index < numNames; ++index) {
            String elementTagName = elementTagNames.get(index);
            // increase the dimensions with the parent's; check limits
            int[] elementDimensions = this.elementDimensions.get(index);

            // The combined rank must not exceed the dictionary maximum; a parent of rank 1 and an
            // element of rank 2 need maxRank of at least 3.
            if(parentRank + elementDimensions.length > maxRank) {
                throw new IllegalArgumentException(maxExceededMsg.apply(elementTagName, maxRank + " array dimensions"));
            }
            // The parent count times the element count must stay at or below 65535; parent {100}
            // with element {700} gives 70000 and throws.
            if(numParentElements * IntStream.of(elementDimensions).reduce(1, (x, y) -> x * y) > 65535) {
                throw new IllegalArgumentException(maxExceededMsg.apply(elementTagName, 65535 + " array elements"));
            }

            TagDataType dType = TagDataType.getEnum(getElementDataType(index));
            // Chooses the variant of the element's type whose rank covers both the parent's and
            // the element's own dimensions.
            int dataType = dType.getTypeByRank(parentRank + dType.getRank()).getTypeNumber();
            // Element {5} with parent {2, 3} gives {5, 2, 3}: copyOf pads the array with zeros,
            // and the arraycopy below fills the tail.
            int[] combinedDimensions = Arrays.copyOf(elementDimensions, parentRank + elementDimensions.length);
            // the parent's dimensions follow the element's own dimensions
            System.arraycopy(parentDimensions, 0, combinedDimensions, combinedDimensions.length - parentRank, parentRank);
            // check if the StructElementDef contains tags that are not in the parent tag
            if (structElements.stream().noneMatch(st -> st.getTagName().equals(elementTagName))) {
                var options = dictionary.getOptions(this, elementTagName);
                AdcAbstractTag structTag;
                // Tested on the rank-adjusted type, so an element whose type is a structure type
                // becomes a structure tag.
                if (DataTypeFactory.isStructure(dataType)) {
                    structTag = dictionary.createStructureTag(elementTagName, dataType, structureTypeNames.get(index), options, combinedDimensions);
                }
                else {
                    // use the dictionary's compatible data type for the element
                    structTag = dictionary.createTag(elementTagName, dictionary.getCompatibleDataType(dataType), null, elementStrLengths.get(index), options, combinedDimensions);
                    // set the parent's structure type name on the element
                    structTag.basicSetStructureTypeName(adTag.getStructureTypeName());
                    // only execute the limit check if the SystemID is set.
                    var systemId = structTag.getSystemId();
                    // Compares the new tag's system id with those created earlier in this call; a
                    // match throws before the tag is attached or recorded.
                    if (systemId != null && additionElements.values().stream().anyMatch(t -> systemId.equals(t.getSystemId()))) {
                        var msg = "The limit of " + 999999 + " \""
                                + AdcTag.getDisplayDataType(structTag.getDataType())
                                + "\" tags would be exceeded.";
                        throw new TagLimitException(msg);
                    }
                }
                structTag.setStructureElement(true);
                structTag.basicSetComment(elementComments.get(index));
                // Without keepParent the new tags are only returned and adTag gets no new
                // elements; with it they are inserted at their definition index.
                if (keepParent) {
                    adTag.addStructElementAt(structTag, index);
                }
                additionElements.put(index, structTag);
            }
        }
        return Map.entry(removedElements, additionElements);
    }

	/**
	 * Adjust the element tags of the given tag according to this definition. Elements that
	 * are not in the definition are removed from the tag and new elements are added to it.
	 *
	 * @param adTag
	 *            The one to be adjusted according to the StructElementDef
	 * @return A pair (removed elements, added elements by index)
	 */
	public Map.Entry<List<AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> adjustElementTags(AdcAbstractTag adTag) {
    	    // Passes keepParent as true, so adTag itself loses the unlisted elements and gains the
    	    // new ones.
    	    return adjustElementTags(adTag, true);
    }

    /**
     * Only the text after the last dot is used, so "Motor.Speed" and "Speed" find the same
     * element; the result is -1 if the name is absent.
     */
    public int getElementIndex(String elementName) {
        int offset = elementName.lastIndexOf('.');
        return elementNames.indexOf(elementName.substring(offset < 0 ? 0 : offset + 1));
    }

    public boolean containsElementName(String elementName) {
        int offset = elementName.lastIndexOf('.');
        return elementNames.contains(elementName.substring(offset < 0 ? 0 : offset + 1));
    }

    /**
     * A null or unknown name yields 15; otherwise the stored length.
     */
    public int getElementStrLength(String elementName) {
        int index = elementName == null ? -1 : getElementIndex(elementName);
        return index < 0 ? 15 : elementStrLengths.get(index);
    }

    public List<String> getElementNames() {
        return elementNames;
    }

    /**
     * An out-of-range index or an empty type array gives 0 instead of throwing.
     */
    public int getElementDataType(int index) {
            int[] types = index < 0 || index >= elementDataTypes.size()
                    ? null
                    : elementDataTypes.get(index);
        return types == null || types.length < 1
                ? 0
                : types[0];
    }

    /**
     * Returns a copy, or an empty array for an out-of-range index.
     */
    public int[] getElementDataTypes(int index) {
    	if (index < 0 || index >= getElementCount()) {
    		return new int[0];
    	}
    	int[] types = elementDataTypes.get(index);
    	return Arrays.copyOf(types, types.length);
    }

    /**
     * Matches the whole name without stripping a dot prefix; an unknown name gives -1, which
     * getElementDataType turns into 0.
     */
    public int getTypeForElement(String elementName) {
        return getElementDataType(elementNames.indexOf(elementName));
    }

    public int getElementCount() {
        return elementNames.size();
    }

    public String getElementName(int index) {
        return elementNames.get(index);
    }

    public String getElementComment(int index) {
        return elementComments.get(index);
    }

    /**
     * The type text, followed by ", " and the structure type name when the element has one.
     */
    public String getElementType(int index) {
        String type = TagDataType.getEnum(getElementDataType(index)).toString();
        String structTypeName = structureTypeNames.get(index);
        return structTypeName != null ? type + ", " + structTypeName : type;
    }

    /**
     * Same as getElementType, but uses the deepest unit type of the element's type.
     */
    public String getBasicElementType(int index) {
        String type = TagDataType.getEnum(getElementDataType(index)).getDeepestUnitType().toString();
        String structTypeName = structureTypeNames.get(index);
        return structTypeName != null ? type + ", " + structTypeName : type;
    }

    public String getStructureTypeName(int index) {
        return structureTypeNames.get(index);
    }

    public StructElementDef getElementDef(int index) {
        return elementDefs.get(index);
    }

    public int[] getDimensions(int index) {
        return elementDimensions.get(index);
    }

    public void setDimensions(int index, int[] dims) {
        elementDimensions.set(index, dims);
    }

    public boolean getRetentiveMode(int index) {
        return retentiveModes.get(index);
    }

    public int getSizeInBytes() {
        return getSize(AdcDataType::dataSize);
    }

    public int getSizeInBits() {
        return getSize(AdcDataType::getNumBits);
    }

    /**
     * Each element's size comes from DataTypeFactory and is multiplied by the product of its
     * dimensions, with null dimensions counting as 1. The sum is kept in a long, and a negative
     * element size or a total above Integer.MAX_VALUE returns -1. For example, 4 bytes with {10}
     * plus 2 bytes with null give 42, and an empty definition gives 0.
     */
    private int getSize(Function<AdcDataType, Integer> func) {
        long size = 0;
        for (int index = 0, numElements = getElementCount(); index < numElements; ++index) {
            long elemSize = func.apply(DataTypeFactory.createDataType(getElementDataType(index), null, elementStrLengths.get(index), structureTypeNames.get(index)));
            int[] dimensions = elementDimensions.get(index);
            int numDimensions = dimensions == null ? 1 : IntStream.of(dimensions).reduce(1, (x, y) -> x * y);
            if (elemSize < 0 || (size += elemSize * numDimensions) > Integer.MAX_VALUE) {
                return -1;
            }
        }
        return (int) size;
    }
}
